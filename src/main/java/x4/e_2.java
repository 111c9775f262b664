package x4;

import androidx.annotation.Nullable;

import m5.b_2;

public final class e_2 {
    @Nullable
    public static String a() {
        try {
            return b_2.n.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
