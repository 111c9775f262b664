/*
 * Takes any handler, null included, but keeps none; it only logs a debug line that registration
 * failed.
 */
package x3;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.Logger;

public class DisabledBreadcrumbSource implements BreadcrumbSource {
    @Override
    public void registerBreadcrumbHandler(@Nullable BreadcrumbHandler handler) {
        Logger.getLogger().d("Could not register handler for breadcrumbs events.");
    }
}
