package app.fastscroll;

import android.view.MotionEvent;
import android.view.View;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.futuremind.recyclerviewfastscroll.Utils;

public class ScrollerTouchListener implements View.OnTouchListener {
    public final FastScroller scroller;

    public ScrollerTouchListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Asked on every touch so the parent does not take over the drag.
        scroller.requestDisallowInterceptTouchEvent(true);
        // Only down and move reposition the handle; up is consumed, and any other action returns
        // false.
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scroller.l = false;
                if (scroller.n != null) {
                    scroller.m.onHandleReleased();
                }
                return true;
            }
            return false;
        }
        if (scroller.n != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            scroller.m.onHandleGrabbed();
        }
        scroller.l = true;
        // Touch offset from the handle, relative to the track length left over by the handle
        float rawPos;
        int scrollerLength;
        if (scroller.isVertical()) {
            rawPos = event.getRawY() - Utils.getViewRawY(scroller.d);
            scrollerLength = scroller.getHeight() - scroller.d.getHeight();
        } else {
            rawPos = event.getRawX() - Utils.getViewRawX(scroller.d);
            scrollerLength = scroller.getWidth() - scroller.d.getWidth();
        }
        // Example: 500 px track, 100 px handle, touch 200 px past the handle start gives 200 / 400
        // = 0.5. A handle as long as the track makes the divisor 0, so the float result is
        // infinite or NaN.
        float proportion = rawPos / scrollerLength;
        scroller.setScrollerPosition(proportion);
        FastScroller.b(scroller, proportion);
        return true;
    }
}
