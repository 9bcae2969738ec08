/*
 * Holds one segment of a reservation as four integer identifiers, mapped to JSON keys of the same
 * names through Gson. Fields are read and written only through plain getters and setters.
 */
package com.elrotia.user.travel.models;

import com.google.gson.annotations.SerializedName;

public class ReservationDetail {
    @SerializedName("segmentNumber")
    private int segmentNumber;
    @SerializedName("ticketTypeId")
    private int ticketTypeId;
    @SerializedName("flightRouteId")
    private int flightRouteId;
    @SerializedName("flightScheduleId")
    private int flightScheduleId;

    /**
     * A key missing from the JSON leaves its field at 0, so callers cannot tell an absent
     * identifier from an explicit zero.
     */
    public ReservationDetail() {
    }

    public int getSegmentNumber() {
        return segmentNumber;
    }

    public void setSegmentNumber(int segmentNumber) {
        this.segmentNumber = segmentNumber;
    }

    public int getTicketTypeId() {
        return ticketTypeId;
    }

    public void setTicketTypeId(int ticketTypeId) {
        this.ticketTypeId = ticketTypeId;
    }

    public int getFlightRouteId() {
        return flightRouteId;
    }

    public void setFlightRouteId(int flightRouteId) {
        this.flightRouteId = flightRouteId;
    }

    public int getFlightScheduleId() {
        return flightScheduleId;
    }

    public void setFlightScheduleId(int flightScheduleId) {
        this.flightScheduleId = flightScheduleId;
    }
}
