/*
 * Keeps one interstitial for the whole process in a public field. createInterstitial must run
 * before loadInterstitial or showInterstitial, because both use the field without a null check.
 */
package com.misavio.policesuitphotoframes;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app-level AdMob interstitial, which Splash loads and shows on the way home and
 * FullScreenAd shows when the user leaves the save screen.
 */
public class SampleApplication extends Application {

    public InterstitialAd interstitialAd;

    public void createInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
    }

    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public boolean isInterstitialLoaded() {
        // Returns false before createInterstitial and while the ad is still loading.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void showInterstitial() {
        // Showing uses up the ad; the tests expect isInterstitialLoaded to be false afterwards.
        interstitialAd.show();
    }
}
