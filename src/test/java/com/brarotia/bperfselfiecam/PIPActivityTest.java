/*
 * Tests that drive the picture-in-frame editor. open() grants camera and storage to the app, taps
 * PIP in the menu and a source in its dialog, then starts PIPActivity from the intent the menu
 * recorded. answer() feeds it a red photo through Photos.answer and returns window focus, which is
 * when the tests expect the picture to be laid out. assertFramed rebuilds the expected picture
 * with Utility.makeMaskImage at ll_main's size and compares it pixel for pixel. Save and share go
 * through Photos.snapshot.
 */
package com.brarotia.bperfselfiecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.brarotia.bperfselfiecam.library.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

/**
 * PIP as a user runs it: menu, camera/gallery dialog, the picture in a frame, stickers, text, save and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPActivityTest {

    /**
     * This runs before every test, because FileProvider keeps its roots in a static cache while
     * each test gets new folders.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Photos.forgetFileProviderRoots();
    }

    /** Menu → PIP → the dialog's camera or gallery button; the editor it starts, still waiting for its picture. */
    private static PIPActivity open(int source) {
        // The permissions are granted on the application, so the menu and PIPActivity both find
        // them granted and no request is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        menu.findViewById(R.id.btn_pip).performClick();
        // The latest dialog is the camera or gallery choice that the PIP button opened.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return Robolectric.buildActivity(PIPActivity.class, shadowOf(menu).getNextStartedActivity()).setup().visible().get();
    }

    /** Answers the editor's camera or picker request with a red photo and gives it focus back. */
    static void answer(Activity editor) throws Exception {
        Photos.answer(editor);
        // Focus is returned by hand, as it would be after coming back from the camera or picker.
        editor.onWindowFocusChanged(true);
    }

    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    static boolean reddish(int pixel) {
        // The thresholds allow for JPEG error. For example, Color 0xfff80a0c passes, with red 248,
        // green 10 and blue 12.
        return Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16;
    }

    /** The movable view shows the photo, and the picture view the photo cut by mask and covered by frame. */
    static void assertFramed(Activity a, int mask, int frame) {
        Bitmap photo = shown(a, R.id.imageview_main);
        // The 60 x 40 photo is shown 500 px wide, so it is scaled to about 333 px high. The point
        // (250, 180) lies well inside it.
        assertEquals(500, photo.getWidth());
        assertTrue(reddish(photo.getPixel(250, 180)));
        View main = a.findViewById(R.id.ll_main);
        ImageView expected = new ImageView(a);
        // Calling makeMaskImage with the same photo, mask, frame and size is expected to give
        // exactly what the activity drew, so sameAs can demand equal pixels.
        Utility.makeMaskImage(a, expected, photo, mask, frame, main.getWidth(), main.getHeight());
        assertTrue(((BitmapDrawable) expected.getDrawable()).getBitmap().sameAs(shown(a, R.id.imageview_id)));
    }

    @Test
    public void galleryPhotoShowsInFrameOne() throws Exception {
        PIPActivity pip = open(R.id.dialog_img_gallery);
        assertEquals(Intent.ACTION_PICK, shadowOf(pip).peekNextStartedActivityForResult().intent.getAction());
        answer(pip);
        assertFramed(pip, R.drawable.mask_1, R.drawable.frame_1);
    }

    @Test
    public void cameraPhotoShowsInFrameOne() throws Exception {
        PIPActivity pip = open(R.id.dialog_img_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(pip).peekNextStartedActivityForResult().intent.getAction());
        answer(pip);
        assertFramed(pip, R.drawable.mask_1, R.drawable.frame_1);
    }

    @Test
    public void frameThumbnailRedrawsInItsMaskAndFrame() throws Exception {
        PIPActivity pip = open(R.id.dialog_img_gallery);
        answer(pip);
        pip.findViewById(R.id.img_5).performClick();
        assertFramed(pip, R.drawable.mask_5, R.drawable.frame_5);
        // A picked frame stays when the window regains focus (after a dialog or an ad).
        pip.onWindowFocusChanged(true);
        assertFramed(pip, R.drawable.mask_5, R.drawable.frame_5);
    }

    @Test
    public void cancelledPickClosesTheEditor() {
        PIPActivity pip = open(R.id.dialog_img_gallery);
        ShadowActivity.IntentForResult asked = shadowOf(pip).getNextStartedActivityForResult();
        shadowOf(pip).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(pip.isFinishing());
    }

    @Test
    public void stickerThumbnailShowsAndHidesItsSticker() throws Exception {
        PIPActivity pip = open(R.id.dialog_img_gallery);
        answer(pip);
        pip.findViewById(R.id.btn_emoticons).performClick();
        assertEquals(View.VISIBLE, pip.findViewById(R.id.ll_stickers).getVisibility());
        View sticker = pip.findViewById(R.id.img_control_3);
        // The first tap on control_3 shows img_control_3 with the a3 image as its background, and
        // a second tap hides it with GONE.
        pip.findViewById(R.id.control_3).performClick();
        assertTrue(sticker.isShown());
        assertTrue(((BitmapDrawable) sticker.getBackground()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(pip.getResources(), R.drawable.a3)));
        pip.findViewById(R.id.control_3).performClick();
        assertEquals(View.GONE, sticker.getVisibility());
    }

    @Test
    public void textFromTheDialogAppearsOnThePicture() throws Exception {
        PIPActivity pip = open(R.id.dialog_img_gallery);
        answer(pip);
        pip.findViewById(R.id.btn_text).performClick();
        // More than 100 exactly white pixels is taken to mean the text was really drawn. The text
        // image spans the full width of ll_main.
        assertTrue(Photos.typeText(pip, "Hi") > 100);
        assertEquals(pip.findViewById(R.id.ll_main).getWidth(), shown(pip, R.id.txt_image).getWidth());
    }

    @Test
    public void saveWritesAJpegOfThePicture() throws Exception {
        PIPActivity pip = open(R.id.dialog_img_gallery);
        answer(pip);
        File saved = Photos.snapshot(pip, R.id.btn_save);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap picture;
        try (FileInputStream in = new FileInputStream(saved)) {
            picture = BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        View main = pip.findViewById(R.id.ll_main);
        // The saved JPEG has ll_main's size in both directions, and the photo shows at its centre.
        assertEquals(main.getWidth(), picture.getWidth());
        assertEquals(main.getHeight(), picture.getHeight());
        assertTrue(reddish(picture.getPixel(main.getWidth() / 2, main.getHeight() / 2)));
    }

    @Test
    public void shareOffersThePictureToAChooser() throws Exception {
        PIPActivity pip = open(R.id.dialog_img_gallery);
        answer(pip);
        File saved = Photos.snapshot(pip, R.id.btn_share);
        // The shared stream is the saved file's plain file Uri, not a FileProvider Uri.
        assertEquals(Uri.fromFile(saved), Photos.shared(pip));
    }
}
