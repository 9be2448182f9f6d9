/*
 * Applies ImageOptions to a Fresco view's hierarchy and starts a controller builder for a URI.
 */
package cn.velmeria.lmkit.graphics.fresco;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;

public class FrescoHelper {

    /**
     * 把选项设置到控件的 hierarchy (圆形, 失败图, 加载中图), 返回该 uri 的 controller builder.
     */
    public static PipelineDraweeControllerBuilder convertOption(RecyclingImageView view, Uri uri, ImageOptions opts) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (opts != null) {
            // Rounding is set on every call, so options without rounding clear a circle left from
            // an earlier bind.
            hierarchy.setRoundingParams(opts.isRounded() ? RoundingParams.asCircle() : null);
            // An id of 0 leaves the hierarchy's existing failure or placeholder image unchanged.
            if (opts.getImageResOnFail() != 0) {
                hierarchy.setFailureImage(opts.getImageResOnFail());
            }
            if (opts.getImageResOnLoading() != 0) {
                hierarchy.setPlaceholderImage(opts.getImageResOnLoading());
            }
        }
        // Passing the old controller lets Fresco reuse it. Nothing is attached to the view here;
        // the caller builds the returned builder and sets the controller.
        return Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(view.getController());
    }
}
