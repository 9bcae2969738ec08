/*
 * Shows one row per payment method in a JSON array, labelled with the entry's "name", and routes a
 * tap to the Passenger_Detail screen. A tap closes the hosting dialog and reads the entry's
 * "payment_type". A value of 1 calls openPaymentModeDialogForFaras with mode 1, and any other
 * value calls openPaymentModeDialogForFarasEmuraabah with mode 4. The array, dialog and screen all
 * come from the constructor, and the row count follows the array's size.
 */
package com.elrotia.user.travel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.mart.component.CustomDialogInputLabel;
import com.elrotia.user.travel.Passenger_Detail;
import com.elrotia.user.utils.PreferenceHelper;

public class paymentMethodsAdapter  extends RecyclerView.Adapter<paymentMethodsAdapter.ViewHolder> {

    public static final double AVERAGE_RADIUS_OF_EARTH_KM = 6371;
    private CustomDialogBigLabel customDialogBigLabel;
    private CustomDialogInputLabel customDialogInputLabel;
    Passenger_Detail passengerDetail;

    private String messgeBody;
    private String bank_account_number = "";
    private String bank_pin = "";
    private Dialog dialog;
    Context context;
    JsonArray paymentMethods;
    int payment_type;
    int PaymentType,TripType;
    PreferenceHelper preferenceHelper;
    /**
     * Keeps the given array, dialog and screen by reference. PaymentType starts as the caller's
     * value and is replaced on every tap that carries a "payment_type". The whole array is written
     * to the debug log once, when the adapter is built.
     */
    public paymentMethodsAdapter(Context context, JsonArray paymentMethods,int PaymentType,int TripType,Passenger_Detail passengerDetail,Dialog dialog) {
        this.context = context;
        this.paymentMethods = paymentMethods;
        this.PaymentType=PaymentType;
        this.TripType=TripType;
        this.passengerDetail=passengerDetail;
        this.dialog=dialog;
        preferenceHelper = PreferenceHelper.getInstance(context);
        Log.d("ressssadapter", new Gson().toJson(paymentMethods));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_choss_payment_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The position indexes the array directly and the element is read as a JSON object, so a
        // non-object entry throws when its row binds.
        JsonObject paymentMethod = paymentMethods.get(position).getAsJsonObject();

        // Without a "name" key the text is not set, so a reused row keeps the name from its
        // previous binding.
        if(paymentMethod.has("name")){
            String name=paymentMethod.get("name").getAsString();
            holder.tvPaymentName.setText(name);
        }




        holder.llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The hosting dialog is closed before the screen opens its next dialog; a null or
                // already hidden dialog is skipped.
                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();

                }
                // An entry without "payment_type" only closes the dialog. For {"payment_type":1},
                // PaymentType becomes 1 and the first method runs; for 2 or 3, PaymentType becomes
                // 4 and the second runs. A non-numeric value makes getAsInt throw.
                if(paymentMethod.has("payment_type")){
                     payment_type=paymentMethod.get("payment_type").getAsInt();
                     if(payment_type==1){
                         PaymentType=1;
                         passengerDetail.openPaymentModeDialogForFaras(PaymentType);
                     }else{
                         PaymentType=4;
                         passengerDetail.openPaymentModeDialogForFarasEmuraabah(PaymentType);
                     }

                }




            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is the array's current size, so the array passed in must not be null.
        return paymentMethods.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private MyFontTextView tvPaymentName;

        private LinearLayout llCard;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPaymentName=itemView.findViewById(R.id.tvPaymentName);
            llCard=itemView.findViewById(R.id.llCard);
        }
    }


}
