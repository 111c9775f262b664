/*
 * Checks the settings activity. Its version label and update check must agree: the check logs
 * "false" and a latest version of 1.8, and pressing update then only toasts, with no activity
 * started. Each settings entry must start its expected screen, URL, share text or store link, and
 * back must finish the activity. The click helper pairs a button press with the next activity
 * recorded by the application shadow, so each assertion reads the intent that one entry started.
 */
package tv.zenrevo.screencast.mirroring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ui.AdConfig;
import tv.zenrevo.screencast.mirroring.R;
import tv.zenrevo.screencast.mirroring.other.PrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void versionAndUpdateAnswer() {
        SettingActivity1 settings = Robolectric.buildActivity(SettingActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The shown version equals the logged latest version, 1.8, which is why the update check
        // reports no update.
        assertEquals("Version: 1.8", ((TextView) settings.findViewById(R.id.txt_version)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("Is update available?").stream().anyMatch(l -> l.msg.equals("false")));
        assertTrue(ShadowLog.getLogsForTag("Latest Version").stream().anyMatch(l -> l.msg.equals("1.8")));
        settings.findViewById(R.id.btn_update).performClick();
        assertEquals("No Update Available", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Returns null when the press started nothing, so callers that read the component would fail
     * with a NullPointerException rather than an assertion message.
     */
    private Intent click(SettingActivity1 settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsTarget() {
        // Cleared first so the later assertion shows that one of the clicks below sets it; the
        // test does not isolate which click.
        AdConfig.isReturningUser = false;
        SettingActivity1 settings = Robolectric.buildActivity(SettingActivity1.class).setup().get();
        assertEquals(Sup_Device_Activity.class.getName(), click(settings, R.id.btn_supporteddivices).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), click(settings, R.id.btn_feedback).getComponent().getClassName());
        assertEquals(AdConfig.privacyPolicyUrl, click(settings, R.id.btn_privacy).getDataString());
        Intent share = click(settings, R.id.btn_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the app's own package id, the same id the rate entry puts in
        // its market link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        assertEquals("market://details?id=" + app.getPackageName(), click(settings, R.id.btn_rate).getDataString());
        assertEquals(PrivacyActivity.class.getName(), click(settings, R.id.btn_howtouse).getComponent().getClassName());
        assertTrue(AdConfig.isReturningUser);
        settings.findViewById(R.id.btnback).performClick();
        assertTrue(settings.isFinishing());
    }
}
