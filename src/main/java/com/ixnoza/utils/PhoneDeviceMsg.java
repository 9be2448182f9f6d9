/*
 * Reads device details from android.os.Build: the model and release as one string, and whether the
 * CPU supports ARMv7.
 */
package com.ixnoza.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Desc：手机设备信息
 */
public class PhoneDeviceMsg {

    public static String getPhoneVersion() {

        String phoneName = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        // For model X1 on release 9 this gives "X1,9".
        return phoneName + "," + androidVersion;
    }

    /**
     * Get CPU compatibility.
     *
     * @return True if CPU is compatible; false otherwise.
     */
    public static boolean hasCompatibleCPU() {
        String cpuABI = Build.CPU_ABI;
        String cpuABI2 = "none";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                // CPU_ABI2 is read by reflection; if that fails the result is false without
                // checking /proc/cpuinfo.
                cpuABI2 = (String) Build.class.getDeclaredField("CPU_ABI2").get(null);
            } catch (Exception e) {

                return false;
            }
        }

        if (cpuABI.equals("armeabi-v7a") || cpuABI2.equals("armeabi-v7a")) {
            return true;
        }

        // Fallback when neither ABI is armeabi-v7a: the first /proc/cpuinfo line containing ARMv7
        // gives true; a read error or no match gives false.
        try (FileReader fr = new FileReader("/proc/cpuinfo")) {
            BufferedReader br = new BufferedReader(fr);
            String line;

            while ((line = br.readLine()) != null) {
                if (line.contains("ARMv7")) {
                    return true;

                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;

        }
        return false;
    }
}
