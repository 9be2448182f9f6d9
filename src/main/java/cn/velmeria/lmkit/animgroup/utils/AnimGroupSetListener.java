/*
 * A callback pair that receives each running ObjectAnimator together with the model it was built
 * from.
 */
package cn.velmeria.lmkit.animgroup.utils;

import android.animation.ObjectAnimator;

import cn.velmeria.lmkit.animgroup.model.BaseAnimModel;

/**
 * 动画组中每个动画的开始和结束回调
 */
public interface AnimGroupSetListener {

    void onAnimGroupStart(ObjectAnimator animator, BaseAnimModel animModel);

    void onAnimGroupEnd(ObjectAnimator animator, BaseAnimModel animModel);
}
