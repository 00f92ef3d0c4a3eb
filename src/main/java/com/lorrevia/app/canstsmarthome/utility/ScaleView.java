package com.lorrevia.app.canstsmarthome.utility;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrevia.app.canstsmarthome.AppBase;

/**
 * Scales layouts drawn for a 360 dp wide screen to the phone's width.
 */
public class ScaleView {

    private static final float designWidthDp = 360f;

    /**
     * The screen's width in dp over the design width: 1 on a 360 dp screen.
     */
    public static float getScale() {
        DisplayMetrics metrics = AppBase.getInstance().getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density / designWidthDp;
    }

    /**
     * Multiplies the fixed sizes, margins, paddings and text sizes of view and all its children by
     * scale. Sizes such as MATCH_PARENT and WRAP_CONTENT are kept.
     */
    public static void scaleViewAndChildren(View view, float scale) {
        if (scale == 1f)
            return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0)
                params.width = (int) (params.width * scale);
            if (params.height > 0)
                params.height = (int) (params.height * scale);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = (int) (margins.leftMargin * scale);
                margins.topMargin = (int) (margins.topMargin * scale);
                margins.rightMargin = (int) (margins.rightMargin * scale);
                margins.bottomMargin = (int) (margins.bottomMargin * scale);
            }
            view.setLayoutParams(params);
        }
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                scaleViewAndChildren(group.getChildAt(i), scale);
        }
    }
}
