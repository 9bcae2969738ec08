/*
 * Shows one past mart order inside HistoryDetailActivity and lets the user rate it, reorder it or
 * pay a cash order through Waafi. Every screen value comes from the host's detailResponse:
 * loadOrderData fills the header, addresses, dates, driver and rating links, and the setInvoice
 * methods fill the invoice list and the fixed distance and payment rows. Reorder clears the local
 * cart, posts each past item to the server cart as its own request, counts the replies down, then
 * reloads the cart and opens ECartActivity. Rating links start OrderCompleteActivity with a
 * request code, and onActivityResult uses that code to hide the link that was used.
 */
package com.elrotia.user.mart.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ECartActivity;
import com.elrotia.user.mart.HistoryDetailActivity;
import com.elrotia.user.mart.HomeActivity;
import com.elrotia.user.mart.OrderCompleteActivity;
import com.elrotia.user.mart.adapter.InvoiceAdapter;
import com.elrotia.user.mart.adapter.OrderDetailsAdapter;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.Invoice;
import com.elrotia.user.mart.models.datamodels.InvoicePayment;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.OrderPayment;
import com.elrotia.user.mart.models.datamodels.PaymentGateway;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.Stores;
import com.elrotia.user.mart.models.datamodels.User;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessWaafiResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PinnedHeaderItemDecoration;
import com.elrotia.user.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener for the two rating links, so both taps arrive in onClick
 * and are told apart by view id.
 */
public class HistoryDetailFragment extends BaseHistoryFragments {

    private MyFontTextView tvHistoryOderTotal, tvAddressOne, tvAddressTwo, tvEstTime, tvEstDistance;
    private MyAppTitleFontTextView tvHistoryOrderName, tvDeliveryDate, tag2, tag1;
    private MyFontTextView tvStoreRatings, tvRatings;
    private MyAppTitleFontTextView tvProviderName;
    private ImageView ivHistoryStoreImage, ivProviderImage;
    private LinearLayout llInvoicePayment, llDeliveryTime, deriver_info_layout, llDriverDetail;
    public CurrentBooking currentBooking;
    public PaymentGateway gatewayItem;

    private LinearLayout btnReorder;
    /**
     * Buffer of the past order's items for reorder; it is filled on each reorder tap and read by
     * addItemInServerCartNew.
     */
    ArrayList<ItemtoAddCart> items;
    private RecyclerView rcvOrderProductItem;
    /**
     * Set once any add-to-cart reply in the current pass fails, so that only the first failure
     * shows an error toast.
     */
    private boolean addFailed = false;
    /**
     * Number of add-to-cart requests of the current pass still without a reply; the reply that
     * brings it to zero triggers getCartNew.
     */
    private int pendingCartRequests;
    private LinearLayout llInvoiceDistance, llOrderReceiveBy;
    private MyFontTextView tvPaymentMessage, tvOderTotal, tvOrderReceiverName;
    private MyFontButton btnInvoiceSubmit;
    private RecyclerView rcvInvoice;
    /**
     * Invoice rows parsed from the order payment detail in onActivityCreated, and read by
     * setInvoiceData.
     */
    private ArrayList<Invoice> invoiceArrayList;
    private MyFontTextView tvInvoiceMsg;
    protected HomeActivity homeActivity;
    public ParseContent parseContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's uses of activity depend on the host being HistoryDetailActivity.
        // Any other host fails here with a ClassCastException.
        activity = (HistoryDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_history_mart, container, false);
        tvHistoryOderTotal = (MyFontTextView) view.findViewById(R.id.tvHistoryOderTotal);
        tvHistoryOrderName = (MyAppTitleFontTextView) view.findViewById(R.id.tvHistoryOrderName);
        tvProviderName = (MyAppTitleFontTextView) view.findViewById(R.id.tvProviderName);
        tvAddressOne = (MyFontTextView) view.findViewById(R.id.tvAddressOne);
        tvAddressTwo = (MyFontTextView) view.findViewById(R.id.tvAddressTwo);
        tvDeliveryDate = (MyAppTitleFontTextView) view.findViewById(R.id.tvDetailDate);
        ivHistoryStoreImage = (ImageView) view.findViewById(R.id.ivHistoryStoreImage);
        ivProviderImage = (ImageView) view.findViewById(R.id.ivProviderImage);
        tvEstDistance = (MyFontTextView) view.findViewById(R.id.tvEstDistance);
        tvEstTime = (MyFontTextView) view.findViewById(R.id.tvEstTime);
        tvStoreRatings = (MyFontTextView) view.findViewById(R.id.tvStoreRatings);
        tvRatings = (MyFontTextView) view.findViewById(R.id.tvRatings);
        tag2 = (MyAppTitleFontTextView) view.findViewById(R.id.tag2);
        tag1 = (MyAppTitleFontTextView) view.findViewById(R.id.tag1);
        llDriverDetail = (LinearLayout) view.findViewById(R.id.llDriverDetail);
        llDeliveryTime = (LinearLayout) view.findViewById(R.id.llDeliveryTime);
        deriver_info_layout = (LinearLayout) view.findViewById(R.id.deriver_info_layout);
        tvOrderReceiverName = (MyFontTextView) view.findViewById(R.id.tvOrderReceiverName);
        llOrderReceiveBy = (LinearLayout) view.findViewById(R.id.llOrderReceiveBy);
        rcvOrderProductItem = (RecyclerView) view.findViewById(R.id.rcvOrderProductItem);
        btnReorder = (LinearLayout) view.findViewById(R.id.btnReorder);
        llInvoiceDistance = (LinearLayout) view.findViewById(R.id.llInvoiceDistance);
        llInvoicePayment = (LinearLayout) view.findViewById(R.id.llInvoicePayment);
        btnInvoiceSubmit = (MyFontButton) view.findViewById(R.id.btnInvoiceSubmit);
        tvPaymentMessage = (MyFontTextView) view.findViewById(R.id.tvPaymentMessage);
        tvOderTotal = (MyFontTextView) view.findViewById(R.id.tvOderTotal);
        rcvInvoice = (RecyclerView) view.findViewById(R.id.rcvInvoice);
        tvInvoiceMsg = (MyFontTextView) view.findViewById(R.id.tvInvoiceMsg);

