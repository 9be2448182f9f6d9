/*
 * Checks under Robolectric that the plain and the expandable pull-to-refresh list fragments each
 * return, from getListView, the same view instance that their pull-to-refresh wrapper refreshes.
 */
package cn.velmeria.lmkit.widget.pulltorefresh.extras.listfragment;

import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListFragmentTest {

    @Test
    public void listViewIsTheRefreshableView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PullToRefreshListFragment list = new PullToRefreshListFragment();
        PullToRefreshExpandableListFragment expandable = new PullToRefreshExpandableListFragment();
        // commitNow runs the transaction at once, so both fragments have built their views before
        // the assertions read them. Both fragments go into the same content container.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, list).add(android.R.id.content, expandable).commitNow();
        assertSame(list.getPullToRefreshListView().getRefreshableView(), list.getListView());
        assertSame(expandable.getPullToRefreshListView().getRefreshableView(), expandable.getListView());
    }
}
