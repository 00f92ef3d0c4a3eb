/*
 * Shows a small label made of an icon glyph and a title, and picks a right-to-left or
 * left-to-right layout from a stored preference when the view is built. Every constructor ends in
 * init, which inflates the chosen layout, finds the two text views and gives each its font.
 * setData then fills in both texts and returns the same view so the call can be chained.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews.appComponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;

public class LightingCardLableView extends RelativeLayout {
    private AppCompatTextView lableTitle;
    private AppCompatTextView lableIcon;

    public LightingCardLableView(Context context) {
        super(context);
        init();
    }

    public LightingCardLableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightingCardLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LightingCardLableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The direction is checked only here, so a view that already exists keeps the layout it
        // was inflated with, even if the preference changes later.
        if (SharedPrefManager.isRtl())
            LayoutInflater.from(getContext()).inflate(R.layout.card_lighting_lable_rtl, this);
        else
            LayoutInflater.from(getContext()).inflate(R.layout.card_lighting_lable_ltr, this);

        // Both layout variants need views with these ids, and those views must be
        // AppCompatTextView, or the casts fail.
        lableIcon = (AppCompatTextView) findViewById(R.id.lableIcon);
        lableTitle = (AppCompatTextView) findViewById(R.id.lableTitle);

        FontAndStringUtility.setTypeFace(getContext(), lableTitle, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(getContext(), lableIcon, FontAndStringUtility.fontName_icons_lorrevia);
    }

    /**
     * resourceTitle is a string resource id passed to setText(int). resourceIcon is a key looked
     * up in Constants.fontIcons, not the glyph itself.
     */
    public LightingCardLableView setData(int resourceTitle, String resourceIcon) {
        lableTitle.setText(resourceTitle);
        lableIcon.setText(Constants.fontIcons.get(resourceIcon));
        return this;
    }
}
