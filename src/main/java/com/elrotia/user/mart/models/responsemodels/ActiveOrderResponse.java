/*
 * Server reply describing one active order (status codes, delivery timing, a cancellation charge
 * and the assigned provider's contact details and location), filled by Gson and passable between
 * Android components as a Parcelable. Gson sets the fields by reflection and the getters read them
 * out. Parceling runs through writeToParcel on the sending side and through CREATOR, which calls
 * the protected Parcel constructor, on the receiving side. Those two must handle the same fields
 * in the same order with matching types, because a Parcel is a flat stream with no field names.
 */
package com.elrotia.user.mart.models.responsemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrotia.user.mart.models.datamodels.Status;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ActiveOrderResponse implements Parcelable {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("error_code")
    @Expose
    private int errorCode;
    @SerializedName("unique_id")
    @Expose
    private String uniqueId;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("order_status")
    @Expose
    private int orderStatus;
    @SerializedName("delivery_status")
    @Expose
    private int deliveryStatus;
    @SerializedName("is_food_store")
    @Expose
    private boolean is_food_store;
    @SerializedName("is_user_pick_up_order")
    @Expose
    private boolean isUserPickUpOrder;
    @SerializedName("is_confirmation_code_required_at_complete_delivery")
    @Expose
    private boolean isConfirmationCodeRequiredAtCompleteDelivery;
    @SerializedName("confirmation_code")
    @Expose
    private String confirmationCode;
    @SerializedName("estimated_time_for_delivery_in_min")
    @Expose
    private double estimatedTimeForDeliveryInMin;
    @SerializedName("total_time")
    @Expose
    private double totalTime;
    @SerializedName("order_cancellation_charge")
    @Expose
    private double orderCancellationCharge;
    @SerializedName("provider_id")
    @Expose
    private String providerId;
    @SerializedName("provider_phone")
    @Expose
    private String providerPhone;
    @SerializedName("provider_first_name")
    @Expose
    private String providerFirstName;
    @SerializedName("provider_last_name")
    @Expose
    private String providerLastName;
    @SerializedName("provider_image")
    @Expose
    private String providerImage;
    /**
     * Coordinates held as boxed doubles; they are parceled with the untyped writeList and readList
     * pair rather than as a typed list.
     */
    @SerializedName("provider_location")
    @Expose
    private List<Double> providerLocation;
    /**
     * Status must be Parcelable for these lists to travel through writeTypedList and come back
     * through Status.CREATOR.
     */
    @SerializedName("order_status_details")
    @Expose
    private List<Status> orderStatusDetails;
    @SerializedName("delivery_status_details")
    @Expose
    private List<Status> deliveryStatusDetails;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getCurrency() {
        return currency;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public boolean getIs_food_store() {
        return is_food_store;
    }

    public boolean isUserPickUpOrder() {
        return isUserPickUpOrder;
    }

    public boolean isConfirmationCodeRequiredAtCompleteDelivery() {
        return isConfirmationCodeRequiredAtCompleteDelivery;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public double getEstimatedTimeForDeliveryInMin() {
        return estimatedTimeForDeliveryInMin;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public double getOrderCancellationCharge() {
        return orderCancellationCharge;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderPhone() {
        return providerPhone;
    }

    public String getProviderFirstName() {
        return providerFirstName;
    }

    public String getProviderLastName() {
        return providerLastName;
    }

    public String getProviderImage() {
        return providerImage;
    }

    public List<Double> getProviderLocation() {
        return providerLocation;
    }

    public List<Status> getOrderStatusDetails() {
        return orderStatusDetails;
    }

    public List<Status> getDeliveryStatusDetails() {
        return deliveryStatusDetails;
    }

    /**
     * Declaring the Parcel constructor removes the implicit default constructor, so this public
     * no-argument one is what keeps plain new ActiveOrderResponse() calls compiling.
     */
    public ActiveOrderResponse() {
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them; adding,
     * removing or reordering a read here without the matching write shifts every later value onto
     * the wrong field.
     */
    protected ActiveOrderResponse(Parcel in) {
        // Booleans travel as a single byte, and any non-zero byte reads as true, matching the 1 or
        // 0 written in writeToParcel.
        this.success = in.readByte() != 0;
        this.errorCode = in.readInt();
        this.uniqueId = in.readString();
        this.currency = in.readString();
        this.orderStatus = in.readInt();
        this.deliveryStatus = in.readInt();
        this.is_food_store = in.readByte() != 0;
        this.isUserPickUpOrder = in.readByte() != 0;
        this.isConfirmationCodeRequiredAtCompleteDelivery = in.readByte() != 0;
        this.confirmationCode = in.readString();
        this.estimatedTimeForDeliveryInMin = in.readDouble();
        this.totalTime = in.readDouble();
        this.orderCancellationCharge = in.readDouble();
        this.providerId = in.readString();
        this.providerPhone = in.readString();
        this.providerFirstName = in.readString();
        this.providerLastName = in.readString();
        this.providerImage = in.readString();
        // readList appends into an existing list, so a fresh ArrayList is created first; if a null
        // list was written, nothing is appended and the field comes back as an empty list rather
        // than null.
        this.providerLocation = new ArrayList<>();
        in.readList(this.providerLocation, Double.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given a null list, so the two
        // status lists can be null after unparceling while providerLocation cannot.
        this.orderStatusDetails = in.createTypedArrayList(Status.CREATOR);
        this.deliveryStatusDetails = in.createTypedArrayList(Status.CREATOR);
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR; the platform looks it
     * up to rebuild instances and to allocate typed arrays.
     */
    public static final Parcelable.Creator<ActiveOrderResponse> CREATOR = new Parcelable.Creator<ActiveOrderResponse>() {
        @Override
        public ActiveOrderResponse createFromParcel(Parcel source) {
            return new ActiveOrderResponse(source);
        }

        @Override
        public ActiveOrderResponse[] newArray(int size) {
            return new ActiveOrderResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorCode);
        dest.writeString(this.uniqueId);
        dest.writeString(this.currency);
        dest.writeInt(this.orderStatus);
        dest.writeInt(this.deliveryStatus);
        dest.writeByte(this.is_food_store ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUserPickUpOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isConfirmationCodeRequiredAtCompleteDelivery ? (byte) 1 : (byte) 0);
        dest.writeString(this.confirmationCode);
        dest.writeDouble(this.estimatedTimeForDeliveryInMin);
        dest.writeDouble(this.totalTime);
        dest.writeDouble(this.orderCancellationCharge);
        dest.writeString(this.providerId);
        dest.writeString(this.providerPhone);
        dest.writeString(this.providerFirstName);
        dest.writeString(this.providerLastName);
        dest.writeString(this.providerImage);
        // writeList tags each element with its type, which costs more bytes than a typed list but
        // needs no Creator for Double.
        dest.writeList(this.providerLocation);
        dest.writeTypedList(this.orderStatusDetails);
        dest.writeTypedList(this.deliveryStatusDetails);
    }
}
