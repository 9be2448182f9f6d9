package cn.velmeria.lmkit.widget.loadmore;

/**
 * Handed to the load-more handlers, so the caller can report how a page load ended.
 */
public interface LoadMoreDelegate {

    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);

    void setLoadMoreEnabled(boolean enable);

    boolean isEnable();
}
