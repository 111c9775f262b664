/*
 * Runs the app end to end under Robolectric as a plain program, with no assertions of its own.
 * main hands the single test method to JUnitCore so the runner's annotations set up the Android
 * environment. run then alternates between advancing the main looper's virtual clock and draining
 * queued activity starts, handing each in-app start to start(). start() swaps the visible activity
 * the way the platform orders lifecycles. screenshot() renders whichever controller was current
 * when the loop stopped.
 */
package tv.zenrevo.screencast.mirroring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app with Robolectric as its host (README: mvn -B -q test-compile exec:exec@start).
 * Robolectric creates the Application the manifest names; this starts the manifest's launcher activity,
 * runs the main looper so the app moves on by itself, starts each activity the app asks for, prints each
 * screen that opens and writes a PNG of the last one to target/app-start.png. Not a test: its name keeps
 * it out of surefire's includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Each loop pass advances the main looper's virtual clock by this many milliseconds.
     */
    private static final long STEP_MS = 100;
    /**
     * The run ends once this much virtual time passes with no new activity start, which is 100
     * quiet passes in a row.
     */
    private static final long QUIET_MS = 10_000;
    /**
     * Hard cap on virtual time, 600 passes, so an app that keeps opening screens still ends.
     */
    private static final long MAX_MS = 60_000;

    /**
     * JUnitCore applies the runner and config annotations, which a bare call to run() would skip.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the run finished without a failure, so a calling build step
        // fails otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Registers androidx startup's provider under the authority package + ".androidx-startup",
        // so its onCreate runs the app's startup initializers before any activity is created.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = start(launch, null);
        long quiet = 0;
        // Both counters are in virtual milliseconds; quiet returns to 0 on every start, so a
        // screen change at t = 3000 followed by silence ends the loop at about t = 13000.
        for (long t = 0; quiet < QUIET_MS && t < MAX_MS; t += STEP_MS) {
            // idleFor moves the clock and runs every task that falls due, so delayed handlers such
            // as splash timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            Thread.sleep(5); // lets background threads (network, loaders) post back
            // Each call pops one queued start, so several starts queued in one pass are taken in
            // the passes after it.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                quiet += STEP_MS;
                continue;
            }
            // Any start, even one that leaves the app, counts as activity and restarts the quiet
            // period.
            quiet = 0;
            ComponentName component = next.getComponent();
            // An implicit intent has no component, and a class from another package cannot be
            // built here, so such intents are only printed.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                System.out.println("Leaves the app: " + next);
                continue;
            }
            current = start(next, current);
        }
        screenshot(current.get(), new File("target", "app-start.png"));
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent, ActivityController<? extends Activity> previous)
            throws ClassNotFoundException {
        // The unchecked cast holds only if the component names an Activity subclass on the test
        // classpath; otherwise Class.forName or later use fails.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Screen: " + type.getSimpleName());
        // Follows the platform's order when one screen opens another: the old one pauses, the new
        // one goes through setup(), and then the old one stops. The old one is destroyed only if
        // it called finish(); otherwise it stays stopped, as in a back stack.
        boolean leaving = previous != null && !previous.get().isDestroyed();
        if (leaving) previous.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (leaving) {
            previous.stop();
            if (previous.get().isFinishing()) previous.destroy();
        }
        return controller;
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // An undrawn decor view can report 0 × 0, and createBitmap rejects zero sizes, so each
        // side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // A dialog has a window of its own: dim the screen and draw it centred.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is global to the run, so a dialog is drawn only if it has no owner or
        // belongs to this activity; the dim is black at 128/255 alpha.
        if (dialog != null && dialog.isShowing()
                && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity)) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            // Centres the dialog. At w360dp xhdpi the bitmap is 720 px wide, so a 600 px dialog is
            // shifted 60 px right.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            System.out.println("Dialog up");
        }
        // Creates target/ if it does not exist yet, so the stream can open.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Ends on " + activity.getClass().getSimpleName() + ": " + file.getPath());
    }
}
