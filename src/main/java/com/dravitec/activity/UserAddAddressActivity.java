/*
 * Shows one delivery address and, when editable, validates it and stores it through
 * AddressEntity's own update and save methods. The entity and the mode come from extras. loadData
 * copies an existing address into the fields and enables the title action, which switches the
 * screen from read-only to editable. Submitting trims the inputs and rejects an empty name, phone
 * or detail. It then updates by id or saves a new record, and posts event 4121 before closing.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.AddressEntity;
import com.dravitec.util.EventMessage;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 用户地址编辑
 */

public class UserAddAddressActivity extends BaseActivity implements View.OnClickListener, TitleBarLayout.TitleBarListener {
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
    }

    private TitleBarLayout titleBar;
    private EditText nameEdit;
    private EditText telEdit;
    private TextView addressText;
    private EditText detailEdit;
    private Button submitButton;
    private AddressEntity address;
    // 65808: 只读查看, 65809: 可编辑
    private int mode = 65808;

    /**
     * 布局文件ID
     *
     * @return 布局资源的ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_user_add_address;
    }

    /**
     * 解析启动参数，初始化默认数据
     */
    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // address stays null for a new entry. loadData then leaves the action button hidden
            // and the title unchanged.
            address = bundle.getParcelable("address");
            // With extras but no "mode" key the screen becomes editable (65809). Without any
            // extras the field's initial 65808 remains, so the screen stays read-only.
            mode = bundle.getInt("mode", 65809);
        }
    }

    /**
     * 初始化绑定控件
     */
    @Override
    protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.addr_username);
        telEdit = (EditText) findViewById(R.id.addr_usertel);
        addressText = (TextView) findViewById(R.id.addr_useraddr);
        detailEdit = (EditText) findViewById(R.id.addr_useraddr_detail);
        submitButton = (Button) findViewById(R.id.addr_submit);
        addressText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 初始化监听事件
     */
    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
        // Hidden by default; loadData shows it again only when an existing address was passed in.
        titleBar.showActionButton(false);
    }

    /**
     * 装载界面数据
     */
    @Override
    protected void loadData() {
        if (address != null) {
            nameEdit.setText(address.getName());
            telEdit.setText(address.getTel());
            addressText.setText(address.getAddress());
            detailEdit.setText(address.getAddressDetail());
            titleBar.showActionButton(true);
            titleBar.setTitleText("收货人信息");
        }
        // Called last, so the enabled state follows the mode after the fields are filled. A mode
        // other than the two handled values leaves the widgets as the layout defines them.
        updateEditState();
    }

    /**
     * 刷新界面数据
     */
    @Override
    protected void refreshData() {

    }

    private void updateEditState() {
        if (mode == 65809) {
            nameEdit.setEnabled(true);
            telEdit.setEnabled(true);
            addressText.setEnabled(true);
            detailEdit.setEnabled(true);
            submitButton.setVisibility(View.VISIBLE);
        } else if (mode == 65808) {
            nameEdit.setEnabled(false);
            telEdit.setEnabled(false);
            addressText.setEnabled(false);
            detailEdit.setEnabled(false);
            submitButton.setVisibility(View.GONE);
        }
    }

    private void saveAddress() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String tel = telEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // This local variable shadows the field, which is why the code below reaches the entity
        // through this.address.
        String address = detailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请输入您的详细地址", Toast.LENGTH_SHORT).show();
            return;
        }

        // A new entity is created only when none was passed in; otherwise the passed-in object is
        // changed in place.
        if (this.address == null) {
            this.address = new AddressEntity();
        }
        this.address.setName(name);
        this.address.setTel(tel);
        // The address is taken from the region text and the detail from the validated input read
        // above.
        this.address.setAddress(addressText.getText().toString().trim());
        this.address.setAddressDetail(address);

        // An id above 0 takes the update path; any other id saves a new record. The screen closes
        // only when update reports more than 0 or save returns true; otherwise it stays open with
        // no message.
        if (this.address.getId() > 0) {
            if (this.address.update(this.address.getId()) > 0) {
                // 4121: 通知地址列表重新加载
                EventBus.getDefault().post(new EventMessage(4121));
                this.onBackPressed();
                this.finish();
            }
        } else {
            if (this.address.save()) {
                EventBus.getDefault().post(new EventMessage(4121));
                this.onBackPressed();
                this.finish();
            }
        }
    }

    @Override
    public void onActionClick() {
        // Entering edit mode hides the action button, so it cannot be pressed again.
        // updateEditState then enables the inputs and shows the submit button.
        titleBar.showActionButton(false);
        mode = 65809;
        updateEditState();
    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onBackClick() {
        this.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // Only the submit button has a case. addressText also registers this listener, but its
        // clicks match no case and do nothing.
        switch (view.getId()) {
            case R.id.addr_submit:
                this.saveAddress();
                break;
        }
    }
}
