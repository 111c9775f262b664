/*
 * Drives the screen-mirroring activity under Robolectric and checks how it reacts to the outside
 * world. The Wi-Fi label and its two indicators follow system broadcasts. The start button walks a
 * chain of settings intents, or shows a dialog when Wi-Fi is off. Wi-Fi Direct connection changes
 * produce toasts, and the ad slot holds either a banner or a native ad. Each test gets a fresh
 * activity built after the static AdConfig state is reset and Wi-Fi is switched on. Every
 * broadcast and build is followed by idling the main looper, so posted work has run before
 * anything is asserted.
 */
package tv.zenrevo.screencast.mirroring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.ui.AdConfig;
import tv.zenrevo.screencast.mirroring.R;

@RunWith(RobolectricTestRunner.class)
public class MirroringScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = app.getSystemService(WifiManager.class);
    /**
     * A non-empty banner unit id makes the screen take the banner path. The last test blanks it to
     * reach the native path and then puts this value back.
     */
    private static final String BANNER_UNIT = "ca-app-pub-0000000000000000/0000000005";
    private ZenrevoActivity1 screen;

    @Before
    public void start() {
        // AdConfig fields are static and outlive each test, so a banner or native ad loaded by an
        // earlier activity is cleared here before the next one is built.
        AdConfig.nativeAd = null;
        AdConfig.bannerAdView = null;
        AdConfig.isBannerLoaded = false;
        AdConfig.bannerAdUnitId = BANNER_UNIT;
        // Wi-Fi starts on, so the screen opens in its connected state; tests that need it off
        // switch it off themselves.
        wifi.setWifiEnabled(true);
        screen = Robolectric.buildActivity(ZenrevoActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the intent and then runs the main looper, so the activity's registered receivers have
     * handled it before the caller asserts.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The label is compared as exact text, and the visibility of each indicator is checked against
     * View constants, one expected VISIBLE and the other GONE.
     */
    private void assertWifiShown(String label, int connected, int disconnected) {
        assertEquals(label, ((TextView) screen.findViewById(R.id.wifistattext)).getText().toString());
        assertEquals(connected, screen.findViewById(R.id.connected).getVisibility());
        assertEquals(disconnected, screen.findViewById(R.id.disconnected).getVisibility());
    }

    @Test
    public void labelAndIndicatorFollowWifiBroadcasts() {
        wifi.setWifiEnabled(false);
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // The expected label includes literal quote characters.
        assertWifiShown("\"Wifi Disconnected\"", View.GONE, View.VISIBLE);
        wifi.setWifiEnabled(true);
        // Wi-Fi comes back through the connectivity action rather than the Wi-Fi state action, so
        // both broadcasts are shown to update the label.
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertWifiShown("\"WiFi Connected\"", View.VISIBLE, View.GONE);
    }

    @Test
    public void startMirroringOpensCastSettingsWithFallbacks() {
        // Activity checking is still off here, so any intent counts as started; the first intent
        // the button tries is the Wi-Fi display settings action.
        screen.findViewById(R.id.btnstartmirroring).performClick();
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // From here only activities that resolve can start: the display settings and the picker do not.
        shadowOf(app).checkActivities(true);
        // Registers a resolver entry for the cast settings action alone, so the button's second
        // choice is the one that starts.
        Intent cast = new Intent(Settings.ACTION_CAST_SETTINGS);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "Cast";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(cast, info);
        screen.findViewById(R.id.btnstartmirroring).performClick();
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // With that entry removed nothing resolves, and the button falls through to its "Device
        // not supported" toast.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(cast, "com.android.settings");
        screen.findViewById(R.id.btnstartmirroring).performClick();
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiOffDialogAsksToTurnWifiOn() {
        // With Wi-Fi off the start button shows a dialog instead of starting any settings screen.
        wifi.setWifiEnabled(false);
        screen.findViewById(R.id.btnstartmirroring).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("WIFI is off", ((TextView) dialog.findViewById(R.id.text2)).getText().toString());
        // Pressing btn_cancel both dismisses the dialog and leads to the Wi-Fi panel being started
        // for a result, as the next assertion reads it.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // On API 29 and later the app opens the system's Wi-Fi panel instead of switching Wi-Fi itself.
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Wraps a TYPE_WIFI_P2P network info in the given state into a Wi-Fi Direct connection-changed
     * broadcast and returns the newest toast. That toast may be an older one if none was shown,
     * which is why the two calls in the next test expect different texts.
     */
    private String p2p(NetworkInfo.State state) {
        broadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI_P2P, 0, true, state)));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void wifiDirectBroadcastsToastConnectAndDisconnect() {
        assertEquals("Connect Successfully", p2p(NetworkInfo.State.CONNECTED));
        assertEquals("Disconnected", p2p(NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void bannerThatFailedIsReplacedOnResumeNotStacked() {
        // A second activity is built on top of the one from setup, so the banner already exists
        // when this one starts.
        ActivityController<ZenrevoActivity1> again = Robolectric.buildActivity(ZenrevoActivity1.class).setup();
        AdConfig.isBannerLoaded = false; // as a failed load leaves it
        // The pause and resume must end with exactly one child in the slot, the current
        // bannerAdView, and with the loaded flag set again. A re-added banner placed beside the
        // old one would make the count 2.
        again.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup slot = again.get().findViewById(R.id.mediumractad);
        assertEquals(1, slot.getChildCount());
        assertSame(AdConfig.bannerAdView, slot.getChildAt(0));
        assertTrue(AdConfig.isBannerLoaded);
    }

    @Test
    public void adSlotShowsBannerOrNativeAd() {
        // In banner mode the view aaa is hidden, and the banner view's parent is the mediumractad
        // slot.
        assertEquals(View.GONE, screen.findViewById(R.id.aaa).getVisibility());
        assertSame(screen.findViewById(R.id.mediumractad), AdConfig.bannerAdView.getParent());
        // An empty banner unit id sends the next screen down the native-ad path. There, the ad
        // headline shown equals the native unit id.
        AdConfig.bannerAdUnitId = "";
        ZenrevoActivity1 other = Robolectric.buildActivity(ZenrevoActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Restored straight after the build, so the blank value only affects that one activity.
        AdConfig.bannerAdUnitId = BANNER_UNIT;
        assertEquals(AdConfig.nativeAdUnitId, ((TextView) other.findViewById(R.id.ad_headline)).getText().toString());
    }
}
