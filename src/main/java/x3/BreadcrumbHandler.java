package x3;

/**
 * Receives breadcrumb events from a BreadcrumbSource.
 */
public interface BreadcrumbHandler {
}
