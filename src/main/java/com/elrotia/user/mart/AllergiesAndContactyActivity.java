/*
 * Shows a store's detail screen: name, image, rating, slogan, delivery fee, server time, distance
 * and payment option. onCreate binds every view, then loadExtraData reads the intent, paints the
 * closed or busy banner from a Parcelable store, and starts two independent Retrofit requests: one
 * for the store's items and one for payment options. The items callback fills most of the views.
 * When a pickup location is known, it also computes distance and travel time into fields that it
 * reads back at once. Taps on the cart controls lead to the cart only when GPS is on and a pickup
 * address with coordinates exists.
 */
package com.elrotia.user.mart;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrotia.user.R;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.responsemodels.Store_items_response;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllergiesAndContactyActivity extends BaseAppCompatActivity {
    /**
     * Parcelable store from the "selected_store" extra; when null, storeId from "STORE_DETAIL"
     * identifies the store for the items request.
     */
    public Store store;
    LinearLayout flStoreClosed;
    TextView txtRateNumber, deliveryFee, paymentOption;
    RatingBar simpleRatingBar;
    ImageView ivStoreImage;
    TextView tvstore_distance;
    TextView store_time, tvProducts_list;
    /**
     * Travel time in minutes and distance with its unit text, written by getDistanceBetweenPoints;
     * distance stays null until a pickup location exists, and until then the distance view is left
     * untouched.
     */
    double time;
    Double distance;
    String unit_distance;
    /**
     * Parsed "store_data" extra; only its isStoreClosed flag is read.
     */
    JsonObject jsonObject;
    private String storeId;
    TextView store_title, tvStoreReOpenTime, tvStoreRating;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergies_contacty);
         initToolBar();
        store_time = (TextView) findViewById(R.id.store_time);
        ivStoreImage = (ImageView) findViewById(R.id.ivStoreImage);
        store_title = (TextView) findViewById(R.id.store_title);
        tvStoreRating = (TextView) findViewById(R.id.tvStoreRating);
        tvstore_distance = (TextView) findViewById(R.id.tvstore_distance);
        tvStoreReOpenTime = (TextView) findViewById(R.id.tvStoreReOpenTime);
        tvProducts_list = (TextView) findViewById(R.id.tvProducts_list);
        flStoreClosed = (LinearLayout) findViewById(R.id.flStoreClosed);
        txtRateNumber = (TextView) findViewById(R.id.txtRateNumber);
        deliveryFee = (TextView) findViewById(R.id.deliveryFee);
        paymentOption = (TextView) findViewById(R.id.paymentOption);
        simpleRatingBar = (RatingBar) findViewById(R.id.ratingBar);
        // Must follow the view lookups above, because it and the network callbacks it starts write
        // into those views.
        loadExtraData();
    }

    private void loadExtraData() {
        if (getIntent() != null) {
            store = getIntent().getExtras().getParcelable("selected_store");
            storeId = getIntent().getExtras().getString("STORE_DETAIL");
            // A Parcelable store paints the closed or busy banner at once, before any response
            // arrives.
            if (store != null) {
                loadStoreProductData(store);
            }
            // If this extra cannot be parsed into an object holding isStoreClosed, the exception
            // is caught and printed and the items request is skipped; the payment request below
            // still runs.
            String json = getIntent().getStringExtra("store_data");
            try {
                jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (store !=null) {
                    get_items_by_store(store.getId(), jsonObject.get("isStoreClosed").getAsBoolean());
                } else {
                    get_items_by_store(storeId, jsonObject.get("isStoreClosed").getAsBoolean());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        get_payment_options();
        // With a Parcelable store, the toolbar title becomes "Food" right after
        // loadStoreProductData set the store name, and a successful items response sets the name
        // again.
        if (store != null)
        setTitleOnToolBar1("Food");


    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViewById() {

    }

    @Override
    protected void setViewListener() {
        findViewById(R.id.tvGetCode).setOnClickListener(this);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    private void getExtraData() {
        try {
            Bundle bundle = getIntent().getExtras();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    private void goToThankYouActivity() {
        startActivity(new Intent(this, ThankYouActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private float getBearing(LatLng source, LatLng destination) {
        double endLongitude = destination.longitude;
        double startLongitude = source.longitude;
        double endLatitude = destination.latitude;
        double startLatitude = source.latitude;
        double deltaLongitude = Math.abs(endLatitude - startLatitude);
        double deltaLatitude = Math.abs(endLongitude - startLongitude);
        if (source.latitude < destination.latitude && source.longitude < destination.longitude) {
            return (float) (Math.toDegrees(Math.atan(deltaLatitude / deltaLongitude)));
        } else if (source.latitude >= destination.latitude && source.longitude < destination.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(deltaLatitude / deltaLongitude))) + 90);
        } else if (source.latitude >= destination.latitude && source.longitude >= destination.longitude) {
            return (float) (Math.toDegrees(Math.atan(deltaLatitude / deltaLongitude)) + 180);
        } else if (source.latitude < destination.latitude && source.longitude >= destination.longitude) {
            return (float) ((90 - Math.toDegrees(Math.atan(deltaLatitude / deltaLongitude))) + 270);
        }
        return -1;
    }

    /**
     * Network and GPS changes share the same dialog calls, so regaining either connection calls
     * closedCustomDialogGps whatever the state of the other.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    private float getDistanceBetweenTwoLatLng(LatLng source, LatLng destination) {
        Location startPoint = new Location("start");
        Location endPoint = new Location("end");
        endPoint.setLatitude(destination.latitude);
        endPoint.setLongitude(destination.longitude);
        startPoint.setLatitude(source.latitude);
        startPoint.setLongitude(source.longitude);
        return startPoint.distanceTo(endPoint);
    }


    /**
     * Shows the closed banner up front when the flag is set and never hides it, then posts
     * store_id, city_id and city with the saved token; a successful response fills the rating,
     * slogan, fee, time, distance, title and image views.
     */
    private void get_items_by_store(String id, boolean isStoreClosed) {
        JsonObject object = new JsonObject();
        if (isStoreClosed) {
            flStoreClosed.setVisibility(View.VISIBLE);
        }

        object.addProperty("store_id", id);
        // currentBooking and preferenceHelper are inherited; when the booking has no city id, a
        // fixed city id string is sent instead.
        object.addProperty("city_id", currentBooking.getBookCityId() != null ? currentBooking.getBookCityId() : "5c41820cdd96d835665f22f2");
        object.addProperty("city", AddressUtils.getInstance().getCurrentCity());

        AppLog.Log("tvStoreName", new Gson().toJson(object));
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Store_items_response> call = apiInterface.get_items_by_store_id(preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(object));
        call.enqueue(new Callback<Store_items_response>() {
            @Override
            public void onResponse(Call<Store_items_response> call, Response<Store_items_response> response) {
                // Only a non-null body with success true touches the views; anything else is just
                // logged.
                if (response.body() != null && response.body().getSuccess()) {
                    Utils.hideCustomProgressDialog();

                    AppLog.Log("test100115x", new Gson().toJson(response.body()));
                    response.body().getStore().getProducts();

                    String st = response.body().getTime();
                    try {
                        // The server time string goes through getServerTime; a ParseException is
                        // rethrown unchecked inside this main-thread callback, so the views below
                        // are not updated.
                        store_time.setText(getServerTime(st));
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }

                    tvStoreRating.setText(response.body().getStore().getProvider_rate_count() + " Ratings");
                    txtRateNumber.setText(response.body().getStore().getUser_rate() + "");
                    tvProducts_list.setText(response.body().getStore().getSlogan() + "");
                    // The fee text is the city currency followed by the exchange rate, since
                    // multiplying by 1 keeps the value, e.g. currency "$" and rate 2.5 give
                    // "$2.5".
                    deliveryFee.setText(preferenceHelper.getcity_currency() +""+preferenceHelper.getcity_exchange_rate() * 1);
                    simpleRatingBar.setRating((float) response.body().getStore().getUser_rate());
                    tvProducts_list.setAllCaps(false);
                    // Index 0 of the store location is used as latitude and index 1 as longitude,
                    // both narrowed to float.
                    float lat_from_clicked = response.body().getStore().get_location().get(0);
                    float lng_from_clicked = response.body().getStore().get_location().get(1);
                    // Distance and time are computed only when a pickup location is set; without
                    // one, the distance text keeps whatever it showed.
                    if (AddressUtils.getInstance().getPickupLatLng() != null) {
                        float lat_from_markers = (float) AddressUtils.getInstance().getPickupLatLng().latitude;
                        float lng_from_markers = (float) AddressUtils.getInstance().getPickupLatLng().longitude;
                        getDistanceBetweenPoints(lat_from_clicked, lng_from_clicked, lat_from_markers, lng_from_markers);
                    }
                    store_title.setText(response.body().getStore().getName());

                    // Set just above when a pickup location exists, otherwise left over from an
                    // earlier response.
                    if (AllergiesAndContactyActivity.this.distance != null) {
                        tvstore_distance.setText(parseContent.distanceDecimalFormat.format(AllergiesAndContactyActivity.this.distance) + " " + unit_distance);
                    }
                    AppLog.Log("test100115x--   ", new Gson().toJson(response.body().getStore().getImage_url()));

                    // A Parcelable store's name takes priority over the response's name for the
                    // title.
                    setTitleOnToolBar1(store != null ? store.getName() : response.body().getStore().getName());

                    // notfound_cat shows while the image loads, and the result is cropped to fill
                    // ivStoreImage.
                    Glide.with(AllergiesAndContactyActivity.this).load(response.body().getStore().getImage_url()).placeholder(R.drawable.notfound_cat).centerCrop().into(ivStoreImage);


                } else {
                    Log.d("load_more_restaurants", "else is working");

                }
            }

            @Override
            public void onFailure(Call<Store_items_response> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                Log.d("load_more_restaurants", String.valueOf(t.getMessage()));
            }
        });
    }


    /**
     * Haversine great-circle distance on a sphere of radius 6371 km, e.g. from 0,0 to 0,0.009 the
     * angle is 1.5708e-4 rad, giving 1000.8 m, so 1.0008 km. Stores the time, the km value read
     * back from text, and the distance labelled km.
     */
    private void getDistanceBetweenPoints(float lat1, float Long1, float lat2, float Long2) {

        Log.d("get_items_time", "lat1: " + lat1 + " lng1: " + Long1 + " lat2: " + lat2 + " lng2: " + Long2);
        final double R = 6.371E06; // Radius of the earth in meters
        double latDistance = Math.toRadians(lat2 - lat1);
        double lonDistance = Math.toRadians(Long2 - Long1);
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance1 = (float) (c * R) / 1000.0F; // m to km

        // Time assumes 25 km/h, with minutes equal to km / 25 * 60, so 1.0008 km gives about 2.4
        // minutes.
        setTotalTime((distance1 / 25.0) * 60.0);
        // Any comma in Utils.Grabround3's text is turned into a dot so that Double.parseDouble
        // below can read it under a locale with decimal commas.
        String distance = Utils.Grabround3(distance1).replace(",", ".");
        Log.d("---------", "" + distance);

        totalKm = Double.parseDouble(distance);
        // Above 1 km the unformatted value is stored; at 1 km or less the parsed text value is
        // used; both are labelled km.
        if (distance1 > 1) {
            setTotalDistance(distance1, "km");
        } else {
            setTotalDistance(Double.parseDouble(distance), "km");
        }
    }

    private void setTotalTime(double i) {
        this.time = i;
        Log.d("get_items_time", "" + this.time);
    }

    private double totalKm;

    public void setTotalDistance(double distance, String unit_distance) {
        this.distance = distance;
        this.unit_distance = unit_distance;
    }

    /**
     * Parses an HH:mm string as a time on the epoch day in the device zone, adds the offset of the
     * booking time zone (or the city's when the booking has none) at that instant, and formats the
     * result with timeFormat4. For example, on a UTC device, "10:00" with a zone two hours ahead
     * gives 12:00 before formatting. An unknown zone id yields GMT, offset zero.
     */
    private String getServerTime(String timeStr) throws ParseException {
        Calendar mCalendar = Calendar.getInstance();
        TimeZone mTimeZone = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        Date date = dateFormat.parse(timeStr);
        mTimeZone = TimeZone.getTimeZone(CurrentBooking.getInstance().getTimeZone() != null ? CurrentBooking.getInstance().getTimeZone() : AddressUtils.getInstance().getCityTimeZone());
        mCalendar.setTimeInMillis(date.getTime() + mTimeZone.getOffset(date.getTime()));
        return ParseContent.getInstance().timeFormat4.format(mCalendar.getTimeInMillis()) + "";
    }

    private void loadStoreProductData(Store store) {
        if (store != null) {
            if (store.isStoreClosed()) {
                flStoreClosed.setVisibility(View.VISIBLE);
                tvStoreReOpenTime.setVisibility(View.VISIBLE);
                tvStoreReOpenTime.setText(store.getReOpenTime());
            } else if (store.isBusy()) {
                flStoreClosed.setVisibility(View.VISIBLE);
                tvStoreReOpenTime.setText(getResources().getText(R.string.text_store_busy));
                tvStoreReOpenTime.setVisibility(View.GONE);
            } else {
                flStoreClosed.setVisibility(View.GONE);
            }
            setTitleOnToolBar1(store.getName());
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivToolbarBack:
                onBackNavigation();
                break;

            case R.id.tvCartTotal:
            case R.id.btnGotoCart:
            case R.id.card_cart_item:
            case R.id.ivToolbarRightIcon3:
                // With GPS off the GPS dialog opens; with GPS on, the cart opens only when a
                // non-empty trimmed pickup address and pickup coordinates both exist, and
                // otherwise nothing happens.
                if (!Utils.isGpsEnable(AllergiesAndContactyActivity.this)) {
                    openCustomGpsDialog();
                } else {

                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();
                    }
                }
                break;

        }
    }



    /**
     * Fetches payment options without a token or body; the progress dialog is hidden for any
     * non-null body, and a name is shown only when success is true and payment_option holds one.
     */
    private void get_payment_options() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.payment_options();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("errstoore", String.valueOf(response.body()));
                if (response.body() != null) {
                    Utils.hideCustomProgressDialog();
                    if (response.body().get("success").getAsBoolean()) {

                        // This local shadows the jsonObject field, which keeps the store_data
                        // object.
                        JsonObject jsonObject = response.body().getAsJsonObject("payment_option");

                        if (jsonObject.has("name")) {
                            paymentOption.setText(jsonObject.get("name").getAsString());
                        }

                    } else {
                        Log.d("load_more_restaurants", "else is working");

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utils.hideCustomProgressDialog();
                Log.d("load_more_restaurants", String.valueOf(t.getMessage()));
            }
        });
    }

}
