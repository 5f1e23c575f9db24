/*
 * Lists the push messages stored locally for the signed-in user, newest id first, and opens a
 * follow-up screen for some message types when one is tapped. loadData runs the database query on
 * an IO thread and fills the adapter on the main thread, then switches the state view by result. A
 * tapped message is marked read, saved back under its id, and the list redrawn.
 */
package com.dravitec.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.dravitec.R;
import com.dravitec.adapter.MsgCenterAdapter;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;
import com.dravitec.entity.PushMsgEntity;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.MultiStateView;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;

/**
 * 消息中心
 */
public class MsgCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener, TitleBarLayout.TitleBarListener {
    private TitleBarLayout titleBar;
    private ListView msgListView;
    /**
     * Holds the rows shown in the list; setItems replaces them after each query.
     */
    MsgCenterAdapter msgAdapter;
    /**
     * State 0 is used when there are rows to show, and state 2 for an empty result or a failed
     * query.
     */
    MultiStateView stateView;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_msg_center;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        msgListView = (ListView) findViewById(R.id.listview_msg);
        stateView = (MultiStateView) findViewById(R.id.stateview);
        stateView.setViewState(0);
        msgAdapter = new MsgCenterAdapter(context);
        msgListView.setAdapter(msgAdapter);
        msgListView.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
    }

    @Override
    protected void loadData() {
        // 查询消息列表
        RequestBinder.add(Single.fromCallable(new Callable<List<PushMsgEntity>>() {
            // fromCallable defers the query until subscription; subscribeOn moves it to the IO
            // scheduler, and observeOn delivers the result to the main thread, where views may be
            // touched.
            @Override
            public List<PushMsgEntity> call() throws Exception {
                return queryPushMessages();
            }

            public List<PushMsgEntity> queryPushMessages() throws Exception {
                // Matches rows by the current user's phone number as text and sorts by descending
                // id, so the most recently stored message comes first.
                return DataSupport.where("userTel = ?", String.valueOf(AppInfo.currentUser.getTel())).order("id desc").find(PushMsgEntity.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<PushMsgEntity>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        stateView.setViewState(2);
                    }

                    @Override
                    public void onSuccess(List<PushMsgEntity> pushMsgEntities) {
                        // Items are set before the state check, so an empty result also clears any
                        // rows shown before.
                        msgAdapter.setItems(pushMsgEntities);
                        if (pushMsgEntities == null || pushMsgEntities.size() == 0) {
                            stateView.setViewState(2);
                        } else {
                            stateView.setViewState(0);
                        }
                    }
                }));
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onActionClick() {

    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        PushMsgEntity pushMessage = (PushMsgEntity) adapterView.getAdapter().getItem(i);
        // Types 14, 6 and 15 open a screen. Type 14 passes the message itself as the pushMsg
        // extra, while 6 and 15 open the sign-up info screen with no extras. Any other type opens
        // nothing but is still marked read and saved below.
        switch (pushMessage.getType()) {
            case 14:    // 进入报名确认界面
                Intent intent = new Intent(context, SignConfirmActivity.class);
                intent.putExtra("pushMsg", pushMessage);
                startActivity(intent);
                break;
            case 6: // 进入报名信息界面
                intent = new Intent(context, UserSignUpInfoActivity.class);
                context.startActivity(intent);
                break;
            case 15: // 进入报名信息界面
                intent = new Intent(context, UserSignUpInfoActivity.class);
                startActivity(intent);
                break;
        }
        // 标记为已读
        pushMessage.setRead(true);
        // 更新记录
        pushMessage.update(pushMessage.getId());
        // 刷新列表
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
        finish();
    }
}
