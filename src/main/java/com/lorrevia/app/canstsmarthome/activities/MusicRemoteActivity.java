/*
 * Remote-control screen for a single music device. onCreate resolves the device from the room id
 * and device id passed in the intent, and closes the screen when that fails. Each button then
 * queues a Request on AppBase.requestQueue. The request is built from the device's write group
 * address value and dpt plus a command value taken from the device, and nothing is sent while that
 * address is null. The on flag is shared by all buttons: every short press sets it, and a long
 * press on play sends off or on depending on it and then flips it.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.os.Bundle;
import android.view.View;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.RemoteBtn;
import com.lorrevia.app.canstsmarthome.models.Music;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.Request;

public class MusicRemoteActivity extends BaseActivity {
    private String toolbarName = "";
    private int musicId = 0;
    private Music music;
    /**
     * Starts false, so the first long press on play sends the device's on value.
     */
    private boolean on;

    private RemoteBtn play;
    private RemoteBtn next;
    private RemoteBtn previous;
    private RemoteBtn volUp;
    private RemoteBtn volDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_remote);

        // Any lookup failure is swallowed, and the check below closes the screen. The title falls
        // back to empty.
        try {
            toolbarName = getIntent().getStringExtra(Constants.bundle_name);
            // A missing extra leaves musicId at its initial 0, and the room id below also defaults
            // to 0.
            musicId = getIntent().getIntExtra(Constants.deviceId, musicId);
            int roomId = getIntent().getIntExtra(Constants.bundle_id, 0);
            Room room = Constants.project.getRoom(roomId);
            // The device is looked up within that room; if it is not a Music the cast throws a
            // ClassCastException, which leaves music null.
            music = (Music) Constants.project.getDevice(musicId, room);
            if (toolbarName == null) {
                toolbarName = "";
            }
        } catch (Exception e) {
        }
        // Without the device the buttons have nothing to send, so the screen closes.
        if (music == null) {
            finish();
            return;
        }
        // Runs only after the check, so a screen that closes never builds its toolbar or buttons.
        initNormalHomeAndBackToolbar(toolbarName);

        initItems();

    }

    private void initItems() {
        play = (RemoteBtn) findViewById(R.id.music_play);
        volUp = (RemoteBtn) findViewById(R.id.music_volUp);
        volDown = (RemoteBtn) findViewById(R.id.music_volDown);
        next = (RemoteBtn) findViewById(R.id.music_next);
        previous = (RemoteBtn) findViewById(R.id.music_previous);

        // Toggles between the device's off and on values. Example: on is false, so value is
        // getOn() and on becomes true; the next long press sends getOff(). Returning true consumes
        // the long press, so the play click listener does not also fire.
        play.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int value = on ? music.getOff() : music.getOn();
                if (music.getWriteGroupAddress() != null) {
                    Request request1 = new Request((byte) 1, music.getWriteGroupAddress().value, music.getWriteGroupAddress().dpt, value);
                    try {
                        AppBase.requestQueue.addRequestToQueue(request1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    on = !on;
                }

                return true;
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any short press counts as playing, so the next long press on play sends the off
                // value.
                on = true;
                if (music.getWriteGroupAddress() != null) {
                    Request request1 = new Request((byte) 1, music.getWriteGroupAddress().value, music.getWriteGroupAddress().dpt, music.getPlay());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Volume, next and previous repeat the play pattern and differ only in the command value
        // read from the device.
        volUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                on = true;
                if (music.getWriteGroupAddress() != null) {
                    Request request1 = new Request((byte) 1, music.getWriteGroupAddress().value, music.getWriteGroupAddress().dpt, music.getVolumUp());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        volDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                on = true;
                if (music.getWriteGroupAddress() != null) {
                    Request request1 = new Request((byte) 1, music.getWriteGroupAddress().value, music.getWriteGroupAddress().dpt, music.getVolumDown());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                on = true;
                if (music.getWriteGroupAddress() != null) {
                    Request request1 = new Request((byte) 1, music.getWriteGroupAddress().value, music.getWriteGroupAddress().dpt, music.getForward());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                on = true;
                if (music.getWriteGroupAddress() != null) {
                    Request request1 = new Request((byte) 1, music.getWriteGroupAddress().value, music.getWriteGroupAddress().dpt, music.getBackward());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
