/*
 * Holds the fare breakdown and trip details for one invoice in a single process-wide object that
 * callers reach through getInstance or getInvoice. The object is created when the class loads, and
 * the private constructor blocks any other instance, so every caller reads and writes the same
 * fields. Each field is a plain stored value with a getter and setter. Nothing is computed or
 * checked, so totals, tax amounts and remaining payment amounts must be set by the caller together
 * with their parts. Values persist until overwritten, so a caller filling the invoice for a new
 * trip must set every field it will later read.
 */
package com.elrotia.user.models;

public class Invoice {

    /**
     * The single shared instance is built during class initialization, so getInstance runs no
     * construction code. setInvoice can replace it, and once it is set to null both static getters
     * return null until a new value is stored.
     */
    private static Invoice invoice = new Invoice();
    private double basePrice;
    private double distance;
    private double time;
    /**
     * Stored apart from the cost fields below. Setting basePrice, distanceCost, timeCost, a bonus
     * or any tax amount does not update total, so these agree only if the caller sets them
     * together.
     */
    private double total;
    private double tipAmount;
    private double tollAmount;


    /**
     * Tax amounts are kept separately for the provider and the user, each split into a
     * miscellaneous part and a city part. The matching city percentages are the separate
     * userCityTaxPer and providerCityTaxPer fields, and no code here derives an amount from a
     * percentage.
     */
    private double providerMiscellaneousTaxAmount;
    private double providerCityTaxAmount;

    private double userMiscellaneousTaxAmount;
    private double userCityTaxAmount;

    /**
     * Per-component costs, each stored on its own. waitingTimeCost is not derived here from
     * totalWaitingTime and pricePerWaitingTime, and surgeMultiplier is not applied to any of them.
     */
    private double distanceCost;
    private double timeCost;
    private double waitingTimeCost;
    private double totalWaitingTime;
    private double pricePerWaitingTime;
    private double surgeMultiplier;
    /**
     * An integer code whose values are interpreted by callers. Like every numeric field here, it
     * reads 0 on the instance until it is set.
     */
    private int paymentMode;
    private double promoBonus;
    private double referralBonus;
    /**
     * currency and adminCurrency are independent strings that stay null until set. Nothing here
     * converts amounts between them.
     */
    private String currency;
    private String adminCurrency;
    private double timePerCost;
    private double distancePerCost;
    private String invoiceNumber;
    /**
     * The remaining amount and its wallet, card and cash parts are four separate values. This
     * class does not keep them in balance with each other or with total.
     */
    private double remainPayAmount;
    private double walletAmount;
    private double cardPaymentRemain;
    private double cashPaymentRemain;
    /**
     * Trip start and end are held as four strings, with date and time stored apart. There is no
     * parsing or format check, so the getters return exactly the reference the caller stored, or
     * null if none was set.
     */
    private String providerTripStartTime;
    private String providerTripEndTime;
    private String providerTripStartDate;
    private String providerTripEndDate;
    /**
     * An integer flag rather than a boolean, so any value other than those the callers test for is
     * accepted and stored as given.
     */
    private int have_discount;
    private int tripType;
    private double tripTypeAmount;

    /**
     * tax, taxPrice and totalAfterTaxPrice are stored independently. Changing tax or total does
     * not recompute the other two.
     */
    private double tax;
    private double taxPrice;
    private double totalAfterTaxPrice;

    private int unit;

    /**
     * basePriceDistance is an int while distance is a double, so fractional values cannot be
     * stored in this field.
     */
    private int basePriceDistance;
    private double surgeTimeFee;
    private double minFare;
    /**
     * Not set by comparing total with minFare here; the caller decides it and stores it alongside
     * minFare.
     */
    private int isMinFareUsed;
    private int isPendingPayments;
    private double userCityTaxPer;
    private double providerCityTaxPer;
    private double discount_percentage;
    /**
     * The explicit 0 matches the default that every other int field gets anyway, so a fresh
     * instance reports points as not used.
     */
    private int is_points_used=0;
    private double points_amount;
    private int point_value;
    private double firstRideDiscount;
    /**
     * The exchange rate is only stored. No conversion between currency and city_currency happens
     * in this class.
     */
    private double city_exchange_rate;
    private int is_points;
    private String city_currency;
    private String destination_address;
    private double awarded_points;
    private String source_address;
    private String service_type_name;
    private String day_Month;


    /**
     * Private, so the static field holds the only instance this class creates. Other classes
     * cannot construct an Invoice and must go through getInstance.
     */
    private Invoice() {
    }


    /**
     * Returns the same object as getInvoice, including any replacement stored through setInvoice.
     */
    public static Invoice getInstance() {
        return invoice;
    }


    public String getSource_address() {
        return source_address;
    }

    public void setSource_address(String source_address) {
        this.source_address = source_address;
    }

    public String getService_type_name() {
        return service_type_name;
    }

    public void setService_type_name(String service_type_name) {
        this.service_type_name = service_type_name;
    }

    public String getDay_Month() {
        return day_Month;
    }

    public void setDay_Month(String day_Month) {
        this.day_Month = day_Month;
    }

    /**
     * A static accessor for the same field that getInstance returns. It is a second name for the
     * shared object, not a per-instance getter.
     */
    public static Invoice getInvoice() {
        return invoice;
    }

    /**
     * Replaces the shared instance for every caller at once. Because the constructor is private,
     * other classes can only pass an Invoice obtained from this class, or null, and passing null
     * makes both static getters return null.
     */
    public static void setInvoice(Invoice invoice) {
        Invoice.invoice = invoice;
    }

