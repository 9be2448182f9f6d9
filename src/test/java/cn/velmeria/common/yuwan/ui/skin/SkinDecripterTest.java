/*
 * Checks how SkinDecripter classes a skin: the no-argument constructor gives a default skin, an
 * apk path as the second argument makes it come from an apk, and the name "Default" with an empty
 * path counts as default and not as an apk.
 */
package cn.velmeria.common.yuwan.ui.skin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinDecripterTest {

    @Test
    public void defaultAndApkSkinsAreTold() {
        SkinDecripter def = new SkinDecripter();
        assertTrue(def.isDefault());
        assertFalse(def.isFromApk());

        SkinDecripter apk = new SkinDecripter("x", "/a.apk", "p", "");
        assertTrue(apk.isFromApk());
        assertFalse(apk.isDefault());

        SkinDecripter noPath = new SkinDecripter("Default", "", "p", "_n");
        assertTrue(noPath.isDefault());
        assertFalse(noPath.isFromApk());
    }
}
