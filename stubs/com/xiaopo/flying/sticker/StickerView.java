// Replacement for the sticker library (not served), written from ImageEditor's calls: draws stickers over its
// children; touches select, drag and (through the icons) delete, scale or mirror them.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean locked;
    private boolean constrained;

    /** The selected sticker: drawn with a frame and icons unless locked. */
    private Sticker current;
    private BitmapStickerIcon touchedIcon;
    // State at the start of the current touch.
    private final Matrix downMatrix = new Matrix();
    private RectF downBound;
    private float downX, downY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        iconPaint.setColor(0x80000000);
    }

    /** Locked: no frame, no icons and no touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Constrained: a moved or scaled sticker is pushed back inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Adds the sticker centred, shrunk to at most 3/4 of the view, and selects it. */
    public void addSticker(Sticker sticker) {
        float w = sticker.getWidth(), h = sticker.getHeight();
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(1f, Math.min(getWidth() * 0.75f / w, getHeight() * 0.75f / h));
        }
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    void removeCurrentSticker() {
        stickers.remove(current);
        current = null;
        invalidate();
    }

    void flipCurrentSticker() {
        RectF bound = current.getMappedBound();
        current.matrix.postScale(-1, 1, bound.centerX(), bound.centerY());
        invalidate();
    }

    /** Scales by how far the touch is from the sticker's centre compared with where it started. */
    void zoomCurrentSticker(MotionEvent event) {
        // Scales only; the library's zoom icon also rotates the sticker to follow the finger.
        float cx = downBound.centerX(), cy = downBound.centerY();
        float scale = (float) (Math.hypot(event.getX() - cx, event.getY() - cy)
                / Math.hypot(downX - cx, downY - cy));
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, cx, cy);
        constrain();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || current == null) {
            return;
        }
        RectF bound = current.getMappedBound();
        canvas.drawRect(bound, framePaint);
        for (BitmapStickerIcon icon : icons) {
            icon.place(bound);
            icon.draw(canvas, iconPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes a touch from the children only when it starts on an icon or a sticker.
        return !locked && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(event.getX(), event.getY()) != null
                || findSticker(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // A second finger is ignored here and only pointer 0 drags, whereas the library's
        // StickerView zooms and rotates a sticker with two fingers.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = findIcon(x, y);
                if (touchedIcon == null) {
                    // A touch outside every sticker clears the selection.
                    current = findSticker(x, y);
                    if (current == null) {
                        invalidate();
                        return false;
                    }
                }
                downX = x;
                downY = y;
                downMatrix.set(current.matrix);
                downBound = current.getMappedBound();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon == null && current != null) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(x - downX, y - downY);
                    constrain();
                }
                break;
        }
        if (touchedIcon != null && current != null) {
            touchedIcon.iconEvent.onEvent(this, event);
        }
        invalidate();
        return true;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (current == null) {
            return null;
        }
        RectF bound = current.getMappedBound();
        for (BitmapStickerIcon icon : icons) {
            icon.place(bound);
            if (icon.contains(x, y)) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under the point, or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).getMappedBound().contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void constrain() {
        if (!constrained) {
            return;
        }
        RectF b = current.getMappedBound();
        float dx = b.left < 0 ? -b.left : b.right > getWidth() ? getWidth() - b.right : 0;
        float dy = b.top < 0 ? -b.top : b.bottom > getHeight() ? getHeight() - b.bottom : 0;
        current.matrix.postTranslate(dx, dy);
    }
}
