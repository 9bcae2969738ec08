/*
 * Contract for view holders that drive their own add and remove animations: the pre methods set
 * the starting state, and the animate methods run with a listener.
 */
package com.elrotia.user.mart.animation;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

public interface AnimateViewHolder {
    void preAnimateAddImpl(RecyclerView.ViewHolder holder);

    void preAnimateRemoveImpl(RecyclerView.ViewHolder holder);

    void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void animateRemoveImpl(RecyclerView.ViewHolder holder,
            ViewPropertyAnimatorListener listener);
}
