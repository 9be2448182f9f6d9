/*
 * Checks ExpandableLayout, which uses its first child as a header and its second as content. The
 * content starts at height 0. One header click expands it to WRAP_CONTENT and marks the header
 * selected, and a second click collapses it to GONE, with the listener told each time. Another
 * test expands with false and expects the content to be measured at the layout's own width. The
 * last test expects onFinishInflate to refuse a layout with only one child.
 */
package cn.velmeria.lmkit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExpandableLayoutTest {

    @Test
    public void headerClickExpandsAndCollapsesTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableLayout layout = new ExpandableLayout(activity);
        View header = new TextView(activity);
        TextView content = new TextView(activity);
        content.setText("content");
        layout.addView(header);
        layout.addView(content);
        // The children are added in code, so onFinishInflate is called by hand because no inflater
        // calls it.
        layout.onFinishInflate();
        // Attached so that the layout is measured and laid out in the activity window.
        activity.setContentView(layout);
        final StringBuilder events = new StringBuilder();
        layout.setOnExpandListener(new ExpandableLayout.OnExpandListener() {
            @Override
            public void onExpand() {
                events.append("expand ");
            }

            @Override
            public void onCollapse() {
                events.append("collapse");
            }
        });
        // Before any click the content is held at height 0.
        assertEquals(0, content.getLayoutParams().height);

        header.performClick();
        // Moves the main looper's clock 300 ms ahead, so work posted by the click within that time
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, content.getLayoutParams().height);
        assertTrue(header.isSelected());

        header.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, content.getVisibility());
        // The listener heard one expand and then one collapse, in that order.
        assertEquals("expand collapse", events.toString());
    }

    @Test
    public void expandMeasuresTheContentAtTheLayoutWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableLayout layout = new ExpandableLayout(activity);
        View content = new View(activity) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int width = MeasureSpec.getSize(widthSpec);
                // The height is always half the width it is offered, so the result shows which
                // width was used.
                setMeasuredDimension(width, width / 2); // a 2:1 picture
            }
        };
        layout.addView(new TextView(activity));
        layout.addView(content);
        layout.onFinishInflate();
        activity.setContentView(layout);
        // Lets the first layout pass run, so the layout has a width before expanding.
        shadowOf(Looper.getMainLooper()).idle();
        // The height is read right after this call with no idle, so expand(false) must set it at
        // once.
        layout.expand(false);
        assertTrue(layout.getWidth() > 0);
        // Half the layout width means the content was measured at exactly that width.
        assertEquals(layout.getWidth() / 2, content.getLayoutParams().height);
    }

    @Test
    public void oneChildIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableLayout layout = new ExpandableLayout(activity);
        // Only a header and no content, so onFinishInflate must throw IllegalStateException.
        layout.addView(new View(activity));
        try {
            layout.onFinishInflate();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
