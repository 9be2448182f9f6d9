/*
 * Fetches server-side configuration over HTTP and stores it through a delegate keyed by
 * ServerConfig numbers. init must run first: it installs DelegateImpl, and without it ServerConfig
 * reads fall back to defaults and writes are dropped. loadAllServerConfig checks the stored TTL
 * and last-update time to decide whether to skip. Otherwise it calls getServerConfig for ALL,
 * whose listener writes every returned pair back through ServerConfig.setValue. getServerConfig
 * runs the request on the calling thread and calls its listener before returning.
 */
package cn.velmeria.common.yuwan.config.configfield;

import cn.velmeria.common.support.perf.HttpCounter;
import cn.velmeria.common.yuwan.base.manager.MasterManager;
import cn.velmeria.common.yuwan.utils.AppUtils;
import cn.velmeria.lmkit.network.http.Http;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigFieldManager {
    private static IConfigFieldDelegate sDelegate;

    public static IConfigFieldDelegate getDelegate() {
        return sDelegate;
    }

    public static void init() {
        sDelegate = new DelegateImpl();
    }

    public static void loadAllServerConfig(boolean isCheckTtl, OnUpdateListener listener) {
        updateAllServerConfig(isCheckTtl, listener);
    }

    private static void updateAllServerConfig(boolean isCheckTtl, final OnUpdateListener listener) {
        boolean isNeedUpdate = true;
        final long currTime = System.currentTimeMillis();
        if (isCheckTtl) {
            final int ttl = ServerConfig.getInteger(ServerConfig.TTL, 0);
            // ttl=0, 每次都应该请求
            if (ttl != 0) {
                // A stored LUT that is not a number makes parseLong throw NumberFormatException
                // out of this method.
                long lastUpdateTime = Long.parseLong(ServerConfig.getString(ServerConfig.LUT, "0"));
                // TTL is in seconds and LUT in milliseconds. With ttl 60 and LUT 1,000,000, a call
                // at 1,050,000 sees 1,060,000 > 1,050,000 and skips, while a call at 1,060,000
                // fetches. The 1000L factor keeps the product in long range.
                if (lastUpdateTime + ttl * 1000L > currTime) {
                    // 当前时间尚未到达(上次更新成功时间+ttl), 不需要更新
                    isNeedUpdate = false;
                    // The listener hears false when the stored values are still fresh and no
                    // request is made.
                    if (listener != null) listener.onSuccess(false);
                }
            }
        }
        if (isNeedUpdate) {
            // 更新本地时间戳
            ServerConfig.setValue(ServerConfig.LUT, currTime);
            getServerConfig(ServerConfig.ALL, new OnUpdateServerConfigListener() {
                @Override
                public void onCompleted(boolean isSuccess, ServerConfig serverConfig, Map<ServerConfig, String> configValues) {
                    if (isSuccess) {
                        if (serverConfig.equals(ServerConfig.ALL)) {
                            // Every key returned by the server overwrites its stored value; keys
                            // the server leaves out keep their old values.
                            Iterator<ServerConfig> iterator = configValues.keySet().iterator();
                            while (iterator.hasNext()) {
                                ServerConfig key = iterator.next();
                                String value = configValues.get(key);
                                ServerConfig.setValue(key, value);
                            }
                        } else if (serverConfig.equals(ServerConfig.TOKEN)) {
                            String newTokenValue = configValues.get(serverConfig);
                            String oldTokenValue = ServerConfig.getString(serverConfig, "");
                            // 单个字段更新TOKEN需要比对结果
                            if (!oldTokenValue.equals(newTokenValue)) {
                                getServerConfig(ServerConfig.ALL, this);
                                ServerConfig.setValue(ServerConfig.TOKEN, configValues.get(serverConfig));
                            }
                        }
                        // The listener hears only of success; a failed fetch or a non-zero
                        // response code leaves it uncalled.
                        if (listener != null) listener.onSuccess(true);
                    }
                }
            });
        }
    }

    public static void getServerConfig(final ServerConfig serverConfig, final OnUpdateServerConfigListener listener) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("op_type", 1058);
            jo.put("user_id", MasterManager.getMasterId());
            jo.put("session_id", MasterManager.getSessionId());
            jo.put("authen_key", MasterManager.getMaster().getAuthKey());
            jo.put("c_type", 1);
            // ServerConfig.toString yields the numeric key, so the task and key fields carry e.g.
            // -1 for ALL.
            jo.put("task_id", serverConfig);
            jo.put("key", serverConfig);
            JSONObject json = Http.getJson(AppUtils.getPpwsServerUrl() + "?json=" + URLEncoder.encode(jo.toString(), "UTF-8"));

            HttpCounter.increase(1058, json);
            // A response code other than 0 ends the call without notifying the listener, and a
            // missing code field throws into the failure branch.
            if (json.getInt("code") == 0) {
                Map<ServerConfig, String> configs = new HashMap<>(0);
                JSONArray values = json.getJSONArray("list");
                if (values != null) {
                    for (int i = 0; i < values.length(); i++) {
                        JSONObject item = values.getJSONObject(i);
                        String keyStr = item.getString("cfg_type");
                        String valueStr = item.getString("cfg_value");
                        // 仅保留已定义的key
                        if (ServerConfig.tryParseValue(Integer.parseInt(keyStr))) {
                            configs.put(ServerConfig.valueOf(Integer.parseInt(keyStr)), valueStr);
                        }
                    }
                }
                if (listener != null) {
                    // This call sits inside the try, so an exception thrown by the listener is
                    // caught and the listener is then called a second time with isSuccess false.
                    listener.onCompleted(true, serverConfig, configs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // configValues is null on failure, so listeners must check isSuccess before reading
            // it.
            if (listener != null) {
                listener.onCompleted(false, serverConfig, null);
            }
        }
    }

    public interface IConfigFieldDelegate {
        String getFieldValue(int key, String defValue);

        void setFieldValue(int key, String value);
    }

    public interface OnUpdateServerConfigListener {
        void onCompleted(boolean isSuccess, ServerConfig serverConfig, Map<ServerConfig, String> configValues);
    }

    public interface OnUpdateListener {
        void onSuccess(boolean isUpdated);
    }
}
