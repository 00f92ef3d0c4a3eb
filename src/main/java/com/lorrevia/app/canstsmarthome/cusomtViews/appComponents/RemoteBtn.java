/*
 * Image button for a remote screen, with press feedback that depends on the API level. On Lollipop
 * and later, the first onDraw wraps the current drawable in a RippleDrawable tinted with the
 * theme's colorPrimaryDark and swaps it in. Below Lollipop, onTouch tints the image on ACTION_DOWN
 * when the touch falls inside the view's bitmap, and clears the tint on any other action. The
 * touch listener returns false, so normal click handling still runs. Click sounds are turned off.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews.appComponents;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.utility.Utility;

public class RemoteBtn extends AppCompatImageView implements View.OnClickListener, View.OnTouchListener {

    /**
     * Once set, onDraw never wraps the drawable again.
     */
    private RippleDrawable rippledImage;
    /**
     * Created once and reused for every theme lookup.
     */
    private TypedValue typedValue;

    public RemoteBtn(Context context) {
        super(context);
        init();
    }

    public RemoteBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RemoteBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(this);
        setSoundEffectsEnabled(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setImageDrawable invalidates the view, so onDraw runs again. This null check stops the
        // ripple from being wrapped inside a new ripple on each draw.
        if (rippledImage == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable d = getDrawable();
                if (typedValue == null)
                    typedValue = new TypedValue();

                Resources.Theme theme = getContext().getTheme();
                // The true argument resolves references, so typedValue.data holds the final color
                // value.
                theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);

                int colorPrimary = typedValue.data;
                // d is the drawable as it was before the swap. No mask layer is given.
                rippledImage = new RippleDrawable(ColorStateList.valueOf(colorPrimary), d, null);
                setImageDrawable(rippledImage);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch coordinates are relative to this view and truncated to ints so they can index the
        // bitmap.
        int evX = (int) event.getX();
        int evY = (int) event.getY();

        // A copy of the drawing cache is kept, so the cache can be disabled right after.
        setDrawingCacheEnabled(true);
        Bitmap imgbmp = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);

        try {
            // throws when the touch lies outside the bitmap, skipping the highlight
            imgbmp.getPixel(evX, evY);
            // Only below Lollipop: ACTION_DOWN sets the tint, and any other action, such as move,
            // up or cancel, clears it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The half-alpha primary dark color is taken apart into channels and rebuilt
                    // with Color.argb. With SRC_ATOP it tints only the image's non-transparent
                    // pixels.
                    int iColor = Utility.setAlphaToColor(Utility.getCurrentPrimaryDarkColor(getContext()), 0.5f);
                    int alpha = (iColor >> 24) & 0xFF;
                    int red = ((0xFF0000 & iColor) / 0xFFFF);
                    int green = ((0xFF00 & iColor) >> 8);
                    int blue = (0xFF & iColor);
                    setColorFilter(Color.argb(alpha, red, green, blue), PorterDuff.Mode.SRC_ATOP);
                } else
                    setColorFilter(null);
            }
        } catch (Exception e) {
            // a release outside the button still clears the tint
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                setColorFilter(null);
        }

        // Returning false lets the view's own touch handling, such as clicks, pressed state and
        // the ripple, run as usual.
        return false;
    }
}
