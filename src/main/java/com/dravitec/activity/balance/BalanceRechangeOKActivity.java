/*
 * Recharge-success screen whose only action takes the user back to the balance screen and closes
 * itself.
 */
package com.dravitec.activity.balance;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.Subscribe;

public class BalanceRechangeOKActivity extends BaseActivity implements View.OnClickListener {

    private TextView rechargeNumText;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_recharge_ok;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

        rechargeNumText = (TextView) findViewById(R.id.recharge_num);
        submitButton = (Button) findViewById(R.id.recharge_submit);

        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_submit:
                Intent intent = new Intent(context, UserBalanceActivity.class);
                // With CLEAR_TOP, if UserBalanceActivity is already on the back stack, the
                // activities above it are removed and it is brought forward rather than a second
                // copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing here keeps the success screen from staying behind the balance screen.
                finish();

                break;
        }
    }

    @Override
    protected void refreshData() {

    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMessage message) {

    }


}
