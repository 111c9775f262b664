/*
 * Runs the splash flow: decide between remote ad configuration and a timed skip, then show an
 * optional splash ad and move on. onCreate sets AppOpenManager.isAdShowing and clears shared
 * native-ad state. Online, it posts to a config endpoint. Offline, it waits 3000 ms and moves on.
 * The config response fills AdConfig's ad-unit ids, from the response when ads_status is "on" and
 * from fixed ids otherwise. A redirect in the response opens another package and blanks every id.
 * A response with no ads_status blanks the ids and moves on. loadSplashAd then shows either a
 * splash interstitial or an app-open ad. Most paths end in startNextScreen, with the showing flag
 * lowered first.
 */
package tv.zenrevo.screencast.mirroring.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ui.AdConfig;
import app.ui.PrefsStore;

public class NewSplashActivity extends AppCompatActivity {
    /**
     * Made visible only once a config response with ads_status arrives: black when ads are "on",
     * colorPrimary otherwise.
     */
    private SpinKitView spinKit;
    private PrefsStore prefsStore = new PrefsStore(this);

    /**
     * Both storage permissions held leads to StartActivity1, anything less to PrivacyActivity; the
     * splash itself is not finished here.
     */
    private void startNextScreen() {
        Intent intent = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ? new Intent(this, StartActivity1.class)
                : new Intent(this, PrivacyActivity.class);
        startActivity(intent);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean hasPermission(String str) {
        // checkSelfPermission returns only GRANTED or DENIED, so "not denied" is the same as
        // granted.
        return ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_DENIED;
    }

    public void loadSplashAd() {
        // A non-empty splash id chooses an interstitial; an empty one falls through to an app-open
        // ad on appOpenAdUnitId. After a config error, this runs with whatever ids AdConfig
        // already held.
        if (!AdConfig.splashAdUnitId.equals("")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenManager.isAdShowing = true;
            AdConfig.adsLoaded = true;
            InterstitialAd.load(this, AdConfig.splashAdUnitId, adRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    // The ad can arrive after the user has left the screen; it is shown only while
                    // the activity is at least STARTED, otherwise the flow moves on without it.
                    if (NewSplashActivity.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        AppOpenManager.isAdShowing = true;
                        ad.show(NewSplashActivity.this);
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AppOpenManager.isAdShowing = false;
                                startNextScreen();
                            }
                        });
                        // Returning keeps the lines below from opening the next screen while the
                        // ad is up; the dismissal callback does that instead.
                        return;
                    }
                    AppOpenManager.isAdShowing = false;
                    startNextScreen();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    AppOpenManager.isAdShowing = false;
                    startNextScreen();
                }
            });
        } else {
            // The loaded ad is stored in appOpenAd so that isAppOpenAdLoaded sees it when
            // showAppOpenAd runs.
            appOpenAdCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    appOpenAd = ad;
                    AppOpenManager.isAdShowing = true;
                    AdConfig.adsLoaded = true;
                    showAppOpenAd();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AppOpenManager.isAdShowing = false;
                    startNextScreen();
                }
            };

            AdRequest adRequest = buildAdRequest();

            AppOpenAd.load(this, AdConfig.appOpenAdUnitId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAdCallback);
        }
    }

    /**
     * The URL comes from StringDecryptor; if decryption throws, the encrypted text itself is used
     * as the URL.
     */
    public void fetchRemoteConfig(Activity activity) {
        String url;
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        String encrypted = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";
        try {
            url = StringDecryptor.decrypt(encrypted);
        } catch (Exception e) {
            url = encrypted;
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                try {
                    String bannerValue;
                    JSONObject responseJson = new JSONObject(response);
                    // A response without ads_status skips this block and reaches the id-clearing
                    // path further down, which moves on with no ad.
                    if (responseJson.has("ads_status")) {
                        String adStatus = responseJson.getString("ads_status");
                        // getInt and getJSONObject throw if "ads_second" or "data" is missing,
                        // which sends the flow to the catch block and loadSplashAd.
                        AdConfig.adIntervalSeconds = responseJson.getInt("ads_second");
                        JSONObject object = responseJson.getJSONObject("data");
                        AdConfig.adsLoaded = true;
                        Log.e("online_____", "onResponse: " + adStatus);
                        // A non-empty redirect opens that package if it is installed, or its Play
                        // Store page if not. It then blanks every id and returns without loading
                        // an ad or calling startNextScreen.
                        if (object.has("redirect") && !object.getString("redirect").equals("")) {
                            Toast.makeText(activity, "Please use our updated Application.", Toast.LENGTH_SHORT).show();
                            if (AdConfig.isPackageInstalled(NewSplashActivity.this, object.getString("redirect"))) {
                                Intent launchIntentForPackage = NewSplashActivity.this.getPackageManager().getLaunchIntentForPackage(object.getString("redirect"));
                                NewSplashActivity.this.startActivity(launchIntentForPackage);
                            } else {
                                NewSplashActivity.this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + object.getString("redirect"))));
                            }
                            AdConfig.nativeAdUnitId = "";
                            AdConfig.bannerAdUnitId = "";
                            AdConfig.appOpenAdUnitId = "";
                            AdConfig.backInterstitialAdUnitId = "";
                            AdConfig.interstitialAdUnitId = "";
                            AdConfig.exitAdUnitId = "";
                            AdConfig.splashAdUnitId = "";
                            AdConfig.nativeBannerAdUnitId = "";
                            AdConfig.mediumRectAdUnitId = "";
                            AdConfig.moreAppsUrl = "";
                            return;
                        }
                        // Only the exact text "on" takes this branch; "ON", "off" or any other
                        // value gets the fixed ids below.
                        if (adStatus.equals("on")) {
                            NewSplashActivity.this.spinKit.setVisibility(View.VISIBLE);
                            NewSplashActivity.this.spinKit.setColor(NewSplashActivity.this.getResources().getColor(R.color.black));
                            // The response keys do not map to fields by name: google_app_open
                            // fills bannerAdUnitId, google_banner fills nativeAdUnitId,
                            // google_native fills exitAdUnitId and google_app_open_splash fills
                            // appOpenAdUnitId. An empty value keeps the previous id.
                            if (object.has("google_app_open")) {
                                String value = object.getString("google_app_open");
                                if (!value.equals("")) {
                                    AdConfig.bannerAdUnitId = value;
                                }
                            }
                            // Unlike the other keys, this one is copied even when empty, and an
                            // empty value sends loadSplashAd down the app-open branch.
                            if (object.has("google_interstitial_splash")) {
                                AdConfig.splashAdUnitId = object.getString("google_interstitial_splash");
                            }
                            if (object.has("google_banner") && !(bannerValue = object.getString("google_banner")).equals("")) {
                                AdConfig.nativeAdUnitId = bannerValue;
                            }
                            if (object.has("google_app_open_splash")) {
                                String value = object.getString("google_app_open_splash");
                                if (!value.equals("")) {
                                    AdConfig.appOpenAdUnitId = value;
                                }
                            }
                            if (object.has("google_interstitial_back")) {
                                String value = object.getString("google_interstitial_back");
                                if (!value.equals("")) {
                                    AdConfig.backInterstitialAdUnitId = value;
                                }
                            }
                            if (object.has("google_interstitial")) {
                                String value = object.getString("google_interstitial");
                                if (!value.equals("")) {
                                    AdConfig.interstitialAdUnitId = value;
                                }
                            }
                            if (object.has("google_native")) {
                                String value = object.getString("google_native");
                                if (!value.equals("")) {
                                    AdConfig.exitAdUnitId = value;
                                }
                            }
                            if (object.has("google_native_banner")) {
                                String value = object.getString("google_native_banner");
                                if (!value.equals("")) {
                                    AdConfig.nativeBannerAdUnitId = value;
                                }
                            }
                            if (object.has("google_mediam_rectengle")) {
                                String value = object.getString("google_mediam_rectengle");
                                if (!value.equals("")) {
                                    AdConfig.mediumRectAdUnitId = value;
                                }
                            }
                            if (object.has("more_apps")) {
                                String value = object.getString("more_apps");
                                if (!value.equals("")) {
                                    AdConfig.moreAppsUrl = value;
                                }
                            }
                        } else {
                            NewSplashActivity.this.spinKit.setVisibility(View.VISIBLE);
                            NewSplashActivity.this.spinKit.setColor(NewSplashActivity.this.getResources().getColor(R.color.colorPrimary));
                            // A non-empty splash id here means loadSplashAd takes the interstitial
                            // branch.
                            AdConfig.splashAdUnitId = "ca-app-pub-0000000000000000/0000000001";
                            AdConfig.interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000002";
                            AdConfig.backInterstitialAdUnitId = "ca-app-pub-0000000000000000/0000000003";
                            AdConfig.nativeAdUnitId = "ca-app-pub-0000000000000000/0000000004";
                            AdConfig.bannerAdUnitId = "ca-app-pub-0000000000000000/0000000005";
                            AdConfig.appOpenAdUnitId = "ca-app-pub-0000000000000000/0000000006";
                            AdConfig.exitAdUnitId = "ca-app-pub-0000000000000000/0000000007";
                            AdConfig.nativeBannerAdUnitId = "ca-app-pub-0000000000000000/0000000008";
                            AdConfig.mediumRectAdUnitId = "";
                            AdConfig.moreAppsUrl = "";
                        }
                        // Runs only after the ids above are set, since the branch it takes depends
                        // on splashAdUnitId.
                        loadSplashAd();
                        if (AdConfig.interstitialAdUnitId != "") {
                            AdConfig.loadInterstitialAd(NewSplashActivity.this);
                        }
                        return;
                    }
                    // With no ads_status, every id is blanked and the next screen opens with no
                    // splash ad.
                    AdConfig.nativeAdUnitId = "";
                    AdConfig.bannerAdUnitId = "";
                    AdConfig.appOpenAdUnitId = "";
                    AdConfig.backInterstitialAdUnitId = "";
                    AdConfig.interstitialAdUnitId = "";
                    AdConfig.exitAdUnitId = "";
                    AdConfig.splashAdUnitId = "";
                    AdConfig.nativeBannerAdUnitId = "";
                    AdConfig.mediumRectAdUnitId = "";
                    AdConfig.moreAppsUrl = "";
                    NewSplashActivity.this.startNextScreen();
                } catch (JSONException e2) {
                    // Malformed JSON does not stop the flow; it falls back to loadSplashAd with
                    // the existing ids.
                    Log.e("SplashDebug", "onResponse:ssssssss " + e2.getMessage());
                    NewSplashActivity.this.loadSplashAd();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestQueue.stop();
                Log.e("SplashDebug", "onErrorResponse:ssssssssss " + volleyError);
                // A network or server error takes the same fallback as a parse error.
                NewSplashActivity.this.loadSplashAd();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These form fields are fixed values plus this app's package name.
                HashMap hashMap = new HashMap();
                hashMap.put("appkey", "YOUR_APP_KEY");
                hashMap.put("os", "android");
                hashMap.put("ver", "7.6");
                hashMap.put("pkg_name", NewSplashActivity.this.getPackageName());
                hashMap.put("device", "htc");
                return hashMap;
            }
        };
        requestQueue.add(request);
        requestQueue.getCache().clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Set for the whole splash; lowered when the splash ad is dismissed, fails to load or show,
        // or is skipped, or on the offline timeout.
        AppOpenManager.isAdShowing = true;
        spinKit = findViewById(R.id.spin_kit);
        prefsStore.putInt("mytime", 800);
        // Native and exit-ad state shared through AdConfig is reset for the new session.
        AdConfig.nativeAd = null;
        AdConfig.previousNativeAd = null;
        AdConfig.isExitLoaded = false;
        // With no network, neither the config nor an ad is loaded; after 3000 ms the flag is
        // lowered and the same screen choice as startNextScreen is made.
        if (AdConfig.isNetworkAvailable(this)) {
            fetchRemoteConfig(this);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppOpenManager.isAdShowing = false;
                    Intent intent = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            ? new Intent(NewSplashActivity.this, StartActivity1.class)
                            : new Intent(NewSplashActivity.this, PrivacyActivity.class);
                    startActivity(intent);
                }
            }, 3000);
        }
    }

    /**
     * Set by the app-open callback built in loadSplashAd and read by showAppOpenAd.
     */
    private AppOpenAd.AppOpenAdLoadCallback appOpenAdCallback;
    private AppOpenAd appOpenAd;

    public boolean isAppOpenAdLoaded() {
        return appOpenAd != null;
    }

    /**
     * With no loaded ad, it goes straight to the next screen. With one, its dismissal or a failure
     * to show it moves on.
     */
    public void showAppOpenAd() {
        // This is set on both branches, including when no ad is available.
        AdConfig.adsLoaded = true;
        if (isAppOpenAdLoaded()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AppOpenManager.isAdShowing = false;
                            startNextScreen();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            AppOpenManager.isAdShowing = false;
                            startNextScreen();
                        }

                        // Nothing to do when the ad appears; isAdShowing is already true from
                        // onAdLoaded.
                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(this);
        } else {
            AppOpenManager.isAdShowing = false;
            startNextScreen();
        }
    }
}
