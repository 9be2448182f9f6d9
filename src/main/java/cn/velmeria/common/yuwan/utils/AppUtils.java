/*
 * Holds process-wide application state in static fields set by init: the context, server
 * environment, channel and the names of the main, push and tools processes. The other helpers read
 * that state, so init must run before any of them, or they hit a null context or null process
 * names. It also tracks the foreground activity, shows toasts on the UI thread, resolves storage
 * directories with internal fallbacks, and maps the environment number to server URLs that a
 * system property can override.
 */
package cn.velmeria.common.yuwan.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.velmeria.common.yuwan.thread.Dispatcher;
import cn.velmeria.lmkit.device.PhoneHelper;
import cn.velmeria.lmkit.utils.StorageUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppUtils {

    private static final int SERVER_IP_TEST = 1;
    private static final int SERVER_IP_SHUBEI = 2;
    private static final int SERVER_IP_BEIJING = 3;
    public static final int SERVER_IP_TEST_105 = 4;

    private static final String CDN_SVR_URL_TEST_105 = "http://10.254.33.102/ppwsfs/";
    private static final String CDN_SVR_URL_TEST = "http://10.254.33.102/ppwsfs/";
    private static final String CDN_SVR_URL_BEIJING = "https://cdn.service.example/";
    private static final String CDN_SVR_URL_SHUBEI = "http://test-cdn.service.example/";

    private static final String PPWS_SVR_URL_TEST_105 = "http://10.254.33.102/ppws/blog_client_pack.php";
    private static final String PPWS_SVR_URL_TEST = "http://10.254.33.102/ppws/blog_client_pack.php";
    private static final String PPWS_SVR_URL_BEIJING = "https://ppws.service.example/blog_client_pack.php";
    private static final String PPWS_SVR_URL_SHUBEI = "http://test-ppws.service.example/blog_client_pack.php";

    /**
     * Weak, so the stored activity can still be garbage-collected after it is destroyed; readers
     * must expect null.
     */
    private static WeakReference<Activity> sCurrentActivity;
    private static Context sContext;
    private static int sEnv;
    private static int sChannel;
    /**
     * The main process has the bare package name, and the push and tools processes append ":push"
     * and ":tools"; isOn...Process compares these against the current process name taken at init.
     */
    private static String sWorkerProcessName;
    private static String sPusherProcessName;
    private static String sToolsProcessName;
    private static String sCurrentProcessName;
    /**
     * The last text and toast shown, used by showToast to cancel a toast that carries the same
     * text.
     */
    private static CharSequence sLastToastString;
    private static Toast sLastToast;

    public static void init(Context context, int env, int channel) {
        initLocalVars(context, env, channel);
    }

    private static void initLocalVars(Context context, int env, int channel) {
        sContext = context;
        sEnv = env;
        sChannel = channel;
        sWorkerProcessName = context.getPackageName();
        sPusherProcessName = context.getPackageName() + ":push";
        sToolsProcessName = context.getPackageName() + ":tools";
        sCurrentProcessName = PhoneHelper.getCurrentProcessName(context);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        // Null forgets the tracked activity; an activity whose hashCode equals that of the one
        // held keeps the existing reference instead of wrapping it again.
        if (currentActivity == null) {
            if (sCurrentActivity != null) {
                sCurrentActivity.clear();
                sCurrentActivity = null;
            }
        } else {
            if (sCurrentActivity != null) {
                Activity curAct = sCurrentActivity.get();
                if (curAct != null && curAct.hashCode() == currentActivity.hashCode()) {
                    return;
                }
            }

            sCurrentActivity = new WeakReference<Activity>(currentActivity);
        }
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity != null ? sCurrentActivity.get() : null;
    }

    public static void showToast(int stringId) {
        showToast(getContext().getString(stringId));
    }

    /**
     * Posts to the UI thread, where the Toast is created and shown; repeating the same text
     * cancels the previous toast first, while different text leaves the earlier toast running.
     */
    public static void showToast(final CharSequence text) {
        Dispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sLastToast != null && text.equals(sLastToastString)) {
                    sLastToast.cancel();
                }

                sLastToastString = text;
                sLastToast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
                sLastToast.show();
            }
        });
    }

    /**
     * Requires init to have run, because both names are captured there.
     */
    public static boolean isOnWorkerProcess() {
        return sWorkerProcessName.equals(sCurrentProcessName);
    }

    public static boolean isOnPusherProcess() {
        return sPusherProcessName.equals(sCurrentProcessName);
    }

    public static boolean isOnToolsProcess(){
        return sToolsProcessName.equals(sCurrentProcessName);
    }

    public static void setServerEnv(int env) {
        sEnv = env;
    }

    public static int getServerEnv() {
        return sEnv;
    }

    /**
     * Prefers app-specific external storage and falls back to internal files when
     * getExternalFilesDir returns null.
     */
    public static String getAppDir() {
        File rootPath = getContext().getExternalFilesDir(null);
        if (rootPath == null) {
            rootPath = getContext().getFilesDir();
        }

        return rootPath.getAbsolutePath();
    }

    /**
     * If getFilesDir returns null, this returns a message text rather than a path.
     */
    public static String getApplicationFilePath() {
        File rootPath = getContext().getFilesDir();
        if (rootPath != null) {
            return rootPath.getAbsolutePath();
        } else {
            return "Couldn't retrieve ApplicationFilePath";
        }
    }

    /**
     * Uses the same external-then-internal fallback as getAppDir, but for cache directories;
     * callers get whatever StorageUtil.ensureDirExist returns for that path.
     */
    public static String getTempDir() {
        File rootPath = getContext().getExternalCacheDir();
        if (rootPath == null) {
            rootPath = getContext().getCacheDir();
        }

        return StorageUtil.ensureDirExist(rootPath.getAbsolutePath());
    }

    /**
     * Environments 1, 2 and 4 select their own URLs; 3 (SERVER_IP_BEIJING) and any unknown value
     * take the default branch. For example, setServerEnv(7) yields CDN_SVR_URL_BEIJING unless
     * velmeria.cdn.url is set.
     */
    public static String getCdnServerUrl() {
        String cdnServer;
        switch (getServerEnv()) {
            case SERVER_IP_TEST:
                cdnServer = CDN_SVR_URL_TEST;
                break;
            case SERVER_IP_SHUBEI:
                cdnServer = CDN_SVR_URL_SHUBEI;
                break;
            case SERVER_IP_TEST_105:
                cdnServer = CDN_SVR_URL_TEST_105;
                break;
            default:
                cdnServer = CDN_SVR_URL_BEIJING;
                break;
        }

        // The system property points the library at another server, e.g. one on this machine.
        return System.getProperty("velmeria.cdn.url", cdnServer);
    }

    /**
     * Uses the same environment mapping as getCdnServerUrl; when velmeria.ppws.url is set, it wins
     * over the mapped value.
     */
    public static String getPpwsServerUrl() {
        String ppwsServer;
        switch (getServerEnv()) {
            case SERVER_IP_TEST:
                ppwsServer = PPWS_SVR_URL_TEST;
                break;
            case SERVER_IP_SHUBEI:
                ppwsServer = PPWS_SVR_URL_SHUBEI;
                break;
            case SERVER_IP_TEST_105:
                ppwsServer = PPWS_SVR_URL_TEST_105;
                break;
            default:
                ppwsServer = PPWS_SVR_URL_BEIJING;
                break;
        }

        return System.getProperty("velmeria.ppws.url", ppwsServer);
    }


    /**
     * Builds <app dir>/configtable/configtables.xml; only the configtable directory goes through
     * ensureDirExist, and the file itself is not created here.
     */
    public static String getConfigTableFile() {
        return StorageUtil.ensureDirExist(getAppDir() + "/configtable") +
                "/configtables.xml";
    }
}
