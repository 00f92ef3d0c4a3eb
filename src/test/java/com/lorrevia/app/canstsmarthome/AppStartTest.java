/*
 * Runs the app under Robolectric to check start-up. With nothing stored, the splash screen shows
 * its version, opens MainActivity once three seconds of main-looper time pass, and MainActivity
 * lists no rooms. Once a project XML is stored and AppBase.onCreate runs again, the main list
 * shows that project's rooms.
 */
package com.lorrevia.app.canstsmarthome;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorrevia.app.canstsmarthome.activities.MainActivity;
import com.lorrevia.app.canstsmarthome.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashShowsVersionThenOpensMain() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TextView version = splash.findViewById(R.id.splashScreen_txt_version);
        assertEquals("version 1.0.3", version.getText().toString());
        // Moves the main looper's clock 3 s ahead so the splash screen's delayed start runs;
        // otherwise getNextStartedActivity would return null.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the intent the splash screen sent, the same way the app
        // starts it.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView rooms = main.findViewById(R.id.englishMain_recycler);
        assertEquals(0, rooms.getAdapter().getItemCount());
    }

    @Test
    public void startRestoresStoredProjectRooms() throws Exception {
        AppBase.dbHelper.setValue("ConfigFile",
                new String(Files.readAllBytes(Paths.get("stubs/webservice/files/villa.xml")), "UTF-8"));
        // The application was created before the XML was stored, so onCreate is called again by
        // hand to reload Constants.project from the database through loadProject.
        RuntimeEnvironment.getApplication().onCreate();

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rooms = main.findViewById(R.id.englishMain_recycler);
        assertEquals(2, rooms.getAdapter().getItemCount());
        // The second item must be titled Bedroom, which ties this test to the contents of
        // villa.xml.
        TextView title = rooms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bottomTitle);
        assertEquals("Bedroom", title.getText().toString());
    }
}
