// Stand-in for Firebase Analytics (analytics service, not rebuilt): events are dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /**
     * Drops events; Firebase logs them.
     */
    public void logEvent(String name, Bundle params) {
    }
}
