/*
 * Shows the signed-in user's past orders as a list grouped under date headers, with an optional
 * from/to date filter. Every load goes through getOrderHistory, which posts the date bounds, user
 * id and session token to the order-history endpoint. On a successful reply the raw list is
 * replaced, the empty view is toggled and initRcvHistoryList rebuilds the grouped display list.
 * makeShortHistoryList sorts the raw orders newest first, then writes one header row per distinct
 * date followed by that date's orders, and records the header positions in separatorSet, which the
 * adapter shares. The date pickers only record the chosen days and set flags; Apply turns them
 * into request strings, and Reset clears them before reloading unfiltered.
 */
package com.elrotia.user.mart.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.HistoryDetailActivity;
import com.elrotia.user.mart.OrdersActivity;
import com.elrotia.user.mart.adapter.HistoryAdapter;
import com.elrotia.user.mart.models.datamodels.OrderHistory;
import com.elrotia.user.mart.models.responsemodels.OrderHistoryResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PinnedHeaderItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragment extends Fragment implements View.OnClickListener {

    public LinearLayout llDateFilter;
    private OrdersActivity ordersActivity;
    private MyFontTextView btnApplyFilter;
    private MyFontTextView btnResetFilter;
    private MyFontTextView tvFromDate, tvToDate;
    private RecyclerView rcvOrderHistory;
    private HistoryAdapter ordersHistoryAdapter;
    private LinearLayout llEmpty;
    private PinnedHeaderItemDecoration pinnedHeaderItemDecoration;
    private SwipeRefreshLayout srlOrdersHistory;

    /**
     * Raw orders from the last successful response. Each reply replaces the whole list, and
     * makeShortHistoryList sorts it in place.
     */
    private ArrayList<OrderHistory> orderHistoryOriznalList;
    /**
     * Display list bound by the adapter: header rows, which are orders holding only a formatted
     * date, placed between real orders. The adapter receives this same instance, so it is cleared
     * and refilled, never reassigned.
     */
    private ArrayList<OrderHistory> orderHistoryShortList;

    private Calendar calendar;
    /**
     * Today's date, read once in onActivityCreated and used as the first selection in both
     * pickers.
     */
    private int day, month, year;
    /**
     * Each value is local midnight of the chosen day and counts only while the matching flag below
     * is true.
     */
    private long fromDateSetTime, toDateSetTime;
    private boolean isFromDateSet, isToDateSet;
    /**
     * Positions in orderHistoryShortList that hold header rows, kept in ascending order by the
     * TreeSet and shared with the adapter.
     */
    private TreeSet<Integer> separatorSet;
    /**
     * Distinct parsed order dates in the order first seen after sorting, so newest first.
     */
    private ArrayList<Date> dateList;
    private DatePickerDialog.OnDateSetListener fromDateSet;
    private DatePickerDialog.OnDateSetListener toDateSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is OrdersActivity; its parseContent formats and
        // preferenceHelper credentials are used throughout.
        ordersActivity = (OrdersActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        llDateFilter = view.findViewById(R.id.llDateFilter);
        btnApplyFilter = view.findViewById(R.id.tvApply);
        btnResetFilter = view.findViewById(R.id.tvReset);
        tvFromDate = view.findViewById(R.id.tvFromDate);
        tvToDate = view.findViewById(R.id.tvToDate);
        rcvOrderHistory = view.findViewById(R.id.rcvOrderHistory);
        llEmpty = view.findViewById(R.id.llEmpty);
        srlOrdersHistory = view.findViewById(R.id.srlOrdersHistory);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvFromDate.setOnClickListener(this);
        tvToDate.setOnClickListener(this);
        btnResetFilter.setOnClickListener(this);
        btnApplyFilter.setOnClickListener(this);

        // The collections are created before the first request because its callback fills them.
        dateList = new ArrayList<>();
        separatorSet = new TreeSet<>();
        orderHistoryShortList = new ArrayList<>();
        orderHistoryOriznalList = new ArrayList<>();

        // Empty strings for both bounds request the unfiltered history.
        getOrderHistory("", "");

        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        fromDateSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // clear() zeroes the time fields, so picking e.g. 5 March gives 5 March
                // 00:00:00.000 rather than 5 March at the current clock time.
                calendar.clear();
                calendar.set(year, monthOfYear, dayOfMonth);
                fromDateSetTime = calendar.getTimeInMillis();
                isFromDateSet = true;
                tvFromDate.setText(ordersActivity.parseContent.dateFormat.format(calendar.getTime()));

            }
        };
        toDateSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.clear();
                calendar.set(year, monthOfYear, dayOfMonth);
                toDateSetTime = calendar.getTimeInMillis();
                isToDateSet = true;
                tvToDate.setText(ordersActivity.parseContent.dateFormat.format(calendar.getTime()));
            }
        };

        // Pull-to-refresh always reloads unfiltered; the chosen dates, their labels and flags stay
        // as they are.
        srlOrdersHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderHistory("", "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFromDate:
                openFromDatePicker();
                break;
            case R.id.tvToDate:
                openToDatePicker();
                break;
            case R.id.tvReset:
                clearData();
                getOrderHistory("", "");
                break;
            case R.id.tvApply:
                // A bound is sent only if its picker was used, so choosing only a From date sends
                // that date with an empty end date. dateFormat2 builds the request text, while
                // dateFormat builds the on-screen labels.
                getOrderHistory(isFromDateSet ? ordersActivity.parseContent.dateFormat2.format(new Date(fromDateSetTime)) : "",
                        isToDateSet ? ordersActivity.parseContent.dateFormat2.format(new Date(toDateSetTime)) : "");
                filterVisibleGone();
                break;
        }
    }

    /**
     * Toggles the filter panel and swaps the toolbar icon between cancel and filter to match the
     * panel's state.
     */
    private void updateUiFilter() {
        if (llDateFilter.getVisibility() == View.VISIBLE) {
            filterVisibleGone();
        } else {
            llDateFilter.setVisibility(View.VISIBLE);
            ordersActivity.ivToolbarRightIcon3
                    .setImageDrawable(AppCompatResources.getDrawable(ordersActivity, R.drawable.ic_cancel));
        }
    }

    private void filterVisibleGone() {
        llDateFilter.setVisibility(View.GONE);
        ordersActivity.ivToolbarRightIcon3
                .setImageDrawable(AppCompatResources.getDrawable(ordersActivity, R.drawable.filter_store));
    }


    private void getOrderHistory(String startDate, String endDate) {
        // Both callbacks stop the spinner, on success and on failure alike.
        srlOrdersHistory.setRefreshing(true);
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the exception is logged and the request still goes out with whatever
        // fields were already added.
        try {
            jsonObject.put("start_date", startDate);
            jsonObject.put("end_date", endDate);
            jsonObject.put("user_id", ordersActivity.preferenceHelper.getUserId());
            jsonObject.put("server_token", ordersActivity.preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<OrderHistoryResponse> call = apiInterface.getOrdersHistory(ordersActivity.preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                srlOrdersHistory.setRefreshing(false);
                // When the HTTP response is rejected, the lists and views keep their previous
                // contents.
                if (ordersActivity.parseContent.isSuccessful(response)) {
                    // A reply that reports failure empties the list, so the empty view shows
                    // instead of stale orders.
                    if (response.body().isSuccess()) {
                        orderHistoryOriznalList.clear();
                        // Add all orderHistoryArrayList to orderHistoryOriznalList
                        orderHistoryOriznalList.addAll(response.body().getOrderList());
                    } else {
                        // Clear orderHistoryOriznalList if response is not successful
                        orderHistoryOriznalList.clear();
                    }
                    // Visibility is decided from the raw list before the display list is rebuilt.
                    updateUiHistoryList();
                    initRcvHistoryList();
                }
            }

            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                srlOrdersHistory.setRefreshing(false);
                AppLog.handleThrowable(HistoryFragment.class.getName(), t);
            }
        });

    }

    /**
     * Example: orders on dates A, A and B (A newer) give [header A, order1, order2, header B,
     * order3] and separatorSet {0, 3}. Orders share a header when their createdAt parses under
     * dateFormat to equal Date values. A ParseException stops the build midway and leaves the
     * lists partly filled.
     */
    private void makeShortHistoryList() {
        orderHistoryShortList.clear();
        dateList.clear();
        separatorSet.clear();

        try {
            SimpleDateFormat dateFormat = ordersActivity.parseContent.dateFormat;

            Calendar calendarTemp = Calendar.getInstance();
            // sort list as newest on top
            Collections.sort(orderHistoryOriznalList, new Comparator<OrderHistory>() {
                @Override
                public int compare(OrderHistory lhs, OrderHistory rhs) {
                    return compareTwoDate(lhs.getCreatedAt(), rhs.getCreatedAt());

                }
            });

            // This conversion will remove all duplicates
            HashSet<Date> tempSetList = new HashSet<Date>();
            for (int i = 0; i < orderHistoryOriznalList.size(); i++) {
                AppLog.Log(HistoryFragment.class.getName(), orderHistoryOriznalList.get(i).getCreatedAt() + "");
                // HashSet.add returns false for a date already seen, so each date enters dateList
                // once, in sorted order.
                if (tempSetList.add(dateFormat.parse(orderHistoryOriznalList.get(i).getCreatedAt())))
                    dateList.add(dateFormat.parse(orderHistoryOriznalList.get(i).getCreatedAt()));
            }
            for (int date = 0; date < dateList.size(); date++) {
                calendarTemp.setTime(dateList.get(date));
                OrderHistory historyModel = new OrderHistory();
                historyModel.setCreatedAt(dateFormat.format(dateList.get(date)));
                // add order item as date
                orderHistoryShortList.add(historyModel);

                // The header just added is the last element, so its index is size minus one.
                separatorSet.add(orderHistoryShortList.size() - 1);

                // The whole raw list is scanned once per header, which costs dates × orders
                // comparisons. Because that list is sorted, matches keep the newest-first order.
                for (int hist = 0; hist < orderHistoryOriznalList.size(); hist++) {
                    Calendar calendarT = Calendar.getInstance();
                    calendarT.setTime(dateFormat.parse(orderHistoryOriznalList.get(hist).getCreatedAt()));


                    if (calendarTemp.getTime().compareTo(calendarT.getTime()) == 0)
                        // add status as item to show details
                        orderHistoryShortList.add(orderHistoryOriznalList.get(hist));
                }
            }
        } catch (ParseException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
    }

    /**
     * Both strings are parsed with webFormat, re-rendered with dateTimeFormat and compared as
     * text, so the order is lexicographic on that text. On a ParseException the method returns 0,
     * and the two orders count as equal.
     */
    private int compareTwoDate(String date1, String date2) {
        int result = 0;
        try {
            // Converting String to Date
            SimpleDateFormat sdf = ordersActivity.parseContent.webFormat;
            SimpleDateFormat sdf1 = ordersActivity.parseContent.dateTimeFormat;
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);
            // Converting Date to String of format
            result = sdf1.format(d2).compareTo(sdf1.format(d1));
        } catch (ParseException e) {
            AppLog.handleException(HistoryFragment.class.getName(), e);
        }
        return result;
    }


    /**
     * The adapter and the pinned-header decoration are created only on the first call. Later calls
     * reuse them, because they hold the same separatorSet and orderHistoryShortList instances that
     * makeShortHistoryList refills; the decoration's cache is disabled before each refresh.
     */
    private void initRcvHistoryList() {
        makeShortHistoryList();
        if (ordersHistoryAdapter != null) {
            pinnedHeaderItemDecoration.disableCache();
            ordersHistoryAdapter.notifyDataSetChanged();
        } else {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ordersActivity);
            ordersHistoryAdapter = new HistoryAdapter(this, separatorSet, orderHistoryShortList);
            rcvOrderHistory.setLayoutManager(mLayoutManager);
            rcvOrderHistory.setAdapter(ordersHistoryAdapter);

            pinnedHeaderItemDecoration = new PinnedHeaderItemDecoration();
            rcvOrderHistory.addItemDecoration(pinnedHeaderItemDecoration);
        }
    }

    /**
     * Opens the detail screen for one order, passing its id under the extra key "order_id", with a
     * slide-in transition.
     */
    public void goToHistoryOderDetailActivity(String orderId) {
        Intent intent = new Intent(ordersActivity, HistoryDetailActivity.class);
        intent.putExtra("order_id", orderId);
        ordersActivity.startActivity(intent);
        ordersActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * The From picker cannot go past the chosen To date, or past now when no To date is set, so
     * the range cannot be inverted from this side.
     */
    private void openFromDatePicker() {
        DatePickerDialog fromdatePickerDialog = new DatePickerDialog(ordersActivity, fromDateSet, year, month, day);
        fromdatePickerDialog.setTitle(getResources().getString(R.string.text_select_from_date));
        fromdatePickerDialog.getDatePicker();
        if (isToDateSet)
            fromdatePickerDialog.getDatePicker().setMaxDate(toDateSetTime);
        else
            fromdatePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        fromdatePickerDialog.show();
    }

    private void openToDatePicker() {
        DatePickerDialog todatePickerDialog = new DatePickerDialog(ordersActivity, toDateSet, year, month, day);
        todatePickerDialog.setTitle(getResources().getString(R.string.text_select_to_date));
        // The To picker is always capped at now. When a From date is set, that day's midnight
        // becomes the minimum.
        if (isFromDateSet) {
            todatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            todatePickerDialog.getDatePicker().setMinDate(fromDateSetTime);
        } else {
            todatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        todatePickerDialog.show();
    }

    /**
     * Only the flags and labels are reset; the stored millis remain but are ignored while the
     * flags are false.
     */
    private void clearData() {
        isFromDateSet = false;
        isToDateSet = false;
        tvToDate.setText(getResources().getString(R.string.text_to));
        tvFromDate.setText(getResources().getString(R.string.text_from));
    }

    /**
     * Checks the raw list rather than the display list. The display list would hold no rows only
     * when the raw list is empty, unless a parse error stopped the build.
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
