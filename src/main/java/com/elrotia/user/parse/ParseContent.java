/*
 * Turns JSON response strings from the app's server and from geocoding, places and distance
 * lookups into app state. Some methods append to lists the caller passes in, and others write into
 * shared singletons (CurrentTrip, Invoice, TripHistory, AddressUtils, MapFragment) and into
 * PreferenceHelper. One ParseContent instance is held statically, and getContext must run before
 * any method that touches preferenceHelper, sqLiteHelper or context, because those fields stay
 * null until then. Most parse methods log the raw response, check a "success" flag and return true
 * only after every required key has been read. JSON and date-parse errors are logged and turned
 * into false, null, an empty map or list, or a fresh object instead of being thrown. The date and
 * number formatter fields are shared by all methods, so a time zone set on one of them carries
 * over to later calls.
 */
package com.elrotia.user.parse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.RegisterActivity;
import com.elrotia.user.fragments.MapFragment;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.models.Card;
import com.elrotia.user.models.Contact;
import com.elrotia.user.models.CurrentTrip;
import com.elrotia.user.models.DeliveryType;
import com.elrotia.user.models.Document;
import com.elrotia.user.models.EbirrStatementClass;
import com.elrotia.user.models.EmergencyType;
import com.elrotia.user.models.FavDriver;
import com.elrotia.user.models.Invoice;
import com.elrotia.user.models.NearPlace;
import com.elrotia.user.models.PaymentGateway;
import com.elrotia.user.models.Recents;
import com.elrotia.user.models.Services;
import com.elrotia.user.models.TripHistory;
import com.elrotia.user.models.VehicleType;
import com.elrotia.user.models.WeeklyOptionsClass;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.SQLiteHelper;
import com.elrotia.user.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ParseContent {

    private final static String TAG = "ParseContent";

    /**
     * Pattern for the day of the month with no zero padding, so the 5th formats as "5" and the
     * 25th as "25". parsTripBooking clones the `day` formatter built from it and reads the result
     * back as an int.
     */
    public static final String DAY = "d";
    /**
     * Created eagerly when the class loads. The constructor is private, so getInstance is the only
     * way to reach it. Its fields start unbound until getContext supplies a Context.
     */
    private static ParseContent parseContent = new ParseContent();
    /**
     * Created in getContext. parseRecents reads the recent destination rows from it, and each row
     * is an array laid out as latitude, longitude, address, featured address.
     */
    public SQLiteHelper sqLiteHelper;
    private Context context;
    private PreferenceHelper preferenceHelper;
    /**
     * Reads server timestamps whose 'Z' suffix is a quoted literal rather than a zone marker. The
     * parsed instant is therefore only correct if the formatter's zone is UTC, which is why each
     * caller sets UTC on it just before parsing. For example, a time part of 14:05:09.000Z becomes
     * 14:05 UTC, and a device at UTC+3 then shows it as 5:05 PM through timeFormat_am.
     */
    public SimpleDateFormat webFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used only by parseEbirrStatement to read the time part of a transaction's tranDate, which is
     * then printed with timeFormat_am.
     */
    public SimpleDateFormat dateTimeFormat1 = new SimpleDateFormat("dd/mm/yy hh:mm:ss");
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
    /**
     * Parses and re-formats the leading date part of an Ebirr tranDate. DateFormat.parse(String)
     * stops at the end of the pattern and ignores trailing text, so a value that also carries a
     * time still parses.
     */
    public SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/mm/yy", Locale.US);
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public SimpleDateFormat timeFormat2 = new SimpleDateFormat("h:mm a");
    public SimpleDateFormat timeFormat3 = new SimpleDateFormat("hh:mm:ss");
    /**
     * Clock format used for every displayed trip time in this class, such as "9:07 PM".
     * parsTripBooking changes its time zone in place, and that zone remains for every later call
     * that formats with it.
     */
    public SimpleDateFormat timeFormat_am = new SimpleDateFormat("h:mm a");
    /**
     * Keeps at most two decimals and drops trailing zeros: 3.456 becomes "3.46", 2.50 becomes
     * "2.5" and 4.0 becomes "4". It uses the default locale's separator, so some locales print a
     * comma.
     */
    public DecimalFormat distanceDecimalFormat = new DecimalFormat("#.##");
    /**
     * Rounds to a whole number with DecimalFormat's default half-even rounding: 12.6 gives "13"
     * and 12.5 gives "12".
     */
    public DecimalFormat timeDecimalFormat = new DecimalFormat("#");
    public SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MMMM yyyy");
    /**
     * Assigned in the constructor with US symbols, so the separator is a dot in every locale and
     * there are always two decimals, for example 3.5 becomes "3.50".
     */
    public DecimalFormat decimalTwoDigitFormat;
    public SimpleDateFormat dateFormatMonth_new = new SimpleDateFormat("EEEE dd MMMM yyyy");
    public SimpleDateFormat simpleDateOnlyFormat;
    public SimpleDateFormat day = new SimpleDateFormat(DAY);
    public SimpleDateFormat dateFormatDayDate = new SimpleDateFormat("EE, dd MMM");
    public SimpleDateFormat dayFormatMonth = new SimpleDateFormat("dd MMM");
    /**
     * Reused across parseTripStatus calls: it is cleared and refilled, and the same list object is
     * handed to CurrentTrip, so the estimated path CurrentTrip holds changes whenever the next
     * status response with a path is parsed.
     */
    private List<double[]> list_path = new ArrayList<>();
    /**
     * Shared in the same way as list_path, but fed from "provider_to_user_path" and handed to
     * CurrentTrip.setUserToDriverPath.
     */
    private List<double[]> provider_to_user_path = new ArrayList<>();

    /**
     * Holds the last points total that parseServices computed, which is user_points plus any
     * pending points.
     */
    private Double totalAmont = Double.valueOf(0);

    /**
     * Builds the formatters that need explicit symbols or a locale. The two-digit number format is
     * pinned to US symbols so that prices use a dot. The day-and-month format follows the device
     * locale.
     */
    private ParseContent() {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
        decimalTwoDigitFormat = new DecimalFormat("0.00", decimalFormatSymbols);
        simpleDateOnlyFormat = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
    }

    public static ParseContent getInstance() {
        return parseContent;
    }

    /**
     * Despite its name, this stores state rather than returning it. It binds the preference store,
     * opens a new SQLiteHelper and keeps the Context used for toasts and for starting activities.
     * Each call replaces all three, so the most recently supplied Context is the one later toasts
     * and navigation use.
     */
    public void getContext(Context mcontext) {
        preferenceHelper = PreferenceHelper.getInstance(mcontext);
        sqLiteHelper = new SQLiteHelper(mcontext);
        context = mcontext;
    }

    /**
     * Stores the signed-in user's profile from a login or registration style response into
     * preferences, shows the server's message, and returns true. Values are written one key at a
     * time, so if a required key is missing the method returns false while the keys read before it
     * stay saved. A failed response shows a toast for its error_code and returns false.
     */
    public boolean isSuccessWithStoreId(String response, int request_code) {
        AppLog.Log(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Logs the response after re-serialising it with Gson, so the log shows Gson's view of
            // the JSONObject rather than the raw string.
            AppLog.Log("vvvvvvvvvvvvvv", "-" + new Gson().toJson(jsonObject));

            if (jsonObject.getBoolean("success")) {
                // getString throws when user_id is absent, so the catch below returns false before
                // anything else is stored.
                preferenceHelper.putUserId(jsonObject.getString("user_id"));
                AppLog.Log("vvvvvvvvvvvvvv", "-" + new Gson().toJson(jsonObject));

                preferenceHelper.putContact(jsonObject.getString("phone"));
                // optString yields an empty string when bio is missing, so a missing bio
                // overwrites the stored bio with "" instead of failing. City behaves the same way
                // below.
                preferenceHelper.putBio(jsonObject.optString("bio"));

                preferenceHelper.putFirstName(jsonObject.getString("first_name"));
                // middle_name is written only when present, so a user whose response lacks it
                // keeps whatever middle name was stored before.
                if (jsonObject.has("middle_name")) {
                    preferenceHelper.putMiddleName(jsonObject.getString("middle_name"));
                }
                preferenceHelper.putLastName(jsonObject.getString("last_name"));
                preferenceHelper.putUserCity(jsonObject.optString("city"));
                preferenceHelper.putEmail(jsonObject.getString("email"));

                // An empty picture name is replaced by the app's bundled small profile drawable as
                // a resource URI. Any other name is stored as a full URL on the uploads host. The
                // "picture" key itself is required.
                if (jsonObject.getString("picture").equals("")) {
                    Uri newPic = Uri.parse("android.resource://com.example.client/" + R.drawable.profile_picture_small);
                    preferenceHelper.putProfilePic(String.valueOf(newPic));
                } else {
                    preferenceHelper.putProfilePic("https://uploads.example/" + jsonObject.getString("picture"));
                }
                preferenceHelper.putCountryPhoneCode(jsonObject.getString("country_phone_code"));

                // When request_code is 12, the session token, social id, login type, referral and
                // approval values are neither read nor changed. For any other code they are all
                // required, and a missing one, for example no country_detail object, makes the
                // method return false with the profile fields above already saved.
                if (request_code != 12) {
                    preferenceHelper.putSessionToken(jsonObject.getString("token"));
                    preferenceHelper.putSocialId(jsonObject.getString("social_unique_id"));
                    preferenceHelper.putLoginBy(jsonObject.getString("login_by"));
                    preferenceHelper.putReferralCode(jsonObject.getString("referral_code"));
                    preferenceHelper.putIsApproved(jsonObject.getInt("is_approved"));
                    // The referral availability flag comes from the nested country_detail object,
                    // while is_referral on the top level is stored separately as an int by the
                    // next call.
                    preferenceHelper.putIsHaveReferral(jsonObject.getJSONObject("country_detail").getBoolean("is_referral"));

                    preferenceHelper.putIsApplyReferral(jsonObject.getInt("is_referral"));
                }
                AppLog.Log("vvvvvvvvvvvvvv", "220");
                // The success toast uses the server's message text, and "message" is required, so
                // a success response without it still ends in false.
                Utils.showMessageToast(jsonObject.getString("message"), context);
                return true;
            } else {
                AppLog.Log("vvvvvvvvvvvvvv", "229");

                // A failed response without error_code throws here, which is caught, so the result
                // is false either way.
                Utils.showErrorToast(jsonObject.getString("error_code"), context);
                return false;
            }
        } catch (Exception e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }

    /**
     * Copies a trip status response into the CurrentTrip singleton and a few preferences. Optional
     * keys are guarded with has(). The trip object, sourceLocation, destinationLocation,
     * city_detail and favourite_providers are required, and a missing one returns false while the
     * fields already set stay on CurrentTrip. A response with success false returns false with no
     * toast.
     */
    public boolean parseTripStatus(String response) {
        AppLog.Log(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                CurrentTrip currentTrip = CurrentTrip.getInstance();
                // The waiting-time settings are read from the top level of the response, not from
                // the trip object.
                if (jsonObject.has("waiting_time_start_after_minute"))
                    currentTrip.setWaitingTimeStartAfterMinute(jsonObject.optString("waiting_time_start_after_minute"));
                if (jsonObject.has("price_for_waiting_time"))
                    currentTrip.setPriceForWaitingTime(jsonObject.optDouble("price_for_waiting_time"));
                if (jsonObject.has("total_wait_time"))
                    currentTrip.setTotalWaitTime(jsonObject.optInt("total_wait_time"));

                // Everything from here up to city_detail comes from the nested trip object, which
                // must exist.
                JSONObject jsonObjectTrip = jsonObject.getJSONObject("trip");
                if (jsonObjectTrip.has("total"))
                    currentTrip.setTotal(jsonObjectTrip.getDouble("total"));
                if (jsonObjectTrip.has("total_time"))
                    currentTrip.setTotalTime(jsonObjectTrip.getInt("total_time"));
                if (jsonObjectTrip.has("total_sec"))
                    currentTrip.setTotalSec(jsonObjectTrip.getInt("total_sec"));
                if (jsonObjectTrip.has("promo_payment"))
                    currentTrip.setPromoPayment(jsonObjectTrip.getDouble("promo_payment"));
                if (jsonObjectTrip.has("referral_payment"))
                    currentTrip.setReferralPayment(jsonObjectTrip.getDouble("referral_payment"));
                if (jsonObjectTrip.has("total_after_surge_fees"))
                    currentTrip.setTotalAfterSurgeFees(jsonObjectTrip.getDouble("total_after_surge_fees"));
                if (jsonObjectTrip.has("is_fixed_fare"))
                    currentTrip.setFixedRate(jsonObjectTrip.getBoolean("is_fixed_fare"));
                if (jsonObjectTrip.has("is_trip_end"))
                    currentTrip.setIsTripEnd(jsonObjectTrip.getInt("is_trip_end"));
                if (jsonObjectTrip.has("is_tip"))
                    currentTrip.setTip(jsonObjectTrip.getBoolean("is_tip"));
                // The trip's _id goes to persistent preferences rather than to CurrentTrip, so it
                // remains available across app restarts.
                if (jsonObjectTrip.has("_id"))
                    preferenceHelper.putTripId(jsonObjectTrip.getString("_id"));
                if (jsonObjectTrip.has("payment_mode"))
                    currentTrip.setPaymentMode(jsonObjectTrip.getInt("payment_mode"));
                // Two different keys feed provider identity: current_provider is set on
                // CurrentTrip, while provider_id is stored in preferences.
                if (jsonObjectTrip.has("current_provider"))
                    currentTrip.setProviderId(jsonObjectTrip.getString("current_provider"));
                if (jsonObjectTrip.has("provider_id"))
                    preferenceHelper.putProviderId(jsonObjectTrip.getString("provider_id"));
                if (jsonObjectTrip.has("source_address"))

                    currentTrip.setSrcAddress(jsonObjectTrip.getString("source_address"));
                if (jsonObjectTrip.has("destination_address"))


                    currentTrip.setDestAddress(jsonObjectTrip.getString("destination_address"));
                if (jsonObjectTrip.has("is_provider_accepted"))
                    currentTrip.setIsProviderAccepted(jsonObjectTrip.getInt("is_provider_accepted"));
                if (jsonObjectTrip.has("is_provider_status"))
                    currentTrip.setIsProviderStatus(jsonObjectTrip.getInt("is_provider_status"));
                if (jsonObjectTrip.has("is_provider_rated"))
                    currentTrip.setIsProviderRated(jsonObjectTrip.getInt("is_provider_rated"));
                if (jsonObjectTrip.has("unit"))
                    currentTrip.setUnit(jsonObjectTrip.getInt("unit"));
                if (jsonObjectTrip.has("currency"))
                    currentTrip.setCurrency(jsonObjectTrip.getString("currency"));
                if (jsonObjectTrip.has("unique_id"))
                    currentTrip.setTripNumber(jsonObjectTrip.getString("unique_id"));
                if (jsonObjectTrip.has("trip_type_amount"))
                    currentTrip.setTripTypeAmount(jsonObjectTrip.optDouble("trip_type_amount"));
                if (jsonObjectTrip.has("trip_type"))
                    currentTrip.setTripType(jsonObjectTrip.optInt("trip_type"));
                // cancellation_fee is read from the top level, and optDouble gives NaN if the
                // value cannot be read as a number.
                if (jsonObject.has("cancellation_fee"))
                    currentTrip.setCancellationFee(jsonObject.optDouble("cancellation_fee"));

                // sourceLocation is a two-element array of latitude then longitude. A missing
                // array or a missing element throws and ends the method with false.
                JSONArray sourceArray = jsonObjectTrip.getJSONArray("sourceLocation");
                currentTrip.setSrcLatitude(sourceArray.getDouble(0));
                currentTrip.setSrcLongitude(sourceArray.getDouble(1));
                // destinationLocation is required here but only applied further down, as strings.
                // getString turns a number such as 9.03 into "9.03".
                JSONArray destinationArray = jsonObjectTrip.getJSONArray("destinationLocation");
                // type_image_url sits on the top-level object and is prefixed with the uploads
                // host.
                if (jsonObject.has("type_image_url"))
                    currentTrip.setTypeImage("https://uploads.example/" + jsonObject.optString("type_image_url"));

                if (jsonObjectTrip.has("trip_token"))
                currentTrip.setTripToken(jsonObjectTrip.getInt("trip_token"));

                Date date = null;
                // The zone is reset to UTC before each parse because the literal 'Z' in
                // webFormat's pattern carries no zone of its own.
                webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                // Both existence and non-null are checked, so a JSON null start time leaves the
                // previous values on CurrentTrip instead of sending the text "null" to the parser.
                if (jsonObjectTrip.has("provider_trip_start_time") && !jsonObjectTrip.isNull("provider_trip_start_time")) {
                    date = webFormat.parse(jsonObjectTrip.getString("provider_trip_start_time"));
                    // One instant is shown three ways: as a clock time ("h:mm a"), as a full
                    // date-time ("yyyy-MM-dd HH:mm:ss") and as day plus month ("dd MMM"). The last
                    // two use the device's default zone, while the clock time uses whatever zone
                    // timeFormat_am currently holds.
                    currentTrip.setProviderTripStartTime(timeFormat_am.format(date));
                    currentTrip.setProviderTripStartDate(dateTimeFormat.format(date));
                    currentTrip.setDay_Month(dayFormatMonth.format(date));
                }

                if (jsonObjectTrip.has("provider_trip_end_time") && !jsonObjectTrip.isNull("provider_trip_end_time")) {
                    date = webFormat.parse(jsonObjectTrip.getString("provider_trip_end_time"));
                    currentTrip.setProviderTripEndTime(timeFormat_am.format(date));
                    currentTrip.setProviderTripEndDate(dateTimeFormat.format(date));
                }

                // The accepted time is kept exactly as the server sent it, without parsing or
                // reformatting.
                if (jsonObjectTrip.has("accepted_time") && !jsonObjectTrip.isNull("accepted_time"))
                    currentTrip.setProviderTripAcceptedTime(jsonObjectTrip.getString("accepted_time"));

                if (jsonObject.has("server_time"))
                    currentTrip.setServerTime(jsonObject.getString("server_time"));

                // The destination coordinates are set only after every optional field above, so a
                // response without destinationLocation fails earlier and never reaches this point.
                currentTrip.setDestLatitude(destinationArray.getString(0));
                currentTrip.setDestLongitude(destinationArray.getString(1));

                // city_detail must exist even if it has none of the payment keys. A missing
                // city_detail returns false although all trip fields above are already set.
                JSONObject jsonCityDetail = jsonObject.getJSONObject("city_detail");
                if (jsonCityDetail.has("is_payment_mode_card"))
                    preferenceHelper.putPaymentCardAvailable(jsonCityDetail.getInt("is_payment_mode_card"));


                // Each path entry is a [latitude, longitude] array. For example,
                // [[9.01,38.74],[9.02,38.75]] becomes two double[2] entries. A malformed entry
                // throws and ends the whole method with false.
                if (jsonObjectTrip.has("estimated_path")) {
                    list_path.clear();
                    JSONArray jsonArray = jsonObjectTrip.getJSONArray("estimated_path");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray latLngArray = jsonArray.getJSONArray(i);
                        double[] latLng = {latLngArray.getDouble(0), latLngArray.getDouble(1)};
                        list_path.add(latLng);
                    }
                    currentTrip.setEstimatedPath(list_path);
                }
                // Built the same way as the estimated path, but kept in its own reused list and
                // stored as the driver-to-user path.
                if (jsonObjectTrip.has("provider_to_user_path")) {
                    provider_to_user_path.clear();
                    JSONArray jsonArray = jsonObjectTrip.getJSONArray("provider_to_user_path");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray latLngArray = jsonArray.getJSONArray(i);
                        double[] latLng = {latLngArray.getDouble(0), latLngArray.getDouble(1)};
                        provider_to_user_path.add(latLng);
                    }
                    currentTrip.setUserToDriverPath(provider_to_user_path);
                }
                if (jsonCityDetail.has("is_payment_mode_cash"))
                    preferenceHelper.putPaymentCashAvailable(jsonCityDetail.getInt("is_payment_mode_cash"));

                if (jsonCityDetail.has("isPromoApplyForCard"))
                    preferenceHelper.putPromoApplyForCard(jsonCityDetail.getInt("isPromoApplyForCard"));
                if (jsonCityDetail.has("isPromoApplyForCash"))
                    preferenceHelper.putPromoApplyForCash(jsonCityDetail.getInt("isPromoApplyForCash"));

                // optInt gives 0 when the value cannot be read as an int.
                if (jsonObjectTrip.has("isPromoUsed"))
                    currentTrip.setIsPromoUsed(jsonObjectTrip.optInt("isPromoUsed"));
                // The driver map pin is set whenever the trip has a trip_token, and its URL comes
                // from the top-level map_pin_image_url. optString gives "" if that key is missing,
                // which leaves only the uploads host as the URL.
                if (jsonObjectTrip.has("trip_token"))
                    currentTrip.setDriverCarImage("https://uploads.example/" + jsonObject.optString("map_pin_image_url"));
                // favourite_providers is required. An empty array never calls setFavDriver, so
                // CurrentTrip keeps its earlier favourites list.
                JSONArray FavouriteProviders = jsonObject.getJSONArray("favourite_providers");
                int length = FavouriteProviders.length();

                ArrayList<String> favList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    // setFavDriver is called on every pass with the same growing list object, so
                    // after the loop CurrentTrip holds every provider id in array order.
                    favList.add(FavouriteProviders.getString(i));
                    currentTrip.setFavDriver(favList);
                }
                return true;
            }
        } catch (JSONException | ParseException e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }

    /**
     * Fills the Invoice singleton, plus the user phone on CurrentTrip, from a response holding
     * "tripservice" pricing and the finished "trip". The pricing keys are optional, but almost
     * every trip key is read with a throwing getter, so one missing trip key returns false with
     * the earlier setters already applied. parseTripDetailHistory also calls this with its own
     * response.
     */
    public boolean parseInvoice(String response) {
        AppLog.Log(TAG, response);
        try {
            Invoice invoice = Invoice.getInstance();
            CurrentTrip currentTrip = CurrentTrip.getInstance();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                // tripservice holds the per-unit rates for the trip, while the nested trip object
                // below holds the amounts actually charged.
                JSONObject jsonObjectTripService = jsonObject.getJSONObject("tripservice");
                if (jsonObjectTripService.has("tax"))
                    invoice.setTax(jsonObjectTripService.getDouble("tax"));
                if (jsonObjectTripService.has("base_price_distance"))
                    invoice.setBasePriceDistance(jsonObjectTripService.getInt("base_price_distance"));
                if (jsonObjectTripService.has("base_price"))
                    invoice.setBasePrice(jsonObjectTripService.getDouble("base_price"));
                if (jsonObjectTripService.has("price_per_unit_distance"))
                    invoice.setDistancePerCost(jsonObjectTripService.getDouble("price_per_unit_distance"));
                if (jsonObjectTripService.has("price_for_total_time"))
                    invoice.setTimePerCost(jsonObjectTripService.getDouble("price_for_total_time"));
                if (jsonObjectTripService.has("price_for_waiting_time"))
                    invoice.setPricePerWaitingTime(jsonObjectTripService.getDouble("price_for_waiting_time"));
                if (jsonObjectTripService.has("surge_multiplier"))
                    invoice.setSurgeMultiplier(jsonObjectTripService.getDouble("surge_multiplier"));
                // optDouble gives NaN when the tax percentage is missing or not a number, and NaN
                // is what ends up on the invoice.
                if (jsonObjectTripService.has("user_tax"))
                    invoice.setUserCityTaxPer(jsonObjectTripService.optDouble("user_tax"));
                if (jsonObjectTripService.has("provider_tax"))
                    invoice.setProviderCityTaxPer(jsonObjectTripService.optDouble("provider_tax"));
                if (jsonObjectTripService.has("min_fare"))
                    invoice.setMinFare(jsonObjectTripService.optDouble("min_fare"));
                if (jsonObjectTripService.has("service_type_name"))
                    invoice.setService_type_name(jsonObjectTripService.getString("service_type_name"));

                // From here on most fields use getDouble, getInt or getString, so they are all
                // required.
                JSONObject jsonObjectTrip = jsonObject.getJSONObject("trip");
                currentTrip.setUserPhone(jsonObjectTrip.getString("user_phone"));
                invoice.setDistanceCost(jsonObjectTrip.getDouble("distance_cost"));
                invoice.setTimeCost(jsonObjectTrip.getDouble("time_cost"));
                invoice.setSurgeTimeFee(jsonObjectTrip.getDouble("surge_fee"));
                invoice.setReferralBonus(jsonObjectTrip.getDouble("referral_payment"));
                invoice.setPromoBonus(jsonObjectTrip.getDouble("promo_payment"));
                invoice.setDistance(jsonObjectTrip.getDouble("total_distance"));
                invoice.setTotal(jsonObjectTrip.getDouble("total"));
                invoice.setTime(jsonObjectTrip.getDouble("total_time"));
                invoice.setTotalWaitingTime(jsonObjectTrip.getDouble("total_waiting_time"));
                invoice.setCurrency(jsonObjectTrip.getString("currency"));
                invoice.setUnit(jsonObjectTrip.getInt("unit"));
                invoice.setTaxPrice(jsonObjectTrip.getDouble("tax_fee"));
                invoice.setTotalAfterTaxPrice(jsonObjectTrip.getDouble("total_after_tax_fees"));
                invoice.setPaymentMode(jsonObjectTrip.getInt("payment_mode"));
                invoice.setInvoiceNumber(jsonObjectTrip.getString("invoice_number"));
                // These use opt getters: a missing waiting_time_cost or wallet_payment becomes
                // NaN, not zero.
                invoice.setWaitingTimeCost(jsonObjectTrip.optDouble("waiting_time_cost"));
                invoice.setWalletAmount(jsonObjectTrip.optDouble("wallet_payment"));
                invoice.setRemainPayAmount(jsonObjectTrip.getDouble("remaining_payment"));
                invoice.setCardPaymentRemain(jsonObjectTrip.getDouble("card_payment"));
                invoice.setCashPaymentRemain(jsonObjectTrip.getDouble("cash_payment"));
                invoice.setTipAmount(jsonObjectTrip.getDouble("tip_amount"));
                invoice.setTollAmount(jsonObjectTrip.getDouble("toll_amount"));

                invoice.setUserMiscellaneousTaxAmount(jsonObjectTrip.getDouble("user_miscellaneous_fee"));
                invoice.setUserCityTaxAmount(jsonObjectTrip.getDouble("user_tax_fee"));
                invoice.setProviderMiscellaneousTaxAmount(jsonObjectTrip.getDouble("provider_miscellaneous_fee"));
                invoice.setProviderCityTaxAmount(jsonObjectTrip.getDouble("provider_tax_fee"));

                // optInt returns 0 for missing trip_type, is_min_fare_used and
                // is_pending_payments, so missing flags read as off.
                invoice.setTripType(jsonObjectTrip.optInt("trip_type"));
                invoice.setTripTypeAmount(jsonObjectTrip.optDouble("trip_type_amount"));
                invoice.setIsMinFareUsed(jsonObjectTrip.optInt("is_min_fare_used"));
                invoice.setIsPendingPayments(jsonObjectTrip.optInt("is_pending_payments"));

                invoice.setDiscount_percentage(jsonObjectTrip.getDouble("discount_percentage"));
                invoice.setIs_points_used(jsonObjectTrip.getInt("is_points_used"));
                invoice.setPoints_amount(jsonObjectTrip.getDouble("points_amount"));
                invoice.setAdminCurrency(jsonObjectTrip.getString("admin_currency"));
                // point_value is read from the top level of the response, not from the trip
                // object.
                invoice.setPoint_value(jsonObject.getInt("point_value"));

                invoice.setFirstRideDiscount(jsonObjectTrip.getDouble("first_ride_discount_value"));
                invoice.setCity_currency(jsonObjectTrip.getString("city_currency"));
                invoice.setCity_exchange_rate(jsonObjectTrip.getDouble("city_exchange_rate"));


                invoice.setDestination_address(jsonObjectTrip.getString("destination_address"));
                invoice.setSource_address(jsonObjectTrip.getString("source_address"));
                invoice.setAwarded_points(jsonObjectTrip.getDouble("points_awarded"));

                Date date = null;
                // UTC must be set again here because other methods share webFormat and may have
                // left it in another zone.
                webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                // This uses the same null-safe guard and the same three output formats as
                // parseTripStatus, but writes to Invoice.
                if (jsonObjectTrip.has("provider_trip_start_time") && !jsonObjectTrip.isNull("provider_trip_start_time")) {
                    date = webFormat.parse(jsonObjectTrip.getString("provider_trip_start_time"));
                    invoice.setProviderTripStartTime(timeFormat_am.format(date));
                    invoice.setProviderTripStartDate(dateTimeFormat.format(date));
                    invoice.setDay_Month(dayFormatMonth.format(date));
                }

                if (jsonObjectTrip.has("provider_trip_end_time") && !jsonObjectTrip.isNull("provider_trip_end_time")) {
                    date = webFormat.parse(jsonObjectTrip.getString("provider_trip_end_time"));
                    invoice.setProviderTripEndTime(timeFormat_am.format(date));
                    invoice.setProviderTripEndDate(dateTimeFormat.format(date));
                }


                return true;
            } else {
                // Only a response whose success is false shows an error toast. A missing key on a
                // successful response ends in the catch, with no toast.
                Utils.showErrorToast(jsonObject.getString("error_code"), context);
            }


        } catch (JSONException | ParseException e) {
            // This method logs under a different tag from the rest of the class.
            AppLog.handleException("InvoiceFragment", e);
        }

        return false;
    }

    /**
     * Copies a fare estimate into CurrentTrip and returns true. A failed response returns false
     * without any toast.
     */
    public boolean parseFareEstimate(String response) {
        AppLog.Log(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                CurrentTrip currentTrip = CurrentTrip.getInstance();
                // getInt truncates a fractional value, so an estimated_fare of 125.75 is stored as
                // 125. The "time" value below is truncated the same way.
                currentTrip.setEstimatedFareTotal(jsonObject.getInt("estimated_fare"));
                currentTrip.setEstimatedFareDistance(jsonObject.getDouble("distance"));
                currentTrip.setEstimatedFareTime(jsonObject.getInt("time"));
                // optInt writes 0 when trip_type is absent, which overwrites any trip type set
                // earlier.
                currentTrip.setTripType(jsonObject.optInt("trip_type"));
                return true;
            } else {
                return false;
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }

        return false;
    }

    /**
     * Appends one DeliveryType for each element of type_delivery without checking a success flag.
     * The list is not cleared first. If one element is malformed the loop stops, and the types
     * added before it stay in the list.
     */
    public void parseDelivery(String response, ArrayList<DeliveryType> deliverylist) {
        try {
            JSONObject object = new JSONObject(response);
            JSONArray jsonArrayDeliveryType = object.getJSONArray("type_delivery");
            int jsonArrayDeliveryTypeLen = jsonArrayDeliveryType.length();
            for (int i = 0; i < jsonArrayDeliveryTypeLen; i++) {
                JSONObject jsonObject = jsonArrayDeliveryType.getJSONObject(i);
                DeliveryType type = new DeliveryType();

                if (jsonObject.has("typename"))
                    type.setTypename(jsonObject.getString("typename"));
                if (jsonObject.has("_id"))
                    type.set_id(jsonObject.getString("_id"));
                if (jsonObject.has("type_image_url"))
                    type.setType_image_url(jsonObject.getString("type_image_url"));
                if (jsonObject.has("is_need_description"))
                    type.setIs_need_description(jsonObject.getInt("is_need_description"));
                // url_array is stored as the JSONArray itself, not copied into Java strings.
                if (jsonObject.has("url_array"))
                    type.setUrl_array(jsonObject.getJSONArray("url_array"));

                deliverylist.add(type);
            }
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }

    /**
     * Builds the list of ready services in two passes over "services" and records city and points
     * data along the way. The first pass marks the e-commerce entry as ready when
     * is_mart_works_here is true. The second pass adds only entries whose isReady is 1. When
     * "services" is absent, a placeholder e-commerce service may be added instead.
     */
    public void parseServices(String response, ArrayList<Services> servieslist, boolean is_mart_works_here) {
        try {
            JSONObject object = new JSONObject(response);
            // Without a services key, all city and points handling below is skipped, and only the
            // fallback branch at the end can run.
            if (object.has("services")) {
                JSONArray jsonArrayDeliveryType = object.getJSONArray("services");
                Log.d("213132123------", "" + jsonArrayDeliveryType);


                Log.d("213132123------", "" + jsonArrayDeliveryType.length());

                int jsonArrayDeliveryTypeLen = jsonArrayDeliveryType.length();
                for (int i = 0; i < jsonArrayDeliveryTypeLen; i++) {
                    // The try sits around each element, so an element without Title only logs a
                    // stack trace and the loop moves on to the next one.
                    try {Log.d("564456564","------------------------------------------------------------------------------------");
                        JSONObject jsonObject = jsonArrayDeliveryType.getJSONObject(i);

                        String title = jsonObject.getString("Title");
                        Log.d("789789879",""+ jsonObject);
                        Log.d("789789879", title);

                        // the e-commerce service is shown as ready when the mart works here
                        if ("e-commerce".equals(title) && is_mart_works_here) {
                            Log.d("ParseContent", "---------------------------adadddddddddddddddddddddddddddddddddddddddddddddddddddddd");
                            // getJSONObject returns the object stored inside the array, so this
                            // change is seen by the second pass over jsonArrayDeliveryType. That
                            // turns the e-commerce entry into a ready service even if the server
                            // marked it not ready.
                            jsonObject.put("isReady", 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                // Defaults to an empty object, so when city_detail is absent every has() check
                // below is false and nothing is stored.
                JSONObject jsonObjectCity = new JSONObject();
                if (object.has("city_detail"))
                    jsonObjectCity = object.getJSONObject("city_detail");

                if (jsonObjectCity.has("callcenter"))
                    preferenceHelper.put_Callcenter(jsonObjectCity.getString("callcenter"));
                if (jsonObjectCity.has("_id"))

                    preferenceHelper.putcity_id(jsonObjectCity.getString("_id"));
                // The MapFragment flags are only ever set to true here. A city without isFood or
                // isECommerce leaves a true value from an earlier call in place.
                if (jsonObjectCity.has("isFood") && jsonObjectCity.getInt("isFood") == 1)
                    MapFragment.getInstance().is_food_works_here = true;

                if (jsonObjectCity.has("isECommerce") && jsonObjectCity.getInt("isECommerce") == 1)
                    MapFragment.getInstance().is_mart_works_here = true;


                new JSONObject(response);
                // The points total is user_points plus user_pending_points when present. For
                // example, 120.5 and "30" give 150.5. The pending value is read through toString
                // and parsed, so it may arrive as a number or as a numeric string. The sum is
                // passed through Utils.fixValueToTheNearest before it is stored on MapFragment.
                if (object.has("user_points")) {
                    AppLog.Log("GET_USER_POINTS-", response);
                    String pendingPoints = "";
                    totalAmont = object.getDouble("user_points");
                    if (object.has("user_pending_points")) {
                        pendingPoints = object.get("user_pending_points").toString();
                        double pendingPointsValue = Double.parseDouble(pendingPoints);
                        totalAmont = pendingPointsValue + object.getDouble("user_points");
                    }
                    AppLog.Log("GET_USER_POINTS-", "" + pendingPoints);
                    AppLog.Log("GET_USER_POINTS-", "" + object.getDouble("user_points"));
                    AppLog.Log("GET_USER_POINTS-", "" + totalAmont);
                    MapFragment.getInstance().points = Utils.fixValueToTheNearest(totalAmont);
                }
                if (object.has("user_rank"))
                    preferenceHelper.putCustomerType(object.getString("user_rank"));
                if (object.has("is_from_quality"))

                    preferenceHelper.put_is_quality_user(object.getBoolean("is_from_quality"));

                // Second pass: this reuses the same array, including the isReady values changed in
                // the first pass.
                int length = jsonArrayDeliveryType.length();


                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArrayDeliveryType.getJSONObject(i);
                    Services service = new Services();
                    // isReady is required on every element. An element without it throws and ends
                    // the method, so only the services added before that element stay in the list.
                    int isReady = jsonObject.getInt("isReady");
                    Gson gson = new Gson();
                    String json = gson.toJson(jsonObject);
                    Log.d("uyi78", json);
                    if (isReady == 1) {
                        if (jsonObject.has("name"))
                            service.setTitle(jsonObject.getString("name"));
                        if (jsonObject.has("_id"))
                            service.set_id(jsonObject.getString("_id"));
                        // image_url and service_type are required only for ready services. name
                        // and _id stay optional.
                        service.setImage_url(jsonObject.getString("image_url"));
                        service.setService_type(jsonObject.getInt("service_type"));

                        if (jsonObject.has("isReady"))
                            service.setIsReady(jsonObject.getInt("isReady"));

                        servieslist.add(service);
                    }
                }
                Gson gson = new Gson();
                String servicesJson = gson.toJson(servieslist);
                Log.d("kp0909k-bb-", servicesJson);

            } else if (servieslist.size() == 0 && is_mart_works_here) {
                Services services_ = new Services();
                services_.setTitle("e-commerce");
                services_.setIsReady(1);
                servieslist.add(services_);
            }
            Log.d("J87979---", new Gson().toJson(servieslist));
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }

    /**
     * Reads a wallet statement nested under serviceInfo, then responseAttributes. Only a
     * resultCode of "2001" counts as success and fills the list. Any other code hides the progress
     * dialog and returns false.
     */
    public boolean parseEbirrStatement(String response, ArrayList<EbirrStatementClass> ebirrStatementArrayList) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            jsonObject = jsonObject.getJSONObject("serviceInfo");
            jsonObject = jsonObject.getJSONObject("responseAttributes");
            // transactionInfo is read before the result code is checked, so a response without it
            // fails in the catch even when its code signals failure.
            JSONArray jsonArrayTransaction = jsonObject.getJSONArray("transactionInfo");

            if (jsonObject.getString("resultCode").equals("2001")) {
                int jsonArrayTransactionSize = jsonArrayTransaction.length();
                for (int i = 0; i < jsonArrayTransactionSize; i++) {
                    JSONObject jsonObject2 = jsonArrayTransaction.getJSONObject(i);

                    EbirrStatementClass statementBeen = new EbirrStatementClass();
                    // tranDate is parsed twice. dateFormat3 reads only the leading date part and
                    // prints it back in the same pattern. dateTimeFormat1 reads the whole value so
                    // that the time can be shown with timeFormat_am.
                    Date date = dateFormat3.parse(jsonObject2.getString("tranDate"));
                    statementBeen.setTranDate(dateFormat3.format(date));
                    Date date1 = dateTimeFormat1.parse(jsonObject2.getString("tranDate"));
                    statementBeen.setTranTime(timeFormat_am.format(date1));

                    // All transaction amounts are kept as strings, exactly as the server sent
                    // them.
                    statementBeen.setTranID(jsonObject2.getString("tranID"));
                    statementBeen.setSender(jsonObject2.getString("sender"));
                    statementBeen.setReceiver(jsonObject2.getString("receiver"));
                    statementBeen.setDescription(jsonObject2.getString("description"));
                    statementBeen.setCredit(jsonObject2.getString("credit"));
                    statementBeen.setDebit(jsonObject2.getString("debit"));
                    statementBeen.setBalance(jsonObject2.getString("balance"));

                    ebirrStatementArrayList.add(statementBeen);
                }
                return true;
            } else {
                Utils.hideCustomProgressDialog();
            }
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        } catch (ParseException e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }

    /**
     * Fills recentslist with at most three destinations: first from the local SQLite history, then
     * from city_detail.visited_areas. Every add checks the list's current size, so entries already
     * in the caller's list count toward the limit. For example, with an empty list, two stored
     * rows and four visited areas, the result is the two rows plus the first visited area.
     */
    public void parseRecents(String response, ArrayList<Recents> recentslist) {
        try {

            JSONObject object = new JSONObject(response);
            JSONObject jsonObjectPro;
            // city_detail is required and is read before anything else, so a response without it
            // adds nothing, not even the local rows.
            JSONObject jsonObjectCity = object.getJSONObject("city_detail");
            int recentsize = sqLiteHelper.getAllRecentDestinationAddress().length();
            if (recentsize > 0) {

                int resentlistsize = sqLiteHelper.getAllRecentDestinationAddress().length();
                for (int i = 0; i < resentlistsize; i++) {
                    try {
                        Recents recents = new Recents();
                        // Each field is read with a new call to getAllRecentDestinationAddress.
                        // Row i is expected to hold latitude, longitude, address and featured
                        // address at indexes 0 to 3.
                        recents.setDestination_latitude(sqLiteHelper.getAllRecentDestinationAddress().getJSONArray(i).get(0).toString());
                        recents.setDestination_longtude(sqLiteHelper.getAllRecentDestinationAddress().getJSONArray(i).get(1).toString());
                        recents.setDestination_address(sqLiteHelper.getAllRecentDestinationAddress().getJSONArray(i).get(2).toString());
                        recents.setFeatured_dest_address(sqLiteHelper.getAllRecentDestinationAddress().getJSONArray(i).get(3).toString());

                        int recentsList = recentslist.size();
                        if (recentsList < 3)
                            recentslist.add(recents);
                    } catch (JSONException e) {
                        AppLog.handleException("RecentLocationsFromSQLite", e);
                    }
                }
            }

            // All four visited-area keys are required. A missing one throws to the outer catch and
            // ends the method, keeping the entries added so far.
            if (jsonObjectCity.has("visited_areas")) {
                JSONArray jsonArrayDeliveryType = jsonObjectCity.getJSONArray("visited_areas");
                int RecentsArraysize = jsonArrayDeliveryType.length();
                for (int i = 0; i < RecentsArraysize; i++) {
                    Recents recents = new Recents();
                    jsonObjectPro = jsonArrayDeliveryType.getJSONObject(i);
                    recents.setDestination_latitude(jsonObjectPro.getString("latitude"));
                    recents.setDestination_longtude(jsonObjectPro.getString("longitude"));
                    recents.setDestination_address(jsonObjectPro.getString("destination_address"));
                    recents.setFeatured_dest_address(jsonObjectPro.getString("featured_destination_address"));

                    int recentsList = recentslist.size();

                    if (recentsList < 3)
                        recentslist.add(recents);
                }
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }


    /**
     * Appends one EmergencyType for each element of emergencytypes, reading from its nested
     * type_details, and only when success is true. An element without type_details throws and ends
     * the loop, keeping the types added before it.
     */
    public void parseEmergencies(String response, ArrayList<EmergencyType> emergencylist) {
        try {

            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                if (object.has("emergencytypes")) {
                    JSONArray jsonArray = object.getJSONArray("emergencytypes");
                    int jsonArraylen = jsonArray.length();
                    for (int i = 0; i < jsonArraylen; i++) {
                        EmergencyType emergencyType = new EmergencyType();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONObject jsonObjectDetails = jsonObject.getJSONObject("type_details");
                        if (jsonObjectDetails.has("_id"))
                            emergencyType.setId(jsonObjectDetails.getString("_id"));
                        if (jsonObjectDetails.has("is_need_destination"))
                            emergencyType.setIs_need_destination(jsonObjectDetails.getInt("is_need_destination"));
                        if (jsonObjectDetails.has("typename"))
                            emergencyType.setTypename(jsonObjectDetails.getString("typename"));
                        if (jsonObjectDetails.has("type_image_url"))
                            emergencyType.setVehicleImage("https://uploads.example/" + jsonObjectDetails.getString("type_image_url"));
                        emergencylist.add(emergencyType);
                    }
                }
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
    }

    /**
     * Returns true as soon as the list holds an element equal to one seen earlier, and false for
     * an empty list or a list with no repeats. Equality comes from EmergencyType's equals and
     * hashCode, so with Object's defaults only the same instance appearing twice counts as a
     * repeat.
     */
    public static boolean distinctValues(ArrayList<EmergencyType> emergencylist) {
        Set<EmergencyType> uniqueElements = new HashSet<EmergencyType>();
        // Loop through the list and check for duplicates
        for (EmergencyType t : emergencylist) {
            if (uniqueElements.contains(t)) {
                return true;
            } else {
                uniqueElements.add(t);
            }
        }
        return false;
    }

    //-------------------WEEKLY POINTS------------------------

    public boolean weeeklyPoints(String response, ArrayList<WeeklyOptionsClass> weeklyList) {
        AppLog.Log(TAG, response);

        try {
            JSONObject res = new JSONObject(response);

            if (res.getBoolean("success")) {
                AppLog.Log("hahaahahaahha", "" + res);
                String target_id;
                JSONObject jsonobjectData = res.getJSONObject("city");
                JSONArray jsonArray = jsonobjectData.getJSONArray("user_weekly_options");


                AppLog.Log("fffffffffffffffhhff: ", "" + jsonArray);
                int length = jsonArray.length();
                WeeklyOptionsClass weeklyOptionsClass;
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    weeklyOptionsClass = new WeeklyOptionsClass();
                    if (jsonObject.has("target_id")) {
                        target_id = jsonObject.getString("target_id");
                        weeklyOptionsClass.settarget_id(target_id);
                    }
                    if (jsonObject.has("target_name"))
                        weeklyOptionsClass.setTarget_name(jsonObject.getString("target_name"));
                    // Each target and value is set only when present and not JSON null, so a null
                    // stays unset instead of becoming the text "null".
                    if (jsonObject.has("main_target") && !jsonObject.isNull("main_target"))
                        weeklyOptionsClass.setMain_target(jsonObject.getString("main_target"));
                    if (jsonObject.has("main_value") && !jsonObject.isNull("main_value"))
                        weeklyOptionsClass.setMain_value(jsonObject.getString("main_value"));
                    if (jsonObject.has("plus_target") && !jsonObject.isNull("plus_target"))
                        weeklyOptionsClass.setPlus_target(jsonObject.getString("plus_target"));
                    if (jsonObject.has("plus_value") && !jsonObject.isNull("plus_value"))
                        weeklyOptionsClass.setPlus_value(jsonObject.getString("plus_value"));

                    weeklyList.add(weeklyOptionsClass);
                }
                // completed_trips and weekly_goal_id are optional. When they are missing, the
                // stored values from earlier calls remain.
                if (res.has("completed_trips"))
                    preferenceHelper.putCompletedTrips(res.getInt("completed_trips"));


                if (res.has("weekly_goal_id"))
                    preferenceHelper.putWeekl_goal_id(res.getString("weekly_goal_id"));
                return true;


            } else {
                // The completed trip count is reset before error_code is read, so it becomes 0
                // even if the failure response lacks error_code.
                preferenceHelper.putCompletedTrips(0);

                res.getString("error_code");
            }


        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }


    /**
     * Stores city-wide settings into preferences and CurrentTrip, then adds one VehicleType for
     * each citytypes element whose is_delivery matches the screen mode. If getFromwhere() is
     * "Delivery", only is_delivery 1 is kept. Any other value keeps only is_delivery 0. For
     * example, types with is_delivery 1, 0, 0 give one entry in delivery mode and two otherwise.
     */
    public boolean parseTypes(String response, ArrayList<VehicleType> typelist) {
        AppLog.Log(TAG, response);

        try {
            JSONObject object = new JSONObject(response);

            if (object.getBoolean("success")) {
                Log.d("orderPayment122bb", new Gson().toJson(object));
                CurrentTrip currentTrip = CurrentTrip.getInstance();
                // server_time is required, so a response without it fails before any city setting
                // is stored.
                currentTrip.setServerTime(object.getString("server_time"));
                JSONObject jsonObjectCity = object.getJSONObject("city_detail");

                if (jsonObjectCity.has("city_currency")) {
                    preferenceHelper.putcity_currency(jsonObjectCity.getString("city_currency"));
                }
                if (jsonObjectCity.has("first_ride_discount_enable")) {
                    preferenceHelper.putfirst_ride_discount_enable(jsonObjectCity.getInt("first_ride_discount_enable"));
                }

                if (jsonObjectCity.has("first_ride_discount_value")) {

                    preferenceHelper.putfirst_ride_discount_value(jsonObjectCity.getInt("first_ride_discount_value"));
                }

                if (object.has("completed_request")) {
                    preferenceHelper.putcompleted_request(object.getInt("completed_request"));
                }

                if (jsonObjectCity.has("is_payment_mode_card"))

                    preferenceHelper.putPaymentCardAvailable(jsonObjectCity.getInt("is_payment_mode_card"));

                if (jsonObjectCity.has("is_payment_mode_cash"))
                    preferenceHelper.putPaymentCashAvailable(jsonObjectCity.getInt("is_payment_mode_cash"));

                if (jsonObjectCity.has("isPromoApplyForCard"))


                    preferenceHelper.putPromoApplyForCard(jsonObjectCity.getInt("isPromoApplyForCard"));
                if (jsonObjectCity.has("isPromoApplyForCash"))
                    preferenceHelper.putPromoApplyForCash(jsonObjectCity.getInt("isPromoApplyForCash"));

                // The city time zone is copied to both CurrentTrip and AddressUtils, so both hold
                // the same value.
                if (jsonObjectCity.has("timezone")) {

                    currentTrip.setCityTimeZone(jsonObjectCity.getString("timezone"));
                    AddressUtils.getInstance().setCityTimeZone(currentTrip.getCityTimeZone());

                }


                // The discount is stored only when have_discount is 1 and discount_percentage is
                // above 0. Otherwise both are reset to 0. For example, have_discount 1 with
                // discount_percentage 0 stores 0 and 0, so a previously stored discount does not
                // linger.
                if (jsonObjectCity.has("have_discount") && jsonObjectCity.getInt("have_discount") == 1
                        && jsonObjectCity.has("discount_percentage") && jsonObjectCity.getInt("discount_percentage") > 0) {
                    preferenceHelper.put_have_discount(jsonObjectCity.getInt("have_discount"));
                    preferenceHelper.put_discount_percentage(jsonObjectCity.getInt("discount_percentage"));
                } else {

                    preferenceHelper.put_have_discount(0);
                    preferenceHelper.put_discount_percentage(0);
                }


                // is_ask_user_for_fixed_fare is required, and a missing value ends the method
                // before any vehicle type is added.
                currentTrip.setFixedRate(jsonObjectCity.getBoolean("is_ask_user_for_fixed_fare"));
                JSONArray jsonArray = object.getJSONArray("citytypes");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {

                    VehicleType type = new VehicleType();

                    JSONObject jsonObjectTax = jsonArray.getJSONObject(i);
                    if (preferenceHelper.getFromwhere().equals("Delivery")) {

                        // is_delivery must exist on every element in both branches. A missing
                        // value throws and returns false, keeping the types already added.
                        if (jsonObjectTax.getInt("is_delivery") == 1) {
                            if (jsonObjectTax.has("base_price"))
                                type.setBasePrice(jsonObjectTax.getDouble("base_price"));
                            if (jsonObjectTax.has("_id"))
                                type.setId(jsonObjectTax.getString("_id"));
                            if (jsonObjectTax.has("price_per_unit_distance"))
                                type.setPricePerUnitDistance(jsonObjectTax.getDouble("price_per_unit_distance"));
                            if (jsonObjectTax.has("max_space"))
                                type.setMaxSpace(jsonObjectTax.getInt("max_space"));
                            if (jsonObjectTax.has("cancellation_fee"))
                                type.setCancellationFee(jsonObjectTax.getDouble("cancellation_fee"));
                            if (jsonObjectTax.has("price_for_total_time"))
                                type.setPriceForTotalTime(jsonObjectTax.getDouble("price_for_total_time"));
                            if (jsonObjectTax.has("created_at"))
                                type.setCreatedAt(jsonObjectTax.optString("created_at"));
                            if (jsonObjectTax.has("updated_at"))
                                type.setUpdatedAt(jsonObjectTax.optString("updated_at"));
                            if (jsonObjectTax.has("price_for_waiting_time"))
                                type.setPriceForWaitingTime(jsonObjectTax.getDouble("price_for_waiting_time"));
                            if (jsonObjectTax.has("base_price_distance"))
                                type.setBasePriceDistance(jsonObjectTax.getInt("base_price_distance"));
                            if (jsonObjectTax.has("tax"))
                                type.setTax(jsonObjectTax.getDouble("tax"));
                            if (jsonObjectTax.has("provider_profit"))
                                type.setProviderProfit(jsonObjectTax.getDouble("provider_profit"));
                            if (jsonObjectTax.has("min_fare"))
                                type.setMinFare(jsonObjectTax.getDouble("min_fare"));
                            if (object.has("currency"))
                                type.setCurrency(object.getString("currency"));


                            if (jsonObjectCity.has("city_currency"))
                                type.setCity_currency(jsonObjectCity.getString("city_currency"));
                            // getInt truncates the exchange rate, so 27.8 is stored as 27. The
                            // same read appears in the non-delivery branch and in
                            // parseEmergencyTypes.
                            if (jsonObjectCity.has("city_exchange_rate"))
                                type.setCity_exchange_rate(jsonObjectCity.getInt("city_exchange_rate"));
                            if (jsonObjectCity.has("unit"))
                                type.setUnit(jsonObjectCity.getInt("unit"));

                            if (jsonObjectTax.has("surge_start_hour"))
                                type.setSurgeStartHour(jsonObjectTax.optString("surge_start_hour"));
                            if (jsonObjectTax.has("surge_multiplier"))
                                type.setSurgeMultiplier(jsonObjectTax.getDouble("surge_multiplier"));
                            if (jsonObjectTax.has("is_surge_hours"))
                                type.setIsSurgeHours(jsonObjectTax.optInt("is_surge_hours") == 1);
                            if (jsonObjectTax.has("surge_end_hour"))
                                type.setSurgeEndHour(jsonObjectTax.optString("surge_end_hour"));
                            if (jsonObjectTax.has("is_corporate"))
                                type.setIs_corporate(jsonObjectTax.getInt("is_corporate"));

                            // type_details is required for every matching type. Its image names
                            // are turned into full URLs on the uploads host.
                            JSONObject jsonObjectDetails = jsonObjectTax.getJSONObject("type_details");
                            if (jsonObjectDetails.has("typename"))
                                type.setTypename(jsonObjectDetails.optString("typename"));
                            if (jsonObjectDetails.has("description"))
                                type.setDescription(jsonObjectDetails.getString("description"));
                            if (jsonObjectDetails.has("type_image_url"))
                                type.setVehicleImage("https://uploads.example/" + jsonObjectDetails.getString("type_image_url"));
                            if (jsonObjectDetails.has("map_pin_image_url"))
                                type.setCarImageUrl("https://uploads.example/" + jsonObjectDetails.getString("map_pin_image_url"));
                            typelist.add(type);

                        }
                    } else {

                        // This branch copies exactly the same fields as the delivery branch and
                        // differs only in requiring is_delivery 0.
                        if (jsonObjectTax.getInt("is_delivery") == 0) {
                            if (jsonObjectTax.has("base_price"))
                                type.setBasePrice(jsonObjectTax.getDouble("base_price"));
                            if (jsonObjectTax.has("_id"))
                                type.setId(jsonObjectTax.getString("_id"));
                            if (jsonObjectTax.has("price_per_unit_distance"))
                                type.setPricePerUnitDistance(jsonObjectTax.getDouble("price_per_unit_distance"));
                            if (jsonObjectTax.has("max_space"))
                                type.setMaxSpace(jsonObjectTax.getInt("max_space"));
                            if (jsonObjectTax.has("cancellation_fee"))
                                type.setCancellationFee(jsonObjectTax.getDouble("cancellation_fee"));
                            if (jsonObjectTax.has("price_for_total_time"))

                                type.setPriceForTotalTime(jsonObjectTax.getDouble("price_for_total_time"));
                            if (jsonObjectTax.has("created_at"))
                                type.setCreatedAt(jsonObjectTax.optString("created_at"));
                            if (jsonObjectTax.has("updated_at"))
                                type.setUpdatedAt(jsonObjectTax.optString("updated_at"));
                            if (jsonObjectTax.has("price_for_waiting_time"))
                                type.setPriceForWaitingTime(jsonObjectTax.getDouble("price_for_waiting_time"));
                            if (jsonObjectTax.has("base_price_distance"))
                                type.setBasePriceDistance(jsonObjectTax.getInt("base_price_distance"));
                            if (jsonObjectTax.has("tax"))
                                type.setTax(jsonObjectTax.getDouble("tax"));
                            if (jsonObjectTax.has("provider_profit"))
                                type.setProviderProfit(jsonObjectTax.getDouble("provider_profit"));
                            if (jsonObjectTax.has("min_fare"))
                                type.setMinFare(jsonObjectTax.getDouble("min_fare"));
                            if (object.has("currency"))
                                type.setCurrency(object.getString("currency"));

                            if (jsonObjectCity.has("city_currency"))
                                type.setCity_currency(jsonObjectCity.getString("city_currency"));
                            if (jsonObjectCity.has("city_exchange_rate"))
                                type.setCity_exchange_rate(jsonObjectCity.getInt("city_exchange_rate"));
                            if (jsonObjectCity.has("unit"))
                                type.setUnit(jsonObjectCity.getInt("unit"));

                            if (jsonObjectTax.has("surge_start_hour"))
                                type.setSurgeStartHour(jsonObjectTax.optString("surge_start_hour"));
                            if (jsonObjectTax.has("surge_multiplier"))
                                type.setSurgeMultiplier(jsonObjectTax.getDouble("surge_multiplier"));
                            if (jsonObjectTax.has("is_surge_hours"))
                                type.setIsSurgeHours(jsonObjectTax.optInt("is_surge_hours") == 1);
                            if (jsonObjectTax.has("surge_end_hour"))
                                type.setSurgeEndHour(jsonObjectTax.optString("surge_end_hour"));
                            if (jsonObjectTax.has("is_corporate"))
                                type.setIs_corporate(jsonObjectTax.getInt("is_corporate"));

                            JSONObject jsonObjectDetails = jsonObjectTax.getJSONObject("type_details");
                            if (jsonObjectDetails.has("typename"))
                                type.setTypename(jsonObjectDetails.optString("typename"));
                            if (jsonObjectDetails.has("description"))
                                type.setDescription(jsonObjectDetails.getString("description"));
                            if (jsonObjectDetails.has("type_image_url"))
                                type.setVehicleImage("https://uploads.example/" + jsonObjectDetails.getString("type_image_url"));
                            if (jsonObjectDetails.has("map_pin_image_url"))
                                type.setCarImageUrl("https://uploads.example/" + jsonObjectDetails.getString("map_pin_image_url"));
                            typelist.add(type);
                        }
                    }
                }

                return true;
            } else {
                object.getString("error_code");
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }

        return false;
    }

    /**
     * Builds VehicleTypes from citytypes with no delivery filter and no city block. Currency,
     * exchange rate and unit come from preferences instead. Those values must already have been
     * stored, for example by parseTypes or parseEmergencyTypes, or the types carry whatever
     * defaults PreferenceHelper returns.
     */
    public boolean parseTypeServiceForTaxi(String response, ArrayList<VehicleType> taxiList) {
        AppLog.Log(TAG, response);

        try {
            JSONObject object = new JSONObject(response);

            if (object.getBoolean("success")) {
                CurrentTrip currentTrip = CurrentTrip.getInstance();
                currentTrip.setServerTime(object.getString("server_time"));

                JSONArray jsonArray = object.getJSONArray("citytypes");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {

                    VehicleType taxi = new VehicleType();

                    JSONObject jsonObjectTax = jsonArray.getJSONObject(i);

                    if (jsonObjectTax == null){


                        continue;
                    }
                    if (jsonObjectTax.has("base_price"))
                        taxi.setBasePrice(jsonObjectTax.getDouble("base_price"));
                    if (jsonObjectTax.has("_id")) {
                        taxi.setId(jsonObjectTax.getString("_id"));
                    }

                    if (jsonObjectTax.has("price_per_unit_distance"))
                        taxi.setPricePerUnitDistance(jsonObjectTax.getDouble("price_per_unit_distance"));
                    if (jsonObjectTax.has("max_space"))
                        taxi.setMaxSpace(jsonObjectTax.getInt("max_space"));
                    if (jsonObjectTax.has("cancellation_fee"))
                        taxi.setCancellationFee(jsonObjectTax.getDouble("cancellation_fee"));
                    if (jsonObjectTax.has("price_for_total_time"))
                        taxi.setPriceForTotalTime(jsonObjectTax.getDouble("price_for_total_time"));
                    if (jsonObjectTax.has("created_at"))
                        taxi.setCreatedAt(jsonObjectTax.optString("created_at"));
                    if (jsonObjectTax.has("updated_at"))
                        taxi.setUpdatedAt(jsonObjectTax.optString("updated_at"));
                    if (jsonObjectTax.has("price_for_waiting_time"))
                        taxi.setPriceForWaitingTime(jsonObjectTax.getDouble("price_for_waiting_time"));
                    if (jsonObjectTax.has("base_price_distance"))
                        taxi.setBasePriceDistance(jsonObjectTax.getInt("base_price_distance"));
                    if (jsonObjectTax.has("tax"))
                        taxi.setTax(jsonObjectTax.getDouble("tax"));
                    if (jsonObjectTax.has("provider_profit"))
                        taxi.setProviderProfit(jsonObjectTax.getDouble("provider_profit"));
                    if (jsonObjectTax.has("min_fare"))
                        taxi.setMinFare(jsonObjectTax.getDouble("min_fare"));

                    // Both the currency and the city currency are set from the stored city
                    // currency, so the two always match for these types.
                    taxi.setCurrency(preferenceHelper.getcity_currency());
                    taxi.setCity_currency(preferenceHelper.getcity_currency());
                    taxi.setCity_exchange_rate(preferenceHelper.getcity_exchange_rate());
                    taxi.setUnit(preferenceHelper.getUnit());

                    if (jsonObjectTax.has("surge_start_hour"))
                        taxi.setSurgeStartHour(jsonObjectTax.optString("surge_start_hour"));
                    if (jsonObjectTax.has("surge_multiplier"))
                        taxi.setSurgeMultiplier(jsonObjectTax.getDouble("surge_multiplier"));
                    if (jsonObjectTax.has("is_surge_hours"))
                        taxi.setIsSurgeHours(jsonObjectTax.optInt("is_surge_hours") == 1);
                    if (jsonObjectTax.has("surge_end_hour"))
                        taxi.setSurgeEndHour(jsonObjectTax.optString("surge_end_hour"));
                    if (jsonObjectTax.has("is_corporate"))
                        taxi.setIs_corporate(jsonObjectTax.getInt("is_corporate"));

                    // type_details is required. A missing one returns false, and the types added
                    // before it stay in taxiList.
                    JSONObject jsonObjectDetails = jsonObjectTax.getJSONObject("type_details");
                    if (jsonObjectDetails.has("typename")) {
                        taxi.setTypename(jsonObjectDetails.optString("typename"));
                    }


                    if (jsonObjectDetails.has("description"))
                        taxi.setDescription(jsonObjectDetails.getString("description"));
                    if (jsonObjectDetails.has("type_image_url"))
                        taxi.setVehicleImage("https://uploads.example/" + jsonObjectDetails.getString("type_image_url"));
                    if (jsonObjectDetails.has("map_pin_image_url"))
                        taxi.setCarImageUrl("https://uploads.example/" + jsonObjectDetails.getString("map_pin_image_url"));


                    Log.d("233sscc", new Gson().toJson(taxi));

                    taxiList.add(taxi);
                    Log.d("233ssccall", new Gson().toJson(taxiList));
                }


                return true;
            } else {
                object.getString("error_code");
            }

        } catch (JSONException e) {
            AppLog.handleException("233ssc", e);
        }

        return false;
    }

    /**
     * Handles the same response layout as parseTypes but adds every citytypes element with no
     * delivery filter. It skips the discount settings and does not copy the time zone to
     * AddressUtils. It still requires server_time, city_detail, is_ask_user_for_fixed_fare and
     * each type's type_details.
     */
    public boolean parseEmergencyTypes(String response, ArrayList<VehicleType> typelist) {
        AppLog.Log(TAG, response);

        try {
            JSONObject object = new JSONObject(response);

            if (object.getBoolean("success")) {
                CurrentTrip currentTrip = CurrentTrip.getInstance();
                currentTrip.setServerTime(object.getString("server_time"));

                JSONObject jsonObjectCity = object.getJSONObject("city_detail");
                if (jsonObjectCity.has("city_currency")) {
                    preferenceHelper.putcity_currency(jsonObjectCity.getString("city_currency"));
                }
                if (jsonObjectCity.has("first_ride_discount_enable")) {
                    preferenceHelper.putfirst_ride_discount_enable(jsonObjectCity.getInt("first_ride_discount_enable"));
                }

                if (jsonObjectCity.has("first_ride_discount_value")) {

                    preferenceHelper.putfirst_ride_discount_value(jsonObjectCity.getInt("first_ride_discount_value"));
                }


                if (object.has("completed_request")) {
                    preferenceHelper.putcompleted_request(object.getInt("completed_request"));
                }
                if (jsonObjectCity.has("is_payment_mode_card"))
                    preferenceHelper.putPaymentCardAvailable(jsonObjectCity.getInt("is_payment_mode_card"));
                if (jsonObjectCity.has("is_payment_mode_cash"))
                    preferenceHelper.putPaymentCashAvailable(jsonObjectCity.getInt("is_payment_mode_cash"));
                if (jsonObjectCity.has("isPromoApplyForCard"))
                    preferenceHelper.putPromoApplyForCard(jsonObjectCity.getInt("isPromoApplyForCard"));
                if (jsonObjectCity.has("isPromoApplyForCash"))
                    preferenceHelper.putPromoApplyForCash(jsonObjectCity.getInt("isPromoApplyForCash"));

                if (jsonObjectCity.has("timezone")) {

                    currentTrip.setCityTimeZone(jsonObjectCity.getString("timezone"));

                }
                // is_ask_user_for_fixed_fare must be present, or the method fails before adding
                // any type.
                currentTrip.setFixedRate(jsonObjectCity.getBoolean("is_ask_user_for_fixed_fare"));

                JSONArray jsonArray = object.getJSONArray("citytypes");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    VehicleType type = new VehicleType();
                    JSONObject jsonObjectTax = jsonArray.getJSONObject(i);

                    if (jsonObjectTax.has("base_price"))
                        type.setBasePrice(jsonObjectTax.getDouble("base_price"));
                    if (jsonObjectTax.has("_id"))
                        type.setId(jsonObjectTax.getString("_id"));
                    if (jsonObjectTax.has("price_per_unit_distance"))
                        type.setPricePerUnitDistance(jsonObjectTax.getDouble("price_per_unit_distance"));
                    if (jsonObjectTax.has("max_space"))
                        type.setMaxSpace(jsonObjectTax.getInt("max_space"));
                    if (jsonObjectTax.has("cancellation_fee"))
                        type.setCancellationFee(jsonObjectTax.getDouble("cancellation_fee"));
                    if (jsonObjectTax.has("price_for_total_time"))
                        type.setPriceForTotalTime(jsonObjectTax.getDouble("price_for_total_time"));
                    if (jsonObjectTax.has("created_at"))
                        type.setCreatedAt(jsonObjectTax.optString("created_at"));
                    if (jsonObjectTax.has("updated_at"))
                        type.setUpdatedAt(jsonObjectTax.optString("updated_at"));
                    if (jsonObjectTax.has("price_for_waiting_time"))
                        type.setPriceForWaitingTime(jsonObjectTax.getDouble("price_for_waiting_time"));
                    if (jsonObjectTax.has("base_price_distance"))
                        type.setBasePriceDistance(jsonObjectTax.getInt("base_price_distance"));
                    if (jsonObjectTax.has("tax"))
                        type.setTax(jsonObjectTax.getDouble("tax"));
                    if (jsonObjectTax.has("provider_profit"))
                        type.setProviderProfit(jsonObjectTax.getDouble("provider_profit"));
                    if (jsonObjectTax.has("min_fare"))
                        type.setMinFare(jsonObjectTax.getDouble("min_fare"));
                    if (object.has("currency"))
                        type.setCurrency(object.getString("currency"));
                    if (jsonObjectCity.has("city_currency"))
                        type.setCity_currency(jsonObjectCity.getString("city_currency"));
                    if (jsonObjectCity.has("city_exchange_rate"))
                        type.setCity_exchange_rate(jsonObjectCity.getInt("city_exchange_rate"));
                    if (jsonObjectCity.has("unit"))
                        type.setUnit(jsonObjectCity.getInt("unit"));

                    if (jsonObjectTax.has("surge_start_hour"))
                        type.setSurgeStartHour(jsonObjectTax.optString("surge_start_hour"));
                    if (jsonObjectTax.has("surge_multiplier"))
                        type.setSurgeMultiplier(jsonObjectTax.getDouble("surge_multiplier"));
                    if (jsonObjectTax.has("is_surge_hours"))
                        type.setIsSurgeHours(jsonObjectTax.optInt("is_surge_hours") == 1);
                    if (jsonObjectTax.has("surge_end_hour"))
                        type.setSurgeEndHour(jsonObjectTax.optString("surge_end_hour"));
                    if (jsonObjectTax.has("is_corporate"))
                        type.setIs_corporate(jsonObjectTax.getInt("is_corporate"));

                    // Image names from type_details are stored as full URLs on the uploads host.
                    JSONObject jsonObjectDetails = jsonObjectTax.getJSONObject("type_details");
                    if (jsonObjectDetails.has("typename"))
                        type.setTypename(jsonObjectDetails.optString("typename"));
                    if (jsonObjectDetails.has("description"))
                        type.setDescription(jsonObjectDetails.getString("description"));
                    if (jsonObjectDetails.has("type_image_url"))
                        type.setVehicleImage("https://uploads.example/" + jsonObjectDetails.getString("type_image_url"));
                    if (jsonObjectDetails.has("map_pin_image_url"))
                        type.setCarImageUrl("https://uploads.example/" + jsonObjectDetails.getString("map_pin_image_url"));

                    typelist.add(type);
                }

                return true;
            } else {
                object.getString("error_code");
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }

        return false;
    }

    /**
     * Fills the wallet map, the card list and the gateway list from one response. The wallet
     * values are stored as strings, so a numeric wallet of 25.5 becomes "25.5". Every card field
     * and the payment_gateway array are required, and a missing one returns false with the earlier
     * entries already added.
     */
    public boolean parseCardList(String response, ArrayList<Card> cardList, HashMap<String, String> walletmap, ArrayList<PaymentGateway> gatewayList) {
        AppLog.Log(TAG, response);

        try {
            JSONObject object = new JSONObject(response);

            if (object.getBoolean("success")) {
                walletmap.put("wallet", object.getString("wallet"));
                walletmap.put("wallet_currency_code", object.getString("wallet_currency_code"));
                walletmap.put("is_use_wallet", object.getString("is_use_wallet"));
                JSONArray cards = object.getJSONArray("card");
                int length = cards.length();
                for (int i = 0; i < length; i++) {
                    Card card = new Card();
                    JSONObject jsonObject = cards.getJSONObject(i);
                    card.setCardId(jsonObject.getString("_id"));
                    card.setCardType(jsonObject.getString("card_type"));
                    card.setLastFour(jsonObject.getString("last_four"));
                    card.setCreatedAt(jsonObject.getString("created_at"));
                    card.setUpdatedAt(jsonObject.getString("updated_at"));
                    card.setPaymentToken(jsonObject.getString("payment_token"));
                    card.setCustomerId(jsonObject.getString("customer_id"));
                    card.setIsDefault(jsonObject.getInt("is_default"));
                    cardList.add(card);
                }

                // Every gateway is added here in server order. parsePaymentGateway is the one that
                // filters gateways by city.
                JSONArray gateway = object.getJSONArray("payment_gateway");

                for (int i = 0; i < gateway.length(); i++) {
                    JSONObject jsonobject = gateway.getJSONObject(i);
                    PaymentGateway paymentGateway = new PaymentGateway();
                    paymentGateway.setId(jsonobject.getInt("id"));
                    paymentGateway.setPaymentName(jsonobject.getString("name"));
                    gatewayList.add(paymentGateway);
                }

                return true;
            } else {

                // A failure response shows a toast keyed by its error_code.
                Utils.showErrorToast(object.getString("error_code"), context);
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }

        return false;
    }

    /**
     * Copies the assigned provider's details from the top level of the response into CurrentTrip,
     * and stores the trip and provider ids in preferences. Every key is optional, so any success
     * response returns true. A failed response returns false with no toast.
     */
    public boolean parseTrip(String response) {
        AppLog.Log(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                CurrentTrip currentTrip = CurrentTrip.getInstance();
                if (jsonObject.has("trip_id"))
                    preferenceHelper.putTripId(jsonObject.getString("trip_id"));
                if (jsonObject.has("first_name"))
                    currentTrip.setProviderFirstName(jsonObject.getString("first_name"));
                if (jsonObject.has("last_name"))
                    currentTrip.setProviderLastName(jsonObject.getString("last_name"));
                // An empty picture name falls back to the bundled small profile drawable.
                // Otherwise the name becomes a full URL on the uploads host.
                if (jsonObject.has("picture")) {
                    if (jsonObject.getString("picture").equals("")) {
                        Uri newPic = Uri.parse("android.resource://com.example.client/" + R.drawable.profile_picture_small);
                        currentTrip.setProviderProfileImage(String.valueOf(newPic));
                    } else {
                        currentTrip.setProviderProfileImage("https://uploads.example/" + jsonObject.getString("picture"));
                    }
                }
                if (jsonObject.has("phone"))
                    currentTrip.setProviderPhone(jsonObject.getString("phone"));
                if (jsonObject.has("user_phone"))
                    currentTrip.setUserPhone(jsonObject.getString("user_phone"));


                if (jsonObject.has("provider_id")) {
                    currentTrip.setProviderId(jsonObject.getString("provider_id"));
                    preferenceHelper.putProviderId(jsonObject.getString("provider_id"));

                }
                if (jsonObject.has("car_model"))
                    currentTrip.setProviderCarModal(jsonObject.getString("car_model"));
                if (jsonObject.has("car_number"))
                    currentTrip.setProviderCarNumber(jsonObject.getString("car_number"));
                // Here sourceLocation is the provider's position, stored as latitude and longitude
                // strings.
                if (jsonObject.has("sourceLocation")) {
                    JSONArray source = jsonObject.getJSONArray("sourceLocation");
                    currentTrip.setProviderLatitude(source.getString(0));
                    currentTrip.setProviderLongitude(source.getString(1));
                }
                // A missing rate is stored as "0" rather than left unchanged, so no earlier
                // driver's rating carries over.
                if (jsonObject.has("rate"))
                    currentTrip.setDriverRate(jsonObject.getString("rate"));
                else
                    currentTrip.setDriverRate("0");
                return true;
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }

        return false;
    }

    /**
     * Reads a "provider" object into CurrentTrip and stores its id in preferences. Unlike
     * parseTrip, almost every key is required here, including middle_name, picture,
     * providerLocation and completed_request. A missing one returns false with the fields set
     * before it kept.
     */
    public boolean parseProvider(String response) {
        AppLog.Log(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                CurrentTrip trip = CurrentTrip.getInstance();
                JSONObject jsonObjectProvider = jsonObject.getJSONObject("provider");
                trip.setProviderFirstName(jsonObjectProvider.getString("first_name"));
                trip.setProviderLastName(jsonObjectProvider.getString("last_name"));
                trip.setProviderMiddleName(jsonObjectProvider.getString("middle_name"));
                trip.setProviderId(jsonObjectProvider.getString("_id"));
                if (jsonObjectProvider.has("rate"))
                    trip.setDriverRate(jsonObjectProvider.getString("rate"));
                else
                    trip.setDriverRate("0");
                preferenceHelper.putProviderId(jsonObjectProvider.getString("_id"));
                trip.setProviderCarModal(jsonObjectProvider.getString("car_model"));
                trip.setProviderCarNumber(jsonObjectProvider.getString("car_number"));
                if (jsonObjectProvider.getString("picture").equals("")) {
                    Uri newPic = Uri.parse("android.resource://com.example.client/" + R.drawable.profile_picture_small);
                    trip.setProviderProfileImage(String.valueOf(newPic));
                } else {
                    trip.setProviderProfileImage("https://uploads.example/" + jsonObjectProvider.getString("picture"));
                }
                trip.setProviderPhone(jsonObjectProvider.getString("phone"));
                trip.setPhoneCountryCode(jsonObjectProvider.getString("country_phone_code"));
                JSONArray jsonLocation = jsonObjectProvider.getJSONArray("providerLocation");
                trip.setProviderLatitude(jsonLocation.getString(0));
                trip.setProviderLongitude(jsonLocation.getString(1));
                // vehicle_detail is optional: optJSONArray returns null when it is missing, and
                // the loop condition then skips it.
                JSONArray array = jsonObjectProvider.optJSONArray("vehicle_detail");
                trip.setCompletedTrips(jsonObjectProvider.getInt("completed_request"));
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject JSONObject = array.getJSONObject(i);
                    boolean isSelected = JSONObject.getBoolean("is_selected");

                    // Car name and color are taken from each vehicle marked selected. If several
                    // are marked, the last one wins, and if none is, the earlier values stay.
                    if (isSelected) {
                        trip.setProviderCarName(JSONObject.getString("name"));
                        trip.setProviderCarColor(JSONObject.getString("color"));
                    }
                }
                return true;
            }
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }

    /**
     * Appends one FavDriver per favourite_providers entry, and all five fields are required. The
     * distance is stored as text formatted with at most two decimals. A failed response shows an
     * error toast and returns false.
     */
    public boolean parseFavDriver(String response, ArrayList<FavDriver> favDrivers) {
        AppLog.Log(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("favourite_providers");
                FavDriver favDriver;
                JSONObject jsonObject1;
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    favDriver = new FavDriver();
                    jsonObject1 = jsonArray.getJSONObject(i);
                    favDriver.setFavDriverId(jsonObject1.getString("provider_id"));
                    favDriver.setFavDriverName(jsonObject1.getString("provider_name"));
                    Log.d("aaa", "" + favDriver.getFavDriverName());
                    // The distance arrives as text and is parsed before formatting, so "3.456"
                    // becomes "3.46" and "2" stays "2".
                    Double driverDistance = Double.valueOf(jsonObject1.getString("distance"));
                    favDriver.setFavDriverDistance(distanceDecimalFormat.format(driverDistance));
                    favDriver.setFavDriverPicture("https://uploads.example/" + jsonObject1.getString("picture"));
                    favDriver.setFavDriverRate(jsonObject1.getString("provider_rating"));
                    favDrivers.add(favDriver);
                }
                return true;
            } else {

                Utils.showErrorToast(jsonObject.getString("error_code"), context);
            }
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }

    /**
     * Appends one summary TripHistory per element of "trips". Most fields are optional, but
     * user_create_time is parsed for every trip. A failed response shows an error toast, and any
     * JSON or date error returns false, keeping the entries already added.
     */
    public boolean parseTripHistory(String response, ArrayList<TripHistory> tripHistoryList) {
        AppLog.Log(TAG, response);


        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                JSONArray jsonObjectTrip = jsonObject.getJSONArray("trips");
                int length = jsonObjectTrip.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject1 = jsonObjectTrip.getJSONObject(i);
                    TripHistory tripHistory = new TripHistory();
                    if (jsonObject1.has("trip_id"))
                        tripHistory.setTripId(jsonObject1.getString("trip_id"));
                    if (jsonObject1.has("picture"))
                        tripHistory.setProviderImage("https://uploads.example/" + jsonObject1.getString("picture"));
                    if (jsonObject1.has("first_name"))
                        tripHistory.setProviderFirstName(jsonObject1.getString("first_name"));
                    if (jsonObject1.has("middle_name"))
                        tripHistory.setProviderMiddleName(jsonObject1.getString("middle_name"));
                    if (jsonObject1.has("last_name"))
                        tripHistory.setProviderLastName(jsonObject1.getString("last_name"));
                    if (jsonObject1.has("total"))
                        tripHistory.setTripTotalCost(jsonObject1.getDouble("total"));
                    if (jsonObject1.has("remaining_payment"))
                        tripHistory.setRemainPayAmount(jsonObject1.getDouble("remaining_payment"));
                    if (jsonObject1.has("is_provider_rated"))
                        tripHistory.setIsProviderRated(jsonObject1.optInt("is_provider_rated"));
                    if (jsonObject1.has("is_user_rated"))
                        tripHistory.setisUserRated(jsonObject1.optInt("is_user_rated"));
                    if (jsonObject1.has("is_trip_cancelled_by_user"))
                        tripHistory.setIsTripCancelledByUser(jsonObject1.getInt("is_trip_cancelled_by_user"));
                    if (jsonObject1.has("is_trip_cancelled_by_provider"))
                        tripHistory.setIsTripCancelledByProvider(jsonObject1.getInt("is_trip_cancelled_by_provider"));
                    // The has() check guards only the time zone call. The parse below always runs,
                    // so every trip needs user_create_time, or the method ends with false.
                    if (jsonObject1.has("user_create_time"))
                        webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    Date date = webFormat.parse(jsonObject1.getString("user_create_time"));
                    // The list stores the creation time as "yyyy-MM-dd HH:mm:ss" plus a clock
                    // time, unlike the detail view, which uses the date alone.
                    tripHistory.setTripCreateDate(dateTimeFormat.format(date));
                    tripHistory.setTripCreateTime(timeFormat_am.format(date));

                    if (jsonObject1.has("time"))
                        tripHistory.setTripTime(jsonObject1.optString("time"));
                    if (jsonObject1.has("currency"))
                        tripHistory.setCurrency(jsonObject1.getString("currency"));
                    if (jsonObject1.has("admin_currency"))
                        tripHistory.setAdminCurrency(jsonObject1.getString("admin_currency"));

                    if (jsonObject1.has("unit"))
                        tripHistory.setUnit(jsonObject1.getInt("unit"));

                    if (jsonObject1.has("city_currency"))
                        tripHistory.setCity_currency(jsonObject1.getString("city_currency"));
                    if (jsonObject1.has("city_exchange_rate"))
                        tripHistory.setCity_exchange_rate(jsonObject1.getDouble("city_exchange_rate"));
                    if (jsonObject1.has("source_address")) {
                        tripHistory.setSrcAddress(jsonObject1.optString("source_address"));

                    }

                    tripHistoryList.add(tripHistory);
                }

                return true;
            } else {

                Utils.showErrorToast(jsonObject.getString("error_code"), context);
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        } catch (ParseException e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }

    /**
     * Fills the shared TripHistory singleton from tripservice, trip, provider and review, and then
     * runs parseInvoice on the same response so the Invoice singleton matches. It returns the
     * singleton on success. On failure it returns a new empty TripHistory, never null, and fields
     * already written to the singleton before an error stay there.
     */
    public TripHistory parseTripDetailHistory(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                TripHistory tripHistory = TripHistory.getInstance();
                JSONObject jsonObjectTripService = jsonObject.getJSONObject("tripservice");
                if (jsonObjectTripService.has("tax"))
                    tripHistory.setTax(jsonObjectTripService.getDouble("tax"));
                if (jsonObjectTripService.has("base_price_distance"))
                    tripHistory.setBasePriceDistance(jsonObjectTripService.getInt("base_price_distance"));
                if (jsonObjectTripService.has("price_per_unit_distance"))
                    tripHistory.setDistancePerCost(jsonObjectTripService.getDouble("price_per_unit_distance"));
                if (jsonObjectTripService.has("base_price"))
                    tripHistory.setBasePrice(jsonObjectTripService.getDouble("base_price"));
                if (jsonObjectTripService.has("price_for_total_time"))
                    tripHistory.setTimePerCost(jsonObjectTripService.getDouble("price_for_total_time"));
                if (jsonObjectTripService.has("price_for_waiting_time"))
                    tripHistory.setPricePerWaitingTime(jsonObjectTripService.getDouble("price_for_waiting_time"));
                if (jsonObjectTripService.has("surge_multiplier"))
                    tripHistory.setSurgeMultiplier(jsonObjectTripService.getDouble("surge_multiplier"));
                if (jsonObjectTripService.has("user_tax"))
                    tripHistory.setUserCityTaxPer(jsonObjectTripService.optDouble("user_tax"));
                if (jsonObjectTripService.has("provider_tax"))
                    tripHistory.setProviderCityTaxPer(jsonObjectTripService.optDouble("provider_tax"));
                if (jsonObjectTripService.has("min_fare"))
                    tripHistory.setMinFare(jsonObjectTripService.optDouble("min_fare"));
                if (jsonObjectTripService.has("service_type_name"))
                    tripHistory.setService_type_name(jsonObjectTripService.getString("service_type_name"));


                // The trip object is required, but most of its fields are optional, unlike in
                // parseInvoice.
                JSONObject jsonObjectTrip = jsonObject.getJSONObject("trip");
                if (jsonObjectTrip.has("waiting_time_cost"))
                    tripHistory.setWaitingTimeCost(jsonObjectTrip.optDouble("waiting_time_cost"));
                if (jsonObjectTrip.has("surge_fee"))
                    tripHistory.setSurgeTimeFee(jsonObjectTrip.getDouble("surge_fee"));
                if (jsonObjectTrip.has("trip_type_amount"))
                    tripHistory.setTripTypeAmount(jsonObjectTrip.optDouble("trip_type_amount"));
                if (jsonObjectTrip.has("trip_type"))
                    tripHistory.setTripType(jsonObjectTrip.optInt("trip_type"));
                if (jsonObjectTrip.has("promo_payment"))
                    tripHistory.setPromoBonus(jsonObjectTrip.getDouble("promo_payment"));
                if (jsonObjectTrip.has("referral_payment"))
                    tripHistory.setReferralBonus(jsonObjectTrip.getDouble("referral_payment"));
                if (jsonObjectTrip.has("points_amount"))
                    tripHistory.setPoints_amount(jsonObjectTrip.getDouble("points_amount"));
                if (jsonObjectTrip.has("first_ride_discount_value"))
                    tripHistory.setFirstRideDiscount(jsonObjectTrip.getDouble("first_ride_discount_value"));
                if (jsonObjectTrip.has("is_min_fare_used"))
                    tripHistory.setIsMinFareUsed(jsonObjectTrip.optInt("is_min_fare_used"));
                if (jsonObjectTrip.has("payment_mode"))
                    tripHistory.setPaymentMode(jsonObjectTrip.getInt("payment_mode"));
                if (jsonObjectTrip.has("invoice_number"))
                    tripHistory.setInvoiceNumber(jsonObjectTrip.getString("invoice_number"));
                if (jsonObjectTrip.has("wallet_payment"))
                    tripHistory.setWalletAmount(jsonObjectTrip.optDouble("wallet_payment"));
                if (jsonObjectTrip.has("tip_amount"))
                    tripHistory.setTipAmount(jsonObjectTrip.getDouble("tip_amount"));
                if (jsonObjectTrip.has("toll_amount"))
                    tripHistory.setTollAmount(jsonObjectTrip.getDouble("toll_amount"));

                if (jsonObjectTrip.has("user_miscellaneous_fee"))
                    tripHistory.setUserMiscellaneousTaxAmount(jsonObjectTrip.getDouble("user_miscellaneous_fee"));
                if (jsonObjectTrip.has("user_tax_fee"))
                    tripHistory.setUserCityTaxAmount(jsonObjectTrip.getDouble("user_tax_fee"));
                if (jsonObjectTrip.has("provider_miscellaneous_fee"))
                    tripHistory.setProviderMiscellaneousTaxAmount(jsonObjectTrip.getDouble("provider_miscellaneous_fee"));
                if (jsonObjectTrip.has("provider_tax_fee"))
                    tripHistory.setProviderCityTaxAmount(jsonObjectTrip.getDouble("provider_tax_fee"));

                if (jsonObjectTrip.has("discount_percentage"))
                    tripHistory.setDiscount_percentage(jsonObjectTrip.getDouble("discount_percentage"));

                if (jsonObjectTrip.has("currency"))
                    tripHistory.setCurrency(jsonObjectTrip.getString("currency"));

                if (jsonObjectTrip.has("unit"))
                    tripHistory.setUnit(jsonObjectTrip.getInt("unit"));
                if (jsonObjectTrip.has("tax_fee"))
                    tripHistory.setTaxPrice(jsonObjectTrip.getDouble("tax_fee"));

                if (jsonObjectTrip.has("time_cost"))
                    tripHistory.setTimeCost(jsonObjectTrip.getDouble("time_cost"));
                if (jsonObjectTrip.has("distance_cost"))
                    tripHistory.setDistanceCost(jsonObjectTrip.getDouble("distance_cost"));
                if (jsonObjectTrip.has("source_address"))
                    tripHistory.setSrcAddress(jsonObjectTrip.getString("source_address"));
                if (jsonObjectTrip.has("destination_address"))
                    tripHistory.setDestAddress(jsonObjectTrip.getString("destination_address"));
                if (jsonObjectTrip.has("_id"))
                    tripHistory.setTripId(jsonObjectTrip.getString("_id"));
                if (jsonObjectTrip.has("total_distance"))
                    tripHistory.setTripDistance(jsonObjectTrip.getString("total_distance"));
                if (jsonObjectTrip.has("total"))
                    tripHistory.setTripTotalCost(jsonObjectTrip.getDouble("total"));

                // As in parseTripHistory, only the zone call is conditional. user_create_time must
                // be present, or the date parse throws and the method returns the empty object.
                if (jsonObjectTrip.has("user_create_time"))
                    webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = webFormat.parse(jsonObjectTrip.getString("user_create_time"));

                // The detail view shows the creation date alone as "yyyy-MM-dd" in the device
                // zone, plus the clock time.
                tripHistory.setTripCreateDate(dateFormat.format(date));
                tripHistory.setTripCreateTime(timeFormat_am.format(date));

                Date date1 = null;
                webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                if (jsonObjectTrip.has("provider_trip_start_time") && !jsonObjectTrip.isNull("provider_trip_start_time")) {
                    date1 = webFormat.parse(jsonObjectTrip.getString("provider_trip_start_time"));
                    tripHistory.setProviderTripStartTime(timeFormat_am.format(date1));
                    tripHistory.setProviderTripStartDate(dateTimeFormat.format(date1));
                    tripHistory.setDay_Month(dayFormatMonth.format(date1));
                }

                if (jsonObjectTrip.has("provider_trip_end_time") && !jsonObjectTrip.isNull("provider_trip_end_time")) {
                    date = webFormat.parse(jsonObjectTrip.getString("provider_trip_end_time"));
                    tripHistory.setProviderTripEndTime(timeFormat_am.format(date));
                    tripHistory.setProviderTripEndDate(dateTimeFormat.format(date));
                }

                if (jsonObjectTrip.has("total_time"))
                    tripHistory.setTripTime(jsonObjectTrip.getString("total_time"));


                if (jsonObjectTrip.has("is_trip_cancelled_by_user"))
                    tripHistory.setIsTripCancelledByUser(jsonObjectTrip.optInt("is_trip_cancelled_by_user"));
                if (jsonObjectTrip.has("is_trip_cancelled_by_provider"))
                    tripHistory.setIsTripCancelledByProvider(jsonObjectTrip.getInt("is_trip_cancelled_by_provider"));

                if (jsonObjectTrip.has("unique_id"))
                    tripHistory.setTripNumber(jsonObjectTrip.optString("unique_id"));

                if (jsonObjectTrip.has("is_cancellation_fee"))
                    tripHistory.setIsTripCancellationFee(jsonObjectTrip.optInt("is_cancellation_fee"));
                if (jsonObjectTrip.has("is_trip_completed"))
                    tripHistory.setIsTripCompleted(jsonObjectTrip.optInt("is_trip_completed"));
                if (jsonObjectTrip.has("is_provider_rated"))
                    tripHistory.setIsProviderRated(jsonObjectTrip.optInt("is_provider_rated"));
                if (jsonObjectTrip.has("is_user_rated"))
                    tripHistory.setisUserRated(jsonObjectTrip.optInt("is_user_rated"));
                if (jsonObjectTrip.has("is_trip_cancelled"))
                    tripHistory.setIsTripCancelled(jsonObjectTrip.optInt("is_trip_cancelled"));

                // The provider object is required even when all of its fields are missing.
                JSONObject jsonObjectProvider = jsonObject.getJSONObject("provider");
                if (jsonObjectProvider.has("first_name"))
                    tripHistory.setProviderFirstName(jsonObjectProvider.getString("first_name"));
                if (jsonObjectProvider.has("middle_name"))
                    tripHistory.setProviderMiddleName(jsonObjectProvider.getString("middle_name"));
                if (jsonObjectProvider.has("last_name"))
                    tripHistory.setProviderLastName(jsonObjectProvider.getString("last_name"));
                if (jsonObjectProvider.has("picture"))
                    tripHistory.setProviderImage("https://uploads.example/" + jsonObjectProvider.getString("picture"));
                // Only the first vehicle is used, and its plate_no, color and name are required.
                // An empty vehicle_detail array throws and ends the method.
                if (jsonObjectProvider.has("vehicle_detail")) {
                    JSONArray jsonArray = jsonObjectProvider.getJSONArray("vehicle_detail");
                    JSONObject object = jsonArray.getJSONObject(0);
                    tripHistory.setProviderCarNumber(object.getString("plate_no"));
                    tripHistory.setProviderCarColor(object.getString("color"));
                    tripHistory.setProviderCarName(object.getString("name"));
                }
                if (jsonObjectProvider.has("country_phone_code"))
                    tripHistory.setProviderCountryCode(jsonObjectProvider.getString("country_phone_code"));

                if (jsonObjectProvider.has("phone"))
                    tripHistory.setProviderContact(jsonObjectProvider.getString("phone"));
                if (jsonObject.has("map"))
                    tripHistory.setMap(jsonObject.getString("map"));

                if (jsonObjectTrip.has("city_currency"))
                    tripHistory.setCity_currency(jsonObjectTrip.getString("city_currency"));
                if (jsonObjectTrip.has("city_exchange_rate"))
                    tripHistory.setCity_exchange_rate(jsonObjectTrip.getDouble("city_exchange_rate"));


                // optInt gives 0 when is_trip_cancelled is missing, so such a trip counts as not
                // cancelled and must carry a review object. A cancelled trip instead gets rating
                // "0" and an empty review.
                if (jsonObjectTrip.optInt("is_trip_cancelled") == 0) {
                    JSONObject jsonReview = jsonObject.getJSONObject("review");
                    if (jsonReview.has("userRating"))
                        tripHistory.setUserRating(jsonReview.getString("userRating"));
                    if (jsonReview.has("userReview"))
                        tripHistory.setUserReview(jsonReview.getString("userReview"));
                } else {
                    tripHistory.setUserRating("0");
                    tripHistory.setUserReview("");

                }
                if (jsonObjectTrip.has("sourceLocation")) {
                    JSONArray sourceArray = jsonObjectTrip.getJSONArray("sourceLocation");
                    tripHistory.setPickupLatLng(new LatLng(sourceArray.getDouble(0), sourceArray.getDouble(1)));
                }
                if (jsonObjectTrip.has("destinationLocation")) {
                    JSONArray destinationArray = jsonObjectTrip.getJSONArray("destinationLocation");
                    tripHistory.setDestinationLatLng(new LatLng(destinationArray.getDouble(0), destinationArray.getDouble(1)));


                }
                if (jsonObjectTrip.has("unique_id"))
                    tripHistory.setUnique_id(jsonObjectTrip.getString("unique_id"));


                // The boolean result is not used. A failed invoice parse leaves Invoice partly
                // filled but does not change what this method returns.
                parseInvoice(response);

                return tripHistory;
            } else {

                Utils.showErrorToast(jsonObject.getString("error_code"), context);
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        } catch (ParseException e) {
            AppLog.handleException(TAG, e);
        }
        return new TripHistory();
    }

    /**
     * Appends one NearPlace per entry of "results", reading its name and geometry.location lat and
     * lng. On success it returns the caller's list itself. On error it returns a new empty list,
     * although entries added before the error remain in listplaces.
     */
    public ArrayList<NearPlace> parseNearPlace(String response, ArrayList<NearPlace> listplaces) {
        AppLog.Log(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);

            JSONArray json_Array = jsonObject.getJSONArray("results");
            int length = json_Array.length();
            for (int i = 0; i < length; i++) {
                NearPlace nearPlace = new NearPlace();
                JSONObject json_object = json_Array.getJSONObject(i);
                nearPlace.setPlaceLatitude(json_object.getJSONObject("geometry").getJSONObject("location").getDouble(
                        "lat"));
                nearPlace.setPlaceLongitude(json_object.getJSONObject("geometry").getJSONObject("location").getDouble(
                        "lng"));
                nearPlace.setPlaceName(json_object.getString("name"));
                listplaces.add(nearPlace);
            }
            return listplaces;

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
        return new ArrayList<>();
    }

    /**
     * Appends one TripHistory per scheduled trip. An empty "scheduledtrip" array returns false,
     * the same as a failed response. Each trip's server start time is read as UTC and shown in
     * that trip's own time zone.
     */
    public boolean parsTripBooking(String response, ArrayList<TripHistory> tripbookingList) {
        AppLog.Log(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("scheduledtrip");
                int length = jsonArray.length();


                if (length == 0)
                    return false;

                for (int i = 0; i < length; i++) {
                    TripHistory tripHistory = new TripHistory();
                    JSONObject jsonObjectTrip = jsonArray.getJSONObject(i);
                    tripHistory.setTripId(jsonObjectTrip.getString("_id"));
                    if (jsonObjectTrip.has("typename"))
                        tripHistory.setService_type_name(jsonObjectTrip.getString("typename"));
                    if (jsonObjectTrip.has("source_address"))
                        tripHistory.setSrcAddress(jsonObjectTrip.getString("source_address"));
                    if (jsonObjectTrip.has("destination_address"))
                        tripHistory.setDestAddress(jsonObjectTrip.getString("destination_address"));

                    webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // server_start_time and timezone are required on every scheduled trip.
                    Date date = webFormat.parse(jsonObjectTrip.getString("server_start_time"));

                    // This changes the zone of the shared timeFormat_am in place, so the zone of
                    // the last trip parsed stays in effect for later callers. TimeZone.getTimeZone
                    // falls back to GMT for an ID it does not recognise.
                    timeFormat_am.setTimeZone(TimeZone.getTimeZone(jsonObjectTrip.getString("timezone")));
                    tripHistory.setTripStartTime(timeFormat_am.format(date));
                    // Clones are used so that the shared `day` and long-date formatters keep their
                    // own zones. For example, a start at 22:30 UTC in a UTC+3 zone shows as 1:30
                    // AM, and the day and date both move to the following day.
                    SimpleDateFormat tripDay = (SimpleDateFormat) day.clone();
                    tripDay.setTimeZone(timeFormat_am.getTimeZone());
                    // The day of the month is read back as an int, for example "7" becomes 7.
                    int date1 = Integer.valueOf(tripDay.format(date));
                    Utils.getDayOfMonthSuffix(context, date1);
                    SimpleDateFormat tripDate = (SimpleDateFormat) dateFormatMonth_new.clone();
                    tripDate.setTimeZone(timeFormat_am.getTimeZone());
                    // The start date is stored in the long "EEEE dd MMMM yyyy" form: full weekday,
                    // day, full month name and year.
                    tripHistory.setTripStartDate(tripDate.format(date));

                    if (jsonObjectTrip.has("sourceLocation")) {
                        JSONArray sourceArray = jsonObjectTrip.getJSONArray("sourceLocation");
                        tripHistory.setPickupLatLng(new LatLng(sourceArray.getDouble(0), sourceArray.getDouble(1)));
                    }
                    if (jsonObjectTrip.has("destinationLocation")) {
                        JSONArray destinationArray = jsonObjectTrip.getJSONArray("destinationLocation");
                        tripHistory.setDestinationLatLng(new LatLng(destinationArray.getDouble(0), destinationArray.getDouble(1)));
                    }


                    tripbookingList.add(tripHistory);
                }
                return true;
            } else {
                jsonObject.getString("error_code");
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        } catch (ParseException e) {
            AppLog.handleException(TAG, e);
        }

        return false;
    }

    /**
     * Reads the first origin, the first destination and the first row element of a distance-matrix
     * style response. It returns a map with both addresses, the distance and duration "value"
     * fields as strings (5230 becomes "5230") and the duration "text". It returns null when any
     * part is missing.
     */
    public HashMap<String, String> parsDistanceAndTime(String response) {
        AppLog.Log(TAG, response);

        HashMap<String, String> mHashMap = new HashMap<String, String>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            String destinationAddresses = jsonObject.getJSONArray("destination_addresses").getString(0);

            String originAddresses = jsonObject.getJSONArray("origin_addresses").getString(0);
            JSONObject object = jsonObject.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);
            String distance = object.getJSONObject("distance").getString("value");
            String duration = object.getJSONObject("duration").getString("value");
            String durationText = object.getJSONObject("duration").getString("text");
            mHashMap.put("destination_addresses", destinationAddresses);
            mHashMap.put("distance", distance);
            mHashMap.put("duration", duration);
            mHashMap.put("origin_addresses", originAddresses);
            mHashMap.put("text", durationText);
            return mHashMap;
        } catch (JSONException e) {
            AppLog.handleException("ParsingEta", e);
        }
        return null;

    }

    /**
     * The progress dialog is hidden before parsing, so it closes whether or not parsing succeeds.
     * All five keys are required. If a later one is missing the result is false, but the keys
     * stored before it stay in preferences.
     */
    public boolean parseApiKey(String response) {
        AppLog.Log(TAG, response);
        Utils.hideCustomProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                preferenceHelper.putGoogleServerKey(jsonObject.getString("android_user_app_google_key"));
                preferenceHelper.putStripePublicKey(jsonObject.getString("stripe_publishable_key"));
                preferenceHelper.putHotLineAppId(jsonObject.getString("hotline_app_id"));
                preferenceHelper.putHotLineAppKey(jsonObject.getString("hotline_app_key"));
                preferenceHelper.putTwilioNumber(jsonObject.getString("twilio_number"));


                return true;

            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }

    /**
     * Adds one card built from the top level of the response. Unlike parseCardList, it sets no
     * created or updated time. A failed response shows an error toast and returns false.
     */
    public boolean parseAddCard(String response, ArrayList<Card> cardList) {
        AppLog.Log(TAG, response);

        try {
            JSONObject response1 = new JSONObject(response);
            if (response1.getBoolean("success")) {
                Card card = new Card();
                card.setCardId(response1.getString("_id"));
                card.setCardType(response1.getString("card_type"));
                card.setLastFour(response1.getString("last_four"));
                card.setPaymentToken(response1.getString("payment_token"));
                card.setCustomerId(response1.getString("customer_id"));
                card.setIsDefault(response1.getInt("is_default"));
                cardList.add(card);
                return true;
            } else {
                Utils.showErrorToast(response1.getString("error_code"), context);
                return false;
            }
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }

    /**
     * Appends one Contact per emergency_contact_data entry, and all four fields are required. A
     * failed response returns false with no toast.
     */
    public boolean parseEmergencyContact(String response, ArrayList<Contact> contactList) {
        AppLog.Log("TAG12", response);

        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                JSONArray jsonArray = object.getJSONArray("emergency_contact_data");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    Contact contact = new Contact();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    contact.setId(jsonObject.getString("_id"));
                    contact.setName(jsonObject.getString("name"));
                    contact.setPhone(jsonObject.getString("phone"));
                    contact.setIsAlwaysShareRideDetail(jsonObject.getInt("is_always_share_ride_detail"));
                    contactList.add(contact);
                }
                return true;
            }
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }

        return false;
    }

    /**
     * Returns false only for an empty response, or for a failed response whose error_code is one
     * of the two listed. Every other case, including malformed JSON and other error codes, returns
     * true, so the caller carries on. For example, {"success":false,"error_code":"400"} gives
     * true.
     */
    public boolean parseSessionToken(String response) {

        if (TextUtils.isEmpty(response)) {
            AppLog.Log("HTTP_RESPONSE", response);
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optBoolean yields false when success is missing, so such a response is also checked
            // for the session error codes.
            if (!jsonObject.optBoolean("success")) {
                String error_code = jsonObject.optString("error_code");

                // invalid or insecure session token: log the user out
                if (TextUtils.equals(error_code, "451") ||
                        TextUtils.equals(error_code, "474")) {
                    Utils.showErrorToast(error_code, context);
                    // Both the session token and the mart user id are cleared before navigating
                    // away, so the next screen starts without either value.
                    preferenceHelper.putSessionToken(null);
                    preferenceHelper.putMartUserId(null);
                    goToMainActivity();
                    return false;
                }

            }


        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }

        return true;
    }

    /**
     * Opens RegisterActivity as a fresh task. FLAG_ACTIVITY_NEW_TASK lets a non-activity Context
     * start it, and combined with FLAG_ACTIVITY_CLEAR_TASK it removes the existing back stack, so
     * Back cannot return to signed-in screens.
     */
    private void goToMainActivity() {
        Intent goToMainIntent = new Intent(context, RegisterActivity.class);
        goToMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goToMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goToMainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        goToMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(goToMainIntent);
    }

    /**
     * Keeps only the gateways that the city allows, in the city's order. For each id in
     * city_detail.payment_gateway it scans the full gateway list. For example, gateways with ids
     * 10 and 20 and a city list of [20, 10] produce 20 then 10. A city id listed twice produces
     * two entries, and ids with no match are skipped.
     */
    public void parsePaymentGateway(String response, ArrayList<PaymentGateway> paymentGatewayArrayList) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jSONArrayPaymentGateway = jsonObject.getJSONArray("payment_gateway");
            JSONArray jSONCityPaymentGateway = jsonObject.getJSONObject("city_detail").getJSONArray("payment_gateway");

            int length = jSONArrayPaymentGateway.length();
            int lens = jSONCityPaymentGateway.length();
            JSONObject jsonObject1;

            for (int i = 0; i < lens; i++) {
                for (int j = 0; j < length; j++) {
                    jsonObject1 = jSONArrayPaymentGateway.getJSONObject(j);
                    if (jsonObject1.getInt("id") == jSONCityPaymentGateway.getInt(i)) {
                        PaymentGateway paymentGateway = new PaymentGateway();
                        paymentGateway.setId(jsonObject1.getInt("id"));
                        paymentGateway.setPaymentName(jsonObject1.getString("name"));

                        paymentGatewayArrayList.add(paymentGateway);
                    }
                }
            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }

    }

    /**
     * Appends one Document per userdocument entry. Most fields are required, while unique_code and
     * expired_date are optional and become "" when missing or empty. A failed response returns
     * false with no toast.
     */
    public boolean parsDocument(String response, ArrayList<Document> userdocumentList) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("userdocument");
                Document document;
                JSONObject jsonObject1;
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    document = new Document();
                    jsonObject1 = jsonArray.getJSONObject(i);
                    document.setDocumentId(jsonObject1.getString("_id"));
                    document.setDocumentImage("https://uploads.example/" + jsonObject1.getString("document_picture"));
                    document.setName(jsonObject1.getString("name"));
                    document.setIsUploaded(jsonObject1.getInt("is_uploaded"));
                    document.setIsExpiredDate(jsonObject1.getBoolean("is_expired_date"));
                    document.setIsUniqueCode(jsonObject1.getBoolean("is_unique_code"));
                    document.setOption(jsonObject1.getInt("option"));
                    if (!TextUtils.isEmpty(jsonObject1.optString("unique_code")))
                        document.setIdNumber(jsonObject1.optString("unique_code"));
                    else
                        document.setIdNumber("");

                    if (!TextUtils.isEmpty(jsonObject1.optString("expired_date"))) {

                        // The expiry date is read as UTC and printed as "yyyy-MM-dd" in the device
                        // zone, so a value at 22:00 UTC shows the next day on a UTC+3 device.
                        webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                        // A date that cannot be parsed only blanks this document's expiry, and the
                        // other documents still load.
                        try {
                            document.setExpireDate(dateFormat.format(webFormat.parse(jsonObject1.getString("expired_date"))));
                        } catch (ParseException e) {
                            document.setExpireDate("");
                            AppLog.handleException(TAG, e);
                        }
                    } else
                        document.setExpireDate("");

                    userdocumentList.add(document);
                }
                return true;

            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }

    /**
     * Reads the first result of a geocoding response whose status is "OK": it stores lat and lng
     * as strings, then files each address component under its first type. Only locality, the two
     * administrative levels and country are kept, and country also stores short_name as
     * country_code. Any other status or any error returns an empty map.
     */
    public HashMap<String, String> parsGeocode(String response) {
        AppLog.Log(TAG, response);

        HashMap<String, String> mHashMap = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equals("OK")) {
                JSONObject address_components = jsonObject.getJSONArray("results").getJSONObject(0);
                JSONArray json_array = address_components.getJSONArray("address_components");
                JSONObject geometry = address_components.getJSONObject("geometry");
                mHashMap.put("lat", geometry.getJSONObject("location").getString("lat"));
                mHashMap.put("lng", geometry.getJSONObject("location").getString("lng"));

                int length = json_array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject1 = json_array.getJSONObject(i);
                    JSONArray jsonTypeArray = jsonObject1.getJSONArray("types");
                    // Components with an empty types array are skipped. A component whose first
                    // type is, for example, "locality" is stored under locality, and a later
                    // component of the same type overwrites it.
                    if (jsonTypeArray.length() > 0) {

                        if ("locality".equals(jsonTypeArray.get(0).toString())) {
                            mHashMap.put("locality", jsonObject1.getString("long_name"));
                        } else if ("administrative_area_level_2".equals(jsonTypeArray.get(0).toString())) {
                            mHashMap.put("administrative_area_level_2", jsonObject1.getString("long_name"));
                        } else if ("administrative_area_level_1".equals(jsonTypeArray.get(0).toString())) {
                            mHashMap.put("administrative_area_level_1", jsonObject1.getString("long_name"));
                        } else if ("country".equals(jsonTypeArray.get(0).toString())) {
                            mHashMap.put("country", jsonObject1.getString("long_name"));
                            mHashMap.put("country_code", jsonObject1.getString("short_name"));
                        }
                    }
                }
                return mHashMap;

            }

        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        } catch (RuntimeException e) {
            AppLog.handleException(TAG, e);
        }
        return new HashMap<>();
    }

    /**
     * Works like parsGeocode but also stores formatted_address and does not store country_code. It
     * returns null instead of an empty map when the status is not "OK" or parsing fails.
     */
    public HashMap<String, String> parseGeoCodeForLatLng(String result) {

        AppLog.Log(TAG, result);
        HashMap<String, String> addressMap = new HashMap<String, String>();
        try {
            JSONObject responseObject = new JSONObject(result);
            if (responseObject.getString("status").equals("OK")) {
                JSONObject address_components = responseObject.getJSONArray("results").getJSONObject(0);
                JSONArray json_array = address_components.getJSONArray("address_components");
                JSONObject geometry = address_components.getJSONObject("geometry");
                addressMap.put("lat", geometry.getJSONObject("location").getString("lat"));
                addressMap.put("lng", geometry.getJSONObject("location").getString("lng"));
                addressMap.put("formatted_address", address_components.getString("formatted_address"));
                int length = json_array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject1 = json_array.getJSONObject(i);
                    JSONArray typeArray = jsonObject1.getJSONArray("types");
                    // There is no empty-types check here. An address component with no types
                    // throws a JSONException on get(0), and the method returns null.
                    if ("locality".equals((typeArray.get(0).toString()))) {
                        addressMap.put("locality", jsonObject1.getString("long_name"));
                    } else if ("administrative_area_level_2".equals((typeArray.get(0).toString()))) {
                        addressMap.put("administrative_area_level_2", jsonObject1.getString("long_name"));
                    } else if ("administrative_area_level_1".equals((typeArray.get(0).toString()))) {
                        addressMap.put("administrative_area_level_1", jsonObject1.getString("long_name"));
                    } else if ("country".equals((typeArray.get(0).toString()))) {
                        addressMap.put("country", jsonObject1.getString("long_name"));
                    }

                }
                return addressMap;


            }
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        } catch (RuntimeException e) {
            AppLog.handleException(TAG, e);
        }
        return null;
    }

    /**
     * Loads the saved home and work addresses into AddressUtils. The trimmed copies are reset to
     * "" first, so an empty address leaves no stale trimmed text. Coordinates are read only for a
     * non-empty address, and for that address its location array becomes required. Both address
     * keys are required.
     */
    public boolean parseFavAddress(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                AddressUtils addressUtils = AddressUtils.getInstance();

                JSONObject jsonObjectUserAddress = jsonObject.getJSONObject("user_address");
                addressUtils.setTrimmedHomeAddress("");
                addressUtils.setTrimmedWorkAddress("");
                addressUtils.setHomeAddress(jsonObjectUserAddress.getString("home_address"));
                // completed_request is optional and, when present, is stored as the user's total
                // trips.
                if (jsonObjectUserAddress.has("completed_request"))
                    preferenceHelper.putUserTotalTrips(jsonObjectUserAddress.getInt("completed_request"));

                if (!TextUtils.isEmpty(addressUtils.getHomeAddress())) {
                    addressUtils.setTrimmedHomeAddress(Utils.trimString(addressUtils.getHomeAddress()));
                    addressUtils.setHomeLatitude(jsonObjectUserAddress.getJSONArray("home_location").getDouble(0));
                    addressUtils.setHomeLongitude(jsonObjectUserAddress.getJSONArray("home_location").getDouble(1));
                }
                addressUtils.setWorkAddress(jsonObjectUserAddress.getString("work_address"));
                if (!TextUtils.isEmpty(addressUtils.getWorkAddress())) {
                    addressUtils.setTrimmedWorkAddress(Utils.trimString(addressUtils.getWorkAddress()));
                    addressUtils.setWorkLatitude(jsonObjectUserAddress.getJSONArray("work_location").getDouble(0));
                    addressUtils.setWorkLongitude(jsonObjectUserAddress.getJSONArray("work_location").getDouble(1));
                }
                return true;
            }

        } catch (JSONException e) {
            AppLog.handleException("MapFragment", e);
        }
        return false;
    }

    /**
     * Appends only the destination address of each recent location. A failed response shows an
     * error toast and returns false.
     */
    public boolean parseRecentLocations(String response, ArrayList<Recents> list_recent_locations) {
        AppLog.Log(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                JSONArray jsonArrayLocation = jsonObject.getJSONArray("recent_locations");
                int length = jsonArrayLocation.length();
                Recents recents;
                for (int i = 0; i < length; i++) {
                    recents = new Recents();
                    recents.setDestination_address(jsonArrayLocation.getJSONObject(i).getString("destination_address"));
                    list_recent_locations.add(recents);
                }
                return true;

            } else {

                Utils.showErrorToast(jsonObject.getString("error_code"), context);
            }
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
        }
        return false;
    }

    /**
     * Builds a 20-character string, each character drawn independently with java.util.Random from
     * the 62 letters and digits, so there are 62^20 possible results.
     */
    public static String generateRandomString() {
        final String AB = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int count = 20;
        StringBuilder builder = new StringBuilder(count);
        Random rnd = new Random();

        for (int i = 0; i < count; i++) {
            builder.append(AB.charAt(rnd.nextInt(AB.length())));
        }
        return builder.toString();
    }

    /**
     * To  check either response is success of failure.
     *
     * @return true if the response is successful, false otherwise.
     */
    public boolean isSuccessful(Response<?> response) {
        // Retrofit counts only HTTP codes 200 to 299 as successful and does not look at the body.
        // A 200 response whose JSON says success false still returns true here.
        if (response.isSuccessful()) {
            return true;
        }
        return false;
    }




    /**
     * Builds a price label of the form prefix, price, "/", quantity, unit, with numbers in
     * two-decimal US format. The price is left out unless it is above 0, the slash part is left
     * out when unit is empty, and the quantity appears only when it is above 1. For example, "$",
     * 2.5, 1 and "km" give "$2.50/km", while a quantity of 3 gives "$2.50/3.00km".
     */
    private String appendString(String prefix, Double price, Double quantity, String unit) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);

        if (price > 0) {
            builder.append(decimalTwoDigitFormat.format(price));
        }

        if (!TextUtils.isEmpty(unit)) {
            builder.append("/");
            if (quantity > 1)
                builder.append(decimalTwoDigitFormat.format(quantity));

            builder.append(unit);
        }
        return builder.toString();
    }

}
