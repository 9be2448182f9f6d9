/*
 * Checks each page transformer by placing a 100 × 200 page half a page to the right and reading
 * the rotation, pivot, scale, translation or alpha it sets.
 */
package com.rensavel.common.anim.animationlibrary;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransformersTest {

    /** A 100 x 200 page after the transformer has placed it half a page to the right. */
    private View halfway(ABaseTransformer transformer) {
        View page = new View(RuntimeEnvironment.getApplication());
        // The layout gives the page a size, so pivots can be set from its width and height.
        page.layout(0, 0, 100, 200);
        transformer.transformPage(page, 0.5f);
        return page;
    }

    @Test
    public void eachTransformerTurnsScalesOrShiftsThePage() {
        assertEquals(-45f, halfway(new CubeInTransformer()).getRotationY(), 0.01f);
        View cubeOut = halfway(new CubeOutTransformer());
        assertEquals(45f, cubeOut.getRotationY(), 0.01f);
        assertEquals(100f, cubeOut.getPivotY(), 0.01f);
        // FlipVertical turns the page -90° about X at position 0.5.
        assertEquals(-90f, halfway(new FlipVerticalTransformer()).getRotationX(), 0.01f);
        View flipped = new View(RuntimeEnvironment.getApplication());
        // Past halfway, at 0.6, FlipVertical hides the page with alpha 0. A page with no layout is
        // enough for that.
        new FlipVerticalTransformer().transformPage(flipped, 0.6f);
        assertEquals(0f, flipped.getAlpha(), 0.01f);
        View down = halfway(new RotateDownTransformer());
        assertEquals(9.375f, down.getRotation(), 0.01f);
        // RotateDown pivots at the bottom edge, y 200, the page's height.
        assertEquals(200f, down.getPivotY(), 0.01f);
        assertEquals(-7.5f, halfway(new RotateUpTransformer()).getRotation(), 0.01f);
        View scaled = halfway(new ScaleInOutTransformer());
        assertEquals(0.5f, scaled.getScaleX(), 0.01f);
        // ScaleInOut halves the scale and pivots at x 100, the page's width.
        assertEquals(100f, scaled.getPivotX(), 0.01f);
        // Stack shifts the page by -50, minus half its 100 px width.
        assertEquals(-50f, halfway(new StackTransformer()).getTranslationX(), 0.01f);
        assertEquals(0.5f, halfway(new ZoomInTransformer()).getScaleY(), 0.01f);
    }
}
