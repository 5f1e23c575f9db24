/*
 * Shows one of three driving services, chosen by an integer "type" extra (1, 2 or 3), and fetches
 * its service record. From this screen the user can apply, open the training site on a map, phone,
 * or go to online help. initData reads the type, initViews maps it to orderType and wires the
 * clicks and the scroll fade, and loadData sets the title and requests the service list for
 * orderType. The first entry of that list fills the views and supplies price and serviceBean. The
 * apply and map clicks use those two fields, so before a response arrives price is 0 and
 * serviceBean is null.
 */
package com.dravitec.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.TrainFieldMapActivity;
import com.dravitec.activity.UserLoginActivity;
import com.dravitec.base.BaseServerActivity;
import com.dravitec.entity.ServiceBean;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.CallUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.OnlineClassNavigator;
import com.dravitec.util.ScreenUtils;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.scroll.ObservableScrollView;
import com.dravitec.view.scroll.ObservableScrollViewCallbacks;
import com.dravitec.view.scroll.ScrollState;

import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 自驾练车、试驾、安全培训
 */
public class SelfDrivingActivity extends BaseServerActivity {


    private ImageView bannerImage;
    private TextView serviceTypeText;
    private TextView priceText;
    private TextView timeText;
    private TextView addressText;
    private LinearLayout addressLayout;
    private TextView numText;
    private ImageView contentImage;
    private ObservableScrollView scrollView2;
    private TitleBarLayout titleBar2;
    private LinearLayout telLayout2;
    private LinearLayout onlineLayout2;
    private TextView applyText;
    /**
     * Service variant from the intent extra, or -1 when the extra is absent, which matches no case
     * here.
     */
    private int type;
    /**
     * ServiceType id sent with the service-list request in loadData; it stays 0 when type is not
     * 1, 2 or 3.
     */
    private int orderType;
    private double price;
    private ServiceBean serviceBean;
    /**
     * Stays true until a positive scroll range has been measured, so the range is recomputed on
     * every scroll event until layout has given the content a height.
     */
    boolean firstScroll = true;
    float headerOffset = 0;

    /**
     * Needs type to be read by initData first, because it is copied here only once.
     */
    private void initOrderType(){
        switch (type) {
            case 1:
                orderType=ServiceType.SELF_DRIVING_TRAINING;
                break;
            case 2:
                orderType=ServiceType.TRIAL_DRIVING;
                break;
            case 3:
                orderType=ServiceType.SAFETY_TRAINING;
                break;
        }
    }


