// Stand-in for LRecyclerView's OnRefreshListener (com.github.jdsjlzx, not served here).
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
