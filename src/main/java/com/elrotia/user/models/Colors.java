package com.elrotia.user.models;

/**
 * A colour or size variant of a product.
 */
public class Colors {

    private String color;

    public String getColor() {
        return color;
    }
}
