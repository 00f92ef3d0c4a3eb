/*
 * Saves bitmaps as JPEG files in the app's folder on external storage. createDirectoryAndSaveFile
 * gets its target from getImageSavingPathFile, which creates the folder and appends .jpg. It then
 * replaces any existing file, writes at quality 100 and passes the path on to BitmapUtility.
 */
package com.lorrevia.app.canstsmarthome.utility;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class IOUtility {

    // *********** Create Directory And Save File *********
    public static boolean createDirectoryAndSaveFile(Bitmap imageToSave,
                                                     String name) {

        File file = getImageSavingPathFile(name);

        if (file.exists())
            file.delete();

        // The stream is closed before the path is handed on, so the file is complete first. Any
        // exception, including one from that last step, is printed and turns into false.
        try (FileOutputStream out = new FileOutputStream(file)) {

            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            BitmapUtility.changeToCompressImage(file.getPath());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Creates the app folder if it is missing, then adds ".jpg" to the name. For example, "room1"
     * gives <external storage>/LorreVia/room1.jpg.
     */
    public static File getImageSavingPathFile(String name)  {


        File direct = new File(IOUtility.appFolderPathInExternalStorage());
        // mkdirs also creates missing parents; its result is not checked, so a failure surfaces
        // when the output stream is opened.
        if (!direct.exists()) {
            File wallpaperDirectory = new File(
                    IOUtility.appFolderPathInExternalStorage());
            wallpaperDirectory.mkdirs();
        }


        File fileShare = new File(new File(
                IOUtility.appFolderPathInExternalStorage()),
                addPostfixToImageName(name));


        return fileShare;
    }

    public static String appFolderPathInExternalStorage() {
        // Always ends with a slash, for example <external storage>/LorreVia/.
        return Environment.getExternalStorageDirectory().getPath() + "/"
                + Constants.folderName + "/";
    }


    private static String addPostfixToImageName(String imageName) {
        return imageName + Constants.imagePostfix_jpg;
    }

}
