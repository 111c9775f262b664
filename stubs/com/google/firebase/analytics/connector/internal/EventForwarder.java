// Stand-in for the analytics connector's crash reporting ("crash", "clx") listener (firebase-analytics, not served here).
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import analytics.AnalyticsConnector;
import measurement.MeasurementSdk;

// Passes every event, with its number, from the MeasurementSdk to the MessageListener.
public class EventForwarder implements MeasurementSdk.EventListener {
    private final AnalyticsConnector.MessageListener listener;

    public EventForwarder(MeasurementSdk sdk, AnalyticsConnector.MessageListener listener) {
        this.listener = listener;
        sdk.addListener(this);
    }

    @Override
    public void onEvent(int number, Bundle event) {
        listener.onEvent(number, event);
    }
}
