/*
 * Application class that installs MultiDex at startup and creates one AppOpenManager bound to this
 * application.
 */
package tv.zenrevo.screencast.mirroring.other;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class AppContext extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        getApplicationContext();
        MultiDex.install(AppContext.this);

        new AppOpenManager(this);


    }
}
