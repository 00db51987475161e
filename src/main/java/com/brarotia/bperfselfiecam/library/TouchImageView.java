/*
 * One Matrix holds the picture's transform, and setImageMatrix pushes it after every change. fit
 * sets it to centre the drawable. The scale detector post-multiplies a zoom about the pinch focus,
 * and the drag detector post-multiplies a translation. Every touch goes to both detectors, so a
 * pinch can also pan.
 */
package com.brarotia.bperfselfiecam.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture, first fitted inside the view, the user pans by dragging and zooms
 * by pinching.
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;
    /** Set once a picture was fitted: later pictures (effects) keep the user's pan and zoom. */
    private boolean fitted;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type the view draws through the image matrix, which the gestures
        // edit.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus keeps the point under the fingers still; a factor of 1.1
                // grows the picture by 10% around it.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // onScroll gives the old position minus the new one, so the distances are negated
                // to move the picture with the finger.
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A picture set before layout meets width 0 and is not fitted yet; onSizeChanged fits it
        // once the view has a size.
        if (!fitted)
            fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change always refits, which drops any pan and zoom.
        fit();
    }

    /** Centres the picture, as large as fits in the view. */
    private void fit() {
        if (getDrawable() == null || getWidth() == 0)
            return;
        // CENTER scales uniformly to fit. A 2000 x 1000 picture in a 500 x 500 view becomes 500 x
        // 250, with 125 px above and below.
        matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
        fitted = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
