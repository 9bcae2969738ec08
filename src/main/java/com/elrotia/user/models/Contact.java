/*
 * Holds an emergency contact's ID, name and phone as text, each read and written as given.
 */
package com.elrotia.user.models;

/**
 * An emergency contact of the user.
 */
public class Contact {

    private String id;
    private String name;
    private String phone;
    /**
     * This is an int flag for always sharing ride details; the setter stores any value without
     * checking it.
     */
    private int isAlwaysShareRideDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsAlwaysShareRideDetail(int isAlwaysShareRideDetail) {
        this.isAlwaysShareRideDetail = isAlwaysShareRideDetail;
    }

    public int getIsAlwaysShareRideDetail() {
        return isAlwaysShareRideDetail;
    }
}
