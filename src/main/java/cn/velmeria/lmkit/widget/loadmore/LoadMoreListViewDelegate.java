/*
 * Puts the load-more footer into a plain ListView; the base class installs the scroll listener and
 * calls these methods when the default footer is set up or load more is switched on or off.
 */
package cn.velmeria.lmkit.widget.loadmore;

import android.view.View;
import android.widget.ListView;

public class LoadMoreListViewDelegate extends LoadMoreDelegateBase {
    private ListView mListView;

    public LoadMoreListViewDelegate(ListView listView) {
        super(listView);
        mListView = listView;
    }

    @Override
    protected void addFooterView(View view) {
        mListView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        mListView.removeFooterView(view);
    }
}
