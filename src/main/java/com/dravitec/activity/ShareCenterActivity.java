/*
 * Shows two fragment pages, friends and profit, in a KAViewPager that is switched by two tab
 * headers. onCreate sets the layout and looks up the views through initListeners, and loadData
 * builds the two fragments and attaches them through MainPagerAdapter. Each tab click moves the
 * pager to its page and recolors both tabs with selectTab.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.MainPagerAdapter;
import com.dravitec.base.BaseFragmentActivity;
import com.dravitec.ui.fragment.share.ShareFriendsFragment;
import com.dravitec.ui.fragment.share.ShareProfitFragment;
import com.dravitec.util.EventMessage;
import com.dravitec.view.KAViewPager;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ShareCenterActivity extends BaseFragmentActivity implements View.OnClickListener {

	private KAViewPager viewPager;
	private RelativeLayout friendsTab, profitTab;
	/**
	 * Page order matters: index 0 is ShareFriendsFragment and index 1 is ShareProfitFragment,
	 * matching the setCurrentItem values used in onClick.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>(2);
	private FragmentManager fragmentManager;
	private TextView friendsText, profitText;
	private View friendsIndicator, profitIndicator;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.ka_activity_share);
		initListeners();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_share;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {
		friendsText = (TextView) findViewById(R.id.share_friends_text);
		friendsIndicator = findViewById(R.id.share_friends_view);
		friendsTab = (RelativeLayout) findViewById(R.id.share_tab_friends);
		profitText = (TextView) findViewById(R.id.share_profit_text);
		profitIndicator = findViewById(R.id.share_profit_view);
		profitTab = (RelativeLayout) findViewById(R.id.share_tab_profit);
		viewPager = (KAViewPager) findViewById(R.id.viewpager_share);

		friendsTab.setOnClickListener(this);
		profitTab.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void loadData() {
		fragmentManager = getSupportFragmentManager();
		fragments.add(new ShareFriendsFragment());
		fragments.add(new ShareProfitFragment());
		viewPager.setSlipping(false);
		// A limit of 2 keeps both pages attached when switching between them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new MainPagerAdapter(fragments, fragmentManager));
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void refreshData() {
	}

	@Override
	@Subscribe
	public void onEventMainThread(EventMessage eventMessage) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_tab_friends:
			viewPager.setCurrentItem(0);
			selectTab(false);
			break;
		case R.id.share_tab_profit:
			viewPager.setCurrentItem(1);
			selectTab(true);
			break;
		}
	}

	/**
	 * Called only from tab clicks. With profit true, the profit text and indicator get
	 * color_3EC381 while the friends tab gets color_646464 text and a white indicator; with false
	 * the two tabs swap.
	 */
	void selectTab(boolean profit) {
		if (profit) {
			friendsText.setTextColor(getResources().getColor(R.color.color_646464));
			friendsIndicator.setBackgroundColor(getResources().getColor(R.color.color_white));
			profitText.setTextColor(getResources().getColor(R.color.color_3EC381));
			profitIndicator.setBackgroundColor(getResources().getColor(R.color.color_3EC381));
		} else {
			profitText.setTextColor(getResources().getColor(R.color.color_646464));
			profitIndicator.setBackgroundColor(getResources().getColor(R.color.color_white));
			friendsText.setTextColor(getResources().getColor(R.color.color_3EC381));
			friendsIndicator.setBackgroundColor(getResources().getColor(R.color.color_3EC381));
		}
	}

}
