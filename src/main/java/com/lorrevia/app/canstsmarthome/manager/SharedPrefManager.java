/*
 * Keeps the app's colour and language settings in a static, lazily loaded PrefOptions cache backed
 * by one SharedPreferences file. initSettingsPref must run first, because loading and saving both
 * use the preferences and editor it stores. Reads go through getPrefOptions, which loads only
 * once. Each change method mutates the cache and writes both settings back with commit.
 */
package com.lorrevia.app.canstsmarthome.manager;

import android.content.SharedPreferences;

public class SharedPrefManager {

    private static PrefOptions prefOptions;

    public static SharedPreferences prefs_settings;
    public static SharedPreferences.Editor prefsEditor_settings;




    public static final String settingSharedPrefName = "Settings";
    public static final String settingSharedPrefName_color = "color";
    public static final String settingSharedPrefName_language = "language";
    public static final String settingSharedPrefName_sound = "playSound";



    public static void initSettingsPref(SharedPreferences prefs) {
        prefs_settings = prefs;
        prefsEditor_settings = prefs_settings.edit();
    }

    /**
     * Missing keys fall back to red and persian. A stored string that matches no enum constant
     * makes valueOf throw IllegalArgumentException.
     */
    public static PrefOptions loadOptionsFromPref() {
        return new PrefOptions(
                PrefOptions.Colors.valueOf(prefs_settings.getString(settingSharedPrefName_color, PrefOptions.Colors.red.toString())),
                PrefOptions.Languages.valueOf(prefs_settings.getString(settingSharedPrefName_language, PrefOptions.Languages.persian.toString()))
        );
    }

    public static void saveOptionToPref() {
        prefsEditor_settings.putString(settingSharedPrefName_color, getPrefOptions().color.toString());
        prefsEditor_settings.putString(settingSharedPrefName_language, getPrefOptions().language.toString());
        // commit blocks until the write to disk finishes.
        prefsEditor_settings.commit();
    }

    public static PrefOptions getPrefOptions() {
        // The cache is filled once, so changes made to the preferences file outside this class are
        // not picked up afterwards.
        if (prefOptions == null) {
            prefOptions = loadOptionsFromPref();
        }
        return prefOptions;
    }

    public static void changeColor(PrefOptions.Colors color) {
        getPrefOptions().setColor(color);
        saveOptionToPref();
    }

    public static PrefOptions.Colors getColor() {
        return getPrefOptions().getColor();
    }

    public static void changeLanguage(PrefOptions.Languages language) {
        getPrefOptions().setLanguage(language);
        saveOptionToPref();
    }

    public static PrefOptions.Languages getLanguage() {
        return getPrefOptions().getLanguage();
    }

    public static boolean isPersianLanguage() {
        return getPrefOptions().getLanguage().equals(PrefOptions.Languages.persian);
    }

    /**
     * Right-to-left layout is tied to the language: persian means RTL and english means LTR.
     */
    public static boolean isRtl() {
        return isPersianLanguage();
    }

    /**
     * Mutable holder for the two settings. Every caller of getPrefOptions shares the same
     * instance, so each change from changeColor or changeLanguage is visible to all of them.
     */
    public static class PrefOptions {

        public enum Colors {
            red, orange, green, blue, yellow
        }

        public enum Languages {
            english, persian
        }

        private Colors color;
        private Languages language;

        public PrefOptions(Colors color, Languages language) {
            this.color = color;
            this.language = language;
        }

        public Colors getColor() {
            return color;
        }

        public void setColor(Colors color) {
            this.color = color;
        }

        public Languages getLanguage() {
            return language;
        }

        public void setLanguage(Languages language) {
            this.language = language;
        }

    }

}
