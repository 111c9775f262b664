/*
 * Shows app-open ads when the process returns to the foreground. The constructor hooks into both
 * the activity callbacks, which keep currentActivity as the screen the ad is drawn over, and the
 * process lifecycle, whose onStart either loads an ad or shows the held one. Holding at most one
 * ad, it gives the ad up on show and loads the next on dismissal, so the first foreground only
 * loads and ads appear from the next one.
 */
package tv.zenrevo.screencast.mirroring.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ui.AdConfig;

/**
 * Shows an app-open ad each time the app comes back to the foreground, unless a screen has one of
 * the static flags raised because its own full-screen ad is up; then loads the next one.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Raised from show until dismissal; while it is up, another foreground does nothing.
     */
    public static boolean isAdShowing = false;
    public static boolean suppressAppOpen = false;
    public static boolean isInterstitialShowing = false;

    private final Application application;
    private AppOpenAd appOpenAd;
    /**
     * True between a load request and its callback, so overlapping onStart calls send only one
     * request.
     */
    private boolean isLoading;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // bannerAdUnitId holds the "google_app_open" unit.
    private void loadAd() {
        if (isLoading || appOpenAd != null) {
            return;
        }
        isLoading = true;
        AppOpenAd.load(application, AdConfig.bannerAdUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        isLoading = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Only the flag is cleared; the next foreground calls loadAd again.
                        isLoading = false;
                    }
                });
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // With no ad yet, one is requested and nothing is shown this time.
        if (appOpenAd == null) {
            loadAd();
            return;
        }
        // The held ad is kept for a later foreground while another full-screen ad is up or showing
        // is suppressed.
        if (isAdShowing || suppressAppOpen || isInterstitialShowing) {
            return;
        }
        AppOpenAd ad = appOpenAd;
        // Cleared before showing so the same ad cannot be shown twice and loadAd is not stopped by
        // a held ad.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                isAdShowing = false;
                loadAd();
            }
        });
        // Raised before show so any flag check made while the ad is up sees it.
        isAdShowing = true;
        ad.show(currentActivity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Started and resumed both record the activity, so the latest visible screen hosts the ad.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clears only if the destroyed activity is still the recorded one, since a newer screen
        // may already be current.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
