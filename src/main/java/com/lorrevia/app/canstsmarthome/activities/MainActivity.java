/*
 * Sets up the app's home screen: it fills a process-wide code-to-letter table, builds a side
 * drawer whose edge follows the saved RTL setting, then a toolbar and a grid of room cards. A
 * card's change-image action stores the chosen Room in the static AppBase.cropedBitmapForMenuItem.
 * On API 23 and later it then asks for storage permission, and it probes the media store before
 * starting TakeImageActivity. When that activity returns OK, onActivityResult takes the bitmap
 * from AppBase.cropedBitmap, saves it under the room's id and refreshes the grid. Those two static
 * AppBase fields carry the state across the permission prompt and the child activity, and both are
 * cleared once an OK result is handled.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.adapters.MainMenuItemAdapter;
import com.lorrevia.app.canstsmarthome.adapters.MainRecyclerViewAdapter;
import com.lorrevia.app.canstsmarthome.listeners.MainItemMenuItemClickListener;
import com.lorrevia.app.canstsmarthome.listeners.ToolbarClickListener;
import com.lorrevia.app.canstsmarthome.manager.SharedPrefManager;
import com.lorrevia.app.canstsmarthome.models.MainCardDetail;
import com.lorrevia.app.canstsmarthome.models.MainMenuItemDetails;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.IOUtility;
import com.lorrevia.app.canstsmarthome.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MainRecyclerViewAdapter mAdapter;
    private ArrayList<MainCardDetail> results;
    private DrawerLayout mDrawerLayout;
    private NavigationView navigationView;
    private ArrayList<Room> rooms;
    /**
     * Request codes that tell this screen's activity result and permission result apart; each must
     * be passed to the matching start or request call and compared again in the callback.
     */
    private final int changeImageReqCode = 12321;
    private final int accessToStorageCode = 54321;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Constants.fontIcons is static, so each creation of this activity replaces the map for
        // the whole process. Keys are string codes and values are one-character strings; several
        // keys share a value, for example "1003" and "1049" both give "S".
        Constants.fontIcons = new HashMap<>();
        Constants.fontIcons.put("2006", "A");
        Constants.fontIcons.put("2003", "B");
        Constants.fontIcons.put("2012", "C");
        Constants.fontIcons.put("2013", "D");
        Constants.fontIcons.put("2017", "E");
        Constants.fontIcons.put("2004", "F");
        Constants.fontIcons.put("2002", "G");
        Constants.fontIcons.put("2008", "H");
        Constants.fontIcons.put("2009", "I");
        Constants.fontIcons.put("2007", "J");
        Constants.fontIcons.put("2005", "K");
        Constants.fontIcons.put("2015", "L");
        Constants.fontIcons.put("2010", "M");
        Constants.fontIcons.put("2011", "N");
        Constants.fontIcons.put("2014", "O");
        Constants.fontIcons.put("2015", "P");
        Constants.fontIcons.put("2018", "Q");
        Constants.fontIcons.put("2019", "R");
        Constants.fontIcons.put("1003", "S");
        Constants.fontIcons.put("1037", "s");
        Constants.fontIcons.put("1004", "T");
        Constants.fontIcons.put("1038", "t");
        Constants.fontIcons.put("1041", "U");
        Constants.fontIcons.put("1040", "u");
        Constants.fontIcons.put("1044", "V");
        Constants.fontIcons.put("1045", "v");
        Constants.fontIcons.put("1042", "W");
        Constants.fontIcons.put("1043", "w");
        Constants.fontIcons.put("1049", "S");
        Constants.fontIcons.put("1048", "s");
        Constants.fontIcons.put("1039", "T");
        Constants.fontIcons.put("1047", "t");
        Constants.fontIcons.put("1051", "U");
        Constants.fontIcons.put("1050", "u");
        Constants.fontIcons.put("1054", "V");
        Constants.fontIcons.put("1055", "v");
        Constants.fontIcons.put("1052", "W");
        Constants.fontIcons.put("1053", "w");
        Constants.fontIcons.put("1007", "1");
        Constants.fontIcons.put("1035", "2");
        Constants.fontIcons.put("1036", "3");
        Constants.fontIcons.put("1006", "4");
        Constants.fontIcons.put("1033", "5");
        Constants.fontIcons.put("1034", "6");
        Constants.fontIcons.put("1030", "7");
        Constants.fontIcons.put("1031", "8");
        Constants.fontIcons.put("1008", "9");
        Constants.fontIcons.put("1032", "0");
        Constants.fontIcons.put("1005", "X");
        Constants.fontIcons.put("1028", "Y");
        Constants.fontIcons.put("1029", "Z");
        Constants.fontIcons.put("1010", "a");
        Constants.fontIcons.put("1011", "b");
        Constants.fontIcons.put("1012", "c");
        Constants.fontIcons.put("1013", "d");
        Constants.fontIcons.put("1014", "e");
        Constants.fontIcons.put("1015", "f");
        Constants.fontIcons.put("1016", "g");
        Constants.fontIcons.put("1017", "h");
        Constants.fontIcons.put("1018", "i");
        Constants.fontIcons.put("1019", "j");
        Constants.fontIcons.put("1020", "k");
        Constants.fontIcons.put("1021", "l");
        Constants.fontIcons.put("1022", "m");
        Constants.fontIcons.put("1023", "n");
        Constants.fontIcons.put("1024", "o");
        Constants.fontIcons.put("1025", "p");
        Constants.fontIcons.put("1026", "q");
        Constants.fontIcons.put("1027", "r");
        Constants.fontIcons.put("1056", "a");
        Constants.fontIcons.put("1057", "b");
        Constants.fontIcons.put("1058", "c");
        Constants.fontIcons.put("1059", "d");
        Constants.fontIcons.put("1060", "e");
        Constants.fontIcons.put("1061", "f");
        Constants.fontIcons.put("1062", "g");
        Constants.fontIcons.put("1063", "h");
        Constants.fontIcons.put("1064", "i");
        Constants.fontIcons.put("1065", "j");
        Constants.fontIcons.put("1066", "k");
        Constants.fontIcons.put("1067", "l");
        Constants.fontIcons.put("1068", "m");
        Constants.fontIcons.put("1069", "n");
        Constants.fontIcons.put("1070", "o");
        Constants.fontIcons.put("1071", "p");
        Constants.fontIcons.put("1072", "q");
        Constants.fontIcons.put("1073", "r");
        Constants.fontIcons.put("1074", "S");
        Constants.fontIcons.put("1075", "s");
        Constants.fontIcons.put("1076", "t");
        Constants.fontIcons.put("1077", "T");
        Constants.fontIcons.put("1078", "u");
        Constants.fontIcons.put("1079", "U");
        Constants.fontIcons.put("1080", "W");
        Constants.fontIcons.put("1081", "w");
        Constants.fontIcons.put("1082", "V");
        Constants.fontIcons.put("1083", "v");
        Constants.fontIcons.put("1084", "9");
        Constants.fontIcons.put("1085", "7");
        Constants.fontIcons.put("1086", "8");
        Constants.fontIcons.put("1087", "0");

        // Must run before the width change below, which reads navigationView, and before either
        // toolbar icon can be tapped, since the right icon's listener uses mDrawerLayout and
        // navigationView.
        initDrawer();

        // The left icon opens the settings screen and the right icon slides the drawer open.
        initToolbar3items("B", "A", "", true, new ToolbarClickListener() {
            @Override
            public void onLeftIconClickListener() {
                startActivity(new Intent(activity, SettingsActivity.class));
            }

            @Override
            public void onRightIconClickListener() {
                mDrawerLayout.openDrawer(navigationView);
            }
        });

        initRecycler();

        // These are the same layout params whose gravity initDrawer already set, so
        // setLayoutParams applies the new width together with that gravity.
        int navWidth = Utility.getNavigationDrawerWidth(this);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        params.width = navWidth;
        navigationView.setLayoutParams(params);

        // Only warns; the screen still loads when Wi-Fi is off.
        if (!Utility.getWifiState(this)) {
            Toast.makeText(this, getString(R.string.wifiConnection), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Finds the drawer and its navigation view, anchors the drawer to the right edge when the
     * saved setting is RTL and to the left otherwise, then fills its menu.
     */
    private void initDrawer() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        boolean isRtl = SharedPrefManager.isRtl();
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        params.gravity = (isRtl) ? Gravity.RIGHT : Gravity.LEFT;
        initMenuAndItems(isRtl);

    }


    /**
     * The menu is a fixed list of four entries. The click handler switches on list position, so
     * the add order below is the contract: 0 settings, 1 network settings, 2 setup, 3 exit.
     * Inserting or reordering an entry needs the same change in the switch.
     */
    private void initMenuAndItems(boolean isRtl) {
        final MainMenuItemAdapter adapter = new MainMenuItemAdapter(this, new ArrayList<MainMenuItemDetails>(), isRtl);
        adapter.clear();

        adapter.add(new MainMenuItemDetails((String) getText(R.string.setting), "B"));
        adapter.add(new MainMenuItemDetails((String) getText(R.string.network_setting), "O"));
        adapter.add(new MainMenuItemDetails((String) getText(R.string.network_config), "P"));
        adapter.add(new MainMenuItemDetails((String) getText(R.string.exit), "H"));

        ListView listView = (ListView) findViewById(R.id.menu_listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed before any action so it is not left open when the user
                // comes back.
                mDrawerLayout.closeDrawers();
                switch (position) {
                    case 0:
                        startActivity(new Intent(activity, SettingsActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(activity, NetworkSettingsActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(activity, SetupActivity.class));
                        break;
                    case 3:
                        // Exit ends the whole process, not just this activity, so every other
                        // activity of the app goes with it.
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                        break;
                }
            }
        });
    }


    /**
     * Builds the room grid and the callback through which a card asks to change its image.
     */
    private void initRecycler() {
        final MainItemMenuItemClickListener mainItemMenuItemClickListener = new MainItemMenuItemClickListener() {
            @Override
            public void changeImage(Room room) {
                // The room is kept in a static field rather than passed along, because it must
                // outlive the asynchronous permission prompt and TakeImageActivity until
                // onActivityResult reads it.
                AppBase.cropedBitmapForMenuItem = room;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        }
                        // Read and write are requested together. The answer arrives in
                        // onRequestPermissionsResult under accessToStorageCode, which opens the
                        // chooser only if both were granted.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, accessToStorageCode);
                    } else {
                        startImageChooser();
                    }
                } else {
                    // Below API 23 storage permissions are granted at install time, so the chooser
                    // opens directly.
                    startImageChooser();
                } // pre-Marshmallow
            }
        };


        recyclerView = (RecyclerView) findViewById(R.id.englishMain_recycler);

        // Two columns on phones; three when the isTablet boolean resource is true for the current
        // configuration.
        int col = 2;
        boolean t = getApplicationContext().getResources().getBoolean(R.bool.isTablet);
        if (t)
            col = 3;

        mLayoutManager = new GridLayoutManager(activity, col);

        recyclerView.setLayoutManager(mLayoutManager);

        // The grid shows the rooms of the project held in Constants.project, so that must already
        // be loaded when this screen is created.
        mAdapter = new MainRecyclerViewAdapter(Constants.project.getRooms(), activity, mainItemMenuItemClickListener);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Opens the image picker only if the media store can be queried. Any exception from the probe,
     * including a NullPointerException when query returns a null cursor, shows a snackbar and
     * returns without starting the picker.
     */
    private void startImageChooser() {

        try {
            Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    null, null, null);
            int count = imagecursor.getCount();
            imagecursor.close();
        } catch (Exception e) {
            showSnack(getString(R.string.errorInLoadImageFromGallery));

            return;
        }

        // Its result comes back to onActivityResult under changeImageReqCode.
        Intent chooseImage = new Intent(this, TakeImageActivity.class);
        startActivityForResult(chooseImage, changeImageReqCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == accessToStorageCode) {
            boolean hasPermission = true;
            // Every returned entry must be granted, so with two permissions asked, a single denial
            // skips the chooser. An empty grantResults array leaves the flag true.
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED)
                    hasPermission = false;
            }

            if (hasPermission) {
                startImageChooser();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and leaves the screen only when the drawer is already
        // closed.
        if (mDrawerLayout.isDrawerOpen(navigationView)) {
            mDrawerLayout.closeDrawer(navigationView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker started in startImageChooser is handled here.
        if (requestCode == changeImageReqCode && resultCode == RESULT_OK) {
            // The picked image is not read from data. It is taken from the static
            // AppBase.cropedBitmap and paired with the room stored by the card callback.
            if (AppBase.cropedBitmap != null && AppBase.cropedBitmapForMenuItem != null) {
                // The room id, as a string, is the name the bitmap is saved under; for a room with
                // id 7 the name is "7".
                boolean success = IOUtility.createDirectoryAndSaveFile(AppBase.cropedBitmap, String.valueOf(AppBase.cropedBitmapForMenuItem.getId()));
                if (success) {
                    // Redraws all cards so the grid can pick up the saved image.
                    mAdapter.notifyDataSetChanged();
                } else {
                    showSnack(getString(R.string.errorInSaveImageToStorage));
                }
            } else {
                showSnack(getString(R.string.crropedBitmapIsNull));
            }
            // Both statics are cleared after every handled result, success or failure, so a later
            // pick cannot reuse this bitmap or room.
            AppBase.cropedBitmap = null;
            AppBase.cropedBitmapForMenuItem = null;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
