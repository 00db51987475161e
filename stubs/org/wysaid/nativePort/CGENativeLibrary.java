// Stand-in for the CGE native filter library (native code, not served): it only keeps the image loader.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

/**
 * Stores the image loader but never calls it, unlike CGE's native code.
 */
public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }
}
