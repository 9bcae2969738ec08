/*
 * Lists the selectable countries in a fixed array and finds one by ISO code. Each entry pairs a
 * name and a dial code with a flag drawable.
 */
package com.elrotia.user.models;

import com.elrotia.user.R;

/**
 * A country the user can pick for a phone number: its name, ISO code, dial code and flag.
 */
public class Country {

    /**
     * The order here is the order in which getCountryByISO searches.
     */
    public static final Country[] COUNTRIES = {
            new Country("SO", "Somalia", "+252", R.drawable.flag_so),
            new Country("DJ", "Djibouti", "+253", R.drawable.flag_dj),
            new Country("ET", "Ethiopia", "+251", R.drawable.flag_et),
            new Country("KE", "Kenya", "+254", R.drawable.flag_ke),
            new Country("UG", "Uganda", "+256", R.drawable.flag_ug),
            new Country("AE", "United Arab Emirates", "+971", R.drawable.flag_ae),
            new Country("GB", "United Kingdom", "+44", R.drawable.flag_gb),
            new Country("US", "United States", "+1", R.drawable.flag_us),
    };

    private String code;
    private String name;
    private String dialCode;
    /**
     * An Android drawable resource ID from R, not the image itself.
     */
    private int flag;

    public Country(String code, String name, String dialCode, int flag) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
        this.flag = flag;
    }

    /**
     * Compares codes ignoring case, so "ke" finds Kenya. A code not in the array, or null, returns
     * null, because equalsIgnoreCase(null) is false.
     */
    public static Country getCountryByISO(String countryIsoCode) {
        for (Country country : COUNTRIES) {
            if (country.code.equalsIgnoreCase(countryIsoCode)) {
                return country;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public int getFlag() {
        return flag;
    }
}
