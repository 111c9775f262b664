/*
 * Shows a splash spinner while it fetches a remote ad configuration, then shows at most one
 * full-screen ad before moving to the next screen. onCreate resets shared ad state in AdConfig and
 * either calls fetchConfig or, with no network, waits three seconds and moves on with no ad.
 * fetchConfig's POST response fills AdConfig's ad unit ids and then calls loadAd. loadAd loads an
 * interstitial when splashAdUnitId is non-empty and an app open ad otherwise, and each ad outcome
 * ends in startNextScreen. The static AppOpenManager.isAdShowing flag is set true at the start and
 * cleared just before startNextScreen on the ad and offline paths.
 */
package tv.zenrevo.screencast.mirroring.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import crypto.StringDecryptor;

import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.other.AppOpenManager;
import tv.zenrevo.screencast.mirroring.other.PrivacyActivity;

import app.ui.AdConfig;
import app.ui.PrefsStore;

public class SplashActivity extends AppCompatActivity {
    /**
     * Progress indicator shown by loadAd; its color is set from the response status: black for
     * "on", colorPrimary for any other status.
     */
    SpinKitView spinKit;
    /**
     * Preference store that onCreate writes once per launch.
     */
    private PrefsStore timer;
    /**
     * Holds the loaded app open ad; it stays null until AppOpenAd.load succeeds, and
     * isAppOpenAdLoaded tests exactly that.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Built only in loadAd's app open branch and passed to AppOpenAd.load; it is kept as a field
     * so the callback outlives the call.
     */
    public AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback;


