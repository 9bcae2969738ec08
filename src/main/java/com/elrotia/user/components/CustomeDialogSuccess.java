package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;

/**
 * PointsDisplayActivtiy keeps a field of this type and never creates it.
 */
public class CustomeDialogSuccess extends Dialog {

    public CustomeDialogSuccess(Context context) {
        super(context);
    }
}
