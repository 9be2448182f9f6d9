/*
 * Tests for the community tab of the home screen: banner, scrolling announcements, fund balance,
 * navigation pager, shortcut buttons, campus-user rules and pull-to-refresh. Each test opens the
 * home screen, looks its views up under the pull-to-refresh layout, and waits for the stub-backed
 * content before asserting. loaded reads the URL last loaded into one of the tab's WebViews.
 */
package com.rensavel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.home.widget.NavigationTabOne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityUITest extends HomeTestBase {

    private static String loaded(View tab, int webViewId) {
        // Throws ClassCastException if the id does not name a WebView.
        return shadowOf((WebView) tab.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void bannerNavigationFundAnnouncementsAndWebViews() throws Exception {
        View tab = openHome().findViewById(R.id.community_pull_refresh_layout);
        TextView money = tab.findViewById(R.id.community_money);
        ViewGroup news = tab.findViewById(R.id.marqueeView);
        ViewPager banner = tab.findViewById(cn.velmeria.lmkit.R.id.picture_carcousel_view);
        // The three pieces load separately, so one wait covers the fund total, both announcements
        // and the banner adapter together.
        waitFor(() -> money.getText().toString().equals("1234.5") && news.getChildCount() == 2
                && banner.getAdapter() != null);

        assertEquals(2, banner.getAdapter().getCount());
        // Clicking the first banner opens that banner's news page.
        banner.getChildAt(0).performClick();
        assertEquals("http://www.portal.example/news_show.aspx?id=1", nextWebPage());

        assertEquals("物业费缴纳提醒", ((TextView) news.getChildAt(1)).getText().toString());
        news.getChildAt(1).performClick();
        assertEquals("http://www.portal.example/news_show.aspx?id=12", nextWebPage());

        // The pager is the first child of the navigation container and has three pages.
        ViewPager navigation = (ViewPager) ((ViewGroup) tab.findViewById(R.id.navigation_view_pager)).getChildAt(0);
        assertEquals(3, navigation.getAdapter().getCount());
        ((View) navigation.getChildAt(0)).findViewById(R.id.navigation_bbs).performClick();
        // The first page is a NavigationTabOne; its forum button opens the forum URL with user and
        // pwd parameters.
        assertTrue(navigation.getChildAt(0) instanceof NavigationTabOne);
        assertEquals(Constants.URL_BBS + "&user=13800000000&pwd=e10adc3949ba59abbe56e057f20f883e", nextWebPage());

        // Each WebView loads its base URL plus the logged-in user; two are checked by prefix only
        // because more parameters follow.
        assertEquals(Constants.NEWS_URL_HOT + "&kh=13800000000", loaded(tab, R.id.community_webview));
        assertTrue(loaded(tab, R.id.community_webview1).startsWith(Constants.URL_MYWALLET + "&user=13800000000"));
        assertTrue(loaded(tab, R.id.community_webview2).startsWith(Constants.COMMUNITY_NEWS_URL + "&user=13800000000"));
        WebView hot = tab.findViewById(R.id.community_webview);
        assertTrue(shadowOf(hot).getWebViewClient().shouldOverrideUrlLoading(hot, "http://www.portal.example/news_show.aspx?id=5"));
        // The hot-news WebView sends a clicked link to its own web screen instead of loading it in
        // place.
        assertEquals("http://www.portal.example/news_show.aspx?id=5", nextWebPage());
    }

    @Test
    public void fundShowsZeroWhenTheVillageHasNone() throws Exception {
        // For a village the stub backend has no fund for, the total shows 0.00.
        logIn("13800000000", 4, "0", "未知小区", "999");
        TextView money = openHome().findViewById(R.id.community_money);
        waitFor(() -> money.getText().toString().equals("0.00"));
    }

    @Test
    public void shortcutsOpenTheirPagesAndCampusRolesGetToasts() {
        View tab = openHome().findViewById(R.id.community_pull_refresh_layout);
        int[] ids = {R.id.community_news_view, R.id.convenient_service, R.id.second_hand, R.id.shopping_mall,
                R.id.community_forum, R.id.community_gov, R.id.community_country, R.id.community_public, R.id.community_fund};
        // pages[i] is the expected URL prefix for ids[i]; several end at "&user=", so only the
        // parameter name is fixed for them.
        String[] pages = {Constants.NEWS_URL + "&kh=13800000000", Constants.URL_SERVICElIST + "&user=13800000000",
                Constants.URL_SECONDHAND + "&user=", Constants.URL_MALL + "&communityid=111&user=13800000000",
                Constants.URL_MORE_FUNCTOINS + "&user=13800000000&Account=13800000000&pwd=", Constants.URL_GOVERNMENT + "&user=",
                Constants.URL_COUNTRY + "&user=", Constants.URL_PUBLICACTIVITIES + "&user=",
                Constants.URL_FUND + "&village=阳光小区&kh=13800000000"};
        for (int i = 0; i < ids.length; i++) {
            tab.findViewById(ids[i]).performClick();
            String page = nextWebPage();
            assertTrue(page, page.startsWith(pages[i]));
        }
        // A user who is not on a campus gets a toast instead of a page.
        tab.findViewById(R.id.community_school).performClick();
        assertEquals("您不是校园用户,无法进入校园!", ShadowToast.getTextOfLatestToast());

        // For type 7, the reopened tab hides the fund and the banner, loads the school page in the
        // first WebView, blocks the mall with a toast and lets the school button through.
        logIn("13800000000", 7, "0", "实验小学", "103");
        tab = openHome().findViewById(R.id.community_pull_refresh_layout);
        assertEquals(View.GONE, tab.findViewById(R.id.fund_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.community_picture_carouse).getVisibility());
        assertTrue(loaded(tab, R.id.community_webview).startsWith(Constants.URL_SCHOOL + "&user=13800000000"));
        tab.findViewById(R.id.shopping_mall).performClick();
        assertEquals("校园用户请进入校园购物！", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.community_school).performClick();
        assertTrue(nextWebPage().startsWith(Constants.URL_SCHOOL + "&user=13800000000"));
    }

    @Test
    public void pullToRefreshReloadsTheWebViews() throws Exception {
        View tab = openHome().findViewById(R.id.community_pull_refresh_layout);
        WebView hot = tab.findViewById(R.id.community_webview);
        // Moving the WebView away first makes the reload back to the hot-news URL visible after
        // the refresh.
        hot.loadUrl("http://www.portal.example/news_show.aspx?id=5");
        long t = SystemClock.uptimeMillis();
        // Down at y=200, then moves every 10 pixels from 210 to 500, a 300-pixel pull with each
        // move timed y milliseconds after the down; the up at 700 ms ends the pull.
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int y = 210; y <= 500; y += 10) {
            tab.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 500, 0));
        waitFor(() -> "刷新啦~~~！！！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Constants.NEWS_URL_HOT + "&kh=13800000000", loaded(tab, R.id.community_webview));
    }
}
