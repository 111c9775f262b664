package x4;

import java.util.Iterator;
import java.util.Set;

import t3.q_2;

public class c_2 implements i_2 {
    private final String a;
    private final d_2 b;

    c_2(Set<f_2> set, d_2 b) {
        // Built once here; the set from b is rebuilt on every call to a().
        a = e(set);
        this.b = b;
    }

    public static t3.d_2<i_2> c() {
        return t3.d_2.c(i_2.class).b(q_2.j(f_2.class)).e(container -> d(container)).c();
    }

    private static i_2 d(t3.e_2 container) {
        return new c_2(container.d(f_2.class), d_2.a());
    }

    // Joins the entries as "b/c" pairs separated by spaces.
    private static String e(Set<f_2> set) {
        StringBuilder builder = new StringBuilder();
        Iterator<f_2> iterator = set.iterator();
        while (iterator.hasNext()) {
            f_2 item = iterator.next();
            builder.append(item.b());
            builder.append('/');
            builder.append(item.c());
            // No trailing space after the last pair, and an empty set yields "".
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String a() {
        // With nothing from b the cached string is returned as is; otherwise one space joins both
        // parts.
        if (b.b().isEmpty()) {
            return a;
        }
        return a + " " + e(b.b());
    }
}
