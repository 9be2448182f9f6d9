package cn.velmeria.lmkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MD5UtilTest {

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    @Test
    public void stringAndFileGiveLowercaseHex() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5("abc"));
        File file = mTmp.newFile("a.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes("UTF-8"));
        }
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getFileMD5String(file));
        assertNull(MD5Util.getFileMD5String(new File(mTmp.getRoot(), "none")));
    }
}
