/*
 * Runs EffectActivity's bitmap effects on small solid bitmaps and checks exact pixel values, so
 * any change in rounding or clamping shows up. Colour effects are read at the centre of 3×3
 * bitmaps, and convolutions around one brighter centre pixel and on a flat colour. The random flea
 * and snow effects are checked only by range and count.
 */
package com.brarotia.bperfselfiecam.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectActivityTest {

    /**
     * Built with new, not through Robolectric, and used only to call its effect methods.
     */
    private final EffectActivity effects = new EffectActivity();

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static void assertRgb(int r, int g, int b, Bitmap bitmap, int x, int y) {
        // Compares the full ARGB value, so the result must also be opaque.
        assertEquals(Color.rgb(r, g, b), bitmap.getPixel(x, y));
    }

    @Test
    public void colourEffectsChangeEachPixel() {
        Bitmap src = solid(3, 3, Color.rgb(100, 150, 200));
        assertRgb(141, 141, 141, effects.doGreyscale(src), 1, 1);
        assertRgb(128, 64, 16, effects.doGamma(solid(3, 3, Color.rgb(64, 64, 64)), 2, 1, 0.5), 1, 1);
        // The channels are expected clamped: 200 × 2 = 400 is checked as 255.
        assertRgb(50, 150, 255, effects.doColorFilter(src, 0.5, 1, 2), 1, 1);
        assertRgb(150, 150, 100, effects.createSepiaToningEffect(solid(3, 3, Color.rgb(100, 100, 100)), 1, 0.5, 0.5, 0), 1, 1);
        // Each channel is expected rounded down to a multiple of 32: 100 → 96, 150 → 128, 200 →
        // 192.
        assertRgb(96, 128, 192, effects.decreaseColorDepth(src, 32), 1, 1);
        // 65 is added to each channel, and 200 + 65 = 265 is checked as 255.
        assertRgb(165, 215, 255, effects.doBrightness(src, 65), 1, 1);
        // The expected values scale the chosen channel by 1 + percent/100: red 100 × 2.45 = 245
        // for channel 1 here, green 150 × 1.4 = 210 for channel 2 below.
        assertRgb(245, 150, 200, effects.boost(src, 1, 145), 1, 1);
        assertRgb(100, 210, 200, effects.boost(src, 2, 40), 1, 1);
        assertRgb(0, 255, 0, effects.tintImage(solid(3, 3, Color.RED), 120), 1, 1);
        // The source is left as it was.
        assertRgb(100, 150, 200, src, 1, 1);
    }

    @Test
    public void convolutionsWeighNeighbours() {
        Bitmap dot = solid(3, 3, Color.rgb(100, 100, 100));
        dot.setPixel(1, 1, Color.rgb(110, 110, 110));
        Bitmap blurred = effects.applyGaussianBlur(dot);
        assertRgb(103, 103, 103, blurred, 1, 1);
        assertRgb(101, 101, 101, blurred, 1, 0);
        assertRgb(137, 137, 137, effects.sharpen(dot, 11), 1, 1);
        assertRgb(190, 190, 190, effects.applyMeanRemoval(dot), 1, 1);
        // Kernels that sum to their factor keep a flat colour; emboss and engrave make it flat grey.
        Bitmap flat = solid(3, 3, Color.rgb(100, 150, 200));
        assertRgb(100, 150, 200, effects.smooth(flat, 30), 0, 0);
        assertRgb(100, 150, 200, effects.sharpen(flat, 11), 2, 2);
        assertRgb(127, 127, 127, effects.emboss(flat), 1, 1);
        assertRgb(95, 95, 95, effects.engrave(flat), 1, 1);
    }

    @Test
    public void reflectionAndNoise() {
        Bitmap src = solid(4, 6, Color.BLUE);
        Bitmap reflected = effects.applyReflection(src);
        assertEquals(4, reflected.getWidth());
        // The 6 source rows plus 3 more make 9; row 5 is still the source, while the added rows
        // carry falling alpha.
        assertEquals(9, reflected.getHeight());
        assertEquals(Color.BLUE, reflected.getPixel(0, 5));
        assertEquals(127, Color.alpha(reflected.getPixel(0, 6)));
        assertEquals(42, Color.alpha(reflected.getPixel(0, 8)));

        Bitmap flea = effects.applyFleaEffect(solid(20, 20, Color.rgb(128, 128, 128)));
        Bitmap snow = effects.applySnowEffect(solid(40, 40, Color.BLACK));
        int changed = 0, white = 0;
        for (int x = 0; x < 20; x++) {
            int r = Color.red(flea.getPixel(x, 0));
            // Flea may move a grey 128 pixel's red only within 64 to 192, and at least one pixel
            // of the first row must change.
            assertTrue(r >= 64 && r <= 192);
            if (r != 128) changed++;
        }
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 40; y++) {
                int c = snow.getPixel(x, y);
                assertTrue(c == Color.BLACK || c == Color.WHITE);
                if (c == Color.WHITE) white++;
            }
        assertTrue(changed > 0);
        // Some pixels must turn white, but fewer than 200 of the 1,600.
        assertTrue(white > 0 && white < 200);
    }
}
