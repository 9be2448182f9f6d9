/*
 * Turns the parsed animation models into Android animators and frame drawables. Each of the four
 * property builders creates an ObjectAnimator on the given view and applies the shared settings
 * through setParams. Each one forwards the animator's start and end events, with the model, to an
 * AnimGroupSetListener. getAnimationDrawable wraps each ImageModel in an action that loads its
 * bitmap through ImageFileManager and adds it as a frame. These actions run through an
 * ASActionUtils sequence, and the caller gets a looping AnimationDrawable or a null result with
 * sub-code -1. The animators are returned unstarted, so the caller decides when to start them and
 * how to combine them.
 */
package cn.velmeria.lmkit.animgroup.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import cn.velmeria.common.yuwan.base.model.Callback;
import cn.velmeria.lmkit.animgroup.model.AlphaAnimModel;
import cn.velmeria.lmkit.animgroup.model.BaseAnimModel;
import cn.velmeria.lmkit.animgroup.model.ImageModel;
import cn.velmeria.lmkit.animgroup.model.RotateAnimModel;
import cn.velmeria.lmkit.animgroup.model.ScaleAnimModel;
import cn.velmeria.lmkit.animgroup.model.TranslateAnimModel;
import cn.velmeria.lmkit.debug.AppLogger;
import cn.velmeria.lmkit.function.actionseq.ASAction;
import cn.velmeria.lmkit.function.actionseq.ASActionUtils;
import cn.velmeria.lmkit.function.actionseq.ASCallback;
import cn.velmeria.lmkit.graphics.imagefile.ImageFileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画组组件
 */
public class AnimObjectAnim {

    private static final String TAG = "AnimObjectAnim";

