/*
 * Shows the signed-in user's current mart orders and past orders in two RecyclerViews, each filled
 * from its own Retrofit request. onActivityCreated must run before any request, since it binds the
 * host TripHistoryActivity, the ParseContent singleton and the two backing lists that every
 * callback reads. getOrders and getOrderHistory are fired together from onStart, onResume and
 * pull-to-refresh. Each callback clears its list in place, refills it from the response and
 * rebuilds the adapter. Current orders are sorted newest first, and a tap opens either the
 * completed-order screen or the tracking screen, chosen by the order status.
 */
package com.elrotia.user.mart.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.elrotia.user.utils.PinnedHeaderItemDecoration;
import com.google.gson.Gson;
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

public class SuuqOrdersFragment extends Fragment {
    private TripHistoryActivity tripHistoryActivity;
    private OrdersAdapter ordersAdapter;
    /**
     * Shared singleton whose context is set to the host activity; its isSuccessful check and its
     * webFormat date format are used by both callbacks and by the sort.
     */
    public ParseContent parseContent;
    private history_orderAdapter ordersHistoryAdapter;
    private View suuqHistoryView;
    /**
     * Created once in onActivityCreated and afterwards only cleared and refilled, so the adapter
     * and the tap listener built on it see current data after a refresh.
     */
    private ArrayList<Order> orderArrayList;
    /**
     * orderHistoryOriznalList backs the history adapter and, like orderArrayList, is refilled in
     * place on each history response.
     */
    private ArrayList<OrderHistory> orderHistoryOriznalList, orderHistoryShortList;
    private SwipeRefreshLayout srlOrdersHistory;
    private LinearLayout llEmpty;
    private RecyclerView rcvCurrentOrder, rcvOrderHistory;
    private PinnedHeaderItemDecoration pinnedHeaderItemDecoration;
    private OrdersActivity ordersActivity;
    MyAppTitleFontTextView tct_old_order,tct_current_order;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        suuqHistoryView = inflater.inflate(R.layout.fragment_suuq_orders, container, false);
        rcvOrderHistory = suuqHistoryView.findViewById(R.id.rcvOrderHistory);
        rcvCurrentOrder = suuqHistoryView.findViewById(R.id.rcvCurrentOrder);
        llEmpty = suuqHistoryView.findViewById(R.id.llEmpty);
        tct_old_order = suuqHistoryView.findViewById(R.id.tct_old_order);
        tct_current_order = suuqHistoryView.findViewById(R.id.tct_current_order);
        srlOrdersHistory = suuqHistoryView.findViewById(R.id.srlOrdersHistory);
        // A swipe reloads both lists. Only the getOrders callbacks stop the spinner, on success
        // and on failure; the history callback never touches it.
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
        // The host must be a TripHistoryActivity, or this cast throws; its preferenceHelper
        // supplies the tokens and user id for every request.
        tripHistoryActivity = ((TripHistoryActivity) getActivity());
        parseContent = ParseContent.getInstance();
        parseContent.setContext(tripHistoryActivity);
        orderArrayList = new ArrayList<>();
        orderHistoryOriznalList = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart is normally followed by onResume, so each appearance sends both requests twice;
        // because each callback clears its list before refilling, the later response simply
        // replaces the earlier one.
        getOrders();
        getOrderHistory("", "");


    }

    @Override
    public void onResume() {
        super.onResume();
        getOrders();
        getOrderHistory("", "");

    }

    private void getOrders() {
        JSONObject object = new JSONObject();
        try {
            // A JSONException here is only logged, and the request is still sent with whatever
            // fields were put before it.
            object.put("server_token", tripHistoryActivity.preferenceHelper.getSessionToken());
            object.put("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());
            object.put("type",2);
        } catch (JSONException e) {
            AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", e);
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The call runs asynchronously, and Retrofit on Android delivers the callback on the main
        // thread, so the callback can update views directly.
        apiInterface.getOrders(tripHistoryActivity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback<OrdersResponse>() {
            @Override
            public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    srlOrdersHistory.setRefreshing(false);
                    // Clearing before the isSuccess check means a response with success false
                    // leaves an empty list, which initRcvOrders turns into the empty state.
                    orderArrayList.clear();
                    if (response.body().isSuccess()) {
                        orderArrayList.addAll(response.body().getOrderList());
                        // Example: for an order created on day 2 (arg0) and one created on day 5
                        // (arg1), compareTwoDate returns day5.compareTo(day2), which is positive,
                        // so the day 5 order is placed first.
                        Collections.sort(orderArrayList, new Comparator<Order>() {
                            @Override
                            public int compare(Order arg0, Order arg1) {
                                return compareTwoDate(arg0.getCreatedAt(), arg1.getCreatedAt());
                            }
                        });
                    }
                    // Runs on every response that passes isSuccessful, including one with an empty
                    // list, so the view reflects the latest fetch.
                    initRcvOrders(orderArrayList);
                }
                // Repeats the stop for responses that fail isSuccessful, so the spinner ends on
                // every response path.
                srlOrdersHistory.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<OrdersResponse> call, Throwable t) {
                AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", t);
                srlOrdersHistory.setRefreshing(false);
            }
        });
    }

    // Orders by creation date, newest first; unparsable dates compare as equal.
    private int compareTwoDate(String s, String s1) {
        try {
            SimpleDateFormat sdf = parseContent.webFormat;
            Date date1 = sdf.parse(s1);
            Date date2 = sdf.parse(s);
            // Comparing the second argument's date to the first's reverses the natural order,
            // which is what puts newer orders first.
            return date1.compareTo(date2);
        } catch (ParseException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
        return 0;
    }

    /**
     * Switches between the empty layout and the current-order list using the orderArrayList field
     * alone; it does not touch the section header or the adapter.
     */
    private void updateUiOrderList() {
        if (orderArrayList.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            rcvCurrentOrder.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            rcvCurrentOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the history section, the current-order header stays visible when the list is empty,
     * with the empty layout shown beneath it. A non-empty list gets a fresh OrdersAdapter on every
     * call.
     */
    private void initRcvOrders(final ArrayList<Order> orderArrayList) {
        if (orderArrayList.isEmpty()) {
            rcvCurrentOrder.setVisibility(View.GONE);
            tct_current_order.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            rcvCurrentOrder.setVisibility(View.VISIBLE);
            tct_current_order.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            // The parameter hides the field of the same name but is the same instance, so a click
            // position indexes the exact list the adapter shows.
            // The touch listener reads the same list at tap time, so it is added only to a list
            // that has no adapter yet.
            boolean firstList = rcvCurrentOrder.getAdapter() == null;
            ordersAdapter = new OrdersAdapter(tripHistoryActivity, orderArrayList);
            rcvCurrentOrder.setLayoutManager(new LinearLayoutManager(ordersActivity));
            rcvCurrentOrder.setAdapter(ordersAdapter);
            // Because the list is refilled in place rather than replaced, the single listener
            // added on the first non-empty load keeps indexing the current contents after later
            // refreshes.
            if (firstList) rcvCurrentOrder.addOnItemTouchListener(new RecyclerTouchListener(ordersActivity, rcvCurrentOrder, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    Order order = orderArrayList.get(position);
                    // Status 25 opens the completed-order screen, anything else the tracking screen.
                    if (order.getOrderStatus() == 25) {
                        // Both GO_TO_INVOICE and GO_TO_HOME are passed as true for a tapped order
                        // with this status.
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
     * Sends the whole order plus its id as a separate extra. FLAG_ACTIVITY_CLEAR_TOP reuses an
     * existing OrderCompleteActivity in the task by finishing the activities above it, and the
     * host applies the slide animation.
     */
    private void goToOrderCompleteActivity(Order order, boolean isGoToInvoiceScreen, boolean isGoToHomeFragment) {
        Intent intent = new Intent(tripHistoryActivity, OrderCompleteActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("order_id", order.getId());
        intent.putExtra("GO_TO_INVOICE", isGoToInvoiceScreen);
        intent.putExtra("GO_TO_HOME", isGoToHomeFragment);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        tripHistoryActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToOrderStatusActivity(Order order) {
        // The application context only builds the intent; startActivity goes through the
        // fragment's host, so no new-task flag is needed.
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), OrderTrackActivity.class);
        intent.putExtra("order", order);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Every caller in this class passes empty strings for both dates.
     */
    private void  getOrderHistory(String date_from, String date_to) {
        JSONObject object = new JSONObject();
        try {
            object.put("start_date", date_from);
            object.put("end_date", date_to);
            object.put("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());
            object.put("server_token", tripHistoryActivity.preferenceHelper.getSessionToken());
            object.put("type",2);

        } catch (JSONException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getOrdersHistory(tripHistoryActivity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object)).enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    // A response with success false empties the history, so initRcvHistoryList
                    // hides the section instead of showing stale orders.
                    if (response.body().isSuccess()) {
                        // Logs the received order list serialized back to JSON.
                        Log.d("eeeee12", new Gson().toJson(response.body().getOrderList()));

                        orderHistoryOriznalList.clear();
                        orderHistoryOriznalList.addAll(response.body().getOrderList());
                    } else {
                        orderHistoryOriznalList.clear();
                    }
                    initRcvHistoryList();
                }
            }

            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                // Failure is only logged; the history list and its views keep whatever the
                // previous response left.
                AppLog.handleThrowable(HistoryFragment.class.getName(), t);
            }
        });
    }

    private void initRcvHistoryList() {
        // Empty history hides both the list and its header; this section has no separate empty
        // layout.
        if (orderHistoryOriznalList.isEmpty()) {
            rcvOrderHistory.setVisibility(View.GONE);
            tct_old_order.setVisibility(View.GONE);
        } else {
            rcvOrderHistory.setVisibility(View.VISIBLE);
            tct_old_order.setVisibility(View.VISIBLE);
            rcvOrderHistory.setLayoutManager(new LinearLayoutManager(tripHistoryActivity));
            // Each successful response sets a new adapter over the same list instance.
            ordersHistoryAdapter = new history_orderAdapter(orderHistoryOriznalList, tripHistoryActivity);
            rcvOrderHistory.setAdapter(ordersHistoryAdapter);
        }
    }


}
