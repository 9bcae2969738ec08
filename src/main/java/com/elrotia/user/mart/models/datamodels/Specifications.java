/*
 * Describes one option group of a product: its name, type, range and maxRange limits, whether it
 * is required, and its list of SpecificationSubItem choices. Gson fills those fields from JSON,
 * while selectedCount and chooseMessage are extra state changed only through setters. The group is
 * Serializable and so are its items, so a whole group can be placed in an Intent or Bundle.
 */
package com.elrotia.user.mart.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Specifications implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("range")
    @Expose
    private int range;
    @SerializedName("max_range")
    @Expose
    private int maxRange;
    @SerializedName("is_required")
    @Expose
    private boolean isRequired;
    @SerializedName("list")
    @Expose
    private List<SpecificationSubItem> list;
    /**
     * Has no JSON annotations, unlike the fields above. This class only stores the count and does
     * not update it when the items in list change.
     */
    private int selectedCount;
    private String chooseMessage;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getRange() {
        return range;
    }

    public int getMaxRange() {
        return maxRange;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public List<SpecificationSubItem> getList() {
        return list;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public String getChooseMessage() {
        return chooseMessage;
    }

    public void setChooseMessage(String chooseMessage) {
        this.chooseMessage = chooseMessage;
    }
}
