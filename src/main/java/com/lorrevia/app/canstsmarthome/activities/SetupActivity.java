/*
 * Fetches a project configuration from a login form. A tap posts the user name, project name and
 * password through AppBase.VolleyStringReq; the JSON field result is either one of four error
 * strings, which show a toast, or a value handed to AsyncTaskRunner. That task downloads the XML,
 * parses it into the shared Constants.project with HandleXML, stores the raw text through
 * AppBase.dbHelper and, on success, opens MainActivity. The parsing flag blocks new taps until a
 * response or download has finished or failed.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.listeners.ToolbarClickListener;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.HandleXML;
import com.lorrevia.app.canstsmarthome.utility.Utility;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupActivity extends BaseActivity {

    private AppCompatEditText txt_username, txt_passwoard, txt_project;
    private AppCompatButton btnLogin;
    private SmoothProgressBar progressBar;
    /**
     * True from the login tap until the request or the download ends; while true, further taps on
     * the login button do nothing.
     */
    private boolean parsing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_project_ltr);

        initViews();
        setTypefaces();

        initToolbar3items(
                null,
                getString(R.string.icon_close),
                getString(R.string.setting),
                false,
                new ToolbarClickListener() {
                    @Override
                    public void onLeftIconClickListener() {
                        goToHome();
                    }

                    @Override
                    public void onRightIconClickListener() {
                        finish();
                    }
                }
        );

    }

    private void initViews() {
        // Reset here so a freshly created screen accepts its first tap.
        parsing = false;
        txt_username = (AppCompatEditText) findViewById(R.id.txt_username);
        txt_passwoard = (AppCompatEditText) findViewById(R.id.txt_passwoard);
        txt_project = (AppCompatEditText) findViewById(R.id.txt_project_name);
        btnLogin = (AppCompatButton) findViewById(R.id.btnLogin);
        progressBar = (SmoothProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!parsing) {
                    parsing = true;
                    progressBar.setVisibility(View.VISIBLE);
                    Map<String, String> postParam = new HashMap<>();
                    // The keys sent are userName, projectName and projectPassword; the map then
                    // goes through Utility.appnedBaseData before the request is made with it.
                    postParam.put("userName", txt_username.getText().toString());
                    postParam.put("projectName", txt_project.getText().toString());
                    postParam.put("projectPassword", txt_passwoard.getText().toString());
                    Utility.appnedBaseData(postParam);
                    AppBase.getInstance().VolleyStringReq(postParam, "https://api.smarthome.example/WebServices/getProjectFileXml", new AppBase.OnTaskComplete() {
                        @Override
                        public void response(boolean isNotError, String response) throws Exception {
                            progressBar.setVisibility(View.GONE);
                            JSONObject jsResponse;
                            try {
                                jsResponse = new JSONObject(response);
                                // These four result strings count as configuration errors; any
                                // other result value is passed on to Utility.downloadUrl in the
                                // background task.
                                if (jsResponse.getString("result").equals("adminUserName OR adminPassWord Are Invalid")
                                        || jsResponse.getString("result").equals("Id is Null")
                                        || jsResponse.getString("result").equals("ProjectNotFound")
                                        || jsResponse.getString("result").equals("User not found")) {
                                    parsing = false;
                                    progressBar.setVisibility(View.GONE);
                                    Utility.showToast(getApplicationContext(), getString(R.string.configurationError));
                                } else {
                                    // A new AsyncTaskRunner is made for each response, because an
                                    // AsyncTask instance can be executed only once.
                                    AsyncTaskRunner runner = new AsyncTaskRunner();
                                    runner.execute(jsResponse.getString("result"));
                                }
                            } catch (JSONException e) {
                                parsing = false;
                                progressBar.setVisibility(View.GONE);
                                Utility.showToast(getApplicationContext(), e.getMessage());
                            }
                        }
                    }, view);
                }
            }
        });
    }


    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;

        @Override
        protected String doInBackground(String... params) {
            String response;
            try {
                // Runs off the UI thread. The body is read fully into a string and reparsed from
                // its bytes, so the same text can be both parsed and stored.
                InputStream inputSteam = Utility.downloadUrl(params[0]);
                String XmlString = getStringFromStream(inputSteam);
                // getBytes here and the InputStreamReader in getStringFromStream both use the
                // platform default charset.
                InputStream inpS = new ByteArrayInputStream(XmlString.getBytes());
                HandleXML XmlInfo = new HandleXML();
                // Constants.project is replaced first, and updateDB runs only if parsing did not
                // throw, so a configuration that fails to parse is never stored.
                Constants.project = XmlInfo.parseXml(inpS);
                updateDB(XmlString);
                // An empty string marks success, and onPostExecute checks for exactly that.
                response = "";
            } catch (Exception e) {
                response = getResources().getString(R.string.configurationError);
            }
            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so it may touch views; parsing is cleared whatever the
            // outcome.
            parsing = false;
            progressBar.setVisibility(View.GONE);
            if (result.equals("")) {
                Intent intent = new Intent(SetupActivity.this, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
                // activities above it are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                // Shows the fixed configuration error text rather than the returned string.
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.configurationError));
            }
        }
    }

    private String getStringFromStream(InputStream inputSteam) {
        StringBuilder total = new StringBuilder();
        String line;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(inputSteam))) {
            while ((line = r.readLine()) != null) {
                // readLine drops line terminators, so every line is rejoined with '\n'; for
                // example "a\r\nb" becomes "a\nb\n".
                total.append(line).append('\n');
            }
        } catch (IOException e) {
            // On a read error the text gathered so far is discarded and an empty string is
            // returned.
            return "";
        }
        return total.toString();
    }

    private void updateDB(String configXml) {
        // The raw XML is kept under the key "ConfigFile".
        AppBase.dbHelper.setValue("ConfigFile", configXml);
    }

    private void setTypefaces() {
        FontAndStringUtility.setTypeFace(activity, txt_username, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, txt_passwoard, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, btnLogin, FontAndStringUtility.fontName_english_regular);
    }

}
