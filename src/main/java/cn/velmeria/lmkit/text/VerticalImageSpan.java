/*
 * getSize widens the line's font metrics so the image fits around the text's vertical centre. draw
 * then translates to that same centre before drawing.
 */
package cn.velmeria.lmkit.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan whose drawable is centred vertically on the text line.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // 以文字行的中线为中心, 上下各放一半图片高度
            int centerY = pfm.ascent + (pfm.descent - pfm.ascent) / 2;
            int half = rect.height() / 2;
            // This only ever grows the line. For example, ascent -20, descent 5 and an image 40
            // high give a centre of -8, ascent -28 and descent 12.
            fm.ascent = Math.min(pfm.ascent, centerY - half);
            // Using the height minus half, not half again, puts an odd height's extra pixel below
            // the centre.
            fm.descent = Math.max(pfm.descent, centerY + rect.height() - half);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is the drawable's right bound, so the bounds must be set before layout.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // (descent + ascent) / 2 is the text centre relative to the baseline y; subtracting half
        // the image height puts the image's top so that its centre sits there.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
