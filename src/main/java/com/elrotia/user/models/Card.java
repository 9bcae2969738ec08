/*
 * Holds one saved card's IDs, type, last four digits, payment token and timestamps as strings,
 * plus an int default flag. The only getter is for the last four digits; every other field is
 * written through its setter.
 */
package com.elrotia.user.models;

/**
 * A saved payment card of the user.
 */
public class Card {

    private String cardId;
    private String cardType;
    private String customerId;
    private String lastFour;
    private String paymentToken;
    private String createdAt;
    private String updatedAt;
    /**
     * The default flag is kept as the int passed in, and no value is checked here.
     */
    private int isDefault;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getLastFour() {
        return lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
