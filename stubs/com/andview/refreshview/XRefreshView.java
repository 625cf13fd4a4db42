/* Stand-in for XRefreshView (not served by any registry): pull down to refresh (through the
 * support library's SwipeRefreshLayout) and load more when the RecyclerView inside is scrolled to
 * its end, calling the app's listener; the adapter's XRefreshViewFooter shows the load state.
 * Its direct content child is the RecyclerView. Only the members the app calls. */
package com.andview.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends SwipeRefreshLayout {
    private RecyclerView mRecyclerView;
    private SimpleXRefreshListener mListener;
    private int mPinnedTime;
    private boolean mPullLoadEnable = true, mAutoLoadMore = true, mLoading, mLoadComplete;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> mListener.onRefresh(true));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) getChildAt(i);
            }
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The last row (the footer, when there is one) has come into the list.
                View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (dy > 0 && recyclerView.getChildAdapterPosition(last) == recyclerView.getAdapter().getItemCount() - 1
                        && mPullLoadEnable && mAutoLoadMore && !mLoading && !mLoadComplete && !isRefreshing()) {
                    mLoading = true;
                    updateFooter();
                    mListener.onLoadMore(false);
                }
            }
        });
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        mListener = listener;
    }

    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    /** How long the refresh header stays after stopRefresh, in ms. */
    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        updateFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void stopRefresh() {
        postDelayed(() -> setRefreshing(false), mPinnedTime);
    }

    public void stopLoadMore(boolean hideFooter) {
        mLoading = false;
        updateFooter();
    }

    /** true: everything is loaded and load-more stops until set back to false. */
    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        mLoading = false;
        updateFooter();
    }

    // The stand-in always moves horizontally inside, loads more on reaching the end (no pull-up
    // release), and keeps no other modes: these settings are taken as given.
    public void setMoveForHorizontal(boolean enable) {
    }

    public void enableReleaseToLoadMore(boolean enable) {
    }

    public void enableRecyclerViewPullUp(boolean enable) {
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
    }

    private void updateFooter() {
        RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
        View footer = adapter instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter) adapter).getCustomLoadMoreView() : null;
        if (footer instanceof XRefreshViewFooter) {
            ((XRefreshViewFooter) footer).setState(mPullLoadEnable && (mLoading || mLoadComplete), mLoadComplete);
        }
    }

    public static class SimpleXRefreshListener {
        /** @param isPullDown true when the user pulled the list down */
        public void onRefresh(boolean isPullDown) {
        }

        /** @param isSilence true when the footer stays hidden */
        public void onLoadMore(boolean isSilence) {
        }
    }
}
