// Stand-in for the app-store update lookup's error (AppUpdater, not served here).
package m1;

// The app only logs that one came.
public class a_2 {
}
