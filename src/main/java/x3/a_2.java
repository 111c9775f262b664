package x3;

/**
 * Receives breadcrumb events from a b_2 source.
 */
public interface a_2 {
}
