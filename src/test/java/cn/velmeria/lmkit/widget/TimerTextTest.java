/*
 * Checks TimerText's duration formats and its ticking. getDuration turns seconds into text: by
 * default minutes and seconds with ' and " marks, FORMAT_TYPE_4 with empty fix strings as hours,
 * minutes and seconds, and FORMAT_TYPE_3 as mm:ss. The ticking tests run the real clock and idle
 * the main looper in short steps until the tick they wait for arrives.
 */
package cn.velmeria.lmkit.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTextTest {

    @Test
    public void formatsDuration() {
        TimerText text = new TimerText(Robolectric.buildActivity(Activity.class).get());
        // 125 seconds is 2 minutes and 5 seconds.
        assertEquals("2'05\"", text.getDuration(125));
        text.setFormat(TimerText.FORMAT_TYPE_4);
        text.setFix("", "");
        assertEquals("00:02:05", text.getDuration(125));
    }

    @Test
    public void formatsWithoutFix() {
        TimerText text = new TimerText(Robolectric.buildActivity(Activity.class).get());
        text.setFormat(TimerText.FORMAT_TYPE_3);
        // setFix is not called here, yet the result carries no extra text.
        assertEquals("02:05", text.getDuration(125));
    }

    @Test
    public void startingAgainKeepsOneTickPerSecond() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimerText text = new TimerText(activity);
        activity.setContentView(text);
        text.setOrder(TimerText.ASC);
        text.start();
        // Starting twice must not double the ticks. After the first tick the count must read
        // exactly 1.
        text.start();
        // Polls up to 60 times at 50 ms, about 3 s, and stops at the first tick.
        for (int i = 0; i < 60 && text.getCurrentDuration() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        text.stop();
        assertEquals(1, text.getCurrentDuration());
    }

    @Test
    public void countdownReachesZero() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimerText text = new TimerText(activity);
        activity.setContentView(text);
        final int[] reached = {-1};
        text.setOnReachMax(new TimerText.OnReachMax() {
            @Override
            public void onReachMaxDuration(int duration) {
                reached[0] = duration;
            }
        });
        text.setOrder(TimerText.DESC);
        // Counting down from 2 must reach 0 and report 0 to OnReachMax.
        text.setMaxDuration(2);
        text.start();
        // Gives the countdown up to about 6 s to report.
        for (int i = 0; i < 60 && reached[0] < 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, reached[0]);
        // At zero the text shows only the seconds.
        assertEquals("00\"", text.getText().toString());
    }
}
