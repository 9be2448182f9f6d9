/*
 * Reports whether a Camera's parameters show flash support.
 */
package cn.velmeria.lmkit.device;

import android.hardware.Camera;

import java.util.List;

/**
 * Description: 硬件辅助类
 */

public class HardwareHelper {
    /**
     * 是否有闪光灯
     */
    @SuppressWarnings("deprecation")
    public static boolean hasFlashLight(Camera camera) {
        boolean isCameraFlashLight = false;
        if (camera == null) {
            return isCameraFlashLight;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getFlashMode() == null) {
            return isCameraFlashLight;
        }
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // True needs a current flash mode plus a supported list holding something other than a
        // lone off: ["off", "torch"] gives true, while ["off"], an empty list or a null list gives
        // false.
        if (supportedFlashModes == null || supportedFlashModes.isEmpty()
                || supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
            isCameraFlashLight = false;
        } else {
            isCameraFlashLight = true;
        }
        return isCameraFlashLight;
    }
}
