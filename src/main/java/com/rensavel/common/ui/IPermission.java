/*
 * Contract for checking and requesting permissions, handling their results, and opening the camera
 * picker.
 */
package com.rensavel.common.ui;

/**
 * 权限接口
 */

public interface IPermission {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    boolean hasPermission(String... permissions);
    void requestPermission(int code, String... permissions);
    void allowPermissionToDo();
    void doOpenCamera();

}
