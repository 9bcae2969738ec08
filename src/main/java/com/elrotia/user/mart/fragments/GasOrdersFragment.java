/*
 * Shows the signed-in user's current orders and their past order history in two lists on one
 * screen, each filled by its own server request. The host must be a TripHistoryActivity, whose
 * preference helper supplies the tokens and user id. onActivityCreated stores that host and
 * creates the lists before onStart and onResume send both requests, and a swipe-to-refresh sends
 * them again. Each Retrofit callback refills its list in place and then rebuilds the matching
 * RecyclerView adapter, with current orders sorted newest first. Tapping a current order opens
 * either the completion screen or the tracking screen.
 */
package com.elrotia.user.mart.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.elrotia.user.utils.PinnedHeaderItemDecoration;
import com.elrotia.user.R;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.OrderCompleteActivity;
import com.elrotia.user.mart.OrderTrackActivity;
import com.elrotia.user.mart.OrdersActivity;
import com.elrotia.user.mart.adapter.OrdersAdapter;
import com.elrotia.user.mart.adapter.history_orderAdapter;
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.models.datamodels.OrderHistory;
import com.elrotia.user.mart.models.responsemodels.OrderHistoryResponse;
import com.elrotia.user.mart.models.responsemodels.OrdersResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;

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

public class GasOrdersFragment  extends Fragment {

    private OrdersAdapter ordersAdapter;
    /**
     * Backs the current-orders list. The tap listener keeps a reference to this same instance, so
     * it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<Order> orderArrayList;

    private View suuqHistoryView;
    private RecyclerView rcvCurrentOrder;
    private RecyclerView rcvOrderHistory;
    private LinearLayout llEmpty;
    private TripHistoryActivity tripHistoryActivity;
    private PinnedHeaderItemDecoration pinnedHeaderItemDecoration;
    private history_orderAdapter ordersHistoryAdapter;
    /**
     * Holds the latest history reply. It is cleared and refilled in place and passed to each new
     * history adapter.
     */
    private ArrayList<OrderHistory> orderHistoryOriznalList;
    private ArrayList<OrderHistory> orderHistoryShortList;
    private OrdersActivity ordersActivity;
    /**
     * The shared ParseContent instance, pointed at the host activity in onActivityCreated. It
     * checks each reply and supplies the date format used when sorting.
     */
    public ParseContent parseContent;
    private SwipeRefreshLayout srlOrdersHistory;
    MyAppTitleFontTextView tct_current_order, tct_old_order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found here are kept in fields because the network callbacks update them later.
        suuqHistoryView = inflater.inflate(R.layout.fragment_suuq_orders, container, false);

