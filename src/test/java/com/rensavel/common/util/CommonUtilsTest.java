/*
 * Plain Robolectric tests, without the home test base, for three helpers: FileUtils turning a
 * picked image URI into a path, ImageUtils setting up a SimpleDraweeView, and MasterManager's
 * labels for the stored user. Each test uses only the application context and static state it sets
 * itself.
 */
package com.rensavel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rensavel.common.model.Master;
import com.rensavel.common.model.MasterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /**
     * The Robolectric application; its content resolver shadow serves the fake media row.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void fileUtilsFindsThePickedImagesFile() {
        Uri picked = Uri.parse("content://com.rensavel.test/images/7");
        // registerContentObserver is overridden to do nothing, so any observer the caller
        // registers has no effect on the fake cursor.
        RoboCursor cursor = new RoboCursor() {
            @Override
            public void registerContentObserver(ContentObserver observer) {
                // the loader watches the row; nothing changes here
            }
        };
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/a.jpg"}});
        // The cursor is bound to this one URI only, so the file URI below gets no media row.
        shadowOf(mApp.getContentResolver()).setCursor(picked, cursor);
        assertEquals("/sdcard/DCIM/a.jpg", FileUtils.getAbsoluteImagePath(mApp, picked));
        // with no media row the path of the uri is used, without the picker's cache prefix
        assertEquals("b.png", FileUtils.getAbsoluteImagePath(mApp, Uri.parse("file:///mq_external_cache/b.png")));
    }

    @Test
    public void imageUtilsGivesThePlaceholderAndAController() {
        SimpleDraweeView view = new SimpleDraweeView(mApp);
        ImageUtils.displayImage(view, "http://127.0.0.1/a.png");
        // A placeholder must be set before any image arrives, and a controller must be attached
        // for the URL.
        assertTrue(view.getHierarchy().hasPlaceholderImage());
        assertNotNull(view.getController());
    }

    @Test
    public void masterManagerLabelsFollowTypeAndVolunteer() {
        // Across the three users, the third constructor argument picks the type label and the
        // village or school prefix, the seventh picks the volunteer label, and the last is the
        // count shown: type 5 with "1" gives the village prefix, the rural label and the volunteer
        // label.
        MasterManager.setMaster(new Master("13800000000", "", 5, "0", "张三", "幸福村", "1", "101", "120"));
        assertEquals("本村 120人", MasterManager.getMasterEstateNum());
        assertEquals("农村用户", MasterManager.getMasterUserTypeName());
        assertEquals("志愿者", MasterManager.getMasterUserVolunteerName());
        // Type 8 switches the prefix to school and the label to parent; volunteer value "0" gives
        // an empty label.
        MasterManager.setMaster(new Master("13800000000", "", 8, "0", "", "", "0", "", "30"));
        assertEquals("本校 30人", MasterManager.getMasterEstateNum());
        assertEquals("家长", MasterManager.getMasterUserTypeName());
        assertEquals("", MasterManager.getMasterUserVolunteerName());
        // Type 0 and volunteer value "3" match no known case: the count label is empty and both
        // names fall back to the not-found text.
        MasterManager.setMaster(new Master("13800000000", "", 0, "0", "", "", "3", "", "30"));
        assertEquals("", MasterManager.getMasterEstateNum());
        assertEquals("没找到", MasterManager.getMasterUserTypeName());
        assertEquals("没找到", MasterManager.getMasterUserVolunteerName());
    }
}