        // The invoice submit button starts the Waafi payment request for this order;
        // onActivityCreated makes it visible only for cash orders.
        btnInvoiceSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrderPaymentByWaafi();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvDeliveryDate.setVisibility(View.VISIBLE);

        tvRatings.setOnClickListener(this);
        tvStoreRatings.setOnClickListener(this);
        // The header is filled before the adapters, and loadOrderData may hide the rating links
        // and driver rows that were just given listeners.
        loadOrderData(activity.detailResponse.getCurrency());
        rcvOrderProductItem.setLayoutManager(new LinearLayoutManager(activity));
        rcvOrderProductItem.setAdapter(new OrderDetailsAdapter(activity, activity.detailResponse.getOrderHistoryDetail().getCartDetail().getStores(), activity.detailResponse.getCurrency(), false));
        rcvOrderProductItem.addItemDecoration(new PinnedHeaderItemDecoration());
        // Reorder clears the local cart first, then collects every item from every store of the
        // past order and posts them to the server cart; items is created below, but this listener
        // can only fire after this method returns, so it is never null here.
        btnReorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.currentBooking.clearCart();

                Log.d("btnReorder", 0 + "");

                // Cleared on each tap, so a second tap does not post the previous pass's items
                // again.
                items.clear();
                for (Stores stores : activity.detailResponse.getOrderHistoryDetail().getCartDetail().getStores()) {
                    items.addAll(stores.getItems());
                    Log.d("btnReorder", new Gson().toJson(stores));
                }
                addItemInServerCartNew();
            }
        });
        items = new ArrayList<>();

        // Only cash orders get the Waafi submit button here; in every other case it keeps the
        // visibility set by its layout.
        if (activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isPaymentModeCash()) {
            btnInvoiceSubmit.setVisibility(View.VISIBLE);
        }

        // The invoice list must be parsed before setInvoiceData, which hands it straight to the
        // adapter.
        invoiceArrayList = activity.parseContent.parseInvoiceNew(activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail(), activity.detailResponse.getCurrency(), false);

        // Each setter writes into views bound in onCreateView and reads the same payment detail;
        // none of them depends on another's output.
        setInvoiceData();
        setInvoiceDistanceAndTime();
        setInvoicePayments();
        setInvoiceMessage();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed rating hides its link; the flag on the detail model keeps the link
        // hidden if loadOrderData runs again on the same response.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 44:
                    tvStoreRatings.setVisibility(View.GONE);
                    activity.detailResponse.getOrderHistoryDetail().setUserRatedToStore(true);
                    break;
                case 45:
                    tvRatings.setVisibility(View.GONE);
                    activity.detailResponse.getOrderHistoryDetail().setUserRatedToProvider(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvRatings:
                goToOrderCompleteActivity(activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail(), activity.detailResponse.getPayment(), activity.detailResponse.getUser(), null, false, false,
                        45);
                break;
            case R.id.tvStoreRatings:
                goToOrderCompleteActivity(activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail(), activity.detailResponse.getPayment(), null, activity.detailResponse.getStore(), false, false,
                        44);
                break;
        }
    }

    /**
     * Packs the order payment, payment id, rated party and order id into the intent, and uses
     * rateType as the request code so the result can be matched to the link that was tapped.
     */
    private void goToOrderCompleteActivity(OrderPayment payment, String paymentMode, User detail, Store store,
                                           boolean isToShowOrderInvoice, boolean isFromNotification, int rateType) {

        Intent intent = new Intent(activity, OrderCompleteActivity.class);
        intent.putExtra("order", payment);
        intent.putExtra("payment_id", paymentMode);
        intent.putExtra("PROVIDER_DETAIL", detail);
        intent.putExtra("STORE_DETAIL", store);
        intent.putExtra("GO_TO_INVOICE", isToShowOrderInvoice);
        intent.putExtra("order_id", activity.detailResponse.getOrderHistoryDetail().getId());
        intent.putExtra("GO_TO_HOME", false);
        // Started from the fragment rather than the activity, so the result reaches this
        // fragment's onActivityResult.
        startActivityForResult(intent, rateType);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Fills the order header from detailResponse; it reads the user, store, cart destination and
     * payment detail without null checks, so each of them must be present in the response.
     */
    private void loadOrderData(String currency) {

        tvHistoryOderTotal.setText(currency + activity.parseContent.decimalTwoDigitFormat.format(activity.detailResponse.getOrderHistoryDetail().getTotalOrderPrice()));
        // An empty first name on the detail's user hides the whole driver info block; the same
        // test below picks which name to show.
        if (activity.detailResponse.getUser().getFirstName().isEmpty()) {

            deriver_info_layout.setVisibility(View.GONE);
        }
        // Both address lines show the same destination address, or the fallback text when that
        // address is empty.
        if (activity.detailResponse.getOrderHistoryDetail().getCartDetail().getDestination().getAddress().isEmpty()) {

            tvAddressOne.setText("Unknown location");
        } else {

            tvAddressOne.setText(activity.detailResponse.getOrderHistoryDetail().getCartDetail().getDestination().getAddress());
        }

        if (activity.detailResponse.getOrderHistoryDetail().getCartDetail().getDestination().getAddress().isEmpty()) {

            tvAddressTwo.setText("Unknown location");
        } else {

            tvAddressTwo.setText(activity.detailResponse.getOrderHistoryDetail().getCartDetail().getDestination().getAddress());
        }

        // The creation time is parsed with webFormat, then both it and now are formatted with
        // dateFormat, so the check below is by day and not by exact time.
        try {
            Date date = activity.parseContent.webFormat.parse(activity.detailResponse.getOrderHistoryDetail().getCreatedAt());
            String providerDate = activity.parseContent.dateFormat.format(date);
            String currentDate = activity.parseContent.dateFormat.format(new Date());
            // Same formatted day as now gives the today label, the previous day gives the
            // yesterday label, and any other day gives the month-style date.
            if (providerDate.equals(currentDate)) {
                tvDeliveryDate.setText(getString(R.string.text_today));
            } else if (providerDate.equals(getYesterdayDateString())) {
                tvDeliveryDate.setText(getString(R.string.text_yesterday));
            } else {
                tvDeliveryDate.setText("Date: " + activity.parseContent.dateFormatMonth1.format(date));
            }
        } catch (ParseException e) {
            // On a parse failure the exception is logged and the date text keeps whatever the
            // layout set.
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
        tvHistoryOrderName.setText((activity.detailResponse.getStore().getName()));

        // With no first name from the order, the name stored in preferences is shown instead.
        if (activity.detailResponse.getUser().getFirstName().isEmpty()) {
            tvProviderName.setText(activity.preferenceHelper.getFirstName() + " " + activity.preferenceHelper.getLastName());
        } else {
            tvProviderName.setText(activity.detailResponse.getUser().getFirstName() + " " + activity.detailResponse.getUser().getLastName());
        }
        // Glide shows the placeholder while loading and the fallback drawable when the image URL
        // is null.
        Glide.with(getActivity()).
                load(activity.detailResponse.getUser().getImageUrl())
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.delivery_svg, null))
                .fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.delivery_svg, null)).into(ivProviderImage);

        Glide.with(getActivity()).
                load(activity.detailResponse.getStore().getImageUrl())
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null))
                .fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null)).into(ivHistoryStoreImage);

        Glide.with(getActivity()).
                load(activity.detailResponse.getUser().getImageUrl())
                .dontAnimate()
                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.delivery_svg, null))
                .fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.delivery_svg, null)).into(ivProviderImage);

        tvEstTime.setText("45 min");

        // This summary row always uses the km label, while setInvoiceDistanceAndTime picks km or
        // miles from the payment detail.
        tvEstDistance.setText(activity.parseContent.decimalTwoDigitFormat.format(activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().getTotalDistance()) + getResources().getString(R.string.unit_km));

        // driver details are hidden for pickup orders and for orders with status 101, 104 or 103
        if (activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isUserPickUpOrder()
                || activity.detailResponse.getOrderHistoryDetail().getOrderStatus() == 101
                || activity.detailResponse.getOrderHistoryDetail().getOrderStatus() == 104
                || activity.detailResponse.getOrderHistoryDetail().getOrderStatus() == 103) {

            llDriverDetail.setVisibility(View.GONE);
            llDeliveryTime.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
        } else {
            llDriverDetail.setVisibility(View.VISIBLE);
            llDeliveryTime.setVisibility(View.VISIBLE);
            tag2.setVisibility(View.VISIBLE);
        }

        // The store rating link stays only when the store is not yet rated and the order status is
        // 25.
        if (activity.detailResponse.getOrderHistoryDetail().isUserRatedToStore() || activity.detailResponse.getOrderHistoryDetail().getOrderStatus() != 25)
            tvStoreRatings.setVisibility(View.GONE);

        // The provider rating link needs the same two conditions, and is also hidden for pickup
        // orders.
        if (activity.detailResponse.getOrderHistoryDetail().isUserRatedToProvider()
                || activity.detailResponse.getOrderHistoryDetail().getOrderStatus() != 25
                || activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isUserPickUpOrder())
            tvRatings.setVisibility(View.GONE);

        // First and last name are joined with a space and trimmed, so two empty names give an
        // empty string and hide the receiver row.
        if (TextUtils.isEmpty((activity.detailResponse.getOrderHistoryDetail().getCartDetail().getUserInfo().getFirst_name() + " " + activity.detailResponse.getOrderHistoryDetail().getCartDetail().getUserInfo().getLast_name()).trim())) {
            llOrderReceiveBy.setVisibility(View.GONE);
        } else {
            tvOrderReceiverName.setText(activity.detailResponse.getOrderHistoryDetail().getCartDetail().getUserInfo().getFirst_name() + " " + activity.detailResponse.getOrderHistoryDetail().getCartDetail().getUserInfo().getLast_name());
        }
    }

    /**
     * Calendar.add with -1 day rolls across month and year boundaries, so on the 1st of a month it
     * gives the last day of the previous month, formatted with the same dateFormat used for the
     * comparison.
     */
    private String getYesterdayDateString() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return activity.parseContent.dateFormat.format(calendar.getTime());
    }

    /**
     * Posts each reorder item as its own add-to-cart request, all at once, and joins the replies
     * through pendingCartRequests; the progress dialog shown here is hidden by a failed reply, by
     * the cart reload or, for an empty list, at the end.
     */
    private void addItemInServerCartNew() {
        Utils.showCustomProgressDialog(activity, false);

            AppLog.Log("VVVVVVVVVVVVVVV4", new Gson().toJson(activity.currentBooking.getNewCartitems()));
            AppLog.Log("VVVVVVVVVVVVVVV6", new Gson().toJson(items));
            // Both counters are reset before any request is enqueued, so every reply of this pass
            // sees the full count; with 3 items the count starts at 3 and the third reply calls
            // getCartNew.
            addFailed = false;
            pendingCartRequests = items.size();
            for (int i = 0; i < items.size(); i++) {
                final ItemtoAddCart itemToAdd = items.get(i);

                final CartOrderNew cartAddNewCartItemNew = new CartOrderNew();
                Destination destination = new Destination();
                // The destination gets a location only when the current position is known; the
                // address is set in either case.
                if (AddressUtils.getInstance().getCurrentLatLng() != null) {
                    BrafoLocation location = new BrafoLocation();
                    location.setLat(AddressUtils.getInstance().getCurrentLatLng().latitude);
                    location.setLng(AddressUtils.getInstance().getCurrentLatLng().longitude);
                    destination.setLocation(location);
                }

                cartAddNewCartItemNew.setUser_id(activity.preferenceHelper.getMartUserId());
                destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
                cartAddNewCartItemNew.setCart_unique_token(activity.preferenceHelper.getAndroidId());
                cartAddNewCartItemNew.setServerToken(activity.preferenceHelper.getSessionToken());
                cartAddNewCartItemNew.setDestination(destination);
                cartAddNewCartItemNew.setItem(itemToAdd);
                AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(cartAddNewCartItemNew));
                final int finalI = i;
                // Each request carries one item together with the user, cart token, session token
                // and destination; finalI is used only in the log line of the reply.
                ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(activity.preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartAddNewCartItemNew)).enqueue(new Callback<AddCartResponse>() {
                    @Override
                    public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                        if (response.body() != null && response.body().isSuccess()) {
                            AppLog.Log("VVVVVVVVVVVVVVV5", finalI + " --");
                            // Responses can arrive in any order, so getCartNew runs once every
                            // request of this pass has finished, whatever its outcome.
                        } else {
                            // The first failing reply with a body shows its error code; later
                            // failures and failures without a body only set the flag and log.
                            if (!addFailed && response.body() != null)
                                Utils.showErrorToast(response.body().getErrorCode(), activity);
                            addFailed = true;
                            AppLog.Log("VVVVVVVVVVVVVVV7", new Gson().toJson(response.body()));
                            Utils.hideCustomProgressDialog();
                        }
                        // Runs on success and on failure alike, so the cart is reloaded and opened
                        // even when some items were not added.
                        if (--pendingCartRequests == 0)
                            getCartNew();
                    }

                    @Override
                    public void onFailure(Call<AddCartResponse> call, Throwable t) {
                        AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                        if (--pendingCartRequests == 0)
                            getCartNew();
                    }
                });
            }
            // With no items no reply will ever arrive to hide the dialog, so it is hidden here and
            // the cart is not reloaded.
            if (items.isEmpty())
                Utils.hideCustomProgressDialog();
    }

    /**
     * Reloads the server cart after the reorder pass and parses it into local state before the
     * cart screen opens; on failure it only hides the dialog and logs.
     */
    private void getCartNew() {
        ApiClient.getClient().create(ApiInterface.class).getCart(
                        activity.preferenceHelper.getToken(),
                        ApiClient.makeJSONRequestBody(activity.getCommonParam()))
                .enqueue(new Callback<NewCartResponse>() {
                    @Override
                    public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                        Utils.hideCustomProgressDialog();

                        // The cart is opened after parsing whatever reply came back, without
                        // checking whether the reload succeeded.
                        activity.parseContent.parseCart(response);
                        goToCartActivity();
                    }

                    @Override
                    public void onFailure(Call<NewCartResponse> call, Throwable t) {
                        Utils.hideCustomProgressDialog();
                        AppLog.handleThrowable("HOME_FRAGMENT", t);
                    }
                });
    }

    /**
     * Fetches the cart and opens the cart screen, but unlike getCartNew it does not parse the
     * reply into local state.
     */
    private void getCart() {
        Utils.showCustomProgressDialog(activity, false);
        ApiClient.getClient().create(ApiInterface.class).getCart(
                        activity.preferenceHelper.getToken(),
                        ApiClient.makeJSONRequestBody(activity.getCommonParam()))
                .enqueue(new Callback<NewCartResponse>() {
                    @Override
                    public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                        Utils.hideCustomProgressDialog();

                        goToCartActivity();
                    }

                    @Override
                    public void onFailure(Call<NewCartResponse> call, Throwable t) {
                        Utils.hideCustomProgressDialog();
                        AppLog.handleThrowable("HOME_FRAGMENT", t);
                    }
                });
    }

    /**
     * Opens the cart screen with the same slide transition used for the rating screen.
     */
    private void goToCartActivity() {
        this.startActivity(new Intent(activity, ECartActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Asks for confirmation before clearing a cart that holds items from another store; confirming
     * calls clearCart, cancel only closes the dialog.
     */
    private void openClearCartDialog() {
        /*show a alert dialog when user want to delete his cart*/
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_clear_cart);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Not cancelable, so the user must choose one of the two buttons.
        dialog.setCancelable(false);

        TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
        TextView dialogMessage = dialog.findViewById(R.id.dialogMessage);
        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        Button okButton = dialog.findViewById(R.id.okButton);

        dialogTitle.setText(activity.getResources().getString(R.string.text_attention));
        dialogMessage.setText(activity.getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancelButton.setText(activity.getResources().getString(R.string.text_cancel));
        okButton.setText(activity.getResources().getString(R.string.text_ok));

        cancelButton.setOnClickListener(view -> dialog.dismiss());

        okButton.setOnClickListener(view -> {
            clearCart();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Clears the server cart for the current cart id and, only on success, clears the local cart
     * and posts the reorder items again.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(activity, false);
        ApiInterface client = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = activity.getCommonParam();
        try {
            jsonObject.put("cart_id", activity.currentBooking.getCartId());
            jsonObject.put("user_id", activity.preferenceHelper.getMartUserId());
            jsonObject.put("server_token", activity.preferenceHelper.getSessionToken());
            AppLog.Log("VVVVVVVVVVVVVVV10", new Gson().toJson(jsonObject));
            client.clearCart(activity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    AppLog.Log("VVVVVVVVVVVVVVV1", new Gson().toJson(response.body()));
                    // The dialog is hidden once the reply passes isSuccessful, before the success
                    // flag is checked; addItemInServerCartNew then shows it again for the add
                    // pass.
                    if (activity.parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        // On a successful clear the reorder items are posted right away, so items
                        // must already hold them.
                        if (response.body().isSuccess()) {
                            activity.currentBooking.clearCart();
                            addItemInServerCartNew();
                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), activity);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    Utils.hideCustomProgressDialog();
                    AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("CartActivity", e);
        }
    }

    /**
     * Binds the parsed invoice rows to their list; invoiceArrayList must be set before this runs.
     */
    private void setInvoiceData() {
        rcvInvoice.setLayoutManager(new LinearLayoutManager(activity));
        InvoiceAdapter invoiceAdapter = new InvoiceAdapter(invoiceArrayList);
        rcvInvoice.setAdapter(invoiceAdapter);
    }

    /**
     * Builds one invoice row from a label, a display value and a drawable id; used by both invoice
     * setters.
     */
    private InvoicePayment loadInvoiceImage(String title, String value, int imageId) {
        InvoicePayment invoicePayment = new InvoicePayment();
        invoicePayment.setTitle(title);
        invoicePayment.setValue(value);
        invoicePayment.setImageId(imageId);
        return invoicePayment;
    }

    /**
     * Fills the time, distance and payment rows by child position, so llInvoiceDistance must hold
     * at least three row layouts in this order.
     */
    private void setInvoiceDistanceAndTime() {
        // choose the mile or km label
        String unit;
        if (activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isDistanceUnitMile())
            unit = getResources().getString(R.string.unit_mile);
        else
            unit = getResources().getString(R.string.unit_km);

        ArrayList<InvoicePayment> invoiceArrayList = new ArrayList<>();
        /*time, distance and payment entries with their icons*/

        invoiceArrayList.add(loadInvoiceImage(getResources().getString(R.string.text_time), Utils.minuteToHoursMinutesSeconds(activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().getTotalTime()), R.drawable.ic_wall_clock));
        invoiceArrayList.add(loadInvoiceImage(getResources().getString(R.string.text_distance), appendString(activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().getTotalDistance(), unit), R.drawable.ic_route));
        invoiceArrayList.add(loadInvoiceImage(getResources().getString(R.string.text_payment), activity.detailResponse.getPayment(), activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isPaymentModeCash() ? R.drawable.ic_cash : R.drawable.ic_credit_card_2));

        // Row i of the list goes into child i: child 0 of each row holds the icon and label views,
        // and the first child of child 1 is the value text.
        for (int i = 0, invoiceArrayListSize = invoiceArrayList.size(); i < invoiceArrayListSize; i++) {
            LinearLayout layoutInvoiceDistance = (LinearLayout) llInvoiceDistance.getChildAt(i);
            View layoutManageData = layoutInvoiceDistance.getChildAt(0);
            ImageView imageView = layoutManageData.findViewById(R.id.ivImageInvoice);
            imageView.setImageDrawable(AppCompatResources.getDrawable(activity, invoiceArrayList.get(i).getImageId()));
            LinearLayout layoutTextData = (LinearLayout) layoutInvoiceDistance.getChildAt(1);
            ((MyFontTextView) layoutManageData.findViewById(R.id.tvInvoiceLabel)).setText(invoiceArrayList.get(i).getTitle());
            ((MyFontTextView) layoutTextData.getChildAt(0)).setText(invoiceArrayList.get(i).getValue());
        }
    }

    /**
     * Builds the wallet row, then the cash or card row, then a promo row only when a promo amount
     * exists, and writes them into llInvoicePayment by position; the total is set last.
     */
    private void setInvoicePayments() {
        ArrayList<InvoicePayment> invoiceArrayList = new ArrayList<>();

        invoiceArrayList.add(loadInvoiceImage(getResources().getString(R.string.text_wallet), appendString(activity.detailResponse.getCurrency(), activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().getWalletPayment()), R.drawable.ic_wallet));
        if (activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isPaymentModeCash()) {
            invoiceArrayList.add(loadInvoiceImage(getResources().getString(R.string.text_cash), appendString(activity.detailResponse.getCurrency(), activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().getCashPayment()), R.drawable.ic_cash));
        } else {
            invoiceArrayList.add(loadInvoiceImage(getResources().getString(R.string.text_card), appendString(activity.detailResponse.getCurrency(), activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().getCardPayment()), R.drawable.ic_credit_card_2));
        }
        // A positive promo amount adds a third row, so one extra row view is inflated and appended
        // first, keeping the child count in step with the list; a promo of 0 leaves two rows.
        if (activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().getPromoPayment() > 0) {
            llInvoicePayment.addView(LayoutInflater.from(activity).inflate(R.layout.layout_invoice_item, null));
            invoiceArrayList.add(loadInvoiceImage(getResources().getString(R.string.text_promo), appendString(activity.detailResponse.getCurrency(), activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().getPromoPayment()), R.drawable.ic_promo_code));
        }
        // Same positional fill as the distance rows: icon and label in child 0, value in the first
        // child of child 1.
        for (int i = 0, invoiceArrayListSize = invoiceArrayList.size(); i < invoiceArrayListSize; i++) {
            LinearLayout layoutInvoicePayment = (LinearLayout) llInvoicePayment.getChildAt(i);
            View layoutManageData = layoutInvoicePayment.getChildAt(0);
            ImageView imageView = layoutManageData.findViewById(R.id.ivImageInvoice);
            imageView.setImageDrawable(AppCompatResources.getDrawable(activity, invoiceArrayList.get(i).getImageId()));
            LinearLayout layoutTextData = (LinearLayout) layoutInvoicePayment.getChildAt(1);
            ((MyFontTextView) layoutManageData.findViewById(R.id.tvInvoiceLabel)).setText(invoiceArrayList.get(i).getTitle());
            ((MyFontTextView) layoutTextData.getChildAt(0)).setText(invoiceArrayList.get(i).getValue());
        }
        // The order total is the currency followed by the formatted total from the payment detail.
        tvOderTotal.setText(activity.detailResponse.getCurrency() + activity.parseContent.decimalTwoDigitFormat.format(activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().getTotal()));

    }

    /**
     * Currency prefix form: the string comes first, then the value formatted with
     * decimalTwoDigitFormat, as used for money rows.
     */
    private String appendString(String str, Double val) {
        return str + activity.parseContent.decimalTwoDigitFormat.format(val);
    }

    /**
     * Unit suffix form: the formatted value comes first, then the string, as used for distance
     * with the km or mile label.
     */
    private String appendString(Double val, String str) {
        return activity.parseContent.decimalTwoDigitFormat.format(val) + str;
    }

    /**
     * Picks one of four messages from two flags: whether the store pays the delivery fee and
     * whether the payment mode is cash, in that order of precedence.
     */
    private void setInvoiceMessage() {
        if (activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isStorePayDeliveryFees() && activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isPaymentModeCash()) {
            tvInvoiceMsg.setText(getResources().getString(R.string.msg_delivery_fee_free_and_cash_pay));
        } else if (activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isStorePayDeliveryFees() && !activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isPaymentModeCash()) {
            tvInvoiceMsg.setText(getResources().getString(R.string.msg_delivery_fee_free_and_other_pay));
        } else if (activity.detailResponse.getOrderHistoryDetail().getOrderPaymentDetail().isPaymentModeCash()) {
            tvInvoiceMsg.setText(getResources().getString(R.string.msg_pay_cash));
        } else {
            tvInvoiceMsg.setText(getResources().getString(R.string.msg_pay_other));
        }
    }


    /**
     * Tells the user to confirm on their phone, sends the Waafi payment request for this order's
     * cart and payment id, and turns the reply into a success or failure message.
     */
    private void payOrderPaymentByWaafi() {
        tvPaymentMessage.setVisibility(View.VISIBLE);
        tvPaymentMessage.setText(getResources().getString(R.string.text_check_your_phone_for_confirmation));
        Utils.showCustomProgressDialog(getActivity(), false);


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cart_unique_token", activity.preferenceHelper.getAndroidId());
            jsonObject.put("cart_id", activity.detailResponse.getOrderHistoryDetail().getCartDetail().get_id());
            jsonObject.put("phone", activity.preferenceHelper.getContact());
            jsonObject.put("country_code", activity.preferenceHelper.getCountryPhoneCode());
            jsonObject.put("server_token", activity.preferenceHelper.getSessionToken());
            jsonObject.put("user_id", activity.preferenceHelper.getUserId());
            // These fields are fixed for every request from this screen; the rest come from
            // preferences, the order detail and the current booking.
            jsonObject.put("is_payment_mode_cash", false);
            jsonObject.put("is_brafo_payment_mode", true);
            jsonObject.put("payment_id", "1");
            jsonObject.put("order_payment_id", activity.detailResponse.getOrderHistoryDetail().getOrderPaymentId());
            jsonObject.put("country_id", activity.currentBooking.getBookCountryId());
            jsonObject.put("order_type", 7);
        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).pay_order_payment_waafi(activity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessWaafiResponse>() {
            @Override
            public void onResponse(Call<IsSuccessWaafiResponse> call, Response<IsSuccessWaafiResponse> response) {
                // A reply that is not HTTP-successful, or whose body is not both a success and
                // paid, gives the failure message.
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();
                    // Both flags must be true for the success text; a successful call where the
                    // payment is not yet paid still shows the failure message.
                    if (response.body().isSuccess() && response.body().isPaymentPaid()) {
                        tvPaymentMessage.setText(getResources().getString(R.string.text_success));
                    } else {
                        tvPaymentMessage.setText(getResources().getString(R.string.text_invalid_faras_pay_msg));
                    }
                } else {
                    Utils.hideCustomProgressDialog();
                    tvPaymentMessage.setText(getResources().getString(R.string.text_invalid_faras_pay_msg));
                }
            }

            // A network failure hides the dialog, logs the error and shows the same failure
            // message as a rejected payment.
            @Override
            public void onFailure(Call<IsSuccessWaafiResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                tvPaymentMessage.setText(getResources().getString(R.string.text_invalid_faras_pay_msg));
            }
        });
    }

}
