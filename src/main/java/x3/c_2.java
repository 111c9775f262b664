package x3;

import androidx.annotation.Nullable;

import v3.f_2;

public class c_2 implements b_2 {
    @Override
    public void a(@Nullable a_2 handler) {
        // Registration is never attempted; every call only logs this message, whatever the
        // handler.
        f_2.f().b("Could not register handler for breadcrumbs events.");
    }
}
