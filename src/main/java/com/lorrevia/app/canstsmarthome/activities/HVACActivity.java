/*
 * Shows a remote-control screen for one HVAC device. It turns button presses into bus write
 * requests and reads the device's current status to set the button icons. onCreate resolves the
 * device from the intent's room and device ids, binds the views through initItems, then calls
 * readDevicesState. readDevicesState queues read requests whose listeners store each reply in the
 * matching GroupAddress and update icons on the UI thread. Click handlers queue writes on
 * AppBase.requestQueue and change icons at once, without waiting for a reply. The shared flags on,
 * chanelIsColling and standbystatus tie the status replies to the button behaviour and to the
 * setpoints kept in dbHelper.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.RemoteBtn;
import com.lorrevia.app.canstsmarthome.models.GroupAddress;
import com.lorrevia.app.canstsmarthome.models.HVAC;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.Request;
import com.lorrevia.app.canstsmarthome.utility.ResponseListener;
import com.lorrevia.app.canstsmarthome.utility.Utility;

/**
 * Activity behind the HVAC remote layout; each instance works on the single HVAC model found in
 * onCreate, and the handlers below read and overwrite that object's GroupAddress fields.
 */
public class HVACActivity extends BaseActivity {

    /**
     * Title handed to the toolbar.
     */
    private String toolbarName = "";
    private RemoteBtn power, minus, plus, fan1, fan2, fan3, comport, night, standby, protection, auto_SWEPT, cold, heat, stop;
    private AppCompatTextView title_mode, title_swept, temp, txt_comfort, txt_night, txt_standby, txt_protection,
            txt_auto_swept, txt_cold, txt_heat, txt_stop;
    /**
     * Device id taken from the intent; its initial 0 is also the fallback passed to getIntExtra
     * when the extra is absent.
     */
    private int hvacId = 0;
    /**
     * Model of the device; its GroupAddress objects hold both the addresses requests target and
     * the last known values (defualtValue) that handlers read and replace.
     */
    private HVAC hvac;
    /**
     * on says whether the screen treats the device as running; power clicks and the fan status
     * replies set it, and the plus, minus, fan, mode, cold and heat handlers do nothing while it
     * is false. chanelIsColling starts false and picks "CoolingSetPoint" (true) or
     * "HeatingSetPoint" (false) as the stored setpoint key.
     */
    boolean on, chanelIsColling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hvac_remote);
        //get data of intent
        try {
            // Any failure while reading extras or looking up the room and device is swallowed, and
            // a missing name becomes "". hvac is dereferenced right after this block, so the
            // screen closes unless the intent carries ids that resolve to an HVAC device.
            toolbarName = this.getIntent().getStringExtra(Constants.bundle_name);
            hvacId = this.getIntent().getIntExtra(Constants.deviceId, hvacId);
            int roomId = this.getIntent().getIntExtra(Constants.bundle_id, 0);
            // The room must be looked up first because getDevice searches within it.
            Room room = Constants.project.getRoom(roomId);
            // If the id resolves to a device of another type, the cast throws ClassCastException
            // before the assignment, so hvac stays null and the check below closes the screen.
            hvac = (HVAC) Constants.project.getDevice(hvacId, room);
            if (toolbarName == null)
                toolbarName = "";
        } catch (Exception e) {

        }
        // Without the device the buttons have nothing to send, so the screen closes.
        if (hvac == null) {
            finish();
            return;
        }
        // Toolbar and views are set up only after the device check, so an early finish never
        // builds them.
        initNormalHomeAndBackToolbar(toolbarName);
        // Must run before readDevicesState and before the setpoint is shown, since both the reply
        // listeners and the next lines write to views this method looks up.
        initItems();
        // Shows the setpoint cached in the model before any bus reply arrives; a later
        // input-temperature reply replaces it.
        if (hvac.getSetpointTemperature().defualtValue != null && hvac.getSetpointTemperature().defualtValue != "")
            temp.setText(hvac.getSetpointTemperature().defualtValue);
        // Reads are asynchronous, so the icons keep their layout defaults until replies are
        // handled.
        this.readDevicesState();

    }

    /**
     * Builds one read request per status object and attaches a listener to each. Nothing is queued
     * unless the five status addresses and the comfort, night and protection addresses are all
     * non-null and valid. The five status listeners store the reply as a string in their
     * GroupAddress before moving to the UI thread; the three mode listeners only change icons.
     * Every onError is empty, so a failed read leaves icons and cached values unchanged.
     */
    private void readDevicesState() {
        final GroupAddress statusFanManual = hvac.getStatusFanManual();
        final GroupAddress statusFanSpeed = hvac.getStatusFanSpeed();
        final GroupAddress statusInputTemperature = hvac.getStatusInputTemperature();
        final GroupAddress statusCoolingControl = hvac.getStatusCoolingControl();
        final GroupAddress statusHeatingControl = hvac.getStatusHeatingControl();
        // A single missing or invalid status address skips every read, including the mode reads
        // nested further down.
        if (statusFanManual != null && statusFanSpeed != null && statusInputTemperature != null && statusCoolingControl != null &&
                statusHeatingControl != null && Utility.isValidGroupAddress(statusFanManual.value) &&
                Utility.isValidGroupAddress(statusFanSpeed.value) && Utility.isValidGroupAddress(statusInputTemperature.value) &&
                Utility.isValidGroupAddress(statusCoolingControl.value) && Utility.isValidGroupAddress(statusHeatingControl.value)) {

            // Status reads are built with kind 2 and a null payload, while the click handlers
            // below write with kind 1 and a value.
            Request fanManualRequest = new Request((byte) 2, statusFanManual.value, statusFanManual.dpt, null);
            fanManualRequest.setResponseListener(new ResponseListener() {
                @Override
                public void onSuccessResponse(final Object value) {
                    // Stored before runOnUiThread, on whichever thread delivers the reply, so the
                    // fan-speed listener can read it back; String.valueOf(true) gives "true",
                    // which Boolean.valueOf there turns back into true.
                    statusFanManual.defualtValue = String.valueOf(value);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A reply that is not a Boolean throws ClassCastException here and
                                // is dropped by the empty catch, leaving the icons as they were.
                                boolean state = (Boolean) value;
                                // A true reply marks the device on and lights power and auto;
                                // false only dims auto and leaves the on flag for the fan-speed
                                // listener to decide.
                                if (state) {
                                    on = true;
                                    power.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.power));
                                    auto_SWEPT.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_auto_green));
                                } else
                                    auto_SWEPT.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_auto));
                            } catch (Exception ignored) {

                            }
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {

                }
            });

            // Fan-speed read; its listener decides both the lit fan icon and, together with the
            // manual flag, the power state.
            Request fanSpeedRequest = new Request((byte) 2, statusFanSpeed.value, statusFanSpeed.dpt, null);
            fanSpeedRequest.setResponseListener(new ResponseListener() {
                @Override
                public void onSuccessResponse(final Object value) {
                    statusFanSpeed.defualtValue = String.valueOf(value);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The cast unboxes an Integer; any other reply type throws, is
                                // printed and otherwise ignored.
                                int val = (int) value;
                                // Buckets use low (33) and medium (67): 1 to 33 lights fan1, 34 to
                                // 67 fan2, above 67 fan3. For example a reply of 50 is above 33
                                // and at most 67, so fan2 turns green and fan1 and fan3 are
                                // dimmed. A reply of 0 or below matches no bucket and leaves the
                                // three fan icons unchanged.
                                if (val > 0 && val <= low) {
                                    fan1.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan1_green));
                                    fan2.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan2));
                                    fan3.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan3));
                                }
                                if (val > low && val <= medium) {
                                    fan1.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan1));
                                    fan2.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan2_green));
                                    fan3.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan3));
                                }
                                if (val > medium) {
                                    fan1.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan1));
                                    fan2.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan2));
                                    fan3.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan3_green));
                                }
                                // Reads the value the fan-manual listener stored; if that reply
                                // has not been handled yet, the field still holds its earlier
                                // content, and Boolean.valueOf yields false for null or anything
                                // other than "true" in any case.
                                boolean manual = Boolean.valueOf(statusFanManual.defualtValue);
                                // Power shows off only when the speed is exactly 0 and manual is
                                // not reported; speed 0 with manual "true", or any nonzero speed,
                                // marks it on. When this runs after the fan-manual listener, its
                                // result overrides the on value that listener set.
                                if (val == 0 && manual == false) {
                                    power.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.power_red));
                                    on = false;
                                } else {
                                    power.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.power));
                                    on = true;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {

                }
            });

            // Cooling status read; together with the heating read it sets which channel the
            // setpoint key follows.
            Request collingControllRequest = new Request((byte) 2, statusCoolingControl.value, statusCoolingControl.dpt, null);
            collingControllRequest.setResponseListener(new ResponseListener() {
                @Override
                public void onSuccessResponse(final Object value) {
                    statusCoolingControl.defualtValue = String.valueOf(value);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int val = 0;
                                boolean val1 = false;
                                // A 1.001 object replies with a Boolean and any other type with an
                                // int; the variable not used keeps its default, so the test below
                                // works for both shapes.
                                if (statusCoolingControl.dpt.equals("1.001"))
                                    val1 = (boolean) value;
                                else
                                    val = (int) value;
                                // Only an active reply changes anything: it lights cold, dims heat
                                // and sets chanelIsColling. An inactive reply leaves icons and
                                // flag alone, so if both cooling and heating report active, the
                                // listener that runs last decides.
                                if (val > 0 || val1) {
                                    cold.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_cold_green));
                                    heat.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_heat));
                                    chanelIsColling = true;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {

                }
            });

            // Heating status read, mirroring the cooling one.
            Request heatingControllRequest = new Request((byte) 2, statusHeatingControl.value, statusHeatingControl.dpt, null);
            heatingControllRequest.setResponseListener(new ResponseListener() {
                @Override
                public void onSuccessResponse(final Object value) {
                    statusHeatingControl.defualtValue = String.valueOf(value);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int val = 0;
                                boolean val1 = false;
                                if (statusHeatingControl.dpt.equals("1.001"))
                                    val1 = (boolean) value;
                                else
                                    val = (int) value;
                                // An active heating reply lights heat, dims cold and clears
                                // chanelIsColling, which moves the stored setpoint key used by the
                                // input-temperature listener and by plus and minus to
                                // HeatingSetPoint.
                                if (val > 0 || val1) {
                                    heat.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_heat_green));
                                    cold.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_cold));
                                    chanelIsColling = false;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {

                }
            });

            // Input-temperature read; it is queued last of the eight.
            Request inputTemperatureRequest = new Request((byte) 2, statusInputTemperature.value, statusInputTemperature.dpt, null);
            inputTemperatureRequest.setResponseListener(new ResponseListener() {
                @Override
                public void onSuccessResponse(final Object value) {
                    statusInputTemperature.defualtValue = String.valueOf(value);
                    // The reply is copied into the setpoint object too, so the displayed value and
                    // the base that plus and minus count from become this reading.
                    hvac.getSetpointTemperature().defualtValue = String.valueOf(value);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            temp.setText(hvac.getSetpointTemperature().defualtValue);
                            // The key follows chanelIsColling as it stands when this runnable
                            // runs; if neither the cooling nor the heating listener has reported
                            // active by then, the flag is still false and the value is saved under
                            // HeatingSetPoint.
                            if (chanelIsColling)
                                AppBase.getInstance().dbHelper.setValue("CoolingSetPoint", hvac.getSetpointTemperature().defualtValue);
                            else
                                AppBase.getInstance().dbHelper.setValue("HeatingSetPoint", hvac.getSetpointTemperature().defualtValue);
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {

                }
            });

            // Mode reads need the comfort, night and protection addresses; standby is not read,
            // and its icon is derived from the other three through standbystatus.
            if (hvac.getNightMode() != null && Utility.isValidGroupAddress(hvac.getNightMode().value) && hvac.getProtectionMode() != null &&
                    Utility.isValidGroupAddress(hvac.getProtectionMode().value) && hvac.getComfortMode() != null &&
                    Utility.isValidGroupAddress(hvac.getComfortMode().value)) {

                Request comfortRequest = new Request((byte) 2, hvac.getComfortMode().value, hvac.getComfortMode().dpt, null);
                final Request nightRequest = new Request((byte) 2, hvac.getNightMode().value, hvac.getNightMode().dpt, null);
                final Request protectionRequest = new Request((byte) 2, hvac.getProtectionMode().value, hvac.getProtectionMode().dpt, null);

                comfortRequest.setResponseListener(new ResponseListener() {
                    @Override
                    public void onSuccessResponse(final Object value) {

                        // Unlike the five status listeners above, the mode listeners do not store
                        // the reply in their GroupAddress.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int val = 0;
                                    boolean val1 = false;
                                    if (hvac.getComfortMode().dpt.equals("1.001"))
                                        val1 = (boolean) value;
                                    else
                                        val = (int) value;
                                    // Comfort counts as active on 1 or true; it then lights
                                    // comport and clears standbystatus. Inactive replies change
                                    // nothing, so an icon is never dimmed here.
                                    if (val == 1 || val1) {
                                        comport.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.comportover));
                                        standbystatus = false;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                });

                nightRequest.setResponseListener(new ResponseListener() {
                    @Override
                    public void onSuccessResponse(final Object value) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int val = 0;
                                    boolean val1 = false;
                                    if (hvac.getNightMode().dpt.equals("1.001"))
                                        val1 = (boolean) value;
                                    else
                                        val = (int) value;
                                    // Night counts as active on 3 or true and then clears
                                    // standbystatus.
                                    if (val == 3 || val1) {
                                        night.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.nightover));
                                        standbystatus = false;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                });

                protectionRequest.setResponseListener(new ResponseListener() {
                    @Override
                    public void onSuccessResponse(final Object value) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int val = 0;
                                    boolean val1 = false;
                                    if (hvac.getProtectionMode().dpt.equals("1.001"))
                                        val1 = (boolean) value;
                                    else
                                        val = (int) value;
                                    // Protection counts as active on 4 or true and then clears
                                    // standbystatus.
                                    if (val == 4 || val1) {
                                        protection.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.protectionover));
                                        standbystatus = false;
                                    }
                                    // Standby lights only from this listener, and only if neither
                                    // this protection reply nor any comfort or night reply handled
                                    // before it cleared the flag; comfort or night replies handled
                                    // afterwards cannot dim it again.
                                    if (standbystatus)
                                        standby.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.standbyover));


                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                });

                // Queue order: fan manual, cooling, heating, fan speed, comfort, night,
                // protection, input temperature. All eight are queued only inside the mode-address
                // check, so the status reads also depend on those three addresses. If queueing is
                // interrupted, the requests after that point are not queued.
                try {
                    AppBase.requestQueue.addRequestToQueue(fanManualRequest);
                    AppBase.requestQueue.addRequestToQueue(collingControllRequest);
                    AppBase.requestQueue.addRequestToQueue(heatingControllRequest);
                    AppBase.requestQueue.addRequestToQueue(fanSpeedRequest);
                    AppBase.requestQueue.addRequestToQueue(comfortRequest);
                    AppBase.requestQueue.addRequestToQueue(nightRequest);
                    AppBase.requestQueue.addRequestToQueue(protectionRequest);
                    AppBase.requestQueue.addRequestToQueue(inputTemperatureRequest);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Looks up every label and button, sets fonts and attaches click listeners; the listeners run
     * on the UI thread, so they set icons directly instead of through runOnUiThread.
     */
    private void initItems() {
        title_mode = (AppCompatTextView) findViewById(R.id.MODE);
        title_swept = (AppCompatTextView) findViewById(R.id.SWEPT);

        temp = (AppCompatTextView) findViewById(R.id.TEMPOR);

        txt_comfort = (AppCompatTextView) findViewById(R.id.comfort_txt);
        txt_night = (AppCompatTextView) findViewById(R.id.night_txt);
        txt_standby = (AppCompatTextView) findViewById(R.id.standby_txt);
        txt_protection = (AppCompatTextView) findViewById(R.id.protection_txt);
        txt_auto_swept = (AppCompatTextView) findViewById(R.id.airRemote_auto_txt_swept);
        txt_cold = (AppCompatTextView) findViewById(R.id.hvac_cold_txt);
        txt_heat = (AppCompatTextView) findViewById(R.id.hvac_heat_txt);
        txt_stop = (AppCompatTextView) findViewById(R.id.airRemote_stop_txt);


        FontAndStringUtility.setTypeFace(activity, title_mode, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_swept, FontAndStringUtility.fontName_english_regular);
        // The temperature display gets its own font; every label uses the regular one.
        FontAndStringUtility.setTypeFace(activity, temp, FontAndStringUtility.fontName_english_dited);
        FontAndStringUtility.setTypeFace(activity, txt_comfort, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_night, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_standby, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_protection, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_auto_swept, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_cold, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_heat, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_stop, FontAndStringUtility.fontName_english_regular);


        power = (RemoteBtn) findViewById(R.id.airRemote_power);
        minus = (RemoteBtn) findViewById(R.id.airRemote_minus);
        plus = (RemoteBtn) findViewById(R.id.airRemote_plus);
        fan1 = (RemoteBtn) findViewById(R.id.airRemote_fan1);
        fan2 = (RemoteBtn) findViewById(R.id.airRemote_fan2);
        fan3 = (RemoteBtn) findViewById(R.id.airRemote_fan3);

        comport = (RemoteBtn) findViewById(R.id.comfort);
        night = (RemoteBtn) findViewById(R.id.night);
        protection = (RemoteBtn) findViewById(R.id.protection);
        standby = (RemoteBtn) findViewById(R.id.standby);
        auto_SWEPT = (RemoteBtn) findViewById(R.id.airRemote_auto_swept);

        cold = (RemoteBtn) findViewById(R.id.hvac_cold);
        heat = (RemoteBtn) findViewById(R.id.hvac_heat);
        stop = (RemoteBtn) findViewById(R.id.airRemote_stop);
        // Power toggles on the local on flag, not on any reply to the click.
        power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (on) {
                    // Nothing is queued and nothing changes unless the switch address and both
                    // fan-level addresses are valid.
                    if (hvac.getSwitchOnOff() != null && Utility.isValidGroupAddress(hvac.getSwitchOnOff().value)) {
                        // This path, taken while on is true, writes true to the switch object,
                        // then 0 to the heating and cooling fan levels.
                        Request request1 = new Request((byte) 1, hvac.getSwitchOnOff().value, hvac.getSwitchOnOff().dpt, true);
                        if (hvac.getFanLevelCooling() != null && Utility.isValidGroupAddress(hvac.getFanLevelCooling().value) &&
                                hvac.getFanLevelHeating() != null && Utility.isValidGroupAddress(hvac.getFanLevelHeating().value)) {
                            Request request2 = new Request((byte) 1, hvac.getFanLevelHeating().value, hvac.getFanLevelHeating().dpt, 0);
                            Request request3 = new Request((byte) 1, hvac.getFanLevelCooling().value, hvac.getFanLevelCooling().dpt, 0);
                            try {
                                AppBase.requestQueue.addRequestToQueue(request1);
                                AppBase.requestQueue.addRequestToQueue(request2);
                                AppBase.requestQueue.addRequestToQueue(request3);

                                // The flag flips and every icon is reset only after all three
                                // requests are queued; if queueing is interrupted, on stays true
                                // and the icons keep their state.
                                on = false;
                                power.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.power_red));
                                fan1.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan1));
                                fan2.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan2));
                                fan3.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan3));
                                auto_SWEPT.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_auto));
                                protection.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.protection));
                                standby.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.standby));
                                night.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.night));
                                comport.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.comport));
                                cold.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_cold));
                                heat.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_heat));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (hvac.getSwitchOnOff() != null && Utility.isValidGroupAddress(hvac.getSwitchOnOff().value)) {
                        // This path, taken while on is false, writes false to the switch object,
                        // then true to the auto-mode toggle; both addresses must be valid for
                        // anything to happen.
                        Request request1 = new Request((byte) 1, hvac.getSwitchOnOff().value, hvac.getSwitchOnOff().dpt, false);
                        if (hvac.getTogglingToAutoMode() != null && Utility.isValidGroupAddress(hvac.getTogglingToAutoMode().value)) {
                            Request request2 = new Request((byte) 1, hvac.getTogglingToAutoMode().value, hvac.getTogglingToAutoMode().dpt, true);
                            try {
                                AppBase.requestQueue.addRequestToQueue(request1);
                                AppBase.requestQueue.addRequestToQueue(request2);
                                // Only power and auto are lit; fan, mode and channel icons keep
                                // whatever state they had until a button changes them.
                                on = true;
                                power.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.power));
                                auto_SWEPT.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_auto_green));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        });

        // Raises the setpoint by one degree and saves and sends it.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {
                    // A null or non-numeric setpoint makes Float.valueOf throw; the empty catch
                    // leaves val at 0, so plus then produces 1.0.
                    float val = 0;
                    try {
                        val = Float.valueOf(hvac.getSetpointTemperature().defualtValue);
                    } catch (Exception e) {

                    }
                    // Steps by whole degrees on a float with no upper limit: "21.5" becomes 22.5,
                    // and "21" becomes 22.0, shown as "22.0".
                    val++;
                    hvac.getSetpointTemperature().defualtValue = String.valueOf(val);
                    temp.setText(hvac.getSetpointTemperature().defualtValue);
                    // The key follows chanelIsColling, so each channel remembers its own setpoint
                    // for cold and heat to restore later.
                    String key = "CoolingSetPoint";
                    if (!chanelIsColling)
                        key = "HeatingSetPoint";
                    AppBase.getInstance().dbHelper.setValue(key, String.valueOf(hvac.getSetpointTemperature().defualtValue));
                    // The float value is sent, not the display string.
                    Request request = new Request((byte) 1, hvac.getSetpointTemperature().value, hvac.getSetpointTemperature().dpt, val);
                    try {
                        // With isEnable false the display and the stored value still change, but
                        // nothing goes to the bus.
                        if (hvac.getSetpointTemperature().isEnable)
                            AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Lowers the setpoint by one degree, with the same saving and sending as plus.
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {
                    float val = 0;
                    try {
                        val = Float.valueOf(hvac.getSetpointTemperature().defualtValue);
                    } catch (Exception e) {

                    }
                    val--;
                    // Floor at 0: "0.5" gives -0.5, which becomes 0.0; a parse failure also ends
                    // at 0.0, since 0 - 1 is clamped.
                    if (val < 0)
                        val = 0;
                    hvac.getSetpointTemperature().defualtValue = String.valueOf(val);
                    temp.setText(hvac.getSetpointTemperature().defualtValue);
                    String key = "CoolingSetPoint";
                    if (!chanelIsColling)
                        key = "HeatingSetPoint";
                    AppBase.getInstance().dbHelper.setValue(key, String.valueOf(hvac.getSetpointTemperature().defualtValue));
                    Request request = new Request((byte) 1, hvac.getSetpointTemperature().value, hvac.getSetpointTemperature().dpt, val);
                    try {
                        if (hvac.getSetpointTemperature().isEnable)
                            AppBase.requestQueue.addRequestToQueue(request);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The three fan buttons write the same level to the heating and the cooling fan-level
        // objects, so the choice applies to whichever channel is active.
        fan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {
                    if (hvac.getFanLevelHeating() != null && Utility.isValidGroupAddress(hvac.getFanLevelHeating().value) &&
                            hvac.getFanLevelCooling() != null && Utility.isValidGroupAddress(hvac.getFanLevelCooling().value)) {
                        // Fan1 sends low (33), the top of the bucket the status listener reads as
                        // fan1.
                        Request request1 = new Request((byte) 1, hvac.getFanLevelHeating().value, hvac.getFanLevelHeating().dpt, low);
                        Request request2 = new Request((byte) 1, hvac.getFanLevelCooling().value, hvac.getFanLevelCooling().dpt, low);
                        try {
                            AppBase.requestQueue.addRequestToQueue(request1);
                            AppBase.requestQueue.addRequestToQueue(request2);
                            // Icons change only after both writes are queued; choosing a fixed
                            // level also dims auto.
                            fan1.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan1_green));
                            fan2.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan2));
                            fan3.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan3));
                            auto_SWEPT.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_auto));

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        fan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {
                    if (hvac.getFanLevelHeating() != null && Utility.isValidGroupAddress(hvac.getFanLevelHeating().value) &&
                            hvac.getFanLevelCooling() != null && Utility.isValidGroupAddress(hvac.getFanLevelCooling().value)) {
                        // Fan2 sends medium (67), the top of the fan2 status bucket.
                        Request request1 = new Request((byte) 1, hvac.getFanLevelHeating().value, hvac.getFanLevelHeating().dpt, medium);
                        Request request2 = new Request((byte) 1, hvac.getFanLevelCooling().value, hvac.getFanLevelCooling().dpt, medium);
                        try {
                            AppBase.requestQueue.addRequestToQueue(request1);
                            AppBase.requestQueue.addRequestToQueue(request2);
                            fan1.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan1));
                            fan2.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan2_green));
                            fan3.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan3));
                            auto_SWEPT.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_auto));

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        fan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {

                    if (hvac.getFanLevelHeating() != null && Utility.isValidGroupAddress(hvac.getFanLevelHeating().value) &&
                            hvac.getFanLevelCooling() != null && Utility.isValidGroupAddress(hvac.getFanLevelCooling().value)) {
                        // Fan3 sends highe (100), which falls in the above-67 bucket the status
                        // listener reads as fan3.
                        Request request1 = new Request((byte) 1, hvac.getFanLevelHeating().value, hvac.getFanLevelHeating().dpt, highe);
                        Request request2 = new Request((byte) 1, hvac.getFanLevelCooling().value, hvac.getFanLevelCooling().dpt, highe);
                        try {
                            AppBase.requestQueue.addRequestToQueue(request1);
                            AppBase.requestQueue.addRequestToQueue(request2);
                            fan1.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan1));
                            fan2.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan2));
                            fan3.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_fan3_green));
                            auto_SWEPT.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_auto));

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The four mode buttons share one pattern: a 5.010 object gets the mode number alone,
        // otherwise the mode switch objects are set so only the chosen one is 1, and the icons
        // then show the chosen mode alone.
        comport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {
                    if (hvac.getComfortMode() != null && Utility.isValidGroupAddress(hvac.getComfortMode().value)) {
                        // a 5.010 object takes the mode number, otherwise each mode has its own switch object
                        if ("5.010".equals(hvac.getComfortMode().dpt)) {
                            // Comfort uses 1 on a 5.010 object, the same number the comfort status
                            // listener tests for.
                            Request request = new Request((byte) 1, hvac.getComfortMode().value, hvac.getComfortMode().dpt, 1);
                            try {
                                AppBase.requestQueue.addRequestToQueue(request);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (hvac.getNightMode() != null && Utility.isValidGroupAddress(hvac.getNightMode().value) &&
                                    hvac.getProtectionMode() != null && Utility.isValidGroupAddress(hvac.getProtectionMode().value) &&
                                    hvac.getStandbyMode() != null && Utility.isValidGroupAddress(hvac.getStandbyMode().value)) {
                                // The chosen mode gets 1 and night, protection and standby get 0.
                                // All four addresses must be valid, or the click returns before
                                // any icon changes.
                                Request request1 = new Request((byte) 1, hvac.getComfortMode().value, hvac.getComfortMode().dpt, 1);
                                Request request2 = new Request((byte) 1, hvac.getNightMode().value, hvac.getNightMode().dpt, 0);
                                Request request3 = new Request((byte) 1, hvac.getProtectionMode().value, hvac.getProtectionMode().dpt, 0);
                                Request request4 = new Request((byte) 1, hvac.getStandbyMode().value, hvac.getStandbyMode().dpt, 0);
                                try {
                                    AppBase.requestQueue.addRequestToQueue(request1);
                                    AppBase.requestQueue.addRequestToQueue(request2);
                                    AppBase.requestQueue.addRequestToQueue(request3);
                                    AppBase.requestQueue.addRequestToQueue(request4);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else
                                return;
                        }
                        // These icon updates sit outside the try blocks, so they run even when
                        // queueing was interrupted.
                        comport.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.comportover));
                        night.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.night));
                        standby.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.standby));
                        protection.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.protection));
                    }
                }
            }
        });
        standby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {
                    if (hvac.getStandbyMode() != null && Utility.isValidGroupAddress(hvac.getStandbyMode().value)) {
                        if ("5.010".equals(hvac.getStandbyMode().dpt)) {
                            // Standby sends 2 on a 5.010 object; comfort uses 1, night 3 and
                            // protection 4.
                            Request request = new Request((byte) 1, hvac.getStandbyMode().value, hvac.getStandbyMode().dpt, 2);
                            try {
                                AppBase.requestQueue.addRequestToQueue(request);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Only comfort, night and protection are checked and written, each
                            // with 0; the standby object itself gets no write on this path.
                            if (hvac.getNightMode() != null && Utility.isValidGroupAddress(hvac.getNightMode().value) &&
                                    hvac.getProtectionMode() != null && Utility.isValidGroupAddress(hvac.getProtectionMode().value) &&
                                    hvac.getComfortMode() != null && Utility.isValidGroupAddress(hvac.getComfortMode().value)) {
                                Request request1 = new Request((byte) 1, hvac.getComfortMode().value, hvac.getComfortMode().dpt, 0);
                                Request request2 = new Request((byte) 1, hvac.getNightMode().value, hvac.getNightMode().dpt, 0);
                                Request request3 = new Request((byte) 1, hvac.getProtectionMode().value, hvac.getProtectionMode().dpt, 0);
                                try {
                                    AppBase.requestQueue.addRequestToQueue(request1);
                                    AppBase.requestQueue.addRequestToQueue(request2);
                                    AppBase.requestQueue.addRequestToQueue(request3);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else
                                return;
                        }
                        standby.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.standbyover));
                        comport.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.comport));
                        night.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.night));
                        protection.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.protection));
                    }
                }
            }
        });
        protection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {
                    if (hvac.getProtectionMode() != null && Utility.isValidGroupAddress(hvac.getProtectionMode().value)) {
                        if ("5.010".equals(hvac.getProtectionMode().dpt)) {
                            // Protection sends 4 on a 5.010 object, matching the value its status
                            // listener tests for.
                            Request request = new Request((byte) 1, hvac.getProtectionMode().value, hvac.getProtectionMode().dpt, 4);
                            try {
                                AppBase.requestQueue.addRequestToQueue(request);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (hvac.getNightMode() != null && Utility.isValidGroupAddress(hvac.getNightMode().value) &&
                                    hvac.getStandbyMode() != null && Utility.isValidGroupAddress(hvac.getStandbyMode().value) &&
                                    hvac.getComfortMode() != null && Utility.isValidGroupAddress(hvac.getComfortMode().value)) {
                                Request request1 = new Request((byte) 1, hvac.getComfortMode().value, hvac.getComfortMode().dpt, 0);
                                Request request2 = new Request((byte) 1, hvac.getNightMode().value, hvac.getNightMode().dpt, 0);
                                // Protection gets 1 and comfort, night and standby get 0; all four
                                // addresses must be valid.
                                Request request3 = new Request((byte) 1, hvac.getProtectionMode().value, hvac.getProtectionMode().dpt, 1);
                                Request request4 = new Request((byte) 1, hvac.getStandbyMode().value, hvac.getStandbyMode().dpt, 0);
                                try {
                                    AppBase.requestQueue.addRequestToQueue(request1);
                                    AppBase.requestQueue.addRequestToQueue(request2);
                                    AppBase.requestQueue.addRequestToQueue(request3);
                                    AppBase.requestQueue.addRequestToQueue(request4);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else
                                return;
                        }
                        protection.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.protectionover));
                        standby.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.standby));
                        comport.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.comport));
                        night.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.night));
                    }
                }
            }
        });
        night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {
                    if (hvac.getNightMode() != null && Utility.isValidGroupAddress(hvac.getNightMode().value)) {
                        if ("5.010".equals(hvac.getNightMode().dpt)) {
                            // Night sends 3 on a 5.010 object, matching its status listener.
                            Request request = new Request((byte) 1, hvac.getNightMode().value, hvac.getNightMode().dpt, 3);
                            try {
                                AppBase.requestQueue.addRequestToQueue(request);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (hvac.getComfortMode() != null && Utility.isValidGroupAddress(hvac.getComfortMode().value) &&
                                    hvac.getProtectionMode() != null && Utility.isValidGroupAddress(hvac.getProtectionMode().value) &&
                                    hvac.getStandbyMode() != null && Utility.isValidGroupAddress(hvac.getStandbyMode().value)) {
                                Request request1 = new Request((byte) 1, hvac.getComfortMode().value, hvac.getComfortMode().dpt, 0);
                                // Night gets 1 and comfort, protection and standby get 0; all four
                                // addresses must be valid.
                                Request request2 = new Request((byte) 1, hvac.getNightMode().value, hvac.getNightMode().dpt, 1);
                                Request request3 = new Request((byte) 1, hvac.getProtectionMode().value, hvac.getProtectionMode().dpt, 0);
                                Request request4 = new Request((byte) 1, hvac.getStandbyMode().value, hvac.getStandbyMode().dpt, 0);
                                try {
                                    AppBase.requestQueue.addRequestToQueue(request1);
                                    AppBase.requestQueue.addRequestToQueue(request2);
                                    AppBase.requestQueue.addRequestToQueue(request3);
                                    AppBase.requestQueue.addRequestToQueue(request4);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else
                                return;
                        }
                        night.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.nightover));
                        protection.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.protection));
                        standby.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.standby));
                        comport.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.comport));
                    }
                }
            }
        });

        // Selects the cooling channel, then swaps the displayed setpoint for the one remembered
        // for cooling.
        cold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {
                    if (hvac.getChanelCoolingControl() != null && Utility.isValidGroupAddress(hvac.getChanelCoolingControl().value)) {
                        // The channel gets 100, or true when its dpt is 1.001, in which case this
                        // request is replaced before queueing.
                        Request request = new Request((byte) 1, hvac.getChanelCoolingControl().value, hvac.getChanelCoolingControl().dpt, 100);
                        if (hvac.getChanelCoolingControl().dpt.equals("1.001")) {
                            request = new Request((byte) 1, hvac.getChanelCoolingControl().value, hvac.getChanelCoolingControl().dpt, true);
                        }
                        try {
                            AppBase.requestQueue.addRequestToQueue(request);
                            // If no cooling setpoint is stored yet, the current one is saved
                            // first, so the read below never returns the missing value. For
                            // example, showing 22.0 with no cooling entry stores and shows 22.0;
                            // after heat and then cold again, the cooling value comes back.
                            String tempval = AppBase.getInstance().dbHelper.getValue("CoolingSetPoint");
                            if (tempval == null)
                                AppBase.getInstance().dbHelper.setValue("CoolingSetPoint", hvac.getSetpointTemperature().defualtValue);
                            hvac.getSetpointTemperature().defualtValue = AppBase.getInstance().dbHelper.getValue("CoolingSetPoint");
                            temp.setText(hvac.getSetpointTemperature().defualtValue);
                            // Set after the swap, so plus and minus now save under
                            // CoolingSetPoint.
                            chanelIsColling = true;
                            cold.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_cold_green));
                            heat.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_heat));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Selects the heating channel, mirroring cold with the HeatingSetPoint key.
        heat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (on) {
                    if (hvac.getChanelHeatingControl() != null && Utility.isValidGroupAddress(hvac.getChanelHeatingControl().value)) {
                        // Only the heating channel is written here; the cooling icon is dimmed
                        // locally without a write to the cooling channel.
                        Request request = new Request((byte) 1, hvac.getChanelHeatingControl().value, hvac.getChanelHeatingControl().dpt, 100);
                        if (hvac.getChanelHeatingControl().dpt.equals("1.001")) {
                            request = new Request((byte) 1, hvac.getChanelHeatingControl().value, hvac.getChanelHeatingControl().dpt, true);
                        }
                        try {
                            AppBase.requestQueue.addRequestToQueue(request);
                            // Same restore rule as cold: a missing heating entry is filled from
                            // the current setpoint before being read back and shown.
                            String tempval = AppBase.getInstance().dbHelper.getValue("HeatingSetPoint");
                            if (tempval == null)
                                AppBase.getInstance().dbHelper.setValue("HeatingSetPoint", hvac.getSetpointTemperature().defualtValue);
                            hvac.getSetpointTemperature().defualtValue = AppBase.getInstance().dbHelper.getValue("HeatingSetPoint");
                            chanelIsColling = false;

                            temp.setText(hvac.getSetpointTemperature().defualtValue);
                            cold.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_cold));
                            heat.setImageDrawable(ContextCompat.getDrawable(HVACActivity.this, R.drawable.air_heat_green));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        auto_SWEPT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Starts true and is only ever set to false, by the comfort, night and protection status
     * listeners; the protection listener reads it to decide the standby icon.
     */
    boolean standbystatus = true;
    /**
     * Fan levels written by fan1, fan2 and fan3, and the bucket edges used to read the fan-speed
     * status: 1 to 33 low, 34 to 67 medium, above 67 high.
     */
    private int medium = 67, low = 33, highe = 100;
}
