/*
 * Walks the Shapes flow the way a user does: a main menu with camera and storage permissions
 * already granted, its Shapes button, the CameraActivity built from the intent that click started,
 * its camera or gallery button, and then the ShapeActivity built from the intent that choice
 * started. The gallery tests hand the editor a picture through PIPActivityTest's answer helper and
 * check the framed picture, the blurred background, switching shape and the size that save writes.
 * The camera test checks only the capture request. Photos.forgetFileProviderRoots runs before
 * every test.
 */
package com.brarotia.bperfselfiecam;

import static com.brarotia.bperfselfiecam.PIPActivityTest.answer;
import static com.brarotia.bperfselfiecam.PIPActivityTest.assertFramed;
import static com.brarotia.bperfselfiecam.PIPActivityTest.reddish;
import static com.brarotia.bperfselfiecam.PIPActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.brarotia.bperfselfiecam.Effects.CameraActivity;
import com.brarotia.bperfselfiecam.library.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Shapes as a user runs it: menu, CameraActivity's camera/gallery choice, the picture in a shape over its blur.
 * The stickers, text, save and share it shares with PIP are tested there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeActivityTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        Photos.forgetFileProviderRoots();
    }

    /** Menu → Shapes → CameraActivity's camera or gallery button; the editor it starts, waiting for its picture. */
    private static ShapeActivity open(int source) {
        // Both permissions are granted before the menu is built, so its start-up check queues no
        // permission request and the next started activity read below is the one the Shapes click
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        menu.findViewById(R.id.btn_shapes).performClick();
        CameraActivity choice = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        choice.findViewById(source).performClick();
        // The choice screen finishes itself once it has started the editor.
        assertTrue(choice.isFinishing());
        Intent started = shadowOf(choice).getNextStartedActivity();
        // The camera button must pass type 1 and the gallery button type 2; a missing extra reads
        // as 0 and fails.
        assertEquals(source == R.id.dialog_img_camera ? 1 : 2, started.getIntExtra("type", 0));
        // visible() lays the views out, so the tests can read real widths and heights.
        return Robolectric.buildActivity(ShapeActivity.class, started).setup().visible().get();
    }

    @Test
    public void galleryPhotoShowsInShapeOneOverItsBlur() throws Exception {
        ShapeActivity shapes = open(R.id.dialog_img_gallery);
        answer(shapes);
        assertFramed(shapes, R.drawable.shape1, 0);
        Bitmap blur = ((BitmapDrawable) shapes.findViewById(R.id.ll_main).getBackground()).getBitmap();
        // The background must be exactly the blur of the picture now shown, recomputed here with
        // the same arguments and compared pixel by pixel with sameAs.
        assertTrue(Utility.blur(shown(shapes, R.id.imageview_main), 0.4f, 10).sameAs(blur));
        assertTrue(reddish(blur.getPixel(100, 75)));
    }

    @Test
    public void cameraChoiceOpensTheCamera() {
        ShapeActivity shapes = open(R.id.dialog_img_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(shapes).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void shapeThumbnailRedrawsInItsShapeAndKeepsTheBlur() throws Exception {
        ShapeActivity shapes = open(R.id.dialog_img_gallery);
        answer(shapes);
        Drawable blur = shapes.findViewById(R.id.ll_main).getBackground();
        shapes.findViewById(R.id.img_7).performClick();
        assertFramed(shapes, R.drawable.shape7, 0);
        // It is the same Drawable instance, so choosing a shape reframes the picture without
        // rebuilding the background.
        assertSame(blur, shapes.findViewById(R.id.ll_main).getBackground());
    }

    @Test
    public void textModeKeepsThePictureSizeThatSaveWrites() throws Exception {
        ShapeActivity shapes = open(R.id.dialog_img_gallery);
        answer(shapes);
        View main = shapes.findViewById(R.id.ll_main);
        int width = main.getWidth(), height = main.getHeight();
        shapes.findViewById(R.id.btn_text).performClick();
        assertTrue(Photos.typeText(shapes, "Hi") > 0);
        // Runs the main looper's pending work, so any relayout caused by text mode has happened
        // before the height is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(height, main.getHeight());
        // The saved file must keep the size the editor had before text mode was entered.
        Bitmap saved = BitmapFactory.decodeFile(Photos.snapshot(shapes, R.id.btn_save).getPath());
        assertEquals(width, saved.getWidth());
        assertEquals(height, saved.getHeight());
    }
}
