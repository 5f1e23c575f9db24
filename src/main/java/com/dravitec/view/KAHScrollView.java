package com.dravitec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that passes every scroll change on to its listeners, so that several
 * columns (the compare header and rows) can be kept at the same horizontal offset.
 */
public class KAHScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private final List<OnScrollChangedListener> listeners = new ArrayList<>();

    public KAHScrollView(Context context) {
        this(context, null);
    }

    public KAHScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KAHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Listeners are kept in the order they are added and are never removed. Adding one twice makes
     * it hear every change twice.
     */
    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so listeners see the offset already applied. l and oldl are the new
        // and old horizontal positions.
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : listeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
