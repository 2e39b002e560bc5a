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
        private final Drawable drawable;

        Image(int width, int height) {
            drawable = new BitmapDrawable(Resources.getSystem(), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * Fixed text here, where Google Mobile Ads returns the served ad's assets; the images are
     * blank bitmaps.
     */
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
