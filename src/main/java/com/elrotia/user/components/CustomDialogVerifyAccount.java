package com.elrotia.user.components;

import android.app.Dialog;
import android.content.Context;

/**
 * ProfileActivity keeps a field of this type and never creates it.
 */
public class CustomDialogVerifyAccount extends Dialog {

    public CustomDialogVerifyAccount(Context context) {
        super(context);
    }
}
