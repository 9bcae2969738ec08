/*
 * Maps the flat row positions that RecyclerView asks about onto sections defined by a subclass.
 * The subclass supplies the section count, the item count of each section and two bind methods.
 * Every count, view-type lookup and bind call walks the sections from the first one. The layout
 * therefore follows whatever the subclass's counts return at that moment.
 */
package com.elrotia.user.mart.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter made of sections: each section is a header row (view type -2) followed by
 * its item rows (view type -1). A section without items shows no header unless
 * shouldShowHeadersForEmptySections(true) was called.
 */
public abstract class SectionedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    /**
     * When this is false, a section whose item count is 0 adds no row at all.
     */
    private boolean showHeadersForEmptySections;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public final void shouldShowHeadersForEmptySections(boolean show) {
        showHeadersForEmptySections = show;
    }

    private boolean isHeaderShown(int section) {
        return showHeadersForEmptySections || getItemCount(section) > 0;
    }

    /**
     * Returns {section, relative position}; the relative position is -1 for a header.
     */
    private int[] getSectionAndPosition(int position) {
        // Example with item counts 2, 0 and 1 and empty headers hidden: position 0 is header 0,
        // positions 1 and 2 are items 0 and 1 of section 0, section 1 has no rows, position 3 is
        // header 2 and position 4 is item 0 of section 2.
        int start = 0;
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            int itemCount = getItemCount(section);
            if (isHeaderShown(section)) {
                if (position == start) {
                    return new int[]{section, -1};
                }
                start++;
            }
            if (position < start + itemCount) {
                return new int[]{section, position - start};
            }
            start += itemCount;
        }
        // A position past the last row falls through to {-1, -1}.
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            if (isHeaderShown(section)) {
                count++;
            }
            // This must count exactly the rows that getSectionAndPosition walks, so it uses the
            // same isHeaderShown test; the example above gives 5.
            count += getItemCount(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getSectionAndPosition(position)[1] == -1 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] sectionAndPosition = getSectionAndPosition(position);
        if (sectionAndPosition[1] == -1) {
            onBindHeaderViewHolder(holder, sectionAndPosition[0]);
        } else {
            // The subclass receives both the index within the section and the adapter position.
            onBindViewHolder(holder, sectionAndPosition[0], sectionAndPosition[1], position);
        }
    }
}
