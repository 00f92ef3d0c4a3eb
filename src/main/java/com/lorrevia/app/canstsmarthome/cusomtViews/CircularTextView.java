/*
 * Paints a filled circle behind the text on every draw, taking its color from the current theme's
 * dark primary color each time, so the circle follows the theme without the view being rebuilt.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lorrevia.app.canstsmarthome.utility.Utility;

/**
 * Text drawn on a filled circle in the theme's dark primary color.
 */
public class CircularTextView extends AppCompatTextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circlePaint.setColor(Utility.getCurrentPrimaryDarkColor(getContext()));
        // The radius is half the shorter side, so a 120 by 80 view gets a circle of radius 40
        // centred at (60, 40) that stays inside its bounds.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        // The circle is drawn first so the text lands on top; drawing it after super.onDraw would
        // cover the text.
        super.onDraw(canvas);
    }
}
