/*
 * Holds what one traveller typed on the prebook form as plain mutable fields. Each field has a
 * getter and setter that store and return the value exactly as given, with no trimming, parsing or
 * checks. All text fields start null and requestedAge starts at 0 until a setter runs, so readers
 * must handle both.
 */
package com.elrotia.user.travel.InternationalFlight.Models;

/**
 * Details of one traveller entered on the prebook form.
 */
public class passengerDetail {
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    /**
     * The dialling code is kept apart from the phone number, and nothing here joins the two.
     */
    private String phoneCountryCode;
    /**
     * The birth date is kept as text; its format is whatever the setter receives, and nothing here
     * parses or checks it.
     */
    private String dob;
    private String country;
    private String documentType;
    private String documentNumber;
    /**
     * The expiry date is also raw text, so a past or malformed date passes through unchanged.
     */
    private String passportExpirationDate;
    private String courtesyTitle;
    /**
     * This is the only numeric field; as a primitive int it reads 0, not null, when never set.
     */
    private int requestedAge;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getPassportExpirationDate() {
        return passportExpirationDate;
    }

    public void setPassportExpirationDate(String passportExpirationDate) {
        this.passportExpirationDate = passportExpirationDate;
    }

    public String getCourtesyTitle() {
        return courtesyTitle;
    }

    public void setCourtesyTitle(String courtesyTitle) {
        this.courtesyTitle = courtesyTitle;
    }

    public int getRequestedAge() {
        return requestedAge;
    }

    public void setRequestedAge(int requestedAge) {
        this.requestedAge = requestedAge;
    }
}
