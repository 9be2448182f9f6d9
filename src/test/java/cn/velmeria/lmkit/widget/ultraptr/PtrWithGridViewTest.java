/*
 * Drives a PtrWithGridView inside a Robolectric activity. A completion with second argument true
 * turns load-more off and takes the grid's footer away. A later completion with second argument
 * false turns load-more back on with exactly one footer.
 */
package cn.velmeria.lmkit.widget.ultraptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import cn.velmeria.common.yuwan.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PtrWithGridViewTest {

    @Test
    public void loadMoreComesBackAfterAShortPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppUtils is initialised before the view is constructed, as in the list tests, with zero
        // for both numeric arguments.
        AppUtils.init(activity.getApplicationContext(), 0, 0);
        PtrWithGridView ptr = new PtrWithGridView(activity);
        activity.setContentView(ptr);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        for (int i = 0; i < 5; i++) {
            adapter.add("item " + i);
        }
        ptr.getGridView().setAdapter(adapter);
        // Runs the work the adapter and layout posted to the main looper, so the completion below
        // sees a laid-out grid.
        shadowOf(Looper.getMainLooper()).idle();

        // With five items, a completion whose second argument is true leaves load-more disabled
        // and no footer on the grid.
        ptr.onRefreshComplete(false, true);
        assertFalse(ptr.getLoadMore().isEnable());
        assertEquals(0, ptr.getGridView().getFooterViewCount());

        // The adapter grows to 60 items. A completion with false, false then re-enables load-more
        // and re-adds exactly one footer.
        for (int i = 5; i < 60; i++) {
            adapter.add("item " + i);
        }
        ptr.onRefreshComplete(false, false);
        assertTrue(ptr.getLoadMore().isEnable());
        assertEquals(1, ptr.getGridView().getFooterViewCount());
    }
}
