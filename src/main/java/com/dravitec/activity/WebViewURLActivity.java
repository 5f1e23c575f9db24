/*
 * Opens the ad entity's photo URL in the base web view with no extra setup; incoming events are
 * ignored.
 */
package com.dravitec.activity;

import com.dravitec.base.BaseWebViewActivity;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.Subscribe;

public class WebViewURLActivity extends BaseWebViewActivity
{
	@Override
	protected String getUrl() {
		return adEntity.getPhotoURL();
	}

	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {
		
	}
}
