// Stand-in for Android-PickerView's com.bigkoo.pickerview.OptionsPickerView (not served here): a
// dialog with a title, three linked choosers (the second lists the entries of the first's choice,
// the third those of the first two) and a confirm button that hands the three positions to the
// listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private final Dialog mDialog;
    private final NumberPicker[] mPickers = new NumberPicker[3];
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    private OptionsPickerView(final Builder builder) {
        Context context = builder.mContext;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        // The top bar here holds only the title and a confirm button, while the library's top bar
        // also has a cancel button.
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(builder.mTitleText);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("submit");
        top.addView(submit);
        root.addView(top);

        View divider = new View(context);
        divider.setBackgroundColor(builder.mDividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < mPickers.length; i++) {
            mPickers[i] = new NumberPicker(context);
            mPickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Text colour is applied only from Android Q on, since NumberPicker.setTextColor
            // arrived in API 29. The library draws its own wheels and uses the centre colour on
            // every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && builder.mTextColorCenter != 0) {
                mPickers[i].setTextColor(builder.mTextColorCenter);
            }
            wheels.addView(mPickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mPickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond();
            }
        });
        mPickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird();
            }
        });
        root.addView(wheels);

        mDialog = new Dialog(context);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(builder.mOutSideCancelable);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptions1Items != null && builder.mListener != null) {
                    builder.mListener.onOptionsSelect(mPickers[0].getValue(), mPickers[1].getValue(),
                            mPickers[2].getValue(), submit);
                }
                mDialog.dismiss();
            }
        });
    }

    public void setDialogOutSideCancelable(boolean cancelable) {
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        fill(mPickers[0], options1Items);
        fillSecond();
    }

    public void show() {
        mDialog.show();
    }

    private void fillSecond() {
        fill(mPickers[1], mOptions2Items == null ? null : mOptions2Items.get(mPickers[0].getValue()));
        fillThird();
    }

    private void fillThird() {
        fill(mPickers[2], mOptions3Items == null ? null
                : mOptions3Items.get(mPickers[0].getValue()).get(mPickers[1].getValue()));
    }

    private static void fill(NumberPicker picker, List<?> items) {
        picker.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(0);
            picker.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setMinValue(0);
        picker.setValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setVisibility(View.VISIBLE);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private String mTitleText;
        private int mDividerColor = 0xFFD5D5D5;
        private int mTextColorCenter;
        private boolean mOutSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setTitleText(String titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            mDividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            mTextColorCenter = textColorCenter;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mOutSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
