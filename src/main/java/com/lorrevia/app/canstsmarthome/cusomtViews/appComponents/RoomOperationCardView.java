/*
 * Builds a tappable room-operation row from one of two layouts, chosen by the stored language
 * direction, holding an arrow glyph, an icon glyph and a label. Every constructor funnels into
 * init, which inflates the layout, looks up the three text views and assigns their fonts. setTexts
 * then fills the icon and the label, so it only works after construction has run init.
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
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.Utility;

public class RoomOperationCardView extends RelativeLayout {
    private AppCompatTextView arrow, text, icon;

    public RoomOperationCardView(Context context) {
        super(context);
        init();
    }

    public RoomOperationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoomOperationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoomOperationCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    public void init() {
        // The direction is read once, during construction. A later language change through
        // SharedPrefManager does not re-inflate an existing row. Both layouts must supply the ids
        // looked up below, or the lookups return null.
        if (SharedPrefManager.isRtl()) {
            LayoutInflater.from(getContext()).inflate(R.layout.item_room_operation_rtl, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.item_room_operation_ltr, this);
        }

        arrow = findViewById(R.id.arrowIcon);
        icon = findViewById(R.id.icon);
        text = findViewById(R.id.text);

        FontAndStringUtility.setTypeFace(getContext(), arrow, FontAndStringUtility.fontName_icons_lorrevia_app);
        FontAndStringUtility.setTypeFace(getContext(), icon, FontAndStringUtility.fontName_icons_lorrevia);
        FontAndStringUtility.setTypeFace(getContext(), text, FontAndStringUtility.fontName_english_regular);

        // Before Lollipop, the state-list drawable from Utility replaces the background of the
        // view with id rel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.rel).setBackgroundDrawable(Utility.stateListDrawable(getContext()));
        }
    }

    /**
     * The icon argument is glyph text drawn with lorrevia.ttf.
     */
    public void setTexts(String icon , String text) {
        this.icon.setText(icon);
        this.text.setText(text);
    }
}
