/*
 * Checks the two span builders of ParseIOSEmoji. getContainFaceString covers each known face name
 * written after a slash with a VerticalImageSpan and leaves unknown names as text. The BIG type
 * draws at twice the width of SMALL. getColorString colours only the first place a substring
 * occurs.
 */
package cn.velmeria.lmkit.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import cn.velmeria.lmkit.text.VerticalImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParseIOSEmojiTest {

    @Test
    public void faceNamesBecomeImageSpansOfTheChosenSize() {
        Context ctx = RuntimeEnvironment.getApplication();
        // "/微笑" starts at index 3 and is three characters long, so its span runs from 3 to 6. The
        // "!" right after it ends the name, and "/不是" is not a known face.
        SpannableStringBuilder small = ParseIOSEmoji.getContainFaceString(ctx, "hi /微笑! /不是", ParseIOSEmoji.EmojiType.SMALL);
        VerticalImageSpan[] spans = small.getSpans(0, small.length(), VerticalImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, small.getSpanStart(spans[0]));
        assertEquals(6, small.getSpanEnd(spans[0]));

        SpannableStringBuilder big = ParseIOSEmoji.getContainFaceString(ctx, "/委屈", ParseIOSEmoji.EmojiType.BIG);
        VerticalImageSpan bigSpan = big.getSpans(0, big.length(), VerticalImageSpan.class)[0];
        // The big image must be exactly twice as wide as the small one.
        assertEquals(2 * spans[0].getDrawable().getBounds().width(), bigSpan.getDrawable().getBounds().width());
    }

    @Test
    public void colourMarksTheFirstMatch() {
        // "bc" first occurs at index 1, so the span runs from 1 to 3. The match at 4 gets no
        // colour.
        SpannableStringBuilder s = ParseIOSEmoji.getColorString("abcabc", "bc", Color.RED);
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, s.getSpanStart(spans[0]));
        assertEquals(3, s.getSpanEnd(spans[0]));
    }
}
