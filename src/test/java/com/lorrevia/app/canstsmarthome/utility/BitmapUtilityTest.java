/*
 * Checks that BitmapUtility rotates by the given angle and shrinks large JPEGs into a new file.
 * Real JPEGs are written with Camera.writeJpeg into the app's files folder, and NATIVE graphics
 * mode makes Robolectric decode them with real pixels and sizes.
 */
package com.lorrevia.app.canstsmarthome.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.io.File;

import stubs.host.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilityTest {

    /**
     * With inJustDecodeBounds, only the size is read and no pixels are loaded, which is enough for
     * these checks.
     */
    private static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Test
    public void rotateTurnsByTheGivenDegrees() {
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Turning by -90 swaps the sides (40x20 becomes 20x40), while turning by 180 keeps them.
        Bitmap turned = BitmapUtility.rotateBitmap(wide, -90);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertEquals(40, BitmapUtility.rotateBitmap(wide, 180).getWidth());
    }

    @Test
    public void compressWritesAHalvedCopyAndKeepsSmallImagesWhole() throws Exception {
        File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.jpg");
        Camera.writeJpeg(big, 3000, 1200, Color.ORANGE);
        String copy = BitmapUtility.compressImage(big.getPath(), BitmapUtility.Quality.Medium);
        assertNotEquals(big.getPath(), copy);
        // 3000x1200 halves to 1500x600 and then to 750x300, where 750 is within 1024.
        assertEquals(750, size(copy)[0]); // halved until the longest side is at most 1024
        assertEquals(300, size(copy)[1]);
        // The source file keeps its full width, because the result is written to a separate copy.
        assertEquals(3000, size(big.getPath())[0]);

        File small = new File(RuntimeEnvironment.getApplication().getFilesDir(), "small.jpg");
        Camera.writeJpeg(small, 1024, 600, Color.ORANGE);
        // A longest side of exactly 1024 is within the limit, so it is not halved.
        assertEquals(1024, size(BitmapUtility.compressImage(small.getPath(), BitmapUtility.Quality.Medium))[0]);
    }
}
