// Stand-in for the AdMob SDK (ad service, not rebuilt): ad callbacks, never called by the stand-in.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
