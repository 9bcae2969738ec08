/*
 * Shows a user's current and past orders with type 9, fetched from the server into two lists, with
 * an empty-state panel and pull-to-refresh. Each start, resume and swipe calls getOrders and
 * getOrderHistory, which post JSON built from the host TripHistoryActivity's stored session
 * values. Their asynchronous callbacks refill the lists in place and rebuild the adapters. Current
 * orders are sorted newest first, and tapping one opens the installment, completion or tracking
 * screen depending on its bank-confirmation flag and status. tripHistoryActivity and parseContent
 * are set in onActivityCreated and must exist before any request is built.
 */
package com.elrotia.user.mart.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.elrotia.user.mart.MuraabahaInstallment;
import com.elrotia.user.mart.OrderCompleteActivity;
import com.elrotia.user.mart.OrderTrackActivity;
import com.elrotia.user.mart.OrdersActivity;
import com.elrotia.user.mart.adapter.EmuraabahOrdersAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by a TripHistoryActivity, because onActivityCreated casts the host to that type
 * and every request and intent reads its preferenceHelper.
 */
public class MuraabahaOrdersFragment extends Fragment {

    /**
     * Host activity, set in onActivityCreated. It supplies the tokens, user id and contact details
     * for requests and intents, and the context for adapters.
     */
    private TripHistoryActivity tripHistoryActivity;

    private ArrayList<OrderHistory> orderHistoryShortList;
    /**
     * History rows from the last successful history response. The list is cleared and refilled in
     * place, so the adapter built over it sees the new contents.
     */
    private ArrayList<OrderHistory> orderHistoryOriznalList;
    private PinnedHeaderItemDecoration pinnedHeaderItemDecoration;
    private history_orderAdapter ordersHistoryAdapter;
    /**
     * Shared ParseContent instance whose context is pointed at the host. It checks responses and
     * supplies the date format used for sorting.
     */
    public ParseContent parseContent;
    private RecyclerView rcvOrderHistory;
    private RecyclerView rcvCurrentOrder;

    private SwipeRefreshLayout srlOrdersHistory;
    private LinearLayout llEmpty;
    /**
     * Current orders. The same object is handed to the adapter and read by the tap listener, so it
     * is only cleared and refilled, never replaced.
     */
    private ArrayList<Order> orderArrayList;
    private EmuraabahOrdersAdapter ordersAdapter;
    private OrdersActivity ordersActivity;
    MyAppTitleFontTextView tct_current_order;
    MyAppTitleFontTextView tct_old_order;
    private View muraabahaOrdersView;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only views are looked up here; loading waits for onStart because the host activity and
        // lists are set in onActivityCreated.
        muraabahaOrdersView = inflater.inflate(R.layout.fragment_muraabaha_orders, container, false);

