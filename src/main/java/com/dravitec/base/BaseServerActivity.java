/*
 * Base customer service screen with phone and online buttons at the bottom. The title bar
 * background starts transparent and grows more opaque as the scroll view moves. initViews
 * registers the activity as the scroll callback, and initListeners finds the title bar that
 * onScrollChanged updates, so both must run before scrolling starts.
 */
package com.dravitec.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dravitec.R;
import com.dravitec.activity.UserLoginActivity;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.CallUtils;
import com.dravitec.util.ScreenUtils;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.scroll.ObservableScrollView;
import com.dravitec.view.scroll.ObservableScrollViewCallbacks;
import com.dravitec.view.scroll.ScrollState;

/**
 * 客服界面
 */
public abstract class BaseServerActivity extends BaseActivity implements View.OnClickListener, ObservableScrollViewCallbacks {

    protected TitleBarLayout titleBar;

    private ObservableScrollView scrollView;
    protected LinearLayout telLayout;
    protected LinearLayout onlineLayout;
    protected Button submitButton;
    /**
     * Stays true until a nonzero range is computed, so the range is recomputed on each scroll
     * event until the content has been measured.
     */
    boolean initialScroll = true;
    float scrollRange = 0;

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_tel:
                // Places a call to the number stored in the user_server_tel string resource.
                CallUtils.call(this, getString(R.string.user_server_tel));
                break;
            case R.id.bottom_online:
                // Only users without a token are acted on here; they are sent to the login screen.
                if (TextUtils.isEmpty(AppInfo.token)) {
                    startActivity(new Intent(context, UserLoginActivity.class));
                }

                break;
        }
    }


    @Override protected void initViews() {
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview_server);
        telLayout = (LinearLayout) findViewById(R.id.bottom_tel);
        onlineLayout = (LinearLayout) findViewById(R.id.bottom_online);
        submitButton = (Button) findViewById(R.id.bottom_submit);

        scrollView.setScrollViewCallbacks(this);
    }

    @Override protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        // Zero makes the title bar background fully transparent until the first scroll.
        titleBar.setAlphaBack(0);
    }


    float computeScrollRange() {
        // Two thirds of the gap between content height and screen height: content 2400 and screen
        // 1920 give 480 * 2 / 3 = 320; content 1500 gives -280, which becomes 280.
        scrollRange = (scrollView.getChildAt(0).getHeight() - ScreenUtils.getScreenHeight(context)) * 2.0f / 3.0f;
        if (scrollRange < 0) {
            scrollRange = -scrollRange;
        }
        return scrollRange;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (initialScroll) {
            scrollRange = computeScrollRange();
            if (scrollRange > 0) {
                initialScroll = false;
            }
        }

        if (scrollY >= 0) {
            // Alpha rises in step with the scroll: with a range of 320, scrollY 160 gives 0.5 and
            // scrollY 320 gives 1.
            titleBar.setAlphaBack(scrollY / scrollRange);
        } else   //--判断是否滑出场景
        {
            // For a negative scrollY the bar is transparent while no range has been measured, and
            // opaque otherwise.
            if (scrollRange == 0)  //--滑出场景第一次设为透明
            {
                titleBar.setAlphaBack(0.0f);
            } else {
                titleBar.setAlphaBack(1.0f);
            }
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }


}
