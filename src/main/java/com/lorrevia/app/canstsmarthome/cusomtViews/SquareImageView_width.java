/*
 * Lets the image view measure as usual, then replaces the height with the width just measured, so
 * a layout that fixes only the width still gets a square image.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view as tall as it is wide.
 */
public class SquareImageView_width extends AppCompatImageView {

    public SquareImageView_width(Context context) {
        super(context);
    }

    public SquareImageView_width(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView_width(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This must follow super.onMeasure, which sets getMeasuredWidth; a 300 px wide result
        // becomes 300 by 300 whatever height the spec asked for.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
