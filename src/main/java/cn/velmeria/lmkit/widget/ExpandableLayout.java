/*
 * Turns a vertical LinearLayout with exactly two children into a collapsible section: the first
 * child acts as a header whose clicks toggle the second child between hidden and shown.
 * onFinishInflate captures both children, sets the content height to 0 and installs the click
 * listener. expand and collapse then drive the content's layout height, either at once or through
 * an Animation started on this layout. mExpanded flips as soon as either call starts, and on every
 * click the header's selected state and the optional OnExpandListener follow it.
 */
package cn.velmeria.lmkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 可折叠的Layout
 *
 */
public class ExpandableLayout extends LinearLayout {

    /** 动画时长 */
    private int mAnimationDuration = 200;
    
    /** 组头 */
    private View mGroupHeader;
    /** 组内容 */
    private View mGroupContent;
    /** 展开/收起的监听器 */
    private OnExpandListener mOnExpandListener;
    /** 是否展开 */
    private boolean mExpanded;
    
    /**
     * 构造方法。
     * 
     * @param context
     * @param attrs 
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        // Vertical orientation is forced so the header always sits above the content whose height
        // is animated.
        super(context, attrs);
        
        // 设定为垂直排布
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // 判断子View个数
        if (getChildCount() != 2) {
            // Any other child count fails here, at inflation, because the header and content are
            // taken by index 0 and 1 below.
            throw new IllegalStateException("ExpandableLayout只能拥有两个子View，第一个子View为Header，第二个子View为Content。");
        }
        
        // 获取子View
        mGroupHeader = getChildAt(0);
        mGroupContent = getChildAt(1);
        
        // In the layout editor the content keeps its declared height, so both children stay
        // visible in the preview; at runtime the section starts collapsed at height 0.
        if (!isInEditMode()) {
            // 设定组内容的高度为0
            mGroupContent.getLayoutParams().height = 0;
            mGroupContent.requestLayout();
        }
        
        // 设定组头的点击监听器
        mGroupHeader.setOnClickListener(new ToggleListener());
    }
    
    /**
     * 设定展开/收起的监听器。
     * 
     * @param onExpandListener
     */
    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.mOnExpandListener = onExpandListener;
    }

    /**
     * 展开
     */
    public void expand(boolean isAnimation) {
        
        // 测量组内容的高度
        mGroupContent.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The content is measured at this layout's inner width with an unspecified height, so
        // targetHeight is its natural height, for example 300 px, even while its current height is
        // 0.
        final int targetHeight = mGroupContent.getMeasuredHeight();
        
        // 设定组内容的高度为0
        mGroupContent.getLayoutParams().height = 0;
        // The height goes to 0 before the view is made visible, so it grows from nothing instead
        // of flashing at full size.
        mGroupContent.setVisibility(View.VISIBLE);
        
        if (isAnimation) {
            
            // 执行动画
            Animation anim = new Animation() {
                
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Each frame scales the natural height, so 300 px at 0.5 gives 150. The final
                    // frame switches to WRAP_CONTENT so that later changes in the content still
                    // resize it.
                    int height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                    setContentHeight(height);
                }
                
                @Override
                public boolean willChangeBounds() {
                    // Reporting changed bounds tells the framework that the animation alters
                    // layout and not just drawing.
                    return true;
                }
            };
            anim.setDuration(mAnimationDuration);
            startAnimation(anim);
        } else {
            
            // 不执行动画，直接设定高度即可
            setContentHeight(targetHeight);
        }
        
        // The flag changes when the call starts, not when the animation ends, so a click during
        // the animation reverses from the new state.
        mExpanded = true;
    }
    
    /**
     * 收起
     */
    public void collapse(boolean isAnimation) {
        
        // The last measured height is the starting point; with 300 px, a frame at 0.25 sets 300 -
        // 75 = 225.
        final int initialHeight = mGroupContent.getMeasuredHeight();
        
        if (isAnimation) {
            
            // 执行动画
            Animation anim = new Animation() {

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        // On the last frame the content is hidden with GONE instead of being given
                        // a height of 0.
                        mGroupContent.setVisibility(View.GONE);
                    } else {
                        mGroupContent.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                        mGroupContent.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            anim.setDuration(mAnimationDuration);
            startAnimation(anim);
        } else {
            
            // 不执行动画，只需设定高度为0即可
            setContentHeight(0);
        }
        
        mExpanded = false;
    }
    
    /**
     * 设定组内容的高度。
     * 
     * @param height
     */
    private void setContentHeight(int height) {
        // Only the layout param is changed; requestLayout makes the new height take effect on the
        // next layout pass.
        mGroupContent.getLayoutParams().height = height;
        mGroupContent.requestLayout();
    }
    
    /**
     * 点击切换展开和收起状态。 
     *
     */
    private class ToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            
            // The header's selected flag mirrors the new state so a selector drawable can show it.
            // The listener is told right after the animation starts, before it finishes.
            if (mExpanded) {
                
                // 已经展开，执行收起动作
                collapse(true);
                mGroupHeader.setSelected(false);
                if (mOnExpandListener != null) {
                    mOnExpandListener.onCollapse();
                }
                
            } else {
                
                // 已经收起，执行展开动作
                expand(true);
                mGroupHeader.setSelected(true);
                if (mOnExpandListener != null) {
                    mOnExpandListener.onExpand();
                }
            }
        }
    }
    
    /**
     * 展开和收起的监听器。 
     *
     */
    public interface OnExpandListener {
        
        /**
         * 展开。
         */
        public void onExpand();
        
        /**
         * 收起。
         */
        public void onCollapse();
    }
}
