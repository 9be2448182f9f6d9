/*
 * Checks how CarrierUtils names the carrier from the TelephonyManager, with Robolectric shadows
 * setting the SIM operator and subscriber id. A listed operator code maps to its constant and an
 * unlisted one to UNKOWN. With an empty operator, the subscriber id is read instead, and its
 * leading digits also give the MCC and MNC.
 */
package cn.velmeria.lmkit.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarrierUtilsTest {

    @Test
    public void carrierComesFromTheOperatorElseTheSubscriberId() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that reading phone state, including the subscriber id, is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(tm).setSimOperator("46001");
        assertEquals(CarrierUtils.CUC, CarrierUtils.getCarrierName(app));
        shadowOf(tm).setSimOperator("31026");
        assertEquals(CarrierUtils.UNKOWN, CarrierUtils.getCarrierName(app));

        // An empty operator makes getCarrierName fall back to the subscriber id set next.
        shadowOf(tm).setSimOperator("");
        shadowOf(tm).setSubscriberId("460031234567890");
        assertEquals(CarrierUtils.CTC, CarrierUtils.getCarrierName(app));
        // The MCC is the first three digits of the id and the MNC is the next two: 460 and 03.
        assertEquals("460", CarrierUtils.getSimMcc(app));
        assertEquals("03", CarrierUtils.getSimMnc(app));

        // convertFullName maps a short code to a Chinese full name, and UNKOWN to the word for
        // unknown.
        assertEquals("中国电信", CarrierUtils.convertFullName("CTC"));
        assertEquals("未知", CarrierUtils.convertFullName(CarrierUtils.UNKOWN));
    }
}
