/*
 * Shows the scene devices of one room in a grid. onCreate reads a room id and a toolbar title from
 * the launching intent, looks the room up in the shared Constants.project, keeps only devices
 * whose type is "Scene", and hands that filtered list to SceneRecyclerAdapter in initRecycler.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.adapters.SceneRecyclerAdapter;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.SceneCardView;
import com.lorrevia.app.canstsmarthome.models.Device;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;

import java.util.ArrayList;

public class SceneActivity extends BaseActivity {

    private String toolbarName = "";
    private int roomId = 0;

    private RecyclerView recyclerView;
    private LinearLayout sceneLinearLayout;
    private SceneRecyclerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private ArrayList<SceneCardView> results;
    private ArrayList<Device> devices;

    private Room room;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        // Any exception while reading the extras or looking up the room, including
        // Constants.project being null, is swallowed here and leaves room null, which leads to
        // finish below.
        try {
            toolbarName = getIntent().getStringExtra(Constants.bundle_name);
            // With no id extra the room id stays 0, the field's initial value.
            roomId = getIntent().getIntExtra(Constants.bundle_id, roomId);
            room = Constants.project.getRoom(roomId);
            if (toolbarName == null)
                toolbarName = "";
        } catch (Exception e) {
        }

        // Without a room, neither the toolbar nor the recycler is initialised and the screen
        // closes.
        if (room != null) {
            devices = new ArrayList<>();
            // The type match is exact and case-sensitive, so a device typed "scene" is left out.
            for (Device d : room.getDevices())
                if (d.getType().equals("Scene"))
                    devices.add(d);
            initNormalHomeAndBackToolbar(toolbarName);
            initRecycler();
        } else
            finish();
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.scene_recycler);
        // The column count comes from the isTablet boolean resource: 3 when true, otherwise 2; for
        // example 7 scenes fill 4 rows on a phone and 3 rows on a tablet.
        int col = 2;
        if (getApplicationContext().getResources().getBoolean(R.bool.isTablet))
            col = 3;
        mLayoutManager = new GridLayoutManager(activity, col);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the list filled in onCreate, so devices must be built before this
        // method runs.
        mAdapter = new SceneRecyclerAdapter(devices, activity);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
