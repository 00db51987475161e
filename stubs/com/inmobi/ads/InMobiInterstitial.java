// Stand-in for the InMobi SDK (ad service, not rebuilt): no ad is ever loaded, so isReady() is always false.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
    }

    public void load() {
    }

    /**
     * Always false; InMobi's turns true once loaded.
     */
    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
