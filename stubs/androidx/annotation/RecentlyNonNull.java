// Stand-in for the Android SDK's androidx.annotation.RecentlyNonNull (in the SDK's android.jar, not served here).
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A nullness marker only; it changes nothing at run time. */
@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
