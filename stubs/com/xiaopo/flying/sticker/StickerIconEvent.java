// Replacement for the sticker library (not served), written from ImageEditor's calls: what a touched icon does.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

    /** Gets every event of a touch that started on the icon. */
    void onEvent(StickerView view, MotionEvent event);
}
