// Stand-in for the crash reporter's logger (firebase-crashlytics, not served here).
package v3;

import android.util.Log;

// f() gives the one logger, b(msg) logs a debug line.
public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public static f_2 f() {
        return INSTANCE;
    }

    public void b(String msg) {
        Log.d("CrashReporter", msg);
    }
}
