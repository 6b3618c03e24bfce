package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.widget.AbsListView;

/**
 * The scroll listener that LoadMoreListView and LoadMoreGridView install on themselves. It asks
 * for more rows once when the last row comes into view, and again only after the caller has said
 * onLoadMoreComplete(): then if the list has grown while its last row is in view, or when the last
 * row comes back into view. Every call is also passed on to the listener the caller set.
 */
class LoadMoreScroll implements AbsListView.OnScrollListener {

    AbsListView.OnScrollListener callerListener;
    Runnable loadMore;
    boolean loading;
    /** Row count when the last row was last seen in view; -1 while it is out of view. */
    private int endCount = -1;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is in view when the visible range reaches the total. An empty list never counts.
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Example: with 20 rows and the end in view, a load fires. It fires again only after
        // onLoadMoreComplete, and then only if the total is no longer 20 or after scrolling away
        // and back.
        if (atEnd && totalItemCount != endCount && !loading && loadMore != null) {
            loading = true;
            loadMore.run();
        }
        endCount = atEnd ? totalItemCount : -1;
        if (callerListener != null) {
            callerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (callerListener != null) {
            callerListener.onScrollStateChanged(view, scrollState);
        }
    }
}