    /**
     * Routes to StartActivity1 only when both the read and the write storage permissions pass
     * hasPermission; if either one fails, PrivacyActivity opens instead.
     */
    private void startNextScreen() {

        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startActivity(new Intent(this, StartActivity1.class));
        } else {
            startActivity(new Intent(this, PrivacyActivity.class));
        }
    }


    /**
     * Builds a default ad request with no extras for the app open branch; the interstitial branch
     * builds an identical one inline.
     */
    private AdRequest buildAdRequest() {

        return new AdRequest.Builder().build();
    }

    /**
     * Returns whether the given permission has not been denied to the app.
     */
    public boolean hasPermission(String perm) {

        // checkSelfPermission returns only PERMISSION_GRANTED or PERMISSION_DENIED, so comparing
        // against DENIED is the same as testing for a grant.
        return (ContextCompat.checkSelfPermission(SplashActivity.this, perm) != PackageManager.PERMISSION_DENIED);
    }


    /**
     * Chooses the ad type from splashAdUnitId, so it must run after fetchConfig has set the ids;
     * the fetch error path also calls it with whatever ids AdConfig already holds.
     */
    public void loadAd() {
        spinKit.setVisibility(View.VISIBLE);
        if (!AdConfig.splashAdUnitId.equals("")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Both flags are set before the load completes, so they are already true while the
            // request is in flight.
            AppOpenManager.isAdShowing = true;
            AdConfig.adsLoaded = true;
            InterstitialAd.load(SplashActivity.this, AdConfig.splashAdUnitId, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            AppOpenManager.isAdShowing = false;
                            startNextScreen();
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Shows the ad only if the activity is at least STARTED; if the user
                            // has already left, the ad is dropped and the flow moves on instead.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AppOpenManager.isAdShowing = true;
                                interstitialAd.show(SplashActivity.this);
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                AppOpenManager.isAdShowing = false;
                                                startNextScreen();
                                            }
                                        }
                                );
                            } else {
                                AppOpenManager.isAdShowing = false;
                                startNextScreen();
                            }
                        }
                    }
            );
        } else {

            // App open branch, taken when no splash interstitial id is set; it loads with
            // appOpenAdUnitId in portrait.
            appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AppOpenManager.isAdShowing = false;
                    startNextScreen();
                }

                @Override
                public void onAdLoaded(@NonNull AppOpenAd appOpenAd1) {
                    super.onAdLoaded(appOpenAd1);
                    // Stores the ad before showAppOpenAd runs, so its null check passes and the ad
                    // is shown rather than skipped.
                    appOpenAd = appOpenAd1;
                    AppOpenManager.isAdShowing = true;
                    AdConfig.adsLoaded = true;
                    showAppOpenAd();

                }

            };
            AdRequest adRequest = buildAdRequest();
            AppOpenAd.load(this, AdConfig.appOpenAdUnitId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenLoadCallback);
        }
    }

    public void fetchConfig(Activity activity) {
        // Creates a new request queue for this single request; both the response and the error
        // listener stop it once they run.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);

        // The value returned by StringDecryptor.decrypt becomes the request URL; if decrypt
        // throws, the exception is printed and the original string is used unchanged.
        String req = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";
        try {
           req = StringDecryptor.decrypt(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A POST, with the form fields built in getParams() below.
        StringRequest postRequest = new StringRequest(Request.Method.POST, req,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        requestQueue.stop();
                        try {
                            JSONObject object = new JSONObject(s);

                            // The presence of "ads_status" picks between the two paths: with it,
                            // ids are read from "data"; without it, every id is cleared and no ad
                            // loads.
                            if (object.has("ads_status")) {
                                String status = object.getString("ads_status");
                                AdConfig.adIntervalSeconds = object.getInt("ads_second");
                                JSONObject data = object.getJSONObject("data");
                                // A non-empty "redirect" is treated as a package name. If that
                                // package is installed, its launch intent starts; otherwise a
                                // store page for it opens. All ids are then cleared, and neither
                                // loadAd nor startNextScreen runs on this path.
                                if (data.has("redirect") && !data.getString("redirect").equals("")) {
                                    boolean check = AdConfig.isPackageInstalled(SplashActivity.this,data.getString("redirect"));
                                    Toast.makeText(activity, "Please use our updated Application.", Toast.LENGTH_SHORT).show();
                                    if (check) {
                                        Intent intent = getPackageManager().getLaunchIntentForPackage(data.getString("redirect"));
                                        startActivity(intent);
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+data.getString("redirect")));
                                        startActivity(i);
                                    }
                                    AdConfig.nativeAdUnitId = "";
                                    AdConfig.bannerAdUnitId = "";
                                    AdConfig.appOpenAdUnitId = "";
                                    AdConfig.backInterstitialAdUnitId = "";
                                    AdConfig.interstitialAdUnitId = "";
                                    AdConfig.exitAdUnitId = "";
                                    AdConfig.splashAdUnitId = "";
                                    AdConfig.nativeBannerAdUnitId ="";
                                    AdConfig.mediumRectAdUnitId ="";
                                    AdConfig.moreAppsUrl ="";
                                    return;

                                }

                                AdConfig.adsLoaded = true;

                                try {
                                    Log.e("online_____", "onResponse: " + status);
                                    // For status "on", each non-empty field overwrites one
                                    // AdConfig id, and an empty or missing field leaves the
                                    // earlier value. Keys map as the code shows, for example
                                    // "google_app_open" to bannerAdUnitId, "google_banner" to
                                    // nativeAdUnitId and "google_native" to exitAdUnitId.
                                    // "google_interstitial_splash" is copied even when empty, so
                                    // {"google_interstitial_splash":""} sends loadAd to the app
                                    // open branch.
                                    if (status.equals("on")) {
                                        if (data.has("google_app_open")) {
                                            String val = data.getString("google_app_open");
                                            if (!val.equals(""))
                                                AdConfig.bannerAdUnitId = val;
                                        }
                                        if (data.has("google_interstitial_splash")) {
                                            AdConfig.splashAdUnitId = data.getString("google_interstitial_splash");
                                        }
                                        if (data.has("google_banner")) {
                                            String val = data.getString("google_banner");
                                            if (!val.equals(""))
                                                AdConfig.nativeAdUnitId = val;
                                        }
                                        if (data.has("google_app_open_splash")) {
                                            String val = data.getString("google_app_open_splash");
                                            if (!val.equals(""))
                                                AdConfig.appOpenAdUnitId = val;
                                        }
                                        if (data.has("google_interstitial_back")) {
                                            String val = data.getString("google_interstitial_back");
                                            if (!val.equals(""))
                                                AdConfig.backInterstitialAdUnitId = val;
                                        }
                                        if (data.has("google_interstitial")) {
                                            String val = data.getString("google_interstitial");
                                            if (!val.equals(""))
                                                AdConfig.interstitialAdUnitId = val;
                                        }
                                        if (data.has("google_native")) {
                                            String val = data.getString("google_native");
                                            if (!val.equals(""))
                                                AdConfig.exitAdUnitId = val;
                                        }
                                        if (data.has("google_native_banner")) {
                                            String val = data.getString("google_native_banner");
                                            if (!val.equals(""))
                                                AdConfig.nativeBannerAdUnitId = val;
                                        }
                                        if (data.has("google_mediam_rectengle")) {
                                            String val = data.getString("google_mediam_rectengle");
                                            if (!val.equals(""))
                                                AdConfig.mediumRectAdUnitId = val;
                                        }
                                        if (data.has("more_apps")) {
                                            String val = data.getString("more_apps");
                                            if (!val.equals(""))
                                                AdConfig.moreAppsUrl = val;
                                        }
                                        spinKit.setColor(getResources().getColor(R.color.black));

                                    } else {
                                        // Any status other than "on" sets fixed ids and clears the
                                        // medium rectangle id and the more-apps URL. Because
                                        // splashAdUnitId is then non-empty, loadAd takes the
                                        // interstitial branch.
                                        spinKit.setColor(getResources().getColor(R.color.colorPrimary));
                                        AdConfig.splashAdUnitId = "ca-app-pub-0000000000000000/0000000001";
                                        AdConfig.interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000002";
                                        AdConfig.backInterstitialAdUnitId = "ca-app-pub-0000000000000000/0000000003";
                                        AdConfig.nativeAdUnitId = "ca-app-pub-0000000000000000/0000000004";
                                        AdConfig.bannerAdUnitId = "ca-app-pub-0000000000000000/0000000005";
                                        AdConfig.appOpenAdUnitId = "ca-app-pub-0000000000000000/0000000006";
                                        AdConfig.exitAdUnitId = "ca-app-pub-0000000000000000/0000000007";
                                        AdConfig.nativeBannerAdUnitId = "ca-app-pub-0000000000000000/0000000008";
                                        AdConfig.mediumRectAdUnitId ="";
                                        AdConfig.moreAppsUrl ="";

                                    }

                                    // Called only after the ids above are set, because loadAd
                                    // picks its branch from splashAdUnitId.
                                    loadAd();

                                    // The interstitial is requested from AdConfig only when an
                                    // interstitial id is set; this runs right after loadAd starts
                                    // the splash ad.
                                    if(AdConfig.interstitialAdUnitId != "") {
                                        AdConfig.loadInterstitialAd(SplashActivity.this);
                                    }

                                } catch (JSONException e) {

                                }
                            }
                            else{
                                // No "ads_status" key: all ids and the more-apps URL are emptied,
                                // and the next screen opens at once with no ad.
                                AdConfig.nativeAdUnitId = "";
                                AdConfig.bannerAdUnitId = "";
                                AdConfig.appOpenAdUnitId = "";
                                AdConfig.backInterstitialAdUnitId = "";
                                AdConfig.interstitialAdUnitId = "";
                                AdConfig.exitAdUnitId = "";
                                AdConfig.splashAdUnitId = "";
                                AdConfig.nativeBannerAdUnitId ="";
                                AdConfig.mediumRectAdUnitId ="";
                                AdConfig.moreAppsUrl ="";
                                startNextScreen();
                            }

                        } catch (JSONException e) {
                            // A response missing "ads_second" or "data" takes the same path as a
                            // network error.
                            loadAd();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, the queue is stopped and loadAd runs with
                        // the ids AdConfig held before this request.
                        requestQueue.stop();
                        loadAd();
                    }
                }
        ) {


            // Volley sends these pairs as the form-encoded POST body. Only pkg_name comes from the
            // running app; the other values are fixed strings.
            @Override
            protected Map<String, String> getParams(){
                Map<String, String>  params = new HashMap<String, String>();
                params.put("appkey", "YOUR_APP_KEY");
                params.put("os", "android");
                params.put("ver", "7.6");
                params.put("pkg_name", getPackageName());
                params.put("device", "htc");
                return params;
            }
        };
        requestQueue.add(postRequest);
        // The cache is cleared after the request is queued; the request itself is not removed by
        // this.
        requestQueue.getCache().clear();
    }

    /**
     * True only after the app open load callback has stored an ad.
     */
    public boolean isAppOpenAdLoaded() {
        return appOpenAd != null;
    }

    /**
     * Reached from the app open onAdLoaded, which always sets appOpenAd first. The else branch
     * still moves on, so the splash cannot stop here without an ad.
     */
    public void showAppOpenAd() {
        AdConfig.adsLoaded = true;
        if (isAppOpenAdLoaded()) {

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AppOpenManager.isAdShowing = false;
                            startNextScreen();
                        }

                        // No dismissal follows a failed show, so this screen moves on here.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            AppOpenManager.isAdShowing = false;
                            startNextScreen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    };

            // The callback is attached before show(), so dismissal and show-failure events reach
            // it and hand off to startNextScreen.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(this);

        } else {
            AppOpenManager.isAdShowing = false;
            startNextScreen();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        timer = new PrefsStore(this);
        // Writes 800 under the key "mytime" on every launch, replacing any earlier value.
        timer.putInt("mytime", 800);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // isAdShowing stays true from here until the splash flow ends, either after an ad is
        // dismissed, fails to load or show, or is skipped, or after the offline delay.
        AppOpenManager.isAdShowing = true;
        spinKit= findViewById(R.id.spin_kit);
        // Clears the shared native ads and the adsLoaded flag, so this launch starts with no ad
        // state left over from an earlier run.
        AdConfig.nativeAd = null;
        AdConfig.previousNativeAd = null;
        AdConfig.adsLoaded = false;
        // With a network, the flow waits on fetchConfig's callbacks; without one, it skips all
        // ads.
        if(AdConfig.isNetworkAvailable(this)) {               fetchConfig(this);
        }else{
            // The Handler is created on the main thread in onCreate, so run() executes there after
            // the 3000 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppOpenManager.isAdShowing = false;
                    startNextScreen();
                }
            }, 3000);}
        }
    @Override
    protected void onPause() {

        super.onPause();
    }
    }
