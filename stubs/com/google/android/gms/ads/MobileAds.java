// Stand-in for Google Mobile Ads: no ad server is reached here. Each load is answered on the main
// looper, as a network answer would come: by default with a failure, as a phone with no ad server
// sees it, and with a plain ad once a test turns fill on.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /** Off by default; only a test's own call turns it on. */
    public static boolean fill = false;

    /**
     * Does nothing here, unlike Google Mobile Ads, which starts its SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }

    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Tells listener how a load ended. */
    static void answer(final AdListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
