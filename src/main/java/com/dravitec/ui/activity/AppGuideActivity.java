/*
 * Shows a three-page swipeable guide of drawable images with a circle page indicator, then leaves
 * for the home screen once the pager adapter reports a submit. initListeners builds the list,
 * adapter and indicator. loadData adds a page listener to the same pager, so it depends on
 * initListeners having set viewPager first. onSubmit records analytics, saves the first-run flag
 * and version code, then replaces this screen with HomeActivity.
 */
package com.dravitec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.ui.adapter.GuidePagerAdapter;
import com.dravitec.util.AppDownloader;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.PrefsHelper;
import com.dravitec.view.pagerindicator.CirclePageIndicator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AppGuideActivity extends BaseActivity implements GuidePagerAdapter.OnSubmitListener {

    private ViewPager viewPager;

    private CirclePageIndicator pageIndicator;

    private List<Integer> pageList;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_app_guide;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        pageIndicator = (CirclePageIndicator) findViewById(R.id.circlePagerIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The order of this list is the swipe order, and the adapter receives these drawable ids
        // as its pages.
        pageList = new ArrayList<>();
        pageList.add(R.drawable.ka_app_guide_01);
        pageList.add(R.drawable.ka_app_guide_02);
        pageList.add(R.drawable.ka_app_guide_03);

        GuidePagerAdapter adapter = new GuidePagerAdapter(this, pageList);
        // Registering this activity as listener is what routes the adapter's submit action into
        // onSubmit.
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        // The indicator is bound after the adapter is set, so it can read the pager's page count.
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the indicator dot to the selected page.
                pageIndicator.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void refreshData() {

    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMessage eventMessage) {

    }

    @Override
    public void onSubmit() {
        // Records the analytics event and initializes ImageLoader before the home screen, which
        // loads images, starts.
        MobclickAgent.onEvent(context, "Event_0");
        ImageLoader.init(context);
        // Saves isFirst as false and the current version code before HomeActivity starts, so both
        // values are stored even if the user leaves home at once.
        PrefsHelper.getInstance(context).putBoolean("isFirst", false);
        PrefsHelper.getInstance(context).putInt("versionCode", AppDownloader.getVersionCode(this));
        Intent intent = new Intent(context, HomeActivity.class);
        // Starts home and then finishes this activity, so pressing back on home does not return to
        // the guide; the cast assumes context is this activity.
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
