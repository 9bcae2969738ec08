/*
 * Holds a charity's ID, name, phone, logo and description as text, each set one at a time. The ID
 * has a setter but no getter, while the other four fields have both.
 */
package com.elrotia.user.models;

/**
 * A charity the user can donate points to.
 */
public class Charity {

    private String charityId;
    private String name;
    private String phone;
    private String logo;
    private String charityDescription;

    public void setCharityId(String charityId) {
        this.charityId = charityId;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCharityDescription() {
        return charityDescription;
    }

    public void setCharityDescription(String charityDescription) {
        this.charityDescription = charityDescription;
    }
}
