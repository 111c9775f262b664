/*
 * An immutable name-and-version pair made only through create(); DefaultUserAgentPublisher joins
 * each pair as name/version in its user-agent strings.
 */
package x4;

/**
 * A library name and its version.
 */
public final class LibraryVersion {
    private final String libraryName;
    private final String version;

    private LibraryVersion(String name, String version) {
        this.libraryName = name;
        this.version = version;
    }

    public static LibraryVersion create(String name, String version) {
        return new LibraryVersion(name, version);
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }
}
