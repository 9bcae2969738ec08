/*
 * Shows the live progress of one mart order and lets the user cancel it, share its delivery code,
 * follow the courier or retry its payment. The order comes from the launching Intent, either as a
 * parcelled Order or as push JSON. getOrderStatus refetches it from the server on each resume and
 * each time onOrderStatus is called while this activity is registered as listener, between
 * onResume and onStop. Each successful response is kept in activeOrderResponse, and the higher of
 * its order and delivery codes drives checkOrderStatus, which paints the four-step tracker and may
 * leave the screen or open the completion screen. Pay-now sends a Waafi payment and, once the
 * server reports it paid, finishes the cart or creates the order before the thank-you screen.
 */
package com.elrotia.user.mart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.CancelReasonsAdapter;
import com.elrotia.user.mart.component.CustomDialogAlert;
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.models.datamodels.PaymentGateway;
import com.elrotia.user.mart.models.datamodels.Status;
import com.elrotia.user.mart.models.responsemodels.ActiveOrderResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessWaafiResponse;
import com.elrotia.user.mart.models.responsemodels.PushDataResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderTrackActivity extends BaseAppCompatActivity implements BaseAppCompatActivity.OrderStatusListener {

    private MyFontTextView tvOrderNumber;
    private ImageView ivOrderAccepted, ivOrderPrepared, ivOrderOnWay, ivOrderOnDoorstep;
    private LinearLayout llOrderOnDoorstep, llOrderPrepared, llOrderOnWay, llOrderAccepted;
    private MyFontTextView tvEstTime;
    private MyFontTextView tvOrderAcceptedDate, tvOrderAcceptedTime;
    private MyFontTextView tvOrderReadyDate, tvOrderReadyTime;
    private MyFontTextView tvOrderOnTheWayDate, tvOrderOnTheWayTime;
    private MyFontTextView tvOrderReceiveDate, tvOrderReceiveTime;
    private MyFontTextView tvComfimationCode;
    private ImageView img_order;
    private MyFontTextView tvCancelOrder;
    MyFontTextView tvOrder_date, tvOrder_id, ivbtnCall;
    MyFontTextView txt_price, txt_qyt;
    /**
     * Latest successful status response; null until getOrderStatus gets its first success. The
     * click handlers, the code and cancel dialogs, the completion and courier screens and
     * createOrder all read it.
     */
    private ActiveOrderResponse activeOrderResponse;
    /**
     * Set by getExtraData from the Intent; stays null when the Intent has no extras, in which case
     * onResume sends no request and back navigation goes home.
     */
    public Order order;
    /**
     * Kept so openConfirmCodeDialog can refuse to stack a second code dialog over one already
     * showing.
     */
    private CustomDialogAlert confirmDialog;
    private MyFontTextView tvbtnRePayNow;
    /**
     * Gateway sent with the pay-now request; its id, Brafo flag and cash flag become payment_id,
     * is_brafo_payment_mode and is_payment_mode_cash.
     */
    public PaymentGateway gatewayItem;
    private MyFontTextView tvPaymentMessage;
    private ImageView img_provider;
    TextView tvProvider_name;
    LinearLayout provider_layout;
    MyFontTextView tvProvider_phone;

    private LinearLayout layout_OrderAccepted, layout_OrderPrepared, layout_OrderOntheway, layout_OrderReady;
    CircleImageView img_statuse1, img_statuse2, img_statuse3, img_statuse4;
    View acceptt_line, prepared_line, onWay_line;

    /**
     * Filled by cancell_reason's response and handed to the adapter each time the cancel dialog
     * opens; null until that response arrives.
     */
    JsonArray cancell_reasons;
    /**
     * Reason text and id last recorded through reason(); the cancel dialog's confirm button sends
     * them, and only when the text is non-empty.
     */
    private String cancelReason, cancelReason_id;
    CancelReasonsAdapter cancelReasonsAdapter;
    /**
     * Kept so repeated taps on cancel do not open a second dialog while one is showing.
     */
    private Dialog orderCancelDialog;

    /**
     * Wires the screen in a fixed order: views are looked up before listeners are set on them, and
     * the order is read from the Intent before onResume uses it to fetch status.
     */
    @Override
    protected void onCreate(Bundle _savedInstance) {
        super.onCreate(_savedInstance);
        setContentView(R.layout.activity_order_track_mart);
        initToolBar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_app_green));
        tvToolbarSearch.setVisibility(View.GONE);
        tvTitleToolbar.setVisibility(View.GONE);

        initViewById();
        setViewListener();
        getExtraData();
        // Starts loading cancel reasons right away, so they are usually ready before the user
        // opens the cancel dialog.
        cancell_reason();
        // pay-now pays the order due by Waafi, as HistoryDetailFragment pays a past order's due amount
        gatewayItem = new PaymentGateway();
        gatewayItem.setId("1");
        gatewayItem.setPaymentModeBrafo(true);

        tvbtnRePayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrderPaymentByWaafi();
            }
        });

    }

    /**
     * Unregistering here pairs with the registration in onResume, so status callbacks only reach
     * this screen while it is started and resumed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        setOrderStatusListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering before the fetch lets a status push arriving during the request also trigger
        // a refresh.
        setOrderStatusListener(this);
        // Status is refetched on every resume, so the tracker reflects changes made while another
        // screen was on top. A missing order or an empty id skips the request.
        if (order != null && !TextUtils.isEmpty(order.getId()))
            getOrderStatus(order.getId());
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    /**
     * Only looks up views; it must run before setViewListener and before any status response,
     * since both use these fields.
     */
    @Override
    protected void initViewById() {
        img_provider = (ImageView) findViewById(R.id.img_provider);
        tvProvider_name = (TextView) findViewById(R.id.tvProvider_name);
        tvProvider_phone = (MyFontTextView) findViewById(R.id.tvProvider_phone);

        acceptt_line = findViewById(R.id.acceptt_line);
        provider_layout = (LinearLayout) findViewById(R.id.provider_layout);

        onWay_line = findViewById(R.id.onWay_line);
        prepared_line = findViewById(R.id.prepared_line);

        tvOrderNumber = (MyFontTextView) findViewById(R.id.tvOrderNumber);
        tvbtnRePayNow = findViewById(R.id.btnRePayNow);
        tvPaymentMessage = findViewById(R.id.tvPaymentMessage);

        ivOrderAccepted = (ImageView) findViewById(R.id.ivOrderAccepted);
        ivOrderPrepared = (ImageView) findViewById(R.id.ivOrderPrepared);
        ivOrderOnWay = (ImageView) findViewById(R.id.ivOrderOnWay);
        ivOrderOnDoorstep = (ImageView) findViewById(R.id.ivOrderOnDoorstep);
        img_order = (ImageView) findViewById(R.id.img_order);

        llOrderOnDoorstep = (LinearLayout) findViewById(R.id.llOrderOnDoorstep);
        llOrderPrepared = (LinearLayout) findViewById(R.id.llOrderPrepared);
        llOrderOnWay = (LinearLayout) findViewById(R.id.llOrderOnWay);
        tvEstTime = (MyFontTextView) findViewById(R.id.tvEstTime);
        llOrderAccepted = (LinearLayout) findViewById(R.id.llOrderAccepted);

        tvOrderAcceptedDate = (MyFontTextView) findViewById(R.id.tvOrderAcceptedDate);
        tvOrderAcceptedTime = (MyFontTextView) findViewById(R.id.tvOrderAcceptedTime);

        tvOrderReadyDate = (MyFontTextView) findViewById(R.id.tvOrderReadyDate);
        tvOrderReadyTime = (MyFontTextView) findViewById(R.id.tvOrderReadyTime);

        tvOrderOnTheWayDate = (MyFontTextView) findViewById(R.id.tvOrderOnTheWayDate);
        tvOrderOnTheWayTime = (MyFontTextView) findViewById(R.id.tvOrderOnTheWayTime);

        tvOrderReceiveDate = (MyFontTextView) findViewById(R.id.tvOrderReceiveDate);
        tvOrderReceiveTime = (MyFontTextView) findViewById(R.id.tvOrderReceiveTime);
        tvComfimationCode = (MyFontTextView) findViewById(R.id.tvComfimationCode);

        tvCancelOrder = (MyFontTextView) findViewById(R.id.tvCancelOrder);
        tvOrder_date = (MyFontTextView) findViewById(R.id.tvOrder_date);
        tvOrder_id = (MyFontTextView) findViewById(R.id.tvOrder_id);
        ivbtnCall = (MyFontTextView) findViewById(R.id.ivbtnCall);
        txt_price = (MyFontTextView) findViewById(R.id.txt_price);

        img_statuse1 = (CircleImageView) findViewById(R.id.img_statuse1);
        img_statuse2 = (CircleImageView) findViewById(R.id.img_statuse2);
        img_statuse3 = (CircleImageView) findViewById(R.id.img_statuse3);
        img_statuse4 = (CircleImageView) findViewById(R.id.img_statuse4);

        layout_OrderAccepted = (LinearLayout) findViewById(R.id.layout_OrderAccepted);
        layout_OrderPrepared = (LinearLayout) findViewById(R.id.layout_OrderPrepared);
        layout_OrderOntheway = (LinearLayout) findViewById(R.id.layout_OrderOntheway);
        layout_OrderReady = (LinearLayout) findViewById(R.id.layout_OrderReady);
        txt_qyt = (MyFontTextView) findViewById(R.id.txt_qyt);
        if (preferenceHelper.getIsFood()) {
            AppLog.Log("IsFoodww", "11");
        } else {
            AppLog.Log("IsFoodww", "22");
        }

    }

    @Override
    protected void setViewListener() {
        findViewById(R.id.tvGetCode).setOnClickListener(this);
        llOrderOnWay.setOnClickListener(this);
        llOrderPrepared.setOnClickListener(this);
        llOrderAccepted.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    /**
     * Handles taps from the views registered in setViewListener; the on-the-way, code and cancel
     * branches read activeOrderResponse, so they expect a status response to have arrived.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llOrderOnWay:
                final int status;
                // The larger code wins: order status 7 with delivery status 19 gives 19, which
                // opens the courier screen; order status 25 with delivery status 21 gives 25.
                if (activeOrderResponse.getDeliveryStatus() < activeOrderResponse.getOrderStatus())
                    status = activeOrderResponse.getOrderStatus();
                else
                    status = activeOrderResponse.getDeliveryStatus();

                // Only codes 17, 19, 21 and 25 suppress the not-picked-up toast. Every other code
                // shows it, 23 included; the four codes open the courier's tracking screen.
                if (status != 17 && status != 19 && status != 21 && status != 25)
                    Utils.showToast(getResources().getString(R.string.msg_order_not_pickup_at), this);
                else
                    gotToProviderTrackActivity();
                break;

            case R.id.tvGetCode:
                openConfirmCodeDialog();
                break;

            case R.id.llOrderPrepared:
                goToOrderPrepareActivity();
                break;

            // A cancellation charge above zero makes the dialog show the charge and its message;
            // zero or less hides both.
            case R.id.tvCancelOrder:
                openCancelOrderDialog(activeOrderResponse
                        .getOrderCancellationCharge() > 0);
                break;

            default:
                break;
        }
    }

    /**
     * A parcelled Order takes priority; only when it is absent is the push payload used.
     */
    private void getExtraData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getParcelable("order") != null) {
                order = getIntent().getExtras().getParcelable("order");
            } else {
                // The push path builds an Order holding only the id and store name, so fields read
                // later, such as price, currency or creation time, come from a bare Order.
                String pushData = getIntent().getExtras().getString("push_data1");
                PushDataResponse pushResponse = new Gson().fromJson(pushData, PushDataResponse.class);

                order = new Order();
                order.setId(pushResponse.getOrderId());
                order.setStoreName(pushResponse.getStoreName());
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // Order Status

    private void getOrderStatus(String orderId) {
        // Blocks the UI with a progress dialog, then posts session token, mart user id and order
        // id; on success the response fills the header, provider card, tracker, confirmation code
        // and step times.
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", e);
        }
        AppLog.Log("ORDER_STATUS_Checking", ApiClient.JSONResponse(jsonObject));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The auth token travels as its own argument, separate from the JSON body.
        Call<ActiveOrderResponse> call = apiService.getActiveOrderStatus(preferenceHelper.getToken(), ApiClient
                .makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<ActiveOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<ActiveOrderResponse> call, @NonNull Response<ActiveOrderResponse> response) {
                // The progress dialog is hidden only inside this branch, after parseContent
                // accepts the response.
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        // Stored before any view is updated, because checkOrderStatus,
                        // updateUIAsPerDelivery and later clicks read the field rather than this
                        // local response.
                        activeOrderResponse = response.body();

                        AppLog.Log("ORDER_STATUS1", ApiClient.JSONResponse(activeOrderResponse.getOrderStatusDetails()));
                        AppLog.Log("ORDER_STATUS1--", ApiClient.JSONResponse(activeOrderResponse.getOrderStatusDetails()));
                        AppLog.Log("ORDER_STATUS1", new Gson().toJson(activeOrderResponse));

                        // Cancelling is enabled only for non-food stores; the flag is rechecked on
                        // every refresh.
                        tvCancelOrder.setEnabled(!response.body().getIs_food_store());

                        getResources().getString(R.string.text_order_number);
                        String orderNumber = activeOrderResponse.getUniqueId();
                        String currency = activeOrderResponse.getCurrency();
                        String date = activeOrderResponse.getOrderStatusDetails().get(0).getDate().toString();

                        tvOrder_id.setText("#" + activeOrderResponse.getUniqueId());

                        // An empty provider phone hides the whole provider card; otherwise name,
                        // phone and photo are filled and the call button is wired.
                        if (response.body().getProviderPhone().isEmpty()) {
                            provider_layout.setVisibility(View.GONE);
                        } else {
                            provider_layout.setVisibility(View.VISIBLE);
                            tvProvider_phone.setText(response.body().getProviderPhone().toString());
                            tvProvider_name.setText(response.body().getProviderFirstName().toString() + response.body().getProviderLastName().toString());
                            Glide.with(getApplicationContext()).
                                    load(response.body().getProviderImage()).
                                    centerCrop().
                                    placeholder(R.drawable.notfound_cat).
                                    into(img_provider);


                            // A new listener replaces the previous one on each refresh, so the
                            // call button dials the phone from the latest response.
                            ivbtnCall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MakePhoneCallToProvider(response.body().getProviderPhone());
                                }
                            });

                        }

                        // Price and quantity come from the Intent's Order, not from the status
                        // response, so they do not change between refreshes.
                        txt_price.setText(String.valueOf(order.getCurrency() + ParseContent.getInstance().decimalTwoDigitFormat.format(order.getOrderTotalPrice())));
                        txt_qyt.setText("" + order.getQuantity());

                        // The 'Z' is quoted, so it is matched as a literal character. The parsed
                        // moment is taken in the zone set just below, which is UTC.
                        SimpleDateFormat dateFormat_in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        // No zone is set on this formatter, so the UTC moment parsed below is
                        // shown in the device's default zone.
                        SimpleDateFormat dateFormat_out = new SimpleDateFormat("MMM dd,yyyy, HH:mm:ss", new Locale("en"));

                        dateFormat_in.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date2 = null;
                        // A null creation time, or one that fails to parse, leaves the date text
                        // as it was.
                        if (order.getCreatedAt() != null) {
                            try {
                                date2 = dateFormat_in.parse(order.getCreatedAt());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (date2 != null) {
                                tvOrder_date.setText(dateFormat_out.format(date2));
                            }

                        }

                        Glide.with(getApplicationContext()).
                                load(order.getStoreImage()).
                                centerCrop().
                                placeholder(R.drawable.notfound_cat).
                                into(img_order);
                        // The pay-now label repeats the same currency and total shown in
                        // txt_price, after a fixed prefix.
                        tvbtnRePayNow.setText("paynow :" + String.valueOf(order.getCurrency() + ParseContent.getInstance().decimalTwoDigitFormat.format(order.getOrderTotalPrice())));

                        final int status;
                        if (activeOrderResponse.getDeliveryStatus() < activeOrderResponse.getOrderStatus())
                            status = activeOrderResponse.getOrderStatus();
                        else
                            status = activeOrderResponse.getDeliveryStatus();
                        // Painting the tracker comes first; when it opens the completion screen or
                        // leaves for codes 25, 103 or 104, the delivery mode and step times below
                        // are still applied.
                        checkOrderStatus(status);
                        updateUIAsPerDelivery(activeOrderResponse.isUserPickUpOrder(), activeOrderResponse
                                .isConfirmationCodeRequiredAtCompleteDelivery());
                        getDateAndTimeOnStatus(activeOrderResponse);
                    } else {
                        // The server reported a failure; only its error code is shown and
                        // activeOrderResponse keeps its earlier value.
                        Utils.showErrorToast(response.body().getErrorCode(), OrderTrackActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ActiveOrderResponse> call, @NonNull Throwable t) {
                // On network failure the tracker keeps whatever the last successful response
                // painted.
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", t);
            }
        });
    }

    // value is the higher of the order status and the delivery status codes sent by the server
    private void checkOrderStatus(int value) {

        // Each case sets the step icons, lines and circle backgrounds for one stage; codes not
        // listed, 23 among them, leave every step view as the previous refresh left it.
        switch (value) {
            // First stage: only the accepted step is marked as in progress, with a red circle.
            case 1:
                ivOrderAccepted.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.onwork, null));
                acceptt_line.setBackgroundColor(getResources().getColor(R.color.color_app_green));

                layout_OrderAccepted.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_circle_shape_red, null));
                // setBackgroundTintList exists only from API 21, so older devices skip the red
                // tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    img_statuse1.setBackgroundTintList(getApplicationContext().getResources().getColorStateList(R.color.color_red));
                }

                break;
            // Accepted is done and preparing is in progress; the last two circles are reset to
            // gray.
            case 3:
            case 5:
            case 9:
                ivOrderAccepted.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));


                layout_OrderAccepted.setBackgroundResource(R.drawable.selector_circle_shape_orange);
                layout_OrderPrepared.setBackgroundResource(R.drawable.onwork);


                acceptt_line.setBackgroundColor(getResources().getColor(R.color.color_app_green));
                prepared_line.setBackgroundColor(getResources().getColor(R.color.color_app_green));

                layout_OrderOntheway.setBackgroundResource(R.drawable.selector_circle_shape_gray);
                layout_OrderReady.setBackgroundResource(R.drawable.selector_circle_shape_gray);

                ivOrderPrepared.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.onwork, null));
                break;


            // Accepted and prepared are done, on-the-way is in progress and the last circle stays
            // gray.
            case 7:
            case 11:
            case 13:
            case 15:
            case 17:
            case 109:
            case 111:
            case 112:

                ivOrderAccepted.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                ivOrderPrepared.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));

                acceptt_line.setBackgroundColor(getResources().getColor(R.color.color_app_green));
                prepared_line.setBackgroundColor(getResources().getColor(R.color.color_app_green));
                onWay_line.setBackgroundColor(getResources().getColor(R.color.color_app_green));

                ivOrderOnWay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.onwork, null));


                layout_OrderAccepted.setBackgroundResource(R.drawable.selector_circle_shape_orange);
                layout_OrderPrepared.setBackgroundResource(R.drawable.selector_circle_shape_orange);
                layout_OrderOntheway.setBackgroundResource(R.drawable.onwork);
                layout_OrderReady.setBackgroundResource(R.drawable.selector_circle_shape_gray);

                break;

            // The first three steps are done and the doorstep step is in progress, with a red last
            // circle.
            case 19:
                ivOrderAccepted.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                ivOrderPrepared.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                ivOrderOnWay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                ivOrderOnDoorstep.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.onwork, null));


                layout_OrderAccepted.setBackgroundResource(R.drawable.selector_circle_shape_orange);
                layout_OrderPrepared.setBackgroundResource(R.drawable.selector_circle_shape_orange);
                layout_OrderOntheway.setBackgroundResource(R.drawable.selector_circle_shape_green);
                layout_OrderReady.setBackgroundResource(R.drawable.selector_circle_shape_red);
                break;

            // All four steps are shown as done.
            case 21:
                ivOrderAccepted.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                ivOrderPrepared.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                ivOrderOnWay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                ivOrderOnDoorstep.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));

                layout_OrderAccepted.setBackgroundResource(R.drawable.selector_circle_shape_orange);
                layout_OrderPrepared.setBackgroundResource(R.drawable.selector_circle_shape_orange);
                layout_OrderOntheway.setBackgroundResource(R.drawable.selector_circle_shape_green);
                layout_OrderReady.setBackgroundResource(R.drawable.selector_circle_shape_green);
                break;

            // Same look as 21, and the completion screen is opened with both invoice and home
            // flags set.
            case 25:
                ivOrderAccepted.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                ivOrderPrepared.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                ivOrderOnWay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                ivOrderOnDoorstep.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.check_mark, null));
                layout_OrderAccepted.setBackgroundResource(R.drawable.selector_circle_shape_orange);
                layout_OrderPrepared.setBackgroundResource(R.drawable.selector_circle_shape_orange);
                layout_OrderOntheway.setBackgroundResource(R.drawable.selector_circle_shape_green);
                layout_OrderReady.setBackgroundResource(R.drawable.selector_circle_shape_green);
                goToOrderCompleteActivity(true, true);
                break;

            // These codes close the tracker through onBackPressed, which goes home when no order
            // was given.
            case 103:
            case 104:
                onBackPressed();
                break;

            default:
                break;
        }

        // From code 17 onward only the delivery estimate remains; earlier stages add the total
        // time. With total 20 and delivery estimate 15, code 7 shows 35 minutes and code 19 shows
        // 15, each formatted by Utils.
        if (value == 17 ||
                value == 19 ||
                value == 21 ||
                value == 23) {
            tvEstTime.setText(Utils.minuteToHoursMinutesSeconds(activeOrderResponse.getEstimatedTimeForDeliveryInMin()));
        } else {
            tvEstTime.setText(Utils.minuteToHoursMinutesSeconds(activeOrderResponse.getTotalTime() + activeOrderResponse.getEstimatedTimeForDeliveryInMin()));
        }
    }

