/*
 * Lists payment options, showing or hiding each option's card according to the screen type given
 * at construction and the option's payment type. The constructor logs the options as JSON via
 * Gson; binding resets the card, applies the type rules, then may relabel one option depending on
 * the saved contact number.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.PaymentOptions;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class PaymentOptionsAdapter extends RecyclerView.Adapter<PaymentOptionsAdapter.PaymentOpyions> {

    private ArrayList<PaymentOptions> paymentOptions;
    private Context context;
    /**
     * Chosen by the caller; it selects which payment types get a visible card in onBindViewHolder.
     */
    private int type;

    public PaymentOptionsAdapter(ArrayList<PaymentOptions> paymentOptions, Context context,int type) {
        this.paymentOptions = paymentOptions;
        this.context = context;
        this.type = type;
        Gson gson = new Gson();
        String jsonString = gson.toJson(paymentOptions);
        Log.d("TAG1112", jsonString);
    }

    @Override
    public PaymentOpyions onCreateViewHolder(ViewGroup parent, int viewType) {

        return new PaymentOpyions(LayoutInflater.from(context).inflate(R.layout.dialog_choss_payment_option, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentOpyions holder, int position) {

        PaymentOptions paymentOption = paymentOptions.get(position);

        // Reset first because holders are reused; without it a card shown for an earlier row would
        // stay visible.
        holder.llCard.setVisibility(View.GONE);
        holder.tvPaymentName.setText(paymentOption.getName());

        // Visible cards per type: 2 shows payment types 1 and 2, 3 shows every option, 4 shows
        // only 4, 5 shows all but 5, 6 shows 4 and 5, 7 shows 1 and 5; any other type leaves every
        // card hidden. For example, type 6 with payment type 2 matches no branch and stays hidden.
        if (type == 2 && paymentOption.getPayment_type()==1){
            holder.llCard.setVisibility(View.VISIBLE);

        }else if (type == 2 && paymentOption.getPayment_type()==2){
            holder.llCard.setVisibility(View.VISIBLE);

        }else if (type == 4 && paymentOption.getPayment_type()==4){
            holder.llCard.setVisibility(View.VISIBLE);

        }else if (type == 5 && paymentOption.getPayment_type()!=5){
            holder.llCard.setVisibility(View.VISIBLE);

        }else if (type == 6 && paymentOption.getPayment_type()==5 || type == 6 && paymentOption.getPayment_type()==4){
            holder.llCard.setVisibility(View.VISIBLE);
        }
        else if (type ==7 && paymentOption.getPayment_type()==1 || type ==7 && paymentOption.getPayment_type()==5){

            holder.llCard.setVisibility(View.VISIBLE);

        }else if (type==3){
            holder.llCard.setVisibility(View.VISIBLE);

        }

        // Only the displayed label changes; the option's name in the data stays "E-Muraabaha".
        // When the stored contact begins with "90" the name is shown as it is.
        if (paymentOption.getName().equals("E-Muraabaha") && !PreferenceHelper.getInstance(context).getContact().startsWith("90")){
            holder.tvPaymentName.setText("E-Maalgali");
        }


    }

    @Override
    public int getItemCount() {
        return paymentOptions.size();
    }

    protected class PaymentOpyions extends RecyclerView.ViewHolder {


        private MyFontTextView tvPaymentName;
        private LinearLayout llCard;

        public PaymentOpyions(View itemView) {
            super(itemView);
            tvPaymentName = (MyFontTextView) itemView.findViewById(R.id.tvPaymentName);
            llCard = (LinearLayout) itemView.findViewById(R.id.llCard);

        }
    }


}
