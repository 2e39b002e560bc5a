/*
 * Drives the real screens end to end under Robolectric. Each step clicks a view, takes the intent
 * the screen started and builds the next activity from it, so the tests check both the intents
 * passed between screens and what each screen does with them. Ad fill flags set by a test are
 * cleared after it, and the static selectedBitmap carries the photo from selection into the
 * editor.
 */
package com.misavio.policesuitphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The path from the launch screen to the editor, and the screens around it. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    @After
    public void noFill() {
        // Turned off after every test so that a filled ad never leaks into the next one.
        MobileAds.fill = false;
    }

    static <T extends Activity> T open(Class<T> screen, Intent started) {
        // Fails fast if the previous screen started something other than the expected class,
        // before building the screen from that intent.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static Bitmap photo() {
        // An 8 by 6 photo of one colour, so any pixel can be checked against rgb(200, 100, 50).
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 100, 50));
        return photo;
    }

    /** Taps frame position on the selection screen and answers the gallery pick with a photo. */
    static Intent pickPhoto(PhotoSelectionActivity selection, int position) {
        GridView frames = (GridView) selection.findViewById(R.id.frames);
        // The position doubles as the item id, since the frames adapter returns the position as
        // the id.
        frames.performItemClick(null, position, position);
        Intent pick = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo().compress(Bitmap.CompressFormat.PNG, 100, png);
        // The gallery result is served as PNG bytes under a content URI registered with the
        // resolver, which the selection screen opens through getContentResolver().
        shadowOf(selection.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(selection).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // After a successful pick, the next started intent is the editor's.
        return shadowOf(selection).getNextStartedActivity();
    }

    @Test
    public void fromTheLaunchScreenToTheEditorWithThePickedPhotoUnderTheTappedFrame() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        splash.letsGoButton.performClick();
        HomeActivity home = open(HomeActivity.class, SplashTest.afterDelay(splash));

        home.findViewById(R.id.start).performClick();
        PhotoSelectionActivity selection = open(PhotoSelectionActivity.class, shadowOf(home).getNextStartedActivity());
        Intent editor = pickPhoto(selection, 3);
        // Position 3 is the fourth frame, R.drawable.d, which is checked on the editor below.
        assertEquals(3, editor.getIntExtra("pos", -1));

        FinalActivity finalActivity = open(FinalActivity.class, editor);
        Bitmap shown = ((BitmapDrawable) finalActivity.photoView.getDrawable()).getBitmap();
        // The editor shows the same bitmap object decoded on the selection screen.
        assertSame(PhotoSelectionActivity.selectedBitmap, shown);
        assertEquals(8, shown.getWidth());
        assertEquals(Color.rgb(200, 100, 50), shown.getPixel(4, 3));
        assertEquals(R.drawable.d, shadowOf(finalActivity.frameView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCancelledPickLeavesTheUserOnTheFrames() {
        PhotoSelectionActivity selection = Robolectric.setupActivity(PhotoSelectionActivity.class);
        ((GridView) selection.findViewById(R.id.frames)).performItemClick(null, 0, 0);
        Intent pick = shadowOf(selection).getNextStartedActivity();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // RESULT_CANCELED with no data hits the early return, so no editor starts and the
        // selection screen stays open.
        shadowOf(selection).receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(selection).getNextStartedActivity());
        assertFalse(selection.isFinishing());
    }

    @Test
    public void theRatePromptShowsFromTheSecondHomeVisitOn() {
        // Storage is reported as mounted so that the save click can write its picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // First home visit: the counter in the default prefs becomes 1, and the save does not show
        // the rate prompt.
        Robolectric.setupActivity(HomeActivity.class);
        PhotoSelectionActivity.selectedBitmap = photo();
        FinalActivity editor = Robolectric.buildActivity(FinalActivity.class, new Intent().putExtra("pos", 0)).setup().get();
        editor.saveButton.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Either no dialog at all or some other dialog is acceptable here.
        assertTrue(prompt == null || !shadowOf(prompt).getMessage().toString().startsWith("Love this App"));

        // The second visit sets the counter to 2, and the same editor's next save now shows the
        // prompt.
        Robolectric.setupActivity(HomeActivity.class);
        editor.saveButton.performClick();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shadowOf(prompt).getMessage().toString().startsWith("Love this App"));
    }

    @Test
    public void fullScreenAdShowsTheLoadedInterstitialAndCloses() {
        Activity closed = Robolectric.setupActivity(FullScreenAd.class);
        // No interstitial has been created yet, so isInterstitialLoaded is false and the screen
        // just closes.
        assertTrue(closed.isFinishing());

        MobileAds.fill = true;
        SampleApplication app = (SampleApplication) closed.getApplication();
        app.createInterstitial();
        app.loadInterstitial();
        // Runs the queued load callback so that the ad reports loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isInterstitialLoaded());
        Activity shown = Robolectric.setupActivity(FullScreenAd.class);
        // The loaded ad is used up, which shows that FullScreenAd displayed it.
        assertFalse(app.isInterstitialLoaded());
        assertTrue(shown.isFinishing());
    }
}
