/*
 * Exercises AudioHelper and HardwareHelper against Robolectric's shadowed system services. The
 * audio test changes the ringer mode and Bluetooth SCO state on the application's AudioManager and
 * checks that the helper reads and changes that same state. Media metadata comes from entries
 * registered for a path in ShadowMediaMetadataRetriever. The camera test opens a shadow camera and
 * varies its supported flash modes.
 */
package cn.velmeria.lmkit.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {

    @Test
    public void audioHelperReadsRingerScoAndMetadata() {
        Context ctx = RuntimeEnvironment.getApplication();
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(AudioHelper.canVibrate(ctx));
        // In vibrate mode the phone can vibrate and is not counted as silent.
        assertTrue(AudioHelper.isVibrateMode(ctx));
        assertFalse(AudioHelper.isSilentMode(ctx));
        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Silent mode allows no vibration, so canVibrate follows the ringer mode.
        assertFalse(AudioHelper.canVibrate(ctx));

        IntentFilter filter = new IntentFilter();
        AudioHelper.addBluetoothHeadsetFilterIfCan(filter);
        assertTrue(filter.hasAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        // SCO is switched on first so the disconnect below has something to undo.
        am.setBluetoothScoOn(true);
        Intent off = new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
        // A disconnect broadcast is handled, returning true and turning SCO off; a broadcast with
        // any other action is left alone and returns false.
        assertTrue(AudioHelper.adjustBluetoothHeadsetIfNeeded(ctx, off));
        assertFalse(am.isBluetoothScoOn());
        assertFalse(AudioHelper.adjustBluetoothHeadsetIfNeeded(ctx, new Intent("other")));

        ShadowMediaMetadataRetriever.addMetadata("/a.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "2999");
        ShadowMediaMetadataRetriever.addMetadata("/a.mp3", MediaMetadataRetriever.METADATA_KEY_TITLE, "song");
        // 2999 ms must give 2 seconds, so the duration is truncated, not rounded.
        assertEquals(2, AudioHelper.getAudioFileTotalSeconds("/a.mp3"));
        Map<Integer, String> meta = AudioHelper.getMediaExtractMetaData("/a.mp3",
                new int[]{MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST});
        assertEquals("song", meta.get(MediaMetadataRetriever.METADATA_KEY_TITLE));
        // A requested key with no metadata entry maps to null.
        assertNull(meta.get(MediaMetadataRetriever.METADATA_KEY_ARTIST));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void flashLightNeedsAModeBesidesOff() {
        // No camera means no flash.
        assertFalse(HardwareHelper.hasFlashLight(null));
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF);
        // The parameters are handed back to the camera because hasFlashLight is given only the
        // camera.
        camera.setParameters(params);
        // A flash that supports only OFF counts as absent; adding TORCH below makes it present.
        assertFalse(HardwareHelper.hasFlashLight(camera));
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
        assertTrue(HardwareHelper.hasFlashLight(camera));
        // Released so the shadow camera can be opened again.
        camera.release();
    }
}
