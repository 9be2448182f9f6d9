/*
 * Checks how CustomLoadingFooter.setIsEnd shows the footer from two counts and an end flag:
 * loading, hidden, or no more data.
 */
package cn.velmeria.lmkit.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.velmeria.lmkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomLoadingFooterTest {

    @Test
    public void footerFollowsListSizeAndEnd() {
        CustomLoadingFooter footer = new CustomLoadingFooter(RuntimeEnvironment.getApplication());
        TextView text = footer.findViewById(R.id.footer_view_text);
        // With counts 40 and 20 and no end, the progress bar shows and the text reads as loading.
        footer.setIsEnd(40, 20, false);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_view_progressbar).getVisibility());
        assertEquals("正在加载…", text.getText().toString());

        // A first count of 0 hides the whole footer.
        footer.setIsEnd(0, 20, false);
        assertEquals(View.GONE, footer.getVisibility());

        // After HIDE, the no-data state shows the footer's root again.
        footer.setIsEnd(40, 20, true);
        // The footer itself becomes visible again.
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.root).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.footer_view_progressbar).getVisibility());
        // At the end the progress bar is gone and the text says there is no more data.
        assertEquals("没有更多数据了", text.getText().toString());
    }
}
