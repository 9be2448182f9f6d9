/*
 * Tests the Me-tab print switch of a type-6 shop user against the backend's unprinted orders.
 * Printer is placed in the static BlueToothActivity.mService and records each ticket written to
 * it. Switching on fetches orders at once and again about every 10 s, writes one ticket per new
 * order, and sends printbacks so the backend stops listing those orders. The tests check that
 * switching off or leaving the tab stops fetching, that a missing printer only toasts, and that
 * the print setting row opens the Bluetooth screen.
 */
package com.rensavel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rensavel.R;
import com.rensavel.api.HomeWebApi;
import com.rensavel.bluetooth.BlueToothActivity;
import com.rensavel.bluetooth.BluetoothService;
import com.rensavel.common.model.MasterManager;
import com.rensavel.stubserver.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OrderPrintingTest extends HomeTestBase {

    /** The Bluetooth printer's stand-in: connected (state 3) unless told, it keeps each ticket it is sent. */
    public static class Printer extends BluetoothService {
        /**
         * A concurrent list, so the waiting loop can read the size while write adds tickets from
         * whatever thread calls it.
         */
        public final List<String> tickets = new CopyOnWriteArrayList<>();
        /**
         * Public and mutable so a test could report another state; no test here changes it.
         */
        public int state = 3;

        @Override
        public synchronized int getState() {
            return state;
        }

        @Override
        public void write(byte[] out) {
            // Tickets are decoded as GB2312, so the contains checks on Chinese text only match if
            // the printing code encoded them that way.
            tickets.add(new String(out, Charset.forName("GB2312")));
        }
    }

    private HomeUI mHome;
    private View mPrintSwitch;

    @Before
    public void logInAsShop() {
        // The shop name set as print head must appear at the top of every ticket and of the sample
        // ticket.
        logIn("13900000006", 6, "1", "阳光小区", "101");
        MasterManager.getMaster().setPrinthead("阳光便利店");
        mHome = openHome();
        mHome.findViewById(R.id.home_tab_me).performClick();
        // msg_flag sits inside msg_flag_box, which MeUITest shows as visible for type 6.
        mPrintSwitch = shownTab(mHome).getView().findViewById(R.id.msg_flag);
    }

    @After
    public void noPrinter() {
        // mService is static, so without this a Printer would carry into the next test, and the
        // no-printer test needs it null.
        BlueToothActivity.mService = null;
    }

    /** The shop's orders not yet printed, once the printbacks sent have landed (null: none). */
    private static Object unprinted() throws InterruptedException {
        // Starting non-null makes the loop run at least once. Up to 20 fetches are made until the
        // data is null, so a non-null result means orders were still pending after the last try.
        Object left = "";
        for (int i = 0; i < 20 && left != null; i++) {
            left = TestBackend.call(HomeWebApi::getMyOrder).getData();
        }
        return left;
    }

    @Test
    public void switchPrintsNewOrdersEvery10sUntilSwitchedOff() throws Exception {
        Printer printer = new Printer();
        BlueToothActivity.mService = printer;
        // Printbacks for two orders are sent before switching on, so the backend reports nothing
        // left and the first fetch has nothing to print.
        HomeWebApi.CallPrintResult("Z1001", r -> { });
        HomeWebApi.CallPrintResult("Z1002", r -> { });
        assertNull(unprinted());
        long on = System.currentTimeMillis();
        mPrintSwitch.performClick();
        // The condition is only a clock, so this just runs the looper for over 1 s to let the
        // immediate first fetch finish.
        waitFor(() -> System.currentTimeMillis() - on > 1000); // first fetch: nothing new to print
        assertEquals(0, printer.tickets.size());

        // Resetting the backend brings back its two unprinted orders, and only a later fetch can
        // see them.
        TestBackend.get().reset(); // two orders come in
        waitFor(() -> printer.tickets.size() == 2);
        // The tickets arrive at least 9 s after switching on, which matches the fetch after the
        // first one.
        assertTrue(System.currentTimeMillis() - on >= 9000);
        assertTrue(printer.tickets.get(0).contains("阳光便利店"));
        // Each item line is the name, a tab, the price and "X" with the quantity. The total line
        // ends in "元" with two decimals.
        assertTrue(printer.tickets.get(0).contains("黑米\t         6.5  X1"));
        assertTrue(printer.tickets.get(0).contains("总价\t         12.50元"));
        assertTrue(printer.tickets.get(1).contains("订单号：:D199000002"));
        assertNull(unprinted()); // printback marked them printed

        // After switching off, the orders are restored and the run continues to 21 s, past the
        // next two fetch times. No further ticket may appear.
        mPrintSwitch.performClick();
        TestBackend.get().reset();
        waitFor(() -> System.currentTimeMillis() - on > 21000);
        assertEquals(2, printer.tickets.size());
    }

    @Test
    public void leavingTheTabStopsPrinting() throws Exception {
        Printer printer = new Printer();
        BlueToothActivity.mService = printer;
        long on = System.currentTimeMillis();
        mPrintSwitch.performClick();
        waitFor(() -> printer.tickets.size() == 2);
        assertNull(unprinted());
        // Switching to the Community tab stops fetching. The wait to 11 s covers the next fetch
        // time.
        mHome.findViewById(R.id.home_tab_community).performClick();
        shownTab(mHome);
        TestBackend.get().reset(); // two orders come in
        waitFor(() -> System.currentTimeMillis() - on > 11000);
        assertEquals(2, printer.tickets.size());
    }

    @Test
    public void withoutPrinterTheSwitchToastsAndLeavesOrdersUnprinted() throws Exception {
        // With no printer set, the switch toasts and no order gets marked printed. The second
        // click switches it off so nothing keeps running.
        mPrintSwitch.performClick();
        waitFor(() -> "请先设置打印".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(unprinted());
        mPrintSwitch.performClick();
    }

    @Test
    public void printSettingOpensBluetoothWithASampleTicket() {
        // The print row is reached through the window's root view, from the switch found in setUp.
        mPrintSwitch.getRootView().findViewById(R.id.me_print).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BlueToothActivity.class.getName(), intent.getComponent().getClassName());
        // The sample passed in the "content" extra starts with CRLF, the print head, then the
        // sample order heading.
        assertTrue(intent.getStringExtra("content").startsWith("\r\n阳光便利店\n***********示例店订单"));
    }
}
