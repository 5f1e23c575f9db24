/*
 * Backs a ViewPager with the fragment list given at construction: the page count is the list size,
 * and each position returns the fragment at that index.
 */
package com.dravitec.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment的viewpager适配
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = null;

    public MainPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
