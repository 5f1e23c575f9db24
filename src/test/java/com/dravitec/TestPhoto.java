package com.dravitec;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;

import com.dravitec.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

/** A small picture in the app's photo folder, as a gallery would hand one over, with the permissions to take it. */
public final class TestPhoto {

    private TestPhoto() {
    }

    public static File write(String name) throws IOException {
        File photo = new File(StoragePaths.PHOTO_DIR, name);
        // The photo folder may not exist yet in a fresh run.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 20 x 20 bitmap compressed as JPEG at quality 90 gives a real image file for the
            // app to read and upload.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return photo;
    }
}
