/*
 * Loads the user's delivery orders from the server and lists them, and a tap on a row opens an
 * info dialog for that order. The fetch runs on every onStart and on each swipe-to-refresh, and it
 * sends the session token and mart user id taken from the hosting TripHistoryActivity's
 * preferences. The reply's "orderHistory" array is stored in orderArrayList and passed to
 * initRcvOrders. initRcvOrders either shows the list with its header or shows the empty view.
 * openOrderInfoDialog and closeDialog share degDegDeliveryInfoDialog, so only one dialog is open
 * at a time.
 */
package com.elrotia.user.mart.fragments;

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

import com.elrotia.user.utils.PinnedHeaderItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.components.DegDegDeliveryInfoDialog;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.OrdersActivity;
import com.elrotia.user.mart.adapter.DegDegOrdersAdapter;
import com.elrotia.user.mart.adapter.history_orderAdapter;
import com.elrotia.user.mart.models.datamodels.OrderHistory;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveriesFragment extends Fragment {

    /*
     * Variables
     */

    private OrdersActivity ordersActivity;
    private RecyclerView rcvOrderHistory, rcvCurrentOrder;
    private View deliveriesFragment;
    private SwipeRefreshLayout srlOrdersHistory;
    private history_orderAdapter ordersHistoryAdapter;
    private ArrayList<OrderHistory> orderHistoryOriznalList;
    private ArrayList<OrderHistory> orderHistoryShortList;

    /**
     * Array from the last successful reply; it is kept across refreshes and passed to
     * initRcvOrders.
     */
    private JsonArray orderArrayList;
    private PinnedHeaderItemDecoration pinnedHeaderItemDecoration;
    private View suuqHistoryView;
    public ParseContent parseContent;
    private TripHistoryActivity tripHistoryActivity;
    MyAppTitleFontTextView tct_current_order,tct_old_order;

    private DegDegOrdersAdapter ordersAdapter;
    /**
     * Kept so that the listener can be removed before a new one is added on each rebuild.
     */
    private RecyclerTouchListener currentOrderTouchListener;

    private LinearLayout llEmpty;
    /**
     * The info dialog now open, or null after closeDialog; used to allow only one dialog at a
     * time.
     */
    private DegDegDeliveryInfoDialog degDegDeliveryInfoDialog;

    public DeliveriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deliveriesFragment = inflater.inflate(R.layout.fragment_deliveries, container, false);


        rcvOrderHistory = deliveriesFragment.findViewById(R.id.rcvOrderHistory);
        rcvCurrentOrder = deliveriesFragment.findViewById(R.id.rcvCurrentOrder);
        llEmpty = deliveriesFragment.findViewById(R.id.llEmpty);
        tct_old_order = deliveriesFragment.findViewById(R.id.tct_old_order);
        tct_current_order = deliveriesFragment.findViewById(R.id.tct_current_order);


        srlOrdersHistory = deliveriesFragment.findViewById(R.id.srlOrdersHistory);
        // Swipe-to-refresh reruns the same fetch; each reply path in getOrders stops the spinner.
        srlOrdersHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrders();
            }
        });

        return deliveriesFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches on every start, including each return to this screen; onActivityCreated runs
        // before onStart, so tripHistoryActivity and parseContent are already set.
        getOrders();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a TripHistoryActivity, whose preferences and context
        // getOrders and the dialog use.
        tripHistoryActivity = (TripHistoryActivity) getActivity();
        parseContent = ParseContent.getInstance();
        parseContent.setContext(tripHistoryActivity);
    }

    /*
     * Get Order Histories and implement data
     */
    private void getOrders() {
        // A JSONException while filling the body is logged, and the request is still sent with
        // whatever fields were added.
        JSONObject object = new JSONObject();
        try {
            object.put("server_token",tripHistoryActivity.preferenceHelper.getSessionToken());
            object.put("user_id",tripHistoryActivity.preferenceHelper.getMartUserId());
            Log.d("ccc45",new Gson().toJson(object));
        } catch (JSONException e) {
            AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", e);
        }
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        service.getDeliveryOrders(tripHistoryActivity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(object)).enqueue(
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {

                        // Only a reply that passes isSuccessful updates the list; any other reply
                        // just stops the spinner below.
                        if (parseContent.isSuccessful(response)) {
                            Log.d("ccc45",new Gson().toJson(response.body()));
                            srlOrdersHistory.setRefreshing(false);
                            // When success is false, orderArrayList keeps the array from the last
                            // good reply, so the list redraws that, or the empty view if none has
                            // arrived.
                            if (response.body().get("success").getAsBoolean()) {

                                orderArrayList = response.body().getAsJsonArray("orderHistory");


                            }

                            initRcvOrders(orderArrayList);

                        }
                        srlOrdersHistory.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        AppLog.handleThrowable("CURRENT_ORDER_FRAGMENT", t);
                        srlOrdersHistory.setRefreshing(false);
                    }
                });
    }

    private int compareTwoDate(String toDate, String fromDate) {
        try {

            SimpleDateFormat webFormat = parseContent.webFormat;

            Date fromDateTemp = webFormat.parse(fromDate);
            Date toDateTemp = webFormat.parse(toDate);
            return fromDateTemp.compareTo(toDateTemp);


        } catch (ParseException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
        return 0;
    }






    /**
     * Shows the current-order list and its header when the array has elements; otherwise it hides
     * both and shows llEmpty, and a null array counts as empty.
     */
    private void initRcvOrders(JsonArray orderList) {

        if (orderList != null && orderList.size() > 0) {
            rcvCurrentOrder.setVisibility(View.VISIBLE);
            tct_current_order.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);

            // A new adapter is built from the array on every call.
            ordersAdapter = new DegDegOrdersAdapter(tripHistoryActivity, orderList);
            rcvCurrentOrder.setLayoutManager(new LinearLayoutManager(ordersActivity));
            rcvCurrentOrder.setAdapter(ordersAdapter);

            // The previous listener is removed first; otherwise each rebuild would add another,
            // and one tap would be handled once per listener.
            if (currentOrderTouchListener != null) {
                rcvCurrentOrder.removeOnItemTouchListener(currentOrderTouchListener);
            }
            currentOrderTouchListener = new RecyclerTouchListener(ordersActivity, rcvCurrentOrder, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // position indexes the same array the adapter was built from, so the tap opens
                    // that order's details.
                    openOrderInfoDialog(orderList.get(position).getAsJsonObject());

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            });
            rcvCurrentOrder.addOnItemTouchListener(currentOrderTouchListener);
        } else {
            rcvCurrentOrder.setVisibility(View.GONE);
            tct_current_order.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void openOrderInfoDialog(final JsonObject jsonObject) {

        // A tap while a dialog is showing is ignored.
        if (degDegDeliveryInfoDialog != null && degDegDeliveryInfoDialog.isShowing()) {
            return;
        }

        // onBack is overridden so that the dialog's back action goes through closeDialog, which
        // dismisses it and clears the reference.
        degDegDeliveryInfoDialog = new DegDegDeliveryInfoDialog(tripHistoryActivity,jsonObject) {
            @Override
            public void onBack() {
                closeDialog();
            }
        };


        // The dialog is shown only while the host is not finishing, because adding a window for a
        // finishing activity can fail.
        if (!tripHistoryActivity.isFinishing()) {
            degDegDeliveryInfoDialog.show();
        }
    }

    private void closeDialog() {

        if (degDegDeliveryInfoDialog != null && degDegDeliveryInfoDialog.isShowing()) {
            degDegDeliveryInfoDialog.dismiss();
            degDegDeliveryInfoDialog = null;
        }
    }

}
