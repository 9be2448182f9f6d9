package cn.velmeria.lmkit.widget.loadmore;

/**
 * The footer's side of load more: it shows each state the delegate goes through.
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreDelegate container);

    void onLoadFinish(LoadMoreDelegate container, boolean empty, boolean hasMore);

    void onWaitToLoadMore(LoadMoreDelegate container);

    void onLoadError(LoadMoreDelegate container, int errorCode, String errorMessage);
}
