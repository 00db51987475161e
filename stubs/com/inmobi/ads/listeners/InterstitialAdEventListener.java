// Stand-in for the InMobi SDK (ad service, not rebuilt): ad callbacks, never called by the stand-in.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiInterstitial;

public abstract class InterstitialAdEventListener {

    public void onAdDismissed(InMobiInterstitial ad) {
    }
}
