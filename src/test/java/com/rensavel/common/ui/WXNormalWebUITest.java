/*
 * Launches WXNormalWebUI through its static starter, then checks the URL it loads, its left title
 * label, the user-info exchange with page script, and what its Finish call does. The activity is
 * itself the JavaScript interface under JS_KEY, so the test calls Getuserinfo and Finish on it
 * directly. It idles the main looper each time before reading the evaluated script.
 */
package com.rensavel.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.home.HomeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXNormalWebUITest extends HomeTestBase {

    @Test
    public void startsLoadsGivesUserInfoAndFinishes() {
        String url = "http://mall.shop.example/Mall/wxpay.aspx?id=9";
        // Building the activity from the intent the starter recorded checks the real action and
        // extras rather than hand-made ones.
        WXNormalWebUI.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        WXNormalWebUI page = Robolectric.buildActivity(WXNormalWebUI.class, intent).setup().get();
        WebView web = page.findViewById(R.id.normal_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("先看看", ((TextView) page.findViewById(R.id.title_left)).getText().toString());

        WXNormalWebUI js = (WXNormalWebUI) shadowOf(web).getJavascriptInterface(Constants.JS_KEY);
        web.loadUrl("http://outside.example/a.html"); // a link followed to another site gets no user info
        js.Getuserinfo();
        // Idling first means the null check below shows that no reply was sent at all, not that it
        // has not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        web.loadUrl(url);
        // Back on the page's own URL, the reply passes the phone number, the pwd value and role 3
        // to the page's Setuserinfo.
        js.Getuserinfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:Setuserinfo('13800000000','e10adc3949ba59abbe56e057f20f883e','3')",
                shadowOf(web).getLastEvaluatedJavascript());

        // Finish shows its argument as a toast, starts a screen whose URL extra is the https
        // certificate list for the same user with role=4, and finishes this one.
        js.Finish("支付成功");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("https://mall.shop.example/Mall/listcert.aspx?sblx=android&user=13800000000"
                        + "&pwd=e10adc3949ba59abbe56e057f20f883e&role=4",
                shadowOf(page).getNextStartedActivity().getStringExtra(Constants.URL_EXTRA));
        assertTrue(page.isFinishing());
    }
}
