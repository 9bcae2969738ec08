/*
 * Holds one emergency service choice. The id and the destination flag can only be written, while
 * the type name and vehicle image can be read back. isSelected is a public flag that callers flip
 * directly.
 */
package com.elrotia.user.models;

/**
 * A kind of emergency service the user can call for.
 */
public class EmergencyType {

    private String id;
    private String typename;
    private String vehicleImage;
    /**
     * An int flag with only a setter, so no method of this class reads it back.
     */
    private int is_need_destination;
    public boolean isSelected;

    public void setId(String id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public void setVehicleImage(String vehicleImage) {
        this.vehicleImage = vehicleImage;
    }

    public void setIs_need_destination(int is_need_destination) {
        this.is_need_destination = is_need_destination;
    }
}
