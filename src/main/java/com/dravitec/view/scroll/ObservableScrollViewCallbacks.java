package com.dravitec.view.scroll;

/**
 * Receives the scrolling of an ObservableScrollView.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * @param scrollY     current scroll position
     * @param firstScroll true for the first scroll after the finger went down
     * @param dragging    true while the finger is on the view, false while it flings on
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called at every finger down, before any scroll of that gesture.
     */
    void onDownMotionEvent();

    /**
     * STOP when the gesture did not scroll.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
