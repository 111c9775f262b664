// Stand-in for the analytics connector's rules (firebase-analytics, not served here).
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.ArrayList;

// Used by analytics.AnalyticsConnectorImpl.
public final class ConnectorRules {
    private static final String WORD = "[A-Za-z][A-Za-z0-9_]*";

    private ConnectorRules() {
    }

    // An origin is a lower-case word, such as "fiam", "crash" or "clx".
    public static boolean isOriginAccepted(String origin) {
        return origin != null && origin.matches("[a-z]+");
    }

    // The event name and every parameter key are words: a letter, then letters, digits or underscores.
    public static boolean isNameAndParamsValid(String name, Bundle params) {
        if (name == null || !name.matches(WORD)) {
            return false;
        }
        for (String key : params.keySet()) {
            if (key == null || !key.matches(WORD)) {
                return false;
            }
        }
        return true;
    }

    // An origin logs only its own events, whose names start with the origin and "_".
    public static boolean mayLogEvent(String origin, String name, Bundle params) {
        return name.startsWith(origin + "_");
    }

    // Drops the parameters that hold no value before the event is logged.
    @SuppressWarnings("deprecation")
    public static void prepareParams(String origin, String name, Bundle params) {
        for (String key : new ArrayList<>(params.keySet())) {
            if (params.get(key) == null) {
                params.remove(key);
            }
        }
    }
}
