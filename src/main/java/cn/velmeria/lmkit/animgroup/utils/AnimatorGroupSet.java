/*
 * Builds one ObjectAnimator per alpha, rotation, scale or translate model in the view's animation
 * group and starts them all together. The group listener is passed into each animator; it counts
 * end callbacks against the list size and, from the group's repeat count, decides whether to call
 * start again. cancel removes the animators' listeners, cancels them and drops the view, model,
 * list and listener.
 */
package cn.velmeria.lmkit.animgroup.utils;

import android.animation.ObjectAnimator;
import android.view.View;

import cn.velmeria.lmkit.animgroup.model.AlphaAnimModel;
import cn.velmeria.lmkit.animgroup.model.BaseAnimModel;
import cn.velmeria.lmkit.animgroup.model.RotateAnimModel;
import cn.velmeria.lmkit.animgroup.model.ScaleAnimModel;
import cn.velmeria.lmkit.animgroup.model.TranslateAnimModel;
import cn.velmeria.lmkit.animgroup.model.XmlAnimModel;
import cn.velmeria.lmkit.debug.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class AnimatorGroupSet {
    private XmlAnimModel mXmlAnimModel;
    private List<ObjectAnimator> mAnimatorList;
    private View mView;
    private int mEndedAnimCount = 0;

    public AnimatorGroupSet(View view, XmlAnimModel xmlAnimModel) {
        mXmlAnimModel = xmlAnimModel;
        mView = view;
        initAnimGroup();
    }

    public void initAnimGroup() {
        mAnimatorList = new ArrayList<>();
        // Runs from the constructor. The listener field is already set then, because field
        // initializers run before the constructor body.
        getObjectAnimatorList(mXmlAnimModel.getAnimationGroupModel().getAnimModelList());
    }

    /**
     * add all AnimObjectAnim into mAnimatorList
     */
    private void getObjectAnimatorList(List<BaseAnimModel> list) {
        mAnimatorList.clear();
        for (BaseAnimModel animModel : list) {
            // Models of any other type are skipped, so the list, and the end count compared with
            // it, covers only these four kinds.
            if (animModel instanceof AlphaAnimModel) {
                //透明度动画
                mAnimatorList.add(AnimObjectAnim.alphaAnim(mView, (AlphaAnimModel) animModel, mAnimGroupSetListener));
            } else if (animModel instanceof RotateAnimModel) {
                //旋转动画
                mAnimatorList.add(AnimObjectAnim.rotationAnim(mView, (RotateAnimModel) animModel, mAnimGroupSetListener));
            } else if (animModel instanceof ScaleAnimModel) {
                //缩放动画
                mAnimatorList.add(AnimObjectAnim.scaleAnim(mView, (ScaleAnimModel) animModel, mAnimGroupSetListener));
            } else if (animModel instanceof TranslateAnimModel) {
                //平移动画
                mAnimatorList.add(AnimObjectAnim.transAnim(mView, (TranslateAnimModel) animModel, mAnimGroupSetListener));
            }
        }
    }

    public void start() {
        // With no animators nothing starts, so the end callback never fires and the group never
        // repeats.
        if (mAnimatorList.isEmpty()) {
            return;
        }
        // 恢复初始默认样式
        mView.setAlpha(1);
        mView.setScaleX(1);
        mView.setScaleY(1);
        mView.setRotation(0);
        AppLogger.i("AnimatorGroupSet", "开始动画:" + mAnimatorList.size());
        for (ObjectAnimator animator : mAnimatorList) {
            animator.start();
        }
    }

    public void cancel() {
        if (mAnimatorList == null || mAnimatorList.isEmpty()) {
            return;
        }
        for (ObjectAnimator animator : mAnimatorList) {
            animator.removeAllListeners();
            animator.cancel();
        }
        mAnimatorList.clear();
        mAnimatorList = null;
        mAnimGroupSetListener = null;
        mXmlAnimModel = null;
        mView = null;
    }

    AnimGroupSetListener mAnimGroupSetListener = new AnimGroupSetListener() {
        //动画获将要开始
        @Override
        public void onAnimGroupStart(ObjectAnimator animator, BaseAnimModel animModel) {
        }

        //动画结束，且动画集中的动画执行完成
        @Override
        public void onAnimGroupEnd(ObjectAnimator animator, BaseAnimModel animModel) {
            // Each animator's end adds one. When the count reaches the list size, the whole round
            // has finished, and the count resets so the next round counts from zero.
            mEndedAnimCount++;
            if (mEndedAnimCount == mAnimatorList.size()) {
                mEndedAnimCount = 0;
                // A repeat count of -1 restarts forever. For 0 or more, the temp count holds the
                // rounds still left: with a temp count of 2, two more rounds run as it drops 2 to
                // 1 to 0, and after the third round nothing restarts.
                if (mXmlAnimModel.getAnimationGroupModel().getRepeatCount() == -1) {
                    start();
                } else if (mXmlAnimModel.getAnimationGroupModel().getRepeatCount() >= 0) {
                    if (mXmlAnimModel.getAnimationGroupModel().getRepeatTempCount() > 0) {
                        start();
                        mXmlAnimModel.getAnimationGroupModel().setRepeatTempCount(
                                mXmlAnimModel.getAnimationGroupModel().getRepeatTempCount() - 1);
                    }
                }
            }
        }
    };
}
