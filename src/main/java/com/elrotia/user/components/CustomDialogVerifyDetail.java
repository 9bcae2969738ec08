package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;

/**
 * ProfileActivity keeps a field of this type and never creates it.
 */
public class CustomDialogVerifyDetail extends Dialog {

    public CustomDialogVerifyDetail(Context context) {
        super(context);
    }
}
