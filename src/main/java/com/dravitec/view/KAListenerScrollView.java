/*
 * Implements a ScrollView that reports its vertical scroll offset to an OnScrollListener. While a
 * touch is in progress, each touch event reports the current offset. After the finger lifts, a
 * Handler polls every 5 ms and reports until the offset stops changing, which covers the fling.
 * lastScrollY is shared between onTouchEvent and the Handler to detect when motion has settled.
 */
package com.dravitec.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class KAListenerScrollView extends ScrollView {

    public KAListenerScrollView(Context context) {
        this(context, null);
    }

    public KAListenerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KAListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    /**
     * The last offset seen; the Handler compares it with the current offset to decide whether to
     * keep polling.
     */
    private int lastScrollY;

    // polls the scroll position until the fling settles
    private Handler handler = new Handler() {
        // If the offset changed, it is stored and another poll is queued 5 ms later; the offset is
        // reported either way. For example, readings of 120, 130 and then 130 report all three and
        // stop after the last one.
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null)
                onScrollListener.onScroll(scrollY);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // lastScrollY is only refreshed here when a listener is set.
        if (onScrollListener != null) {
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger starts the polling loop that tracks the fling.
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
