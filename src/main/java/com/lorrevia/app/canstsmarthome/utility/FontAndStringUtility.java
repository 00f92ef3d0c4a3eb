/*
 * Loads typefaces from the app's assets, caches them, applies them to text widgets, and supplies a
 * few small string helpers. Each setTypeFace overload calls getCashedTypeface. That method swaps
 * the three Roboto fonts for the Persian font when Persian is the language, checks the LRU cache,
 * and on a miss has getFontTypeFaceFromAsset try several asset paths. setTypeFace swallows a
 * missing font, so the widget keeps its current typeface. The other helpers check emails, drop
 * blank lines, reject null-like strings and format numbers to two decimals.
 */
package com.lorrevia.app.canstsmarthome.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.TextView;

import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;

import java.text.DecimalFormat;

public class FontAndStringUtility {

    public static final String fontName_english_regular = "Roboto-Regular.ttf";
    public static final String fontName_english_medium = "Roboto-Medium.ttf";
    public static final String fontName_english_bold = "Roboto-Bold.ttf";

    public static final String fontName_english_dited = "Dited.otf";



    public static final String fontName_persian_iransansr = "iransansr.ttf";

    public static final String fontName_icons_lorrevia = "lorrevia.ttf";
    public static final String fontName_icomon = "icomoon.ttf";

    public static final String fontName_icons_lorrevia_app = "canstapp.ttf";


    /**
     * Holds at most six typefaces, keyed by the final font name after any Persian substitution;
     * adding a seventh evicts the least recently used one.
     */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<>(6);

    /**
     * Any exception from the lookup, including the one thrown when no asset path loads, is caught
     * and ignored, leaving the widget unchanged.
     */
    public static void setTypeFace(Context c, AppCompatEditText acet, String fontType) {
        try {
            acet.setTypeface(getCashedTypeface(c, fontType));
        } catch (Exception e) {
        }
    }

    public static void setTypeFace(Context c, TextView tv, String fontType) {
        try {
            tv.setTypeface(getCashedTypeface(c, fontType));
        } catch (Exception e) {
        }
    }

    public static void setTypeFace(Context c, AppCompatTextView actv, String fontType) {
        try {
            actv.setTypeface(getCashedTypeface(c, fontType));
        } catch (Exception e) {
        }
    }

    public static void setTypeFace(Context c, AppCompatButton acb, String fontType) {
        try {
            acb.setTypeface(getCashedTypeface(c, fontType));
        } catch (Exception e) {
        }
    }

    public static String getStringFromEditText(AppCompatEditText mail) {
        return mail.getText().toString();
    }

    public static void setTextViewFontSizeDynamically(final TextView tv, float dimension) {
        // The size is taken as raw pixels, so no sp or dp scaling is applied here.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
    }

    public final static boolean isEmailValid(CharSequence email) {
        // Uses Android's built-in EMAIL_ADDRESS pattern and requires the whole input to match, not
        // just part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    public static Typeface getCashedTypeface(Context context,
                                             String fontTypeName) throws Exception {

        // Only the three Roboto names are replaced. Icon fonts and Dited pass through in Persian
        // mode. The swap happens before the cache lookup, so the cache stores the typeface under
        // iransansr.ttf.
        if (SharedPrefManager.isPersianLanguage()
                && (fontTypeName.equals(fontName_english_medium)
                || fontTypeName.equals(fontName_english_regular) || fontTypeName
                .equals(fontName_english_bold)))
            fontTypeName = fontName_persian_iransansr;

        Typeface mTypeface = sTypefaceCache.get(fontTypeName);
        if (mTypeface == null) {
            mTypeface = getFontTypeFaceFromAsset(context, fontTypeName);
            // A null here means every asset path failed; throwing keeps null out of the cache and
            // lets setTypeFace skip the widget.
            if (mTypeface == null)
                throw new Exception();
            sTypefaceCache.put(fontTypeName, mTypeface);
        }
        return mTypeface;
    }

