/*
 * Shows the device's gallery images in a three-per-row grid, newest first, and lets the user
 * either tap one or take a new photo, sending the chosen file path to CropActivity.
 * loadImagesFromGallery fills count and arrPath from a MediaStore cursor, and ImageAdapter reads
 * both to draw and handle taps. The competition id from the incoming intent is forwarded to every
 * CropActivity launch. When the crop returns OK, this activity finishes with OK too. The cursor
 * stays open until onDestroy closes it.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.listeners.ToolbarClickListener;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.lorrevia.app.canstsmarthome.utility.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;

public class TakeImageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // The left (camera) icon starts a capture and the right (close) icon behaves like Back.
        initToolbar3items(getString(R.string.icon_camera), getString(R.string.icon_close), null, false, new ToolbarClickListener() {
            @Override
            public void onLeftIconClickListener() {
                takePhotoFromCamera();
            }

            @Override
            public void onRightIconClickListener() {
                onBackPressed();
            }
        });
        // Must run after setContentView, because it looks up the grid and layout views.
        loadImagesFromGallery();
    }

    /**
     * The same extra key is used to read the incoming id and to pass it on to CropActivity.
     */
    public static final String competitionIdFromIntent = "competitionId";
    public static final String mainCardId = "mainCardId";
    private String competitionId;
    private RelativeLayout parentLayout;
    private Cursor imagecursor;
    private ImageAdapter imageAdapter;
    private String[] arrPath;
    private int count;

    private void loadImagesFromGallery() {
        parentLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        competitionId = getIntent().getStringExtra(competitionIdFromIntent);
        // Falls back to an empty string when the helper rejects the value, so the forwarded extra
        // is always a non-null string.
        if (!FontAndStringUtility.isNotNullString(competitionId)) competitionId = "";

        // Clears the shared cropped bitmap before a new pick starts.
        AppBase.cropedBitmap = null;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // DATE_MODIFIED with no direction sorts ascending, so the cursor runs from oldest to
        // newest.
        imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED);
        count = imagecursor.getCount();
        arrPath = new String[count];
        // Fills the array in reverse. With count 3, cursor row 0 (oldest) goes to arrPath[2] and
        // row 2 (newest) goes to arrPath[0], so the grid opens on the newest image.
        for (int i = 0; i < count; i++) {
            imagecursor.moveToPosition(i);
            arrPath[count - i - 1] = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        GridView imageGrid = (GridView) findViewById(R.id.PhoneImageGrid);

        imageAdapter = new ImageAdapter();
        imageGrid.setAdapter(imageAdapter);
    }

    class ViewHolder {
        ImageView imageview;
    }

    /**
     * Has no list of its own: its size and its paths come from the enclosing activity's count and
     * arrPath.
     */
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return count;
        }

        /**
         * Returns the position, not the path; callers that need the file read arrPath directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.galleryitem, null);
                holder.imageview = (ImageView) convertView.findViewById(R.id.thumbImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Stores the position as the view id so the click handler can find the path again. It
            // is reset on every bind because recycled views come back with an old position.
            holder.imageview.setId(position);
            holder.imageview.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int id = v.getId();
                    Intent intent = new Intent(TakeImageActivity.this, CropActivity.class);
                    intent.setDataAndType(Uri.parse("file://" + arrPath[id]), "image/*");
                    intent.putExtra("path", arrPath[id]);
                    intent.putExtra(competitionIdFromIntent, competitionId);

                    startActivityForResult(intent, cropIntentCode);
                }
            });
            // The thumbnail side is a third of the screen width. For example, 1080 px wide gives
            // 360 × 360 thumbnails, centre-cropped.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            Picasso
                    .with(TakeImageActivity.this)
                    .load(new File(arrPath[position]))
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .resize(displaymetrics.widthPixels / 3, displaymetrics.widthPixels / 3)
                    .into(holder.imageview);
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Request code that onActivityResult uses to spot camera results.
     */
    final int CAMERA_REQUEST = 201;
    private static final String capturedImageTempName = "temp.jpg";


    /**
     * The camera writes the full image to a fixed file in the external cache, so each capture
     * overwrites the last one. onActivityResult rebuilds the same path to read it.
     */
    public void takePhotoFromCamera() {
        if (!Utility.isCameraAvailable(activity)) {
            showSnack(getString(R.string.cameraNotAvailable));
            return;
        }
        // getExternalCacheDir returns null when shared storage is not available, so the capture is
        // dropped with a message.
        File cashDir = getExternalCacheDir(); // Location of image file
        if (cashDir == null) {
            showSnack(getString(R.string.camera_cashDirIsNull));
            return;
        }
        try {
            File f = new File(cashDir, capturedImageTempName);
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        } catch (Exception e) {
            showSnack(getString(R.string.cameraException));
        }
    }

    /**
     * Request code shared by both crop launches, from the grid and from the camera.
     */
    private final int cropIntentCode = 432;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop ends this screen with OK and the original intent. A cancelled crop
        // leaves the grid open.
        if (requestCode == cropIntentCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }

        // The result intent is ignored because EXTRA_OUTPUT told the camera where to write. The
        // path is rebuilt from the same cache dir and file name.
        if (requestCode == CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {
                    File f = new File(getExternalCacheDir(), capturedImageTempName);
                    String path = f.getPath();
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra(competitionIdFromIntent, competitionId);
                    startActivityForResult(intent, cropIntentCode);
                } catch (Exception e) {
                    showSnack(getString(R.string.errorInCapturedImageUsing));
                    e.printStackTrace();
                }
            } else {
                showSnack(getString(R.string.noImageCaptured));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor has been kept open since loadImagesFromGallery and is released only here.
        if (imagecursor != null) {
            imagecursor.close();
        }
    }
}
