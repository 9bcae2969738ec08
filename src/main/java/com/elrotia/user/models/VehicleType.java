/*
 * Holds the pricing and display values of one vehicle type: base price, per-distance and per-time
 * rates, tax, fees, surge settings, currency and images. Each value is read and written through a
 * getter and setter, except isSelected, which is a public field. Nothing is computed or validated,
 * so values come back exactly as stored, and unset fields stay null, 0 or false.
 */
package com.elrotia.user.models;

public class VehicleType {


    private String id;
    private String vehicleImage;
    private String typename;
    /**
     * An int, so a fractional distance cannot be stored; casting 1.5 gives 1.
     */
    private int basePriceDistance;
    private double pricePerUnitDistance;
    private double basePrice;
    private double priceForWaitingTime;
    private double priceForTotalTime;
    private double tax;
    private double cancellationFee;
    private String updatedAt;
    private String createdAt;
    private String carImageUrl;
    private String city_currency;
    /**
     * An int here, while TripHistory keeps a double. A caller casting a fractional rate such as
     * 0.75 into this field stores 0.
     */
    private int city_exchange_rate;

    private int unit;
    private String currency;

    private double providerProfit;
    private double minFare;
    private int maxSpace;

    /**
     * Public, with no getter or setter, so it is read and changed directly. It starts false on
     * each new object.
     */
    public boolean isSelected;

    private double surgeMultiplier;
    /**
     * The surge hours are kept as Strings and never parsed. isSurgeHours is set separately and is
     * not derived from these hours or the current time.
     */
    private String surgeStartHour;
    private String surgeEndHour;
    private boolean isSurgeHours;
    private String description;

    /**
     * An int flag that is only stored; no value is interpreted here.
     */
    private int is_corporate;

    public int getIs_corporate() {
        return is_corporate;
    }

    public void setIs_corporate(int is_corporate) {
        this.is_corporate = is_corporate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getIsSurgeHours() {
        return isSurgeHours;
    }

    public void setIsSurgeHours(boolean isSurgeHours) {
        this.isSurgeHours = isSurgeHours;
    }

    public String getSurgeEndHour() {
        return surgeEndHour;
    }

    public void setSurgeEndHour(String surgeEndHour) {
        this.surgeEndHour = surgeEndHour;
    }

    public String getSurgeStartHour() {
        return surgeStartHour;
    }

    public void setSurgeStartHour(String surgeStartHour) {
        this.surgeStartHour = surgeStartHour;
    }

    public double getSurgeMultiplier() {
        return surgeMultiplier;
    }

    public void setSurgeMultiplier(double surgeMultiplier) {
        this.surgeMultiplier = surgeMultiplier;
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

    public double getProviderProfit() {
        return providerProfit;
    }

    public void setProviderProfit(double providerProfit) {
        this.providerProfit = providerProfit;
    }

    public double getMinFare() {
        return minFare;
    }

    public void setMinFare(double minFare) {
        this.minFare = minFare;
    }

    public int getMaxSpace() {
        return maxSpace;
    }

    public void setMaxSpace(int maxSpace) {
        this.maxSpace = maxSpace;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public void setVehicleImage(String vehicleImage) {
        this.vehicleImage = vehicleImage;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getBasePriceDistance() {
        return basePriceDistance;
    }

    public void setBasePriceDistance(int basePriceDistance) {
        this.basePriceDistance = basePriceDistance;
    }

    public double getPricePerUnitDistance() {
        return pricePerUnitDistance;
    }

    public void setPricePerUnitDistance(double pricePerUnitDistance) {
        this.pricePerUnitDistance = pricePerUnitDistance;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public double getPriceForWaitingTime() {
        return priceForWaitingTime;
    }

    public void setPriceForWaitingTime(double priceForWaitingTime) {
        this.priceForWaitingTime = priceForWaitingTime;
    }

    public double getPriceForTotalTime() {
        return priceForTotalTime;
    }

    public void setPriceForTotalTime(double priceForTotalTime) {
        this.priceForTotalTime = priceForTotalTime;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getCancellationFee() {
        return cancellationFee;
    }

    public void setCancellationFee(double cancellationFee) {
        this.cancellationFee = cancellationFee;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCarImageUrl() {
        return carImageUrl;
    }

    public void setCarImageUrl(String carImageUrl) {
        this.carImageUrl = carImageUrl;
    }

    public String getCity_currency() {
        return city_currency;
    }

    public void setCity_currency(String city_currency) {
        this.city_currency = city_currency;
    }

    public int getCity_exchange_rate() {
        return city_exchange_rate;
    }

    /**
     * Accepts only an int, so a fractional rate must be cast or rounded by the caller before it is
     * stored.
     */
    public void setCity_exchange_rate(int city_exchange_rate) {
        this.city_exchange_rate = city_exchange_rate;
    }

}
