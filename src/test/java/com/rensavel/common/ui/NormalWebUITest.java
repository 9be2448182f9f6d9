/*
 * Robolectric tests for the NormalWebUI web screen: loading its URL, the progress view, title and
 * share rules, back navigation, the back key, and picking, cropping and uploading a photo. The
 * static helper open launches the screen the way the app does, and pageLoads drives one page load
 * through the WebView client; JsBridgeTest and BaseActivityTest reuse both. No real page runs, so
 * the WebView shadow is used to read loaded URLs, registered JavaScript interfaces and evaluated
 * script.
 */
package com.rensavel.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensavel.R;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.util.JsBridge;
import com.rensavel.home.HomeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NormalWebUITest extends HomeTestBase {

    /**
     * Default page URL; JsBridgeTest and BaseActivityTest open this same address.
     */
    public static final String NEWS = "http://www.portal.example/news_show.aspx?id=1";

    /**
     * Starts NormalWebUI through its own static startActivity from a plain host activity, takes
     * the intent that call recorded on the application shadow, and builds the activity from it, so
     * the extras are exactly the ones the launcher writes rather than hand-made ones.
     */
    public static NormalWebUI open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NormalWebUI.startActivity(from, url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(NormalWebUI.class, intent).setup().get();
    }

    /** The page finishes loading a URL; under Robolectric a page's title is its URL. */
    public static void pageLoads(WebView web, String url) {
        // Arms the shadow so the next loadUrl also calls the client's page-started and
        // page-finished callbacks; without this, loadUrl only records the URL.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(url);
        // Runs whatever the client callbacks posted to the main looper before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsItsUrlWithProgressTitleRulesShareAndBack() {
        NormalWebUI page = open(NEWS);
        WebView web = page.findViewById(R.id.normal_webview);
        assertEquals(NEWS, shadowOf(web).getLastLoadedUrl());
        // Two interfaces are registered: a JsBridge under JS_KEY and the activity itself under
        // JS_KEY1.
        assertTrue(shadowOf(web).getJavascriptInterface(Constants.JS_KEY) instanceof JsBridge);
        assertEquals(page, shadowOf(web).getJavascriptInterface(Constants.JS_KEY1));

        View progress = page.findViewById(R.id.web_view_round_progress);
        // Only the start callback is called here, so the progress view must already be visible
        // before the page finishes.
        shadowOf(web).getWebViewClient().onPageStarted(web, NEWS, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        pageLoads(web, NEWS);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("", ((TextView) page.findViewById(R.id.title_tile)).getText().toString()); // URL-like titles hidden
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_right).getVisibility());

        ((JsBridge) shadowOf(web).getJavascriptInterface(Constants.JS_KEY)).getInfo("春季义诊", "周六上午", "http://img/1.jpg");
        // The getInfo call above gives the share its subject; clicking the right title button
        // wraps an ACTION_SEND in a chooser whose text holds the page URL followed by &share=1.
        page.findViewById(R.id.title_right).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("春季义诊", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(NEWS + "&share=1"));

        // Under Robolectric this page's title is "weixin", so the screen shows its fixed payment
        // title instead and hides the share button.
        pageLoads(web, "weixin");
        assertEquals("微信支付", ((TextView) page.findViewById(R.id.title_tile)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.title_right).getVisibility());

        // With history, the left title button calls goBack exactly once and keeps the activity
        // open; with no history, the same click finishes it.
        shadowOf(web).setCanGoBack(true);
        page.findViewById(R.id.title_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.findViewById(R.id.title_left).performClick();
        assertTrue(page.isFinishing());

        // A page that finishes loading about:blank closes itself.
        NormalWebUI blank = open("about:blank");
        pageLoads((WebView) blank.findViewById(R.id.normal_webview), "about:blank");
        assertTrue(blank.isFinishing());
    }

    @Test
    public void onlyTheBackKeyGoesBackInThePage() {
        NormalWebUI page = open(NEWS);
        WebView web = page.findViewById(R.id.normal_webview);
        shadowOf(web).setCanGoBack(true);
        // A volume key is not the back key: it must leave the history alone, and the static surl
        // field must still read "00" afterwards.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertEquals("00", NormalWebUI.surl);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndHandedToThePage() throws Exception {
        NormalWebUI page = open(NEWS);
        WebView web = page.findViewById(R.id.normal_webview);
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface(Constants.JS_KEY);

        bridge.choosePicture(); // no camera permission yet: asked for, then granted
        // The same request code 20001 that BaseActivityTest answers with a denial.
        assertEquals(20001, shadowOf(page).getLastRequestedPermission().requestCode);
        // Grant result 0 is PERMISSION_GRANTED, which lets the bridge go on to start the picker
        // for a result.
        page.onRequestPermissionsResult(20001, new String[]{Manifest.permission.CAMERA}, new int[]{0});

        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_CODE_CHOOSE, pick.requestCode);
        // A real file backs the picked URI; the crop step below is handed its URI, and its bytes
        // are later copied to Constants.PHOTO_PATH.
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{7, 7, 7});
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        // The pick result leads straight into a crop request with request code 6709, whose data is
        // the picked file's URI.
        assertEquals(6709, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        Files.copy(photo.toPath(), new File(Constants.PHOTO_PATH).toPath()); // the crop screen writes its output
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload completes asynchronously, so the test waits until some script has been
        // evaluated on the WebView before it checks the toast.
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The pattern fixes only the shape of the result: a local server on any port, an uploads
        // path, and a file name that starts with the logged-in phone number and an underscore.
        assertTrue(js, js.matches("javascript:getuploadfilename\\('http://127\\.0\\.0\\.1:\\d+/uploads/13800000000_.*'\\)"));
    }
}
