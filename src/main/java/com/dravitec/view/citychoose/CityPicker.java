/*
 * A plain LinearLayout with only the two standard constructors and no behaviour of its own, so
 * that XML layouts can name it.
 */
package com.dravitec.view.citychoose;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 城市选择区域（下单表单中 rl_check_city_view 里的容器）。表单的城市由 KACityChooseDialog 选出，
 * 这里只是布局中的占位视图。
 */
public class CityPicker extends LinearLayout {

    public CityPicker(Context context) {
        super(context);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
