/*
 * Gson maps a payment-options reply onto this class: the list of PaymentGateway entries, the
 * wallet balance with its currency code, and flags for cash payment and wallet use.
 */
package com.elrotia.user.mart.models.responsemodels;

import com.elrotia.user.mart.models.datamodels.PaymentGateway;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentGatewayResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("payment_gateway")
    @Expose
    private List<PaymentGateway> paymentGateway;
    /**
     * A double, so an amount such as 12.5 keeps its fraction; an absent key gives 0.0.
     */
    @SerializedName("wallet_amount")
    @Expose
    private double walletAmount;
    @SerializedName("wallet_currency_code")
    @Expose
    private String walletCurrencyCode;
    /**
     * Gson matches on the annotated key, not the field name, so these flags fill from
     * is_cash_payment_mode and is_use_wallet.
     */
    @SerializedName("is_cash_payment_mode")
    @Expose
    private boolean isCashPaymentMode;
    @SerializedName("is_use_wallet")
    @Expose
    private boolean isUseWallet;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<PaymentGateway> getPaymentGateway() {
        return paymentGateway;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }

    public boolean isCashPaymentMode() {
        return isCashPaymentMode;
    }

    public boolean isUseWallet() {
        return isUseWallet;
    }
}
