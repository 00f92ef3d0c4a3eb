/*
 * Holds app-wide string constants for the web service address, intent bundle keys, the image
 * suffix, the storage folder name and language codes. It also holds three mutable static fields
 * that any code can read or replace.
 */
package com.lorrevia.app.canstsmarthome.utility;

import com.lorrevia.app.canstsmarthome.models.Project;

import java.util.HashMap;

public class Constants {

    public static final String URL_BASE = "http://knx.smarthome.example/WebServices/";
    public static final String URL_BASE_method = "Action";

    public static final String bundle_name = "LightingActivity_name";
    public static final String bundle_id = "LightingActivity_id";


    public static final String deviceId = "deviceId";


    public static float tempreture;

    public static HashMap<String, String> fontIcons;
    /**
     * RequestQueue.openKnx reads the service mode and the tunnelling or multicast address from
     * this field, so it must be set before any KNX request is sent.
     */
    public static Project project = null;

    public static final String imagePostfix_jpg = ".jpg";

    public static final String folderName = "LorreVia";


    public static final String language_fa = "fa";
    public static final String language_en = "en";
}
