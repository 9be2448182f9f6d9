package cn.velmeria.lmkit.widget.loadmore;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

/**
 * Watches the list's scrolling and asks the LoadMoreHandler for the next page once the last item
 * shows. Subclasses put the footer into their kind of list.
 */
public abstract class LoadMoreDelegateBase implements LoadMoreDelegate {

    private AbsListView.OnScrollListener mOnScrollListener;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private View mFooterView;

    private boolean mIsLoading;
    private boolean mHasMore;
    private boolean mLoadError;
    private boolean mEnable = true;

    public LoadMoreDelegateBase(AbsListView absListView) {
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The footer is the last item, so the one before it showing means the end is
                // reached. An empty list (only the footer) never asks for more.
                if (view.getAdapter() != null && !view.getAdapter().isEmpty()
                        && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                    tryToPerformLoadMore();
                }
            }
        });
    }

    private void tryToPerformLoadMore() {
        // An error stops further tries until the next loadMoreFinish, e.g. from a refresh.
        if (mIsLoading || !mEnable || !mHasMore || mLoadError) {
            return;
        }
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    public void useDefaultFooter(Context context) {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(context);
        footerView.setVisibility(View.GONE);
        mFooterView = footerView;
        mLoadMoreUIHandler = footerView;
        if (mEnable) {
            addFooterView(mFooterView);
        }
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoadError = false;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    /**
     * Turning it off removes the footer as well; turning it on puts the footer back.
     */
    @Override
    public void setLoadMoreEnabled(boolean enable) {
        if (mEnable == enable) {
            return;
        }
        mEnable = enable;
        if (mFooterView != null) {
            if (enable) {
                addFooterView(mFooterView);
            } else {
                removeFooterView(mFooterView);
            }
        }
    }

    @Override
    public boolean isEnable() {
        return mEnable;
    }
}
