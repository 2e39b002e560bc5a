/*
 * Splash screen that on first launch shows a "Let's Go" button with terms and privacy links, and
 * on later launches moves to HomeActivity by itself. It starts an app-level AdMob interstitial and
 * a Facebook interstitial loading early, so that one may be ready when the splash leaves. On
 * Android M and later, and on any first launch, it checks four runtime permissions and requests
 * the missing ones under request code 1. Returning users go home once every permission is granted,
 * or after dismissing the denial dialog. All routes end in goToHome: guarded by navigated, it
 * shows a progress dialog, waits splashDelay, finishes the splash and opens HomeActivity, behind
 * an interstitial when ads are allowed.
 */
package com.misavio.policesuitphotoframes;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.misavio.policesuitphotoframes.json.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity implements InterstitialAdListener {

    Button letsGoButton;
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    boolean isFirstLaunch;
    TextView termsView,privacyView;
    public static String savedText;
    public static int counter = 0;
    static Boolean enabledFlag = true;
    private SampleApplication app;
    private InterstitialAd fbInterstitial;
    /**
     * The wait in milliseconds before leaving the splash: 4000, so 4 seconds.
     */
    private final int splashDelay = 4000;
    /**
     * Updated by the Facebook interstitial callbacks, because this activity is that interstitial's
     * listener.
     */
    boolean fbAdLoaded = false;
    /**
     * Set by the first goToHome call and never cleared.
     */
    boolean navigated = false;
    ProgressDialog progressDialog;
    List<String> missingPermissions;
    boolean dialogShown = false;

    private void loadFbInterstitial() {
        fbInterstitial = new InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        fbInterstitial.setAdListener(this);
        fbInterstitial.loadAd();
    }
@Override
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window changes are made before setContentView, as the window requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any exception during setup is swallowed, and the screen is left as far as setup got.
        try {
            setContentView(R.layout.splash);
            letsGoButton = (Button) findViewById(R.id.letsgo);
            privacyView = (TextView) findViewById(R.id.privacy);
            termsView = (TextView) findViewById(R.id.terms_and_conditions);
            preferences = getSharedPreferences("moreapps",MODE_PRIVATE);
            // Defaults to true, so a fresh install counts as a first launch. Only the Let's Go
            // button stores false.
            isFirstLaunch = preferences.getBoolean("isfirst",true);

            app = (SampleApplication) getApplication();
            // The app-level interstitial starts loading now, so it has the splash delay to become
            // ready before goToHome checks it.
            app.createInterstitial();
            app.loadInterstitial();
            try {
                loadFbInterstitial();
            } catch (Exception e) {

            }

            letsGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefsEditor=preferences.edit();
                    // commit() writes synchronously, so the flag is stored before navigation
                    // starts.
                    prefsEditor.putBoolean("isfirst",false).commit();
                    goToHome();
                }
            });
            termsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWebPage(String.format("http://www.frames-app.example/terms-and-conditions.html"), "Terms and Conditions");
                    } catch (Exception e) {
                    }
                }
            });
            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWebPage(String.format("http://www.frames-app.example/privacy-policy.html"), "Privacy Policy");
                    } catch (Exception e) {
                    }
                }
            });

            // Below M, permissions are granted at install time, so a returning user goes straight
            // home with no permission check.
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isFirstLaunch){
                letsGoButton.setVisibility(View.GONE);
                termsView.setVisibility(View.GONE);
                privacyView.setVisibility(View.GONE);
                goToHome();
            }
            else{
                // On M and later, a returning user sees no buttons, and the permission check or
                // its result decides when to go home. A first-time user keeps the buttons and
                // leaves through Let's Go.
                if(!isFirstLaunch){
                    letsGoButton.setVisibility(View.GONE);
                    termsView.setVisibility(View.GONE);
                    privacyView.setVisibility(View.GONE);
                }
                checkAndRequestPermissions();
            }

        } catch (Exception e) {
        }
    }
    /**
     * Shows the page in a WebView inside a dialog. shouldOverrideUrlLoading keeps followed links
     * in the same WebView instead of handing them to another app.
     */
    public void showWebPage(String url, String title) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title);
        WebView wv = new WebView(this);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        dialog.setView(wv);
        dialog.setNeutralButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * ensurePermission puts every ungranted permission into neededPermissions. missingPermissions
     * gets only those the system says need no rationale, yet both branches request the same
     * neededPermissions list.
     */
    private void checkAndRequestPermissions() {
        missingPermissions=new ArrayList<String>();
        List<String> neededPermissions=new ArrayList<>();
        if(!ensurePermission(neededPermissions,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            missingPermissions.add("WRITE_EXTERNAL_STORAGE");
        }
        if(!ensurePermission(neededPermissions,Manifest.permission.CAMERA)){
            missingPermissions.add("CAMERA");
        }
        if(!ensurePermission(neededPermissions,Manifest.permission.ACCESS_COARSE_LOCATION)){
            missingPermissions.add("ACCESS_COARSE_LOCATION");
        }
        if(!ensurePermission(neededPermissions,Manifest.permission.ACCESS_FINE_LOCATION)){
            missingPermissions.add("ACCESS_FINE_LOCATION");
        }
        if(neededPermissions.size()>0){
            if(missingPermissions.size()>0){
                String message="You need to grant access to "+missingPermissions.get(0);
                for (int i=1;i<missingPermissions.size();i++){
                    message=message+", "+missingPermissions.get(i);
                }
                // Request code 1 is the one handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,neededPermissions.toArray(new String[neededPermissions.size()]),1);
            }
            else{
                ActivityCompat.requestPermissions(this,neededPermissions.toArray(new String[neededPermissions.size()]),1);
            }
        }
        else if(!isFirstLaunch){
            goToHome();
        }

    }

    // Returns false when the permission is missing and no rationale should be shown
    private boolean ensurePermission(List<String> neededPermissions,String permStr) {
        // Example: a permission that was never asked gives a rationale of false, so this returns
        // false. One that was denied once gives true and returns true, but it is still added to
        // neededPermissions.
        if(ContextCompat.checkSelfPermission(this,permStr)!= PackageManager.PERMISSION_GRANTED){
            neededPermissions.add(permStr);
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this,permStr)){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Counts granted results only when both arrays have the same length. With empty arrays, 0
        // equals 0 and the granted branch below is taken.
        int grantsApproved=0;
        switch (requestCode) {
            case 1: {

                // Every requested permission has its result; all of them must be granted.
                if(grantResults.length == permissions.length){
                    for (int i=0; i< permissions.length;i++) {
                        if(grantResults[i]== PackageManager.PERMISSION_GRANTED){
                            grantsApproved+=1;
                        }
                    }
                }
                // Example: with 3 requested and 2 granted, 2 is not 3, so the denial dialog is
                // shown.
                if(grantsApproved == permissions.length){
                    if(!isFirstLaunch) {
                        goToHome();
                    }
                    break;
                }
                showPermissionDeniedDialog();
                break;
            }
            default:
                break;
        }
    }

    public void showPermissionDeniedDialog(){
        android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(Splash.this);
        builder.setTitle("Sorry, Permissions Denied.");
        builder.setMessage("Sorry, This app may not work properly with out permissions. Please re-open the app & accept those permissions.");
        // Not cancelable, so OK is the only way out. It sends a returning user home, while a
        // first-time user stays on the splash with Let's Go.
        builder.setCancelable(false);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               if(!isFirstLaunch){
                   goToHome();
               }
            }
        });
        android.app.AlertDialog dialog=builder.create();
        dialog.show();
    }

    public void showProgress(){
        progressDialog=new ProgressDialog(Splash.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
    }
    public void hideProgress(){
        // Relies on showProgress having set progressDialog; goToHome always calls showProgress
        // before posting the delayed task that calls this.
        progressDialog.dismiss();
    }
    public void goToHome(){
        // Only the first call waits and leaves; a second tap on the button changes nothing.
        if(navigated){
            return;
        }
        navigated=true;
        showProgress();
        // The Handler is created on the UI thread, so run() executes there after splashDelay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the wait has closed the splash, and home is not opened.
                if(isFinishing()){
                    return;
                }
                hideProgress();
                // The splash finishes before home starts, so back from home does not return here.
                finish();
                try {
                    if (AdConfig.shouldShowAds(getApplicationContext())) {
                        if (app.isInterstitialLoaded()) {
                            app.showInterstitial();
                            // Home is started only from onAdClosed, so it opens once the user
                            // closes the ad. This listener replaces any listener already set on
                            // the app's interstitial.
                            app.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(Splash.this, HomeActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // When the AdMob interstitial is not ready, home starts at once and
                            // the Facebook interstitial is shown. Any exception here is caught and
                            // logged.
                            Intent intent = new Intent(Splash.this, HomeActivity.class);
                            startActivity(intent);
                            fbInterstitial.show();
                        }
                    } else {
                        Intent intent = new Intent(Splash.this, HomeActivity.class);
                        startActivity(intent);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        },splashDelay);
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        fbAdLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        fbAdLoaded = true;
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
