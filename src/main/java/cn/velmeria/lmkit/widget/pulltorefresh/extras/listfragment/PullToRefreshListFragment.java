package cn.velmeria.lmkit.widget.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A simple Fragment which contains a {@link ListView} used in a {@link PullToRefreshListView}.
 *
 */
public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

    /**
     * Builds the list on the hosting Activity, as the expandable variant does. The inflater and
     * saved state are not used.
     */
    @Override
    protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
        return new PullToRefreshListView(getActivity());
    }

}
