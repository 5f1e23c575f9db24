/*
 * A custom AdapterView that scrolls by moving its own scroll offset, not by moving children each
 * frame. An adapter change only sets dataChanged and asks for layout. onMeasure then rebuilds and
 * measures the children, and onLayout places them left to right and works out maxScrollX. Drag,
 * fling and relayout all pass the offset through clamp so it stays between 0 and maxScrollX. Touch
 * events reach the children first and then also go to a GestureDetector for drag, fling and tap.
 */
package com.dravitec.view.kalistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Row of adapter views laid out left to right, scrolled sideways by drag and fling. Every item
 * gets its own view (the home lists are short, so nothing is recycled); a tap on an item goes to
 * the OnItemClickListener with the item's adapter position. Its height is the tallest item's
 * unless the layout fixes it.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Set by setAdapter and the data observer, and cleared by the next onMeasure, which rebuilds
     * the children.
     */
    private boolean dataChanged;
    /**
     * The largest scrollX allowed: content width plus padding minus view width, and never below 0.
     * It is set in onLayout.
     */
    private int maxScrollX;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running fling so the finger takes over at once.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A sideways drag belongs to this row, not to a vertical scroll view around it.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // Only a mostly sideways drag stops the parent from intercepting. A mostly
                    // vertical drag still scrolls this row, but the parent stays free to take the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the old x minus the new x, so moving the finger left gives a
                // positive value and raises scrollX.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because scrollX grows as content moves left. The fling
                // is bounded by 0 and maxScrollX, and invalidate starts the computeScroll loop.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding scrollX turns the touch point into child layout coordinates. For example,
                // a tap at x 50 with scrollX 300 hits the child spanning 300–400.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        // The child index equals the adapter position, because each adapter item
                        // is added as a child in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter or null always rebuilds the children and starts again at the left edge.
        dataChanged = true;
        scroller.forceFinished(true);
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // No selection in this row.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            dataChanged = false;
            // All item views are rebuilt from the adapter when its data changes.
            removeAllViewsInLayout();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // A view inflated without a parent may have no LayoutParams, so the wrap-content
                // defaults are used.
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                // addViewInLayout adds the child without asking for another layout while measuring
                // is already under way.
                addViewInLayout(child, -1, params, true);
            }
        }
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // This view never limits child widths: a fixed width is exact, and wrap or match sizes
            // are measured without a bound.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Heights use the normal child spec, taken from this view's height spec minus the
            // vertical padding.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With wrap_content the height is the tallest child plus padding, and an exact height from
        // the layout wins.
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: three children 200 px wide with no padding in a view 450 px wide give x = 600
        // and maxScrollX = 150.
        maxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
        // Clamps the current offset again in case the content got shorter after a data change.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int clamp(int scrollX) {
        return Math.max(0, Math.min(scrollX, maxScrollX));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still get the event (their own buttons work); the gesture scrolls and taps.
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event even when a child handled it, so a drag that starts on a
        // child's button still scrolls the row.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while a fling is running. Each step asks for another
        // draw until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidate();
        }
    }
}
