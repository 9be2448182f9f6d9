/*
 * One test for the nearby-services tab: its banner, eight category tiles, the search box and the
 * recommendation WebView. Each tile and the search open a web page built from
 * Constants.URL_CIRUM1, and the test reads the opened URL through nextWebPage.
 */
package com.rensavel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.home.manager.HomeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CirumUITest extends HomeTestBase {

    @Test
    public void bannerTilesSearchAndLinksOpenPages() throws Exception {
        HomeUI home = openHome();
        home.findViewById(R.id.home_tab_circum).performClick();
        View tab = shownTab(home).getView();
        ViewPager banner = tab.findViewById(cn.velmeria.lmkit.R.id.picture_carcousel_view);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("周边美食节", HomeManager.getBannerList().get(0).getImageName());

        // The suffix that tile URLs and the WebView URL end with: the logged-in phone number and
        // the user's village id.
        String where = "&kh=13800000000&pid=101";
        int[] tiles = {R.id.cirum_food_layout, R.id.cirum_hotel_layout, R.id.cirum_life_service_layout, R.id.cirum_hair_layout,
                R.id.cirum_infant_layout, R.id.cirum_sport_layout, R.id.cirum_leisure_and_entertainment_layout,
                R.id.cirum_medical_treatment_layout};
        String[] kinds = {"美食外卖", "酒店住宿", "生活服务", "丽人美发", "母婴亲子", "运动健身", "休闲娱乐", "医疗药品"};
        // The two arrays are matched by index: tile i must open category kinds[i] followed by the
        // same suffix.
        for (int i = 0; i < tiles.length; i++) {
            tab.findViewById(tiles[i]).performClick();
            assertEquals(Constants.URL_CIRUM1 + "&type=" + kinds[i] + where, nextWebPage());
        }
        ((EditText) tab.findViewById(R.id.cirum_serch)).setText("理发");
        tab.findViewById(R.id.cirum_search).performClick();
        // The search term is percent-encoded as UTF-8, and the search URL carries only the village
        // id, not the phone number.
        assertEquals(Constants.URL_CIRUM1 + "&search=%E7%90%86%E5%8F%91&pid=101", nextWebPage());

        WebView like = tab.findViewById(R.id.cirum_webview);
        // the link opens in its own screen; this view stays on its page
        assertTrue(shadowOf(like).getWebViewClient().shouldOverrideUrlLoading(like, "http://mall.portal.example/shop.aspx?id=3"));
        assertEquals("http://mall.portal.example/shop.aspx?id=3", nextWebPage());
        // Because the client returned true, the WebView's last loaded URL is still its
        // recommendation page.
        assertEquals(Constants.URL_CIRUM_YOULIKE + where, shadowOf(like).getLastLoadedUrl());
    }
}
