/*
 * Holds one booking as a set of fields that Gson turns into JSON, each under the key given by its
 * @SerializedName. The fields cover the trip, the companies, headcounts, status ids, costs,
 * passengers, contact details and bank fields. The accessors only read and write fields, so
 * nothing here checks that a value is present or consistent. Callers fill an instance through
 * setters before it is serialized.
 */
package com.elrotia.user.travel.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one is used and each field starts as
 * null or 0 until its setter runs.
 */
public class BookingRequest {
    /**
     * User id and token travel as plain strings under their own names, and nothing here requires
     * either to be set.
     */
    @SerializedName("userId")
    private String userId;
    @SerializedName("server_token")
    private String server_token;
    @SerializedName("companyId")
    private String companyId;
    /**
     * route and type are primitive ints, so an unset one is still written as 0; unset strings are
     * null and, with Gson's default settings, are left out of the JSON.
     */
    @SerializedName("route")
    private int route;
    @SerializedName("type")
    private int type;
    @SerializedName("uniqueId")
    private String uniqueId;
    @SerializedName("fromAirportName")
    private String fromAirportName;
    @SerializedName("toAirportName")
    private String toAirportName;
    @SerializedName("oneWayaircraftName")
    private String oneWayaircraftName;
    @SerializedName("roundTripaircraftName")
    private String roundTripaircraftName;
    @SerializedName("fromCityCode")
    private String fromCityCode;
    /**
     * The wire key is "tomCityCode" exactly as annotated. Renaming the Java field keeps the key,
     * but editing the annotation changes what the receiver sees.
     */
    @SerializedName("tomCityCode")
    private String tomCityCode;
    @SerializedName("selectedClass")
    private String selectedClass;
    /**
     * The key keeps its capital G because the annotation, not the field name, decides it.
     */
    @SerializedName("GoFlightCompanyName")
    private String GoFlightCompanyName;
    @SerializedName("backFlightCompanyName")
    private String backFlightCompanyName;
    @SerializedName("backFromAirport")
    private String backFromAirport;
    @SerializedName("backToAirport")
    private String backToAirport;
    @SerializedName("backCompanyLogo")
    private String backCompanyLogo;
    @SerializedName("goCompanyLogo")
    private String goCompanyLogo;
    /**
     * "NumberOfchildren" starts with a capital while "numberOfadults" does not; JSON keys are
     * case-sensitive, so each must stay as written.
     */
    @SerializedName("NumberOfchildren")
    private int NumberOfchildren;
    @SerializedName("numberOfadults")
    private int numberOfadults;
    /**
     * The three status ids are ints with no range check; any id left unset is sent as 0.
     */
    @SerializedName("bookingTypeId")
    private int bookingTypeId;
    @SerializedName("paymentStatusId")
    private int paymentStatusId;
    @SerializedName("reservationStatusId")
    private int reservationStatusId;
    /**
     * Both costs are doubles, so decimal amounts are approximate: 0.1 + 0.2 is carried as
     * 0.30000000000000004.
     */
    @SerializedName("totalBookingCost")
    private double totalBookingCost;
    @SerializedName("totalCost")
    private double totalCost;
    /**
     * Serialized as a JSON array, with each element written through the Passenger class's own
     * field mapping.
     */
    @SerializedName("passengers")
    private List<Passenger> passengers;
    /**
     * Nested as a single JSON object under "contactInformation".
     */
    @SerializedName("contactInformation")
    private ContactInformation contactInformation;
    /**
     * Advance is a string, not a number, so whatever text the caller sets is sent unchanged under
     * the capitalised key "Advance".
     */
    @SerializedName("Advance")
    private String Advance;
    /**
     * bank_pin and bank_account are kept as typed, so a long number or one with leading zeros
     * reaches JSON unchanged.
     */
    @SerializedName("bank_pin")
    private String bank_pin;
    @SerializedName("bank_account")
    private String bank_account;
    /**
     * The issue date is a free string, and no date format is imposed here.
     */
    @SerializedName("issueDate")
    private String  issueDate;
    @SerializedName("companyName")
    private String  companyName;
    @SerializedName("backCompanyId")
    private String  backCompanyId;
    @SerializedName("imageUrl")
    private String  imageUrl;
    /**
     * Package-private rather than private, so same-package code can set it directly. Gson still
     * serializes it, because it reads fields whatever their access.
     */
    @SerializedName("ticketId")
    String ticketId;

    public String getBackCompanyId() {
        return backCompanyId;
    }

