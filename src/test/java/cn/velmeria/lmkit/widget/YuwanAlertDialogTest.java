/*
 * Checks that YuwanAlertDialog.Builder applies its title colour and left padding once the dialog
 * is shown. The platform's alertTitle and topPanel views are found by their resource names.
 */
package cn.velmeria.lmkit.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YuwanAlertDialogTest {

    @Test
    public void showAppliesTitleColourAndPadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YuwanAlertDialog.Builder builder = new YuwanAlertDialog.Builder(activity);
        builder.setTitle("t");
        builder.setMessage("m");
        builder.setTitleColor(0xFF00FF00);
        builder.setPaddingLeft(7);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Runs work posted during show before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // These ids are not in the public android.R, so they are looked up by name.
        TextView title = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
        assertEquals(0xFF00FF00, title.getCurrentTextColor());
        int topPanel = dialog.getContext().getResources().getIdentifier("android:id/topPanel", null, null);
        assertEquals(7, dialog.findViewById(topPanel).getPaddingLeft());
    }
}
