/*
 * Read-only Gson model for one wallet-history entry, combining an amount with the currency codes
 * it moved between and integer codes for a comment and a status.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletHistory {

    @SerializedName("unique_id")
    @Expose
    private int uniqueId;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * A primitive double, so a missing key reads as 0.0, just as the int fields read as 0, and an
     * absent amount cannot be told apart from a zero one.
     */
    @SerializedName("added_wallet")
    @Expose
    private double addedWallet;
    @SerializedName("from_currency_code")
    @Expose
    private String fromCurrencyCode;
    @SerializedName("to_currency_code")
    @Expose
    private String toCurrencyCode;
    @SerializedName("wallet_comment_id")
    @Expose
    private int walletCommentId;
    @SerializedName("wallet_status")
    @Expose
    private int walletStatus;

    public int getUniqueId() {
        return uniqueId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public double getAddedWallet() {
        return addedWallet;
    }

    public String getFromCurrencyCode() {
        return fromCurrencyCode;
    }

    public String getToCurrencyCode() {
        return toCurrencyCode;
    }

    public int getWalletCommentId() {
        return walletCommentId;
    }

    public int getWalletStatus() {
        return walletStatus;
    }
}