    /**
     * Tries each asset path in turn and keeps the first that loads. The order is the bare name,
     * the name with ".ttf" added, then "font/", "Font/", "fonts/" and "Fonts/" followed by the
     * unchanged name. For example, "lorrevia" is tried as "lorrevia", "lorrevia.ttf", "font/lorrevia" and so
     * on. Returns null if every path fails.
     */
    private static Typeface getFontTypeFaceFromAsset(Context context,
                                                     String assetFontName) {
        Typeface fontTypeFace = null;
        // createFromAsset throws when the asset is missing, so each attempt is wrapped and a
        // failure just moves on to the next path.
        try {
            fontTypeFace = Typeface.createFromAsset(context.getAssets(),
                    assetFontName);
        } catch (Exception e) {

        }
        if (fontTypeFace == null) {
            String fontName;

            try {
                fontName = fixAssetFilename(assetFontName);
                fontTypeFace = Typeface.createFromAsset(context.getAssets(),
                        fontName);
            } catch (Exception e) {
            }
        }

        if (fontTypeFace == null) {
            String fontName;
            try {
                fontName = fixAssetFilename_font(assetFontName);
                fontTypeFace = Typeface.createFromAsset(context.getAssets(),
                        fontName);
            } catch (Exception e) {

            }
        }

        if (fontTypeFace == null) {
            String fontName;
            try {
                fontName = fixAssetFilename_Font(assetFontName);
                fontTypeFace = Typeface.createFromAsset(context.getAssets(),
                        fontName);
            } catch (Exception e) {

            }
        }

        if (fontTypeFace == null) {
            String fontName;
            try {
                fontName = fixAssetFilename_fonts(assetFontName);
                fontTypeFace = Typeface.createFromAsset(context.getAssets(),
                        fontName);
            } catch (Exception e) {

            }
        }
        if (fontTypeFace == null) {
            String fontName;
            try {
                fontName = fixAssetFilename_Fonts(assetFontName);
                fontTypeFace = Typeface.createFromAsset(context.getAssets(),
                        fontName);
            } catch (Exception e) {

            }
        }
        return fontTypeFace;
    }

    private static String fixAssetFilename_font(String fontName) {
        return "font/" + fontName;
    }

    private static String fixAssetFilename_Font(String fontName) {
        return "Font/" + fontName;
    }

    private static String fixAssetFilename_fonts(String fontName) {
        return "fonts/" + fontName;
    }

    private static String fixAssetFilename_Fonts(String fontName) {
        return "Fonts/" + fontName;
    }



    public static String clearString(String strToClear)
    {
        // In multiline mode ^ matches at every line start, so each line made only of spaces or
        // tabs is removed together with its LF or CRLF ending. For example "a\n  \nb" becomes
        // "a\nb". A blank final line with no newline stays.
        return strToClear.replaceAll("(?m)^[ \t]*\r?\n", "");
    }

    /**
     * An empty or null-like name is returned unchanged because isNotNullString rejects it.
     */
    private static String fixAssetFilename(String fontName) {


        if (isNotNullString(fontName)
                && !fontName.endsWith(".ttf")
                && !fontName.endsWith(".ttc")) {
            // Appends ".ttf" only when the name does not already end in ".ttf" or ".ttc". For
            // example, "lorrevia" becomes "lorrevia.ttf".
            fontName = String.format("%s.ttf", fontName);
        }
        return fontName;
    }


    public static boolean isNotNullString(String s) {
        // Null, empty, and the literal text null written as null, Null or NULL count as missing.
        // Other casings such as nUll, and strings of only whitespace, count as present.
        if (TextUtils.isEmpty(s)
                || s.equals("null")
                || s.equals("Null")
                || s.equals("NULL"))
            return false;

        return true;
    }

    public static String getTowDoubleDigit(double dbl) {
        // The ## before the point does not cap the integer digits. Up to two fraction digits are
        // kept, trailing zeros are dropped, rounding is HALF_EVEN and the default locale's symbols
        // are used. For example 3.14159 gives 3.14, 2.5 gives 2.5 and 1234.0 gives 1234.
        DecimalFormat df = new DecimalFormat("##.##");
        return df.format(dbl);
    }




}
