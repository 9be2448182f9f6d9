/*
 * An immutable holder of the image display settings read by ImageWorker and FrescoHelper. The
 * private constructor copies the Builder's fields, so later Builder changes leave options already
 * built unchanged; the callback object itself is shared. An unset image id is 0, which both
 * readers treat as no image.
 */
package cn.velmeria.lmkit.graphics;

import android.graphics.Bitmap;

import cn.velmeria.common.yuwan.base.model.Callback;

/**
 * 图片显示选项: 圆形, 失败/加载中的图片, 加载结束回调.
 * 由 Builder 生成, build() 复制当前值, 同一个 Builder 可以多次 build.
 */
public class ImageOptions {

    private boolean mIsRounded;
    private int mImageResOnFail;
    private int mImageResOnLoading;
    private boolean mIsIgnoreImageView;
    private Callback<Bitmap> mOnLoadEndCallback;

    private ImageOptions(Builder builder) {
        mIsRounded = builder.mIsRounded;
        mImageResOnFail = builder.mImageResOnFail;
        mImageResOnLoading = builder.mImageResOnLoading;
        mIsIgnoreImageView = builder.mIsIgnoreImageView;
        mOnLoadEndCallback = builder.mOnLoadEndCallback;
    }

    public boolean isRounded() {
        return mIsRounded;
    }

    /**
     * A resource id; 0 means no failure image, and both readers then leave the view alone.
     */
    public int getImageResOnFail() {
        return mImageResOnFail;
    }

    public int getImageResOnLoading() {
        return mImageResOnLoading;
    }

    public boolean isIgnoreImageView() {
        return mIsIgnoreImageView;
    }

    /**
     * May be null; ImageWorker then skips the callback.
     */
    public Callback<Bitmap> getOnLoadEndCallback() {
        return mOnLoadEndCallback;
    }

    /**
     * Each setter returns this for chaining. Fields start at false, 0 or null until set.
     */
    public static class Builder {

        private boolean mIsRounded;
        private int mImageResOnFail;
        private int mImageResOnLoading;
        private boolean mIsIgnoreImageView;
        private Callback<Bitmap> mOnLoadEndCallback;

        public Builder isRounded(boolean rounded) {
            mIsRounded = rounded;
            return this;
        }

        /**
         * 0 leaves the failure image unset.
         */
        public Builder showImageOnFail(int resId) {
            mImageResOnFail = resId;
            return this;
        }

        public Builder showImageOnLoading(int resId) {
            mImageResOnLoading = resId;
            return this;
        }

        /**
         * 只通过回调取得图片, 不设置到 ImageView.
         */
        public Builder isIgnoreImageView(boolean ignore) {
            // ImageWorker honours this by skipping both setImageBitmap and the failure image,
            // while still calling the callback.
            mIsIgnoreImageView = ignore;
            return this;
        }

        public Builder onLoadEndCallback(Callback<Bitmap> callback) {
            mOnLoadEndCallback = callback;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
