/*
 * Holds the state of the trip in progress: the provider and car, source and destination, timings,
 * fare amounts, status flags and route paths. These are plain fields behind getters and setters.
 * getInstance creates one object on first use and returns it afterwards, so every screen reads the
 * values the last setter wrote. No method derives one field from another or checks a value, and
 * nothing in this class resets the fields. A value therefore stays until a setter replaces it.
 */
package com.elrotia.user.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The trip in progress, filled from the trip status, the trip and the provider answers. One instance
 * for the whole app.
 */
public class CurrentTrip {

    /**
     * The static reference to the shared object; it stays null until the first call to
     * getInstance.
     */
    private static CurrentTrip currentTrip;
    private String providerId;
    private String providerFirstName;
    private String providerMiddleName;
    /**
     * The name parts are separate fields, and any part never set reads null, so a name joined from
     * them may meet a null middle part.
     */
    private String providerLastName;
    private String providerPhone;
    private String providerProfileImage;
    private String providerCarModal;
    private String providerCarNumber;
    private String providerCarName;
    private String providerCarColor;
    /**
     * Kept apart from providerPhone, which is stored as given and not combined with this code.
     */
    private String phoneCountryCode;
    private int completedTrips;
    /**
     * Provider and destination coordinates are kept as the strings passed in, while srcLatitude
     * and srcLongitude are doubles, so comparing the two means converting one side.
     */
    private String providerLatitude;
    private String providerLongitude;
    private String driverRate;
    private String driverCarImage;
    private String typeImage;
    /**
     * Trip dates and times are stored as the strings received and are never parsed here;
     * cityTimeZone is kept beside them but nothing in this class applies it.
     */
    private String providerTripAcceptedTime;
    private String providerTripStartDate;
    private String providerTripStartTime;
    private String providerTripEndDate;
    private String providerTripEndTime;
    private String tripNumber;
    private String serverTime;
    private String userPhone;
    private String srcAddress;
    private String destAddress;
    private String destLatitude;
    private String destLongitude;
    private String cityTimeZone;
    private String currency;
    private String day_Month;
    private String waitingTimeStartAfterMinute;
    private double srcLatitude;
    private double srcLongitude;
    /**
     * Amounts are doubles stored independently: setting total changes neither totalAfterSurgeFees
     * nor the promo or referral payments, so each one needs its own setter call.
     */
    private double total;
    private double totalAfterSurgeFees;
    private double promoPayment;
    private double referralPayment;
    private double cancellationFee;
    private double priceForWaitingTime;
    private double tripTypeAmount;
    private double estimatedFareDistance;
    /**
     * Status values are ints kept as given and default to 0, so an unset flag cannot be told apart
     * from one set to 0.
     */
    private int isProviderStatus;
    private int isProviderAccepted;
    private int isProviderRated;
    private int isTripEnd;
    private int isPromoUsed;
    private int paymentMode;
    private int tripType;
    private int tripToken;
    private int unit;
    /**
     * totalTime and totalSec are separate ints, and neither is derived from the other.
     */
    private int totalTime;
    private int totalSec;
    private int totalWaitTime;
    private int estimatedFareTime;
    /**
     * The estimated total is an int while the estimated distance is a double, so any fraction is
     * lost before setEstimatedFareTotal; for instance, a Java (int) cast turns 12.75 into 12.
     */
    private int estimatedFareTotal;
    /**
     * Both booleans read false until their setters run.
     */
    private boolean fixedRate;
    private boolean tip;
    /**
     * Lists of double arrays; the setters keep the list object passed in, so later changes by the
     * caller show up here.
     */
    private List<double[]> estimatedPath;
    private List<double[]> userToDriverPath;
    /**
     * Null until setFavDriver is called. getFavDriver hands out this same list, so edits made
     * through it change the shared trip.
     */
    private ArrayList<String> favDriver;

    private CurrentTrip() {
    }

