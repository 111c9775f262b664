/*
 * Checks the supported-devices and exit activities with no native, native-banner or banner ad left
 * over from another test. Supported-devices must hide its loader, show the native banner ad and
 * finish on back. Exit must show a native ad while the medium-rect unit id is empty, and a banner
 * in its slot once that id is set. Its "no" and "yes" buttons must both finish it.
 */
package tv.zenrevo.screencast.mirroring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.AdConfig;
import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.other.ExitActivity;

@RunWith(RobolectricTestRunner.class)
public class SupportAndExitScreenTest {

    @Before
    public void reset() {
        AdConfig.nativeAd = null;
        AdConfig.nativeBannerAd = null;
        // An empty medium-rect unit id is what makes the exit screen take its native-ad path in
        // the first half of the exit test.
        AdConfig.mediumRectAdUnitId = "";
        AdConfig.bannerAdView = null;
        AdConfig.isBannerLoaded = false;
    }

    @Test
    public void supportedDevicesShowsNativeBannerAndGoesBack() {
        Sup_Device_Activity screen = Robolectric.buildActivity(Sup_Device_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The loader is hidden once the ad has been shown, and the ad headline equals the native
        // banner unit id.
        assertEquals(View.GONE, screen.findViewById(R.id.nativeloader).getVisibility());
        assertEquals(AdConfig.nativeBannerAdUnitId, ((TextView) screen.findViewById(R.id.ad_headline)).getText().toString());
        screen.findViewById(R.id.btnback).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitNoGoesBackAndYesFinishesTheTask() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdConfig.nativeAdUnitId, ((TextView) exit.findViewById(R.id.ad_headline)).getText().toString());
        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());

        // A non-empty id switches the next exit screen to the banner path; it is blanked again
        // right after the build.
        AdConfig.mediumRectAdUnitId = "medium-rect-unit";
        ExitActivity second = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AdConfig.mediumRectAdUnitId = "";
        // In banner mode aaa is hidden and the shared bannerAdView sits in the mediumractad slot.
        assertEquals(View.GONE, second.findViewById(R.id.aaa).getVisibility());
        assertSame(second.findViewById(R.id.mediumractad), AdConfig.bannerAdView.getParent());
        second.findViewById(R.id.btn_yes).performClick();
        // Robolectric's finishAffinity only marks the screen finished; the task's other screens are not tracked.
        assertTrue(second.isFinishing());
    }
}
