/*
 * Opens the ad entity's photo URL after clearing all stored cookies, so no earlier session reaches
 * the page. Closing the screen posts event 4131 on the default EventBus.
 */
package com.dravitec.activity;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dravitec.base.BaseWebViewActivity;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class WebViewFQLActivity extends BaseWebViewActivity {
	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
	}
	
	@Override
	protected String getUrl() {
		return adEntity.getPhotoURL();
	}
	
	@Override
	public void finish() {
		// The isFinishing check means repeated finish calls post the event only once.
		if(!isFinishing()){
			EventMessage event = new EventMessage(4131);
			EventBus.getDefault().post(event); 
		}
		super.finish();
	}
}
