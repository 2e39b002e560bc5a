// Stand-in for the Facebook Audience Network SDK: a full-screen ad that only reports its states.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSettings.answer(new Runnable() {
            @Override
            public void run() {
                loaded = AdSettings.fill;
                AdSettings.tell(InterstitialAd.this, listener);
            }
        });
    }

    /** Shows a loaded ad once: displayed now, dismissed later; does nothing otherwise. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        // Dismissal comes by itself on the main looper, unlike the Audience Network, where the
        // user closes the full-screen ad.
        AdSettings.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
