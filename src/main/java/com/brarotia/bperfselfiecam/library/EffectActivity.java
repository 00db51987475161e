/*
 * Every public effect goes through run. run copies the source pixels into an int array, lets a
 * per-pixel or whole-array operation build the result, and wraps it in a new ARGB_8888 bitmap. map
 * serves effects that change each colour on its own and keeps alpha, and convolve serves 3x3
 * neighbourhood filters. Channels are computed as doubles, then rounded and clamped to 0..255 by
 * rgb. Only run ever writes int_effect_chk, always with 2, and nothing here clears it.
 */
package com.brarotia.bperfselfiecam.library;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The photo frame editors' effects. Each returns a new bitmap made from the pixels of the one
 * given, which is left as it was. Not an Activity: the editors use it on a worker thread.
 */
public class EffectActivity {

    /** Set to 2 when an effect ran out of memory; the editors then show the original. */
    public int int_effect_chk;

    /**
     * One generator shared by the flea and snow effects.
     */
    private final Random random = new Random();

    /** Maps one pixel's red, green and blue (0..255) to a new RGB colour; alpha is kept. */
    private interface ColorOp {
        int apply(int r, int g, int b);
    }

    /** Maps the pixels (row by row, w wide, h high) to those of the result, w wide. */
    private interface PixelOp {
        int[] apply(int[] p, int w, int h);
    }

    public Bitmap doGreyscale(Bitmap src) {
        return map(src, (r, g, b) -> {
            // The luma weights sum to 1, so white stays 255 and pure red 255,0,0 becomes about 76.
            double y = 0.299 * r + 0.587 * g + 0.114 * b;
            return rgb(y, y, y);
        });
    }

    /** Gamma correction per channel: above 1 brightens, below 1 darkens. */
    public Bitmap doGamma(Bitmap src, double red, double green, double blue) {
        return map(src, (r, g, b) -> rgb(gamma(r, red), gamma(g, green), gamma(b, blue)));
    }

    private static double gamma(int c, double gamma) {
        // With gamma 2, a channel of 64 becomes 255 * (64/255)^0.5, about 128; 0 and 255 stay
        // where they are.
        return 255 * Math.pow(c / 255.0, 1 / gamma);
    }

