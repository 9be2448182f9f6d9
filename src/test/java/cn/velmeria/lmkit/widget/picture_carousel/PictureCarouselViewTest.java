/*
 * Checks PictureCarouselView, a ViewPager of images with a row of dots as its last child and a
 * timer that turns the pages. setImageList, setWheelTime and setOnCarouseClickListener chain into
 * build, and stop ends the turning. The first test expects the first tick to come at once and move
 * to page 1, a page click to report that image's link, and the current page's dot to use the
 * selected drawable. The second test expects a second build to replace the pages, dots and timer
 * rather than add to them.
 */
package cn.velmeria.lmkit.widget.picture_carousel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import cn.velmeria.lmkit.R;
import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureCarouselViewTest {

    @Test
    public void pagesDotsAndClicksFollowTheList() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        List<ADImageInfo> infos = threeImages(ctx);
        final List<String> clicked = new ArrayList<>();
        PictureCarouselView carousel = new PictureCarouselView(ctx);
        // Attached to an activity, so the pager is laid out and creates its page views.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(carousel);
        // A 60 s wheel time means no second tick falls inside the test, so only the first tick
        // moves the page.
        carousel.setImageList(infos).setWheelTime(60000).setOnCarouseClickListener(new PictureCarouselView.OnCarouseClickListener() {
            @Override
            public void onCarouseClickListener(String linkUrl) {
                clicked.add(linkUrl);
            }
        }).build();

        ViewPager pager = (ViewPager) carousel.findViewById(R.id.picture_carcousel_view);
        // The dots row is the carousel's last child.
        LinearLayout dots = (LinearLayout) carousel.getChildAt(carousel.getChildCount() - 1);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        // the timer's first tick comes at once and moves to the next page
        for (int i = 0; i < 200 && pager.getCurrentItem() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        carousel.stop();
        assertEquals(1, pager.getCurrentItem());
        // Clicking the pager's second child must report the link L1.
        pager.getChildAt(1).performClick();
        assertEquals("[L1]", clicked.toString());

        pager.setCurrentItem(2, false);
        ImageView dot = (ImageView) dots.getChildAt(2);
        // After a jump to page 2 with no smooth scroll, dot 2 uses the selected drawable and dot 0
        // the plain one.
        assertEquals(R.drawable.expression_point_pre, shadowOf(dot.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.expression_point, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void buildingAgainKeepsOneDotPerPageAndOneTimer() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        List<ADImageInfo> infos = threeImages(ctx);
        PictureCarouselView carousel = new PictureCarouselView(ctx);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(carousel);
        // Ticks are 2000 ms apart, and the first comes at once and moves to page 1.
        carousel.setImageList(infos).setWheelTime(2000).build();
        // One second in, the next tick of this build is still a second away.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        carousel.build(); // refresh: the new pages start at 0 and advance to 1 at once
        Thread.sleep(1500); // the first build's next tick would have come after 1000
        shadowOf(Looper.getMainLooper()).idle();
        carousel.stop();
        // Three dots, not six, so the rebuild cleared the old dots.
        assertEquals(3, ((LinearLayout) carousel.getChildAt(carousel.getChildCount() - 1)).getChildCount());
        // Page 1 shows that only the new build's first tick ran. If the old timer still ran, its
        // tick would have moved the pager to page 2.
        assertEquals(1, ((ViewPager) carousel.findViewById(R.id.picture_carcousel_view)).getCurrentItem());
    }

    private static List<ADImageInfo> threeImages(Context ctx) {
        // SoLoader goes into test mode before Fresco is initialised, and both happen before any
        // carousel is built.
        SoLoader.setInTestMode();
        Fresco.initialize(ctx);
        List<ADImageInfo> infos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ADImageInfo info = new ADImageInfo();
            // Each image has a local URL and a link L0, L1 or L2. The tests check pages and links,
            // not loaded pictures.
            info.setUrl("http://127.0.0.1/" + i + ".png");
            info.setlinkUrl("L" + i);
            infos.add(info);
        }
        return infos;
    }
}
