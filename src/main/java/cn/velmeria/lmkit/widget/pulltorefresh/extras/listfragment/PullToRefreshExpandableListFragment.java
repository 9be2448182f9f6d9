package cn.velmeria.lmkit.widget.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * A simple Fragment which contains a {@link ExpandableListView} used in a {@link PullToRefreshExpandableListView}.
 *
 */
public class PullToRefreshExpandableListFragment
        extends PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

    /**
     * The base fragment calls this to get its list view. It is built on getActivity(), so the
     * fragment must be attached. The inflater and saved state are unused.
     */
    @Override
    protected PullToRefreshExpandableListView onCreatePullToRefreshListView(
            LayoutInflater inflater,
            Bundle savedInstanceState) {
        return new PullToRefreshExpandableListView(getActivity());
    }
}
