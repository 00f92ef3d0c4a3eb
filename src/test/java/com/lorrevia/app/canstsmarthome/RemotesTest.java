/*
 * Drives each device remote of the villa project by clicking its buttons, then checks what the
 * screen shows and the ordered group-address writes the gateway receives. Each test opens its
 * screen through remote(screen, room, device), which also registers the controller so the base
 * class pauses it at teardown. Clicks run at once, and assertWrites waits until enough writes have
 * arrived before it compares the whole list. Writes build up over a test, so a later assertWrites
 * repeats every entry an earlier one expected.
 */
package com.lorrevia.app.canstsmarthome;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevia.app.canstsmarthome.activities.AirConditionRemoteActivity;
import com.lorrevia.app.canstsmarthome.activities.CurtainRemoteActivity_horizontal;
import com.lorrevia.app.canstsmarthome.activities.CurtainRemoteActivity_vertical;
import com.lorrevia.app.canstsmarthome.activities.HVACActivity;
import com.lorrevia.app.canstsmarthome.activities.MusicRemoteActivity;
import com.lorrevia.app.canstsmarthome.activities.RoomOperationActivity;
import com.lorrevia.app.canstsmarthome.activities.TVRemoteActivity;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.HandleXML;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemotesTest extends KnxTestBase {

    /**
     * Clicks in argument order, which matters because assertWrites compares the gateway's writes
     * as an ordered list.
     */
    private static void click(Activity screen, int... ids) {
        for (int id : ids)
            screen.findViewById(id).performClick();
    }

    /**
     * Throws if the id is missing from the screen or is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Gives the R.drawable id the ImageView's drawable was built from, read through Robolectric's
     * shadow, so an icon state can be compared as a resource id.
     */
    private static int image(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void airConditionerSendsPowerThenClampedSetpointStepsAndCodes() {
        // Room 2, device 21: fourteen clicks follow and fifteen writes are expected, so one of
        // them writes twice.
        AirConditionRemoteActivity ac = remote(AirConditionRemoteActivity.class, 2, 21);
        click(ac, R.id.airRemote_power, R.id.airRemote_plus);
        // One plus shows 17. The two minus presses that follow end at 16, not 15, so the setpoint
        // stops at 16 and the second minus writes 16 again.
        assertEquals("17", text(ac, R.id.TEMPOR));
        click(ac, R.id.airRemote_minus, R.id.airRemote_minus, R.id.airRemote_fan1, R.id.airRemote_fan3, R.id.airRemote_cold,
                R.id.airRemote_dry, R.id.airRemote_auto_mode, R.id.airRemote_updown, R.id.airRemote_leftright,
                R.id.airRemote_auto_swept, R.id.airRemote_stop, R.id.airRemote_power);
        assertEquals("16", text(ac, R.id.TEMPOR));
        // From fan1 to stop, each of the nine clicks writes one code to 5/1/2 in click order (3,
        // 5, 6, 8, 9, 10, 11, 13, 12), and the final power writes 2.
        assertWrites("5/1/2 1", "5/1/2 16", "5/1/2 17", "5/1/2 16", "5/1/2 16", "5/1/2 3", "5/1/2 5", "5/1/2 6",
                "5/1/2 8", "5/1/2 9", "5/1/2 10", "5/1/2 11", "5/1/2 13", "5/1/2 12", "5/1/2 2");
    }

    @Test
    public void hvacShowsStatusAndWritesModesAsCountsSetpointFansAndChannels() {
        final HVACActivity hvac = remote(HVACActivity.class, 2, 24);
        // The status values arrive from the gateway after setup, so the screen is polled until the
        // reported setpoint appears before any icon is checked.
        Wait.until(() -> text(hvac, R.id.TEMPOR).equals("23.5"));
        assertEquals(R.drawable.air_fan2_green, image(hvac, R.id.airRemote_fan2));
        assertEquals(R.drawable.power, image(hvac, R.id.airRemote_power));
        assertEquals(R.drawable.air_cold_green, image(hvac, R.id.hvac_cold));
        // The reported cooling setpoint is also stored in the app database under CoolingSetPoint.
        assertEquals("23.5", AppBase.dbHelper.getValue("CoolingSetPoint"));

        click(hvac, R.id.airRemote_plus, R.id.airRemote_fan1, R.id.comfort, R.id.night, R.id.standby, R.id.protection, R.id.hvac_heat);
        // One plus step takes 23.5 to 24.5. After heat is chosen, that value is stored as
        // HeatingSetPoint.
        assertEquals("24.5", text(hvac, R.id.TEMPOR));
        assertEquals(R.drawable.protectionover, image(hvac, R.id.protection));
        assertEquals(R.drawable.air_heat_green, image(hvac, R.id.hvac_heat));
        assertEquals("24.5", AppBase.dbHelper.getValue("HeatingSetPoint"));
        click(hvac, R.id.airRemote_power, R.id.airRemote_power);
        assertEquals(R.drawable.power, image(hvac, R.id.airRemote_power));
        // In click order: plus writes 24.5 to 6/1/9, fan1 writes 33 to two addresses, each mode
        // button writes once to its own address, and heat writes on to 6/2/1. The two power
        // presses then account for the last five writes.
        assertWrites("6/1/9 24.5", "6/1/5 33", "6/1/6 33", "6/1/13 1", "6/1/14 3", "6/1/16 2", "6/1/15 4", "6/2/1 on",
                "6/1/1 on", "6/1/5 0", "6/1/6 0", "6/1/1 off", "6/1/3 on");
    }

    @Test
    public void hvacShowsTheModeNumberItsModeObjectsReport() throws Exception {
        // Row i holds the {normal, selected} icons for the button at buttons[i].
        int[][] icons = {{R.drawable.comport, R.drawable.comportover}, {R.drawable.standby, R.drawable.standbyover},
                {R.drawable.night, R.drawable.nightover}, {R.drawable.protection, R.drawable.protectionover}};
        int[] buttons = {R.id.comfort, R.id.standby, R.id.night, R.id.protection};
        // Before each screen opens, all three mode objects report the same value as DPT 5.010.
        // Only the button at index mode - 1 may show its selected icon. With mode 2, standby is
        // lit and the other three are plain.
        for (int mode = 1; mode <= 4; mode++) { // comfort, standby, night, protection
            for (String address : new String[]{"6/1/13", "6/1/14", "6/1/15"})
                gateway.set(address, "5.010", String.valueOf(mode));
            final HVACActivity hvac = remote(HVACActivity.class, 2, 24);
            Wait.until(() -> text(hvac, R.id.TEMPOR).equals("23.5"));
            for (int i = 0; i < buttons.length; i++)
                assertEquals("mode " + mode + ", button " + i, icons[i][i == mode - 1 ? 1 : 0], image(hvac, buttons[i]));
        }
    }

    @Test
    public void screenOfAMissingRoomOrDeviceCloses() {
        // Each screen must finish during setup when its room or device is not found, or when the
        // device is of another kind.
        assertTrue(remote(TVRemoteActivity.class, 1, 17).isFinishing()); // 17 is the music player
        assertTrue(remote(MusicRemoteActivity.class, 1, 99).isFinishing());
        assertTrue(remote(RoomOperationActivity.class, 99, 0).isFinishing());
    }

    @Test
    public void hvacWithSwitchObjectsWritesEachModeObject() throws Exception {
        // Replaces the villa project that the base class loaded; the screen reads
        // Constants.project when it is set up, so this must happen first.
        Constants.project = new HandleXML().parseXml(new FileInputStream("stubs/webservice/files/office.xml"));
        final HVACActivity hvac = remote(HVACActivity.class, 5, 52);
        Wait.until(() -> text(hvac, R.id.TEMPOR).equals("20.5"));
        assertEquals(R.drawable.air_fan1_green, image(hvac, R.id.airRemote_fan1));
        assertEquals(R.drawable.comportover, image(hvac, R.id.comfort));
        click(hvac, R.id.night, R.id.hvac_cold);
        assertEquals(R.drawable.nightover, image(hvac, R.id.night));
        // Night writes one value to each of the four mode switch objects, on only for 7/2/14. Cold
        // then writes 100 to 7/3/2.
        assertWrites("7/2/13 off", "7/2/14 on", "7/2/15 off", "7/2/16 off", "7/3/2 100");
    }

    @Test
    public void tvSendsEveryKeyCode() {
        TVRemoteActivity tv = remote(TVRemoteActivity.class, 1, 16);
        click(tv, R.id.tvRemote_power, R.id.tvRemote_av_tv, R.id.tvRemote_mute, R.id.tvRemote_menu, R.id.centerCircleButtons_up,
                R.id.centerCircleButtons_down, R.id.centerCircleButtons_right, R.id.centerCircleButtons_left, R.id.centerCircleButtons_ok,
                R.id.tvRemote_chUp, R.id.tvRemote_chDown, R.id.tvRemote_volUp, R.id.tvRemote_volDown, R.id.tvRemote_back,
                R.id.tvRemote_info, R.id.tvRemote____, R.id.tvRemote_c0, R.id.tvRemote_c1, R.id.tvRemote_c2, R.id.tvRemote_c3,
                R.id.tvRemote_c4, R.id.tvRemote_c5, R.id.tvRemote_c6, R.id.tvRemote_c7, R.id.tvRemote_c8, R.id.tvRemote_c9,
                R.id.tvRemote_power);
        // Codes in click order; the closing power sends 2 where the opening one sent 1.
        String[] codes = {"1", "3", "4", "9", "5", "6", "7", "8", "14", "10", "11", "12", "13", "15", "16", "17",
                "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "2"};
        String[] expected = new String[codes.length];
        for (int i = 0; i < codes.length; i++)
            expected[i] = "2/1/1 " + codes[i];
        assertWrites(expected);
    }

    @Test
    public void musicSendsPlayPowerOnLongPressSkipsAndVolume() {
        MusicRemoteActivity music = remote(MusicRemoteActivity.class, 1, 17);
        // The first long press writes 1 and the last one writes 2. The five short presses in
        // between write 3 to 7 in click order.
        music.findViewById(R.id.music_play).performLongClick();
        click(music, R.id.music_play, R.id.music_next, R.id.music_previous, R.id.music_volUp, R.id.music_volDown);
        music.findViewById(R.id.music_play).performLongClick();
        assertWrites("2/2/1 1", "2/2/1 3", "2/2/1 4", "2/2/1 5", "2/2/1 6", "2/2/1 7", "2/2/1 2");
    }

    @Test
    public void curtainsMoveAndStopByOrientation() {
        CurtainRemoteActivity_horizontal horizontal = remote(CurtainRemoteActivity_horizontal.class, 2, 22);
        click(horizontal, R.id.curtain_open, R.id.curtain_close, R.id.curtain_stop);
        // The horizontal curtain uses 4/1/1 for up and down and writes on to 4/1/2 to stop.
        assertWrites("4/1/1 up", "4/1/1 down", "4/1/2 on");
        CurtainRemoteActivity_vertical vertical = remote(CurtainRemoteActivity_vertical.class, 2, 23);
        click(vertical, R.id.curtain_up, R.id.curtain_down, R.id.curtain_stop);
        // The vertical curtain uses 4/1/3 and 4/1/4 in the same way. The first three entries are
        // repeated because writes build up over the test.
        assertWrites("4/1/1 up", "4/1/1 down", "4/1/2 on", "4/1/3 up", "4/1/3 down", "4/1/4 on");
    }
}
