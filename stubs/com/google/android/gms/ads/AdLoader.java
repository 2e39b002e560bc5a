// Stand-in for Google Mobile Ads: loads native app-install ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Answers according to MobileAds.fill with a fixed ad, unlike Google Mobile Ads, which asks
     * its ad server for the Builder's ad unit.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answer(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (builder.appInstallListener != null) {
                    builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
                }
                if (builder.adListener != null) {
                    builder.adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
