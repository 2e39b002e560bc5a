// Stand-in for the Facebook Audience Network SDK: no ad server is reached here. Each load is
// answered on the main looper, as a network answer would come: by default with a failure, as a
// phone with no ad server sees it, and with a plain ad once a test turns fill on.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {
    /** Off by default; only a test's own call turns it on. */
    public static boolean fill = false;

    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Tells listener, if any, how the load of ad ended. */
    static void tell(Ad ad, AdListener listener) {
        if (listener == null) {
            return;
        }
        if (fill) {
            listener.onAdLoaded(ad);
        } else {
            listener.onError(ad, AdError.NO_FILL);
        }
    }
}
