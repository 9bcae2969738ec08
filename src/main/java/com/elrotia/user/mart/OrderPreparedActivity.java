/*
 * Displays a placed order's store name, current status message and ordered items, refreshed from
 * the server. getExtraData hands the "order" parcel to getOrderDetail, which fetches the full
 * order by id. The reply is patched with the store name from the parcel and a "$" currency, then
 * rendered by setOrderData. The toolbar's search and title views are hidden, and the store name is
 * shown through setTitleOnToolBar1 instead.
 */
package com.elrotia.user.mart;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.OrderDetailsAdapter;
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.models.responsemodels.OrderResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PinnedHeaderItemDecoration;
import com.elrotia.user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderPreparedActivity extends BaseAppCompatActivity {


    private MyFontTextView tvOrderNumber;
    private MyAppTitleFontTextView tvOrderStatusName;
    private RecyclerView rcvOrderProductItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_prepared_mart);
        initToolBar();
        // Hidden before the views are bound; the store name is shown later once the order arrives.
        tvToolbarSearch.setVisibility(View.GONE);
        tvTitleToolbar.setVisibility(View.GONE);
        initViewById();
        setViewListener();
        getExtraData();
    }


    @Override
    protected void initViewById() {
        tvOrderNumber = findViewById(R.id.tvOrderNumber);
        tvOrderStatusName = findViewById(R.id.tvOrderStatusName);
        rcvOrderProductItem = findViewById(R.id.rcvOrderProductItem);
    }




    @Override
    protected void setViewListener() {

    }


    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }


    private void getExtraData() {
        if (getIntent().getExtras() != null) {
            // Without an "order" parcel no request is made and the screen stays empty.
            if (getIntent().getExtras().getParcelable("order") != null) {
                getOrderDetail((getIntent().getExtras().getParcelable("order")));
            }
        }
    }

    private void setOrderData(Order order) {
        // Any exception in these steps is swallowed, so a null cart detail, for instance, leaves
        // the later views unset with no message.
        try {
            setTitleOnToolBar1(order.getStoreName());
            // For unique id 1042 this gives the order-number text followed by " #1042"; the view
            // is then hidden, so the text is built but not shown.
            String orderNumber = getResources().getString(R.string.text_order_number) + " #" + order.getUniqueId();
            tvOrderNumber.setText(orderNumber);
            tvOrderNumber.setVisibility(View.GONE);

            setOrderStatus(order.getOrderStatus());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rcvOrderProductItem.setLayoutManager(linearLayoutManager);

            // The adapter is built from the per-store cart items and the currency set in the reply
            // handler.
            OrderDetailsAdapter orderDetailsAdapter = new OrderDetailsAdapter(this, order.getCartDetail().getStores(), order.getCurrency(), true);
            rcvOrderProductItem.setAdapter(orderDetailsAdapter);
            AppLog.Log("getCartDetail1", new Gson().toJson(order.getCartDetail().getStores()));
            AppLog.Log("getCartDetail2", new Gson().toJson(order.getCurrency()));

            // setOrderData runs once per successful reply, so one pinned-header decoration is
            // added per fetch.
            rcvOrderProductItem.addItemDecoration(new PinnedHeaderItemDecoration());
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

    }


    private void getOrderDetail(Order order) {
        Utils.showCustomProgressDialog(this, false);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            // Only the order id is taken from the parcel for the request; its store name is reused
            // when the reply arrives.
            jsonObject.put("order_id", order.getId());

        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        AppLog.Log("ORDER_detail_api", jsonObject.toString());
        Call<OrderResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getOrderDetail(ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {

                Utils.hideCustomProgressDialog();
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {

                        Order order1 = response.body().getOrder();
                        // The detail reply's order takes the store name from the parcel, and
                        // currency is fixed to "$" whatever the reply contains.
                        order1.setStoreName(order.getStoreName());
                        order1.setCurrency("$");
                        setOrderData(order1);


                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), OrderPreparedActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                AppLog.handleThrowable("STORES_ACTIVITY", t);
            }
        });
    }


    private void setOrderStatus(int statusOrder) {

        // Only statuses 1, 3, 5 and 7 have a message, e.g. 3 shows the store-accepted text; any
        // other value leaves the text the view already holds.
        switch (statusOrder) {

            case 1:
                tvOrderStatusName.setText(getResources().getString(R.string.msg_wait_for_accept_order_by_store));
                break;
            case 3:
                tvOrderStatusName.setText(getResources().getString(R.string.msg_store_accepted));
                break;
            case 5:
                tvOrderStatusName.setText(getResources().getString(R.string.msg_store_prepare_order));
                break;

            case 7:
                tvOrderStatusName.setText(getResources().getString(R.string.msg_store_ready_order));
                break;
        }
    }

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

    @Override
    public void onGpsConnectionChanged(boolean isGpsConnected) {
        if (isGpsConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    protected boolean isValidate() {
        // There is no form input to validate on this screen.
        return false;
    }


}
