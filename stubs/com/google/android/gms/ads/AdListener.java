// Stand-in for Google Mobile Ads, which can't be had here: the callbacks of a load.
package com.google.android.gms.ads;

/**
 * Lacks onAdOpened and other callbacks of Google Mobile Ads' AdListener.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
