/*
 * Tests for the bazaar tab and its BazaarAdapter. The first test opens the home screen, switches
 * to the bazaar tab and drives its RecyclerView with made-up touch drags to load more, reach the
 * end, pull to refresh, search and open the add page. The second binds one view holder twice to
 * check image visibility when a row is reused. drag, dragToEnd and text are local helpers over the
 * view tree.
 */
package com.rensavel.home;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.home.adapter.BazaarAdapter;
import com.rensavel.home.manager.HomeManager;
import com.rensavel.home.model.BazaarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BazaarUITest extends HomeTestBase {

    /** A finger drag on the list from one height to another, slow enough not to fling. */
    private static void drag(View list, int fromY, int toY) {
        // All events share one down time; there are 20 moves, each 20 ms after the last, so a drag
        // from 300 to 0 moves up 15 pixels per step.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 20, 0));
        }
        // A last move at 1000 ms to the same point brings the velocity to zero before ACTION_UP,
        // so the list stops instead of flinging.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1001, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Drags up until the list shows its last row (the list asks for more there). */
    private static void dragToEnd(View list) {
        // Always drags once, then keeps dragging while the list can still scroll down, with at
        // most 10 drags.
        for (int i = 0; i < 10 && (i == 0 || list.canScrollVertically(1)); i++) {
            drag(list, 300, 0);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesRefreshSearchAddAndRows() throws Exception {
        HomeUI home = openHome();
        ViewPager carousel = home.findViewById(cn.velmeria.lmkit.R.id.picture_carcousel_view);
        // The home carousel must be set up before the banner list is cleared below.
        waitFor(() -> carousel.getAdapter() != null);
        HomeManager.setBannerList(new ArrayList<>()); // no banner loaded, as when its request failed
        home.findViewById(R.id.home_tab_bazaar).performClick();
        View tab = shownTab(home).getView();
        RecyclerView list = tab.findViewById(R.id.bazaar_recycler_view);
        // The first page holds 10 posts, and at least two rows must be laid out for the row checks
        // that follow.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() >= 2);

        View row = list.getChildAt(0);
        assertEquals("张三", text(row, R.id.item_bazaar_user_name));
        assertEquals("2018-04-20 10:00", text(row, R.id.item_bazaar_time));
        assertEquals("阳光小区", text(row, R.id.item_bazaar_location));
        assertEquals("九成新自行车，有意者请联系。", text(row, R.id.item_bazaar_content));
        // The first post has no images, so its grid is hidden; the second post's grid has one
        // image.
        assertEquals(View.GONE, row.findViewById(R.id.item_bazaar_grid_view).getVisibility());
        assertEquals(1, ((GridView) list.getChildAt(1).findViewById(R.id.item_bazaar_grid_view)).getAdapter().getCount());
        // Clicking a row opens that post's page in a web screen.
        list.getChildAt(1).performClick();
        assertEquals("http://www.portal.example/supdemand_show.aspx?id=2", nextWebPage());

        dragToEnd(list);
        // Loading more adds 2 posts, 10 to 12; a second drag to the end finds nothing more and
        // shows the no-more-data toast.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        dragToEnd(list);
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        // Dragging down 350 pixels from the top of the list pulls to refresh, which reloads only
        // the first page and brings the count back to 10.
        drag(list, 50, 400);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        ((EditText) tab.findViewById(R.id.bazaar_search_edit)).setText("自行车");
        tab.findViewById(R.id.bazaar_search).performClick();
        // The search returns two posts; the second wait covers the rows being redrawn with the new
        // results.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        waitFor(() -> list.getChildCount() == 2 && text(list.getChildAt(1), R.id.item_bazaar_content).startsWith("出售儿童自行车"));

        tab.findViewById(R.id.bazaar_add).performClick();
        assertEquals(Constants.URL_SupDemand_ADD, nextWebPage());
    }

    @Test
    public void quickAdapterRowShowsOnlyItsOwnPostsImage() {
        BazaarInfo withImage = new BazaarInfo();
        withImage.setUserAvatar("");
        withImage.setImg(Arrays.asList("http://www.portal.example/bike.jpg"));
        BazaarInfo withoutImage = new BazaarInfo();
        withoutImage.setUserAvatar("");
        BazaarAdapter adapter = new BazaarAdapter(Arrays.asList(withImage, withoutImage));
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.getView(R.id.item_bazaar_img).getVisibility());
        adapter.onBindViewHolder(row, 1); // the same row reused for a post without images
        assertEquals(View.GONE, row.getView(R.id.item_bazaar_img).getVisibility());
    }
}
