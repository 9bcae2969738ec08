package com.elrotia.user.travel.InternationalFlight.Models;

import java.util.List;

/**
 * Body of the quote request. It is serialised with Gson, so the field names are the JSON keys:
 * journeys, persons, language and sourceMarket.
 */
public class FlightQuoteRequest {
    private List<Journey> journeys;
    private List<Person> persons;
    private String language;
    private String sourceMarket;

    public void setJourneys(List<Journey> journeys) {
        this.journeys = journeys;
    }

    public void setPersons(List<Person> persons) {
        this.persons = persons;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSourceMarket(String sourceMarket) {
        this.sourceMarket = sourceMarket;
    }
}
