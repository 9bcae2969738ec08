/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.elrotia.user.mart.models.datamodels;

public class Cities {
}
