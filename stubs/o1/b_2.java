// Stand-in for the app-store update lookup's answer (AppUpdater, not served here).
package o1;

import java.net.URL;

// a = version, b = version code, c = release notes, d = where to get it.
public class b_2 {
    private final String version;
    private final Integer versionCode;
    private final String notes;
    private final URL url;

    public b_2(String version, Integer versionCode, String notes, URL url) {
        this.version = version;
        this.versionCode = versionCode;
        this.notes = notes;
        this.url = url;
    }

    public String a() {
        return version;
    }

    public Integer b() {
        return versionCode;
    }

    public String c() {
        return notes;
    }

    public URL d() {
        return url;
    }
}
