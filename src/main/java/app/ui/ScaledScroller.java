/*
 * Scroller whose timed scrolls run for the requested duration multiplied by speedMultiplier, which
 * defaults to 1 and so leaves durations unchanged until set.
 */
package app.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    private double speedMultiplier = 1d;

    public ScaledScroller(Context context, Interpolator interpolator)
    {
        super(context,interpolator);
    }

    public void setSpeedMultiplier(double multiplier)
    {
        // Applies from the next startScroll call on; a scroll already running keeps the duration
        // it started with.
        speedMultiplier = multiplier;
    }

    // Scales the scroll duration by the configured multiplier.
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        // The product is truncated to int: 250 ms with a multiplier of 4 gives 1000 ms, and with
        // 0.5 gives 125 ms.
        super.startScroll(startX, startY,dx,dy, (int)(duration * speedMultiplier));
    }

}
