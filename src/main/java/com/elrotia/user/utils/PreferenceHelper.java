/*
 * Keeps the app's account data, server-supplied settings, user choices and in-progress booking
 * selections in one private key-value store, with one typed put/get pair per entry. getInstance
 * binds the shared static store handle from a Context and hands back the single shared helper
 * object. Every accessor then reads or writes through that handle, so getInstance must run before
 * any other call in the process. Each put opens an editor, writes one entry under a fixed string
 * key and commits it at once. Each get reads the entry back with its own default for when nothing
 * has been stored yet. A few accessor pairs share one key, so writing through one changes what the
 * others return.
 */
package com.elrotia.user.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * No entry is cached in a field; every call goes to the store. Instances built with the public
 * constructor hold no state of their own and use the same static handle, so they behave exactly
 * like the one getInstance returns.
 */
public class PreferenceHelper {
    /**
     * Public, unlike most keys, so other classes can reach it as well. putMapsUseFrom and
     * getMapsUseFrom store an int under it, and the getter falls back to 0.
     */
    public static final String MAPS_USE_FROM = "maps_use_from";
    /**
     * Public key for an int entry. putTripsToUnlock writes it and getTripsToUnClock reads it,
     * falling back to 0 when nothing was stored.
     */
    public static final String TRIPS_TO_UNLOCK_MILES = "trips_to_unlock_miles";
    /**
     * Static, so it is shared by every instance. It stays null until the first getInstance call,
     * and any accessor called before that throws NullPointerException on this handle. Each later
     * getInstance call replaces it.
     */
    private static SharedPreferences app_preferences;
    /**
     * Built once when the class loads. getInstance returns this same object on every call,
     * whatever Context is passed.
     */
    private static PreferenceHelper preferenceHelper = new PreferenceHelper();
    /**
     * Name of the backing store file. Changing it points the app at a different, empty store, so
     * every getter would fall back to its default until values are written again.
     */
    public static final String PREF_NAME = "TaxiAnyTimeAnyWhereClient";

    /**
     * Adds no setup. A new instance still depends on getInstance having set the static handle at
     * least once.
     */
    public PreferenceHelper() {
    }

    /**
     * Re-fetches the store from the given Context on every call and overwrites the static handle.
     * For the same name, Android hands back the same store object within one process, so calls
     * from an activity and from a service see the same entries.
     */
    public static PreferenceHelper getInstance(Context context) {
        // MODE_PRIVATE limits the file to this app's own user ID.
        app_preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferenceHelper;
    }
    /**
     * Each field below holds the text of one entry key. Two fields with the same text address a
     * single entry. Changing a key's text leaves values stored under the old text unreachable, so
     * the matching getter returns its default again.
     */
    private final String USER_ID = "user_id";
    /**
     * Keys are case-sensitive. This entry ("completed_tripss") is separate from the
     * COMPLETED_TRIPS entry, so writing one never changes the other.
     */
    private final String completed_tripss = "completed_tripss";
    private final String EMAIL = "email";
    private final String DEVICE_TOKEN = "device_token";
    private final String SESSION_TOKEN = "session_token";
    private final String CONTACT = "contact";
    private final String IS_CORPORATE_USER = "is_corporate_user";
    private final String REFERRAL_CODE = "referral_code";
    private final String LOGIN_BY = "login_by";
    private final String SOCIAL_ID = "social_id";
    private final String FIRST_NAME = "first_name";
    private final String MIDDLE_NAME = "middle_name";
    private final String LAST_NAME = "last_name";
    private final String BIO = "bio";
    private final String ADDRESS = "address";
    private final String FEATURED_ADDRESS = "featured_address";
    private final String ZIP_CODE = "zip_code";
    private final String PROFILE_PIC = "profile_pic";
    private final String TRIP_ID = "trip_id";
    private final String COUNTRY_CODE = "country_code";
    private final String HOME_ADDRESS = "home_address";
    private final String WORK_ADDRESS = "work_address";
    private final String PAYMENT_CARD_AVAILABLE = "payment_card_available";
    private final String PAYMENT_CASH_AVAILABLE = "payment_cash_available";
    private final String IS_PROMO_APPLY_FOR_CASH = "is_promo_apply_for_cash";
    private final String IS_PROMO_APPLY_FOR_CARD = "is_promo_apply_for_card";
    private final String IS_SHOW_INVOICE = "is_show_invoice";
    private final String GOOGLE_SERVER_KEY = "google_server_key";
    private final String STRIPE_PUBLIC_KEY = "stripe_public_key";
    private final String USER_EMAIL_VERIFICATION = "user_email_verification";
    private final String USER_SMS_VERIFICATION = "user_sms_verification";
    private final String CONTACT_US_EMAIL = "contact_us_email";
    private final String ADMIN_PHONE = "admin_phone";
    private final String SCHEDULED_MINUTE = "scheduled_minute";
    private final String IS_TRIP_STATUS_SOUND_ON = "is_trip_status_sound_on";
    private final String IS_DRIVER_ARRIVED_SOUND_ON = "is_driver_arrived_sound_on";
    private final String IS_PUSH_SOUND_ON = "is_push_sound_on";
    private final String IS_PATH_DRAW = "is_path_draw";
    private final String IS_APPROVED = "is_approved";
    private final String HOT_LINE_APP_ID = "hot_line_app_id";
    private final String HOT_LINE_APP_KEY = "hot_line_app_key";
    private final String MANUFACTURER_DEPENDENCY = "manufacturer_dependency";
    private final String IS_ALL_DOCUMENT_UPLOAD = "is_all_document_upload";
    private final String TWILIO_NUMBER = "twilio_number";
    private final String IS_HAVE_REFERRAL = "is_have_referral";
    private final String IS_REFERRAL_APPLY = "is_referral_apply";
    private final String SELECTED_PAYMENT_TYPE = "selected_payment_type";
    /**
     * One key shared by putUserCity, putcity_id and putCity, and read back by getUserCity,
     * getcity_id and getCity. A write through any of them is seen by all three getters.
     */
    private final String CITY = "city";
    /**
     * Same text as completed_request below, so putUserTotalTrips and putcompleted_request write
     * one entry, and getTotalTrips and getcompleted_request read it. All four use int, so reads
     * don't hit a type mismatch.
     */
    private final String USER_TOTAL_TRIPS = "completed_request";
    private final String CITYNAME = "cityname";
    private final String pointsYouGet = "pointsYouGet";
    private final String CITY_CALL_CENTER = "citycallcenter";
    private final String LANGUAGE = "language";
    private final String Enteredbanknum = "Enteredbanknum";
    private final String PROVIDER_ID = "provider_id";
    private final String FAVOURITE_PROVIDER = "favourite_provider";
    private final String REFERRAL_TO_FRIEND = "Referral_to_Friend";
    private final String REFERRAL_TO_SELF = "Referral_to_self";
    private final String DEVICE_ID = "device_id";
    private final String wallet_on_off = "wallet_on_off";
    private final String showcase = "showcase";
    private final String Is_Trip_Key = "istripkey";
    private final String city_currency = "city_currency";
    private final String city_currency_food = "city_currency_food";
    private final String city_currency_food_view = "city_currency_food_view";
    private final String city_rate_food = "city_rate_food";
    private final String city_rate_food_view = "city_rate_food_view";
    private final String city_currency_suuq = "city_currency_suuq";
    private final String city_rate_suuq = "city_rate_suuq";
    private final String discount_percentage = "discount_percentage";
    private final String callcenter = "callcenter";
    private final String POINT_VALUE = "point_value";
    private final String have_discount="have_discount";
    private final String hqcallcenter = "hqcallcenter";
    private final String IS_POINTS = "is_points";
    private final String city_exchange_rate = "city_exchange_rate";
    private final String city_exchange_rate_vew = "city_exchange_rate_vew";
    private final String first_ride_discount_enable = "first_ride_discount_enable";
    private final String first_ride_discount_value = "first_ride_discount_value";
    private final String first_ride_showed = "first_ride_showed";
    /**
     * Shares its stored entry with USER_TOTAL_TRIPS above. For example, putcompleted_request(7)
     * makes getTotalTrips() return 7.
     */
    private final String completed_request = "completed_request";
    private final String IS_FIRST_TIME = "is_first_time";
    private final String USER_MILES_ON_REGISTRATION = "user_miles_on_registration";
    private final String IS_USER_MILES_ON_REGISTRATION = "is_user_miles_on_registration";
    private final String PROVIDER_ARRIVING_MINUTES = "provider_arriving_minutes";
    /**
     * The stored key is camel-cased text while the field name is upper-case. The entry depends
     * only on the string.
     */
    private final String IS_SHOWN_PRIVACY_NOTICE = "isShownPrivacyNotice";
    private final String PROVIDER_ARRIVING_SECONDS = "provider_arriving_seconds";
    private final String IS_ARRIVED = "is_arrived";
    private final String frompage = "frompage";
    private final String fromwhere = "fromwhere";
    private final String stop_other_services = "stop_other_services";
    /**
     * Kept apart from DEVICE_ID. getAndroidId falls back to an empty string, while getDeviceId
     * falls back to null.
     */
    private final String ANDROID_ID ="android_id";
    private final String IS_LOAD_STORE_IMAGE = "is_load_store_image";
    private final String IS_LOAD_PRODUCT_IMAGE = "is_load_product_image";
    /**
     * The key for this int entry is literally the one-character string shown. It does not clash
     * with any other key text in this class.
     */
    private final String STORETYPE = "0";
    private final String foodcity_id = "foodcity_id";
    private final String food_city_exchange_rate = "food_city_exchange_rate";
    /**
     * The food user ID and session token below are kept apart from USER_ID and SESSION_TOKEN, so
     * signing in on one side doesn't overwrite the other.
     */
    private final String FOOD_USER_ID = "food_user_id";
    private final String FOOD_SESSION_TOKEN = "food_session_token";
    private final String is_emergency = "is_emergency";
    private final String ebirrname = "ebirrname";
    private final String subscriptionId = "subscriptionId";
    private final String sessionId = "sessionId";
    private final String customerId = "customerId";
    private final String accountId = "accountId";
    private final String taget_id1 = "taget_id1";
    private final String targetName = "targetName";
    private final String taget_id2 = "taget_id2";
    private final String taget_id3 = "taget_id3";
    private final String accountInformation = "accountInformation";
    private final String WEEKLY_GOAL_ID = "WEEKLY_GOAL_ID";
    private final String COMPLETED_TRIPS = "COMPLETED_TRIPS";
    private final String defaultAccount = "defaultAccount";
    private final String IS_ADDS_ON = "is_adds_on";
    private final String ADDS_TITLE = "adds_title";
    private final String ADDS_IMAGE = "adds_image";
    private final String ADDS_DESCRIPTION = "adds_description";
    private final String ISFOOD = "isFood";
    private final String ISGAS = "isGas";
    private final String GOOGLE_KEY = "google_key";
    private final String CART_COUNT = "cart_count";
    private final String IS_MAIL_VERIFICATION = "is_mail_verification";
    private final String IS_SMS_VERIFICATION = "is_sms_verification";
    private final String IS_PHONE_NUMBER_VERIFIED = "is_phone_number_verified";
    private final String IS_MAIL_VERIFIED = "is_mail_verified";
    private final String ADMIN_EMAIL = "admin_email";
    private final String IS_ADMIN_DOCUMENT_MANDATORY = "is_admin_document_mandatory";
    private final String MAX_LENGTH = "max_length";
    private final String MIN_LENGTH = "min_length";
    /**
     * Same text as the public cart_id constant further down, so both name one entry. putCart_id
     * and getCart_id reach it through cart_id.
     */
    private final String CART_ID = "cart_id";
    private final String STATE = "state";
    private final String AREA = "area";
    private final String WALLET_CURRENCY_CODE = "wallet_currency_code";
    private final String TOTAL_POINTS = "total_points";
    private final String TOTAL_REFERRALS = "total_referrals";
    private final String IS_HIDE_OPTIONAL_FIELD_IN_REGISTER = "is_hide_optional_field_in_register";
    /**
     * Stored as a float under the short key "wallet". Use only putWalletAmount and getWalletAmount
     * on it, because reading a float entry as another type throws ClassCastException.
     */
    private final String WALLET_AMOUNT = "wallet";
    private final String is_paid_from_wallet = "is_paid_from_wallet";
    private final String T_AND_C = "t_and_c";
    private final String POLICY = "policy";
    private final String MART_USER_ID = "mart_user_id";

    private final String points_transferable = "points_transferable";
    private final String points_rechargeable = "points_rechargeable";
    private final String account_number = "account_number";
    private final String phone = "phone";
    private final String isSeePendding_points = "isSeePendding_points";
    private final String CUSTOMER_TYPE = "customer_type";
    /**
     * The key text ("is_from_quality") differs from the field name. put_is_quality_user and
     * getis_quality_user both depend only on that text.
     */
    private final String IS_QUALITY_USER = "is_from_quality";
    private final String COLORS = "color";
    private final String SIZES = "size";
    private final String latest_store_name = "latest_store_name";

