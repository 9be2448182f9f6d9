/*
 * Stores server config values in ServerSettings under keys such as server_config_44 for TTL, and
 * reads them back with one channel-specific rule. The channel number comes from the app's assets
 * file named channel and is read once when the class loads. AppUtils.getContext() must be usable
 * by then, and any read or parse failure leaves the channel at 0.
 */
package cn.velmeria.common.yuwan.config.configfield;

import android.content.Context;

import cn.velmeria.common.yuwan.config.sharedprefs.ServerSettings;
import cn.velmeria.common.yuwan.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;

public class DelegateImpl implements ConfigFieldManager.IConfigFieldDelegate {
    private static final String SERVER_CONFIG_PREFIX = "server_config_%d";
    private static int sChannelId = getChannel(AppUtils.getContext());
    private static final int _CHANNEL = 80001;

    @Override
    public String getFieldValue(int key, String defValue) {
        // On channel 80001 any value equal to close, ignoring case, is reported as open, whether
        // it was stored or came in as the default. For example, isOpen with default false passes
        // close here and gets open back.
        String result = ServerSettings.getString(String.format(SERVER_CONFIG_PREFIX, key), defValue);
        if (_CHANNEL == sChannelId) {
            if ("close".equalsIgnoreCase(result)) {
                result = "open";
            }
        }
        return result;
    }

    @Override
    public void setFieldValue(int key, String value) {
        ServerSettings.setString(String.format(SERVER_CONFIG_PREFIX, key), value);
    }

    private static int getChannel(Context context) {
        InputStream inputStream = null;
        int result = 0;
        try {
            inputStream = context.getAssets().open("channel");
            // At most 10 bytes are read, so a longer file is cut off. Trailing spaces or a newline
            // make Integer.valueOf throw, and the channel stays 0. An empty file makes read return
            // -1, so new String throws, with the same result.
            byte[] bChanel = new byte[10];
            int n = inputStream.read(bChanel);
            String channel = new String(bChanel, 0, n);
            result = Integer.valueOf(channel);
        } catch (Exception e) {
            // 读取失败时渠道号保持为0
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }

        return result;
    }
}
