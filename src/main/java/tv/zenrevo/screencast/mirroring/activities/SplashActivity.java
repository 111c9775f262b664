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

import l2.e_2;
import l2.j_2;
import l2.k_2;

import n2.a_2;

import org.json.JSONException;
import org.json.JSONObject;

import p.n_2;
import p.t_2;

import q.m_2;
import q.o_2;

import crypto.StringDecryptor;

import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.other.PrivacyActivity;

import common.AdConfig;
import common.PrefsStore;

public class SplashActivity extends AppCompatActivity {
    SpinKitView spinKit;
    private PrefsStore timer;
    public a_2 appOpenAd = null;
    public a_2.a_3 appOpenLoadCallback;


    /**
     * Both storage permissions must be granted to skip the privacy screen; if either is denied the
     * user is sent to PrivacyActivity.
     */
    private void startNextScreen() {

        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startActivity(new Intent(this, StartActivity1.class));
        } else {
            startActivity(new Intent(this, PrivacyActivity.class));
        }
    }


    private e_2 buildAdRequest() {

        return new e_2.a_2().c();
    }

    /**
     * Returns whether the given permission has not been denied to the app.
     */
    public boolean hasPermission(String perm) {

        return (ContextCompat.checkSelfPermission(SplashActivity.this, perm) != PackageManager.PERMISSION_DENIED);
    }


    /**
     * Shows the spinner and loads one full-screen ad: the splash interstitial when its id is
     * non-empty, otherwise an app-open ad. Every outcome, whether load failure, dismissal or an
     * inactive screen, ends in startNextScreen.
     */
    public void loadAd() {
        spinKit.setVisibility(View.VISIBLE);
        if (!AdConfig.interstitialSplashId.equals("")) {
            e_2 adRequest = new e_2.a_2().c();
            // isAdShowing is set before the load starts so other code treats the ad as in progress
            // during loading, and is cleared on failure or dismissal.
            AdConfig.isAdShowing = true;
            AdConfig.adsLoaded = true;
            u2.a_2.a(SplashActivity.this, AdConfig.interstitialSplashId, adRequest, new u2.b_2() {
                        @Override
                        public void a(@NonNull k_2 loadAdError) {
                            AdConfig.isAdShowing = false;
                            startNextScreen();
                        }

                        @Override
                        public void b(@NonNull u2.a_2 interstitialAd) {
                            // The ad is shown only while the activity is at least STARTED, since
                            // showing it on a backgrounded screen is not possible; otherwise
                            // navigation happens without an ad.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AdConfig.isAdShowing = true;
                                interstitialAd.d(SplashActivity.this);
                                interstitialAd.b(new j_2() {
                                            @Override
                                            public void b() {
                                                AdConfig.isAdShowing = false;
                                                startNextScreen();
                                            }
                                        }
                                );
                            } else {
                                startNextScreen();
                            }
                        }
                    }
            );
        } else {

            appOpenLoadCallback = new a_2.a_3() {
                @Override
                public void a(@NonNull k_2 loadAdError) {
                    super.a(loadAdError);
                    startNextScreen();
                }

                @Override
                public void b(@NonNull a_2 appOpenAd1) {
                    super.b(appOpenAd1);
                    appOpenAd = appOpenAd1;
                    AdConfig.isAdShowing = true;
                    AdConfig.adsLoaded = true;
                    showAppOpenAd();

                }

            };
            e_2 adRequest = buildAdRequest();
            a_2.a(this, AdConfig.appOpenSplashId, adRequest, 1, appOpenLoadCallback);
        }
    }

    public void fetchConfig(Activity activity) {
        n_2 requestQueue = o_2.a(activity);

        String req = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";
        try {
           // If decryption throws, req keeps its encrypted value and the request is still sent
           // with it.
           req = StringDecryptor.decrypt(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Method 1 makes this a POST, with the form fields built in q() below.
        m_2 postRequest = new m_2(1, req,
                new p.o_2.b_2<String>() {
                    @Override
                    public void a(String s) {
                        try {
                            JSONObject object = new JSONObject(s);

                            // A response without "ads_status" clears every ad id and goes straight
                            // to the next screen without loading any ad.
                            if (object.has("ads_status")) {
                                String status = object.getString("ads_status");
                                AdConfig.adsSecond = object.getInt("ads_second");
                                JSONObject CNOBJECT = object.getJSONObject("data");
                                // A non-empty "redirect" package sends the user to that app, or to
                                // its store page if it is not installed, clears every ad id and
                                // returns without calling startNextScreen, so this screen does not
                                // move on by itself.
                                if (CNOBJECT.has("redirect") && !CNOBJECT.getString("redirect").equals("")) {
                                    boolean check = AdConfig.isAppInstalled(SplashActivity.this,CNOBJECT.getString("redirect"));
                                    Toast.makeText(activity, "Please use our updated Application.", Toast.LENGTH_SHORT).show();
                                    if (check) {
                                        Intent intent = getPackageManager().getLaunchIntentForPackage(CNOBJECT.getString("redirect"));
                                        startActivity(intent);
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+CNOBJECT.getString("redirect")));
                                        startActivity(i);
                                    }
                                    AdConfig.bannerId = "";
                                    AdConfig.appOpenId = "";
                                    AdConfig.appOpenSplashId = "";
                                    AdConfig.interstitialBackId = "";
                                    AdConfig.interstitialId = "";
                                    AdConfig.nativeId = "";
                                    AdConfig.interstitialSplashId = "";
                                    AdConfig.nativeBannerId ="";
                                    AdConfig.mediumRectangleId ="";
                                    AdConfig.moreApps ="";
                                    return;

                                }

                                // Set before the ad ids are applied, so later screens see ads as
                                // loaded even when status is not "on".
                                AdConfig.adsLoaded = true;

                                try {
                                    Log.e("online_____", "onResponse: " + status);
                                    if (status.equals("on")) {
                                        if (CNOBJECT.has("google_app_open")) {
                                            String val = CNOBJECT.getString("google_app_open");
                                            // An empty value keeps whatever id AdConfig already
                                            // holds rather than clearing it.
                                            if (!val.equals(""))
                                                AdConfig.appOpenId = val;
                                        }
                                        // Unlike the other keys, this one is copied even when
                                        // empty, and an empty value makes loadAd take the app-open
                                        // path instead of the splash interstitial.
                                        if (CNOBJECT.has("google_interstitial_splash")) {
                                            AdConfig.interstitialSplashId = CNOBJECT.getString("google_interstitial_splash");
                                        }
                                        if (CNOBJECT.has("google_banner")) {
                                            String val = CNOBJECT.getString("google_banner");
                                            if (!val.equals(""))
                                                AdConfig.bannerId = val;
                                        }
                                        if (CNOBJECT.has("google_app_open_splash")) {
                                            String val = CNOBJECT.getString("google_app_open_splash");
                                            if (!val.equals(""))
                                                AdConfig.appOpenSplashId = val;
                                        }
                                        if (CNOBJECT.has("google_interstitial_back")) {
                                            String val = CNOBJECT.getString("google_interstitial_back");
                                            if (!val.equals(""))
                                                AdConfig.interstitialBackId = val;
                                        }
                                        if (CNOBJECT.has("google_interstitial")) {
                                            String val = CNOBJECT.getString("google_interstitial");
                                            if (!val.equals(""))
                                                AdConfig.interstitialId = val;
                                        }
                                        if (CNOBJECT.has("google_native")) {
                                            String val = CNOBJECT.getString("google_native");
                                            if (!val.equals(""))
                                                AdConfig.nativeId = val;
                                        }
                                        if (CNOBJECT.has("google_native_banner")) {
                                            String val = CNOBJECT.getString("google_native_banner");
                                            if (!val.equals(""))
                                                AdConfig.nativeBannerId = val;
                                        }
                                        if (CNOBJECT.has("google_mediam_rectengle")) {
                                            String val = CNOBJECT.getString("google_mediam_rectengle");
                                            if (!val.equals(""))
                                                AdConfig.mediumRectangleId = val;
                                        }
                                        if (CNOBJECT.has("more_apps")) {
                                            String val = CNOBJECT.getString("more_apps");
                                            if (!val.equals(""))
                                                AdConfig.moreApps = val;
                                        }
                                        spinKit.setColor(getResources().getColor(R.color.black));

                                    } else {
                                        spinKit.setColor(getResources().getColor(R.color.colorPrimary));
                                        AdConfig.interstitialSplashId = "ca-app-pub-0000000000000000/0000000001";
                                        AdConfig.interstitialId = "ca-app-pub-0000000000000000/0000000002";
                                        AdConfig.interstitialBackId = "ca-app-pub-0000000000000000/0000000003";
                                        AdConfig.bannerId = "ca-app-pub-0000000000000000/0000000004";
                                        AdConfig.appOpenId = "ca-app-pub-0000000000000000/0000000005";
                                        AdConfig.appOpenSplashId = "ca-app-pub-0000000000000000/0000000006";
                                        AdConfig.nativeId = "ca-app-pub-0000000000000000/0000000007";
                                        AdConfig.nativeBannerId = "ca-app-pub-0000000000000000/0000000008";
                                        AdConfig.mediumRectangleId ="";
                                        AdConfig.moreApps ="";

                                    }

                                    // Called only after the ids above are set, because loadAd
                                    // picks its branch from interstitialSplashId.
                                    loadAd();

                                    if(AdConfig.interstitialId != "") {
                                        AdConfig.loadInterstitial(SplashActivity.this);
                                    }

                                } catch (JSONException e) {

                                }
                            }
                            else{
                                AdConfig.bannerId = "";
                                AdConfig.appOpenId = "";
                                AdConfig.appOpenSplashId = "";
                                AdConfig.interstitialBackId = "";
                                AdConfig.interstitialId = "";
                                AdConfig.nativeId = "";
                                AdConfig.interstitialSplashId = "";
                                AdConfig.nativeBannerId ="";
                                AdConfig.mediumRectangleId ="";
                                AdConfig.moreApps ="";
                                startNextScreen();
                            }

                        } catch (JSONException e) {

                        }
                    }
                },
                new p.o_2.a_2() {
                    @Override
                    public void a(t_2 error) {
                        // On a network error the splash ad is still attempted with whatever ids
                        // AdConfig already holds, so the next screen is reached through the ad
                        // callbacks.
                        loadAd();
                    }
                }
        ) {


            @Override
            protected Map<String, String> q(){
                Map<String, String>  params = new HashMap<String, String>();
                params.put("appkey", "YOUR_APP_KEY");
                params.put("os", "android");
                params.put("ver", "7.6");
                params.put("pkg_name", getPackageName());
                params.put("device", "htc");
                return params;
            }
        };
        requestQueue.a(postRequest);
        requestQueue.d().clear();
    }

    public boolean isAppOpenAdLoaded() {
        return appOpenAd != null;
    }

    /**
     * Shows the loaded app-open ad and moves on when it is dismissed. With no ad loaded it moves
     * on at once.
     */
    public void showAppOpenAd() {
        AdConfig.adsLoaded = true;
        if (isAppOpenAdLoaded()) {

            j_2 fullScreenContentCallback =
                    new j_2() {
                        @Override
                        public void b() {
                            AdConfig.isAdShowing = false;
                            startNextScreen();
                        }

                        // Errors while showing are ignored here, so if showing fails the dismissal
                        // callback may not come and this screen stays open.
                        @Override
                        public void c(l2.a_2 adError) {
                        }

                        @Override
                        public void e() {
                        }
                    };

            appOpenAd.b(fullScreenContentCallback);
            appOpenAd.c(this);

        } else {
            AdConfig.isAdShowing = false;
            startNextScreen();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Stores 800 under "mytime" on every launch, overwriting any earlier value.
        timer = new PrefsStore(this);
        timer.putInt("mytime", 800);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // isAdShowing stays true from here until the splash flow ends, either after an ad is
        // dismissed, after an ad fails to load, or after the offline delay.
        AdConfig.isAdShowing = true;
        spinKit= (SpinKitView) findViewById(R.id.spin_kit);
        // Cached ad state from an earlier launch is cleared so that it is not reused after a new
        // config fetch.
        AdConfig.cachedAd = null;
        AdConfig.cachedAdHolder = null;
        AdConfig.adsLoaded = false;
        // With no network the config fetch and ads are skipped and the next screen opens after a
        // fixed 3000 ms delay.
        if(AdConfig.isNetworkAvailable(this)) {               fetchConfig(this);
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdConfig.isAdShowing = false;
                    startNextScreen();
                }
            }, 3000);}
        }
    @Override
    protected void onPause() {

        super.onPause();
    }
    }
