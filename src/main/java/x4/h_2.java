package x4;

import android.content.Context;

import t3.q_2;

public class h_2 {
    public static t3.d_2<?> b(String name, String version) {
        // Name and version are both fixed when this is registered.
        return t3.d_2.i(f_2.a(name, version), f_2.class);
    }

    public static t3.d_2<?> c(String name, a_2<Context> extractor) {
        // The version is computed only when the container builds this, from the Context it
        // supplies.
        return t3.d_2.j(f_2.class).b(q_2.i(Context.class)).e(container -> d(name, extractor, container)).c();
    }

    private static f_2 d(String name, a_2 extractor, t3.e_2 container) {
        return f_2.a(name, extractor.a((Context) container.a(Context.class)));
    }

    public interface a_2<T> {
        String a(T input);
    }
}
