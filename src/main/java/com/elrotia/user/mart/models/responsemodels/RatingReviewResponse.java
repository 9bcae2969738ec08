/*
 * An empty class: it declares no fields, so Gson fills nothing.
 */
package com.elrotia.user.mart.models.responsemodels;

public class RatingReviewResponse {
}
