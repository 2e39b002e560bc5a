// Stand-in for the Facebook Audience Network SDK: a banner view that stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setMinimumHeight((int) (adSize.getHeight() * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Even a filled load adds nothing to this view, unlike an Audience Network banner.
     */
    public void loadAd() {
        AdSettings.answer(new Runnable() {
            @Override
            public void run() {
                AdSettings.tell(AdView.this, listener);
            }
        });
    }
}
