/*
 * Starts the app the way the host does: the launcher activity first, then each activity it leads
 * to. It then prints the last screen's class and the texts its shown views display.
 */
package com.rensavel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavel.stubserver.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way the host does (README: mvn -q test -Dtest=StartApp): the Application from
 * the manifest, then the launcher, with the backend replacement running and the app pointed at it;
 * lets its delay run and prints the screen that shows and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Gets the backend first, so it exists before its URL property is read and printed.
        TestBackend.get();
        System.out.println("Backend: " + System.getProperty("rensavel.api.url"));
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + " extends " + app.getClass().getSuperclass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = launch(intent);
        System.out.println("Launcher: " + shown.getClass().getName());
        // Lets the launcher's delayed work run for one second of clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Follows activities started in turn until one starts no other. The last one is the screen
        // reported.
        while ((intent = shadowOf(shown).getNextStartedActivity()) != null) {
            shown = launch(intent);
        }
        List<String> texts = new ArrayList<>();
        collect(shown.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.println("Texts: " + texts);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The started component's class name is resolved by reflection. setup takes the activity
        // through create, start and resume.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void collect(View v, List<String> texts) {
        // A view that is not shown is skipped along with its whole subtree.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty text view contributes its hint in brackets instead, and nothing if it has
            // no hint.
            if (t.getText().length() > 0) {
                texts.add(t.getText().toString());
            } else if (t.getHint() != null) {
                texts.add("[" + t.getHint() + "]");
            }
        }
        // Children are visited depth-first in child order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
