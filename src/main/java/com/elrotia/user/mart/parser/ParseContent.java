/*
 * Turns Retrofit responses and raw JSON from the shop, maps and services endpoints into app state,
 * and builds the formatted price rows shown on invoices. A single eagerly created instance is
 * shared, and setContext must be called before any parser that reads preferences, string resources
 * or shows toasts, because the preference helper and context start out null. Most parsers first
 * pass the response through isSuccessful, then on a success flag clear the matching list in the
 * CurrentBooking singleton and refill it, or clear it on failure, returning a boolean the caller
 * checks. The invoice builders sum or read OrderPayment fields and hand each non-zero amount to a
 * row builder, which formats the price and a subtitle with decimalTwoDigitFormat. The geocode and
 * distance-matrix parsers read Google web-service JSON into string maps, with a straight-line
 * fallback when no route element is returned.
 */
package com.elrotia.user.mart.parser;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.fragments.MapFragment;
import com.elrotia.user.mart.models.datamodels.BestOfBrandsList;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Cities;
import com.elrotia.user.mart.models.datamodels.City;
import com.elrotia.user.mart.models.datamodels.Countries;
import com.elrotia.user.mart.models.datamodels.Delivery_types;
import com.elrotia.user.mart.models.datamodels.Invoice;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.OrderPayment;
import com.elrotia.user.mart.models.datamodels.Stores;
import com.elrotia.user.mart.models.datamodels.User;
import com.elrotia.user.mart.models.responsemodels.AppSettingDetailResponse;
import com.elrotia.user.mart.models.responsemodels.CategoryListsResponse;
import com.elrotia.user.mart.models.responsemodels.CityResponse;
import com.elrotia.user.mart.models.responsemodels.CountriesResponse;
import com.elrotia.user.mart.models.responsemodels.DeliveryStoreResponse;
import com.elrotia.user.mart.models.responsemodels.EAdsResponse;
import com.elrotia.user.mart.models.responsemodels.EItemsResponse;
import com.elrotia.user.mart.models.responsemodels.EShopOnMobilesResponse;
import com.elrotia.user.mart.models.responsemodels.ItemUnderResponse;
import com.elrotia.user.mart.models.responsemodels.ItemsOfferUptoResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.responsemodels.OfferListResponse;
import com.elrotia.user.mart.models.responsemodels.PopularProductItemsResponse;
import com.elrotia.user.mart.models.responsemodels.UserObject;
import com.elrotia.user.mart.models.responsemodels.products_in_category_mobile;
import com.elrotia.user.mart.models.responsemodels.similarProductsResponse;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.models.Services;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ParseContent {
    private static final String TAG = "ParseContent";
    /**
     * Created when the class loads, so getInstance never returns null, but its context-dependent
     * fields stay null until setContext runs.
     */
    private static ParseContent parseContent = new ParseContent();
    /**
     * Public, shared date and time formatters reused by callers instead of building their own; all
     * use the US locale so month names and AM/PM markers do not follow the device language.
     */
    public SimpleDateFormat  webFormat, dateFormat, timeFormat, dateFormatMonth, dateFormatMonth1, dateTimeFormat, day, timeFormat_am, dateFormat2,dateFormat3,timeFormat2,timeFormat4,dateTimeFormat_am;
    /**
     * Shared number formatters; only decimalTwoDigitFormat is given explicit US symbols, the other
     * two follow the default locale's separators.
     */
    public DecimalFormat distanceDecimalFormat, timeDecimalFormat, decimalTwoDigitFormat;
    /**
     * Filled by setContext; every method that writes preferences dereferences it without a null
     * check.
     */
    private PreferenceHelper preferenceHelper;
    /**
     * Used for string resources and toasts; also filled only by setContext.
     */
    private Context context;

    /**
     * Private so the only instance is the static one above; it builds every formatter once.
     */
    private ParseContent() {
        // Pattern matches server timestamps such as 2020-01-31T10:15:30.000Z, where Z is a quoted
        // literal, so the UTC zone must be set explicitly for parsing to give the right instant.
        webFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This and the remaining formatters keep the device's default time zone, unlike webFormat.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        dateFormatMonth = new SimpleDateFormat("MMMM yyyy", Locale.US);
        dateFormatMonth1 = new SimpleDateFormat("MMMM dd , yyyy", Locale.US);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        day = new SimpleDateFormat("d", Locale.US);
        // Prints up to two decimals and drops trailing zeros: 3.456 becomes "3.46" and 2.0 becomes
        // "2".
        distanceDecimalFormat = new DecimalFormat("#.##");
        // Rounds to a whole number, so 12.6 becomes "13".
        timeDecimalFormat = new DecimalFormat("#");
        timeFormat_am = new SimpleDateFormat("h:mm a", Locale.US);
        dateFormat2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        dateFormat3 = new SimpleDateFormat("dd/MM/yy",Locale.US);
        timeFormat2 = new SimpleDateFormat("h:mm a",Locale.US);
        timeFormat4 = new SimpleDateFormat("HH:mm",Locale.US);
        //amount
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        // Always prints exactly two decimals: 3 becomes "3.00" and 12.5 becomes "12.50".
        decimalTwoDigitFormat = new DecimalFormat("0.00", symbols);

        //time
        dateTimeFormat_am = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US);
    }

    /**
     * Returns the shared instance; callers still need setContext before parsing.
     */
    public static ParseContent getInstance() {
        return parseContent;
    }

    /**
     * Stores the context and fetches the preference helper for it; calling again replaces both, so
     * later parses use the newest context.
     */
    public void setContext(Context context) {
        this.preferenceHelper = PreferenceHelper.getInstance(context);
        this.context = context;
    }


    /**
     * Saves the logged-in user's profile and session to preferences and seeds CurrentBooking;
     * returns true only when the HTTP call succeeded and the body's success flag is set.
     */
    public boolean parseUserStorageData(Response<UserObject> response) {
        // The body is logged before the HTTP check, so this line runs for failed calls too.
        String data = ApiClient.JSONResponse(response.body());
        AppLog.Log("USER_DETAIL", data);
        if (!isSuccessful(response)) {
            return false;
        }
        // Reached only on an HTTP success; isSuccessful already hid the dialog on failure.
        Utils.hideCustomProgressDialog();
        if (response.body().isSuccess()) {
            User user = response.body().getUser();
            preferenceHelper.putUserId(user.getId());
            preferenceHelper.putSessionToken(user.getServerToken());
            preferenceHelper.putFirstName(user.getFirstName());
            preferenceHelper.putLastName(user.getLastName());
            preferenceHelper.putAddress(user.getAddress());
            preferenceHelper.putZipCode(user.getZipcode());
            preferenceHelper.putEmail(user.getEmail());
            preferenceHelper.putProfilePic(user.getImageUrl());
            preferenceHelper.putIsPhoneNumberVerified(user.isIsPhoneNumberVerified());
            preferenceHelper.putIsEmailVerified(user.isIsEmailVerified());
            preferenceHelper.putIsPhoneNumberVerified(user.isIsPhoneNumberVerified());
            preferenceHelper.putIsEmailVerified(user.isIsEmailVerified());
            // The wallet currency code is stored as a fixed "$", not taken from the user record.
            preferenceHelper.putWalletCurrencyCode("$");
            preferenceHelper.putTotal_points(user.getTotal_points());
            preferenceHelper.putTotal_referrals(user.getTotalReferrals());
            preferenceHelper.putWalletAmount(user.getWallet());
            // Only the first social id is kept; an absent or empty list stores "" so a stale id
            // from an earlier login is overwritten.
            if (user.getSocialId() != null && !user.getSocialId().isEmpty()) {
                preferenceHelper.putSocialId(user.getSocialId().get(0));
            } else {
                preferenceHelper.putSocialId("");
            }
            // A null orders list is treated like an empty one, so haveOrders is false in both
            // cases.
            if (user.getOrders() != null) {
                CurrentBooking.getInstance().setHaveOrders(!user.getOrders().isEmpty());
            } else
                CurrentBooking.getInstance().setHaveOrders(false);
            // Clearing before setting removes favourites of any earlier user before the new list
            // is stored.
            CurrentBooking.getInstance().getFavourite().clear();
            CurrentBooking.getInstance().setFavourite(user.getFavouriteStores());
            // Phone length limits come from the top of the response body, not from the user
            // object.
            preferenceHelper.putMaxPhoneNumberLength(response.body().getMaxPhoneNumberLength());
            preferenceHelper.putMinPhoneNumberLength(response.body().getMinPhoneNumberLength());
            return true;
        }
        return false;
    }

    /**
     * Returns null when the HTTP call failed, an empty list when the success flag is false (after
     * showing the server error code as a toast) or when the country list is null, and the parsed
     * list otherwise, so callers can tell a transport failure from "no data".
     */
    public ArrayList<Countries> parseCountries(Response<CountriesResponse> response) {
        ArrayList<Countries> countryList;
        if (!isSuccessful(response)) {
            return null;
        }
        Utils.hideCustomProgressDialog();
        if (response.body().isSuccess()) {
            // The cast requires the response model to hold an ArrayList; another List type would
            // throw ClassCastException here.
            countryList = (ArrayList<Countries>) response.body().getCountries();
            if (countryList == null) {
                countryList = new ArrayList<>();
            }
        } else {
            countryList = new ArrayList<>();
            Utils.showErrorToast(response.body().getErrorCode(), context);
        }
        return countryList;
    }

    /**
     * Same contract as parseCountries: null on HTTP failure, an empty list on a false success flag
     * or null list, otherwise the cities.
     */
    public ArrayList<Cities> parseCities(Response<CityResponse> response) {
        ArrayList<Cities> citiesList;
        if (!isSuccessful(response)) {
            return null;
        }
        Utils.hideCustomProgressDialog();
        if (response.body().isSuccess()) {
            citiesList = (ArrayList<Cities>) response.body().getCities();
            if (citiesList == null) {
                citiesList = new ArrayList<>();
            }
        } else {
            citiesList = new ArrayList<>();
            Utils.showErrorToast(response.body().getErrorCode(), context);
        }
        return citiesList;
    }

    /**
     * Builds invoice rows for several order payments by summing each amount across them, then
     * emitting one row per non-zero total in a fixed order; it also records the payment ids in
     * CurrentBooking. An empty list yields no rows and an empty id list.
     */
    public ArrayList<Invoice> parseInvoice(ArrayList<OrderPayment> orderPayments, String currencyCode, boolean isSurgeMultiplyApplied, Boolean useDollar) {
        ArrayList<String> orderIds = new ArrayList<>();
        double totalBasePrice = 0, basePrice = 0, distancePrice = 0, timePrice = 0, servicePrice = 0, surgePrice = 0,
                adminTaxPrice = 0, pricePerUnitDistance = 0, pricePerUnitTime = 0, totalCartPrice = 0,
                basePriceDistance = 0, totalOrderPrice = 0,surgeCharges=0
                ,deliveryPrice=0,storeTaxPrice=0,promoPrice=0;
        int totalItems = 0;
        double serviceTax = 0;
        String distanceUnit = "";
        // Each field is added independently, so per-unit prices such as pricePerUnitDistance are
        // also summed across payments; with one payment they equal that payment's values.
        for (OrderPayment orderPayment : orderPayments) {
            orderIds.add(orderPayment.getId());
            orderPayment.getBasePrice();
            totalBasePrice += orderPayment.getTotalBasePrice();
            basePrice += orderPayment.getBasePrice();
            totalCartPrice += orderPayment.getTotalCartPrice();
            basePriceDistance += orderPayment.getBasePriceDistance();
            distancePrice += orderPayment.getDistancePrice();
            pricePerUnitDistance += orderPayment.getPricePerUnitDistance();
            timePrice += orderPayment.getTotalTimePrice();
            pricePerUnitTime += orderPayment.getPricePerUnitTime();
            servicePrice += orderPayment.getTotalServicePrice();
            adminTaxPrice += orderPayment.getTotalAdminTaxPrice();
            serviceTax += orderPayment.getServiceTax();
            surgePrice += orderPayment.getTotalSurgePrice();
            surgeCharges += orderPayment.getSurgeCharges();
            deliveryPrice += orderPayment.getTotalDeliveryPrice();
            totalItems +=orderPayment.getTotalItem();
            storeTaxPrice +=orderPayment.getTotalStoreTaxPrice();
            totalOrderPrice +=orderPayment.getTotalOrderPrice();
            promoPrice +=orderPayment.getPromoPayment();


            // The unit is overwritten on each pass, so the last payment's mile or kilometre
            // setting is used for every row.
            if (orderPayment.isDistanceUnitMile()) {
                distanceUnit = context.getResources().getString(R.string.unit_mile);
            } else {
                distanceUnit = context.getResources().getString(R.string.unit_km);
            }
            // Called once per payment, so the value left in CurrentBooking is the last payment's
            // id.
            CurrentBooking.getInstance().setOrderPaymentIdNew(orderPayment.getId());
        }
        // The same list object is stored as both payment ids and order ids, so a change through
        // one is seen through the other.
        CurrentBooking.getInstance().setOrderPaymentId(orderIds);
        CurrentBooking.getInstance().setOrderIds(orderIds);
        ArrayList<Invoice> invoiceHash = new ArrayList<>();
        // Rows appear in this order: base, distance, time, service, admin tax, surge, items, store
        // tax, delivery, total, promo; any total of zero or less is skipped.
        if (totalBasePrice > 0) {
            // Subtitle shows the base price per included distance: currency "$", base 5 and
            // distance 3 km give "$5.00/3.00km".
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.text_base_price), totalBasePrice, currencyCode, basePrice, currencyCode, basePriceDistance, distanceUnit,useDollar));
        }
        if (distancePrice > 0) {
            // Passing 0 as distance price leaves only the unit: currency "$" and 1.5 per km give
            // "$1.50/km".
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.text_distance_price), distancePrice, currencyCode, pricePerUnitDistance, currencyCode, 0, distanceUnit,useDollar));
        }
        if (timePrice > 0) {
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.text_time_price), timePrice, currencyCode, pricePerUnitTime, currencyCode, 0, context.getResources().getString(R.string.unit_mins),useDollar));
        }

        // The service-price row is left out whenever Utils.isDhaweeye() returns true.
        if (!Utils.isDhaweeye() && servicePrice > 0) {
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.text_service_price), servicePrice, currencyCode, 0, "", 0, "",useDollar));
        }
        if (adminTaxPrice > 0) {
            // The subtitle is the summed tax rate with a percent sign; a double of 5 prints as
            // "5.0%".
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.text_service_tax), adminTaxPrice, currencyCode, 0, serviceTax+"%", 0, "",useDollar));
        }

        if (surgePrice > 0) {
            // The subtitle is "x" plus the summed surge multiplier, so 1.5 gives "x1.50".
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.text_surge_price), surgePrice, currencyCode, surgeCharges, "x", 0, "",useDollar));
        }

        if (totalCartPrice > 0) {
            // The item row is gated on the cart price but shows the order total minus delivery:
            // total 30 and delivery 5 give 25.00. Its subtitle is the item count followed by the
            // text_items string.
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.text_item_price), totalOrderPrice-deliveryPrice, currencyCode, 0, totalItems + " " + context.getResources().getString(R.string.text_items), 0, "",useDollar));
        }

        if (storeTaxPrice > 0) {
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.text_tax), storeTaxPrice, currencyCode, 0,"", 0, "",useDollar));
        }

        if (deliveryPrice > 0) {
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.delivery_fee), deliveryPrice, currencyCode, 0, "", 0, "",useDollar));
        }

        if (totalOrderPrice > 0) {
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.text_total_item_cost), totalOrderPrice, currencyCode, 0, "", 0, "",useDollar));
        }

        // The promo row needs both a positive promo amount and the isSurgeMultiplyApplied flag;
        // with the flag false no promo row is shown.
        if (promoPrice > 0  && isSurgeMultiplyApplied) {
            invoiceHash.add(loadInvoiceData(context.getResources().getString(R.string.text_promo), promoPrice, currencyCode, 0, "", 0, "",useDollar));
        }

        return invoiceHash;
    }

    /**
     * Builds invoice rows for one payment using its own fields, in the same order as parseInvoice;
     * amounts are prefixed with currencyCode and not converted.
     */
    public ArrayList<Invoice> parseInvoiceNew(OrderPayment orderPayment, String currencyCode, boolean isSurgeMultiplyApplied) {

        String distanceUnit;
        CurrentBooking.getInstance().setOrderPaymentIdNew(orderPayment.getId());
        if (orderPayment.isDistanceUnitMile()) {
            distanceUnit = context.getResources().getString(R.string.unit_mile);
        } else {
            distanceUnit = context.getResources().getString(R.string.unit_km);
        }
        ArrayList<Invoice> invoiceHash = new ArrayList<>();
        if (orderPayment.getTotalBasePrice() > 0) {
            // Unlike parseInvoice, this path calls loadInvoiceData_new, which applies no exchange
            // rate.
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.text_base_price), orderPayment.getTotalBasePrice(), currencyCode, orderPayment.getBasePrice(), currencyCode, orderPayment.getBasePriceDistance(), distanceUnit));
        }
        if (orderPayment.getDistancePrice() > 0) {
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.text_distance_price), orderPayment.getDistancePrice(), currencyCode, orderPayment.getPricePerUnitDistance(), currencyCode, 0, distanceUnit));
        }
        if (orderPayment.getTotalTimePrice() > 0) {
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.text_time_price), orderPayment.getTotalTimePrice(), currencyCode, orderPayment.getPricePerUnitTime(), currencyCode, 0, context.getResources().getString(R.string.unit_mins)));
        }
        if (orderPayment.getTotalServicePrice() > 0) {
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.text_service_price), orderPayment.getTotalServicePrice(), currencyCode, 0, "", 0, ""));
        }
        if (orderPayment.getTotalAdminTaxPrice() > 0) {
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.text_service_tax), orderPayment.getTotalAdminTaxPrice(), currencyCode, 0, orderPayment.getServiceTax()+"%", 0, ""));
        }
        if (orderPayment.getTotalSurgePrice() > 0) {
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.text_surge_price), orderPayment.getTotalSurgePrice(), currencyCode, orderPayment.getSurgeCharges(), "x", 0, ""));
        }
        if (orderPayment.getTotalCartPrice() > 0) {
            // Here the item row shows the cart price itself rather than order total minus
            // delivery.
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.text_item_price), orderPayment.getTotalCartPrice(), currencyCode, 0, orderPayment.getTotalItem() + " " + context.getResources().getString(R.string.text_items), 0, ""));
        }
        if (orderPayment.getTotalStoreTaxPrice() > 0) {
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.text_tax), orderPayment.getTotalStoreTaxPrice(), currencyCode, 0,"", 0, ""));
        }
        if (orderPayment.getTotalDeliveryPrice() > 0) {
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.delivery_fee), orderPayment.getTotalDeliveryPrice(), currencyCode, 0, "", 0, ""));
        }
        if (orderPayment.getTotalOrderPrice() > 0) {
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.text_total_item_cost), orderPayment.getTotalOrderPrice(), currencyCode, 0, "", 0, ""));
        }
        if (orderPayment.getPromoPayment() > 0  && isSurgeMultiplyApplied) {
            invoiceHash.add(loadInvoiceData_new(context.getResources().getString(R.string.text_promo), orderPayment.getPromoPayment(), currencyCode, 0, "", 0, ""));
        }

        return invoiceHash;
    }

    /**
     * Builds one invoice row; with useDollar true the price is shown in dollars as given,
     * otherwise it is converted with the city rate saved in preferences. useDollar must not be
     * null, since the if unboxes it.
     */
    private Invoice loadInvoiceData(String title, double price, String currencyCode, double baseUnitPrice, String baseUnit, double distanceUnitPrice, String distanceUnit, Boolean useDollar) {
        Invoice data = new Invoice();
        Log.d("change_currencyzz", "--" + useDollar);
        Log.d("change_currencyzz", "--" + price);
        String currencySymbol;
        if(useDollar) {
            currencySymbol = "$";
        }else{
            double currency_rate;
            // The food flag picks which saved city currency and rate apply, the food pair or the
            // other pair.
            if(PreferenceHelper.getInstance(context).getIsFood()){
                currencySymbol = PreferenceHelper.getInstance(context).get_city_currency_food();
                currency_rate = PreferenceHelper.getInstance(context).get_city_rate_food();

            }else {
                currencySymbol = PreferenceHelper.getInstance(context).get_city_currency_suuq();
                currency_rate = PreferenceHelper.getInstance(context).get_city_rate_suuq();
            }
            // Example: price 10 with rate 2.5 is shown as the city symbol followed by "25.00".
            price = price * currency_rate;
        }
        data.setPrice(currencySymbol + decimalTwoDigitFormat.format(price));
        // The subtitle is never converted, so unit prices in it stay in the original amounts.
        data.setSubTitle(appendString(baseUnit, baseUnitPrice, distanceUnitPrice, distanceUnit));
        data.setTitle(title);
        return data;
    }
    /**
     * Builds one row with currencyCode as the prefix and no conversion; the subtitle is built the
     * same way as in loadInvoiceData.
     */
    private Invoice loadInvoiceData_new(String title, double price, String currencyCode, double baseUnitPrice, String baseUnit, double distanceUnitPrice, String distanceUnit) {
        Invoice data = new Invoice();
        data.setPrice(currencyCode + decimalTwoDigitFormat.format(price));
        data.setSubTitle(appendString(baseUnit, baseUnitPrice, distanceUnitPrice, distanceUnit));
        data.setTitle(title);
        return data;
    }

    /**
     * Builds a subtitle as baseUnit, then baseUnitPrice when positive, then "/" plus
     * distanceUnitPrice and distanceUnit when a unit is given. Example: "x", 1.5, 0, "" gives
     * "x1.50"; "$", 2, 0, "mins" gives "$2.00/mins".
     */
    private String appendString(String baseUnit, Double baseUnitPrice, Double distanceUnitPrice, String distanceUnit) {
        StringBuilder subTitle = new StringBuilder();
        subTitle.append(baseUnit);
        if (baseUnitPrice > 0) {
            subTitle.append(decimalTwoDigitFormat.format(baseUnitPrice));
        }
        if (!TextUtils.isEmpty(distanceUnit)) {
            subTitle.append("/");
            // The threshold is above 1, so an included distance of exactly 1 prints just the unit,
            // as in "$5.00/km".
            if (distanceUnitPrice > 1) {
                subTitle.append(decimalTwoDigitFormat.format(distanceUnitPrice));
            }
            subTitle.append(distanceUnit);
        }

        return subTitle.toString();
    }

    /**
     * Loads the delivery city returned for the user's location into CurrentBooking, including
     * payment options, location codes, coordinates, time zone and ads; returns true only on the
     * success flag.
     */
    public boolean parseDeliveryStore(Response<DeliveryStoreResponse> response) {
        if (!isSuccessful(response)) {
            return false;
        }
        if (response.body().isSuccess()) {
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            // The previous store list is cleared first so a new city never shows the last city's
            // stores.
            currentBooking.getDeliveryStoreList().clear();
            City city = response.body().getCity();
            currentBooking.setBookCityId(city.getId());
            currentBooking.setBookCountryId(city.getCountryId());
            currentBooking.setCashPaymentMode(city.isIsCashPaymentMode());
            currentBooking.setOtherPaymentMode(city.isIsOtherPaymentMode());
            currentBooking.setPromoApplyForCash(city.isIsPromoApplyForCash());
            currentBooking.setPromoApplyForOther(city.isIsPromoApplyForOther());
            currentBooking.setCurrentCity(city.getCityName());
            // A raw ArrayList cast; it needs the model to hold an ArrayList.
            currentBooking.setDeliveryStoreList((ArrayList) response.body().getDeliveries());
            // The booking currency is fixed to "$" here as well.
            currentBooking.setCurrency("$");
            // getCityData is dereferenced for each field, so a success response without city data
            // throws NullPointerException.
            currentBooking.setCity1(response.body().getCityData().getCity1());
            currentBooking.setCity2(response.body().getCityData().getCity2());
            currentBooking.setCity3(response.body().getCityData().getCity3());
            currentBooking.setCityCode(response.body().getCityData().getCityCode());
            currentBooking.setCountry(response.body().getCityData().getCountry());
            currentBooking.setCountryCode(response.body().getCityData().getCountryCode());
            currentBooking.setCountryCode2(response.body().getCityData().getCountryCode2());
            currentBooking.setPaymentLongitude(response.body().getCityData().getLongitude());
            currentBooking.setPaymentLatitude(response.body().getCityData().getLatitude());
            currentBooking.setTimeZone(response.body().getCity().getTimezone());

            // Ads are cleared in all success cases and refilled only when present; the same list
            // goes to both ads and product ads.
            currentBooking.getAds().clear();
            if (response.body().getAds() != null) {
                currentBooking.setAds(response.body().getAds());
                currentBooking.setProductAds(response.body().getAds());
            }

            return true;
        } else {

            // On a false success flag the city id is blanked and the store and ad lists emptied,
            // so screens reading them see no city.
            CurrentBooking.getInstance().setBookCityId("");
            CurrentBooking.getInstance().getDeliveryStoreList().clear();
            CurrentBooking.getInstance().getAds().clear();
            Utils.showErrorToast(response.body().getErrorCode(), context);
            Utils.hideCustomProgressDialog();
            AppLog.Log("ErrorCode", "/" + response.body().getErrorCode());
        }
        return false;
    }

    /**
     * Replaces the category list in CurrentBooking on success and returns true; any exception
     * while storing is logged and the method returns false. isModeChange is not read.
     */
    public boolean parseCategoryList(Response<CategoryListsResponse> response, boolean isModeChange) {
        if (!isSuccessful(response)) {
            Utils.hideCustomProgressDialog();
            return false;
        }
        if (response.body().isSuccess()) {
            try {
                CurrentBooking currentBooking = CurrentBooking.getInstance();
                // The old list is cleared before the new one is fetched, so if an exception
                // follows, the booking is left with an empty list.
                currentBooking.getCategoryLists().clear();

                ArrayList<CategoryLists> categoryLists = response.body().getCatLists();

                Log.d("ddd11", new Gson().toJson(categoryLists));
                currentBooking.setCategoryLists(categoryLists);
                currentBooking.setCurrency("$");
                AppLog.Log("CatLists", ApiClient.JSONResponse(currentBooking.getCategoryLists()));
                return true;

            } catch (Exception ee) {
                // Falls through to the shared hide-dialog and return-false path below.
                AppLog.Log("Error", "" + ee);
            }
        } else {
            CurrentBooking.getInstance().getCategoryLists().clear();
            Utils.hideCustomProgressDialog();

        }
        // Reached after a false success flag or a caught exception.
        Utils.hideCustomProgressDialog();
        return false;
    }

    /**
     * Replaces the product list in CurrentBooking and records its size as the item total.
     */
    public boolean parseEProductsList(Response<products_in_category_mobile> response) {

        if (!isSuccessful(response)) {
            Utils.hideCustomProgressDialog();
            return false;
        }
        if (response.body().isSuccess()) {
            Utils.hideCustomProgressDialog();
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            currentBooking.geteProducts().clear();
            currentBooking.seteProducts((ArrayList) response.body().getProducts());
            // Reads the size from the response list, so a success response with a null product
            // list throws here.
            currentBooking.setTotalitems(response.body().getProducts().size());

            return true;
        } else {
            CurrentBooking.getInstance().geteProducts().clear();
            Utils.hideCustomProgressDialog();
        }
        Utils.hideCustomProgressDialog();
        return false;
    }

    /**
     * Replaces the item list in CurrentBooking and records its size as the item total; a false
     * flag only clears the items.
     */
    public boolean parseEItemsList(Response<EItemsResponse> response) {

        if (!isSuccessful(response)) {
            Utils.hideCustomProgressDialog();
            return false;
        }
        if (response.body().getSuccess()) {
            Utils.hideCustomProgressDialog();
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            currentBooking.geteItems().clear();
            // The deals-of-the-day list is emptied here and not refilled by this method.
            currentBooking.getDealsOftheDay().clear();
            currentBooking.seteItems((ArrayList) response.body().getItems());
            currentBooking.setTotalitems(response.body().getItems().size());
            AppLog.Log("EItemsList", ApiClient.JSONResponse(currentBooking.geteItems()));

            return true;
        } else {
            CurrentBooking.getInstance().geteItems().clear();
            Utils.hideCustomProgressDialog();
        }
        return false;
    }

    /**
     * Replaces the similar-products list on success, clears it on a false flag.
     */
    public boolean parseSimilarProducts(Response<similarProductsResponse> response) {

        if (!isSuccessful(response)) {
            Utils.hideCustomProgressDialog();
            return false;
        }
        if (response.body().getSuccess()) {
            Utils.hideCustomProgressDialog();
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            currentBooking.getSimilarProducts().clear();
            currentBooking.setSimilarProducts((ArrayList) response.body().getItems());
            AppLog.Log("similarProductsItems", ApiClient.JSONResponse(currentBooking.getSimilarProducts()));

            return true;
        } else {
            CurrentBooking.getInstance().getSimilarProducts().clear();
            Utils.hideCustomProgressDialog();
        }
        return false;
    }
    /**
     * Replaces the popular-products list on success, clears it on a false flag.
     */
    public boolean parsePopularProducts(Response<PopularProductItemsResponse> response) {

        if (!isSuccessful(response)) {
            return false;
        }
        if (response.body().getSuccess()) {
            Utils.hideCustomProgressDialog();
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            currentBooking.getPopularProductItems().clear();
            currentBooking.setPopularProductItems((ArrayList) response.body().getItems());
            AppLog.Log("popularProductItems", ApiClient.JSONResponse(currentBooking.getPopularProductItems()));

            return true;
        } else {
            CurrentBooking.getInstance().getPopularProductItems().clear();
            Utils.hideCustomProgressDialog();
        }
        return false;
    }

    /**
     * Replaces the offer-up-to list on success, clears it on a false flag.
     */
    public boolean parseItemsOfferUpto(Response<ItemsOfferUptoResponse> response) {

        if (!isSuccessful(response)) {
            return false;
        }
        if (response.body().getSuccess()) {
            Utils.hideCustomProgressDialog();
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            currentBooking.getOfferUpto().clear();
            currentBooking.setOfferUpto((ArrayList) response.body().getItems());
            AppLog.Log("OfferMin", ApiClient.JSONResponse(currentBooking.getOfferUpto()));

            return true;
        } else {
            CurrentBooking.getInstance().getOfferUpto().clear();
            Utils.hideCustomProgressDialog();
        }
        return false;
    }

    /**
     * Replaces the items-under list on success, clears it on a false flag.
     */
    public boolean parseItemsBelow(Response<ItemUnderResponse> response) {

        if (!isSuccessful(response)) {
            return false;
        }
        if (response.body().getSuccess()) {
            Utils.hideCustomProgressDialog();
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            currentBooking.getItemUnder().clear();
            currentBooking.setItemUnder((ArrayList) response.body().getItems());
            AppLog.Log("OfferUnder", ApiClient.JSONResponse(currentBooking.getItemUnder()));

            return true;
        } else {
            CurrentBooking.getInstance().getItemUnder().clear();
            Utils.hideCustomProgressDialog();
        }
        return false;
    }

    /**
     * Replaces the ad images list; parseCategory_slides writes the same list, so whichever runs
     * last wins.
     */
    public boolean parseEads(Response<EAdsResponse> response) {

        if (!isSuccessful(response)) {
            return false;
        }
        if (response.body().isSuccess()) {
            Utils.hideCustomProgressDialog();
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            currentBooking.geteAds().clear();
            currentBooking.seteAds((ArrayList) response.body().getImages());
            AppLog.Log("EadsList", ApiClient.JSONResponse(currentBooking.geteAds()));

            return true;
        } else {
            CurrentBooking.getInstance().geteAds().clear();
            Utils.hideCustomProgressDialog();
        }
        return false;
    }


    /**
     * Replaces the shop-on-mobiles product list on success, clears it on a false flag.
     */
    public boolean parseShopOnMobilesList(Response<EShopOnMobilesResponse> response) {

        if (!isSuccessful(response)) {
            Utils.hideCustomProgressDialog();
            return false;
        }
        if (response.body().isSuccess()) {
            Utils.hideCustomProgressDialog();
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            currentBooking.geteShopOnMobiles().clear();
            currentBooking.seteShopOnMobiles((ArrayList) response.body().getProducts());

            AppLog.Log("EShopProductList", ApiClient.JSONResponse(response.body().getProducts()));


            return true;
        } else {
            CurrentBooking.getInstance().geteShopOnMobiles().clear();
            Utils.hideCustomProgressDialog();
        }
        Utils.hideCustomProgressDialog();
        return false;
    }


    /**
     * Sorts offer groups into CurrentBooking lists by their numeric id and stores the deals and
     * mobile-access lists; all five lists are cleared first so any group missing from the response
     * ends empty.
     */
    public boolean parseOffers(Response<OfferListResponse> response) {

        if (!isSuccessful(response)) {
            Utils.hideCustomProgressDialog();
            return false;
        }
        if (response.body().getSuccess()) {
            Utils.hideCustomProgressDialog();
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            currentBooking.getMobileOfferList().clear();
            currentBooking.getBabyOfferList().clear();
            currentBooking.getHealthyAndBeautyOfferList().clear();
            currentBooking.getDeals_of_day().clear();
            currentBooking.getMobile_access().clear();
            // Group ids 2, 3 and 6 fill the mobile, baby and health-and-beauty lists; other ids
            // are ignored, and a repeated id replaces the earlier one.
            if (response.body().getOfferlist() != null && !response.body().getOfferlist().isEmpty()) {
                for (int j = 0; j < response.body().getOfferlist().size(); j++) {
                    if (response.body().getOfferlist().get(j).get_id() == 2) {
                        currentBooking.setMobileOfferList((ArrayList) response.body().getOfferlist().get(j).getOffers_list());
                    } else if (response.body().getOfferlist().get(j).get_id() == 3) {
                        currentBooking.setBabyOfferList((ArrayList) response.body().getOfferlist().get(j).getOffers_list());
                    } else if (response.body().getOfferlist().get(j).get_id() == 6) {
                        currentBooking.setHealthyAndBeautyOfferList((ArrayList) response.body().getOfferlist().get(j).getOffers_list());
                    }
                }
            }
            // Deals are stored as the whole response list, and only when present and non-empty;
            // otherwise the list stays cleared.
            if (response.body().getDeals_of_day() != null && !response.body().getDeals_of_day().isEmpty()) {
                for (int j = 0; j < response.body().getDeals_of_day().size(); j++) {
                    currentBooking.setDeals_of_day(response.body().getDeals_of_day());
                }
            }
            // The mobile-access list follows the same rule as deals.
            if (response.body().getMobile_access() != null && !response.body().getMobile_access().isEmpty()) {
                for (int j = 0; j < response.body().getMobile_access().size(); j++) {
                    currentBooking.setMobile_access(response.body().getMobile_access());
                }
            }
            return true;
        } else {
            CurrentBooking.getInstance().getMobileOfferList().clear();
            CurrentBooking.getInstance().getBabyOfferList().clear();
            CurrentBooking.getInstance().getHealthyAndBeautyOfferList().clear();
            CurrentBooking.getInstance().getDeals_of_day().clear();
            CurrentBooking.getInstance().getMobile_access().clear();
            Utils.hideCustomProgressDialog();
        }
        Utils.hideCustomProgressDialog();
        return false;
    }


    /**
     * Splits image groups by numeric id into the ad list (id 1) and category slides (id 3); both
     * are cleared first so a missing group leaves its list empty.
     */
    public boolean parseCategory_slides(Response<BestOfBrandsList> response) {

        if (!isSuccessful(response)) {
            Utils.hideCustomProgressDialog();
            return false;
        }
        if (response.body().getSuccess()) {
            Utils.hideCustomProgressDialog();
            CurrentBooking currentBooking = CurrentBooking.getInstance();
            // This is the same ad list that parseEads fills, so this call replaces what parseEads
            // stored.
            currentBooking.geteAds().clear();
            currentBooking.getCategorySlides().clear();
            if (response.body().getImages() != null && !response.body().getImages().isEmpty()) {
                for (int j = 0; j < response.body().getImages().size(); j++) {
                    if (response.body().getImages().get(j).get_id() == 1) {
                        currentBooking.seteAds((ArrayList) response.body().getImages().get(j).getAds());
                    } else if (response.body().getImages().get(j).get_id() == 3) {
                        currentBooking.setCategorySlides((ArrayList) response.body().getImages().get(j).getAds());
                    }
                }
            }
            return true;
        } else {
            CurrentBooking.getInstance().geteAds().clear();
            CurrentBooking.getInstance().getCategorySlides().clear();
            Utils.hideCustomProgressDialog();
        }
        Utils.hideCustomProgressDialog();
        return false;
    }

    /**
     * Rebuilds the cart in CurrentBooking from the server cart: items, id, store, pickup address
     * and a total reduced by item promotions. It returns nothing; callers read CurrentBooking
     * afterwards.
     */
    public void parseCart(Response<NewCartResponse> response) {
        if (!isSuccessful(response)) {
            return;
        }
        if (response.body().isSuccess()) {
            try {
                AppLog.Log("CART_RESPONSEError", new Gson().toJson(response.body()));
                CurrentBooking currentBooking = CurrentBooking.getInstance();
                // Clearing first ensures no item from an older cart survives if the new cart has
                // no stores.
                currentBooking.clearCart();
                currentBooking.setCartList(response.body().getCart());
                ArrayList<ItemtoAddCart> itemstoAddCart= new ArrayList<ItemtoAddCart>();
                // Starts from the server total; it is replaced below when the cart has stores.
                currentBooking.setTotalCartAmount(response.body().getCart().getTotal_cart_price());
                currentBooking.setCartId(response.body().getCart().get_id());
                // With no stores the item list stays empty and the total stays at the server
                // value.
                if(currentBooking.getCartList().getStores() != null && !currentBooking.getCartList().getStores().isEmpty()){
                    // The cart city is taken from the first store only.
                    currentBooking.setCartCityId(currentBooking.getCartList().getStores().get(0).getCity_id());
                    // Country, selected store and pickup address are overwritten on each pass, so
                    // with several stores the last one's values remain.
                    for (Stores store : currentBooking.getCartList().getStores()){
                        currentBooking.setBookCountryId(store.getCountry_id());
                        currentBooking.setSelectedStoreId(store.get_id());
                        currentBooking.setNewpickupAddresses(store.getLocation());
                        // promotion discount of this store's items
                        float total_price = 0;
                        for(ItemtoAddCart items : store.getItems()){
                            if (items.isIs_promotion_available() && items.getPromotion() > 0){
                                // Discount per unit is price times promotion percent: price 20
                                // with promotion 10 gives 2.0, and quantity 3 adds 6 to the store
                                // total.
                                double price  = (items.getPrice() * items.getPromotion() * 0.01);
                                total_price +=(price * items.getQuantity());
                            }
                            // Every item is added to the flat list, promoted or not.
                            itemstoAddCart.add(items);
                        }
                        // The total is recomputed from the server total on each store pass, so the
                        // stored amount subtracts only the discount of the last store processed:
                        // 100 minus 6 gives 94.
                        double total_cart_price = response.body().getCart().getTotal_cart_price() - total_price;
                        currentBooking.setTotalCartAmount(total_cart_price);

                    }
                }

                // Stored even when empty, replacing any earlier item list.
                currentBooking.setNewCartitems(itemstoAddCart);
            } catch (RuntimeException e) {
                AppLog.Log("mmmmmmmmmmmmmmmmmm", e.getMessage());
            }
        } else {
            // A false success flag leaves the booking cart untouched and only logs the body's
            // cart.
            AppLog.Log("CART_RESPONSEError", String.valueOf(response.body().getCart()));
        }
    }

    /**
     * Saves server-driven settings (registration and verification switches, map key, contact
     * email, policy and terms links) to preferences; returns true only on the success flag.
     */
    public boolean parseAppSettingDetail(Response<AppSettingDetailResponse> response) {
        AppLog.Log("SETTING_DETAIL", ApiClient.JSONResponse(response.body()));
        if (!isSuccessful(response)) {
            return false;
        }
        if (response.body().isSuccess()) {
            preferenceHelper.putIsShowOptionalFieldInRegister(response.body().isShowOptionalField());
            preferenceHelper.putIsMailVerification(response.body().isVerifyEmail());
            preferenceHelper.putIsSmsVerification(response.body().isVerifyPhone());
            preferenceHelper.putIsAdminDocumentMandatory(response.body().isUploadDocumentsMandatory());
            preferenceHelper.putGoogleKey(response.body().getGoogleKey());
            preferenceHelper.putAdminContactEmail(response.body().getAdminContactEmail());
            preferenceHelper.putPolicy(response.body().getPrivacyPolicyUrl());
            preferenceHelper.putTermsANdConditions(response.body().getTermsAndConditionUrl());
            return true;
        }
        return false;
    }

    /**
     * Reads a Google Geocoding response into a map of coordinates, formatted address and address
     * parts; returns null on HTTP failure, a non-OK status, or any read or JSON error.
     */
    public HashMap<String, String> parsGoogleGeocode(Response<ResponseBody> response) {
        if (!isSuccessful(response)) {
            return null;
        }
        JSONObject jsonObject;
        HashMap<String, String> locationHashMap = new HashMap<>();
        try {
            // The OkHttp body can be read only once, so it is kept as a string for both logging
            // and parsing.
            String data = response.body().string();
            AppLog.Log("GEOCODE", data);
            jsonObject = new JSONObject(data);
            // Any status other than OK, such as no results, hides the dialog and falls through to
            // null.
            if (jsonObject.getString("status").equals("OK")) {
                JSONArray resultArray = jsonObject.getJSONArray("results");
                // Only the first result is used; jsonObject is reused for that result and then for
                // its geometry.
                jsonObject = resultArray.getJSONObject(0);
                JSONArray addressArray = jsonObject.getJSONArray("address_components");
                jsonObject = jsonObject.getJSONObject("geometry");
                // Latitude and longitude are stored as strings, converted by getString from the
                // JSON numbers.
                locationHashMap.put("lat", jsonObject.getJSONObject("location").getString("lat"));
                locationHashMap.put("lng", jsonObject.getJSONObject("location").getString("lng"));
                locationHashMap.put("formatted_address", resultArray.getJSONObject(0).getString("formatted_address"));
                // Each address component is classified by its first type only; a later component
                // with the same first type overwrites the earlier value.
                for (int i = 0, len = addressArray.length(); i < len; i++) {
                    JSONObject jsonMap = addressArray.getJSONObject(i);
                    JSONArray typeArray = jsonMap.getJSONArray("types");
                    if ("locality".equals(typeArray.get(0).toString())) {
                        locationHashMap.put("locality", jsonMap.getString("long_name"));

                    } else if ("administrative_area_level_2".equals(typeArray.get(0).toString())) {
                        locationHashMap.put("administrative_area_level_2", jsonMap.getString("long_name"));

                    } else if ("administrative_area_level_1".equals(typeArray.get(0).toString())) {
                        // For the first-level administrative area the short name is also saved
                        // under city_code.
                        locationHashMap.put("administrative_area_level_1", jsonMap.getString("long_name"));
                        locationHashMap.put("city_code", jsonMap.getString("short_name"));

                    } else if ("country".equals(typeArray.get(0).toString())) {
                        locationHashMap.put("country", jsonMap.getString("long_name"));
                        locationHashMap.put("country_code", jsonMap.getString("short_name"));
                    }
                }
                return locationHashMap;
            } else {
                Utils.hideCustomProgressDialog();
            }
        } catch (JSONException | IOException e) {
            // Errors are logged and the method returns null, the same as for a bad status.
            AppLog.handleException(TAG, e);
        }
        return null;

    }

    /**
     * Reads a Google Distance Matrix response for the first origin and destination into a string
     * map; returns null on HTTP failure, a non-OK top-level status, or a read or JSON error.
     */
    public HashMap<String, String> parsDistanceMatrix(Response<ResponseBody> response) {
        if (!isSuccessful(response)) {
            return null;
        }
        JSONObject jsonObject;
        HashMap<String, String> detailHashMap = new HashMap<>();
        try {
            String data = response.body().string();
            AppLog.Log("DISTANCE_MATRIX", data);
            jsonObject = new JSONObject(data);
            if (jsonObject.getString("status").equals("OK")) {
                String destinationAddresses = jsonObject.getJSONArray("destination_addresses").getString(0);
                String originAddresses = jsonObject.getJSONArray("origin_addresses").getString(0);
                // Only the first element of the first row is read, so a single origin and
                // destination is assumed.
                jsonObject = jsonObject.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);
                String distance = "", distanceText = "", duration = "", durationText = "";
                // On an OK element, distance is in meters and duration in seconds, both as the
                // API's value strings, plus the readable texts.
                if (jsonObject.getString("status").equals("OK")) {
                    distance = jsonObject.getJSONObject("distance").getString("value");
                    distanceText = jsonObject.getJSONObject("distance").getString("text");
                    duration = jsonObject.getJSONObject("duration").getString("value");
                    durationText = jsonObject.getJSONObject("duration").getString("text");
                } else {
                    // Any other element status falls back to a straight-line estimate and leaves
                    // both text entries empty.
                    float manualKmDistance = calculateManualDistance();
                    duration = String.format("%.0f", calculateManualTime(manualKmDistance));
                    distance = String.format("%.0f", manualKmDistance);
                }
                detailHashMap.put("destination_addresses", destinationAddresses);
                detailHashMap.put("distance", distance);
                // The distance text goes under the key "text", not "distanceText".
                detailHashMap.put("text", distanceText);
                detailHashMap.put("duration", duration);
                detailHashMap.put("durationText", durationText);
                detailHashMap.put("origin_addresses", originAddresses);
                return detailHashMap;
            }
        } catch (JSONException | IOException e) {
            AppLog.handleException(TAG, e);
        }
        return null;
    }

    /**
     * Measures the straight line from the first pickup address to the delivery point with
     * Location.distanceBetween, which returns meters; it needs a non-empty pickup list and a set
     * delivery point.
     */
    private float calculateManualDistance() {
        CurrentBooking currentBooking = CurrentBooking.getInstance();
        float results[] = new float[1];
        // Index 0 of the pickup location is passed as latitude and index 1 as longitude.
        Location.distanceBetween(currentBooking.getPickupAddresses().get(0).getLocation().get(0), currentBooking.getPickupAddresses().get(0).getLocation().get(1),
                currentBooking.getDeliveryLatLng().latitude, currentBooking.getDeliveryLatLng().longitude, results);
        return results[0];
    }

    /**
     * Converts the meter value from calculateManualDistance into seconds at 500 meters per minute:
     * 15000 m gives 30 minutes, then 1800 seconds.
     */
    private double calculateManualTime(float manualKmDistance) {
        // 30000 meter /60 min =500 meter/min
        float time = ((manualKmDistance * 60) / 30000);
        return time * 60.0; // return in second
    }

    /**
     * Treats any 2xx HTTP code as success; otherwise it shows a toast for the code, hides the
     * progress dialog and returns false, which each parser then passes on.
     */
    public boolean isSuccessful(Response<?> response) {
        if (response.isSuccessful()) {
            return true;
        } else {
            Utils.showHttpErrorToast(response.code(), context);
            Utils.hideCustomProgressDialog();
            return false;
        }
    }


    /**
     * Appends one entry per item of the first element's d_type array to the caller's list, then a
     * final "Other" entry, so n entries give n plus one; the list is not cleared first.
     */
    public void parseServices(JsonArray response, ArrayList<Delivery_types> servicesList) {

        // Requires a non-empty array whose first element holds d_type.
        JsonArray d_type = response.get(0).getAsJsonObject().getAsJsonArray("d_type");
        for (int i = 0; i < d_type.size(); i++) {
            JsonObject charges = d_type.get(i).getAsJsonObject();
            Delivery_types delivery_types = new Delivery_types();
            delivery_types.set_id(charges.get("_id").getAsString());
            delivery_types.setDeliveries_name(charges.get("deliveries_name").getAsString());
            delivery_types.setFeatured_image(charges.get("featured_image").getAsString());
            delivery_types.setType(charges.get("type").getAsString());
            // Every entry must carry all five fields; a missing one makes get return null and the
            // getAs call throw.
            delivery_types.setUnique_id(charges.get("unique_id").getAsInt());
            servicesList.add(delivery_types);
        }
        // The trailing "Other" entry has null id, image and type and unique id 0, so code using
        // the list must handle those nulls.
        Delivery_types delivery_types = new Delivery_types();
        delivery_types.set_id(null);
        delivery_types.setDeliveries_name("Other");
        delivery_types.setFeatured_image(null);
        delivery_types.setType(null);
        delivery_types.setUnique_id(0);
        servicesList.add(delivery_types);
    }

    /**
     * Reads the services payload: sets the city feature flags and user points on MapFragment,
     * stores rank and quality flags in preferences, and appends each ready service to the caller's
     * list. A JSON error is logged and leaves whatever was added so far.
     */
    public void parseServices(String response, ArrayList<Services> servicesList) {
        try {

            // Both services and city_detail are required; if either is missing the exception is
            // raised before any service is added.
            JSONObject jsonResponse = new JSONObject(response);
            JSONArray jsonArray = jsonResponse.getJSONArray("services");
            JSONObject city_detail = jsonResponse.getJSONObject("city_detail");

            // The flags are only switched on when the value is exactly 1; this method never sets
            // them back to false.
            if (city_detail.has("isFood") && city_detail.getInt("isFood") == 1){
                MapFragment.getInstance().is_food_works_here = true;
            }
            if(city_detail.has("isECommerce") && city_detail.getInt("isECommerce") == 1){
                MapFragment.getInstance().is_mart_works_here = true;
            }

            // A second parse of the same text; it reads the optional top-level user fields.
            JSONObject  root = new JSONObject(response);
            if(root.has("user_points")) {
                AppLog.Log("GET_USER_POINTS--", response);
                // The points value is passed through Utils.fixValueToTheNearest before it is
                // stored on MapFragment.
                MapFragment.getInstance().points = Utils.fixValueToTheNearest(root.getDouble("user_points"));
            }
            if(root.has("user_rank")) {
                preferenceHelper.putCustomerType(root.getString("user_rank"));
            }
            if(root.has("is_from_quality")) {
                preferenceHelper.put_is_quality_user(root.getBoolean("is_from_quality"));
            }
                // Services whose isReady is not 1 are skipped; a service without isReady throws
                // JSONException, which ends the loop and keeps the earlier services.
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject charges = jsonArray.getJSONObject(i);
                    Services services = new Services();
                    if (charges.getInt("isReady") == 1) {
                        if (charges.has("name")) {
                            services.setTitle(charges.getString("name"));
                        }
                        if (charges.has("_id")) {
                            services.set_id(charges.getString("_id"));
                        }
                        if (charges.has("isReady")) {
                            services.setIsReady(charges.getInt("isReady"));
                        }
                        servicesList.add(services);
                    }
                }
                Log.d("uyi78", new Gson().toJson(servicesList));


        } catch (JSONException e) {
            // Only JSON errors are caught here; other runtime errors reach the caller.
            AppLog.handleException(TAG, e);
        }
    }
}
