/*
 * A Fresco SimpleDraweeView subclass with the three standard view constructors, so it can be
 * created in code or inflated from an XML layout.
 */
package cn.velmeria.lmkit.graphics;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片控件, 由 Fresco 显示 (见 FrescoHelper).
 */
public class RecyclingImageView extends SimpleDraweeView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
