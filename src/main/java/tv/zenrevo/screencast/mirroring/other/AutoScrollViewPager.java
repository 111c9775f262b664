/*
 * A ViewPager that pages itself on a main-thread timer. A single self-reposting Runnable turns one
 * page every INTERVAL_MS; attaching starts it, detaching cancels it, and touches can pause it.
 * Reflection replaces the pager's internal scroller with a ScaledScroller so automatic turns can
 * run at a different speed from swipes.
 */
package tv.zenrevo.screencast.mirroring.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import app.ui.ScaledScroller;

/**
 * A ViewPager that turns to the next page every few seconds while it is attached, back to the
 * first after the last; with setStopScrollWhenTouch(true) it holds still while touched.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL_MS = 3000;
    // Automatic turns slide slower than a swipe settles.
    private static final double AUTO_SCROLL_FACTOR = 3d;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScaledScroller scroller;
    private boolean stopScrollWhenTouch;

    /**
     * Runs every 3000 ms and reposts itself even with no adapter or a single page, so pages start
     * turning as soon as an adapter with two or more pages is set.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The speed is raised only around setCurrentItem and put back to 1 right after, so
                // swipes keep the normal speed.
                if (scroller != null) {
                    scroller.setSpeedMultiplier(AUTO_SCROLL_FACTOR);
                }
                // Wraps to the first page: with 4 pages, from index 3 it goes to (3 + 1) % 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                if (scroller != null) {
                    scroller.setSpeedMultiplier(1d);
                }
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    // ViewPager keeps its scroller and interpolator in private fields.
    private void setScroller() {
        // If the fields cannot be reached the exception is only printed, scroller stays null, and
        // turnPage skips the speed change.
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // Reuses ViewPager's own static interpolator so the motion curve matches the default.
            scroller = new ScaledScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void startAutoScroll() {
        // Removing first keeps at most one turn pending, however often this is called.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so no turn is posted while the view is off screen.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // A press cancels the pending turn and lifting or cancelling restarts the full
            // interval, so no turn fires mid-touch.
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(turnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoScroll();
            }
        }
        // The event is always passed on, so paging by hand works whatever the flag.
        return super.dispatchTouchEvent(ev);
    }
}
