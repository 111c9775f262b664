package x4;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The library versions registered for the whole process; any code may add to the set.
 */
public class d_2 {
    private static final d_2 a = new d_2();
    private final Set<f_2> b = ConcurrentHashMap.newKeySet();

    public static d_2 a() {
        return a;
    }

    public Set<f_2> b() {
        return b;
    }
}
