/*
 * Hosts the end-of-order screens by swapping either an invoice or a feedback fragment into one
 * frame, chosen from intent extras and, for one entry path, from a fresh order-status fetch.
 * getExtraData reads the extras and either shows a fragment at once or calls getOrderStatus, whose
 * reply picks the fragment. The order, status response, provider, store and order id are kept in
 * public fields. Back either goes home or just closes, depending on the GO_TO_HOME flag.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elrotia.user.R;
import com.elrotia.user.mart.fragments.FeedbackFragment;
import com.elrotia.user.mart.fragments.InvoiceFragment;
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.User;
import com.elrotia.user.mart.models.responsemodels.ActiveOrderResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderCompleteActivity extends BaseAppCompatActivity {

    /**
     * Filled either from the "order" extra or from the status reply; it stays null on the
     * feedback-only path.
     */
    public ActiveOrderResponse activeOrderResponse;
    public Order order;
    public String orderId;
    public User user;
    public Store store;
    public String payment;

    /**
     * The toolbar back action routes through onBackPressed, so the GO_TO_HOME rule applies to it
     * too.
     */
    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        initToolBar();
        initViewById();
        setViewListener();
        getExtraData();
    }

    //Extract Extra data
    private void getExtraData() {
        if (getIntent().getExtras() != null) {
            // A false or missing GO_TO_INVOICE takes the feedback path. Otherwise the runtime type
            // of the "order" extra picks the branch: an Order needs a status fetch first, an
            // ActiveOrderResponse already holds the status, and any other type or a missing extra
            // shows no fragment.
            if (getIntent().getExtras().getBoolean("GO_TO_INVOICE")) {
                if (getIntent().getExtras().getParcelable("order") instanceof Order) {
                    orderId = getIntent().getExtras().getString("order_id");
                    order = getIntent().getExtras().getParcelable("order");
                    getOrderStatus(orderId);
                } else if (getIntent().getExtras().getParcelable("order") instanceof ActiveOrderResponse) {
                    orderId = getIntent().getExtras().getString("order_id");
                    activeOrderResponse = getIntent().getExtras().getParcelable("order");
                    goToInvoiceFragment();
                }
            } else {
                // The feedback path reads provider and store details, either of which is null if
                // its extra is absent.
                orderId = getIntent().getExtras().getString("order_id");
                user = getIntent().getExtras().getParcelable("PROVIDER_DETAIL");
                store = getIntent().getExtras().getParcelable("STORE_DETAIL");
                goToFeedbackFragment();
            }

        }
    }

    //Call Api for getting order status
    private void getOrderStatus(String orderId) {
        // Called only from the Order branch after order is assigned, so order is set by the time
        // the reply arrives.
        Utils.showCustomProgressDialog(this, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("order_id", orderId);
        } catch (JSONException e) {
            AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", e);
        }

        Call<ActiveOrderResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getActiveOrderStatus(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<ActiveOrderResponse>() {
            @Override
            public void onResponse(Call<ActiveOrderResponse> call, Response<ActiveOrderResponse> response) {
                Utils.hideCustomProgressDialog();
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        AppLog.Log("ORDER_STATUS", ApiClient.JSONResponse(response.body()));
                        activeOrderResponse = response.body();

                        // The order's isUserShowInvoice flag decides the screen: true goes
                        // straight to feedback, and false shows the invoice first.
                        if (order.isUserShowInvoice()) {
                            goToFeedbackFragment();
                        } else {
                            goToInvoiceFragment();
                        }
                    } else {
                        // A non-success body shows an error toast built from the server's error
                        // code, and no fragment is added.
                        Utils.showErrorToast(response.body().getErrorCode(), OrderCompleteActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<ActiveOrderResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("ORDER_TRACK_ACTIVITY", t);
            }
        });

    }


    /**
     * Replaces whatever is in order_contain_frame. Every caller here passes false for both back
     * stack and animation, so swaps are immediate and Back never pops a fragment.
     */
    private void addFragment(Fragment fragment, boolean addToBackStack, boolean isAnimation, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (isAnimation)
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);




        if (addToBackStack)
            transaction.addToBackStack(tag);

        transaction.replace(R.id.order_contain_frame, fragment, tag);
        // Allows the commit after the activity state is saved, e.g. when the status reply lands
        // after the activity has stopped; the change may then be lost on recreation instead of
        // throwing.
        transaction.commitAllowingStateLoss();
    }

    //Add invoice Fragment
    private void goToInvoiceFragment() {
        // The tag lookup keeps a second call from replacing an existing InvoiceFragment with a new
        // instance.
        if (getSupportFragmentManager().findFragmentByTag("InvoiceFragment") == null)
            addFragment(new InvoiceFragment(), false, false, "InvoiceFragment");


    }
    //Add FeedbackFragment Fragment
    public void goToFeedbackFragment() {
        // Public so other classes can switch to feedback, with the same tag guard as the invoice.
        if (getSupportFragmentManager().findFragmentByTag("FeedbackFragment") == null)
            addFragment(new FeedbackFragment(), false, false, "FeedbackFragment");

    }

    @Override
    protected void initViewById() {

    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {


        // super.onBackPressed is not called: GO_TO_HOME true opens the home screen, and anything
        // else just finishes.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("GO_TO_HOME"))
            goToHomeActivity();
        else
            finish();
    }

    /**
     * A call back for Network broad cast reciever when a network state get change
     *
     * @param isNetConnected is true if net is connected else false
     */

    @Override
    public void onNetworkConnectionChanged(boolean isNetConnected) {
        // Losing the network opens the same GPS dialog used for location loss, and reconnecting
        // closes it.
        if (isNetConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * A call back for Gps broad cast reciever when a gps state get change
     *
     * @param isGpsConnected is true if gps is connected else false
     */
    @Override
    public void onGpsConnectionChanged(boolean isGpsConnected) {
        // Location on closes the shared dialog and location off opens it, the same toggle as the
        // network callback.
        if (isGpsConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }
}
