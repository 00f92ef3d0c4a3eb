/*
 * Shows one RGB light: an icon glyph, a name and an overflow button that forwards clicks to a
 * palette listener. Each light's chosen color is stored through dbHelper under "RGB" plus its id,
 * as a decimal string. setData reads it and setColor writes it. On/off state lives in the RGB
 * model's channels: setOn copies the stored color into them, setOff sets them to zero, and isOn
 * checks whether any channel is nonzero. The glyph is uppercase when on and lowercase when off.
 * setData must run first, because the other methods use rgbLight.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews.appComponents;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.percent.PercentFrameLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.models.RGB;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.Utility;

public class RGBLightCardView extends PercentFrameLayout {

    private RGB rgbLight;
    private static final int DIALOG_ID = 0;
    /**
     * ARGB color chosen for this light. It is opaque white when nothing is stored.
     */
    private int color;
    private AppCompatTextView lampIcon;
    private AppCompatTextView lampName;
    private AppCompatTextView vertical3dots;

    /**
     * The listener receives the card (RGBLightCardView.this), not the dots view, so it can cast
     * the view and call getColor or setColor.
     */
    public void setColorPaletClickListener(View.OnClickListener colorPaletClickListener) {
        this.colorPaletClickListener = colorPaletClickListener;
    }

    private View.OnClickListener colorPaletClickListener;

    public RGBLightCardView(Context context) {
        super(context);
        init();
    }

    public RGBLightCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RGBLightCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_rgb_light, this);

        lampIcon = (AppCompatTextView) findViewById(R.id.bigIcon);
        lampName = (AppCompatTextView) findViewById(R.id.bottomTitle);
        vertical3dots = (AppCompatTextView) findViewById(R.id.vertical3dots);

        FontAndStringUtility.setTypeFace(getContext(), lampName, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(getContext(), lampIcon, FontAndStringUtility.fontName_icons_lorrevia);
        FontAndStringUtility.setTypeFace(getContext(), vertical3dots, FontAndStringUtility.fontName_icons_lorrevia_app);

        vertical3dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(colorPaletClickListener != null)
                    colorPaletClickListener.onClick(RGBLightCardView.this);
            }
        });

        // Only below Lollipop does the rel view get a state-list background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.rel).setBackgroundDrawable(Utility.stateListDrawable(getContext()));

    }

    public RGBLightCardView setData(RGB model) {
        rgbLight = model;
        lampName.setText(model.getTitle());
        lampIcon.setText(Constants.fontIcons.get(model.getIcon()).toLowerCase());

        // For id 7 the key is "RGB7". String.valueOf writes opaque colors as negative numbers, for
        // example 0xFFFFFFFF as -1, and parseInt reads them back. A stored value that is not a
        // number would throw NumberFormatException.
        String res = AppBase.getInstance().dbHelper.getValue("RGB" + rgbLight.getId());
        // setData only loads the color. It does not tint the glyph or change the on/off channels.
        if (res == null)
            color = 0xFFFFFFFF;
        else
            color = Integer.parseInt(res);
        return this;
    }

    /**
     * Zero, which is transparent black, is reported as opaque black 0xFF000000. Every other value
     * is returned unchanged.
     */
    public int getColor() {
        return (color == 0) ? 0xFF000000 : color;
    }

    /**
     * The color is saved first, then the glyph is tinted and the field updated. The model's
     * channels stay as they are until the next setOn.
     */
    public void setColor(int color) {
        AppBase.getInstance().dbHelper.setValue("RGB" + rgbLight.getId(), String.valueOf(color));
        lampIcon.setTextColor(color);
        this.color = color;
    }

    /**
     * Alpha is dropped. 0xFF336699 gives red 51, green 102, blue 153. If the color is black, all
     * channels are 0, so isOn returns false even after setOn.
     */
    public void setOn() {
        rgbLight.setRed(Color.red(color));
        rgbLight.setGreen(Color.green(color));
        rgbLight.setBlue(Color.blue(color));
        lampIcon.setTextColor(color);
        lampIcon.setText(Constants.fontIcons.get(rgbLight.getIcon()).toUpperCase());
    }

    /**
     * The glyph turns white and lowercase, whatever the stored color.
     */
    public void setOff() {
        rgbLight.setRed(0);
        rgbLight.setGreen(0);
        rgbLight.setBlue(0);
        lampIcon.setTextColor(0xFFFFFFFF);
        lampIcon.setText(Constants.fontIcons.get(rgbLight.getIcon()).toLowerCase());
    }

    /**
     * The light counts as on if at least one channel is nonzero.
     */
    public boolean isOn() {
        return !(rgbLight.getRed() == 0 && rgbLight.getGreen() == 0 && rgbLight.getBlue() == 0);
    }

    public RGB getRGBLight() {
        return rgbLight;
    }

    /**
     * Replaces the model only; the views and the stored color are not touched.
     */
    public void setRGBLight(RGB rgbLight) {
        this.rgbLight = rgbLight;
    }
}
