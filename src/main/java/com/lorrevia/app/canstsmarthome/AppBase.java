package com.lorrevia.app.canstsmarthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorrevia.app.canstsmarthome.activities.App;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.models.Project;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.DatabaseHandler;
import com.lorrevia.app.canstsmarthome.utility.HandleXML;
import com.lorrevia.app.canstsmarthome.utility.RequestQueue;

import java.io.ByteArrayInputStream;
import java.util.Map;

/**
 * The application. Before any screen runs it sets up the settings preferences, the database, the
 * KNX request queue and the running project, rebuilt from the stored "ConfigFile" XML with the
 * stored network settings applied. It also sends the web service's form requests.
 */
public class AppBase extends App {

    private static AppBase instance;
    public static DatabaseHandler dbHelper;
    public static RequestQueue requestQueue;
    /**
     * Hand the cropped image and the room it is for from CropActivity back to MainActivity.
     */
    public static Bitmap cropedBitmap;
    public static Room cropedBitmapForMenuItem;

    private com.android.volley.RequestQueue volleyQueue;

    public interface OnTaskComplete {
        void response(boolean isNotError, String response) throws Exception;
    }

    public static AppBase getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPrefManager.initSettingsPref(getSharedPreferences(SharedPrefManager.settingSharedPrefName, Context.MODE_PRIVATE));
        dbHelper = new DatabaseHandler(this);
        requestQueue = new RequestQueue();
        Constants.project = loadProject();
    }

    /**
     * The stored project, or an empty one when none is stored or it does not parse. The values
     * NetworkSettingsActivity saved take the place of the XML's config.
     */
    private Project loadProject() {
        Project project = null;
        String configXml = dbHelper.getValue("ConfigFile");
        if (configXml != null)
            project = new HandleXML().parseXml(new ByteArrayInputStream(configXml.getBytes()));
        if (project == null)
            project = new Project();
        String value = dbHelper.getValue("TunnellingIp");
        if (value != null)
            project.setTunnellingIp(value);
        value = dbHelper.getValue("TunnellingPort");
        if (value != null)
            project.setTunnellingPort(value);
        value = dbHelper.getValue("RoutingIp");
        if (value != null)
            project.setMulticastIp(value);
        value = dbHelper.getValue("RoutingPort");
        if (value != null)
            project.setMulticastPort(value);
        value = dbHelper.getValue("ServiceMode");
        if (value != null)
            project.setServiceMode(Integer.parseInt(value));
        return project;
    }

    /**
     * Posts params as form fields to url. done gets (true, body) on an answer and (false, the
     * error's text) on a failure, on the main thread. view is the view that asked; the screens
     * show the outcome themselves, so it is not used here.
     */
    public void VolleyStringReq(final Map<String, String> params, String url, final OnTaskComplete done, View view) {
        if (volleyQueue == null)
            volleyQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        complete(done, true, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                complete(done, false, String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        volleyQueue.add(request);
    }

    private void complete(OnTaskComplete done, boolean isNotError, String response) {
        try {
            done.response(isNotError, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
