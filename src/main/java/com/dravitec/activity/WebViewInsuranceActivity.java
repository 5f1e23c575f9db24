/*
 * Hosts an insurance page in a web view and pays for the orders it starts. getUrl builds a
 * dispatch URL carrying a partner id, the current user id, a Base64 target URL and an MD5
 * signature. The page calls aliPay on the JavaScript bridge, and the order data is paid on a
 * background thread. The result is posted to payHandler, which shows a toast and reports success
 * back to the page.
 */
package com.dravitec.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.dravitec.base.BaseWebViewActivity;
import com.dravitec.pay.alipay.Base64Util;
import com.dravitec.pay.alipay.PayResult;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.util.Md5Util;

import de.greenrobot.event.Subscribe;

import org.json.JSONObject;

public class WebViewInsuranceActivity extends BaseWebViewActivity {
	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {}
	
	@Override
	protected void initViews() {
		super.initViews();
		// Appends a marker to the existing user-agent string instead of replacing it.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + "cpsapiapp");
		// Script in the page reaches aliPay through this bridge name.
		webView.addJavascriptInterface(new AliPayJsBridge(), "hzins");
	}
	
	@Override
	protected String getUrl() {
		int partnerId = 448618;
		int platform = 1;
		// Needs AppInfo.currentUser to be set; the numeric user id becomes the string key.
		String partnerUniqKey = AppInfo.currentUser.getUserId()+""; //用户ID
		String targetUrl = "https://cps.hzins.com/m/490650/product/detail-1587.html?planId=1856"; 
		// The signature hashes the fixed prefix, then partnerId, then the user id; for user 42 the
		// hashed text ends in "44861842".
		String sign = Md5Util.md5("YOUR_SIGN_KEY" +partnerId+partnerUniqKey); //MD5加密
		targetUrl = Base64Util.encode(targetUrl.getBytes());
		
		return buildInsuranceUrl(partnerId, platform, partnerUniqKey, targetUrl, sign, 2);
	}
	
	final class AliPayJsBridge{
		@JavascriptInterface
		public void aliPay(String arg){
			try{
				JSONObject jsonObj = new JSONObject(arg);
				String data = jsonObj.optString("data");
				String insureNum = jsonObj.optString("insureNum");
				payByAlipay(data);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Joins the fixed dispatch address with the parameters in a fixed order, appending each value
	 * as given.
	 */
	private String buildInsuranceUrl(int partnerId, int platform, String partnerUniqKey, String targetUrl, String sign, int type){
		StringBuilder sb = new StringBuilder();
		sb.append("https://channel.hzins.com/dispatch/apiJumpByUrl");
		sb.append("?partnerId=").append(partnerId);
		sb.append("&platform=").append(platform);
		sb.append("&partnerUniqKey=").append(partnerUniqKey);
		sb.append("&targetUrl=").append(targetUrl);
		sb.append("&sign=").append(sign);
		return sb.toString();
	}
	
	private void payByAlipay(final String orderInfo){
		Thread payThread = new Thread() {
			@Override
			public void run() {
				super.run();
				// PayTask.pay blocks until the payment flow ends, which is why it runs on its own
				// thread.
				com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(WebViewInsuranceActivity.this);
				// 调用支付接口
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				// 10001 is the only message code payHandler acts on.
				msg.what = 10001;
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};
		payThread.start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001:
				PayResult payResult = new PayResult((String) msg.obj);

				payResult.parse();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context.getApplicationContext(),
							"支付成功", Toast.LENGTH_SHORT).show();
					// Only status 9000 is reported to the page, as payState(9000). The other
					// statuses only show a toast: 8000 pending confirmation, 6002 network error,
					// 6001 cancelled, and anything else failure.
					webView.loadUrl("javascript:payState("+resultStatus+")");
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context.getApplicationContext(),
								"支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else if(TextUtils.equals(resultStatus, "6002")) {
						Toast.makeText(context.getApplicationContext(),
								"网络出错", Toast.LENGTH_SHORT).show();
					} else if(TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(context.getApplicationContext(),
								"交易取消", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context.getApplicationContext(),
								"支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			default:
				break;
			}
		};
	};
}