    /** Multiplies each channel by its factor. */
    public Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
        // Products above 255 are clamped, so 200 * 1.5 = 300 gives 255.
        return map(src, (r, g, b) -> rgb(r * red, g * green, b * blue));
    }

    /** Greyscale toned by the colour: each channel is grey * (1 + depth * its share). */
    public Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        return map(src, (r, g, b) -> {
            double y = 0.299 * r + 0.587 * g + 0.114 * b;
            // With depth 2 and a share of 0.5, a grey of 100 becomes 100 * (1 + 1) = 200 in that
            // channel.
            return rgb(y * (1 + depth * red), y * (1 + depth * green), y * (1 + depth * blue));
        });
    }

    /** Rounds each channel down to a multiple of bitOffset. */
    public Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
        // Integer division truncates first, so bitOffset 64 turns 200 into 192 and 63 into 0.
        // bitOffset must not be 0, since it divides.
        return map(src, (r, g, b) -> rgb(r / bitOffset * bitOffset, g / bitOffset * bitOffset,
                b / bitOffset * bitOffset));
    }

    /** Adds value to each channel. */
    public Bitmap doBrightness(Bitmap src, int value) {
        // A negative value darkens. Results are clamped, so 250 plus 10 stays 255.
        return map(src, (r, g, b) -> rgb(r + value, g + value, b + value));
    }

    /** Raises channel 1 (red), 2 (green) or 3 (blue) by percent. */
    public Bitmap boost(Bitmap src, int type, float percent) {
        // percent 20 gives f = 1.2, so a red of 100 becomes 120. A type outside 1 to 3 leaves
        // every channel unchanged.
        double f = 1 + percent / 100.0;
        return map(src, (r, g, b) -> rgb(type == 1 ? r * f : r, type == 2 ? g * f : g, type == 3 ? b * f : b));
    }

    /** Turns each colour's hue by degrees. */
    public Bitmap tintImage(Bitmap src, int degrees) {
        // The hsv buffer is reused for every pixel, which works because map calls the op one pixel
        // at a time.
        float[] hsv = new float[3];
        return map(src, (r, g, b) -> {
            Color.RGBToHSV(r, g, b, hsv);
            // The double modulo keeps the hue in 0..360 for negative turns: hue 10 turned by -30
            // gives (-20 % 360 + 360) % 360 = 340.
            hsv[0] = ((hsv[0] + degrees) % 360 + 360) % 360;
            // map drops the alpha that HSVToColor sets and keeps the source alpha.
            return Color.HSVToColor(hsv);
        });
    }

    /** Random noise of up to 64 on each channel. */
    public Bitmap applyFleaEffect(Bitmap src) {
        // nextInt(129) - 64 spans -64..64 inclusive, drawn separately for each channel.
        return map(src, (r, g, b) -> rgb(r + random.nextInt(129) - 64, g + random.nextInt(129) - 64,
                b + random.nextInt(129) - 64));
    }

    /** Turns about one pixel in 50 white. */
    public Bitmap applySnowEffect(Bitmap src) {
        // map drops the alpha of Color.WHITE, so a transparent pixel stays transparent even when
        // chosen.
        return map(src, (r, g, b) -> random.nextInt(50) == 0 ? Color.WHITE : Color.rgb(r, g, b));
    }

    public Bitmap applyGaussianBlur(Bitmap src) {
        // The weights sum to 16, so dividing by 16 keeps the overall brightness.
        return convolve(src, new double[]{1, 2, 1, 2, 4, 2, 1, 2, 1}, 16, 0);
    }

    /** Sharpens; the lower the weight, the stronger. */
    public Bitmap sharpen(Bitmap src, double weight) {
        // The kernel sums to weight - 8, the same as the divisor, so flat areas keep their colour.
        // Weight 12 divides by 4 and weight 10 by 2, so a lower weight boosts edges more.
        return convolve(src, new double[]{0, -2, 0, -2, weight, -2, 0, -2, 0}, weight - 8, 0);
    }

    public Bitmap applyMeanRemoval(Bitmap src) {
        // A centre of 9 minus eight neighbours sums to 1, so flat areas keep their colour and
        // edges are exaggerated.
        return convolve(src, new double[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 1, 0);
    }

    /** Softens; the higher the value, the weaker. */
    public Bitmap smooth(Bitmap src, double value) {
        // The divisor value + 8 equals the weight sum, so flat areas keep their colour. A larger
        // centre weight keeps each pixel closer to itself.
        return convolve(src, new double[]{1, 1, 1, 1, value, 1, 1, 1, 1}, value + 8, 0);
    }

    public Bitmap emboss(Bitmap src) {
        // The weights sum to 0, so flat areas land on grey 127 and only edges move away from it.
        return convolve(src, new double[]{-1, 0, -1, 0, 4, 0, -1, 0, -1}, 1, 127);
    }

    public Bitmap engrave(Bitmap src) {
        // These also sum to 0, so flat areas become 95 in every channel.
        return convolve(src, new double[]{-2, 0, 0, 0, 2, 0, 0, 0, 0}, 1, 95);
    }

    /** The picture with its lower half mirrored below it, fading out. */
    public Bitmap applyReflection(Bitmap src) {
        return run(src, (p, w, h) -> {
            // The reflection is half the height, rounded down, so a picture 1 pixel high gets no
            // reflection.
            int rh = h / 2;
            int[] out = new int[w * (h + rh)];
            // The picture itself fills the top h rows unchanged.
            System.arraycopy(p, 0, out, 0, w * h);
            for (int y = 0; y < rh; y++) {
                for (int x = 0; x < w; x++) {
                    // Reflection row y takes source row h - 1 - y, mirroring upward from the
                    // bottom edge.
                    int c = p[(h - 1 - y) * w + x];
                    // Alpha falls from half the source alpha towards 0. With rh 100 and alpha 255,
                    // row 0 gets 255*100/200 = 127 and row 99 gets 1.
                    out[(h + y) * w + x] = (Color.alpha(c) * (rh - y) / (2 * rh)) << 24 | (c & 0xFFFFFF);
                }
            }
            return out;
        });
    }

    /** Applies the 3x3 kernel k (row by row) to each channel: sum / factor + offset, edges repeated. */
    private Bitmap convolve(Bitmap src, double[] k, double factor, double offset) {
        return run(src, (p, w, h) -> {
            // A separate output is needed because each pixel must read its neighbours unchanged.
            int[] out = new int[p.length];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    double r = 0, g = 0, b = 0;
                    for (int i = 0; i < 9; i++) {
                        // i / 3 - 1 and i % 3 - 1 give row and column offsets of -1..1. Clamping
                        // them into the picture repeats edge pixels, so corner (0,0) reads itself
                        // for its missing neighbours.
                        int c = p[Math.min(h - 1, Math.max(0, y + i / 3 - 1)) * w
                                + Math.min(w - 1, Math.max(0, x + i % 3 - 1))];
                        r += Color.red(c) * k[i];
                        g += Color.green(c) * k[i];
                        b += Color.blue(c) * k[i];
                    }
                    // Alpha comes from the centre pixel untouched; only the colour is filtered.
                    out[y * w + x] = (p[y * w + x] & 0xFF000000)
                            | (rgb(r / factor + offset, g / factor + offset, b / factor + offset) & 0xFFFFFF);
                }
            }
            return out;
        });
    }

    private Bitmap map(Bitmap src, ColorOp op) {
        return run(src, (p, w, h) -> {
            // Works in place on the array run copied, so the source bitmap is not touched.
            for (int i = 0; i < p.length; i++)
                p[i] = (p[i] & 0xFF000000) | (op.apply(Color.red(p[i]), Color.green(p[i]), Color.blue(p[i])) & 0xFFFFFF);
            return p;
        });
    }

    private Bitmap run(Bitmap src, PixelOp op) {
        try {
            int w = src.getWidth(), h = src.getHeight();
            // A large picture needs w*h ints here plus the result bitmap; running out of memory at
            // either point lands in the catch.
            int[] p = new int[w * h];
            src.getPixels(p, 0, w, 0, 0, w, h);
            int[] out = op.apply(p, w, h);
            // The height comes from the array length, so a taller output, as from applyReflection,
            // keeps its extra rows.
            return Bitmap.createBitmap(out, w, out.length / w, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // The caller gets src itself back, not a copy, with the flag set.
            int_effect_chk = 2;
            return src;
        }
    }

    /** An opaque colour from channels rounded and clamped to 0..255. */
    private static int rgb(double r, double g, double b) {
        return Color.rgb(clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(double v) {
        // Rounds before clamping, so 254.6 gives 255 and -3 gives 0.
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }
}
