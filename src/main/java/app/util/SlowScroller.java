/*
 * Scroller whose scrolls all last a fixed duration, 600 ms unless changed, whatever duration the
 * caller requests.
 */
package app.util;

import android.content.Context;
import android.widget.Scroller;

public class SlowScroller extends Scroller {

    private int scrollDuration = 600;

    public SlowScroller(final Context context) {
        super(context);
    }

    /**
     * Takes effect from the next startScroll call.
     */
    public void setScrollDuration(final int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(final int startX, final int startY,
                            final int dx, final int dy,
                            final int duration) {
        // The duration argument is ignored in favour of scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(final int startX, final int startY,
                            final int dx, final int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }


}
