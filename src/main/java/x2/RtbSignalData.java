/*
 * A value holder for an ad mediation setup: a Context and a list of MediationConfiguration, each
 * stored by reference, not copied.
 */
package x2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;

/**
 * Holds the context and list given at construction; getContext() always returns that same context.
 */
public class RtbSignalData {
    private final Context context;
    private final List<MediationConfiguration> configurations;

    /**
     * Both final fields are set once here and cannot be repointed; the AdSize argument is the only
     * one allowed to be null.
     */
    public RtbSignalData(@RecentlyNonNull Context context, @RecentlyNonNull List<MediationConfiguration> list, @RecentlyNonNull Bundle bundle,
            @Nullable AdSize extra) {
        this.context = context;
        this.configurations = list;
    }

    @RecentlyNonNull
    public Context getContext() {
        return context;
    }
}
