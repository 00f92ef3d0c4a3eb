/*
 * Builds the lighting screen for one room from its device list and keeps that screen in step with
 * the devices through the shared request queue. onCreate sorts the room's devices by type string
 * into dimmer, simple-light and RGB lists. It adds one labelled section for each list that has
 * devices and records each card against its device in lightViews. Taps, dimmer gestures and colour
 * choices send writes to the devices' write group addresses through AppBase.requestQueue. In the
 * other direction, readDevicesState runs one read sweep on each resume, and a CheckState thread
 * started in onResume and flagged in onPause repeats similar sweeps; each reply finds its card
 * through lightViews and updates it on the UI thread.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.LightingCardLableView;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.LightingCardView;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.RGBLightCardView;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.SimpleLightCardView;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.models.Device;
import com.lorrevia.app.canstsmarthome.models.Dimmer;
import com.lorrevia.app.canstsmarthome.models.GroupAddress;
import com.lorrevia.app.canstsmarthome.models.RGB;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.models.SimpleLight;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.Request;
import com.lorrevia.app.canstsmarthome.utility.ResponseListener;
import com.lorrevia.app.canstsmarthome.utility.Utility;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ColorPickerDialogListener so the colour dialog opened from an RGB card's palette
 * reports the chosen colour back to onColorSelected of this activity.
 */
public class LightingActivity extends BaseActivity implements ColorPickerDialogListener {

    /**
     * Toolbar title taken from the intent; onCreate replaces a missing extra with an empty string,
     * so it is never null when the toolbar is set up.
     */
    private String toolbarName = "";
    /**
     * Room id from the intent; it stays 0 when the extra is absent, and the project is then asked
     * for room 0.
     */
    private int roomId = 0;
    /**
     * Room resolved from Constants.project. When it is null, onCreate finishes the activity,
     * onResume starts no checker and readDevicesState returns at once.
     */
    private Room room;
    /**
     * Simple lights of the room, in the order room.getDevices() returns them.
     */
    private ArrayList<Device> simpleLights;
    /**
     * RGB lights of the room; a light's index in this list is also the id of the colour dialog
     * opened for it.
     */
    private ArrayList<Device> rgbs;
    /**
     * Dimmable devices of the room. Each device lands in at most one of the three lists, and a
     * device of any other type gets no list and no card.
     */
    private ArrayList<Device> dimmables;
    /**
     * The RGB card whose palette was opened last, and after a choice the card that received the
     * colour; only one card is held at a time.
     */
    private RGBLightCardView lightCardView;
    /**
     * Maps each device to its card while the cards are built. Read replies and onColorSelected use
     * it to find the card for a device.
     */
    private HashMap<Device, View> lightViews;
    /**
     * Vertical container under which all section labels, dimmer cards and grid rows are stacked,
     * in the order they are added.
     */
    private LinearLayout lampsLightingLinearLayout;
    /**
     * The current poller; a new one is made on each resume and it is flagged to stop on pause.
     */
    private CheckState checkState;

