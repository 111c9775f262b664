/*
 * Robolectric tests for the shared AdConfig helpers: that loading an interstitial fills the static
 * field or leaves it null, that file sizes format to fixed strings at each unit, and that the
 * package check tells an installed package from a missing one.
 */
package tv.zenrevo.screencast.mirroring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.AdConfig;

/** The AdConfig rules the screens' ad gates and lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadInterstitialAdFillsOrClearsTheSharedAd() {
        AdConfig.interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000002";
        AdConfig.interstitialAd = null;
        AdConfig.loadInterstitialAd(app);
        // Runs queued main-looper work so the load callback has filled the static field before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AdConfig.interstitialAd);

        String unit = AdConfig.interstitialAdUnitId;
        AdConfig.interstitialAdUnitId = "";
        AdConfig.loadInterstitialAd(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The unit is put back before asserting, so a failure here does not leave an empty unit
        // for later tests.
        AdConfig.interstitialAdUnitId = unit;
        assertNull(AdConfig.interstitialAd);
    }

    @Test
    public void formatFileSizeBranches() {
        assertEquals("0 KB", AdConfig.formatFileSize(1024));
        assertEquals("1 KB", AdConfig.formatFileSize(1536));
        // 4.8 matches 1,048,576-byte megabytes (5,000,000 / 1,048,576 is about 4.77); 3L << 30 is
        // exactly 3 × 1,073,741,824 bytes.
        assertEquals("4.8 MB", AdConfig.formatFileSize(5_000_000));
        assertEquals("3 GB", AdConfig.formatFileSize(3L << 30));
    }

    @Test
    public void packageCheck() {
        // The app's own package is always installed under test, which gives a true case without a
        // fixture.
        assertTrue(AdConfig.isPackageInstalled(app, app.getPackageName()));
        assertFalse(AdConfig.isPackageInstalled(app, "no.such.package"));
    }
}
