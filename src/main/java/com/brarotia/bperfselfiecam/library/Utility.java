/*
 * Static helpers with no shared state. makeMaskImage draws in a fixed order: the mask, then the
 * picture with SRC_IN, then the frame, because the blend depends on what is already on the canvas.
 * blur shrinks the picture first, then runs one horizontal and one vertical box pass.
 */
package com.brarotia.bperfselfiecam.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * Bitmap helpers for the editors: resizing, masking into shapes and frames, blurring.
 */
public class Utility {

    /**
     * Scales image so that its larger side is maxSize, keeping its aspect ratio.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        // 4000 x 3000 with maxSize 1000 gives 1000 x 750. A square goes to the else branch and
        // gets maxSize on both sides. Smaller images are scaled up too.
        if (width > height) {
            // Math.max(1, ...) keeps a very thin picture from getting a zero side, which
            // createScaledBitmap rejects.
            height = Math.max(1, Math.round((float) height * maxSize / width));
            width = maxSize;
        } else {
            width = Math.max(1, Math.round((float) width * maxSize / height));
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Shows in view the picture scaled to width x height, cut to the opaque shape of the mask
     * drawable, with the frame drawable drawn over it.
     */
    public static void makeMaskImage(Context context, ImageView view, Bitmap picture, int maskRes,
                                     int frameRes, int width, int height) {
        // The result starts fully transparent, so only what the mask covers can be kept.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        draw(context, canvas, maskRes, width, height);
        // SRC_IN keeps the picture only where the mask is opaque.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The picture is stretched to width x height without keeping its aspect ratio.
        canvas.drawBitmap(picture, null, new Rect(0, 0, width, height), paint);
        // frameRes 0 means no frame, which is what the overload without a frame passes.
        if (frameRes != 0)
            draw(context, canvas, frameRes, width, height);
        view.setImageBitmap(result);
    }

    /**
     * As above, without a frame.
     */
    public static void makeMaskImage(Context context, ImageView view, Bitmap picture, int maskRes,
                                     int width, int height) {
        makeMaskImage(context, view, picture, maskRes, 0, width, height);
    }

    private static void draw(Context context, Canvas canvas, int res, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        // The bounds fill the whole canvas, so the mask and the frame stretch to the target size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
    }

    /**
     * A blurred copy of image, scaled down by scale and box-blurred with the given radius.
     */
    public static Bitmap blur(Bitmap image, float scale, int radius) {
        // scale 0.25 on 800 x 600 gives 200 x 150, and the result keeps that smaller size.
        int w = Math.max(1, Math.round(image.getWidth() * scale));
        int h = Math.max(1, Math.round(image.getHeight() * scale));
        int[] pixels = new int[w * h];
        Bitmap.createScaledBitmap(image, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        // A horizontal pass followed by a vertical one averages over a square of side 2*radius+1.
        pixels = boxBlur(boxBlur(pixels, w, h, radius, true), w, h, radius, false);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with radius neighbours on each side along one axis, edges repeated.
     */
    private static int[] boxBlur(int[] in, int w, int h, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        // n is the window length; radius 3 averages 7 pixels.
        int n = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // A fresh sum for every pixel with no running total, so the work grows with the
                // radius.
                int[] sum = new int[4];
                for (int k = -radius; k <= radius; k++) {
                    // The clamped index repeats edge pixels, so every window has n samples.
                    int c = horizontal ? in[y * w + Math.min(w - 1, Math.max(0, x + k))]
                            : in[Math.min(h - 1, Math.max(0, y + k)) * w + x];
                    for (int s = 0; s < 4; s++)
                        sum[s] += (c >>> (8 * s)) & 0xFF;
                }
                // Integer division rounds each channel's average down.
                out[y * w + x] = (sum[3] / n) << 24 | (sum[2] / n) << 16 | (sum[1] / n) << 8 | sum[0] / n;
            }
        }
        return out;
    }
}
