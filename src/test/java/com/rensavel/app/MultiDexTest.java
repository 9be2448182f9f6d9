/*
 * Checks that Robolectric starts the manifest Application as a MultiDex, and that its start-up
 * sets MyApplication's context and initialises Fresco.
 */
package com.rensavel.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixnoza.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiDexTest {

    @Test
    public void startUpCreatesTheManifestApplicationWithContextAndFresco() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MultiDex);
        assertNotNull(MyApplication.getContext());
        assertTrue(Fresco.hasBeenInitialized());
    }
}
