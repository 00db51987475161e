/*
 * Drives the collage path: the menu's Collage button starts GallerySelection, which on creation
 * asks a picker for several images, and answer delivers a chosen result and builds the
 * CollageActivity that result started, if any. picture writes each test photo to external storage
 * with a colour and a width unique to its index. That lets assertShown and the save check tell
 * from a slot's width and centre colour which photo it holds. The other tests press the collage's
 * buttons and read back views, the saved file or the shared Uri through Photos.
 */
package com.brarotia.bperfselfiecam.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarotia.bperfselfiecam.MainMenuScreen;
import com.brarotia.bperfselfiecam.Photos;
import com.brarotia.bperfselfiecam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Menu → Collage: the picker's answer reaches CollageActivity, whose backgrounds, stickers, text,
 * save and share act on the collage. The picked photos are small pictures of different colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /**
     * The six image slots in order; picture i is expected in slot i.
     */
    private static final int[] SLOTS = {R.id.collageView1, R.id.collageView2, R.id.collageView3,
            R.id.collageView4, R.id.collageView5, R.id.collageView6};
    /**
     * Eight colours, so photos can build up to eight pictures, two more than there are slots.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, Color.WHITE, Color.BLACK};

    /**
     * Picture i of COLOURS[i]'s colour and its own size, a JPEG when i is even and a PNG when odd, in
     * external storage; picture 0 is given as the app's FileProvider content Uri, the others as file Uris.
     */
    private static Uri picture(int i) throws Exception {
        // Width 30 + 10·i and height 40 − 3·i differ for every i; for example, i = 7 gives 100 ×
        // 19, so a slot's width tells which picture it holds.
        Bitmap bitmap = Bitmap.createBitmap(30 + 10 * i, 40 - 3 * i, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLOURS[i]);
        // Even indices are written as JPEG and odd ones as PNG, so both decoders are used.
        File file = new File(Environment.getExternalStorageDirectory(), "p" + i + (i % 2 == 0 ? ".jpg" : ".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(i % 2 == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        if (i > 0)
            return Uri.fromFile(file);
        // Picture 0 goes through the app's FileProvider authority, so at least one picked photo is
        // a content Uri; the provider roots are forgotten first, as the other tests do before each
        // test.
        Photos.forgetFileProviderRoots();
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.brarotia.bperfselfiecam.provider", file);
    }

    /** A picker answer of n pictures as ClipData. */
    private static Intent photos(int n) throws Exception {
        // The clip is created with the first Uri and the rest are appended, keeping the order that
        // the slots are checked against.
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            Uri uri = picture(i);
            if (clip == null)
                clip = ClipData.newRawUri("", uri);
            else
                clip.addItem(new ClipData.Item(uri));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    /** Menu → Collage, the picker answers; returns the collage screen started, or null. */
    private static CollageActivity answer(int resultCode, Intent data) {
        Activity menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        menu.findViewById(R.id.btn_collage).performClick();
        GallerySelection gallery = Robolectric.buildActivity(GallerySelection.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // GallerySelection starts its request on creation; the picker's own intent travels inside
        // it under EXTRA_INTENT and must allow several picks.
        ShadowActivity.IntentForResult request = shadowOf(gallery).getNextStartedActivityForResult();
        // Clearing the queue means the getNextStartedActivity below sees only what the result
        // started.
        shadowOf(gallery).clearNextStartedActivities();
        Intent pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(gallery).receiveResult(request.intent, resultCode, data);
        // The picker screen finishes whatever the result, even when it starts no collage.
        assertTrue(gallery.isFinishing());
        Intent next = shadowOf(gallery).getNextStartedActivity();
        // Nothing started means no collage, which the cancel and empty-answer tests expect.
        if (next == null)
            return null;
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CollageActivity.class, next).setup().visible().get();
    }

    private static CollageActivity collage() throws Exception {
        return answer(Activity.RESULT_OK, photos(2));
    }

    /** The colour of a pixel, to within JPEG's error. */
    private static int colour(int pixel) {
        // Keeps the top four bits of each colour channel and drops alpha, so small JPEG shifts
        // vanish: red 0xFFFF0000 and a decoded 0xFFFE0101 both give 0xF00000.
        return pixel & 0xf0f0f0;
    }

    /** Slot i shows picture i, at its size, for the first n slots; the rest are hidden. */
    private static void assertShown(CollageActivity activity, int n) {
        for (int i = 0; i < SLOTS.length; i++) {
            ImageView slot = activity.findViewById(SLOTS[i]);
            // Slots past the n-th must be GONE, not just invisible.
            assertEquals(i < n ? View.VISIBLE : View.GONE, slot.getVisibility());
            if (i < n) {
                Bitmap shown = ((BitmapDrawable) slot.getDrawable()).getBitmap();
                assertEquals(30 + 10 * i, shown.getWidth());
                // The centre pixel is compared after the colour mask, since even-indexed pictures
                // went through JPEG.
                assertEquals(colour(COLOURS[i]), colour(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
            }
        }
    }

    @Test
    public void pickedPhotosShowInOrderAndTheOtherSlotsHide() throws Exception {
        assertShown(answer(Activity.RESULT_OK, photos(2)), 2);
        assertShown(answer(Activity.RESULT_OK, photos(5)), 5);
    }

    @Test
    public void swatchSetsBackgroundColour() throws Exception {
        CollageActivity activity = collage();
        activity.findViewById(R.id.btn_backgrounds).performClick();
        ViewGroup swatches = activity.findViewById(R.id.ll_bgColor);
        // The third swatch, at index 2.
        swatches.getChildAt(2).performClick();
        assertEquals(0xFFE53935, ((ColorDrawable) activity.findViewById(R.id.collageBgView).getBackground()).getColor());
    }

    @Test
    public void stickerThumbnailShowsAndHidesItsSticker() throws Exception {
        CollageActivity activity = collage();
        activity.findViewById(R.id.btn_emoticons).performClick();
        View sticker = activity.findViewById(R.id.img_control_3);
        activity.findViewById(R.id.control_3).performClick();
        assertTrue(sticker.isShown());
        activity.findViewById(R.id.control_3).performClick();
        // A second click on the same thumbnail hides the sticker again.
        assertEquals(View.GONE, sticker.getVisibility());
    }

    @Test
    public void textFromDialogAppears() throws Exception {
        CollageActivity activity = collage();
        activity.findViewById(R.id.btn_text).performClick();
        assertTrue(Photos.typeText(activity, "Hello") > 0);
    }

    @Test
    public void saveWritesJpegOfCollage() throws Exception {
        CollageActivity activity = collage();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap;
        // snapshot presses save and returns the written file; decoding with options fills in
        // outMimeType, which shows the format actually written.
        try (InputStream in = new FileInputStream(Photos.snapshot(activity, R.id.btn_save))) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        View main = activity.findViewById(R.id.main_view);
        assertEquals(main.getWidth(), bitmap.getWidth());
        assertEquals(main.getHeight(), bitmap.getHeight());
        // Each picture's pixels stand at the middle of its slot.
        int[] origin = new int[2], at = new int[2];
        main.getLocationInWindow(origin);
        for (int i = 0; i < 2; i++) {
            View slot = activity.findViewById(SLOTS[i]);
            slot.getLocationInWindow(at);
            assertEquals(colour(COLOURS[i]), colour(bitmap.getPixel(at[0] - origin[0] + slot.getWidth() / 2,
                    at[1] - origin[1] + slot.getHeight() / 2)));
        }
    }

    @Test
    public void shareOffersSnapshotToChooser() throws Exception {
        CollageActivity activity = collage();
        File saved = Photos.snapshot(activity, R.id.btn_share);
        // The Uri handed to the share chooser must be the file that the share button wrote.
        assertEquals(Uri.fromFile(saved), Photos.shared(activity));
        Photos.assertBlockedShareOffersNothing(activity, R.id.btn_share);
    }

    @Test
    public void cancelledOrEmptyPickOpensNoCollage() throws Exception {
        // A cancelled pick with no data and an OK answer carrying neither data nor clip both open
        // nothing.
        assertNull(answer(Activity.RESULT_CANCELED, null));
        assertNull(answer(Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void singleUriIsOnePhotoAndMoreThanSixKeepTheFirstSix() throws Exception {
        // A single Uri set as data, not as ClipData, fills one slot; eight clipped pictures fill
        // all six slots with the first six.
        assertShown(answer(Activity.RESULT_OK, new Intent().setData(picture(0))), 1);
        assertShown(answer(Activity.RESULT_OK, photos(8)), 6);
    }

    @Test
    public void recreatedBehindThePickerOpensNoSecondPicker() {
        // setup() makes GallerySelection start its picker; that request is consumed, so after
        // recreate() an empty queue shows the new instance started none.
        ActivityController<GallerySelection> controller = Robolectric.buildActivity(GallerySelection.class).setup();
        shadowOf(controller.get()).getNextStartedActivityForResult();
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }
}
