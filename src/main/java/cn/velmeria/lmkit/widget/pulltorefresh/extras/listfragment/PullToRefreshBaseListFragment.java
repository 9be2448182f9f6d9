/*
 * Lets a subclass supply a pull-to-refresh list that takes the place of the ListFragment's own
 * ListView inside the layout built by the parent onCreateView.
 */
package cn.velmeria.lmkit.widget.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A ListFragment whose ListView is replaced by a pull-to-refresh view. The refreshable view keeps
 * the id android.R.id.list, so getListView() returns it.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>> extends ListFragment {

    private T mPullToRefreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        // 用下拉刷新的View替换原来的ListView，位置和布局参数保持不变
        View lv = layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) lv.getParent();
        // Keeping the index and the old layout params puts the new view in the same slot with the
        // same size rules.
        int lvIndex = parent.indexOfChild(lv);
        parent.removeViewAt(lvIndex);
        // The subclass factory runs here, so getPullToRefreshListView returns null until
        // onCreateView has run.
        mPullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        parent.addView(mPullToRefreshListView, lvIndex, lv.getLayoutParams());

        return layout;
    }

    public final T getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
