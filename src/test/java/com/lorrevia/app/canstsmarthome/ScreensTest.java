/*
 * Covers the main, settings and network settings screens without a gateway: toolbar icons, the
 * drawer, the menu list, room cards, the Wi-Fi warning, exit, the theme colour and the stored
 * service mode. @Before connects Wi-Fi and loads villa.xml. @After sets the stored colour back to
 * red so one test's choice does not carry into the next. Navigation is checked through the intents
 * Robolectric records, not by starting the next screens.
 */
package com.lorrevia.app.canstsmarthome;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Process;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrevia.app.canstsmarthome.activities.MainActivity;
import com.lorrevia.app.canstsmarthome.activities.NetworkSettingsActivity;
import com.lorrevia.app.canstsmarthome.activities.RoomOperationActivity;
import com.lorrevia.app.canstsmarthome.activities.SettingsActivity;
import com.lorrevia.app.canstsmarthome.activities.SetupActivity;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.HandleXML;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.security.Permission;

import stubs.host.HomeWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void loadProject() throws Exception {
        HomeWifi.connect();
        Constants.project = new HandleXML().parseXml(new FileInputStream("stubs/webservice/files/villa.xml"));
    }

    @After
    public void restoreColor() {
        SharedPrefManager.changeColor(SharedPrefManager.PrefOptions.Colors.red);
    }

    private static String started(Activity activity) {
        // Takes the next recorded intent off the queue, so each call must match one click.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /**
     * Moves the drawer's slide on by the time that has passed, as a drawn frame does.
     */
    private static boolean slid(DrawerLayout drawer) {
        // Returns true so it can lead an && in Wait.until and move the drawer's slide on at each
        // poll.
        drawer.computeScroll();
        return true;
    }

    @Test
    public void mainScreenToolbarDrawerBackAndRoomCards() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowToast.getTextOfLatestToast()); // Wi-Fi is on: no warning
        main.findViewById(R.id.toolbar_rightIcon).performClick(); // "B": settings
        assertEquals(SettingsActivity.class.getName(), started(main));

        DrawerLayout drawer = main.findViewById(R.id.drawer);
        NavigationView menu = main.findViewById(R.id.navigationView);
        main.findViewById(R.id.toolbar_leftIcon).performClick(); // "A": the drawer
        Wait.until(() -> slid(drawer) && drawer.isDrawerOpen(menu));
        // With the drawer open, back only closes it; the screen keeps running.
        main.onBackPressed();
        Wait.until(() -> slid(drawer) && !drawer.isDrawerOpen(menu));
        assertFalse(main.isFinishing());

        ListView items = main.findViewById(R.id.menu_listView);
        String[] screens = {SettingsActivity.class.getName(), NetworkSettingsActivity.class.getName(), SetupActivity.class.getName()};
        // Menu positions 0 to 2 open settings, network settings and setup; position 3 is exit.
        for (int i = 0; i < screens.length; i++) {
            items.performItemClick(null, i, i);
            assertEquals(screens[i], started(main));
        }

        // Card 1 is the Bedroom, room 2, and its name and id go to the room screen.
        Wait.item((RecyclerView) main.findViewById(R.id.englishMain_recycler), 1).findViewById(R.id.mainCard).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomOperationActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("Bedroom", room.getStringExtra("LightingActivity_name"));
        assertEquals(2, room.getIntExtra("LightingActivity_id", 0));
        // With the drawer closed, back finishes the main screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenWarnsWithoutWifi() {
        HomeWifi.disconnect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.wifiConnection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitFromDrawerFinishesAndEndsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException that carries the status.
        // checkPermission is empty so other checks still pass. The earlier manager is put back in
        // finally.
        System.setSecurityManager(new SecurityManager() { // keeps the test JVM alive through System.exit
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            ((ListView) main.findViewById(R.id.menu_listView)).performItemClick(null, 3, 3);
            fail("System.exit was not called");
        } catch (SecurityException e) {
            // The exit item calls System.exit(1) and also finishes the screen and kills the
            // process.
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void settingsColorIsStoredSingleAndThemesTheScreens() {
        int[][] expected = {{R.id.setting_title_color_red, R.color.red, R.color.redDark},
                {R.id.setting_title_color_orange, R.color.orange, R.color.orangeDark},
                {R.id.setting_title_color_green, R.color.green, R.color.greenDark},
                {R.id.setting_title_color_blue, R.color.blue, R.color.blueDark},
                {R.id.setting_title_color_yellow, R.color.yellow, R.color.yellowDark}};
        int[] radios = {R.id.setting_title_color_red_radioButton, R.id.setting_title_color_orange_radioButton,
                R.id.setting_title_color_green_radioButton, R.id.setting_title_color_blue_radioButton,
                R.id.setting_title_color_yellow_radioButton};
        String[] names = {"red", "orange", "green", "blue", "yellow"};
        // Runs from yellow down to red, so each pass switches away from a different stored colour.
        for (int c = expected.length - 1; c >= 0; c--) {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(expected[c][0]).performClick();
            for (int r = 0; r < radios.length; r++)
                assertEquals(r == c, checked(settings, radios[r]));
            assertTrue(checked(settings, R.id.setting_title_language_en_radioButton));
            assertFalse(checked(settings, R.id.setting_title_language_fa_radioButton));
            assertEquals(names[c], SharedPrefManager.prefs_settings.getString("color", null));

            // A new main screen picks up the stored colour as its colorPrimary and
            // colorPrimaryDark.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TypedValue value = new TypedValue();
            main.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
            assertEquals(main.getResources().getColor(expected[c][1]), value.data);
            main.getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true);
            assertEquals(main.getResources().getColor(expected[c][2]), value.data);
        }
    }

    @Test
    public void networkSettingsShowSaveOnBackOrSaveIconAndNotOnHome() {
        NetworkSettingsActivity screen = Robolectric.buildActivity(NetworkSettingsActivity.class).setup().get();
        assertEquals("127.0.0.1", ((EditText) screen.findViewById(R.id.network_setting_tunnelling_ip)).getText().toString());
        assertEquals("224.0.23.12", ((EditText) screen.findViewById(R.id.network_setting_multicast_ip)).getText().toString());
        assertFalse(checked(screen, R.id.setting_tunnelling_radioButton)); // the XML names no mode
        // Choosing routing, then back, saves ServiceMode 2, the edited port 3672 and the shown
        // routing address, and the port also reaches the loaded project.
        screen.findViewById(R.id.setting_serveice_routing_item).performClick();
        ((EditText) screen.findViewById(R.id.network_setting_tunnelling_port)).setText("3672");
        screen.onBackPressed();
        assertEquals("2", AppBase.dbHelper.getValue("ServiceMode"));
        assertEquals("3672", AppBase.dbHelper.getValue("TunnellingPort"));
        assertEquals("224.0.23.12", AppBase.dbHelper.getValue("RoutingIp"));
        assertEquals("3672", Constants.project.getTunnellingPort());

        screen = Robolectric.buildActivity(NetworkSettingsActivity.class).setup().get();
        assertTrue(checked(screen, R.id.setting_routing_radioButton));
        ((CompoundButton) screen.findViewById(R.id.setting_tunnelling_radioButton)).setChecked(true);
        // The two mode radios exclude each other; the save icon stores 1 and finishes the screen.
        assertFalse(checked(screen, R.id.setting_routing_radioButton));
        screen.findViewById(R.id.toolbar_leftIcon).performClick(); // the save icon
        assertTrue(screen.isFinishing());
        assertEquals("1", AppBase.dbHelper.getValue("ServiceMode"));
        assertEquals(1, Constants.project.getServiceMode());

        screen = Robolectric.buildActivity(NetworkSettingsActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.network_setting_tunnelling_port)).setText("9999");
        // Home finishes without saving, so the edited port 9999 is dropped and 3672 stays.
        screen.findViewById(R.id.toolbar_rightIcon).performClick(); // home
        assertTrue(screen.isFinishing());
        assertEquals("3672", AppBase.dbHelper.getValue("TunnellingPort"));
        // After two saves there is still a single TunnellingPort row in config.
        Cursor rows = AppBase.dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM config WHERE name = ?", new String[]{"TunnellingPort"});
        rows.moveToFirst();
        assertEquals(1, rows.getInt(0)); // setValue updates the stored row
        rows.close();
    }
}
