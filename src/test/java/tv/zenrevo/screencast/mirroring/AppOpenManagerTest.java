/*
 * Robolectric test of the app-open flow, driven by the real process lifecycle. Each test starts
 * from a reset process: ProcessLifecycleOwner is forced back to a fresh state, androidx.startup
 * runs again, the static ad flags are cleared, and a PrivacyActivity is brought up so that the
 * first foreground loads an ad. backgroundAndForeground then stops and restarts that screen, which
 * makes ProcessLifecycleOwner deliver onStart to AppOpenManager again.
 */
package tv.zenrevo.screencast.mirroring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.ui.AdConfig;
import tv.zenrevo.screencast.mirroring.other.AppContext;
import tv.zenrevo.screencast.mirroring.other.AppOpenManager;
import tv.zenrevo.screencast.mirroring.other.PrivacyActivity;

/** The app-open ad the Application's AppOpenManager shows when the app returns to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private ActivityController<PrivacyActivity> screen;

    @Before
    public void reset() {
        Application app = RuntimeEnvironment.getApplication();
        // The Application must be AppContext, the one that owns the AppOpenManager under test.
        assertTrue(app instanceof AppContext);
        // ProcessLifecycleOwner and androidx.startup are process-wide: undo what an earlier test in this sandbox left.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Object owner = ProcessLifecycleOwner.get();
        // Zero counters with both sent flags raised make the next activity start count as a fresh
        // foreground and dispatch ON_START.
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // Running the startup provider again attaches ProcessLifecycleOwner to this application
        // anew now that sInstance is cleared.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        AdConfig.bannerAdUnitId = "ca-app-pub-0000000000000000/0000000005";
        AppOpenManager.isAdShowing = AppOpenManager.isInterstitialShowing = AppOpenManager.suppressAppOpen = false;
        AdConfig.isReturningUser = true; // no consent dialog on the screen used
        // setup() creates, starts and resumes the screen; that first start reaches onStart with no
        // ad, so it only loads one.
        screen = Robolectric.buildActivity(PrivacyActivity.class).setup();
        idle(); // the first foreground loads the ad
    }

    private static void idle() {
        // One second covers the 700 ms stop delay and lets pending ad callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The screen goes to the background (the process stops 700 ms later) and comes back. */
    private void backgroundAndForeground() {
        screen.pause().stop();
        idle();
        // The process must reach CREATED so that the restart counts as a new foreground.
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        screen.restart().resume();
    }

    @Test
    public void appOpenAdOnlyWhenNoOtherFullScreenAdIsUp() {
        AppOpenManager.isInterstitialShowing = true;
        // The ad loaded in reset stays held because onStart returns before taking it, so each
        // blocked round still has one ready.
        backgroundAndForeground();
        assertFalse(AppOpenManager.isAdShowing);
        AppOpenManager.isInterstitialShowing = false;

        AppOpenManager.suppressAppOpen = true;
        backgroundAndForeground();
        assertFalse(AppOpenManager.isAdShowing);
        AppOpenManager.suppressAppOpen = false;

        AppOpenManager.isAdShowing = true;
        backgroundAndForeground();
        idle();
        assertTrue(AppOpenManager.isAdShowing); // not shown, so no dismissal lowered it
        AppOpenManager.isAdShowing = false;

        backgroundAndForeground();
        assertTrue(AppOpenManager.isAdShowing); // shown
        idle();
        assertFalse(AppOpenManager.isAdShowing); // dismissed
        // Dismissal requested a new ad, and the idle inside this round lets it load before the
        // restart.
        backgroundAndForeground();
        assertTrue(AppOpenManager.isAdShowing); // the next one was loaded and shown
    }
}
