/*
 * Checks ImageFileManager.getImageBitmap, which decodes an image file and answers through a
 * Callback delivered on the main looper, and the disk cache record it leaves. The helpers are
 * public and static because the animation tests reuse them. writePng makes a plain square PNG, and
 * waitFor alternates sleeping with running the main looper until a callback has answered.
 */
package cn.velmeria.lmkit.graphics.imagefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import cn.velmeria.common.yuwan.base.model.Callback;
import cn.velmeria.common.yuwan.utils.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageFileManagerTest {

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    @Test
    @Config(qualifiers = "xhdpi")
    public void fileIsDecodedForTheScreenDensityAndMissingOnesAnswerNull() throws Exception {
        // The application context must be set before decoding.
        AppUtils.init(RuntimeEnvironment.getApplication(), 0, 0);
        File f = mTmp.newFile("a.png");
        writePng(f, 300);
        List<Object> got = load(f.getPath());
        assertEquals(Callback.RESULT_SUCCESS, got.get(0));
        Bitmap bitmap = (Bitmap) got.get(2);
        // A 300 px file comes back as 200 px on each side under xhdpi, a factor of two thirds.
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // A successful load leaves the path recorded in the disk cache, while a path never loaded
        // is not recorded.
        assertTrue(new ImageFileDiskCache().contains(f.getPath()));

        assertFalse(new ImageFileDiskCache().contains("/nope"));
        got = load(new File(mTmp.getRoot(), "nope.png").getPath());
        // The extra idle lets any late second callback arrive; a size of exactly 3 shows the
        // failure is reported once, with a null bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, got.size());
        assertEquals(Callback.RESULT_FAILED, got.get(0));
        assertNull(got.get(2));
    }

    private static List<Object> load(String path) throws InterruptedException {
        final List<Object> got = new ArrayList<>();
        ImageFileManager.getImageBitmap(path, new Callback<Bitmap>() {
            @Override
            public void onCallback(int resultCode, int subResultCode, Bitmap bitmap) {
                // Keeps the three arguments in order: result code, sub code, bitmap.
                got.addAll(Arrays.asList(resultCode, subResultCode, bitmap));
            }

            @Override
            public void onTimeout(int requestId) {
            }
        });
        waitFor(got);
        return got;
    }

    /** Lets the worker threads run and their results reach the main looper, until got is filled. */
    public static void waitFor(List<Object> got) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; on timeout it just returns and the caller's
        // assertions fail on the empty list.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void writePng(File f, int size) throws Exception {
        // A new BufferedImage has all-zero pixels, so the file is a black PNG of size by size
        // pixels.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", f);
    }
}
