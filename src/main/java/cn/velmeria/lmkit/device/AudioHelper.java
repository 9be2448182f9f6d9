/*
 * Reads the ringer mode, starts or stops Bluetooth SCO audio as a headset connects or disconnects,
 * and reads durations and other metadata from media files. addBluetoothHeadsetFilterIfCan adds the
 * headset action to an IntentFilter. adjustBluetoothHeadsetIfNeeded handles intents with that
 * action and chooses start or stop from the headset state. Each media method opens its own
 * MediaMetadataRetriever, releases it in finally, and turns any runtime failure into 0 or null.
 */
package cn.velmeria.lmkit.device;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AudioHelper {
    /**
     * 是否静音模式
     */
    public static boolean isSilentMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * 是否振动模式
     */
    public static boolean isVibrateMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
    }

    /**
     * 是否普通模式
     */
    public static boolean isNormalMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * 是否可以振动
     * 只有普通模式和振动模式可以振动
     */
    public static boolean canVibrate(Context context) {
        // The three ringer modes are silent, vibrate and normal, so this is false only in silent
        // mode.
        return isNormalMode(context) || isVibrateMode(context);
    }

    /**
     * 检查系统是否连接了蓝牙耳机，并打开蓝牙通话
     *
     * @param context 执行检查的上下文
     */
    public static void startBluetoothScoIfNeeded(Context context) {
        if (context == null) {
            return;
        }
        startBluetoothScoIfNeeded((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * 检查系统是否连接了蓝牙耳机，并打开蓝牙通话
     *
     * @param audioManager 执行检查的AudioManager
     */
    public static void startBluetoothScoIfNeeded(final AudioManager audioManager) {
        if (audioManager == null) {
            return;
        }
        // SCO is restarted only when the device supports it outside a call. Any running link is
        // stopped first, and the start is requested 500 ms later on the Timer's own thread, so
        // this method returns before SCO starts.
        if (audioManager.isBluetoothScoAvailableOffCall()) {
            audioManager.stopBluetoothSco();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        audioManager.startBluetoothSco();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }, 500);

        }
    }

    /**
     * 检查蓝牙通话是否打开，打开了就关闭蓝牙通话
     *
     * @param context 执行检查的上下文
     */
    public static void stopBluetoothScoIfNeeded(Context context) {
        if (context == null) {
            return;
        }
        stopBluetoothScoIfNeeded((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * 检查蓝牙通话是否打开，打开了就关闭蓝牙通话
     *
     * @param audioManager 执行检查的 AudioManager
     */
    public static void stopBluetoothScoIfNeeded(AudioManager audioManager) {
        if (audioManager == null) {
            return;
        }
        // Nothing happens unless SCO is reported on. The SCO flag is cleared before the link is
        // stopped.
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void addBluetoothHeadsetFilterIfCan(IntentFilter intentFilter) {
        // Below API 11 the filter gets no headset action, so adjustBluetoothHeadsetIfNeeded never
        // sees a matching intent there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        }
    }

    /**
     * @param context     上下文
     * @param intent      要处理的广播意图
     * @return 是否处理公共的蓝牙连接状态改变事件
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean adjustBluetoothHeadsetIfNeeded(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // A missing state extra reads as -1. That value, and states such as connecting, match
            // neither branch, yet the intent still counts as handled.
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            if (state == BluetoothHeadset.STATE_CONNECTED) {
                startBluetoothScoIfNeeded(audioManager);
            } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                stopBluetoothScoIfNeeded(audioManager);
            }
            return true;
        }
        return false;
    }

    public static int getAudioFileTotalSeconds(String fileUri) {
        MediaMetadataRetriever metadataRetriever = null;
        int seconds = 0;
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(fileUri);
            // 获取总时长
            String dur = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes back in milliseconds, and integer division drops the remainder:
            // "65432" gives 65. A missing duration is null, so Integer.valueOf throws
            // NumberFormatException and the catch leaves 0.
            seconds = Integer.valueOf(dur) / 1000;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (metadataRetriever != null) {
                try {
                    // release is declared to throw IOException, so it needs its own catch inside
                    // finally.
                    metadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return seconds;
    }

    public static int getAudioFileTotalSeconds(Context context, Uri uri) {
        // Truncates like the path overload: 1999 ms gives 1 second, and a failed read gives 0.
        return (int) (getAudioFileTotalMillis(context, uri) / 1000);
    }

    public static long getAudioFileTotalMillis(Context context, Uri uri) {
        MediaMetadataRetriever metadataRetriever = null;
        long timeInMillis = 0;
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(context, uri);
            // 获取总时长
            String dur = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Follows the same failure rule as the path overload: a missing or bad value leaves 0.
            timeInMillis = Integer.valueOf(dur);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (metadataRetriever != null) {
                try {
                    metadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return timeInMillis;
    }

    /**
     * Returns one entry per requested key. Its value is null when the file lacks that field, and a
     * repeated key keeps the last value read. Any runtime failure, including a null key array or
     * an unreadable file, returns null rather than a partial map.
     */
    public static Map<Integer, String> getMediaExtractMetaData(String fileUri, int[] dataKey) {
        MediaMetadataRetriever retriever = null;
        Map<Integer, String> mediaMetaData = null;
        try {
            mediaMetaData = new HashMap<Integer, String>();
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(fileUri);
            for (int i = 0; i < dataKey.length; i++) {
                String value = retriever.extractMetadata(dataKey[i]);
                mediaMetaData.put(dataKey[i], value);
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
            mediaMetaData = null;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mediaMetaData;
    }
}
