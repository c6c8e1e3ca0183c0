// Stand-in for Unity Ads Utilities: runs a Runnable on the main thread.
package com.unity3d.ads.misc;

import android.os.Handler;
import android.os.Looper;

public class Utilities {

    private Utilities() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
