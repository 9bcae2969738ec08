/*
 * Shows a user's mart orders on one screen as two lists: current orders and past orders. loadData,
 * called from onCreate, sends a history request and an orders request, each built from the stored
 * user id and session token. Each Retrofit callback refills its own list in place, then updates
 * the shared empty view and its RecyclerView. The adapters are created on the first non-empty
 * result and keep references to those same lists, so later reloads only clear, refill and notify.
 * Current orders are reloaded on resume, on pull to refresh and when the base activity reports an
 * order status change; tapping one opens either the completion or the tracking screen.
 */
package com.elrotia.user.mart;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.OrdersAdapter;
import com.elrotia.user.mart.adapter.history_orderAdapter;
import com.elrotia.user.mart.fragments.HistoryFragment;
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.models.datamodels.OrderHistory;
import com.elrotia.user.mart.models.responsemodels.OrderHistoryResponse;
import com.elrotia.user.mart.models.responsemodels.OrdersResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PinnedHeaderItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OrderStatusListener so the base activity can trigger a reload of current orders
 * through onOrderStatus.
 */
public class OrdersActivity extends BaseAppCompatActivity implements View.OnClickListener, BaseAppCompatActivity.OrderStatusListener {
    private PinnedHeaderItemDecoration pinnedHeaderItemDecoration;
    private LinearLayout llEmpty;
    private ArrayList<OrderHistory> orderHistoryShortList;

    MyAppTitleFontTextView tct_current_order;
    MyAppTitleFontTextView tct_old_order;
    private ArrayList<OrderHistory> orderHistoryOriznalList;
    private history_orderAdapter ordersHistoryAdapter;

