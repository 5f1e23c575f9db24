/*
 * Builds a horizontal row of equal-width text tabs from a comma-separated tab_name attribute and
 * styles at most one of them as selected. Each constructor calls initType, which reads the styled
 * attributes into the fields, and then initView, which builds the tabs from those fields, so the
 * attributes must be read first. Every tab carries an Integer tag: TAB_LEFT for the first tab,
 * TAB_RIGHT for the last and its own index for each middle one. A click or setSelectTab passes
 * such a tag to changeTabBackGround, which restyles every tab, and a click also reports the tag to
 * the registered ITabClickListener.
 */
package com.dravitec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.util.DensityUtil;
import com.dravitec.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 左、中、右样式的 tab 切换控件
 */
public class KATabView extends LinearLayout implements View.OnClickListener {

    /**
     * Tag values for the two end tabs; they are negative so they never clash with middle tab
     * indices, which run from 1 to tabSize - 2.
     */
    public static final int TAB_LEFT = -1;
    public static final int TAB_RIGHT = -2;
    private static final String TAG = "KATabView";
    /**
     * Kept in left-to-right order: index 0 is the left tab and tabSize - 1 the right one, which
     * changeTabBackGround relies on.
     */
    List<TextView> tabs;//每个tab按钮


    ITabClickListener listener;

    String[] tabName;

    /**
     * Drawable resource ids for each position; initType replaces all six when tab_type is 2.
     */
    private int BG_LEFT_NORMAL = R.drawable.ka_rectangle_green_hollow_left, BG_LEFT_PRESS = R.drawable.ka_rectangle_green_solid_left;//左边TAB按钮的正常和选中样式
    private int BG_MIDDLE_NORMAL = R.drawable.ka_rectangle_green_hollow_middle, BG_MIDDLE_PRESS = R.drawable.ka_rectangle_green_solid_middle;//中间tab的正常和选中样式
    private int BG_RIGHT_NORMAL = R.drawable.ka_rectangle_green_hollow_right, BG_RIGHT_PRESS = R.drawable.ka_rectangle_green_solid_right;//右边tab的正常和选中样式
    /**
     * Under tab_type 2, initType sets this to green, so selected text turns green on the
     * tab_type_bg drawable.
     */
    private int normalColor = Color.WHITE;//选中的文字颜色
    private int pressColor = Color.argb(255, 62, 195, 129);//未选中的文字颜色
    /**
     * Holds a color resource id, not a color value; zero means tab_area_bg was not given and
     * initView falls back to a fixed light grey.
     */
    private int backgroundColor = 0;//整个布局背景颜色;
    /**
     * Replaced by the number of names in tab_name; for "A,B,C" it becomes 3, which gives one
     * middle tab.
     */
    int tabSize = 2;//tab个数最小两个，至少有左右tab
    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext() is
     * already available here; initType may then overwrite this with the tab_height dimension.
     */
    float tabHeight = DensityUtil.dp2px(getContext(), 50);//默认高50dp;

    public KATabView(Context context) {
        super(context);
        initType(context, null, 0, 0);
        initView();
    }

