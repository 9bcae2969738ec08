/*
 * Holds one destination entry: an address, a separate featured address, and latitude and longitude
 * kept as strings.
 */
package com.elrotia.user.models;

public class Recents {

    private String destination_address;
    private String featured_dest_address;
    /**
     * The coordinates stay as text, so this class never parses them. Callers needing numbers must
     * convert them and handle null or malformed values themselves.
     */
    private String destination_latitude;
    private String destination_longtude;

    public String getDestination_address() {
        return destination_address;
    }

    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    public String getFeatured_dest_address() {
        return featured_dest_address;
    }

    public void setFeatured_dest_address(String featured_dest_address) {
        this.featured_dest_address = featured_dest_address;
    }

    public String getDestination_latitude() {
        return destination_latitude;
    }

    public void setDestination_latitude(String destination_latitude) {
        this.destination_latitude = destination_latitude;
    }

    public String getDestination_longtude() {
        return destination_longtude;
    }

    public void setDestination_longtude(String destination_longtude) {
        this.destination_longtude = destination_longtude;
    }
}
