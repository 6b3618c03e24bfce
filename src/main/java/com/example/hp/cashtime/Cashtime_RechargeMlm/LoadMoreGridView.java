package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that asks its OnLoadMoreListener for more rows when its last row comes into view
 * (see LoadMoreScroll). A scroll listener set with setOnScrollListener still gets every call.
 */
public class LoadMoreGridView extends GridView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final LoadMoreScroll scroll = new LoadMoreScroll();

    public LoadMoreGridView(Context context) {
        super(context);
        // The listener is installed in each constructor, so load-more works before any caller
        // listener is set.
        super.setOnScrollListener(scroll);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scroll);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener is wrapped rather than installed, so load-more keeps working.
        scroll.callerListener = l;
        super.setOnScrollListener(scroll);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // listener must not be null, because the method reference throws NullPointerException
        // right here.
        scroll.loadMore = listener::onLoadMore;
    }

    /** Re-arms the listener after a load, whether or not it added rows. */
    public void onLoadMoreComplete() {
        scroll.loading = false;
    }
}
