package x2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;

/**
 * Holds the context and list given at construction; a() always returns that same context.
 */
public class a_2 {
    private final Context a;
    private final List<MediationConfiguration> b;

    public a_2(@RecentlyNonNull Context context, @RecentlyNonNull List<MediationConfiguration> list, @RecentlyNonNull Bundle bundle,
            @Nullable AdSize extra) {
        this.a = context;
        this.b = list;
    }

    @RecentlyNonNull
    public Context a() {
        return a;
    }
}
