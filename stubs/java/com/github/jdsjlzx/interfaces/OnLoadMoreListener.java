// Stand-in for LRecyclerView's OnLoadMoreListener (com.github.jdsjlzx, not served here).
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
