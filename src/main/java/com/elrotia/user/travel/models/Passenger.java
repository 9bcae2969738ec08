/*
 * Write-only model of one passenger in a booking. The setters fill the names, passport number,
 * birth date, the country, type and title ids, and a list of reservation details. No getters
 * exist, so the values leave the object only when Gson reads the private fields during
 * serialization.
 */
package com.elrotia.user.travel.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One passenger of a booking. Gson matches fields by their SerializedName keys, the same keys the
 * hand-built booking JSON uses.
 */
public class Passenger {
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("passportNo")
    private String passportNo;
    @SerializedName("dob")
    private String dob;
    /**
     * The three int ids default to 0 if their setters are never called, and are then sent as 0
     * rather than left out.
     */
    @SerializedName("countryId")
    private int countryId;
    @SerializedName("passengerTypeId")
    private int passengerTypeId;
    @SerializedName("passengerTitleId")
    private int passengerTitleId;
    @SerializedName("reservationDetails")
    private List<ReservationDetail> reservationDetails;

    public Passenger() {
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPassportNo(String passportNo) {
        this.passportNo = passportNo;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setPassengerTypeId(int passengerTypeId) {
        this.passengerTypeId = passengerTypeId;
    }

    public void setPassengerTitleId(int passengerTitleId) {
        this.passengerTitleId = passengerTitleId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this passenger.
     */
    public void setReservationDetails(List<ReservationDetail> reservationDetails) {
        this.reservationDetails = reservationDetails;
    }
}
