/*
 * Extends the list-friendly pager with a switch that turns swiping on and off, and with a fixed
 * 800 ms page animation. The animation speed comes from replacing ViewPager's private scroller by
 * reflection during construction. If that fails, the stack trace is printed and the stock scroller
 * stays.
 */
package com.dravitec.view.bannerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class BannerLoopViewPager extends BannerParentViewPager {
	private boolean isGestureEnabled = true;
	ViewPager.OnPageChangeListener mOuterPageChangeListener;

	public BannerLoopViewPager(Context context) {
		super(context);
		init(context);
	}

	public BannerLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * override the Scroller
	 */
	private void init(Context context) {
		try {
			Class<?> viewpager = ViewPager.class;
			Field scroller = viewpager.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, new FixedSpeedScroller(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get Adapter
	 */
	public BannerAdapter getNewAdapter() {
		// Returns null when no adapter is set; an adapter of any other type throws
		// ClassCastException here.
		PagerAdapter adapter = super.getAdapter();
		return adapter != null ? ((BannerAdapter) adapter) : null;
	}

	public boolean isGestureEnabled() {
		return isGestureEnabled;
	}

	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		super.onInterceptTouchEvent(motionevent);
		try {
			// With gestures disabled the pager neither intercepts nor handles touches, so the user
			// cannot swipe; an IllegalArgumentException from the superclass is swallowed and the
			// event reported as not handled.
			return (isGestureEnabled) ? super.onInterceptTouchEvent(motionevent)
					: false;
		} catch (IllegalArgumentException illegalargumentexception) {
		}
		return false;
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		try {
			return (isGestureEnabled) ? super.onTouchEvent(motionevent) : false;
		} catch (IllegalArgumentException illegalargumentexception) {
		}
		return false;
	}

	public void setGestureEnabled(boolean isGestureEnabled) {
		this.isGestureEnabled = isGestureEnabled;
	}

	/**
	 * change the annimation speed
	 */
	public class FixedSpeedScroller extends Scroller {

		/**
		 * Both startScroll overloads use this, so every page animation, smooth setCurrentItem
		 * included, takes 800 ms whatever duration is requested.
		 */
		private int mDuration = 800;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Use the fixed duration
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
	}

	/**
	 * Only forwards to ViewPager; BannerView registers itself through this.
	 */
	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		super.setOnPageChangeListener(onPageChangeListener);
	}

}
