/*
 * Extends ViewPager with a switch for swiping between pages, on by default. After
 * setSlipping(false), both touch hooks return false, so the pager neither takes touches from its
 * children nor consumes them, and the touches go to other views.
 */
package com.dravitec.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class KAViewPager extends ViewPager {
    public KAViewPager(Context context) {
        super(context);
    }

    public KAViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 是否可以进行滑动
    private boolean isSlipping = true;

    // 不可滑动时不拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!isSlipping){
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    // 不可滑动时不处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isSlipping){
            return false;
        }

        return super.onTouchEvent(event);
    }

    // 设置其是否能滑动换页
    public void setSlipping(boolean isSlipping) {
        this.isSlipping = isSlipping;
    }
}
