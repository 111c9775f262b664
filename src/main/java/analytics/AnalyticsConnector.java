/*
 * Declares the connector contract: callers register one message listener per origin and may get a
 * handle back, and they log named events for an origin with an optional parameter bundle.
 */
package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AnalyticsConnector {
    interface ConnectorHandle {
    }

    interface MessageListener {
        void onEvent(int i, @Nullable Bundle bundle);
    }

    @Nullable
    ConnectorHandle registerListener(@NonNull String str, @NonNull MessageListener messageListener);

    void logEvent(@NonNull String str, @NonNull String str2, @Nullable Bundle bundle);
}
