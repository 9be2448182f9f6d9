/*
 * Composite view that wraps a grid with header and footer support in a PtrFrameLayout for
 * pull-to-refresh and in a load-more delegate for paging, plus a loading view and an empty view
 * from the same layout. Both gestures go to one OnRefreshListener: a pull calls onPullToRefresh
 * after possibly showing the loading view, and the delegate's load-more callback calls onLoadMore.
 * The caller reports each finished request through onRefreshComplete. That call stops the refresh,
 * hides the status views, shows the empty view when asked, and decides whether load-more stays on
 * from the end flag and the item count. A pull can start only while refreshing is enabled and the
 * grid is at its top.
 */
package cn.velmeria.lmkit.widget.ultraptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.lmkit.R;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreDelegate;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreDelegateBase;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreGridViewDelegate;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

public class PtrWithGridView extends RelativeLayout implements IPullToRefreshLayout {

    /**
     * Item count compared in onRefreshComplete: a result marked as the end with at most this many
     * items turns load-more off.
     */
    private static final int DEFAULT_PAGE_SIZE = 24;

    private PtrFrameLayout mPtrFrame;
    private GridViewWithHeaderAndFooter mGridView;
    private LoadMoreDelegateBase mLoadMore;
    private OnRefreshListener mPtrListener;
    private View mPtrHeaderView;
    private View mLoadingView;
    private View mEmptyView;

    private int mPageSize;
    /**
     * These switches are read when a gesture or show call happens, so they can change at any time;
     * all start true in init.
     */
    private boolean mEnableRefresh;
    private boolean mEnableEmptyView;
    private boolean mEnableLoadingView;

    private PtrUIHandler mPtrUIHandler;

    public PtrWithGridView(Context context) {
        super(context);
        init();
    }