    private final String numberofAdults="numberofAdults";
    private final String price_per_person="price_per_person";
    private final String numberofchildren="numberofchildren";
    private final String childrenTypeID="childrenTypeID";
    private final String ToCityCode="ToCityCode";
    private final String fromCityCode="fromCityCode";
    private final String RoundTrip_departureTime="RoundTrip_departureTime";
    private final String RoundTrip_arrivalTime="RoundTrip_arrivalTime";
    private final String passengerEmail = "passengerEmail";
    private final String toCityNamex ="toCityNamex";
    private final String dateselected="dateselected";
    private final String BackreservationId = "BackreservationId";
    private final String CompanyCode = "CompanyCode";
    private final String BackCompanyCode ="BackCompanyCode";
    private final String BackLastRecomendationKey ="BackLastRecomendationKey";
    private final String OnewayRecommendationKey ="OnewayRecommendationKey";
    private final String TwowayRecommendationKey ="TwowayRecommendationKey";
    private final String fromCountry ="fromCountry";
    private final String countryId ="countryId";
    private final String InternationalOneway_price ="InternationalOneway_price";
    private final String InternationalOneway_dp="InternationalOneway_dp";
    private final String GoConfirmRecomendationKey="GoConfirmRecomendationKey";
    private final String BackConfirmRecomendationKey="BackConfirmRecomendationKey";
    private final String FromCity="FromCity";
    private final String ToCity="ToCity";
    private final String FlightToken="FlightToken";
    private final String GostartTime = "GostartTime";
    private final String totalFare="totalFare";
    private final String goTicketTypeID ="goTicketTypeID";
    private final String GochildtickedtypeID ="GochildtickedtypeID";
    private final String BackChildTicketTypeID ="BackChildTicketTypeID";
    private final String BackTicketTypeID ="BackTicketTypeID";
    private final String GoPrice = "GoPrice";
    private final String BackFlightPrice = "BackFlightPrice";
    private final String pnrNumber ="pnrNumber";
    private final String BackpnrNumber ="BackpnrNumber";
    private final String fromAirportName = "fromAirportName";
    private final String toAirportName = "toAirportName";
    private final String companyName = "companyName";
    private final String BackFlightCompanyName ="BackFlightCompanyName";
    private final String FinalBackDate ="FinalBackDate";
    private final String RoundTripfromCityName ="RoundTripfromCityName";
    private final String numberofSeats ="numberofSeats";
    private final String OneWayaircraftName ="OneWayaircraftName";
    private final String RoundTripaircraftName ="RoundTripaircraftName";
    private final String OneWaycompanyLogo ="OneWaycompanyLogo";
    private final String RoundcompanyLogo ="RoundcompanyLogo";
    private final String RoundTrip_toCityName="RoundTrip_toCityName";
    private final String OnewayFromCityName="OnewayFromCityName";
    private final String OnewayToCityName ="OnewayToCityName";
    private final String ONEWAYdpDate ="ONEWAYdpDate";
    private final String ONEWAYarDate ="ONEWAYarDate";
    private final String fromAirport_Fromflight ="fromAirport_Fromflight";
    private final String toAirport_Fromflight ="toAirport_Fromflight";
    private final String FromCompanyName ="FromCompanyName";
    private final String departureTimex_Fromflight ="departureTimex_Fromflight";
    private final String arrivalTimex_Fromflight ="arrivalTimex_Fromflight";
    private final String fromCityNamex_Fromflight="fromCityNamex_Fromflight";
    private final String fromtotalFare="fromtotalFare";
    private final String returnDate="returnDate";
    private final String startdate="startdate";
    private final String departureTime = "departureTime";
    private final String arrivalTime="arrivalTime";
    private final String selected_passengers ="selected_passengers";
    private final String totalPrice ="totalPrice";
    private final String Finalseats ="Finalseats";
    private final String flightRouteId ="flightRouteId";
    private final String Back_flightRouteId="Back_flightRouteId";
    private final String flightScheduleId ="flightScheduleId";
    private final String Back_flightScheduleId="Back_flightScheduleId";
    private final String selectedClassItem ="selectedClassItem";
    private final String selectedTrip = "selectedTrip";
    private final String isTripLinearLayoutClicked="isTripLinearLayoutClicked";
    private final String isInternationalClicked ="isInternationalClicked";
    private final String PricingRecommendationKey ="PricingRecommendationKey";
    private final String Fromcity_id ="Fromcity_id";
    private final String Tocity_id ="Tocity_id";
    private final String selected_product ="selected_product";
    private final String selected_product_name ="selected_product_name";
    private String first_page_supermarket_section_1 = "first_page_supermarket_section_1";
    private String first_page_supermarket_section_2 = "first_page_supermarket_section_2";
    private String first_page_supermarket_section_3 = "first_page_supermarket_section_3";
    private final String selectedCity="selectedCity";
    private final String searchecdCity="searchecdCity";
    private final String Backdurationtime="Backdurationtime";
    private final String Godurationtime="Godurationtime";
    private final String murabaha_limit="murabaha_limit";
    private final String food_discount="food_discount";
    private final String supermarket_discount="supermarket_discount";
    private final String have_family="have_family";
    private final String messagewaafi="messagewaafi";
    private final String appLink="appLink";
    private final String family_wallet="family_wallet";
    private final String unit="unit";
    private final String food_city_currency="food_city_currency";
    private final String GoimageUrl="GoimageUrl";
    private final String GoAndBackConfirmRecomendationKey="GoAndBackConfirmRecomendationKey";
    private final String LastRecomendationKey="LastRecomendationKey";
    private final String InternationalGoDepartureTime="InternationalGoDepartureTime";
    private final String InternationalGoarivtTime="InternationalGoarivtTime";
    private final String BackdurationString="BackdurationString";
    private final String GourationString="GourationString";
    private final String InternationalDepartureTime="InternationalDepartureTime";
    private final String InternationalarivtTime="InternationalarivtTime";
    private final String InternationalaircraftName="InternationalaircraftName";
    private final String InternationalBackaircraftName="InternationalBackaircraftName";
    private final String InternationalBackimageUrl="InternationalBackimageUrl";
    private final String GooperatingCompany="GooperatingCompany";
    private final String BackoperatingCompany="BackoperatingCompany";
    private final String startdatee="startdatee";
    private final String goTicketType="goTicketType";
    private final String BackTicketType="BackTicketType";
    private final String InternationalBackPrice="InternationalBackPrice";
    private final String InternationalGoPrice="InternationalGoPrice";
    private final String token="token";
    private final String Randomticket_UniqueID="Randomticket_UniqueID";
    private final String main_service="main_service";
    private final String sub_sub_brand_id="sub_sub_brand_id";
    private final String main_brand="main_brand";
    private final String furni_sub_brand="furni_sub_brand";
    private final String f_selected_brand="f_selected_brand";
    private final String f_selected_sub_brand="f_selected_sub_brand";
    private final String f_selected_sub_sub_brand="f_selected_sub_sub_brand";
    /**
     * Public static. putIs_show_available names it through the class because its parameter has the
     * same name and would hide it.
     */
    public static final String is_show_available = "is_show_available";
    private final String isuploadesd="isuploadesd";
    private final String is_from_electronic="is_from_electronic";
    private final String Rreturndate="Rreturndate";
    /**
     * Public static and read through the class name in putOrder_payment_id, where the parameter
     * hides it. getoOder_payment_id reads the same entry.
     */
    public static final String order_payment_id = "order_payment_id";
    /**
     * Public static with the same text as the private CART_ID, so both refer to one stored entry.
     */
    public static final String cart_id = "cart_id";
    private final String getEMAIL="getEMAIL";
    /**
     * Public static key for an int entry, written by put_dynamic_design and read by
     * getdynamic_design with a default of 0.
     */
    public static final String dynamic_design = "dynamic_design";

