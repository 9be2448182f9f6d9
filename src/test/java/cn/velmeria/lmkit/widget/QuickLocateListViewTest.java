/*
 * Checks that QuickLocateListView turns a touch's y position into a letter and tells a
 * LetterListViewListener about the gesture's start, each change of letter, and its end.
 */
package cn.velmeria.lmkit.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import cn.velmeria.lmkit.text.LetterListViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickLocateListViewTest {

    @Test
    public void touchReportsTheLetterUnderIt() {
        QuickLocateListView bar = new QuickLocateListView(RuntimeEnvironment.getApplication());
        // Gives the bar a fixed 50 by 560 size, so y positions fall on known letter bands.
        bar.layout(0, 0, 50, 560);
        final StringBuilder events = new StringBuilder();
        bar.setOnTouchingLetterChangedListener(new LetterListViewListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                events.append(s);
            }

            @Override
            public void onTouchingActionDown() {
                events.append("|down");
            }

            @Override
            public void onTouchingLetterOver() {
                events.append("|over");
            }
        });
        long t = SystemClock.uptimeMillis();
        // y 100 falls on E and y 550, near the bottom, falls on #.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 25, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 25, 550, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 25, 550, 0));
        // On the down the letter is reported before the down event, then # on the move, and over
        // when the finger lifts.
        assertEquals("E|down#|over", events.toString());

        // a cancelled gesture ends like a lifted finger
        events.setLength(0);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 25, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 25, 100, 0));
        // The cancel stays at the same y, so no new letter is reported and only over is added.
        assertEquals("E|down|over", events.toString());
    }
}
