/*
 * Mutable record for a favourite driver's name, distance, id, picture and rating, all stored as
 * strings through setters and getters that assign and return them unchanged.
 */
package com.elrotia.user.models;

public class FavDriver {

    private String favDriverName;

    /**
     * Distance and rate are text, so any numeric parsing or formatting happens outside this class.
     */
    private String favDriverDistance;

    private String favDriverId;

    private String favDriverPicture;

    private String favDriverRate;

    public void setFavDriverName(String favDriverName) {
        this.favDriverName = favDriverName;
    }

    public String getFavDriverName() {
        return favDriverName;
    }

    public void setFavDriverDistance(String favDriverDistance) {
        this.favDriverDistance = favDriverDistance;
    }

    public String getFavDriverDistance() {
        return favDriverDistance;
    }

    public void setFavDriverId(String favDriverId) {
        this.favDriverId = favDriverId;
    }

    /**
     * Returns the id last stored by setFavDriverId, or null if it was never set.
     */
    public String getFavDriverId() {
        return favDriverId;
    }

    public void setFavDriverPicture(String favDriverPicture) {
        this.favDriverPicture = favDriverPicture;
    }

    public String getFavDriverPicture() {
        return favDriverPicture;
    }

    public void setFavDriverRate(String favDriverRate) {
        this.favDriverRate = favDriverRate;
    }

    public String getFavDriverRate() {
        return favDriverRate;
    }

    public void getFavDriverId(String favDriverId) {
    }
}
