/*
 * Loads the signed-in user's trip history from a web service, groups it by day for a list, filters
 * it by a date range picked in two date pickers, and fetches one trip's details on request. Each
 * start posts the user id and session token with request code 18, and onTaskCompleted routes the
 * reply by code to the history or detail handler. The history handler sorts the trips newest first
 * and puts a header row before each day's trips. It records the header positions in separatorSet,
 * which the adapter gets along with the rows. The two pickers limit each other through
 * fromDateSetTime and the shared calendar field.
 */
package com.elrotia.user.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.adapter.TripHistoryAdaptor;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.components.MyTitleFontTextView;
import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.models.TripHistory;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.ImageHelper;
import com.elrotia.user.utils.Utils;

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

/**
 * Clicks on the two date rows and the search icon are handed to the host activity in
 * onActivityCreated; onClick here dispatches by view id when it is called.
 */
public class TripHistoryFragment extends Fragment implements View.OnClickListener, AsyncTaskCompleteListener {
    private RelativeLayout rlFromDate, rlToDate;
    private MyFontTextView tvFromDate, tvToDate;
    private ImageView ivSearchHistory;
    private MyTitleFontTextView tvNoItemHistory;
    private RecyclerView rcvHistory;

    private TripHistoryAdaptor tripHistoryAdaptor;
    private TripHistoryActivity tripHistoryActivity;
    /**
     * Rows given to the adapter: for each distinct day, one header entry followed by that day's
     * trips. getShortHistoryList rebuilds it in place.
     */
    private ArrayList<TripHistory> tripHistoryShortList;
    /**
     * Positions in tripHistoryShortList that hold header rows. The adapter gets this same
     * instance, so it is cleared and refilled rather than replaced.
     */
    private TreeSet<Integer> separatorSet;
    /**
     * Distinct trip days, in first-seen order of the sorted trips.
     */
    private ArrayList<Date> dateList;

    /**
     * All trips from the last history reply. getShortHistoryList sorts it in place, and range
     * searches reuse it.
     */
    private ArrayList<TripHistory> tripHistoryList;
    private String userDate, currency;
    /**
     * day, month and year hold today's date when the view is created and are the starting date of
     * both pickers; unit is set only by getUserTripDetail.
     */
    private int day, month, year, unit;
    private DatePickerDialog.OnDateSetListener fromDateSet, toDateSet;
    /**
     * Starts as the current time. After a to-date is picked it holds that date at midnight and is
     * the from-picker's upper limit.
     */
    private Calendar calendar;
    /**
     * Once true these stay true; nothing in this class sets them back to false.
     */
    private boolean isFromDateSet, isToDateSet;
    /**
     * Start of the picked from-date in milliseconds, used as the to-picker's lower limit.
     */
    private long fromDateSetTime;

    public ImageHelper imageHelper;
     private View tripHistoryView;

    TripHistory tripDetailHistory;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        tripHistoryView = layoutInflater.inflate(R.layout.fragment_trip_history, viewGroup, false);
        tripHistoryActivity = (TripHistoryActivity) getActivity();
        imageHelper = new ImageHelper(tripHistoryActivity);

        tvNoItemHistory = tripHistoryView.findViewById(R.id.tvNoItemHistory);
        ivSearchHistory = tripHistoryView.findViewById(R.id.ivSearchHistory);
        tvFromDate = tripHistoryView.findViewById(R.id.tvFromDate);
        tvToDate = tripHistoryView.findViewById(R.id.tvToDate);

        rlFromDate = tripHistoryView.findViewById(R.id.rlFromDate);
        rlToDate = tripHistoryView.findViewById(R.id.rlToDate);

        rcvHistory = tripHistoryView.findViewById(R.id.history_recycler_view);
        rcvHistory.setLayoutManager(new LinearLayoutManager(tripHistoryActivity));

        tripHistoryList = new ArrayList<>();
        tripHistoryShortList = new ArrayList<>();
        separatorSet = new TreeSet<>();
        dateList = new ArrayList<>();

        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // The text has no zero padding: month index 2 and day 5 give a value ending in "-3-5",
        // because DatePicker months start at 0. getParticularDateHistoryList later parses this
        // text with the shared dateFormat.
        fromDateSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                userDate = year + "-" + (month + 1) + "-" + day;
                tvFromDate.setText(userDate);

