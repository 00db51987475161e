/*
 * Shows no layout. onCreate opens a multi-select chooser; onActivityResult decodes the picked
 * Uris, fills the static slots and starts CollageActivity. The static fields are the only
 * hand-over, so CollageActivity reads whatever the latest successful pick left there.
 */
package com.brarotia.bperfselfiecam.collage;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.brarotia.bperfselfiecam.library.Imageutils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one to six photos from the gallery, hands them to CollageActivity through the
 * static fields below, in the order picked, and closes. A cancelled pick just closes it.
 */
public class GallerySelection extends Activity {

    private static final int PICK_PHOTOS = 1;
    private static final int MAX_PHOTOS = 6;

    /**
     * After a pick, the slots past int_photo_size are null. Before any pick, all six are null.
     */
    public static Bitmap bm_one, bm_two, bm_three, bm_four, bm_five, bm_six;
    /**
     * How many of the bitmaps above hold a picked photo, from 1 to 6.
     */
    public static int int_photo_size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // A picker that honours EXTRA_ALLOW_MULTIPLE returns ClipData. One that ignores it returns
        // a single Uri in getData, which pickedUris also handles.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // Recreated behind the open picker (rotation), it waits for that picker's answer instead.
        if (savedInstanceState == null)
            startActivityForResult(Intent.createChooser(pick, "Select up to six photos"), PICK_PHOTOS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTOS && resultCode == RESULT_OK && data != null) {
            List<Bitmap> photos = new ArrayList<Bitmap>();
            for (Uri uri : pickedUris(data)) {
                try {
                    // A Uri that fails to open is logged and skipped, so fewer photos than were
                    // picked can reach the collage.
                    photos.add(Imageutils.decode(this, uri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!photos.isEmpty()) {
                int_photo_size = photos.size();
                // toArray into a six-long array fills it from index 0 and leaves the rest null.
                // For example, three photos set slots 0 to 2 and clear slots 3 to 5, along with
                // any bitmaps from an earlier pick.
                Bitmap[] slots = photos.toArray(new Bitmap[MAX_PHOTOS]);
                bm_one = slots[0];
                bm_two = slots[1];
                bm_three = slots[2];
                bm_four = slots[3];
                bm_five = slots[4];
                bm_six = slots[5];
                // CollageActivity starts only when at least one photo was read; otherwise the
                // slots keep their earlier values.
                startActivity(new Intent(this, CollageActivity.class));
            }
        }
        // finish runs on every result, so this screen never stays behind the collage or after a
        // cancel.
        finish();
    }

    /**
     * The picked photos, several in the clip data or one in the data Uri, the first six only.
     */
    private List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            // Stops at six however many were selected; nine picks keep the first six in the
            // picker's order.
            for (int i = 0; i < clip.getItemCount() && uris.size() < MAX_PHOTOS; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
