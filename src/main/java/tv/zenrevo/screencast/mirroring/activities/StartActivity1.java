/*
 * Runs the start screen: it shows three feature buttons, asks for storage access, checks for app
 * updates and fills an ad slot from ad objects cached in static AdConfig fields, which outlive any
 * one activity instance. Each button goes through showAdThenOpen, which may first show the shared
 * interstitial and then calls openActivity to start the chosen screen. When the device is offline
 * at creation, a blocking dialog is shown and a NetworkChangeReceiver is registered. On reconnect
 * the receiver closes the dialog and calls fetchConfig, which posts to a remote endpoint and
 * writes ad unit IDs and the ad interval from the JSON reply into AdConfig. fetchConfig then loads
 * the ad slot and the interstitial with those IDs.
 */
package tv.zenrevo.screencast.mirroring.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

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
import tv.zenrevo.screencast.mirroring.other.ExitActivity;

import app.ui.AdConfig;
import app.ui.PrefsStore;

public class StartActivity1 extends AppCompatActivity {

    /**
     * Built by showPermissionDialog and kept in a field so that the dialog's own button listener
     * can cancel it.
     */
    private Dialog permissionDialog;

    /**
     * The storage permissions that onCreate checks through hasPermissions and that
     * requestPermissions hands to the Permissions library.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Stays null until registerNetworkReceiver runs; onDestroy unregisters the receiver only when
     * this is set.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Assigned by showNoInternetDialog before it registers the receiver whose onReceive cancels
     * it.
     */
    public Dialog noInternetDialog;
    private LinearLayout settingLayout;
    private FrameLayout adLayout;
    /**
     * Holds "mytime", the epoch second at which an interstitial was last dismissed; showAdThenOpen
     * measures the ad interval from that value.
     */
    private PrefsStore timePrefs;
    private View howToUseView;

