/*
 * Lets the user rotate and square-crop an image given by file path. The file is compressed first,
 * then shown in an ImageCropView locked to a 1:1 ratio and redrawn whenever a rotate button
 * changes the running angle. The check icon stores the cropped bitmap in AppBase.cropedBitmap and
 * returns RESULT_OK. The close icon returns RESULT_CANCELED. Both return the launching intent.
 */
package com.lorrevia.app.canstsmarthome.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.lorrevia.app.canstsmarthome.AppBase;
import com.lorrevia.app.canstsmarthome.R;
import com.lorrevia.app.canstsmarthome.cusomtViews.CircularTextView;
import com.lorrevia.app.canstsmarthome.listeners.ToolbarClickListener;
import com.lorrevia.app.canstsmarthome.utility.BitmapUtility;
import com.lorrevia.app.canstsmarthome.utility.FontAndStringUtility;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public class CropActivity extends BaseActivity {
    public static final String TAG = "CropActivity";
    private ImageCropView imageCropView;
    private CircularTextView rotateRight, rotateLeft;
    private String competitionId;
    private String imagePath;
    /**
     * Total rotation in degrees from the original file, built up in ±90 steps by the buttons.
     */
    private int rotationHelp;
    private Bitmap rotaionHelp_bitmap;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        imageCropView = (ImageCropView) findViewById(R.id.image);
        rotationHelp = 0;

        imagePath = getIntent().getStringExtra("path");
        competitionId = getIntent().getStringExtra(TakeImageActivity.competitionIdFromIntent);
        // A missing or empty competition id becomes "", so it is never null afterwards.
        if (!FontAndStringUtility.isNotNullString(competitionId)) {
            competitionId = "";
        }

        // imagePath now names the compressed copy, and every later decode reads that file.
        imagePath = BitmapUtility.compressImage(imagePath, BitmapUtility.Quality.Medium);


        // Shows the image unrotated, since 0 plus 0 stays 0.
        setImageViewBitmapAndRotation(0);

        imageCropView.setAspectRatio(1, 1);
        imageCropView.setDoubleTapEnabled(true);


        rotateLeft = (CircularTextView) findViewById(R.id.rotate_left);
        rotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImageViewBitmapAndRotation(-90);
            }
        });
        FontAndStringUtility.setTypeFace(activity, rotateLeft, FontAndStringUtility.fontName_icons_lorrevia_app);

        rotateRight = (CircularTextView) findViewById(R.id.rotate_right);
        rotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImageViewBitmapAndRotation(90);
            }
        });
        FontAndStringUtility.setTypeFace(activity, rotateRight, FontAndStringUtility.fontName_icons_lorrevia_app);

        // Check is passed as the left item and close as the right one; the side each appears on
        // follows the RTL mapping in initToolbar3items. A null centre string shows the logo.
        initToolbar3items(getString(R.string.icon_check), getString(R.string.icon_close), null, false,

                    new ToolbarClickListener() {
                        @Override
                        public void onLeftIconClickListener() {
                            // The result travels through a static field rather than the intent, so
                            // the caller reads AppBase.cropedBitmap after RESULT_OK.
                            AppBase.cropedBitmap = imageCropView.getCroppedImage();
                            CropActivity.this.setResult(RESULT_OK, getIntent());
                            finish();
                        }

                        @Override
                        public void onRightIconClickListener() {
                            CropActivity.this.setResult(RESULT_CANCELED, getIntent());
                            finish();
                        }
                    });

    }

    //set rotation of bitmap by click on left or right button
    private void setImageViewBitmapAndRotation(int deg) {
        // Each call decodes the file again and rotates the fresh copy by the running total, so
        // turns never stack on an already rotated bitmap. Example: left, left, right gives -90,
        // -180, then -90.
        try {
            rotationHelp += deg;
            Bitmap rotationBitmap = BitmapUtility.rotateBitmap(getBitmapFromPath(), rotationHelp);
            imageCropView.setImageBitmap(rotationBitmap);
        } catch (Exception e) {
            // On any failure the angle is rolled back so the total matches the image still on
            // screen, and a snackbar reports the error.
            rotationHelp -= deg;
            showSnack(getString(R.string.errorInRotateCrop));
        }
    }

    private Bitmap getBitmapFromPath() {
        // Default options decode the whole file at its stored size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(imagePath, options);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
