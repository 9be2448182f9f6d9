/*
 * Shows an image URL in a Fresco SimpleDraweeView. It first makes sure the view has the centred
 * launcher icon as its placeholder, then attaches a controller built for that URL.
 */
package com.rensavel.common.util;

import android.net.Uri;

import com.ixnoza.app.MyApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rensavel.R;

public class ImageUtils {

    public static void displayImage(SimpleDraweeView simpleDraweeView, String url) {

        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // A view with no hierarchy gets a new one built from the application context's resources.
        // An existing hierarchy keeps its other settings and only has its placeholder replaced.
        if (hierarchy == null) {
            hierarchy = GenericDraweeHierarchyBuilder.newInstance(MyApplication.getContext().getResources())
                    .setPlaceholderImage(MyApplication.getContext().getResources().getDrawable(R.mipmap.ic_launcher), ScalingUtils.ScaleType.CENTER)
                    .build();
            simpleDraweeView.setHierarchy(hierarchy);
        } else {
            hierarchy.setPlaceholderImage(MyApplication.getContext().getResources().getDrawable(R.mipmap.ic_launcher), ScalingUtils.ScaleType.CENTER);
        }

        ImageRequestBuilder requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url));


        PipelineDraweeControllerBuilder controller = Fresco.
                newDraweeControllerBuilder().setOldController(simpleDraweeView.getController());
        DraweeController dc = controller.setImageRequest(requestBuilder.build()).build();

        simpleDraweeView.setController(dc);


    }
}
