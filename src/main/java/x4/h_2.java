package x4;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class h_2 {
    public static Component<?> b(String name, String version) {
        // Name and version are both fixed when this is registered.
        return Component.intoSet(f_2.a(name, version), f_2.class);
    }

    public static Component<?> c(String name, a_2<Context> extractor) {
        // The version is computed only when the container builds this, from the Context it
        // supplies.
        return Component.intoSetBuilder(f_2.class).add(Dependency.required(Context.class)).factory(container -> d(name, extractor, container)).build();
    }

    private static f_2 d(String name, a_2 extractor, ComponentContainer container) {
        return f_2.a(name, extractor.a((Context) container.get(Context.class)));
    }

    public interface a_2<T> {
        String a(T input);
    }
}
