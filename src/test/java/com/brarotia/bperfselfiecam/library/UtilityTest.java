/*
 * Checks Utility's bitmap helpers by the sizes and pixels they produce. Native graphics mode makes
 * Robolectric really draw, so getPixel reads what the helpers painted.
 */
package com.brarotia.bperfselfiecam.library;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.brarotia.bperfselfiecam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {

    @Test
    public void resizeKeepsTheRatio() {
        Bitmap wide = Utility.getResizedBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 600);
        Bitmap tall = Utility.getResizedBitmap(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888), 500);
        assertEquals(600, wide.getWidth());
        assertEquals(300, wide.getHeight());
        // Bringing 100 × 300 to a height of 500 gives a width of 100 × 500 / 300 = 166.7, which
        // must come out as 167: rounded, not cut.
        assertEquals(167, tall.getWidth());
        assertEquals(500, tall.getHeight());
    }

    @Test
    public void maskKeepsTheInsideAndFrameCoversTheBorder() {
        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        Utility.makeMaskImage(view.getContext(), view, red, R.drawable.mask_1, 200, 160);
        Bitmap masked = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The result takes the asked 200 × 160, not the photo's 50 × 50. Its centre must show the
        // photo, and its corner must be transparent, outside the mask.
        assertEquals(200, masked.getWidth());
        assertEquals(160, masked.getHeight());
        assertEquals(Color.RED, masked.getPixel(100, 80));
        assertEquals(Color.TRANSPARENT, masked.getPixel(0, 0));

        Utility.makeMaskImage(view.getContext(), view, red, R.drawable.mask_1, R.drawable.frame_1, 200, 160);
        Bitmap framed = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(Color.RED, framed.getPixel(100, 80));
        // With frame_1 drawn in as well, that same corner must be fully opaque while the centre
        // stays the photo's red.
        assertEquals(255, Color.alpha(framed.getPixel(0, 0)));
    }

    @Test
    public void blurScalesAndAverages() {
        Bitmap edge = Bitmap.createBitmap(new int[]{Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE},
                4, 1, Bitmap.Config.ARGB_8888);
        Bitmap blurred = Utility.blur(edge, 1f, 1);
        // Radius 1 averages three neighbours: x = 1 gives (0 + 0 + 255) / 3 = 85 and x = 2 gives
        // (0 + 255 + 255) / 3 = 170, while the end pixels stay 0 and 255.
        int[] expected = {0, 85, 170, 255};
        for (int x = 0; x < 4; x++)
            assertEquals(Color.rgb(expected[x], expected[x], expected[x]), blurred.getPixel(x, 0));
        Bitmap small = Utility.blur(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 0.4f, 10);
        // The result keeps the 0.4 scale: 100 × 50 comes back as 40 × 20.
        assertEquals(40, small.getWidth());
        assertEquals(20, small.getHeight());
    }
}
