/*
 * Installer sign-in screen. It picks an RTL or LTR layout, then posts the typed username and
 * password, together with the app's base data, to the login web service. A userId of "-1" in the
 * JSON reply shows an invalid-credentials toast; any other value opens ProjectsActivity with that
 * id. The loading flag and the progress bar stop a second tap from sending another request while
 * one is pending.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Toast;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.listeners.ToolbarClickListener;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.Utility;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallerLoginActivity extends BaseActivity {
    private AppCompatEditText txt_username, txt_passwoard;
    private AppCompatButton btnLogin;
    private SmoothProgressBar progressBar;
    /**
     * True from sending the login request until its response callback runs; taps in between are
     * ignored.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define the same view ids, because initViews looks them up the same way
        // for either direction.
        if (SharedPrefManager.isRtl()) {
            setContentView(R.layout.activity_installer_login_rtl);
        } else {
            setContentView(R.layout.activity_installer_login_ltr);
        }
        initViews();
        setTypefaces();
        // No left icon code is given, so the left view keeps its layout text, and its home
        // callback is attached only if that text is non-empty. The right icon closes this screen
        // without passing a result back. The centre shows the setting string.
        this.initToolbar3items(null, getString(R.string.icon_close),getString(R.string.setting), false,
                new ToolbarClickListener() {
                    @Override
                    public void onLeftIconClickListener() {
                        InstallerLoginActivity.this.goToHome();
                    }

                    @Override
                    public void onRightIconClickListener() {
                        InstallerLoginActivity.this.finish();
                    }
                });
    }

    private void initViews() {
        loading = false;
        txt_username = (AppCompatEditText) findViewById(R.id.txt_username);
        txt_passwoard = (AppCompatEditText) findViewById(R.id.txt_passwoard);

        btnLogin = (AppCompatButton) findViewById(R.id.btnLogin);

        progressBar = (SmoothProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!loading) {
                    Map<String, String> postParam = new HashMap<String, String>();
                    postParam.put("username", txt_username.getText().toString());
                    postParam.put("password", txt_passwoard.getText().toString());
                    // Adds the app's shared fields to the same map, so they go with the
                    // credentials.
                    Utility.appnedBaseData(postParam);
                    progressBar.setVisibility(View.VISIBLE);
                    loading = true;
                    // The callback runs when the response arrives; the tapped view is passed along
                    // with the request.
                    AppBase.getInstance().VolleyStringReq(postParam, "https://knx.smarthome.example/WebServices/loginUser", new AppBase.OnTaskComplete() {
                        @Override
                        public void response(boolean isNotError, String response) throws Exception {
                            // Cleared first so the button works again whatever the reply contains.
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                            try {
                                JSONObject jsResponse = new JSONObject(response);
                                // getString throws JSONException when userId is absent, and the
                                // catch below shows that as a toast.
                                if (jsResponse.getString("userId").equals("-1")) {
                                    Utility.showToast(getApplicationContext(), getString(R.string.userNameIsNotValid));
                                } else {
                                    // The id is passed on as a string extra under "userId".
                                    Intent projectsIntent = new Intent(InstallerLoginActivity.this, ProjectsActivity.class);
                                    projectsIntent.putExtra("userId", jsResponse.getString("userId"));
                                    startActivity(projectsIntent);
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON, or has no userId, shows the
                                // parser's message instead.
                                Toast.makeText(InstallerLoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, view);


                }

            }
        });
    }

    /**
     * Applies the regular English font to both fields and the button; it must run after initViews
     * has bound them.
     */
    private void setTypefaces() {
        FontAndStringUtility.setTypeFace(activity, txt_username, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_passwoard, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, btnLogin, FontAndStringUtility.fontName_english_regular);
    }
}
