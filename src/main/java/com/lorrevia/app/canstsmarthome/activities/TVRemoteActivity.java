/*
 * Shows a TV remote-control screen whose buttons each send one command value to the TV's write
 * group address. onCreate reads a name, a device id and a room id from the launching intent, looks
 * the TV up through the shared Constants.project, and closes the screen when no TV is found; only
 * after that does initItems bind the layout's buttons. Each button handler builds a Request from
 * the TV's write group address (its value and dpt) plus the command value the TV model holds for
 * that button, and hands it to the shared AppBase.requestQueue. The only state the handlers share
 * is `on`: power reads it and flips it, and every other button sets it to true.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.os.Bundle;
import android.view.View;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.RemoteBtn;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.models.TV;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.Request;

public class TVRemoteActivity extends BaseActivity {
    /**
     * Shown as the toolbar title; whenever the toolbar is built it is non-null, because reaching
     * that point means the null check in onCreate has already run.
     */
    private String toolbarName = "";

    /**
     * Also serves as the fallback for the intent lookup, so a missing extra asks the project for
     * device id 0.
     */
    private int tvId = 0;

    /**
     * Each field is bound by view id in initItems and gets its own listener; they are not used
     * outside that method.
     */
    private RemoteBtn power,
            av_tv,volDown,volUp,arrow_up,arrow_down,arrow_left,
            arrow_right,ok,back,mute,menu, oneBtn,twoBtn,threeBtn,fourBtn,fiveBtn,sixBtn,sevenBtn,eightBtn,nineBtn,zeroBtn,
            digitBtn,info,chMinus,chPlus;

    // power state as last toggled from this screen
    boolean on;

    /**
     * Resolved once in onCreate and never reassigned, so every click handler sees the same model
     * object.
     */
    private TV tv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initItems, or its findViewById calls would find no
        // views.
        setContentView(R.layout.activity_tvremote);
        // Every lookup sits in one try, and tv is assigned at the last step, so any exception here
        // leaves tv null and the check below closes the screen.
        try {
            toolbarName = getIntent().getStringExtra(Constants.bundle_name);
            tvId = getIntent().getIntExtra(Constants.deviceId, tvId);
            int roomId = getIntent().getIntExtra(Constants.bundle_id, 0);
            // The room is resolved first because getDevice takes the room together with the device
            // id.
            Room room = Constants.project.getRoom(roomId);
            // The cast assumes the device with this id is a TV; any other type throws
            // ClassCastException, which the empty catch swallows, leaving tv null.
            tv = (TV) Constants.project.getDevice(tvId, room);
            if (toolbarName == null) {
                toolbarName = "";
            }
        } catch (Exception ex) {

        }
        // Without the device the buttons have nothing to send, so the screen closes.
        if (tv == null) {
            finish();
            // Returning here keeps the toolbar and button listeners from being set up on an
            // activity that is already finishing.
            return;
        }
        initNormalHomeAndBackToolbar(toolbarName);


        // Runs only after the null check, which matters because every handler dereferences tv
        // without checking it.
        initItems();

    }
    /**
     * Binds the 26 remote buttons and gives each a listener; all except power follow one pattern:
     * set on to true, then queue that button's command if the TV has a write group address.
     */
    private void initItems(){


        // Each cast assumes the view with that id in activity_tvremote is a RemoteBtn; the arrows
        // and ok come from ids prefixed centerCircleButtons rather than tvRemote.
        power = (RemoteBtn) findViewById(R.id.tvRemote_power);
        av_tv = (RemoteBtn) findViewById(R.id.tvRemote_av_tv);
        chPlus = (RemoteBtn) findViewById(R.id.tvRemote_chUp);
        chMinus = (RemoteBtn) findViewById(R.id.tvRemote_chDown);
        volUp = (RemoteBtn) findViewById(R.id.tvRemote_volUp);
        volDown = (RemoteBtn) findViewById(R.id.tvRemote_volDown);
        arrow_up = (RemoteBtn) findViewById(R.id.centerCircleButtons_up);
        arrow_left = (RemoteBtn) findViewById(R.id.centerCircleButtons_left);
        arrow_right = (RemoteBtn) findViewById(R.id.centerCircleButtons_right);
        arrow_down = (RemoteBtn) findViewById(R.id.centerCircleButtons_down);
        ok = (RemoteBtn) findViewById(R.id.centerCircleButtons_ok);
        back = (RemoteBtn) findViewById(R.id.tvRemote_back);
        mute = (RemoteBtn) findViewById(R.id.tvRemote_mute);
        menu = (RemoteBtn) findViewById(R.id.tvRemote_menu);
        zeroBtn = (RemoteBtn) findViewById(R.id.tvRemote_c0);
        oneBtn = (RemoteBtn) findViewById(R.id.tvRemote_c1);
        twoBtn = (RemoteBtn) findViewById(R.id.tvRemote_c2);
        threeBtn = (RemoteBtn) findViewById(R.id.tvRemote_c3);
        fourBtn = (RemoteBtn) findViewById(R.id.tvRemote_c4);
        fiveBtn = (RemoteBtn) findViewById(R.id.tvRemote_c5);
        sixBtn = (RemoteBtn) findViewById(R.id.tvRemote_c6);
        sevenBtn = (RemoteBtn) findViewById(R.id.tvRemote_c7);
        eightBtn = (RemoteBtn) findViewById(R.id.tvRemote_c8);
        nineBtn = (RemoteBtn) findViewById(R.id.tvRemote_c9);
        info = (RemoteBtn) findViewById(R.id.tvRemote_info);
        digitBtn = (RemoteBtn) findViewById(R.id.tvRemote____);

        // Power toggles between two commands from the model. Example: on starts false, so the
        // first tap sends getOn() and sets on to true; the second tap sends getOff() and sets it
        // back to false.
        power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int val;
                // The choice depends only on this screen's flag, not on any state read back from
                // the TV, so a TV switched elsewhere can get the opposite of what the user
                // expects.
                if (on) {
                    val = tv.getOff();
                } else {
                    val = tv.getOn();
                }

                // With no write group address nothing is sent and on stays as it was, so the next
                // tap tries the same command again.
                if (tv.getWriteGroupAddress() != null) {
                    // A new Request is built for each tap: a constant byte 1, the address value,
                    // its dpt, and the chosen command value.
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, val);
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        // An InterruptedException is only printed; the request may not have been
                        // queued, yet the flag below still flips because it sits outside the try.
                        e.printStackTrace();
                    }
                    on = !on;
                }
            }
        });
        // Sets on before checking the address, so even when nothing is sent the next power tap
        // will send the off value.
        av_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    // Sends the model's getAvtv() value, the input switch command for this remote.
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getAvtv());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Channel up and down send getChanelup() and getChaneldown() to the same address as every
        // other button; only the value differs.
        chPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like every non-power button, this treats any command as proof the TV is on, so a
                // following power tap sends off.
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getChanelup());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        chMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getChaneldown());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Volume down and up send getVolumdown() and getVolumeup(); a tap sends one command value
        // and nothing repeats while the button is held.
        volDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getVolumdown());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        volUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getVolumeup());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The four arrows send getUp(), getDown(), getRight() and getLeft() respectively.
        arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getUp());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same pattern as the up arrow, with getDown() as the value.
        arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getDown());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same pattern, sending getRight().
        arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getRight());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same pattern, sending getLeft().
        arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getLeft());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Ok, from the centre of the arrow ring, sends getOk().
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getOk());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Back sends getBack() to the TV; it does not close this screen, since navigation away
        // goes through the toolbar.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getBack());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Mute sends the single getMute() value on each tap, and this screen keeps no mute state
        // of its own.
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getMute());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Menu sends getMenu().
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getMenu());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The digit keys one to nine and zero each send their own value from the model, getOne()
        // through getNine() and getZero(); multi-digit channels need one tap per digit.
        oneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getOne());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sends the model's getTow() value for the two key.
        twoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getTow());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sends getThree().
        threeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getThree());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sends getFour().
        fourBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getFour());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sends getFive().
        fiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getFive());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sends getSix().
        sixBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getSix());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sends getSeven().
        sevenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getSeven());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sends getEight().
        eightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getEight());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sends getNine().
        nineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getNine());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sends getZero(), bound to the view with id tvRemote_c0.
        zeroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getZero());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Info sends getInfo().
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getInfo());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Bound to the view with id tvRemote____ and sends the model's getDigit() value, with the
        // same on and address handling as the other keys.
        digitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As elsewhere, on becomes true even if the address check below fails and no
                // request is queued.
                on=true;
                if(tv.getWriteGroupAddress() != null){
                    // All buttons write to the one address from getWriteGroupAddress(), so the TV
                    // side can tell buttons apart only by the value.
                    Request request = new Request((byte) 1, tv.getWriteGroupAddress().value, tv.getWriteGroupAddress().dpt, tv.getDigit());
                    try {
                        AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        // A failed enqueue is only printed; nothing is retried and the user sees
                        // no error.
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