    /**
     * This is the write pattern every put in the class follows: open an editor, put one value and
     * commit. The parameter hides the key field, so this.ebirrname names the key and the bare name
     * is the value. Without the qualifier the value would be stored under a key equal to itself.
     */
    public void putebirrname(String ebirrname) {
        // Each edit() call yields a fresh editor. Nothing it holds is visible to readers until
        // commit runs.
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.ebirrname, ebirrname);
        // commit writes synchronously on the calling thread. Its boolean result is not passed
        // back, so callers of this and every other put see no outcome.
        editor.commit();
    }

    /**
     * Falls back to an empty string, not null, when nothing was stored, so callers can use the
     * result without a null check.
     */
    public String getebirrname() {
        return app_preferences.getString(ebirrname, "");
    }

    /**
     * Storing null through a put removes the entry on Android. The matching get then returns its
     * default, which is an empty string here.
     */
    public void putsubscriptionId(String subscriptionId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.subscriptionId, subscriptionId);
        editor.commit();
    }

    /**
     * Reads the same entry putsubscriptionId writes. The default is an empty string.
     */
    public String getsubscriptionId() {
        return app_preferences.getString(subscriptionId, "");
    }

    /**
     * The same this-qualified key pattern as putebirrname. The parameter and key field share the
     * name sessionId.
     */
    public void putsessionId(String sessionId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.sessionId, sessionId);
        editor.commit();
    }

    public String getsessionId() {
        return app_preferences.getString(sessionId, "");
    }

    /**
     * Stores the customer identifier as text. getcustomerId returns an empty string until a value
     * is committed.
     */
    public void putcustomerId(String customerId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.customerId, customerId);
        editor.commit();
    }

    public String getcustomerId() {
        return app_preferences.getString(customerId, "");
    }

    /**
     * Stores the account identifier as a string entry. getaccountId falls back to an empty string.
     */
    public void putaccountId(String accountId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.accountId, accountId);
        editor.commit();
    }

    public String getaccountId() {
        return app_preferences.getString(accountId, "");
    }

    /**
     * Writes the entry named by taget_id1. The method name drops the trailing digit, but
     * gettaget_id reads that same entry.
     */
    public void puttaget_id(String taget_id) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.taget_id1, taget_id);
        editor.commit();
    }

    /**
     * Returns the taget_id1 entry, or an empty string when nothing was stored.
     */
    public String gettaget_id() {
        return app_preferences.getString(taget_id1, "");
    }

    /**
     * Stores the target name under its own key, separate from the taget_id1 and taget_id3 entries.
     */
    public void puttargetName(String targetName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.targetName, targetName);
        editor.commit();
    }

    public String gettargetName() {
        return app_preferences.getString(targetName, "");
    }

    /**
     * Writes the taget_id3 entry, which is independent of the one puttaget_id uses.
     */
    public void puttaget_id3(String taget_id3) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.taget_id3, taget_id3);
        editor.commit();
    }

    public String gettaget_id3() {
        return app_preferences.getString(taget_id3, "");
    }

    /**
     * Stores account information as a single string. Any structure inside it is left for callers
     * to encode and decode.
     */
    public void putaccountInformation(String accountInformation) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.accountInformation, accountInformation);
        editor.commit();
    }

    public String getaccountInformation() {
        return app_preferences.getString(accountInformation, "");
    }

    /**
     * Writes the WEEKLY_GOAL_ID entry. getWeekly_goal_id reads it back with an empty-string
     * default.
     */
    public void putWeekl_goal_id(String WEEKLY_GOAL_ID) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.WEEKLY_GOAL_ID, WEEKLY_GOAL_ID);
        editor.commit();
    }

    public String getWeekly_goal_id() {
        return app_preferences.getString(WEEKLY_GOAL_ID, "");
    }

    /**
     * Writes the int entry keyed "COMPLETED_TRIPS". It is distinct from the completed_tripss entry
     * and from the shared "completed_request" entry, so these three counts are stored apart.
     */
    public void putCompletedTrips(int completedTrips) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.COMPLETED_TRIPS, completedTrips);
        editor.commit();
    }

    /**
     * Returns 0 when nothing was stored, so a new install reads a count of zero.
     */
    public int getCompletedTrips() {
        return app_preferences.getInt(COMPLETED_TRIPS, 0);
    }

    /**
     * Stores the default-account value as text, read back with an empty-string default.
     */
    public void putdefaultAccount(String defaultAccount) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.defaultAccount, defaultAccount);
        editor.commit();
    }

    public String getdefaultAccount() {
        return app_preferences.getString(defaultAccount, "");
    }

    /**
     * Boolean flag. The getter's false default means a fresh install reads it as not yet shown.
     */
    public void putIsShownPrivacyNotice(boolean noticeDisplayed) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.IS_SHOWN_PRIVACY_NOTICE, noticeDisplayed);
        editor.commit();
    }

    public boolean getIsShownPrivacyNotice() {
        return app_preferences.getBoolean(IS_SHOWN_PRIVACY_NOTICE, false);
    }

    /**
     * Written independently of the seconds entry. Each put commits on its own, so a read between
     * the two puts sees the new minutes alongside the old seconds.
     */
    public void putProviderArrivingMinutes(int min) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.PROVIDER_ARRIVING_MINUTES, min);
        editor.commit();
    }

    public int getProviderArrivingMinutes() {
        return app_preferences.getInt(PROVIDER_ARRIVING_MINUTES, 0);
    }

    /**
     * Stores the seconds part as a separate int entry. Its getter is getProviderArrivingSeconds
     * further down, which defaults to 0.
     */
    public void putProviderArrivingSeconds(int sec) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.PROVIDER_ARRIVING_SECONDS, sec);
        editor.commit();
    }

    /**
     * Boolean flag with a default of false, so it reads as not arrived until true is stored.
     */
    public void putIsArrived(boolean isArrived) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.IS_ARRIVED, isArrived);
        editor.commit();
    }

    public boolean getIsArrived() {
        return app_preferences.getBoolean(IS_ARRIVED, false);
    }

    /**
     * No this qualifier is needed because the parameter name differs from the public key constant.
     */
    public void putMapsUseFrom(int mapsUseFrom) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(MAPS_USE_FROM, mapsUseFrom);
        editor.commit();
    }

    public int getMapsUseFrom() {
        return app_preferences.getInt(MAPS_USE_FROM, 0);
    }

    /**
     * Pairs with putProviderArrivingSeconds above. It returns 0 when unset.
     */
    public int getProviderArrivingSeconds() {
        return app_preferences.getInt(PROVIDER_ARRIVING_SECONDS, 0);
    }

    /**
     * Stores the device token as text. getDeviceToken defaults to null, so callers must handle a
     * missing token.
     */
    public void putDeviceToken(String deviceToken) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.DEVICE_TOKEN, deviceToken);
        editor.commit();
    }

    /**
     * Stores the language code string as given. Nothing here checks that it is a valid code.
     */
    public void putLanguageCode(String languageCode) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.LANGUAGE, languageCode);
        editor.commit();
    }

    /**
     * Falls back to "en" when no code was stored, so callers always get a non-null code unless
     * null was stored.
     */
    public String getLanguageCode() {
        return app_preferences.getString(LANGUAGE, "en");
    }
    /**
     * Stores an int count, read back by getEnteredbanknum with a default of 0.
     */
    public void putEnteredbanknum(int Enteredbanknum) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.Enteredbanknum, Enteredbanknum);
        editor.commit();
    }

    public int getEnteredbanknum() {
        return app_preferences.getInt(Enteredbanknum, 0);
    }

    /**
     * Returns null, not an empty string, when no token was stored.
     */
    public String getDeviceToken() {
        return app_preferences.getString(DEVICE_TOKEN, null);
    }

    /**
     * Stores the email as text. getEmail defaults to null.
     */
    public void putEmail(String email) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.EMAIL, email);
        editor.commit();
    }

    /**
     * Kept separate from the ANDROID_ID entry, with a different default on read.
     */
    public void putDeviceId(String device_id) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.DEVICE_ID, device_id);
        editor.commit();
    }

    /**
     * Returns null when unset, unlike getAndroidId, which returns an empty string.
     */
    public String getDeviceId() {
        return app_preferences.getString(DEVICE_ID, null);
    }

    public String getEmail() {
        return app_preferences.getString(EMAIL, null);
    }

    /**
     * Stores the display name of the city, separate from the CITY entry that the city-ID methods
     * share.
     */
    public void putCITYNAME(String cityname) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.CITYNAME, cityname);
        editor.commit();
    }

    /**
     * Falls back to a fixed, non-empty city name, so this getter never reports an unset city
     * through its default.
     */
    public String getCITYNAME() {
        return app_preferences.getString(CITYNAME, "Mogadishu");
    }
    /**
     * Stores the points text as a String. Callers that need a number must parse it themselves.
     */
    public void putpointsYouGet(String pointsYouGet) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.pointsYouGet, pointsYouGet);
        editor.commit();
    }

    public String getpointsYouGet() {
        return app_preferences.getString(pointsYouGet, "");
    }

    /**
     * The user ID is stored as text. getUserId returns null when it was never set, which lets
     * callers test for a stored account.
     */
    public void putUserId(String userId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.USER_ID, userId);
        editor.commit();
    }

    public String getUserId() {
        return app_preferences.getString(USER_ID, null);
    }

    /**
     * Writes the lower-case completed_tripss int entry, which putCompletedTrips does not touch.
     */
    public void putcompleted_tripss( int completed_tripss) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.completed_tripss, completed_tripss);
        editor.commit();
    }

    public int getcompleted_tripss() {
        return app_preferences.getInt(completed_tripss, 0);
    }


    /**
     * Stores how the user signed in. getLoginBy falls back to "manual" when nothing was stored.
     */
    public void putLoginBy(String loginBy) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.LOGIN_BY, loginBy);
        editor.commit();
    }

    public String getLoginBy() {
        return app_preferences.getString(LOGIN_BY, "manual");
    }

    /**
     * Stores the social account ID. getSocialId defaults to null.
     */
    public void putSocialId(String socialId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.SOCIAL_ID, socialId);
        editor.commit();
    }

    public String getSocialId() {
        return app_preferences.getString(SOCIAL_ID, null);
    }

    /**
     * Stores the session token. getSessionToken returns null until one is committed.
     */
    public void putSessionToken(String sessionToken) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.SESSION_TOKEN, sessionToken);
        editor.commit();
    }

    public String getSessionToken() {
        return app_preferences.getString(SESSION_TOKEN, null);
    }


    /**
     * Stores the contact number as text, read back with a null default.
     */
    public void putContact(String contact) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.CONTACT, contact);
        editor.commit();
    }

    public String getContact() {
        return app_preferences.getString(CONTACT, null);
    }

    /**
     * Stores an int flag. getIsCorparateUser returns 0 when unset.
     */
    public void putIsCorparateUser(int isCorporate) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.IS_CORPORATE_USER, isCorporate);
        editor.commit();
    }

    public int getIsCorparateUser() {
        return app_preferences.getInt(IS_CORPORATE_USER, 0);
    }

    /**
     * Stores the referral code. getReferralCode defaults to null.
     */
    public void putReferralCode(String referralCode) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.REFERRAL_CODE, referralCode);
        editor.commit();
    }

    public String getReferralCode() {
        return app_preferences.getString(REFERRAL_CODE, null);
    }

    /**
     * Stores profile text under the bio key, read back with a null default.
     */
    public void putBio(String bio) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.BIO, bio);
        editor.commit();
    }

    public String getBio() {
        return app_preferences.getString(BIO, null);
    }

    /**
     * The plain address entry. It is kept apart from the featured, home and work address entries
     * below.
     */
    public void putAddress(String address) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.ADDRESS, address);
        editor.commit();
    }

    public String getAddress() {
        return app_preferences.getString(ADDRESS, null);
    }

    /**
     * Separate entry from ADDRESS. Its getter defaults to an empty string rather than null.
     */
    public void putFeaturedAddress(String address) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.FEATURED_ADDRESS, address);
        editor.commit();
    }

    public String getFeaturedAddress() {
        return app_preferences.getString(FEATURED_ADDRESS, "");
    }

    /**
     * Stores the zip code as text, so leading zeros are kept.
     */
    public void putZipCode(String zipCode) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.ZIP_CODE, zipCode);
        editor.commit();
    }

    public String getZipCode() {
        return app_preferences.getString(ZIP_CODE, null);
    }

    /**
     * Stores the first name. getFirstName defaults to null, unlike getLastName.
     */
    public void putFirstName(String firstName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.FIRST_NAME, firstName);
        editor.commit();
    }

    public String getFirstName() {
        return app_preferences.getString(FIRST_NAME, null);
    }

    public void putMiddleName(String middleName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.MIDDLE_NAME, middleName);
        editor.commit();
    }

    public String getMiddleName() {
        return app_preferences.getString(MIDDLE_NAME, null);
    }

    /**
     * Stores the last name. Its getter falls back to an empty string, while the first and middle
     * name getters fall back to null.
     */
    public void putLastName(String lastName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.LAST_NAME, lastName);
        editor.commit();
    }

    public String getLastName() {
        return app_preferences.getString(LAST_NAME, "");
    }

    /**
     * Stores the profile picture reference as a string, with a null default on read.
     */
    public void putProfilePic(String profilePic) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.PROFILE_PIC, profilePic);
        editor.commit();
    }

    public String getProfilePic() {
        return app_preferences.getString(PROFILE_PIC, null);
    }

    /**
     * Stores the trip ID. getTripId returns null when no trip ID is stored.
     */
    public void putTripId(String tripId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.TRIP_ID, tripId);
        editor.commit();
    }

    public String getTripId() {
        return app_preferences.getString(TRIP_ID, null);
    }

    /**
     * The key constant is used unqualified because the parameter is named differently.
     */
    public void putProviderId(String providerId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(PROVIDER_ID, providerId);
        editor.commit();
    }

    public String getProviderId() {
        return app_preferences.getString(PROVIDER_ID, "");
    }

    /**
     * Stores a provider ID in a favourite entry that is separate from PROVIDER_ID, so the two
     * never overwrite each other.
     */
    public void putFavProvider(String providerId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(FAVOURITE_PROVIDER, providerId);
        editor.commit();
    }

    public String getFavProvider() {
        return app_preferences.getString(FAVOURITE_PROVIDER, "");
    }

    /**
     * Home and work addresses are separate entries. Each defaults to an empty string on read.
     */
    public void putHomeAddress(String homeAddress) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(HOME_ADDRESS, homeAddress);
        editor.commit();
    }

    public String getHomeAddress() {
        return app_preferences.getString(HOME_ADDRESS, "");
    }

    public void putWorkAddress(String workAddress) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(WORK_ADDRESS, workAddress);
        editor.commit();
    }

    public String getWorkAddress() {
        return app_preferences.getString(WORK_ADDRESS, "");
    }

    /**
     * Boolean flag with a false default.
     */
    public void putIsShowInvoice(boolean isShowInvoice) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_SHOW_INVOICE, isShowInvoice);
        editor.commit();
    }

    public boolean getIsShowInvoice() {
        return app_preferences.getBoolean(IS_SHOW_INVOICE, false);
    }

    /**
     * Stores the country phone code under COUNTRY_CODE. The getter defaults to null.
     */
    public void putCountryPhoneCode(String countryCode) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(COUNTRY_CODE, countryCode);
        editor.commit();
    }

    public String getCountryPhoneCode() {
        return app_preferences.getString(COUNTRY_CODE, null);
    }

    /**
     * Card and cash availability are int flags with 0 defaults, so both read as 0 until the server
     * values are stored.
     */
    public void putPaymentCardAvailable(int cardAvailable) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(PAYMENT_CARD_AVAILABLE, cardAvailable);
        editor.commit();
    }

    public int getPaymentCardAvailable() {
        return app_preferences.getInt(PAYMENT_CARD_AVAILABLE, 0);
    }

    public void putPaymentCashAvailable(int cashAvailable) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(PAYMENT_CASH_AVAILABLE, cashAvailable);
        editor.commit();
    }

    public int getPaymentCashAvailable() {
        return app_preferences.getInt(PAYMENT_CASH_AVAILABLE, 0);
    }

    /**
     * Stores a server key string. Its getter falls back to null when nothing was stored.
     */
    public void putGoogleServerKey(String serverKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(GOOGLE_SERVER_KEY, serverKey);
        editor.commit();
    }

    public String getGoogleServerKey() {
        return app_preferences.getString(GOOGLE_SERVER_KEY, null);
    }

    /**
     * Stores a public key string, read back with a null default.
     */
    public void putStripePublicKey(String publicKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(STRIPE_PUBLIC_KEY, publicKey);
        editor.commit();
    }

    public String getStripePublicKey() {
        return app_preferences.getString(STRIPE_PUBLIC_KEY, null);
    }

    /**
     * Email verification defaults to false on read, while the SMS verification entry below
     * defaults to true.
     */
    public void putIsUserEmailVerification(boolean isEmailVerification) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(USER_EMAIL_VERIFICATION, isEmailVerification);
        editor.commit();
    }

    public boolean getIsUserEmailVerification() {
        return app_preferences.getBoolean(USER_EMAIL_VERIFICATION, false);
    }

    public void putIsUserSMSVerification(boolean isSMSVerification) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(USER_SMS_VERIFICATION, isSMSVerification);
        editor.commit();
    }

    /**
     * Returns true when nothing was stored.
     */
    public boolean getIsUserSMSVerification() {
        return app_preferences.getBoolean(USER_SMS_VERIFICATION, true);
    }

    /**
     * Stores the contact email as text.
     */
    public void putContactUsEmail(String contactUsEmail) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(CONTACT_US_EMAIL, contactUsEmail);
        editor.commit();
    }

    public String getContactUsEmail() {
        // Falls back to a fixed address string, never null, unless null was stored.
        return app_preferences.getString(CONTACT_US_EMAIL, "info@company.example");
    }


    /**
     * Stores a whole number of minutes.
     */
    public void putScheduledMinute(int scheduledMinute) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(SCHEDULED_MINUTE, scheduledMinute);
        editor.commit();
    }

    /**
     * Defaults to 30 when unset, so a caller gets 30 minutes with nothing stored.
     */
    public int getScheduledMinute() {
        return app_preferences.getInt(SCHEDULED_MINUTE, 30);
    }

    /**
     * Card and cash promo settings are stored as separate int entries, each defaulting to 0.
     */
    public void putPromoApplyForCard(int promoApplyForCard) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(IS_PROMO_APPLY_FOR_CARD, promoApplyForCard);
        editor.commit();
    }

    public int getPromoApplyForCard() {
        return app_preferences.getInt(IS_PROMO_APPLY_FOR_CARD, 0);
    }

    public void putPromoApplyForCash(int promoApplyForCash) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(IS_PROMO_APPLY_FOR_CASH, promoApplyForCash);
        editor.commit();
    }

    public int getPromoApplyForCash() {
        return app_preferences.getInt(IS_PROMO_APPLY_FOR_CASH, 0);
    }

    /**
     * The three sound flags below default to true on read, so sounds count as on until false is
     * stored.
     */
    public void putIsTripStatusSoundOn(boolean isTripStatusSoundOn) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_TRIP_STATUS_SOUND_ON, isTripStatusSoundOn);
        editor.commit();
    }

    public boolean getIsTripStatusSoundOn() {
        return app_preferences.getBoolean(IS_TRIP_STATUS_SOUND_ON, true);
    }

    public void putIsDriverArrivedSoundOn(boolean isDriverArrivedSoundOn) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_DRIVER_ARRIVED_SOUND_ON, isDriverArrivedSoundOn);
        editor.commit();
    }

    public boolean getIsDriverArrivedSoundOn() {
        return app_preferences.getBoolean(IS_DRIVER_ARRIVED_SOUND_ON, true);
    }

    public void putIsPushNotificationSoundOn(boolean isPushNotificationSoundOn) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_PUSH_SOUND_ON, isPushNotificationSoundOn);
        editor.commit();
    }

    public boolean getIsPushNotificationSoundOn() {
        return app_preferences.getBoolean(IS_PUSH_SOUND_ON, true);
    }

    /**
     * Boolean flag with a false default, unlike the sound flags above.
     */
    public void putIsPathDraw(boolean isPathDraw) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_PATH_DRAW, isPathDraw);
        editor.commit();
    }

    public boolean getIsPathDraw() {
        return app_preferences.getBoolean(IS_PATH_DRAW, false);
    }

    /**
     * Returns 0 when unset.
     */
    public int getUserMilesOnRegistration() {
        return app_preferences.getInt(USER_MILES_ON_REGISTRATION, 0);
    }

    public void putUserMilesOnRegistration(int miles) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(USER_MILES_ON_REGISTRATION, miles);
        editor.commit();
    }
    /**
     * Reads the public TRIPS_TO_UNLOCK_MILES entry that putTripsToUnlock writes.
     */
    public int getTripsToUnClock() {
        return app_preferences.getInt(TRIPS_TO_UNLOCK_MILES, 0);
    }

    /**
     * Stores the given int under TRIPS_TO_UNLOCK_MILES. Despite the parameter name, that is the
     * same entry getTripsToUnClock returns.
     */
    public void putTripsToUnlock(int miles) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(TRIPS_TO_UNLOCK_MILES, miles);
        editor.commit();
    }

    /**
     * Boolean with a false default. It is written by putIsUserMilesOnRegistration.
     */
    public boolean getIsUserMilesOnRegistration() {
        return app_preferences.getBoolean(IS_USER_MILES_ON_REGISTRATION, false);
    }

    public void putIsUserMilesOnRegistration(boolean isShow) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_USER_MILES_ON_REGISTRATION, isShow);
        editor.commit();
    }

    /**
     * Stores an int status rather than a boolean. getIsApproved returns 0 when nothing was stored.
     */
    public void putIsApproved(int status) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(IS_APPROVED, status);
        editor.commit();
    }

    public int getIsApproved() {
        return app_preferences.getInt(IS_APPROVED, 0);
    }

    /**
     * Stores an app ID string. The matching key entry below is written separately. Both getters
     * default to null.
     */
    public void putHotLineAppId(String appId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(HOT_LINE_APP_ID, appId);
        editor.commit();
    }

    public String getHotLineAppId() {
        return app_preferences.getString(HOT_LINE_APP_ID, null);
    }

    public void putHotLineAppKey(String appKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(HOT_LINE_APP_KEY, appKey);
        editor.commit();
    }

    public String getHotLineAppKey() {
        return app_preferences.getString(HOT_LINE_APP_KEY, null);
    }

    /**
     * Boolean flag whose getter defaults to true.
     */
    public void putIsManufacturerDependency(boolean isManufacturerDependency) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(MANUFACTURER_DEPENDENCY, isManufacturerDependency);
        editor.commit();
    }

    public boolean getIsManufacturerDependency() {
        return app_preferences.getBoolean(MANUFACTURER_DEPENDENCY, true);
    }

    /**
     * Stores an int flag. getAllDocUpload returns 0 when unset.
     */
    public void putAllDocUpload(int isUploadAllDoc) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(IS_ALL_DOCUMENT_UPLOAD, isUploadAllDoc);
        editor.commit();
    }

    public int getAllDocUpload() {
        return app_preferences.getInt(IS_ALL_DOCUMENT_UPLOAD, 0);
    }

    /**
     * Stores a phone number string. Its getter defaults to an empty string.
     */
    public void putTwilioNumber(String twilioNumber) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(TWILIO_NUMBER, twilioNumber);
        editor.commit();
    }

    public String getTwilioNumber() {
        return app_preferences.getString(TWILIO_NUMBER, "");
    }

    /**
     * Boolean whose getter defaults to true, so the referral option reads as present until false
     * is stored.
     */
    public void putIsHaveReferral(boolean isHaveReferral) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_HAVE_REFERRAL, isHaveReferral);
        editor.commit();
    }

    public boolean getIsHaveReferral() {
        return app_preferences.getBoolean(IS_HAVE_REFERRAL, true);
    }

    /**
     * The getter defaults to false, so this reads false on a fresh install until something stores
     * true.
     */
    public void putIsFirstTime(boolean firstTime) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_FIRST_TIME, firstTime);
        editor.commit();
    }

    public boolean getIsFirstTime() {
        return app_preferences.getBoolean(IS_FIRST_TIME, false);
    }

    /**
     * Int entry with a 0 default, kept apart from the boolean IS_HAVE_REFERRAL entry.
     */
    public void putIsApplyReferral(int isApplyReferral) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(IS_REFERRAL_APPLY, isApplyReferral);
        editor.commit();
    }

    public int getIsApplyReferral() {
        return app_preferences.getInt(IS_REFERRAL_APPLY, 0);
    }

    /**
     * Stores the chosen payment type as an int code.
     */
    public void putSelectedPaymentType(int selectedPaymentType) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(SELECTED_PAYMENT_TYPE, selectedPaymentType);
        editor.commit();
    }

    public int getSelectedPaymentType() {
        // Falls back to 1 rather than 0 when no type was stored.
        return app_preferences.getInt(SELECTED_PAYMENT_TYPE, 1);
    }




    /**
     * Writes the shared CITY entry. The same text is read by getUserCity, getcity_id and getCity.
     */
    public void putUserCity(String city) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.CITY, city);
        editor.commit();
    }
    /**
     * Reads the shared CITY entry. It returns whatever putUserCity, putcity_id or putCity stored
     * last, or an empty string.
     */
    public String getcity_id() {
        return app_preferences.getString(CITY, "");
    }
    /**
     * Despite its parameter name, this writes the value into the shared CITY entry, not into
     * WALLET_CURRENCY_CODE.
     */
    public void putcity_id(String wallet_currency_code) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.CITY, wallet_currency_code);
        editor.commit();
    }
    /**
     * Same entry and default as getcity_id and getCity, so all three return identical values.
     */
    public String getUserCity() {
        return app_preferences.getString(CITY, "");
    }

    /**
     * Writes the "completed_request" entry it shares with putcompleted_request. For example,
     * storing 3 here and then 8 there makes getTotalTrips return 8.
     */
    public void putUserTotalTrips(int totalTrips) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(USER_TOTAL_TRIPS, totalTrips);
        editor.commit();
    }

    public int getTotalTrips() {
        return app_preferences.getInt(USER_TOTAL_TRIPS, 0);
    }

    /**
     * Stores the admin phone as text. The getter falls back to an empty string.
     */
    public void putAdminPhone(String number) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(ADMIN_PHONE, number);
        editor.commit();
    }

    public String getAdminPhone() {
        return app_preferences.getString(ADMIN_PHONE, "");
    }

    /**
     * Stores this number in CITY_CALL_CENTER. The callcenter and hqcallcenter entries below are
     * separate strings.
     */
    public void putCityCallCenter(String number) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(CITY_CALL_CENTER, number);
        editor.commit();
    }

    public String getCityCallCenter() {
        return app_preferences.getString(CITY_CALL_CENTER, "");
    }

    /**
     * Stored and read as a String with an empty-string default.
     */
    public void putReferraltoFriend(String referraltofriendkey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(REFERRAL_TO_FRIEND, referraltofriendkey);
        editor.commit();
    }

    public  String getReferraltoFriend() {
        return app_preferences.getString(REFERRAL_TO_FRIEND,"" );
    }
    /**
     * Stores the value as text. getReferraltoSelf converts it to an int when read.
     */
    public void putReferraltoSelf(String referraltoself) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(REFERRAL_TO_SELF, referraltoself);
        editor.commit();
    }

    /**
     * Converts the stored text on each read. For example, "12" gives 12, an unset entry gives the
     * default "0" and so 0, and text like "1.5" or "abc" fails to parse and gives 0.
     */
    public int getReferraltoSelf() {
        try {
            // Integer.parseInt accepts an optional sign and digits only, so surrounding spaces or
            // decimals fall through to the catch.
            return Integer.parseInt(app_preferences.getString(REFERRAL_TO_SELF, "0"));
        } catch (NumberFormatException e) {
            // Failed parses are reported as 0, so callers can't tell bad stored text from a stored
            // zero.
            return 0;
        }
    }

    /**
     * The ad flag and the ad title, image and description are four independent entries, each
     * committed on its own.
     */
    public void putIsAddsOn(boolean isAdds) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_ADDS_ON, isAdds);
        editor.commit();
    }

    /**
     * Returns false when unset.
     */
    public boolean getIsAddsOn() {
        return app_preferences.getBoolean(IS_ADDS_ON, false);
    }

    public void putAddsTitle(String title) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(ADDS_TITLE, title);
        editor.commit();
    }

    /**
     * Returns an empty string when no title was stored. The image and description getters behave
     * the same way.
     */
    public String getAddsTitle() {
        return app_preferences.getString(ADDS_TITLE, "");
    }

    public void putAddsImage(String addsImage) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(ADDS_IMAGE, addsImage);
        editor.commit();
    }

    public String getAddsImage() {
        return app_preferences.getString(ADDS_IMAGE, "");
    }

    public void putAddsDescription(String description) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(ADDS_DESCRIPTION, description);
        editor.commit();
    }

    public String getAddsDescription() {
        return app_preferences.getString(ADDS_DESCRIPTION, "");
    }

    /**
     * Stored under the lower-case wallet_on_off key. The getter defaults to true.
     */
    public void putIswalletOn(boolean iswalletOn) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(wallet_on_off, iswalletOn);
        editor.commit();
    }

    public boolean getIswalletOn() {
        return app_preferences.getBoolean(wallet_on_off, true);
    }
    /**
     * The parameter name differs from the key field, but this.showcase still names the key
     * explicitly.
     */
    public void putshowcase(boolean showcase_on) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.showcase, showcase_on);
        editor.commit();
    }

    public boolean getshowcase() {
        return app_preferences.getBoolean(showcase, false);
    }

    /**
     * Stored under the key text "istripkey". getIsTripKey returns true when unset.
     */
    public void putIsTripKey(boolean isTripKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.Is_Trip_Key, isTripKey);
        editor.commit();
    }

    public boolean getIsTripKey() {
        return app_preferences.getBoolean(Is_Trip_Key, true);
    }

    /**
     * Writes the city_currency entry, separate from WALLET_CURRENCY_CODE despite the parameter
     * name.
     */
    public void putcity_currency(String wallet_currency_code) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.city_currency, wallet_currency_code);
        editor.commit();
    }
    /**
     * Falls back to "$" when no symbol was stored.
     */
    public String getcity_currency() {
        return app_preferences.getString(city_currency, "$");
    }


    /**
     * The food currency and food view currency are separate entries. Both default to "$" on read.
     */
    public void put_city_currency_food(String wallet_currency_code) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.city_currency_food, wallet_currency_code);
        editor.commit();
    }
    public String get_city_currency_food() {
        return app_preferences.getString(city_currency_food, "$");
    }
    public void put_city_currency_food_view(String wallet_currency_code) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.city_currency_food_view, wallet_currency_code);
        editor.commit();
    }
    public String get_city_currency_food_view() {
        return app_preferences.getString(city_currency_food_view, "$");
    }
    /**
     * Int entry for the food view rate.
     */
    public void put_city_rate_food_view(int city_rate) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.city_rate_food_view, city_rate);
        editor.commit();
    }
    /**
     * Falls back to 0, unlike get_city_rate_food, which falls back to 1.
     */
    public int get_city_rate_food_view() {
        return app_preferences.getInt(city_rate_food_view, 0);
    }
    /**
     * Int entry for the food rate, separate from the view rate above.
     */
    public void put_city_rate_food(int city_rate) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.city_rate_food, city_rate);
        editor.commit();
    }
    /**
     * Returns 1 when nothing was stored.
     */
    public int get_city_rate_food() {
        return app_preferences.getInt(city_rate_food, 1);
    }
    /**
     * Currency and rate entries for the suuq side, following the same pattern as the food pair.
     */
    public void put_city_currency_suuq(String wallet_currency_code) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.city_currency_suuq, wallet_currency_code);
        editor.commit();
    }
    public String get_city_currency_suuq() {
        return app_preferences.getString(city_currency_suuq, "$");
    }
    public void put_city_rate_suuq(int rate_suuq) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.city_rate_suuq, rate_suuq);
        editor.commit();
    }
    public int get_city_rate_suuq() {
        // Falls back to 1 when unset.
        return app_preferences.getInt(city_rate_suuq, 1);
    }

    /**
     * Stores the percentage as an int, so only whole numbers can be kept.
     */
    public void put_discount_percentage(int discount_percentage) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.discount_percentage, discount_percentage);
        editor.commit();
    }
    public int getdiscount_percentage() {
        return app_preferences.getInt(discount_percentage, 0);
    }

    /**
     * Writes the callcenter entry. CITY_CALL_CENTER and hqcallcenter are separate entries, so
     * setting one leaves the other two unchanged.
     */
    public void put_Callcenter(String city_callcenter) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.callcenter, city_callcenter);
        editor.commit();
    }
    public String getCallcenter() {
        return app_preferences.getString(callcenter, "");
    }


    /**
     * Stores the point value as an int. getpoint_value defaults to 0.
     */
    public void put_point_value(int point_value) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.POINT_VALUE, point_value);
        editor.commit();
    }
    public int getpoint_value() {
        return app_preferences.getInt(POINT_VALUE, 0);
    }

    /**
     * Int flag read by get_have_discount, with a 0 default.
     */
    public void put_have_discount(int have_discount) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.have_discount, have_discount);
        editor.commit();
    }
    public int get_have_discount() {
        return app_preferences.getInt(have_discount, 0);
    }

    /**
     * Boolean with a false default.
     */
    public void put_is_points(boolean is_points) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.IS_POINTS, is_points);
        editor.commit();
    }
    public boolean get_is_points() {
        return app_preferences.getBoolean(IS_POINTS, false);
    }
    /**
     * Takes an int, so a fractional rate like 1.5 cannot be passed without the caller first
     * rounding or truncating it.
     */
    public void putcity_exchange_rate(int city_exchange_rate) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.city_exchange_rate, city_exchange_rate);
        editor.commit();
    }
    /**
     * Falls back to 1 when no rate was stored.
     */
    public int getcity_exchange_rate() {
        return app_preferences.getInt(city_exchange_rate, 1);
    }

    /**
     * Writes under the key text "city_exchange_rate_vew". getcity_exchange_rateview reads the same
     * text, so the two must stay identical.
     */
    public void putcity_exchange_rate_view(int city_exchange_rate_view) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.city_exchange_rate_vew, city_exchange_rate_view);
        editor.commit();
    }
    /**
     * Returns 1 when unset.
     */
    public int getcity_exchange_rateview() {
        return app_preferences.getInt(city_exchange_rate_vew, 1);
    }
    /**
     * Enable flag and discount value are separate int entries, both defaulting to 0.
     */
    public void putfirst_ride_discount_enable(int first_ride_discount_enable) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.first_ride_discount_enable, first_ride_discount_enable);
        editor.commit();
    }
    public int getfirst_ride_discount_enable() {
        return app_preferences.getInt(first_ride_discount_enable, 0);
    }
    public void putfirst_ride_discount_value(int first_ride_discount_value) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.first_ride_discount_value, first_ride_discount_value);
        editor.commit();
    }
    public int getfirst_ride_discount_value() {
        return app_preferences.getInt(first_ride_discount_value, 0);
    }

    /**
     * Int entry, kept separate from the two first-ride settings above. Its getter defaults to 0.
     */
    public void putfirst_ride_showed(int first_ride_showed) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.first_ride_showed, first_ride_showed);
        editor.commit();
    }
    public int getfirst_ride_showed() {
        return app_preferences.getInt(first_ride_showed, 0);
    }

    /**
     * Writes the same "completed_request" entry as putUserTotalTrips.
     */
    public void putcompleted_request(int completed_request) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.completed_request, completed_request);
        editor.commit();
    }
    /**
     * Returns whatever putcompleted_request or putUserTotalTrips committed last, or 0.
     */
    public int getcompleted_request() {
        return app_preferences.getInt(completed_request, 0);
    }
    /**
     * Two independent string entries, fromwhere and frompage, each defaulting to an empty string
     * on read.
     */
    public void putFromwhere(String fromwhere) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.fromwhere, fromwhere);
        editor.commit();
    }
    public String getFromwhere() {
        return app_preferences.getString(fromwhere, "");
    }
    public void putFrompage(String frompage) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.frompage, frompage);
        editor.commit();
    }
    public String getFrompage() {
        return app_preferences.getString(frompage, "");
    }
    /**
     * Boolean flag with a false default.
     */
    public void putstop_other_services(boolean stop_other_services) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.stop_other_services, stop_other_services);
        editor.commit();
    }
    public boolean getstop_other_services() {
        return app_preferences.getBoolean(stop_other_services, false);
    }
    /**
     * Boolean flag whose getter returns false until true is stored.
     */
    public void putis_emergency(boolean is_emergency) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.is_emergency, is_emergency);
        editor.commit();
    }
    public boolean getis_emergency() {
        return app_preferences.getBoolean(is_emergency, false);
    }
    /**
     * Stores the food city ID as text.
     */
    public void putfoodcity_id(String foodcity_id) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.foodcity_id, foodcity_id);
        editor.commit();
    }

    /**
     * Falls back to "$" rather than an empty string or null when nothing was stored.
     */
    public String getfoodcity_id() {
        return app_preferences.getString(foodcity_id, "$");
    }
    /**
     * Int rate entry for the food city.
     */
    public void putfood_city_exchange_rate(int food_city_exchange_rate) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.food_city_exchange_rate, food_city_exchange_rate);
        editor.commit();
    }

    /**
     * Returns 1 when unset.
     */
    public int getfood_city_exchange_rate() {
        return app_preferences.getInt(food_city_exchange_rate, 1);
    }

    /**
     * Defaults to true. Its setter, putIsLoadStoreImage, appears further down.
     */
    public boolean getIsLoadStoreImage() {
        return app_preferences.getBoolean(IS_LOAD_STORE_IMAGE, true);
    }

    /**
     * Product and store image flags are separate entries. Both read true until false is stored.
     */
    public void putIsLoadProductImage(boolean isLoadProductImage) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_LOAD_PRODUCT_IMAGE, isLoadProductImage);
        editor.commit();
    }

    public boolean getIsLoadProductImage() {
        return app_preferences.getBoolean(IS_LOAD_PRODUCT_IMAGE, true);
    }
    /**
     * Stored under ANDROID_ID, not DEVICE_ID. getAndroidId returns an empty string when unset.
     */
    public void putAndroidId(String android_id) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.ANDROID_ID, android_id);
        editor.commit();
    }
    public String getAndroidId() {
        return app_preferences.getString(ANDROID_ID, "");
    }
    /**
     * Writes the int under the key held by STORETYPE.
     */
    public void putStoreType(int store_type) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.STORETYPE, store_type);
        editor.commit();
    }
    /**
     * Returns 0 when nothing was stored.
     */
    public int getStoreType() {
        return app_preferences.getInt(STORETYPE, 0);
    }
    /**
     * Stored apart from USER_ID, so the main user ID is untouched.
     */
    public void putFoodUserId(String foodUserId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(FOOD_USER_ID, foodUserId);
        editor.commit();
    }

    public String getFoodUserId() {
        return app_preferences.getString(FOOD_USER_ID, null);
    }

    /**
     * A separate token entry from SESSION_TOKEN. getFoodSessionToken defaults to null.
     */
    public void putFoodSessionToken(String foodSessionToken) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(FOOD_SESSION_TOKEN, foodSessionToken);
        editor.commit();
    }

    public String getFoodSessionToken() {
        return app_preferences.getString(FOOD_SESSION_TOKEN, null);
    }

    /**
     * The food and gas flags are independent booleans, both defaulting to false.
     */
    public void putIsFood(boolean isFood) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(ISFOOD, isFood);
        editor.commit();
    }
    public boolean getIsFood() {
        return app_preferences.getBoolean(ISFOOD, false);
    }

    public void putIsgas(boolean isgas) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(ISGAS, isgas);
        editor.commit();
    }
    public boolean getIsgas() {
        return app_preferences.getBoolean(ISGAS, false);
    }

    /**
     * Trims leading and trailing whitespace before storing, so " abc " is kept as "abc". A null
     * argument throws NullPointerException at trim before the editor is touched.
     */
    public void putGoogleKey(String googleKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(GOOGLE_KEY, googleKey.trim());
        editor.commit();
    }

    /**
     * Returns the trimmed value, or null when nothing was stored.
     */
    public String getGoogleKey() {
        return app_preferences.getString(GOOGLE_KEY, null);
    }
    /**
     * The cart count is kept as a String. getCartCount returns an empty string when unset, so a
     * caller that parses it must handle "".
     */
    public void putCartCount(String cartCount) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(CART_COUNT, cartCount);
        editor.commit();
    }

    public String getCartCount() {
        return app_preferences.getString(CART_COUNT, "");
    }
    /**
     * Kept apart from USER_EMAIL_VERIFICATION. Both getters default to false.
     */
    public void putIsMailVerification(boolean isMailVerification) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_MAIL_VERIFICATION, isMailVerification);
        editor.commit();
    }

    public boolean getIsMailVerification() {
        return app_preferences.getBoolean(IS_MAIL_VERIFICATION, false);
    }

    /**
     * Kept apart from USER_SMS_VERIFICATION, and the defaults differ: getIsSmsVerification returns
     * false when unset, while getIsUserSMSVerification returns true.
     */
    public void putIsSmsVerification(boolean isSmsVerification) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_SMS_VERIFICATION, isSmsVerification);
        editor.commit();
    }

    public boolean getIsSmsVerification() {
        return app_preferences.getBoolean(IS_SMS_VERIFICATION, false);
    }

    /**
     * Phone and email verified flags each default to false, so an account reads as unverified
     * until they are stored.
     */
    public void putIsPhoneNumberVerified(boolean isPhoneNumberVerified) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_PHONE_NUMBER_VERIFIED, isPhoneNumberVerified);
        editor.commit();
    }

    public boolean getIsPhoneNumberVerified() {
        return app_preferences.getBoolean(IS_PHONE_NUMBER_VERIFIED, false);
    }

    public void putIsEmailVerified(boolean isEmailVerified) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_MAIL_VERIFIED, isEmailVerified);
        editor.commit();
    }

    public boolean getIsEmailVerified() {
        return app_preferences.getBoolean(IS_MAIL_VERIFIED, false);
    }
    /**
     * Stores the admin email. getAdminContactEmail returns null when unset.
     */
    public void putAdminContactEmail(String adminEmail) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(ADMIN_EMAIL, adminEmail);
        editor.commit();
    }

    public String getAdminContactEmail() {
        return app_preferences.getString(ADMIN_EMAIL, null);
    }

    /**
     * Boolean flag with a false default.
     */
    public void putIsAdminDocumentMandatory(boolean isAdminDocumentMandatory) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_ADMIN_DOCUMENT_MANDATORY, isAdminDocumentMandatory);
        editor.commit();
    }

    public boolean getIsAdminDocumentMandatory() {
        return app_preferences.getBoolean(IS_ADMIN_DOCUMENT_MANDATORY, false);
    }

    /**
     * Stores the maximum phone-number length as an int.
     */
    public void putMaxPhoneNumberLength(int maxPhoneNumberLength) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(MAX_LENGTH, maxPhoneNumberLength);
        editor.commit();
    }

    public int getMaxPhoneNumberLength() {
        // Falls back to 10 when unset.
        return app_preferences.getInt(MAX_LENGTH, 10);
    }

    /**
     * Stores the minimum phone-number length as an int.
     */
    public void putMinPhoneNumberLength(int minPhoneNumberLength) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(MIN_LENGTH, minPhoneNumberLength);
        editor.commit();
    }

    public int getMinPhoneNumberLength() {
        // Falls back to 9, so with nothing stored the pair allows lengths from 9 to 10.
        return app_preferences.getInt(MIN_LENGTH, 9);
    }

    /**
     * The third writer of the shared CITY entry, alongside putUserCity and putcity_id.
     */
    public void putCity(String city) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(CITY, city);
        editor.commit();
    }

    /**
     * State and area are separate string entries, each read with an empty-string default.
     */
    public void putState(String state) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(STATE, state);
        editor.commit();
    }

    public void putArea(String area) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(AREA, area);
        editor.commit();
    }

    /**
     * Reads the shared CITY entry, so it matches getUserCity and getcity_id.
     */
    public String getCity() {
        return app_preferences.getString(CITY, "");
    }

    public String getState() {
        return app_preferences.getString(STATE, "");
    }

    public String getArea() {
        return app_preferences.getString(AREA, "");
    }
    /**
     * The setter for the entry getIsLoadStoreImage reads.
     */
    public void putIsLoadStoreImage(boolean isLoadStoreImage) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_LOAD_STORE_IMAGE, isLoadStoreImage);
        editor.commit();
    }

    /**
     * The currency code entry, separate from city_currency.
     */
    public void putWalletCurrencyCode(String wallet_currency_code) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(WALLET_CURRENCY_CODE, wallet_currency_code);
        editor.commit();
    }
    public String getWalletCurrencyCode() {
        // Falls back to "--" when no code was stored.
        return app_preferences.getString(WALLET_CURRENCY_CODE, "--");
    }

    /**
     * Stores the total points as text. getTotal_points returns null when unset, while
     * getTotal_referrals returns an empty string.
     */
    public void putTotal_points(String total_points) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(TOTAL_POINTS, total_points);
        editor.commit();
    }

    public String getTotal_points() {
        return app_preferences.getString(TOTAL_POINTS, null);
    }

    /**
     * Stored as a String rather than an int.
     */
    public void putTotal_referrals(String total_referrals) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(TOTAL_REFERRALS, total_referrals);
        editor.commit();
    }
    public String getTotal_referrals() {
        return app_preferences.getString(TOTAL_REFERRALS, "");
    }

    /**
     * Writes under IS_HIDE_OPTIONAL_FIELD_IN_REGISTER, with the value stored as given. Passing
     * true here makes getIsShowOptionalFieldInRegister return true.
     */
    public void putIsShowOptionalFieldInRegister(boolean isHideOptionalFieldInRegister) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_HIDE_OPTIONAL_FIELD_IN_REGISTER, isHideOptionalFieldInRegister);
        editor.commit();
    }

    /**
     * Reads the same entry with a false default.
     */
    public boolean getIsShowOptionalFieldInRegister() {
        return app_preferences.getBoolean(IS_HIDE_OPTIONAL_FIELD_IN_REGISTER, false);
    }
    /**
     * Kept as a 32-bit float, so amounts are approximations. For example, 0.1f is not exactly one
     * tenth, and values beyond about seven significant digits lose precision.
     */
    public void putWalletAmount(float walletAmount) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putFloat(WALLET_AMOUNT, walletAmount);
        editor.commit();
    }

    /**
     * Returns 0.0f when nothing was stored.
     */
    public float getWalletAmount() {
        return app_preferences.getFloat(WALLET_AMOUNT, 0.0f);
    }
    /**
     * Boolean flag with a false default.
     */
    public void putIs_paid_from_wallet(boolean is_payed_from_wallet) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.is_paid_from_wallet, is_payed_from_wallet);
        editor.commit();
    }
    public boolean getIs_paid_from_wallet() {
        return app_preferences.getBoolean(is_paid_from_wallet, false);
    }
    /**
     * Stores the terms and conditions URL as text. Its getter defaults to null.
     */
    public void putTermsANdConditions(String term_and_conditions_url) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(T_AND_C, term_and_conditions_url);
        editor.commit();
    }
    public String getTermsANdConditions() {
        return app_preferences.getString(T_AND_C, null);
    }
    /**
     * Stores the policy URL. getPolicy returns null when none was stored.
     */
    public void putPolicy(String policy_url) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(POLICY, policy_url);
        editor.commit();
    }
    public String getPolicy() {
        return app_preferences.getString(POLICY, null);
    }

    /**
     * Stored apart from USER_ID and FOOD_USER_ID.
     */
    public void putMartUserId(String mart_user_id) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(MART_USER_ID, mart_user_id);
        editor.commit();
    }
    public String getMartUserId() {
        return app_preferences.getString(MART_USER_ID, null);
    }

    /**
     * Rechargeable and transferable point counts are separate int entries defaulting to 0.
     */
    public void putpoints_rechargeable(int points_rechargeable) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.points_rechargeable, points_rechargeable);
        editor.commit();
    }

    public int getpoints_rechargeable() {
        return app_preferences.getInt(points_rechargeable, 0);
    }
    public void putpoints_transferable(int points_transferable) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.points_transferable, points_transferable);
        editor.commit();
    }
    public int getpoints_transferable() {
        return app_preferences.getInt(points_transferable, 0);
    }

    /**
     * Stored as an int, so leading zeros are dropped (00123 becomes 123) and numbers above
     * 2147483647 cannot be passed.
     */
    public void putAccount_number(int account_number) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.account_number, account_number);
        editor.commit();
    }
    /**
     * Stored under the key "phone", separate from CONTACT. The default is an empty string.
     */
    public String getPhone() {
        return app_preferences.getString(phone, "");
    }
    public void putPhone(String phone) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.phone, phone);
        editor.commit();
    }
    /**
     * Returns 0 when no account number was stored.
     */
    public int getAccount_number() {
        return app_preferences.getInt(account_number, 0);
    }
    /**
     * Stores the customer type as text.
     */
    public void putCustomerType(String CUSTOMER_TYPE) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.CUSTOMER_TYPE, CUSTOMER_TYPE);
        editor.commit();
    }
    /**
     * Falls back to "Premium" when no type was stored.
     */
    public String getCustomerType() {
        return app_preferences.getString(CUSTOMER_TYPE, "Premium");
    }

    /**
     * Writes the boolean under the "is_from_quality" key.
     */
    public void put_is_quality_user(boolean put_is_quality_user) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(IS_QUALITY_USER, put_is_quality_user);
        editor.commit();
    }
    public  boolean getis_quality_user() {
        return app_preferences.getBoolean(IS_QUALITY_USER, false);
    }
    /**
     * The class-qualified key is needed because the parameter has the same name as the static
     * constant.
     */
    public void putIs_show_available(boolean is_show_available) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(PreferenceHelper.is_show_available, is_show_available);
        editor.commit();
    }
    /**
     * Here no parameter hides the constant, so the bare name refers to the public key.
     */
    public boolean getIs_show_available() {
        return app_preferences.getBoolean(is_show_available, false);
    }


    /**
     * Colors and sizes are each one String entry. Any list format inside is set by the callers.
     */
    public void putColrs(String colors) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(COLORS, colors);
        editor.commit();
    }

    public String getColors() {
        return app_preferences.getString(COLORS, "");
    }
    public void putSizes(String sizes) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(SIZES, sizes);
        editor.commit();
    }

    public String getSizes() {
        return app_preferences.getString(SIZES, "");
    }

    /**
     * Its getter is named getlatest_store_names but reads this same entry.
     */
    public void putlatest_store_name(String latest_store_name) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.latest_store_name, latest_store_name);
        editor.commit();
    }

    public String getlatest_store_names() {
        return app_preferences.getString(latest_store_name, "");
    }
    /**
     * The class-qualified constant is the key, and the parameter is the value.
     */
    public void putOrder_payment_id(String order_payment_id) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(PreferenceHelper.order_payment_id, order_payment_id);
        editor.commit();
    }
    /**
     * Reads the order payment entry, falling back to an empty string.
     */
    public String getoOder_payment_id() {
        return app_preferences.getString(order_payment_id, "");
    }
    /**
     * The class-qualified cart_id is the key. Its text is the same as CART_ID.
     */
    public void putCart_id(String cart_id) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(PreferenceHelper.cart_id, cart_id);
        editor.commit();
    }

    public String getCart_id() {
        return app_preferences.getString(cart_id, "");
    }

    /**
     * Boolean flag with a false default.
     */
    public void putisSeePendding_points(boolean isSeePendding_points) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.isSeePendding_points, isSeePendding_points);
        editor.commit();
    }
    public  boolean getisSeePendding_points() {
        return app_preferences.getBoolean(isSeePendding_points, false);
    }

    /**
     * From here to getselectedCity, most string getters fall back to null rather than an empty
     * string, so callers must null-check the booking selections they read.
     */
    public void putToCityCode(String ToCityCode) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.ToCityCode, ToCityCode);
        editor.commit();
    }
    public  String getToCityCode() {
        return app_preferences.getString(ToCityCode, null);
    }
    /**
     * The from and to city codes are separate entries, each returning null when unset.
     */
    public void putfromCityCode(String fromCityCode) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.fromCityCode, fromCityCode);
        editor.commit();
    }
    public  String getfromCityCode() {
        return app_preferences.getString(fromCityCode, null);
    }
    /**
     * Round-trip departure and arrival times are separate string entries, each read back with a
     * null default.
     */
    public  void  putRoundTrip_departureTime(String RoundTrip_departureTime) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.RoundTrip_departureTime, RoundTrip_departureTime);
        editor.commit();
    }
    public String getRoundTrip_departureTime() {
        return app_preferences.getString(this.RoundTrip_departureTime, null);
    }
    public  void  putRoundTrip_arrivalTime(String RoundTrip_arrivalTime) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.RoundTrip_arrivalTime, RoundTrip_arrivalTime);
        editor.commit();
    }
    public String getRoundTrip_arrivalTime() {
        return app_preferences.getString(this.RoundTrip_arrivalTime, null);
    }
    /**
     * Stores the passenger email as text, separate from the account EMAIL entry.
     */
    public void putpassengerEmail(String passengerEmail) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.passengerEmail, passengerEmail);
        editor.commit();
    }
    public String getpassengerEmail() {
        return app_preferences.getString(this.passengerEmail, null);

    }
    /**
     * FromCity and ToCity hold the route endpoints as two separate string entries.
     */
    public void putFromCity(String FromCity) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.FromCity, FromCity);
        editor.commit();
    }
    public String getFromCity() {
        return app_preferences.getString(this.FromCity, null);

    }
    public void putToCity(String ToCity) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.ToCity, ToCity);
        editor.commit();
    }
    public String getToCity() {
        return app_preferences.getString(this.ToCity, null);

    }
    /**
     * Writes the fromAirportName entry, which getOneWayfromAirportName reads.
     */
    public void putOneWayfromAirportName(String fromAirportName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.fromAirportName, fromAirportName);
        editor.commit();
    }
    public String getOneWayfromAirportName() {
        return app_preferences.getString(this.fromAirportName, null);

    }
    /**
     * Stores the outbound reference.
     */
    public void putpnrNumber(String pnrNumber) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.pnrNumber, pnrNumber);
        editor.commit();
    }
    public String getpnrNumber() {
        // Falls back to a fixed non-empty code, not null, when nothing was stored, unlike
        // getBackpnrNumber.
        return app_preferences.getString(this.pnrNumber, "AANQ09");

    }
    public void putBackpnrNumber(String BackpnrNumber) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.BackpnrNumber, BackpnrNumber);
        editor.commit();
    }
    /**
     * Returns null when no return reference was stored.
     */
    public String getBackpnrNumber() {
        return app_preferences.getString(this.BackpnrNumber, null);

    }
    /**
     * Stores the selected class as text, read back with a null default.
     */
    public void putselectedClassItem(String selectedClassItem) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.selectedClassItem, selectedClassItem);
        editor.commit();
    }
    public String getselectedClassItem() {
        return app_preferences.getString(this.selectedClassItem, null);

    }
    public void putOneWaytoAirportName(String toAirportName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.toAirportName, toAirportName);
        editor.commit();
    }
    public String getOneWaytoAirportName() {
        return app_preferences.getString(this.toAirportName, null);

    }
    /**
     * Stores the selected date string exactly as given. No date parsing happens here.
     */
    public void putdateselected(String dateselected) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.dateselected, dateselected);
        editor.commit();
    }
    public String getdateselected() {
        return app_preferences.getString(this.dateselected, null);

    }
    public void putBackreservationId(String BackreservationId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.BackreservationId, BackreservationId);
        editor.commit();
    }
    public String getBackreservationId() {
        return app_preferences.getString(this.BackreservationId, null);

    }
    /**
     * Outbound company code. Its getter defaults to null, while getBackCompanyCode defaults to an
     * empty string.
     */
    public void putCompanyCode(String CompanyCode) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.CompanyCode, CompanyCode);
        editor.commit();
    }
    public String getCompanyCode() {
        return app_preferences.getString(this.CompanyCode, null);

    }
    public void putBackCompanyCode(String BackCompanyCode) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.BackCompanyCode, BackCompanyCode);
        editor.commit();
    }
    public String getBackCompanyCode() {
        // Returns an empty string when unset.
        return app_preferences.getString(this.BackCompanyCode, "");

    }
    /**
     * The recommendation keys below (back, one-way, two-way, go-confirm and back-confirm) are all
     * separate string entries with null defaults.
     */
    public void putBackLastRecomendationKey(String BackLastRecomendationKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.BackLastRecomendationKey, BackLastRecomendationKey);
        editor.commit();
    }
    public String getBackLastRecomendationKey() {
        return app_preferences.getString(this.BackLastRecomendationKey, null);

    }
    public void putOnewayRecommendationKey(String OnewayRecommendationKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.OnewayRecommendationKey, OnewayRecommendationKey);
        editor.commit();
    }
    public String getOnewayRecommendationKey() {
        return app_preferences.getString(this.OnewayRecommendationKey, null);

    }
    public void putTwowayRecommendationKey(String TwowayRecommendationKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.TwowayRecommendationKey, TwowayRecommendationKey);
        editor.commit();
    }
    public String getTwowayRecommendationKey() {
        return app_preferences.getString(this.TwowayRecommendationKey, null);

    }
    /**
     * Stores the origin country as text. The numeric countryId entry further down is separate.
     */
    public void putfromCountry(String fromCountry) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.fromCountry, fromCountry);
        editor.commit();
    }
    public String getfromCountry() {
        return app_preferences.getString(this.fromCountry, null);

    }
    /**
     * This price is kept as a String, while GoPrice is an int and InternationalGoPrice a float, so
     * each price is read with its own getter and type.
     */
    public void putInternationalOneway_price(String InternationalOneway_price) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.InternationalOneway_price, InternationalOneway_price);
        editor.commit();
    }
    public String getInternationalOneway_price() {
        return app_preferences.getString(this.InternationalOneway_price, null);

    }
    public void putInternationalOneway_dp(String InternationalOneway_dp) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.InternationalOneway_dp, InternationalOneway_dp);
        editor.commit();
    }
    public String getInternationalOneway_dp() {
        return app_preferences.getString(this.InternationalOneway_dp, null);

    }
    public void putGoConfirmRecomendationKey(String GoConfirmRecomendationKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.GoConfirmRecomendationKey, GoConfirmRecomendationKey);
        editor.commit();
    }
    public String getGoConfirmRecomendationKey() {
        return app_preferences.getString(this.GoConfirmRecomendationKey, null);

    }
    public void putBackConfirmRecomendationKey(String BackConfirmRecomendationKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.BackConfirmRecomendationKey, BackConfirmRecomendationKey);
        editor.commit();
    }
    public String getBackConfirmRecomendationKey() {
        return app_preferences.getString(this.BackConfirmRecomendationKey, null);

    }
    /**
     * Stores the flight token, separate from SESSION_TOKEN and from the token entry near the end.
     */
    public void putFlightToken(String FlightToken) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.FlightToken, FlightToken);
        editor.commit();
    }
    public String getFlightToken() {
        return app_preferences.getString(this.FlightToken, null);

    }
    /**
     * Stores the outbound start time text, with a null default.
     */
    public void putGostartTime(String GostartTime) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.GostartTime, GostartTime);
        editor.commit();
    }
    public String getGostartTime() {
        return app_preferences.getString(this.GostartTime, null);

    }
    /**
     * Its getter is getselectedTripm, further down, which reads this same entry.
     */
    public void putselectedTrip(String selectedTrip) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.selectedTrip, selectedTrip);
        editor.commit();
    }

    /**
     * The one-way logo getter falls back to an empty string, as does getRoundcompanyLogo.
     */
    public void putOneWaycompanyLogo(String OneWaycompanyLogo) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.OneWaycompanyLogo, OneWaycompanyLogo);
        editor.commit();
    }
    public String getOneWaycompanyLogo() {
        return app_preferences.getString(this.OneWaycompanyLogo, "");

    }
    /**
     * Its getter, getOnewayFromCityName, appears further down.
     */
    public void putOnewayFromCityName(String OnewayFromCityName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.OnewayFromCityName, OnewayFromCityName);
        editor.commit();
    }
    /**
     * Stores the round-trip origin city name, separate from OnewayFromCityName.
     */
    public void putRoundTripfromCityName(String RoundTripfromCityName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.RoundTripfromCityName, RoundTripfromCityName);
        editor.commit();
    }
    public String getRoundTripfromCityName() {
        return app_preferences.getString(this.RoundTripfromCityName, null);

    }
    /**
     * The matching getter, getRoundcompanyLogo, comes after the round-trip city name pair.
     */
    public void putRoundcompanyLogo(String RoundcompanyLogo) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.RoundcompanyLogo, RoundcompanyLogo);
        editor.commit();
    }
    /**
     * Writes the companyName entry. FromCompanyName and BackFlightCompanyName are separate
     * entries.
     */
    public void putOneWaycompanyName(String companyName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.companyName, companyName);
        editor.commit();
    }
    public String getOneWaycompanyName() {
        return app_preferences.getString(this.companyName, null);

    }
    public void putBackFlightCompanyName(String BackFlightCompanyName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.BackFlightCompanyName, BackFlightCompanyName);
        editor.commit();
    }
    public String getBackFlightCompanyName() {
        return app_preferences.getString(this.BackFlightCompanyName, null);

    }
    /**
     * Stores the round-trip destination name under RoundTrip_toCityName.
     */
    public void putRoundTripToCityName(String RoundTrip_toCityName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.RoundTrip_toCityName, RoundTrip_toCityName);
        editor.commit();
    }
    public String getRoundTripToCityName() {
        return app_preferences.getString(this.RoundTrip_toCityName, null);

    }
    public String getRoundcompanyLogo() {
        return app_preferences.getString(this.RoundcompanyLogo, "");

    }
    /**
     * Seat count entry, separate from Finalseats. Both default to 0.
     */
    public void putnumberofSeats(int numberofSeats) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.numberofSeats, numberofSeats);
        editor.commit();
    }
    public int getnumberofSeats() {
        return app_preferences.getInt(this.numberofSeats, 0);

    }
    /**
     * Go and back prices are int entries here, so fractional amounts cannot be stored in them.
     */
    public void putBackFlightPrice(int BackFlightPrice) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.BackFlightPrice, BackFlightPrice);
        editor.commit();
    }
    public int getBackFlightPrice() {
        return app_preferences.getInt(this.BackFlightPrice, 0);

    }
    public void putGoPrice(int GoPrice) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.GoPrice, GoPrice);
        editor.commit();
    }
    public int getGoPrice() {
        return app_preferences.getInt(this.GoPrice, 0);

    }
    public void putRoundTripaircraftName(String RoundTripaircraftName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.RoundTripaircraftName, RoundTripaircraftName);
        editor.commit();
    }
    public String getRoundTripaircraftName() {
        return app_preferences.getString(this.RoundTripaircraftName, null);

    }
    /**
     * The go and back ticket-type IDs, adult and child, are four separate int entries, each
     * defaulting to 0.
     */
    public void putgoTicketTypeID(int goTicketTypeID) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.goTicketTypeID, goTicketTypeID);
        editor.commit();
    }
    public int getgoTicketTypeID() {
        return app_preferences.getInt(this.goTicketTypeID, 0);

    }
    /**
     * Numeric country ID with a 0 default.
     */
    public void putcountryId(int countryId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.countryId, countryId);
        editor.commit();
    }
    public int getcountryId() {
        return app_preferences.getInt(this.countryId, 0);

    }
    public void putBackTicketTypeID(int BackTicketTypeID) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.BackTicketTypeID, BackTicketTypeID);
        editor.commit();
    }
    public int getBackTicketTypeID() {
        return app_preferences.getInt(this.BackTicketTypeID, 0);

    }
    public void putGochildtickedtypeID(int GochildtickedtypeID) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.GochildtickedtypeID, GochildtickedtypeID);
        editor.commit();
    }
    public int getGochildtickedtypeID() {
        return app_preferences.getInt(this.GochildtickedtypeID, 0);

    }
    public void putBackChildTicketTypeID(int BackChildTicketTypeID) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.BackChildTicketTypeID, BackChildTicketTypeID);
        editor.commit();
    }
    public int getBackChildTicketTypeID() {
        return app_preferences.getInt(this.BackChildTicketTypeID, 0);

    }
    /**
     * Reads the entry putOnewayFromCityName writes, falling back to null.
     */
    public  String getOnewayFromCityName() {
        return app_preferences.getString(this.OnewayFromCityName, null);

    }
    /**
     * Reads the entry written by putselectedTrip.
     */
    public  String getselectedTripm() {
        return app_preferences.getString(this.selectedTrip, null);

    }
    /**
     * Stores the one-way aircraft name, separate from RoundTripaircraftName.
     */
    public void putOneWayaircraftName(String OneWayaircraftName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.OneWayaircraftName, OneWayaircraftName);
        editor.commit();
    }
    public  String getOneWayaircraftName() {
        return app_preferences.getString(this.OneWayaircraftName, null);

    }
    public void putOnewayToCityName(String OnewayToCityName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.OnewayToCityName, OnewayToCityName);
        editor.commit();
    }
    public  String getOnewayToCityName() {
        return app_preferences.getString(this.OnewayToCityName, null);

    }
    /**
     * Stores the final return date as text, with a null default.
     */
    public void putFinalBackDate(String FinalBackDate) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.FinalBackDate, FinalBackDate);
        editor.commit();
    }
    public  String getFinalBackDate() {
        return app_preferences.getString(this.FinalBackDate, null);

    }
    /**
     * One-way departure and arrival dates are separate string entries.
     */
    public void putONEWAYdpDate(String ONEWAYdpDate) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.ONEWAYdpDate, ONEWAYdpDate);
        editor.commit();
    }
    public  String getONEWAYdpDate() {
        return app_preferences.getString(this.ONEWAYdpDate, null);

    }
    /**
     * The outbound airport and time entries below each default to null on read.
     */
    public void putfromAirport_Fromflight(String fromAirport_Fromflight) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.fromAirport_Fromflight, fromAirport_Fromflight);
        editor.commit();
    }
    public  String getfromAirport_Fromflight() {
        return app_preferences.getString(this.fromAirport_Fromflight, null);

    }
    public void putONEWAYarDate(String ONEWAYarDate) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.ONEWAYarDate, ONEWAYarDate);
        editor.commit();
    }
    public  String getONEWAYarDate() {
        return app_preferences.getString(this.ONEWAYarDate, null);

    }
    public void putFromCompanyName(String FromCompanyName) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.FromCompanyName, FromCompanyName);
        editor.commit();
    }
    public  String getFromCompanyName() {
        return app_preferences.getString(this.FromCompanyName, null);

    }
    public void puttoAirport_Fromflight(String toAirport_Fromflight) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.toAirport_Fromflight, toAirport_Fromflight);
        editor.commit();
    }
    public  String gettoAirport_Fromflight() {
        return app_preferences.getString(this.toAirport_Fromflight, null);

    }
    /**
     * Stores the return date string.
     */
    public void putreturnDate(String returnDate) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.returnDate, returnDate);
        editor.commit();
    }
    /**
     * Falls back to an empty string, unlike getstartdate, which falls back to null.
     */
    public  String getreturnDate() {
        return app_preferences.getString(this.returnDate, "");

    }
    public void putdepartureTimex_Fromflight(String departureTimex_Fromflight) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.departureTimex_Fromflight, departureTimex_Fromflight);
        editor.commit();
    }
    public  String getdepartureTimex_Fromflight() {
        return app_preferences.getString(this.departureTimex_Fromflight, null);

    }
    public void putarrivalTimex_Fromflight(String arrivalTimex_Fromflight) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.arrivalTimex_Fromflight, arrivalTimex_Fromflight);
        editor.commit();
    }
    public  String getarrivalTimex_Fromflight() {
        return app_preferences.getString(this.arrivalTimex_Fromflight, null);

    }
    /**
     * Stores the start date as text. The separate startdatee key text has no accessor shown here.
     */
    public void putstartdate(String startdate) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.startdate, startdate);
        editor.commit();
    }
    public  String getstartdate() {
        return app_preferences.getString(this.startdate, null);

    }
    /**
     * Stores the departure time text, read back with a null default.
     */
    public void putdepartureTime(String departureTime) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.departureTime, departureTime);
        editor.commit();
    }
    public  String getdepartureTime() {
        return app_preferences.getString(this.departureTime, null);

    }

    /**
     * Stores the arrival time text, with a null default.
     */
    public void putarrivalTime(String arrivalTime) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.arrivalTime, arrivalTime);
        editor.commit();
    }
    public  String getarrivalTime() {
        return app_preferences.getString(this.arrivalTime, null);

    }
    /**
     * Holds the passenger selection as one String. Its format is set by the callers.
     */
    public void putselected_passengers(String selected_passengers) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.selected_passengers, selected_passengers);
        editor.commit();
    }
    public  String getselected_passengers() {
        return app_preferences.getString(this.selected_passengers, null);

    }
    /**
     * Outbound and return route IDs are separate int entries, both defaulting to 0.
     */
    public void putflightRouteId(int flightRouteId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.flightRouteId, flightRouteId);
        editor.commit();
    }
    public int getflightRouteId() {
        return app_preferences.getInt(this.flightRouteId, 0);

    }
    public void putBack_flightRouteId(int Back_flightRouteId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.Back_flightRouteId, Back_flightRouteId);
        editor.commit();
    }
    public int getBack_flightRouteId() {
        return app_preferences.getInt(this.Back_flightRouteId, 0);

    }

    /**
     * Stored as an int, separate from the fromtotalFare entry below.
     */
    public void puttotalPrice(int totalPrice) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.totalPrice, totalPrice);
        editor.commit();
    }
    public int gettotalPrice() {
        return app_preferences.getInt(this.totalPrice, 0);

    }
    /**
     * Separate from numberofSeats, so updating one does not change the other.
     */
    public void putFinalseats(int Finalseats) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.Finalseats, Finalseats);
        editor.commit();
    }
    public int getFinalseats() {
        return app_preferences.getInt(this.Finalseats, 0);

    }
    /**
     * Stores the fare as an int, with a 0 default.
     */
    public void putfromtotalFare(int fromtotalFare) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.fromtotalFare, fromtotalFare);
        editor.commit();
    }
    public int getfromtotalFare() {
        return app_preferences.getInt(this.fromtotalFare, 0);

    }
    /**
     * Outbound and return schedule IDs are separate int entries.
     */
    public void putflightScheduleId(int flightScheduleId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.flightScheduleId, flightScheduleId);
        editor.commit();
    }
    public int getflightScheduleId() {
        return app_preferences.getInt(this.flightScheduleId, 0);

    }

    public void putBack_flightScheduleId(int Back_flightScheduleId) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.Back_flightScheduleId, Back_flightScheduleId);
        editor.commit();
    }
    public int getBack_flightScheduleId() {
        return app_preferences.getInt(this.Back_flightScheduleId, 0);

    }

    /**
     * Adult and child counts default to 0, so with nothing stored their sum is 0.
     */
    public void putnumberofAdults(int numberofAdults) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.numberofAdults, numberofAdults);
        editor.commit();
    }
    public int getnumberofAdults() {
        return app_preferences.getInt(this.numberofAdults, 0);

    }
    public void putnumberofchildren(int numberofchildren) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.numberofchildren, numberofchildren);
        editor.commit();
    }
    public int getnumberofchildren() {
        return app_preferences.getInt(this.numberofchildren, 0);

    }
    /**
     * Stores the child type ID as an int, with a 0 default.
     */
    public void putchildrenTypeID(int childrenTypeID) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.childrenTypeID, childrenTypeID);
        editor.commit();
    }
    public int getchildrenTypeID() {
        return app_preferences.getInt(this.childrenTypeID, 0);

    }
    /**
     * Stores the per-person price as a whole number, returning 0 when unset.
     */
    public void putprice_per_person(int price_per_person) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.price_per_person, price_per_person);
        editor.commit();
    }
    public int getprice_per_person() {
        return app_preferences.getInt(this.price_per_person, 0);

    }
    /**
     * Boolean flag with a false default.
     */
    public void putisTripLinearLayoutClicked(boolean isTripLinearLayoutClicked) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.isTripLinearLayoutClicked, isTripLinearLayoutClicked);
        editor.commit();
    }

    public boolean getisTripLinearLayoutClicked() {
        return app_preferences.getBoolean(this.isTripLinearLayoutClicked, false);

    }
    /**
     * Boolean flag with a false default, independent of the trip flag above.
     */
    public void putisInternationalClicked(boolean isInternationalClicked) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.isInternationalClicked, isInternationalClicked);
        editor.commit();
    }

    public boolean getisInternationalClicked() {
        return app_preferences.getBoolean(this.isInternationalClicked, false);

    }
    /**
     * Origin and destination city IDs are int entries, separate from the string FromCity and
     * ToCity entries.
     */
    public void put_Fromcity_id(int Fromcity_id) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.Fromcity_id, Fromcity_id);
        editor.commit();
    }
    public int getFromcity_id() {
        return app_preferences.getInt(this.Fromcity_id, 0);

    }
    public void put_Tocity_id(int Tocity_id) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.Tocity_id, Tocity_id);
        editor.commit();
    }
    public int getTocity_id() {
        return app_preferences.getInt(this.Tocity_id, 0);

    }
    /**
     * Stores the pricing key. Its getter falls back to an empty string, not null.
     */
    public void putPricingRecommendationKey(String PricingRecommendationKey) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.PricingRecommendationKey, PricingRecommendationKey);
        editor.commit();
    }
    public  String getPricingRecommendationKey() {
        return app_preferences.getString(this.PricingRecommendationKey, "");

    }
    /**
     * Reads the searched city, with a null default. Its setter follows.
     */
    public  String getsearchecdCity() {
        return app_preferences.getString(this.searchecdCity, null);

    }
    public void putsearchecdCity(String searchecdCity) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.searchecdCity, searchecdCity);
        editor.commit();
    }
    /**
     * Reads the selected city, separate from both the searched city and the shared CITY entry.
     */
    public  String getselectedCity() {
        return app_preferences.getString(this.selectedCity, null);

    }
    public void putselectedCity(String selectedCity) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.selectedCity, selectedCity);
        editor.commit();
    }

    /**
     * Back and go durations are string entries, each defaulting to an empty string.
     */
    public void putBackdurationtime(String Backdurationtime) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.Backdurationtime, Backdurationtime);
        editor.commit();
    }
    public  String getBackdurationtime() {
        return app_preferences.getString(this.Backdurationtime, "");

    }
    public void putGodurationtime(String Godurationtime) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.Godurationtime, Godurationtime);
        editor.commit();
    }
    public  String getGodurationtime() {
        return app_preferences.getString(this.Godurationtime, "");

    }
    /**
     * Stores the limit as an int, returning 0 when unset.
     */
    public void putMurabaha_limit(int murabaha_limit) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.murabaha_limit, murabaha_limit);
        editor.commit();
    }
    public  int getMurabaha_limit() {
        return app_preferences.getInt(this.murabaha_limit, 0);

    }

    /**
     * Food and supermarket discounts are separate int entries defaulting to 0.
     */
    public  int getfood_discount() {
        return app_preferences.getInt(this.food_discount, 0);

    }
    public void put_food_discount(int food_discount) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.food_discount, food_discount);
        editor.commit();
    }

    /**
     * Writes the supermarket_discount entry that getsupermarket_discount reads.
     */
    public void put_supermarket_discounte(int supermarket_discount) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.supermarket_discount, supermarket_discount);
        editor.commit();
    }
    public  int getsupermarket_discount() {
        return app_preferences.getInt(this.supermarket_discount, 0);

    }

    /**
     * The product name and product entries are separate strings, each with an empty-string
     * default.
     */
    public void putselected_product_name(String selected_product_name) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.selected_product_name, selected_product_name);
        editor.commit();
    }
    public  String getselected_product_name() {
        return app_preferences.getString(this.selected_product_name, "");

    }

    public void putselected_product(String selected_product) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.selected_product, selected_product);
        editor.commit();
    }
    public  String getselected_product() {
        return app_preferences.getString(this.selected_product, "");
    }
    /**
     * The class-qualified constant names the key, because the parameter hides it.
     */
    public void put_dynamic_design(int dynamic_design) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(PreferenceHelper.dynamic_design, dynamic_design);
        editor.commit();
    }
    /**
     * Returns 0 when no design value was stored.
     */
    public int getdynamic_design() {
        return app_preferences.getInt(dynamic_design, 0);

    }

    /**
     * Separate from the callcenter and CITY_CALL_CENTER entries.
     */
    public void put_Hqcallcenter(String hqcallcenter) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.hqcallcenter, hqcallcenter);
        editor.commit();
    }
    public  String getHqcallcenter() {
        return app_preferences.getString(this.hqcallcenter, "");

    }

    /**
     * Go and back international prices are float entries, so values are approximations and default
     * to 0.0f.
     */
    public  void  putInternationalGoPrice(float InternationalGoPrice) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putFloat(this.InternationalGoPrice, InternationalGoPrice);
        editor.commit();
    }
    public  float getInternationalGoPrice() {
        return app_preferences.getFloat(this.InternationalGoPrice, 0.0f);

    }
    public  void  putInternationalBackPrice(float InternationalBackPrice) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putFloat(this.InternationalBackPrice, InternationalBackPrice);
        editor.commit();
    }
    public  float getInternationalBackPrice() {
        return app_preferences.getFloat(this.InternationalBackPrice, 0.0f);

    }

    /**
     * Stores the outbound ticket type as text, with a null default.
     */
    public void putgoTicketType(String goTicketType) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.goTicketType, goTicketType);
        editor.commit();
    }
    public  String getgoTicketType() {
        return app_preferences.getString(this.goTicketType, null);

    }
    /**
     * Boolean flag with a false default.
     */
    public  void putis_from_electronic(boolean put_is_from_electronic) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putBoolean(this.is_from_electronic, put_is_from_electronic);
        editor.commit();
    }
    public  boolean getis_from_electronic() {
        return app_preferences.getBoolean(this.is_from_electronic,false);

    }
    /**
     * The brand selection entries below are all independent strings defaulting to empty, and
     * writing one never clears another.
     */
    public void putsub_sub_brand_id(String sub_sub_brand_id) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.sub_sub_brand_id, sub_sub_brand_id);
        editor.commit();
    }
    public  String getsub_sub_brand_id() {
        return app_preferences.getString(this.sub_sub_brand_id, "");

    }
    public void putF_selected_brand(String f_selected_brand) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.f_selected_brand, f_selected_brand);
        editor.commit();
    }
    public  String getF_selected_brand() {
        return app_preferences.getString(this.f_selected_brand, "");

    }
    public void putF_selected_sub_brand(String f_selected_sub_brand) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.f_selected_sub_brand, f_selected_sub_brand);
        editor.commit();
    }
    public  String getF_selected_sub_brand() {
        return app_preferences.getString(this.f_selected_sub_brand, "");

    }
    public void putF_selected_sub_sub_brand(String f_selected_sub_sub_brand) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.f_selected_sub_sub_brand, f_selected_sub_sub_brand);
        editor.commit();
    }
    /**
     * Reads the f_selected_sub_sub_brand entry despite the extra letter in the method name.
     */
    public  String getfF_selected_sub_sub_brand() {
        return app_preferences.getString(this.f_selected_sub_sub_brand, "");

    }
    /**
     * Stores the main service selection, with an empty-string default.
     */
    public void putmain_service(String main_service) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.main_service, main_service);
        editor.commit();
    }
    public  String getmain_service() {
        return app_preferences.getString(this.main_service, "");

    }
    public void putFurni_sub_brand(String furni_sub_brand) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.furni_sub_brand, furni_sub_brand);
        editor.commit();
    }
    public  String getFurni_sub_brand() {
        return app_preferences.getString(this.furni_sub_brand, "");

    }

    public void putMain_brand(String main_brand) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.main_brand, main_brand);
        editor.commit();
    }
    public  String getMain_brand() {
        return app_preferences.getString(this.main_brand, "");

    }



    /**
     * This token entry is separate from SESSION_TOKEN, FOOD_SESSION_TOKEN and FlightToken.
     */
    public void putToken(String Token) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(this.token, Token);
        editor.commit();
    }

    /**
     * Returns an empty string when no token was stored.
     */
    public String getToken() {
        return app_preferences.getString(this.token, "");

    }

    /**
     * Stores an int flag that ishave_family reads back, returning 0 when unset.
     */
    public void PutHave_family(int have_family) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.have_family, have_family);
        editor.commit();
    }

    public int ishave_family() {
        return app_preferences.getInt(this.have_family, 0);

    }
    /**
     * Float entry, so amounts are approximate.
     */
    public void putfamily_wallet(float family_wallet) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putFloat(this.family_wallet, family_wallet);
        editor.commit();
    }

    /**
     * The int literal 0 widens to 0.0f, so an unset entry reads as 0.0f.
     */
    public float getfamily_wallet() {
        return app_preferences.getFloat(this.family_wallet, 0);

    }
    /**
     * Stores the int under the unit key. getUnit reads it back.
     */
    public void putUit(int unit) {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putInt(this.unit, unit);
        editor.commit();
    }

    public int getUnit() {
        // Falls back to 1 when no unit was stored.
        return app_preferences.getInt(this.unit, 1);

    }




}
