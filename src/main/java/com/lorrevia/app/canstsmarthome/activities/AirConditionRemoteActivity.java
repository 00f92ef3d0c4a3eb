/*
 * Controls one air-condition device as an on-screen remote, turning each button press into a
 * Request put on the shared AppBase.requestQueue. onCreate finds the device in the shared
 * Constants.project using the room and device ids from the intent. It then calls initItems, which
 * binds the views and attaches one click listener per button. Every listener sends to the device's
 * single write group address and dpt; only the value differs, taken from the device's own fields.
 * The activity never reads power state back from the device: the field on is its own guess.
 * Temperature changes are clamped to the device's min and max and stored back into the shared
 * device object.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.RemoteBtn;
import com.lorrevia.app.canstsmarthome.models.AirCondition;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.Request;

public class AirConditionRemoteActivity extends BaseActivity {

    private RemoteBtn                  power, fan1, fan2, fan3, plus, minus   ,auto_MODE,auto_SWEPT ,stop ,cold,heat ,dry,upDown , leftRight;

    private AppCompatTextView          txt_cold ,txt_heat ,txt_dry ,txt_auto_mode
                                       ,txt_auto_swept ,txt_upDown ,txt_leftRight ,txt_stop
                                       ,temp ,title_mode ,title_swept;
    private AirCondition               airCondition;
    /**
     * Local guess at the unit's power state; it starts false, so the first power press sends the
     * on value. Power toggles it, and every other button forces it to true, so the next power
     * press after them sends the off value.
     */
    boolean                            on;
    /**
     * Starts empty and is reset to empty when the extra is missing, so the toolbar never receives
     * null.
     */
    private String                     toolbarName = "";
    /**
     * Its initial 0 doubles as the fallback for getIntExtra when the intent carries no device id.
     */
    private int                        airConditionId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_condition_remote);
        // Any exception while reading extras or looking up the device is swallowed, for example a
        // ClassCastException when the found device is not an AirCondition. airCondition then stays
        // null and the null check below ends the activity.
        try {
            toolbarName = getIntent().getStringExtra(Constants.bundle_name);
            airConditionId = getIntent().getIntExtra(Constants.deviceId, airConditionId);
            int roomId = getIntent().getIntExtra(Constants.bundle_id, 0);
            // The room is resolved first because getDevice searches within a room; a missing
            // bundle_id falls back to room id 0.
            Room room = Constants.project.getRoom(roomId);
            airCondition = (AirCondition) Constants.project.getDevice(airConditionId, room);
            if (toolbarName == null) {
                toolbarName = "";
            }
        } catch (Exception e) {
        }
        // Without the device the buttons have nothing to send, so the screen closes.
        if (airCondition == null) {
            finish();
            return;
        }
        // Built only after the device is known to exist, so a closing screen never sets up its
        // toolbar.
        initNormalHomeAndBackToolbar(toolbarName);

        // init Items
        initItems();

        // A stored temperature of 0 counts as unset and is replaced by the app-wide
        // Constants.tempreture cast to int, so a genuine 0 cannot be kept.
        if(airCondition.getTempreture() == 0)
            airCondition.setTempreture((int)Constants.tempreture);

        // Only shows the value; nothing is sent and no min/max clamp is applied here.
        temp.setText(String.valueOf(airCondition.getTempreture()));
    }


    /**
     * Looks up every view, sets fonts, and installs the click listeners; it must run after
     * setContentView, or every lookup returns null. Listeners read airCondition at click time, so
     * they see temperature changes made by the other handlers.
     */
    private void initItems() {

        title_mode =(AppCompatTextView) findViewById(R.id.MODE);
        title_swept =(AppCompatTextView) findViewById(R.id.SWEPT);
        temp =(AppCompatTextView) findViewById(R.id.TEMPOR);
        txt_cold =(AppCompatTextView) findViewById(R.id.airRemote_cold_txt);
        txt_heat =(AppCompatTextView) findViewById(R.id.airRemote_heat_txt);
        txt_dry =(AppCompatTextView) findViewById(R.id.airRemote_dry_txt);
        txt_auto_mode =(AppCompatTextView) findViewById(R.id.airRemote_auto_mode_txt);
        txt_auto_swept =(AppCompatTextView) findViewById(R.id.airRemote_auto_txt_swept);
        txt_upDown =(AppCompatTextView) findViewById(R.id.airRemote_updown_txt);
        txt_leftRight =(AppCompatTextView) findViewById(R.id.airRemote_leftright_txt);
        txt_stop =(AppCompatTextView) findViewById(R.id.airRemote_stop_txt);


        FontAndStringUtility.setTypeFace(activity, title_mode, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_swept, FontAndStringUtility.fontName_english_regular);
        // The temperature label alone gets fontName_english_dited; every other label uses the
        // regular font.
        FontAndStringUtility.setTypeFace(activity, temp, FontAndStringUtility.fontName_english_dited);
        FontAndStringUtility.setTypeFace(activity, txt_cold, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_heat, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_dry, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_auto_mode, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_auto_swept, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_upDown, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_leftRight, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_stop, FontAndStringUtility.fontName_english_regular);

        // Each cast assumes the layout declares these ids as RemoteBtn; any other view type makes
        // initItems throw.
        power =(RemoteBtn)findViewById(R.id.airRemote_power);
        minus =(RemoteBtn)findViewById(R.id.airRemote_minus);
        plus =(RemoteBtn)findViewById(R.id.airRemote_plus);
        fan1 =(RemoteBtn)findViewById(R.id.airRemote_fan1);
        fan2 =(RemoteBtn)findViewById(R.id.airRemote_fan2);
        fan3 =(RemoteBtn)findViewById(R.id.airRemote_fan3);
        cold =(RemoteBtn)findViewById(R.id.airRemote_cold);
        heat =(RemoteBtn)findViewById(R.id.airRemote_heat);
        dry =(RemoteBtn)findViewById(R.id.airRemote_dry);
        auto_MODE =(RemoteBtn)findViewById(R.id.airRemote_auto_mode);
        auto_SWEPT =(RemoteBtn)findViewById(R.id.airRemote_auto_swept);
        upDown =(RemoteBtn)findViewById(R.id.airRemote_updown);
        leftRight =(RemoteBtn)findViewById(R.id.airRemote_leftright);
        stop =(RemoteBtn)findViewById(R.id.airRemote_stop);
        // init listeners
        power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int val ;
                if(on)
                    val = airCondition.getOff() ;
                else
                    val = airCondition.getOn() ;
                if (airCondition.getWriteGroupAddress() != null) { // if its null we shouldn't send request to server
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, val);
                    // This local int hides the temp TextView field, so within this handler temp
                    // means the temperature value, not the label.
                    int temp = airCondition.getTempreture();
                    // Example: min 16, max 30, stored 35 gives 30, and 30 is written back to the
                    // device. The label is not refreshed here.
                    if(temp < airCondition.getMin()) {
                        temp = airCondition.getMin();
                        airCondition.setTempreture(temp);
                    }
                    if(temp > airCondition.getMax()) {
                        temp = airCondition.getMax();
                        airCondition.setTempreture(temp);
                    }

                    // Goes to the same address as the power request, with a requestDelay of 1000
                    // so it is not queued with no delay after the power value. It is only queued
                    // when on was false, meaning this press turns the unit on.
                    Request request1 = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, temp);
                    request1.requestDelay = 1000 ;
                    try {
                        // If the queue call is interrupted, the stack trace is printed and
                        // execution continues, so on is still toggled below.
                        AppBase.requestQueue.addRequestToQueue(request);
                        if(!on){
                            AppBase.requestQueue.addRequestToQueue(request1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Reached only when a write address exists; without one, the press changes
                    // nothing, not even on.
                    on = !on ;
                }
            }
        });
        // Raises the temperature by one step, clamps it, sends it, and shows it.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (airCondition.getWriteGroupAddress() != null) { // if its null we shouldn't send request to server
                    on = true;
                    // The unclamped value is stored first and then overwritten if out of range.
                    // Example: stored 30, step 1, max 30 gives 31, clamped back to 30; both the
                    // request and the label use 30.
                    int val = airCondition.getTempreture() + airCondition.getStep();
                    airCondition.setTempreture(val);
                    if(val < airCondition.getMin()) {
                        val = airCondition.getMin();
                        airCondition.setTempreture(val);
                    }
                    if(val > airCondition.getMax()) {
                        val = airCondition.getMax();
                        airCondition.setTempreture(val);
                    }
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, val);
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                        // The label is updated only after the request was queued; on interruption
                        // the device already holds the new value but the label keeps the old one.
                        temp.setText(String.valueOf(val));

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Lowers the temperature by one step with the same clamp-and-send sequence as plus.
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here on becomes true before the address check, so it changes even when no
                // request is sent.
                on = true;
                if (airCondition.getWriteGroupAddress() != null) { // if its null we shouldn't send request to server
                     // Example: stored 16, step 1, min 16 gives 15, clamped to 16; 16 is sent and
                     // shown.
                     int val = airCondition.getTempreture() - airCondition.getStep();
                    airCondition.setTempreture(val);
                    if(val < airCondition.getMin()) {
                        val = airCondition.getMin();
                        airCondition.setTempreture(val);
                    }
                    if(val > airCondition.getMax()) {
                        val = airCondition.getMax();
                        airCondition.setTempreture(val);
                    }
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, val);
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                        temp.setText(String.valueOf(val));

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The mode, swing, stop and fan handlers below all follow one pattern: mark on, then send
        // one fixed value held by the device to the shared write address. This one sends
        // getModeauto().
        auto_MODE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getModeauto());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Sends the device's auto sweep value; the label text is left untouched.
        auto_SWEPT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getSweptauto());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Sends the device's stop value to the same address; it also marks on as true, so the next
        // power press sends off.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getStop());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Sends the first fan speed value; like every handler here, nothing happens without a
        // write address apart from setting on.
        fan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getSpeed1());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Sends the second fan speed value; no fan selection is remembered in the activity.
        fan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getSpeed2());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Sends the third fan speed value to the same address as the other buttons.
        fan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getSpeed3());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Sends the device's cold mode value; the temperature is not resent with a mode change.
        cold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getCold());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Sends the device's heat mode value; the shown temperature stays as it was.
        heat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getHeat());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Sends the device's dry mode value through the same queue.
        dry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getDry());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Sends the device's up-down swing value; repeated presses send the same value each time.
        upDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getUpdown());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Sends the device's left-right swing value, the last of the listeners set up in
        // initItems.
        leftRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = true;
                if (airCondition.getWriteGroupAddress() != null) {
                    Request request = new Request((byte) 1, airCondition.getWriteGroupAddress().value, airCondition.getWriteGroupAddress().dpt, airCondition.getLeftright());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


}
