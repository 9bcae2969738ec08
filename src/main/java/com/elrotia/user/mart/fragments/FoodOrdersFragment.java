/*
 * Shows the user's current orders and past orders in two lists inside TripHistoryActivity.
 * onActivityCreated captures the host and the ParseContent singleton and creates the lists.
 * onStart, onResume and swipe-to-refresh each call getOrders and getOrderHistory, which post the
 * session token and user id and rebuild their list from the reply. Current orders are sorted
 * newest first, and a tap opens the completed-order screen or the tracking screen according to
 * status; past orders are shown in the order returned. Because onStart and onResume both run when
 * the fragment appears, each list is requested twice then.
 */
package com.elrotia.user.mart.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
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
import com.elrotia.user.utils.PinnedHeaderItemDecoration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FoodOrdersFragment extends Fragment {
    /**
     * Shared singleton; its webFormat parses order dates for sorting and its isSuccessful gates
     * every response.
     */
    public ParseContent parseContent;
    private LinearLayout llEmpty;
    private SwipeRefreshLayout srlOrdersHistory;

    private RecyclerView rcvCurrentOrder;
    private ArrayList<Order> orderArrayList;
    private OrdersAdapter ordersAdapter;
    private RecyclerView rcvOrderHistory;
    /**
     * orderHistoryOriznalList is cleared and refilled in place, and each new history adapter is
     * given this same list object.
     */
    private ArrayList<OrderHistory> orderHistoryOriznalList, orderHistoryShortList;
    private history_orderAdapter ordersHistoryAdapter;
    private PinnedHeaderItemDecoration pinnedHeaderItemDecoration;
    private OrdersActivity ordersActivity;
    private View suuqHistoryView;
    private TripHistoryActivity tripHistoryActivity ;
    MyAppTitleFontTextView tct_old_order, tct_current_order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        suuqHistoryView = inflater.inflate(R.layout.fragment_suuq_orders, container, false);
        rcvOrderHistory = (RecyclerView) suuqHistoryView.findViewById(R.id.rcvOrderHistory);
        rcvCurrentOrder = (RecyclerView) suuqHistoryView.findViewById(R.id.rcvCurrentOrder);
        llEmpty = (LinearLayout) suuqHistoryView.findViewById(R.id.llEmpty);
        tct_old_order = (MyAppTitleFontTextView) suuqHistoryView.findViewById(R.id.tct_old_order);
        tct_current_order= (MyAppTitleFontTextView) suuqHistoryView.findViewById(R.id.tct_current_order);

        srlOrdersHistory = (SwipeRefreshLayout) suuqHistoryView.findViewById(R.id.srlOrdersHistory);
        // Both lists reload on a pull, but only getOrders' callbacks stop the spinner, so it stops
        // once current orders return.
        srlOrdersHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                getOrders();
                getOrderHistory("","");
            }
        });
        return suuqHistoryView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be TripHistoryActivity; both requests read its preferenceHelper for tokens
        // and the user id.
        tripHistoryActivity = (TripHistoryActivity) getActivity();
        parseContent = ParseContent.getInstance();
        // The context is set on the shared singleton, so it points at this host until some other
        // caller sets it again.
        parseContent.setContext(tripHistoryActivity);
        // The lists are created here, before onStart sends the first requests, because the
        // callbacks clear and fill them without null checks.
        orderArrayList = new ArrayList<>();
        orderHistoryOriznalList = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.Log("cccccccccccccc", "Food");
        getOrders();
        getOrderHistory("","");

    }

    @Override
    public void onResume() {
        super.onResume();
        getOrders();
        getOrderHistory("","");
    }

    private void getOrders() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", tripHistoryActivity.preferenceHelper.getSessionToken());
            jsonObject.put("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());
            // Both requests send type 1 together with the user id.
            jsonObject.put("type",  1);
        } catch (JSONException e) {
            // If a put fails, the request is still sent with the fields added so far.
            AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", e);
        }

        // The header token comes from getToken and is separate from the session token in the body.
        ApiClient.getClient().create(ApiInterface.class)
                .getOrders(tripHistoryActivity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject))
                .enqueue(new Callback<OrdersResponse>() {
                    @Override
                    public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                        // When isSuccessful is false the current list and views are left as they
                        // were and only the spinner stops.
                        if (parseContent.isSuccessful(response)) {

                            srlOrdersHistory.setRefreshing(false);
                            // Clearing before the isSuccess check means a reply with success false
                            // empties the list and shows the empty state.
                            orderArrayList.clear();
                            if (response.body().isSuccess()) {
                                orderArrayList.addAll(response.body().getOrderList());
                                // Sorted in place with compareTwoDate, which puts later creation
                                // times first.
                                Collections.sort(orderArrayList, new Comparator<Order>() {
                                    @Override
                                    public int compare(Order o1, Order o2) {
                                        return compareTwoDate(o1.getCreatedAt(), o2.getCreatedAt());
                                    }
                                });
                            }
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

    // newest first
    private int compareTwoDate(String date1, String date2) {
        try {
            // Compares date2 to date1, reversing the natural order: when o1 is later than o2 the
            // result is negative, so o1 sorts first. If either string fails to parse, the pair
            // counts as equal (0) and keeps no defined order.
            return parseContent.webFormat.parse(date2).compareTo(parseContent.webFormat.parse(date1));
        } catch (ParseException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
        return 0;
    }

    private void initRcvOrders(final ArrayList<Order> orderArrayList) {

        // With no current orders the list is hidden while the header and the empty view are shown.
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
            // Each reply gets a new adapter and layout manager over the same list object.
            ordersAdapter = new OrdersAdapter(tripHistoryActivity, orderArrayList);
            rcvCurrentOrder.setLayoutManager(new LinearLayoutManager(ordersActivity));
            rcvCurrentOrder.setAdapter(ordersAdapter);

            // The list passed in is always the field orderArrayList, refilled in place, so the one
            // listener added on the first call keeps reading current orders by position.
            if (firstList) rcvCurrentOrder.addOnItemTouchListener(new RecyclerTouchListener(ordersActivity,
                    rcvCurrentOrder, new ClickListener() {

                @Override
                public void onClick(View view, int position) {
                    final Order order = orderArrayList.get(position);
                    // 25: order completed
                    if (order.getOrderStatus() == 25) {
                        // A completed order opens OrderCompleteActivity with both the invoice and
                        // home flags true; any other status opens the tracking screen.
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



    /**
     * Passes the order, its id and the two flags as extras; FLAG_ACTIVITY_CLEAR_TOP reuses an
     * existing instance further up the back stack, and the slide animation is applied right after
     * starting.
     */
    private void goToOrderCompleteActivity(final Order order, boolean isToGoInvoice, boolean isFromActived) {
        Intent i = new Intent(tripHistoryActivity, OrderCompleteActivity.class);
        i.putExtra("order", order);
        i.putExtra("order_id", order.getId());
        i.putExtra("GO_TO_INVOICE", isToGoInvoice);
        i.putExtra("GO_TO_HOME", isFromActived);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        tripHistoryActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToOrderStatusActivity(final Order order) {
        // The intent is built on the application context from FacebookSdk, but it is started
        // through the fragment, so it runs in the host's task.
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), OrderTrackActivity.class);
        intent.putExtra("order", order);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Every call here passes empty start and end dates.
     */
    private void getOrderHistory(String startDate, String endDate) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start_date", startDate);
            jsonObject.put("end_date", endDate);
            jsonObject.put("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());
            jsonObject.put("server_token", tripHistoryActivity.preferenceHelper.getSessionToken());
            jsonObject.put("type",  1);
        } catch (JSONException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }

        ApiClient.getClient().create(ApiInterface.class)
                .getOrdersHistory(tripHistoryActivity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject))
                .enqueue(new Callback<OrderHistoryResponse>() {
                    @Override
                    public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                        if (parseContent.isSuccessful(response)) {

                            // A reply with success false still clears the list, so old history
                            // disappears instead of staying on screen.
                            if (response.body().isSuccess()) {
                                orderHistoryOriznalList.clear();
                                orderHistoryOriznalList.addAll(response.body().getOrderList());
                            } else {
                                orderHistoryOriznalList.clear();
                            }
                            // The view is rebuilt only after a reply passes isSuccessful;
                            // onFailure only logs, leaving the previous history shown.
                            initRcvHistoryList();
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                        AppLog.handleThrowable(HistoryFragment.class.getName(), t);
                    }
                });
    }

    private void initRcvHistoryList() {


        // An empty history hides its list and header but leaves llEmpty as initRcvOrders set it.
        if (orderHistoryOriznalList.isEmpty()) {
            rcvOrderHistory.setVisibility(View.GONE);
            tct_old_order.setVisibility(View.GONE);

        } else {
            rcvOrderHistory.setVisibility(View.VISIBLE);
            tct_old_order.setVisibility(View.VISIBLE);
            rcvOrderHistory.setLayoutManager(new LinearLayoutManager(tripHistoryActivity));
            // A new adapter is made on every reply and wraps the live list, not a copy.
            ordersHistoryAdapter = new history_orderAdapter(orderHistoryOriznalList, tripHistoryActivity);
            rcvOrderHistory.setAdapter(ordersHistoryAdapter);
        }
    }

}
