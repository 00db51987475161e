/*
 * A plain ImageView subclass whose two constructors only pass on to ImageView, so it can be built
 * in code or inflated from a layout.
 */
package com.brarotia.bperfselfiecam.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One photo slot of the collage screen; CollageActivity fills it and makes it movable.
 */
public class CollageView extends ImageView {

    public CollageView(Context context) {
        super(context);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
