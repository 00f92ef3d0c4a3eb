/*
 * Base screen for the app's activities. On create it locks the screen to portrait and applies the
 * stored theme colour and language. On start it finds the content view, paints it with the dark
 * app colour and scales it once. Theme and language are checked again on each resume, and a change
 * in either recreates the activity so the new style or locale takes effect. Subclasses build their
 * toolbar through initToolbar3items or initNormalHomeAndBackToolbar. goToHome and onActivityResult
 * let a stack of screens started with homeReqCode close one after another.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.listeners.ToolbarClickListener;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.ScaleView;
import com.lorrevia.app.canstsmarthome.utility.Utility;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request code 0 marks a child activity as part of the home chain; onActivityResult reacts
     * only to this code.
     */
    protected final int homeReqCode = 0;
    protected AppCompatActivity activity;
    /**
     * Language applied to this instance; null until the first checkLanguage call loads it from
     * SharedPrefManager.
     */
    private SharedPrefManager.PrefOptions.Languages appLanguage;
    /**
     * Theme colour applied to this instance; null until checkTheme first runs, then compared with
     * the stored colour to detect a change.
     */
    private SharedPrefManager.PrefOptions.Colors themeColor;
    protected View rootView;
    /**
     * Guards the one-time scaling so that repeated onStart calls, as after returning from another
     * screen, do not scale the views again and compound the factor. A recreated activity is a new
     * instance and starts unscaled.
     */
    private boolean scaled = false;
    protected View toolbar;
    protected AppCompatTextView rightIcon, leftIcon,
            middleString;
    protected AppCompatImageView logo;

    @Override
    protected void onStart() {
        super.onStart();
        // The content view is looked up once, after the subclass has set its layout in onCreate,
        // and is painted with the dark app colour.
        if (this.rootView == null) {
            this.rootView = findViewById(android.R.id.content);
            this.rootView.setBackgroundColor(this.getResources().getColor(R.color.appDarkColor));

        }
        if (!this.scaled) {
            this.scaled = true;
            ScaleView.scaleViewAndChildren(this.rootView, ScaleView.getScale());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.activity = this;
        // Runs after super.onCreate and, in the shown subclasses, before setContentView, so the
        // colour style is applied before the layout is inflated.
        this.checkLocalizedCustomSetting();
    }

    private void checkLocalizedCustomSetting() {
        checkTheme();
        // The wanted language here is always english. If the stored language is persian,
        // checkLanguage first applies persian, then switches to english, stores english and
        // recreates the activity.
        checkLanguage(SharedPrefManager.PrefOptions.Languages.english);

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLocalizedCustomSetting();
    }

    protected void checkLanguage(SharedPrefManager.PrefOptions.Languages language) {
        // On the first call on this instance the stored language is loaded and its locale applied.
        if (this.appLanguage == null) {
            this.appLanguage = SharedPrefManager.getLanguage();
            chooseLanguage();
        }
        // Any difference from the requested language replaces it, applies and stores the new
        // locale, and recreates the activity so already-inflated text is reloaded.
        if (appLanguage != language) {
            appLanguage = language;
            chooseLanguage();
            recreate();
        }
    }

    private void chooseLanguage() {
        // Only english and persian map to a locale code; any other value leaves the configuration
        // untouched.
        switch (appLanguage) {
            case english:
                changeLanguage(Constants.language_en);
                break;
            case persian:
                changeLanguage(Constants.language_fa);
                break;
            default:
                break;
        }
    }

    private void changeLanguage(String lan) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Sets the locale on the Resources configuration and pushes it with updateConfiguration,
        // then persists the language so later checks read the same value.
        conf.locale = new Locale(lan);
        res.updateConfiguration(conf, dm);
        SharedPrefManager.changeLanguage(appLanguage);
    }

    protected void checkTheme() {
        // The splash screen is never restyled or recreated here.
        if (!(this.activity instanceof SplashScreenActivity)) {
            SharedPrefManager.PrefOptions.Colors baseColor = SharedPrefManager.getColor();
            // The first check on this instance applies the stored colour's style. Later checks, as
            // from onResume, only compare colours and recreate when the stored colour changed; the
            // new instance then applies it.
            if (themeColor == null) {
                themeColor = baseColor;
                changeThemeIfNeeded();
            }
            else {
                if (!(themeColor.equals(baseColor))) {
                    recreate();
                }
            }
        }
    }

    private void changeThemeIfNeeded() {
        // Values without a case keep the activity's existing theme.
        switch (themeColor) {
            case red:
                setThemeToActivity(R.style.AppTheme_red);
                break;
            case orange:
                setThemeToActivity(R.style.AppTheme_orange);
                break;
            case green:
                setThemeToActivity(R.style.AppTheme_green);
                break;
            case blue:
                setThemeToActivity(R.style.AppTheme_blue);
                break;
            case yellow:
                setThemeToActivity(R.style.AppTheme_yellow);
                break;
        }
    }

    private void setThemeToActivity(int appThemeResId) {
        // force=true lets the colour style override attributes already set by the base theme.
        getTheme().applyStyle(appThemeResId, true);
    }

    /**
     * Binds the toolbar views, sets the icon fonts and texts, attaches the click callbacks and
     * chooses between the centre text and the logo. Icon codes are drawn in the app icon font, so
     * they are glyph codes rather than words. A null or empty code leaves that view's layout text
     * in place.
     */
    protected void initToolbar3items(String leftIconCode, String rightIconCode,
                                      String centerString, boolean centerIsIcon,
                                      final ToolbarClickListener toolbarClickListener) {
        toolbar = findViewById(R.id.toolbar);
        // In RTL each field maps to the view of the same name. In LTR the two are swapped, so
        // rightIconCode and its callback land on the toolbar_leftIcon view.
        if (SharedPrefManager.isRtl()) {
            rightIcon = toolbar.findViewById(R.id.toolbar_rightIcon);
            leftIcon = toolbar.findViewById(R.id.toolbar_leftIcon);
        } else {
            rightIcon = toolbar.findViewById(R.id.toolbar_leftIcon);
            leftIcon = toolbar.findViewById(R.id.toolbar_rightIcon);
        }
        middleString = toolbar.findViewById(R.id.toolbar_centerText);
        logo = toolbar.findViewById(R.id.toolbar_centerlogo);
        FontAndStringUtility.setTypeFace(this.activity, rightIcon, FontAndStringUtility.fontName_icons_lorrevia_app);
        FontAndStringUtility.setTypeFace(this.activity, leftIcon, FontAndStringUtility.fontName_icons_lorrevia_app);
        if (centerIsIcon)
            FontAndStringUtility.setTypeFace(this.activity, middleString, FontAndStringUtility.fontName_icons_lorrevia);
        else
            FontAndStringUtility.setTypeFace(this.activity, middleString, FontAndStringUtility.fontName_english_medium);
        if (FontAndStringUtility.isNotNullString(rightIconCode))
            this.rightIcon.setText(rightIconCode);
        if (FontAndStringUtility.isNotNullString(leftIconCode))
            this.leftIcon.setText(leftIconCode);
        if (FontAndStringUtility.isNotNullString(centerString))
            this.middleString.setText(centerString);


        // A callback is attached to an icon only when its text, after clearString, is non-empty,
        // so a blank icon does not respond to taps.
        if (toolbarClickListener != null) {
            if (FontAndStringUtility.isNotNullString(FontAndStringUtility.clearString(this.rightIcon.getText().toString())))
                this.rightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toolbarClickListener.onRightIconClickListener();
                    }
                });
            if (FontAndStringUtility.isNotNullString(FontAndStringUtility.clearString(this.leftIcon.getText().toString())))
                this.leftIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toolbarClickListener.onLeftIconClickListener();
                    }
                });
        }
        // A non-empty centre string shows the text and hides the logo; null or "" shows the logo
        // instead.
        if ((centerString != null) && (!centerString.equals(""))) {
            middleString.setVisibility(View.VISIBLE);
            logo.setVisibility(View.GONE);
        } else {
            middleString.setVisibility(View.GONE);
            logo.setVisibility(View.VISIBLE);
        }
    }

    protected void showSnack(String msg) {
        // Before onStart has found rootView, the message is dropped.
        if (this.rootView != null)
            Utility.showSnackbar(this.rootView, msg);
    }

    /**
     * Combined with onActivityResult below, each activity started with homeReqCode finishes in turn
     * back to the home screen.
     */
    protected void goToHome() {
        // The intent that started this screen is returned as the result data.
        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
        finish();

    }

    protected void initNormalHomeAndBackToolbar(String toolbarName) {
        // The left icon goes home through the result chain and the right icon acts as back. "E"
        // and "D" are icon-font codes, and the centre shows plain text in the English medium font.
        this.initToolbar3items("E", "D", toolbarName, false, new ToolbarClickListener() {
            @Override
            public void onLeftIconClickListener() {
                BaseActivity.this.goToHome();
            }

            @Override
            public void onRightIconClickListener() {
                BaseActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for homeReqCode (0) are handled; any other request code is left to the
        // subclass. goToHome passes the OK result on, so a longer chain keeps finishing.
        if (requestCode == homeReqCode) {
            if (resultCode == RESULT_OK) {
                goToHome();
            }
        }
    }
}
