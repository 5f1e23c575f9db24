/*
 * Lists the addresses stored locally through AddressEntity.findAll in a pull-to-refresh list with
 * an "add" footer. The mode extra sets the title, is handed to the adapter, and decides what a row
 * tap does. In manage mode the tapped address opens read-only in UserAddAddressActivity; in choose
 * mode only a toast appears. The list is reread from storage on pull-to-refresh, on the adapter's
 * save and delete callbacks, and when event 4121 arrives.
 */
package com.dravitec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dravitec.R;
import com.dravitec.adapter.AddressListAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.callback.AddressCallback;
import com.dravitec.entity.AddressEntity;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * 用户收货地址中心
 */

public class UserAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener, AddressCallback, SmoothListView.ISmoothListViewListener {
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        switch (msg.getWhat()) {
            // 地址已保存或更新
            case 4121:
                // Every stored address is read again, so both newly saved and updated entries
                // appear.
                addresses = AddressEntity.findAll(AddressEntity.class);
                adapter.setItems(addresses);
                break;
            default:
                break;
        }
    }

    TitleBarLayout titleBar;
    private SmoothListView listView;
    private AddressListAdapter adapter;
    private List<AddressEntity> addresses;
    private View footerView;

    // 65809: 管理地址, 65810: 选择地址
    private int mode = 65809;

    /**
     * 布局文件ID
     *
     * @return 布局资源的ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_user_address;
    }

    /**
     * 解析启动参数，初始化默认数据
     */
    @Override
    protected void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mode = bundle.getInt("mode", 65809);
        }
    }

    /**
     * 初始化绑定控件
     */
    @Override
    protected void initViews() {
        footerView = getLayoutInflater().inflate(R.layout.ka_layout_add_foot, null);
        listView = (SmoothListView) findViewById(R.id.listview_address);
        listView.setSmoothListViewListener(this);
        // Load-more is switched off because a single findAll call returns all addresses;
        // onLoadMore stays empty.
        listView.setLoadMoreEnable(false);
        listView.setOnItemClickListener(this);
        // The footer is added before setAdapter, which ListView required on older Android
        // releases.
        listView.addFooterView(footerView);
        adapter = new AddressListAdapter(this.context, mode);
        listView.setAdapter(adapter);
        adapter.setSelectListener(this);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The add screen always opens editable and without an address, so submitting there
                // creates a new record.
                bundle.putInt("mode", 65809);
                UserAddressActivity.this.openActivity(UserAddAddressActivity.class, bundle);
            }
        });
    }

    /**
     * 初始化监听事件
     */
    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        if (mode == 65809) {
            titleBar.setTitleText("我的地址");
        } else if (mode == 65810) {
            titleBar.setTitleText("选择收货地址");
        }
    }

    /**
     * 装载界面数据
     */
    @Override
    protected void loadData() {
        addresses = AddressEntity.findAll(AddressEntity.class);
        // On a null or empty result the adapter is left untouched.
        if (addresses != null && addresses.size() != 0) {
            adapter.setItems(addresses);
        }
    }

    /**
     * 刷新界面数据
     */
    @Override
    protected void refreshData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getAdapter() is the wrapped adapter, whose positions count header and footer
        // rows, so the item fetched matches the tapped row.
        AddressEntity addressInfo = (AddressEntity) parent.getAdapter().getItem(position);
        if(mode == 65810) {
            ToastUtils.showLoadingToast(context, "选择");
        } else if(mode == 65809) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("address", addressInfo);
            // The address opens read-only; the user has to press the title action on that screen
            // to edit it.
            bundle.putInt("mode", 65808);
            this.openActivity(UserAddAddressActivity.class, bundle);
        }

    }

    @Override
    public void onAddressSaved(AddressEntity addressInfo) {
        // The default flag is set on the object the adapter passed, and the list is then rebuilt
        // from storage.
        addressInfo.setDefault(true);
        addresses = AddressEntity.findAll(AddressEntity.class);
        adapter.setItems(addresses);
    }

    @Override
    public void onAddressDeleted(AddressEntity addressInfo) {
        // The record is deleted from storage first, so the following findAll no longer returns it.
        addressInfo.delete();
        addresses = AddressEntity.findAll(AddressEntity.class);
        adapter.setItems(addresses);
    }

    @Override
    public void onRefresh() {
        addresses = AddressEntity.findAll(AddressEntity.class);
        adapter.setItems(addresses);
        // The reload runs synchronously, so the refresh indicator is stopped right after the
        // adapter has the new list.
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {

    }
}
