/*
 * Checks two parts of the frame-animation kit under Robolectric. The first test parses an XML
 * description into an XmlAnimModel. It then plays the view animations through AnimatorGroupSet on
 * a plain View, steps the main looper clock by hand, and reads alpha and rotation at chosen times.
 * The second test builds ImageModel frames from PNG files in a temporary folder and checks the
 * AnimationDrawable that AnimObjectAnim hands to its callback, including the answer for an empty
 * list. The paused Choreographer is shared static state, so tearDown resumes it after every test.
 */
package cn.velmeria.lmkit.animgroup.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;

import cn.velmeria.common.yuwan.base.model.Callback;
import cn.velmeria.common.yuwan.utils.AppUtils;
import cn.velmeria.lmkit.animgroup.model.ImageModel;
import cn.velmeria.lmkit.animgroup.model.XmlAnimModel;
import cn.velmeria.lmkit.graphics.imagefile.ImageFileManagerTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimGroupTest {

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    @Test
    public void parsedGroupPlaysOnTheViewAndRepeatsAsSet() throws Exception {
        // Two view animations of 300 ms each and one 100 ms image frame, repeated as a set with
        // repeatCount 2.
        String xml = "<animation repeatCount=\"2\"><alpha fromAlpha=\"0\" toAlpha=\"1\" duration=\"300\"/>"
                + "<rotate fromDegrees=\"0\" toDegrees=\"90\" pivotX=\"0.5\" pivotY=\"0.5\" duration=\"300\"/>"
                + "<image src=\"/tmp/f.png\" duration=\"100\"/></animation>";
        XmlAnimModel model = AnimGroupXmlParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // The test expects the attribute to be stored one lower: repeatCount 2 becomes 1, one more
        // pass after the first, which the timings below rely on.
        assertEquals(1, model.getAnimationGroupModel().getRepeatCount());
        // Only alpha and rotate count as group animations; the image element goes to the separate
        // image list checked next.
        assertEquals(2, model.getAnimationGroupModel().getAnimModelList().size());
        assertEquals(100, model.getImageModelList().get(0).getDuration());

        View view = new View(RuntimeEnvironment.getApplication());
        // frames follow the clock (see idle), as on a device
        ShadowChoreographer.setPaused(true);
        // Nothing moves until idle advances the clock, so the values read below depend only on the
        // milliseconds passed to idle.
        new AnimatorGroupSet(view, model).start();
        idle(160);
        // 160 of 300 ms is a little over half way; the wide tolerance absorbs the animator's
        // interpolation.
        assertEquals(0.5f, view.getAlpha(), 0.15f);
        idle(320); // the first pass has ended and the second is half way
        assertEquals(0.5f, view.getAlpha(), 0.15f);
        assertEquals(45f, view.getRotation(), 15f);
        idle(600); // the second pass has ended and no third one started
        // Elapsed time is 160 + 320 + 600 = 1080 ms, well past the 600 ms of two passes, so both
        // animations must rest exactly on their end values.
        assertEquals(1f, view.getAlpha(), 0.001f);
        assertEquals(90f, view.getRotation(), 0.001f);
    }

    @Test
    public void framesAreLoadedFromImageFilesInTurn() throws Exception {
        // The application context is set before any image file is decoded, as in the image file
        // test.
        AppUtils.init(RuntimeEnvironment.getApplication(), 0, 0);
        List<ImageModel> frames = new ArrayList<>();
        for (int duration : new int[]{100, 200}) {
            File f = mTmp.newFile(duration + ".png");
            ImageFileManagerTest.writePng(f, 30);
            ImageModel m = new ImageModel();
            m.setImgName(f.getPath());
            m.setDuration(duration);
            frames.add(m);
        }
        final List<Object> got = new ArrayList<>();
        Callback<AnimationDrawable> cb = new Callback<AnimationDrawable>() {
            @Override
            public void onCallback(int resultCode, int subResultCode, AnimationDrawable drawable) {
                // Stores resultCode, subResultCode and drawable in that order, so index 1 is the
                // sub code and index 2 the drawable.
                got.addAll(Arrays.asList(resultCode, subResultCode, drawable));
            }

            @Override
            public void onTimeout(int requestId) {
            }
        };
        AnimObjectAnim.getAnimationDrawable(frames, cb);
        // Loading answers later through the main looper; waitFor polls until the callback has
        // filled the list.
        ImageFileManagerTest.waitFor(got);
        assertEquals(0, got.get(1));
        AnimationDrawable drawable = (AnimationDrawable) got.get(2);
        assertEquals(2, drawable.getNumberOfFrames());
        // Frame 1 is the second file, so its duration is the 200 ms set on it; frames keep the
        // order of the list.
        assertEquals(200, drawable.getDuration(1));

        got.clear();
        // No waitFor here: the test expects an empty list to be answered before
        // getAnimationDrawable returns, with sub code -1 and no drawable, or got.get(1) would
        // throw.
        AnimObjectAnim.getAnimationDrawable(new ArrayList<ImageModel>(), cb);
        assertEquals(-1, got.get(1));
        assertNull(got.get(2));
    }

    @After
    public void tearDown() {
        // Pausing is static; without resuming here, later tests in the same process would get
        // frames only when they advance the clock themselves.
        ShadowChoreographer.setPaused(false);
    }

    /** Advances the clock in 10 ms steps: one frame a step. */
    private static void idle(long ms) {
        // Runs ms/10 steps, rounded up when ms is not a multiple of 10; 160 gives 16 frames.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
