// Stand-in for the InMobi SDK (ad service, not rebuilt): an empty banner view; no ad is ever loaded.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;

public class InMobiBanner extends View {

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    /**
     * Loads nothing, unlike InMobi's banner.
     */
    public void load() {
    }
}
