package com.elrotia.user.models;

/**
 * A way to exchange points.
 */
public class ExchangeType {

}
