/*
 * Drives a NormalWebUI page through a lost network, a restored network and a refused camera
 * permission, checking behaviour the screen gets from its base activity. The test clears the
 * shadow's active network, broadcasts the connectivity change and idles the main looper so the
 * snackbar appears. It then puts the saved network info back and lets a second of main-looper time
 * pass, so the snackbar is gone before the permission step.
 */
package com.rensavel.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.rensavel.R;
import com.rensavel.home.HomeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends HomeTestBase {

    @Test
    public void lostNetworkShowsTheBarUntilItComesBackAndRefusedCameraShowsTheTip() {
        NormalWebUI page = NormalWebUITest.open(NormalWebUITest.NEWS);
        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same connected network can be restored later; the second broadcast then
        // reports the original state.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast receiver's work runs on the main looper, so the snackbar only exists after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你的手机网络未连接", ((TextView) page.findViewById(R.id.snackbar_text)).getText().toString());
        TextView action = page.findViewById(R.id.snackbar_action);
        assertEquals("设置", action.getText().toString());
        action.performClick();
        // The shadow records the settings intent instead of starting it, so its action can be read
        // here.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs main-looper work due within one second, so the dismissed snackbar has been taken
        // out of the view tree by the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(page.findViewById(R.id.snackbar_text));

        // Grant result -1 is PackageManager.PERMISSION_DENIED under request code 20001, the code
        // the page uses when it asks for the camera; a refusal must open a dialog showing the
        // permission tip string.
        page.onRequestPermissionsResult(20001, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        TextView tip = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.request_permission_tips), tip.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
