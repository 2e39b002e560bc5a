// Stand-in for Google Mobile Ads: a native app-install ad whose assets are plain words and small
// blank images.
package com.google.android.gms.ads.formats;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd {
    private final VideoController videoController = new VideoController();

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Drawable getDrawable() {
            return new BitmapDrawable(Resources.getSystem(), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public CharSequence getHeadline() {
        return "Sample app";
    }

    public CharSequence getBody() {
        return "A sample app to install.";
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return new Image(32, 32);
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(120, 63));
    }
}
