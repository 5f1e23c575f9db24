/*
 * Hosts three child fragments behind a tab bar and shows one at a time. Tab -1 is the class list,
 * and tabs 1 and -2 are PartnerTypeFragment built with 2 and 3. Each child is created the first
 * time its tab is picked and then reused. showFragment hides the currently visible child, then
 * adds or shows the chosen one. The class list is shown before the tab listener is attached, so it
 * appears before any click.
 */
package com.dravitec.ui.fragment.cls;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dravitec.R;
import com.dravitec.binding.ClassListHomeBinding;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.view.KATabView;

import org.parceler.Parcel;

public class ClassListHomeFragment extends BaseBindingFragment<ClassListHomeBinding> implements KATabView.ITabClickListener {
    @Override
    public void onTabItemClick(int idx) {
        fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[0]).hide(fragments[1]).hide(fragments[2]);
        // Only -1, 1 and -2 switch the view; any other index changes nothing.
        switch (idx) {
            case -1:
                if (null == classListFragment) {
                    // Reusing the existing instance keeps the child's state across tab switches.
                    classListFragment = ClassListFragment.newInstance(null, 1);
                }
                showFragment(classListFragment);
                break;
            case 1:
                if (null == categoryFragmentTwo) {
                    categoryFragmentTwo = PartnerTypeFragment.newInstance(2);
                }
                showFragment(categoryFragmentTwo);
                break;
            case -2:
                if (null == categoryFragmentThree) {
                    categoryFragmentThree = PartnerTypeFragment.newInstance(3);
                }
                showFragment(categoryFragmentThree);
                break;
        }
    }

    /**
     * Builds and commits its own child transaction: the previous child is hidden, and the target
     * is added to fragment_container on first use or shown again afterwards.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_container, fragment).commit();
        } else {
            fragmentTransaction.show(fragment).commit();
        }
        // currentFragment is what the next call hides, so it must always track the child just
        // shown.
        if (currentFragment != fragment) {
            currentFragment = fragment;
        }
    }
    private Fragment currentFragment;

    public static ClassListHomeFragment newInstance() {
        Bundle args = new Bundle();
        ClassListHomeFragment fragment = new ClassListHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_list_home;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        // Created here so tab -1 later reuses this instance instead of adding a second list.
        classListFragment = ClassListFragment.newInstance(null,1);
        showFragment(classListFragment);
        fragments = new Fragment[3];
        fragmentManager = getChildFragmentManager();
        getBinding().tabView.setTabClickListener(this);
    }

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private Fragment[] fragments;
    private Fragment classListFragment;
    private Fragment categoryFragmentTwo;
    private Fragment categoryFragmentThree;

    /**
     * A stateless descriptor: CommonActivity gets the tag from the simple class name, and
     * newFragment always builds a fresh instance with empty arguments.
     */
    @Parcel
    public static class ClassListHomeFragType implements CommonActivity.FragmentType{

        @Override
        public String getTag() {
            return ClassListHomeFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return ClassListHomeFragment.newInstance();
        }
    }

}
