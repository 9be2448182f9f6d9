/*
 * Tests of the Me tab inside HomeUI for the user HomeTestBase logs in and for other user types.
 * They read the header text, wait on the main looper for the message and order badges that come
 * from backend replies, and check which rows each role and paid state shows. They also check the
 * exact web URL each row starts, and that logout returns to LoginUI with the Master cleared.
 */
package com.rensavel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.model.MasterManager;
import com.rensavel.login.LoginUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeUITest extends HomeTestBase {

    /**
     * shownTab idles the looper so the tab fragment is attached before its root view is returned.
     * Later lookups then search only inside that tab.
     */
    private static View openMe(HomeUI home) {
        home.findViewById(R.id.home_tab_me).performClick();
        return shownTab(home).getView();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static int shown(View tab, int id) {
        return tab.findViewById(id).getVisibility();
    }

    @Test
    public void headerBadgesRowsPagesAndLogout() throws Exception {
        HomeUI home = openHome();
        View tab = openMe(home);
        // The header is built from the Master fields set in logIn: the name "张三" with the
        // user-type label, and "本小区 " followed by the estate count "120" and "人".
        assertEquals("张三 小区用户", text(tab, R.id.me_username));
        assertEquals("阳光小区", text(tab, R.id.me_useraddress));
        assertEquals("本小区 120人", text(tab, R.id.me_usernum));
        // The badge counts only appear after the HTTP replies run on the main looper, so the test
        // waits until both badges are visible before reading them.
        waitFor(() -> shown(tab, R.id.msg_count) == View.VISIBLE && shown(tab, R.id.me_order_num_one) == View.VISIBLE);
        assertEquals("3", text(tab, R.id.msg_count));
        assertEquals("2", text(tab, R.id.me_order_num_one));
        assertEquals(View.GONE, shown(tab, R.id.me_order_num_two));
        assertEquals("1", text(tab, R.id.me_order_num_three));
        // a household user: no admin rows, not paid, not a volunteer, no print switch
        for (int id : new int[]{R.id.me_government, R.id.me_Property, R.id.me_mall,
                R.id.me_pay_gift, R.id.me_servicerorder, R.id.me_village, R.id.msg_flag_box}) {
            // The rows hidden for a household user, including the print switch box.
            assertEquals(View.GONE, shown(tab, id));
        }
        assertEquals(View.VISIBLE, shown(tab, R.id.me_pay));

        // The suffix is made of the account and the password hash stored in the Master by logIn.
        String login = "&user=13800000000&pwd=e10adc3949ba59abbe56e057f20f883e";
        int[] rows = {R.id.me_avatar, R.id.msg_count, R.id.status_three, R.id.me_pay, R.id.me_about};
        // The pages line up by index with the rows. The message badge opens the privacy page with
        // kh set to the account, the third order status opens the order page with zt=3&type=3, the
        // pay row adds role=4 for user type 4, and about takes no suffix.
        String[] pages = {Constants.URL_MYINFORMATION + login, Constants.URL_PRIVACY + "&kh=13800000000",
                Constants.URL_order + "&zt=3&type=3" + login, Constants.URL_PAY + login + "&role=4", Constants.URL_ABOUT};
        // nextWebPage consumes one started intent per call, so each click must be checked before
        // the next one.
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            assertEquals(pages[i], nextWebPage());
        }

        tab.findViewById(R.id.me_update).performClick();
        // The update click has no assertion. Exit starts LoginUI, finishes HomeUI and sets the
        // Master to null.
        tab.findViewById(R.id.me_exit).performClick();
        assertEquals(LoginUI.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(MasterManager.getMaster());
    }

    @Test
    public void rolesPaidStateAndShopLabels() {
        // A type-1 user who has paid ("1") sees the pay gift and property rows in place of the pay
        // row.
        logIn("13800000000", 1, "1", "阳光小区", "101");
        View tab = openMe(openHome());
        assertEquals(View.GONE, shown(tab, R.id.me_government));
        assertEquals(View.GONE, shown(tab, R.id.me_pay));
        assertEquals(View.VISIBLE, shown(tab, R.id.me_pay_gift));
        assertEquals(View.VISIBLE, shown(tab, R.id.me_Property));

        // A type-6 shop user gets the stall label and the print switch box, and no mall row.
        logIn("13900000006", 6, "1", "阳光小区", "101");
        tab = openMe(openHome());
        assertEquals("我的摊位", text(tab, R.id.me_goodshop));
        assertEquals(View.VISIBLE, shown(tab, R.id.msg_flag_box));
        assertEquals(View.GONE, shown(tab, R.id.me_mall));

        // A type-7 school user gets the works label, "本校" in place of "本小区" in the count, and no
        // my-home row.
        logIn("13800000000", 7, "0", "实验小学", "103");
        tab = openMe(openHome());
        assertEquals("我的作品", text(tab, R.id.me_goodshop));
        assertEquals("本校 120人", text(tab, R.id.me_usernum));
        assertEquals(View.GONE, shown(tab, R.id.me_my_home));
    }
}
