/*
 * Static helpers that build and show dialogs, plus a tag registry for checking whether a tagged
 * dialog is on screen. Callers register a dialog with dialogWillShow, query it with
 * isDialogShowing, and drop it with dialogDetached. The show methods configure the dialog classes
 * from cn.velmeria.lmkit.widget, mostly through a light theme wrapper, attach the given listeners
 * and show at once. Several of them do nothing when ctx is null.
 */
package cn.velmeria.lmkit.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import cn.velmeria.lmkit.ui.ActivityHelper;
import cn.velmeria.lmkit.ui.ViewCompat;
import cn.velmeria.lmkit.widget.AlertDialogEx;
import cn.velmeria.lmkit.widget.DatePickerDialogEx;
import cn.velmeria.lmkit.widget.NumberPickerDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DialogUtil {
    /**
     * Maps each tag to its dialog through a weak reference, so registering does not keep a dialog
     * alive. A later dialogWillShow with the same tag replaces the earlier entry. The map is
     * static and has no locking of its own, so it is shared by every caller in the process.
     */
    private static HashMap<String, WeakReference<Dialog>> sDialogs = new HashMap<String, WeakReference<Dialog>>();

    /**
     * Entries whose dialog was collected are removed lazily by isDialogShowing, or removed
     * directly by dialogDetached.
     */
    public static void dialogWillShow(String tag, Dialog dialog) {
        sDialogs.put(tag, new WeakReference<Dialog>(dialog));
    }

    public static boolean isDialogShowing(String tag) {
        // A cleared reference means the dialog was collected, so its entry is removed and false is
        // returned. An unknown tag also gives false.
        WeakReference<Dialog> weakDialog = sDialogs.get(tag);
        if (weakDialog != null) {
            if (weakDialog.get() != null) {
                return weakDialog.get().isShowing();
            } else {
                sDialogs.remove(tag);
            }
        }
        return false;
    }

    public static void dialogDetached(String tag) {
        sDialogs.remove(tag);
    }

    /**
     * 日期选择回调接口
     */
    public interface OnDatePickListener {
        void onPicked(int year, int month, int day);
    }

    /**
     * 显示日期选择对话框
     *
     * @param ctx            {@link Context}
     * @param title          对话框标题
     * @param date           默认日期
     * @param allowOverToday 是否允许选择超过今天的日期
     * @param listener       {@link OnDatePickListener}
     */
    public static void showDatePicker(Context ctx, CharSequence title, int[] date, boolean allowOverToday, final OnDatePickListener listener) {
        // The date array and the listener both use months 1 to 12, while DatePickerDialog counts
        // months from 0. So the month is lowered by one going in and raised by one coming out: a
        // date of {year, 3, day} opens on month index 2, and picking index 2 reports 3. The date
        // array must hold at least three elements, in year, month, day order.
        Context wrapper = new ContextThemeWrapper(ctx, android.R.style.Theme_Holo_Light);
        DatePickerDialogEx dialog = new DatePickerDialogEx(wrapper, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (listener != null)
                    listener.onPicked(year, monthOfYear + 1, dayOfMonth);
            }
        }, date[0], date[1] - 1, date[2]);
        // The lower bound is fixed whatever date is passed in, and touches outside do not close
        // the picker.
        dialog.setMinDate(1920, 1, 1);
        dialog.allowOverToday(allowOverToday);
        dialog.setTitle(title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示引导对话框
     *
     * @param ctx      {@link Context}
     * @param drawable 要显示的布局资源ID
     */
    public static void showGuideDialog(Context ctx, int drawable) {
        // The style is applied with force set, so the no-title attributes override the dialog's
        // own and only the inflated layout shows, over the transparent window set below.
        final Dialog dialog = new Dialog(ctx);
        dialog.getContext().getTheme().applyStyle(android.R.style.Theme_NoTitleBar, true);
        View layout = LayoutInflater.from(ctx).inflate(drawable, null);
        // A touch that starts on the layout dismisses the dialog, and returning true consumes that
        // ACTION_DOWN. Any other event of the gesture returns false. Touches outside the layout
        // are covered by setCanceledOnTouchOutside below.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean bResult = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    bResult = true;
                }
                return bResult;
            }
        });
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * 显示提示对话框
     *
     * @param ctx     {@link Context}
     * @param title   标题
     * @param message 内容
     * @param ok      按钮文本
     */
    public static void showPromptDialog(Context ctx, String title, String message, String ok) {
        // ctx is cast to Activity, so it must be one. The dialog is built only when
        // ActivityHelper.isActivityRunning returns true for it. The button is given no click
        // listener of its own.
        if (ctx != null && ActivityHelper.isActivityRunning((Activity) ctx)) {
            AlertDialogEx.Builder promptDialogbuilder = new AlertDialogEx.Builder(ViewCompat.getLightContextThemeWrapper(ctx));
            promptDialogbuilder.setTitle(title);
            promptDialogbuilder.setMessage(message);
            promptDialogbuilder.setPositiveButton(ok, null);
            promptDialogbuilder.create().show();
        }
    }

    /**
     * 显示只有提示信息的对话框
     *
     * @param ctx     {@link Context}
     * @param message 提示信息
     */
    public static void showPromptDialogWithIKnown(Context ctx, String message) {
        if (ctx != null) {
            // No buttons and no title are set, so the dialog carries only the message. Unlike
            // showPromptDialog, this method does not check the Activity's state.
            AlertDialogEx.Builder iKnowDialogbuilder = new AlertDialogEx.Builder(ViewCompat.getLightContextThemeWrapper(ctx));
            iKnowDialogbuilder.setMessage(message);
            iKnowDialogbuilder.create().show();
        }
    }

    /**
     * 显示数字选择对话框，范围为从{@code mininum}到{@code number}
     *
     * @param ctx          {@link Context}
     * @param defaultCount 默认选取的数字
     * @param mininum      最小数字
     * @param number       最大数字
     * @param setListener  {@link NumberPickerDialog.OnNumberSetListener}
     */
    public static void showNumberPickerDialog(Context ctx, int defaultCount, int mininum, int number, NumberPickerDialog.OnNumberSetListener setListener) {
        // The range is mininum through number, passed to setRange after the constructor has
        // received defaultCount. The listener is attached as given.
        NumberPickerDialog numberPickerDialog = new NumberPickerDialog(ViewCompat.getLightContextThemeWrapper(ctx),
                defaultCount);
        numberPickerDialog.setRange(mininum, number);
        numberPickerDialog.setOnNumberSetListener(setListener);
        numberPickerDialog.show();
    }

    /**
     * 显示数字选择对话框
     *
     * @param ctx             {@link Context}
     * @param defaultCount    默认选取的数字
     * @param min             选取的数字最小值
     * @param max             选取的数字最大值
     * @param specialMin      显示的最小值
     * @param specialMaxVaule 显示的最大值
     * @param isSpecial       是否限制显示的范围
     * @param setListener     {@link NumberPickerDialog.OnNumberSetListener}
     */
    public static void showSpecialNumberPickerDialog(Context ctx, int defaultCount, int min, int max,
                                                     int specialMin, int specialMaxVaule, boolean isSpecial, NumberPickerDialog.OnNumberSetListener setListener) {
        // All four range values and isSpecial go to setSpecialRange in one call. Per the parameter
        // docs, isSpecial decides whether the specialMin to specialMaxVaule display limits apply
        // on top of min to max.
        NumberPickerDialog numberPickerDialog = new NumberPickerDialog(ViewCompat.getLightContextThemeWrapper(ctx),
                defaultCount);
        numberPickerDialog.setSpecialRange(min, max, specialMin, specialMaxVaule, isSpecial);
        numberPickerDialog.setOnNumberSetListener(setListener);
        numberPickerDialog.show();
    }

    /***
     * 加载自定义界面的dialog
     */
    public static void showCustomDialog(Context ctx, View view, CharSequence title, CharSequence positiveButtonText, CharSequence negativeButtonText,
                                        DialogInterface.OnClickListener positiveCallBack, DialogInterface.OnClickListener negativeCallBack) {
        if (ctx != null && view != null) {
            // This builder takes ctx directly, without the light theme wrapper the other
            // AlertDialogEx helpers use, so the dialog follows ctx's own theme. Nothing happens
            // when ctx or view is null. Button texts and callbacks pass through unchanged, and a
            // touch outside does not cancel the dialog.
            AlertDialogEx.Builder builder = new AlertDialogEx.Builder(ctx);
            builder.setTitle(title);
            builder.setView(view);
            builder.setPositiveButton(positiveButtonText, positiveCallBack);
            builder.setNegativeButton(negativeButtonText, negativeCallBack);
            builder.setCanceledOnTouchOutside(false);
            builder.show();
        }
    }

    /***
     * 显示带文本内容的dialog
     */
    public static void showCustomTextDialog(Context ctx, CharSequence title, CharSequence msg,
                                            CharSequence positiveButtonText, CharSequence negativeButtonText, DialogInterface.OnClickListener positiveCallBack,
                                            DialogInterface.OnClickListener negativeCallBack) {
        if (ctx != null) {
            // Same shape as showCustomDialog, with a message in place of a custom view. It again
            // uses ctx's own theme, and the dialog stays open on outside touches.
            AlertDialogEx.Builder builder = new AlertDialogEx.Builder(ctx);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton(positiveButtonText, positiveCallBack);
            builder.setNegativeButton(negativeButtonText, negativeCallBack);
            builder.setCanceledOnTouchOutside(false);
            builder.show();
        }
    }

    /**
     * 选择操作列表对话框
     *
     * @param ctx           {@link Context}
     * @param title         标题
     * @param opts          选择数组
     * @param default_index 默认选择项
     * @param listener      {@link DialogInterface.OnClickListener}
     * @param negtive_text  取消按钮文本
     */
    public static void showSelectDialog(Context ctx, String title, String[] opts, int default_index, DialogInterface.OnClickListener listener, String negtive_text) {
        if (ctx != null) {
            // default_index picks the item checked at first, and listener receives each tap on an
            // item. Since there is no positive button and the negative one has no listener, item
            // taps are the only way a choice reaches the caller.
            AlertDialogEx.Builder select_reason_builder = new AlertDialogEx.Builder(ViewCompat.getLightContextThemeWrapper(ctx));
            select_reason_builder.setTitle(title);
            select_reason_builder.setSingleChoiceItems(opts, default_index, listener);
            select_reason_builder.setNegativeButton(negtive_text, null);
            select_reason_builder.create().show();
        }
    }
}
