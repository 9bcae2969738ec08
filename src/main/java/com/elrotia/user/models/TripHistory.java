/*
 * Holds a set of trip-related values: addresses, dates and times, provider and vehicle details,
 * fare parts, taxes, discounts, payment data, coordinates and integer flags. Each value has its
 * own getter and setter. No method computes, checks or converts anything, so each value is stored
 * exactly as passed. Unset fields keep Java defaults: null for String and LatLng, 0 for numbers.
 * One shared instance is built when the class loads and returned by getInstance, so code that
 * fills it and code that reads it see the same object. The public no-argument constructor still
 * allows separate instances.
 */
package com.elrotia.user.models;

import com.google.android.gms.maps.model.LatLng;

public class TripHistory {
    /**
     * Built once during class initialization and never reassigned inside this class. Nothing here
     * clears its fields, so when the shared object is reused, every field not overwritten keeps
     * the value from its last use.
     */
    private static TripHistory _instance = new TripHistory();
    /**
     * Kept apart from tripNumber and unique_id. The class links none of these three identifiers,
     * so each must be set on its own.
     */
    private String tripId;


    private String srcAddress;
    private String destAddress;
    /**
     * Held as a String and never parsed here. Callers that need arithmetic or comparison must
     * parse it themselves and handle null or non-numeric text.
     */
    private String tripDistance;
    /**
     * Not derived from the cost parts below. Setting distanceCost, timeCost or taxPrice leaves
     * this value unchanged, so it holds only what setTripTotalCost last stored.
     */
    private double tripTotalCost;
    private String tripCreateDate;
    private String tripCreateTime;
    private double remainPayAmount;
    /**
     * These int flags are only stored and returned. No code here compares them or gives a meaning
     * to any value, and each reads 0 until set.
     */
    private int isProviderRated;
    private int isUserRated;
    private int isTripCancelled;
    private String adminCurrency;
    private String userRating;
    private String userReview;
    private String city_currency;
    /**
     * A double here, while VehicleType stores its rate as an int. Copying from there widens (3
     * becomes 3.0), but copying back needs a cast that truncates (1.5 becomes 1).
     */
    private double city_exchange_rate;
    private double tax;
    private double basePrice;
    private int basePriceDistance;
    private double distanceCost;
    private double distancePerCost;
    private double timeCost;
    private double timePerCost;
    /**
     * Stored apart from tax; setting one never updates the other.
     */
    private double taxPrice;
    private double pricePerWaitingTime;
    private double surgeMultiplier;
    /**
     * Each percentage is stored apart from its matching amount field, such as userCityTaxAmount.
     * Setting 5 here leaves the amount at whatever it was, 0 if never set.
     */
    private double userCityTaxPer;
    private double providerCityTaxPer;
    private int tripType;
    private double tripTypeAmount;
    private double minFare;
    private int isPendingPayments;
    private double surgeTimeFee;
    private double waitingTimeCost;
    private double promoBonus;
    private double referralBonus;
    private double points_amount;
    private double firstRideDiscount;
    /**
     * Stored independently of minFare; nothing here checks that the two agree.
     */
    private int isMinFareUsed;

    private int paymentMode;
    private String invoiceNumber;
    private double walletAmount;
    private double tipAmount;
    private double tollAmount;
    private double userMiscellaneousTaxAmount;
    private double userCityTaxAmount;
    private double providerMiscellaneousTaxAmount;
    private double providerCityTaxAmount;
    private double discount_percentage;
    private String providerMiddleName;
    /**
     * Both coordinates are declared together and stay null until their setters run.
     */
    private LatLng pickupLatLng, destinationLatLng;
    private String unique_id;
    private String currency;
    /**
     * An int code; no unit conversion is done anywhere in this class.
     */
    private int unit;
    private int isTripCancelledByUser;
    private int isTripCancelledByProvider;

    private String tripNumber;

    /**
     * Despite the is-prefix this is a double, so its getter and setter carry an amount. An int
     * passed in widens, for example 2 becomes 2.0.
     */
    private double isTripCancellationFee;

    private int isTripCompleted;

    private String service_type_name;
    private String day_Month;
    /**
     * The provider-side start and end are split into separate date and time strings. They are
     * unrelated to tripStartDate and tripStartTime, and no format is enforced.
     */
    private String providerTripStartTime;
    private String providerTripEndDate;
    private String providerTripEndTime;
    private String providerTripStartDate;
    private String providerCarColor;
    private String providerCarName;


    public String getProviderCarColor() {
        return providerCarColor;
    }

