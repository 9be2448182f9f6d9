/*
 * Tests for the JsBridge object that NormalWebUI registers for page script: dialogs, user info,
 * log-out, jumping to the Me tab and order printing over a fake Bluetooth service. openPage opens
 * the default news page and keeps the activity and WebView in fields for later assertions;
 * nextScreen names the activity last started on the application. BlueToothActivity.mService is
 * static, so noPrinter clears it after every test to keep a fake printer from reaching the next
 * one.
 */
package com.rensavel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensavel.R;
import com.rensavel.api.HomeWebApi;
import com.rensavel.bluetooth.BlueToothActivity;
import com.rensavel.common.constans.Constants;
import com.rensavel.common.ui.NormalWebUI;
import com.rensavel.common.ui.NormalWebUITest;
import com.rensavel.home.HomeTestBase;
import com.rensavel.home.HomeUI;
import com.rensavel.home.MeUI;
import com.rensavel.home.OrderPrintingTest;
import com.rensavel.login.LoginUI;
import com.rensavel.login.SplashUI;
import com.rensavel.stubserver.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest extends HomeTestBase {

    /**
     * Set by openPage; each test calls it before using these fields.
     */
    private NormalWebUI mPage;
    private WebView mWeb;

    private JsBridge openPage() {
        mPage = NormalWebUITest.open(NormalWebUITest.NEWS);
        mWeb = mPage.findViewById(R.id.normal_webview);
        return (JsBridge) shadowOf(mWeb).getJavascriptInterface(Constants.JS_KEY);
    }

    private static String nextScreen() {
        // Throws a NullPointerException if no activity was started, which fails the test at that
        // point.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @After
    public void noPrinter() {
        BlueToothActivity.mService = null;
    }

    @Test
    public void messageUserInfoAndClose() {
        JsBridge bridge = openPage();
        bridge.Message("明天停水");
        assertEquals("明天停水", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // The reply goes through the main looper, so the looper is idled before the script is
        // read.
        bridge.Getuserinfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:Setuserinfo('13800000000','e10adc3949ba59abbe56e057f20f883e','3')",
                shadowOf(mWeb).getLastEvaluatedJavascript());

        ((NormalWebUI) shadowOf(mWeb).getJavascriptInterface(Constants.JS_KEY1)).setfinish();
        // setfinish, reached through the JS_KEY1 interface (the activity), finishes the page.
        assertTrue(mPage.isFinishing());
    }

    @Test
    public void pageScriptThreadShowsDialogsAndOutsidePagesGetNoUserInfo() throws Exception {
        JsBridge bridge = openPage();
        fromPageScript(() -> bridge.Message("明天停水"));
        assertEquals("明天停水", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Log-out kind 1 must also show its forced-offline dialog when called from a non-UI
        // thread.
        fromPageScript(() -> bridge.LogOut(1));
        assertEquals("您的账号在其他设备登录，您已被迫下线！", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        mWeb.loadUrl("http://outside.example/a.html"); // a link followed to another site
        bridge.Getuserinfo();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the WebView's URL is on another site, Getuserinfo evaluates nothing.
        assertNull(shadowOf(mWeb).getLastEvaluatedJavascript());
    }

    /** Bridge calls come on the WebView's own thread, not the UI thread. */
    private static void fromPageScript(Runnable call) throws Exception {
        // FutureTask.get waits for the call and rethrows any exception from it wrapped in
        // ExecutionException, so a bridge call that throws on the script thread fails the test;
        // idling afterwards runs what the call posted to the UI thread.
        FutureTask<Void> script = new FutureTask<>(call, null);
        new Thread(script).start();
        script.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logOutByKind() {
        JsBridge bridge = openPage();
        bridge.LogOut(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号在其他设备登录，您已被迫下线！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // For kind 1, LoginUI opens only after the positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginUI.class.getName(), nextScreen());

        logIn("13800000000", 4, "0", "阳光小区", "101");
        // After logging in as a type-4 user, kind 5 starts LoginUI with no button click.
        bridge.LogOut(5);
        assertEquals(LoginUI.class.getName(), nextScreen());

        // Kind 0 starts SplashUI instead; the page stays open until its next load finishes, and
        // the static closeFlag must read false after that.
        bridge.LogOut(0);
        assertEquals(SplashUI.class.getName(), nextScreen());
        NormalWebUITest.pageLoads(mWeb, NormalWebUITest.NEWS); // the page closes when it next loads
        assertTrue(mPage.isFinishing());
        assertFalse(NormalWebUI.closeFlag);
    }

    @Test
    public void goMyCenterOpensTheMeTab() {
        // goMyCenter finishes the page and starts HomeUI; HomeUI built from that intent must show
        // MeUI in its content container once the looper idles.
        openPage().goMyCenter();
        assertTrue(mPage.isFinishing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeUI home = Robolectric.buildActivity(HomeUI.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof MeUI);
    }

    @Test
    public void printOrderPrintsItAndMarksItPrinted() throws Exception {
        // With a type-6 user and printer state 0, printOrder gives up with the not-connected
        // toast.
        logIn("13900000006", 6, "1", "阳光小区", "101");
        OrderPrintingTest.Printer printer = new OrderPrintingTest.Printer();
        printer.state = 0;
        BlueToothActivity.mService = printer;
        JsBridge bridge = openPage();
        bridge.printOrder("Z1002");
        waitFor(() -> "蓝牙没有连接".equals(ShadowToast.getTextOfLatestToast()));
        // Five reads give any late marking a chance to show up; each must still find both orders
        // unprinted.
        for (int i = 0; i < 5; i++) {
            assertEquals(2, ((List<?>) TestBackend.call(HomeWebApi::getMyOrder).getData()).size());
        }

        // Clears the stub backend's state; with printer state 3 the fake printer takes exactly one
        // ticket for order Z1001, carrying the order number the backend returns.
        TestBackend.get().reset();
        printer.state = 3;
        bridge.printOrder("Z1001");
        waitFor(() -> printer.tickets.size() == 1);
        assertTrue(printer.tickets.get(0).contains("订单号：:D199000001"));
        List<?> left = null;
        // Polls up to 20 reads until the list is no longer two long; after printing, exactly one
        // order must remain.
        for (int i = 0; i < 20 && (left == null || left.size() == 2); i++) {
            left = (List<?>) TestBackend.call(HomeWebApi::getMyOrder).getData();
        }
        assertEquals(1, left.size());
    }
}
