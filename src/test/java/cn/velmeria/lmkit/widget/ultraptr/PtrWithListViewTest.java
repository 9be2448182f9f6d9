/*
 * Exercises PtrWithListView end to end: a pull-to-refresh and a load-more reaching the listener in
 * order, an empty result that shows the empty view, and a refresh completed inside its own
 * callback. A last test covers DebouncePtrIndicator holding back small moves. Time is driven by
 * pump, which moves the shadow clock one frame per main-looper task so the frame's scroller can
 * progress.
 */
package cn.velmeria.lmkit.widget.ultraptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import cn.velmeria.common.yuwan.utils.AppUtils;
import cn.velmeria.lmkit.widget.loadmore.LoadMoreDelegate;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PtrWithListViewTest {

    @Test
    public void refreshThenLoadMoreThenEmptyEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.init(activity.getApplicationContext(), 0, 0);
        PtrWithListView ptr = new PtrWithListView(activity);
        activity.setContentView(ptr);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            items.add("item " + i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        ptr.getListView().setAdapter(adapter);
        final List<Object> calls = new ArrayList<>();
        ptr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullToRefresh(PtrFrameLayout frame) {
                calls.add(frame);
            }

            @Override
            public void onLoadMore(LoadMoreDelegate delegate) {
                calls.add(delegate);
            }
        });
        // Lets the first layout settle. No listener call may happen without a refresh or a scroll.
        pump(20);
        assertTrue(calls.isEmpty());

        // Steps 100 × 16 ms, about 1.6 s of clock, long enough for the refresh animation to reach
        // the listener. The listener receives the frame itself.
        ptr.autoRefresh();
        pump(100);
        assertEquals(1, calls.size());
        assertSame(ptr.getPtrFrame(), calls.get(0));

        // The frame scrolls back, and load-more stays on. Selecting index 24, the last of 25 rows,
        // brings the list to its end, so onLoadMore fires with the load-more delegate as the
        // second call.
        ptr.onRefreshComplete(false, false);
        pump(100);
        ptr.getListView().setSelection(24);
        pump(20);
        assertEquals(2, calls.size());
        assertSame(ptr.getLoadMore(), calls.get(1));

        // The list is emptied, then completed with true, true. Load-more must switch off and the
        // empty view must show.
        adapter.clear();
        ptr.onRefreshComplete(true, true);
        assertFalse(ptr.getLoadMore().isEnable());
        assertEquals(View.VISIBLE, ptr.getEmptyView().getVisibility());
    }

    @Test
    public void refreshCompletedAtOnceLeavesNoLoadingView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.init(activity.getApplicationContext(), 0, 0);
        final PtrWithListView ptr = new PtrWithListView(activity);
        activity.setContentView(ptr);
        ptr.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullToRefresh(PtrFrameLayout frame) {
                // Completion is called from inside onPullToRefresh, before autoRefresh's animation
                // has finished.
                ptr.onRefreshComplete(true); // a cached, empty result
            }

            @Override
            public void onLoadMore(LoadMoreDelegate delegate) {
            }
        });
        pump(20);
        ptr.autoRefresh();
        pump(100);
        // Even when finished that early, the loading view must end up GONE, with the empty view
        // shown instead.
        assertEquals(View.GONE, ptr.getLoadingView().getVisibility());
        assertEquals(View.VISIBLE, ptr.getEmptyView().getVisibility());
    }

    /**
     * The frame's scroller re-posts itself at once, so the clock has to move between its steps.
     */
    private static void pump(int steps) {
        // Each step moves the clock 16 ms, about one frame, and runs a single task. Running the
        // looper to idle would not advance time between the scroller's re-posts, so 100 steps
        // stand for 1.6 s.
        for (int i = 0; i < steps; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void smallPullsAreHeldBack() {
        // Only the indicator is tested, so an activity that was built but never set up is enough
        // to give AppUtils a context.
        AppUtils.init(Robolectric.buildActivity(Activity.class).get().getApplicationContext(), 0, 0);
        DebouncePtrIndicator indicator = new DebouncePtrIndicator();
        // Resistance 1 keeps offsets equal to finger movement, so the numbers below are raw
        // pixels.
        indicator.setResistance(1);
        indicator.onPressDown(0, 0);
        // A 3 px move is held back and leaves the offset at 0. The move to y 20 then yields 17,
        // which is 20 minus those first 3 px.
        indicator.onMove(0, 3);
        assertEquals(0f, indicator.getOffsetY(), 0f);
        indicator.onMove(0, 20);
        assertEquals(17f, indicator.getOffsetY(), 0f);
    }
}
