// Stand-in for the crash reporter's logger (firebase-crashlytics, not served here).
package com.google.firebase.crashlytics.internal;

import android.util.Log;

// getLogger() gives the one logger, d(msg) logs a debug line.
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getLogger() {
        return INSTANCE;
    }

    public void d(String msg) {
        Log.d("CrashReporter", msg);
    }
}
