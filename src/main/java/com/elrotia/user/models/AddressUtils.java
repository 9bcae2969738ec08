/*
 * Holds the addresses and coordinates of a ride being planned, the user's saved home and work
 * places, and the current city, country and time zone. These are plain fields behind getters and
 * setters. getInstance creates one object on its first call and returns that object afterwards, so
 * every screen reads and writes the same values. Nothing is computed from the fields.
 * clearDestination and resetAddress are the only methods that change several fields at once, and
 * they set them to null.
 */
package com.elrotia.user.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * The addresses of the ride being planned (pickup, destination, the current position) and the
 * user's saved home and work. One instance for the whole app.
 */
public class AddressUtils {

    /**
     * Created lazily by getInstance; because it is static, the values last as long as the class
     * stays loaded in the process.
     */
    private static AddressUtils addressUtils;
    private String pickupAddress;
    /**
     * Each trimmed form is stored beside the full text, and setting one leaves the other as it
     * was.
     */
    private String trimedPickupAddress;
    /**
     * Pickup, destination and current position are LatLng objects and stay null until they are
     * set.
     */
    private LatLng pickupLatLng;
    private String destinationAddress;
    private String trimedDestinationAddress;
    /**
     * The featured destination is only written here, and it is cleared together with the rest of
     * the destination.
     */
    private String featuredDestinationAddress;
    private LatLng destinationLatLng;
    private LatLng currentLatLng;
    private String homeAddress;
    private String trimmedHomeAddress;
    /**
     * Home and work coordinates are plain doubles, so before they are set they read 0.0, which is
     * also a valid latitude and longitude.
     */
    private double homeLatitude;
    private double homeLongitude;
    private String workAddress;
    private String trimmedWorkAddress;
    private double workLatitude;
    private double workLongitude;
    private String countryCode;
    private String currentCity;
    private String currentCountry;
    private String subAdminCity;
    private String cityTimeZone;

    private AddressUtils() {
    }

    /**
     * The first call creates the object, and every later call returns that same object.
     */
    public static AddressUtils getInstance() {
        if (addressUtils == null) {
            addressUtils = new AddressUtils();
        }
        return addressUtils;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getTrimedPickupAddress() {
        return trimedPickupAddress;
    }

    public void setTrimedPickupAddress(String trimedPickupAddress) {
        this.trimedPickupAddress = trimedPickupAddress;
    }

    public LatLng getPickupLatLng() {
        return pickupLatLng;
    }

    public void setPickupLatLng(LatLng pickupLatLng) {
        this.pickupLatLng = pickupLatLng;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public String getTrimedDestinationAddress() {
        return trimedDestinationAddress;
    }

    public void setTrimedDestinationAddress(String trimedDestinationAddress) {
        this.trimedDestinationAddress = trimedDestinationAddress;
    }

    public void setFeaturedDestinationAddress(String featuredDestinationAddress) {
        this.featuredDestinationAddress = featuredDestinationAddress;
    }

    public LatLng getDestinationLatLng() {
        return destinationLatLng;
    }

    public void setDestinationLatLng(LatLng destinationLatLng) {
        this.destinationLatLng = destinationLatLng;
    }

    public LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getTrimmedHomeAddress() {
        return trimmedHomeAddress;
    }

    public void setTrimmedHomeAddress(String trimmedHomeAddress) {
        this.trimmedHomeAddress = trimmedHomeAddress;
    }

    public double getHomeLatitude() {
        return homeLatitude;
    }

    public void setHomeLatitude(double homeLatitude) {
        this.homeLatitude = homeLatitude;
    }

    public double getHomeLongitude() {
        return homeLongitude;
    }

    public void setHomeLongitude(double homeLongitude) {
        this.homeLongitude = homeLongitude;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getTrimmedWorkAddress() {
        return trimmedWorkAddress;
    }

    public void setTrimmedWorkAddress(String trimmedWorkAddress) {
        this.trimmedWorkAddress = trimmedWorkAddress;
    }

    public double getWorkLatitude() {
        return workLatitude;
    }

    public void setWorkLatitude(double workLatitude) {
        this.workLatitude = workLatitude;
    }

    public double getWorkLongitude() {
        return workLongitude;
    }

    public void setWorkLongitude(double workLongitude) {
        this.workLongitude = workLongitude;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCurrentCountry() {
        return currentCountry;
    }

    public void setCurrentCountry(String currentCountry) {
        this.currentCountry = currentCountry;
    }

    public void setSubAdminCity(String subAdminCity) {
        this.subAdminCity = subAdminCity;
    }

    public String getCityTimeZone() {
        return cityTimeZone;
    }

    public void setCityTimeZone(String cityTimeZone) {
        this.cityTimeZone = cityTimeZone;
    }

    /**
     * Clears all four destination fields together, so the text, trimmed text, featured text and
     * position cannot disagree; pickup, current position, home, work and city data are left
     * untouched.
     */
    public void clearDestination() {
        destinationAddress = null;
        trimedDestinationAddress = null;
        featuredDestinationAddress = null;
        destinationLatLng = null;
    }

    /**
     * Forgets the pickup and the destination; home, work and the place stay.
     */
    public void resetAddress() {
        pickupAddress = null;
        trimedPickupAddress = null;
        pickupLatLng = null;
        // Calls clearDestination instead of repeating its fields, so anything it clears is cleared
        // here too.
        clearDestination();
    }
}
