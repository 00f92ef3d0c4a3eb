/*
 * Walks a room card's image through the main screen: the card's popup menu, the storage permission
 * request, choosing a gallery picture or a camera photo, cropping, saving and removing. Each test
 * starts a fresh MainActivity over villa.xml, with a registered gallery folder and the camera
 * helper installed. Screens are chained by hand: the test builds each screen from the intent the
 * previous one recorded, then passes results back with receiveResult, crop to image screen to
 * main. Native graphics mode decodes real bitmaps, so image sizes can be checked.
 */
package com.lorrevia.app.canstsmarthome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorrevia.app.canstsmarthome.activities.CropActivity;
import com.lorrevia.app.canstsmarthome.activities.MainActivity;
import com.lorrevia.app.canstsmarthome.activities.TakeImageActivity;
import com.lorrevia.app.canstsmarthome.cusomtViews.appComponents.MainCardView;
import com.lorrevia.app.canstsmarthome.utility.Constants;
import com.lorrevia.app.canstsmarthome.utility.HandleXML;
import com.lorrevia.app.canstsmarthome.utility.IOUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import stubs.gallery.GalleryProvider;
import stubs.host.Camera;
import stubs.host.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomImageTest {
    /**
     * Both permissions are granted or denied together; the result arrays given to
     * onRequestPermissionsResult have one entry per permission.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private File gallery;
    private MainActivity main;
    private RecyclerView rooms;

    @Before
    public void startMain() throws Exception {
        gallery = GalleryProvider.register();
        Camera.install();
        Constants.project = new HandleXML().parseXml(new FileInputStream("stubs/webservice/files/villa.xml"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rooms = main.findViewById(R.id.englishMain_recycler);
    }

    private ImageView cardImage() {
        // Item 0 of the rooms list is the living room card, whose image is saved under room id 1.
        return Wait.item(rooms, 0).findViewById(R.id.imaged);
    }

    /**
     * The living room card's menu, once the card offers the one with this item: the card picks its
     * menu by whether its image loads.
     */
    private PopupMenu cardMenu(int item) throws Exception {
        // popup is a private MainCardView field read by reflection; if it is renamed, this helper
        // fails with NoSuchFieldException.
        final Field popup = MainCardView.class.getDeclaredField("popup");
        popup.setAccessible(true);
        final PopupMenu[] menu = new PopupMenu[1];
        // Reads the field again on every poll, because the card changes its menu once it knows
        // whether its image loads. The one-element array carries the menu out of the lambda.
        Wait.until(() -> {
            try {
                menu[0] = (PopupMenu) popup.get(Wait.item(rooms, 0).findViewById(R.id.mainCard));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return menu[0] != null && has(menu[0], item);
        });
        return menu[0];
    }

    private static boolean has(PopupMenu menu, int item) {
        return menu.getMenu().findItem(item) != null;
    }

    /**
     * Chooses "set image" or "change image" and grants the storage permission; returns the
     * image screen that opens.
     */
    private TakeImageActivity openImageScreen(int item) throws Exception {
        // Runs the menu action directly instead of showing the popup. The main screen must then
        // have asked for read access first.
        cardMenu(item).getMenu().performIdentifierAction(item, 0);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Grant results of 0 mean granted; the request code is taken from the recorded request so
        // the activity matches it.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, STORAGE, new int[]{0, 0});
        // peek leaves the intent queued. cropAndConfirm later takes it with
        // getNextStartedActivityForResult to send the image screen's result back to main.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TakeImageActivity.class, intent).setup().get();
    }

    /**
     * Crops what the image screen handed on (turned right once), confirms, and hands the results back.
     */
    private void cropAndConfirm(TakeImageActivity take) {
        // The crop request is the next for-result intent the image screen started after a picture
        // was chosen or captured.
        ShadowActivity.IntentForResult crop = shadowOf(take).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.rotate_right).performClick();
        cropActivity.findViewById(R.id.toolbar_rightIcon).performClick(); // the check icon
        assertTrue(cropActivity.isFinishing());
        // The crop result must make the image screen finish.
        shadowOf(take).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
        assertTrue(take.isFinishing());
        // Main receives only the image screen's result code, with null data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(take).getResultCode(), null);
    }

    private static int[] size(File image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the dimensions are read; if decoding fails, outWidth and
        // outHeight are -1.
        BitmapFactory.decodeFile(image.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Test
    public void galleryImageIsCroppedSavedShownAndRemoved() throws Exception {
        File old = new File(gallery, "old.jpg"), newest = new File(gallery, "new.jpg");
        Camera.writeJpeg(old, 60, 40, Color.RED);
        // Backdated by a minute so new.jpg is newer and lands at grid position 0.
        old.setLastModified(System.currentTimeMillis() - 60000);
        Camera.writeJpeg(newest, 30, 50, Color.BLUE);

        TakeImageActivity take = openImageScreen(R.id.mainItemsPopupMenu_setImage);
        GridView grid = take.findViewById(R.id.PhoneImageGrid);
        assertEquals(2, grid.getAdapter().getCount());
        ((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(0).performClick(); // the newest image
        assertEquals(newest.getPath(), shadowOf(take).peekNextStartedActivityForResult().intent.getStringExtra("path"));
        cropAndConfirm(take);

        File saved = IOUtility.getImageSavingPathFile("1");
        assertEquals("LorreVia/1.jpg", saved.getParentFile().getName() + "/" + saved.getName());
        // The 30 by 50 picture, turned once, comes back 30 by 30, a square the size of its shorter
        // side.
        assertEquals(30, size(saved)[0]);
        assertEquals(30, size(saved)[1]);
        PopupMenu menu = cardMenu(R.id.mainItemsPopupMenu_removeImage);
        // Once the file exists, the card's menu offers change and remove but not set.
        assertTrue(has(menu, R.id.mainItemsPopupMenu_changeImage) && !has(menu, R.id.mainItemsPopupMenu_setImage));
        assertNotNull(cardImage().getDrawable());

        menu.getMenu().performIdentifierAction(R.id.mainItemsPopupMenu_removeImage, 0);
        // Removing deletes the saved file, and the card goes back to the menu with set and without
        // remove.
        assertFalse(saved.exists());
        assertFalse(has(cardMenu(R.id.mainItemsPopupMenu_setImage), R.id.mainItemsPopupMenu_removeImage));
        // The stale menu still holds remove; with the file already gone, the toast shows
        // errInRemoveImage.
        menu.getMenu().performIdentifierAction(R.id.mainItemsPopupMenu_removeImage, 0); // from the old menu: no file
        assertEquals(main.getString(R.string.errInRemoveImage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoReplacesImageAndCardShowsTheNewOne() throws Exception {
        Camera.writeJpeg(new File(gallery, "room.jpg"), 60, 40, Color.RED);
        TakeImageActivity take = openImageScreen(R.id.mainItemsPopupMenu_setImage);
        ((ViewGroup) ((GridView) take.findViewById(R.id.PhoneImageGrid)).getAdapter().getView(0, null, null)).getChildAt(0).performClick();
        cropAndConfirm(take);
        Wait.until(() -> cardImage().getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) cardImage().getDrawable()).getBitmap().getWidth());

        // Change rather than set, since the card now has an image.
        take = openImageScreen(R.id.mainItemsPopupMenu_changeImage);
        take.findViewById(R.id.toolbar_rightIcon).performClick(); // the camera icon
        // The camera hands back a 30 by 50 green photo; after the crop the card's bitmap becomes
        // 30 wide.
        Camera.answer(take, 30, 50, Color.GREEN);
        cropAndConfirm(take);
        Wait.until(() -> cardImage().getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cardImage().getDrawable()).getBitmap().getWidth() == 30);
    }

    @Test
    public void noPermissionOrNoPhotoOpensNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        cardMenu(R.id.mainItemsPopupMenu_setImage).getMenu().performIdentifierAction(R.id.mainItemsPopupMenu_setImage, 0);
        // Results of -1 mean denied, matching the permissions denied above.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, STORAGE, new int[]{-1, -1});
        // the permission dialog was the last screen asked for: no image screen after it
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        // The second attempt grants the permissions inside openImageScreen, overriding the denial.
        TakeImageActivity take = openImageScreen(R.id.mainItemsPopupMenu_setImage);
        take.findViewById(R.id.toolbar_rightIcon).performClick();
        // With no photo captured, the screen shows noImageCaptured, and the capture intent stays
        // the last one started.
        Camera.answer(take, 0, 0, null);
        Wait.until(() -> StartApp.visibleTexts(take.getWindow().getDecorView(), new java.util.ArrayList<String>())
                .contains(take.getString(R.string.noImageCaptured)));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(take).getNextStartedActivity().getAction()); // no crop after it
    }
}
