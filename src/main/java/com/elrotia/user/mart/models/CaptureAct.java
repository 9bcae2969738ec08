/*
 * Subclass of the barcode scanner's CaptureActivity that adds nothing and inherits everything.
 */
package com.elrotia.user.mart.models;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureAct extends CaptureActivity {
}
