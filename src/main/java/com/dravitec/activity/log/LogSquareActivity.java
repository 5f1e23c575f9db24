/*
 * Shows the log square as three TrainLogSquareFragment pages in a KAViewPager under a three-tab
 * header, optionally scoped to one class when the intent carries "classId". Tab clicks and page
 * swipes both end in selectTab, which colours the chosen tab's text and underline and resets the
 * other two, so the header follows whichever one drives the change. classId and className are read
 * in initViews and then used by initData for the title and by loadData for every fragment's
 * arguments, so they need initViews to have run first.
 */
package com.dravitec.activity.log;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.MainPagerAdapter;
import com.dravitec.base.BaseFragmentActivity;
import com.dravitec.trainfragment.TrainLogSquareFragment;
import com.dravitec.util.EventMessage;
import com.dravitec.view.KAViewPager;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.Subscribe;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LogSquareActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, TitleBarLayout.TitleBarListener {
    private TitleBarLayout titleBar;

    private RelativeLayout tab1Layout;
    private RelativeLayout tab2Layout;
    private RelativeLayout tab3Layout;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private View tab1Line;
    private View tab2Line;
    private View tab3Line;
    private KAViewPager viewPager;

    private FragmentManager fragmentManager;
    /**
     * Filled in loadData in tab order, so list index i is pager page i and tab i + 1.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>(3);

    // 班级日志
    Integer classId = null;
    /**
     * Stays empty when the extras hold classId without className, so the title then reads just
     * "学车日志".
     */
    String className = "";

    @Override
    public void onActionClick() {

    }

    @Override
    public void onActionImageClick() {
        // Opens the writer without asking for a result, unlike the personal page's write button.
        openActivity(LogWriteActivity.class);
    }

    @Override
    public void onBackClick() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(final View view) {
        // Each tab view maps to pager index 0 to 2 and to selectTab number 1 to 3.
        switch (view.getId()) {
            case R.id.log_tab_01:
                viewPager.setCurrentItem(0);
                selectTab(1);
                break;

            case R.id.log_tab_02:
                viewPager.setCurrentItem(1);
                selectTab(2);
                break;

            case R.id.log_tab_03:
                viewPager.setCurrentItem(2);
                selectTab(3);
                break;

            default:
                break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(final EventMessage event) {
    }

    @Override
    public void onPageScrollStateChanged(final int arg0) {
    }

    @Override
    public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
    }

    @Override
    public void onPageSelected(final int page) {
        // Pager pages are 0-based and tabs 1-based, so page 2 selects tab 3.
        selectTab(page + 1);
    }

    void selectTab(final int tab) {
        // The selected tab gets color_3EC381 on both text and underline, and the others get
        // color_646464 text and a white underline. A number outside 1 to 3 leaves all colours
        // unchanged.
        switch (tab) {
            case 1:
                tab1Text.setTextColor(getResources().getColor(R.color.color_3EC381));
                tab1Line.setBackgroundColor(getResources().getColor(R.color.color_3EC381));

                tab2Text.setTextColor(getResources().getColor(R.color.color_646464));
                tab2Line.setBackgroundColor(getResources().getColor(R.color.color_white));

                tab3Text.setTextColor(getResources().getColor(R.color.color_646464));
                tab3Line.setBackgroundColor(getResources().getColor(R.color.color_white));
                break;

            case 2:
                tab1Text.setTextColor(getResources().getColor(R.color.color_646464));
                tab1Line.setBackgroundColor(getResources().getColor(R.color.color_white));

                tab2Text.setTextColor(getResources().getColor(R.color.color_3EC381));
                tab2Line.setBackgroundColor(getResources().getColor(R.color.color_3EC381));

                tab3Text.setTextColor(getResources().getColor(R.color.color_646464));
                tab3Line.setBackgroundColor(getResources().getColor(R.color.color_white));
                break;

            case 3:
                tab1Text.setTextColor(getResources().getColor(R.color.color_646464));
                tab1Line.setBackgroundColor(getResources().getColor(R.color.color_white));

                tab2Text.setTextColor(getResources().getColor(R.color.color_646464));
                tab2Line.setBackgroundColor(getResources().getColor(R.color.color_white));

                tab3Text.setTextColor(getResources().getColor(R.color.color_3EC381));
                tab3Line.setBackgroundColor(getResources().getColor(R.color.color_3EC381));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_square;
    }

    @Override
    protected void initViews() {
        final Bundle bundle = getIntent().getExtras();
        // classId stays null unless the extras contain the key, which is how the rest of the
        // activity tells a class-scoped square from the general one.
        if ((bundle != null) && (bundle.containsKey("classId"))) {
            classId = bundle.getInt("classId");
            className = bundle.getString("className", "");
        }
    }

    @Override
    protected void initListeners() {
        tab1Layout = (RelativeLayout) findViewById(R.id.log_tab_01);
        tab2Layout = (RelativeLayout) findViewById(R.id.log_tab_02);
        tab3Layout = (RelativeLayout) findViewById(R.id.log_tab_03);
        tab1Text = (TextView) findViewById(R.id.log_tab_01_text);
        tab2Text = (TextView) findViewById(R.id.log_tab_02_text);
        tab3Text = (TextView) findViewById(R.id.log_tab_03_text);
        tab1Line = findViewById(R.id.log_tab_01_view);
        tab2Line = findViewById(R.id.log_tab_02_view);
        tab3Line = findViewById(R.id.log_tab_03_view);
        viewPager = (KAViewPager) findViewById(R.id.viewpager_square);

        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 设置标题栏点击事件
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
        // Without a class the title keeps whatever the layout defines.
        if (classId != null) {
            titleBar.setTitleText(className + "学车日志");
        }
    }

    @Override
    protected void loadData() {
        fragmentManager = getSupportFragmentManager();

        // Each fragment gets its own "from" code and, for a class-scoped square, the same classId.
        final SoftReference<TrainLogSquareFragment> refFragment1 = new SoftReference<TrainLogSquareFragment>(
                new TrainLogSquareFragment());
        final Bundle bundleFragment1 = new Bundle();
        bundleFragment1.putInt("from", 8193);
        if (classId != null) {
            bundleFragment1.putInt("classId", classId);
        }
        refFragment1.get().setArguments(bundleFragment1);

        final SoftReference<TrainLogSquareFragment> refFragment2 = new SoftReference<TrainLogSquareFragment>(
                new TrainLogSquareFragment());
        final Bundle bundleFragment2 = new Bundle();
        bundleFragment2.putInt("from", 8194);
        if (classId != null) {
            bundleFragment2.putInt("classId", classId);
        }
        refFragment2.get().setArguments(bundleFragment2);

        final SoftReference<TrainLogSquareFragment> refFragment3 = new SoftReference<TrainLogSquareFragment>(
                new TrainLogSquareFragment());
        final Bundle bundleFragment3 = new Bundle();
        bundleFragment3.putInt("from", 8195);
        if (classId != null) {
            bundleFragment3.putInt("classId", classId);
        }
        refFragment3.get().setArguments(bundleFragment3);

        // The list holds the fragments from here on and is the order the adapter shows them in.
        fragments.add(refFragment1.get());
        fragments.add(refFragment2.get());
        fragments.add(refFragment3.get());

        // A limit of 3 is above the two neighbours a three-page pager can have, so none of the
        // pages is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new MainPagerAdapter(fragments, fragmentManager));
    }

    @Override
    protected void refreshData() {
    }
}
