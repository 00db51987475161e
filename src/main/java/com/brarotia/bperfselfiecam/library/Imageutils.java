/*
 * One instance serves one activity. launchCamera or launchGallery records which source was asked
 * for, requests any missing permissions under the same request code, then starts the intent. The
 * activity must forward onRequestPermissionsResult to request_permission_result, which repeats the
 * launch after a full grant. It must also forward its successful onActivityResult here, where the
 * picture is decoded and handed back through image_attachment. camera and cameraFile are plain
 * fields, so only one launch can be in progress at a time, and both are lost if the activity is
 * recreated.
 */
package com.brarotia.bperfselfiecam.library;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets a picture from the camera or the gallery for an activity that is also its
 * ImageAttachmentListener. The activity forwards its permission and activity results here.
 */
public class Imageutils {

    /**
     * Receives the full-size picture once the camera or gallery has returned.
     */
    public interface ImageAttachmentListener {
        void image_attachment(int from, String filename, Bitmap file, Uri uri);
    }

    /**
     * Must also implement ImageAttachmentListener, since onActivityResult casts it to that type.
     */
    private final Activity activity;
    /** True while the last launch asked was the camera, false for the gallery. */
    private boolean camera;
    /** The file the camera app writes the capture into. */
    private File cameraFile;

    public Imageutils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the camera with request code from, or first asks for the missing permissions.
     */
    public void launchCamera(int from) {
        // Set before the permission check, so request_permission_result knows to retry the camera.
        camera = true;
        if (askPermissions(from, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored; a folder that already exists is fine.
        dir.mkdirs();
        // The millisecond timestamp gives each capture a new file name.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A FileProvider Uri: since Android 11 the system would pass a file Uri through MediaStore.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".provider", cameraFile));
        // Lets the camera app write into the provider Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, from);
    }

    /**
     * Opens the system image picker with request code from, or first asks for storage permission.
     */
    public void launchGallery(int from) {
        camera = false;
        if (askPermissions(from, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;
        // ACTION_PICK on the external images table returns a content Uri in data.getData().
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), from);
    }

    /**
     * Requests the permissions not yet granted; true when some were, so the launch waits.
     */
    private boolean askPermissions(int from, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
                missing.add(p);
        // False tells the caller that nothing is missing, so it launches now.
        if (missing.isEmpty())
            return false;
        // Reusing from as the request code carries it through the permission result into the
        // repeated launch.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), from);
        return true;
    }

    /**
     * Goes on with the launch that asked, once every permission was granted; a denial launches
     * nothing.
     */
    public void request_permission_result(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as after an interrupted request, launches nothing.
        if (grantResults.length == 0)
            return;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                return;
        // The repeated launch checks permissions again, which now pass, so it starts the intent.
        if (camera)
            launchCamera(requestCode);
        else
            launchGallery(requestCode);
    }

    /**
     * Decodes the picture the camera wrote or the gallery returned and hands it to the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the camera the result intent is not read; the picture is the file the camera was
        // told to write. For the gallery, data must be non-null.
        Uri uri = camera ? Uri.fromFile(cameraFile) : data.getData();
        Bitmap bitmap;
        try {
            bitmap = decode(activity, uri);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // A Uri that decodes to no image produces no callback.
        if (bitmap != null)
            ((ImageAttachmentListener) activity).image_attachment(requestCode,
                    camera ? cameraFile.getName() : fileName(uri), bitmap, uri);
    }

    /**
     * Decodes the picture behind uri, which may be a file or a content Uri; null when it is none.
     */
    public static Bitmap decode(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // decodeStream returns null for data that is not an image.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        return bitmap;
    }

    /**
     * The picked picture's display name, or the last segment of its Uri.
     */
    private String fileName(Uri uri) {
        String name = uri.getLastPathSegment();
        // A null cursor, or a null name in it, leaves the Uri's last path segment as the result.
        Cursor c = activity.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (c != null) {
            if (c.moveToFirst() && c.getString(0) != null)
                name = c.getString(0);
            c.close();
        }
        return name;
    }

    /**
     * Writes bitmap as dirPath/filename (PNG for a .png name, else JPEG), making the folder. An
     * existing file is kept unless replace is true.
     */
    public void createImage(Bitmap bitmap, String filename, String dirPath, boolean replace) {
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, filename);
        // With replace false, an existing file is kept and nothing is written.
        if (file.exists() && !replace)
            return;
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The name is matched in lower case, so photo.PNG is saved as PNG. Quality 100 matters
            // only for JPEG.
            bitmap.compress(filename.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            // A write failure is only logged; the caller is not told.
            e.printStackTrace();
        }
    }
}
