/*
 * Contract for a touch-event handler that reports whether it is scaling or dragging and notifies
 * an OnGestureListener.
 */
package com.dravitec.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	boolean isDragging();

	void setOnGestureListener(OnGestureListener listener);
}