    /**
     * Animates the view's "alpha" property from fromAlpha to toAlpha. The listener must be
     * non-null because both callbacks call it without a check.
     */
    public static ObjectAnimator alphaAnim(final View view, final AlphaAnimModel alphaAnimModel, final AnimGroupSetListener listener) {
        AppLogger.i(TAG, "alphaAnim====" + alphaAnimModel.toString());
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alphaAnimModel.getFromAlpha(), alphaAnimModel.getToAlpha());
        setParams(animator, alphaAnimModel);
        // The listener gets the built animator, not the callback argument, along with the model,
        // so it can tell which step of the group fired.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                listener.onAnimGroupStart(animator, alphaAnimModel);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onAnimGroupEnd(animator, alphaAnimModel);

            }
        });
        return animator;
    }

    public static ObjectAnimator transAnim(final View view, final TranslateAnimModel translateAnimModel, final AnimGroupSetListener listener) {
        AppLogger.i(TAG, "transAnim====" + translateAnimModel.toString());
        // Two property holders drive translationX and translationY together on one animator, so
        // both axes share the same timing and easing.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("translationX",  translateAnimModel.getFromXDelta(), translateAnimModel.getToXDelta());
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY",  translateAnimModel.getFromYDelta(), translateAnimModel.getToYDelta());
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY);
        setParams(animator, translateAnimModel);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimGroupStart(animator, translateAnimModel);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimGroupEnd(animator, translateAnimModel);
            }
        });
        return animator;
    }

    public static ObjectAnimator scaleAnim(final View view, final ScaleAnimModel scaleAnimModel, final AnimGroupSetListener listener) {
        AppLogger.i(TAG, "scaleAnim====" + scaleAnimModel.toString());
        // Scales X and Y together on one animator. A scale animation whose XML omits the to-values
        // ends at scale 0.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", scaleAnimModel.getFromXScale(), scaleAnimModel.getToXScale());
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", scaleAnimModel.getFromYScale(), scaleAnimModel.getToYScale());
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY);
        setParams(animator, scaleAnimModel);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimGroupEnd(animator, scaleAnimModel);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                listener.onAnimGroupStart(animator, scaleAnimModel);
            }
        });
        return animator;
    }

    public static ObjectAnimator rotationAnim(final View view, final RotateAnimModel rotateAnimModel, final AnimGroupSetListener listener) {
        AppLogger.i(TAG, "rotationAnim=====" + rotateAnimModel.toString());
        // Animates "rotation" in degrees from fromDegrees to toDegrees.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", rotateAnimModel.getFromDegrees(), rotateAnimModel.getToDegrees());
        setParams(animator, rotateAnimModel);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the pivot to the view's center after the animation ends, so later scale
                // or rotate steps do not inherit this animation's pivot.
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(view.getHeight() * 0.5f);
                listener.onAnimGroupEnd(animator, rotateAnimModel);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The pivot is set when the animation starts, using the view's size at that
                // moment. For example, pivotX 0.25 on a 200 px wide view gives 50 px.
                view.setPivotX(view.getWidth() * rotateAnimModel.getPivotX());
                view.setPivotY(view.getHeight() * rotateAnimModel.getPivotY());
                listener.onAnimGroupStart(animator, rotateAnimModel);
            }
        });
        return animator;
    }

    /**
     * Builds one step of the frame-loading sequence. The step adds its frame to the shared
     * drawable once the bitmap arrives.
     */
    private static ASAction<Object, Object> parseFrameAnim(final AnimationDrawable drawable, final ImageModel imageModel) {
        return new ASAction<Object, Object>() {
            @Override
            public void run(final ASCallback<Object> asCallback, Object o) {
                ImageFileManager.getImageBitmap(imageModel.getImgName(), new Callback<Bitmap>() {
                    @Override
                    public void onTimeout(int requestId) {
                        // A timeout reports an error, which makes getAnimationDrawable return null
                        // instead of a partial drawable.
                        asCallback.onError("");
                    }

                    @Override
                    public void onCallback(int resultCode, int subResultCode, Bitmap bitmap) {
                        if (bitmap != null) {
                            // The frame takes the bitmap's own density so that it is drawn at the
                            // bitmap's intended size.
                            BitmapDrawable frame = new BitmapDrawable(bitmap);
                            int density = bitmap.getDensity();
                            frame.setTargetDensity(density);
                            drawable.addFrame(frame, imageModel.getDuration());
                            asCallback.onComplete("");
                        } else {
                            // A missing bitmap still completes the step, so that image is skipped
                            // instead of failing the whole animation.
                            asCallback.onComplete("");
                        }
                    }
                });
            }
        };
    }

    /**
     * 加载帧动画
     */
    public static void getAnimationDrawable(List<ImageModel> imageModels, final Callback<AnimationDrawable> callback) {
        // The drawable loops because one-shot is false. Frames are added from the load callbacks,
        // so it is not complete until the sequence finishes.
        final AnimationDrawable drawable = new AnimationDrawable();
        drawable.setOneShot(false);
        List<ASAction<Object, Object>> list = new ArrayList<>();
        for (ImageModel imageModel : imageModels) {
            list.add(parseFrameAnim(drawable, imageModel));
        }
        // An empty image list reports failure right away, using the same result as an error:
        // sub-code -1 and null.
        if (list.isEmpty()) {
            callback.onCallback(0, -1, null);
        } else {
            ASActionUtils.asSeq(list).start(new ASCallback<Object>() {
                @Override
                public void onComplete(Object o) {
                    // Sub-code 0 with the filled drawable means every step either added its frame
                    // or skipped a missing bitmap.
                    callback.onCallback(0, 0, drawable);
                }

                @Override
                public void onError(Object o) {
                    callback.onCallback(0, -1, null);
                }
            });
        }
    }


    /**
     * 设置基础数据
     */
    private static void setParams(ObjectAnimator object, BaseAnimModel baseAnimModel) {
        // Duration is the total across plays, so each cycle gets an equal share. For example,
        // duration 3000 with repeatCount 3 gives a 1000 ms cycle and setRepeatCount(2), so it
        // plays three times for 3000 ms in total.
        if (baseAnimModel.getRepeatCount() > 0) {
            long cycleDuration = baseAnimModel.getDuration() / baseAnimModel.getRepeatCount();
            object.setDuration(cycleDuration);
        } else {
            object.setDuration(baseAnimModel.getDuration());
        }
        // Counts below 1 pass through unchanged. A count of 0 means a single play with the full
        // duration, and -1 keeps the full duration per cycle while repeating without end
        // (ValueAnimator.INFINITE).
        int repeatCount = (baseAnimModel.getRepeatCount() < 1) ? baseAnimModel.getRepeatCount() : (baseAnimModel.getRepeatCount() - 1);
        object.setRepeatCount(repeatCount);
        // The model's values of 1 and 2 are used directly as ValueAnimator.RESTART and REVERSE.
        object.setRepeatMode(baseAnimModel.getRepeatMode());
        object.setStartDelay(baseAnimModel.getStartOffset());
        switch (baseAnimModel.getEasingFunction()) {
            case 0: // linear
                object.setInterpolator(new LinearInterpolator());
                break;
            case 1: // easeIn
                object.setInterpolator(new AccelerateInterpolator());
                break;
            case 2: // easeOut
                object.setInterpolator(new DecelerateInterpolator());
                break;
            case 3: // easeInOut
                object.setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            // Unknown easing codes leave the animator's existing interpolator in place.
            default:
                break;
        }
    }
}
