/*
 * Builds a column of cards for one room of Constants.project, each opening the control screen for
 * a device or device group. It gives one shared card to all lighting devices, one shared card to
 * all scenes, and one card to each air conditioner, HVAC, music, TV or curtain device. The room id
 * and toolbar title come from intent extras, and if no room is found the activity finishes before
 * anything is built. Each card passes its label, the room id and a device id to the screen it
 * starts for result with homeReqCode.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.RoomOperationCardView;
import com.lorrevia.app.canstsmarthome.listeners.ToolbarClickListener;
import com.lorrevia.app.canstsmarthome.models.Curtain;
import com.lorrevia.app.canstsmarthome.models.Device;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;

public class RoomOperationActivity extends BaseActivity {
    private LinearLayout linear;
    private String toolbarName = "";
    /**
     * Defaults to 0 and is reused as the fallback for the id extra; every card later sends this
     * value as bundle_id.
     */
    private int roomId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_operation);

        Room room = null;
        // A missing name becomes "", and a missing room id stays 0. Exceptions from the lookup are
        // swallowed, and a room that is not found closes the screen.
        try {
            toolbarName = getIntent().getStringExtra(Constants.bundle_name);
            roomId = getIntent().getIntExtra(Constants.bundle_id, roomId);
            room = Constants.project.getRoom(roomId);
            if (toolbarName == null)
                toolbarName = "";
        } catch (Exception e) {
        }
        if (room == null) {
            finish();
            return;
        }

        initToolbar3items(null, getString(R.string.icon_close), toolbarName, false, new ToolbarClickListener() {
            @Override
            public void onLeftIconClickListener() {
            }

            @Override
            public void onRightIconClickListener() {
                // The right icon behaves like the system back button.
                RoomOperationActivity.this.onBackPressed();
            }
        });

        linear = (LinearLayout) findViewById(R.id.linear);

        // Light and scene cards are created only for the first matching device, so they carry that
        // device's id. Example: devices SimpleLight 5, RGB 7, Scene 9 give a light card with id 5
        // and a scene card with id 9, in that order.
        boolean lightCategoryAdded = false,
                sceneCategoryAdded = false;

        for (int i = 0; i < room.getDevices().size(); i++) {
            Device device = room.getDevices().get(i);
            // Device types not listed here add no card; a null type would throw from the string
            // switch.
            switch (device.getType()) {
                case "Dimmable":
                case "SimpleLight":
                case "RGB":
                    if (!lightCategoryAdded) {
                        lightCategoryAdded = true;
                        linear.addView(
                                createNewView("S", getString(R.string.roomOperationCards_light), device.getId(),
                                        new Intent(activity, LightingActivity.class)));

                    }
                    break;
                case "Scene":
                    if (!sceneCategoryAdded) {
                        sceneCategoryAdded = true;
                        linear.addView(
                                createNewView("a", getString(R.string.roomOperationCards_scene), device.getId(),
                                        new Intent(activity, SceneActivity.class)));
                    }
                    break;
                case "AirCondition":
                    // The icon glyph is looked up by the device's icon number as a string key; a
                    // missing key passes null to the card.
                    linear.addView(createNewView(Constants.fontIcons.get(String.valueOf(device.getIcon())), device.getTitle(), device.getId(),
                            new Intent(activity, AirConditionRemoteActivity.class)));
                    break;
                case "HVAC":
                    linear.addView(createNewView(Constants.fontIcons.get(String.valueOf(device.getIcon())), device.getTitle(), device.getId(),
                            new Intent(activity, HVACActivity.class)));
                    break;
                case "Music":
                    linear.addView(createNewView(Constants.fontIcons.get(String.valueOf(device.getIcon())), device.getTitle(), device.getId(),
                            new Intent(activity, MusicRemoteActivity.class)));
                    break;
                case "TV":
                    linear.addView(createNewView(Constants.fontIcons.get(String.valueOf(device.getIcon())), device.getTitle(), device.getId(),
                            new Intent(activity, TVRemoteActivity.class)));
                    break;
                case "Curtain":
                    // Assumes every "Curtain" device is a Curtain instance; orientation 1 opens
                    // the horizontal remote, and any other value opens the vertical one.
                    if (((Curtain) device).getOrientaion() == 1) {
                        linear.addView(createNewView(Constants.fontIcons.get(String.valueOf(device.getIcon())), device.getTitle(), device.getId(),
                                new Intent(activity, CurtainRemoteActivity_horizontal.class)));
                    } else {
                        linear.addView(createNewView(Constants.fontIcons.get(String.valueOf(device.getIcon())), device.getTitle(), device.getId(),
                                new Intent(activity, CurtainRemoteActivity_vertical.class)));
                    }
                    break;
            }
        }
    }

    /**
     * Each card keeps one Intent and fills its extras on every click, so repeated taps overwrite
     * the same keys. bundle_name carries the card label, which for light and scene cards is the
     * category string rather than a device title.
     */
    private RoomOperationCardView createNewView(String icon, final String text, final int deviceId, final Intent intent) {
        RoomOperationCardView roomOperationCardView = new RoomOperationCardView(RoomOperationActivity.this);
        roomOperationCardView.setTexts(icon, text);
        roomOperationCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra(Constants.bundle_name, text);
                intent.putExtra(Constants.bundle_id, roomId);
                intent.putExtra(Constants.deviceId, deviceId);
                startActivityForResult(intent, homeReqCode);
            }
        });
        return roomOperationCardView;
    }


}
