/*
 * Runs PrivacyActivity through its consent dialog, auto-turning pager, Done button and back
 * handling, and also opens it from Settings. reset() lowers the shared returning-user flag before
 * each test. idle() advances the main looper's virtual clock. clickDone() puts the pager on page
 * index 2 before pressing Done, and the preferences written by one activity carry over to the next
 * one built in the same test.
 */
package tv.zenrevo.screencast.mirroring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.AdConfig;
import app.ui.PrefsStore;
import tv.zenrevo.screencast.mirroring.activities.SettingActivity1;
import tv.zenrevo.screencast.mirroring.activities.StartActivity1;
import tv.zenrevo.screencast.mirroring.other.AutoScrollViewPager;
import tv.zenrevo.screencast.mirroring.other.PrivacyActivity;

/** Onboarding with its consent dialog, self-turning pager, Done and back, and the how-to-use entry from Settings. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // isReturningUser is static and shared across tests, so it is lowered before each test.
        AdConfig.isReturningUser = false;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void clickDone(PrivacyActivity activity) {
        ((AutoScrollViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        idle(0);
        activity.findViewById(R.id.btndone).performClick();
    }

    @Test
    public void consentDialogShowsUntilAllowed() {
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        // The consent dialog opens during setup(), so it is the latest dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.notnow).performClick();
        // "Not now" closes the dialog without storing anything, so the next launch builds a new
        // dialog, as assertNotSame checks.
        assertFalse(first.isShowing());

        Robolectric.buildActivity(PrivacyActivity.class).setup();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.findViewById(R.id.allow).performClick();
        assertFalse(second.isShowing());
        // "Allow" stores "allow" = true, so the third launch shows no dialog and the latest one is
        // still the second.
        assertTrue(new PrefsStore(app).getBoolean("allow"));

        Robolectric.buildActivity(PrivacyActivity.class).setup();
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pagerHoldsWhileTouchedAndTurnsByItself() {
        AutoScrollViewPager pager = Robolectric.buildActivity(PrivacyActivity.class).setup().get().findViewById(R.id.viewpager);
        long t = SystemClock.uptimeMillis();
        // A DOWN with no UP holds the pager: 7 s pass on page 0. After the UP, 3.1 s later it is
        // on page 1 and 3 s after that on page 2, so the delay counts from the release.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(7000);
        assertEquals(0, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(3100);
        assertEquals(1, pager.getCurrentItem());
        idle(3000);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void doneOpensHomeAndBackIsRefused() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        clickDone(activity);
        assertEquals(StartActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After Done, back only toasts and does not finish the activity.
        activity.onBackPressed();
        assertEquals("Not Allowed!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void howToUseFromSettingsReturnsOnDone() {
        SettingActivity1 settings = Robolectric.buildActivity(SettingActivity1.class).setup().get();
        settings.findViewById(R.id.btn_howtouse).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());

        // The intent from Settings is passed on unchanged, so PrivacyActivity sees how it was
        // opened; Done then finishes it instead of starting the home screen.
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        clickDone(activity);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity()); // not the home screen
    }
}
