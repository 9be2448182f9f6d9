/*
 * Turns text containing face codes (a '/' followed by two characters) into spans that draw face
 * images, and can also color chosen characters. The static entry points get the shared instance,
 * wrap the text in a SpannableStringBuilder, optionally add ForegroundColorSpans, and then call
 * repaceFasename. That method matches codes with a regex, looks each one up in the FaceList names
 * and attaches a VerticalImageSpan. Drawables load on first use into one cache array per
 * EmojiType, indexed by name position, so the names and both thumbnail id arrays must line up
 * index for index.
 */
package cn.velmeria.lmkit.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.velmeria.lmkit.model.FaceList;
import cn.velmeria.lmkit.text.VerticalImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseIOSEmoji {
    /**
     * A match's index in this list selects both the cache slot and the drawable resource id.
     */
    private List<String> faceNames = Arrays.asList(FaceList.getFacenameStr());
    /**
     * Each slot stays null until that face is first drawn at this size; the instance is shared, so
     * every caller shares the cache.
     */
    private Drawable[] bigFaceDrawables = new Drawable[faceNames.size()];
    private Drawable[] smallFaceDrawables = new Drawable[faceNames.size()];
    private static ParseIOSEmoji sParseIOSEmoji;

    private ParseIOSEmoji(Context context) {

    }

    /**
     * Creates the instance on the first call; later calls return the same object and ignore their
     * context.
     */
    public static ParseIOSEmoji getInstance(Context context) {
        if (sParseIOSEmoji == null) {
            sParseIOSEmoji = new ParseIOSEmoji(context);
        }
        return sParseIOSEmoji;
    }

    /**
     * A null context or empty text gives an empty builder, and any exception during parsing is
     * printed and also gives an empty builder.
     */
    public static SpannableStringBuilder getContainFaceString(Context context, CharSequence strFace, EmojiType type) {
        if (context == null || TextUtils.isEmpty(strFace)) {
            return new SpannableStringBuilder("");
        }
        try {
            ParseIOSEmoji emoji = ParseIOSEmoji.getInstance(context);
            SpannableStringBuilder spnStringBuilder = new SpannableStringBuilder(
                    strFace);
            spnStringBuilder = emoji.repaceFasename(context, spnStringBuilder, type);
            return spnStringBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableStringBuilder("");
        }
    }

    /**
     * Adds color spans first and face images second, so both end up on one builder; a null
     * subString throws in the loop, which the catch turns into an empty builder.
     */
    public static SpannableStringBuilder getContainFaceColorString(Context context, String strFace, String subString, EmojiType type) {
        if (context == null || TextUtils.isEmpty(strFace)) {
            return new SpannableStringBuilder("");
        }
        try {
            ParseIOSEmoji emoji = ParseIOSEmoji.getInstance(context);
            SpannableStringBuilder spnStringBuilder = new SpannableStringBuilder(strFace);
            if (TextUtils.isEmpty(strFace)) {
                return getContainFaceString(context, strFace, type);
            }
            // highlight every character of strFace that occurs in subString (letters case-insensitive)
            for (int i = 0; i < subString.length(); i++) {
                // Example: strFace "Hello" with subString "lo" colors index 2 and index 3 for 'l'
                // and index 4 for 'o', each with its own one-character span.
                for (int k = 0; k < strFace.length(); k++) {
                    char subChar = subString.charAt(i);
                    char strChar = strFace.charAt(k);
                    if (Character.isLetter(subChar) && Character.isLetter(strChar)) {
                        if (Character.toLowerCase(subChar) == Character.toLowerCase(strChar)) {
                            spnStringBuilder.setSpan(new ForegroundColorSpan(0xFFF23A4B), k, k + 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        if (subChar == strChar) {
                            spnStringBuilder.setSpan(new ForegroundColorSpan(0xFFF23A4B), k, k + 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            spnStringBuilder = emoji.repaceFasename(context, spnStringBuilder, type);
            return spnStringBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableStringBuilder("");
        }
    }

    /**
     * Colors only the first occurrence: "abcabc" with "bc" colors indices 1 to 3, end exclusive,
     * and leaves the second "bc" plain; a null or empty subString adds no span.
     */
    public static SpannableStringBuilder getColorString(String strFace,
                                                        String subString, int color) {
        SpannableStringBuilder spnStringBuilder = new SpannableStringBuilder(
                strFace);
        try {
            // special char text color change
            if (subString == null || subString.length() == 0)
                return spnStringBuilder;
            int start = strFace.indexOf(subString);
            if (start != -1) {
                spnStringBuilder.setSpan(new ForegroundColorSpan(color), start,
                        start + subString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return spnStringBuilder;
    }

    /**
     * Loads a fresh drawable on every call and bypasses the caches. The span covers three
     * characters, the length of a regex match in repaceFasename, and namePosition must index the
     * chosen id array.
     */
    @SuppressWarnings("deprecation")
    static SpannableStringBuilder getExpressionString(Context context,
                                                      int start, int namePosition,
                                                      SpannableStringBuilder spn, EmojiType type) {
        Drawable expressionDrawable;
        if (type == EmojiType.BIG) {
            expressionDrawable = context.getResources().getDrawable(
                    FaceList.getBThumbIds()[namePosition]);
        } else {
            expressionDrawable = context.getResources().getDrawable(
                    FaceList.getThumbIds()[namePosition]);
        }
        // A new drawable's bounds start empty, so it gets its intrinsic size here.
        expressionDrawable.setBounds(0, 0,
                expressionDrawable.getIntrinsicWidth(),
                expressionDrawable.getIntrinsicHeight());
        spn.setSpan(new VerticalImageSpan(expressionDrawable), start,
                start + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spn;
    }

    /**
     * Splits a string into Unicode code points, so a surrogate pair counts as one int; a single
     * supplementary character of two chars gives an array of length 1.
     */
    private int[] toCodePointArray(String str) {
        char[] ach = str.toCharArray();
        int len = ach.length;
        int[] acp = new int[Character.codePointCount(ach, 0, len)];
        int j = 0;
        for (int i = 0; i < len; ) {
            int cp = Character.codePointAt(ach, i);
            acp[j++] = cp;
            i += Character.charCount(cp);
        }
        return acp;
    }

    /**
     * Adds spans to the builder it is given and returns that same builder; the text itself is
     * unchanged, so match offsets stay valid while the loop runs.
     */
    public SpannableStringBuilder repaceFasename(Context context,
                                                 SpannableStringBuilder strBuilder, EmojiType type) {
        // Matches '/' followed by exactly two characters, each a CJK ideograph in U+4E00 to
        // U+9FFF, a '~' or an 'X'.
        String regex = "/[\u4E00-\u9FFF\\~X]{2}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(strBuilder);

        while (matcher.find()) {
            String title = matcher.group();
            // Only an exact match with a stored name, slash included, gets an image; any other
            // match stays plain text.
            int namePosition = faceNames.indexOf(title);
            if (namePosition != -1) {
                Drawable expressionDrawable;
                if (type == EmojiType.BIG) {
                    expressionDrawable = bigFaceDrawables[namePosition];
                    // On the first big-size use of this face the drawable is loaded, sized and
                    // stored, and later matches reuse that same Drawable.
                    if (expressionDrawable == null) {
                        expressionDrawable = context.getResources().getDrawable(
                                FaceList.getBThumbIds()[namePosition]);
                        expressionDrawable.setBounds(0, 0,
                                expressionDrawable.getIntrinsicWidth(),
                                expressionDrawable.getIntrinsicHeight());
                        bigFaceDrawables[namePosition] = expressionDrawable;
                    }
                } else {
                    expressionDrawable = smallFaceDrawables[namePosition];
                    if (expressionDrawable == null) {
                        expressionDrawable = context.getResources().getDrawable(
                                FaceList.getThumbIds()[namePosition]);
                        expressionDrawable.setBounds(0, 0,
                                expressionDrawable.getIntrinsicWidth(),
                                expressionDrawable.getIntrinsicHeight());
                        smallFaceDrawables[namePosition] = expressionDrawable;
                    }
                }

                strBuilder.setSpan(new VerticalImageSpan(expressionDrawable),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return strBuilder;
    }


    /**
     * Each non-blank line is trimmed and lowercased in the default locale. The key is the text
     * before the last '-' and the value the text after the first '-', so "a-b-c" gives key "a-b"
     * and value "b-c"; a repeated key keeps the last value.
     */
    private HashMap<String, String> parseFile(InputStream inFile) {
        HashMap<String, String> map = new HashMap<String, String>();
        InputStreamReader read = null;
        try {
            read = new InputStreamReader(inFile);
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTXT = null;
            while ((lineTXT = bufferedReader.readLine()) != null) {
                String str = lineTXT.trim().toLowerCase(Locale.getDefault());
                if (!str.equals("")) {
                    // A line with no '-' makes substring throw StringIndexOutOfBoundsException,
                    // which the IOException handler does not catch.
                    String key = str.substring(0, str.lastIndexOf("-"));
                    String value = str.substring(str.indexOf("-") + 1);
                    map.put(key, value);
                }
            }
        } catch (IOException e1) {
            // return whatever was read so far
        } finally {
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * SMALL selects FaceList.getThumbIds and its cache, and BIG selects getBThumbIds and its
     * cache.
     */
    public enum EmojiType {
        SMALL, BIG
    }

}
