/*
 * Shows a profile text built from the real name passed in by the caller. initData reads the
 * "realName" extra, then loadData formats the signup_material string with it. Without any extras
 * the name stays empty.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.Subscribe;

public class UserSignUpMaterialActivity extends BaseActivity{
	String realName = "";
	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_user_signup_material;
	}

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// If the bundle lacks this key, realName becomes null and replaces the empty default.
			realName = extras.getString("realName");
		}
	}

	@Override
	protected void initViews() {}

	@Override
	protected void initListeners() {}

	@Override
	protected void refreshData() {}

	@Override
	protected void loadData() {
		TextView tv = (TextView)findViewById(R.id.tv_profile);
		tv.setText(getString(R.string.signup_material, realName));
	}
	
	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {
	}
}
