/*
 * Shows the invoice for a finished mart order inside an OrderCompleteActivity. Once the activity
 * exists, it asks the server for the invoice and stores the payment label, OrderPayment and
 * currency from the reply. It then fills a RecyclerView of invoice lines, a fixed row of time,
 * distance and payment cells, rows of wallet, cash or card and promo amounts, the total and a
 * message. The submit button posts that the user has seen the invoice, and on success the activity
 * moves on to home or to feedback. The render helpers read the fields set by the invoice callback,
 * so they run only after a successful reply.
 */
package com.elrotia.user.mart.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.MyTitleFontTextView;
import com.elrotia.user.mart.OrderCompleteActivity;
import com.elrotia.user.mart.adapter.InvoiceAdapter;
import com.elrotia.user.mart.models.datamodels.Invoice;
import com.elrotia.user.mart.models.datamodels.InvoicePayment;
import com.elrotia.user.mart.models.datamodels.OrderPayment;
import com.elrotia.user.mart.models.responsemodels.InvoiceResponseNew;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoiceFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by a cast in onCreate, so a host of any other type throws ClassCastException. It
     * supplies orderId, preferenceHelper, parseContent, activeOrderResponse and the navigation
     * methods.
     */
    private OrderCompleteActivity activity;
    private LinearLayout llInvoiceDistance, llInvoicePayment;
    private MyFontButton btnInvoiceSubmit;
    private MyTitleFontTextView tvOderTotal;
    private RecyclerView rcvInvoice;
    private ArrayList<Invoice> invoiceArrayList;
    private MyFontTextView tvInvoiceMsg;
    /**
     * payment, orderPayment and currency stay null until getOrderInvoice succeeds, and every
     * render helper reads orderPayment.
     */
    private String payment;
    private OrderPayment orderPayment;
    private String currency;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (OrderCompleteActivity) getActivity();

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_invoice, container, false);
        llInvoiceDistance = view.findViewById(R.id.llInvoiceDistance);
        llInvoicePayment = view.findViewById(R.id.llInvoicePayment);
        btnInvoiceSubmit = view.findViewById(R.id.btnInvoiceSubmit);
        tvOderTotal = view.findViewById(R.id.tvOderTotal);
        rcvInvoice = view.findViewById(R.id.rcvInvoice);
        tvInvoiceMsg = view.findViewById(R.id.tvInvoiceMsg);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts here rather than in onCreateView because it needs the views found
        // there and the activity's orderId and preferences.
        btnInvoiceSubmit.setOnClickListener(this);
        getOrderInvoice(activity.orderId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnInvoiceSubmit:
                setShowInvoice(activity.orderId);
                break;
        }
    }

    /**
     * A new adapter is built on each call over the list that parseInvoiceNew returned.
     */
    private void setInvoiceData() {
        rcvInvoice.setLayoutManager(new LinearLayoutManager(activity));
        rcvInvoice.setAdapter(new InvoiceAdapter(invoiceArrayList));
    }

    /**
     * Packs a title, its display text and a drawable resource id into one InvoicePayment row
     * model.
     */
    private InvoicePayment loadInvoiceImage(String title, String value, int drawable) {
        InvoicePayment invoicePayment = new InvoicePayment();
        invoicePayment.setTitle(title);
        invoicePayment.setValue(value);
        invoicePayment.setImageId(drawable);
        return invoicePayment;
    }


    /**
     * Fills the three existing cells of llInvoiceDistance by position: list entry i goes to child
     * i. Each child must be a LinearLayout with an ImageView at index 0 and a LinearLayout at
     * index 1 that holds the title and value text views. The layout must therefore have at least
     * three such children, or getChildAt returns null.
     */
    private void setInvoiceDistanceAndTime() {
        ArrayList<InvoicePayment> invoicePayments = new ArrayList<>();
        // The distance suffix is chosen by isDistanceUnitMile. A distance of 3.5 is shown as the
        // formatted number followed directly by the mile or km string.
        String unit = orderPayment.isDistanceUnitMile() ? getResources().getString(R.string.unit_mile) : getResources().getString(R.string.unit_km);
        invoicePayments.add(loadInvoiceImage(getResources().getString(R.string.text_time), Utils.minuteToHoursMinutesSeconds(orderPayment.getTotalTime()), R.drawable.ic_wall_clock));
        invoicePayments.add(loadInvoiceImage(getResources().getString(R.string.text_distance), appendString(orderPayment.getTotalDistance(), unit), R.drawable.ic_route));
        // The value is the payment text from the response. Only the icon depends on
        // isPaymentModeCash.
        invoicePayments.add(loadInvoiceImage(getResources().getString(R.string.text_payment), payment, orderPayment.isPaymentModeCash() ? R.drawable.ic_cash : R.drawable.ic_credit_card_2));
        int size = invoicePayments.size();
        for (int index = 0; index < size; index++) {
            LinearLayout childView = (LinearLayout) llInvoiceDistance.getChildAt(index);
            ((ImageView) childView.getChildAt(0)).setImageDrawable(AppCompatResources.getDrawable(activity, invoicePayments.get(index).getImageId()));
            // Descends into the text column so that its children 0 and 1 become the title and
            // value.
            childView = (LinearLayout) childView.getChildAt(1);
            ((MyFontTextView) childView.getChildAt(0)).setText(invoicePayments.get(index).getTitle());
            ((MyFontTextView) childView.getChildAt(1)).setText(invoicePayments.get(index).getValue());
        }
    }

    /**
     * Always builds two rows, wallet and then cash or card. A third promo row is added when the
     * promo amount is above zero. Rows are matched to llInvoicePayment children by index, so the
     * layout must already hold the first two rows.
     */
    private void setInvoicePayments() {
        double total = 0;
        ArrayList<InvoicePayment> invoicePayments = new ArrayList<>();
        invoicePayments.add(loadInvoiceImage(getResources().getString(R.string.text_wallet), appendString(currency, orderPayment.getWalletPayment()), R.drawable.ic_wallet));
        if (orderPayment.isPaymentModeCash()) {
            invoicePayments.add(loadInvoiceImage(getResources().getString(R.string.text_cash), appendString(currency, orderPayment.getCashPayment()), R.drawable.ic_cash));
        } else {
            invoicePayments.add(loadInvoiceImage(getResources().getString(R.string.text_card), appendString(currency, orderPayment.getCardPayment()), R.drawable.ic_credit_card_2));
        }
        if (orderPayment.getPromoPayment() > 0) {
            // Appended before the fill loop so that child index 2 exists for the promo entry added
            // on the next line.
            llInvoicePayment.addView(LayoutInflater.from(activity).inflate(R.layout.layout_invoice_item, null));
            invoicePayments.add(loadInvoiceImage(getResources().getString(R.string.text_promo), appendString(currency, orderPayment.getPromoPayment()), R.drawable.ic_promo_code));
        }
        // total starts at 0, so it ends equal to orderPayment.getTotal(); the displayed total is
        // not a sum of the rows.
        total = total + orderPayment.getTotal();
        int size = invoicePayments.size();
        for (int index = 0; index < size; index++) {

            // Each row has the shape of layout_invoice_item: icon and title by id, the value in the
            // LinearLayout at child 1.
            LinearLayout childView = (LinearLayout) llInvoicePayment.getChildAt(index);
            ((ImageView) childView.findViewById(R.id.ivImageInvoice)).setImageDrawable(AppCompatResources.getDrawable(activity, invoicePayments.get(index).getImageId()));
            ((MyFontTextView) childView.findViewById(R.id.tvInvoiceLabel)).setText(invoicePayments.get(index).getTitle());
            // The value text view is child 0 of the nested LinearLayout at index 1, not found by
            // id like the icon and title.
            childView = (LinearLayout) childView.getChildAt(1);
            ((MyFontTextView) childView.getChildAt(0)).setText(invoicePayments.get(index).getValue());

        }

        // The currency is prefixed with no space. With "$" and a two-decimal format, 12.5 reads
        // "$12.50".
        tvOderTotal.setText(currency+activity.parseContent.decimalTwoDigitFormat.format(total));
    }

    /**
     * The argument order selects the overload: this one puts the currency string before the
     * amount, and the other puts the unit after it.
     */
    private String appendString(String value, Double pay) {
        return value + activity.parseContent.decimalTwoDigitFormat.format(pay);
    }

    private String appendString(Double value, String unit) {
        return activity.parseContent.decimalTwoDigitFormat.format(value) + unit;
    }

    /**
     * Shows a progress dialog that the user cannot cancel, then posts the session token, user id
     * and order id. A JSONException is only logged, and the request is still sent with whatever
     * keys were already put.
     */
    private void getOrderInvoice(String orderId) {
        Utils.showCustomProgressDialog(activity, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", activity.preferenceHelper.getSessionToken());
            jsonObject.put("user_id", activity.preferenceHelper.getMartUserId());
            jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", e);
        }

        Call<InvoiceResponseNew> call = ApiClient.getClient().create(ApiInterface.class).getInvoice(ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<InvoiceResponseNew>() {
            @Override
            public void onResponse(@NonNull Call<InvoiceResponseNew> call, @NonNull Response<InvoiceResponseNew> response) {
                // The dialog is hidden before the isAdded check, so it is dismissed even if the
                // fragment has been detached. The check then stops resource and view access on a
                // detached fragment.
                Utils.hideCustomProgressDialog();
                if (!isAdded()) {
                    return;
                }
                // On success, the fields are assigned before the render calls because each helper
                // reads them. A body with isSuccess false shows a toast by error code, and a null
                // body does nothing further.
                if (response.body() != null && response.body().isSuccess()) {
                    payment = response.body().getPayment();
                    orderPayment = response.body().getOrderPayment();
                    currency=response.body().getCurrency();
                    // The order payment is converted into the adapter's Invoice list using the
                    // reply's currency and a third argument of false.
                    invoiceArrayList = activity.parseContent.parseInvoiceNew(response.body().getOrderPayment(), currency, false);
                    setInvoiceData();
                    setInvoiceDistanceAndTime();
                    setInvoicePayments();
                    tvInvoiceMsg.setVisibility(View.VISIBLE);
                    tvInvoiceMsg.setText(setInvoiceMessage());
                } else if (response.body() != null)
                    Utils.showErrorToast(response.body().getErrorCode(), activity);
            }

            @Override
            public void onFailure(@NonNull Call<InvoiceResponseNew> call, @NonNull Throwable t) {
                // On failure, the dialog is hidden and the error is logged; the user sees no
                // message.
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("InvoiceFragment", t);
                Log.d("InvoicePayments", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Sends the same identifying fields as getOrderInvoice, plus is_user_show_invoice set to true.
     * Navigation happens only after a successful reply.
     */
    private void setShowInvoice(String orderId) {
        Utils.showCustomProgressDialog(activity, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", activity.preferenceHelper.getSessionToken());
            jsonObject.put("user_id", activity.preferenceHelper.getMartUserId());
            jsonObject.put("order_id", orderId);
            jsonObject.put("is_user_show_invoice", true);
        } catch (JSONException e) {
            AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", e);
        }
        Call<IsSuccessResponse> call = ApiClient.getClient().create(ApiInterface.class).setShowInvoice(ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {
                Utils.hideCustomProgressDialog();
                if (!isAdded()) {
                    return;
                }
                if (response.body() != null && response.body().isSuccess()) {
                    // Goes home only when activeOrderResponse is non-null and its provider id is
                    // empty. A null activeOrderResponse or a non-empty provider id leads to the
                    // feedback fragment.
                    if(activity.activeOrderResponse!=null && (TextUtils.isEmpty(activity.activeOrderResponse.getProviderId())))
                        activity.goToHomeActivity();
                    else
                    activity.goToFeedbackFragment();
                } else if (response.body() != null)
                    Utils.showErrorToast(response.body().getErrorCode(), activity);
            }

            @Override
            public void onFailure(@NonNull Call<IsSuccessResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("InvoiceFragment", t);
            }
        });
    }

    /**
     * Picks one of four base messages from two flags, store-pays-delivery and cash mode, checked
     * in that order. It then appends a promo line after a newline when the promo payment is
     * positive. For example, store pays, card payment and a promo of 5 give
     * msg_delivery_fee_free_and_other_pay, a newline, then the delivery or order promo text.
     */
    private String setInvoiceMessage() {

        // Because this starts at 0, it simply equals getPromoPayment.
        double totalPromoCharges = 0;
        totalPromoCharges = totalPromoCharges + orderPayment.getPromoPayment();
        boolean isDeliveryPromo = orderPayment.isPromoForDeliveryService();
        String payMethod;
        if (orderPayment.isStorePayDeliveryFees() && orderPayment.isPaymentModeCash())
            payMethod = getResources().getString(R.string.msg_delivery_fee_free_and_cash_pay);
        else if (orderPayment.isStorePayDeliveryFees() && !orderPayment.isPaymentModeCash())
            payMethod = getResources().getString(R.string.msg_delivery_fee_free_and_other_pay);
        else if (orderPayment.isPaymentModeCash())
            payMethod = getResources().getString(R.string.msg_pay_cash);
        else
            payMethod = getResources().getString(R.string.msg_pay_other);

        // The promo text is chosen by isPromoForDeliveryService but is used only if the promo
        // amount is above zero.
        String promoString =
                (isDeliveryPromo ? getResources().getString(R.string.msg_delivery_promo) : getResources().getString(R.string.msg_order_promo));

        if (totalPromoCharges > 0)
            payMethod += "\n" + promoString;

        return payMethod;

    }

}
