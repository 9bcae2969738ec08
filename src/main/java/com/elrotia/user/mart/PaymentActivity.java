/*
 * Shows the payment screen for a mart order. It loads the payment options and wallet balance from
 * the server, lets the user pick an option from tabs, and lets them use the wallet or choose self
 * pick-up before paying. onCreate binds views, reads the checkout extras and wires listeners
 * before it requests gateways, because both the request and the tab building depend on whether the
 * screen was opened from checkout. The selected tab fills gatewayItem, and the pay button routes
 * it to a cash call (id "0") or a phone-confirmed call (id "1"); a paid non-food order is then
 * created with createOrder, while a paid food order resets its cart and goes straight to the
 * thank-you screen. currentBooking and preferenceHelper carry the cart, currency and session data
 * that every request reads.
 */
package com.elrotia.user.mart;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.ViewPagerAdapter;
import com.elrotia.user.mart.component.CustomDialogAlert;
import com.elrotia.user.mart.models.datamodels.PaymentGateway;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessWaafiResponse;
import com.elrotia.user.mart.models.responsemodels.PaymentGatewayResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on BaseAppCompatActivity for the toolbar views, currentBooking, preferenceHelper and
 * parseContent. It is its own click listener for the pay button, the wallet switch, the add-wallet
 * link and the toolbar history icon.
 */
public class PaymentActivity extends BaseAppCompatActivity {

