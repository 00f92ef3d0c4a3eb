/*
 * Makes a percent layout square by measuring it, and its percent-sized children with it, against
 * the width spec in both directions.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews;

import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.util.AttributeSet;

/**
 * A PercentFrameLayout as tall as it is wide: its children are measured in a square.
 */
public class SquarePercentFrameLayout_width extends PercentFrameLayout {

    public SquarePercentFrameLayout_width(Context context) {
        super(context);
    }

    public SquarePercentFrameLayout_width(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquarePercentFrameLayout_width(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec stands in for the height spec, so an exact 400 px width gives a 400 px
        // height, and a child at 50% height gets 200 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
