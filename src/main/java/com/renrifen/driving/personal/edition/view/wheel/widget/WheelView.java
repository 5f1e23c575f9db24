package com.renrifen.driving.personal.edition.view.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.renrifen.driving.personal.edition.view.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter with the current item in the
 * middle band. Dragging or flinging moves the rows; when they stop, the row nearest the middle
 * becomes the current item. Every change of the current item, by hand or by setCurrentItem, is
 * told to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Length in milliseconds of the justify scroll to the nearest row.
     */
    private static final int SCROLL_DURATION = 200;

    private ArrayWheelAdapter<?> viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    // How far the rows are moved off their rest place, in pixels; positive is downwards.
    private int scrollOffset;
    /**
     * Scroller Y already passed to doScroll; reset to 0 before every fling or justify, since each
     * starts at Y 0.
     */
    private int lastScrollY;
    /**
     * True while the scroller runs a justify, so that its end does not start another one.
     */
    private boolean justifying;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // New items: the current item stays where it is if it still exists, else moves to the
            // last one, without telling the listeners.
            int count = viewAdapter.getItemsCount();
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            // Rows snap back to their rest place around the (possibly moved) current item.
            scrollOffset = 0;
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#323232"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D9D9D9"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The finger takes over from a running fling or justify. Clearing justifying makes
                // the next fling end in a justify again.
                scroller.forceFinished(true);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector gives the last position minus the new one, so it is negated to
                // keep downwards positive.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Example: count 5, currentItem 2, itemHeight 40, scrollOffset 0 gives Y bounds
                // -80 to 80, two rows each way.
                int itemHeight = getItemHeight();
                int count = getItemsCount();
                lastScrollY = 0;
                // Bounds keep the fling within the first and the last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0,
                        -(count - 1 - currentItem) * itemHeight - scrollOffset,
                        currentItem * itemHeight - scrollOffset);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        // Changes to the old adapter must no longer reach this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        // adapter must not be null.
        viewAdapter.registerDataSetObserver(dataObserver);
        // Applies the new count at once: the current item is clamped and the size measured again,
        // with no listener told.
        dataObserver.onChanged();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        // The height is visibleItems rows, so the view must be measured again.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index (kept within the items) the current item at once, with no scrolling.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the current item and the rows stay as they are.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // A running fling or justify would otherwise move the rows away from the new item.
        scroller.forceFinished(true);
        scrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        // Listeners hear only real changes, in the order they were added.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float getTextSize() {
        return viewAdapter == null ? textPaint.getTextSize() : viewAdapter.getTextSize();
    }

    /**
     * Example: 16sp at a scaled density of 2 is 32px text, so rows are 64px. The cast drops any
     * fraction.
     */
    private int getItemHeight() {
        // Each row is twice as tall as its text.
        return (int) (getTextSize() * 2);
    }

    /**
     * Moves the rows by delta pixels; each whole row passed changes the current item. The rows
     * stop at the first and the last item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollOffset += delta;
        // Integer division rounds towards zero, so only whole rows change the item and
        // |scrollOffset| stays below itemHeight. Example: itemHeight 40, currentItem 3,
        // scrollOffset 30, delta 25 gives 55, index 2, scrollOffset 15; with -55 instead, index 4,
        // scrollOffset -15.
        int index = currentItem - scrollOffset / itemHeight;
        index = Math.max(0, Math.min(index, count - 1));
        scrollOffset -= (currentItem - index) * itemHeight;
        changeCurrentItem(index);
        // Past the first or the last item the rows do not move further.
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        invalidate();
    }

    /**
     * Scrolls the row nearest the middle into the middle.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int distance;
        // Beyond half a row the neighbour row is taken. Example: itemHeight 40, scrollOffset 25
        // scrolls 15 on to the next row; scrollOffset 15 scrolls back 15.
        if (scrollOffset > itemHeight / 2) {
            distance = itemHeight - scrollOffset;
        } else if (scrollOffset < -itemHeight / 2) {
            distance = -itemHeight - scrollOffset;
        } else {
            distance = -scrollOffset;
        }
        // Already on a row: no scroll starts and justifying stays false.
        if (distance == 0) {
            return;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The scroller gives positions from 0, while doScroll takes steps, hence the
            // difference.
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // A fling ends in a justify; a justify ends on a row.
                if (justifying) {
                    justifying = false;
                } else {
                    justify();
                }
            } else {
                // Asks for the next frame until the scroller ends.
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Must run first: a fling on ACTION_UP starts the scroller, so the check below sees it
        // running and leaves the justify to the fling's end.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            // Released without a fling.
            justify();
        }
        // Taking every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text size must be set before the texts are measured.
        textPaint.setTextSize(getTextSize());
        float maxTextWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(viewAdapter.getItemText(i)));
        }
        // One row height of room beside the widest text; resolveSize keeps both sizes within what
        // the parent allows.
        int width = (int) maxTextWidth + getItemHeight() + getPaddingLeft() + getPaddingRight();
        int height = visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // The band of the current item.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        textPaint.setTextSize(getTextSize());
        // Moves the baseline so the text's middle sits on y.
        float baselineShift = -(textPaint.ascent() + textPaint.descent()) / 2f;
        // One extra row on each side, so rows scrolling in at the edges are drawn. Example:
        // visibleItems 5 draws rows -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // Rows fade out towards the edges.
            float distance = Math.abs(y - centerY) / (half * itemHeight);
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
            canvas.drawText(viewAdapter.getItemText(index), centerX, y + baselineShift, textPaint);
        }
    }
}
