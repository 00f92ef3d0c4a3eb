package com.lorrevia.app.canstsmarthome.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorrevia.app.canstsmarthome.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import tuwien.auto.calimero.GroupAddress;

public class Utility {

    private static final String adminUserName = "lorreviaApp";
    private static final String adminPassWord = "knx-client-2018";

    /**
     * Adds the base data every web service call carries; the service answers "adminUserName OR
     * adminPassWord Are Invalid" without it.
     */
    public static void appnedBaseData(Map<String, String> params) {
        params.put("adminUserName", adminUserName);
        params.put("adminPassWord", adminPassWord);
    }

    /**
     * Opens a GET of url (15 s to connect, 10 s to read) and returns its body stream.
     */
    public static InputStream downloadUrl(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.connect();
        return conn.getInputStream();
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int getCurrentPrimaryDarkColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    /**
     * The screen width less a toolbar's height (56 dp), at most 320 dp, as material drawers are.
     */
    public static int getNavigationDrawerWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) Math.min(metrics.widthPixels - 56 * metrics.density, 320 * metrics.density);
    }

    /**
     * True when the phone is connected to a Wi-Fi network.
     */
    public static boolean getWifiState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * True for a KNX group address calimero can read, such as "1/2/3", "1/2" or "2563".
     */
    public static boolean isValidGroupAddress(String address) {
        if (address == null)
            return false;
        try {
            new GroupAddress(address.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads uri into imageView without the memory cache, so a replaced file shows its new image.
     */
    public static void loadImageWithPicasso(Context context, ImageView imageView, Uri uri, Callback callback) {
        Picasso.with(context).load(uri).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(imageView, callback);
    }

    /**
     * The color with its alpha set to alpha (0 to 1) of full.
     */
    public static int setAlphaToColor(int color, float alpha) {
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void showSnackbar(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Pressed-state feedback for cards below API 21: the theme's dark primary color at half alpha
     * while pressed, transparent otherwise.
     */
    public static StateListDrawable stateListDrawable(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(setAlphaToColor(getCurrentPrimaryDarkColor(context), 0.5f)));
        drawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return drawable;
    }

    /**
     * The phone's Wi-Fi IPv4 address as text, such as "192.168.1.20".
     */
    public static String wifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
