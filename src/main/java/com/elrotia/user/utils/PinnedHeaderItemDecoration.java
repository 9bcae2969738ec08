/*
 * Draws a copy of the current section's header over the top of a RecyclerView while that section's
 * rows scroll beneath it. On each draw, onDrawOver finds the nearest header at or above the first
 * visible row, using the adapter's PinnedHeaderAdapter answer. It then reuses or creates a
 * ViewHolder of that header's type. It binds and measures the holder only when the header position
 * changes. The next header's top pushes the pinned copy upward as it arrives. The cached holder
 * and position are reset when the adapter changes or when disableCache is called.
 */
package com.elrotia.user.utils;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the section on top of the list drawn at the top while its items scroll
 * under it. The adapter tells which view types are headers.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.Adapter adapter;
    private RecyclerView.ViewHolder pinnedHeaderHolder;
    /**
     * -1 means the cached holder is not bound to any position yet.
     */
    private int pinnedHeaderPosition = -1;

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Nothing is drawn for an empty list or for an adapter that does not implement
        // PinnedHeaderAdapter.
        if (parent.getChildCount() == 0 || !(parent.getAdapter() instanceof PinnedHeaderAdapter)) {
            return;
        }
        // A swapped adapter invalidates the cached holder, because its view type and data belong
        // to the old adapter.
        if (adapter != parent.getAdapter()) {
            adapter = parent.getAdapter();
            pinnedHeaderHolder = null;
            pinnedHeaderPosition = -1;
        }
        View firstView = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(firstView);
        // Walks back from the first visible row to the nearest header. If the first row has no
        // adapter position (-1), the loop never runs, the result is -1, and nothing is pinned.
        int headerPosition = findPinnedHeaderPosition(firstPosition);
        if (headerPosition < 0) {
            return;
        }
        int viewType = adapter.getItemViewType(headerPosition);
        // A new holder is created only when the header's view type changes. Resetting the position
        // then forces it to be bound below.
        if (pinnedHeaderHolder == null || pinnedHeaderHolder.getItemViewType() != viewType) {
            pinnedHeaderHolder = adapter.createViewHolder(parent, viewType);
            pinnedHeaderPosition = -1;
        }
        // Binding, measuring and layout happen only when the pinned header position changes, not
        // on every frame.
        if (pinnedHeaderPosition != headerPosition) {
            adapter.bindViewHolder(pinnedHeaderHolder, headerPosition);
            pinnedHeaderPosition = headerPosition;
            View header = pinnedHeaderHolder.itemView;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // A fixed height in the layout params is used exactly. Wrap or match heights are
            // measured without a limit.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft()
                    - parent.getPaddingRight(), View.MeasureSpec.EXACTLY), heightSpec);
            // Laid out at the origin; the canvas translation below puts it in place.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        View header = pinnedHeaderHolder.itemView;
        int offset = 0;
        // The next header pushes the pinned one up when it reaches it.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && isPinned(position)) {
                // Example: with a header 100 px tall and the next header row's top at 60, the
                // offset is -40, so the pinned header is drawn 40 px above the top. At a top of
                // 100 or more, the offset stays 0.
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                // Only the first header row below the top row is considered.
                break;
            }
        }
        c.save();
        // The left padding matches the width used when measuring, which excludes both paddings.
        c.translate(parent.getPaddingLeft(), offset);
        header.draw(c);
        c.restore();
    }

    /**
     * Forgets the drawn header, so the next draw builds it again from the adapter.
     */
    public void disableCache() {
        // Needed when the data at the same header position changes, because otherwise a rebind
        // happens only when the pinned position changes.
        pinnedHeaderHolder = null;
        pinnedHeaderPosition = -1;
    }

    private int findPinnedHeaderPosition(int fromPosition) {
        for (int position = fromPosition; position >= 0; position--) {
            if (isPinned(position)) {
                return position;
            }
        }
        return -1;
    }

    /**
     * The cast holds because onDrawOver returns early for adapters that do not implement
     * PinnedHeaderAdapter, and it sets adapter before this is called.
     */
    private boolean isPinned(int position) {
        return ((PinnedHeaderAdapter) adapter).isPinnedViewType(adapter.getItemViewType(position));
    }

    public interface PinnedHeaderAdapter {
        boolean isPinnedViewType(int viewType);
    }
}
