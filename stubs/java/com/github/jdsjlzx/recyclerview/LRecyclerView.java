// Stand-in for LRecyclerView (com.github.jdsjlzx, not served here): a RecyclerView that calls its
// OnRefreshListener when pulled down at the top and its OnLoadMoreListener when scrolled to the last
// item, each once until refreshComplete. No refresh header or load-more footer is drawn.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept for the caller; this stand-in draws no refresh header.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Ends a refresh or a load-more, so the next pull or scroll to the end fires again.
     */
    public void refreshComplete(int pageSize) {
        mRefreshing = false;
        mLoadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pullDistance = 60 * getResources().getDisplayMetrics().density;
                if (ev.getY() - mDownY > pullDistance && !canScrollVertically(-1)
                        && !mRefreshing && !mLoadingMore && mRefreshListener != null) {
                    mRefreshing = true;
                    mRefreshListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !mRefreshing && !mLoadingMore && mLoadMoreListener != null
                && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int count = layoutManager.getItemCount();
            if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
                mLoadingMore = true;
                mLoadMoreListener.onLoadMore();
            }
        }
    }
}
