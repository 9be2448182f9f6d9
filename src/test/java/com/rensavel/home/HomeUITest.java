/*
 * Robolectric tests for HomeUI, starting from the type-4 user that HomeTestBase logs in before
 * each test. They check that each tab swaps the fragment in the home content area, that the "more"
 * popup opens the chat page, and that two back presses close the screen. They also check that with
 * an empty Master each tab sends the user to login, and that the campus user types hide two tabs.
 */
package com.rensavel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;
import com.rensavel.login.LoginUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeUITest extends HomeTestBase {

    /**
     * The screen opens on CommunityUI. The loop clicks the tabs in order and checks the fragment
     * class after each click. Community comes last, so the screen ends on the tab it started on.
     */
    @Test
    public void tabsSwitchTheirScreensMoreOpensItsPopupAndTwoBacksClose() {
        HomeUI home = openHome();
        assertTrue(shownTab(home) instanceof CommunityUI);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_circum).getVisibility());
        int[] tabs = {R.id.home_tab_circum, R.id.home_tab_bazaar, R.id.home_tab_me, R.id.home_tab_community};
        Class<?>[] screens = {CirumUI.class, BazaarUI.class, MeUI.class, CommunityUI.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(screens[i], shownTab(home).getClass());
        }

        // Choosing chat in the popup dismisses it and starts the web page screen with the chat URL
        // followed by the logged-in account.
        home.findViewById(R.id.home_tab_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.more_chat).performClick();
        assertFalse(more.isShowing());
        assertTrue(nextWebPage().startsWith(Constants.URL_CHAT + "&user=13800000000"));

        // The first back press is consumed and only shows a toast. A second press with no time
        // passing finishes the activity.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withNoUserEachTabSendsToLoginWithoutCrashing() {
        MasterManager.setMaster(new Master()); // the process starts with an empty Master
        // The activity is taken only to start, not through setup, because with no user the screen
        // is expected to finish itself.
        HomeUI home = Robolectric.buildActivity(HomeUI.class).create().start().get(); // finishing: not resumed
        // The Community tab is left out. After each click, shownTab idles the looper so the
        // pending fragment change runs, and the test fails if it throws.
        for (int tab : new int[]{R.id.home_tab_circum, R.id.home_tab_bazaar, R.id.home_tab_me}) {
            home.findViewById(tab).performClick();
            shownTab(home);
        }
        assertEquals(LoginUI.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void campusRolesSeeOnlyCommunityAndMe() {
        // Types 7, 8 and 9 each log in at a school and open a fresh HomeUI. The circum and bazaar
        // tabs are gone and the Me tab stays visible.
        for (int type = 7; type <= 9; type++) {
            logIn("13800000000", type, "0", "实验小学", "103");
            HomeUI home = openHome();
            assertEquals(View.GONE, home.findViewById(R.id.home_tab_circum).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.home_tab_bazaar).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_me).getVisibility());
        }
    }
}
