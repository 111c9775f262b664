// Stand-in for the app-store update lookup (AppUpdater, not served here).
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

import java.net.MalformedURLException;
import java.net.URL;

// The store can't be reached, so start() answers, a main-looper turn later, with the installed package's
// own version and no update.
public class AppUpdaterUtils {
    private final Context context;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                String packageName = context.getPackageName();
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                URL url = new URL("https://play.google.com/store/apps/details?id=" + packageName);
                // Release notes always come back as an empty string in this stub, and the download
                // URL is built from the package name without any store lookup.
                listener.onSuccess(new Update(info.versionName, info.versionCode, "", url), false);
            } catch (PackageManager.NameNotFoundException | MalformedURLException e) {
                listener.onFailed(new AppUpdaterError());
            }
        });
    }

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }
}
