/*
 * Shows one of four paperwork services, chosen by an integer "type" extra (4 to 7), with a fixed
 * image, an ad banner and the service price, and opens the shared order screen on submit. loadData
 * reads the type, sets the title and image, then sends two requests: ads filtered by a per-type ad
 * key, and the service list filtered by serviceId. The first service's price is stored in price,
 * and onClick forwards it together with the type. A missing type (-1) skips the title, both
 * requests and ordering.
 */
package com.dravitec.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dravitec.R;
import com.dravitec.base.BaseServerActivity;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.ServiceBean;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.util.EventMessage;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.bannerview.BannerView;

import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 补办驾照、代拍车牌、贷款购车、交通违章
 */
public class Server01Activity extends BaseServerActivity implements
		TitleBarLayout.TitleBarListener {

	/**
	 * 标题头
	 */
	private TitleBarLayout titleBar3;
	/**
	 * 广告
	 */
	private BannerView banner;
	/**
	 * 服务图片
	 */
	private ImageView serviceImage;

	/**
	 * 服务的类型
	 */
	private int type;
	/**
	 * 服务的id
	 */
	private int serviceId;
	/**
	 * 服务的价格
	 */
	private double price;

	@Override
	protected int getLayoutId() {
		return R.layout.ka_activity_server_licence;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleBar3 = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		banner = (BannerView) findViewById(R.id.server_bannerview);
		serviceImage = (ImageView) findViewById(R.id.server_image);

		titleBar3.setTitleBarListener(this);
		telLayout.setOnClickListener(this);
		onlineLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	@Override
	protected void loadData() {
		// The type is read here rather than in initData, so the title, the image and both requests
		// all see the same value; it is -1 when the extra is missing.
		type = getIntent().getIntExtra("type", -1);
		setTitleByType();
		setServiceImage();
		loadServiceData(type);
	}

	public void setTitleByType() {
		if (type != -1) {
			switch (type) {
				case 4:
					titleBar3.setTitleText("补办驾照");
					break;
				case 5:
					titleBar3.setTitleText("违章代办");
					break;
				case 6:
					titleBar3.setTitleText("买车贷款");
					break;
				case 7:
					titleBar3.setTitleText("代拍车牌");
					break;
			}
		}

	}

	/**
	 * 加载相关服务的数据
	 */
	private void loadServiceData(int type) {
		// A type that is neither -1 nor 4–7 (for example 3) matches no case. adType stays "" and
		// serviceId keeps its current value (0 on first load), yet both requests are still sent.
		if (type != -1) {
			String adType = "";
			switch (type) {
				case 7:// 代拍车牌
					serviceId = ServiceType.PROXY_LICENSE;
					adType = "daipaishenpai";
					break;
				case 6:// 贷款购车
					serviceId = ServiceType.CAR_LOAN_PURCHASE;
					adType = "maichedaikuan";
					break;
				case 5:// 交通违章
					serviceId = ServiceType.TRAFFIC_TICKET_HANDLING;
					adType = "weizhangdaiban";
					break;
				case 4:// 补办驾照
					serviceId = ServiceType.REPLACEMENT_LICENSE;
					adType = "bubanjiazhao";
					break;
			}
			// The ad and service requests run independently and may finish in either order; errors
			// from both are ignored.
			subscriptions.add(ApiClient
							.getInstance()
							.getAdList(
									new SimpleSubscriber(new ResultListener() {
										@Override
										public void onError(ApiException e) {

										}

										@Override
										public void onNext(Object dataObj) {
											setBanners((List<AdEntity>) dataObj);
										}

										public void setBanners(List<AdEntity> ads) {
											// The banner always receives the list, but it only
											// starts switching when there is at least one ad.
											banner.setBanners(ads);
											if (ads.size() > 0) {
												banner.startSwitch();
											}
										}
									}, context), adType)
			);

			subscriptions.add(ApiClient
							.getInstance()
							.getServiceList(
									new SimpleSubscriber(new ResultListener() {
										@Override
										public void onError(ApiException e) {

										}

										@Override
										public void onNext(Object dataObj) {
											setServicePrice((List<ServiceBean>) dataObj);
										}

										public void setServicePrice(List<ServiceBean> serviceBeans) {
											// Only the first service's price is kept. An empty
											// list leaves price as it is, and until a response arrives price
											// stays 0 and that 0 is sent to the order screen.
											if (serviceBeans.isEmpty()) {
												return;
											}
											ServiceBean serviceBean = serviceBeans.get(0);
											if (serviceBean != null) {
												price = serviceBean.getPrice();
											}

										}
									}, context), serviceId)
			);
		}

	}

	/**
	 * 设置服务图片
	 */
	private void setServiceImage() {
		// Types outside 4–7 keep the image from the layout.
		switch (type) {
			case 7:
				serviceImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ka_service_agency_number_plate));
				break;
			case 6:
				serviceImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ka_service_loan));
				break;
			case 5:
				serviceImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ka_service_violation_of_laws));
				break;
			case 4:
				serviceImage.setImageDrawable(getResources().getDrawable(
						R.drawable.ka_service_img));
				break;
		}
	}

	@Override
	protected void refreshData() {

	}

	@Override
	public void onBackClick() {
	}

	@Override
	public void onActionClick() {

	}

	@Override
	public void onActionImageClick() {

	}

	@Override
	@Subscribe
	public void onEventMainThread(EventMessage event) {
	}

	@Override
	public void onClick(View view) {
		// The base class handles every click first; this method adds handling for the submit
		// button only.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.bottom_submit:
				// Each case sends its own literal type with the current price, which for 4–7
				// equals passing type itself; any other type opens nothing.
				if (type != -1) {
					Bundle bundle = new Bundle();
					switch (type) {
						case 4:
							bundle.putInt("type", 4);
							bundle.putDouble("price", price);
							openActivity(SelfDrivingOrderActivity.class, bundle, true);
							break;
						case 5:
							bundle.putInt("type", 5);
							bundle.putDouble("price", price);
							openActivity(SelfDrivingOrderActivity.class, bundle, true);
							break;
						case 6:
							bundle.putInt("type", 6);
							bundle.putDouble("price", price);
							openActivity(SelfDrivingOrderActivity.class, bundle, true);
							break;
						case 7:
							bundle.putInt("type", 7);
							bundle.putDouble("price", price);
							openActivity(SelfDrivingOrderActivity.class, bundle, true);
							break;

					}
				}

				break;
		}
	}

}
