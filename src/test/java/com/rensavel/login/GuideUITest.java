/*
 * Robolectric test of the guide screen. It marks the app as opened for the first time and starts
 * GuideUI through its full lifecycle. It then checks that starting the guide clears the first-open
 * flag and that the pager holds three pages with an accordion transformer. Last, it checks that
 * the button, hidden at first, shows on the last page and, when clicked, starts LoginUI and
 * finishes the guide.
 */
package com.rensavel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.rensavel.R;
import com.rensavel.common.util.UserSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GuideUITest {

    @Test
    public void threePagesWithTransformerThenButtonToLogin() {
        // The flag is set before the activity is built, so the assertFalse that follows proves
        // that starting the guide is what clears it.
        UserSetting.setIsFirstOpen(true);
        GuideUI guide = Robolectric.buildActivity(GuideUI.class).setup().get();
        assertFalse(UserSetting.isFirstOpen());
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // ViewPager has no getter for its transformer, so the test reads the private
        // mPageTransformer field through reflection.
        assertTrue(ReflectionHelpers.getField(pager, "mPageTransformer") instanceof AccordionTransformer);
        // the pages' numeric ids name the three guide images
        assertEquals("guide_1", guide.getResources().getResourceEntryName(2131558433));
        assertEquals("guide_2", guide.getResources().getResourceEntryName(2131558435));
        assertEquals("guide_3", guide.getResources().getResourceEntryName(2131558405));

        View button = guide.findViewById(R.id.guide_btn);
        assertEquals(View.GONE, button.getVisibility());
        // Index 2 is the last of the three pages, and the button was still GONE just before this.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(LoginUI.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
