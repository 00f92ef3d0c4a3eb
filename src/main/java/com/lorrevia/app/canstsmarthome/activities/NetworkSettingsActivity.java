/*
 * Shows and edits the current project's network settings: a tunnelling address and port, a
 * multicast address and port, and a service mode picked from two radio buttons. onCreate picks the
 * RTL or LTR layout, binds views, sets fonts and listeners, then fills the fields from
 * Constants.project. saveData writes the five values to AppBase.dbHelper and mirrors them into
 * Constants.project. It runs on back press and on the toolbar's right icon, while the left icon
 * goes home without calling it.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.listeners.ToolbarClickListener;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;

import java.util.ArrayList;

public class NetworkSettingsActivity extends BaseActivity {
    /**
     * Labels that only receive the regular English typeface in setTypefaces.
     */
    private AppCompatTextView title_service_mode, title_tunneling, title_routing, title_network_ip, title_service_mode_tunneling, title_service_mode_multicast;
    /**
     * Whole rows for the two service modes; a tap anywhere on a row selects that row's radio
     * button.
     */
    private RelativeLayout setting_service_mode_t, setting_service_mode_r;
    private AppCompatTextView tunnelling_colon, multicast_colon;
    private AppCompatEditText tunnelling_ip, multicast_ip, tunnelling_port, multicast_port;
    /**
     * Holds the two mode buttons in the order tunnelling, routing; performClick walks this list to
     * keep exactly one checked.
     */
    private ArrayList<AppCompatRadioButton> radioButtons_serviceMode;
    private AppCompatRadioButton tunnelling_radioButton;
    private AppCompatRadioButton routing_radioButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPrefManager.isRtl())
            setContentView(R.layout.activity_network_settings_rtl);
        else
            setContentView(R.layout.activity_network_settings_ltr);
        initViews();
        setTypefaces();
        setListeners();
        // setListeners has already run, so this setChecked fires the change listener and
        // performClick unchecks the other button. Mode 1 checks tunnelling, 2 checks routing, and
        // any other value leaves both unchecked.
        if (Constants.project.getServiceMode() == 1) {
            tunnelling_radioButton.setChecked(true);
        }
        if (Constants.project.getServiceMode() == 2) {
            routing_radioButton.setChecked(true);
        }
        tunnelling_ip.setText(Constants.project.getTunnellingIp());
        multicast_ip.setText(Constants.project.getMulticastIp());
        tunnelling_port.setText(Constants.project.getTunnellingPort());
        multicast_port.setText(Constants.project.getMulticastPort());

        // The right icon saves and closes; the left icon goes home with no save.
        initToolbar3items(null, getString(R.string.icon_close), getString(R.string.setting), false, new ToolbarClickListener() {
            @Override
            public void onLeftIconClickListener() {
                goToHome();
            }

            @Override
            public void onRightIconClickListener() {
                saveData();
                finish();
            }

        });
    }

    /**
     * Persists under the keys TunnellingIp, TunnellingPort, RoutingIp and RoutingPort, so the
     * multicast fields are stored under the Routing names. The same texts are then copied into
     * Constants.project so the in-memory project matches the database.
     */
    private void saveData() {
        AppBase.dbHelper.setValue("TunnellingIp", tunnelling_ip.getText().toString());
        AppBase.dbHelper.setValue("TunnellingPort", tunnelling_port.getText().toString());
        AppBase.dbHelper.setValue("RoutingIp", multicast_ip.getText().toString());
        AppBase.dbHelper.setValue("RoutingPort", multicast_port.getText().toString());
        // Only the tunnelling button is tested: if it is checked the mode is "1", and in every
        // other state, including neither button checked, it is "2".
        String serviceMode = tunnelling_radioButton.isChecked() ? "1" : "2";
        AppBase.dbHelper.setValue("ServiceMode", serviceMode);


        Constants.project.setTunnellingIp(tunnelling_ip.getText().toString());
        Constants.project.setTunnellingPort(tunnelling_port.getText().toString());
        Constants.project.setMulticastIp(multicast_ip.getText().toString());
        Constants.project.setMulticastPort(multicast_port.getText().toString());
        // Converts the stored string back to the int form Constants.project uses; "1" gives 1 and
        // anything else gives 2.
        Constants.project.setServiceMode(serviceMode.equals("1") ? 1 : 2);
    }

    @Override
    public void onBackPressed() {
        // Saving happens before super, so a back press always keeps the edits before the screen
        // closes.
        saveData();
        super.onBackPressed();
    }

    private void initViews() {
        title_network_ip = (AppCompatTextView) findViewById(R.id.setting_title_network_ip);
        title_service_mode_multicast = (AppCompatTextView) findViewById(R.id.network_title_service_mode_multicast);
        title_service_mode_tunneling = (AppCompatTextView) findViewById(R.id.network_title_service_mode_tunneling);
        title_routing = (AppCompatTextView) findViewById(R.id.setting_title_routing);
        title_tunneling = (AppCompatTextView) findViewById(R.id.setting_title_tunneling);
        multicast_colon = (AppCompatTextView) findViewById(R.id.network_setting_multicast_colon);
        tunnelling_colon = (AppCompatTextView) findViewById(R.id.network_setting_tunnelling_colon);
        title_service_mode = (AppCompatTextView) findViewById(R.id.setting_title_service_mode);
        multicast_ip = (AppCompatEditText) findViewById(R.id.network_setting_multicast_ip);
        tunnelling_ip = (AppCompatEditText) findViewById(R.id.network_setting_tunnelling_ip);
        multicast_port = (AppCompatEditText) findViewById(R.id.network_setting_multicast_port);
        tunnelling_port = (AppCompatEditText) findViewById(R.id.network_setting_tunnelling_port);
        setting_service_mode_t = (RelativeLayout) findViewById(R.id.setting_serveice_tunnelling_item);
        setting_service_mode_r = (RelativeLayout) findViewById(R.id.setting_serveice_routing_item);

        // Keeps the keyboard hidden when the screen opens, even though the edit fields can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The list must be filled here, before setListeners, which iterates it to attach
        // listeners.
        radioButtons_serviceMode = new ArrayList<>();
        tunnelling_radioButton = (AppCompatRadioButton) findViewById(R.id.setting_tunnelling_radioButton);
        routing_radioButton = (AppCompatRadioButton) findViewById(R.id.setting_routing_radioButton);
        radioButtons_serviceMode.add(tunnelling_radioButton);
        radioButtons_serviceMode.add(routing_radioButton);

    }

    private void setListeners() {
        createRadioGroups(radioButtons_serviceMode);
        createRelativeClickable(setting_service_mode_t, tunnelling_radioButton, radioButtons_serviceMode);
        createRelativeClickable(setting_service_mode_r, routing_radioButton, radioButtons_serviceMode);
    }

    /**
     * Lets a tap on the row act like a tap on its radio button by routing it through performClick.
     */
    private void createRelativeClickable(RelativeLayout relativeLayout, final AppCompatRadioButton checkBox, final ArrayList<AppCompatRadioButton> radioButtonsArray) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick(radioButtonsArray, checkBox);
            }
        });
    }

    /**
     * Only a change to checked triggers performClick. The unchecking that performClick itself
     * causes arrives with isChecked false and is ignored, so the listeners do not bounce back and
     * forth.
     */
    private void createRadioGroups(final ArrayList<AppCompatRadioButton> radioButtonsArray) {
        for (final AppCompatRadioButton checkBox : radioButtonsArray) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        performClick(radioButtonsArray, buttonView);
                    }
                }
            });
        }
    }

    /**
     * Checks the given button and unchecks every other one, comparing by equals. Example: tapping
     * the routing row sets tunnelling to false, whose listener ignores it. It sets routing to
     * true, whose listener calls this again, but no state changes then, so no further events fire.
     */
    private void performClick(ArrayList<AppCompatRadioButton> radioButtonsArray, CompoundButton buttonView) {
        for (AppCompatRadioButton cb : radioButtonsArray) {
            if (!cb.equals(buttonView)) {
                cb.setChecked(false);
            } else
                cb.setChecked(true);
        }
    }

    /**
     * Applies the regular English font to the eight labels; the edit fields keep their default
     * typeface.
     */
    private void setTypefaces() {
        FontAndStringUtility.setTypeFace(activity, title_service_mode, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_tunneling, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_routing, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_network_ip, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_service_mode_tunneling, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, tunnelling_colon, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, multicast_colon, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, title_service_mode_multicast, FontAndStringUtility.fontName_english_regular);

    }


}
