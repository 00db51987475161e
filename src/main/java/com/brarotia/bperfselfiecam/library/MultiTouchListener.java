/*
 * Each event computes the midpoint, distance and angle of up to two fingers. On a move with the
 * same finger count as the last event, it adds the change since then to the view. With one finger
 * both points are the same, so the span is 0 and only the translation changes.
 */
package com.brarotia.bperfselfiecam.library;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and also scales and turns it with two. Only the view's
 * translation, scale and rotation change, so it keeps its place when hidden and shown again.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /** Fingers seen at the last event (0 after one lifts, so the next move only takes note). */
    private int count;
    private float lastX, lastY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int n = Math.min(event.getPointerCount(), 2);
        // Finger positions in the parent's coordinates, which the view's own moves do not change.
        float[] p = {event.getX(0), event.getY(0), event.getX(n - 1), event.getY(n - 1)};
        view.getMatrix().mapPoints(p);
        float x = (p[0] + p[2]) / 2, y = (p[1] + p[3]) / 2;
        float span = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        float angle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
        // A move whose finger count differs from the last event only records new reference values,
        // so the view does not jump when a second finger lands.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && n == count) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            // Both spans must be positive before dividing. Fingers moving from 100 to 150 px apart
            // multiply the scale by 1.5.
            if (n == 2 && lastSpan > 0 && span > 0) {
                view.setScaleX(view.getScaleX() * span / lastSpan);
                view.setScaleY(view.getScaleY() * span / lastSpan);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        // On ACTION_POINTER_UP the lifting finger is still in the event; count 0 makes the next
        // move only record positions.
        count = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : n;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
