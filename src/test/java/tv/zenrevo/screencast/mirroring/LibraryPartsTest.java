/*
 * Checks bundled library components on their own, with no activity involved. The analytics
 * connector accepts one "fiam" listener and forwards logged events to it until data collection is
 * turned off. A breadcrumb source only logs that it cannot register. A component runtime assembles
 * the user agent from registered library versions. Signal data returns the context it was built
 * with.
 */
package tv.zenrevo.screencast.mirroring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.events.Subscriber;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import analytics.AnalyticsConnector;
import analytics.AnalyticsConnectorImpl;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void analyticsConnectorTakesOneFiamListenerAndHandsItLoggedEvents() {
        // The option values only have to satisfy the builder; the test needs a FirebaseApp whose
        // components and data-collection flag the connector reads.
        FirebaseApp firebase = FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build());
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(firebase, app, firebase.get(Subscriber.class));
        List<Bundle> events = new ArrayList<>();
        // The first "fiam" registration returns a handle, a second one for the same origin gets
        // null, and the "ads" origin is refused as well.
        assertNotNull(connector.registerListener("fiam", (n, event) -> events.add(event)));
        assertNull(connector.registerListener("fiam", (n, event) -> { }));
        assertNull(connector.registerListener("ads", (n, event) -> { }));

        Bundle params = new Bundle();
        params.putString("id", "7");
        // An event logged with origin "clx" reaches the fiam listener, which receives the event
        // name under "name" alongside the original parameters.
        connector.logEvent("clx", "clx_open", params);
        assertEquals(1, events.size());
        assertEquals("clx_open", events.get(0).getString("name"));
        assertEquals("7", events.get(0).getString("id"));

        // Turning the app's data collection off reaches the measurement layer: later events are not kept.
        firebase.setDataCollectionDefaultEnabled(false);
        connector.logEvent("clx", "clx_open", params);
        assertEquals(1, events.size());
    }

    @Test
    public void breadcrumbHandlerRegistrationLogsThatItCouldNot() {
        // A null handler is accepted; the only visible effect is the debug log checked below.
        new x3.DisabledBreadcrumbSource().registerBreadcrumbHandler(null);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.DEBUG
                && l.msg.equals("Could not register handler for breadcrumbs events.")));
    }

    @Test
    public void userAgentJoinsTheRegisteredLibraryVersions() {
        // Runnable::run makes component setup run on the calling thread, so get() works at once.
        // Context is registered because the fromContext component reads the package name from it.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(app, Context.class))
                .addComponent(x4.LibraryVersionComponent.create("kotlin", x4.KotlinDetector.detectVersion()))
                .addComponent(x4.LibraryVersionComponent.fromContext("app", Context::getPackageName))
                .addComponent(x4.DefaultUserAgentPublisher.component())
                .build();
        String agent = runtime.get(UserAgentPublisher.class).getUserAgent();
        // The user agent is "name/version" entries joined by spaces in no fixed order, so it is
        // compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("kotlin/" + kotlin.KotlinVersion.CURRENT, "app/" + app.getPackageName())),
                new HashSet<>(Arrays.asList(agent.split(" "))));
    }

    @Test
    public void signalDataHandsBackItsContext() {
        // Only the first constructor argument matters here; getContext must return that same
        // instance.
        assertSame(app, new x2.RtbSignalData(app, new ArrayList<>(), new Bundle(), null).getContext());
    }
}
