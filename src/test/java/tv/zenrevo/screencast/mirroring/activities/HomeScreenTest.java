/*
 * Tests the home screen StartActivity1: its navigation buttons and back, the interstitial gate,
 * the storage permission dialog, the offline dialog and the ad slot. The gate compares the seconds
 * elapsed since the "mytime" preference with AdConfig.adIntervalSeconds. reset() clears the static
 * ad state before each test. start() builds the screen, optionally with storage granted, then
 * idles. opened() clicks a view and pops the next started activity.
 */
package tv.zenrevo.screencast.mirroring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ui.AdConfig;
import app.ui.PrefsStore;
import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.other.AppOpenManager;
import tv.zenrevo.screencast.mirroring.other.ExitActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Epoch seconds truncated to int, the unit in which the tests write and read the "mytime"
     * preference.
     */
    private final int now = (int) (System.currentTimeMillis() / 1000);

    @Before
    public void reset() {
        AdConfig.nativeAd = null;
        AdConfig.interstitialAd = null;
        AdConfig.mediumRectAdUnitId = "";
        AdConfig.bannerAdView = null;
        AdConfig.isBannerLoaded = false;
        // With an interval of 31 s, a "mytime" of now means 0 s have elapsed and no interstitial
        // is due.
        AdConfig.adIntervalSeconds = 31;
    }

    /**
     * Without the storage grant, the screen opens its permission dialog during setup(); the
     * permission test relies on that.
     */
    private StartActivity1 start(boolean storage) {
        if (storage) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        StartActivity1 home = Robolectric.buildActivity(StartActivity1.class).setup().get();
        // Runs the tasks the screen posted during setup(), such as ad and dialog work, before the
        // test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * An id of 0 clicks nothing and only pops a start queued by something else, such as back or an
     * ad callback; returns null when none is queued.
     */
    private String opened(StartActivity1 home, int id) {
        if (id != 0) home.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreensAndBackOpensExit() {
        new PrefsStore(app).putInt("mytime", now);
        StartActivity1 home = start(true);
        // With storage granted and the default network, no dialog opens at startup.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ZenrevoActivity1.class.getName(), opened(home, R.id.btnscreenmirror));
        assertEquals(MainActivity1.class.getName(), opened(home, R.id.btnvideoplayerl));
        assertEquals(WhatscanActivity1.class.getName(), opened(home, R.id.layhowtouse));
        assertEquals(SettingActivity1.class.getName(), opened(home, R.id.btnsetting));
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), opened(home, 0));
        home.showUpdateDialog();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Update Available", ((TextView) update.findViewById(R.id.textTitle)).getText().toString());
    }

    @Test
    public void interstitialComesFirstOnceTheConfiguredIntervalHasPassed() {
        PrefsStore prefs = new PrefsStore(app);
        // With "mytime" 100 s back, the screen keeps a loaded interstitial. At an interval of
        // 1000, 100 < 1000, so the button opens its screen at once. At 50, 100 ≥ 50, so the ad
        // comes first and nothing starts until the looper idles; "mytime" is then reset to at
        // least now.
        prefs.putInt("mytime", now - 100);
        StartActivity1 home = start(true);
        assertTrue(AdConfig.interstitialAd != null);
        AdConfig.adIntervalSeconds = 1000;
        assertEquals(ZenrevoActivity1.class.getName(), opened(home, R.id.btnscreenmirror));
        AdConfig.adIntervalSeconds = 50;
        assertNull(opened(home, R.id.btnvideoplayerl));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity1.class.getName(), opened(home, 0));
        assertTrue(prefs.getInt("mytime") >= now);

        // An interstitial that fails to show still opens the screen and lets app-open ads back.
        prefs.putInt("mytime", now - 100);
        // 100 s elapsed against the 50 s interval takes the ad path again; suppressAppOpen stays
        // up while the interstitial is pending.
        assertNull(opened(home, R.id.layhowtouse));
        assertTrue(AppOpenManager.suppressAppOpen);
        FullScreenContentCallback callback = ReflectionHelpers.getField(AdConfig.interstitialAd, "callback");
        // A show failure must still open WhatscanActivity1 and lower suppressAppOpen.
        callback.onAdFailedToShowFullScreenContent(new AdError("not shown"));
        assertEquals(WhatscanActivity1.class.getName(), opened(home, 0));
        assertFalse(AppOpenManager.suppressAppOpen);
    }

    @Test
    public void permissionDialogAsksTheSystemAgainAfterARefusalButNotAfterAPermanentOne() {
        // Runs twice, once ending in a grant and once in a permanent refusal. Each pass builds a
        // new screen without the grant, presses the dialog's cancel button, which asks the system,
        // and then answers. A denial with rationale shown must bring an identical second request;
        // after the final answer the last request must be unchanged.
        for (boolean granted : new boolean[]{true, false}) {
            StartActivity1 home = start(false);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_cancel).performClick();
            assertFalse(dialog.isShowing());
            ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
            assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
            rationale(true);
            answer(home, PackageManager.PERMISSION_DENIED);
            ShadowActivity.PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
            assertNotSame(asked, again);
            assertEquals(Arrays.asList(asked.requestedPermissions), Arrays.asList(again.requestedPermissions));
            // A grant, or a refusal after which the system shows no prompt, asks nothing more.
            rationale(false);
            answer(home, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            assertSame(again, shadowOf(home).getLastRequestedPermission());
        }
    }

    /**
     * Sets the same rationale answer for both storage permissions, since the screen requests them
     * together.
     */
    private void rationale(boolean show) {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, show);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, show);
    }

    /** Answers the last permission request as the system does: a result to the request it started. */
    private static void answer(StartActivity1 home, int result) {
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        String[] permissions = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // One result per requested name, all set to the same value; two names denied give [DENIED,
        // DENIED].
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void offlineDialogToastsUntilABroadcastFindsTheNetwork() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Null capabilities make the active network look offline from the start.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        StartActivity1 home = start(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While offline, the dialog's button only toasts and the dialog stays open.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Only the CONNECTIVITY_ACTION broadcast makes the screen check again; once it sees Wi-Fi,
        // the dialog closes.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        home.finish();
    }

    @Test
    public void adSlotShowsNativeAdOrSharedMediumRectangle() {
        // With no medium-rectangle unit id, the slot shows the native ad layout, whose headline
        // reads the exit unit id.
        assertEquals(AdConfig.exitAdUnitId, ((TextView) start(true).findViewById(R.id.ad_headline)).getText().toString());
        AdConfig.mediumRectAdUnitId = "medium-rect-unit";
        StartActivity1 second = start(true);
        // Cleared right after the build so later code sees the empty id; reset() clears it again
        // before the next test.
        AdConfig.mediumRectAdUnitId = "";
        assertEquals(View.GONE, second.findViewById(R.id.aaa).getVisibility());
        // The shared static banner view is re-parented into this screen's mediumractad container,
        // and the view with id aaa is hidden.
        assertSame(second.findViewById(R.id.mediumractad), AdConfig.bannerAdView.getParent());
        assertTrue(AdConfig.isBannerLoaded);
    }
}
