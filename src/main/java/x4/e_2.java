package x4;

import androidx.annotation.Nullable;

import kotlin.KotlinVersion;

public final class e_2 {
    @Nullable
    public static String a() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
