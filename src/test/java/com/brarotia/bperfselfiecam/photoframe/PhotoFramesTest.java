/*
 * Follows the user's route through chained helpers. tapFrame opens PFCategory, clicks a panel and
 * starts the grid it asked for. openEditor then picks camera or gallery in the dialog, starts the
 * editor and answers its photo request through Photos. Robolectric only records started intents,
 * so each hop pops one and builds that activity with start. The permission tests call
 * onRequestPermissionsResult directly, with code 2 at start-up, 0 for the camera and 1 for
 * storage, and read the "type" extra: 1 for gallery, 2 for camera.
 */
package com.brarotia.bperfselfiecam.photoframe;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brarotia.bperfselfiecam.Photos;
import com.brarotia.bperfselfiecam.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;

/**
 * Photo frames as a user runs them from PFCategory: a panel opens its grid, a tapped frame asks
 * camera or gallery, and the editor shows the answered photo in that frame. The editors are
 * twins, so the editing jobs run on HoardingActivity only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFramesTest {

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache, which outlives the test that filled it
        // while each test gets a new external storage folder.
        Photos.forgetFileProviderRoots();
        // Each test begins with both permissions held; the permission tests take them away again
        // inside their loops.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        // The editors' AsyncTasks run at once; their results still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static Activity start(Intent intent) throws Exception {
        // The intent must name its component. The intent is passed in so its extras reach
        // onCreate, setup() runs the activity through resume, and visible() attaches its window so
        // views are laid out.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().visible().get();
    }

    /** PFCategory → panel → grid, where the frame at position is tapped. */
    private static Activity tapFrame(int panel, int position) throws Exception {
        // Builds a new PFCategory and grid on every call, so one test can tap several times; only
        // the application's permission state carries over.
        Activity category = Robolectric.buildActivity(PFCategory.class).setup().visible().get();
        category.findViewById(panel).performClick();
        Activity grid = start(shadowOf(category).getNextStartedActivity());
        GridView frames = grid.findViewById(R.id.grid);
        // The child exists only because visible() laid the grid out. Position serves as both child
        // index and adapter position, which holds while the grid is still scrolled to the top.
        frames.performItemClick(frames.getChildAt(position), position, 0);
        return grid;
    }

    /** Answers the editor's camera or picker request with a red photo, as the system would. */
    private static Activity withPhoto(Activity editor, boolean camera) throws Exception {
        // The editor must ask for its photo as soon as it starts; peek, not get, leaves that
        // request in the queue.
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK,
                shadowOf(editor).peekNextStartedActivityForResult().intent.getAction());
        Photos.answer(editor);
        return editor;
    }

    /** Grid → choice in camera_dialog → editor with the photo. */
    private static Activity openEditor(int panel, int position, int choice) throws Exception {
        Activity grid = tapFrame(panel, position);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // The dialog click starts the editor, and its intent carries "type" 1 for the gallery or 2
        // for the camera, as the permission tests check.
        return withPhoto(start(shadowOf(grid).getNextStartedActivity()), choice == R.id.dialog_img_camera);
    }

    /** PFCategory's panels: Valentine, Magazine and Hoarding. */
    private static final int[] PANELS = {R.id.ll_one, R.id.ll_two, R.id.ll_three};

    /**
     * Hoarding panel, frame at position 1, photo from the gallery: the fixed route the
     * single-editor tests share.
     */
    private static Activity hoarding() throws Exception {
        return openEditor(R.id.ll_three, 1, R.id.dialog_img_gallery);
    }

    private static Bitmap bitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private static void click(Activity activity, int... ids) {
        for (int id : ids)
            activity.findViewById(id).performClick();
        // A single idle after all the clicks delivers what the editors' AsyncTasks posted to the
        // main looper, so the assertions see finished results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares blue, green and red (shifts 0, 8 and 16) within 12 each and ignores alpha. For
     * example, 0xFFF50A00 passes as Color.RED, since red and green are each off by 10.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 12);
    }

    @Test
    public void eachGridOpensItsEditorWithThePhotoInTheTappedFrame() throws Exception {
        // Each row holds a panel, a dialog choice, the expected editor class and the frame
        // drawable for grid position 4. The choices mix gallery and camera, so both kinds of
        // answer reach an editor.
        Object[][] sets = {
                {R.id.ll_one, R.id.dialog_img_gallery, ValentineActivity.class, R.drawable.pv_5},
                {R.id.ll_two, R.id.dialog_img_camera, MagazineActivity.class, R.drawable.pm_5},
                {R.id.ll_three, R.id.dialog_img_camera, HoardingActivity.class, R.drawable.ph_5}};
        for (Object[] set : sets) {
            Activity editor = openEditor((int) set[0], 4, (int) set[1]);
            assertEquals(set[2], editor.getClass());
            Bitmap shown = bitmap(((ImageView) editor.findViewById(R.id.gallery_image)).getDrawable());
            // The shown photo must be 600 wide and red at (300, 200), so the answered photo is
            // what gallery_image shows.
            assertEquals(600, shown.getWidth());
            assertNear(Color.RED, shown.getPixel(300, 200));
            // sameAs compares size and pixels, so the holder's background must render exactly as
            // the frame resource for the tapped position.
            assertTrue(bitmap(editor.findViewById(R.id.frame_holder).getBackground())
                    .sameAs(bitmap(editor.getDrawable((int) set[3]))));
        }
    }

    @Test
    public void anEffectChangesTheShownPicture() throws Exception {
        Activity editor = hoarding();
        ImageView photo = editor.findViewById(R.id.gallery_image);
        Drawable before = photo.getDrawable();
        click(editor, R.id.effect_1);
        int grey = bitmap(photo.getDrawable()).getPixel(300, 200);
        // This is object inequality: effect_1 must put a new drawable in place. The pixel that was
        // red must now be grey, equal in red, green and blue.
        assertNotEquals(before, photo.getDrawable());
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.red(grey), Color.blue(grey));
    }

    @Test
    public void aStickerShowsAndHides() throws Exception {
        Activity editor = hoarding();
        View sticker = editor.findViewById(R.id.img_control_3);
        click(editor, R.id.btn_emoticons, R.id.control_3);
        // isShown also needs every ancestor to be visible, so this checks the panel that
        // btn_emoticons opened as well as the sticker itself.
        assertTrue(sticker.isShown());
        click(editor, R.id.control_3);
        assertEquals(View.GONE, sticker.getVisibility());
    }

    @Test
    public void doneInTheTextDialogPutsTheTextOnThePicture() throws Exception {
        for (int panel : PANELS) {
            // Each editor is checked separately: btn_text opens the text dialog, and
            // Photos.typeText must return a positive value after entering "Hi".
            Activity editor = openEditor(panel, 0, R.id.dialog_img_gallery);
            click(editor, R.id.btn_text);
            assertTrue(Photos.typeText(editor, "Hi") > 0);
        }
    }

    @Test
    public void saveWritesTheFramedPictureAsAJpegInB912Cam() throws Exception {
        Activity editor = hoarding();
        Bitmap jpeg;
        try (FileInputStream in = new FileInputStream(Photos.snapshot(editor, R.id.btn_save))) {
            jpeg = BitmapFactory.decodeStream(in);
        }
        View holder = editor.findViewById(R.id.img_holder);
        // The JPEG must match the holder's laid-out size, so the saved picture is the holder as
        // drawn on screen.
        assertEquals(holder.getWidth(), jpeg.getWidth());
        assertEquals(holder.getHeight(), jpeg.getHeight());
        // Position 1 of the Hoarding grid is expected to be ph_2. Near the corner the saved image
        // must show that frame, and at its centre the red photo inside it.
        assertNear(bitmap(editor.getDrawable(R.drawable.ph_2)).getPixel(0, 0), jpeg.getPixel(1, 1));
        assertNear(Color.RED, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
    }

    @Test
    public void shareOffersTheSavedFileToAChooserAndNothingWhenItCannotBeWritten() throws Exception {
        for (int panel : PANELS) {
            Activity editor = openEditor(panel, 0, R.id.dialog_img_gallery);
            File saved = Photos.snapshot(editor, R.id.btn_share);
            // btn_share must save a file and offer exactly that file's Uri; a share whose file
            // cannot be written must offer nothing.
            assertEquals(Uri.fromFile(saved), Photos.shared(editor));
            Photos.assertBlockedShareOffersNothing(editor, R.id.btn_share);
            // File.delete() returns false for a folder that still holds files, so the folder must
            // be empty by now. Removing it lets the next panel start without one.
            assertTrue(Photos.savedFolder().delete());
        }
    }

    @Test
    public void backClosesTheEditor() throws Exception {
        Activity editor = hoarding();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aCancelledPickClosesTheEditor() throws Exception {
        Activity grid = tapFrame(R.id.ll_two, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        Activity editor = start(shadowOf(grid).getNextStartedActivity());
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // A pick answered with RESULT_CANCELED and no data must finish the editor rather than
        // leave it without a photo.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theGridAsksForMissingPermissionsBeforeOpeningTheEditor() throws Exception {
        for (int panel : PANELS) {
            // The shadow's permissions stay denied for the whole round. Every grant below exists
            // only in the results handed to the grid, so the grid must act on those results rather
            // than check again.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
            Activity grid = tapFrame(panel, 0);
            ShadowActivity shadow = shadowOf(grid);
            String[] both = {CAMERA, WRITE_EXTERNAL_STORAGE};
            // With both permissions missing, the grid asks for both at once under code 2, camera
            // first; the answer refuses both.
            assertArrayEquals(both, shadow.getLastRequestedPermission().requestedPermissions);
            grid.onRequestPermissionsResult(2, both, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});

            // Gallery asks for storage (code 1); the grant opens the editor for the gallery ("type" 1).
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
            assertEquals(1, shadow.getLastRequestedPermission().requestCode);
            shadow.clearNextStartedActivities();
            grid.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
            assertEquals(1, shadow.getNextStartedActivity().getIntExtra("type", 0));

            // Camera asks for the camera (code 0); the grant opens the editor for the camera ("type" 2).
            GridView frames = grid.findViewById(R.id.grid);
            frames.performItemClick(frames.getChildAt(0), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
            assertEquals(0, shadow.getLastRequestedPermission().requestCode);
            shadow.clearNextStartedActivities();
            grid.onRequestPermissionsResult(0, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
            assertEquals(2, shadow.getNextStartedActivity().getIntExtra("type", 0));
        }
    }

    @Test
    public void theCameraHeldAtStartCountsOnceStorageIsGranted() throws Exception {
        for (int panel : PANELS) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
            Activity grid = tapFrame(panel, 0);
            ShadowActivity shadow = shadowOf(grid);
            String[] storage = {WRITE_EXTERNAL_STORAGE}, both = {CAMERA, WRITE_EXTERNAL_STORAGE};
            // The start-up request lists both permissions even though the camera is held.
            assertArrayEquals(both, shadow.getLastRequestedPermission().requestedPermissions);
            grid.onRequestPermissionsResult(2, both, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});

            // The camera choice asks for storage alone (code 1); the grant opens the editor for the camera.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
            assertEquals(1, shadow.getLastRequestedPermission().requestCode);
            shadow.clearNextStartedActivities();
            // Granted in the shadow as well, so later checks find storage held, as they would
            // after a real grant.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
            grid.onRequestPermissionsResult(1, storage, new int[]{PERMISSION_GRANTED});
            assertEquals(2, shadow.getNextStartedActivity().getIntExtra("type", 0));

            // Both held now: each choice opens the editor at once.
            GridView frames = grid.findViewById(R.id.grid);
            // No request comes in between: each choice starts the editor at once, and each pop
            // takes the one intent just started.
            for (int[] choice : new int[][]{{R.id.dialog_img_camera, 2}, {R.id.dialog_img_gallery, 1}}) {
                frames.performItemClick(frames.getChildAt(0), 0, 0);
                ShadowDialog.getLatestDialog().findViewById(choice[0]).performClick();
                assertEquals(choice[1], shadow.getNextStartedActivity().getIntExtra("type", 0));
            }
        }
    }

    @Test
    public void aGrantAskedAtStartOpensNoEditorAndOneGrantedInTheSettingsCounts() throws Exception {
        for (int panel : PANELS) {
            // The start-up check's grant opens nothing: no frame was chosen for it.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
            Activity grid = tapFrame(panel, 0);
            ShadowActivity shadow = shadowOf(grid);
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            // Granted in the shadow before the answer, yet no frame was chosen, so nothing may
            // start.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
            shadow.clearNextStartedActivities();
            grid.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
            assertNull(shadow.getNextStartedActivity());

            // Refused at start: storage, held, serves the gallery choice. Then the camera is granted in the
            // system settings, and the camera choice opens the editor.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
            grid = tapFrame(panel, 0);
            shadow = shadowOf(grid);
            asked = shadow.getLastRequestedPermission();
            int[] refused = new int[asked.requestedPermissions.length];
            // Only the first listed permission is refused; the rest come back as 0, granted. The
            // camera is expected to be first, as in the requests checked above.
            refused[0] = PERMISSION_DENIED;
            grid.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
            shadow.clearNextStartedActivities();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
            assertEquals(1, shadow.getNextStartedActivity().getIntExtra("type", 0));
            // Granted in the shadow alone with no result call, as a settings change would be, so
            // the camera choice must go by the current state, not by the refusal it was handed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
            GridView frames = grid.findViewById(R.id.grid);
            frames.performItemClick(frames.getChildAt(0), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
            assertEquals(2, shadow.getNextStartedActivity().getIntExtra("type", 0));
        }
    }
}
