/*
 * Decorates another RecyclerView adapter: creation, binding, item count, view types and recycling
 * are forwarded to it. After each bind, the subclass's animators play on the row if its position
 * is past the furthest one animated so far. lastPosition is the only state and only grows, so rows
 * animate once as the list is scrolled down and not again when scrolled back up.
 */
package com.elrotia.user.mart.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter and runs the subclass's animators on each row the first time it is shown while scrolling down.
 * Data changes of the wrapped adapter reach the RecyclerView through the shared observers.
 */
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int DURATION = 300;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Starts at -1 so position 0 animates on the first bind. Example: after rows 0 to 7 are shown,
     * lastPosition is 7; rebinding row 4 takes the else branch, while row 8 animates and moves it
     * to 8.
     */
    private int lastPosition = -1;

    @SuppressWarnings("unchecked")
    protected AnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    /** The animators that bring a row in. */
    protected abstract Animator[] getAnimators(View view);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        if (position > lastPosition) {
            for (Animator animator : getAnimators(holder.itemView)) {
                animator.setDuration(DURATION);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
            lastPosition = position;
        } else {
            ViewHelper.clear(holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Adding the observer to the wrapped adapter as well lets that adapter's notify calls
        // reach the RecyclerView without passing through this wrapper.
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
