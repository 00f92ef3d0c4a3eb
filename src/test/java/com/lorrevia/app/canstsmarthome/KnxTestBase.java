package com.lorrevia.app.canstsmarthome;

import android.app.Activity;
import android.content.Intent;

import com.lorrevia.app.canstsmarthome.activities.MainActivity;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.HandleXML;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.host.HomeWifi;
import stubs.knx.Gateway;

import static org.junit.Assert.assertEquals;

/**
 * Starts the stand-in gateway, connects the phone's Wi-Fi and loads the villa project (routing
 * unless a test sets tunnelling).
 */
public abstract class KnxTestBase {
    protected Gateway gateway;
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startGateway() throws Exception {
        gateway = Gateway.start();
        HomeWifi.connect();
        Constants.project = new HandleXML().parseXml(new FileInputStream("stubs/webservice/files/villa.xml"));
        // the device screens are reached from the main screen, which sets up the icon glyphs
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopGateway() throws Exception {
        for (ActivityController<?> screen : screens)
            screen.pause(); // the lighting screen's poller stops here, as it does on a phone
        AppBase.requestQueue.cancel();
        gateway.stop();
    }

    /**
     * Waits until the gateway has received these writes, in this order, and no others.
     */
    protected void assertWrites(String... expected) {
        Wait.until(() -> gateway.writes().size() >= expected.length);
        assertEquals(java.util.Arrays.asList(expected), gateway.writes());
    }

    protected <T extends Activity> T remote(Class<T> screen, int roomId, int deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("LightingActivity_name", "device").putExtra("LightingActivity_id", roomId).putExtra("deviceId", deviceId);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }
}
