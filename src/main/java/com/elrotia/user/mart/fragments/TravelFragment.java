/*
 * Shows the user's travel tickets in a pending list and a completed list, both filled from one
 * ticket_history request sent on each onStart. onActivityCreated first binds the host
 * TripHistoryActivity and the ParseContent singleton. The callback reads the raw JsonObject reply
 * directly and hands its pending and completed arrays to MyAdapter and MyAdapterComplete without
 * mapping them to models. The class also holds helpers that build intents from an Order for an
 * installment schedule screen, an order-complete screen and an order-tracking screen.
 */
package com.elrotia.user.mart.fragments;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.mart.MuraabahaInstallment;
import com.elrotia.user.mart.OrderCompleteActivity;
import com.elrotia.user.mart.OrderTrackActivity;
import com.elrotia.user.mart.OrdersActivity;
import com.elrotia.user.mart.adapter.EmuraabahOrdersAdapter;
import com.elrotia.user.mart.adapter.history_orderAdapter;
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.models.datamodels.OrderHistory;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.travel.adapter.MyAdapter;
import com.elrotia.user.travel.adapter.MyAdapterComplete;
import com.elrotia.user.travel.models.LocalTicktsModel;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TravelFragment extends Fragment {
    private TripHistoryActivity tripHistoryActivity;
    public ParseContent parseContent;
    private View travelTicketsView;
    private ArrayList<Order> orderArrayList;
    private ArrayList<OrderHistory> orderHistoryOriznalList, orderHistoryShortList;
    private SwipeRefreshLayout srlOrdersHistory;
    private LinearLayout llEmpty;
    private RecyclerView rcvCurrentOrder, rcvCompleted;
    private PinnedHeaderItemDecoration pinnedHeaderItemDecoration;
    private OrdersActivity ordersActivity;
    private EmuraabahOrdersAdapter ordersAdapter;
    private history_orderAdapter ordersHistoryAdapter;
    MyAppTitleFontTextView tct_current_order;
    ArrayList<LocalTicktsModel> modelArrayList;
    MyAdapter myAdapter;
    MyAdapterComplete myAdapterComplete;
    public SQLiteDatabase sqLiteDatabase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        travelTicketsView = inflater.inflate(R.layout.travel_tickts, container, false);
        rcvCurrentOrder = travelTicketsView.findViewById(R.id.rcvCurrentOrder);
        rcvCompleted = travelTicketsView.findViewById(R.id.rcvCompleted);
        llEmpty = travelTicketsView.findViewById(R.id.llEmpty);
        tct_current_order = travelTicketsView.findViewById(R.id.tct_current_order);
        srlOrdersHistory = travelTicketsView.findViewById(R.id.srlOrdersHistory);
        // No refresh listener is attached to srlOrdersHistory, so swiping this layout does not
        // trigger a reload.
        return travelTicketsView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a TripHistoryActivity. Its preferenceHelper supplies the session token
        // and user id, and its currentBooking supplies the country id for the schedule screen.
        tripHistoryActivity = ((TripHistoryActivity) getActivity());
        parseContent = ParseContent.getInstance();
        parseContent.setContext(tripHistoryActivity);
        orderArrayList = new ArrayList<>();
        orderHistoryOriznalList = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is the only load trigger, because onResume does nothing; tickets reload each time
        // the fragment is started, not on every resume.
        ticket_history();
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    // Orders by date, newest first; unparsable dates compare as equal.
    private int compareTwoDate(String s, String s1) {
        try {
            SimpleDateFormat sdf = parseContent.webFormat;
            // s1 is parsed first and compared to s, which reverses the natural order so that later
            // dates sort first.
            Date date1 = sdf.parse(s1);
            Date date2 = sdf.parse(s);
            return date1.compareTo(date2);
        } catch (ParseException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
        return 0;
    }


    /**
     * Opens the installment schedule. The cart and payment ids come from the order, and the
     * contact number, country code, session token and user id come from preferences. The cart
     * token is the value returned by getAndroidId.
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
        // currentBooking on the host must be non-null when this runs, or reading the country id
        // throws.
        intent.putExtra("country_id", tripHistoryActivity.currentBooking.getBookCountryId());
        intent.putExtra("user_id", tripHistoryActivity.preferenceHelper.getMartUserId());
        startActivity(intent);
        tripHistoryActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Passes the order, its id and two navigation flags, with CLEAR_TOP so an existing
     * OrderCompleteActivity in the task is brought forward instead of stacked.
     */
    private void goToOrderCompleteActivity(Order order, boolean isGoToInvoiceScreen, boolean isGoToHomeFragment) {
        Intent intent = new Intent(ordersActivity, OrderCompleteActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("order_id", order.getId());
        intent.putExtra("GO_TO_INVOICE", isGoToInvoiceScreen);
        intent.putExtra("GO_TO_HOME", isGoToHomeFragment);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ordersActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void goToOrderStatusActivity(Order order) {
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), OrderTrackActivity.class);
        intent.putExtra("order", order);
        // The total price is sent as a separate "price" extra alongside the order itself.
        intent.putExtra("price", order.getOrderTotalPrice());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The body carries the session token and the mart user id under the key userId. Unlike the
     * mart order requests, no auth token argument is passed to this call.
     */
    private void ticket_history() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", tripHistoryActivity.preferenceHelper.getSessionToken());
            jsonObject.put("userId", tripHistoryActivity.preferenceHelper.getMartUserId());
        } catch (JSONException e) {
            AppLog.handleThrowable("PAYMENT_ACTIVITY", e);
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.ticket_history(ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, Response<JsonObject> response) {
                // Logs the raw body; Gson serializes a null body as the text null.
                Log.d("aaaaaaaasadasdch", new Gson().toJson(response.body()));
                // For a status outside 2xx nothing below runs, so both lists keep their previous
                // state.
                if (response.isSuccessful()) {
                    Utils.hideCustomProgressDialog();
                    // success, pending and completed are read without presence checks, so the
                    // reply is expected to carry all three keys. An empty pending array is handled
                    // the same as success false.
                    if (response.body().get("success").getAsBoolean() && response.body().get("pending").getAsJsonArray().size()>0) {
                        rcvCurrentOrder.setLayoutManager(new LinearLayoutManager(tripHistoryActivity, RecyclerView.VERTICAL, false));
                        myAdapter = new MyAdapter(response.body().get("pending").getAsJsonArray(), tripHistoryActivity);
                        rcvCurrentOrder.setAdapter(myAdapter);
                        rcvCurrentOrder.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    } else {
                        // The empty layout follows only the pending list. The completed section
                        // below is shown or hidden independently, so a user with only completed
                        // tickets sees the empty layout and the completed list together.
                        llEmpty.setVisibility(View.VISIBLE);
                        rcvCurrentOrder.setVisibility(View.GONE);
                    }

                    // A new adapter is built on each response. The completed list has no empty
                    // layout of its own and is simply hidden when there is nothing to show.
                    if (response.body().get("success").getAsBoolean() && response.body().get("completed").getAsJsonArray().size()>0) {
                        rcvCompleted.setLayoutManager(new LinearLayoutManager(tripHistoryActivity, RecyclerView.VERTICAL, false));
                        myAdapterComplete = new MyAdapterComplete(response.body().get("completed").getAsJsonArray(), tripHistoryActivity);
                        rcvCompleted.setAdapter(myAdapterComplete);
                        rcvCompleted.setVisibility(View.VISIBLE);
                    }else {
                        rcvCompleted.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A failure only logs and hides the progress dialog; the views stay as they were.
                AppLog.handleThrowable("PAYMENT_ACTIVITY", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }


}
