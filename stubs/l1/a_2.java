// Stand-in for the app-store update lookup (AppUpdater, not served here).
package l1;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.net.MalformedURLException;
import java.net.URL;

// The store can't be reached, so d() answers, a main-looper turn later, with the installed package's own
// version and no update.
public class a_2 {
    private final Context context;
    private c_2 listener;

    public a_2(Context context) {
        this.context = context;
    }

    // Sets the listener.
    public a_2 e(c_2 listener) {
        this.listener = listener;
        return this;
    }

    // Starts the lookup.
    @SuppressWarnings("deprecation")
    public void d() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                String packageName = context.getPackageName();
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                URL url = new URL("https://play.google.com/store/apps/details?id=" + packageName);
                listener.b(new o1.b_2(info.versionName, info.versionCode, "", url), false);
            } catch (PackageManager.NameNotFoundException | MalformedURLException e) {
                listener.a(new m1.a_2());
            }
        });
    }

    // a = the lookup failed; b = it answered with the store's update and whether it is newer.
    public interface c_2 {
        void a(m1.a_2 error);

        void b(o1.b_2 update, Boolean isUpdateAvailable);
    }
}