        rcvOrderHistory = suuqHistoryView.findViewById(R.id.rcvOrderHistory);
        rcvCurrentOrder = suuqHistoryView.findViewById(R.id.rcvCurrentOrder);
        llEmpty = suuqHistoryView.findViewById(R.id.llEmpty);
        tct_old_order = suuqHistoryView.findViewById(R.id.tct_old_order);
        tct_current_order = suuqHistoryView.findViewById(R.id.tct_current_order);
        srlOrdersHistory = suuqHistoryView.findViewById(R.id.srlOrdersHistory);
        // Only the current-orders callbacks stop the spinner. The history request never touches
        // it.
        srlOrdersHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrders();
                getOrderHistory("", "");
            }
        });
        return suuqHistoryView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means this fragment works only inside a TripHistoryActivity; any other host
        // throws ClassCastException here.
        tripHistoryActivity = (TripHistoryActivity) getActivity();
        parseContent = ParseContent.getInstance();
        parseContent.setContext(tripHistoryActivity);
        orderArrayList = new ArrayList<>();
        orderHistoryOriznalList = new ArrayList<OrderHistory>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because onResume follows onStart, showing the fragment after it was stopped sends each
        // request from both methods. Resuming from a pause runs only the onResume pair.
        getOrders();
        getOrderHistory("", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        getOrders();
        getOrderHistory("", "");
    }

    /**
     * Builds a JSON body from the stored session token and user id and posts it with the auth
     * token. The reply is handled on Retrofit's callback.
     */
    private void getOrders() {
        JSONObject object = new JSONObject();

        try {
            object.put("server_token", tripHistoryActivity.preferenceHelper.getSessionToken());
            object.put("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());
            object.put("type", 3);
        } catch (JSONException e) {
            AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", e);
        }


        Call<OrdersResponse> call = ApiClient.getClient().create(ApiInterface.class).getOrders(tripHistoryActivity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object));
        call.enqueue(new Callback<OrdersResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrdersResponse> call, @NonNull Response<OrdersResponse> response) {
                // When the reply passes the shared check, the list is cleared even if the body
                // reports no success, so initRcvOrders then shows the empty state. A reply that
                // fails the check leaves the previous list on screen.
                if (parseContent.isSuccessful(response)) {
                    srlOrdersHistory.setRefreshing(false);
                    orderArrayList.clear();
                    if (response.body().isSuccess()) {
                        orderArrayList.addAll(response.body().getOrderList());
                        Collections.sort(orderArrayList, new Comparator<Order>() {
                            @Override
                            public int compare(Order lhs, Order rhs) {
                                return compareTwoDate(lhs.getCreatedAt(), rhs.getCreatedAt());
                            }
                        });
                    }
                    initRcvOrders(orderArrayList);
                }
                // Runs for every reply, passing or not, so the spinner always stops once the
                // server answers.
                srlOrdersHistory.setRefreshing(false);
            }

            @Override
            public void onFailure(@NonNull Call<OrdersResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", t);
                srlOrdersHistory.setRefreshing(false);
            }
        });
    }

    // Compares in reverse so that newer orders come first.
    private int compareTwoDate(String date1, String date2) {

        // If either date fails to parse, the error is logged and 0 is returned. That pair then
        // counts as equal and is left in whatever order the sort gives it.
        int value = 0;
        SimpleDateFormat sdf = parseContent.webFormat;
        try {
            Date strDate = sdf.parse(date2);
            Date endDate = sdf.parse(date1);

            // For example, with lhs created on the 1st and rhs on the 5th, strDate is the 5th and
            // the result is positive, so the sort places rhs before lhs.
            value = strDate.compareTo(endDate);
        } catch (ParseException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
        return value;
    }

    private void initRcvOrders(final ArrayList<Order> orderArrayList) {

        // The empty message is tied to current orders only. The history section below hides itself
        // separately.
        if (orderArrayList.isEmpty()) {
            rcvCurrentOrder.setVisibility(View.GONE);
            tct_current_order.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rcvCurrentOrder.setVisibility(View.VISIBLE);
            tct_current_order.setVisibility(View.VISIBLE);
            // The touch listener reads the same list at tap time, so it is added only to a list
            // that has no adapter yet.
            boolean firstList = rcvCurrentOrder.getAdapter() == null;
            // A new adapter and layout manager are made on every refresh and replace the previous
            // ones.
            ordersAdapter = new OrdersAdapter(tripHistoryActivity, orderArrayList);
            rcvCurrentOrder.setLayoutManager(new LinearLayoutManager(ordersActivity));
            rcvCurrentOrder.setAdapter(ordersAdapter);
            if (firstList) rcvCurrentOrder.addOnItemTouchListener(new RecyclerTouchListener(ordersActivity, rcvCurrentOrder, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    Order order = orderArrayList.get(position);
                    // 25 is the completed order status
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

    private void goToOrderCompleteActivity(Order order, boolean goToInvoice, boolean gotoHome) {
        // The whole order is passed along with its id and the two flags. CLEAR_TOP reuses an
        // existing OrderCompleteActivity in the task and closes any activities above it.
        Intent intent = new Intent(tripHistoryActivity, OrderCompleteActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("order_id", order.getId());
        intent.putExtra("GO_TO_INVOICE", goToInvoice);
        intent.putExtra("GO_TO_HOME", gotoHome);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        tripHistoryActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToOrderStatusActivity(Order order) {
        Intent intent;
        // The Intent's context only names the target component. The fragment's own startActivity
        // launches it from the host.
        intent = new Intent(FacebookSdk.getApplicationContext(), OrderTrackActivity.class);
        intent.putExtra("order", order);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The refresh paths pass empty strings for both dates, so the request carries no date range.
     */
    private void getOrderHistory(String startDate, String endDate) {
        JSONObject object = new JSONObject();

        try {
            object.put("start_date", startDate);
            object.put("end_date", endDate);
            object.put("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());
            object.put("server_token", tripHistoryActivity.preferenceHelper.getSessionToken());
            object.put("type", 3);
        } catch (JSONException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }

        Call<OrderHistoryResponse> call = ApiClient.getClient().create(ApiInterface.class).getOrdersHistory(tripHistoryActivity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object));
        call.enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderHistoryResponse> call, @NonNull Response<OrderHistoryResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    // Both branches empty the list first, so a reply that reports no success shows
                    // no history at all rather than stale entries.
                    if (response.body().isSuccess()) {
                        orderHistoryOriznalList.clear();
                        orderHistoryOriznalList.addAll(response.body().getOrderList());
                    } else {
                        orderHistoryOriznalList.clear();
                    }
                    // Runs only after a reply passes the shared check. Otherwise the list and its
                    // adapter stay as they were.
                    initRcvHistoryList();
                }

            }

            @Override
            public void onFailure(@NonNull Call<OrderHistoryResponse> call, @NonNull Throwable t) {
                // On a network failure the last loaded history stays on screen.
                AppLog.handleThrowable(HistoryFragment.class.getName(), t);
            }
        });
    }

    private void initRcvHistoryList() {

        // An empty history hides both the list and its heading but leaves llEmpty to the
        // current-orders logic.
        if (orderHistoryOriznalList.isEmpty()) {
            rcvOrderHistory.setVisibility(View.GONE);
            tct_old_order.setVisibility(View.GONE);
        } else {
            rcvOrderHistory.setVisibility(View.VISIBLE);
            tct_old_order.setVisibility(View.VISIBLE);
            rcvOrderHistory.setLayoutManager(new LinearLayoutManager(tripHistoryActivity));
            ordersHistoryAdapter = new history_orderAdapter(orderHistoryOriznalList, tripHistoryActivity);
            rcvOrderHistory.setAdapter(ordersHistoryAdapter);
        }
    }

    /**
     * Switches between the empty message and the history list based on whether any history is
     * held. Unlike initRcvHistoryList, it leaves the heading and the adapter unchanged.
     */
    private void updateUiHistoryList() {
        if (orderHistoryOriznalList.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rcvOrderHistory.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rcvOrderHistory.setVisibility(View.VISIBLE);
        }
    }
}
