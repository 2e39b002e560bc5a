/*
 * Opens the save screen on a small JPEG written to the cache folder. The tests check the preview,
 * the share and navigation buttons, and which ad ends up in each slot. Two fill flags decide
 * whether the Facebook and Google ad libraries return an ad; tests set them before the screen
 * opens, and both are cleared after every test.
 */
package com.misavio.policesuitphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    File picture;

    @Before
    public void savePicture() throws Exception {
        // A 30 by 20 JPEG, so the preview's width identifies it.
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "framed.jpeg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 40, out);
        out.close();
    }

    @After
    public void noFill() {
        AdSettings.fill = false;
        // Cleared so that a fill never carries into the next test.
        MobileAds.fill = false;
    }

    SaveActivity open() {
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra("ss", picture.getPath())).setup().get();
        // Drains the main looper so that ad callbacks posted during setup have run.
        shadowOf(Looper.getMainLooper()).idle();
        return save;
    }

    @Test
    public void theSavedPictureShowsAndCanBeShared() {
        SaveActivity save = open();
        assertEquals(30, ((BitmapDrawable) save.previewImage.getDrawable()).getBitmap().getWidth());

        save.shareView.performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share intent streams the saved file itself, by its file URI.
        assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void addNewOpensPhotoSelectionAndBackOpensTheFullScreenAd() {
        SaveActivity save = open();
        save.addNewView.performClick();
        assertEquals(PhotoSelectionActivity.class.getName(),
                shadowOf(save).getNextStartedActivity().getComponent().getClassName());

        // Back closes the save screen and starts FullScreenAd, which shows the app's interstitial
        // if one is ready.
        save.onBackPressed();
        assertTrue(save.isFinishing());
        assertEquals(FullScreenAd.class.getName(),
                shadowOf(save).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondAddNewFallsBackToGoogleWhenTheNextFacebookAdFails() {
        // Both libraries fill while the screen opens and while the first Add New click runs.
        AdSettings.fill = true;
        MobileAds.fill = true;
        SaveActivity save = open();
        save.addNewView.performClick();
        // Facebook fill is cut before the looper drains, so the next Facebook interstitial fails
        // and the screen is expected to fall back to the loaded Google one.
        AdSettings.fill = false;
        shadowOf(Looper.getMainLooper()).idle();
        // Read by reflection from the private googleInterstitial field.
        InterstitialAd google = ReflectionHelpers.getField(save, "googleInterstitial");
        assertTrue(google.isLoaded());

        save.addNewView.performClick();
        // The second click showed the Google ad, which used it up.
        assertFalse(google.isLoaded());
    }

    @Test
    public void withNoAdsTheNativeChainEndsAtTheBanner() {
        SaveActivity save = open();
        // With no fill, the Facebook unit is hidden, the top area and nat stay visible, and the
        // app install placeholder stays empty.
        assertEquals(View.GONE, save.findViewById(R.id.adfblay).getVisibility());
        assertEquals(View.VISIBLE, save.findViewById(R.id.top).getVisibility());
        assertEquals(View.VISIBLE, save.findViewById(R.id.nat).getVisibility());
        assertEquals(0, ((FrameLayout) save.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void aFacebookNativeAdFillsTheAdUnit() {
        AdSettings.fill = true;
        SaveActivity save = open();
        assertEquals(View.VISIBLE, save.findViewById(R.id.adfblay).getVisibility());
        assertEquals(View.GONE, save.findViewById(R.id.top).getVisibility());
        // The title and the call-to-action text come from the Facebook ad's data.
        assertEquals("Sample ad", ((TextView) save.findViewById(R.id.native_ad_title)).getText().toString());
        Button callToAction = (Button) save.findViewById(R.id.native_ad_call_to_action);
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        assertEquals("Install", callToAction.getText().toString());
        // the saved picture keeps its room between the ad and the buttons
        assertTrue(save.previewImage.getHeight() > 0);
        // A top edge equal to the ad unit's bottom means the preview does not overlap the ad.
        assertEquals(save.findViewById(R.id.adfblay).getBottom(), save.previewImage.getTop());
    }

    @Test
    public void anAppInstallAdFillsThePlaceholderWhenFacebookHasNone() {
        MobileAds.fill = true;
        SaveActivity save = open();
        // Facebook has no fill, so the Google app install ad takes the placeholder under top, and
        // nat is hidden.
        assertEquals(View.VISIBLE, save.findViewById(R.id.top).getVisibility());
        assertEquals(View.GONE, save.findViewById(R.id.nat).getVisibility());
        NativeAppInstallAdView ad = (NativeAppInstallAdView) ((FrameLayout) save.findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        assertEquals("Sample app", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals("Install", ((Button) ad.getCallToActionView()).getText().toString());
        // The media view is expected to be hidden for this ad.
        assertEquals(View.GONE, ad.findViewById(R.id.appinstall_media).getVisibility());
    }
}
