/*
 * Follows a picture through PIPActivity into Imageutils. open builds the editor with a type,
 * checks which permissions it asked for, grants them and answers the request. Each test then plays
 * the gallery or camera app by writing a PNG where the result points and delivering that result.
 * assertStored reads the copy from B912Cam under external storage and compares its size, and the
 * last test calls createImage directly to check its replace flag.
 */
package com.brarotia.bperfselfiecam.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.brarotia.bperfselfiecam.PIPActivity;
import com.brarotia.bperfselfiecam.Photos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Imageutils as PIPActivity uses it ("type" 1 camera, 2 gallery): after the permission grant the
 * picture reaches image_attachment, which stores a full-size copy in B912Cam.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageutilsTest {

    /**
     * The exact arrays, in order, that assertArrayEquals expects: type 1 asks for camera then
     * storage, type 2 for storage alone.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int G = PackageManager.PERMISSION_GRANTED;

    @Before
    public void forgetFileProviderRoots() throws Exception {
        Photos.forgetFileProviderRoots();
    }

    /** Opens the editor, checks it asked for the permissions first, and grants them when asked. */
    private static ShadowActivity open(int type, String[] asked, int... results) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivity.class).putExtra("type", type);
        PIPActivity activity = Robolectric.buildActivity(PIPActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertArrayEquals(asked, shadow.getLastRequestedPermission().requestedPermissions);
        // Drops the permission request intent, so the next started-for-result is the pick or
        // capture intent.
        shadow.clearNextStartedActivities();
        // The grant follows the last result only; with (G, DENIED) nothing is granted, and the
        // denial test sees no launch.
        if (results[results.length - 1] == G)
            shadow.grantPermissions(asked);
        // The result is delivered by calling the callback directly, with request code 1.
        activity.onRequestPermissionsResult(1, asked, results);
        return shadow;
    }

    private static Bitmap read(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static void write(String path, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void assertStored(String name, int width, int height) throws Exception {
        // The stored copy keeps the source file's name inside B912Cam under external storage.
        Bitmap copy = read(Environment.getExternalStorageDirectory() + "/B912Cam/" + name);
        assertEquals(width, copy.getWidth());
        assertEquals(height, copy.getHeight());
    }

    @Test
    public void galleryPickReachesImageAttachment() throws Exception {
        ShadowActivity shadow = open(2, STORAGE, G);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        write(picked.getPath(), 30, 20);
        // The gallery answer is a file Uri to a 30 × 20 PNG in the cache directory; the copy must
        // keep both its name and its size.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertStored("picked.png", 30, 20);
    }

    @Test
    public void cameraShotReachesImageAttachment() throws Exception {
        ShadowActivity shadow = open(1, CAMERA, G, G);
        ShadowActivity.IntentForResult shot = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());

        // The camera app writes into the file behind the FileProvider Uri.
        String name = ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        write(Environment.getExternalStorageDirectory() + "/Pictures/" + name, 40, 30);
        // No result data is passed, as the picture is already in the output file.
        shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertStored(name, 40, 30);
    }

    @Test
    public void denialLaunchesNothing() {
        assertNull(open(1, CAMERA, G, PackageManager.PERMISSION_DENIED).getNextStartedActivityForResult());
    }

    @Test
    public void createImageKeepsAnExistingFileUnlessReplacing() throws Exception {
        // The activity is built but never set up.
        Imageutils imageutils = new Imageutils(Robolectric.buildActivity(Activity.class).get());
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/copies/";
        // With replace false, the second call leaves the 10 × 10 file in place; with true, the
        // third call's 20 × 20 bitmap overwrites it.
        imageutils.createImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "a.png", dir, false);
        imageutils.createImage(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "a.png", dir, false);
        assertEquals(10, read(dir + "a.png").getWidth());
        imageutils.createImage(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "a.png", dir, true);
        assertEquals(20, read(dir + "a.png").getWidth());
    }
}
