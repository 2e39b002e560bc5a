/*
 * Checks the ads setting and the application's interstitial, shows the interstitial if both allow,
 * and always closes without a layout of its own.
 */
package com.misavio.policesuitphotoframes;

import android.app.Activity;
import android.os.Bundle;

import com.misavio.policesuitphotoframes.json.AdConfig;

/**
 * Opened when the user leaves the save screen: shows the app-level interstitial when ads are on
 * and one has loaded, and closes itself.
 */
public class FullScreenAd extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure, such as an application that is not a SampleApplication, is swallowed so
        // that finish() below still runs.
        try {
            SampleApplication app = (SampleApplication) getApplication();
            if (AdConfig.shouldShowAds(getApplicationContext()) && app.isInterstitialLoaded()) {
                app.showInterstitial();
            }
        } catch (Exception e) {
        }
        finish();
    }
}
