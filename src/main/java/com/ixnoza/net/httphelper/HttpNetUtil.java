/*
 * Checks network connectivity through the system ConnectivityManager and caches each answer in a
 * static flag.
 */
package com.ixnoza.net.httphelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnoza.app.MyApplication;

public class HttpNetUtil {

    /**
     * Starts true and is overwritten by each isConnected call before being returned.
     */
    private static boolean isConnected = true;

    public static boolean isConnected() {
        // 获取网络连接管理者
        ConnectivityManager manager =
                (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE); //启动并获得系统服务
        if (manager == null) {
            setConnected(false);
        }
        else{
            // 得到 活动的网络信息
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network counts as disconnected, as does one that exists but is not
            // connected.
            setConnected(info != null && info.isConnected());
        }
        return isConnected;
    }

    /**
     * 设置网络连接状态
     * @param connected 是否已连接
     */
    private static void setConnected(boolean connected) {
        isConnected = connected;
    }
}
