package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the image crop view library, which no registry serves: only the members
 * CropActivity calls. It shows the image and crops the largest centred part of it that has the
 * set aspect ratio. It has no zoom.
 */
public class ImageCropView extends ImageView {
    private Bitmap bitmap;
    private int aspectX = 1, aspectY = 1;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public void setDoubleTapEnabled(boolean doubleTapEnabled) {
        // no zoom here, so there is nothing for a double tap to do
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * The centred crop of the shown bitmap with the aspect ratio, or null when none is shown.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null)
            return null;
        int width = bitmap.getWidth();
        int height = width * aspectY / aspectX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * aspectX / aspectY;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }
}
