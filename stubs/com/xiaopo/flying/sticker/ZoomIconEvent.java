// Replacement for the sticker library (not served), written from ImageEditor's calls: scales the selected sticker by dragging.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Only scales on drag; the library's zoom icon also rotates.
 */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onEvent(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.zoomCurrentSticker(event);
        }
    }
}
