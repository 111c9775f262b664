/*
 * Returns the bundled Kotlin runtime version string, or null when its classes cannot be loaded.
 */
package x4;

import androidx.annotation.Nullable;

import kotlin.KotlinVersion;

public final class KotlinDetector {
    @Nullable
    public static String detectVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
