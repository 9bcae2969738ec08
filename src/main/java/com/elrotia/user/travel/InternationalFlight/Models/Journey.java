/*
 * Holds one journey's departure date, departure and arrival points and their two type values as
 * plain strings, with no parsing or checks. Values can be given all at once through the
 * five-argument constructor or one by one through the setters. The no-argument constructor leaves
 * every field null until a setter is called.
 */
package com.elrotia.user.travel.InternationalFlight.Models;

public class Journey {
    /**
     * Kept as unparsed text, so its format is whatever the caller supplies.
     */
    private String departureDate;
    private String departure;
    private String departureType;
    private String arrival;
    private String arrivalType;

    // Getters and Setters
    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDepartureType() {
        return departureType;
    }

    public void setDepartureType(String departureType) {
        this.departureType = departureType;
    }

    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public String getArrivalType() {
        return arrivalType;
    }

    public void setArrivalType(String arrivalType) {
        this.arrivalType = arrivalType;
    }

    // Constructors
    public Journey() {
    }

    /**
     * All five parameters are Strings, so the order (date, departure, departureType, arrival,
     * arrivalType) is not checked by the compiler, and swapped arguments compile without error.
     */
    public Journey(String departureDate, String departure, String departureType, String arrival, String arrivalType) {
        this.departureDate = departureDate;
        this.departure = departure;
        this.departureType = departureType;
        this.arrival = arrival;
        this.arrivalType = arrivalType;
    }
}
