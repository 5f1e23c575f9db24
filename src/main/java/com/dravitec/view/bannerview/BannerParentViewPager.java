/*
 * Keeps horizontal swipes inside the pager when it sits in a vertically scrolling parent. On
 * touch-down it records the point and stops ancestors from intercepting; on a move it takes the
 * gesture once horizontal travel exceeds vertical travel.
 */
package com.dravitec.view.bannerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决与Listview的滑动冲突问题
 * 
 */
public class BannerParentViewPager extends ViewPager {
	private PointF downP = new PointF();

	public BannerParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerParentViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 保存DOWN事件的X,Y坐标值
			downP.x = ev.getX();
			downP.y = ev.getY();
			// 让父级view，或更上级的view不拦截事件
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// 获取MOVE事件后移动的X,Y的距离
			float differenceX = Math.abs(ev.getX() - downP.x);
			float differenceY = Math.abs(ev.getY() - downP.y);

			// 针对距离，判断是上下还是左右滑动。如果是左右滑动，不允许父级view拦截事件。
			if (differenceY < differenceX) {
				// Example: a move 30 px across and 10 px down is taken here; 10 across and 30 down
				// falls through to ViewPager's own check.
				return true;
			}

		}
		return super.onInterceptTouchEvent(ev);
	}
}
