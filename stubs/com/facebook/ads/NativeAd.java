// Stand-in for the Facebook Audience Network SDK: a native ad whose assets are plain words and
// small blank images.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public enum MediaCacheFlag {
        NONE, ALL
    }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private AdListener listener;
    private boolean loaded;
    private View registeredView;
    private View.OnTouchListener touchListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        AdSettings.answer(new Runnable() {
            @Override
            public void run() {
                loaded = AdSettings.fill;
                AdSettings.tell(NativeAd.this, listener);
            }
        });
    }

    /**
     * Once loaded these assets are fixed words; before that they are null. In the Audience Network
     * they come from the served ad.
     */
    public String getAdTitle() {
        return loaded ? "Sample ad" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install" : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image(32, 32) : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image(120, 63) : null;
    }

    /**
     * Draws a blank bitmap of the image's size, where the Audience Network downloads the picture.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null) {
            imageView.setImageBitmap(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
        }
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
        view.setOnTouchListener(touchListener);
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnTouchListener(null);
        }
        registeredView = null;
    }

    public void destroy() {
        unregisterView();
        listener = null;
        loaded = false;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
        if (registeredView != null) {
            registeredView.setOnTouchListener(listener);
        }
    }
}