    public KATabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initType(context, attrs, 0, 0);
        initView();
    }

    public KATabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initType(context, attrs, defStyle, 0);
        initView();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API level 21.
     */
    @SuppressLint("21")
    public KATabView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initType(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 修改tab样式
     *
     * @param index 选中的下标
     */
    private void changeTabBackGround(int index) {
        // The left tab alone gets the pressed drawable and the selected text color; the right tab
        // and all middle tabs are reset.
        if (index == TAB_LEFT) {//左边tab选中的样式
            tabs.get(0).setTextColor(normalColor);
            tabs.get(0).setBackgroundResource(BG_LEFT_PRESS);
            tabs.get(tabSize - 1).setTextColor(pressColor);
            tabs.get(tabSize - 1).setBackgroundResource(BG_RIGHT_NORMAL);
            // With only two tabs this loop body never runs, because there are no middle tabs.
            for (int i = 1; i < tabSize - 1; i++) {
                tabs.get(i).setTextColor(pressColor);
                tabs.get(i).setBackgroundResource(BG_MIDDLE_NORMAL);
            }
        } else if (index == TAB_RIGHT) {//右边tab选中的样式
            tabs.get(0).setTextColor(pressColor);
            tabs.get(0).setBackgroundResource(BG_LEFT_NORMAL);
            tabs.get(tabSize - 1).setTextColor(normalColor);
            tabs.get(tabSize - 1).setBackgroundResource(BG_RIGHT_PRESS);
            for (int i = 1; i < tabSize - 1; i++) {
                tabs.get(i).setTextColor(pressColor);
                tabs.get(i).setBackgroundResource(BG_MIDDLE_NORMAL);
            }
        } else {//中间tab选中样式
            tabs.get(0).setTextColor(pressColor);
            tabs.get(0).setBackgroundResource(BG_LEFT_NORMAL);
            tabs.get(tabSize - 1).setTextColor(pressColor);
            tabs.get(tabSize - 1).setBackgroundResource(BG_RIGHT_NORMAL);
            for (int i = 1; i < tabSize - 1; i++) {
                if (((Integer) tabs.get(i).getTag()).intValue() == index) {
                    tabs.get(i).setTextColor(normalColor);
                    tabs.get(i).setBackgroundResource(BG_MIDDLE_PRESS);
                } else {
                    tabs.get(i).setTextColor(pressColor);
                    tabs.get(i).setBackgroundResource(BG_MIDDLE_NORMAL);
                }
            }
        }
    }

    //创建中间tab按钮
    private TextView createMid(String name, int index) {
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setTextSize(14);
        // Width 0 with weight 1 makes all tabs share the row width equally; the height is
        // tabHeight truncated to whole pixels.
        tab.setLayoutParams(new LayoutParams(0, (int) tabHeight, 1));
        tab.setBackgroundResource(BG_MIDDLE_NORMAL);
        tab.setTextColor(pressColor);
        // The tag is also the position that onClick reports to the listener.
        tab.setTag(index);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(this);
        tabs.add(tab);
        addView(tab);
        return tab;
    }

    //创建左边按钮
    private TextView createTabLeft(String name) {
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setLayoutParams(new LayoutParams(0, (int) tabHeight, 1));
        // The left tab starts out selected, matching the state that changeTabBackGround(TAB_LEFT)
        // produces.
        tab.setBackgroundResource(BG_LEFT_PRESS);
        tab.setTextColor(normalColor);
        tab.setTag(TAB_LEFT);
        tab.setTextSize(14);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(this);
        tabs.add(tab);
        addView(tab);
        return tab;
    }

    //创建右边按钮
    private TextView createTabRight(String name) {
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setTextSize(14);
        tab.setLayoutParams(new LayoutParams(0, (int) tabHeight, 1));
        tab.setBackgroundResource(BG_RIGHT_NORMAL);
        tab.setTextColor(pressColor);
        tab.setTag(TAB_RIGHT);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(this);
        tabs.add(tab);
        addView(tab);
        return tab;
    }


    protected void initType(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Resolves values from the XML attributes, the default style attribute and the default
        // style resource; attrs is null for the code-only constructor.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.KATabView,
                defStyleAttr, defStyleRes);
        // Only attributes that are actually present are visited, so unset ones keep their field
        // defaults.
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.KATabView_tab_area_bg:
                    backgroundColor = a.getResourceId(
                            attr,
                            R.color.color_F2F3F7);
                    break;
                case R.styleable.KATabView_tab_height:
                    // The value comes back in pixels, already converted from the unit given in
                    // XML.
                    tabHeight = a.getDimension(attr, 50);

                    break;
                case R.styleable.KATabView_tab_name:
                    String tabStr = a.getString(attr);
                    if (tabStr != null) {
                        // Names are split on plain commas without trimming, so "A, B" gives a
                        // second name that starts with a space.
                        tabName = tabStr.split(",");
                        tabSize = tabName.length;
                    }


                    break;
                case R.styleable.KATabView_tab_type:
                    int type = a.getInt(attr, 1);
                    // Any other value, including the default 1, keeps the green outlined and solid
                    // shapes.
                    if (type == 2) {

                        BG_LEFT_NORMAL = R.drawable.white;
                        BG_LEFT_PRESS = R.drawable.tab_type_bg;
                        BG_MIDDLE_NORMAL = R.drawable.white;
                        BG_MIDDLE_PRESS = R.drawable.tab_type_bg;
                        BG_RIGHT_NORMAL = R.drawable.white;
                        BG_RIGHT_PRESS = R.drawable.tab_type_bg;
                        pressColor = Color.argb(255, 50, 50, 50);
                        normalColor = Color.argb(255, 62, 195, 129);
                    }
                    break;
            }
        }
    }

    protected void initView() {
        tabs = new ArrayList<>(5);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // A positive value is the resource id read from tab_area_bg.
        if (backgroundColor > 0) {
            setBackgroundResource(backgroundColor);
        } else {
            setBackgroundColor(Color.argb(255, 242, 243, 247));
        }
        // With no names, or with fewer than two, no tabs are created and the row shows only its
        // background.
        if (tabName == null) {
            LogUtil.error(TAG, "the tab attr \"tab_name\" must be not null");
            return;
        }
        if (tabName.length < 2) {
            LogUtil.error(TAG, "at least two tabs");
            return;
        }
        createTabLeft(tabName[0]);
        // Middle tabs get the indices 1 through tabSize - 2, and these become their tags.
        for (int i = 1; i < tabSize - 1; i++) {
            createMid(tabName[i], i);
        }
        createTabRight(tabName[tabSize - 1]);

    }

    @Override
    public void onClick(View v) {
        // The tag is TAB_LEFT, TAB_RIGHT or a middle index, so it can go straight to
        // changeTabBackGround and then to the listener.
        changeTabBackGround((Integer) v.getTag());
        LogUtil.error(TAG, v.getTag().toString());
        if (listener != null) {
            // The listener is called after the new selection styles are applied.
            listener.onTabItemClick((Integer) v.getTag());
        }
    }

    /**
     * 设置选中的tab
     *
     * @param position TAB_LEFT、TAB_RIGHT 或中间tab的下标
     */
    public void setSelectTab(int position) {
        // Changes only the styling; the listener is not notified.
        changeTabBackGround(position);
    }


    public interface ITabClickListener {
        void onTabItemClick(int position);
    }

    public void setTabClickListener(ITabClickListener listener) {
        this.listener = listener;
    }

}
