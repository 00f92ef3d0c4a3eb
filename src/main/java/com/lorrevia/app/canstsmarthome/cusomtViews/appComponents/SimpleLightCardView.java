/*
 * Shows one light as a tile whose icon text comes from Constants.fontIcons and whose SimpleLight
 * model holds the on/off value. setData stores the model and draws the lowercase glyph whatever
 * value the model holds. setOn and setOff write 1 or 0 into the model and redraw the glyph to
 * match, and isOn reads the stored value back. setData or setSimpleLight must run before setOn,
 * setOff or isOn, since each of them dereferences the model.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews.appComponents;

import android.content.Context;
import android.os.Build;
import android.support.percent.PercentFrameLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.models.SimpleLight;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.Utility;

/**
 * Light tile whose glyph case shows state: lowercase is off and uppercase is on, drawn with
 * lorrevia.ttf.
 */
public class SimpleLightCardView extends PercentFrameLayout {
    private AppCompatTextView lampName, lampIcon;
    private SimpleLight simpleLight;

    public SimpleLightCardView(Context context) {
        super(context);
        init();
    }

    public SimpleLightCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleLightCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_simple_light, this);

        lampIcon = findViewById(R.id.bigIcon);
        lampName = findViewById(R.id.bottomTitle);

        FontAndStringUtility.setTypeFace(getContext(), lampName, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(getContext(), lampIcon, FontAndStringUtility.fontName_icons_lorrevia);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.rel).setBackgroundDrawable(Utility.stateListDrawable(getContext()));
        }
    }

    public SimpleLightCardView setData(SimpleLight model) {
        this.simpleLight = model;
        this.lampName.setText(model.getTitle());

        this.lampIcon.setText(Constants.fontIcons.get(model.getIcon()).toLowerCase());

        return this;
    }

    public void setOn() {
        // The model value and the glyph case change together here, so isOn stays in step with what
        // is drawn.
        simpleLight.setValue(1);
        lampIcon.setText(Constants.fontIcons.get(simpleLight.getIcon()).toUpperCase());
    }

    public void setOff() {
        simpleLight.setValue(0);
        lampIcon.setText(Constants.fontIcons.get(simpleLight.getIcon()).toLowerCase());
    }

    /**
     * Any nonzero value counts as on. For example, a model handed in with value 2 reports true
     * even though setData drew the off glyph.
     */
    public boolean isOn() {
        return (simpleLight.getValue() != 0);
    }

    public SimpleLight getSimpleLight() {
        return simpleLight;
    }

    /**
     * This only swaps the model. The drawn glyph and title keep showing the previous one until
     * setData, setOn or setOff runs.
     */
    public void setSimpleLight(SimpleLight simpleLight) {
        this.simpleLight = simpleLight;
    }
}
