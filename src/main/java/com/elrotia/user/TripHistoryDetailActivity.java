/*
 * Shows the details of one past trip and lets the user rate the driver, resend the receipt or
 * report a problem. onCreate reads the trip id, currency and distance unit from the launching
 * intent, binds the views, starts loading the map and sends the detail request. onTaskCompleted
 * routes each server reply by its service code: 19 fills the screen and caches the trip in
 * tripDetailHistory and the old rating and review, 20 handles a submitted rating, and 88 handles a
 * resent receipt. Click handlers and dialogs read that cached state, so most actions do nothing
 * until the detail has arrived. Map markers are placed by moveCameraToLocation once both the map
 * and the trip detail exist, whichever comes second.
 */
package com.elrotia.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.components.CustomDialogInvoice;
import com.elrotia.user.components.CustomEmailDialog;
import com.elrotia.user.components.CustomEmailRetryDialog;
import com.elrotia.user.components.CustomEventMapView;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.TripHistory;
import com.elrotia.user.parse.HttpRequester;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is passed to setOnClickListener and overrides onClick, so the click-listener
 * interface must come through BaseAppCompatActivity; the two interfaces named here serve the map
 * preview touch and the asynchronous map load.
 */
public class TripHistoryDetailActivity extends BaseAppCompatActivity implements View.OnTouchListener, OnMapReadyCallback {

