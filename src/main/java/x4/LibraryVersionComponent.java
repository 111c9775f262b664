/*
 * Builds Firebase components that each add one LibraryVersion entry to the container's
 * LibraryVersion set, which DefaultUserAgentPublisher joins into its user agent string; create
 * takes a version known up front, and fromContext reads it from the Context when the container
 * runs the factory.
 */
package x4;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
    public static Component<?> create(String name, String version) {
        return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
    }

    public static Component<?> fromContext(String name, VersionExtractor<Context> extractor) {
        // Declaring Context as required is what lets extract ask the container for one.
        return Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(container -> extract(name, extractor, container)).build();
    }

    private static LibraryVersion extract(String name, VersionExtractor<Context> extractor, ComponentContainer container) {
        return LibraryVersion.create(name, extractor.extract(container.get(Context.class)));
    }

    public interface VersionExtractor<T> {
        String extract(T input);
    }
}