                Calendar fromCalendar = Calendar.getInstance();
                // clear() drops the time of day, so the stored value is the start of the picked
                // day and setMinDate still allows that day.
                fromCalendar.clear();
                fromCalendar.set(year, month, day);
                fromDateSetTime = fromCalendar.getTimeInMillis();

                isFromDateSet = true;
            }
        };
        toDateSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                userDate = year + "-" + (month + 1) + "-" + day;
                tvToDate.setText(userDate);

                // Reuses the shared calendar instead of a local one, which moves it off today;
                // openFromDatePicker reads it as its upper limit.
                calendar.clear();
                calendar.set(year, month, day);

                isToDateSet = true;
            }
        };

        return tripHistoryView;
    }

    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the history is fetched again and the list rebuilt
        // rather than appended.
        getTripHistory();
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The click listeners are attached here, after onCreateView has found the views.
        tripHistoryActivity = (TripHistoryActivity) getActivity();
        rlFromDate.setOnClickListener(tripHistoryActivity);
        rlToDate.setOnClickListener(tripHistoryActivity);
        ivSearchHistory.setOnClickListener(tripHistoryActivity);
    }

    /**
     * Posts user_id and token with request code 18. The progress dialog shown after the request is
     * made is hidden by the reply handling on every path. If accumulate throws, no request is sent
     * and no dialog is shown.
     */
    private void getTripHistory() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", tripHistoryActivity.preferenceHelper.getUserId());
            jsonObject.accumulate("token", tripHistoryActivity.preferenceHelper.getSessionToken());
            new HttpRequester(tripHistoryActivity, "https://api.tripservice.example/userhistory", jsonObject, 18, this, "POST");
            Utils.showCustomProgressDialog(tripHistoryActivity, getResources().getString(R.string.msg_waiting_for_history), false, null);
        } catch (JSONException e) {
            AppLog.handleException("TripHistoryActivity", e);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivSearchHistory) {
            clickSearchHistory();
        } else if (id == R.id.rlFromDate) {
            openFromDatePicker();
        } else if (id == R.id.rlToDate) {
            openToDatePicker();
        }
    }

    public void onTaskCompleted(String response, int serviceCode) {
        if (!TextUtils.isEmpty(response)) {
            // 18 and 19 are the request codes passed to HttpRequester by getTripHistory and
            // getUserTripDetail. An empty response only hides the progress dialog.
            if (serviceCode == 18) {
                AppLog.Log("USER_HISTORY", response);
                getUserHistoryResponse(response);
            } else if (serviceCode == 19) {
                AppLog.Log("USER_TRIP_DETAIL", response);
                goWithTripDetailResponse(response);
            }
        } else {
            Utils.hideCustomProgressDialog();
        }
    }

    private void getUserHistoryResponse(String response) {
        // Clearing first keeps repeated fetches from doubling the list; parseTripHistory fills it
        // and reports success.
        tripHistoryList.clear();
        if (tripHistoryActivity.parseContent.parseTripHistory(response, tripHistoryList)) {
            getShortHistoryList(tripHistoryList);
            // A new adapter is set on each reply. It shares tripHistoryShortList and separatorSet,
            // which getShortHistoryList has just refilled.
            tripHistoryAdaptor = new TripHistoryAdaptor(tripHistoryActivity, tripHistoryShortList, separatorSet);
            rcvHistory.setAdapter(tripHistoryAdaptor);
            // A successful parse with zero trips still shows the empty-state text.
            updateUi(tripHistoryList.size() > 0);
            Utils.hideCustomProgressDialog();
            return;
        }
        updateUi(false);
        Utils.hideCustomProgressDialog();
    }

/**
 * The reply must hold a boolean "success". If that key is missing or not a boolean, getBoolean
 * throws and the catch only hides the dialog, so every path hides the progress dialog.
 */
