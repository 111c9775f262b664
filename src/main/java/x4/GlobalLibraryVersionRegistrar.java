package x4;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The library versions registered for the whole process; any code may add to the set.
 */
public class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
    private final Set<LibraryVersion> versions = ConcurrentHashMap.newKeySet();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        return versions;
    }
}
