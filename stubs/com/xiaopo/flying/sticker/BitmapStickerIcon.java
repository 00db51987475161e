// Replacement for the sticker library (not served), written from ImageEditor's calls: an icon at one corner of the selected sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    StickerIconEvent iconEvent;
    private float x, y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** Moves the icon's centre to its corner of the sticker's bound. */
    void place(RectF bound) {
        x = gravity % 2 == 0 ? bound.left : bound.right;
        y = gravity < 2 ? bound.top : bound.bottom;
    }

    void draw(Canvas canvas, Paint background) {
        int r = drawable.getIntrinsicWidth() / 2;
        canvas.drawCircle(x, y, r * 1.5f, background);
        drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        drawable.draw(canvas);
    }

    /** A touch within the icon's drawn circle hits it. */
    boolean contains(float px, float py) {
        return Math.hypot(px - x, py - y) <= drawable.getIntrinsicWidth() / 2 * 1.5f;
    }
}
