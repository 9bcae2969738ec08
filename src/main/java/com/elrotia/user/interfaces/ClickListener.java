/*
 * Callback for a tap or a long press, given the view and its position.
 */
package com.elrotia.user.interfaces;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
