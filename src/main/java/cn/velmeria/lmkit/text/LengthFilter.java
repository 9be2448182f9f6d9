/*
 * Input filter that caps the edited text at mMax chars, trimming typed or pasted input to fit and
 * telling a listener when it trims. filter counts the room left once dest[dstart,dend) is
 * replaced. It then returns null to accept the input, "" to reject all of it, or a shorter prefix.
 */
package cn.velmeria.lmkit.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * EditText 字数限制
 */
public class LengthFilter implements InputFilter {

    private final int mMax;
    private OnBeyondMaxLengthListener mListener;

    public LengthFilter(int max, OnBeyondMaxLengthListener listener) {
        mMax = max;
        mListener = listener;
    }

    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Room left after removing the replaced range; with max 10, a dest of length 8 and 2 chars
        // replaced, keep = 10 - 6 = 4.
        int keep = mMax - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // Avoids splitting a surrogate pair: if the last kept char is a high surrogate, one
            // fewer is kept, and if that leaves nothing the input is rejected.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }

            // Fires only when a non-empty prefix is kept, not when all input is rejected.
            if (mListener != null) {
                mListener.onBeyond();
            }
            return source.subSequence(start, keep);
        }
    }

    /**
     * @return the maximum length enforced by this input filter
     */
    public int getMax() {
        return mMax;
    }

    //字数超过最大限制监听
    public interface OnBeyondMaxLengthListener {
        void onBeyond();
    }
}
