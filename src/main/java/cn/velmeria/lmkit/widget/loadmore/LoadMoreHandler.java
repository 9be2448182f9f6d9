/*
 * Called when the list end is reached; it answers through the delegate.
 */
package cn.velmeria.lmkit.widget.loadmore;

public interface LoadMoreHandler {

    void onLoadMore(LoadMoreDelegate delegate);
}
