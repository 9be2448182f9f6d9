/*
 * A RelativeLayout that inflates a pull-to-refresh frame wrapping an observable list, along with
 * loading and empty overlay views. It sends both pull-to-refresh and load-more events to one
 * OnRefreshListener. A pull is allowed only when refresh is enabled and the list can be pulled
 * down; starting a refresh shows the loading view and calls the listener, or ends the refresh at
 * once if no listener is set. Callers report each result through onRefreshComplete, which hides
 * the overlays, shows the empty view if asked, and uses the page size to decide whether load-more
 * stays enabled.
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
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreDelegate;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreDelegateBase;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreHandler;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreListViewDelegate;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

public class PtrWithListView extends RelativeLayout implements IPullToRefreshLayout {
    /**
     * Starting page size for the short-result check in onRefreshComplete.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    private PtrUIHandler mPtrUIHandler;
    private PtrFrameLayout mPtrFrame;
    private OnRefreshListener mPtrListener;
    private View mPtrHeaderView;

    private ObservableListView mListView;
    private LoadMoreDelegateBase mLoadMore;

    private View mLoadingView;
    private View mEmptyView;

    private boolean mEnableRefresh;
    private boolean mEnableEmptyView;
    private boolean mEnableLoadingView;
    /**
     * Row count at or below which a finished result turns load-more off.
     */
    private int mPageSize;

    public PtrWithListView(Context context) {
        super(context);
        init();
    }

    public PtrWithListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrWithListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this; it looks up all child views and sets every field, so no other
     * method works before it runs.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.ptr_with_listview, this);

        mLoadingView = v.findViewById(R.id.ptr_with_list_view_loading_view);
        mLoadingView.setVisibility(View.GONE);
        mEmptyView = v.findViewById(R.id.ptr_with_list_view_empty_view);
        mEmptyView.setVisibility(View.GONE);

        mPtrFrame = (PtrFrameLayout) v.findViewById(R.id.ptr_with_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mListView, not the content argument, so pulling depends on the list's own
                // scroll position.
                return mEnableRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mPtrListener != null) {
                    // Shown before notifying the listener, so a listener that completes at once
                    // hides it again. It has no effect when the list already has rows.
                    showLoadingView();
                    mPtrListener.onPullToRefresh(frame);
                } else {
                    // Without a listener nothing would ever end the refresh, so the frame is told
                    // to complete. The call is posted, so it runs after onRefreshBegin returns.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                        }
                    });
                }
            }
        });

        // The replacement indicator copies the frame's resistance and refresh ratio, so swapping
        // indicators keeps the configured pull behaviour.
        DebouncePtrIndicator indicator = new DebouncePtrIndicator();
        indicator.setResistance(mPtrFrame.getResistance());
        indicator.setRatioOfHeaderHeightToRefresh(mPtrFrame.getRatioOfHeaderToHeightRefresh());
        mPtrFrame.setPtrIndicator(indicator);

        mPtrUIHandler = new PtrClassicDefaultHeader(getContext());
        // PtrClassicDefaultHeader is a View, so one object serves as both the header view and the
        // UI handler.
        mPtrHeaderView = (View) mPtrUIHandler;
        mPtrFrame.setHeaderView(mPtrHeaderView);
        mPtrFrame.addPtrUIHandler(mPtrUIHandler);
        mPtrFrame.disableWhenHorizontalMove(true);

        ((PtrClassicDefaultHeader) mPtrHeaderView).setLastUpdateTimeRelateObject(getContext());

        mListView = (ObservableListView) v.findViewById(R.id.ptr_with_list_view_list);
        mLoadMore = new LoadMoreListViewDelegate(mListView);
        mLoadMore.useDefaultFooter(getContext());
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreDelegate loadMoreDelegate) {
                if (mPtrListener != null) {
                    mPtrListener.onLoadMore(loadMoreDelegate);
                }
            }
        });
        // Starts the footer in the state "not empty, more to load", matching how onRefreshComplete
        // later passes (isEmpty, !isEnd).
        mLoadMore.loadMoreFinish(false, true);

        mEnableRefresh = true;
        mEnableEmptyView = true;
        mEnableLoadingView = true;

        mPageSize = DEFAULT_PAGE_SIZE;
    }

    public LoadMoreDelegateBase getLoadMore() {
        return mLoadMore;
    }

    public ObservableListView getListView() {
        return mListView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * The new view is added at index 0, so it is drawn beneath the children added earlier.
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
     * With bindToList, the ListView itself toggles the empty view by adapter contents, in addition
     * to showEmptyView.
     */
    public void setEmptyView(View view, boolean bindToList) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = view;
        if (mEmptyView != null) {
            addView(mEmptyView, 0);
            if (bindToList) {
                bindEmptyViewToList();
            }
        }
    }

    /**
     * Changes the text only when the current loading view is a TextView; a custom view keeps its
     * content.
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

    public void setEmptyText(CharSequence str) {
        if (mEmptyView instanceof TextView) {
            ((TextView) mEmptyView).setText(str);
        }
    }

    public void setPageSize(int value) {
        mPageSize = value;
    }

    /**
     * Goes to the load-more delegate, which watches the list's scrolling, rather than to the list
     * itself.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mLoadMore.setOnScrollListener(l);
    }

    public void bindEmptyViewToList() {
        mListView.setEmptyView(mEmptyView);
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

    /**
     * Shows only when there is no adapter or the adapter has no rows. For example, with 3 rows
     * already shown, a refresh leaves the list visible.
     */
    public void showLoadingView() {
        if (mEnableLoadingView && (mListView.getAdapter()==null
                || mListView.getAdapter().isEmpty())) {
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

    /**
     * The old handler is removed first, so it stops getting frame events before the new one is
     * added.
     */
    public void setPtrUIHandler(PtrUIHandler ptrUIHandler) {
        mPtrFrame.removePtrUIHandler(mPtrUIHandler);
        mPtrUIHandler = ptrUIHandler;
        mPtrFrame.addPtrUIHandler(mPtrUIHandler);
    }

    /**
     * Only replaces the header view; mPtrUIHandler stays the same unless setPtrUIHandler is also
     * called.
     */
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
        return mListView;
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
        mPtrFrame.autoRefresh(false);
    }

    @Override
    public void onRefreshComplete(boolean isEmpty, boolean isEnd) {
        mPtrFrame.refreshComplete();
        mLoadingView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        if (isEmpty) {
            showEmptyView();
        }
        // getCount counts every row in the adapter, not only the last page, so an end reached
        // after several pages keeps load-more enabled.
        if (isEnd && mListView.getAdapter().getCount() <= mPageSize) {
            // 结果未充满一页数据，禁用加载更多
            setLoadMoreEnabled(false);
        } else {
            // Turns load-more back on when an earlier short result had disabled it.
            if (!mLoadMore.isEnable()) {
                setLoadMoreEnabled(true);
            }
            mLoadMore.loadMoreFinish(isEmpty, !isEnd);
        }
    }

    /**
     * Unlike the two-argument form, this overload leaves the load-more state as it is.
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
