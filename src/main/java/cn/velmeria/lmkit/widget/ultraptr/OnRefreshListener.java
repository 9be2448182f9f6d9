package cn.velmeria.lmkit.widget.ultraptr;

import cn.velmeria.lmkit.widget.loadmore.LoadMoreDelegate;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Callbacks of the pull-to-refresh containers: a pull that starts a refresh, and reaching the end
 * of the list while more pages remain.
 */
public interface OnRefreshListener {

    void onPullToRefresh(PtrFrameLayout frame);

    /**
     * Report the end of the page through delegate.loadMoreFinish or delegate.loadMoreError.
     */
    void onLoadMore(LoadMoreDelegate delegate);
}
