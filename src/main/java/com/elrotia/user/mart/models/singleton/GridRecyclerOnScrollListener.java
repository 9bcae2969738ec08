/*
 * Counts grid items on each scroll event and calls onLoadMore with the next page number once the
 * last visible position is within visibleThreshold of the end. It then waits for the item count to
 * grow before it can ask again.
 */
package com.elrotia.user.mart.models.singleton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a grid list is scrolled near its end.
 */
public abstract class GridRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * loading starts true and previousTotal starts at 0, so the first scroll that sees any items
     * only records the count and asks for nothing.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    private int currentPage = 1;
    private GridLayoutManager gridLayoutManager;

    public GridRecyclerOnScrollListener(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = gridLayoutManager.getItemCount();
        int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: with 20 items and a threshold of 5, last visible position 15 gives 20 >= 20 and
        // asks for page 2. If the count stays at 20, loading stays true and no further page is
        // asked for.
        if (!loading && lastVisibleItem + visibleThreshold >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
