package x3;

import androidx.annotation.Nullable;

/**
 * A source of breadcrumb events that hands them to the registered a_2 handler.
 */
public interface b_2 {
    void a(@Nullable a_2 handler);
}