    public int getHave_discount() {
        return have_discount;
    }

    public void setHave_discount(int have_discount) {
        this.have_discount = have_discount;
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

    public double getCashPaymentRemain() {
        return cashPaymentRemain;
    }

    public void setCashPaymentRemain(double cashPaymentRemain) {
        this.cashPaymentRemain = cashPaymentRemain;
    }

    public double getCardPaymentRemain() {
        return cardPaymentRemain;
    }

    public void setCardPaymentRemain(double cardPaymentRemain) {
        this.cardPaymentRemain = cardPaymentRemain;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(double walletAmount) {
        this.walletAmount = walletAmount;
    }

    public double getRemainPayAmount() {
        return remainPayAmount;
    }

    public void setRemainPayAmount(double remainPayAmount) {
        this.remainPayAmount = remainPayAmount;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public double getWaitingTimeCost() {
        return waitingTimeCost;
    }

    public void setWaitingTimeCost(double waitingTimeCost) {
        this.waitingTimeCost = waitingTimeCost;
    }

    public double getSurgeMultiplier() {
        return surgeMultiplier;
    }

    public void setSurgeMultiplier(double surgeMultiplier) {
        this.surgeMultiplier = surgeMultiplier;
    }

    public double getPricePerWaitingTime() {
        return pricePerWaitingTime;
    }

    public void setPricePerWaitingTime(double pricePerWaitingTime) {
        this.pricePerWaitingTime = pricePerWaitingTime;
    }

    public double getTotalWaitingTime() {
        return totalWaitingTime;
    }

    public void setTotalWaitingTime(double totalWaitingTime) {
        this.totalWaitingTime = totalWaitingTime;
    }

    public double getSurgeTimeFee() {
        return surgeTimeFee;
    }

    public void setSurgeTimeFee(double surgeTimeFee) {
        this.surgeTimeFee = surgeTimeFee;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public double getTotalAfterTaxPrice() {
        return totalAfterTaxPrice;
    }

    public void setTotalAfterTaxPrice(double totalAfterTaxPrice) {
        this.totalAfterTaxPrice = totalAfterTaxPrice;
    }

    public int getBasePriceDistance() {
        return basePriceDistance;
    }

    public void setBasePriceDistance(int basePriceDistance) {
        this.basePriceDistance = basePriceDistance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getTimePerCost() {
        return timePerCost;
    }

    public void setTimePerCost(double timePerCost) {
        this.timePerCost = timePerCost;
    }

    public double getDistancePerCost() {
        return distancePerCost;
    }

    public void setDistancePerCost(double distancePerCost) {
        this.distancePerCost = distancePerCost;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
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

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public double getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(double timeCost) {
        this.timeCost = timeCost;
    }

    public double getDistanceCost() {
        return distanceCost;
    }

    public void setDistanceCost(double distanceCost) {
        this.distanceCost = distanceCost;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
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

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public double getTripTypeAmount() {
        return tripTypeAmount;
    }

    public void setTripTypeAmount(double tripTypeAmount) {
        this.tripTypeAmount = tripTypeAmount;
    }

    /**
     * Returns whatever int was last stored, or 0 on an instance where it was never set. The value
     * is not tied to minFare or total.
     */
    public int getIsMinFareUsed() {
        return isMinFareUsed;
    }

    public void setIsMinFareUsed(int isMinFareUsed) {
        this.isMinFareUsed = isMinFareUsed;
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

    public double getDiscount_percentage() {
        return discount_percentage;
    }

    public void setDiscount_percentage(double discount_percentage) {
        this.discount_percentage = discount_percentage;
    }


    /**
     * Returns 0 until a caller sets it, because of the explicit initializer on the field.
     */
    public int getIs_points_used() {
        return is_points_used;
    }

    public void setIs_points_used(int is_points_used) {
        this.is_points_used = is_points_used;
    }

    public double getPoints_amount() {
        return points_amount;
    }

    public void setPoints_amount(double points_amount) {
        this.points_amount = points_amount;
    }




    public String getAdminCurrency() {
        return adminCurrency;
    }

    public void setAdminCurrency(String adminCurrency) {
        this.adminCurrency = adminCurrency;
    }




    public int getPoint_value() {
        return point_value;
    }

    public void setPoint_value(int point_value) {
        this.point_value = point_value;
    }


    public int getIs_points() {
        return is_points;
    }

    public void setIs_points(int is_points) {
        this.is_points = is_points;
    }

    public double getFirstRideDiscount() {
        return firstRideDiscount;
    }

    public void setFirstRideDiscount(double firstRideDiscount) {
        this.firstRideDiscount = firstRideDiscount;
    }

    public String getCity_currency() {
        return city_currency;
    }

    public void setCity_currency(String city_currency) {
        this.city_currency = city_currency;
    }

    /**
     * Returns 0.0 until set. A caller that multiplies by this rate before storing it gets zero
     * amounts.
     */
    public double getCity_exchange_rate() {
        return city_exchange_rate;
    }

    public void setCity_exchange_rate(double city_exchange_rate) {
        this.city_exchange_rate = city_exchange_rate;
    }

    public String getDestination_address() {
        return destination_address;
    }

    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    /**
     * The points awarded are kept as a double while point_value is an int. No arithmetic links
     * them in this class.
     */
    public double getAwarded_points() {
        return awarded_points;
    }

    public void setAwarded_points(double awarded_points) {
        this.awarded_points = awarded_points;
    }
}
