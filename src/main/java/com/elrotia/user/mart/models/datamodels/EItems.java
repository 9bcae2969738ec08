/*
 * Product item record that Gson reads from JSON and that Android moves between components as a
 * Parcelable. No getters or setters are declared, so values arrive only through Gson or the Parcel
 * constructor. writeToParcel and the Parcel constructor handle all 28 fields in one shared
 * sequence. Keeping those two sequences aligned, in both position and type, is the rule any change
 * here must follow.
 */
package com.elrotia.user.mart.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EItems implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String _id;
    @SerializedName("store_id")
    @Expose
    private String store_id;
    @SerializedName("product_id")
    @Expose
    private String product_id;
    @SerializedName("unique_id")
    @Expose
    private int unique_id;
    @SerializedName("updated_at")
    @Expose
    private String updated_at;
    @SerializedName("created_at")
    @Expose
    private String created_at;
    /**
     * A double, so a percentage such as 12.5 keeps its fraction through both JSON and the Parcel.
     */
    @SerializedName("deal_discount_percentage")
    @Expose
    private double deal_discount_percentage;
    @SerializedName("deal_day")
    @Expose
    private String deal_day;
    /**
     * Declared as ArrayList, while specifications is a List. Both are written with writeStringList
     * and rebuilt with createStringArrayList, which returns an ArrayList that fits either type. A
     * null list survives the round trip as null.
     */
    @SerializedName("image_url")
    @Expose
    private ArrayList<String> image_url;
    @SerializedName("specifications")
    @Expose
    private List<String > specifications;
    @SerializedName("specifications_unique_id_count")
    @Expose
    private int specifications_unique_id_count;
    /**
     * An int, so Gson rejects a fractional JSON value such as 5.5 here instead of rounding it.
     */
    @SerializedName("tax")
    @Expose
    private int tax;
    @SerializedName("is_visible_in_store")
    @Expose
    private boolean is_visible_in_store;
    @SerializedName("is_most_popular")
    @Expose
    private boolean is_most_popular;
    @SerializedName("is_item_in_stock")
    @Expose
    private boolean is_item_in_stock;
    @SerializedName("unique_id_for_store_data")
    @Expose
    private int unique_id_for_store_data;
    @SerializedName("note_for_item")
    @Expose
    private String note_for_item;
    @SerializedName("sequence_number")
    @Expose
    private int sequence_number;
    @SerializedName("total_used_quantity")
    @Expose
    private int total_used_quantity;
    @SerializedName("total_added_quantity")
    @Expose
    private int total_added_quantity;
    /**
     * Despite the quantity wording, this is a boolean that is parsed from JSON true or false and
     * parcelled as one byte.
     */
    @SerializedName("in_cart_quantity")
    @Expose
    private boolean in_cart_quantity;
    @SerializedName("total_quantity")
    @Expose
    private int total_quantity;
    /**
     * A double like price, so a fractional JSON value here parses.
     */
    @SerializedName("item_price_without_offer")
    @Expose
    private double item_price_without_offer;
    @SerializedName("offer_message_or_percentage")
    @Expose
    private String offer_message_or_percentage;
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("super_item_id")
    @Expose
    private String super_item_id;

    /**
     * Mirror of writeToParcel: each read must use the same type and position as its matching
     * write, or every later field shifts.
     */
    protected EItems(Parcel in) {
        _id = in.readString();
        store_id = in.readString();
        product_id = in.readString();
        unique_id = in.readInt();
        updated_at = in.readString();
        created_at = in.readString();
        // Swapping two reads of the same type, such as these doubles or adjacent ints, still runs
        // without error but silently exchanges their values, so matching order matters more than
        // matching types.
        deal_discount_percentage = in.readDouble();
        deal_day = in.readString();
        image_url = in.createStringArrayList();
        specifications = in.createStringArrayList();
        specifications_unique_id_count = in.readInt();
        tax = in.readInt();
        // Booleans travel as single bytes, and any nonzero byte reads back as true, which matches
        // the 1 or 0 written.
        is_visible_in_store = in.readByte() != 0;
        is_most_popular = in.readByte() != 0;
        is_item_in_stock = in.readByte() != 0;
        unique_id_for_store_data = in.readInt();
        note_for_item = in.readString();
        sequence_number = in.readInt();
        total_used_quantity = in.readInt();
        total_added_quantity = in.readInt();
        in_cart_quantity = in.readByte() != 0;
        total_quantity = in.readInt();
        item_price_without_offer = in.readDouble();
        offer_message_or_percentage = in.readString();
        price = in.readDouble();
        name = in.readString();
        details = in.readString();
        super_item_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(store_id);
        dest.writeString(product_id);
        dest.writeInt(unique_id);
        dest.writeString(updated_at);
        dest.writeString(created_at);
        dest.writeDouble(deal_discount_percentage);
        dest.writeString(deal_day);
        dest.writeStringList(image_url);
        dest.writeStringList(specifications);
        dest.writeInt(specifications_unique_id_count);
        dest.writeInt(tax);
        // Booleans are written as a 1 or 0 byte, since each one is read back with readByte in the
        // constructor.
        dest.writeByte((byte) (is_visible_in_store ? 1 : 0));
        dest.writeByte((byte) (is_most_popular ? 1 : 0));
        dest.writeByte((byte) (is_item_in_stock ? 1 : 0));
        dest.writeInt(unique_id_for_store_data);
        dest.writeString(note_for_item);
        dest.writeInt(sequence_number);
        dest.writeInt(total_used_quantity);
        dest.writeInt(total_added_quantity);
        dest.writeByte((byte) (in_cart_quantity ? 1 : 0));
        dest.writeInt(total_quantity);
        dest.writeDouble(item_price_without_offer);
        dest.writeString(offer_message_or_percentage);
        dest.writeDouble(price);
        dest.writeString(name);
        dest.writeString(details);
        dest.writeString(super_item_id);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns zero.
        return 0;
    }

    /**
     * Android finds this public static CREATOR field to rebuild EItems objects and arrays from a
     * Parcel by calling the protected constructor.
     */
    public static final Creator<EItems> CREATOR = new Creator<EItems>() {
        @Override
        public EItems createFromParcel(Parcel in) {
            return new EItems(in);
        }

        @Override
        public EItems[] newArray(int size) {
            return new EItems[size];
        }
    };
}
