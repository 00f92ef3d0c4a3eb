/*
 * Remote for one curtain device, with open, close and stop buttons. It reads the title, device id
 * and room id from the launching intent, looks up the room and the curtain in Constants.project,
 * and closes at once when no curtain is found. Each button builds a Request for one of the
 * curtain's group addresses and puts it on AppBase.requestQueue. When an address is missing, its
 * button does nothing.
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

public class CurtainRemoteActivity_horizontal extends BaseActivity {
    private String toolbarName = "";
    private RoundButtonWithTextAndIconInLeftAndRight close, open,stop;
    private int roomId = 0;
    private int curtainId = 0;
    private Curtain curtain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_remote_horizontal);

        // If any lookup throws, the exception is swallowed, and the check below closes the screen.
        try {
            toolbarName = getIntent().getStringExtra(Constants.bundle_name);
            // With no deviceId extra, the field's current value, 0, is used.
            curtainId = getIntent().getIntExtra(Constants.deviceId, curtainId);
            int roomId = getIntent().getIntExtra(Constants.bundle_id, 0);
            Room room = Constants.project.getRoom(roomId);
            // The cast throws if the device found is not a Curtain; the catch below then leaves
            // curtain null.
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
        // The toolbar's left icon returns home through the result chain and its right icon goes
        // back.
        this.initNormalHomeAndBackToolbar(toolbarName);
        stop = (RoundButtonWithTextAndIconInLeftAndRight) findViewById(R.id.curtain_stop);
        open = (RoundButtonWithTextAndIconInLeftAndRight) findViewById(R.id.curtain_open);
        close = (RoundButtonWithTextAndIconInLeftAndRight) findViewById(R.id.curtain_close);

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop writes value 0x01 to the stop/adjust address, with the last argument true.
                if (curtain.getWriteStopAdjustGroupAddress()!=null){
                    Request request = new Request((byte) 0x01,curtain.getWriteStopAdjustGroupAddress().value,curtain.getWriteStopAdjustGroupAddress().dpt,true);
                    try {
                        // If adding to the queue is interrupted, the exception is swallowed and
                        // this tap sends nothing.
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                    }
                }

            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (curtain.getWriteUpDownGroupAddress()!=null){
                    // Open and close share the up/down address and value 0x01 and differ only in
                    // the last argument: false here, true for close.
                    Request request = new Request((byte) 0x01,curtain.getWriteUpDownGroupAddress().value,curtain.getWriteUpDownGroupAddress().dpt,false);
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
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
