/*
 * Holds app-wide ad state in public static fields that any class can read and overwrite: ad unit
 * id strings, an interval, URLs, the current interstitial and native ads, and a set of loaded and
 * enabled flags. Every member is static, so the values last for the process and are shared by
 * every screen. Alongside the state sit helpers that check whether a package is installed, format
 * a byte count, check connectivity and load an interstitial, which writes its result back into the
 * shared interstitialAd field.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdConfig {

    public static int adIntervalSeconds = 31;
    public static String privacyPolicyUrl = "https://privacy.example/policy";

    public static String splashAdUnitId = "ca-app-pub-0000000000000000/0000000001";
    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000002";
    public static String backInterstitialAdUnitId = "ca-app-pub-0000000000000000/0000000003";
    public static String nativeAdUnitId = "ca-app-pub-0000000000000000/0000000004";
    public static String bannerAdUnitId = "ca-app-pub-0000000000000000/0000000005";
    public static String appOpenAdUnitId = "ca-app-pub-0000000000000000/0000000006";
    public static String exitAdUnitId = "ca-app-pub-0000000000000000/0000000007";
    public static String nativeBannerAdUnitId = "ca-app-pub-0000000000000000/0000000008";

    public static String mediumRectAdUnitId = "";
    public static String moreAppsUrl = "";

    public static RequestConfiguration adRequestConfig = null;
    /**
     * Set asynchronously by loadInterstitialAd when a load succeeds and reset to null when one
     * fails, so a non-null value is the only sign set here that an interstitial is ready.
     */
    public static InterstitialAd interstitialAd = null;
    public static com.google.android.gms.ads.nativead.NativeAd nativeAd = null;
    public static com.google.android.gms.ads.nativead.NativeAd  previousNativeAd = null;
    public static boolean isInterstitialLoaded = false;
    public static boolean isRewardedLoaded = false;
    public static boolean isBannerLoaded = false;
    public static boolean isNativeLoaded = false;
    public static boolean isAppOpenLoaded = false;
    public static boolean isAdsEnabled = false;
    public static boolean isExitLoaded = false;
    public static boolean adsLoaded = false;
    public static boolean isReturningUser = false;
    public static boolean refreshVideos = false;
    public static boolean reloadVideos = false;
    public static com.google.android.gms.ads.nativead.NativeAd nativeBannerAd = null;
    /**
     * The one medium-rectangle AdView that the home, mirroring and exit screens move between them.
     */
    public static AdView bannerAdView = null;

    /**
     * Asks the package manager for the package's info. NameNotFoundException means the package is
     * not installed and yields false; any other exception reaches the caller.
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Divides by 1024 until the value is at most 1024 or the GB unit is reached, then formats it
     * with at most one decimal. A byteSize of 1024 or less, including zero or a negative value,
     * gives "0 KB".
     */
    public static String formatFileSize(long byteSize) {
        DecimalFormat dt = new DecimalFormat("###.#");
        float fs = 0f;
        String ext = " KB";
        if (byteSize > 1024) {
            // byteSize / 1024 is integer division done before the float conversion, so fractions
            // of a kilobyte are dropped. For example, 1536 bytes gives 1 and "1 KB", while 3145728
            // bytes gives 3072, then 3.0 after the second division, and "3 MB".
            fs = (byteSize / 1024);
            if (fs > 1024) {
                fs = fs / 1024;
                if (fs > 1024) {
                    fs = fs / 1024;
                    ext = " GB";
                } else {
                    ext = " MB";
                }
            }
        }
        return (dt.format(fs)) + ext;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        if (ctx == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // From Android Q on, the active network's capabilities are checked for cellular, Wi-Fi
            // or Ethernet transport. No active network, or one with none of these transports,
            // falls through to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    }
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    }
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }
            } else {
                // Older releases use the active NetworkInfo's connected state instead. Only this
                // path and the final false path write a log line.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    Log.i("update_statut", "Network is available : true");
                    return true;
                }
            }
        }
        Log.i("update_statut", "Network is available : FALSE ");
        return false;
    }

    /**
     * Starts an asynchronous load with a default request for interstitialAdUnitId and returns at
     * once, so the outcome only shows up later in interstitialAd. The isInterstitialLoaded flag is
     * not changed here.
     */
    public static void loadInterstitialAd(Context c) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(c, interstitialAdUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        AdConfig.interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e("TAG", "onAdFailedToLoad: loadIntrestitial " + loadAdError.getMessage());
                        AdConfig.interstitialAd = null;
                    }
                });
    }
}
