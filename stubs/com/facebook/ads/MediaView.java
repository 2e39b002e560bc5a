// Stand-in for the Facebook Audience Network SDK: the view of a native ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A blank bitmap here; the Audience Network shows the downloaded cover.
     */
    public void setNativeAd(NativeAd nativeAd) {
        ImageView cover = new ImageView(getContext());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), cover);
        addView(cover, 0);
    }
}