    /**
     * Returns false at the first permission not granted, and true otherwise. A null context, a
     * null array or an empty array skips the loop, so each of these returns true. For example,
     * with read granted and write denied the loop returns false on the write entry.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Clears the container and shows the shimmer placeholder. A cached AdConfig.nativeAd is reused
     * at once; otherwise a native ad is requested with AdConfig.exitAdUnitId and shown when it
     * arrives. The activity parameter is only passed on to the reload after a click.
     */
    private void loadNativeAd(final Activity activity, final FrameLayout container) {
        View shimmerLayout = findViewById(R.id.shimmerlay);
        shimmerLayout.setVisibility(View.VISIBLE);
        container.removeAllViews();
        if (AdConfig.nativeAd == null) {
            AdLoader adLoader = new AdLoader.Builder(StartActivity1.this, AdConfig.exitAdUnitId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd ad) {
                            shimmerLayout.setVisibility(View.GONE);
                            // The ad is cached statically, so a later onResume, even in a new
                            // instance, shows it without sending a request.
                            AdConfig.nativeAd = ad;
                            NativeAdView adView = (NativeAdView) getLayoutInflater()
                                    .inflate(R.layout.google_native_ad, null);
                            populateNativeAd(AdConfig.nativeAd, adView);
                            // Cleared again so that the container holds only this ad view when the
                            // callback fires.
                            container.removeAllViews();
                            container.addView(adView);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A clicked ad is dropped from the cache and a new load starts into
                            // the same container, so the next ad shown is a fresh one.
                            AdConfig.nativeAd = null;
                            loadNativeAd(activity, container);
                            Log.e("Rowan.....", "onAdClicked: ");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Clearing the cache makes the next onResume send a new request
                            // instead of reusing an old ad.
                            AdConfig.nativeAd = null;
                            Log.e("Rowan.....", "onAdFailedToLoad: " + loadAdError);
                        }
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // Cached path: there is no network round trip, and the same NativeAd object is bound
            // to a newly inflated view.
            shimmerLayout.setVisibility(View.GONE);
            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.google_native_ad, null);
            populateNativeAd(AdConfig.nativeAd, adView);
            container.removeAllViews();
            container.addView(adView);
        }

    }

    /**
     * Fills the mediumractad layout with the single medium-rectangle AdView kept in
     * AdConfig.bannerAdView. Until AdConfig.isBannerLoaded is true, each call builds and loads a
     * new AdView. After that, the loaded view is only moved into this screen's layout.
     */
    private void loadBanner() {
        RelativeLayout adView = findViewById(R.id.mediumractad);
        if (!AdConfig.isBannerLoaded) {
            // A banner built earlier that has not loaded is dropped, so banners never pile up.
            if (AdConfig.bannerAdView != null) {
                if (AdConfig.bannerAdView.getParent() != null)
                    ((ViewGroup) AdConfig.bannerAdView.getParent()).removeView(AdConfig.bannerAdView);
                AdConfig.bannerAdView.destroy();
            }
            // The new AdView is tied to this activity's context.
            AdConfig.bannerAdView = new AdView(this);
            AdConfig.bannerAdView.setAdUnitId(AdConfig.mediumRectAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = AdSize.MEDIUM_RECTANGLE;
            AdConfig.bannerAdView.setAdSize(adSize);
            // The view is attached before loadAd so that the ad renders in place once the load
            // finishes.
            adView.addView(AdConfig.bannerAdView);
            AdConfig.bannerAdView.loadAd(adRequest);
            AdConfig.bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    Log.e("aaaa", "banner onAdLoaded Fail: ");
                    // The flag stays false, so the next loadBanner call discards this view and
                    // builds a new one.
                    AdConfig.isBannerLoaded = false;
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.e("aaaa", "banner onAdLoaded: ");
                    // From now on, loadBanner calls in this or any later instance reuse the loaded
                    // view instead of requesting again.
                    AdConfig.isBannerLoaded = true;
                }
            });


        } else {
            if (AdConfig.bannerAdView != null) {

                // Android's addView throws when the child already has a parent, so the view is
                // detached from the previous screen's layout first.
                if (AdConfig.bannerAdView.getParent() != null)
                    ((ViewGroup) AdConfig.bannerAdView.getParent()).removeView(AdConfig.bannerAdView);
                adView.addView(AdConfig.bannerAdView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen stays on the back stack and ExitActivity opens on
        // top of it.
        startActivity(new Intent(StartActivity1.this, ExitActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timePrefs = new PrefsStore(this);
        setContentView(R.layout.activity_start);
        // Clears the flag that showAdThenOpen sets while an interstitial is on screen.
        AppOpenManager.suppressAppOpen = false;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        adLayout = findViewById(R.id.adlayout1);
        howToUseView = findViewById(R.id.layhowtouse);
        // Tag 4 maps to WhatscanActivity1 in openActivity.
        howToUseView.setOnClickListener(view -> showAdThenOpen(4));
        // When offline, the interstitial load and the update check are skipped here; after
        // reconnecting, fetchConfig loads the interstitial if none is cached.
        if (!AdConfig.isNetworkAvailable(this)) {
            showNoInternetDialog(this);
        } else {
            if (AdConfig.interstitialAdUnitId != "" && AdConfig.interstitialAdUnitId != "") {
                    AdConfig.loadInterstitialAd(this);

            }
            checkForUpdate();
        }

        settingLayout = findViewById(R.id.btnsetting);
        settingLayout.setOnClickListener(view -> startActivity(new Intent(StartActivity1.this, SettingActivity1.class)));

        // The explanatory dialog appears only when at least one storage permission is missing; the
        // system request starts from its button.
        if (!hasPermissions(StartActivity1.this, permissions)) {
            showPermissionDialog();
        }

        View viewScreenMirror = findViewById(R.id.btnscreenmirror);
        View mVideoplayer1 = findViewById(R.id.btnvideoplayerl);

        // Tags 1 and 2 map to ZenrevoActivity1 and MainActivity1 in openActivity.
        viewScreenMirror.setOnClickListener(view -> showAdThenOpen(1));

        mVideoplayer1.setOnClickListener(view -> showAdThenOpen(2));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is registered on the activity context passed in from onCreate, so it is
        // unregistered here when that activity is destroyed.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Creates a new receiver that listens for Wi-Fi state changes and connectivity changes. Any
     * exception during registration is ignored.
     */
    public void registerNetworkReceiver(Context mContext) {
        try {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(networkReceiver, filter);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ad slot is rebuilt when the user returns from another
        // screen. With no medium-rectangle unit configured a native ad is used; otherwise the view
        // aaa is hidden and the banner is loaded.
        if (AdConfig.mediumRectAdUnitId == "") {
            loadNativeAd(StartActivity1.this, adLayout);
        } else {
            findViewById(R.id.aaa).setVisibility(View.GONE);
            loadBanner();
        }
    }

    /**
     * AppUpdaterUtils checks for an update in the background. Only an update that is reported as
     * available opens the update dialog; a failure is only logged.
     */
    public void checkForUpdate() {
        new AppUpdaterUtils(this).withListener(new AppUpdaterUtils.UpdateListener() {

            @Override
            public void onFailed(AppUpdaterError error) {
                Log.d("AppUpdater Error", "Something went wrong");
            }

            @Override
            public void onSuccess(Update update, Boolean isUpdateAvailable) {
                if (isUpdateAvailable) {
                    showUpdateDialog();

                }
            }
        }).start();
    }

    /**
     * An inner, non-static class, so it can reach the activity's dialog and fetchConfig.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        boolean firstReceive = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (firstReceive) {
                firstReceive = false;
            }
            // Uses the older per-type NetworkInfo lookup, which reports whether Wi-Fi or mobile
            // data is available on the device.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Either network type may be missing on the device
            if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) {
                // Radio availability alone does not close the dialog; AdConfig.isNetworkAvailable
                // must also return true.
                if (AdConfig.isNetworkAvailable(StartActivity1.this)) {
                    noInternetDialog.cancel();
                    // The config is fetched on each reconnect broadcast until
                    // AdConfig.adsLoaded becomes true; a config read sets it.
                    if (!AdConfig.adsLoaded) {
                        fetchConfig(StartActivity1.this);
                    }
                }
            }
        }


    }


    /**
     * Creates a new Volley queue for each call, decrypts the endpoint at runtime and posts the
     * form from getParams. The JSON reply has three outcomes: a non-empty data.redirect, an
     * ads_status of "on", or any other status. A reply without ads_status clears every ad ID.
     */
    public void fetchConfig(Activity activity) {
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        String configUrl = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";

        try {
            configUrl = StringDecryptor.decrypt("53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A POST, and the form body comes from getParams below.
        StringRequest putRequest = new StringRequest(Request.Method.POST,
                configUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Each queue carries one request, so it is stopped as soon as the reply
                        // arrives.
                        requestQueue.stop();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("ads_status")) {
                                String adsStatus = jsonObject.getString("ads_status");
                                // getInt and getJSONObject throw when "ads_second" or "data" is
                                // missing. The catch below then runs before adsLoaded is set, so
                                // the receiver fetches again on its next broadcast.
                                AdConfig.adIntervalSeconds = jsonObject.getInt("ads_second");
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Set only after ads_second and data have been read; from then on,
                                // reconnect broadcasts no longer fetch.
                                AdConfig.adsLoaded = true;
                                Log.e("online_____", "onResponse: " + adsStatus);
                                // A non-empty redirect names a package: the app is launched if
                                // installed, otherwise its store page opens. All ad IDs are then
                                // emptied, and the return skips the ad loads below, while the
                                // interval just read is kept.
                                if (data.has("redirect") &&
                                        !data.getString("redirect").equals("")) {

                                    Toast.makeText(activity, "Please use our updated Application.", Toast.LENGTH_SHORT).show();
                                    if (AdConfig.isPackageInstalled(StartActivity1.this, data.getString("redirect"))) {
                                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(data.getString("redirect"));
                                        startActivity(launchIntent);
                                    } else {
                                        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + data.getString("redirect"))));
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

                                } else if (adsStatus.equals("on")) {
                                    // In the "on" branch, each key is copied only when present and
                                    // non-empty, so a missing key keeps the field's earlier value.
                                    // google_interstitial_splash is the one key copied even when
                                    // empty.
                                    if (data.has("google_app_open")) {
                                        String ad = data.getString("google_app_open");
                                        if (!ad.equals(""))
                                            AdConfig.bannerAdUnitId = ad;
                                    }
                                    if (data.has("google_interstitial_splash")) {
                                        AdConfig.splashAdUnitId = data.getString("google_interstitial_splash");
                                    }
                                    if (data.has("google_banner")) {
                                        String ad = data.getString("google_banner");
                                        if (!ad.equals(""))
                                            AdConfig.nativeAdUnitId = ad;
                                    }

                                    if (data.has("google_app_open_splash")) {
                                        String ad = data.getString("google_app_open_splash");
                                        if (!ad.equals(""))
                                            AdConfig.appOpenAdUnitId = ad;
                                    }
                                    if (data.has("google_interstitial_back")) {
                                        String ad = data.getString("google_interstitial_back");
                                        if (!ad.equals(""))
                                            AdConfig.backInterstitialAdUnitId = ad;
                                    }
                                    if (data.has("google_interstitial")) {
                                        String ad = data.getString("google_interstitial");
                                        if (!ad.equals(""))
                                            AdConfig.interstitialAdUnitId = ad;
                                    }
                                    if (data.has("google_native")) {
                                        String ad = data.getString("google_native");
                                        if (!ad.equals(""))
                                            AdConfig.exitAdUnitId = ad;
                                    }

                                    if (data.has("google_native_banner")) {
                                        String ad = data.getString("google_native_banner");
                                        if (!ad.equals(""))
                                            AdConfig.nativeBannerAdUnitId = ad;
                                    }
                                    if (data.has("google_mediam_rectengle")) {
                                        String ad = data.getString("google_mediam_rectengle");
                                        if (!ad.equals(""))
                                            AdConfig.mediumRectAdUnitId = ad;
                                    }
                                    if (data.has("more_apps")) {
                                        String ad = data.getString("more_apps");
                                        if (!ad.equals(""))
                                            AdConfig.moreAppsUrl = ad;
                                    }

                                } else {
                                    // For any status other than "on", fixed IDs from the code are
                                    // written. The medium-rectangle unit and the more-apps URL are
                                    // emptied, so the ad slot falls back to the native ad.
                                    AdConfig.splashAdUnitId = "YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID";
                                    AdConfig.interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                                    AdConfig.backInterstitialAdUnitId = "YOUR_BACK_INTERSTITIAL_AD_UNIT_ID";
                                    AdConfig.nativeAdUnitId = "YOUR_BANNER_AD_UNIT_ID";

                                    AdConfig.bannerAdUnitId = "YOUR_APP_OPEN_AD_UNIT_ID";
                                    AdConfig.appOpenAdUnitId = "YOUR_APP_OPEN_SPLASH_AD_UNIT_ID";
                                    AdConfig.exitAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
                                    AdConfig.nativeBannerAdUnitId = "YOUR_NATIVE_BANNER_AD_UNIT_ID";

                                    AdConfig.mediumRectAdUnitId = "";
                                    AdConfig.moreAppsUrl = "";
                                }
                                // Uses the same slot choice as onResume, but only when no native
                                // ad is cached yet.
                                if (AdConfig.nativeAd == null) {
                                    if (AdConfig.mediumRectAdUnitId == "") {
                                        loadNativeAd(StartActivity1.this, adLayout);
                                    } else {
                                        findViewById(R.id.aaa).setVisibility(View.GONE);
                                        loadBanner();
                                    }
                                }

                                // The interstitial load depends on whether the interstitial is
                                // missing.
                                if (AdConfig.interstitialAd == null) {
                                    AdConfig.loadInterstitialAd(StartActivity1.this);
                                }
                            } else {
                                // The reply lacked ads_status: every ad ID and the more-apps URL
                                // are emptied, and adsLoaded stays false, so the next reconnect
                                // broadcast fetches again.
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
                            }

                        } catch (JSONException e) {
                            // Fields assigned before the failing read keep their new values;
                            // nothing is rolled back.
                            Log.e("jules", "onResponse:ssssssss " + e.getMessage());
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the queue is stopped and adsLoaded is left
                // unchanged, so a later reconnect broadcast retries.
                requestQueue.stop();
                Log.e("jules", "onErrorResponse:ssssssssss " + error);


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramV = new HashMap<>();
                paramV.put("appkey", "YOUR_APP_KEY");
                paramV.put("os", "android");
                paramV.put("ver", "7.6");
                paramV.put("pkg_name", getPackageName());
                paramV.put("device", "htc");
                return paramV;
            }
        };
        // The request is queued first, and then the new queue's cache is cleared.
        requestQueue.add(putRequest);
        requestQueue.getCache().clear();

    }

    /**
     * Builds a full-screen dialog that the back key and outside touches cannot close; only
     * cancel() dismisses it. The dialog is shown and the receiver registered only if the device is
     * still offline when this runs. Its button closes it only after connectivity returns.
     */
    public void showNoInternetDialog(final Activity activity) {
        noInternetDialog = new Dialog(activity, R.style.full_screen_dialog);
        // It has to be requested before setContentView.
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setCancelable(false);
        noInternetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        noInternetDialog.setContentView(R.layout.dialog_no_internet);
        // Registration waits for this check; if the device is back online, no receiver is created
        // and the dialog is never shown.
        if (!AdConfig.isNetworkAvailable(activity)) {
            registerNetworkReceiver(activity);
        }


        final Button button = noInternetDialog.findViewById(R.id.btn_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdConfig.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    noInternetDialog.cancel();

                }
            }
        });

        if (!AdConfig.isNetworkAvailable(activity)) {
            noInternetDialog.show();
        }
        // A transparent window background lets the full-screen layout supply the dialog's look.
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Registers each layout view as its asset slot in the NativeAdView and fills it from the ad.
     * setNativeAd comes last, after every asset view is registered, so the registered views are in
     * place when the ad is attached.
     */
    public void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {

        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // The ad's media goes into the layout's ad_media view.
        if (adView.getMediaView() != null) {

            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // Set other ad assets.

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());


        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // A missing icon collapses its view with GONE, while a missing price or store uses
        // INVISIBLE, which keeps their space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        adView.setNativeAd(nativeAd);


    }

    /**
     * The dialog can be cancelled with the back key. "Update now" opens this package's page
     * through a market URI and then closes the dialog, while btn_no only closes it.
     */
    public void showUpdateDialog() {
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.setContentView(R.layout.updatedialog);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.textTitle)).setText("Update Available");
        ((TextView) dialog.findViewById(R.id.textDesc)).setText("A new version available of this app.\nPlease update the app now");
        ((Button) dialog.findViewById(R.id.btnPositive)).setText("Update now");
        ((Button) dialog.findViewById(R.id.btnPositive)).setOnClickListener(view -> {
            StartActivity1.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + StartActivity1.this.getPackageName())));
            dialog.cancel();
        });
        ((LinearLayout) dialog.findViewById(R.id.btn_no)).setOnClickListener(view -> {

            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * Dialog's default cancelable setting is left unchanged, so back dismisses it without
     * requesting permissions; only its button starts the request.
     */
    private void showPermissionDialog() {
        permissionDialog = new Dialog(StartActivity1.this, R.style.full_screen_dialog);
        permissionDialog.setContentView(R.layout.permissiondialog);
        Button dialog_cancel = permissionDialog.findViewById(R.id.btn_cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the dialog is cancelled; the system prompt then
                // appears over the start screen.
                requestPermissions();
                permissionDialog.cancel();
            }
        });
        permissionDialog.show();
    }

    private void requestPermissions() {
        // No rationale text or options are passed, and a grant needs no further action here.
        Permissions.check(StartActivity1.this/*context*/, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                // A denial asks again only while the system would still show its prompt; after a
                // permanent denial, or where the system always denies these, it asks no more.
                for (String permission : deniedPermissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(StartActivity1.this, permission)) {
                        requestPermissions();
                        return;
                    }
                }
            }
        });
    }

    /**
     * When offline, only a toast is shown and no screen opens. When online and at least
     * adIntervalSeconds have passed since "mytime", a cached interstitial is shown and the screen
     * opens from its callback. For example, with an interval of 30, a last dismissal at 1000 and a
     * tap at 1020, 20 < 30, so the screen opens at once; a tap at 1035 shows the ad.
     */
    private void showAdThenOpen(final int activityType) {
        if (AdConfig.isNetworkAvailable(StartActivity1.this)) {
            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            if (seconds - timePrefs.getInt("mytime") >= AdConfig.adIntervalSeconds) {
                // With no interstitial loaded, the screen opens at once and a load is started so
                // that a later tap may find an ad ready.
                if (AdConfig.interstitialAd != null) {

                    // Below STARTED nothing is shown; the callback is still attached and the
                    // method returns, so this tap opens no screen.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        // Stays true while the interstitial is on screen; the dismissal and
                        // failure callbacks reset it.
                        AppOpenManager.suppressAppOpen = true;
                        AdConfig.interstitialAd.show(StartActivity1.this);
                    }
                    // The callback is attached after show() is called. It opens the requested
                    // screen on dismissal, or when the ad fails to show.
                    AdConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            super.onAdDismissedFullScreenContent();
                            // The next interstitial is preloaded as soon as this one closes.
                            AdConfig.loadInterstitialAd(StartActivity1.this);
                            AppOpenManager.suppressAppOpen = false;

                            // The interval restarts only on a dismissal; a failed show leaves
                            // "mytime" as it was, so the next tap may try again.
                            int cTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                            timePrefs.putInt("mytime", cTime);

                            openActivity(activityType);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when fullscreen content failed to show.
                            // No dismissal follows, so the requested screen opens here.
                            super.onAdFailedToShowFullScreenContent(adError);
                            AppOpenManager.suppressAppOpen = false;
                            openActivity(activityType);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }
                    });
                    // The next screen opens once the ad is dismissed
                    return;


                } else {
                    AdConfig.loadInterstitialAd(StartActivity1.this);
                }
            }
            // Reached when the interval has not elapsed or when no interstitial was ready.
            openActivity(activityType);
        } else {
            Toast.makeText(StartActivity1.this, "Please connect to the internet first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps tags 1–4 to their screens; any other value returns without starting anything.
     */
    private void openActivity(int activityType) {
        Intent intent;
        switch (activityType) {
            case 1:
                intent = new Intent(StartActivity1.this, ZenrevoActivity1.class);
                break;
            case 2:
                intent = new Intent(StartActivity1.this, MainActivity1.class);
                break;
            case 3:
                intent = new Intent(StartActivity1.this, ExitActivity.class);
                break;
            case 4:
                intent = new Intent(StartActivity1.this, WhatscanActivity1.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }


}
