// Stand-in for the app-store update lookup's error (AppUpdater, not served here).
package com.github.javiersantos.appupdater.enums;

// The app only logs that one came.
public class AppUpdaterError {
}
