/*
 * Checks the web activity. It must load its page with the device language appended and use the
 * expected WebSettings. A progress dialog must stay up until the page finishes, and back must ask
 * for confirmation before leaving. A second test covers the file chooser: a cancelled pick must
 * still answer the page's callback, with null.
 */
package tv.zenrevo.screencast.mirroring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.zenrevo.screencast.mirroring.R;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    @Test
    public void pageLoadsWithItsSettingsAndBackAsksToExit() {
        WhatscanActivity1 screen = Robolectric.buildActivity(WhatscanActivity1.class).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // The URL ends in the default locale's language code, so the expected value is built from
        // Locale.getDefault() rather than being fixed.
        assertEquals("https://web.whatsapp.com/%F0%9F%8C%90/" + Locale.getDefault().getLanguage(), shadowOf(web).getLastLoadedUrl());
        WebSettings settings = web.getSettings();
        // JavaScript, DOM storage and wide viewport must all be on, universal access from file
        // URLs must be off, and the user agent must carry the fixed browser token checked below.
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getUseWideViewPort());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertTrue(settings.getUserAgentString().contains("Firefox/60.0"));

        // The first dialog shown during setup is the progress dialog.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        // Robolectric's WebView does not load pages, so the activity's own WebViewClient is told
        // the page finished, and that must dismiss the progress dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(progress.isShowing());
        // Reads the theme id of the dialog's context by reflection and then confirms the id names
        // a style resource.
        assertEquals(2131952063, (int) ReflectionHelpers.callInstanceMethod(progress.getContext(), "getThemeResId"));
        assertEquals("style", screen.getResources().getResourceTypeName(2131952063));

        screen.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle().toString());
        // The negative button dismisses the dialog and leaves the activity running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(screen.isFinishing());
        // A second back shows the same dialog object again, so the activity keeps and reuses one
        // instance.
        screen.onBackPressed();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelledFileChooserAnswersThePageSoItCanAskAgain() {
        WhatscanActivity1 screen = Robolectric.buildActivity(WhatscanActivity1.class).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // Collects every value passed to the chooser callback; answers::add serves as the
        // ValueCallback.
        List<Uri[]> answers = new ArrayList<>();
        // Minimal parameters: a single-file open mode, images only, and an image GET_CONTENT
        // intent.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // Returning true means the client has taken the request and is bound to answer the
        // callback later.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params));
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // A cancelled result must reach the page as exactly one null answer. A WebView whose
        // chooser callback is never answered does not offer the chooser again.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
