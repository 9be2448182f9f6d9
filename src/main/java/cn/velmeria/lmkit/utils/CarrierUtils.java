/*
 * Reads the SIM identity from TelephonyManager and turns it into one of the short carrier codes, a
 * Chinese display name, or its mcc and mnc parts. getCarrierName matches the operator string by
 * prefix, and convertFullName maps those codes to names. getSimMcc and getSimMnc split the
 * subscriber id.
 */
package cn.velmeria.lmkit.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierUtils {
    public static String UNKOWN = "unkown";
    public static String CTC = "ctc";
    public static String CMC = "cmc";
    public static String CUC = "cuc";

    public static String getCarrierName(Context context) {
        String carrier = UNKOWN;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator string is tried first, and the subscriber id is used only when that
            // string is null or empty. Either string is matched only by its leading characters.
            String imsi = telephonyManager.getSimOperator();
            if (imsi == null || imsi.equals("")) {
                imsi = telephonyManager.getSubscriberId();
            }
            if (imsi == null || imsi.equals("")) {
                carrier = UNKOWN;
            }
            // A prefix that matches none of the lists, a null id, or any exception from the
            // telephony calls (for example a refused permission) leaves the result at UNKOWN.
            if (imsi != null) {
                if (imsi.startsWith("46000") || imsi.startsWith("46002")
                        || imsi.startsWith("46007")) {
                    carrier = CMC;
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006")
                        || imsi.startsWith("46009")) {
                    carrier = CUC;
                } else if (imsi.startsWith("46003") || imsi.startsWith("46005")
                        || imsi.startsWith("46011")) {
                    carrier = CTC;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return carrier;
    }

    public static String getSimMcc(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        String mcc = "";
        if (imsi == null || "".equals(imsi)) {
        } else {
            // Only the first five characters count. The first three become the mcc here, and the
            // fourth and fifth become the mnc in getSimMnc. A null or empty id yields an empty
            // string.
            String tab = imsi.substring(0, 5);
            mcc = tab.substring(0, 3);
        }

        return mcc;
    }

    public static String getSimMnc(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        String mnc = "";
        if (imsi == null || "".equals(imsi)) {
        } else {
            String tab = imsi.substring(0, 5);
            mnc = tab.substring(3, 5);
        }
        return mnc;
    }

    public static String convertFullName(String strName) {
        // Matching ignores case, so "CMC" and "cmc" give the same name. Any other input, including
        // null, returns the unknown text.
        String str = "未知";
        if (CMC.equalsIgnoreCase(strName)) {
            str = "中国移动";
        } else if (CTC.equalsIgnoreCase(strName)) {
            str = "中国电信";
        } else if (CUC.equalsIgnoreCase(strName)) {
            str = "中国联通";
        }
        return str;
    }

}
