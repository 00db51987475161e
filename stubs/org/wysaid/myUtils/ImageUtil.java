// Replacement for the CGE library's ImageUtil (not served): saves a bitmap as a JPEG in Pictures/B912Cam.
package org.wysaid.myUtils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a JPEG under the public Pictures folder and returns its path, or null on
 * failure.
 */
public class ImageUtil {

    /**
     * Writes the bitmap to Pictures/B912Cam/IMG_<time>.jpg and returns the file's absolute path,
     * or null if it could not be written.
     */
    public static String saveBitmap(Bitmap bmp) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "B912Cam");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bmp.compress(Bitmap.CompressFormat.JPEG, 95, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
