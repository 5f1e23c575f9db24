/*
 * Feeds a ViewPager from a list of question fragments through a FragmentStatePagerAdapter;
 * setFragments swaps the list and notifies the pager.
 */
package com.dravitec.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dravitec.subject.fragment.BaseQuestionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * List 包装的fragment adapter，用于viewPager数据管理
 * @param <T>
 */
public class FragmentListPagerAdapter<T extends BaseQuestionFragment> extends FragmentStatePagerAdapter {
    private List<T> fragments = new ArrayList<>(0);

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // A null list passed to setFragments counts as empty.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild its pages after setFragments, so replaced
        // fragments do not stay on screen.
        return POSITION_NONE;
    }

    public void setFragments(List<T> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