        rcvOrderHistory =  muraabahaOrdersView.findViewById(R.id.rcvOrderHistory);
        rcvCurrentOrder =  muraabahaOrdersView.findViewById(R.id.rcvCurrentOrder);
        llEmpty =  muraabahaOrdersView.findViewById(R.id.llEmpty);
        tct_old_order =  muraabahaOrdersView.findViewById(R.id.tct_old_order);
        tct_current_order =  muraabahaOrdersView.findViewById(R.id.tct_current_order);
        srlOrdersHistory =  muraabahaOrdersView.findViewById(R.id.srlOrdersHistory);
        // A swipe reloads both sections, but only the current-orders callback stops the spinner,
        // so it spins until that request ends.
        srlOrdersHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrders();
                getOrderHistory("","");
            }
        });

        return muraabahaOrdersView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // The cast throws ClassCastException if the fragment is placed in any other activity.
        tripHistoryActivity = (TripHistoryActivity) getActivity();

        parseContent = ParseContent.getInstance();
        parseContent.setContext(tripHistoryActivity);
        orderArrayList = new ArrayList<>();
        orderHistoryOriznalList = new ArrayList<>();

    }

    @Override
    public void onStart() {
        super.onStart();
        // On first display onStart and onResume both run, so each request goes out twice. Each
        // callback clears its list before adding, so the later response replaces the earlier one
        // instead of doubling the rows.
        getOrders();
        getOrderHistory("","");

    }

    @Override
    public void onResume() {
        super.onResume();
        getOrders();
        getOrderHistory("","");
    }

    /**
     * Sends the session token, mart user id and type 9, with the stored token as the call's first
     * argument. A response that passes isSuccessful clears the list, which is refilled and sorted
     * only if the body reports success, so an unsuccessful body shows the empty state. A response
     * rejected by isSuccessful leaves the list and views untouched.
     */
    private void getOrders() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", tripHistoryActivity.preferenceHelper.getSessionToken());
            jsonObject.put("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());
            jsonObject.put("type", 9);
        } catch (JSONException e) {
            // If building the JSON fails, the request is still sent with whatever keys were added
            // before the failure.
            AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", e);
        }

        Call<OrdersResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getOrders(tripHistoryActivity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<OrdersResponse>() {
            @Override
            public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    srlOrdersHistory.setRefreshing(false);

                    orderArrayList.clear();
                    if (response.body().isSuccess()) {

                        orderArrayList.addAll(response.body().getOrderList());
                        // newest orders first
                        Collections.sort(orderArrayList, new Comparator<Order>() {
                            @Override
                            public int compare(Order o1, Order o2) {
                                return compareTwoDate(o1.getCreatedAt(), o2.getCreatedAt());
                            }
                        });


                    }

                    initRcvOrders(orderArrayList);
                }
                // The spinner is also stopped here so that a response rejected by isSuccessful
                // still ends the refresh.
                srlOrdersHistory.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<OrdersResponse> call, Throwable t) {
                srlOrdersHistory.setRefreshing(false);
                AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", t);
            }
        });
    }

    /**
     * Compares the second date against the first, so later timestamps sort first. For example, if
     * the first is 10:00 and the second is 12:00, the result is positive and the 10:00 order goes
     * after the 12:00 one. A string that fails to parse is logged and the pair counts as equal.
     */
    private int compareTwoDate(String firstDate, String secondDate) {

        SimpleDateFormat format = parseContent.webFormat;

        try {
            return (format.parse(secondDate)).compareTo(format.parse(firstDate));
        } catch (ParseException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
        return 0;
    }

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
     * Every call builds a new adapter and layout manager over the given list. An empty list hides
     * the recycler and shows the empty panel, while the heading stays visible in both branches.
     */
    private void initRcvOrders(ArrayList<Order> orderArrayList) {

        if (orderArrayList.isEmpty()) {
            rcvCurrentOrder.setVisibility(View.GONE);
            tct_current_order.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            rcvCurrentOrder.setVisibility(View.VISIBLE);
            tct_current_order.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            // The touch listener reads the same list at tap time, so it is added only to a list
            // that has no adapter yet.
            boolean firstList = rcvCurrentOrder.getAdapter() == null;
            ordersAdapter = new EmuraabahOrdersAdapter(tripHistoryActivity, orderArrayList);
            rcvCurrentOrder.setLayoutManager(new LinearLayoutManager(ordersActivity));

            rcvCurrentOrder.setAdapter(ordersAdapter);

            if (firstList) rcvCurrentOrder.addOnItemTouchListener(
                    new RecyclerTouchListener(ordersActivity, rcvCurrentOrder, new ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // position indexes the current list contents, which match the rows on
                            // screen because the adapter shares this list.
                            Order order = orderArrayList.get(position);
                            // An order without bank confirmation opens the installment schedule. A
                            // confirmed order opens the completion screen when its status is 25
                            // and the tracking screen otherwise.
                            if(order.isBank_confirm()){
                                // status 25: payment completed
                                if(order.getOrderStatus()==25){
                                    goToOrderCompleteActivity(order, true, true);
                                }else {
                                    goToOrderStatusActivity(order);
                               }
                            }else {
                                goToSchechuleAcitivity(order);
                            }
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                        }
                    })
            );
        }
    }

    /**
     * Opens the installment screen with the cart, payment and session details, plus the country id
     * of the host's current booking. CLEAR_TOP removes activities above an existing instance of
     * that screen.
     */
    private void goToSchechuleAcitivity(Order order) {
        Intent intent = new Intent(tripHistoryActivity, MuraabahaInstallment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("cart_unique_token", tripHistoryActivity.preferenceHelper.getAndroidId());
        intent.putExtra("cart_id", order.getCart_id());
        intent.putExtra("phone", tripHistoryActivity.preferenceHelper.getContact());
        intent.putExtra("country_code", tripHistoryActivity.preferenceHelper.getCountryPhoneCode());
        intent.putExtra("server_token", tripHistoryActivity.preferenceHelper.getSessionToken());
        intent.putExtra("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());
        intent.putExtra("order_payment_id", order.getOrder_payment_id());
        intent.putExtra("country_id", tripHistoryActivity.currentBooking.getBookCountryId());
        intent.putExtra("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());

        startActivity(intent);
        tripHistoryActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * Passes the whole order and its id, and forwards both flags as extras; the tap handler always
     * sends true for both.
     */
    private void goToOrderCompleteActivity(Order order, boolean goToInvoiceActivity, boolean goToHome) {
        Intent intent = new Intent(tripHistoryActivity, OrderCompleteActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("order_id", order.getId());
        intent.putExtra("GO_TO_INVOICE", goToInvoiceActivity);
        intent.putExtra("GO_TO_HOME", goToHome);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        tripHistoryActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToOrderStatusActivity(Order order) {
        // The intent is built with the application context from FacebookSdk rather than the host,
        // and unlike the other two screens no slide transition follows.
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), OrderTrackActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("price", order.getOrderTotalPrice());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Dates are forwarded as given, and every caller here passes empty strings. An unsuccessful
     * body empties the list and hides the history section. A rejected response or a network
     * failure keeps the previous list on screen and does not stop the refresh spinner.
     */
    private void getOrderHistory(String startDate, String endDate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start_date", startDate);
            jsonObject.put("end_date", endDate);
            jsonObject.put("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());
            jsonObject.put("server_token", tripHistoryActivity.preferenceHelper.getSessionToken());
            jsonObject.put("type", 9);
            Log.d("eeeee129", "___x" +tripHistoryActivity.preferenceHelper.getMartUserId());

        } catch (JSONException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }

        Call<OrderHistoryResponse> responseCall = ApiClient.getClient().create(ApiInterface.class)
                .getOrdersHistory(tripHistoryActivity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                if (parseContent.isSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        Log.d("eeeee129", new Gson().toJson(response.body().getOrderList()));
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
                AppLog.handleThrowable(HistoryFragment.class.getName(), t);
            }
        });
    }

    /**
     * Unlike current orders, an empty history also hides its heading and shows no empty panel. A
     * new layout manager and adapter are set on every non-empty refresh.
     */
    private void initRcvHistoryList() {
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




}
