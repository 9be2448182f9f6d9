/*
 * Keeps the first-open flag, the login flag, the account and the password in preferences, through
 * one SPUtil created when the class loads. Each getter passes the default returned when its key
 * has never been stored.
 */
package com.rensavel.common.util;

import com.ixnoza.app.MyApplication;
import com.ixnoza.utils.SPUtil;

public class UserSetting {

    private static String IS_FIRST_OPEN = "is_first_open";

    private static String IS_LOGIN = "is_login";

    /**
     * These strings are the stored keys, so changing one makes earlier saved values unreachable.
     */
    private static String USER_ACCOUNT = "user_ccount";

    private static String USER_PWD = "user_pwd";

    /**
     * This is built during class initialisation, so MyApplication's context must exist before any
     * method here is first called.
     */
    private static SPUtil sSpUtil = new SPUtil(MyApplication.getContext());

    private static SPUtil getInstance() {
        return sSpUtil;
    }

    public static boolean isFirstOpen() {
        // The default is true, so a fresh install reads as a first open until
        // setIsFirstOpen(false) has been stored.
        return (boolean) getInstance().getParams(IS_FIRST_OPEN, Boolean.TRUE);
    }

    public static void setIsFirstOpen(boolean isFirstOpen) {
        getInstance().setParams(IS_FIRST_OPEN, isFirstOpen);
    }

    public static boolean isLogin() {
        return (boolean) getInstance().getParams(IS_LOGIN, Boolean.FALSE);
    }

    public static void setIsLogin(boolean isLogin) {
        getInstance().setParams(IS_LOGIN, isLogin);
    }

    public static String getUserAccount() {
        return (String) sSpUtil.getParams(USER_ACCOUNT, "");
    }

    public static void setUserAccount(String userAccount) {
        sSpUtil.setParams(USER_ACCOUNT, userAccount);
    }

    public static String getUserPwd() {
        return (String) sSpUtil.getParams(USER_PWD, "");
    }

    public static void setUserPwd(String userPwd) {
        sSpUtil.setParams(USER_PWD, userPwd);
    }
}
