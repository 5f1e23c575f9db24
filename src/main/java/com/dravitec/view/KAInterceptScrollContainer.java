/*
 * Implements a LinearLayout that logs each intercept check and otherwise keeps the default touch
 * interception.
 */
package com.dravitec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class KAInterceptScrollContainer extends LinearLayout {

    public KAInterceptScrollContainer(Context context) {
        super(context);
    }

    public KAInterceptScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Logs once for every touch event dispatched through this container, under the tag "pdwy".
		Log.i("pdwy", "ScrollContainer onInterceptTouchEvent");
		// Returns the parent's decision, so interception behaves exactly like a plain
		// LinearLayout.
		return super.onInterceptTouchEvent(ev);
    }
}
