/*
 * Tests FeedBackActivity's send button: the order of its validation toasts, a valid post whose
 * request fails, and the short path once feedback has been recorded. start() installs a
 * ProxySelector that records each URI before building the screen, and restore() puts the JVM-wide
 * default back afterwards. send() clicks and returns the latest toast. fillValidForm() sets every
 * field to a value that passes all checks.
 */
package tv.zenrevo.screencast.mirroring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.zenrevo.screencast.mirroring.R;

@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {
    /**
     * Saved so that restore() can reinstate it, since the default selector is shared by the whole
     * JVM and would otherwise leak into later tests.
     */
    private final ProxySelector original = ProxySelector.getDefault();
    // Every URL the app's HTTP stack connects to passes through the default ProxySelector; this one notes it and
    // sends it to a closed port on this machine, so the request fails without leaving it.
    private final List<URI> requested = new CopyOnWriteArrayList<>();
    private FeedBackActivity screen;

    @Before
    public void start() {
        // Installed before the activity is built, so any connection opened during setup() also
        // goes through it.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                requested.add(uri);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Left empty, so a failed connection reaches the app only as its own I/O error.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @After
    public void restore() {
        ProxySelector.setDefault(original);
    }

    private String send() {
        screen.findViewById(R.id.send).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void fillValidForm() {
        ((EditText) screen.findViewById(R.id.edit_text)).setText("user@mail.com");
        ((EditText) screen.findViewById(R.id.suggesion)).setText("Nice");
        ((RatingBar) screen.findViewById(R.id.uirate)).setRating(4);
        ((RatingBar) screen.findViewById(R.id.exprate)).setRating(4);
        ((RatingBar) screen.findViewById(R.id.rate)).setRating(4);
    }

    @Test
    public void checksToastTheirOwnMessageInOrder() {
        // Checks run in a fixed order: email present, email format, then interface, experience and
        // overall ratings, with each toast naming the first check that fails. "user@mail" fails
        // the format check, while "user@Mail-2.example.co.uk" passes it, with its capital letter,
        // digit, hyphen and multi-part domain, since the next toast is about ratings.
        assertEquals("Please Enter Your Email", send());
        ((EditText) screen.findViewById(R.id.edit_text)).setText("user@mail");
        assertEquals("Enter Valid Email Address", send());
        ((EditText) screen.findViewById(R.id.edit_text)).setText("user@mail.com");
        assertEquals("Please User Interface Rate Star", send());
        ((EditText) screen.findViewById(R.id.edit_text)).setText("user@Mail-2.example.co.uk");
        assertEquals("Please User Interface Rate Star", send());
        ((RatingBar) screen.findViewById(R.id.uirate)).setRating(3);
        assertEquals("Please Experience Rate Star", send());
        ((RatingBar) screen.findViewById(R.id.exprate)).setRating(3);
        assertEquals("Please Give Rate Star", send());
        // No failing form reaches the network.
        assertTrue(requested.isEmpty());
    }

    @Test
    public void validFormPostsAndStaysOpenWhenTheRequestFails() throws InterruptedException {
        fillValidForm();
        screen.findViewById(R.id.send).performClick();
        // The post runs off the main thread; this waits up to 100 × 50 ms, 5 s of wall time, for
        // the selector to see it.
        for (int i = 0; i < 100 && requested.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("https://www.feedback.example/Wedding/index.php", requested.get(0).toString());
        // About 1 s of real time, idling the looper after each sleep, so a failure handler posted
        // back to the main thread gets to run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(screen.isFinishing());
        // The flag reads as its default true, so the failed post did not record the feedback as
        // sent.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getBoolean("isfirsttimefeedback", true));
    }

    @Test
    public void onceRecordedAValidFormClosesWithoutPosting() throws InterruptedException {
        // commit() writes synchronously, so the flag is stored before the click reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putBoolean("isfirsttimefeedback", false).commit();
        fillValidForm();
        assertEquals("Your feedback is submitted.", send());
        assertTrue(screen.isFinishing());
        // Gives any background post 200 ms to reach the selector before checking that none did.
        Thread.sleep(200);
        assertTrue(requested.isEmpty());
    }
}
