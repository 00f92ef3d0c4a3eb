/*
 * Shows one scene tile: a large glyph in the icon font above a title, both taken from a Device
 * model by setData. init inflates the card layout, sets the fonts, and then scales the whole
 * inflated tree. The Device given to setData is kept and can be read or swapped through getDevice
 * and setDevice. Swapping it does not redraw the texts.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews.appComponents;

import android.content.Context;
import android.os.Build;
import android.support.percent.PercentFrameLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.models.Device;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.ScaleView;
import com.lorrevia.app.canstsmarthome.utility.Utility;

public class SceneCardView extends PercentFrameLayout {
    private AppCompatTextView sceneName, sceneIcon;
    private Device device;

    public SceneCardView(Context context) {
        super(context);
        init();
    }

    public SceneCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SceneCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_scene_item, this);

        sceneIcon = findViewById(R.id.bigIcon);
        sceneName = findViewById(R.id.bottomTitle);

        FontAndStringUtility.setTypeFace(getContext(),sceneName,FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(getContext(), sceneIcon,FontAndStringUtility.fontName_icons_lorrevia);

        // This runs after inflation, so the children from card_scene_item already exist when the
        // scale is applied.
        ScaleView.scaleViewAndChildren(this, ScaleView.getScale());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout frameRoot = findViewById(R.id.frameRoot);
            frameRoot.setForeground(Utility.stateListDrawable(getContext()));
        }
    }

    /**
     * Returns this so the call can be chained after construction. The icon text is the entry that
     * Constants.fontIcons holds for the model's icon key.
     */
    public SceneCardView setData(Device model) {
        this.device = model;
        this.sceneName.setText(model.getTitle());

        this.sceneIcon.setText(Constants.fontIcons.get(model.getIcon()));

        return this;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