    public PtrWithGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrWithGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.ptr_with_gridview,this);

        // set loading view
        mLoadingView = v.findViewById(R.id.ptr_with_grid_view_loading_view);
        // Both status views start hidden; showLoadingView and showEmptyView reveal them later.
        mLoadingView.setVisibility(GONE);

        // set empty view
        mEmptyView = v.findViewById(R.id.ptr_with_grid_view_empty_view);
        mEmptyView.setVisibility(GONE);

        // set list to PtrFrameLayout
        mPtrFrame = (PtrFrameLayout) v.findViewById(R.id.ptr_with_grid_view_frame);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // With a listener, the loading view may appear, and the caller must later call
                // onRefreshComplete to stop the header. Without one, completion is posted to run
                // after this callback returns, so the pull ends by itself.
                if (mPtrListener != null) {
                    showLoadingView();
                    mPtrListener.onPullToRefresh(frame);
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                        }
                    });
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mGridView instead of the content argument, so a pull starts only when the
                // grid itself cannot scroll further up.
                return mEnableRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
            }
        });

        // Copies the resistance and the refresh ratio from the frame, so the replacement indicator
        // keeps the frame's tuning.
        DebouncePtrIndicator indicator =new DebouncePtrIndicator();
        indicator.setResistance(mPtrFrame.getResistance());
        indicator.setRatioOfHeaderHeightToRefresh(mPtrFrame.getRatioOfHeaderToHeightRefresh());
        mPtrFrame.setPtrIndicator(indicator);

        // add default header ui
        mPtrUIHandler = new PtrClassicDefaultHeader(getContext());
        // The classic header is both the header view and a UI handler, so one object fills both
        // roles; setPtrHeaderView and setPtrUIHandler later replace them separately.
        mPtrHeaderView = (View) mPtrUIHandler;
        mPtrFrame.setHeaderView(mPtrHeaderView);
        mPtrFrame.addPtrUIHandler(mPtrUIHandler);

        // consume scroll event while move horizontal
        mPtrFrame.disableWhenHorizontalMove(true);

        // set update time object
        ((PtrClassicDefaultHeader) mPtrHeaderView).setLastUpdateTimeRelateObject(getContext());

        // set list to loadmore delegate
        mGridView = (GridViewWithHeaderAndFooter) v.findViewById(R.id.ptr_with_grid_view_grid);
        mLoadMore = new LoadMoreGridViewDelegate(mGridView);
        mLoadMore.useDefaultFooter(getContext());
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreDelegate loadMoreDelegate) {
                if (mPtrListener != null) {
                    mPtrListener.onLoadMore(loadMoreDelegate);
                }
            }
        });
        // Puts the delegate in the not-empty, more-pages state before any data arrives.
        mLoadMore.loadMoreFinish(false, true);

        // set properties
        mEnableRefresh = true;
        mEnableEmptyView = true;
        mEnableLoadingView = true;
        mPageSize = DEFAULT_PAGE_SIZE;
    }

    public LoadMoreDelegateBase getLoadMore() {
        return mLoadMore;
    }

    public GridViewWithHeaderAndFooter getGridView() {
        return mGridView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Removes the old view, then adds the new one at index 0, below the other children in drawing
     * order. Do not pass null if showLoadingView or onRefreshComplete will run afterwards, since
     * both call methods on this view.
     */
    public void setLoadingView(View view) {
        if (mLoadingView != null) {
            removeView(mLoadingView);
        }

        mLoadingView = view;
        if (mLoadingView != null) {
            addView(mLoadingView, 0);
        }
    }

    /**
     * With bindToList, the view is also given to the grid's setEmptyView, so the grid toggles it
     * by adapter emptiness as well as through the show and hide calls here.
     */
    public void setEmptyView(View view, boolean bindToList) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }

        mEmptyView = view;
        if (mEmptyView != null) {
            addView(mEmptyView, 0);
            if (bindToList) {
                bindEmptyViewToGrid();
            }
        }
    }

    /**
     * Applies only when the current loading view is a TextView; any other view is left unchanged.
     */
    public void setLoadingText(int id) {
        if (mLoadingView instanceof TextView) {
            ((TextView) mLoadingView).setText(id);
        }
    }

    public void setEmptyText(int id) {
        if (mEmptyView instanceof TextView) {
            ((TextView) mEmptyView).setText(id);
        }
    }

    /**
     * Only the threshold used in onRefreshComplete; it does not change how many items a request
     * returns.
     */
    public void setPageSize(int value) {
        this.mPageSize = value;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mLoadMore.setOnScrollListener(l);
    }

    public void bindEmptyViewToGrid() {
        mGridView.setEmptyView(mEmptyView);
    }

    public void setEmptyViewEnabled(boolean value) {
        mEnableEmptyView = value;
    }

    public void setLoadingViewEnabled(boolean value) {
        mEnableLoadingView = value;
    }

    public void setLoadMoreEnabled(boolean value) {
        mLoadMore.setLoadMoreEnabled(value);
    }

    public void showLoadingView() {
        // Shown only while the grid has no items, so a pull over existing data keeps that data
        // visible instead of covering it.
        if (mEnableLoadingView &&
                (mGridView.getAdapter() == null || mGridView.getAdapter().isEmpty())) {
            mLoadingView.setVisibility(VISIBLE);
            mEmptyView.setVisibility(GONE);
        }
    }

    public void showEmptyView() {
        if (mEnableEmptyView) {
            mEmptyView.setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
        }
    }

    public void setPtrUIHandler(PtrUIHandler ptrUIHandler) {
        // Removes the old handler before adding the new one so the frame does not notify both. The
        // header view is not changed here; use setPtrHeaderView for that.
        mPtrFrame.removePtrUIHandler(mPtrUIHandler);
        mPtrUIHandler = ptrUIHandler;
        mPtrFrame.addPtrUIHandler(mPtrUIHandler);
    }

    public void setPtrHeaderView(View ptrHeaderView) {
        mPtrHeaderView = ptrHeaderView;
        mPtrFrame.setHeaderView(mPtrHeaderView);
    }

    @Override
    public View getLayout() {
        return this;
    }

    @Override
    public View getRefreshableView() {
        return mGridView;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mPtrListener = listener;
    }

    @Override
    public void setPullToRefreshEnabled(boolean value) {
        mEnableRefresh = value;
    }

    @Override
    public PtrFrameLayout getPtrFrame() {
        return mPtrFrame;
    }

    @Override
    public void autoRefresh() {
        // Starts a refresh as if the user had pulled, which reaches onRefreshBegin above.
        mPtrFrame.autoRefresh(false);
    }

    @Override
    public void onRefreshComplete(boolean isEmpty, boolean isEnd) {
        // Hides both status views first so the empty view shows only when this result asks for it.
        mPtrFrame.refreshComplete();
        mLoadingView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);

        if (isEmpty) {
            showEmptyView();
        }

        // Needs an adapter on the grid when isEnd is true. Example with page size 24: an end
        // result with 10 items turns load-more off. An end result with 30 items keeps load-more on
        // and reports no more pages. A result that is not the end re-enables load-more if needed
        // and reports more pages.
        if (isEnd && mGridView.getAdapter().getCount() <= mPageSize) {
            setLoadMoreEnabled(false);
        } else {
            if (!mLoadMore.isEnable()) {
                setLoadMoreEnabled(true);
            }
            mLoadMore.loadMoreFinish(isEmpty, !isEnd);
        }
    }

    /**
     * Variant for callers without paging; it leaves the load-more state untouched.
     */
    public void onRefreshComplete(boolean isEmpty) {
        mPtrFrame.refreshComplete();
        mLoadingView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);

        if (isEmpty) {
            showEmptyView();
        }
    }
}