//----------------------------------------------------------------------------------------------
    // Handle Clicks

    @Override
    public void onBackPressed() {
        // With an order from the Intent this is a normal back with a slide animation; without one
        // there is nothing to return to, so home is opened.
        if (order != null) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            goToHomeActivity();
        }
    }

    /**
     * Passes the Intent's Order unchanged, not the status response.
     */
    private void goToOrderPrepareActivity() {
        Intent intent = new Intent(this, OrderPreparedActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * A second tap while the dialog is up does nothing.
     */
    private void openConfirmCodeDialog() {
        if (confirmDialog != null && confirmDialog.isShowing())
            return;
        // The dialog body is the confirmation code from the latest status response; the right
        // button closes the dialog before opening the share chooser.
        confirmDialog = new CustomDialogAlert(this,
                getResources().getString(R.string.text_confirmation_code),
                activeOrderResponse.getConfirmationCode(),
                getResources().getString(R.string.text_cancel),
                getResources().getString(R.string.text_share), false) {
            @Override
            public void onClickLeftButton() {
                dismiss();
            }

            @Override
            public void onClickRightButton() {
                dismiss();
                shareConfirmationCode();
            }
        };
        confirmDialog.show();
    }

    /**
     * Sends the code as plain text through the system chooser, prefixed by the localized message
     * and a space.
     */
    private void shareConfirmationCode() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.msg_delivery_confirm_code_is)
                + " " + activeOrderResponse.getConfirmationCode());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.msg_share_confirmation_code)));
    }

    /**
     * Builds a fresh dialog on each opening; the guard only stops a second one while the first is
     * still showing.
     */
    private void openCancelOrderDialog(boolean isChangeApply) {
        if (orderCancelDialog != null && orderCancelDialog.isShowing())
            return;
        orderCancelDialog = new Dialog(this);
        orderCancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderCancelDialog.setContentView(R.layout.dialog_cancel_order);

        final MyFontTextView tvCharge = (MyFontTextView) orderCancelDialog.findViewById(R.id.tvCharge);
        final MyFontTextView tvCancelMessage = (MyFontTextView) orderCancelDialog.findViewById(R.id.tvCancelMessage);


        RadioButton rbReasonOne = (RadioButton) orderCancelDialog.findViewById(R.id.rbReasonOne);
        RadioButton rbReasonTwo = (RadioButton) orderCancelDialog.findViewById(R.id.rbReasonTwo);

        RadioButton rbReasonOthers = (RadioButton) orderCancelDialog.findViewById(R.id.rbReasonOthers);
        RadioGroup radioGroup = orderCancelDialog.findViewById(R.id.radioGroup);
        RecyclerView rcvcancellReasons = orderCancelDialog.findViewById(R.id.rcvcancell_reason);
        MyFontEdittextView etOthersReason = (MyFontEdittextView) orderCancelDialog.findViewById(R.id.etOthersReason);
        rcvcancellReasons.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // A new adapter gets the reasons loaded by cancell_reason and this activity, so a pick
        // made in the list can reach reason().
        cancelReasonsAdapter = new CancelReasonsAdapter(cancell_reasons, this);
        rcvcancellReasons.setAdapter(cancelReasonsAdapter);

        orderCancelDialog.findViewById(R.id.btnDialogAlertRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button needs a non-empty reason recorded through reason(); otherwise
                // a toast asks for one and the dialog stays open.
                if (!TextUtils.isEmpty(cancelReason)) {
                    cancelOrder(cancelReason, cancelReason_id);
                    orderCancelDialog.dismiss();
                } else {
                    Utils.showToast(getResources().getString(R.string.msg_plz_give_valid_reason), OrderTrackActivity.this);
                }
            }
        });

        orderCancelDialog.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCancelDialog.dismiss();

                // Clearing the text makes a later confirm fail until a new reason is recorded;
                // cancelReason_id keeps its value.
                cancelReason = "";
            }
        });

        WindowManager.LayoutParams layoutParams = orderCancelDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Not cancelable, so only the two buttons close it.
        orderCancelDialog.setCancelable(false);
        orderCancelDialog.show();

        // The charge is shown as the currency text followed directly by the raw charge value,
        // without the two-digit formatting used for the price.
        if (isChangeApply) {
            tvCharge.setText(activeOrderResponse.getCurrency() + activeOrderResponse.getOrderCancellationCharge());
            tvCharge.setVisibility(View.VISIBLE);
            tvCancelMessage.setVisibility(View.VISIBLE);
        } else {
            tvCancelMessage.setVisibility(View.GONE);
            tvCharge.setVisibility(View.GONE);
        }
    }

    /**
     * Records the picked cancel reason and its id for the dialog's confirm button; a later call
     * overwrites the earlier pick.
     */
    public void reason(String reason, String reason_id) {
        cancelReason = reason;
        cancelReason_id = reason_id;

    }
    /**
     * Posts the cancellation with the given reason and id for the Intent's order; success or
     * network failure both end with onBackPressed.
     */
    private void cancelOrder(String reason, String reason_id) {
        Utils.showCustomProgressDialog(this, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("order_id", order.getId());
            // The status code sent is fixed at 101, whatever stage the tracker is at.
            jsonObject.put("order_status", 101);
            jsonObject.put("cancel_reason", reason);
            jsonObject.put("cancel_reason_id", reason_id);
        } catch (JSONException e) {
            AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", e);
        }
        AppLog.Log("CancelOrder__", new Gson().toJson(jsonObject));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<IsSuccessResponse> call = apiService.cancelOrder(preferenceHelper.getToken(), ApiClient
                .makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        // After a successful cancel the screen is left rather than refreshed.
                        onBackPressed();

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), OrderTrackActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<IsSuccessResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                // A network failure also leaves the screen, so the user does not see whether the
                // cancel went through.
                onBackPressed();
                AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", t);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Navigation

    private void goToOrderCompleteActivity(boolean isGoToInvoice, boolean isGoToHome) {
        // Passes the whole status response as "order" and the id string as "order_id", with the
        // two navigation flags the completion screen receives.
        Intent intent = new Intent(this, OrderCompleteActivity.class);
        intent.putExtra("order", activeOrderResponse);
        intent.putExtra("order_id", order.getId());
        intent.putExtra("GO_TO_INVOICE", isGoToInvoice);
        intent.putExtra("GO_TO_HOME", isGoToHome);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void gotToProviderTrackActivity() {
        Intent intent = new Intent(this, ProviderTrackActivity.class);
        intent.putExtra("order", activeOrderResponse);
        // Here "order_id" carries the whole Order, unlike goToOrderCompleteActivity where it
        // carries only the id string.
        intent.putExtra("order_id", order);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

//----------------------------------------------------------------------------------------------
    private void updateUIAsPerDelivery(boolean isUserPickUp, boolean isConfirmationCodeRequiredAtDelivery) {
        // The code row is shown with the latest code only when the server requires it at delivery,
        // and hidden otherwise.
        if (isConfirmationCodeRequiredAtDelivery) {
            findViewById(R.id.tvComfimationCode).setVisibility(View.VISIBLE);
            tvComfimationCode.setText(activeOrderResponse.getConfirmationCode());
        } else {
            findViewById(R.id.tvComfimationCode).setVisibility(View.GONE);
        }


        // Pickup orders hide the on-the-way step; the delivery-time row is hidden in both
        // branches.
        if (isUserPickUp) {
            llOrderOnWay.setVisibility(View.GONE);
            findViewById(R.id.llDeliveryTime).setVisibility(View.GONE);
        } else {
            llOrderOnWay.setVisibility(View.VISIBLE);
            findViewById(R.id.llDeliveryTime).setVisibility(View.GONE);
        }

    }

    /**
     * Called through OrderStatusListener while registered; it reruns the same guarded fetch that
     * onResume does.
     */
    @Override
    public void onOrderStatus() {
        if (order != null && !TextUtils.isEmpty(order.getId()))
            getOrderStatus(order.getId());
    }

    //----------------------------------------------------------------------------------------------
    // Payment retry

    private void payOrderPaymentByWaafi() {

        // gatewayItem is the Waafi gateway onCreate sets; the ids are the tracked order's own.
        if (gatewayItem != null) {
            AppLog.Log("PaymentResponse", "payOrderPaymentByWaafi");
            // The message tells the user to confirm on their phone and stays visible; the response
            // later replaces its text on failure.
            tvPaymentMessage.setVisibility(View.VISIBLE);
            tvPaymentMessage.setText(getResources().getString(R.string.text_check_your_phone_for_confirmation));
            Utils.showCustomProgressDialog(this, false);
            JSONObject jsonObject = new JSONObject();

            try {
                // The stored Android id is sent as the cart token; it is replaced once payment
                // finishes a cart here.
                jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
                jsonObject.put("cart_id", order.getCart_id());
                jsonObject.put("phone", preferenceHelper.getContact());
                jsonObject.put("country_code", preferenceHelper.getCountryPhoneCode());
                jsonObject.put("server_token", preferenceHelper.getSessionToken());
                jsonObject.put("user_id", preferenceHelper.getMartUserId());
                jsonObject.put("is_payment_mode_cash", gatewayItem.isPaymentModeCash());
                jsonObject.put("is_brafo_payment_mode", gatewayItem.isPaymentModeBrafo());
                jsonObject.put("payment_id", gatewayItem.getId());
                jsonObject.put("order_payment_id", order.getOrder_payment_id());
                jsonObject.put("country_id", currentBooking.getBookCountryId());
                // The order type is fixed at 7 for this retry.
                jsonObject.put("order_type", 7);
            } catch (JSONException e) {
                AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
            }

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<IsSuccessWaafiResponse> responseCall = apiInterface.pay_order_payment_waafi(preferenceHelper.getToken(),
                    ApiClient.makeJSONRequestBody(jsonObject));
            responseCall.enqueue(new Callback<IsSuccessWaafiResponse>() {
                @Override
                public void onResponse(@NonNull Call<IsSuccessWaafiResponse> call, @NonNull Response<IsSuccessWaafiResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        // Both flags must be true: a successful call whose payment is not yet paid
                        // shows the invalid-payment message instead.
                        if (response.body().isSuccess() && response.body().isPaymentPaid()) {
                            // Store type 2 finishes the flow here with no createOrder call: a
                            // fresh cart token, store type reset to 0, cart and schedule cleared,
                            // then the thank-you screen.
                            if (preferenceHelper.getStoreType() == 2) {
                                preferenceHelper.putAndroidId(Utils.generateRandomString());
                                preferenceHelper.putStoreType(0);
                                currentBooking.clearCart();
                                currentBooking.setSchedule(null);
                                goToThankYouActivity();
                            } else {
                                // Any other store type still needs the order created; false makes
                                // createOrder end with the payment-success dialog.
                                createOrder(false);
                            }
                        } else {
                            // Unpaid or unsuccessful results keep the user on this screen with the
                            // invalid-payment message.
                            tvPaymentMessage.setText(getResources().getString(R.string.text_invalid_faras_pay_msg));
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<IsSuccessWaafiResponse> call, @NonNull Throwable t) {
                    Utils.hideCustomProgressDialog();
                    tvPaymentMessage.setText(getResources().getString(R.string.text_invalid_faras_pay_msg));
                    AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                }
            });
        }

    }

    /**
     * Creates an order from the current cart using the user's name and phone; the flag only picks
     * the screen shown after success.
     */
    private void createOrder(boolean isCashOnDelivery) {
        Utils.showCustomProgressDialog(this, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("cart_id", currentBooking.getCartId());
            jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
            jsonObject.put("delivery_user_name", preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
            jsonObject.put("delivery_user_phone", preferenceHelper.getContact());
            // Falls back to false when no status response has arrived.
            jsonObject.put("is_user_pick_up_order", activeOrderResponse != null && activeOrderResponse.isUserPickUpOrder());
            jsonObject.put("order_start_at", 0);
        } catch (JSONException e) {
            AppLog.handleException(PaymentActivity.class.getName(), e);
        }
        AppLog.Log("CREATE_ORDER", jsonObject.toString());

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<IsSuccessResponse> responseCall = apiInterface.createOrder(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        Utils.showMessageToast(response.body().getMessage(), OrderTrackActivity.this);
                        // After the order exists, a new random cart token and store type 0 are
                        // stored and the cart and schedule cleared, so the next cart starts under
                        // a new token.
                        preferenceHelper.putAndroidId(Utils.generateRandomString());
                        preferenceHelper.putStoreType(0);

                        currentBooking.clearCart();
                        currentBooking.setSchedule(null);
                        // Cash on delivery goes straight to thank-you; otherwise the success
                        // dialog comes first.
                        if (isCashOnDelivery) {
                            goToThankYouActivity();
                        } else {
                            showPaymentSuccessDialog();
                        }
                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), OrderTrackActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<IsSuccessResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
            }
        });
    }

    /**
     * Inflated against the content root for layout params but not attached to it; the builder owns
     * the view.
     */
    private void showPaymentSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.payment_success_layout, viewGroup, false);
        builder.setView(dialogView);

        // Back and outside taps cannot close it, so Next is the only way on, and it leads to the
        // thank-you screen.
        builder.setCancelable(false);

        MyFontTextView tvSuccessMsg = dialogView.findViewById(R.id.tvSuccessMsg);
        MyFontButton btnNext = dialogView.findViewById(R.id.btnNext);

        // Create and show the AlertDialog
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                goToThankYouActivity();
            }
        });
    }

    private void goToThankYouActivity() {
        startActivity(new Intent(this, ThankYouActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Merges delivery details first and order details second, then fills each step's date and time
     * from entries whose code it knows.
     */
    private void getDateAndTimeOnStatus(ActiveOrderResponse activeOrderResponse) {
        List<Status> statuses = new ArrayList<>();
        statuses.addAll(activeOrderResponse.getDeliveryStatusDetails());
        statuses.addAll(activeOrderResponse.getOrderStatusDetails());

        // Later entries overwrite earlier ones for the same views; 21 and 23 both fill the receive
        // step, so whichever comes later in the merged list is shown.
        for (Status status : statuses) {
            if (3 == status.getStatus()) {
                setDateAnTime(tvOrderAcceptedDate, tvOrderAcceptedTime, status.getDate());
            } else if (7 == status.getStatus()) {
                setDateAnTime(tvOrderReadyDate, tvOrderReadyTime, status.getDate());
            } else if (19 == status.getStatus()) {
                setDateAnTime(tvOrderOnTheWayDate, tvOrderOnTheWayTime, status.getDate());
            } else if (21 == status.getStatus()) {
                setDateAnTime(tvOrderReceiveDate, tvOrderReceiveTime, status.getDate());
            } else if (23 == status.getStatus()) {
                setDateAnTime(tvOrderReceiveDate, tvOrderReceiveTime, status.getDate());
            }
        }
    }

    /**
     * Parses the server text with parseContent.webFormat, then shows the day as "MMM dd" and the
     * time through parseContent.timeFormat_am.
     */
    private void setDateAnTime(MyFontTextView tvDate, MyFontTextView tvTime, String date) {
        try {
            // This local formatter only formats the day; parsing uses the shared
            // parseContent.webFormat.
            SimpleDateFormat webFormat = new SimpleDateFormat("MMM dd", Locale.US);
            Date utcDate = parseContent.webFormat.parse(date);
            tvDate.setText(webFormat.format(utcDate));
            tvTime.setText(parseContent.timeFormat_am.format(utcDate));
            tvDate.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            // On a parse failure both views keep their previous text and visibility.
            AppLog.handleException("OrderTrackActivity", e);
        }
    }

    /**
     * Connection loss opens the same dialog used for GPS, and reconnection closes it.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * Mirrors onNetworkConnectionChanged, using the same open and close calls.
     */
    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {
        if (isGpsEnabled) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * Loads the cancel reasons once, sending only the session token, and stores them for the
     * cancel dialog.
     */
    private void cancell_reason() {
        Utils.showCustomProgressDialog(this, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", e);
        }
        AppLog.Log("CancelOrder__", jsonObject.toString());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<IsSuccessResponse> call = apiService.cancell_reason(ApiClient
                .makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        // Replaces the list used by the next cancel dialog; a dialog already open
                        // keeps the adapter it was built with.
                        cancell_reasons = response.body().getCancell_reasons();

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), OrderTrackActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<IsSuccessResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                // A network failure here leaves the tracker through onBackPressed, before any
                // status is shown.
                onBackPressed();
                AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", t);
            }
        });
    }
}
