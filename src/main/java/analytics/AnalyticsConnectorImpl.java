/*
 * Keeps one process-wide connector that hands events to a MeasurementSdk and wraps per-origin
 * listeners in forwarders. getInstance creates it on the first call under a class lock. For the
 * default app it also subscribes to data-collection default changes and puts the current default
 * into the SDK's creation bundle. registerListener stores at most one forwarder per origin in a
 * concurrent map. logEvent passes each event through the ConnectorRules checks and parameter
 * preparation before the SDK logs it.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementSdk;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built connector once
     * another thread has published it.
     */
    private static volatile analytics.AnalyticsConnector instance;
    final MeasurementSdk appMeasurement;
    /**
     * Maps each origin to its forwarder; a key already present here is what makes hasListener
     * refuse a second registration for that origin.
     */
    final Map<String, Object> listeners;

    AnalyticsConnectorImpl(MeasurementSdk measurementSdk) {
        Preconditions.checkNotNull(measurementSdk);
        this.appMeasurement = measurementSdk;
        this.listeners = new ConcurrentHashMap();
    }

    @NonNull
    @RequiresPermission(allOf = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK"})
    public static analytics.AnalyticsConnector getInstance(@NonNull FirebaseApp app, @NonNull Context context, @NonNull Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Checked twice: outside the lock so later calls skip locking, and again inside it so two
        // racing first calls create only one connector.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    // Sized for the single flag it may carry; for a non-default app it stays
                    // empty.
                    Bundle bundle = new Bundle(1);
                    if (app.isDefaultApp()) {
                        // Keep the measurement SDK in sync with data collection changes
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
                            // Takes the class lock, so a change delivered on another thread while
                            // getInstance still holds that lock waits until the instance field is
                            // set.
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance)).appMeasurement.setDataCollectionEnabled(enabled);
                            }
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(MeasurementClient.create(context, null, null, null, bundle).getSdk());
                }
            }
        }
        return instance;
    }

    private boolean hasListener(@NonNull String str) {
        // An empty origin never counts as registered, whatever the map holds.
        return !str.isEmpty() && this.listeners.containsKey(str) && this.listeners.get(str) != null;
    }

    @Override
    @NonNull
    @WorkerThread
    public analytics.AnalyticsConnector.ConnectorHandle registerListener(@NonNull String str, @NonNull analytics.AnalyticsConnector.MessageListener messageListener) {
        Preconditions.checkNotNull(messageListener);
        // An origin rejected by ConnectorRules.isOriginAccepted returns null, even though the method
        // is marked non-null.
        if (!com.google.firebase.analytics.connector.internal.ConnectorRules.isOriginAccepted(str)) {
            return null;
        }
        // A second call for an origin that is already registered returns null and keeps the first
        // forwarder.
        if (hasListener(str)) {
            return null;
        }
        MeasurementSdk measurementSdk = this.appMeasurement;
        Object listener = null;
        // Only "fiam", "crash" and "clx" get forwarders; any other origin that ConnectorRules
        // accepts falls through to null, and nothing is stored for it.
        if ("fiam".equals(str)) {
            listener = new com.google.firebase.analytics.connector.internal.FiamEventForwarder(measurementSdk, messageListener);
        } else if ("crash".equals(str) || "clx".equals(str)) {
            listener = new com.google.firebase.analytics.connector.internal.EventForwarder(measurementSdk, messageListener);
        }
        if (listener == null) {
            return null;
        }
        this.listeners.put(str, listener);
        return new analytics.AnalyticsConnector.ConnectorHandle() {
        };
    }

    @Override
    public void logEvent(@NonNull String str, @NonNull String str2, @NonNull Bundle bundle) {
        // A null bundle becomes an empty one, so the rule checks and the SDK always receive a
        // bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Events that fail the origin check, the name and parameter check, or mayLogEvent are
        // dropped without any error; prepareParams runs only after all three pass, just before the
        // SDK call.
        if (!com.google.firebase.analytics.connector.internal.ConnectorRules.isOriginAccepted(str)) {
        } else if (!com.google.firebase.analytics.connector.internal.ConnectorRules.isNameAndParamsValid(str2, bundle)) {
        } else {
            if (!com.google.firebase.analytics.connector.internal.ConnectorRules.mayLogEvent(str, str2, bundle)) {
                return;
            }
            com.google.firebase.analytics.connector.internal.ConnectorRules.prepareParams(str, str2, bundle);
            this.appMeasurement.logEvent(str, str2, bundle);
        }
    }
}
