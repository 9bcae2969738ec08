package com.elrotia.user.travel.InternationalFlight.Models;

/**
 * One flight of a search result. The results screen only keeps a list of these; the rows are
 * bound straight from the quote JSON.
 */
public class Flight {
}
