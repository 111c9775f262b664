package x3;

import androidx.annotation.Nullable;

/**
 * A source of breadcrumb events that hands them to the registered BreadcrumbHandler.
 */
public interface BreadcrumbSource {
    void registerBreadcrumbHandler(@Nullable BreadcrumbHandler handler);
}