    private RecyclerView rcvOrderHistory, rcvCurrentOrder;
    private SwipeRefreshLayout srlOrdersHistory;
    private ArrayList<Order> orderArrayList;
    private OrdersAdapter ordersAdapter;
    /**
     * Holds this activity and is used as the Context for the layout manager, the touch listener
     * and the intents built inside the click callback.
     */
    private OrdersActivity ordersActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ordersActivity = this;
        setContentView(R.layout.activity_orderss);
        initToolBar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_app_green));
        tvToolbarSearch.setVisibility(View.GONE);
        tvTitleToolbar.setVisibility(View.GONE);
        orderHistoryShortList = new ArrayList<>();
        orderHistoryOriznalList = new ArrayList<>();
        orderArrayList = new ArrayList<>();
        initViewById();
        loadData();
    }

    /**
     * Starts both requests without waiting on either. They may finish in either order, so each UI
     * update checks the other list before showing llEmpty.
     */
    public void loadData() {


        // getOrderHistory is called only from here, so the history request is always sent with
        // these two values.
        String start_date = "";
        String end_date = "";
        getOrderHistory(start_date, end_date);
        getOrders();

    }






    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initViewById() {


        // Must run before any request callback, since every callback touches these views.
        rcvOrderHistory = (RecyclerView) findViewById(R.id.rcvOrderHistory);
        rcvCurrentOrder = (RecyclerView) findViewById(R.id.rcvCurrentOrder);
        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        tct_old_order = (MyAppTitleFontTextView) findViewById(R.id.tct_old_order);
        tct_current_order = (MyAppTitleFontTextView) findViewById(R.id.tct_current_order);


        srlOrdersHistory = (SwipeRefreshLayout) findViewById(R.id.srlOrdersHistory);
        // Pull to refresh reloads only the current orders; the history list is fetched once, from
        // loadData.
        srlOrdersHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrders();
                Log.d("orderHistoryArrayList1d", "kkkkk");
            }
        });

    }




    /**
     * Posts start_date, end_date, user_id and server_token as a JSON body along with the stored
     * token. A JSONException while building only logs, and the request is still sent with whatever
     * fields were put.
     */
    private void getOrderHistory(String start_date, String end_date) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start_date", start_date);
            jsonObject.put("end_date", end_date);
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }

        ApiClient.getClient().create(ApiInterface.class).getOrdersHistory(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                // Only a response that passes isSuccessful changes anything; otherwise the
                // previous history stays on screen, as it also does on failure.
                if (parseContent.isSuccessful(response)) {

                    if (response.body().isSuccess()) {
                        // The list is cleared and refilled rather than replaced because the
                        // history adapter holds this same list object. A response marked
                        // unsuccessful empties the list, which hides the history section.
                        orderHistoryOriznalList.clear();
                        orderHistoryOriznalList.addAll(response.body().getOrderList());
                    } else {
                        orderHistoryOriznalList.clear();
                    }
                    updateUiHistoryList();
                    initRcvHistoryList();

                }

            }


            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                AppLog.handleThrowable(HistoryFragment.class.getName(), t);
            }
        });

    }

    /**
     * Creates the adapter only on the first load with at least one entry. An empty first load
     * hides the list and its heading and leaves the adapter null, so a later non-empty load still
     * builds it. Once the adapter exists, later loads just notify it, and visibility is left to
     * updateUiHistoryList.
     */
    private void initRcvHistoryList() {





        if (ordersHistoryAdapter != null) {
            ordersHistoryAdapter.notifyDataSetChanged();
        } else {
            if (orderHistoryOriznalList.isEmpty()) {
                rcvOrderHistory.setVisibility(View.GONE);
                tct_old_order.setVisibility(View.GONE);
            } else {
                rcvOrderHistory.setVisibility(View.VISIBLE);
                tct_old_order.setVisibility(View.VISIBLE);

                rcvOrderHistory.setLayoutManager(new LinearLayoutManager(this));
                ordersHistoryAdapter = new history_orderAdapter(orderHistoryOriznalList, this);
                rcvOrderHistory.setAdapter(ordersHistoryAdapter);

            }
        }
    }

    private void updateUiHistoryList() {
        // Shares llEmpty with updateUiOrderList, so an empty history shows the empty view only
        // while no current orders are listed.
        if (orderHistoryOriznalList.isEmpty()) {
            llEmpty.setVisibility(orderArrayList.isEmpty() ? View.VISIBLE : View.GONE);
            rcvOrderHistory.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rcvOrderHistory.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Posts server_token and user_id; unlike the history request, it has no date fields.
     */
    private void getOrders() {


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", preferenceHelper.getSessionToken());
            jsonObject.put("user_id", preferenceHelper.getMartUserId());
        } catch (JSONException e) {
            AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", e);
        }

        ApiClient.getClient().create(ApiInterface.class).getOrders(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<OrdersResponse>() {
            @Override
            public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {


                // A response that fails this check skips the list update but still reaches the
                // setRefreshing(false) below, so the spinner started by onResume or a pull stops
                // either way.
                if (parseContent.isSuccessful(response)) {
                    srlOrdersHistory.setRefreshing(false);
                    // Cleared before isSuccess is checked, so a response marked unsuccessful
                    // leaves no current orders and shows the empty state if history is also empty.
                    orderArrayList.clear();
                    if (response.body().isSuccess())
                    {
                        orderArrayList.addAll(response.body().getOrderList());

                        // newest orders first
                        Collections.sort(orderArrayList, new Comparator<Order>() {
                            @Override
                            public int compare(Order l, Order r) {
                                return compareTwoDate(l.getCreatedAt(), r.getCreatedAt());
                            }
                        });

                    }
                    // llEmpty is shared with the history list, so it shows only while both lists
                    // are empty.
                    updateUiOrderList();
                    // Passes the field itself, so the adapter and the click handler share the list
                    // that is refilled on each load.
                    initRcvOrders(orderArrayList);

                }
                srlOrdersHistory.setRefreshing(false);


            }

            @Override
            public void onFailure(Call<OrdersResponse> call, Throwable t) {
                AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", t);
                srlOrdersHistory.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onBackNavigation() {
        // Routes toolbar back through onBackPressed so it gets the same slide-out animation.
        onBackPressed();
    }

    /**
     * Also runs right after onCreate, so orders are requested again every time the screen comes to
     * the foreground, including the first start.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The spinner is stopped in getOrders' callbacks, after the orders response is handled.
        srlOrdersHistory.setRefreshing(true);
        getOrders();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The left-in, right-out slide pairs with the right-in, left-out slide used when opening
        // detail screens.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * Opens the history detail screen with the given id under the order_id extra.
     */
    public void goToHistoryOderDetailActivity(String orderId) {
        Intent intent = new Intent(getApplicationContext(), HistoryDetailActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Gives newest-first order by parsing the arguments in swapped order. With first at 10:00 and
     * second at 12:00 on the same day, date1 is 12:00 and compareTo returns a positive value, so
     * first is placed after second. If either string fails to parse, the pair counts as equal, and
     * Collections.sort, being stable, keeps their existing relative order.
     */
    private int compareTwoDate(String first, String second) {
        try {
            SimpleDateFormat dateFormat = parseContent.webFormat;
            Date date1 = dateFormat.parse(second);
            Date date2 = dateFormat.parse(first);
            return date1.compareTo(date2);
        } catch (ParseException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }

        return 0;
    }

    /**
     * Same pattern as updateUiHistoryList, with the roles of the two lists swapped.
     */
    private void updateUiOrderList() {
        if (orderArrayList.isEmpty()) {
            llEmpty.setVisibility(orderHistoryOriznalList.isEmpty() ? View.VISIBLE : View.GONE);
            rcvCurrentOrder.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rcvCurrentOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter shadows the field but is the same list object, passed from getOrders. Once an
     * adapter exists, only the heading visibility and a notify are needed, and rcvCurrentOrder's
     * visibility comes from updateUiOrderList. The touch listener is added once, together with the
     * adapter, so each tap is handled a single time.
     */
    private void initRcvOrders(ArrayList<Order> orderArrayList) {
        if (ordersAdapter != null) {

            tct_current_order.setVisibility(orderArrayList.isEmpty() ? View.GONE : View.VISIBLE);
            ordersAdapter.notifyDataSetChanged();
        }
        else {

            if (orderArrayList.isEmpty()) {
                rcvCurrentOrder.setVisibility(View.GONE);
            } else {
                rcvCurrentOrder.setVisibility(View.VISIBLE);
                // The current-order heading is made visible here. On later refreshes it follows
                // whether the list is empty.
                tct_current_order.setVisibility(View.VISIBLE);
                ordersAdapter = new OrdersAdapter(this,orderArrayList);
                rcvCurrentOrder.setLayoutManager(new LinearLayoutManager(this.ordersActivity));
                rcvCurrentOrder.setAdapter(ordersAdapter);
                rcvCurrentOrder.addOnItemTouchListener(new RecyclerTouchListener(this.ordersActivity, rcvCurrentOrder, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        // position indexes the shared list, which matches the adapter's rows
                        // because both read the same object.
                        Order order = orderArrayList.get(position);
                        AppLog.Log("ORDER_STATUS1--", new Gson().toJson(order));
                        // Status 25 opens the completion screen with both the invoice and home
                        // flags set; any other status opens tracking.
                        if (order.getOrderStatus() == 25) {
                            goToOrderCompleteActivity(order, true, true);
                        } else {
                            goToOrderStatusActivity(order);
                        }

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));


            }
        }
    }

    /**
     * Sends the order both whole and by id, plus the two flags under the keys GO_TO_INVOICE and
     * GO_TO_HOME.
     */
    private void goToOrderCompleteActivity(Order order, boolean isGoToInvoice, boolean isGoHome) {
        Intent intent = new Intent(this.ordersActivity, OrderCompleteActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("order_id", order.getId());
        intent.putExtra("GO_TO_INVOICE", isGoToInvoice);
        intent.putExtra("GO_TO_HOME", isGoHome);
        startActivity(intent);
        this.ordersActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Unlike the other navigations here, no transition animation is overridden.
     */
    private void goToOrderStatusActivity(Order order) {
        Intent intent = new Intent(getApplicationContext(), OrderTrackActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    @Override
    public void onOrderStatus() {
        getOrders();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) closedCustomDialogGps();
        else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) closedCustomDialogGps();
        else {
            openCustomGpsDialog();
        }
    }




}
