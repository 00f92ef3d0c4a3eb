package stubs.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's camera, which Robolectric hosts: it makes the device report a camera and answers the
 * app's ACTION_IMAGE_CAPTURE request by writing a photo to the file the app asked for.
 */
public class Camera {

    public static void install() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    /**
     * Takes a width x height photo of one colour for the capture request activity started last,
     * or, with width 0, takes none and answers "cancelled".
     */
    public static void answer(Activity activity, int width, int height, Color colour) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()))
            throw new IllegalStateException("not a capture request: " + request);
        if (width == 0) {
            shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
            return;
        }
        writeJpeg(new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width, height, colour);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    public static void writeJpeg(File file, int width, int height, Color colour) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        g.dispose();
        file.getParentFile().mkdirs();
        if (!ImageIO.write(image, "jpg", file))
            throw new IllegalStateException("no JPEG writer");
    }
}
