package com.elrotia.user.models;

/**
 * A payment gateway offered in the user's city.
 */
public class PaymentGateway {

    private int id;
    private String paymentName;

    public void setId(int id) {
        this.id = id;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }
}
