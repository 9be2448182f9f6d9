/*
 * Keeps the logged-in user's Master in one static field shared by the process, and copies it to
 * and from two tables: the plain methods use TableMaster in DbCommon, and the Ex methods use
 * TableMasterEx in DbMaster. Loading fills the existing object, but resetMaster swaps in a new
 * empty one, so a Master fetched earlier keeps its old values. Online status is cached in
 * sIsOnline; the worker process reads it by request, and the pusher process sets it and broadcasts
 * the change.
 */
package cn.velmeria.common.yuwan.base.manager;

import android.content.Intent;
import android.text.TextUtils;

import cn.velmeria.common.yuwan.base.db.DbCommon;
import cn.velmeria.common.yuwan.base.db.DbMaster;
import cn.velmeria.common.yuwan.base.db.TableMaster;
import cn.velmeria.common.yuwan.base.db.TableMasterEx;
import cn.velmeria.common.yuwan.base.model.Master;
import cn.velmeria.common.yuwan.db.DatabaseManager;
import cn.velmeria.common.yuwan.utils.AppUtils;
import cn.velmeria.common.yuwan.utils.PpcpRequestProxy;
import cn.velmeria.lmkit.device.PackageHelper;

import java.util.HashMap;
import java.util.Map;

public class MasterManager {
    private static Master sMaster = new Master();
    private static boolean sIsOnline;

    public static Master getMaster() {
        return sMaster;
    }

    public static int getMasterId() {
        return sMaster.getUserId();
    }

    public static String getMasterName() {
        return UserCardManager2.getUserName(sMaster.getUserId());
    }

    /**
     * A positive id means a user is set; after resetMaster the id is 0, so this returns false.
     */
    public static boolean isNormal() {
        return sMaster.getUserId() > 0;
    }

    public static boolean isMaster(int userId) {
        return userId == sMaster.getUserId();
    }

    public static String getSessionId() {
        return sMaster.getSessionId();
    }

    public static void saveMaster() {
        DatabaseManager.getDataTable(DbCommon.class, TableMaster.class).saveMaster(sMaster);
    }

    public static void saveMasterEx() {
        DatabaseManager.getDataTable(DbMaster.class, TableMasterEx.class).saveMaster(sMaster);
    }

    public static void updateSid() {
        DatabaseManager.getDataTable(DbCommon.class, TableMaster.class).syncMasterSessionId(sMaster);
    }

    public static void updateSidEx() {
        DatabaseManager.getDataTable(DbMaster.class, TableMasterEx.class).syncMasterSessionId(sMaster);
    }

    public static void loadMaster() {
        DatabaseManager.getDataTable(DbCommon.class, TableMaster.class).loadMaster(sMaster);
    }

    public static void loadMasterEx(int userId) {
        // The id is set before loading, so the table call receives a Master that already carries
        // the requested user id.
        sMaster.setUserId(userId);
        DatabaseManager.getDataTable(DbMaster.class, TableMasterEx.class).loadMaster(sMaster);
    }

    public static void resetMaster() {
        sMaster = new Master();
    }

    public static final String CONST_FUNC_USER_ONLINE = "isUserOnline";

    public static final String CONST_EXTRA_APP_PACKAGE_NAME = "from_app_package";

    public static boolean isUserOnline() {
        // Only the worker process refreshes the cached flag by request; other processes return
        // whatever was last stored, which is false until set.
        if (AppUtils.isOnWorkerProcess()) {
            sIsOnline = isUserOnlineEx();
        }
        return sIsOnline;
    }

    private static boolean isUserOnlineEx() {
        Map<String, Object> values = new HashMap<>();
        String valueStr = PpcpRequestProxy.request(CONST_FUNC_USER_ONLINE, values);
        if (!TextUtils.isEmpty(valueStr)) {
            // Boolean.valueOf is true only for "true" in any letter case, so any other non-empty
            // reply means offline.
            return Boolean.valueOf(valueStr);
        } else {
            // An empty or null reply counts as online rather than offline.
            return true;
        }
    }

    public static void setUserOnline(boolean online) {
        // Calls from other processes are ignored entirely: nothing is cached and nothing is
        // broadcast.
        if (AppUtils.isOnPusherProcess()) {
            sIsOnline = online;

            Intent intent = new Intent ("ACTION_USER_ONLINE_CHANGED");
            intent.putExtra(CONST_EXTRA_APP_PACKAGE_NAME, PackageHelper.getPackageName(AppUtils.getContext()));
            AppUtils.getContext().sendBroadcast(intent);
        }
    }

    private MasterManager() {
    }
}
