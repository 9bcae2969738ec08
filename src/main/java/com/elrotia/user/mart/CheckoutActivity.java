/*
 * Runs checkout for the current cart: it fills the customer fields, totals the cart, and asks the
 * server for a delivery invoice, either straight away or after working out a straight-line
 * distance to each pickup store. The invoice response fills the invoice list, the payment options
 * and murabaha_limit, and the store hours and self-pickup row, and decides from the store hours
 * whether the place-order button shows. Place order compares the invoice total with evc_limit,
 * murabaha_limit and the wallet balance to pick a payby code for the payment dialog. Each choice
 * leads to payOrderPayment, to payOrderPaymentByWaafi, or to a chain of bank account, PIN and
 * advance dialogs that ends in payOrderPaymentByWaafi, and a paid result then calls createOrder.
 * The fields payby, bank_account_number, bank_pin, advance and is_usd carry the user's choices
 * between those dialogs and the requests that read them.
 */
package com.elrotia.user.mart;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.components.CustomAddPaymentDialogMart;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.InvoiceAdapter;
import com.elrotia.user.mart.adapter.recentlocations_adapter;
import com.elrotia.user.mart.component.CustomDialogAlert;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.mart.component.CustomDialogCheck_bank;
import com.elrotia.user.mart.component.CustomDialogInputLabel;
import com.elrotia.user.components.CustomDialogInputLabelLimitAdvance;
import com.elrotia.user.mart.component.CustomDialogVerification;
import com.elrotia.user.mart.component.CustomFontCheckBox;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CartProductItems;
import com.elrotia.user.mart.models.datamodels.CartProducts;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.Distances;
import com.elrotia.user.mart.models.datamodels.OrderPayment;
import com.elrotia.user.mart.models.datamodels.PaymentGateway;
import com.elrotia.user.mart.models.datamodels.PaymentOptions;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.StoreClosedResult;
import com.elrotia.user.mart.models.datamodels.StoreTime;
import com.elrotia.user.mart.models.datamodels.UserUpdate;
import com.elrotia.user.mart.models.datamodels.Vehicle;
import com.elrotia.user.mart.models.responsemodels.InvoiceResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessWaafiResponse;
import com.elrotia.user.mart.models.responsemodels.OtpResponse;
import com.elrotia.user.mart.models.responsemodels.UserResponse;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.mart.utils.ScheduleHelper;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutActivity extends BaseAppCompatActivity implements TextView.OnEditorActionListener {

    private MyAppTitleFontTextView tvInvoiceOderTotal;
    private RecyclerView rcvInvoice;
    private EditText etPromoCode;
    private EditText etCustomerName;
    private EditText etCustomerMobile;
    private EditText etCustomerDeliveryAddress;
    private EditText etDeliveryAddressNote;
    private ImageView ivDeliveryLocation;
    private ImageView ivFreeShipping;
    private MyFontButton btnPlaceOrder;
    private MyFontEdittextView etDialogEditTextOne;
    private MyFontEdittextView etDialogEditTextTwo;
    private MyFontTextView tvPromoCodeApply;
    private MyFontTextView tvReopenAt;
    private ImageView ivConfirmDetail;
    private MyFontTextView tvConfirmDetail;
    private EditText etCustomerCountryCode;
    /**
     * Set on each successful invoice response to a formatted message naming the first vehicle in
     * the response, or to an empty string when the response lists no vehicles.
     */
    private String deliveryPriceStrings;
    private CustomFontCheckBox cbSelfDelivery;
    private LinearLayout llAsps;
    private LinearLayout llScheduleDate;
    private LinearLayout llScheduleOrder;
    private MyAppTitleFontTextView tvScheduleDate;
    private MyAppTitleFontTextView tvScheduleTime;
    private CustomFontCheckBox cbScheduleOrder;
    private CustomFontCheckBox cbAsps;
    private MyFontTextView tvPaymentMessage;
    private OtpResponse otpResponse;
    private String email;
    private String phone;
    private Dialog dialogEmailOrPhoneVerification;
    /**
     * Cleared and refilled from every successful invoice response, then handed to the payment
     * dialog, so the dialog offers what the latest invoice allowed.
     */
    private ArrayList<PaymentOptions> paymentOptions;
    public List<PaymentGateway> paymentGateways;
    public PaymentGateway gatewayItem;
    /**
     * Server clock text from the last invoice. The ASAP checkbox runs its store-open check only
     * once this and the booking time zone are both non-empty.
     */
    private String serverTime;
    /**
     * Opening hours gathered from every store in the last invoice. They are passed to
     * Utils.checkStoreOpenAndClosed whenever the order mode, date or time changes.
     */
    private List<StoreTime> storeTimes = new ArrayList<>();
    private boolean isFirst = true;
    /**
     * Re-created as an empty list on every recent-locations response; the adapter is built from
     * the response's JSON array instead.
     */
    private ArrayList destinations;
    private recentlocations_adapter recentlocations_adapter;
    private RecyclerView recyrecentlocations;
    private Boolean SelfDelivery;
    private CustomDialogVerification customDialogVerification;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private CustomDialogAlert deliveryPriceConfirm;
    private EditText txt_usernote;
    /**
     * Filled from the invoice response and 0 until the first one arrives. With 0, any positive
     * total counts as above the limit in the place-order comparisons.
     */
    private float murabaha_limit;
    /**
     * Fixed threshold that the place-order handler compares with the invoice total, together with
     * murabaha_limit and the wallet balance.
     */
    private int evc_limit = 2000;

    /**
     * Elapsed-time counters shown as hh:mm:ss in timerValue and advanced once a second by the
     * timer task.
     */
    int seconds = 0;
    int minutes = 0;
    int hour = 0;

    /**
     * Set by the first start-button click so the timer task is scheduled only once.
     */
    boolean flag = false;
    boolean notClicked = false;

    final Gson gson = new Gson();

    TextView timerValue;
    Button startButton;
    Button pauseButton;

    private LinearLayout llselfpickup;
    private LinearLayout ll_currency;
    private ImageView iv_usd, iv_slsh;


    /**
     * Running totals added to by CalculateDistance for each pickup store. totalTimeSecond is an
     * int, so each added duration loses its fraction.
     */
    public int totalTimeSecond = 0;
    public double totalDistance = 0;
    /**
     * Distance entries built by getDistanceMatrix and passed to getDeliveryInvoice; only its first
     * element goes into the request.
     */
    public ArrayList<Distances> arrayList;

    /**
     * Payment type chosen in the payment dialog. It is later sent as "type" and decides which
     * screen createOrder opens and which bank fields are sent.
     */
    int payby = 0;
    /**
     * Label text for the chosen payment, replaced by updateCardUi.
     */
    String payment_type = "Pay by cash";
    LinearLayout lay_order_referphone;
    EditText tvorder_referphone, destination_addresses;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, and initToolBar needs it to find
        // the toolbar views it hides next.
        setContentView(R.layout.activity_checkout);
        initToolBar();
        tvToolbarSearch.setVisibility(View.GONE);
        tvTitleToolbar.setVisibility(View.GONE);

        timerValue = findViewById(R.id.timerValue);
        startButton = findViewById(R.id.startButton);
        llselfpickup = findViewById(R.id.llselfpickup);
        ll_currency = findViewById(R.id.ll_currency);
        iv_usd = findViewById(R.id.iv_usd);
        iv_slsh = findViewById(R.id.iv_slsh);
        lay_order_referphone = findViewById(R.id.lay_order_referphone);
        tvorder_referphone = findViewById(R.id.tvorder_referphone);
        destination_addresses = findViewById(R.id.etXafadda);
        recyrecentlocations = findViewById(R.id.recyrecentlocations);

        // Created before the invoice request that loadCheckOutData starts, because that response
        // clears and refills this list.
        paymentOptions = new ArrayList<>();
        // initViewById must run before setViewListener, which attaches listeners to the views it
        // looks up, and before loadCheckOutData, which reads cbSelfDelivery.
        initViewById();
        setViewListener();
        if (!Utils.isGpsEnable(this))
            openCustomGpsDialog();

        // The switch gets its listener only further down, so nothing done to it before then runs
        // the listener.
        switchOnOff = findViewById(R.id.switchOnOff);
        tvSwitchYes = findViewById(R.id.tvSwitchYes);
        tvSwitchNo = findViewById(R.id.tvSwitchNo);
        // Fills the form and requests the first invoice; onResume calls it again, so the invoice
        // is requested on creation and on every return to this screen.
        loadCheckOutData();
        setTitleOnToolBar1("Delivery Address");
        getrecentLocations();
        isFirst = true;

        // Builds a non-cancelable availability dialog and keeps it in the field dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(getResources().getString(R.string.text_checking_availability));
        builder.setCancelable(false);
        dialog = builder.create();
        // The timer is created here so that onDestroy, which cancels it, always finds it set.
        timer = new Timer();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click schedules a task on the timer, first run immediately and then
                // every 1000 ms. Later clicks do nothing.
                if (flag)
                    return;
                flag = true;
                // The task runs on the Timer's own thread, so the counter update is posted to the
                // UI thread, where the views may be changed.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Carry step. With seconds at 60 and minutes at 59, minutes
                                // becomes 60 then 0 and hour goes up by one; seconds becomes 0 and
                                // the increment below makes it 1.
                                if (seconds == 60) {
                                    timerValue.setText(String.format("%02d", hour) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                                    minutes += seconds / 60;
                                    seconds = seconds % 60;
                                    hour += minutes / 60;
                                    minutes = minutes % 60;
                                }
                                seconds++;
                                timerValue.setText(String.format("%02d", hour) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                            }
                        });
                    }
                }, 0, 1000);
            }
        });

        // On: hides the address field, ticks the self-delivery box and asks the user to confirm
        // pickup; the invoice is only re-requested when they answer. Off: shows the address field
        // again and re-requests the invoice as a delivery order.
        switchOnOff.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("ss11", "22");
                if (isChecked) {
                    Log.d("ss11", "22");
                    tvSwitchYes.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_app_green));
                    tvSwitchNo.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    destination_addresses.setVisibility(View.GONE);
                    cbSelfDelivery.setChecked(true);
                    opendialogselfpickup(true);
                    iv_slsh.setImageResource(R.drawable.ic_radio_btn_selected);
                    iv_usd.setImageResource(R.drawable.ic_radio_btn);
                } if (!isChecked) {
                    Log.d("ss11", "223");
                    tvSwitchYes.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    tvSwitchNo.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_app_green));
                    destination_addresses.setVisibility(View.VISIBLE);
                    cbSelfDelivery.setChecked(false);
                    checkIsPickUpDeliveryByUser(false);
                    iv_slsh.setImageResource(R.drawable.ic_radio_btn_selected);
                    iv_usd.setImageResource(R.drawable.ic_radio_btn);
                }
            }
        });
    }

    /**
     * Checks name, then phone, then address, and stops at the first failure, marking only that
     * field. For example, an empty name with a bad phone flags only the name. Returns true only
     * when no error message was set.
     */
    @Override
    protected boolean isValidate() {
        String errorMessage = null;
        View view = null;

        if (TextUtils.isEmpty(etCustomerName.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_please_enter_valid_name);
            etCustomerName.setError(errorMessage);
            view = etCustomerName;
            view.requestFocus();

        } else if (!Patterns.PHONE.matcher(etCustomerMobile.getText().toString().trim()).matches()) {
            errorMessage = getString(R.string.msg_please_enter_valid_mobile_number);
            etCustomerMobile.setError(errorMessage);
            view = etCustomerMobile;
            view.requestFocus();

        } else if (TextUtils.isEmpty(etCustomerDeliveryAddress.getText().toString())) {
            errorMessage = getString(R.string.msg_plz_enter_valid_place_address);
            etCustomerDeliveryAddress.setError(errorMessage);
            view = etCustomerDeliveryAddress;
            view.requestFocus();

        }

        return TextUtils.isEmpty(errorMessage);
    }

    @Override
    protected void initViewById() {
        etCustomerName = (EditText) findViewById(R.id.etCustomerName);
        etCustomerMobile = (EditText) findViewById(R.id.etCustomerMobile);
        etCustomerDeliveryAddress = (EditText) findViewById(R.id.etCustomerDeliveryAddress);
        etDeliveryAddressNote = (EditText) findViewById(R.id.etDeliveryAddressNote);
        btnPlaceOrder = (MyFontButton) findViewById(R.id.btnPlaceOrder);
        tvInvoiceOderTotal = (MyAppTitleFontTextView) findViewById(R.id.tvInvoiceOderTotal);
        rcvInvoice = (RecyclerView) findViewById(R.id.rcvInvoice);
        etPromoCode = (EditText) findViewById(R.id.etPromoCode);
        tvPromoCodeApply = (MyFontTextView) findViewById(R.id.tvPromoCodeApply);
        ivDeliveryLocation = (ImageView) findViewById(R.id.ivDeliveryLocation);
        tvReopenAt = (MyFontTextView) findViewById(R.id.tvReopenAt);
        ivFreeShipping = (ImageView) findViewById(R.id.ivFreeShipping);
        cbSelfDelivery = (CustomFontCheckBox) findViewById(R.id.cbSelfDelivery);
        TextView tag2TextView = findViewById(R.id.tag2);
        TextView tag1TextView = findViewById(R.id.tag1);
        llAsps = (LinearLayout) findViewById(R.id.llAsps);
        llScheduleDate = (LinearLayout) findViewById(R.id.llScheduleDate);
        llScheduleOrder = (LinearLayout) findViewById(R.id.llScheduleOrder);
        tvScheduleDate = (MyAppTitleFontTextView) findViewById(R.id.tvScheduleDate);
        tvScheduleTime = (MyAppTitleFontTextView) findViewById(R.id.tvScheduleTime);
        etCustomerCountryCode = (EditText) findViewById(R.id.etCustomerCountryCode);
        ivConfirmDetail = (ImageView) findViewById(R.id.ivConfirmDetail);
        tvConfirmDetail = (MyFontTextView) findViewById(R.id.tvConfirmDetail);
        tvPaymentMessage = (MyFontTextView) findViewById(R.id.tvPaymentMessage);
        cbScheduleOrder = (CustomFontCheckBox) findViewById(R.id.cbScheduleOrder);
        cbAsps = (CustomFontCheckBox) findViewById(R.id.cbAsps);
        // Limits the mobile field to 15 characters, so longer pasted or typed input is cut off.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(15);
        etCustomerMobile.setFilters(filterArray);
        llSelfPickupDelivery = findViewById(R.id.llSelfPickupDelivery);

        // Starts with the customer fields locked. cbSelfDelivery must already be looked up above,
        // because setEnableFiled reads its checked state.
        setEnableFiled(false);

        // Food carts whose city currency is "slsh" show the pickup switch row and the currency
        // choice, with the slsh option marked.
        if (preferenceHelper.getIsFood() && preferenceHelper.get_city_currency_food().equalsIgnoreCase("slsh")) {
            llSelfPickupDelivery.setVisibility(View.VISIBLE);
            ll_currency.setVisibility(View.VISIBLE);
            iv_slsh.setImageResource(R.drawable.ic_radio_btn_selected);
        } else {
            ll_currency.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the user's recent delivery locations and lists them. Tapping a row copies its
     * destination_addresses text into the destination address field.
     */
    private void getrecentLocations() {
        Utils.showCustomProgressDialog(this, "", false, null);
        JsonObject jobject = new JsonObject();
        jobject.addProperty("user_id", preferenceHelper.getMartUserId());
        jobject.addProperty("token", preferenceHelper.getSessionToken());

        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).getrecent_locations(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(jobject));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Utils.hideCustomProgressDialog();
                // ParseContent is given this activity before isSuccessful is called on the
                // response.
                ParseContent.getInstance().setContext(CheckoutActivity.this);
                destinations = new ArrayList();
                destinations.clear();
                Log.d("aaaaaaaaaaaaasadasd", "" + response.body());
                if (ParseContent.getInstance().isSuccessful(response)) {
                    if (response.isSuccessful()) {
                        // The list is built only when the HTTP call succeeded and the body's
                        // success flag is true; otherwise nothing is shown beyond hiding the
                        // progress dialog.
                        if (response.body().get("success").getAsBoolean()) {
                            JsonArray js = new JsonArray();
                            js = response.body().getAsJsonArray("data");
                            JsonArray address_array = response.body().getAsJsonArray("data");
                            recentlocations_adapter = new recentlocations_adapter(address_array);
                            recyrecentlocations.setLayoutManager(new LinearLayoutManager(CheckoutActivity.this));
                            recyrecentlocations.setAdapter(recentlocations_adapter);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(CheckoutActivity.this);
                            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            JsonArray finalJs = js;
                            recyrecentlocations.addOnItemTouchListener(new RecyclerTouchListener(CheckoutActivity.this, recyrecentlocations, new ClickListener() {
                                @Override

                                public void onClick(View view, final int position) {
                                    // finalJs is the same data array the adapter was built from,
                                    // so a tapped position indexes the matching entry.
                                    JsonObject finalObject = (JsonObject) finalJs.get(position);
                                    Log.d("*********-55", finalObject + "");
                                    Log.d("*********-55", finalObject.get("destination_addresses").getAsString());
                                    destination_addresses.setText(finalObject.get("destination_addresses").getAsString());
                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                }
                            }));
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable("CHECKOUT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }


    /**
     * Promo input and its apply button work only for a logged-in user. Clicks are routed to this
     * activity's onClick, and the promo field's keyboard action goes to onEditorAction.
     */
    @Override
    protected void setViewListener() {

        tvPromoCodeApply.setEnabled(isCurrentLogin());
        etPromoCode.setEnabled(isCurrentLogin());

        btnPlaceOrder.setOnClickListener(this);
        tvPromoCodeApply.setOnClickListener(this);
        etPromoCode.setOnEditorActionListener(this);
        ivDeliveryLocation.setOnClickListener(this);
        tvScheduleDate.setOnClickListener(this);
        tvScheduleTime.setOnClickListener(this);
        iv_slsh.setOnClickListener(this);
        iv_usd.setOnClickListener(this);

        cbSelfDelivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        ivConfirmDetail.setOnClickListener(this);
        tvConfirmDetail.setOnClickListener(this);
        cbAsps.setOnClickListener(this);
        cbScheduleOrder.setOnClickListener(this);
        etCustomerDeliveryAddress.setOnClickListener(this);
    }

    SwitchCompat switchOnOff;
    private LinearLayout llSelfPickupDelivery;
    TextView tvSwitchYes, tvSwitchNo;
    /**
     * Sum of the user-pay amounts from the last invoice; the place-order handler picks a payment
     * path from it.
     */
    private double totalOrderInvoiceAmount;
    AlertDialog dialog;
    Timer timer;
    private double totalDeliveryPrice;
    /**
     * Cart item and specification counts, added to in loadCheckOutData.
     */
    private int totalItemCount = 0;
    private int totalSpecificationCount = 0;

    /**
     * Confirmation dialog for self pickup. Yes keeps pickup and re-requests the invoice as a
     * pickup order; No turns the switch back off and restores the delivery address field.
     */
    private void opendialogselfpickup(boolean isSelfPickOrder) {
        Log.d("adaaaa", "-------------------");

        final Dialog dialog = new Dialog(CheckoutActivity.this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_selfpickup);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final MyFontTextView tvNotifyMessage = dialog.findViewById(R.id.tvNotifyMessage);
        final MyFontButton btnClose = dialog.findViewById(R.id.btnClose);
        final MyFontButton btnYes = dialog.findViewById(R.id.btnYes);

        // Not cancelable, so back or outside taps cannot close it without one of its two buttons
        // running.
        dialog.setCancelable(false);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAG", "----------------------yes");
                cbSelfDelivery.setChecked(true);
                checkIsPickUpDeliveryByUser(true);


                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAG", "----------------------no");
                cbSelfDelivery.setChecked(false);
                // Turning the switch off here also runs the switch listener's off branch, which
                // calls checkIsPickUpDeliveryByUser(false) as well.
                switchOnOff.setChecked(false);
                destination_addresses.setVisibility(View.VISIBLE);
                checkIsPickUpDeliveryByUser(false);
                tvSwitchYes.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                tvSwitchNo.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_app_green));
                destination_addresses.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Locks or unlocks the customer fields. The location picker and address field stay disabled
     * while self delivery is checked, even when isEnable is true; for example, with pickup checked
     * and isEnable true, the name is editable but the location icon is not.
     */
    private void setEnableFiled(boolean isEnable) {
        etCustomerName.setFocusableInTouchMode(isEnable);
        etCustomerCountryCode.setFocusableInTouchMode(isEnable);
        etCustomerMobile.setFocusableInTouchMode(isEnable);
        etDeliveryAddressNote.setFocusableInTouchMode(isEnable);

        etCustomerName.setEnabled(isEnable);
        etCustomerCountryCode.setEnabled(isEnable);
        etCustomerMobile.setEnabled(isEnable);
        etDeliveryAddressNote.setEnabled(isEnable);
        ivDeliveryLocation.setEnabled(isEnable);
        // Overrides the previous line, adding the self-delivery condition to the location icon.
        ivDeliveryLocation.setEnabled(!cbSelfDelivery.isChecked() && isEnable);
        etCustomerDeliveryAddress.setEnabled(!cbSelfDelivery.isChecked() && isEnable);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Picks the payby code for the payment dialog from the invoice total. Non-food and gas
            // orders use the full table; food orders that are not gas only compare with the wallet
            // balance.
            case R.id.btnPlaceOrder:

                if (preferenceHelper.getIsFood()) {

                    if (preferenceHelper.getIsgas()) {
                        // Example: total 1500, murabaha_limit 1000, wallet 2000 gives code 3;
                        // total 2500 with wallet 100 gives code 4. The comparisons are strict, so
                        // a total equal to a limit, or total 500 with murabaha_limit 1000 and
                        // wallet 100, matches no branch and opens the confirmation dialog.
                        if (totalOrderInvoiceAmount < evc_limit && totalOrderInvoiceAmount < murabaha_limit && totalOrderInvoiceAmount < preferenceHelper.getWalletAmount()) {
                            Log.d("Dialog11", "6");
                            openPaymentModeDialog(7);
                        } else if (totalOrderInvoiceAmount < evc_limit && totalOrderInvoiceAmount > murabaha_limit && totalOrderInvoiceAmount < preferenceHelper.getWalletAmount()) {
                            openPaymentModeDialog(3);
                        } else if (totalOrderInvoiceAmount < evc_limit && totalOrderInvoiceAmount > murabaha_limit && totalOrderInvoiceAmount > preferenceHelper.getWalletAmount()) {
                            openPaymentModeDialog(5);
                        } else if (totalOrderInvoiceAmount > evc_limit && totalOrderInvoiceAmount > preferenceHelper.getWalletAmount()) {
                            openPaymentModeDialog(4);
                        } else if (totalOrderInvoiceAmount > evc_limit && totalOrderInvoiceAmount < preferenceHelper.getWalletAmount()) {
                            openPaymentModeDialog(6);
                        } else {
                            openPaymentModeDialogForFaras();
                        }

                    } else {
                        // Food orders that are not gas: code 7 when the wallet covers the total,
                        // otherwise the confirmation dialog.
                        if (totalOrderInvoiceAmount < preferenceHelper.getWalletAmount()) {
                            Log.d("Dialog11", "6");
                            openPaymentModeDialog(7);
                        } else {
                            openPaymentModeDialogForFaras();
                        }
                    }

                } else {
                    Log.d("Dialog11", "1" + preferenceHelper.getWalletAmount());
                    Log.d("Dialog11", "1" + murabaha_limit);

                    // Same table as the gas branch. The Dialog11 logs only mark which branch was
                    // taken.
                    if (totalOrderInvoiceAmount < evc_limit && totalOrderInvoiceAmount < murabaha_limit && totalOrderInvoiceAmount < preferenceHelper.getWalletAmount()) {
                        Log.d("Dialog11", "6");
                        openPaymentModeDialog(7);
                    } else if (totalOrderInvoiceAmount < evc_limit && totalOrderInvoiceAmount > murabaha_limit && totalOrderInvoiceAmount < preferenceHelper.getWalletAmount()) {
                        Log.d("Dialog11", "1");
                        openPaymentModeDialog(3);
                    } else if (totalOrderInvoiceAmount < evc_limit && totalOrderInvoiceAmount > murabaha_limit && totalOrderInvoiceAmount > preferenceHelper.getWalletAmount()) {
                        Log.d("Dialog11", "2");
                        openPaymentModeDialog(5);
                    } else if (totalOrderInvoiceAmount > evc_limit && totalOrderInvoiceAmount > preferenceHelper.getWalletAmount()) {
                        Log.d("Dialog11", "3");
                        openPaymentModeDialog(4);
                    } else if (totalOrderInvoiceAmount > evc_limit && totalOrderInvoiceAmount < preferenceHelper.getWalletAmount()) {
                        Log.d("Dialog11", "4");
                        openPaymentModeDialog(6);
                    } else {
                        Log.d("Dialog11", "5");
                        openPaymentModeDialogForFaras();
                    }

                }
                break;

            // Empty or blank promo text shows a toast; otherwise the trimmed code is sent.
            case R.id.tvPromoCodeApply:
                if (TextUtils.isEmpty(etPromoCode.getText().toString().trim())) {
                    Utils.showToast(getResources().getString(R.string.msg_plz_enter_valid_promo_code), this);
                } else {
                    promoApply(etPromoCode.getText().toString().trim());
                }

                break;

            // Switches to an as-soon-as-possible order and clears any schedule. The store-open
            // check runs only once the server time and booking time zone are known.
            case R.id.cbAsps:
                updateUiForOrderSelect(false);
                if (!TextUtils.isEmpty(serverTime) && !TextUtils.isEmpty(currentBooking.getTimeZone()))
                    updateUIWhenStoreClosed(Utils.checkStoreOpenAndClosed(this, storeTimes, serverTime, currentBooking.getTimeZone(), false, null));

                break;

            // Gives the booking a new schedule in its time zone, then draws the schedule or ASAP
            // layout according to currentBooking.isFutureOrder().
            case R.id.cbScheduleOrder:
                ScheduleHelper scheduleHelper = new ScheduleHelper(CurrentBooking.getInstance().getTimeZone());
                currentBooking.setSchedule(scheduleHelper);
                updateUiForOrderSelect(currentBooking.isFutureOrder());
                break;

            case R.id.tvScheduleDate:
                openDatePicker();
                break;


            case R.id.tvScheduleTime:
                openTimePicker();
                break;

            // Toggles the customer fields. When they are editable, a valid form locks them,
            // relabels the button and sends the delivery details through addUser; when locked, it
            // unlocks them and relabels the button.
            case R.id.tvConfirmDetail:
                if (etCustomerName.isEnabled()) {

                    if (isValidate()) {
                        setEnableFiled(false);
                        tvConfirmDetail.setText(getResources().getString(R.string.text_change_address));
                        addUser();
                    }

                } else {
                    tvConfirmDetail.setText(getResources().getString(R.string.text_save_address));
                    setEnableFiled(true);
                }

                break;
            // Re-requests the invoice with currency code 2 and the non-USD invoice layout, and
            // clears is_usd, which payOrderPaymentByWaafi reads later. Distance and time are sent
            // as 0 here.
            case R.id.iv_slsh:
                iv_slsh.setImageResource(R.drawable.ic_radio_btn_selected);
                iv_usd.setImageResource(R.drawable.ic_radio_btn);
                getDeliveryInvoice(0, 0, arrayList, false, 2);
                is_usd = false;

                break;
            // Same as the other currency option, but with code 1, the USD layout, and is_usd set.
            case R.id.iv_usd:

                getDeliveryInvoice(0, 0, arrayList, true, 1);
                iv_usd.setImageResource(R.drawable.ic_radio_btn_selected);
                iv_slsh.setImageResource(R.drawable.ic_radio_btn);
                is_usd = true;
                break;
        }
    }


    /**
     * Fills the customer fields from preferences, adds the cart's amounts onto the running totals,
     * and then requests the invoice through checkIsPickUpDeliveryByUser.
     */
    private void loadCheckOutData() {

        if (isCurrentLogin()) {
            etCustomerName.setText(preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
            etCustomerMobile.setText(preferenceHelper.getContact());
            btnPlaceOrder.setText(getResources().getString(R.string.text_pay_now));
        } else {
            btnPlaceOrder.setText(getResources().getString(R.string.text_login));
        }
        // The country code and the delivery address are filled whether or not the user is logged
        // in.
        etCustomerCountryCode.setText(preferenceHelper.getCountryPhoneCode());
        etCustomerDeliveryAddress.setText(AddressUtils.getInstance().getTrimedPickupAddress());

        for (CartProducts cartProducts : currentBooking.getCartProductWithSelectedSpecificationList()) {
            for (CartProductItems item : cartProducts.getItems()) {
                // Example: an item priced 5 with specification price 1 and quantity 3 adds 15 to
                // the item total, 3 to the specification total and 3 to totalItemCount.
                totalItemPriceWithQuantity += item.getItemPrice() * item.getQuantity();
                totalSpecificationPriceWithQuantity += item.getTotalSpecificationPrice() * item.getQuantity();
                totalItemCount += item.getQuantity();
                for (Specifications specifications : item.getSpecifications()) {
                    // Counts the entries in each specification list once per item, whatever the
                    // item's quantity.
                    totalSpecificationCount += specifications.getList().size();
                }
            }
        }
        Log.d("aaaaaaaaaaaa1231321-", "1112--v");
        checkIsPickUpDeliveryByUser(cbSelfDelivery.isChecked());
    }


    /**
     * Sets the form for pickup or delivery and then requests the invoice. Pickup clears and hides
     * the address note.
     */
    private void checkIsPickUpDeliveryByUser(boolean isPickUpOrder) {

        Log.d("CART_REquest--", "33");

        if (isPickUpOrder)
            etDeliveryAddressNote.getText().clear();

        etDeliveryAddressNote.setVisibility(isPickUpOrder ? View.GONE : View.VISIBLE);
        // The location picker is usable only for delivery and only while the customer fields are
        // unlocked.
        ivDeliveryLocation.setEnabled(!isPickUpOrder && etCustomerName.isEnabled());

        Log.d("CART_REquest--", "11");
        // A delivery order with pickup addresses goes through the distance step first; a pickup
        // order, or one with no pickup addresses, asks for the invoice with zero distance and
        // time.
        if (!currentBooking.getNewpickupAddresses().isEmpty() && !isPickUpOrder) {
            Log.d("CART_REquest--", "22");
            getDistanceMatrix();
        } else {
            Log.d("CART_REquest--", "44");
            getDeliveryInvoice(0, 0, arrayList, false, 2);
        }
    }


    /**
     * For each pickup address, computes the great-circle distance from the delivery point and an
     * estimated travel time at 25 km/h. It records them through CalculateDistance and then
     * requests the invoice.
     */
    private void getDistanceMatrix() {
        Log.d("CART_REquest--", "vv");
        Log.d("CART_REquest--", "vv" + new Gson().toJson(currentBooking.getNewpickupAddresses()));
        double betnDistance = 0;
        double duration = 0;
        for (BrafoLocation pickup : currentBooking.getNewpickupAddresses()) {
            try {
                {
                    // Haversine distance between the delivery pickup point and this store
                    double lat1 = AddressUtils.getInstance().getPickupLatLng().latitude;
                    double lon1 = AddressUtils.getInstance().getPickupLatLng().longitude;
                    double lat2 = pickup.getLat();
                    double lon2 = pickup.getLng();
                    // Within this block, R is this int, not the resource class, so resource ids
                    // cannot be written as R.id here.
                    final int R = 6371; // Radius of the earth
                    Double latDistance = Math.toRadians(lat1 - lat2);
                    Double lonDistance = Math.toRadians(lon1 - lon2);
                    // Haversine formula. Example: two points 0.1 degree of latitude apart on the
                    // same longitude give c of about 0.001745 radians, about 11.12 km.
                    Double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2) + Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lat1)) * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
                    Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
                    double distance = R * c * 1000; // convert to meters

                    // Converted back to km through float, so a few digits of precision are lost.
                    betnDistance = (float) distance / 1000f;

                    String unit = "km";
                    double speed = 25; // Average Speed km/h
                    // Hours at 25 km/h; 11.12 km gives about 0.445 h, which is stored below as
                    // about 26.7 minutes.
                    duration = betnDistance / speed;
                    try {
                        // arrayList is re-created on each pass, so after the loop it holds only
                        // the last pickup's entry. The request below also uses the last pickup's
                        // distance and time.
                        arrayList = new ArrayList<>();
                        Distances shipmentLocation = new Distances();
                        shipmentLocation.setDurationText(unit);
                        // The entry carries the km distance in its duration field with unit text
                        // "km", and the minutes in its value field with text "min".
                        shipmentLocation.setDuration(betnDistance);
                        shipmentLocation.setValue(duration * 60);
                        shipmentLocation.setText("min");
                        CalculateDistance(duration * 60, betnDistance, shipmentLocation);

                        Log.d("CART_REquest--", "vv");


                    } catch (Exception e) {
                        AppLog.Log("catch", "" + e);

                    }
                }
            } catch (Exception ex) {
                AppLog.Log("catch", "" + ex);
            }

        }


        // No request is made when arrayList is still null, or when an exception emptied the last
        // pass before its entry was added.
        if (arrayList != null) {
            if (arrayList.size() > 0) {
                Log.d("CART_REquest--", "vv---");
                getDeliveryInvoice(duration * 60, betnDistance, arrayList, false, 2);
            }
        }

    }

    /**
     * Adds one pickup's distance and minutes to the running totals. totalTimeSecond is an int, so
     * compound assignment drops the fraction: adding 26.7 adds 26.
     */
    private void CalculateDistance(double duration, double distance, Distances shipmentLocation) {
        totalDistance += distance;
        totalTimeSecond += duration;
        arrayList.add(shipmentLocation);
    }

    /**
     * Sends the cart, pickup flag, distance, time and currency code to the server and redraws the
     * checkout from the invoice it returns. The pickup flag is also stored on the booking so later
     * steps read the same value.
     */
    private void getDeliveryInvoice(double duration, double distance, ArrayList<Distances> arrayList, Boolean isUSD, int currency) {


        JSONObject jsonObject = new JSONObject();
        try {
            currentBooking.setUserPickUpOrder(cbSelfDelivery.isChecked());
            jsonObject.put("is_user_pick_up_order", cbSelfDelivery.isChecked());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("order_type", 7);
            jsonObject.put("total_distance", distance);
            jsonObject.put("total_time", duration);
            jsonObject.put("cart_id", currentBooking.getCartId());
            // Only the first Distances entry is sent, and none when arrayList is null or empty.
            jsonObject.put("distances", arrayList != null && !arrayList.isEmpty() ? arrayList.get(0) : null);
            jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            // The currency argument is sent as payment_mode: 2 from the delivery and pickup paths
            // and the slsh option, 1 from the USD option.
            jsonObject.put("payment_mode", currency);
            Log.d("aaaaaaaaaaaa12313211--", new Gson().toJson(jsonObject));
        } catch (JSONException e) {
            AppLog.handleThrowable("CHECKOUT_ACTIVITY", e);
        }

        Utils.showCustomProgressDialog(this, false);
        ApiClient.getClient().create(ApiInterface.class).getDeliveryInvoice(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                AppLog.Log("CART_RESPONSEError", new Gson().toJson(response.body()));
                Log.d("aaaaaaaaaaaa1231321", new Gson().toJson(response.body()));
                if (parseContent.isSuccessful(response)) {

                    Log.d("change_currencyzz--", "--" + preferenceHelper.getcity_exchange_rate());
                    Log.d("change_currencyzz", "--" + preferenceHelper.getcity_currency());
                    try {
                        Utils.hideCustomProgressDialog();

                        // Success enables and colours the place-order button, replaces the payment
                        // options and murabaha_limit, and hides the referral phone row unless the
                        // response allows referral.
                        if (response.body().isSuccess()) {
                            btnPlaceOrder.setBackground(getResources().getDrawable(R.drawable.round_green));
                            btnPlaceOrder.setTextColor(getResources().getColor(R.color.whiteColor));
                            btnPlaceOrder.setEnabled(true);
                            paymentOptions.clear();
                            paymentOptions.addAll(response.body().getPayments());
                            murabaha_limit = response.body().getMurabaha_limit();

                            if (!response.body().isIs_order_refer()) {
                                lay_order_referphone.setVisibility(View.GONE);
                            }

                            List<Vehicle> vehicles = response.body().getVehicleList();
                            if (vehicles != null && !vehicles.isEmpty()) {
                                deliveryPriceStrings = getResources().getString(R.string.msg_delivery_price_confrim, vehicles.get(0).getVehicleName());
                            } else {
                                deliveryPriceStrings = "";
                            }
                            // The invoice list and totals are filled before the store checks
                            // below, so a later exception in this handler still leaves them
                            // current.
                            setInvoiceData(response, isUSD);

                            storeTimes.clear();
                            for (Store store : response.body().getStore()) {
                                storeTimes.addAll(store.getStoreTime());
                            }

                            serverTime = response.body().getServerTime();
                            // Each payment entry overwrites the visibility, so the last entry
                            // decides whether the free-shipping mark shows.
                            for (OrderPayment orderPayment : response.body().getOrderPayment()) {
                                if (orderPayment.isStorePayDeliveryFees()) {
                                    ivFreeShipping.setVisibility(View.VISIBLE);
                                } else {
                                    ivFreeShipping.setVisibility(View.GONE);
                                }
                            }

                            // These get(0) calls throw on an empty store list, and the catch below
                            // then ends the handling with only the progress dialog hidden.
                            Log.d("8888888888888888", new Gson().toJson(response.body().getStore().get(0)));
                            Log.d("8888888888888888", response.body().getStore().get(0).getSelf_pickup() + "");
                            Log.d("8888888888888888", response.body().getStore().get(0).getName());


                            // The pickup row shows only when every store allows self pickup. For
                            // stores with values 1 and 0 it is hidden.
                            boolean selfPickupOrder1 = true;

                            for (Store isselfpickup : response.body().getStore()) {
                                if (isselfpickup.getSelf_pickup() == 0) {
                                    selfPickupOrder1 = false;
                                }
                            }

                            if (selfPickupOrder1 == true) {
                                llselfpickup.setVisibility(View.VISIBLE);
                            } else {
                                llselfpickup.setVisibility(View.GONE);
                            }


                            // A store that takes scheduled orders keeps the current mode and
                            // checks its hours at the scheduled time when one is set. Otherwise
                            // the order is forced to ASAP, the schedule is cleared, the schedule
                            // row is hidden and the hours are checked for now.
                            if (response.body().getStore().get(0).isTakingScheduleOrder()) {
                                updateUiForOrderSelect(currentBooking.isFutureOrder());
                                updateUIWhenStoreClosed(Utils.checkStoreOpenAndClosed(CheckoutActivity.this, storeTimes, serverTime, currentBooking.getTimeZone(), currentBooking.isFutureOrder(), currentBooking.isFutureOrder() ? currentBooking.getSchedule().getScheduleCalendar() : null));
                            } else {
                                updateUiForOrderSelect(false);
                                currentBooking.setSchedule(null);
                                llScheduleOrder.setVisibility(View.GONE);
                                updateUIWhenStoreClosed(Utils.checkStoreOpenAndClosed(CheckoutActivity.this, storeTimes, serverTime, currentBooking.getTimeZone(), false, null));
                            }

                            // Radius check for delivery orders from stores that do not deliver
                            // anywhere. Location index 0 is latitude and 1 is longitude, and the
                            // unit follows the first payment entry's mile flag; for example,
                            // radius 5 against a distance of 7.3 opens the alert.
                            if (!response.body().getStore().get(0).isProvideDeliveryAnywhere() && !cbSelfDelivery.isChecked()) {
                                double distance = response.body().getStore().get(0).getDeliveryRadius();

                                double lat = Double.valueOf(response.body().getStore().get(0).getLocation().get(0));
                                double lng = Double.valueOf(response.body().getStore().get(0).getLocation().get(1));

                                if (distance < Utils.getDistance(new LatLng(lat, lng), currentBooking.getDeliveryLatLng(), response.body().getOrderPayment().get(0).isDistanceUnitMile())) {
                                    String message = getResources().getString(R.string.msg_delivery_within_radius, String.valueOf(response.body().getStore().get(0).getDeliveryRadius()));
                                    String title = getResources().getString(R.string.text_attention);
                                    String btnLeft = getResources().getString(R.string.text_change_address);
                                    String btnRight = getResources().getString(R.string.text_i_ll_pickup);

                                    CustomDialogAlert alert = new CustomDialogAlert(CheckoutActivity.this, title, message, btnLeft, btnRight, false) {
                                        @Override
                                        public void onClickLeftButton() {
                                            // Left button unlocks the customer fields so the
                                            // address can be changed; right button switches the
                                            // order to pickup.
                                            dismiss();
                                            setEnableFiled(true);
                                            ivConfirmDetail.setImageDrawable(AppCompatResources.getDrawable(CheckoutActivity.this, R.drawable.ic_check_black_24dp));
                                        }

                                        @Override
                                        public void onClickRightButton() {
                                            dismiss();
                                            cbSelfDelivery.setChecked(true);
                                        }
                                    };
                                    alert.show();
                                    // The pickup button is hidden when the first store does not
                                    // provide pickup delivery, leaving only the change-address
                                    // choice.
                                    alert.btnDialogEditTextRight.setVisibility(response.body().getStore().get(0).isProvidePickupDelivery() ? View.VISIBLE : View.GONE);

                                }
                            }

                        } else {
                            // Any failure hides place order. Error code 557 shows the minimum
                            // order price with the cart currency, and its button goes back; other
                            // codes show the error toast.
                            btnPlaceOrder.setVisibility(View.GONE);
                            if (557 == response.body().getErrorCode()) {

                                String str = getResources().getString(R.string.msg_minimum_order_amount) + " " + currentBooking.getCartCurrency() + response.body().getMinOrderPrice();
                                String tvTitle = getResources().getString(R.string.text_alert);
                                String btnLeftText = getResources().getString(R.string.text_ok);
                                new CustomDialogAlert(CheckoutActivity.this, tvTitle, str, "", btnLeftText, false) {
                                    @Override
                                    public void onClickLeftButton() {

                                    }

                                    @Override
                                    public void onClickRightButton() {
                                        dismiss();
                                        CheckoutActivity.this.onBackPressed();
                                    }
                                }.show();
                            } else {
                                Utils.showErrorToast(response.body().getErrorCode(), CheckoutActivity.this);
                                Toast.makeText(CheckoutActivity.this, "InValiDtoken", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        Utils.hideCustomProgressDialog();
                    }
                }


            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                AppLog.handleThrowable("CHECKOUT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });

    }


    /**
     * Closed store: hides place order and shows the reopening text from the result. Open store:
     * shows the button and hides the text.
     */
    private void updateUIWhenStoreClosed(StoreClosedResult storeClosedResult) {
        if (storeClosedResult.isStoreClosed()) {
            btnPlaceOrder.setVisibility(View.GONE);
            tvReopenAt.setVisibility(View.VISIBLE);
            tvReopenAt.setText(storeClosedResult.getReOpenAt());
        } else {
            btnPlaceOrder.setVisibility(View.VISIBLE);
            tvReopenAt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back handling, so the closing activity slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Shows the invoice rows for the city currency and recomputes the totals from zero. Example:
     * two payment entries with user-pay amounts 10 and 4.5 give totalOrderInvoiceAmount 14.5.
     */
    private void setInvoiceData(Response<InvoiceResponse> response, Boolean isUsd) {
        ArrayList<OrderPayment> orderPayments = response.body().getOrderPayment();
        currentBooking.getCartCurrency();
        rcvInvoice.setLayoutManager(new LinearLayoutManager(this));
        rcvInvoice.setNestedScrollingEnabled(false);
        Log.d("orderPayment122", new Gson().toJson(orderPayments));
        InvoiceAdapter orderInvoiceAdapter = new InvoiceAdapter(parseContent.parseInvoice(orderPayments, preferenceHelper.getcity_currency(), true, isUsd));
        rcvInvoice.setAdapter(orderInvoiceAdapter);
        totalOrderInvoiceAmount = 0;
        total = 0;
        totalDeliveryPrice = 0;
        for (OrderPayment orderPayment : orderPayments) {
            totalOrderInvoiceAmount += orderPayment.getUserPayPayment();
            total += orderPayment.getTotal();
            totalDeliveryPrice += orderPayment.getTotalDeliveryPrice();
        }

    }

    private double total;

    /**
     * Sends the promo code for the booking's order payment id and, on success, redraws the invoice
     * and its totals from the response. Payment options and limits are left as they were.
     */
    private void promoApply(String promoCodeName) {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            // This request uses getUserId, where the other requests in this class send
            // getMartUserId.
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("order_payment_id", currentBooking.getOrderPaymentId());
            jsonObject.put("promo_code_name", promoCodeName);
        } catch (JSONException e) {
            AppLog.handleThrowable("CHECKOUT_ACTIVITY", e);
        }

        ApiClient.getClient().create(ApiInterface.class).applyPromoCode(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        AppLog.Log("CHECKOUT_INVOICE_PROMO", ApiClient.JSONResponse(response.body()));
                        // The promo invoice is drawn with the non-USD layout whichever currency
                        // option is selected.
                        setInvoiceData(response, false);

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), CheckoutActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                AppLog.handleThrowable("CHECKOUT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * The keyboard's Done action on the promo field works like the apply button. Returning true
     * consumes it; any other action returns false so the default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (textView.getId()) {
            case R.id.etPromoCode:
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(etPromoCode.getText().toString().trim())) {
                        Utils.showToast(getResources().getString(R.string.msg_plz_enter_valid_promo_code), this);
                    } else {
                        promoApply(etPromoCode.getText().toString().trim());
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void goToCheckoutDeliveryLocationActivity() {
        Intent intent = new Intent(this, CheckoutDeliveryLocationActivity.class);
        // Request code 2 is the one onActivityResult handles for the chosen delivery location.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for code 2 is used. The address is copied, and the fields
        // locked, only when the form is valid and the booking holds destination addresses.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:

                    if (isValidate() && !currentBooking.getDestinationAddresses().isEmpty()) {
                        etCustomerDeliveryAddress.setText(currentBooking.getDeliveryAddress());
                        setEnableFiled(false);
                    }

                    break;


            }
        }
    }


    /**
     * Sends the OTP check. On success, both the email and phone verified flags are stored from the
     * response's success value, along with the email field.
     */
    private void setOTPVerification(JSONObject jsonObject) {
        Utils.showCustomProgressDialog(this, false);
        ApiClient.getClient().create(ApiInterface.class).setOtpVerification(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        preferenceHelper.putIsEmailVerified(response.body().isSuccess());
                        preferenceHelper.putIsPhoneNumberVerified(response.body().isSuccess());
                        preferenceHelper.putEmail(email);

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), CheckoutActivity.this);
                    }
                }

            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLog.handleThrowable(CheckoutActivity.class.getName(), t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Schedule mode ticks the schedule box, shows the date row, and shows the stored date and time
     * or prompt text; it expects currentBooking.getSchedule() to be non-null. ASAP mode ticks the
     * ASAP box, hides the row and clears the schedule.
     */
    private void updateUiForOrderSelect(boolean isOrderSchedule) {
        if (isOrderSchedule) {
            cbScheduleOrder.setChecked(true);
            llScheduleDate.setVisibility(View.VISIBLE);
            cbAsps.setChecked(false);
            if (!TextUtils.isEmpty(currentBooking.getSchedule().getScheduleDate())) {
                tvScheduleDate.setText(currentBooking.getSchedule().getScheduleDate());
            } else {
                tvScheduleDate.setText(getResources().getString(R.string.text_schedule_a_date));

            }
            if (!TextUtils.isEmpty(currentBooking.getSchedule().getScheduleTime())) {
                tvScheduleTime.setText(currentBooking.getSchedule().getScheduleTime());
            } else {
                tvScheduleTime.setText(getResources().getString(R.string.text_set_time));

            }
        } else {
            cbAsps.setChecked(true);
            cbScheduleOrder.setChecked(false);
            llScheduleDate.setVisibility(View.GONE);
            currentBooking.setSchedule(null);
        }
    }

    /**
     * Sends the delivery address and current location to the cart for this user and cart token.
     * The progress dialog is hidden whether the call succeeds, fails or returns an unsuccessful
     * body.
     */
    private void addUser() {

        Utils.showCustomProgressDialog(this, false);
        UserUpdate userUpdate = new UserUpdate();
        Destination destination = new Destination();
        destination.setAddress(CurrentBooking.getInstance().getDeliveryAddress());
        BrafoLocation brafoLocation = new BrafoLocation();
        // Without a current location the location object is sent with its coordinates unset.
        if (CurrentBooking.getInstance().getCurrentLatLng() != null) {
            brafoLocation.setLat(CurrentBooking.getInstance().getCurrentLatLng().latitude);
            brafoLocation.setLng(CurrentBooking.getInstance().getCurrentLatLng().longitude);
        }
        destination.setLocation(brafoLocation);
        userUpdate.setDestination(destination);
        userUpdate.setCart_unique_token(preferenceHelper.getAndroidId());
        userUpdate.setUser_id(preferenceHelper.getMartUserId());
        Call<UserResponse> call = ApiClient.getClient().create(ApiInterface.class).update_user_info_in_cart(ApiClient.makeGSONRequestBody(userUpdate));
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Utils.hideCustomProgressDialog();
                }
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
            }
        });
    }


    /**
     * Opens the picker only for scheduled orders. The chosen date is shown and the store hours are
     * checked again against the scheduled calendar, which can hide place order.
     */
    private void openDatePicker() {
        if (currentBooking.isFutureOrder()) {
            currentBooking.getSchedule().openDatePicker(this, new ScheduleHelper.DateListener() {
                @Override
                public void onDateSet(Calendar calendar) {
                    tvScheduleDate.setText(currentBooking.getSchedule().getScheduleDate());
                    updateUIWhenStoreClosed(Utils.checkStoreOpenAndClosed(CheckoutActivity.this, storeTimes, serverTime, currentBooking.getTimeZone(), currentBooking.isFutureOrder(), currentBooking.getSchedule().getScheduleCalendar()));
                }
            });
        }
    }

    /**
     * Same as the date picker, but for the scheduled time.
     */
    private void openTimePicker() {
        if (currentBooking.isFutureOrder()) {
            currentBooking.getSchedule().openTimePicker(this, new ScheduleHelper.TimeListener() {
                @Override
                public void onTimeSet(Calendar calendar) {
                    tvScheduleTime.setText(currentBooking.getSchedule().getScheduleTime());
                    updateUIWhenStoreClosed(Utils.checkStoreOpenAndClosed(CheckoutActivity.this, storeTimes, serverTime, currentBooking.getTimeZone(), currentBooking.isFutureOrder(), currentBooking.getSchedule().getScheduleCalendar()));
                }
            });
        }
    }

    /**
     * Places the order for the current cart, with the bank PIN and advance from the bank dialogs
     * ("" and "0" when none were entered). On success it resets the cart state and opens the
     * installment or thank-you screen according to payby.
     */
    private void createOrder(boolean isPaymentPaid, int payby) {
        Log.d("aaaaaa123", "7777777777777777777777777" + payby);
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("cart_id", currentBooking.getCartId());
            jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
            jsonObject.put("delivery_user_name", preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
            jsonObject.put("delivery_user_phone", preferenceHelper.getContact());
            jsonObject.put("is_user_pick_up_order", cbSelfDelivery.isChecked());
            jsonObject.put("order_start_at", 0);
            jsonObject.put("bank_pin", bank_pin);
            jsonObject.put("Advance", advance);
        } catch (JSONException e) {
            AppLog.handleException(PaymentActivity.class.getName(), e);
        }

        ApiClient.getClient().create(ApiInterface.class).createOrder(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        Utils.showMessageToast(response.body().getMessage(), CheckoutActivity.this);
                        Log.d("***************", "" + response.body());
                        // The payby argument here shadows the field, so the caller's value decides
                        // the screen.
                        if (payby == 4) {
                            goToSchechuleAcitivity();
                        }
                        // A new random cart token replaces the old one, so the next cart is not
                        // tied to the order just placed.
                        preferenceHelper.putAndroidId(Utils.generateRandomString());
                        preferenceHelper.putIsFood(false);

                        currentBooking.clearCart();
                        currentBooking.setSchedule(null);
                        get_user_id();
                        // payby 4 has already gone to the installment screen above, and every
                        // other mode goes to the thank-you screen.
                        if (payby != 4) {
                            goToThankYouActivity();
                        }
                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), CheckoutActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Opens the installment screen with the order's identifiers and clears the task;
     * finishAffinity also closes every activity below this one in the task.
     */
    private void goToSchechuleAcitivity() {

        Intent intent = new Intent(this, MuraabahaInstallment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // These extras are read before createOrder replaces the stored android id and clears
        // the cart, so they belong to the order just placed.
        intent.putExtra("cart_unique_token", preferenceHelper.getAndroidId());
        intent.putExtra("cart_id", currentBooking.getCartId());
        intent.putExtra("phone", preferenceHelper.getContact());
        intent.putExtra("country_code", preferenceHelper.getCountryPhoneCode());
        intent.putExtra("server_token", preferenceHelper.getSessionToken());
        intent.putExtra("user_id", preferenceHelper.getMartUserId());
        intent.putExtra("order_payment_id", currentBooking.getOrderPaymentIdNew());
        intent.putExtra("country_id", currentBooking.getBookCountryId());
        intent.putExtra("user_id", preferenceHelper.getMartUserId());

        startActivity(intent);
        finishAffinity();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private CustomAddPaymentDialogMart customAddPaymentDialog;

    /**
     * Shows the payment choice dialog for the given payby code unless one is already open. The
     * selected code is stored in the payby field before any request is built.
     */
    private void openPaymentModeDialog(int payby) {
        Log.d("traceeeeeeeeee", "" + new Gson().toJson(paymentOptions));
        if (customAddPaymentDialog != null && customAddPaymentDialog.isShowing())
            return;
        customAddPaymentDialog = new CustomAddPaymentDialogMart(this, payby, paymentOptions) {
            private String message = "";

            @Override
            public void onSelect(int payby) {
                CheckoutActivity.this.payby = payby;
                // Cleared for every choice; only the wallet choice sets it again.
                preferenceHelper.putIs_paid_from_wallet(false);
                switch (payby) {
                    // Choice 1 stores payby 1, but updateCardUi(0) then sets payby to 0, so the
                    // request's type is 0.
                    case 1:
                        updateCardUi(0);
                        payOrderPaymentByWaafi();
                        break;
                    // Choice 2 keeps payby 2, which is sent as type 2.
                    case 2:
                        updateCardUi(payby);
                        payOrderPaymentByWaafi();
                        break;
                    // Choice 3 sets payby to 1 and pays in cash through payOrderPayment.
                    case 3:
                        updateCardUi(1);
                        payOrderPayment();
                        break;
                    // Choice 4 asks for confirmation and then for a bank account. A stored account
                    // number other than 0 is first copied into bank_account_number.
                    case 4:
                        if (preferenceHelper.getAccount_number() == 0) {
                            openPaymentModeDialogForFarasEmuraabah();

                        } else {
                            bank_account_number = String.valueOf(preferenceHelper.getAccount_number());
                            openPaymentModeDialogForFarasEmuraabah();
                        }
                        break;
                    case 5:
                        Log.d("traceeeeeeeeee", "Wallet");
                        // The wallet is used only when its balance is strictly above the invoice
                        // total. Otherwise nothing is sent and the dialog simply closes.
                        if (preferenceHelper.getWalletAmount() > totalOrderInvoiceAmount) {

                            Log.d("traceeeeeeeeee", "Wallet true");
                            // The flag is kept in preferences so payOrderPaymentByWaafi can send
                            // it as is_paid_from_wallet. Every other payment choice clears it
                            // first, so later non-wallet payments do not send it.
                            preferenceHelper.putIs_paid_from_wallet(true);
                            payOrderPaymentByWaafi();
                        } else {
                            preferenceHelper.putIs_paid_from_wallet(false);
                            Log.d("traceeeeeeeeee", "Wallet false");
                        }

                        break;
                }
                // The choice dialog closes after every selection, including codes not handled
                // above.
                closePaymentModeDialog();
            }
        };
        customAddPaymentDialog.show();
    }

    private CustomDialogBigLabel customDialogBigLabel;

    private String messgeBody;

    /**
     * Confirmation before a payOrderPaymentByWaafi request. Any payby other than 4 is reset to 0
     * here, so that request sends type 0.
     */
    private void openPaymentModeDialogForFaras() {
        if (payby == 4) {
            messgeBody = getResources().getString(R.string.text_emuraabaha);
        } else {
            payby = 0;

            messgeBody = getResources().getString(R.string.msg_are_you_sure_payment);
        }

        if (customDialogBigLabel != null && customDialogBigLabel.isShowing())
            return;

        customDialogBigLabel = new CustomDialogBigLabel(this, getResources().getString(R.string.text_verify_payment), messgeBody, getResources().getString(R.string.text_yes), getResources().getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                // Clears the bank dialog references and the wallet flag before paying, so this
                // payment is not sent as a wallet payment.
                customDialogBigLabel.dismiss();
                customDialogInputLabel = null;
                customDialogCheckBank = null;
                preferenceHelper.putIs_paid_from_wallet(false);
                payOrderPaymentByWaafi();
            }

            @Override
            public void negativeButton() {
                customDialogBigLabel.dismiss();
            }
        };
        if (!(customDialogBigLabel.isShowing()))
            customDialogBigLabel.show();
    }

    /**
     * Confirmation for the bank payment path. It is reached from choice 4, so payby is 4 and the
     * installment message is shown; Yes opens the bank account dialog.
     */
    private void openPaymentModeDialogForFarasEmuraabah() {
        if (payby == 4) {
            messgeBody = getResources().getString(R.string.text_emuraabaha);

        } else {
            payby = 0;

            messgeBody = getResources().getString(R.string.msg_are_you_sure_payment);
        }
        if (customDialogBigLabel != null && customDialogBigLabel.isShowing())
            return;
        customDialogBigLabel = new CustomDialogBigLabel(this, getResources().getString(R.string.text_verify_payment), messgeBody, getResources().getString(R.string.text_yes), getResources().getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                customDialogBigLabel.dismiss();
                customDialogInputLabel = null;
                customDialogCheckBank = null;
                openCustomDialogCheckBank();
            }

            @Override
            public void negativeButton() {
                customDialogBigLabel.dismiss();
            }
        };
        if (!(customDialogBigLabel.isShowing()))
            customDialogBigLabel.show();
    }

    /**
     * Nulling the reference lets the next openPaymentModeDialog build a new dialog instead of
     * returning early.
     */
    private void closePaymentModeDialog() {
        if (customAddPaymentDialog != null && customAddPaymentDialog.isShowing()) {
            customAddPaymentDialog.dismiss();
            customAddPaymentDialog = null;
        }
    }

    /**
     * Sets the stored payment type, the payby field and the label for codes 0, 1 and 2. Other
     * codes only change the button text.
     */
    private void updateCardUi(int payby) {
        if (payby == 0) {
            preferenceHelper.putSelectedPaymentType(0);
            this.payby = 0;
            payment_type = getResources().getString(R.string.text_payment_with_merchant);
        } else {
            try {
                if (payby == 1) {
                    btnPlaceOrder.setText(getResources().getString(R.string.text_pay_now));
                    preferenceHelper.putSelectedPaymentType(1);
                    this.payby = 1;
                    payment_type = getResources().getString(R.string.text_payment_with_cash);
                } else if (payby == 2) {
                    btnPlaceOrder.setText(getResources().getString(R.string.text_pay_now));
                    preferenceHelper.putSelectedPaymentType(2);
                    this.payby = 2;
                    payment_type = getResources().getString(R.string.text_payment_with_Acc);
                } else {
                    btnPlaceOrder.setText(getResources().getString(R.string.text_pay_now));
                }

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Cash payment request with payment_id 0. When paid, food orders reset the cart and go
     * straight to the thank-you screen; other orders go on to createOrder with the current payby.
     */
    private void payOrderPayment() {
        Log.d("aaaaaaaaaaaaaaaaa", "aaaaaaaaaaaaaaaaaaaawwwewewewewe");
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
            jsonObject.put("cart_id", currentBooking.getCartId());
            jsonObject.put("phone", preferenceHelper.getContact());
            jsonObject.put("country_code", preferenceHelper.getCountryPhoneCode());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("is_payment_mode_waafi", "false");
            jsonObject.put("is_payment_mode_cash", true);
            jsonObject.put("is_brafo_payment_mode", false);
            jsonObject.put("payment_id", 0);

            jsonObject.put("order_payment_id", currentBooking.getOrderPaymentIdNew());
            jsonObject.put("country_id", currentBooking.getBookCountryId());
            jsonObject.put("order_type", 7);

            // The referral phone and destination address text are sent as typed, even when their
            // fields are hidden.
            jsonObject.put("referral_phone", tvorder_referphone.getText().toString());
            jsonObject.put("destination_addresses", destination_addresses.getText().toString());

            jsonObject.put("user_description", "");

        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
        }

        ApiClient.getClient().create(ApiInterface.class).payOrderPayment(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        if (response.body().isPaymentPaid()) {
                            Utils.showMessageToast(response.body().getMessage(), CheckoutActivity.this);

                            if (preferenceHelper.getIsFood()) {
                                preferenceHelper.putAndroidId(Utils.generateRandomString());
                                preferenceHelper.putIsFood(false);
                                currentBooking.clearCart();
                                currentBooking.setSchedule(null);
                                goToThankYouActivity();

                            } else {
                                createOrder(true, payby);
                            }
                        } else {
                            Utils.showToast(getResources().getString(R.string.msg_payment_flied), CheckoutActivity.this);
                        }

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), CheckoutActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Sends the payment for the current payby as type. The confirmation message is shown before
     * the request, and hidden again when bank details are attached.
     */
    private void payOrderPaymentByWaafi() {
        tvPaymentMessage.setVisibility(View.VISIBLE);
        tvPaymentMessage.setText(getResources().getString(R.string.text_check_your_phone_for_confirmation));
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
            jsonObject.put("cart_id", currentBooking.getCartId());
            jsonObject.put("phone", preferenceHelper.getContact());
            jsonObject.put("country_code", preferenceHelper.getCountryPhoneCode());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("is_payment_mode_cash", false);
            jsonObject.put("is_brafo_payment_mode", true);
            jsonObject.put("payment_id", 1);
            jsonObject.put("order_payment_id", currentBooking.getOrderPaymentIdNew());
            jsonObject.put("country_id", currentBooking.getBookCountryId());
            jsonObject.put("order_type", 7);

            jsonObject.put("referral_phone", tvorder_referphone.getText().toString());
            jsonObject.put("destination_addresses", destination_addresses.getText().toString());

            // Read from preferences, where the payment dialog set it just before this call.
            jsonObject.put("is_paid_from_wallet", preferenceHelper.getIs_paid_from_wallet());
            jsonObject.put("user_description", "");
            jsonObject.put("type", payby);
            // state_code 21 is added only when the USD currency option was the last one chosen.
            if (is_usd)
                jsonObject.put("state_code", 21);
            // Bank account, PIN and advance are attached only for payby 4 with an account number
            // set.
            if (!bank_account_number.isEmpty() && payby == 4) {
                tvPaymentMessage.setVisibility(View.GONE);
                jsonObject.put("bank_account", bank_account_number);
                jsonObject.put("bank_pin", bank_pin);
                jsonObject.put("Advance", advance);
            }

        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
        }

        ApiClient.getClient().create(ApiInterface.class).pay_order_payment_waafi(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessWaafiResponse>() {
            @Override
            public void onResponse(Call<IsSuccessWaafiResponse> call, Response<IsSuccessWaafiResponse> response) {
                Log.d("aaaaaaaasadasd", new Gson().toJson(response.body()));
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    // A paid result places the order. Otherwise payby 4 shows the server's message
                    // in a dialog, and other codes show the failure text under the button.
                    if (response.body().isSuccess() && response.body().isPaymentPaid()) {
                        createOrder(false, payby);
                    } else if (payby == 4) {
                        if (response.body().getMessage() != null) {
                            Message_Dialog(response.body().getMessage().toString());
                        }
                    } else {
                        tvPaymentMessage.setText(getResources().getString(R.string.text_invalid_faras_pay_msg));
                    }
                }

            }

            @Override
            public void onFailure(Call<IsSuccessWaafiResponse> call, Throwable t) {
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }


    /**
     * Clears the task so back does not return to checkout, then closes this screen.
     */
    private void goToThankYouActivity() {
        Intent intent = new Intent(this, ThankYouActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Non-cancelable success dialog whose Next button goes to the thank-you screen.
     */
    private void showPaymentSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.payment_success_layout, viewGroup, false);
        builder.setView(dialogView);
        builder.setCancelable(false);
        MyFontTextView tvSuccessMessage = dialogView.findViewById(R.id.tvSuccessMsg);
        MyFontButton btnNext = dialogView.findViewById(R.id.btnNext);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                goToThankYouActivity();
            }
        });
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        if (isConnected) {
            closedCustomDialogGps();

        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsConnected) {

        if (isGpsConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }


    private CustomDialogCheck_bank customDialogCheckBank;
    private CustomDialogInputLabel customDialogInputLabel;
    private CustomDialogInputLabelLimitAdvance customDialogInputLabelLimitAdvance;

    /**
     * Bank payment state shared by the dialogs and requests. An empty account number means no bank
     * details are sent, and advance stays "0" until the limit dialog computes it.
     */
    private String bank_account_number = "", bank_pin = "", advance = "0";

    /**
     * Set by the currency options; payOrderPaymentByWaafi adds state_code when it is true.
     */
    private Boolean is_usd = false;

    /**
     * Asks the server whether the entered bank account can pay for this cart. Success leads to the
     * PIN dialog; a refusal shows either the limit dialog or the not-allowed dialog.
     */
    private void CheckBankAccount() {
        tvPaymentMessage.setVisibility(View.VISIBLE);
        tvPaymentMessage.setText(getResources().getString(R.string.text_check_your_phone_for_confirmation));
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {

            if (!bank_account_number.isEmpty() && payby == 4) {
                tvPaymentMessage.setVisibility(View.GONE);
                jsonObject.put("bank_account", bank_account_number);

            }
            jsonObject.put("type", payby);
            jsonObject.put("phone", preferenceHelper.getContact());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("cart_id", currentBooking.getCartId());
            jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());

            Log.d("kkakaka", "" + jsonObject);

        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
        }


        ApiClient.getClient().create(ApiInterface.class).check_emurabaha_by_account(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("emrnha", new Gson().toJson(response.body()));

                Utils.hideCustomProgressDialog();
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();
                    JsonObject jObj = response.body();
                    // A failure body must hold bankResponse. Without ResponseAttributes nothing is
                    // shown.
                    if (jObj.get("success").getAsBoolean()) {
                        openCustomDialogInputLabel();
                    } else {
                        JsonObject Reasponse = jObj.get("bankResponse").getAsJsonObject();
                        if (Reasponse.has("ResponseAttributes")) {
                            JsonObject resonseattribbute = Reasponse.get("ResponseAttributes").getAsJsonObject();
                            // ResponseKey 300 leads to the limit dialog, with the server's limit
                            // and the bank's Amount. Any other key shows the bank's message as not
                            // allowed.
                            if (resonseattribbute.has("ResponseKey") && resonseattribbute.get("ResponseKey").getAsInt() == 300) {
                                String ResponseMessage = resonseattribbute.get("ResponseMessage").getAsString();
                                String limit_amount = jObj.get("limit").getAsString();
                                String total_amount = Reasponse.get("Amount").getAsString();
                                showLimit_AllowedDialog(ResponseMessage, limit_amount, total_amount);

                            } else {
                                String ResponseMessage = resonseattribbute.get("ResponseMessage").getAsString();
                                showIsnot_AllowedDialog(ResponseMessage);
                            }
                        }


                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Asks for the bank account number, prefilled with the stored one. A valid entry is stored
     * and, depending on the phone prefix, checked with the server first or passed straight to the
     * PIN dialog.
     */
    private void openCustomDialogCheckBank() {
        if (customDialogCheckBank != null && customDialogCheckBank.isShowing())
            return;

        customDialogCheckBank = new CustomDialogCheck_bank(this, preferenceHelper.getAccount_number() + "") {
            @Override
            public void positiveButton(EditText String) {
                if (!TextUtils.isEmpty(String.getText().toString())) {
                    bank_account_number = String.getText().toString();
                    // The entry must be digits that fit in an int. Other text, or values above
                    // 2147483647, mark the field with an error.
                    int d;
                    try {
                        // The entry must parse as an int; for example, "12345" is stored as 12345,
                        // while letters or values above 2147483647 mark the field with an error.
                        d = Integer.parseInt(bank_account_number);
                    } catch (NumberFormatException e) {
                        String.setError(getResources().getString(R.string.error_code_1506));
                        String.requestFocus();
                        return;
                    }
                    Log.d("fjfjj", "" + d);
                    preferenceHelper.putEnteredbanknum(d);

                    dismiss();
                    // The confirmation dialog is closed as well, and the PIN dialog reference is
                    // cleared so a new one is built.
                    customDialogBigLabel.dismiss();
                    customDialogInputLabel = null;
                    Log.d("emrnha", "-------------------------3");

                    // Phones whose contact starts with "90" have the account checked by the server
                    // first; others go straight to the PIN dialog.
                    if (preferenceHelper.getContact().substring(0, 2).equals("90")) {
                        CheckBankAccount();
                    } else {
                        openCustomDialogInputLabel();
                    }

                } else {
                    // With an empty field, a stored account number other than 0 is used and
                    // checked; with none stored, the field is marked with an error.
                    if (preferenceHelper.getAccount_number() != 0) {
                        bank_account_number = preferenceHelper.getAccount_number() + "";
                        CheckBankAccount();
                        dismiss();
                    } else if (TextUtils.isEmpty(String.getText().toString())) {
                        String.setError(getResources().getString(R.string.error_code_1506));
                        String.requestFocus();
                    }
                }


            }

            @Override
            public void negativeButton() {
                customDialogCheckBank.dismiss();
            }
        };
        customDialogCheckBank.show();
    }

    /**
     * Cancelable dialog showing the bank's refusal message, closed by its OK button.
     */
    public void showIsnot_AllowedDialog(String msg) {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_not_allowed_bank);

        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(msg);

        MyFontButton btnNo = (MyFontButton) dialog.findViewById(R.id.ok);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Shows how much must be paid in advance because the bank limit was reached, and offers to
     * continue with that advance.
     */
    public void showLimit_AllowedDialog(String msg, String limit, String total_amount) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_limit_allowed_bank);
        TextView message = dialog.findViewById(R.id.message);
        message.setText(msg);

        // The advance is the bank amount minus the limit, passed through Utils.GrabroundUp; for
        // example, "150.5" and "100" pass 50.5. It stays in advance for the later payment and
        // order requests.
        advance = String.valueOf(Utils.GrabroundUp(Float.parseFloat(total_amount) - Float.parseFloat(limit)));
        // Replaces the bank message set above with text built from the city currency, the advance
        // and the limit.
        message.setText(Html.fromHtml("To complete your order, you'll need to add <strong> <font color='#000000'>" + preferenceHelper.getcity_currency() + advance + "</font> </strong>  to your payment, as you've reached your current limit of <strong> <font color='#000000'>" + preferenceHelper.getcity_currency() + limit + "</font> </strong>"));

        MyFontButton btnok = dialog.findViewById(R.id.ok);
        MyFontButton btnNo = dialog.findViewById(R.id.no);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("sss2", advance);
                // Continuing opens the PIN dialog prefilled with the advance.
                openCustomDialogInputLabelLimitAdvance();
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for the account number and a 6-character PIN, prefilled with the stored entered number,
     * then sends the payment with them.
     */
    private void openCustomDialogInputLabel() {
        if (customDialogInputLabel != null && customDialogInputLabel.isShowing())
            return;

        customDialogInputLabel = new CustomDialogInputLabel(this, preferenceHelper.getEnteredbanknum() + "") {
            @Override
            public void positiveButton(EditText String, EditText String2) {
                Log.d("order_muraabha", preferenceHelper.getEnteredbanknum() + "");
                Log.d("order_muraabha", String2.getText().toString().length() + "");
                // Both fields filled and a PIN of exactly 6 characters: the typed account and PIN
                // are used.
                if (!TextUtils.isEmpty(String.getText().toString()) && !TextUtils.isEmpty(String2.getText().toString()) && String2.getText().toString().length() == 6) {
                    Log.d("order_muraabha", "-----------------------");

                    bank_account_number = String.getText().toString();
                    bank_pin = String2.getText().toString();
                    payOrderPaymentByWaafi();
                    dismiss();
                } else {
                    // Otherwise a stored entered number other than 0 stands in for the account.
                    // For example, an empty account field, stored 12345 and PIN "123456" pay with
                    // account "12345".
                    if (preferenceHelper.getEnteredbanknum() != 0 && !TextUtils.isEmpty(String2.getText().toString()) && String2.getText().toString().length() == 6) {
                        Log.d("order_muraabha", "-----------------------2");
                        bank_pin = String2.getText().toString();
                        bank_account_number = preferenceHelper.getEnteredbanknum() + "";
                        payOrderPaymentByWaafi();

                        dismiss();
                    } else {
                        Log.d("order_muraabha", "-----------------------3");
                        // Marks every failing field: a missing or wrong-length PIN, and an empty
                        // account.
                        if (TextUtils.isEmpty(String2.getText().toString()) || String2.getText().toString().length() != 6) {

                            String2.setError(getResources().getString(R.string.bank_pin));
                            String2.requestFocus();
                            Log.d("order_muraabha", "-----------------------4");
                        }
                        if (TextUtils.isEmpty(String.getText().toString())) {

                            String.setError(getResources().getString(R.string.error_code_1506));
                            String.requestFocus();
                            Log.d("order_muraabha", "-----------------------5");
                        }

                    }
                }
            }

            @Override
            public void negativeButton() {
                customDialogInputLabel.dismiss();
            }
        };
        customDialogInputLabel.show();
    }

    /**
     * PIN entry for the advance payment. The first field, prefilled with the advance, is only
     * checked for being non-empty; only the PIN is taken, and the earlier account number is kept.
     */
    private void openCustomDialogInputLabelLimitAdvance() {
        if (customDialogInputLabelLimitAdvance != null && customDialogInputLabelLimitAdvance.isShowing())
            return;

        customDialogInputLabelLimitAdvance = new CustomDialogInputLabelLimitAdvance(this, advance + "") {
            @Override
            public void positiveButton(EditText String, EditText String2) {
                if (!TextUtils.isEmpty(String.getText().toString()) && !TextUtils.isEmpty(String2.getText().toString()) && String2.getText().toString().length() == 6) {
                    bank_pin = String2.getText().toString();
                    payOrderPaymentByWaafi();
                    dismiss();
                } else {
                    if (TextUtils.isEmpty(String2.getText().toString()) || String2.getText().toString().length() != 6) {
                        String2.setError(getResources().getString(R.string.bank_pin));
                        String2.requestFocus();
                    }
                }
            }

            @Override
            public void negativeButton() {
                customDialogInputLabelLimitAdvance.dismiss();
            }
        };
        customDialogInputLabelLimitAdvance.show();
    }

    /**
     * Shows a server message in a cancelable dialog whose two buttons both close it.
     */
    private void Message_Dialog(String gas_charge) {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.message_dialog);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MyFontTextView tvAlertDialogTitle = (MyFontTextView) dialog.findViewById(R.id.tvDialogMessage);
        MyFontButton mtrackMyRideTextview = (MyFontButton) dialog.findViewById(R.id.btnYes);
        MyFontButton btnNo = (MyFontButton) dialog.findViewById(R.id.btnNo);
        tvAlertDialogTitle.setText(gas_charge);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mtrackMyRideTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        if ((dialog.isShowing()))
            return;

        dialog.show();

    }

    /**
     * Item and specification totals, added to by loadCheckOutData.
     */
    private double totalItemPriceWithQuantity = 0, totalSpecificationPriceWithQuantity = 0;


    /**
     * Thank-you dialog whose OK button opens the orders screen and closes checkout.
     */
    private void openInformationDialog(String message) {
        if (customDialogBigLabel != null && customDialogBigLabel.isShowing())
            return;
        if (customDialogBigLabel != null && customDialogBigLabel.isShowing())
            return;
        customDialogBigLabel = new CustomDialogBigLabel(this, getResources().getString(R.string.text_thank_you), message, getResources().getString(R.string.text_ok), getResources().getString(R.string.text_no), true) {
            @Override
            public void positiveButton() {
                customDialogBigLabel.dismiss();
                customDialogInputLabel = null;
                goToOrdersActivity();
                finish();
            }

            @Override
            public void negativeButton() {
                customDialogBigLabel.dismiss();
            }
        };
        if (!(customDialogBigLabel.isShowing()))
            customDialogBigLabel.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadCheckOutData();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so the timer task stops posting updates to this activity's views.
        timer.cancel();
        super.onDestroy();
    }
}
