/*
 * The payment breakdown of an order, parsed by Gson and passed between Android components as a
 * Parcelable. It only stores the amounts the JSON supplies; no total is computed or checked here,
 * so how the fields relate to each other depends on the data. writeToParcel and the protected
 * Parcel constructor handle all thirty-one fields in one fixed order. Four amounts are boxed
 * Doubles, so a null in them survives both parsing and parceling.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderPayment implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("total")
    @Expose
    private double total;
    @SerializedName("total_cart_price")
    @Expose
    private double totalCartPrice;
    @SerializedName("total_delivery_price")
    @Expose
    private double totalDeliveryPrice;
    @SerializedName("total_order_price")
    @Expose
    private double totalOrderPrice;
    @SerializedName("total_item")
    @Expose
    private int totalItem;
    @SerializedName("total_store_tax_price")
    @Expose
    private double totalStoreTaxPrice;
    @SerializedName("total_admin_tax_price")
    @Expose
    private double totalAdminTaxPrice;
    @SerializedName("service_tax")
    @Expose
    private double serviceTax;
    @SerializedName("base_price")
    @Expose
    private double basePrice;
    @SerializedName("base_price_distance")
    @Expose
    private double basePriceDistance;
    @SerializedName("price_per_unit_distance")
    @Expose
    private double pricePerUnitDistance;
    @SerializedName("price_per_unit_time")
    @Expose
    private double pricePerUnitTime;
    @SerializedName("distance_price")
    @Expose
    private double distancePrice;
    /**
     * Boxed, unlike the distance fields around it: a missing or null total_distance stays null
     * instead of becoming 0.0, and unboxing that null into a double throws NullPointerException.
     */
    @SerializedName("total_distance")
    @Expose
    private Double totalDistance;
    @SerializedName("total_time")
    @Expose
    private double totalTime;
    @SerializedName("total_time_price")
    @Expose
    private double totalTimePrice;
    @SerializedName("total_surge_price")
    @Expose
    private double totalSurgePrice;
    @SerializedName("surge_charges")
    @Expose
    private double surgeCharges;
    @SerializedName("total_service_price")
    @Expose
    private double totalServicePrice;
    @SerializedName("total_base_price")
    @Expose
    private double totalBasePrice;
    @SerializedName("promo_payment")
    @Expose
    private double promoPayment;
    /**
     * The wallet, card and cash splits are boxed Doubles, so each can be null when the JSON omits
     * it; callers must check for null before doing arithmetic with them.
     */
    @SerializedName("wallet_payment")
    @Expose
    private Double walletPayment;
    @SerializedName("card_payment")
    @Expose
    private Double cardPayment;
    @SerializedName("cash_payment")
    @Expose
    private Double cashPayment;
    /**
     * A plain double, so a missing user_pay_payment reads as 0.0 rather than null, unlike the
     * three splits above.
     */
    @SerializedName("user_pay_payment")
    @Expose
    private double userPayPayment;
    @SerializedName("is_payment_mode_cash")
    @Expose
    private boolean isPaymentModeCash;
    @SerializedName("is_promo_for_delivery_service")
    @Expose
    private boolean isPromoForDeliveryService;
    @SerializedName("is_store_pay_delivery_fees")
    @Expose
    private boolean isStorePayDeliveryFees;
    /**
     * This is only a flag; no distance value here is converted between units because of it.
     */
    @SerializedName("is_distance_unit_mile")
    @Expose
    private boolean isDistanceUnitMile;
    @SerializedName("is_user_pick_up_order")
    @Expose
    private boolean isUserPickUpOrder;

    public String getId() {
        return id;
    }

    public double getTotal() {
        return total;
    }

    public double getTotalCartPrice() {
        return totalCartPrice;
    }

    public double getTotalDeliveryPrice() {
        return totalDeliveryPrice;
    }

    public double getTotalOrderPrice() {
        return totalOrderPrice;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public double getTotalStoreTaxPrice() {
        return totalStoreTaxPrice;
    }

    public double getTotalAdminTaxPrice() {
        return totalAdminTaxPrice;
    }

    public double getServiceTax() {
        return serviceTax;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public double getBasePriceDistance() {
        return basePriceDistance;
    }

    public double getPricePerUnitDistance() {
        return pricePerUnitDistance;
    }

    public double getPricePerUnitTime() {
        return pricePerUnitTime;
    }

    public double getDistancePrice() {
        return distancePrice;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Double getTotalDistance() {
        return totalDistance;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public double getTotalTimePrice() {
        return totalTimePrice;
    }

    public double getTotalSurgePrice() {
        return totalSurgePrice;
    }

    public double getSurgeCharges() {
        return surgeCharges;
    }

    public double getTotalServicePrice() {
        return totalServicePrice;
    }

    public double getTotalBasePrice() {
        return totalBasePrice;
    }

    public double getPromoPayment() {
        return promoPayment;
    }

    public Double getWalletPayment() {
        return walletPayment;
    }

    public Double getCardPayment() {
        return cardPayment;
    }

    public Double getCashPayment() {
        return cashPayment;
    }

    public double getUserPayPayment() {
        return userPayPayment;
    }

    public boolean isPaymentModeCash() {
        return isPaymentModeCash;
    }

    public boolean isPromoForDeliveryService() {
        return isPromoForDeliveryService;
    }

    public boolean isStorePayDeliveryFees() {
        return isStorePayDeliveryFees;
    }

    public boolean isDistanceUnitMile() {
        return isDistanceUnitMile;
    }

    public boolean isUserPickUpOrder() {
        return isUserPickUpOrder;
    }

    public OrderPayment() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, 31 values in all. An insertion or type
     * change in one method but not the other shifts every later read onto the wrong bytes.
     */
    protected OrderPayment(Parcel in) {
        this.id = in.readString();
        this.total = in.readDouble();
        this.totalCartPrice = in.readDouble();
        this.totalDeliveryPrice = in.readDouble();
        this.totalOrderPrice = in.readDouble();
        this.totalItem = in.readInt();
        this.totalStoreTaxPrice = in.readDouble();
        this.totalAdminTaxPrice = in.readDouble();
        this.serviceTax = in.readDouble();
        this.basePrice = in.readDouble();
        this.basePriceDistance = in.readDouble();
        this.pricePerUnitDistance = in.readDouble();
        this.pricePerUnitTime = in.readDouble();
        this.distancePrice = in.readDouble();
        // readValue pairs with writeValue. The Parcel stores a type tag before the number, so a
        // null written there comes back as null; readDouble here would read the tag as data.
        this.totalDistance = (Double) in.readValue(Double.class.getClassLoader());
        this.totalTime = in.readDouble();
        this.totalTimePrice = in.readDouble();
        this.totalSurgePrice = in.readDouble();
        this.surgeCharges = in.readDouble();
        this.totalServicePrice = in.readDouble();
        this.totalBasePrice = in.readDouble();
        this.promoPayment = in.readDouble();
        this.walletPayment = (Double) in.readValue(Double.class.getClassLoader());
        this.cardPayment = (Double) in.readValue(Double.class.getClassLoader());
        this.cashPayment = (Double) in.readValue(Double.class.getClassLoader());
        this.userPayPayment = in.readDouble();
        // Each flag is one byte: 0 reads as false and anything else as true.
        this.isPaymentModeCash = in.readByte() != 0;
        this.isPromoForDeliveryService = in.readByte() != 0;
        this.isStorePayDeliveryFees = in.readByte() != 0;
        this.isDistanceUnitMile = in.readByte() != 0;
        this.isUserPickUpOrder = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR and uses it to rebuild single objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<OrderPayment> CREATOR = new Parcelable.Creator<OrderPayment>() {
        @Override
        public OrderPayment createFromParcel(Parcel source) {
            return new OrderPayment(source);
        }

        @Override
        public OrderPayment[] newArray(int size) {
            return new OrderPayment[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.total);
        dest.writeDouble(this.totalCartPrice);
        dest.writeDouble(this.totalDeliveryPrice);
        dest.writeDouble(this.totalOrderPrice);
        dest.writeInt(this.totalItem);
        dest.writeDouble(this.totalStoreTaxPrice);
        dest.writeDouble(this.totalAdminTaxPrice);
        dest.writeDouble(this.serviceTax);
        dest.writeDouble(this.basePrice);
        dest.writeDouble(this.basePriceDistance);
        dest.writeDouble(this.pricePerUnitDistance);
        dest.writeDouble(this.pricePerUnitTime);
        dest.writeDouble(this.distancePrice);
        // writeValue is used instead of writeDouble so a null total_distance is written without
        // unboxing; it must stay matched with readValue in the constructor.
        dest.writeValue(this.totalDistance);
        dest.writeDouble(this.totalTime);
        dest.writeDouble(this.totalTimePrice);
        dest.writeDouble(this.totalSurgePrice);
        dest.writeDouble(this.surgeCharges);
        dest.writeDouble(this.totalServicePrice);
        dest.writeDouble(this.totalBasePrice);
        dest.writeDouble(this.promoPayment);
        // The same boxed handling applies to the three payment splits, in the order wallet, card,
        // cash, which the constructor repeats.
        dest.writeValue(this.walletPayment);
        dest.writeValue(this.cardPayment);
        dest.writeValue(this.cashPayment);
        dest.writeDouble(this.userPayPayment);
        // The booleans go last, each as 1 or 0, in the same order the constructor reads them.
        dest.writeByte(this.isPaymentModeCash ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPromoForDeliveryService ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStorePayDeliveryFees ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDistanceUnitMile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUserPickUpOrder ? (byte) 1 : (byte) 0);
    }
}
