/*
 * Builds a banner widget from an inflated layout holding the looping pager, a row of radio-button
 * page dots and a bottom line, and keeps the dots in step with the selected page. setBanners loads
 * a list, jumps to a middle page and rebuilds the dots. startSwitch starts a Timer that advances
 * one page per period, and any touch pauses it until release.
 */
package com.dravitec.view.bannerview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dravitec.R;
import com.dravitec.entity.AdEntity;
import com.dravitec.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Non-null only while auto-switching; stopSwitch cancels and clears it, and startSwitch
	 * replaces it.
	 */
	private Timer mTimer;

	private boolean showPageChooser = true;

	private boolean showBottomLine = true;

	private View bottomLine;

	private RadioGroup mRadioGroup;

	private BannerAdapter mAdapter;

    //当前的轮播页
	private int mCurrentIndex = 0;

	/**
	 * Created with the constructing thread's looper, so page changes posted from the timer run on
	 * the thread that built the view.
	 */
	private Handler mHandler = new Handler();

	//轮播图
	private List<AdEntity> mBanners;

	private BannerLoopViewPager mViewPager;
	
	private boolean isGestureEnabled = true;
	
	//轮播图时间间隔，默认3.5秒
	private float periodTime = 3.5f;

    //轮播图容器的高度
    private int mBannerHeight;

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BannerView(Context context) {
		super(context);
		init();
	}
	
	public BannerView(Context context, boolean showBottomLine){
		super(context);
		this.showBottomLine = showBottomLine;
		init();
	}

	public BannerView(Context context, int height){
		super(context);
		mBannerHeight = height;
		init();
	}
	
	/**
	 * Lists of one banner or none stop the timer and lock swiping; longer lists unlock it.
	 */
	private void checkPageGestureCanTouch(){

		if(!isGestureEnabled)
			return;
		
		if(mAdapter.getmList().size() <= 1){
			stopSwitch();
			setViewPageGestureEndabled(false);
			showBottomLine = false;
		}
		else{
			showBottomLine = true;
			setViewPageGestureEndabled(true);
		}
	}

	/**
	 * Each dot is 8 dp wide with 2 dp on either side, drawn by the selector drawable instead of
	 * the default radio button.
	 */
	private RadioButton createRadioButton() {
		RadioButton radioButton = new RadioButton(getContext());
		android.widget.RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				DensityUtil.dpToPx(getContext(), 8.0f), LayoutParams.WRAP_CONTENT);
		params.setMargins(DensityUtil.dpToPx(getContext(), 2.0f), 0,
                DensityUtil.dpToPx(getContext(), 2.0f), 0);
		radioButton.setLayoutParams(params);
		radioButton.setGravity(Gravity.BOTTOM);
		radioButton.setButtonDrawable(R.drawable.ka_banner_radio_selector);
		return radioButton;
	}

	private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ka_layout_home_banner, null);
        mViewPager = (BannerLoopViewPager) rootView.findViewById(R.id.home_banner_viewpager);
        // Only the height constructor sets mBannerHeight before init runs, so only it overrides
        // the layout's pager height, converted from dp to pixels.
        if(mBannerHeight > 0){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), mBannerHeight));
            mViewPager.setLayoutParams(layoutParams);
        }
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.home_banner_radiogroup);
        bottomLine = rootView.findViewById(R.id.home_banner_line);
        if (!showBottomLine) {
            bottomLine.setVisibility(View.GONE);
        }
        addView(rootView);

        mBanners = new ArrayList<AdEntity>();
        mAdapter = new BannerAdapter(getContext());
        mAdapter.setBanners(mBanners);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The list starts empty, so the dots stay hidden until setBanners supplies two or more.
        updateRadioGroup();
	}

	/**
	 * Clears and re-adds one dot per banner, hiding the group for fewer than two and checking the
	 * dot at mCurrentIndex.
	 */
	private void updateRadioGroup() {
		if (!showPageChooser) {
            mRadioGroup.removeAllViews();
		} else {
            mRadioGroup.removeAllViews();
			if (mBanners.size() < 2) {
                mRadioGroup.setVisibility(View.GONE);
			} else {
                mRadioGroup.setVisibility(View.VISIBLE);
				for(int i = 0; i < mBanners.size(); i++){
					RadioButton tmp = createRadioButton();
                    mRadioGroup.addView(tmp);
				}
				((RadioButton) mRadioGroup.getChildAt(mCurrentIndex)).setChecked(true);
			}
		}
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pressing pauses auto-switching; lifting or cancelling restarts it, so the next automatic
        // change comes a full period after release.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopSwitch();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startSwitch();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

	public BannerAdapter getAdapter() {
		return mAdapter;
	}

	public boolean isShowPageChooser() {
		return showPageChooser;
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		try {
			return super.onInterceptTouchEvent(motionevent);
		} catch (IllegalArgumentException illegalargumentexception) {
		}
		return false;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Folds the unbounded pager position onto the list: with four banners, position 203
		// becomes 203 % 4 = 3.
		if (position >= mAdapter.getSize() && mAdapter.getSize() > 0) {
            position = position % mAdapter.getSize();
		}
		// With no dot at that index, as when the group is empty, the current index is left
		// unchanged.
		if (mRadioGroup.getChildAt(position) == null) {
            return;
        }
        this.mCurrentIndex = position;
		if (showPageChooser) {
			((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		try {
            return super.onTouchEvent(motionevent);
        } catch (IllegalArgumentException illegalargumentexception) {
        }
		return false;
	}

	public void setBannerClickListener(OnAdClickListener click){
		mAdapter.setBannerItmeClickListener(click);
	}
	
	public void setBanners(List<AdEntity> banners) {
		// Null or empty input is ignored and the previous banners stay.
		if (banners == null || banners.size() == 0) {
			return;
		} 

		this.mBanners = banners;
		mAdapter.setBanners(banners);
		mViewPager.setAdapter(mAdapter);
		// Starts on a multiple of the list size, so the first banner shows with room to swipe
		// back: five banners open on page 250, and 250 % 5 = 0.
		mViewPager.setCurrentItem(banners.size() * 50);
		
		checkPageGestureCanTouch();
		updateRadioGroup();
	}

	public void setPeriodTime(float period){
		periodTime = period;
	}
	
	public void setShowPageChooser(boolean showPageChooser) {
		this.showPageChooser = showPageChooser;
		if (!showPageChooser) {
			mRadioGroup.removeAllViews();
		}
	}
	
	public void setViewPageGestureEndabled(boolean flag){
		isGestureEnabled = true;
		mViewPager.setGestureEnabled(flag);
	}
	
	/**
	 * Any running timer is cancelled first, so repeated calls leave one timer. With the default
	 * 3.5 the first tick and each later one come 3500 ms apart; nothing is scheduled for one
	 * banner or none.
	 */
	public void startSwitch() {
		stopSwitch();
		
		if (mBanners != null && mBanners.size() > 1) {
			mTimer = new Timer();
			mTimer.schedule(new AutoPageChangeTask(), (int)(periodTime * 1000), (int)(periodTime * 1000));
		}
	}
	
	public void stopSwitch() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Runs on the Timer's thread, which reads the current item there and posts the move to
	 * mHandler, so the pager is changed on the handler's thread with a smooth scroll.
	 */
	private class AutoPageChangeTask extends TimerTask {
		@Override
		public void run() {
			if (mBanners == null) {
                return;
            }
            final int index = mViewPager.getCurrentItem() + 1;
			mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(index, true);
                }
            });
		}
	}
}
