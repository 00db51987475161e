/*
 * Robolectric tests that drive the photo editor from the main menu. openImageActivity taps the
 * menu button, starts ImageActivity from the intent the menu recorded, and grants storage.
 * editor() then answers its pick request through Photos.answer and starts ImageEditor with the
 * intent ImageActivity passed on, polling until the sticker menu fills. The tests check the shown
 * bitmap, the StickerView's private sticker list and selection (read by reflection), the text
 * dialog, and the save and share tasks. The ReadingMedia shadow makes MediaStore bitmap reads
 * decode the real picked file, so pixel checks see the red photo.
 */
package com.brarotia.bperfselfiecam.Effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.brarotia.bperfselfiecam.MainMenuScreen;
import com.brarotia.bperfselfiecam.Photos;
import com.brarotia.bperfselfiecam.R;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The Photo Editor as a user runs it: Menu → Photo Editor opens ImageActivity, which gets storage
 * permission, picks a photo and hands its Uri to ImageEditor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImageEditorTest.ReadingMedia.class)
public class ImageEditorTest {

    /** Robolectric's getBitmap returns a blank 100 x 100 bitmap; this runs the real one, which reads the Uri. */
    @Implements(MediaStore.Images.Media.class)
    public static class ReadingMedia {
        @ForType(MediaStore.Images.Media.class)
        interface Real {
            @Static @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }

        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // Calling getBitmap plainly here would re-enter this same shadow method and recurse
            // without end.
            return reflector(Real.class).getBitmap(resolver, uri);
        }
    }

    /**
     * The same array is granted on the shadow and passed to onRequestPermissionsResult, so the
     * activity sees matching names in both.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Taps Photo Editor in the menu and grants storage when asked: ImageActivity opens the picker. */
    private static ImageActivity openImageActivity() {
        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        menu.findViewById(R.id.btn_editor).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, started).setup().get();
        // The grant comes first so that permission checks made while handling the result already
        // pass.
        shadowOf(activity).grantPermissions(STORAGE);
        // Robolectric shows no permission dialog, so a granted result is delivered by hand.
        // editor() then expects ImageActivity to have started the picker.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        return activity;
    }

    /** Picks a red 60 x 40 photo, opens the editor ImageActivity started and waits for its sticker menu. */
    private static ImageEditor editor() throws Exception {
        ImageActivity activity = openImageActivity();
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the request queued, so Photos.answer can still take it.
        assertEquals(Intent.ACTION_PICK, shadow.peekNextStartedActivityForResult().intent.getAction());
        File photo = Photos.answer(activity);
        // Answering the pick is expected to make ImageActivity forward the photo and finish
        // itself.
        assertTrue(activity.isFinishing());
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Uri.fromFile(photo), started.getParcelableExtra("uri"));
        // visible() attaches the window so views get real sizes, which the drag and save checks
        // depend on.
        ImageEditor editor = Robolectric.buildActivity(ImageEditor.class, started).setup().visible().get();
        // Polls at most 500 times with 10 ms sleeps, about 5 s, while the menu is empty. Sleeping
        // lets background work finish, and idling the main looper runs whatever it posted back. If
        // the menu never fills, the loop simply returns and later asserts fail.
        for (int i = 0; i < 500 && menu(editor).getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return editor;
    }

    private static ViewGroup menu(Activity editor) {
        return editor.findViewById(R.id.menuLayout);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> stickers(Activity editor) throws Exception {
        // Returns the view's own private list rather than a copy, so a list fetched once shows
        // stickers that are later removed.
        Field field = StickerView.class.getDeclaredField("stickers");
        field.setAccessible(true);
        return (List<Object>) field.get(editor.findViewById(R.id.sticker_view));
    }

    /** Taps Save or Share, running its AsyncTask at once. */
    private static void tapAndWait(Activity editor, int id) {
        // The executor override runs each task inline on the calling thread. After the click and
        // idle, the task's post-execute step has therefore already run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedPhotoShowsInEditor() throws Exception {
        ImageView image = editor().findViewById(R.id.mainImageView);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // The mask keeps only the top four bits of each channel, which hides JPEG noise. For
        // example, 0xfe0203 & 0xf0f0f0 = 0xf00000, meaning red is at least 0xf0 while green and
        // blue are below 0x10.
        assertEquals(0xf00000, shown.getPixel(30, 20) & 0xf0f0f0);
    }

    @Test
    public void cancelledPickClosesImageActivity() {
        ImageActivity activity = openImageActivity();
        ShadowActivity shadow = shadowOf(activity);
        // Taking the request removes it, and it is answered RESULT_CANCELED with no data.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thumbnailTapsAddStickers() throws Exception {
        ImageEditor editor = editor();
        assertEquals(43, menu(editor).getChildCount());
        // Tapping the same thumbnail twice gives two list entries, so a repeat adds a sticker and
        // does not replace the first.
        menu(editor).getChildAt(42).performClick();
        assertEquals(1, stickers(editor).size());
        menu(editor).getChildAt(42).performClick();
        assertEquals(2, stickers(editor).size());
    }

    /** Drags the sticker view's touch from one point to another. */
    private static void drag(StickerView view, float x, float y, float toX, float toY) {
        // One pass sends down, move and up, with event times 0, 1 and 2. Down goes at the start
        // point, and move and up at the end point, so equal points make a tap.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], i == 0 ? x : toX, i == 0 ? y : toY, 0));
        }
    }

    @Test
    public void dragMovesSelectedStickerAndTapSelectsAnother() throws Exception {
        ImageEditor editor = editor();
        StickerView view = editor.findViewById(R.id.sticker_view);
        menu(editor).getChildAt(0).performClick();
        // Both stickers from the first thumbnail stack in the middle. The second, at index 1, is
        // the selected one.
        menu(editor).getChildAt(0).performClick();
        // The 64 px sticker just added sits selected in the middle; a drag from its middle moves it.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        drag(view, x, y, x + 60, y + 40);
        List<Object> stickers = stickers(editor);
        assertEquals(2, stickers.size());
        // getMappedBound is private. Its RectF is the sticker's bound after the sticker's
        // transform, so its centre shows where the sticker was moved.
        Method bound = Sticker.class.getDeclaredMethod("getMappedBound");
        bound.setAccessible(true);
        RectF moved = (RectF) bound.invoke(stickers.get(1));
        // A tolerance of 1 px allows for float rounding in the transform.
        assertEquals(x + 60, moved.centerX(), 1);
        assertEquals(y + 40, moved.centerY(), 1);
        // A tap on the other sticker, near the selected one's corner, selects it and deletes nothing.
        drag(view, x, y, x, y);
        assertEquals(2, stickers.size());
        Field current = StickerView.class.getDeclaredField("current");
        current.setAccessible(true);
        // current holds the selected sticker, which must now be sticker 0.
        assertEquals(stickers.get(0), current.get(view));
        // A tap on its drawn delete icon, at its top left corner, still removes it.
        drag(view, x - 32, y - 32, x - 32, y - 32);
        assertEquals(1, stickers.size());
    }

    @Test
    public void textDoneAddsTypedTextOrSampleText() throws Exception {
        ImageEditor editor = editor();
        // Two rounds are run: typed text, then an empty field. The assertions below expect the
        // empty round to produce "Sample Text".
        for (String typed : new String[]{"Hello", ""}) {
            editor.findViewById(R.id.ll_text).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            Photos.type(dialog, typed);
            dialog.findViewById(R.id.btn_done).performClick();
            assertFalse(dialog.isShowing());
        }
        List<Object> stickers = stickers(editor);
        // The text field is looked up on the first sticker's own class and then read on both
        // stickers.
        Field text = stickers.get(0).getClass().getDeclaredField("text");
        text.setAccessible(true);
        assertEquals("Hello", text.get(stickers.get(0)));
        assertEquals("Sample Text", text.get(stickers.get(1)));
    }

    @Test
    public void saveWritesJpegOfPictureAndStickersWithoutFrameOrIcons() throws Exception {
        ImageEditor editor = editor();
        menu(editor).getChildAt(0).performClick();
        // snapshot runs the save with its background step on a worker thread, and returns the
        // single JPEG after checking it.
        Photos.snapshot(editor, R.id.ll_save);
        assertEquals("Your image has been saved successfully", ShadowToast.getTextOfLatestToast());

        // The media scanner is told the saved file.
        Application app = RuntimeEnvironment.getApplication();
        // The first broadcast is expected to be the scan request. Its data Uri points at the saved
        // file, which is then decoded.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved;
        try (InputStream in = app.getContentResolver().openInputStream(scan.getData())) {
            saved = BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        // The width equals main_view's width, not the photo's 60 px, so the picture is saved at
        // the view's size.
        assertEquals(editor.findViewById(R.id.main_view).getWidth(), saved.getWidth());
        // The 64 px sticker a_1 sits in the middle of the red photo; its frame and corner icons are not drawn.
        int x = saved.getWidth() / 2, y = saved.getHeight() / 2;
        assertNotEquals(0xf00000, saved.getPixel(x, y) & 0xf0f0f0);
        assertEquals(0xf00000, saved.getPixel(x - 32, y - 32) & 0xf0f0f0);
        assertEquals(0xf00000, saved.getPixel(x + 32, y + 32) & 0xf0f0f0);

        // A picture that cannot be written is not reported as saved, and nothing is shared.
        Photos.blockSaving();
        tapAndWait(editor, R.id.ll_save);
        assertEquals("Your image could not be saved", ShadowToast.getTextOfLatestToast());
        Photos.assertBlockedShareOffersNothing(editor, R.id.ll_share);
    }

    @Test
    public void shareOffersSavedFileThroughFileProvider() throws Exception {
        // Robolectric puts the public Pictures folder outside external storage (a device does not), and
        // FileProvider keeps its roots from an earlier test in a static cache.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Roots cached by an earlier test would point at that test's old folders.
        Photos.forgetFileProviderRoots();
        ImageEditor editor = editor();
        tapAndWait(editor, R.id.ll_share);
        Uri stream = Photos.shared(editor);
        assertEquals("com.brarotia.bperfselfiecam.provider", stream.getAuthority());
        // Left open: closing a provider's stream needs java.io opened to Robolectric.
        InputStream in = editor.getContentResolver().openInputStream(stream);
        assertEquals(editor.findViewById(R.id.main_view).getWidth(), BitmapFactory.decodeStream(in).getWidth());

        // Below API 24 the file itself is shared, by its file Uri.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            tapAndWait(editor, R.id.ll_share);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        stream = Photos.shared(editor);
        assertEquals("file", stream.getScheme());
        // The file Uri's path must name a real file that exists on disk.
        assertTrue(new File(stream.getPath()).isFile());
    }
}
