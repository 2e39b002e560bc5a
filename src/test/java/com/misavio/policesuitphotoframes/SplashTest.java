/*
 * Drives the Splash activity under Robolectric through its first-launch and later-launch paths and
 * checks which screen it opens and when. Each test builds a fresh Splash, then advances the main
 * looper by hand, which runs the posted ad-load answers and the delayed start of HomeActivity, and
 * reads the next started intent from the activity's shadow. The first-launch flag lives in the
 * "moreapps" shared preferences under "isfirst". When it is false, the tests show that Splash
 * hides its terms, privacy and lets-go views and asks for PERMISSIONS with request code 1.
 * MobileAds.fill decides whether ad loads succeed and is static, so every test shares it until
 * noFill resets it.
 */
package com.misavio.policesuitphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The order matters only because the tests hand these same arrays back to
     * onRequestPermissionsResult, one result per entry. laterLaunchWithPermissionsGoesHomeByItself
     * grants exactly these four, after which Splash reaches HomeActivity with no result callback.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @After
    public void noFill() {
        // Without this reset, a test that turned fill on would make ad loads succeed in every
        // later test run in the same process.
        MobileAds.fill = false;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Must run before Robolectric.setupActivity, since the tests show Splash picking its first- or
     * later-launch layout while it is being created.
     */
    static void laterLaunch() {
        app().getSharedPreferences("moreapps", Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();
    }

    /** The next screen that splash started, past its permission request. */
    static Intent started(Splash splash) {
        // Intents with no component are skipped, so the permission request that Splash records as
        // a started intent is never taken for the next screen. The loop returns null once the
        // recorded intents run out.
        Intent next = shadowOf(splash).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    /** Runs the splash's 4 s wait and returns what it started. */
    static Intent afterDelay(Splash splash) {
        // idle first runs the tasks already queued, such as ad-load answers. idleFor then moves
        // the clock 4 s and runs whatever falls due in that time, including tasks those first ones
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return started(splash);
    }

    @Test
    public void firstLaunchLetsGoStoresTheFlagAndOpensHome() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertEquals(View.VISIBLE, splash.termsView.getVisibility());
        assertEquals(View.VISIBLE, splash.privacyView.getVisibility());
        assertEquals(View.VISIBLE, splash.letsGoButton.getVisibility());
        // Before the tap, nothing with a component has been started, so Splash waits for the user
        // on first launch.
        assertNull(started(splash));

        splash.letsGoButton.performClick();

        // The flag is already stored right after the tap, before any delay runs, so a relaunch at
        // this point would take the later-launch path.
        assertFalse(app().getSharedPreferences("moreapps", Context.MODE_PRIVATE).getBoolean("isfirst", true));
        // After 3 s nothing has started. afterDelay then adds 4 s, 7 s in all, so the wait before
        // HomeActivity is longer than 3 s and no longer than 7 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(started(splash));
        assertEquals(HomeActivity.class.getName(), afterDelay(splash).getComponent().getClassName());
        // Splash calls finish itself once HomeActivity is started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeOpensWhenTheLoadedInterstitialCloses() {
        // Set before the activity is built, so the interstitial load that the application starts
        // during creation succeeds.
        MobileAds.fill = true;
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Runs the posted load answer; before this idle the interstitial would not yet report
        // loaded.
        shadowOf(Looper.getMainLooper()).idle();
        SampleApplication application = (SampleApplication) splash.getApplication();
        assertTrue(application.isInterstitialLoaded());

        splash.letsGoButton.performClick();

        assertEquals(HomeActivity.class.getName(), afterDelay(splash).getComponent().getClassName());
        // The ad is no longer reported loaded once HomeActivity has started, so it was used up on
        // the way there.
        assertFalse(application.isInterstitialLoaded());
    }

    @Test
    public void termsAndPrivacyOpenTheirPagesInADialog() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Row i belongs to views[i]. Only the first column is compared, as a suffix of the loaded
        // URL, so the URL's base is not checked.
        String[][] links = {{"terms-and-conditions.html", "Terms and Conditions"},
                {"privacy-policy.html", "Privacy Policy"}};
        View[] views = {splash.termsView, splash.privacyView};
        for (int i = 0; i < views.length; i++) {
            views[i].performClick();
            // This dialog is the support-library AlertDialog, not the framework one, so it is
            // found through ShadowDialog and cast; ShadowAlertDialog.getLatestAlertDialog only
            // tracks android.app.AlertDialog, which the permission tests use.
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The page is found by walking the dialog window's view tree for its first WebView.
            WebView page = findWebView(dialog.getWindow().getDecorView());
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(links[i][0]));
            assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            // The close button's dismissal is posted to the main looper, so it has to be idled
            // before isShowing turns false.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Depth-first search in child-index order. It returns the view itself if it is a WebView,
     * otherwise the first WebView among its descendants, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void laterLaunchWithPermissionsGoesHomeByItself() {
        laterLaunch();
        // Granted before creation, so Splash needs no result callback: its first-launch views are
        // GONE and it goes home after the wait on its own.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        Splash splash = Robolectric.setupActivity(Splash.class);
        assertEquals(View.GONE, splash.termsView.getVisibility());
        assertEquals(View.GONE, splash.privacyView.getVisibility());
        assertEquals(View.GONE, splash.letsGoButton.getVisibility());

        assertEquals(HomeActivity.class.getName(), afterDelay(splash).getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsShowTheDeniedDialogWhoseOkGoesHome() {
        laterLaunch();
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Without granted permissions, a later launch asks for them with request code 1. The tests
        // then deliver the answer by calling onRequestPermissionsResult directly.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);

        int[] refused = new int[PERMISSIONS.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // With all four denied, Splash shows a framework AlertDialog with the title checked below.
        // Pressing its neutral button leads to HomeActivity after the wait.
        splash.onRequestPermissionsResult(1, PERMISSIONS, refused);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, Permissions Denied.", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(HomeActivity.class.getName(), afterDelay(splash).getComponent().getClassName());
    }

    @Test
    public void permissionsThatNeedARationaleCountByTheirResults() {
        laterLaunch();
        // Only CAMERA asks for a rationale here, and new int[] is all zeros, which is
        // PERMISSION_GRANTED. Splash still goes home, so the results decide and the rationale flag
        // does not.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Splash granted = Robolectric.setupActivity(Splash.class);
        granted.onRequestPermissionsResult(1, PERMISSIONS, new int[PERMISSIONS.length]);
        assertEquals(HomeActivity.class.getName(), afterDelay(granted).getComponent().getClassName());

        for (String permission : PERMISSIONS) {
            // Now every permission asks for a rationale and all results are denied. The denied
            // dialog still appears, the same as without rationale.
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Splash refused = Robolectric.setupActivity(Splash.class);
        int[] results = new int[PERMISSIONS.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        refused.onRequestPermissionsResult(1, PERMISSIONS, results);
        assertEquals("Sorry, Permissions Denied.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void onFirstLaunchThePermissionResultsDoNotGoHome() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        int[] granted = new int[PERMISSIONS.length];
        // Granted results on first launch are ignored. Denied results raise the denied dialog,
        // whose neutral button is pressed below.
        splash.onRequestPermissionsResult(1, PERMISSIONS, granted);
        int[] refused = new int[PERMISSIONS.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(1, PERMISSIONS, refused);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // Even after both results and the dialog's button, no screen is started within the wait:
        // on first launch only letsGoButton leads on.
        assertNull(afterDelay(splash));
    }
}
