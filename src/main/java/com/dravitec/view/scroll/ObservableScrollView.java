/*
 * Reports the scroll position, the finger going down, and the finger going up or being cancelled
 * to a single ObservableScrollViewCallbacks. A down event, seen in onInterceptTouchEvent, starts a
 * gesture: it sets firstScroll and dragging and resets the direction to STOP. Each onScrollChanged
 * passes these flags on, then clears firstScroll and records whether scrollY grew or shrank. The
 * up or cancel in onTouchEvent clears the flags and hands over the last direction.
 */
package com.dravitec.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position and the finger going down and up to one
 * ObservableScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView {

    private ObservableScrollViewCallbacks callbacks;
    private int prevScrollY;
    private boolean firstScroll;
    private boolean dragging;
    private ScrollState scrollState = ScrollState.STOP;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // Called before firstScroll is cleared, so only the first scroll after a down sees it
            // true.
            callbacks.onScrollChanged(t, firstScroll, dragging);
        }
        firstScroll = false;
        // An unchanged position leaves the previous direction in place.
        if (t > prevScrollY) {
            scrollState = ScrollState.UP;
        } else if (t < prevScrollY) {
            scrollState = ScrollState.DOWN;
        }
        prevScrollY = t;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every gesture passes here on its way down, even when a child takes it over.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = true;
            dragging = true;
            scrollState = ScrollState.STOP;
            if (callbacks != null) {
                callbacks.onDownMotionEvent();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Scrolls that continue afterwards, as in a fling, then report dragging as false.
                firstScroll = false;
                dragging = false;
                if (callbacks != null) {
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
