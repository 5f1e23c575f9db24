/*
 * Implements a GridView that measures itself at the full height of all its rows instead of a
 * scrolling viewport, so an enclosing container does the scrolling.
 */
package com.dravitec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The width spec is passed through unchanged; only the height measurement is replaced.
 */
public class KANoScrollGridView extends GridView {

    public KANoScrollGridView(Context context) {
        super(context);
    }

    public KANoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KANoScrollGridView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // measure with unbounded height so all items are shown without scrolling
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's 30-bit size field,
        // since the top two bits hold the mode; AT_MOST lets the grid take its total content
        // height up to that limit.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
