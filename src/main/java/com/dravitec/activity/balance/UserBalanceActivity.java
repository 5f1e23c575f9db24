/*
 * Balance home screen: it shows the current user's balance from AppInfo.currentUser, the title
 * bar's action opens the bill list, and tapped rows lead to password management, withdrawal or the
 * share center. The money-management row first asks the server through checkDailyStatus and opens
 * the password screen in a mode chosen from the answer. Withdrawal receives the balance in a
 * bundle under "user_balance", the key BalanceOutCashActivity reads.
 */
package com.dravitec.activity.balance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.PasswordManageActivity;
import com.dravitec.activity.ShareCenterActivity;
import com.dravitec.activity.UserBillListActivity;
import com.dravitec.base.BaseActivity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.Subscribe;

/**
 * Describe: 用户余额
 */
public class UserBalanceActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener {
    private TitleBarLayout titleBar;
    private TextView balanceText;
    private RelativeLayout moneyManageLayout;
    private RelativeLayout bankLayout;
    private ImageView recommendPic;
    private TextView bankNumText;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_user_balance;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initViews() {
        balanceText = (TextView) findViewById(R.id.user_balance);
        moneyManageLayout = (RelativeLayout) findViewById(R.id.money_manage_layout);
        bankLayout = (RelativeLayout) findViewById(R.id.user_bank_layout);
        recommendPic = (ImageView) findViewById(R.id.user_recommend_pic);
        bankNumText  = (TextView) findViewById(R.id.user_bank_num);

        bankLayout.setOnClickListener(this);
        moneyManageLayout.setOnClickListener(this);
        recommendPic.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // The title bar is bound here rather than in initViews, so its callbacks come from this
        // method.
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
    }

    @Override
    protected void loadData() {
        // With no current user, the balance and card-count texts keep whatever the layout defines.
        if (AppInfo.currentUser != null) {
            // The balance is formatted by FormatUtils.formatDouble before being shown; the
            // empty-string concatenation turns the result into display text.
            String balance = FormatUtils.formatDouble(AppInfo.currentUser.getBalance());
            balanceText.setText("" + balance);
            // The card count is always shown as "0 张"; no data source feeds it here.
            bankNumText.setText("0 张");
        }
    }

    @Override
    protected void refreshData() {

    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMessage message) {

    }

    @Override
    public void onBackClick() {
        onBackPressed();
        finish();
    }

    @Override
    public void onActionClick() {
        openActivity(UserBillListActivity.class);
    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onClick(View v) {
        // A new bundle is made on every click, and only the branches that pass extras fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.money_manage_layout:
                checkPasswordSetting();
                break;
            case R.id.user_balance_layout:
                // The value is stored as a double so that BalanceOutCashActivity can read it back
                // with getDouble.
                bundle.putDouble("user_balance", AppInfo.currentUser.getBalance());
                openActivity(BalanceOutCashActivity.class, bundle, true);
                break;
            case R.id.user_recommend_pic:
                bundle.putDouble("user_balance", AppInfo.currentUser.getBalance());
                openActivity(ShareCenterActivity.class, true);
                break;
            default:
                break;
        }
    }

    public void checkPasswordSetting() {
        // The request is kept in the inherited subscriptions collection. A result goes from onNext
        // to handlePasswordSetting, while onError does nothing, so when the call fails no screen
        // opens and the user sees no message.
        subscriptions.add(ApiClient.getInstance().checkDailyStatus(new SimpleSubscriber<Boolean>(
                new ResultListener<Boolean>() {

                    @Override
                    public void onNext(Boolean enable) {
                        handlePasswordSetting(enable);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }

                    // Opens the password screen in reset mode (4099) or setup mode (4098)
                    public void handlePasswordSetting(Boolean enable) {
                        Bundle args = new Bundle();
                        if (enable) {
                            args.putInt("mode", 4099);
                        } else {
                            args.putInt("mode", 4098);
                        }
                        // The outer-class qualifier is needed because this code runs inside the
                        // anonymous listener, which has no openActivity of its own.
                        UserBalanceActivity.this.openActivity(PasswordManageActivity.class, args);
                    }
                }, context)));
    }

}
