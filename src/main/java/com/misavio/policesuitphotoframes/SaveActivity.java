/*
 * Shows a saved image whose file path arrives in the "ss" extra, and lets the user share it or
 * return to photo selection, with ads around both actions. When AdConfig allows ads, a native ad
 * slot is filled by a chain: a Facebook native ad first; if it fails, an AdMob app-install ad; if
 * that also fails, an AdMob banner. A Facebook interstitial and an AdMob interstitial are loaded
 * in onCreate whatever AdConfig says, and the "add new" click shows whichever is ready, preferring
 * Facebook. The activity is the Facebook interstitial's listener, so the callbacks at its end keep
 * fbInterstitialLoaded current. Pressing back runs the normal back handling and then starts the
 * FullScreenAd activity.
 */
package com.misavio.policesuitphotoframes;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.misavio.policesuitphotoframes.json.AdConfig;

import java.io.File;

public class SaveActivity extends AppCompatActivity implements InterstitialAdListener  {
    /**
     * Set to true each time the add-new button opens photo selection; being static, it is shared
     * by every instance and outlives this activity.
     */
    static boolean photoSelectionOpened=false;
    /**
     * Static, and reset to false on every back press just before the full-screen ad activity is
     * started.
     */
    static boolean fullScreenAdOnBack=false;
    ImageView previewImage,addNewView,shareView;
    String imagePath;
    RelativeLayout adFbLayout;
    private NativeAd fbNativeAd;
    private InterstitialAd googleInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    AdView bannerAdView;
    private AdChoicesView adChoicesView;
    /**
     * Written only by this activity's onAdLoaded and onError callbacks, which report on
     * fbInterstitial; the native ad uses its own anonymous listener and does not touch this flag.
     */
    boolean fbInterstitialLoaded=false;
    private LinearLayout adUnitView;
    private RelativeLayout adContainer;
    /**
     * Each call builds a new interstitial and replaces the field, so the callbacks that follow
     * describe the newest instance.
     */
    private void loadFbInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fbInterstitial.setAdListener(this);
        fbInterstitial.loadAd();
    }
    @Override
    public void onDestroy()
    {
        // fbInterstitial stays null when loadFbInterstitial threw in onCreate; the native ad and
        // the banner when the chain did not reach them.
        if(fbInterstitial!=null)
        {
            fbInterstitial.destroy();
        }
        if(fbNativeAd!=null)
        {
            fbNativeAd.destroy();
        }
        if(bannerAdView!=null)
        {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView. The bar is then hidden so
        // that the preview gets the full screen.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.save_layout);
        // Runs before any of the AdMob loads below.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Only the native ad chain depends on AdConfig; the two interstitials below are set up
        // either way.
        if(AdConfig.shouldShowAds(getApplicationContext())){
            loadNativeAd();
        }

        // The launching Intent must carry extras, with the saved image's file path under "ss". The
        // path is used later for the preview and for sharing.
        imagePath = getIntent().getExtras().getString("ss");

        previewImage = (ImageView) findViewById(R.id.image);
        addNewView = (ImageView) findViewById(R.id.addNew);
        shareView = (ImageView) findViewById(R.id.sharImg);

        try {
            loadFbInterstitial();
            // The Google interstitial is only set up when the Facebook one could be created
            try {
                googleInterstitial= new InterstitialAd(this);

                googleInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

                AdRequest adRequest = new AdRequest.Builder().build();
                googleInterstitial.loadAd(adRequest);
            } catch (Exception e) {

            }
           // Kept in its own try so that a failure while creating or loading the ad does not stop
           // this step. If googleInterstitial is null, the call throws and the exception is
           // swallowed. The listener's onAdLoaded does nothing.
           try {
               googleInterstitial.setAdListener(new AdListener() {
                   @Override
                   public void onAdLoaded() {
                   }
               });
           } catch (Exception e) {

           }
        } catch (Exception e) {

        }
        try {
            File file = new File(imagePath);
            // A missing file leaves the preview empty. Decode errors are caught and only logged.
            if (file.exists()) {
                previewImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));

            }
        }

        catch (Exception e){e.printStackTrace();}

        addNewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Photo selection is started before any interstitial is shown. This activity
                    // is not finished, so it stays on the back stack.
                    photoSelectionOpened=true;
                    Intent intent = new Intent(getApplicationContext(), PhotoSelectionActivity.class);
                    startActivity(intent);
                if(fbInterstitialLoaded)
                {
                    try {
                        fbInterstitial.show();
                        // An interstitial instance is shown once, so a new one is created and
                        // loaded for the next click, with this activity as its listener.
                        loadFbInterstitial();
                    } catch (Exception e) {

                    }
                }
                else
                {
                    // The AdMob interstitial is only a fallback, and nothing is shown if it has
                    // not loaded yet either.
                    showGoogleInterstitial();
                }
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                   Intent shareIntent = new Intent(Intent.ACTION_SEND);
                   shareIntent.setType("image/*");
                   shareIntent.putExtra(Intent.EXTRA_SUBJECT, "PoliceSuit Photo Frames App");
                   shareIntent.putExtra(Intent.EXTRA_TEXT, "Please Download PoliceSuit Photo Frames App from Google Play: https://play.google.com/store/apps/details?id=com.misavio.policesuitphotoframes");
                   shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                   startActivity(Intent.createChooser(shareIntent, "Share Image via"));
               }
               catch (Exception e){
                   try{
                   Toast.makeText(getApplicationContext(), "Exception occured", Toast.LENGTH_SHORT).show();}
                   catch (Exception ex){
                   }
               }
            }
        });

    }
    /**
     * First step of the native ad chain. The ad unit layout is attached before loading so that
     * onAdLoaded only has to fill it in, while onError moves on to loadAppInstallAd.
     */
    private void loadNativeAd() {

        adContainer = (RelativeLayout) findViewById(R.id.ad_container);

        // The container is passed as the parent so its layout params apply, but attachToRoot is
        // false; the view is added explicitly on the next line.
        adUnitView =
                (LinearLayout)
                        LayoutInflater.from(SaveActivity.this).inflate(
                                R.layout.ad_unit,
                                adContainer,
                                false);
        adContainer.addView(adUnitView);
        fbNativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
        fbNativeAd.setAdListener(new com.facebook.ads.AdListener() {


            @Override
            public void onError(Ad ad, AdError adError) {
                // When the Facebook native ad fails, the "top" layout is revealed and the AdMob
                // app-install ad is tried as the second choice.
                try
                {
                    RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.top);
                    relativeLayout.setVisibility(View.VISIBLE);
                    loadAppInstallAd();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one currently held in fbNativeAd.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }

                try
                    {
                        adFbLayout=(RelativeLayout)findViewById(R.id.adfblay);
                        adFbLayout.setVisibility(View.VISIBLE);
                        }
                catch (Exception e){
                e.printStackTrace();
                // If the layout lookup fails, the view registration is dropped, but
                // populateNativeAdView below still runs and registers adUnitView again.
                fbNativeAd.unregisterView();
            }
                populateNativeAdView(fbNativeAd, adUnitView, SaveActivity.this);
                // Only ACTION_DOWN is checked and nothing is matched, and it returns false, so the
                // touch is never consumed and the SDK's own click handling still runs.
                fbNativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                            switch (v.getId()) {
                                default:
                                    break;
                            }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // MediaCacheFlag.ALL asks the SDK to cache the icon and media before onAdLoaded fires.
        fbNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }
    /**
     * Fills the ad unit's call-to-action, title, icon and media views from the loaded ad. It then
     * sizes the media view, adds the AdChoices icon and registers the unit for clicks and
     * impressions.
     */
    public void populateNativeAdView(NativeAd nativeAd, View adView, Context context) {
        LinearLayout adUnit=((LinearLayout)adView.findViewById(R.id.ad_unit));
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setBackgroundResource(R.drawable.btn);
        RelativeLayout relativeLayout= (RelativeLayout) adView.findViewById(R.id.media);
        adUnit.setVisibility(View.VISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        final NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        final int w = coverImage.getWidth(), h = coverImage.getHeight();
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Before layout, getWidth() is 0, so the screen width is used instead.
        final int width = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;
        // The height keeps the cover's aspect ratio, capped at a third of the screen height. For
        // example, with width 1080, a 1200x628 cover gives 1080/1200*628 = 565.2, which becomes
        // 565, under a 1920/3 = 640 cap. A 1200x1200 cover gives 1080, which is capped to 640.
        nativeAdMedia.setLayoutParams(
                new LinearLayout
                        .LayoutParams(width, Math.min(
                        (int) (((double) width / (double) w) * (double) h),
                        metrics.heightPixels / 3)));
        nativeAdMedia.setNativeAd(nativeAd);
        // The AdChoicesView is created only once per activity, so repeated calls do not stack
        // extra icons into the media view.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(this, nativeAd);
            nativeAdMedia.addView(adChoicesView);
        }
        // Registration makes the whole ad unit clickable and lets the SDK count impressions.
        nativeAd.registerViewForInteraction(adView);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Stays true after show; the instance that replaces it then reports its own state through
        // the same callbacks.
        fbInterstitialLoaded = true;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        fbInterstitialLoaded = false;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
    /**
     * Does nothing while the AdMob interstitial has not finished loading.
     */
    public void showGoogleInterstitial() {
        if (googleInterstitial.isLoaded()) {
            googleInterstitial.show();
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and the full-screen ad activity is then
        // started from it.
        fullScreenAdOnBack=false;
        super.onBackPressed();
        openFullScreenAd();
    }
    public void openFullScreenAd(){
        // A failure to start FullScreenAd is swallowed, and back still closes this screen.
        try{
            Intent intent = new Intent(this, FullScreenAd.class);
            startActivity(intent);
        }
        catch (Exception e){}
    }
    /**
     * Second step of the chain, reached only from the Facebook native ad's onError. Success fills
     * fl_adplaceholder, and failure moves on to the banner.
     */
    private void loadAppInstallAd()
    {
        AdLoader.Builder builder=new AdLoader.Builder(SaveActivity.this,"YOUR_ADMOB_NATIVE_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                FrameLayout frameLayout=(FrameLayout)findViewById(R.id.fl_adplaceholder);
                // The view is inflated with no parent. removeAllViews clears any earlier ad in the
                // placeholder, so only one is ever shown there.
                NativeAppInstallAdView adView=(NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install,null);
                populateAppInstallAdView(appInstallAd,adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Last step of the chain: the "nat" layout is revealed and the banner in
                // R.id.adView is loaded. That banner is then destroyed in onDestroy.
                RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.nat);
                relativeLayout.setVisibility(View.VISIBLE);
                try {
                    bannerAdView = (AdView) findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAdView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }
    /**
     * Binds each asset view to the NativeAppInstallAdView so the SDK knows which views belong to
     * the ad, then fills them from the ad's headline, body, call to action, icon and media.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,NativeAppInstallAdView adView)
    {
        VideoController vc= nativeAppInstallAd.getVideoController();
        // The video-end callback only calls the default implementation.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView)adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView)adView.findViewById(R.id.appinstall_image);

        // Video ads use the MediaView and hide the static image. Otherwise the first entry of
        // getImages() is shown, and the MediaView is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        // Called last, after every asset view has been set on adView.
        adView.setNativeAd(nativeAppInstallAd);
    }
}
