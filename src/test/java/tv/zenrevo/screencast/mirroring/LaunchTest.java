/*
 * Drives the splash activities and checks which activity each one asks to start, and the ad flags
 * left behind. reset() puts the shared static ad state back before every test, and network() fakes
 * connectivity. The online tests let background work finish and poll with awaitNextScreen(), which
 * never moves the looper's clock; the offline test moves the clock instead to reach the timer. The
 * last test loads an app-open ad directly, then fires its failure callback by reflection on both
 * splash classes.
 */
package tv.zenrevo.screencast.mirroring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.time.Duration;
import java.util.Arrays;

import app.ui.AdConfig;
import app.ui.PrefsStore;
import tv.zenrevo.screencast.mirroring.activities.NewSplashActivity;
import tv.zenrevo.screencast.mirroring.activities.SplashActivity;
import tv.zenrevo.screencast.mirroring.activities.StartActivity1;
import tv.zenrevo.screencast.mirroring.other.AppOpenManager;
import tv.zenrevo.screencast.mirroring.other.PrivacyActivity;

/** The splash screens choose and open the next screen, online through the splash ad, offline after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Set in reset() rather than at field initialisation, so each test reads the Application
     * Robolectric created for it.
     */
    private Application app;

    /**
     * These statics are not reset by the activities themselves, so each test starts from the same
     * unit ids and with both flags down.
     */
    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        AdConfig.splashAdUnitId = "ca-app-pub-0000000000000000/0000000001";
        AdConfig.appOpenAdUnitId = "ca-app-pub-0000000000000000/0000000006";
        AdConfig.adsLoaded = false;
        AppOpenManager.isAdShowing = false;
    }

    /**
     * Online means capabilities with a Wi-Fi transport; offline means capabilities with no
     * transport at all, so any check for a transport fails.
     */
    static void network(Application app, boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Runs the main looper without moving its clock until the app starts an activity (the config request fails on its own thread). */
    private Intent awaitNextScreen() throws InterruptedException {
        // Up to 500 passes with 20 ms real sleeps, about 10 s of wall time. idle() runs only tasks
        // already due, so delayed tasks such as the offline timer never fire and any start seen
        // here comes from the online path. Returns null on timeout, which the caller's
        // assertNotNull reports.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void onlineLaunchShowsSplashInterstitialThenOpensOnboarding() throws Exception {
        network(app, true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Pins the manifest's launcher to NewSplashActivity, so the rest of the test exercises the
        // screen that really launches.
        assertEquals(NewSplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(NewSplashActivity.class, launch).setup();

        Intent next = awaitNextScreen();
        assertNotNull(next);
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AdConfig.adsLoaded); // the interstitial branch ran
        assertFalse(AppOpenManager.isAdShowing); // lowered on the ad's dismissal
        // Pins the value the flow writes to the "mytime" preference.
        assertEquals(800, new PrefsStore(app).getInt("mytime"));
    }

    @Test
    public void offlineLaunchWithPermissionsOpensHomeAfterThreeSeconds() {
        network(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(NewSplashActivity.class).setup();
        // At 2900 ms of virtual time nothing has started yet; the next 200 ms puts the clock at
        // 3100, past the 3 s timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppOpenManager.isAdShowing);
    }

    @Test
    public void splashActivityTakesAppOpenAdWhenSplashIdIsEmpty() throws Exception {
        network(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With an empty splash unit id, SplashActivity has to go through the app-open ad;
        // adsLoaded confirms that this ad loaded.
        AdConfig.splashAdUnitId = "";
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = awaitNextScreen();
        assertNotNull(next);
        assertEquals(StartActivity1.class.getName(), next.getComponent().getClassName());
        assertTrue(AdConfig.adsLoaded); // set only once the app-open ad loaded
        assertFalse(AppOpenManager.isAdShowing);
    }

    @Test
    public void appOpenAdThatFailsToShowStillOpensTheNextScreen() {
        network(app, false); // the offline timer is never reached: the looper's clock does not move
        // A one-element array lets the anonymous callback store the ad, since a captured local
        // must be effectively final.
        AppOpenAd[] loaded = new AppOpenAd[1];
        AppOpenAd.load(app, AdConfig.appOpenAdUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                loaded[0] = ad;
            }
        });
        // Runs the load callback posted to the main looper so that loaded[0] is set before the
        // loop uses it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Class<? extends Activity> splash : Arrays.asList(NewSplashActivity.class, SplashActivity.class)) {
            Activity screen = Robolectric.buildActivity(splash).setup().get();
            // Both splash classes have a private appOpenAd field and a showAppOpenAd method,
            // reached by reflection; the same ad object is reused for both.
            ReflectionHelpers.setField(screen, "appOpenAd", loaded[0]);
            ReflectionHelpers.callInstanceMethod(screen, "showAppOpenAd");
            // Reads the FullScreenContentCallback that showAppOpenAd attached to the ad and
            // reports a show failure directly. The screen must still open PrivacyActivity and
            // lower isAdShowing.
            FullScreenContentCallback callback = ReflectionHelpers.getField(loaded[0], "callback");
            callback.onAdFailedToShowFullScreenContent(new AdError("not shown"));
            assertEquals(PrivacyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertFalse(AppOpenManager.isAdShowing);
        }
    }
}
