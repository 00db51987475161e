// Replacement for the sticker library (not served), written from ImageEditor's calls: a sticker showing text in a fixed box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Lays out wrapped text in a fixed box sized from dp, rebuilds the StaticLayout after each text,
 * typeface or alignment change, and draws it centred vertically.
 */
public class TextSticker extends Sticker {

    private static final float MIN_TEXT_SIZE = 8;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;

    /** The box is 240 x 80 dp; the text starts at 24 dp. */
    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        width = (int) (240 * density);
        height = (int) (80 * density);
        paint.setTextSize(24 * density);
        makeLayout();
    }

    public void setText(String text) {
        this.text = text;
        makeLayout();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        makeLayout();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        makeLayout();
    }

    /** Picks the largest text size (down to MIN_TEXT_SIZE) whose wrapped text fits the box height. */
    public void resizeText() {
        float size = height;
        paint.setTextSize(size);
        makeLayout();
        while (layout.getHeight() > height && size > MIN_TEXT_SIZE) {
            size = Math.max(MIN_TEXT_SIZE, size - 2);
            paint.setTextSize(size);
            makeLayout();
        }
    }

    private void makeLayout() {
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(alignment).build();
    }

    @Override
    int getWidth() {
        return width;
    }

    @Override
    int getHeight() {
        return height;
    }

    @Override
    void drawContent(Canvas canvas) {
        // Centres the text block vertically in the box.
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
