package com.zensaria.Utils;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end. It asks once
 * per load: onLoadMore returns whether a load is under way, and the next request waits until that
 * load has grown the list.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 3;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * This starts true, so the first page's growth is awaited before any request is made.
     */
    private boolean loading = true;

    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with 20 rows and 5 visible from row 12, 12 + 5 + 3 = 20 >= 20, so page 2 is
        // asked for.
        if (!loading && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            // The page number rises on every request. If onLoadMore returns false, the next scroll
            // asks again for the page after that one.
            loading = onLoadMore(++currentPage, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
