/*
 * Checks that FrescoHelper.convertOption applies ImageOptions to a RecyclingImageView and returns
 * a controller builder for the image Uri. Fresco is initialised before each test. The same view is
 * configured twice to show that a later call replaces the rounding left by an earlier one.
 */
package cn.velmeria.lmkit.graphics.fresco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;


import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.soloader.SoLoader;

import cn.velmeria.lmkit.R;
import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrescoHelperTest {

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Set before Fresco.initialize so SoLoader does not try to load native libraries under the
        // JVM.
        SoLoader.setInTestMode();
        Fresco.initialize(mContext);
    }

    @Test
    public void optionsGoIntoTheHierarchyAndTheControllerLoadsTheUri() {
        RecyclingImageView view = new RecyclingImageView(mContext);
        Uri uri = Uri.parse("http://127.0.0.1/x.png");
        // One builder produces both options objects.
        ImageOptions.Builder builder = new ImageOptions.Builder().isRounded(true).showImageOnFail(R.drawable.image_fail);
        ImageOptions rounded = builder.build();
        // rounded is still used after this line and still expected to be circular, so build must
        // capture the builder's state at the time of the call.
        ImageOptions square = builder.isRounded(false).build();

        PipelineDraweeControllerBuilder b = FrescoHelper.convertOption(view, uri, rounded);
        assertEquals(uri, b.getImageRequest().getSourceUri());
        // The rounded option is applied to the view's hierarchy at once, as circle rounding.
        assertTrue(view.getHierarchy().getRoundingParams().getRoundAsCircle());
        view.setController(b.build());
        assertNotNull(view.getController());

        FrescoHelper.convertOption(view, uri, square);
        // With isRounded false the rounding params are cleared rather than kept from the earlier
        // call.
        assertNull(view.getHierarchy().getRoundingParams());
    }
}
