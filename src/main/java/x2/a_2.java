package x2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import java.util.List;

import l2.f_2;

import v2.i_2;

/**
 * Holds the context and list given at construction; a() always returns that same context.
 */
public class a_2 {
    private final Context a;
    private final List<i_2> b;

    public a_2(@RecentlyNonNull Context context, @RecentlyNonNull List<i_2> list, @RecentlyNonNull Bundle bundle,
            @Nullable f_2 extra) {
        this.a = context;
        this.b = list;
    }

    @RecentlyNonNull
    public Context a() {
        return a;
    }
}
