package com.brarotia.bperfselfiecam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helper: answers a screen's camera or picker request as those apps do, with a red 60 x 40 JPEG.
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
}
