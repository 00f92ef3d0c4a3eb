/*
 * Shows the version and rules text in their fonts, then after a fixed delay opens MainActivity and
 * closes itself.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;

public class SplashScreenActivity extends BaseActivity {

    // splash screen timer
    private final int SPLASH_DISPLAY_LENGTH = 2468;

    private AppCompatTextView rools;
    private AppCompatTextView version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        version = (AppCompatTextView) findViewById(R.id.splashScreen_txt_version);
        rools = (AppCompatTextView) findViewById(R.id.splashScreen_txt_rools);

        // The version string fills the placeholder in the splashScreen_version resource.
        version.setText(getString(R.string.splashScreen_version, "1.0.3"));
        FontAndStringUtility.setTypeFace(activity, version, FontAndStringUtility.fontName_english_bold);
        FontAndStringUtility.setTypeFace(activity, rools, FontAndStringUtility.fontName_english_regular);

        /* Start MainActivity and close this splash screen after the delay. */
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent mainIntent = new Intent(SplashScreenActivity.this.activity, MainActivity.class);
                SplashScreenActivity.this.startActivity(mainIntent);
                // Finishing takes the splash screen off the back stack, so Back from MainActivity
                // does not return to it.
                SplashScreenActivity.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
}