    private SwitchCompat switchIsWalletUse;
    private MyFontTextView tvWalletAmount;
    private MyFontTextView tvAddWalletAmount;
    public MyFontEdittextView etWalletAmount;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Wallet balance from the last successful gateway response; it stays 0 until that response
     * arrives, so the switch check and the pay message treat the wallet as empty before then.
     */
    private double walletAmount;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Options in tab order: the locally built cash entry (id "0") and Brafo entry (id "1") when
     * enabled, then any server-supplied gateways. It is null until the gateway request succeeds.
     */
    public List<PaymentGateway> paymentGateways;
    /**
     * Gateway of the currently selected tab; while it is null, the pay button and the add-wallet
     * link do nothing.
     */
    public PaymentGateway gatewayItem;
    private MyFontButton btnPayNow;
    /**
     * Read from the PAYMENT_ACTIVITY extra. When false, only the wallet is shown, no tabs are
     * added and the pay controls stay hidden.
     */
    private boolean isComingFromCheckout;
    /**
     * Cart total passed from checkout, which already includes delivery: the subtotal is shown as
     * this value minus totalDeliveryPrice.
     */
    private double totalOrderInvoiceAmount;
    private MyFontTextView tvTagPay, tvPaymentMessage;
    private CustomDialogAlert paymentSucced;
    private MyFontTextView tvPayMessage;
    private MyFontTextView tvshipping, tvsubtotal, totalaftship;
    CheckBox chechselfpikup;
    /**
     * Total shown after the self pick-up choice; the checkbox and getExtraData write it, but no
     * request sends it.
     */
    private double newtotalaftshipping;
    private double totalDeliveryPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mart);
        initToolBar();

        tvToolbarSearch.setVisibility(View.GONE);
        tvTitleToolbar.setVisibility(View.GONE);
        // The history icon reports clicks to this activity's onClick, which opens the wallet
        // history.
        setToolbarRightIcon3(R.drawable.ic_history, this);

        // Views must be bound before getExtraData sets their visibility.
        initViewById();

        // Must run before getPaymentGateWays, because the request reads btnPayNow's visibility for
        // city_id and initTabLayout reads isComingFromCheckout.
        getExtraData();

        // Registered before the gateway request so the tab listener already exists when the first
        // tab is added and selected, which is what sets gatewayItem.
        setViewListener();

        getPaymentGateWays();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void initViewById() {
        switchIsWalletUse = findViewById(R.id.switchIsWalletUse);
        tvWalletAmount = findViewById(R.id.tvWalletAmount);
        tvAddWalletAmount = findViewById(R.id.tvAddWalletAmount);
        etWalletAmount = findViewById(R.id.etWalletAmount);
        tabLayout = findViewById(R.id.paymentTabsLayout);
        viewPager = findViewById(R.id.paymentViewpager);
        btnPayNow = findViewById(R.id.btnPayNow);
        tvTagPay = findViewById(R.id.tvTagPay);
        chechselfpikup = findViewById(R.id.chechselfpikup);

        tvsubtotal = findViewById(R.id.subtotal);
        tvshipping = findViewById(R.id.shipping);
        totalaftship = findViewById(R.id.totalaftship);


        tvPayMessage = findViewById(R.id.tvPayMessage);
        tvPaymentMessage = findViewById(R.id.tvPaymentMessage);


        MyFontTextView tag2 = findViewById(R.id.tag2);
        MyFontTextView tag1 = findViewById(R.id.tag1);
        Utils.setTagBackgroundRtlView(this, tag1);
        Utils.setTagBackgroundRtlView(this, tag2);
    }

    @Override
    protected void setViewListener() {
        tvAddWalletAmount.setOnClickListener(this);
        switchIsWalletUse.setOnClickListener(this);
        btnPayNow.setOnClickListener(this);

        // Tab text is the gateway name, so setSelectedPaymentGateway resolves each selection back
        // to a PaymentGateway by name.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelectedPaymentGateway(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        etWalletAmount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Releasing Back while the amount field has focus leaves edit mode and discards
                // the typed amount instead of leaving the screen; returning true consumes the key.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    updateUiForWallet(false);
                    return true;
                }
                return false;
            }
        });
        chechselfpikup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a total of 25 with delivery 5 shows 20 and shipping 0 when checked, and
                // 25 and 5 when unchecked. Only the displayed figures change here; the checked
                // state reaches the server as is_user_pick_up_order in createOrder.
                if (chechselfpikup.isChecked()) {
                    // Self pick-up: drop the delivery price from the total and display it
                     newtotalaftshipping = totalOrderInvoiceAmount - totalDeliveryPrice;
                    totalaftship.setText(currentBooking.getCurrency() + String.valueOf(newtotalaftshipping));
                    tvshipping.setText(currentBooking.getCurrency() + 0);
                } else {
                     newtotalaftshipping = totalOrderInvoiceAmount ;
                    // Revert back to the original totalOrderInvoiceAmount value if unchecked
                    totalaftship.setText(currentBooking.getCurrency() + String.valueOf(totalOrderInvoiceAmount));
                    tvshipping.setText(currentBooking.getCurrency() + totalDeliveryPrice);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // btnPayNow, the wallet switch and the add link register in setViewListener, and the
        // toolbar icon registers in onCreate. Any other id falls through with no action.
        switch (view.getId()) {
            case R.id.btnPayNow:
                checkPaymentGatewayForPayOrder();
                break;
            case R.id.ivToolbarRightIcon3:
                goToWalletHistoryActivity();
                break;
            case R.id.switchIsWalletUse:
                toggleWalletUse();
                break;
            case R.id.tvAddWalletAmount:
                selectPaymentGatewayForAddWalletAmount();
                break;
            default:
        }
    }

    /**
     * Switches the wallet row between showing the balance (false) and an amount entry (true).
     * While editing, the add link serves as submit, and leaving edit mode clears any typed amount.
     */
    private void updateUiForWallet(boolean isAddAmountClick) {
        if (isAddAmountClick) {
            tvWalletAmount.setVisibility(View.GONE);
            etWalletAmount.setVisibility(View.VISIBLE);
            etWalletAmount.requestFocus();
            tvAddWalletAmount.setText(getResources().getString(R.string.text_submit));
        } else {
            etWalletAmount.getText().clear();
            etWalletAmount.setVisibility(View.GONE);
            tvWalletAmount.setVisibility(View.VISIBLE);
            tvAddWalletAmount.setText(getResources().getString(R.string.text_add));
        }
    }

    /**
     * Sends the switch's new state, which the click has already flipped, to the server. On success
     * the server's value is applied and the pay message is recomputed. On an error code or a
     * failed call the switch is flipped back, so it matches the last accepted state.
     */
    private void toggleWalletUse() {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("is_use_wallet", switchIsWalletUse.isChecked());
        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
        }

        Call<IsSuccessResponse> call = ApiClient.getClient().create(ApiInterface.class).toggleWalletUse(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));

        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {

                        // The server's value wins, even if it differs from what was requested.
                        switchIsWalletUse.setChecked(response.body().isWalletUse());
                        setMessageAsParPayment(switchIsWalletUse.isChecked() && walletAmount > 0, walletAmount, totalOrderInvoiceAmount);
                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
                        switchIsWalletUse.setChecked(!switchIsWalletUse.isChecked());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<IsSuccessResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                switchIsWalletUse.setChecked(!switchIsWalletUse.isChecked());
            }
        });
    }

    /**
     * Loads the payment options and wallet balance for the current location and cart, then builds
     * the option list and the tabs. onCreate calls it once, after getExtraData.
     */
    private void getPaymentGateWays() {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("country", AddressUtils.getInstance().getCurrentCountry());
            jsonObject.put("country_code", currentBooking.getCountryCode());
            jsonObject.put("country_code_2", currentBooking.getCountryCode2());
            jsonObject.put("latitude", currentBooking.getPaymentLatitude());
            jsonObject.put("longitude", currentBooking.getPaymentLongitude());
            jsonObject.put("city1", currentBooking.getCity1());
            jsonObject.put("city2", currentBooking.getCity2());
            jsonObject.put("city3", currentBooking.getCity3());
            jsonObject.put("city_code", currentBooking.getCityCode());
            jsonObject.put("type", 7);
            // The button is visible only when the screen was opened from checkout, so the cart's
            // city is sent only then; the wallet-only screen sends an empty city_id.
            if (btnPayNow.getVisibility() == View.VISIBLE) {

                jsonObject.put("city_id", currentBooking.getCartCityId());
            } else {
                jsonObject.put("city_id", "");
            }
        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
        }

        Call<PaymentGatewayResponse> call = ApiClient.getClient().create(ApiInterface.class).getPaymentGateway(ApiClient.makeJSONRequestBody(jsonObject));

        call.enqueue(new Callback<PaymentGatewayResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentGatewayResponse> call, @NonNull Response<PaymentGatewayResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    AppLog.Log("PAYMENT_GATEWAY", ApiClient.JSONResponse(response.body()));
                    if (response.body().isSuccess()) {
                        // The list is rebuilt on each success with the local entries first, so the
                        // tabs follow the order cash, Brafo, then server gateways.
                        paymentGateways = new ArrayList<>();
                        switchIsWalletUse.setChecked(response.body().isUseWallet());
                        currentBooking.setCurrencyCode(response.body().getWalletCurrencyCode());
                        currentBooking.setCashPaymentMode(response.body().isCashPaymentMode());
                        currentBooking.setBrafoPaymentMode(response.body().isCashPaymentMode());
                        if (currentBooking.isCashPaymentMode()) {
                            PaymentGateway paymentGatewayCash = new PaymentGateway();
                            paymentGatewayCash.setName(getResources().getString(R.string.text_cash));
                            // The ids "0" and "1" are what initTabLayout,
                            // setSelectedPaymentGateway and checkPaymentGatewayForPayOrder match
                            // on.
                            paymentGatewayCash.setId("0");
                            paymentGatewayCash.setPaymentModeCash(true);
                            paymentGatewayCash.setPaymentKey("");
                            paymentGatewayCash.setPaymentKeyId("");
                            paymentGateways.add(paymentGatewayCash);
                        }

                        if (currentBooking.isBrafoPaymentMode()) {
                            PaymentGateway paymentGatewayCash = new PaymentGateway();
                            paymentGatewayCash.setName(getResources().getString(R.string.text_brafo_pay));
                            paymentGatewayCash.setId("1");
                            paymentGatewayCash.setPaymentModeBrafo(true);
                            paymentGatewayCash.setPaymentKey("");
                            paymentGatewayCash.setPaymentKeyId("");
                            paymentGateways.add(paymentGatewayCash);
                        }

                        if (response.body().getPaymentGateway() != null) {
                            paymentGateways.addAll(response.body().getPaymentGateway());
                        }
                        // The tabs need the finished list. setWalletAmount then reads the switch
                        // state that was set from this same response above.
                        initTabLayout(viewPager);
                        setWalletAmount(response.body().getWalletAmount(), response.body().getWalletCurrencyCode());
                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentGatewayResponse> call, @NonNull Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
            }
        });
    }

    /**
     * Plays the reverse of the slide used when this screen opens others.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initTabLayout(ViewPager viewPager) {
        // Tabs are added only when the screen was opened from checkout, and only for ids "0" and
        // "1"; server gateways with other ids never get a tab. TabLayout selects the first tab
        // added, which fires the listener and sets gatewayItem.
        if (!paymentGateways.isEmpty()) {
            for (PaymentGateway paymentGateway : paymentGateways) {
                // Food orders only offer the Brafo tab; other orders offer cash and Brafo
                if (preferenceHelper.getIsFood()) {
                    if (TextUtils.equals(paymentGateway.getId(), "1") && isComingFromCheckout) {
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.text_brafo_pay)));
                    }
                } else {
                    if (TextUtils.equals(paymentGateway.getId(), "0") && isComingFromCheckout)
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.text_cash)));
                    if (TextUtils.equals(paymentGateway.getId(), "1") && isComingFromCheckout) {
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.text_brafo_pay)));
                    }
                }

            }
        }

    }

    /**
     * Reads the checkout extras and shows or hides the pay section. Example: total_cart_price 25
     * and totalDeliveryPrice 5 show subtotal 20, shipping 5 and total 25, and the pay prompt shows
     * 25.
     */
    private void getExtraData() {
        if (getIntent() != null) {
            isComingFromCheckout = getIntent().getExtras().getBoolean("PAYMENT_ACTIVITY");
            if (isComingFromCheckout) {
                btnPayNow.setVisibility(View.VISIBLE);
                tvTagPay.setVisibility(View.VISIBLE);
                tvsubtotal.setVisibility(View.VISIBLE);
                tvshipping.setVisibility(View.VISIBLE);
                totalaftship.setVisibility(View.VISIBLE);
                totalOrderInvoiceAmount = getIntent().getExtras().getDouble("total_cart_price");
                totalDeliveryPrice = getIntent().getExtras().getDouble("totalDeliveryPrice");
                tvTagPay.setText(getResources().getString(R.string.text_how_would_you_lick_to_pay, (currentBooking.getCurrency() + totalOrderInvoiceAmount)));
                 newtotalaftshipping = totalOrderInvoiceAmount + totalDeliveryPrice;
                tvsubtotal.setText(currentBooking.getCurrency() + (totalOrderInvoiceAmount - totalDeliveryPrice));
                tvshipping.setText(currentBooking.getCurrency() + totalDeliveryPrice + "");
                totalaftship.setText(currentBooking.getCurrency() + totalOrderInvoiceAmount + "");
            } else {
                btnPayNow.setVisibility(View.GONE);
                tvTagPay.setVisibility(View.GONE);
                tvsubtotal.setVisibility(View.GONE);
                tvshipping.setVisibility(View.GONE);
                totalaftship.setVisibility(View.GONE);
                // The self pick-up box is hidden only here; when opened from checkout it keeps its
                // layout visibility.
                chechselfpikup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pays with the cash option (id "0"). After a paid response, a food order gets a new cart
     * token, its food flag is cleared, the cart is emptied and the thank-you screen opens; any
     * other order is created with createOrder(true). An unpaid response only shows a failure toast
     * and leaves the cart intact.
     */
    private void payOrderPayment() {
        if (gatewayItem != null) {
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
                jsonObject.put("is_payment_mode_cash", gatewayItem.isPaymentModeCash());
                jsonObject.put("is_brafo_payment_mode", gatewayItem.isPaymentModeBrafo());
                jsonObject.put("payment_id", gatewayItem.getId());
                jsonObject.put("order_payment_id", currentBooking.getOrderPaymentIdNew());
                jsonObject.put("country_id", currentBooking.getBookCountryId());
                jsonObject.put("order_type", 7);
                AppLog.Log("gatewayItem", gatewayItem.isPaymentModeCash() + "");
                AppLog.Log("isPaymentModeBrafo", gatewayItem.isPaymentModeBrafo() + "");
                AppLog.Log("getId", gatewayItem.getId() + "");
            } catch (JSONException e) {
                AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
            }
            Call<IsSuccessResponse> call = ApiClient.getClient().create(ApiInterface.class).payOrderPayment(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        if (response.body().isSuccess()) {
                            if (response.body().isPaymentPaid()) {
                                Utils.showMessageToast(response.body().getMessage(), PaymentActivity.this);
                                AppLog.Log("PaymentResponse2020", preferenceHelper.getIsFood() + "");

                                AppLog.Log("PaymentResponse2020", response.body() + "");
                                if (preferenceHelper.getIsFood()) {
                                    preferenceHelper.putAndroidId(Utils.generateRandomString());
                                    preferenceHelper.putIsFood(false);
                                    currentBooking.clearCart();
                                    currentBooking.setSchedule(null);
                                    goToThankYouActivity();
                                } else createOrder(true);
                            } else {
                                Utils.showToast(getResources().getString(R.string.msg_payment_flied), PaymentActivity.this);
                            }
                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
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
    }

    /**
     * Pays with the Brafo option (id "1") and shows the phone-confirmation message before the
     * call. If the response is not both successful and paid, that message is replaced with an
     * error text rather than a toast. A paid non-food order is created with createOrder(false),
     * which ends in the success dialog.
     */
    private void payOrderPaymentByWaafi() {
        if (gatewayItem != null) {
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
                jsonObject.put("is_payment_mode_cash", gatewayItem.isPaymentModeCash());
                jsonObject.put("is_brafo_payment_mode", gatewayItem.isPaymentModeBrafo());
                jsonObject.put("payment_id", gatewayItem.getId());
                jsonObject.put("order_payment_id", currentBooking.getOrderPaymentIdNew());
                jsonObject.put("country_id", currentBooking.getBookCountryId());
                jsonObject.put("order_type", 7);
                AppLog.Log("gatewayItem", gatewayItem.isPaymentModeCash() + "");
                AppLog.Log("isPaymentModeBrafo", gatewayItem.isPaymentModeBrafo() + "");
                AppLog.Log("getId", gatewayItem.getId() + "");
            } catch (JSONException e) {
                AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
            }
            Call<IsSuccessWaafiResponse> call = ApiClient.getClient().create(ApiInterface.class).pay_order_payment_waafi(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
            call.enqueue(new Callback<IsSuccessWaafiResponse>() {
                @Override
                public void onResponse(@NonNull Call<IsSuccessWaafiResponse> call, @NonNull Response<IsSuccessWaafiResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        if (response.body().isSuccess() && response.body().isPaymentPaid()) {

                            if (preferenceHelper.getIsFood()) {
                                preferenceHelper.putAndroidId(Utils.generateRandomString());
                                preferenceHelper.putIsFood(false);
                                currentBooking.clearCart();
                                currentBooking.setSchedule(null);
                                goToThankYouActivity();
                            } else createOrder(false);
                        } else {
                            tvPaymentMessage.setText(getResources().getString(R.string.text_invalid_faras_pay_msg));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<IsSuccessWaafiResponse> call, @NonNull Throwable t) {
                    Utils.hideCustomProgressDialog();
                    AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                }
            });
        }
    }


    /**
     * Creates the order for the paid cart and sends the self pick-up choice plus the user's name
     * and phone as the delivery contact. The flag only chooses the ending: true opens the
     * thank-you screen directly, and false shows the success dialog first. Both endings first
     * replace the cart token, clear the food flag, empty the cart and drop the schedule.
     */
    private void createOrder(boolean isPaymentModeCash) {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("cart_id", currentBooking.getCartId());
            // Must be the same token the payment call sent; it is regenerated only after this
            // order succeeds.
            jsonObject.put("cart_unique_token", preferenceHelper.getAndroidId());
            jsonObject.put("delivery_user_name", preferenceHelper.getFirstName() + " " + preferenceHelper.getLastName());
            jsonObject.put("delivery_user_phone", preferenceHelper.getContact());
            jsonObject.put("is_user_pick_up_order", chechselfpikup.isChecked());
            jsonObject.put("order_start_at", 0);
        } catch (JSONException e) {
            AppLog.handleException(PaymentActivity.class.getName(), e);
        }
        // Log the request without the session token
        JSONObject logObject = new JSONObject();
        try {
            // Copied through its string form so that removing the token from the log copy leaves
            // the request body unchanged; if the copy fails, an empty object is logged.
            logObject = new JSONObject(jsonObject.toString());
            logObject.remove("server_token");
        } catch (JSONException e) {
            AppLog.handleException(PaymentActivity.class.getName(), e);
        }
        AppLog.Log("CREATE_ORDER", logObject.toString());
        Call<IsSuccessResponse> call = ApiClient.getClient().create(ApiInterface.class).createOrder(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));

        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().isSuccess()) {
                        Utils.showMessageToast(response.body().getMessage(), PaymentActivity.this);
                        // A new random token replaces the one sent with this order, so the next
                        // cart request carries a different cart_unique_token.
                        preferenceHelper.putAndroidId(Utils.generateRandomString());
                        preferenceHelper.putIsFood(false);
                        currentBooking.clearCart();
                        currentBooking.setSchedule(null);
                        if (isPaymentModeCash) goToThankYouActivity();
                        else showPaymentSuccessDialog();
                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), PaymentActivity.this);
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
     * Shows a non-cancelable confirmation, so Back and outside taps cannot dismiss it; only Next
     * closes it and opens the thank-you screen. The content view is passed only so the inflated
     * layout gets layout parameters; it is not attached to it.
     */
    private void showPaymentSuccessDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.payment_success_layout, viewGroup, false);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        MyFontTextView tvSuccessMsg = dialogView.findViewById(R.id.tvSuccessMsg);
        MyFontButton btnNext = dialogView.findViewById(R.id.btnNext);
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                goToThankYouActivity();

            }
        });

    }
    /**
     * Finds the first gateway whose name equals the tab text. With duplicate names the earlier
     * entry wins, and a name with no match leaves gatewayItem unchanged. Choosing cash hides the
     * phone-confirmation message that a Brafo attempt may have shown.
     */
    private void setSelectedPaymentGateway(String name) {
        for (PaymentGateway paymentGateway : paymentGateways) {
            if (TextUtils.equals(paymentGateway.getName(), name)) {
                this.gatewayItem = paymentGateway;
                if (TextUtils.equals(paymentGateway.getId(), "0")) {
                    tvPaymentMessage.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * The first tap opens the amount entry. The next tap checks that the text is a decimal above
     * zero before it looks at the gateway. The cash option is rejected with a toast asking for
     * another gateway, and an invalid amount gets its own toast while edit mode stays open.
     */
    private void selectPaymentGatewayForAddWalletAmount() {

        if (gatewayItem != null) {
            if (etWalletAmount.getVisibility() == View.GONE) {
                updateUiForWallet(true);
            } else {
                if (Utils.isDecimalAndGraterThenZero(etWalletAmount.getText().toString())) {
                    switch (gatewayItem.getId()) {
                        case "0":
                            Utils.showToast(getResources().getString(R.string.msg_plz_select_other_payment_gateway), this);
                            break;
                        case "1":
                            break;

                    }
                } else {
                    Utils.showToast(getResources().getString(R.string.msg_plz_enter_valid_amount), this);
                }
            }
        }

    }

    /**
     * Stores the balance in the field and, as a float, in preferences. It shows the balance
     * formatted by parseContent with the response's currency, enables the switch only for a
     * positive balance and refreshes the pay message.
     */
    private void setWalletAmount(double walletAmount, String currency) {
        this.walletAmount = walletAmount;
        preferenceHelper.putWalletAmount((float) walletAmount);

        preferenceHelper.putWalletCurrencyCode("$");
        tvWalletAmount.setText(parseContent.decimalTwoDigitFormat.format(walletAmount) + " " + currency);

        switchIsWalletUse.setEnabled(walletAmount > 0);

        setMessageAsParPayment(switchIsWalletUse.isChecked() && walletAmount > 0, this.walletAmount, totalOrderInvoiceAmount);
    }

    /**
     * Routes the pay button by gateway id: "0" goes to payOrderPayment and "1" goes to
     * payOrderPaymentByWaafi. Other ids and a null selection do nothing.
     */
    private void checkPaymentGatewayForPayOrder() {
        if (gatewayItem != null) {
            switch (gatewayItem.getId()) {
                case "0":
                    payOrderPayment();
                    break;
                case "1":
                    payOrderPaymentByWaafi();
                    break;
            }
        }
    }

    private void goToWalletHistoryActivity() {
        Intent walletHistoryActivity = new Intent(this, WalletHistoryActivity.class);
        startActivity(walletHistoryActivity);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Every successful payment path ends here. This screen is not finished, so it stays in the
     * back stack.
     */
    private void goToThankYouActivity() {
        Intent thankYouActivity = new Intent(this, ThankYouActivity.class);
        startActivity(thankYouActivity);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Splits the amount due between the wallet and direct payment, then sets the pay button text.
     * Example: with 30 due, a wallet of 10 and the wallet in use, temp is 20, the wallet part is
     * 30 - 20 = 10 and the button pays 20. With a wallet of 50, temp is -20, the wallet part is
     * the full 30 and the button pays 0 after clamping. Without the wallet, the button pays the
     * full 30.
     */
    private void setMessageAsParPayment(boolean isWalletChecked, double walletAmount, double remainingAmount) {
        double temp = remainingAmount - walletAmount;
        String msgPayFromWallet = "";
        String msgPayFinalAmount;

        if (isWalletChecked) {
            msgPayFromWallet = getResources().getString(R.string.text_pay_amount_from_wallet, currentBooking.getCurrency() + parseContent.decimalTwoDigitFormat.format((temp > 0 ? remainingAmount - temp : remainingAmount)));
            temp = temp > 0 ? temp : 0;
            msgPayFinalAmount = getResources().getString(R.string.text_pay, currentBooking.getCurrency() + parseContent.decimalTwoDigitFormat.format(temp));
        } else {
            msgPayFinalAmount = getResources().getString(R.string.text_pay, currentBooking.getCurrency() + parseContent.decimalTwoDigitFormat.format(remainingAmount));
        }

        // The wallet line shows only when the wallet is used and the screen came from checkout;
        // showing it also hides the phone-confirmation message.
        if (TextUtils.isEmpty(msgPayFromWallet) || !isComingFromCheckout)
            tvPayMessage.setVisibility(View.GONE);
        else {
            tvPayMessage.setText(msgPayFromWallet);
            tvPayMessage.setVisibility(View.VISIBLE);
            tvPaymentMessage.setVisibility(View.GONE);
        }
        btnPayNow.setText(msgPayFinalAmount);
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
        if (isGpsConnected)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();
    }

    @Override
    protected void onBackNavigation() {
    }
}
