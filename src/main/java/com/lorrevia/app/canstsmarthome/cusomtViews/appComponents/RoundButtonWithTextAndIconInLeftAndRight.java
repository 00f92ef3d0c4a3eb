/*
 * Composes a rounded button from one inflated layout holding two text views: a label in the
 * regular font and a glyph in the app icon font. init decides which layout view plays which role
 * from the stored language direction, sizes both in pixels, then fills them from the buttonText
 * and buttonIcon XML attributes. All three constructors take an AttributeSet, so each instance is
 * built with one.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews.appComponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;

public class RoundButtonWithTextAndIconInLeftAndRight extends RelativeLayout {
    private AppCompatTextView right, left;

    public RoundButtonWithTextAndIconInLeftAndRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundButtonWithTextAndIconInLeftAndRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundButtonWithTextAndIconInLeftAndRight(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);

    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.round_text_and_icon_button, this);

        // In RTL the view with id left becomes the icon-font field left and id right becomes the
        // label. In LTR the roles swap, so the glyph ends up on the other side of the same layout.
        if (SharedPrefManager.isRtl()){
            left = findViewById(R.id.left);
            right = findViewById(R.id.right);
        }else {
            right = findViewById(R.id.left);
            left = findViewById(R.id.right);
        }

        FontAndStringUtility.setTypeFace(getContext(), right, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(getContext(), left, FontAndStringUtility.fontName_icons_lorrevia_app);


        // getDimension already returns pixels, so an sp unit would scale them twice.
        left.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_xlarge));
        right.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_medium));


        // The TypedArray is read against this view's styleable and recycled at the end of init. It
        // must not be read after recycle.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.RoundButtonWithTextAndIconInLeftAndRight);


        // buttonText fills the text view and buttonIcon the icon. A missing attribute keeps the
        // layout's own text.
        CharSequence rightText = arr.getString(R.styleable.RoundButtonWithTextAndIconInLeftAndRight_buttonText);
        if (rightText != null) {
            right.setText(rightText);
        }

        CharSequence leftText = arr.getString(R.styleable.RoundButtonWithTextAndIconInLeftAndRight_buttonIcon);
        if (leftText != null) {
            left.setText(leftText);
        }

        arr.recycle();
    }

    /**
     * The first argument goes to the icon-font view (field left) and the second to the label view
     * (field right).
     */
    public void setTextAndIcon(String rightText, String leftText) {
        this.left.setText(rightText);
        this.right.setText(leftText);
    }
}
