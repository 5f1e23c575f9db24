/*
 * Shows one time slot of a plan grid as a CheckBox with no check mark, styled from its bound
 * KAPlan. setKaPlan binds a plan and relabels the box from the plan's text. notifyDataSetChanged
 * then sets background, text color and enabled state from the plan's isPlan flag and its enable
 * code. The setItemClick methods change that flag on the bound plan object and restyle.
 */
package com.dravitec.view.plangrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;

import com.dravitec.R;

public class KAPlanTextView extends CheckBox {

    /**
     * Starts as a new KAPlan from init until setKaPlan replaces it; setItemClick changes this same
     * object, so whoever holds the plan sees the change.
     */
    KAPlan kaPlan;

    public KAPlanTextView(Context context) {
        super(context);
        init();
    }

    public KAPlanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({ "21" })
    public KAPlanTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public KAPlanTextView(Context context, AttributeSet attrs, int defStyle, boolean flag) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        kaPlan = new KAPlan();
        setTextColor(getResources().getColorStateList(R.color.color_coach_book_text));
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextSize(13);
        setBackgroundResource(R.drawable.ka_plan_item_selector);
        setPadding(0, 2, 0, 2);
        // Styles once from the fresh plan, so the cell has a consistent look before any data is
        // bound.
        notifyDataSetChanged();
        // A null button drawable removes the check mark, so only the background and text show
        // state.
        setButtonDrawable(null);
    }

    public KAPlan getKaPlan() {
        return kaPlan;
    }

    public boolean getPlanSelected() {
        return kaPlan.isPlan();
    }

    /**
     * A slot whose isPlan is false is always shown gray and disabled. Otherwise the enable code
     * decides: not enabled gives the gray disabled look, and not paid gives the checked background
     * and orange text without changing enabled. Enabled restores the selector and enables the
     * cell; any other code changes nothing.
     */
    public void notifyDataSetChanged() {
        if (kaPlan.isPlan()) {
            switch (kaPlan.getEnable()) {
            case KAPlanGridView.KAITEM_PLAN_NOT_ENABLE:
                setBackgroundResource(R.drawable.ka_rectangle_gray_hollow);
                setTextColor(getResources().getColor(R.color.gray));
                setEnabled(false);
                break;
            case KAPlanGridView.KAITEM_PLAN_NOT_PAY:
                setBackgroundResource(R.drawable.ka_plan_grid_item_check);
                setTextColor(Color.argb(255, 255, 150, 3));
                break;
            case KAPlanGridView.KAITEM_PLAN_ENABLE:
                setBackgroundResource(R.drawable.ka_plan_item_selector);
                setTextColor(getResources().getColorStateList(R.color.color_coach_book_text));
                setEnabled(true);
                break;
            }
        } else {
            setBackgroundResource(R.drawable.ka_rectangle_gray_hollow);
            setTextColor(getResources().getColor(R.color.gray));
            setEnabled(false);
        }
    }

    public void setItemClick() {
        kaPlan.setPlan(!kaPlan.isPlan());
        notifyDataSetChanged();
    }

    public void setItemClick(boolean isPlan) {
        kaPlan.setPlan(isPlan);
        notifyDataSetChanged();
    }

    public void setKaPlan(KAPlan kaPlan) {
        this.kaPlan = kaPlan;
        String itemStr = kaPlan.getText();
        // Example: 08:00-09:00 becomes 08点到09点.
        setText(itemStr.replace(":00", "点").replace("-", "到"));
        notifyDataSetChanged();
    }
}
