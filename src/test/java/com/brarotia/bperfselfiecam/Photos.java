/*
 * Static test helpers shared by both editor tests. answer fakes the camera or picker, and type and
 * typeText drive the text dialog. savedFolder, blockSaving, snapshot,
 * assertBlockedShareOffersNothing and shared set up and check the save and share results. Several
 * helpers leave process-wide Robolectric state changed after they return: the AsyncTask executor
 * override and the cleared FileProvider cache.
 */
package com.brarotia.bperfselfiecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Test helper: answers a screen's camera or picker request as those apps do, with a red 60 x 40 JPEG, and
 * takes the steps that the editors share: the text dialog, save or share, and the share chooser.
 */
public final class Photos {

    private Photos() {
    }

    /** The support FileProvider caches its roots statically, while Robolectric gives each test new folders. */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map, so get(null) reads it. Clearing it makes FileProvider
        // rebuild its roots from the current test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Answers the activity's pending request: the camera writes into the file behind its FileProvider Uri
     * (external storage's Pictures folder), the picker returns the file Uri of a picture. Returns that file.
     */
    public static File answer(Activity activity) throws Exception {
        // Taking the request removes it from the queue, so a second call answers the next request.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An EXTRA_OUTPUT Uri means a camera request, and the photo goes to the file it names
        // under external Pictures. Without one it is a pick, and the photo goes to a file in the
        // cache folder.
        File photo = output != null
                ? new File(Environment.getExternalStorageDirectory() + "/Pictures", output.getLastPathSegment())
                : new File(activity.getCacheDir(), "picked.jpg");
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG is lossy even at quality 100, which is why callers check colours with
            // thresholds or masks.
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // A camera result carries no data because the picture is already in the output file. A
        // pick result carries the file Uri as its data.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                output != null ? null : new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    /** Types text and one more letter into the dialog's field, and deletes that letter with the keyboard's delete key. */
    public static void type(Dialog dialog, String text) {
        EditText field = dialog.findViewById(R.id.et_field);
        // The extra "x" is removed by a real DEL key, so the dialog's key handling runs. For
        // example, "Hi" becomes "Hix" and then "Hi", and "" becomes "x" and then "".
        field.setText(text + "x");
        field.setSelection(field.length());
        field.requestFocus();
        // Idling lets the focus change settle before the key events arrive.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals(text, field.getText().toString());
    }

    /** Types text into the open text dialog and taps Done; returns the white pixels of what txt_image then shows. */
    public static int typeText(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, text);
        dialog.findViewById(R.id.btn_done).performClick();
        assertFalse(dialog.isShowing());
        ImageView image = activity.findViewById(R.id.txt_image);
        assertTrue(image.isShown());
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        // The pixels fill a row-major array whose stride is the bitmap's width.
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        int white = 0;
        for (int pixel : pixels)
            if (pixel == Color.WHITE) white++;
        return white;
    }

    /** The editors' folder for saved pictures, Pictures/B912Cam. */
    public static File savedFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "B912Cam");
    }

    /** Puts a plain file where the editors' folder goes, so that no picture can be saved. */
    public static void blockSaving() throws IOException {
        File folder = savedFolder();
        File[] saved = folder.listFiles();
        for (int i = 0; saved != null && i < saved.length; i++)
            assertTrue(saved[i].delete());
        folder.delete();
        // Either mkdirs creates the parent or the parent already exists. Otherwise createNewFile
        // could not succeed.
        assertTrue(folder.getParentFile().mkdirs() || folder.getParentFile().isDirectory());
        assertTrue(folder.createNewFile());
    }

    /** With saving blocked, taps Share: no chooser opens, neither for the missing file nor for an earlier one. */
    public static void assertBlockedShareOffersNothing(Activity editor, int share) throws IOException {
        blockSaving();
        // Clearing first stops an earlier chooser from being mistaken for one opened by this tap.
        shadowOf(editor).clearNextStartedActivities();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * Taps Save or Share with the snapshot task's background step on a thread of its own, checks that the saved area
     * (ll_main, main_view or img_holder) was drawn on the main thread only, then returns the one JPEG left in
     * Pictures/B912Cam.
     */
    public static File snapshot(Activity editor, int button) {
        ViewGroup area = null;
        // The first of the three ids found in this editor becomes the area.
        for (int id : new int[]{R.id.ll_main, R.id.main_view, R.id.img_holder})
            if (area == null) area = editor.findViewById(id);
        Set<Thread> drawnOn = Collections.synchronizedSet(new HashSet<>());
        // A 1 x 1 probe view records the thread of every draw it gets as part of the area.
        area.addView(new View(editor) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
                super.draw(canvas);
            }
        }, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Draws from the first layout are cleared, so only draws caused by the tap count.
        drawnOn.clear();
        // Each task gets its own thread and is joined, so the click blocks until the background
        // step ends. Any draw made in that step would add the worker to the set.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        editor.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Equality also requires at least one draw, which must have happened on the main thread.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawnOn);
        File[] saved = savedFolder().listFiles();
        // Exactly one file must be in the folder, so it cannot already hold a picture from
        // earlier.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        return saved[0];
    }

    /** The stream of the send intent that the activity last offered to a chooser. */
    public static Uri shared(Activity activity) {
        // Taking the next started activity removes it, so a later call sees a newer chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
