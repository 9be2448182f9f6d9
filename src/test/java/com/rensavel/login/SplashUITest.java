/*
 * Robolectric tests of where the splash screen leads. The helper starts SplashUI and moves the
 * main looper's clock forward twice by 500 ms. It expects nothing to be started after the first
 * step and returns the class started after the second. Each test sets the UserSetting flags before
 * calling the helper.
 */
package com.rensavel.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rensavel.common.util.UserSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashUITest {

    private String nextScreenAfterOneSecond() {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // With nothing started at 500 ms and something started by 1000 ms, the splash delay must
        // lie in that range.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstOpenGoesToTheGuide() {
        UserSetting.setIsFirstOpen(true);
        assertEquals(GuideUI.class.getName(), nextScreenAfterOneSecond());
    }

    @Test
    public void laterOpenWithoutLoginGoesToLogin() {
        UserSetting.setIsFirstOpen(false);
        UserSetting.setIsLogin(false);
        assertEquals(LoginUI.class.getName(), nextScreenAfterOneSecond());
    }
}
