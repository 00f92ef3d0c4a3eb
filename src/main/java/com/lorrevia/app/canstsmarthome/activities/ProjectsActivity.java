/*
 * Lists a user's projects from a web service and, when one is tapped, downloads its configuration,
 * parses it into Constants.project, stores the raw text in the database and opens MainActivity.
 * onCreate builds the recycler and toolbar, shows the loading state, reads "userId" from the
 * intent and requests the list; the retry button repeats that request. The status panel moves
 * between three states: inLoading, inRetry and loaded. The parsing flag blocks further project
 * taps from the moment one is tapped until an error path or the background task's onPostExecute
 * clears it.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.adapters.ProjectItemAdapter;
import com.lorrevia.app.canstsmarthome.listeners.ToolbarClickListener;
import com.lorrevia.app.canstsmarthome.models.Project;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ProjectItemAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts as the empty list the adapter is built with; each successful list response replaces
     * it with a new list handed over through setDataset.
     */
    private ArrayList<Project> projects = null;
    private String projectId;
    private String userId;
    /**
     * True from a project tap until that project's request fails or its background task finishes;
     * while true, further taps are ignored.
     */
    private boolean parsing;
    private SmoothProgressBar progressBar;
    private LinearLayout statusLayout;
    private AppCompatButton retryButton;
    private AppCompatTextView statusTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must be created before initRecycler, which passes this list to the adapter.
        projects = new ArrayList<Project>();

        setContentView(R.layout.activity_project_list);
        initRecycler();

        initToolbar3items(null, getString(R.string.icon_close), getString(R.string.setting), false, new ToolbarClickListener() {
            @Override
            public void onLeftIconClickListener() {
                goToHome();
            }

            @Override
            public void onRightIconClickListener() {
                finish();
            }

        });
        initViews();
        Intent intent = getIntent();
        // With no intent, userId stays null and is sent as a null "userId" parameter.
        if (intent != null)
            this.userId = intent.getStringExtra("userId");
        // initViews has already shown the loading state; getProjects shows it again and then sends
        // the request.
        getProjects(userId);
    }

    private void initViews() {
        progressBar = (SmoothProgressBar) findViewById(R.id.progressbar);
        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        retryButton = (AppCompatButton) findViewById(R.id.btnRetry);
        statusTextView = (AppCompatTextView) findViewById(R.id.txtStatus);
        setTypefaces();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getProjects(userId);
            }
        });
        inLoading();
    }

    private void getProjects(String userId) {
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("userId", userId);
        Utility.appnedBaseData(postParam);
        inLoading();
        AppBase.getInstance().VolleyStringReq(postParam,
                "https://smarthome.example/WebServices/getUserProject",
                new AppBase.OnTaskComplete() {
                    @Override
                    public void response(boolean isNotError, String response) throws Exception {
                        progressBar.setVisibility(View.GONE);
                        try {
                            // Expects a body like {"result":[{"Id":3,"Title":"Villa"}]}, which
                            // yields one Project with id 3 and title "Villa". Any JSON error, such
                            // as a missing key or a non-array result, switches to the retry state.
                            JSONObject jsResponse = new JSONObject(response);
                            JSONArray jsonArray = jsResponse.getJSONArray("result");
                            projects = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject projectObject = jsonArray.getJSONObject(i);
                                Project p = new Project();
                                p.setId(projectObject.getInt("Id"));
                                p.setTitle(projectObject.getString("Title"));
                                projects.add(p);
                            }
                            // An empty result array still reaches loaded, which hides the status
                            // panel and leaves an empty list on screen.
                            mAdapter.setDataset(projects);
                            mAdapter.notifyDataSetChanged();
                            loaded();
                        } catch (JSONException e) {
                            inRetry();
                        }
                    }

                }, recyclerView);
    }

    /**
     * Status panel with message and progress bar and no retry button; used before each list
     * request.
     */
    private void inLoading() {
        statusLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        statusTextView.setText(getString(R.string.projectsAreLoading));
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shown only when the list response cannot be parsed; the retry button calls getProjects again
     * with the same userId.
     */
    private void inRetry() {
        statusLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        statusTextView.setText(getString(R.string.projectsLoadingFail));
        progressBar.setVisibility(View.GONE);
    }


    private void loaded() {
        statusLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Takes the configuration URL returned by the server, downloads and parses it off the main
     * thread. It returns "" on success or the configuration error text, and onPostExecute branches
     * on that.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;

        @Override
        protected String doInBackground(String... params) {
            try {
                InputStream iStream = Utility.downloadUrl(params[0]);
                // The whole download is read into a string so the same text can be both parsed and
                // saved; a new ByteArrayInputStream is built because the original stream has
                // already been read to its end.
                String XmlString = getStringFromStream(iStream);
                iStream = new ByteArrayInputStream(XmlString.getBytes());
                HandleXML xml = new HandleXML();
                Project project = xml.parseXml(iStream);
                // The parsed project replaces the global one before the database write, so if
                // updateDB throws, Constants.project is already changed while the error message is
                // returned.
                Constants.project = project;
                updateDB(XmlString);
                return "";
            } catch (Exception e) {
                return ProjectsActivity.this.getResources().getString(R.string.configurationError);
            }
        }


        @Override
        protected void onPostExecute(String result) {
            // Clears the tap guard on both outcomes so another project can be chosen after a
            // failure.
            parsing = false;
            progressBar.setVisibility(View.GONE);
            if (result.equals("")) {
                Intent intent = new Intent(ProjectsActivity.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are closed and it comes to the front.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Utility.showToast(getApplicationContext(), ProjectsActivity.this.getResources().getString(R.string.configurationError));
            }
        }
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.projets_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ProjectItemAdapter(projects, this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a configuration request or its background parse is still
                // running.
                if (parsing)
                    return;
                // Relies on the adapter storing each row's Project as the row view's tag.
                Project p = (Project) view.getTag();
                projectId = String.valueOf(p.getId());
                parsing = true;
                progressBar.setVisibility(View.VISIBLE);
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put("Id", projectId);
                Utility.appnedBaseData(postParam);

                AppBase.getInstance().VolleyStringReq(postParam, "https://smarthome.example/WebServices/getProjectXml", new AppBase.OnTaskComplete() {
                    @Override
                    public void response(boolean isNotError, String response) throws Exception {
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsResponse = new JSONObject(response);
                            // These three exact strings are treated as server errors; any other
                            // "result" value is taken as the configuration URL and passed to
                            // AsyncTaskRunner.
                            if (jsResponse.getString("result").equals("adminUserName OR adminPassWord Are Invalid") ||
                                    jsResponse.getString("result").equals("Id is Null")
                                    ||
                                    jsResponse.getString("result").equals("ProjectNotFound")) {
                                parsing = false;
                                progressBar.setVisibility(View.GONE);
                                Utility.showToast(getApplicationContext(), getString(R.string.configurationError));
                            } else {
                                AsyncTaskRunner runner = new AsyncTaskRunner();
                                runner.execute(jsResponse.getString("result"));
                            }
                        } catch (JSONException e) {
                            // Resets the guard and shows the JSON exception's own message rather
                            // than the configuration error text.
                            parsing = false;
                            progressBar.setVisibility(View.GONE);
                            Utility.showToast(getApplicationContext(), e.getMessage());
                        }
                    }
                }, view);

            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void setTypefaces() {
        FontAndStringUtility.setTypeFace(activity, statusTextView, FontAndStringUtility.fontName_english_regular);
        FontAndStringUtility.setTypeFace(activity, retryButton, FontAndStringUtility.fontName_english_regular);

    }

    /**
     * Joins the stream's lines with '\n', so every line, the last included, ends with a newline
     * and CRLF endings become LF. If an IOException occurs before the join, "" is returned. The
     * reader, and with it the stream, is closed by try-with-resources.
     */
    private String getStringFromStream(InputStream is) {
        StringBuilder total = new StringBuilder();
        String line;
        String s = "";
        try (BufferedReader r = new BufferedReader(new InputStreamReader(is))) {
            while ((line = r.readLine()) != null) {
                total.append(line).append('\n');
            }
            s = total.toString();
            return s;
        } catch (IOException e) {
        }
        return s;
    }

    /**
     * Stores the raw configuration text under the key "ConfigFile".
     */
    private void updateDB(String configXml) {
        AppBase.dbHelper.setValue("ConfigFile", configXml);
    }


}
