// Stand-in for the analytics connector's in-app messaging ("fiam") listener (firebase-analytics, not served here).
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import analytics.AnalyticsConnector;
import measurement.MeasurementSdk;

// Passes the events of other origins, with their numbers, from the MeasurementSdk to the MessageListener.
public class FiamEventForwarder extends EventForwarder {
    public FiamEventForwarder(MeasurementSdk sdk, AnalyticsConnector.MessageListener listener) {
        super(sdk, listener);
    }

    @Override
    public void onEvent(int number, Bundle event) {
        if (!"fiam".equals(event.getString("origin"))) {
            super.onEvent(number, event);
        }
    }
}
