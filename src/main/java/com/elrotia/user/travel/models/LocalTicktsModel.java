package com.elrotia.user.travel.models;

/**
 * One ticket of the travel history list. The history screen only keeps a list of these; its rows
 * are bound straight from the ticket_history JSON.
 */
public class LocalTicktsModel {
}