    private MyFontTextView tvPaymentWith, tvInvoiceNumber;
    private LinearLayout llInvoiceDistance;
    private MyFontTextView tvInvoiceDistance, tvInvoiceTripTime;
    private TextView tvHistoryDetailCost, tvDistance;
    private TextView tvHistoryDetailDest;
    private Dialog feedBackDialog, tripInvoiceDialog, mapDialog;
    private RatingBar feedbackDialogRatingBar, ratingBarYouRated;
    /**
     * Filled from the intent extras in onCreate; currency is placed in front of every amount this
     * screen shows, and tripId is the id sent in both the detail request and the rating request.
     */
    private String tripId, tripDate, currency;
    private TextView tvHistoryDetailSrc;
    private MyFontTextView tvDriverNameDialog;
    private WebView webViewMap;
    private MyFontEdittextView etDialogComment;
    private MyFontButton btnDialogSubmitFeedback;
    private TextView tvHistoryDetailDriverNumber, tvHistoryDetailDriverName;
    private MyFontTextView tvHistoryTripDate, tvDiriverValue, tvYouRated;
    private ImageView ivFareBack;
    private MyFontTextView tvInvoiceWalletAmount, tvDiscountValue, tvPointsValue, tvPromoBonusValue, tvReferralBonusValue, tvFirstRideDiscount;
    private TextView tvHistoryDetailDistance, tvHistoryDetailTripTime;
    private ImageView ivHistoryDetailPhotoDialog;
    private MyFontTextView tvTotalCost, tvHistoryDetailRate;
    private LinearLayout llReferralBonus, llPromoBonus, llHistoryRate, lltripdetail, lluserAllReadyRated;
    private Button btnReportAnIssueDone;
    private LinearLayout llWallet, llPoints, llDiscount, llFirstRide;
    private MyFontTextView tvInvoiceMinFareApplied;
    private GoogleMap googleMap;
    private Marker destMaker, pickMarker;
    /**
     * Stays empty until the detail response stores the trip's map link; the full-screen map dialog
     * loads whatever this holds when it opens.
     */
    private String mapUrl = "";
    private Date currentDate, returnDate;
    private LinearLayout llResendReceipt, llIsseWithMyTrip, llMyDriverWasRude;
    /**
     * Null until a successful detail response; the resend and report clicks check it, and the
     * invoice dialog and receipt request read it without checking.
     */
    TripHistory tripDetailHistory;
    private WebView webView;
    private ImageView ivPaymentImage;
    private MyAppTitleFontTextView myAppTitleFontTextView;
    /**
     * Distance unit code passed to Utils.showUnit; it stays 0 when the intent has no extras or no
     * "unit" key.
     */
    private int unit;
    /**
     * Rating text cached for the feedback dialog; while it is still null, openFeedbackDialog
     * returns at once, which keeps the dialog closed until the detail has loaded.
     */
    String oldRating;
    /**
     * Previous review text used to prefill the feedback comment box; set to an empty string when
     * the server sends none.
     */
    String oldReview;
    private CustomDialogBigLabel customDialogEmailSending;
    private CustomEmailRetryDialog customEmailRetryDialog;
    private CustomEmailDialog customEmailDialog;
    private TextView tvHistoryTripNumber, tvHistoryTripCreateTime;
    private CustomDialogInvoice customDialogInvoice;
    /**
     * Reused point list for camera fitting; moveCameraToLocation clears it first, so it holds only
     * the pickup and destination points.
     */
    private ArrayList<LatLng> markerList;
    /**
     * A MapView-based view, so each activity lifecycle call below must be forwarded to it or the
     * map will not draw or release its resources.
     */
    private CustomEventMapView ceHistory_mapview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_history_detail);
        markerList = new ArrayList<>();
        ceHistory_mapview = findViewById(R.id.ceHistory_mapview);
        // MapView requires onCreate before getMapAsync; the saved state restores the map's own
        // camera and UI state.
        ceHistory_mapview.onCreate(savedInstanceState);
        // onMapReady may run before or after the detail response arrives, and both paths end in
        // moveCameraToLocation.
        ceHistory_mapview.getMapAsync(this);

        currentDate = new Date();
        returnDate = new Date();
        initToolBar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_app_green));
        IsToolbarNavigationVisible(true);
        setTitleOnToolbar(getResources().getString(R.string.text_trip_history_detail));
        // If the activity was started without extras, tripId, currency and unit keep their
        // defaults and the detail request goes out without a real trip id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tripId = bundle.getString("trip_id");
            tripDate = bundle.getString("user_create_time");
            currency = bundle.getString("currency");
            unit = bundle.getInt("unit");
        }

        tvHistoryDetailCost = findViewById(R.id.tvHistoryDetailCost);
        tvDistance = findViewById(R.id.tvDistance);
        tvHistoryDetailDest = findViewById(R.id.tvFareDest);
        tvHistoryDetailTripTime = findViewById(R.id.tvHistoryDetailTripTime);
        tvHistoryDetailDistance = findViewById(R.id.tvHistoryDetailDistance);
        tvHistoryTripCreateTime = findViewById(R.id.tvHistoryTripCreateTime);
        tvHistoryDetailDriverNumber = findViewById(R.id.tvHistoryDetailDriverNumber);
        tvHistoryDetailSrc = findViewById(R.id.tvFareSrc);
        tvHistoryTripDate = findViewById(R.id.tvHistoryDetailDate);
        tvDiriverValue = findViewById(R.id.tvDiriverValue);
        tvYouRated = findViewById(R.id.tvYouRated);
        btnReportAnIssueDone = findViewById(R.id.btnReportAnIssueDone);
        llInvoiceDistance = findViewById(R.id.llInvoiceDistance);
        tvHistoryDetailDriverName = findViewById(R.id.tvHistoryDetailDriverName);

        ivHistoryDetailPhotoDialog = findViewById(R.id.ivHistoryDetailPhotoDialog);
        tvHistoryTripNumber = findViewById(R.id.tvHistoryTripNumber);

        llResendReceipt = findViewById(R.id.llResendReceipt);
        // These rows, the report button, the rate row and the trip number all report to the single
        // onClick switch below, which picks the action by view id.
        llResendReceipt.setOnClickListener(this);
        llIsseWithMyTrip = findViewById(R.id.llIsseWithMyTrip);
        llIsseWithMyTrip.setOnClickListener(this);
        llMyDriverWasRude = findViewById(R.id.llMyDriverWasRude);
        llMyDriverWasRude.setOnClickListener(this);
        llHistoryRate = findViewById(R.id.llHistoryRate);
        lltripdetail = findViewById(R.id.lltripdetail);
        lluserAllReadyRated = findViewById(R.id.lluserAllReadyRated);
        tvHistoryDetailRate = findViewById(R.id.tvHistoryDetailRate);
        ratingBarYouRated = findViewById(R.id.ratingBarYouRated);
        llHistoryRate.setOnClickListener(this);
        ratingBarYouRated.setOnClickListener(null);
        btnReportAnIssueDone.setOnClickListener(this);
        tvHistoryTripNumber.setOnClickListener(this);
        // The web view is set up before the request is sent because the detail response calls
        // loadUrl on it.
        initWebView();
        // Sends the request; the screen is filled asynchronously when onTaskCompleted receives
        // service code 19.
        getUserTripDetail(tripId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ceHistory_mapview.onResume();

        // Passes this activity as the listener whose network and GPS callbacks are overridden
        // further down.
        setConnectivityListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ceHistory_mapview.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is torn down before the activity's own onDestroy, the order MapView
        // expects.
        ceHistory_mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the map view write its state into the same bundle that onCreate later passes back
        // to ceHistory_mapview.onCreate.
        ceHistory_mapview.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    /**
     * This method call api to get trip detail
     *
     * @param tripDetailId unique most important to get trip detail
     */

    private void getUserTripDetail(String tripDetailId) {
        // The request body carries the user id and session token from preferences plus the trip
        // id; the server reply arrives in onTaskCompleted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("trip_id", tripDetailId);
            // Service code 19 tags this request so onTaskCompleted sends the reply to
            // goWithTripDetailResponse.
            new HttpRequester(this, "https://backend.example/usertripdetail", jsonObject, 19, TripHistoryDetailActivity.this, "POST");
            // The progress dialog opens only after the request object is built; every branch of
            // goWithTripDetailResponse closes it again.
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_detail_history), false, null);
        } catch (JSONException e) {
            AppLog.handleException("HistoryDetailActivity", e);
        }
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        try {
            // An empty or null response only hides the progress dialog.
            if (TextUtils.isEmpty(response)) {
                Utils.hideCustomProgressDialog();
                return;
            }
            // Codes 19 and 20 close the progress dialog inside their own handlers, and code 88
            // closes it here before choosing a dialog.
            switch (serviceCode) {
                case 19:
                    AppLog.Log("USER_TRIP_DETAIL", response);
                    goWithTripDetailResponse(response);
                    break;
                case 20:
                    AppLog.Log("USER_GIVE_RATING", response);
                    goWithFeedbackResponse(response);
                    break;
                case 88:
                    AppLog.Log("resend_receipt", response);

                    // A receipt reply with success true opens the "email sent" dialog; any other
                    // reply opens the retry dialog.
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getBoolean("success")) {
                        Utils.hideCustomProgressDialog();
                        openEmailSuccesDailog();
                    } else {
                        Utils.hideCustomProgressDialog();
                        openEmailRetrySuccesDailog();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON still closes the progress dialog, so the screen is
            // never left blocked.
            Utils.hideCustomProgressDialog();
            AppLog.handleException("MainDrawerActivity", e);
        }
    }

    /**
     * This method handle trip detail response
     *
     * @param response api response
     */


    private void goWithTripDetailResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // When success is false, only the progress dialog closes; the views keep their layout
            // defaults and tripDetailHistory stays null.
            if (object.getBoolean("success")) {
                tripDetailHistory = parseContent.parseTripDetailHistory(response);

                // Amounts are stored in one currency and converted with the city's exchange rate
                // before display, e.g. a total of 10.0 with a rate of 1.5 shows as currency
                // followed by 15.0 after fixValueOneAfterPoint.
                tvHistoryDetailCost.setText(currency + Utils.fixValueOneAfterPoint(tripDetailHistory.getTripTotalCost() * tripDetailHistory.getCity_exchange_rate()));
                tvHistoryDetailDest.setText(tripDetailHistory.getDestAddress().trim());
                tvHistoryDetailSrc.setText(tripDetailHistory.getSrcAddress().trim());
                tvHistoryDetailTripTime.setText(tripDetailHistory.getTripTime() + " " + getResources().getString(R.string.text_unit_mins));
                tvHistoryDetailDistance.setText(tripDetailHistory.getTripDistance() + " " + Utils.showUnit(TripHistoryDetailActivity.this, unit));
                // Builds one summary sentence from the distance, unit and rounded trip time, e.g.
                // travel info, then "12.3 km in 25 mins".
                tvDistance.setText(getResources().getString(R.string.travel_info) + " " + tripDetailHistory.getTripDistance() + " " + Utils.showUnit(TripHistoryDetailActivity.this, unit) + " in " + Utils.fixValueToTheNearest(Double.parseDouble(tripDetailHistory.getTripTime())) + " " + getResources().getString(R.string.text_unit_mins) + "s");

                // Nested try, so a creation date that cannot be parsed only leaves this label
                // empty and the rest of the screen still fills.
                try {
                    Date current = new Date();
                    Date server = parseContent.dateFormat.parse(tripDetailHistory.getTripCreateDate());
                    String day = parseContent.day.format(server);
                    // The day of month is formatted to text and then parsed to an int so Utils can
                    // pick the ordinal suffix for it.
                    String suffix = Utils.getDayOfMonthSuffix(this, Integer.valueOf(day));
                    String createdTimestamp = suffix + " " + parseContent.dateFormatMonth.format(server);
                    tvHistoryTripCreateTime.setText(createdTimestamp);
                } catch (ParseException e) {
                    AppLog.handleException(TAG, e);
                }

                tvHistoryDetailDriverNumber.setText(tripDetailHistory.getProviderCountryCode() + tripDetailHistory.getProviderContact());
                tvHistoryDetailDriverName.setText(tripDetailHistory.getProviderFirstName() + " " + tripDetailHistory.getProviderLastName());
                tvHistoryTripNumber.setText(getResources().getString(R.string.text_trip_number) + tripDetailHistory.getTripNumber());
                Glide.with(this).load(tripDetailHistory.getProviderImage()).override(200, 200).placeholder(R.drawable.ellipse).fallback(R.drawable.ellipse).into(ivHistoryDetailPhotoDialog);
                // Kept for the full-screen map dialog, while the same link loads into the small
                // inline web view right away.
                mapUrl = tripDetailHistory.getMap();
                webView.loadUrl(tripDetailHistory.getMap());
                // A missing rating counts as "0", and the same value is cached below for the
                // feedback dialog and the rating label.
                ratingBarYouRated.setRating(Float.parseFloat(tripDetailHistory.getUserRating() != null ? tripDetailHistory.getUserRating() : "0"));
                oldRating = tripDetailHistory.getUserRating() != null ? tripDetailHistory.getUserRating() : "0";
                oldReview = tripDetailHistory.getUserReview() != null ? tripDetailHistory.getUserReview() : "";
                evaluateDriverRating(oldRating);
                // The rate row shows only when both the rated flag and the cancelled flag are 0;
                // otherwise the row hides, and the report button appears for trips that were not
                // cancelled.
                if (tripDetailHistory.getIsProviderRated() == 0 && tripDetailHistory.getIsTripCancelled() == 0) {
                    llHistoryRate.setVisibility(View.VISIBLE);
                } else {
                    llHistoryRate.setVisibility(View.GONE);
                    if (tripDetailHistory.getIsTripCancelled() == 0)
                        btnReportAnIssueDone.setVisibility(View.VISIBLE);
                }
                // The distance and time block is shown only when the completed flag is exactly 1;
                // otherwise it keeps its layout visibility.
                if (tripDetailHistory.getIsTripCompleted()==1) {
                    llInvoiceDistance.setVisibility(View.VISIBLE);
                }
                setTripDate(tripDetailHistory.getTripCreateDate());
                Utils.hideCustomProgressDialog();
                // If the map is not ready yet, googleMap is still null and moveCameraToLocation
                // swallows the failure; onMapReady adds the markers later.
                moveCameraToLocation();

            } else {
                Utils.hideCustomProgressDialog();
            }
        } catch (JSONException e) {
            Utils.hideCustomProgressDialog();
            AppLog.handleException("HistoryDetailActivity", e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnDialogSubmitFeedback: // Sends the feedback only when the user has given a rating
                if (feedbackDialogRatingBar.getRating() != 0) {
                    giveFeedBack();
                } else {
                    Utils.showToast(getResources().getString(R.string.msg_give_ratting), this);
                }
                break;
            // Reporting an issue reuses the feedback dialog and also hides the rate row.
            case R.id.btnReportAnIssueDone:
                openFeedbackDialog();
                llHistoryRate.setVisibility(View.GONE);
                break;
            // This view exists only inside the invoice dialog, so this case can fire only while
            // that dialog is open.
            case R.id.ivFareBack:
                tripInvoiceDialog.dismiss();
                break;
            case R.id.llResendReceipt:
                // The resend flow reads tripDetailHistory, so it is offered only after the detail
                // has loaded.
                if (tripDetailHistory != null) openExchangeDialog();
                break;
            case R.id.llHistoryRate:
                openFeedbackDialog();
                break;
            // The first argument tells the next screen which report to file: "1" for a trip issue
            // here and "0" for a rude driver below, with the same driver name, contact and photo.
            case R.id.llIsseWithMyTrip:
                if (tripDetailHistory == null) break;
                gotoDriverRudeActivity("1", tripDetailHistory.getUnique_id(), tripDetailHistory.getProviderFirstName() + " " + tripDetailHistory.getProviderLastName(),
                        tripDetailHistory.getProviderContact(), tripDetailHistory.getProviderImage());
                break;

            case R.id.llMyDriverWasRude:
                if (tripDetailHistory == null) break;
                gotoDriverRudeActivity("0", tripDetailHistory.getUnique_id(), tripDetailHistory.getProviderFirstName() + " " + tripDetailHistory.getProviderLastName(),
                        tripDetailHistory.getProviderContact(), tripDetailHistory.getProviderImage());
                break;
        }
    }

    /**
     * Called only from the confirmation dialog, which opens only when tripDetailHistory is set, so
     * getTripId is safe to read here.
     */
    public void resend_receipt() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            jsonObject.accumulate("trip_id", tripDetailHistory.getTripId());
        } catch (JSONException e) {
            AppLog.handleException("MainDrawerActivity", e);
        }
        // The request is sent even if building the body failed part way, carrying whichever fields
        // were added; the reply comes back as service code 88.
        new HttpRequester(this, "https://backend.example/resend_receipt", jsonObject, 88, TripHistoryDetailActivity.this, "POST");
        Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_log_out), false, null);
    }

    protected void openExchangeDialog() {
        // Yes closes the confirmation and sends the receipt request; No just closes it.
        customDialogEmailSending = new CustomDialogBigLabel(this, getString(R.string.text_resend_recept), getString(R.string.msg_are_you_sure), getString(R.string.text_yes), getString(R.string.text_no), false) {
            @Override
            public void positiveButton() {
                customDialogEmailSending.dismiss();
                resend_receipt();
            }

            @Override
            public void negativeButton() {
                customDialogEmailSending.dismiss();
            }
        };
        customDialogEmailSending.show();
    }

    public void openEmailSuccesDailog() {
        // Returns early while the dialog is still on screen, so repeated replies do not stack
        // copies of it.
        if (customEmailDialog != null && customEmailDialog.isShowing()) {
            return;
        }

        customEmailDialog = new CustomEmailDialog(this) {
        };

        customEmailDialog.show();
    }

    public void openEmailRetrySuccesDailog() {
        if (customEmailRetryDialog != null && customEmailRetryDialog.isShowing()) {
            return;
        }

        // The cancel override routes closing through closedCustomEmailRetryDailog so the field is
        // cleared along with the dialog.
        customEmailRetryDialog = new CustomEmailRetryDialog(this, getResources().getString(R.string.text_check_inbox)) {
            @Override
            public void cancel() {
                closedCustomEmailRetryDailog();
            }
        };

        customEmailRetryDialog.show();
    }

    protected void closedCustomEmailRetryDailog() {
        if (customEmailRetryDialog != null && customEmailRetryDialog.isShowing()) {
            customEmailRetryDialog.dismiss();
            // Clearing the reference lets the next failed resend build a fresh retry dialog.
            customEmailRetryDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-right exit animation after the activity finishes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private String getYesterdayDateString() {
        // Uses the same formatter as the server dates, so setTripDate can compare the two strings
        // directly; Calendar handles month and year rollover, e.g. the day before March 1st.
        DateFormat dateFormat = parseContent.dateFormat;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Loads an image from a URL off the main thread and puts it on the given ImageView.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                // On any failure the bitmap stays null, and onPostExecute then sets null, which
                // clears the image.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Maps the rating to a label by half-open ranges, e.g. 4.5 gives five stars, 3.0 gives three
     * (above 2 and up to 3), and 0 or anything negative gives zero stars; the text must be numeric
     * for parseFloat.
     */
    private void evaluateDriverRating(String rating) {
        Float rat = Float.parseFloat(rating);
        if (rat > 4) {
            tvDiriverValue.setText(getResources().getString(R.string.textfivestar));
        } else if (rat > 3 && rat <= 4) {
            tvDiriverValue.setText(getResources().getString(R.string.textfourstar));
        } else if (rat > 2 && rat <= 3) {
            tvDiriverValue.setText(getResources().getString(R.string.textthreestar));
        } else if (rat > 1 && rat <= 2) {
            tvDiriverValue.setText(getResources().getString(R.string.texttwostar));
        } else if (rat > 0 && rat <= 1) {
            tvDiriverValue.setText(getResources().getString(R.string.textonestar));
        } else {
            tvDiriverValue.setText(getResources().getString(R.string.textzerostar));
        }
    }

    /**
     * Picks a label for the trip date: today, yesterday, or a day with ordinal suffix plus month.
     */
    private void setTripDate(String utcDate) {
        try {
            Date currentDate = new Date();
            String currentDateString = parseContent.dateFormat.format(currentDate);
            AppLog.Log("DATE", currentDateString);
            // Plain string equality, so "today" matches only when the server string is exactly
            // what parseContent.dateFormat produces for the current moment.
            if (utcDate.equals(currentDateString)) {
                tvHistoryTripDate.setText(getResources().getString(R.string.text_today));
            } else if (utcDate.equals(getYesterdayDateString())) {
                tvHistoryTripDate.setText(getResources().getString(R.string.text_yesterday));
            } else {
                // For older dates the string is parsed and shown as, e.g., day 3 with its suffix
                // followed by the dateFormatMonth text.
                Date date = parseContent.dateFormat.parse(utcDate);
                String day = parseContent.day.format(date);
                String suffix = Utils.getDayOfMonthSuffix(this, Integer.valueOf(day));
                tvHistoryTripDate.setText(suffix + " " + parseContent.dateFormatMonth.format(date));
            }
        } catch (ParseException e) {
            AppLog.handleException("HistoryDetailActivity", e);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Closes the no-internet dialog when the connection returns and opens it when the
        // connection is lost.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsConnected) {
        // Same pattern for GPS: close the GPS dialog when GPS is on, open it when GPS is off.
        if (isGpsConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onAdminApproved() {
        // Admin approval and decline are handed to the shared handlers, with nothing specific to
        // this screen.
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }

    /**
     * Method responsible for creating dialog to give feedback to driver
     */
    @SuppressWarnings("static-access")
    private void openFeedbackDialog() {
        // oldRating is set only by a successful detail response, so before that this does nothing.
        if (oldRating == null) return;
        // A dialog already on screen is kept, so repeated taps do not open duplicates.
        if ((this.feedBackDialog != null) && (this.feedBackDialog.isShowing())) {
            return;
        }
        feedBackDialog = new Dialog(this);
        // The title feature must be requested before setContentView, or Android throws when the
        // content is set.
        feedBackDialog.requestWindowFeature(feedBackDialog.getWindow().FEATURE_NO_TITLE);
        feedBackDialog.setContentView(R.layout.dialog_feedback_history);

        tvDriverNameDialog = feedBackDialog.findViewById(R.id.tvDriverNameDialog);
        feedbackDialogRatingBar = feedBackDialog.findViewById(R.id.feedbackDialogRatingBar);
        // Prefills the previous rating; parseFloat works because a missing rating was cached as
        // "0".
        feedbackDialogRatingBar.setRating(Float.parseFloat(oldRating));

        etDialogComment = feedBackDialog.findViewById(R.id.etDialogComment);
        etDialogComment.setText(oldReview);
        // Places the cursor after the prefilled review so typing continues at its end.
        etDialogComment.setSelection(etDialogComment.getText().length());

        btnDialogSubmitFeedback = feedBackDialog.findViewById(R.id.btnDialogSubmitFeedback);
        // Submit goes through onClick, which sends the rating only when it is not 0.
        btnDialogSubmitFeedback.setOnClickListener(this);
        // Copies the driver name already shown on the main screen instead of reading the trip
        // model again.
        tvDriverNameDialog.setText(tvHistoryDetailDriverName.getText().toString());
        WindowManager.LayoutParams ll = feedBackDialog.getWindow().getAttributes();
        // Widens the window to the full screen width, and the transparent background below lets
        // the layout's own shape show.
        ll.width = ll.MATCH_PARENT;
        feedBackDialog.getWindow().setAttributes(ll);
        feedBackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        feedBackDialog.show();


    }

    /**
     * Builds and shows the fare breakdown dialog; it reads tripDetailHistory directly, so the
     * detail must already be loaded.
     */
    private void openTripInvoiceDialog() {
        if ((this.tripInvoiceDialog != null) && (this.tripInvoiceDialog.isShowing())) {
            return;
        }
        tripInvoiceDialog = new Dialog(this);
        tripInvoiceDialog.requestWindowFeature(tripInvoiceDialog.getWindow().FEATURE_NO_TITLE);
        tripInvoiceDialog.setContentView(R.layout.dialog_invoice_detail);

        ivFareBack = tripInvoiceDialog.findViewById(R.id.ivFareBack);
        ivFareBack.setOnClickListener(this);

        tvDiscountValue = tripInvoiceDialog.findViewById(R.id.tvDiscountValue);
        tvPointsValue = tripInvoiceDialog.findViewById(R.id.tvPointsValue);
        tvFirstRideDiscount = tripInvoiceDialog.findViewById(R.id.tvFirstRideDiscount);
        tvReferralBonusValue = tripInvoiceDialog.findViewById(R.id.tvReferralBonusValue);
        tvPromoBonusValue = tripInvoiceDialog.findViewById(R.id.tvPromoBonusValue);
        tvTotalCost = tripInvoiceDialog.findViewById(R.id.tvTotalCost);

        tvInvoiceDistance = tripInvoiceDialog.findViewById(R.id.tvInvoiceDistance);
        tvInvoiceTripTime = tripInvoiceDialog.findViewById(R.id.tvInvoiceTripTime);

        ivPaymentImage = tripInvoiceDialog.findViewById(R.id.ivPaymentImage);
        tvPaymentWith = tripInvoiceDialog.findViewById(R.id.tvPaymentWith);
        tvInvoiceNumber = tripInvoiceDialog.findViewById(R.id.tvInvoiceNumber);
        tvInvoiceWalletAmount = tripInvoiceDialog.findViewById(R.id.tvInvoiceWalletAmount);

        myAppTitleFontTextView = tripInvoiceDialog.findViewById(R.id.myAppTitleFontTextView);
        tvInvoiceMinFareApplied = tripInvoiceDialog.findViewById(R.id.tvInvoiceMinFareApplied);

        llDiscount = tripInvoiceDialog.findViewById(R.id.llDiscount);
        llPoints = tripInvoiceDialog.findViewById(R.id.llPoints);
        llPromoBonus = tripInvoiceDialog.findViewById(R.id.llPromoBonus);
        llReferralBonus = tripInvoiceDialog.findViewById(R.id.llReferralBonus);
        llFirstRide = tripInvoiceDialog.findViewById(R.id.llFirstRide);
        llWallet = tripInvoiceDialog.findViewById(R.id.llWallet);


        // Same conversion as the main cost label: stored amount times the city exchange rate,
        // prefixed with the currency.
        tvTotalCost.setText(currency + Utils.fixValueOneAfterPoint(tripDetailHistory.getTripTotalCost() * tripDetailHistory.getCity_exchange_rate()));
        tvInvoiceDistance.setText(tripDetailHistory.getTripDistance() + " " + Utils.showUnit(TripHistoryDetailActivity.this, unit));
        tvInvoiceTripTime.setText(tripDetailHistory.getTripTime() + " " + getResources().getString(R.string.text_unit_mins));

        double  tripTypeAmount=tripDetailHistory.getTripTypeAmount();
        AppLog.Log("getTripType",String.valueOf(tripDetailHistory.getTripType()));

        // Each optional row follows one rule: a positive amount is converted and shown and makes
        // the section title visible, while zero or less hides that row.
        if (tripDetailHistory.getPromoBonus() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvPromoBonusValue.setText(currency + Utils.fixValueOneAfterPoint(tripDetailHistory.getPromoBonus() * tripDetailHistory.getCity_exchange_rate()));
        } else {
            llPromoBonus.setVisibility(View.GONE);
        }

        if (tripDetailHistory.getReferralBonus() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvReferralBonusValue.setText(currency + Utils.fixValueOneAfterPoint(tripDetailHistory.getReferralBonus() * tripDetailHistory.getCity_exchange_rate()));
        } else {
            llReferralBonus.setVisibility(View.GONE);
        }
        if (tripDetailHistory.getPoints_amount() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvPointsValue.setText(currency + Utils.fixValueOneAfterPoint(tripDetailHistory.getPoints_amount() * tripDetailHistory.getCity_exchange_rate()));
        } else {
            llPoints.setVisibility(View.GONE);
        }

        if (tripDetailHistory.getFirstRideDiscount() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvFirstRideDiscount.setText(currency + Utils.fixValueOneAfterPoint(tripDetailHistory.getFirstRideDiscount() * tripDetailHistory.getCity_exchange_rate()));
        } else {
            llFirstRide.setVisibility(View.GONE);
        }

        // The minimum-fare note shows only when the min-fare flag is 1 and the trip type is 0,
        // with the minimum fare converted like the other amounts.
        if (tripDetailHistory.getIsMinFareUsed() == 1 && tripDetailHistory.getTripType() == 0) {
            tvInvoiceMinFareApplied.setVisibility(View.VISIBLE);
            tvInvoiceMinFareApplied.setText(String.valueOf(getResources().getString(R.string.start_min_fare) + " " + currency + Utils.fixValueOneAfterPoint(tripDetailHistory.getMinFare() * tripDetailHistory.getCity_exchange_rate()) + " " + getResources().getString(R.string.text_applied)));
        }
        // payment mode 1 is cash
        if (tripDetailHistory.getPaymentMode() == 1) {
            ivPaymentImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.cash, null));
            tvPaymentWith.setText(getResources().getString(R.string.text_payment_with_cash));
        } else {
            ivPaymentImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.card, null));
            tvPaymentWith.setText(getResources().getString(R.string.text_payment_with_card));
        }



        // Shown as it comes, with no currency or exchange-rate change.
        tvInvoiceNumber.setText(tripDetailHistory.getInvoiceNumber());

        if (tripDetailHistory.getWalletAmount() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            tvInvoiceWalletAmount.setText(currency + Utils.fixValueOneAfterPoint(tripDetailHistory.getWalletAmount() * tripDetailHistory.getCity_exchange_rate()));
        } else {
            llWallet.setVisibility(View.GONE);
        }


        if (tripDetailHistory.getDiscount_percentage() > 0.0) {
            myAppTitleFontTextView.setVisibility(View.VISIBLE);
            // This value is converted by the exchange rate and shown with the currency, like the
            // bonus amounts above.
            tvDiscountValue.setText(currency + Utils.fixValueOneAfterPoint(tripDetailHistory.getDiscount_percentage() * tripDetailHistory.getCity_exchange_rate()));
        } else {
            llDiscount.setVisibility(View.GONE);
        }


        WindowManager.LayoutParams ll = tripInvoiceDialog.getWindow().getAttributes();
        ll.width = ll.MATCH_PARENT;
        tripInvoiceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width and transparent background are set before show, the same as the feedback dialog.
        tripInvoiceDialog.getWindow().setAttributes(ll);
        tripInvoiceDialog.show();


    }

    /**
     * This method call api to give feedback to driver
     */
    private void giveFeedBack() {
        // Sends the rating and review from the open feedback dialog; the trip id is the one from
        // the intent, and the reply arrives as service code 20.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("user_id", preferenceHelper.getUserId());
            jsonObject.accumulate("trip_id", tripId);
            jsonObject.accumulate("review", etDialogComment.getText().toString());
            // The RatingBar value goes out as a float; onClick has already made sure it is not 0.
            jsonObject.accumulate("rating", feedbackDialogRatingBar.getRating());
            jsonObject.accumulate("token", preferenceHelper.getSessionToken());
            new HttpRequester(this, "https://backend.example/usergiverating", jsonObject, 20, TripHistoryDetailActivity.this, "POST");
            Utils.showCustomProgressDialog(this, getResources().getString(R.string.msg_waiting_for_ratting), false, null);
        } catch (JSONException e) {
            AppLog.handleException("FeedbackFragment", e);
        }
    }

    /**
     * This method handle feedback response and operate
     */
    private void goWithFeedbackResponse(String response) {
        // The progress dialog closes before parsing, so it closes even when the reply is not valid
        // JSON.
        Utils.hideCustomProgressDialog();
        try {
            JSONObject object = new JSONObject(response);
            // The feedback dialog is dismissed whatever the outcome; this assumes it was opened,
            // which is the only path that sends code 20.
            feedBackDialog.dismiss();
            if (object.getBoolean("success")) {
                Utils.showToast(getResources().getString(R.string.text_succesfully_rated), this);
                llHistoryRate.setVisibility(View.GONE);
                // After a successful rating the activity finishes and the user returns to the
                // previous screen.
                finish();
            } else {
                // On failure the server's message code is shown as the toast text.
                Utils.showToast(object.getString("message_code_"), this);
            }
        } catch (JSONException e) {
            AppLog.handleException("HistoryDetailActivity", e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens the full map; repeated downs are ignored while the dialog is
        // showing.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                openFullMap();
                break;
        }

        // Returning false leaves the event unconsumed, so the web view still handles its own
        // scrolling and zooming.
        return false;
    }

    /**
     * Sets up the web view inside the full-map dialog; the dialog is shown only after the page has
     * finished loading.
     */
    private void intitFullMap() {
        webViewMap = mapDialog.findViewById(R.id.webViewMap);
        webViewMap.getSettings().setDisplayZoomControls(false);
        webViewMap.getSettings().setBuiltInZoomControls(true);
        webViewMap.setInitialScale(100);
        // Showing from onPageFinished means nothing appears until the map page has loaded; the
        // null check covers a dialog already discarded by an error.
        webViewMap.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mapDialog != null) {
                    mapDialog.show();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On a load error the error is shown as a toast, and the dialog is dismissed and
                // dropped so the next touch builds a new one.
                Utils.showToast("" + error, TripHistoryDetailActivity.this);
                if (mapDialog != null) {
                    mapDialog.dismiss();
                    mapDialog = null;
                }
            }
        });
        // Loads whatever mapUrl holds at this point, which is empty before the detail response
        // arrives.
        webViewMap.loadUrl(mapUrl);
    }

    private void openFullMap() {
        if ((this.mapDialog != null) && (this.mapDialog.isShowing())) {
            return;
        }
        // The dialog is only built and sized here; intitFullMap shows it once its page loads.
        mapDialog = new Dialog(this);
        mapDialog.requestWindowFeature(mapDialog.getWindow().FEATURE_NO_TITLE);
        mapDialog.setContentView(R.layout.dialog_full_map_history);
        intitFullMap();
        WindowManager.LayoutParams ll = mapDialog.getWindow().getAttributes();
        ll.width = ll.MATCH_PARENT;
        ll.height = ll.WRAP_CONTENT;
        mapDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mapDialog.getWindow().setAttributes(ll);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Markers are added by moveCameraToLocation once the trip detail arrives. If the detail
        // arrives before this callback, the markers are added here instead.
        this.googleMap = googleMap;
        AppLog.Log("MapFragment", "GoogleMapReady");
        // UI settings are applied before clear so the map is configured before any markers are
        // added.
        setUpMap();
        // Clears any earlier markers before moveCameraToLocation adds the pickup and destination
        // ones.
        googleMap.clear();
        if (tripDetailHistory != null) {
            moveCameraToLocation();
        }

    }
    /**
     * Turns off all gestures and zoom controls, so the inline map is a fixed preview.
     */
    private void setUpMap()
    {
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }
    private void moveCameraToLocation() {

        try {
            // If googleMap is still null here, this throws and the catch below skips the markers
            // until onMapReady calls again.
            googleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.source_dot_new))
                    .position(tripDetailHistory.getPickupLatLng()));

            googleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.dest_dot_new))
                    .position(tripDetailHistory.getDestinationLatLng()));

            // Cleared first so that calls from both onMapReady and the detail response fit exactly
            // two points.
            markerList.clear();
            markerList.add(tripDetailHistory.getPickupLatLng());
            markerList.add(tripDetailHistory.getDestinationLatLng());

            // Fits the camera around pickup and destination with a 60-pixel margin.
            zoomRoute(markerList);

        } catch (RuntimeException e) {
            // map may not be ready yet; markers are skipped
        }


    }

    /**
     * Fits the camera around every point in the list with a 180-pixel margin; an empty list leaves
     * the camera unchanged.
     */
    private void setLocationBounds(ArrayList<LatLng> latLngList) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int padding = 180;

        int size = latLngList.size();

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                LatLng latLng = latLngList.get(i);
                builder.include(latLng);
            }
            LatLngBounds bounds = builder.build();

            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            googleMap.moveCamera(cu);

        }

    }

    public void zoomRoute(List<LatLng> lstLatLngRoute) {

        try {
            // Returns quietly when there is no map or no points, because
            // LatLngBounds.Builder.build throws when no point has been included.
            if (googleMap == null || lstLatLngRoute == null || lstLatLngRoute.isEmpty()) return;

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng latLngPoint : lstLatLngRoute)
                boundsBuilder.include(latLngPoint);

            int routePadding = 60;
            LatLngBounds latLngBounds = boundsBuilder.build();

            // newLatLngBounds with padding needs the map view to have been laid out; otherwise it
            // throws, and the catch below ignores it.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));
        } catch (Exception e) {
            // camera cannot be moved before the map has been laid out
        }
    }

    /**
     * Renders a view off screen into a bitmap: it is measured and laid out against the screen
     * size, then drawn onto an ARGB_8888 bitmap of its measured size; the context must be an
     * Activity or the cast throws.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Adds a count prefix only for more than one, e.g. 3 and "x" give "/3x", while 1 or less
     * returns the text unchanged.
     */
    public String validSuffix(int count, String scheduled) {
        String strScheduleReturn = "";
        if (count > 1) {
            strScheduleReturn = "/" + count + scheduled;
        } else {
            strScheduleReturn = scheduled;
        }
        return strScheduleReturn;
    }

    private void initWebView() {
        webView = findViewById(R.id.webView);
        // Touching the inline map preview calls onTouch, which opens the full-screen map dialog.
        webView.setOnTouchListener(this);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(100);
        // Load errors are only shown as a toast; the page itself is loaded later by the detail
        // response.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Utils.showToast("" + error, TripHistoryDetailActivity.this);
            }

        });
    }

    /**
     * Shows the invoice dialog
     */

    private void openInvoiceDialog() {

        // The dialog's back action just dismisses it; nothing else happens on this screen.
        customDialogInvoice = new CustomDialogInvoice(this) {
            @Override
            public void onBack() {
                dismiss();
            }
        };
        customDialogInvoice.show();
    }
}
