/*
 * Drives MultiTouchListener.onTouch with hand-built MotionEvents and checks the transform it
 * leaves on Robolectric views: one finger must translate a view, and two fingers must scale and
 * rotate one. A single listener handles both gestures in turn.
 */
package com.brarotia.bperfselfiecam.library;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchListenerTest {

    /** An event with one pointer per x, y pair, in the view's own coordinates. */
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer ids run 0 to n - 1 in the order of the pairs. Every other field is 0, or 1 for
        // the two precisions, so events differ only in action and coordinates.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerMovesTwoFingersScaleAndTurn() {
        View view = new View(RuntimeEnvironment.getApplication());
        MultiTouchListener listener = new MultiTouchListener();
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 0, 0));
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 10, 20));
        // The finger is now at (15, 20) in the parent, (5, 0) in the moved view.
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 5, 0));
        assertEquals(15, view.getTranslationX(), 0.01);
        assertEquals(20, view.getTranslationY(), 0.01);

        View other = new View(RuntimeEnvironment.getApplication());
        // The fingers start 10 apart along x and move to 20 apart along y. 20 / 10 gives scale 2
        // on both axes, and the line between them turns from 0° to 90°. This gesture opens with
        // POINTER_DOWN on a fresh view, with no ACTION_DOWN of its own.
        listener.onTouch(other, event(MotionEvent.ACTION_POINTER_DOWN, 0, 0, 10, 0));
        listener.onTouch(other, event(MotionEvent.ACTION_MOVE, 0, 0, 0, 20));
        assertEquals(2, other.getScaleX(), 0.01);
        assertEquals(2, other.getScaleY(), 0.01);
        assertEquals(90, other.getRotation(), 0.01);
    }
}
