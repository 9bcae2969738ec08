/*
 * Gson reply combining a City, a block of location fields for that city, a list of Deliveries and
 * a list of Ads, under a success flag and an error code. The nested CityData type is static, so
 * Gson can create it without an enclosing DeliveryStoreResponse instance.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.Ads;
import com.elrotia.user.mart.models.datamodels.City;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryStoreResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("city")
    @Expose
    private City city;
    /**
     * Separate from the city field above: this is the nested CityData object read from city_data.
     */
    @SerializedName("city_data")
    @Expose
    private CityData cityData;
    @SerializedName("deliveries")
    @Expose
    private List<Deliveries> deliveries;
    @SerializedName("ads")
    @Expose
    private List<Ads> ads;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public City getCity() {
        return city;
    }

    public CityData getCityData() {
        return cityData;
    }

    public List<Deliveries> getDeliveries() {
        return deliveries;
    }

    public List<Ads> getAds() {
        return ads;
    }

    /**
     * Read-only holder for three name levels city1 to city3, city and country codes, and
     * coordinates, filled only by Gson.
     */
    public static class CityData {

        @SerializedName("city1")
        @Expose
        private String city1;
        @SerializedName("city2")
        @Expose
        private String city2;
        @SerializedName("city3")
        @Expose
        private String city3;
        @SerializedName("city_code")
        @Expose
        private String cityCode;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("country_code")
        @Expose
        private String countryCode;
        /**
         * Two distinct country code strings are kept, and nothing here converts between them.
         */
        @SerializedName("country_code2")
        @Expose
        private String countryCode2;
        /**
         * Primitive doubles, so a missing coordinate reads as 0.0, which is also a valid location;
         * callers cannot tell an absent value from zero.
         */
        @SerializedName("latitude")
        @Expose
        private double latitude;
        @SerializedName("longitude")
        @Expose
        private double longitude;

        public String getCity1() {
            return city1;
        }

        public String getCity2() {
            return city2;
        }

        public String getCity3() {
            return city3;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryCode2() {
            return countryCode2;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
