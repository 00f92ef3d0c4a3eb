/*
 * Lets the user pick an accent color and a language, each from its own set of radio buttons, and
 * saves the choice through SharedPrefManager. Views are looked up first, fonts applied, the stored
 * preferences copied onto the buttons, and only then are listeners attached. Each button's
 * checked-change listener clears the other buttons of its own list and dispatches to the color or
 * language handler; tapping a whole row clicks its button, so it follows the same path. A color
 * change also calls checkTheme, and a language change calls checkLanguage.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.listeners.ToolbarClickListener;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {

    /**
     * The *_circle views get the icon font in setTypefaces, while the other labels get the regular
     * English font.
     */
    private AppCompatTextView title_color_red;
    private AppCompatTextView title_color;
    private AppCompatTextView title_color_orange;
    private AppCompatTextView title_color_green;
    private AppCompatTextView title_color_blue;
    private AppCompatTextView title_color_yellow;
    private AppCompatTextView title_color_red_circle;
    private AppCompatTextView title_color_orange_circle;
    private AppCompatTextView title_color_green_circle;
    private AppCompatTextView title_color_blue_circle;
    private AppCompatTextView title_color_yellow_circle;
    private AppCompatTextView title_language;
    private AppCompatTextView title_language_english;
    private AppCompatTextView title_language_persian;

    private AppCompatRadioButton checkBox_color_red;
    private AppCompatRadioButton checkBox_color_orange;
    private AppCompatRadioButton checkBox_color_green;
    private AppCompatRadioButton checkBox_color_blue;
    private AppCompatRadioButton checkBox_color_yellow;

    private AppCompatRadioButton checkbox_language_english;
    private AppCompatRadioButton checkbox_language_persian;

    /**
     * Whole option rows; clicking one is forwarded to its radio button by createRelativeClickable.
     */
    private RelativeLayout setting_title_color_red;
    private RelativeLayout setting_title_color_blue;
    private RelativeLayout setting_title_color_green;
    private RelativeLayout setting_title_color_yellow;
    private RelativeLayout setting_title_color_orange;
    private RelativeLayout setting_title_language_en;
    private RelativeLayout setting_title_language_fa;

    /**
     * Each list is one exclusive group: checking a button unchecks only the others in the same
     * list, so one color and one language stay checked at the same time.
     */
    private ArrayList<AppCompatRadioButton> radioButtons_colors;
    private ArrayList<AppCompatRadioButton> radioButtons_languages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is chosen by SharedPrefManager.isRtl, and initViews looks up the same ids in
        // either one, so both layouts need every one of those ids.
        if (SharedPrefManager.isRtl())
            setContentView(R.layout.activity_settings_rtl);
        else
            setContentView(R.layout.activity_settings_ltr);

        // initViews must run first, because the three calls after it use the fields it fills.
        initViews();
        setTypefaces();
        // setValues runs before setListeners, so its setChecked calls fire no listener and neither
        // write the preferences back nor call checkTheme during startup.
        setValues();
        setListeners();

        // The left slot gets no icon text and the right slot the close icon; the right click
        // finishes this screen and the left one goes home.
        initToolbar3items(
                null,
                getString(R.string.icon_close),
                getString(R.string.setting),
                false,
                new ToolbarClickListener() {
                    @Override
                    public void onLeftIconClickListener() {
                        goToHome();
                    }

                    @Override
                    public void onRightIconClickListener() {
                        finish();
                    }
                });
    }

    private void setValues() {
        // One color button is checked to match the stored value; a value outside these five cases
        // leaves every color button unchecked.
        SharedPrefManager.PrefOptions.Colors color = SharedPrefManager.getColor();
        switch (color) {
            case blue:
                checkBox_color_blue.setChecked(true);
                break;
            case green:
                checkBox_color_green.setChecked(true);
                break;
            case orange:
                checkBox_color_orange.setChecked(true);
                break;
            case red:
                checkBox_color_red.setChecked(true);
                break;
            case yellow:
                checkBox_color_yellow.setChecked(true);
                break;
        }

        // Any stored language other than Persian is shown as English.
        if (SharedPrefManager.isPersianLanguage())
            checkbox_language_persian.setChecked(true);
        else
            checkbox_language_english.setChecked(true);
    }

    private void initViews() {
        title_language = (AppCompatTextView) findViewById(R.id.setting_title_language);
        title_language_english = (AppCompatTextView) findViewById(R.id.setting_title_language_en_name);
        title_language_persian = (AppCompatTextView) findViewById(R.id.setting_title_language_fa_name);

        // performClick walks these lists, so a button missing from a list would not be unchecked
        // when another one in its group is chosen.
        radioButtons_languages = new ArrayList<>();
        checkbox_language_english = (AppCompatRadioButton) findViewById(R.id.setting_title_language_en_radioButton);
        checkbox_language_persian = (AppCompatRadioButton) findViewById(R.id.setting_title_language_fa_radioButton);
        radioButtons_languages.add(checkbox_language_english);
        radioButtons_languages.add(checkbox_language_persian);

        title_color = (AppCompatTextView) findViewById(R.id.setting_title_color);
        title_color_red = (AppCompatTextView) findViewById(R.id.setting_title_color_red_name);
        title_color_red_circle = (AppCompatTextView) findViewById(R.id.setting_title_color_red_circle);
        title_color_orange = (AppCompatTextView) findViewById(R.id.setting_title_color_orange_name);
        title_color_orange_circle = (AppCompatTextView) findViewById(R.id.setting_title_color_orange_circle);
        title_color_green = (AppCompatTextView) findViewById(R.id.setting_title_color_green_name);
        title_color_green_circle = (AppCompatTextView) findViewById(R.id.setting_title_color_green_circle);
        title_color_blue = (AppCompatTextView) findViewById(R.id.setting_title_color_blue_name);
        title_color_blue_circle = (AppCompatTextView) findViewById(R.id.setting_title_color_blue_circle);
        title_color_yellow = (AppCompatTextView) findViewById(R.id.setting_title_color_yellow_name);
        title_color_yellow_circle = (AppCompatTextView) findViewById(R.id.setting_title_color_yellow_circle);

        radioButtons_colors = new ArrayList<>();
        checkBox_color_red = (AppCompatRadioButton) findViewById(R.id.setting_title_color_red_radioButton);
        checkBox_color_orange = (AppCompatRadioButton) findViewById(R.id.setting_title_color_orange_radioButton);
        checkBox_color_green = (AppCompatRadioButton) findViewById(R.id.setting_title_color_green_radioButton);
        checkBox_color_blue = (AppCompatRadioButton) findViewById(R.id.setting_title_color_blue_radioButton);
        checkBox_color_yellow = (AppCompatRadioButton) findViewById(R.id.setting_title_color_yellow_radioButton);

        radioButtons_colors.add(checkBox_color_red);
        radioButtons_colors.add(checkBox_color_orange);
        radioButtons_colors.add(checkBox_color_green);
        radioButtons_colors.add(checkBox_color_blue);
        radioButtons_colors.add(checkBox_color_yellow);

        setting_title_color_red = (RelativeLayout) findViewById(R.id.setting_title_color_red);
        setting_title_color_blue = (RelativeLayout) findViewById(R.id.setting_title_color_blue);
        setting_title_color_green = (RelativeLayout) findViewById(R.id.setting_title_color_green);
        setting_title_color_yellow = (RelativeLayout) findViewById(R.id.setting_title_color_yellow);
        setting_title_color_orange = (RelativeLayout) findViewById(R.id.setting_title_color_orange);
        setting_title_language_en = (RelativeLayout) findViewById(R.id.setting_title_language_en);
        setting_title_language_fa = (RelativeLayout) findViewById(R.id.setting_title_language_fa);

    }

    private void setListeners() {

        // Listeners on the radio buttons themselves; the row listeners below click those buttons,
        // which reach the same performClick.
        createRadioGroups(radioButtons_colors);
        createRadioGroups(radioButtons_languages);

        createRelativeClickable(setting_title_color_red, checkBox_color_red, radioButtons_colors);
        createRelativeClickable(setting_title_color_orange, checkBox_color_orange, radioButtons_colors);
        createRelativeClickable(setting_title_color_green, checkBox_color_green, radioButtons_colors);
        createRelativeClickable(setting_title_color_blue, checkBox_color_blue, radioButtons_colors);
        createRelativeClickable(setting_title_color_yellow, checkBox_color_yellow, radioButtons_colors);
        createRelativeClickable(setting_title_language_en, checkbox_language_english, radioButtons_languages);
        createRelativeClickable(setting_title_language_fa, checkbox_language_persian, radioButtons_languages);
    }

    private void createRelativeClickable(
            RelativeLayout relativeLayout,
            final AppCompatRadioButton checkBox,
            final ArrayList<AppCompatRadioButton> radioButtonsArray) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the View's own performClick, not the private method below: it clicks the
                // button, and only a change to checked reaches the listener from
                // createRadioGroups. Example: tapping the orange row while red is checked checks
                // orange, its listener calls performClick(radioButtons_colors, orange), red is
                // unchecked and orange is saved. Tapping a row whose button is already checked
                // changes nothing, as a radio button does not toggle itself off.
                checkBox.performClick();
            }
        });
    }

    /**
     * Only a change to checked is acted on. The unchecks made by performClick report false and are
     * ignored, which stops them from re-entering performClick. The setChecked(true) there re-enters
     * nothing either, because the button is already checked when this listener runs.
     */
    private void createRadioGroups(final ArrayList<AppCompatRadioButton> radioButtonsArray) {
        // Every listener captures the list its button belongs to, which is how performClick later
        // knows which group to clear and which handler to call.
        for (AppCompatRadioButton item : radioButtonsArray)
            item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    if (b) {
                        performClick(radioButtonsArray, buttonView);
                    }
                }
            });
    }

    private void performClick(ArrayList<AppCompatRadioButton> radioButtonsArray, CompoundButton buttonView) {
        // For the five color buttons this makes five setChecked calls, but only the previously
        // checked button actually changes state.
        for (AppCompatRadioButton childButton : radioButtonsArray)
            if (!childButton.equals(buttonView))
                childButton.setChecked(false);
            else
                childButton.setChecked(true);
        // ArrayList.equals compares elements; the two lists hold different buttons and differ in
        // size (5 and 2), so each call matches only the list it came from.
        if (radioButtonsArray.equals(radioButtons_colors))
            colorsCheckChanged((AppCompatRadioButton) buttonView);
        else if (radioButtonsArray.equals(radioButtons_languages))
            languagesCheckChanged((AppCompatRadioButton) buttonView);
    }

    private void languagesCheckChanged(AppCompatRadioButton buttonView) {
        // The clicked button is compared with the fields set in initViews; checkLanguage gets the
        // matching enum value, and nothing is called for a button that matches neither.
        if (buttonView.equals(checkbox_language_english))
            checkLanguage(SharedPrefManager.PrefOptions.Languages.english);
        else if (buttonView.equals(checkbox_language_persian))
            checkLanguage(SharedPrefManager.PrefOptions.Languages.persian);
    }

    private void colorsCheckChanged(AppCompatRadioButton buttonView) {
        // Only one branch can match, since buttonView always comes from radioButtons_colors.
        if (buttonView.equals(checkBox_color_red)) {
            SharedPrefManager.changeColor(SharedPrefManager.PrefOptions.Colors.red);
        } else if (buttonView.equals(checkBox_color_orange))
            SharedPrefManager.changeColor(SharedPrefManager.PrefOptions.Colors.orange);
        else if (buttonView.equals(checkBox_color_green))
            SharedPrefManager.changeColor(SharedPrefManager.PrefOptions.Colors.green);
        else if (buttonView.equals(checkBox_color_blue))
            SharedPrefManager.changeColor(SharedPrefManager.PrefOptions.Colors.blue);
        else if (buttonView.equals(checkBox_color_yellow))
            SharedPrefManager.changeColor(SharedPrefManager.PrefOptions.Colors.yellow);
        // Called after the new color has been handed to SharedPrefManager, so it runs with the
        // value just chosen.
        checkTheme();
    }

    private void setTypefaces() {
        // Every text label, the Persian language name included, gets the regular English font;
        // only the five circle views below get the icon font.
        FontAndStringUtility.setTypeFace(activity, title_language, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_language_english, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_language_persian, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_color, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_color_red, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_color_orange, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_color_green, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_color_blue, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_color_yellow, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_color_red_circle, FontAndStringUtility.fontName_icons_lorrevia_app);
        FontAndStringUtility.setTypeFace(activity, title_color_orange_circle, FontAndStringUtility.fontName_icons_lorrevia_app);
        FontAndStringUtility.setTypeFace(activity, title_color_green_circle, FontAndStringUtility.fontName_icons_lorrevia_app);
        FontAndStringUtility.setTypeFace(activity, title_color_blue_circle, FontAndStringUtility.fontName_icons_lorrevia_app);
        FontAndStringUtility.setTypeFace(activity, title_color_yellow_circle, FontAndStringUtility.fontName_icons_lorrevia_app);
    }

}
