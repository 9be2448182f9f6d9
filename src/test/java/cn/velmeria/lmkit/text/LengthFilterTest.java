/*
 * Checks that LengthFilter on an EditText cuts text to five characters and calls its listener when
 * it cuts.
 */
package cn.velmeria.lmkit.text;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LengthFilterTest {

    @Test
    public void inputIsCutAtTheMaxAndTheCutIsReported() {
        // An AtomicInteger lets the anonymous listener count calls through a final reference.
        final AtomicInteger beyond = new AtomicInteger();
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{new LengthFilter(5, new LengthFilter.OnBeyondMaxLengthListener() {
            @Override
            public void onBeyond() {
                beyond.incrementAndGet();
            }
        })});

        // Seven characters lose their last two, and the listener fires once.
        edit.setText("abcdefg");
        assertEquals("abcde", edit.getText().toString());
        assertEquals(1, beyond.get());

        // The field is already full, so the x is dropped without another report and the count
        // stays at 1.
        edit.append("x");
        assertEquals("abcde", edit.getText().toString());
        assertEquals(1, beyond.get());

        // 不拆开代理对: "abcd" + emoji 超过5个字符时整个emoji被丢弃
        edit.setText("abcd\uD83D\uDE00");
        assertEquals("abcd", edit.getText().toString());
        // The dropped emoji is the second report.
        assertEquals(2, beyond.get());
    }
}
