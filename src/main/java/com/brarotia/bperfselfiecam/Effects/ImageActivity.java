/*
 * Has no layout of its own. onCreate starts a gallery pick at once, and a successful result goes
 * through Imageutils to image_attachment. The activity forwards both permission results and
 * activity results to the same Imageutils, which remembers whether the camera or the gallery
 * asked.
 */
package com.brarotia.bperfselfiecam.Effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.brarotia.bperfselfiecam.library.Imageutils;

/**
 * Picture source for the Photo Editor: picks a photo from the gallery through Imageutils and opens
 * ImageEditor with its Uri as the "uri" extra. A cancelled pick closes it.
 */
public class ImageActivity extends Activity implements Imageutils.ImageAttachmentListener {

    private Imageutils imageutils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageutils = new Imageutils(this);
        // Request code 1 comes back as requestCode and as from in image_attachment.
        imageutils.launchGallery(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick reaches Imageutils, whose gallery path reads data.getData().
        if (resultCode == RESULT_OK) {
            imageutils.onActivityResult(requestCode, resultCode, data);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a full grant Imageutils runs the gallery launch again. A denial launches nothing.
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // The decoded bitmap and the file name are not passed on; ImageEditor gets only the Uri.
        Intent editor = new Intent(this, ImageEditor.class);
        editor.putExtra("uri", uri);
        startActivity(editor);
        finish();
    }
}
