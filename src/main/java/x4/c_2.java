package x4;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements UserAgentPublisher {
    private final String a;
    private final d_2 b;

    c_2(Set<f_2> set, d_2 b) {
        // Built once here; the set from b is rebuilt on every call to getUserAgent().
        a = e(set);
        this.b = b;
    }

    public static Component<UserAgentPublisher> c() {
        return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(f_2.class)).factory(container -> d(container)).build();
    }

    private static UserAgentPublisher d(ComponentContainer container) {
        return new c_2(container.setOf(f_2.class), d_2.a());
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
    public String getUserAgent() {
        // With nothing from b the cached string is returned as is; otherwise one space joins both
        // parts.
        if (b.b().isEmpty()) {
            return a;
        }
        return a + " " + e(b.b());
    }
}