    private void setupScrollListener() {
        // fade the title bar in as the content scrolls
        scrollView2.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onScrollChanged(int scrollY, boolean firstAfterDown, boolean dragging) {
                if (firstScroll) {
                    // Measured on scroll rather than at setup because the content height is only
                    // known after layout; a result of 0 keeps firstScroll true, so the next event
                    // tries again.
                    headerOffset = computeScrollRange();
                    if (headerOffset > 0) {
                        firstScroll = false;
                    }
                }
                // Alpha grows linearly with scroll position: with headerOffset 600, scrollY 300
                // gives 0.5 and scrollY 600 gives 1.
                if (scrollY >= 0) {
                    titleBar2.setAlphaBack(scrollY / headerOffset);
                } else {
                    // Negative positions (overscroll) skip the ratio: the bar is transparent if no
                    // range has been measured and opaque otherwise.
                    if (headerOffset == 0) {
                        titleBar2.setAlphaBack(0f);
                    } else {
                        titleBar2.setAlphaBack(1f);
                    }
                }
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the raw type and the last fetched price to the order screen; the price is 0 if
            // the service list has not loaded yet.
            case R.id.tv_apply:
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putDouble("price", price);
                openActivity(SelfDrivingOrderActivity.class, bundle, true);
                break;
            case R.id.ll_adress:
                Intent mapIntent = new Intent(context,TrainFieldMapActivity.class);
                // Without a fetched service, the map screen is opened with no extras at all.
                if(serviceBean!=null) {
                    mapIntent.putExtra("type", 12);
                    mapIntent.putExtra("latitude", serviceBean.getLatitude());
                    mapIntent.putExtra("longitude", serviceBean.getLongitude());
                    mapIntent.putExtra("trainingAddress", serviceBean.getServicePlace());
                    mapIntent.putExtra("trainingPlace", "");
                }
                startActivity(mapIntent);
                break;
            case R.id.ll_tel:
                CallUtils.callPhone(SelfDrivingActivity.this, getString(R.string.user_server_tel));
                break;
            case R.id.ll_online:
                // TextUtils.isEmpty is true for both null and "", so a missing token shows the
                // login screen instead of online help.
                if (TextUtils.isEmpty(AppInfo.token)) {
                    startActivity(new Intent(context, UserLoginActivity.class));
                } else {
                    OnlineClassNavigator.open(SelfDrivingActivity.this);
                }
                break;
        }

    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the title bar fully transparent whenever the activity starts, whatever the current
        // scroll position; the next scroll event sets the alpha again.
        titleBar2.setAlphaBack(0f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_server_self;
    }

    @Override
    protected void initData() {
        // Falls back to -1 when the caller passed no type.
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void initViews() {
        bannerImage = (ImageView) findViewById(R.id.bv_banner);
        serviceTypeText = (TextView) findViewById(R.id.tv_service_type);
        priceText = (TextView) findViewById(R.id.tv_price);
        timeText = (TextView) findViewById(R.id.tv_time);
        addressText = (TextView) findViewById(R.id.tv_adress);
        addressLayout= (LinearLayout) findViewById(R.id.ll_adress);
        numText = (TextView) findViewById(R.id.tv_num);
        contentImage = (ImageView) findViewById(R.id.tv_content);
        scrollView2 = (ObservableScrollView) findViewById(R.id.osv_layout);
        telLayout2 = (LinearLayout) findViewById(R.id.ll_tel);
        onlineLayout2 = (LinearLayout) findViewById(R.id.ll_online);
        applyText = (TextView) findViewById(R.id.tv_apply);

        addressLayout.setOnClickListener(this);
        telLayout2.setOnClickListener(this);
        onlineLayout2.setOnClickListener(this);
        applyText.setOnClickListener(this);

        // Must run after type is set and after scrollView2 is found above, because the listener is
        // attached to that view.
        initOrderType();
        setupScrollListener();
    }

    @Override
    protected void initListeners() {
        // titleBar2 is looked up here, not in initViews; the scroll callback and loadData both
        // dereference it, so they depend on this having run.
        titleBar2 = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar2.setAlphaBack(0f);
    }

    @Override
    protected void loadData() {
        // Types outside 1–3 keep whatever title the layout supplies.
        switch (type) {
            case 1:
                titleBar2.setTitleText("自驾练车");
                break;
            case 2:
                titleBar2.setTitleText("试驾");
                break;
            case 3:
                titleBar2.setTitleText("安全训练");
                break;
        }
        // Errors are ignored, so a failed request leaves every view at its layout default and
        // price at 0.
        subscriptions.add(ApiClient.getInstance().getServiceList(
                        new SimpleSubscriber(new ResultListener() {
                            @Override
                            public void onError(ApiException e) {

                            }

                            @Override
                            public void onNext(Object dataObj) {
                                bindServiceData((List<ServiceBean>) dataObj);
                            }

                            public void bindServiceData(List<ServiceBean> serviceBeans) {
                                // Only the first entry is used. An empty list or a null first
                                // entry leaves the views unchanged.
                                if (serviceBeans.isEmpty()) {
                                    return;
                                }
                                serviceBean = serviceBeans.get(0);
                                if(serviceBean!=null){
                                    price=serviceBean.getPrice();
                                    ImageLoader.loadImage(bannerImage,serviceBean.getTitleIconImg());
                                    serviceTypeText.setText(serviceBean.getTitleAlias());
                                    // Uses Java's default double formatting, so a price of 150
                                    // shows as "150.0元".
                                    priceText.setText(price+"元");
                                    timeText.setText(getString(R.string.service_paternity_drive_SelfDriving_time,serviceBean.getStartTime(),serviceBean.getEndTime()));
                                    addressText.setText(serviceBean.getServicePlace());
                                    // The count is turned into a string by concatenation before it
                                    // fills the format placeholder.
                                    numText.setText(getString(R.string.service_paternity_drive_SelfDriving_num,""+serviceBean.getServiceCount()));
                                    ImageLoader.loadImage(contentImage,serviceBean.getBannerImg());

                                }
                            }
                        }, context), orderType
                )
        );
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Two thirds of the distance between the content height and the screen height.
     */
    float computeScrollRange() {
        // Writes headerOffset as well as returning it. Example: 2400 px of content on a 1920 px
        // screen gives (2400 - 1920) * 2 / 3 = 320; 1500 px of content gives -280, which the sign
        // check turns into 280.
        headerOffset = (scrollView2.getChildAt(0).getHeight() - ScreenUtils.getScreenHeight(context)) * 2f / 3f;
        if (headerOffset < 0) {
            headerOffset = -headerOffset;
        }

        return headerOffset;
    }
}