    public void setProviderCarColor(String providerCarColor) {
        this.providerCarColor = providerCarColor;
    }

    public String getProviderCarName() {
        return providerCarName;
    }

    public void setProviderCarName(String providerCarName) {
        this.providerCarName = providerCarName;
    }


    public String getProviderTripStartDate() {
        return providerTripStartDate;
    }

    public void setProviderTripStartDate(String providerTripStartDate) {
        this.providerTripStartDate = providerTripStartDate;
    }

    public String getProviderTripEndTime() {
        return providerTripEndTime;
    }

    public void setProviderTripEndTime(String providerTripEndTime) {
        this.providerTripEndTime = providerTripEndTime;
    }

    public String getProviderTripEndDate() {
        return providerTripEndDate;
    }

    public void setProviderTripEndDate(String providerTripEndDate) {
        this.providerTripEndDate = providerTripEndDate;
    }

    public String getProviderTripStartTime() {
        return providerTripStartTime;
    }

    public void setProviderTripStartTime(String providerTripStartTime) {
        this.providerTripStartTime = providerTripStartTime;
    }



    public String getDay_Month() {
        return day_Month;
    }

    public void setDay_Month(String day_Month) {
        this.day_Month = day_Month;
    }

    public String getService_type_name() {
        return service_type_name;
    }

    public void setService_type_name(String service_type_name) {
        this.service_type_name = service_type_name;
    }

    public int getIsTripCompleted() {
        return isTripCompleted;
    }

    public void setIsTripCompleted(int isTripCompleted) {
        this.isTripCompleted = isTripCompleted;
    }

    public double getIsTripCancellationFee() {
        return isTripCancellationFee;
    }

    public void setIsTripCancellationFee(double isTripCancellationFee) {
        this.isTripCancellationFee = isTripCancellationFee;
    }

    public String getTripNumber() {
        return tripNumber;
    }

    public void setTripNumber(String tripNumber) {
        this.tripNumber = tripNumber;
    }

    public int getIsTripCancelledByUser() {
        return isTripCancelledByUser;
    }

    public void setIsTripCancelledByUser(int isTripCancelledByUser) {
        this.isTripCancelledByUser = isTripCancelledByUser;
    }

    public int getIsTripCancelledByProvider() {
        return isTripCancelledByProvider;
    }

    public void setIsTripCancelledByProvider(int isTripCancelledByProvider) {
        this.isTripCancelledByProvider = isTripCancelledByProvider;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }


    /**
     * Declared after several methods; field position has no effect here because neither field has
     * an initializer, so both start as null.
     */
    private String tripStartDate;
    private String tripStartTime;

    public String getTripStartDate() {
        return tripStartDate;
    }

    public void setTripStartDate(String tripStartDate) {
        this.tripStartDate = tripStartDate;
    }

    public String getTripStartTime() {
        return tripStartTime;
    }

    public void setTripStartTime(String tripStartTime) {
        this.tripStartTime = tripStartTime;
    }


    /**
     * A plain String with no structure enforced by this class.
     */
    private String map;

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    private String providerFirstName;
    private String providerLastName;
    private String providerCarModal;
    private String providerCarNumber;
    private String providerImage;
    private String providerCountryCode;
    private String providerContact;


    /**
     * Kept apart from tripCreateTime, tripStartTime and the provider times; none is derived from
     * another.
     */
    private String tripTime;

    public String getProviderFirstName() {
        return providerFirstName;
    }

    public void setProviderFirstName(String providerFirstName) {
        this.providerFirstName = providerFirstName;
    }

    public String getProviderLastName() {
        return providerLastName;
    }

    public void setProviderLastName(String providerLastName) {
        this.providerLastName = providerLastName;
    }

    public String getProviderCarModal() {
        return providerCarModal;
    }

    public void setProviderCarModal(String providerCarModal) {
        this.providerCarModal = providerCarModal;
    }

    public String getProviderCarNumber() {
        return providerCarNumber;
    }

    public void setProviderCarNumber(String providerCarNumber) {
        this.providerCarNumber = providerCarNumber;
    }

    public String getProviderImage() {
        return providerImage;
    }

    public void setProviderImage(String providerImage) {
        this.providerImage = providerImage;
    }

    public String getProviderCountryCode() {
        return providerCountryCode;
    }

    public void setProviderCountryCode(String providerCountryCode) {
        this.providerCountryCode = providerCountryCode;
    }

    public String getProviderContact() {
        return providerContact;
    }