    /**
     * The first call creates the object, and every later call returns that same one.
     */
    public static CurrentTrip getInstance() {
        if (currentTrip == null) {
            currentTrip = new CurrentTrip();
        }
        return currentTrip;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderFirstName() {
        return providerFirstName;
    }

    public void setProviderFirstName(String providerFirstName) {
        this.providerFirstName = providerFirstName;
    }

    public String getProviderMiddleName() {
        return providerMiddleName;
    }

    public String getProviderLastName() {
        return providerLastName;
    }

    public void setProviderLastName(String providerLastName) {
        this.providerLastName = providerLastName;
    }

    public String getProviderPhone() {
        return providerPhone;
    }

    public void setProviderPhone(String providerPhone) {
        this.providerPhone = providerPhone;
    }

    public String getProviderProfileImage() {
        return providerProfileImage;
    }

    public void setProviderProfileImage(String providerProfileImage) {
        this.providerProfileImage = providerProfileImage;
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

    public String getProviderCarName() {
        return providerCarName;
    }

    public String getProviderCarColor() {
        return providerCarColor;
    }

    public void setProviderLatitude(String providerLatitude) {
        this.providerLatitude = providerLatitude;
    }

    public void setProviderLongitude(String providerLongitude) {
        this.providerLongitude = providerLongitude;
    }

    public String getDriverRate() {
        return driverRate;
    }

    public void setDriverRate(String driverRate) {
        this.driverRate = driverRate;
    }

    public void setDriverCarImage(String driverCarImage) {
        this.driverCarImage = driverCarImage;
    }

    public void setTypeImage(String typeImage) {
        this.typeImage = typeImage;
    }

    public void setProviderTripAcceptedTime(String providerTripAcceptedTime) {
        this.providerTripAcceptedTime = providerTripAcceptedTime;
    }

    public void setProviderTripStartDate(String providerTripStartDate) {
        this.providerTripStartDate = providerTripStartDate;
    }

    public void setProviderTripStartTime(String providerTripStartTime) {
        this.providerTripStartTime = providerTripStartTime;
    }

    public void setProviderTripEndDate(String providerTripEndDate) {
        this.providerTripEndDate = providerTripEndDate;
    }

    public void setProviderTripEndTime(String providerTripEndTime) {
        this.providerTripEndTime = providerTripEndTime;
    }

    public void setTripNumber(String tripNumber) {
        this.tripNumber = tripNumber;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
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

    public void setDestLatitude(String destLatitude) {
        this.destLatitude = destLatitude;
    }

    public void setDestLongitude(String destLongitude) {
        this.destLongitude = destLongitude;
    }

    public String getCityTimeZone() {
        return cityTimeZone;
    }

    public void setCityTimeZone(String cityTimeZone) {
        this.cityTimeZone = cityTimeZone;
    }

    /**
     * The currency is kept as its own text, and the amount fields carry no currency of their own.
     */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDay_Month(String day_Month) {
        this.day_Month = day_Month;
    }

    public void setWaitingTimeStartAfterMinute(String waitingTimeStartAfterMinute) {
        this.waitingTimeStartAfterMinute = waitingTimeStartAfterMinute;
    }

    public void setSrcLatitude(double srcLatitude) {
        this.srcLatitude = srcLatitude;
    }

    public void setSrcLongitude(double srcLongitude) {
        this.srcLongitude = srcLongitude;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTotalAfterSurgeFees(double totalAfterSurgeFees) {
        this.totalAfterSurgeFees = totalAfterSurgeFees;
    }

    public void setPromoPayment(double promoPayment) {
        this.promoPayment = promoPayment;
    }

    public void setReferralPayment(double referralPayment) {
        this.referralPayment = referralPayment;
    }

    /**
     * Reads 0.0 until it is set, so a trip without a stored cancellation fee reads as having no
     * fee.
     */
    public double getCancellationFee() {
        return cancellationFee;
    }

    public void setCancellationFee(double cancellationFee) {
        this.cancellationFee = cancellationFee;
    }

    public void setPriceForWaitingTime(double priceForWaitingTime) {
        this.priceForWaitingTime = priceForWaitingTime;
    }

    public void setTripTypeAmount(double tripTypeAmount) {
        this.tripTypeAmount = tripTypeAmount;
    }

    public void setEstimatedFareDistance(double estimatedFareDistance) {
        this.estimatedFareDistance = estimatedFareDistance;
    }

    public int getIsProviderStatus() {
        return isProviderStatus;
    }

    /**
     * Overwrites the previous status; no transition between values is checked.
     */
    public void setIsProviderStatus(int isProviderStatus) {
        this.isProviderStatus = isProviderStatus;
    }

    public int getIsProviderAccepted() {
        return isProviderAccepted;
    }

    public void setIsProviderAccepted(int isProviderAccepted) {
        this.isProviderAccepted = isProviderAccepted;
    }

    public void setIsProviderRated(int isProviderRated) {
        this.isProviderRated = isProviderRated;
    }

    public void setIsTripEnd(int isTripEnd) {
        this.isTripEnd = isTripEnd;
    }

    public void setIsPromoUsed(int isPromoUsed) {
        this.isPromoUsed = isPromoUsed;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public void setTripToken(int tripToken) {
        this.tripToken = tripToken;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTotalSec(int totalSec) {
        this.totalSec = totalSec;
    }

    public void setTotalWaitTime(int totalWaitTime) {
        this.totalWaitTime = totalWaitTime;
    }

    public void setEstimatedFareTime(int estimatedFareTime) {
        this.estimatedFareTime = estimatedFareTime;
    }

    public void setEstimatedFareTotal(int estimatedFareTotal) {
        this.estimatedFareTotal = estimatedFareTotal;
    }

    public void setFixedRate(boolean fixedRate) {
        this.fixedRate = fixedRate;
    }

    public void setTip(boolean tip) {
        this.tip = tip;
    }

    public void setEstimatedPath(List<double[]> estimatedPath) {
        this.estimatedPath = estimatedPath;
    }

    public void setUserToDriverPath(List<double[]> userToDriverPath) {
        this.userToDriverPath = userToDriverPath;
    }

    public ArrayList<String> getFavDriver() {
        return favDriver;
    }

    /**
     * Replaces the list reference, so passing null makes getFavDriver return null.
     */
    public void setFavDriver(ArrayList<String> favDriver) {
        this.favDriver = favDriver;
    }

    /**
     * These estimate getters return 0 until their setters run.
     */
    public double getEstimatedFareDistance() {
        return estimatedFareDistance;
    }

    public int getEstimatedFareTime() {
        return estimatedFareTime;
    }

    public int getEstimatedFareTotal() {
        return estimatedFareTotal;
    }

    /**
     * isTripEnd is an int flag like the other status fields, and this class attaches no meaning to
     * its values.
     */
    public int getIsTripEnd() {
        return isTripEnd;
    }

    public void setProviderMiddleName(String providerMiddleName) {
        this.providerMiddleName = providerMiddleName;
    }

    public void setProviderCarName(String providerCarName) {
        this.providerCarName = providerCarName;
    }

    public void setProviderCarColor(String providerCarColor) {
        this.providerCarColor = providerCarColor;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setCompletedTrips(int completedTrips) {
        this.completedTrips = completedTrips;
    }
}