private void goWithTripDetailResponse(String response) {
    try {
        if (new JSONObject(response).getBoolean("success")) {
            // The parsed detail is stored in the package-visible field before the invoice dialog
            // opens.
            tripDetailHistory = tripHistoryActivity.parseContent.parseTripDetailHistory(response);
            Utils.hideCustomProgressDialog();
            tripHistoryActivity.openInvoiceDialog(tripHistoryActivity, false);
        } else {
            Utils.hideCustomProgressDialog();
        }
    } catch (JSONException e) {
        Utils.hideCustomProgressDialog();
        AppLog.handleException("HistoryDetailActivity", e);
    }
}
    /**
     * After each call exactly one of the empty-state text and the list is visible.
     */
    private void updateUi(boolean hasHistory) {
        if (hasHistory) {
            tvNoItemHistory.setVisibility(View.GONE);
            rcvHistory.setVisibility(View.VISIBLE);
            return;
        }
        tvNoItemHistory.setVisibility(View.VISIBLE);
        rcvHistory.setVisibility(View.GONE);
    }

    private void clickSearchHistory() {
        // A date field that still shows the text_select_date placeholder counts as unset. With
        // both set, the adapter gets the range matches and an empty separator set, so the filtered
        // list has no day headers. This branch leaves the empty-state visibility unchanged.
        if (!TextUtils.equals(tvFromDate.getText().toString(), getResources().getString(R.string.text_select_date)) && !TextUtils.equals(tvToDate.getText().toString(), getResources().getString(R.string.text_select_date))) {
            tripHistoryAdaptor = new TripHistoryAdaptor(tripHistoryActivity, getParticularDateHistoryList(tripHistoryList, tvFromDate.getText().toString(), tvToDate.getText().toString()), new TreeSet<Integer>());
            rcvHistory.setAdapter(tripHistoryAdaptor);
        } else if (TextUtils.equals(tvFromDate.getText().toString(), getResources().getString(R.string.text_select_date)) && TextUtils.equals(tvToDate.getText().toString(), getResources().getString(R.string.text_select_date))) {
            Utils.showToast(getResources().getString(R.string.msg_plz_select_valid_date), tripHistoryActivity);
        } else if (TextUtils.equals(tvFromDate.getText().toString(), getResources().getString(R.string.text_select_date))) {
            Utils.showToast(getResources().getString(R.string.msg_plz_select_from_date), tripHistoryActivity);
        } else {
            Utils.showToast(getResources().getString(R.string.msg_plz_select_to_date), tripHistoryActivity);
        }
    }

    /**
     * Keeps the trips whose create date, parsed with dateFormat, lies between the two bounds, both
     * inclusive, in list order. A ParseException ends the scan and returns the matches found so
     * far. If a bound fails to parse, the result is empty.
     */
    private ArrayList<TripHistory> getParticularDateHistoryList(ArrayList<TripHistory> trips, String fromDate, String toDate) {
        ArrayList<TripHistory> matches = new ArrayList<>();
        try {
            SimpleDateFormat simpleDateFormat = this.tripHistoryActivity.parseContent.dateFormat;
            Date from = simpleDateFormat.parse(fromDate);
            Date to = simpleDateFormat.parse(toDate);
            int i = 0;
            while (i < trips.size()) {
                Date tripDate = simpleDateFormat.parse(trips.get(i).getTripCreateDate());
                if (tripDate.compareTo(from) >= 0 && tripDate.compareTo(to) <= 0) {
                    AppLog.Log("date", "ok");
                    matches.add(trips.get(i));
                }
                i++;
            }
        } catch (ParseException e) {
            AppLog.handleException("TripHistoryActivity", e);
        }
        return matches;
    }

    private void openFromDatePicker() {
        // The picker opens at the date captured in onCreateView, not at an earlier pick. Its upper
        // limit is the picked to-date if there is one, else now.
        DatePickerDialog datePickerDialog = new DatePickerDialog(tripHistoryActivity, fromDateSet, year, month, day);
        if (isToDateSet) {
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } else {
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        datePickerDialog.show();
    }

    private void openToDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(tripHistoryActivity, toDateSet, year, month, day);
        // The upper limit is now in both branches; a lower limit is added only once a from-date
        // has been picked.
        if (isFromDateSet) {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.getDatePicker().setMinDate(fromDateSetTime);
        } else {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Sorts trips in place newest first, collects the distinct days, then builds the rows. For
     * example, sorted trips on days A, A, B give rows header A, trip, trip, header B, trip, and
     * separatorSet becomes {0, 3}. The inner loop scans every trip for every day, so the cost
     * grows with days times trips.
     */
    private ArrayList<TripHistory> getShortHistoryList(ArrayList<TripHistory> trips) {
        int i;
        this.tripHistoryShortList.clear();
        this.dateList.clear();
        this.separatorSet.clear();
        try {
            SimpleDateFormat simpleDateFormat = this.tripHistoryActivity.parseContent.dateFormat;
            Calendar dayCalendar = Calendar.getInstance();
            Collections.sort(trips, new Comparator<TripHistory>() {
                public int compare(TripHistory tripHistory, TripHistory tripHistory2) {
                    return TripHistoryFragment.this.compareTwoDate(tripHistory.getTripCreateDate(), tripHistory2.getTripCreateDate());
                }
            });
            // Date equality is by millisecond value, so trips whose create dates parse to the same
            // instant under dateFormat share one entry.
            HashSet hashSet = new HashSet();
            for (int i2 = 0; i2 < trips.size(); i2++) {
                AppLog.Log("TripHistoryActivity", "" + trips.get(i2).getTripCreateDate());
                if (hashSet.add(simpleDateFormat.parse(trips.get(i2).getTripCreateDate()))) {
                    this.dateList.add(simpleDateFormat.parse(trips.get(i2).getTripCreateDate()));
                }
            }
            for (i = 0; i < this.dateList.size(); i++) {
                dayCalendar.setTime(this.dateList.get(i));
                // header row that starts the group of trips for this date
                TripHistory tripHistory = new TripHistory();
                tripHistory.setTripCreateDate(simpleDateFormat.format(this.dateList.get(i)));
                tripHistory.setSrcAddress("Alex");
                this.tripHistoryShortList.add(tripHistory);
                // The header's index is the last position, read right after the add.
                this.separatorSet.add(this.tripHistoryShortList.size() - 1);
                for (int i3 = 0; i3 < trips.size(); i3++) {
                    Calendar tripCalendar = Calendar.getInstance();
                    tripCalendar.setTime(simpleDateFormat.parse(trips.get(i3).getTripCreateDate()));
                    // An equal instant puts the trip in this day's group. A trip whose date fails
                    // to parse throws and ends the whole build.
                    if (dayCalendar.getTime().compareTo(tripCalendar.getTime()) == 0) {
                        this.tripHistoryShortList.add(trips.get(i3));
                    }
                }
            }
        } catch (ParseException e) {
            // After a parse failure the partly built rows and separator set stay as they are, and
            // the caller still uses them.
            AppLog.handleException("TripHistoryActivity", e);
        }
        return this.tripHistoryShortList;
    }

    // newest first
    private int compareTwoDate(String date, String otherDate) {
        try {
            SimpleDateFormat simpleDateFormat = this.tripHistoryActivity.parseContent.dateTimeFormat;
            // Parsing otherDate first and comparing it to date makes the order descending. If either
            // value does not parse, the pair counts as equal and keeps its relative order, since
            // Collections.sort is stable.
            return simpleDateFormat.parse(otherDate).compareTo(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            AppLog.handleException("TripHistoryActivity", e);
            return 0;
        }
    }

    /**
     * Stores unit and currency in fields, then posts user_id, token and trip_id with request code
     * 19. The reply goes to goWithTripDetailResponse.
     */
    public void getUserTripDetail(String tripId, int unit, String currency) {
        this.unit = unit;
        this.currency = currency;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", tripHistoryActivity.preferenceHelper.getUserId());
            jsonObject.accumulate("token", tripHistoryActivity.preferenceHelper.getSessionToken());
            jsonObject.accumulate("trip_id", tripId);
            new HttpRequester(tripHistoryActivity, "https://api.tripservice.example/usertripdetail", jsonObject, 19, this, "POST");
            Utils.showCustomProgressDialog(tripHistoryActivity, getResources().getString(R.string.msg_waiting_for_detail_history), false, null);
        } catch (JSONException e) {
            AppLog.handleException("HistoryDetailActivity", e);
        }
    }
}