    public void setProviderContact(String providerContact) {
        this.providerContact = providerContact;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getSrcAddress() {
        return srcAddress;
    }

    public void setSrcAddress(String srcAddress) {
        this.srcAddress = srcAddress;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public String getTripDistance() {
        return tripDistance;
    }

    public void setTripDistance(String tripDistance) {
        this.tripDistance = tripDistance;
    }

    public double getTripTotalCost() {
        return tripTotalCost;
    }

    public void setTripTotalCost(double tripTotalCost) {
        this.tripTotalCost = tripTotalCost;
    }

    /**
     * Not computed from the total minus wallet or bonuses. With tripTotalCost 100 and walletAmount
     * 40 set, this still returns 0 until setRemainPayAmount is called.
     */
    public double getRemainPayAmount() {
        return remainPayAmount;
    }

    public void setRemainPayAmount(double remainPayAmount) {
        this.remainPayAmount = remainPayAmount;
    }

    public String getTripCreateDate() {
        return tripCreateDate;
    }

    public void setTripCreateDate(String tripCreateDate) {
        this.tripCreateDate = tripCreateDate;
    }

    public String getTripTime() {
        return tripTime;
    }

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }

    public String getTripCreateTime() {
        return tripCreateTime;
    }

    public void setTripCreateTime(String tripCreateTime) {
        this.tripCreateTime = tripCreateTime;
    }

    public int getIsProviderRated() {
        return isProviderRated;
    }

    public void setIsProviderRated(int isProviderRated) {
        this.isProviderRated = isProviderRated;
    }

    /**
     * Uses a lowercase "is" after get and set, unlike getIsProviderRated. Callers must use these
     * exact names to reach isUserRated.
     */
    public int getisUserRated() {
        return isUserRated;
    }

    public void setisUserRated(int isUserRated) {
        this.isUserRated = isUserRated;
    }

    public int getIsTripCancelled() {
        return isTripCancelled;
    }

    public void setIsTripCancelled(int isTripCancelled) {
        this.isTripCancelled = isTripCancelled;
    }

    public String getAdminCurrency() {
        return adminCurrency;
    }

    public void setAdminCurrency(String adminCurrency) {
        this.adminCurrency = adminCurrency;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getUserReview() {
        return userReview;
    }

    public void setUserReview(String userReview) {
        this.userReview = userReview;
    }

    public String getCity_currency() {
        return city_currency;
    }

    public void setCity_currency(String city_currency) {
        this.city_currency = city_currency;
    }

    public double getCity_exchange_rate() {
        return city_exchange_rate;
    }

    /**
     * Takes a double, so an int rate from VehicleType can be passed directly and widens, for
     * example 3 to 3.0.
     */
    public void setCity_exchange_rate(double city_exchange_rate) {
        this.city_exchange_rate = city_exchange_rate;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public int getBasePriceDistance() {
        return basePriceDistance;
    }

    /**
     * An int, so a fractional distance must be cast by the caller and loses its fraction, for
     * example 2.7 becomes 2.
     */
    public void setBasePriceDistance(int basePriceDistance) {
        this.basePriceDistance = basePriceDistance;
    }

    public double getDistanceCost() {
        return distanceCost;
    }

    public void setDistanceCost(double distanceCost) {
        this.distanceCost = distanceCost;
    }

    public double getDistancePerCost() {
        return distancePerCost;
    }

    public void setDistancePerCost(double distancePerCost) {
        this.distancePerCost = distancePerCost;
    }

    public double getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(double timeCost) {
        this.timeCost = timeCost;
    }

    public double getTimePerCost() {
        return timePerCost;
    }

    public void setTimePerCost(double timePerCost) {
        this.timePerCost = timePerCost;
    }

    public double getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public double getPricePerWaitingTime() {
        return pricePerWaitingTime;
    }

    public void setPricePerWaitingTime(double pricePerWaitingTime) {
        this.pricePerWaitingTime = pricePerWaitingTime;
    }

    public double getSurgeMultiplier() {
        return surgeMultiplier;
    }

    public void setSurgeMultiplier(double surgeMultiplier) {
        this.surgeMultiplier = surgeMultiplier;
    }

    public double getUserCityTaxPer() {
        return userCityTaxPer;
    }

    public void setUserCityTaxPer(double userCityTaxPer) {
        this.userCityTaxPer = userCityTaxPer;
    }

    public double getProviderCityTaxPer() {
        return providerCityTaxPer;
    }

    public void setProviderCityTaxPer(double providerCityTaxPer) {
        this.providerCityTaxPer = providerCityTaxPer;
    }

    public int getTripType() {
        return tripType;
    }

    /**
     * The int code is stored alongside tripTypeAmount, but the two are never checked against each
     * other.
     */
    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public double getMinFare() {
        return minFare;
    }

    public void setMinFare(double minFare) {
        this.minFare = minFare;
    }

    public int getIsPendingPayments() {
        return isPendingPayments;
    }

    public void setIsPendingPayments(int isPendingPayments) {
        this.isPendingPayments = isPendingPayments;
    }

    public double getTripTypeAmount() {
        return tripTypeAmount;
    }

    public void setTripTypeAmount(double tripTypeAmount) {
        this.tripTypeAmount = tripTypeAmount;
    }

    public double getSurgeTimeFee() {
        return surgeTimeFee;
    }

    public void setSurgeTimeFee(double surgeTimeFee) {
        this.surgeTimeFee = surgeTimeFee;
    }

    public double getWaitingTimeCost() {
        return waitingTimeCost;
    }

    public void setWaitingTimeCost(double waitingTimeCost) {
        this.waitingTimeCost = waitingTimeCost;
    }

    public double getPromoBonus() {
        return promoBonus;
    }

    public void setPromoBonus(double promoBonus) {
        this.promoBonus = promoBonus;
    }

    public double getReferralBonus() {
        return referralBonus;
    }

    public void setReferralBonus(double referralBonus) {
        this.referralBonus = referralBonus;
    }

    public double getPoints_amount() {
        return points_amount;
    }

    public void setPoints_amount(double points_amount) {
        this.points_amount = points_amount;
    }

    public double getFirstRideDiscount() {
        return firstRideDiscount;
    }

    public void setFirstRideDiscount(double firstRideDiscount) {
        this.firstRideDiscount = firstRideDiscount;
    }

    public int getIsMinFareUsed() {
        return isMinFareUsed;
    }

    public void setIsMinFareUsed(int isMinFareUsed) {
        this.isMinFareUsed = isMinFareUsed;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    /**
     * An int code that is only stored; nothing here maps it to a payment kind.
     */
    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(double walletAmount) {
        this.walletAmount = walletAmount;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(double tipAmount) {
        this.tipAmount = tipAmount;
    }

    public double getTollAmount() {
        return tollAmount;
    }

    public void setTollAmount(double tollAmount) {
        this.tollAmount = tollAmount;
    }

    public double getUserMiscellaneousTaxAmount() {
        return userMiscellaneousTaxAmount;
    }

    public void setUserMiscellaneousTaxAmount(double userMiscellaneousTaxAmount) {
        this.userMiscellaneousTaxAmount = userMiscellaneousTaxAmount;
    }

    public double getUserCityTaxAmount() {
        return userCityTaxAmount;
    }

    public void setUserCityTaxAmount(double userCityTaxAmount) {
        this.userCityTaxAmount = userCityTaxAmount;
    }

    public double getProviderMiscellaneousTaxAmount() {
        return providerMiscellaneousTaxAmount;
    }

    public void setProviderMiscellaneousTaxAmount(double providerMiscellaneousTaxAmount) {
        this.providerMiscellaneousTaxAmount = providerMiscellaneousTaxAmount;
    }

    public double getProviderCityTaxAmount() {
        return providerCityTaxAmount;
    }

    public void setProviderCityTaxAmount(double providerCityTaxAmount) {
        this.providerCityTaxAmount = providerCityTaxAmount;
    }

    /**
     * Only stored; it is never applied to any amount in this class.
     */
    public double getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(double discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    public String getProviderMiddleName() {
        return providerMiddleName;
    }

    public void setProviderMiddleName(String providerMiddleName) {
        this.providerMiddleName = providerMiddleName;
    }

    public LatLng getPickupLatLng() {
        return pickupLatLng;
    }

    /**
     * Stores the given reference as is and accepts null. LatLng is immutable, so the stored
     * position cannot change unless this setter is called again.
     */
    public void setPickupLatLng(LatLng pickupLatLng) {
        this.pickupLatLng = pickupLatLng;
    }

    public LatLng getDestinationLatLng() {
        return destinationLatLng;
    }

    public void setDestinationLatLng(LatLng destinationLatLng) {
        this.destinationLatLng = destinationLatLng;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    /**
     * Returns the single instance built at class initialization. Every call, from any thread, gets
     * the same reference.
     */
    public static TripHistory getInstance() {
        return _instance;
    }
}
