package stubs.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's gallery, the MediaStore images provider (authority "media"): it lists
 * the JPEG files in the external storage's DCIM folder, with their path (DATA), an _ID and
 * DATE_MODIFIED, sorted by DATE_MODIFIED when asked. Read only.
 */
public class GalleryProvider extends ContentProvider {

    /**
     * Registers the provider with the Robolectric host and returns the folder it lists.
     */
    public static File register() {
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        folder.mkdirs();
        return folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((dir, name) -> name.toLowerCase().endsWith(".jpg"));
        List<File> images = new ArrayList<>(files == null ? new ArrayList<File>() : Arrays.asList(files));
        // Only a sortOrder of exactly DATE_MODIFIED sorts, and selection is ignored, unlike
        // MediaStore, which applies both clauses.
        if (MediaStore.Images.Media.DATE_MODIFIED.equals(sortOrder))
            images.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < images.size(); i++) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                // _ID is the row's position plus one, counted again on each query, not an ID that
                // stays with the image as in MediaStore.
                if (columns[c].equals(MediaStore.Images.Media.DATA))
                    row[c] = images.get(i).getPath();
                else if (columns[c].equals(MediaStore.Images.Media._ID))
                    row[c] = i + 1;
                else if (columns[c].equals(MediaStore.Images.Media.DATE_MODIFIED))
                    row[c] = images.get(i).lastModified() / 1000;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
