/*
 * Gson model of a booking's contact person. The setters fill the names, email and phone, and Gson
 * reads the private fields under their SerializedName keys. Of the fields, only email can be read
 * back through a getter.
 */
package com.elrotia.user.travel.models;

import com.google.gson.annotations.SerializedName;

/**
 * The contact person of a booking.
 */
public class ContactInformation {
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;

    /**
     * The no-argument constructor leaves every field null until a setter is called.
     */
    public ContactInformation() {
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
