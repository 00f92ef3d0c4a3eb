/*
 * Drives one dimmer card: a percent text, an icon glyph, a name and a seek bar from 0 to 100, all
 * bound to one shared Dimmer. setData stores the Dimmer, installs the seek bar listener and then
 * applies the stored percent through changeValue. After that, each progress change writes the
 * value back into the Dimmer, redraws the glyph and text, and notifies the optional
 * DimmerListener. Tapping the icon or the name switches between 0 and 100. setData must run before
 * any tap or changeValue call, because both read _model.
 */
package com.lorrevia.app.canstsmarthome.cusomtViews.appComponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.models.Dimmer;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;

public class LightingCardView extends LinearLayout {

    /**
     * This is the caller's Dimmer, changed in place by taps, seek bar moves and changeValue. It is
     * null until setData runs.
     */
    private Dimmer _model;
    private AppCompatTextView percent;
    private AppCompatTextView lampIcon;
    private AppCompatTextView lampName;
    private AppCompatSeekBar seekBar;
    /**
     * Set true in onStartTrackingTouch and false in onStopTrackingTouch, so it is true only while
     * a touch drag of the seek bar is in progress. Other code can read it.
     */
    public boolean isDimming;

    /**
     * toggleChanged follows a tap toggle. progressChanged follows every progress change, including
     * ones made by setProgress. onStartDimming and onStopDimming bracket a drag.
     */
    public interface DimmerListener {
        void toggleChanged(Dimmer dimmer);
        void progressChanged(Dimmer dimmer);
        void onStartDimming();
        void onStopDimming(Dimmer dimmer);
    }

    /**
     * Optional; each call site checks it for null before use.
     */
    public DimmerListener dimmerListener;

    public LightingCardView(Context context) {
        super(context);
        init();
    }

    public LightingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LightingCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_lighting, this);
        percent = (AppCompatTextView) findViewById(R.id.lightingCard_percent);
        lampIcon = (AppCompatTextView) findViewById(R.id.lightingCard_lampIcon);
        lampName = (AppCompatTextView) findViewById(R.id.lightingCard_lampName);
        seekBar = (AppCompatSeekBar) findViewById(R.id.lightingSeekBar);

        FontAndStringUtility.setTypeFace(getContext(), percent, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(getContext(), lampName, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(getContext(), lampIcon, FontAndStringUtility.fontName_icons_lorrevia);

        // Both the icon and the name share this handler. A progress of 0 becomes 100, and any
        // other value, for example 40, becomes 0.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seekBar.getProgress() == 0) {
                    // On the UI thread this setProgress already fires onProgressChanged, which
                    // updates the model and calls progressChanged. So one tap reaches the listener
                    // twice: first progressChanged, then toggleChanged.
                    seekBar.setProgress(100);
                    _model.setPercentValue(100);
                    if(dimmerListener != null)
                        dimmerListener.toggleChanged(_model);
                } else {
                    seekBar.setProgress(0);
                    _model.setPercentValue(0);
                    if(dimmerListener != null)
                        dimmerListener.toggleChanged(_model);
                }
            }
        };
        lampIcon.setOnClickListener(clickListener);
        lampName.setOnClickListener(clickListener);
    }

    /**
     * The model is updated first, so the percent text reads the new value. A value of 0 or below
     * shows the lowercase glyph and the "off" string. A value of 35 shows the uppercase glyph and
     * lightingPercent formatted with 35. The Dimmer's icon key must exist in fontIcons, or
     * toLowerCase is called on null.
     */
    public void changeValue(int value) {
        _model.setPercentValue(value);

        String lampIconFont = Constants.fontIcons.get(_model.getIcon());
        lampIcon.setText((value <= 0) ? lampIconFont.toLowerCase() : lampIconFont.toUpperCase());
        percent.setText((value <= 0) ? getResources().getString(R.string.off) : getResources().getString(R.string.lightingPercent, _model.getPercentValue()));
        // The seek bar keeps its progress within 0..100. If clamping changes the bar's value,
        // onProgressChanged writes the clamped value back into the model.
        seekBar.setProgress(_model.getPercentValue());
    }

    public LightingCardView setData(final Dimmer model) {
        lampName.setText(model.getTitle());
        // With max fixed at 100, the progress is the percentage itself.
        seekBar.setMax(100);
        _model = model;
        // The glyph starts in its lowercase (off) form; the changeValue call at the end sets the
        // right case for the stored value.
        lampIcon.setText(Constants.fontIcons.get(model.getIcon()).toLowerCase());

        // The listener is attached before the initial value is set, so a value that moves the seek
        // bar also notifies listeners. changeValue sets the glyph and text itself, because a value
        // equal to the current progress (0 on a new card) triggers no callback.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                _model.setPercentValue(progress);
                // model is the argument captured by this listener and is the same object as
                // _model. A later setData installs a new listener that captures the new model.
                String temp = Constants.fontIcons.get(model.getIcon());
                lampIcon.setText((progress <= 0) ? temp.toLowerCase() : temp.toUpperCase());
                percent.setText((progress <= 0) ? getResources().getString(R.string.off) : getResources().getString(R.string.lightingPercent, _model.getPercentValue()));
                if(dimmerListener != null)
                    dimmerListener.progressChanged(_model);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDimming = true;
                if(dimmerListener != null)
                    dimmerListener.onStartDimming();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDimming = false;
                if(dimmerListener != null)
                    dimmerListener.onStopDimming(_model);
            }
        });

        // Runs after the listener is installed, as the comment above explains.
        changeValue(model.getPercentValue());
        return this;
    }

}