    /**
     * Builds every card once. Polling only starts in onResume, which runs after onCreate, so
     * lightViews is complete before any reply looks up a card.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lighting);
        lightViews = new HashMap<>();
        simpleLights = new ArrayList<>();
        rgbs = new ArrayList<>();
        dimmables = new ArrayList<>();
        // Any exception while reading the extras or resolving the room is swallowed; room then
        // stays null and the activity finishes below.
        try {
            toolbarName = getIntent().getStringExtra(Constants.bundle_name);
            roomId = getIntent().getIntExtra(Constants.bundle_id, roomId);
            room = Constants.project.getRoom(roomId);
            // getStringExtra gives null when the intent has no such extra, so the title falls back
            // to an empty string.
            if (toolbarName == null)
                toolbarName = "";
        } catch (Exception ignored) {

        }
        // Everything below depends on a resolved room. When it is null, no cards are built,
        // initNormalHomeAndBackToolbar is never called and the screen closes.
        if (room != null) {
            // Type strings are matched exactly and case-sensitively, so a device typed, for
            // example, "dimmable" gets no card.
            for (Device d : room.getDevices()) {
                if (d.getType().equals("Dimmable"))
                    dimmables.add(d);
                if (d.getType().equals("SimpleLight"))
                    simpleLights.add(d);
                if (d.getType().equals("RGB"))
                    rgbs.add(d);
            }
            lampsLightingLinearLayout = (LinearLayout) findViewById(R.id.lighting_rootLinear);

            // Dimmer section: a label, then one full-width LightingCardView per dimmer, stacked
            // one under another in list order.
            if (dimmables.size() > 0) {
                LightingCardLableView dimmLable = new LightingCardLableView(activity);
                dimmLable.setData(R.string.dimmerLightHeaderLable, "t");
                lampsLightingLinearLayout.addView(dimmLable);
                for (Device dim : dimmables) {
                    LightingCardView lightingCardView = new LightingCardView(activity);
                    // Relies on each device whose type is "Dimmable" being a Dimmer object.
                    lightingCardView.setData((Dimmer) dim);
                    lampsLightingLinearLayout.addView(lightingCardView);
                    lightViews.put(dim, lightingCardView);
                    // Only the end of a drag and a toggle send anything; progress and the start of
                    // dimming are left empty, so a slider drag produces a single write when it
                    // ends.
                    lightingCardView.dimmerListener = new LightingCardView.DimmerListener() {

                        @Override
                        public void progressChanged(final Dimmer dim) {

                        }

                        @Override
                        public void onStartDimming() {

                        }

                        @Override
                        public void onStopDimming(final Dimmer dim) {
                            // Sends whatever getPercentValue returns at that moment to the
                            // dimmer's write group address. A dimmer with no write address sends
                            // nothing, and any exception from building or queuing the request is
                            // logged and dropped.
                            try {
                                GroupAddress writeGA = dim.getWriteGroupAddress();
                                if (writeGA != null) {
                                    Request request = new Request((byte) 1,
                                            dim.getWriteGroupAddress().value,
                                            dim.getWriteGroupAddress().dpt, dim.getPercentValue());
                                    AppBase.requestQueue.addRequestToQueue(request);
                                }
                            } catch (Exception e) {
                                Log.e("", "");
                            }
                        }

                        @Override
                        public void toggleChanged(Dimmer dim) {
                            // Same write as onStopDimming, sent when the card's on/off toggle
                            // changes, again with the value getPercentValue returns at that
                            // moment.
                            try {
                                GroupAddress writeGA = dim.getWriteGroupAddress();
                                if (writeGA != null) {
                                    Request request = new Request((byte) 1,
                                            dim.getWriteGroupAddress().value,
                                            dim.getWriteGroupAddress().dpt, dim.getPercentValue());
                                    AppBase.requestQueue.addRequestToQueue(request);
                                }
                            } catch (Exception e) {
                                Log.e("", "");
                            }
                        }
                    };
                }
            }
            // Simple-light section: a label, then the cards laid out in a grid of rows with col
            // cards each.
            if (simpleLights.size() > 0) {
                LightingCardLableView dimmLable = new LightingCardLableView(activity);
                dimmLable.setData(R.string.simpleLightHeaderLable, "s");
                lampsLightingLinearLayout.addView(dimmLable);
                // The previous card. It is read only for cards that are not first in their row,
                // and there it is always the card just before in the same row.
                View beforView = null;
                PercentRelativeLayout layout = null;
                int i = 0;
                // Cards per row: 2 on phones, 3 where the isTablet boolean resource is true.
                int col = 2;
                if (getApplicationContext().getResources().getBoolean(R.bool.isTablet))
                    col = 3;
                for (Device light : simpleLights) {
                    // Every col-th card opens a new row: a full-width PercentRelativeLayout with
                    // half margins on both sides, added under the section. With col 2 and five
                    // lights, cards 0 and 1 share a row, 2 and 3 share the next, and 4 sits alone.
                    if (i % col == 0) {
                        layout = new PercentRelativeLayout(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = (int) getResources().getDimension(R.dimen.activity_half_margin);
                        params.leftMargin = (int) getResources().getDimension(R.dimen.activity_half_margin);
                        layout.setLayoutParams(params);
                        lampsLightingLinearLayout.addView(layout);
                    }
                    SimpleLightCardView simpleLight = new SimpleLightCardView(activity);
                    // A generated id is needed because the next card in the row names this one by
                    // id in its RIGHT_OF or LEFT_OF rule.
                    simpleLight.setId(Utility.generateViewId());
                    simpleLight.setData((SimpleLight) light);
                    lightViews.put(light, simpleLight);
                    PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The first card of a row is pinned to the starting edge: left normally, right
                    // when SharedPrefManager.isRtl() is true.
                    if (i % col == 0) {
                        if (SharedPrefManager.isRtl()) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        } else {
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }
                    } else {
                        // The last card of a full row is pinned to the far edge and placed beside
                        // the previous card. With col 2 that happens for i = 1, 3, 5; with col 3
                        // it happens for i = 2, 5, 8.
                        if ((i + 1) % col == 0) {
                            if (SharedPrefManager.isRtl()) {
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params.addRule(RelativeLayout.LEFT_OF, beforView.getId());
                            } else {
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params.addRule(RelativeLayout.RIGHT_OF, beforView.getId());
                            }
                        } else {
                            // Only reached when col is 3. The middle card (i = 1, 4, 7) goes
                            // beside the previous card with no edge rule.
                            if (SharedPrefManager.isRtl())
                                params.addRule(RelativeLayout.LEFT_OF, beforView.getId());
                            else
                                params.addRule(RelativeLayout.RIGHT_OF, beforView.getId());
                        }

                    }
                    PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                    // Each card takes 1/col of the row width: 0.5 on phones and about 0.333 on
                    // tablets. A short last row leaves the remaining width empty.
                    info.widthPercent = 1.0F / col;
                    simpleLight.setLayoutParams(params);
                    simpleLight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SimpleLightCardView v = ((SimpleLightCardView) view);
                            // The card flips at once and the opposite state is written, so a card
                            // showing on sends false. Both listeners are empty, so neither a reply
                            // nor an error changes the card back.
                            if (v.isOn()) {
                                v.setOff();
                                // Without a write group address only the card changes and nothing
                                // is sent.
                                GroupAddress writeGA = v.getSimpleLight().getWriteGroupAddress();
                                if (writeGA != null) {
                                    Request request = new Request((byte) 1,
                                            v.getSimpleLight().getWriteGroupAddress().value,
                                            v.getSimpleLight().getWriteGroupAddress().dpt, false);
                                    request.setResponseListener(new ResponseListener() {
                                        @Override
                                        public void onSuccessResponse(Object value) {
                                        }

                                        @Override
                                        public void onError(Exception ex) {
                                        }
                                    });
                                    // An interrupt while queuing is dropped, and the card keeps
                                    // its new state.
                                    try {
                                        AppBase.requestQueue.addRequestToQueue(request);
                                    } catch (InterruptedException e1) {

                                    }
                                }
                            } else {
                                v.setOn();
                                GroupAddress writeGA = v.getSimpleLight().getWriteGroupAddress();
                                if (writeGA != null) {
                                    Request request = new Request((byte) 1,
                                            v.getSimpleLight().getWriteGroupAddress().value,
                                            v.getSimpleLight().getWriteGroupAddress().dpt, true);
                                    request.setResponseListener(new ResponseListener() {
                                        @Override
                                        public void onSuccessResponse(Object value) {

                                        }

                                        @Override
                                        public void onError(Exception ex) {

                                        }
                                    });
                                    try {
                                        AppBase.requestQueue.addRequestToQueue(request);
                                    } catch (InterruptedException e1) {

                                    }
                                }
                            }
                        }
                    });
                    // layout is never null here because i starts at 0, so the first pass always
                    // creates a row before any card is added.
                    layout.addView(simpleLight);
                    beforView = simpleLight;
                    i++;
                }
            }
            // RGB section: same label, row, width and edge rules as the simple-light grid above,
            // with two listeners per card.
            if (rgbs.size() > 0) {
                LightingCardLableView rgbLblCard = new LightingCardLableView(activity);
                rgbLblCard.setData(R.string.rgbLightLable,"s");
                lampsLightingLinearLayout.addView(rgbLblCard);
                PercentRelativeLayout layout = null;
                View beforView = null;
                int i = 0;
                int col = 2;
                if (getApplicationContext().getResources().getBoolean(R.bool.isTablet))
                    col = 3;
                for (Device light : rgbs) {
                    if (i % col == 0) {
                        layout = new PercentRelativeLayout(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = (int) getResources().getDimension(R.dimen.activity_half_margin);
                        params.leftMargin = (int) getResources().getDimension(R.dimen.activity_half_margin);
                        layout.setLayoutParams(params);
                        lampsLightingLinearLayout.addView(layout);
                    }
                    RGBLightCardView rgbLightCardView = new RGBLightCardView(activity);
                    rgbLightCardView.setData((RGB) light);
                    rgbLightCardView.setId(Utility.generateViewId());
                    lightViews.put(light, rgbLightCardView);
                    PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i % col == 0) {
                        if (SharedPrefManager.isRtl()) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        } else {
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }
                    } else {
                        if ((i + 1) % col == 0) {
                            if (SharedPrefManager.isRtl()) {
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params.addRule(RelativeLayout.LEFT_OF, beforView.getId());
                            } else {
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params.addRule(RelativeLayout.RIGHT_OF, beforView.getId());
                            }
                        } else {
                            if (SharedPrefManager.isRtl())
                                params.addRule(RelativeLayout.LEFT_OF, beforView.getId());
                            else
                                params.addRule(RelativeLayout.RIGHT_OF, beforView.getId());
                        }

                    }
                    PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                    info.widthPercent = 1.0F / col;
                    rgbLightCardView.setLayoutParams(params);
                    // The palette opens the colour dialog, while a tap on the rest of the card
                    // toggles the light through the listener below.
                    rgbLightCardView.setColorPaletClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The clicked card is stored, and its place in rgbs is the dialog id, so
                            // onColorSelected knows which light the chosen colour is for, also in
                            // a screen recreated while the dialog is open. Only one card is kept,
                            // so the last palette opened wins.
                            lightCardView = (RGBLightCardView) view;
                            // The dialog offers eight preset colours plus a custom one, hides the
                            // alpha slider and starts on the card's current colour. It reports
                            // back to this activity through the ColorPickerDialogListener methods.
                            ColorPickerDialog.newBuilder()
                                    .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                                    .setAllowCustom(true)
                                    .setPresets(new int[]{Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN, Color.MAGENTA, Color.parseColor("#ffa726"), Color.parseColor("#bd0606")})
                                    .setDialogId(rgbs.indexOf(lightCardView.getRGBLight()))
                                    .setColor(lightCardView.getColor())
                                    .setShowAlphaSlider(false)
                                    .show(LightingActivity.this);
                        }
                    });
                    rgbLightCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RGBLightCardView v = (RGBLightCardView) view;
                            // The card is toggled before the writes are built.
                            if (v.isOn())
                                v.setOff();
                            else
                                v.setOn();
                            // The three writes use the red, green and blue values held by the
                            // device model after the toggle, each sent to its own write address.
                            RGB rgbDevice = v.getRGBLight();
                            GroupAddress writeRed = rgbDevice.getRedWriteGroupAddress();
                            GroupAddress writeGreen = rgbDevice.getGreenWriteGroupAddress();
                            GroupAddress writeBlue = rgbDevice .getBlueWriteGroupAddress();
                            // If any of the three write addresses is missing, none of the writes
                            // is sent. An interrupt partway through can leave only some of the
                            // three queued.
                            if (writeRed != null && writeGreen != null && writeBlue != null) {
                                Request requestRed = new Request((byte) 1, writeRed.value, writeRed.dpt, rgbDevice.getRed());
                                Request requestGreen = new Request((byte) 1, writeGreen.value, writeGreen.dpt, rgbDevice.getGreen());
                                Request requestBlue = new Request((byte) 1, writeBlue.value, writeBlue.dpt, rgbDevice.getBlue());
                                try {
                                    AppBase.requestQueue.addRequestToQueue(requestRed);
                                    AppBase.requestQueue.addRequestToQueue(requestGreen);
                                    AppBase.requestQueue.addRequestToQueue(requestBlue);
                                } catch (InterruptedException e) {

                                }
                            }
                        }
                    });
                    // As in the simple-light grid, the first pass always creates layout, so it is
                    // set here.
                    layout.addView(rgbLightCardView);
                    beforView = rgbLightCardView;
                    i++;
                }
            }
            // The toolbar is set up only on the path where the room resolved.
            initNormalHomeAndBackToolbar(toolbarName);
        } else
            finish();
    }

    /**
     * Closing the dialog without a choice sends nothing, and lightCardView keeps the card opened
     * last.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * The dialog id is the light's place in rgbs, set by the palette click that showed the dialog.
     */
    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        // The card is found from the device list and lightViews rather than from the stored field.
        // A dialog id outside rgbs throws IndexOutOfBoundsException.
        lightCardView = (RGBLightCardView) lightViews.get(rgbs.get(dialogId));
        // Colour and on state go to the card before the writes, so even a chosen black leaves the
        // card shown as on.
        lightCardView.setColor(color);
        lightCardView.setOn();
        // The values written are the red, green and blue the device model holds once the card has
        // been given the colour.
        RGB rgbDevice = lightCardView.getRGBLight();
        GroupAddress writeRed = rgbDevice.getRedWriteGroupAddress();
        GroupAddress writeGreen = rgbDevice.getGreenWriteGroupAddress();
        GroupAddress writeBlue = rgbDevice .getBlueWriteGroupAddress();
        // As with a tap, all three write addresses must exist for any write to be sent.
        if (writeRed != null && writeGreen != null && writeBlue != null) {
            Request requestRed = new Request((byte) 1, writeRed.value, writeRed.dpt, rgbDevice.getRed());
            Request requestGreen = new Request((byte) 1, writeGreen.value, writeGreen.dpt, rgbDevice.getGreen());
            Request requestBlue = new Request((byte) 1, writeBlue.value, writeBlue.dpt, rgbDevice.getBlue());
            try {
                AppBase.requestQueue.addRequestToQueue(requestRed);
                AppBase.requestQueue.addRequestToQueue(requestGreen);
                AppBase.requestQueue.addRequestToQueue(requestBlue);
            } catch (InterruptedException e) {

            }

        }
    }

    /**
     * Only raises the flag. The poller notices it before its next device or its next pass, so up
     * to two seconds of sleep can still pass before the thread ends. Requests already queued are
     * not withdrawn.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (checkState != null)
            checkState.stop = true;
    }

    /**
     * readDevicesState queues reads right away, and the new checker starts its first pass at once
     * too. Each readable device therefore gets two reads queued in quick succession after a
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        readDevicesState();
        // A stopped checker cannot start again, so each resume polls with a new one.
        if (room != null) {
            checkState = new CheckState();
            checkState.start();
        }
    }

    /**
     * One sweep over every device of the room, queuing reads for those with usable read addresses;
     * each reply updates the matching card. Unlike the poller, it moves a dimmer card without
     * checking isDimming.
     */
    private void readDevicesState() {
        if (room == null)
            return;
        for (Device d : room.getDevices()) {
            if (d.getType().equals("Dimmable")) {
                // A dimmer is skipped only when it has no read group address. Its address is not
                // checked with isValidGroupAddress as the other two types are.
                GroupAddress groupAddress = ((Dimmer) d).getReadGroupAddress();
                if (groupAddress == null) {
                    continue;
                }
                // A read carries a null value, and its result arrives later through the response
                // listener.
                Request request = new Request((byte) 2, groupAddress.value,
                        groupAddress.dpt, null);
                request.setResponseListener(new ResponseListener() {
                    @Override
                    public void onSuccessResponse(final Object value) {
                        // The card is looked up when the reply arrives, and the change is posted
                        // with runOnUiThread because Android views may only be changed on the main
                        // thread. The reply is expected to be an Integer.
                        final LightingCardView lightingCardView = (LightingCardView) lightViews.get(d);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lightingCardView.changeValue((Integer) value);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                });
                try {
                    AppBase.requestQueue.addRequestToQueue(request);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            if (d.getType().equals("SimpleLight")) {
                GroupAddress groupAddress = ((SimpleLight) d).getReadGroupAddress();
                // A simple light is read only when its read address exists and passes
                // isValidGroupAddress.
                if (groupAddress == null || !Utility.isValidGroupAddress(groupAddress.value)) {
                    continue;
                }
                Request request = new Request((byte) 2,
                        ((SimpleLight) d).getReadGroupAddress().value,
                        ((SimpleLight) d).getReadGroupAddress().dpt, null);
                request.setResponseListener(new ResponseListener() {
                    @Override
                    public void onSuccessResponse(final Object value) {
                        // The reply is expected to be a Boolean: true shows the card as on, false
                        // as off.
                        final SimpleLightCardView simpleLightCardView = (SimpleLightCardView) lightViews.get(d);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ((Boolean) value)
                                    simpleLightCardView.setOn();
                                else
                                    simpleLightCardView.setOff();
                            }
                        });

                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                });

                try {
                    AppBase.requestQueue.addRequestToQueue(request);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }


            }

            if(d.getType().equals("RGB")){
                // An RGB light is read as three separate values, one per colour component.
                final RGB rgbDevice = (RGB) d;
                GroupAddress readRed = rgbDevice.getReadRedGroupAddress();
                GroupAddress readGreen = rgbDevice.getGreenReadGroupAddress();
                GroupAddress readBlue = rgbDevice.getBlueReadGroupAddress();
                // All three read addresses must exist and be valid; otherwise none of the three
                // reads is queued.
                if(readRed != null && readGreen != null && readBlue != null)
                    if(Utility.isValidGroupAddress(readRed.value) && Utility.isValidGroupAddress(readRed.value)
                            && Utility.isValidGroupAddress(readGreen.value) && Utility.isValidGroupAddress(readBlue.value)) {
                        Request requestRed = new Request((byte) 2, readRed.value, readRed.dpt, null);
                        Request requestGreen = new Request((byte) 2, readGreen.value, readGreen.dpt, null);
                        Request requestBlue = new Request((byte) 2, readBlue.value, readBlue.dpt, null);

                        // The red and green replies only fill the device model; the card is not
                        // touched until blue arrives.
                        requestRed.setResponseListener(new ResponseListener() {
                            @Override
                            public void onSuccessResponse(final Object value) {
                                rgbDevice.setRed((Integer) value);

                            }

                            @Override
                            public void onError(Exception ex) {

                            }
                        });
                        requestGreen.setResponseListener(new ResponseListener() {
                            @Override
                            public void onSuccessResponse(final Object value) {
                                rgbDevice.setGreen((Integer) value);
                            }

                            @Override
                            public void onError(Exception ex) {

                            }
                        });
                        // The card is refreshed once the last (blue) component has arrived
                        requestBlue.setResponseListener(new ResponseListener() {
                            @Override
                            public void onSuccessResponse(final Object value) {
                                rgbDevice.setBlue((Integer) value);
                                final RGBLightCardView rgbLightCardView = (RGBLightCardView) lightViews.get(d);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For example, replies of 0, 0 and 0 turn the card off
                                        // without calling setColor. Replies of 255, 128 and 0 give
                                        // an opaque colour with those components and turn the card
                                        // on.
                                        if(rgbDevice.getRed() == 0 &&
                                                rgbDevice.getGreen() == 0 &&
                                                rgbDevice.getBlue() == 0)
                                            rgbLightCardView.setOff();
                                        else {
                                            // Alpha 255 makes the colour fully opaque; the
                                            // components are used exactly as received.
                                            rgbLightCardView.setColor(Color.argb(255, rgbDevice.getRed(),rgbDevice.getGreen(),rgbDevice.getBlue()));
                                            rgbLightCardView.setOn();
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onError(Exception ex) {

                            }
                        });
                        try {
                            AppBase.requestQueue.addRequestToQueue(requestRed);
                            AppBase.requestQueue.addRequestToQueue(requestGreen);
                            AppBase.requestQueue.addRequestToQueue(requestBlue);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
        }
    }


    // Polls the state of all devices of the room every two seconds until stopped
    private class CheckState implements Runnable {
        /**
         * The single thread this object runs on; start creates it at most once.
         */
        private Thread t;
        /**
         * Set to true from the UI thread in onPause and read by the polling thread in run.
         */
        public boolean stop;

        /**
         * Each pass queues reads for every device in the room and then sleeps 2000 ms. stop is
         * checked before each pass and before each device.
         */
        @Override
        public void run() {
            while (!stop) {
                try {
                    // room is non-null here because onResume starts a checker only when a room
                    // resolved.
                    for (Device d : room.getDevices()) {
                        // Leaves the sweep as soon as a stop is seen; the outer loop then ends
                        // without sleeping.
                        if (stop)
                            break;
                        // Dimmer reads are queued under the same conditions as in
                        // readDevicesState.
                        if (d.getType().equals("Dimmable")) {
                            GroupAddress groupAddress = ((Dimmer) d).getReadGroupAddress();
                            if (groupAddress == null) {
                                continue;
                            }
                            Request request = new Request((byte) 2, ((Dimmer) d).getReadGroupAddress().value,
                                    ((Dimmer) d).getReadGroupAddress().dpt, null);
                            request.setResponseListener(new ResponseListener() {
                                @Override
                                public void onSuccessResponse(final Object value) {
                                    final LightingCardView lightingCardView = (LightingCardView) lightViews.get(d);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Poll replies are ignored while the card's isDimming
                                            // is true, so a slider being dragged is not moved by
                                            // incoming values.
                                            if (!lightingCardView.isDimming)
                                                lightingCardView.changeValue((Integer) value);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Exception ex) {

                                }
                            });
                            try {
                                AppBase.requestQueue.addRequestToQueue(request);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }

                        // Simple lights are polled with the same null and validity checks and the
                        // same on/off update as in readDevicesState.
                        if (d.getType().equals("SimpleLight")) {
                            GroupAddress groupAddress = ((SimpleLight) d).getReadGroupAddress();
                            if (groupAddress == null || !Utility.isValidGroupAddress(groupAddress.value)) {
                                continue;
                            }
                            Request request = new Request((byte) 2,
                                    ((SimpleLight) d).getReadGroupAddress().value,
                                    ((SimpleLight) d).getReadGroupAddress().dpt, null);
                            request.setResponseListener(new ResponseListener() {
                                @Override
                                public void onSuccessResponse(final Object value) {
                                    final SimpleLightCardView simpleLightCardView = (SimpleLightCardView) lightViews.get(d);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if ((Boolean) value)
                                                simpleLightCardView.setOn();
                                            else
                                                simpleLightCardView.setOff();
                                        }
                                    });

                                }

                                @Override
                                public void onError(Exception ex) {

                                }
                            });

                            try {
                                AppBase.requestQueue.addRequestToQueue(request);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }


                        }
                        // RGB lights are polled the same way as in readDevicesState: three reads,
                        // with the card refreshed on the blue reply.
                        if(d.getType().equals("RGB")){
                            final RGB rgbDevice = (RGB) d;
                            GroupAddress readRed = rgbDevice.getReadRedGroupAddress();
                            GroupAddress readGreen = rgbDevice.getGreenReadGroupAddress();
                            GroupAddress readBlue = rgbDevice.getBlueReadGroupAddress();
                            if(readRed != null && readGreen != null && readBlue != null)
                                if(Utility.isValidGroupAddress(readRed.value) && Utility.isValidGroupAddress(readRed.value)
                                        && Utility.isValidGroupAddress(readGreen.value) && Utility.isValidGroupAddress(readBlue.value)) {
                                    Request requestRed = new Request((byte) 2, readRed.value, readRed.dpt, null);
                                    Request requestGreen = new Request((byte) 2, readGreen.value, readGreen.dpt, null);
                                    Request requestBlue = new Request((byte) 2, readBlue.value, readBlue.dpt, null);

                                    requestRed.setResponseListener(new ResponseListener() {
                                        @Override
                                        public void onSuccessResponse(final Object value) {
                                            rgbDevice.setRed((Integer) value);

                                        }

                                        @Override
                                        public void onError(Exception ex) {

                                        }
                                    });
                                    requestGreen.setResponseListener(new ResponseListener() {
                                        @Override
                                        public void onSuccessResponse(final Object value) {
                                            rgbDevice.setGreen((Integer) value);
                                        }

                                        @Override
                                        public void onError(Exception ex) {

                                        }
                                    });
                                    requestBlue.setResponseListener(new ResponseListener() {
                                        @Override
                                        public void onSuccessResponse(final Object value) {
                                            rgbDevice.setBlue((Integer) value);
                                            final RGBLightCardView rgbLightCardView = (RGBLightCardView) lightViews.get(d);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // As in readDevicesState, all three components at 0
                                                    // turn the card off; any other mix sets the opaque
                                                    // colour and turns it on.
                                                    if(rgbDevice.getRed() == 0 &&
                                                            rgbDevice.getGreen() == 0 &&
                                                            rgbDevice.getBlue() == 0)
                                                        rgbLightCardView.setOff();
                                                    else {
                                                        rgbLightCardView.setColor(Color.argb(255, rgbDevice.getRed(),rgbDevice.getGreen(),rgbDevice.getBlue()));
                                                        rgbLightCardView.setOn();
                                                    }

                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(Exception ex) {

                                        }
                                    });
                                    try {
                                        AppBase.requestQueue.addRequestToQueue(requestRed);
                                        AppBase.requestQueue.addRequestToQueue(requestGreen);
                                        AppBase.requestQueue.addRequestToQueue(requestBlue);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                        }


                    }
                    // An interrupt during the sweep or the sleep is printed and the loop goes on,
                    // so only the stop flag ends the thread.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Does nothing once t is set, so each CheckState runs at most one thread.
         */
        public void start() {
            if (t == null) {
                // The flag is cleared before the thread starts, so run does not exit at once.
                stop = false;
                t = new Thread(this, "StateChecker");
                t.start();
            }
        }
    }
}
