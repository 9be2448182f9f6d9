/*
 * Checks the dialogs DialogUtil shows on a Robolectric activity, reading each one back through
 * Robolectric's latest-dialog shadows. Each test works a dialog the way a user would, by clicking
 * a button or an item. The listener writes what it got into mPicked, and the test compares that
 * text. After a button click the main looper is idled, so any callback posted to it runs before
 * the check.
 */
package cn.velmeria.lmkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.velmeria.lmkit.widget.DatePickerDialogEx;
import cn.velmeria.lmkit.widget.NumberPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    private Activity mActivity;
    /**
     * JUnit makes a new test object for each test method, so every test starts with an empty
     * builder.
     */
    private final StringBuilder mPicked = new StringBuilder();

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so the dialogs have a live
        // window to attach to.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void promptDialogShowsMessageAndIsRegistered() {
        // Arguments are title, message and button label. Only the message is checked.
        DialogUtil.showPromptDialog(mActivity, "T", "M", "OK");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("M", shadowOf(dialog).getMessage().toString());

        // The dialog is registered under the key x. Dismissing it must end the registration.
        DialogUtil.dialogWillShow("x", dialog);
        assertTrue(DialogUtil.isDialogShowing("x"));
        dialog.dismiss();
        assertFalse(DialogUtil.isDialogShowing("x"));
    }

    @Test
    public void datePickerReportsOneBasedMonth() {
        // The start date is year 2000, month 5, day 6. Confirming it unchanged must give back
        // 2000-5-6, so the month goes in and comes out on the same one-based count.
        DialogUtil.showDatePicker(mActivity, "t", new int[]{2000, 5, 6}, false, new DialogUtil.OnDatePickListener() {
            @Override
            public void onPicked(int year, int month, int day) {
                mPicked.append(year).append('-').append(month).append('-').append(day);
            }
        });
        DatePickerDialogEx dialog = (DatePickerDialogEx) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything posted to the main looper by the click before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000-5-6", mPicked.toString());
    }

    @Test
    public void specialNumberPickerKeepsTheNumberInTheSelectableRange() {
        // The start value 15 is passed with 1, 10, 0, 20 and true. Confirming it unchanged must
        // report 10, so the 15 is kept in the range these arguments allow.
        DialogUtil.showSpecialNumberPickerDialog(mActivity, 15, 1, 10, 0, 20, true, new NumberPickerDialog.OnNumberSetListener() {
            @Override
            public void onNumberSet(int number) {
                mPicked.append(number);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", mPicked.toString());
    }

    @Test
    public void selectDialogReportsTheTappedItem() {
        DialogUtil.showSelectDialog(mActivity, "T", new String[]{"a", "b"}, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPicked.append(which);
            }
        }, "cancel");
        // Taps the second item, so the listener gets which equal to 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("1", mPicked.toString());
    }
}
