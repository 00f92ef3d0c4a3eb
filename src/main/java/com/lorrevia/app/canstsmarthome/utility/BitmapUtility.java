package com.lorrevia.app.canstsmarthome.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.lorrevia.app.canstsmarthome.AppBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtility {

    /**
     * The longest side an image keeps and the JPEG quality it is saved with.
     */
    public enum Quality {
        Medium(1024, 80);

        public final int maxSide;
        public final int jpegQuality;

        Quality(int maxSide, int jpegQuality) {
            this.maxSide = maxSide;
            this.jpegQuality = jpegQuality;
        }
    }

    /**
     * Writes a copy of the image at path, shrunk by powers of two until its longest side is at most
     * quality's, to the app's cache folder and returns the copy's path. The original is kept.
     */
    public static String compressImage(String path, Quality quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > quality.maxSide)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File compressed = new File(AppBase.getInstance().getCacheDir(), "compressed.jpg");
        try {
            saveJpeg(bitmap, compressed, quality.jpegQuality);
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
        return compressed.getPath();
    }

    /**
     * A copy of bitmap turned clockwise by degrees (negative turns counter-clockwise).
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the image at path again in place at Medium quality.
     */
    public static void changeToCompressImage(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null)
            throw new IOException("Not an image: " + path);
        saveJpeg(bitmap, new File(path), Quality.Medium.jpegQuality);
    }

    private static void saveJpeg(Bitmap bitmap, File file, int jpegQuality) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        } finally {
            out.close();
        }
    }
}
