package com.brarotia.bperfselfiecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper: answers a screen's camera or picker request as those apps do, with a red 60 x 40 JPEG, and
 * takes the steps that the editors share: the text dialog, save or share, and the share chooser.
 */
public final class Photos {

    private Photos() {
    }

    /** The support FileProvider caches its roots statically, while Robolectric gives each test new folders. */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Answers the activity's pending request: the camera writes into the file behind its FileProvider Uri
     * (external storage's Pictures folder), the picker returns the file Uri of a picture. Returns that file.
     */
    public static File answer(Activity activity) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = output != null
                ? new File(Environment.getExternalStorageDirectory() + "/Pictures", output.getLastPathSegment())
                : new File(activity.getCacheDir(), "picked.jpg");
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                output != null ? null : new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    /** Types text into the open text dialog and taps Done; returns the white pixels of what txt_image then shows. */
    public static int typeText(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_field)).setText(text);
        dialog.findViewById(R.id.btn_done).performClick();
        assertFalse(dialog.isShowing());
        ImageView image = activity.findViewById(R.id.txt_image);
        assertTrue(image.isShown());
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        int white = 0;
        for (int pixel : pixels)
            if (pixel == Color.WHITE) white++;
        return white;
    }

    /** Taps Save or Share with the snapshot task run at once, then returns the one JPEG it left in Pictures/B912Cam. */
    public static File snapshot(Activity editor, int button) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "B912Cam").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        return saved[0];
    }

    /** The stream of the send intent that the activity last offered to a chooser. */
    public static Uri shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
