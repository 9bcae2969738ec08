/*
 * Holds one points value as text, exposed through accessors named Donationspoints.
 */
package com.elrotia.user.models;

public class DonationPackages {


    private String points;

    public String getDonationspoints() {
        return points;
    }

    public void setDonationspoints(String donationspoints) {
        this.points = donationspoints;
    }
}
