/*
 * Draws one dot per page of the attached ViewPager, horizontally centred, filled white for the
 * current page and outlined light gray for the rest. It registers itself as a page-change listener
 * of the pager, keeps the selected page in currentPage and redraws on each selection, and forwards
 * every pager callback to an optional outer listener. setViewPager has to be called before
 * setCurrentItem, which calls straight into the pager.
 */
package com.dravitec.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页的圆点实心
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius is 4 dp, and a minimum height of four radii leaves one radius of space
        // above and below each dot.
        radius = 4 * getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (radius * 4));
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // Added alongside any other listeners the pager already has, not in place of them.
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws; onDraw reads the adapter's page count anew each time, so a changed count
        // shows up.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a pager with an adapter is attached.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        // Centres sit three radii apart, which leaves one radius of space between neighbouring
        // dots.
        float gap = radius * 3;
        // This is the first dot's centre, chosen to centre the row: with width 300, radius 8 and 5
        // pages, gap is 24 and x is (300 - 96) / 2 = 102.
        float x = (getWidth() - gap * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == currentPage ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
