/*
 * Checks the way into the app. The terms screen stays until accepted and afterwards forwards
 * straight to the main menu, and each menu button starts its screen. The permission tests drive
 * the menu's start-up request and the PIP camera button's own request through answer, which plays
 * the system's permission screen. They read what the menu started with assertStarted, which
 * consumes one started intent per call.
 */
package com.brarotia.bperfselfiecam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.brarotia.bperfselfiecam.Effects.CameraActivity;
import com.brarotia.bperfselfiecam.Effects.ImageActivity;
import com.brarotia.bperfselfiecam.collage.GallerySelection;
import com.brarotia.bperfselfiecam.photoframe.PFCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the terms screen, then the main menu and the screens its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void termsAreShownUntilAcceptedThenSkipped() {
        TermOfServices terms = Robolectric.buildActivity(TermOfServices.class).setup().get();
        assertFalse(terms.isFinishing());
        assertNull(shadowOf(terms).getNextStartedActivity());

        terms.findViewById(R.id.btn_yes).performClick();
        assertStarted(terms, MainMenuScreen.class);
        assertTrue(terms.isFinishing());

        // A fresh terms screen built after acceptance forwards to the menu and finishes on its
        // own, so the acceptance outlives the instance that received it.
        TermOfServices later = Robolectric.buildActivity(TermOfServices.class).setup().get();
        assertStarted(later, MainMenuScreen.class);
        assertTrue(later.isFinishing());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        // Both permissions are held before the menu is built, so it queues no permission request
        // and each click below starts its screen directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();

        // Each click queues one started intent and assertStarted consumes it, so the checks must
        // follow the clicks in the same order.
        menu.findViewById(R.id.btn_editor).performClick();
        assertStarted(menu, ImageActivity.class);
        menu.findViewById(R.id.btn_collage).performClick();
        assertStarted(menu, GallerySelection.class);
        menu.findViewById(R.id.btn_shapes).performClick();
        assertStarted(menu, CameraActivity.class);
        menu.findViewById(R.id.btn_pf).performClick();
        assertStarted(menu, PFCategory.class);

        menu.findViewById(R.id.btn_pip).performClick();
        // PIP opens a dialog first; its camera button starts PIP with type 1 and its gallery
        // button with type 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
        assertEquals(1, assertStarted(menu, PIPActivity.class).getIntExtra("type", 0));
        menu.findViewById(R.id.btn_pip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        assertEquals(2, assertStarted(menu, PIPActivity.class).getIntExtra("type", 0));

        menu.findViewById(R.id.btn_rate).performClick();
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store page for the app's own package id.
        assertEquals(Uri.parse("market://details?id=com.brarotia.bperfselfiecam"), rate.getData());

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void storageHeldAtStartServesGalleryAndRefusedCameraIsAskedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        // With storage held and camera not, the menu's start-up request asks for two permissions;
        // refusing camera and granting storage opens no screen.
        answer(menu, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertNull(shadowOf(menu).getNextStartedActivity());

        menu.findViewById(R.id.btn_pip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_gallery).performClick();
        // Storage alone is enough for the gallery choice.
        assertEquals(2, assertStarted(menu, PIPActivity.class).getIntExtra("type", 0));

        menu.findViewById(R.id.btn_pip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
        // Without camera, the camera choice asks again, with request code 0, instead of starting
        // PIP.
        assertEquals(0, shadowOf(menu).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // One result passes answer's one-per-name check, so this request names a single
        // permission; once it is granted, PIP starts with type 1.
        answer(menu, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, assertStarted(menu, PIPActivity.class).getIntExtra("type", 0));

        // Both held now: the camera button opens PIP at once.
        menu.findViewById(R.id.btn_pip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
        assertEquals(1, assertStarted(menu, PIPActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void aGrantAskedAtStartOpensNoScreenAndOneGrantedInTheSettingsCounts() {
        // The start-up check's grant opens nothing: PIP was not chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        // Camera is granted after the menu is built but before its request is answered, so both
        // answers are grants, yet nothing starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(menu, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Refused at start, then granted in the system settings: the camera button opens PIP.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        answer(menu, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        // The camera grant arrives without any request being answered, as a grant from the system
        // settings would; the click below must go by the permission held at that moment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu.findViewById(R.id.btn_pip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_img_camera).performClick();
        assertEquals(1, assertStarted(menu, PIPActivity.class).getIntExtra("type", 0));
    }

    /** Answers the pending permission request as the system's permission screen does, one result for each permission asked. */
    private static void answer(Activity activity, int... results) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // The names extra lists the permissions the request asked for; results must match it one
        // for one, so a test passing the wrong count fails here.
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(names.length, results.length);
        // The answer carries the same names and the given results under the platform's permission
        // result keys, and is delivered as RESULT_OK, the way the system's permission screen
        // returns.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private static Intent assertStarted(Activity from, Class<? extends Activity> screen) {
        // Consumes one started intent, so repeated calls read successive starts; the intent is
        // returned so its extras can be checked.
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails if the next start is for another screen; if nothing was started, started is null
        // and the call on it fails the test.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
