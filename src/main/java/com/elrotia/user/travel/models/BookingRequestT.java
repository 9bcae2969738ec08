/*
 * Holds the same booking data as an annotated request class, but with plain field names and no
 * serialization annotations. bank_pin and bank_account are ints here rather than strings. The one
 * constructor fills 24 of the 36 fields. The other 12 are filled through setters, and the getters
 * and setters only read and write fields.
 */
package com.elrotia.user.travel.models;

import java.util.List;

public class BookingRequestT {

    private String userId;

    private String server_token;

    private String companyId;

    /**
     * route is the first of three adjacent int constructor parameters, along with bookingTypeId
     * and paymentStatusId, so swapping two arguments still compiles.
     */
    private int route;

    /**
     * type is not a constructor parameter, so it stays 0 unless setType is called.
     */
    private int type;

    private String uniqueId;

    private String fromAirportName;

    private String toAirportName;

    private String oneWayaircraftName;

    private String roundTripaircraftName;

    private String fromCityCode;

    private String tomCityCode;

    private String selectedClass;

    private String GoFlightCompanyName;

    private String backFlightCompanyName;

    private String backFromAirport;

    private String backToAirport;

    private String backCompanyLogo;

    private String goCompanyLogo;

    /**
     * The two headcount fields differ in case at the start, and the constructor takes them as
     * numberOfchildren then numberOfadults.
     */
    private int NumberOfchildren;

    private int numberOfadults;

    private int bookingTypeId;

    private int paymentStatusId;

    private int reservationStatusId;

    /**
     * Both costs are doubles set positionally, totalBookingCost before totalCost, which the
     * compiler cannot tell apart.
     */
    private double totalBookingCost;

    private double totalCost;

    private List<Passenger> passengers;

    private ContactInformation contactInformation;

    private String Advance;

    /**
     * Stored as an int, so leading zeros vanish: 0042 becomes 42. The largest value is 2147483647,
     * so a PIN of more than 10 digits cannot be held.
     */
    private int bank_pin;

    /**
     * The account number has the same int limits: a 12-digit number does not fit, and leading
     * zeros are not kept.
     */
    private int bank_account;

    private String  issueDate;

    private String  companyName;

    private String  backCompanyId;

    private String  imageUrl;

    /**
     * Package-private, so same-package code can write it without the setter; the constructor never
     * sets it.
     */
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

    public int getBank_pin() {
        return bank_pin;
    }

    /**
     * Takes an int, so callers holding a string must parse it first and lose any leading zeros.
     */
    public void setBank_pin(int bank_pin) {
        this.bank_pin = bank_pin;
    }

    public int getBank_account() {
        return bank_account;
    }

    /**
     * Parsing a longer account string to pass here fails once the value exceeds the int range.
     */
    public void setBank_account(int bank_account) {
        this.bank_account = bank_account;
    }

    public String getAdvance() {
        return Advance;
    }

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

    public List<Passenger> getPassengers() {
        // Returns the stored list, not a copy.
        return passengers;
    }

    public void setPassengers(List<Passenger> passengers) {
        // Keeps the caller's list reference, so outside edits show through.
        this.passengers = passengers;
    }

    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(ContactInformation contactInformation) {
        this.contactInformation = contactInformation;
    }

    /**
     * The parameters are not in field order: bookingTypeId and paymentStatusId follow route, and
     * reservationStatusId follows imageUrl. type, uniqueId, roundTripaircraftName, the four back*
     * fields, backCompanyId, Advance, both bank fields and ticketId are not parameters. They stay
     * null or 0 until their setters run.
     */
    public BookingRequestT(String userId, String server_token, String companyId, int route, int bookingTypeId, int paymentStatusId, String companyName, String fromAirportName, String toAirportName, String oneWayaircraftName, String issueDate, String fromCityCode, String tomCityCode, String selectedClass, String goFlightCompanyName,  String goCompanyLogo, int numberOfchildren, int numberOfadults, String imageUrl, int reservationStatusId, double totalBookingCost, double totalCost, List<Passenger> passengers, ContactInformation contactInformation) {
        this.userId = userId;
        this.server_token = server_token;
        this.companyId = companyId;
        this.route = route;
        this.bookingTypeId = bookingTypeId;
        this.paymentStatusId = paymentStatusId;
        this.companyName = companyName;
        this.fromAirportName = fromAirportName;
        this.toAirportName = toAirportName;
        this.oneWayaircraftName = oneWayaircraftName;
        this.issueDate = issueDate;
        this.fromCityCode = fromCityCode;
        this.tomCityCode = tomCityCode;
        this.selectedClass = selectedClass;
        this.GoFlightCompanyName = goFlightCompanyName;
        this.goCompanyLogo = goCompanyLogo;
        this.NumberOfchildren = numberOfchildren;
        this.numberOfadults = numberOfadults;
        this.imageUrl = imageUrl;
        this.reservationStatusId = reservationStatusId;
        this.totalBookingCost = totalBookingCost;
        this.totalCost = totalCost;
        this.passengers = passengers;
        this.contactInformation = contactInformation;
    }
}