    public void setBackCompanyId(String backCompanyId) {
        this.backCompanyId = backCompanyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServer_token() {
        return server_token;
    }

    public void setServer_token(String server_token) {
        this.server_token = server_token;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public String getFromAirportName() {
        return fromAirportName;
    }

    public void setFromAirportName(String fromAirportName) {
        this.fromAirportName = fromAirportName;
    }

    public String getToAirportName() {
        return toAirportName;
    }

    public void setToAirportName(String toAirportName) {
        this.toAirportName = toAirportName;
    }

    public String getOneWayaircraftName() {
        return oneWayaircraftName;
    }

    public void setOneWayaircraftName(String oneWayaircraftName) {
        this.oneWayaircraftName = oneWayaircraftName;
    }

    public String getRoundTripaircraftName() {
        return roundTripaircraftName;
    }

    public void setRoundTripaircraftName(String roundTripaircraftName) {
        this.roundTripaircraftName = roundTripaircraftName;
    }

    public String getFromCityCode() {
        return fromCityCode;
    }

    public void setFromCityCode(String fromCityCode) {
        this.fromCityCode = fromCityCode;
    }

    public String getTomCityCode() {
        return tomCityCode;
    }

    public void setTomCityCode(String tomCityCode) {
        this.tomCityCode = tomCityCode;
    }

    public String getSelectedClass() {
        return selectedClass;
    }

    public void setSelectedClass(String selectedClass) {
        this.selectedClass = selectedClass;
    }

    public String getGoFlightCompanyName() {
        return GoFlightCompanyName;
    }

    /**
     * The parameter differs from the field only by its first letter, so the assignment needs no
     * "this".
     */
    public void setGoFlightCompanyName(String goFlightCompanyName) {
        GoFlightCompanyName = goFlightCompanyName;
    }

    public String getBackFlightCompanyName() {
        return backFlightCompanyName;
    }

    public void setBackFlightCompanyName(String backFlightCompanyName) {
        this.backFlightCompanyName = backFlightCompanyName;
    }

    public String getBackFromAirport() {
        return backFromAirport;
    }

    public void setBackFromAirport(String backFromAirport) {
        this.backFromAirport = backFromAirport;
    }

    public String getBackToAirport() {
        return backToAirport;
    }

    public void setBackToAirport(String backToAirport) {
        this.backToAirport = backToAirport;
    }

    public String getBackCompanyLogo() {
        return backCompanyLogo;
    }

    public void setBackCompanyLogo(String backCompanyLogo) {
        this.backCompanyLogo = backCompanyLogo;
    }

    public String getGoCompanyLogo() {
        return goCompanyLogo;
    }

    public void setGoCompanyLogo(String goCompanyLogo) {
        this.goCompanyLogo = goCompanyLogo;
    }

    public int getNumberOfchildren() {
        return NumberOfchildren;
    }

    /**
     * Same case-only difference: the parameter numberOfchildren is stored into NumberOfchildren.
     */
    public void setNumberOfchildren(int numberOfchildren) {
        NumberOfchildren = numberOfchildren;
    }

    public int getNumberOfadults() {
        return numberOfadults;
    }

    public void setNumberOfadults(int numberOfadults) {
        this.numberOfadults = numberOfadults;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBank_pin() {
        return bank_pin;
    }

    public void setBank_pin(String bank_pin) {
        this.bank_pin = bank_pin;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getAdvance() {
        return Advance;
    }

    /**
     * The parameter advance is stored into the capitalised field Advance.
     */
    public void setAdvance(String advance) {
        Advance = advance;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public int getBookingTypeId() {
        return bookingTypeId;
    }

    public void setBookingTypeId(int bookingTypeId) {
        this.bookingTypeId = bookingTypeId;
    }

    public int getPaymentStatusId() {
        return paymentStatusId;
    }

    public void setPaymentStatusId(int paymentStatusId) {
        this.paymentStatusId = paymentStatusId;
    }

    public int getReservationStatusId() {
        return reservationStatusId;
    }

    public void setReservationStatusId(int reservationStatusId) {
        this.reservationStatusId = reservationStatusId;
    }

    public double getTotalBookingCost() {
        return totalBookingCost;
    }

    public void setTotalBookingCost(double totalBookingCost) {
        this.totalBookingCost = totalBookingCost;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this request.
     */
    public List<Passenger> getPassengers() {
        return passengers;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear in the serialized
     * payload.
     */
    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(ContactInformation contactInformation) {
        this.contactInformation = contactInformation;
    }
}
