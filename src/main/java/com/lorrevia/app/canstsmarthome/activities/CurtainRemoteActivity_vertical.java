/*
 * Remote for one curtain device, with up, down and stop buttons. The title, device id and room id
 * come from the launching intent; the room and the curtain are looked up in Constants.project, and
 * the screen finishes when no curtain is found. Each tap queues a Request on AppBase.requestQueue
 * for one of the curtain's group addresses. A button whose address is null sends nothing.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.os.Bundle;
import android.view.View;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.RoundButtonWithTextAndIconInLeftAndRight;
import com.lorrevia.app.canstsmarthome.models.Curtain;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.Request;

public class CurtainRemoteActivity_vertical extends BaseActivity {
    private String toolbarName = "";
    private RoundButtonWithTextAndIconInLeftAndRight up, down,stop;
    private int roomId = 0;
    private int curtainId = 0;
    private Curtain curtain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_remote_vertical);

        // If any lookup throws, the exception is swallowed, and the check below closes the screen.
        try {
            toolbarName = getIntent().getStringExtra(Constants.bundle_name);
            // Without a deviceId extra, the field's current value, 0, is used.
            curtainId = getIntent().getIntExtra(Constants.deviceId, curtainId);
            int roomId = getIntent().getIntExtra(Constants.bundle_id, 0);
            Room room = Constants.project.getRoom(roomId);
            // A device that is not a Curtain makes the cast throw, which the catch turns into a
            // null curtain.
            curtain = (Curtain) Constants.project.getDevice(curtainId, room);
            if (toolbarName == null) {
                toolbarName = "";
            }

        } catch (Exception x) {

        }
        // Without the device the buttons have nothing to send, so the screen closes.
        if (curtain == null) {
            finish();
            return;
        }
        // Left toolbar icon goes home through the result chain, right icon goes back.
        this.initNormalHomeAndBackToolbar(toolbarName);
        stop = (RoundButtonWithTextAndIconInLeftAndRight) findViewById(R.id.curtain_stop);
        up = (RoundButtonWithTextAndIconInLeftAndRight) findViewById(R.id.curtain_up);
        down = (RoundButtonWithTextAndIconInLeftAndRight) findViewById(R.id.curtain_down);

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop sends value 0x01 to the stop/adjust address with the last argument true.
                if (curtain.getWriteStopAdjustGroupAddress()!=null){
                    Request request = new Request((byte) 0x01,curtain.getWriteStopAdjustGroupAddress().value,curtain.getWriteStopAdjustGroupAddress().dpt,true);
                    try {
                        // An interrupted enqueue is caught and ignored, so that tap has no effect.
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                    }
                }

            }
        });
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (curtain.getWriteUpDownGroupAddress()!=null){
                    // Up and down both send 0x01 to the up/down address; up passes false as the
                    // last argument and down passes true.
                    Request request = new Request((byte) 0x01,curtain.getWriteUpDownGroupAddress().value,curtain.getWriteUpDownGroupAddress().dpt,false);
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (curtain.getWriteUpDownGroupAddress()!=null){
                    Request request = new Request((byte) 0x01,curtain.getWriteUpDownGroupAddress().value,curtain.getWriteUpDownGroupAddress().dpt,true);
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });

    }
}
