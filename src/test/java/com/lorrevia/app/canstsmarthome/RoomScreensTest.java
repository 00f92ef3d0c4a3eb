/*
 * Tests the room, lighting and scene screens of the villa project against the base class's
 * gateway. Card views are found by type through a recursive walk of the layout, states from the
 * gateway are awaited, and writes are checked as the ordered list the gateway received. The
 * polling test builds its own controller and adds it to screens, so the base class pauses it at
 * teardown.
 */
package com.lorrevia.app.canstsmarthome;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrevia.app.canstsmarthome.activities.CurtainRemoteActivity_horizontal;
import com.lorrevia.app.canstsmarthome.activities.CurtainRemoteActivity_vertical;
import com.lorrevia.app.canstsmarthome.activities.LightingActivity;
import com.lorrevia.app.canstsmarthome.activities.RoomOperationActivity;
import com.lorrevia.app.canstsmarthome.activities.SceneActivity;
import com.lorrevia.app.canstsmarthome.activities.TVRemoteActivity;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.LightingCardView;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.RGBLightCardView;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.SimpleLightCardView;
import com.lorrevia.app.canstsmarthome.models.Dimmer;
import com.lorrevia.app.canstsmarthome.utility.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest extends KnxTestBase {

    /**
     * Depth-first in layout order. A matching view's children are not searched, so a card of the
     * same type nested inside a match is not found.
     */
    private static List<View> children(ViewGroup group, Class<?> type, List<View> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child))
                found.add(child);
            else if (child instanceof ViewGroup)
                children((ViewGroup) child, type, found);
        }
        return found;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void roomScreenShowsOneCardPerCategoryAndOpensItsRemote() {
        // Room screens are opened with device id 0.
        RoomOperationActivity living = remote(RoomOperationActivity.class, 1, 0);
        ViewGroup cards = living.findViewById(R.id.linear);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++)
            titles.add(text(cards.getChildAt(i), R.id.text));
        // One card per category in layout order; index 1 is TV, which opens with room 1 and device
        // 16.
        assertEquals(Arrays.asList("Lighting", "TV", "Music", "Scenes"), titles);
        cards.getChildAt(1).performClick();
        Intent tv = shadowOf(living).getNextStartedActivity();
        assertEquals(TVRemoteActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals(1, tv.getIntExtra("LightingActivity_id", 0));
        assertEquals(16, tv.getIntExtra("deviceId", 0));
        shadowOf(living).receiveResult(tv, Activity.RESULT_OK, null); // home icon on the remote
        // RESULT_OK from the remote is set as this screen's own result.
        assertEquals(Activity.RESULT_OK, shadowOf(living).getResultCode()); // passed on towards home

        // The bedroom has four cards: index 1 opens the horizontal curtain, and index 2 opens the
        // vertical one for device 23.
        RoomOperationActivity bedroom = remote(RoomOperationActivity.class, 2, 0);
        cards = bedroom.findViewById(R.id.linear);
        assertEquals(4, cards.getChildCount());
        cards.getChildAt(1).performClick();
        assertEquals(CurtainRemoteActivity_horizontal.class.getName(), shadowOf(bedroom).getNextStartedActivity().getComponent().getClassName());
        cards.getChildAt(2).performClick();
        Intent vertical = shadowOf(bedroom).getNextStartedActivity();
        assertEquals(CurtainRemoteActivity_vertical.class.getName(), vertical.getComponent().getClassName());
        assertEquals(23, vertical.getIntExtra("deviceId", 0));
    }

    @Test
    public void lightingShowsGatewayStatesAndPollsThemWhileResumed() throws Exception {
        // Built with only the room id; adding it to screens makes teardown pause it and stop its
        // poller.
        ActivityController<LightingActivity> controller = Robolectric.buildActivity(LightingActivity.class,
                new Intent().putExtra("LightingActivity_id", 1)).setup();
        screens.add(controller);
        ViewGroup root = controller.get().findViewById(R.id.lighting_rootLinear);
        final View ceiling = children(root, LightingCardView.class, new ArrayList<View>()).get(0);
        List<View> lights = children(root, SimpleLightCardView.class, new ArrayList<View>());
        final RGBLightCardView rgb = (RGBLightCardView) children(root, RGBLightCardView.class, new ArrayList<View>()).get(0);
        // Waits until all three reports have arrived: dimmer at 40%, Spots shown lit as "U", and
        // the RGB strip at (100, 50, 0).
        Wait.until(() -> text(ceiling, R.id.lightingCard_percent).equals("40%") && text(lights.get(0), R.id.bigIcon).equals("U")
                && rgb.getColor() == Color.argb(255, 100, 50, 0));
        assertEquals("U", text(lights.get(0), R.id.bigIcon)); // Spots on: upper-case glyph
        assertEquals("u", text(lights.get(1), R.id.bigIcon)); // Lamp off
        assertEquals(Color.argb(255, 100, 50, 0), rgb.getColor());
        ((LightingCardView) ceiling).setData((Dimmer) Constants.project.getDevice(11, Constants.project.getRoom(1))); // bound again
        assertEquals("S", text(ceiling, R.id.lightingCard_lampIcon)); // still lit at 40%

        gateway.set("1/1/1", "5.001", "80");
        // No click follows the change, so the new 80% can only come from polling.
        Wait.until(() -> text(ceiling, R.id.lightingCard_percent).equals("80%"));

        controller.pause();
        // Once paused, the change to 10 is not picked up even after 2.5 seconds, so the screen
        // keeps 80%.
        gateway.set("1/1/1", "5.001", "10");
        Thread.sleep(2500);
        Wait.until(() -> true);
        assertEquals("80%", text(ceiling, R.id.lightingCard_percent));
    }

    @Test
    public void lightingWritesDimmerSimpleLightAndRgb() {
        LightingActivity lighting = remote(LightingActivity.class, 1, 0);
        ViewGroup root = lighting.findViewById(R.id.lighting_rootLinear);
        final RGBLightCardView rgb = (RGBLightCardView) children(root, RGBLightCardView.class, new ArrayList<View>()).get(0);
        // Waits for the strip to report on, so that clicking it below turns it off and writes
        // zeros.
        Wait.until(rgb::isOn);

        View ceiling = children(root, LightingCardView.class, new ArrayList<View>()).get(0);
        SeekBar seekBar = ceiling.findViewById(R.id.lightingSeekBar);
        SeekBar.OnSeekBarChangeListener dimming = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Calls the listener in drag order (start, set, stop), because no touch drag is sent to
        // the bar. The value written is 70.
        dimming.onStartTrackingTouch(seekBar);
        seekBar.setProgress(70);
        dimming.onStopTrackingTouch(seekBar);
        assertWrites("1/1/2 70");
        // The lamp icon writes 0 to 1/1/2, the first simple light writes off to 1/2/2, and the
        // strip writes 0 to each of its three channels.
        ceiling.findViewById(R.id.lightingCard_lampIcon).performClick();
        children(root, SimpleLightCardView.class, new ArrayList<View>()).get(0).performClick();
        rgb.performClick();
        assertWrites("1/1/2 70", "1/1/2 0", "1/2/2 off", "1/3/2 0", "1/3/4 0", "1/3/6 0");

        rgb.findViewById(R.id.vertical3dots).performClick();
        ActivityController<?> screen = screens.get(0);
        // Recreated while the colour dialog is open; the dialog is then found by its tag on the
        // new activity.
        screen.recreate(); // the phone turns while the colour dialog is open
        DialogFragment dialog = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag("color-picker-dialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the strip's colour
        // Confirming writes the strip's colour (100, 50, 0) to its three channels as 100, 50 and
        // 0.
        assertWrites("1/1/2 70", "1/1/2 0", "1/2/2 off", "1/3/2 0", "1/3/4 0", "1/3/6 0", "1/3/2 100", "1/3/4 50", "1/3/6 0");
    }

    @Test
    public void sceneWritesItsValueAndScenarioEachCustomizeValue() {
        SceneActivity scenes = remote(SceneActivity.class, 1, 0);
        RecyclerView list = scenes.findViewById(R.id.scene_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        Wait.item(list, 0).findViewById(R.id.sceneCard).performClick();
        assertWrites("3/1/1 5");
        Wait.item(list, 1).findViewById(R.id.sceneCard).performClick();
        // The first scene writes its own value of 5 to 3/1/1. The second writes each customised
        // value: 40 to 1/1/2 and on to 1/2/2.
        assertWrites("3/1/1 5", "1/1/2 40", "1/2/2 on");
    }
}
