/*
 * Shows one person's training log feed: a header with avatar, name, learning days and class above
 * a paged list of logs. The page belongs to another student when the launching intent carries a
 * "user_sign" entry, and to the signed-in user otherwise. The setup methods branch on whether
 * classSign is null: another student's page hides the write button and the message action image
 * and fills the header from classSign. The own page fills the header from AppInfo.currentUser and
 * AppInfo.signUpInfo and also fetches the unread message count. loadLogs fetches the page in
 * pageIndex, and the refreshing and loadingMore flags decide whether the result replaces or
 * extends the adapter's items.
 */
package com.dravitec.activity.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.LogListAdapter;
import com.dravitec.activity.UserTrainProgressActivity;
import com.dravitec.base.BaseMultiStateActivity;
import com.dravitec.callback.TrainLogCallback;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.DateUtil;
import com.dravitec.util.EventMessage;
import com.dravitec.util.EventPoster;
import com.dravitec.util.ImageLoader;
import com.dravitec.entity.ClassSignEntity;
import com.dravitec.entity.LogMessageEntity;
import com.dravitec.entity.TrainLogEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.fragment.cls.ClassDetailFragment;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.kalistview.SmoothListView;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志主页
 */
public class LogPersionActivity extends BaseMultiStateActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TrainLogCallback, TitleBarLayout.TitleBarListener,
        SmoothListView.ISmoothListViewListener {

    private TitleBarLayout titleBar;

    private SmoothListView listView;
    private Button writeButton;
    private ImageView headImage;
    private TextView nameText;
    private TextView trainDayText;
    private TextView trainClassText;
    /**
     * Backs the list view, and the event handler searches it when a log changes. A refresh
     * replaces its items and a load-more appends to them.
     */
    LogListAdapter trainLogAdapter;

    /**
     * A 1-based page number. onRefresh and loadData reset it to 1, onLoadMore increments it before
     * the request, and a failed load-more steps it back.
     */
    int pageIndex = 1;
    /**
     * Null on the signed-in user's own page; set from the "user_sign" extra when viewing another
     * student.
     */
    ClassSignEntity classSign;

    /**
     * Set before a request and read in onLogsLoaded to choose replace or append; each completion
     * path clears the flag it finds set and stops the matching list animation.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;

    // 1学车 2精选 3生活 4客服录入  5学员日志
    public static final String getTabTitle(int tabIndex) {
        // Any value outside 1 to 5 falls to the generic title, so getTabTitle(0) returns "日志".
        switch (tabIndex) {
            case 1:
                return "学车";
            case 2:
                return "精选";
            case 3:
                return "生活";
            case 4:
                return "客服录入";
            case 5:
                return "学员日志";
            default:
                return "日志";
        }
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onActionImageClick() {
        // The image behind this click is switched by loadMessageCount between the new-message and
        // plain icons; another student's page hides it in initListeners.
        openActivity(LogMessageActivity.class, true);
    }

    // 接收从LogWriteActivity返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 matches the write button's startActivityForResult in onClick; only a
        // write that reports "success" true reloads page 1.
        if ((resultCode == Activity.RESULT_OK)
                && (requestCode == 1000)
                && (data.getBooleanExtra("success", false))) { // 刷新日志
            onRefresh();
        }
    }

    @Override
    public void onBackClick() {
        this.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the training-progress case fills this bundle.
        final Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.log_write: // 写日志
                Intent writeIntent = new Intent(context, LogWriteActivity.class);
                startActivityForResult(writeIntent, 1000);
                break;

            case R.id.user_train_class: // 班级详情
                // Another student's page opens that student's class, the own page the sign-up's class.
                ClassDetailFragment.ClassDetailFragType fragParam = new ClassDetailFragment.ClassDetailFragType(
                        null, null, 0, classSign != null ? classSign.getClassId() : AppInfo.signUpInfo.getClassId());
                ActivityLauncher.startCommonActivity(context, fragParam);
                break;

            case R.id.user_train_progress: // 训练进度
                // On the own page the bundle stays empty, so no "classSignInfo" is passed.
                if (classSign != null) {
                    bundle.putParcelable("classSignInfo", classSign);
                }
                openActivity(UserTrainProgressActivity.class, bundle, true);
                break;

            default:
                break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        switch (event.getWhat()) {
            case 4150:
                // loadData hides these two views and posts 4149 when sign-up info is missing. This
                // case shows them again and fills them from AppInfo.signUpInfo, which must be
                // non-null by then.
                trainDayText.setVisibility(View.VISIBLE);
                trainClassText.setVisibility(View.VISIBLE);
                trainDayText.setText("学车天数：" + DateUtil.getDaysFrom(AppInfo.signUpInfo.getCreatedTime()));
                trainClassText.setText(AppInfo.signUpInfo.getClassName());
                break;

            case 4151:
                onRefresh();
                break;

            case 4152:
            case 4153: // 更新列表中对应的日志
                // Replaces the first loaded entry with a matching id. For example, an updated log
                // with id 42 at index 3 becomes setItem(3, logEntity). A log that is not in the
                // loaded pages is ignored.
                final TrainLogEntity logEntity = (TrainLogEntity) event.getObj();
                if ((trainLogAdapter != null) && (trainLogAdapter.getItems() != null)) {

                    final int size = trainLogAdapter.getItems().size();
                    for (int i = 0; i < size; i++) {
                        if (logEntity.getId() == trainLogAdapter.getItems().get(i).getId()) {
                            trainLogAdapter.setItem(i, logEntity);
                            break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

        // Reading through parent.getAdapter() keeps position aligned with the header row that
        // ListView adds. The header position yields null, so tapping the header does nothing here.
        final TrainLogEntity logEntity = (TrainLogEntity) parent.getAdapter().getItem(position);
        if (logEntity != null) {
            onTrainLogAdded(logEntity);
        }
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request; onError steps it back if this load-more
        // fails.
        loadingMore = true;
        pageIndex += 1;
        loadLogs();
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        pageIndex = 1;
        loadLogs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_list;
    }

    @Override
    public void onTrainLogUpdated(int position, final TrainLogEntity logEntity) {

    }

    @Override
    public void onTrainLogAdded(final TrainLogEntity logEntity) {
        // Passes the tapped log to LogDetailActivity under "log_entity"; onItemClick reaches the
        // detail screen through here.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("log_entity", logEntity);
        openActivity(LogDetailActivity.class, bundle, true);
    }

    @Override
    protected void initData() {
        final Bundle bundle = getIntent().getExtras();
        // Without a "user_sign" extra classSign stays null, and the whole activity behaves as the
        // own page.
        if ((bundle != null) && (bundle.containsKey("user_sign"))) {
            classSign = bundle.getParcelable("user_sign");
        }
    }

    @Override
    public void onTrainLogRemoved(final int position, final TrainLogEntity logEntity) {
        // Sends the log's id, user id and current like flag, and the result is read as the new
        // like count. On error only notifyDataSetChanged runs, redrawing rows from the unchanged
        // entity.
        subscriptions
                .add(ApiClient.getInstance().submitExamRecordV2(new ProgressSubscriber(
                        new ResultListener() {
                        @Override
                        public void onError(final ApiException exception) {
                                trainLogAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onNext(final Object obj) {
                                updateLike((Integer) obj);
                        }

                        public void updateLike(final Integer obj) {
                                // A count equal to the stored likes changes nothing. Otherwise a
                                // rise marks the log "yes" and a drop marks it "no". For example,
                                // 5 stored and 6 returned sets "yes" and 6 likes, replaces the row
                                // and posts 4153, which this activity's own handler and other
                                // subscribers use to update copies.
                                if (obj.intValue() != logEntity.getLikes()) {
                                        logEntity.setIsLike(obj.intValue() > logEntity.getLikes() ? "yes"
                                                : "no");
                                        logEntity.setLikes(obj);
                                        trainLogAdapter.setItem(position, logEntity);
                                        EventPoster.post(4153, logEntity);
                                }
                        }
                }, context), logEntity.getId(), logEntity.getUserId(), logEntity.getIsLike()));
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (SmoothListView) findViewById(R.id.listview_log);
        writeButton = (Button) findViewById(R.id.log_write);
        // The header is inflated without a parent and added before setAdapter, which older
        // ListView versions require for header views.
        final View headerView = getLayoutInflater().inflate(R.layout.ka_layout_train_head, null);
        headImage = (ImageView) headerView.findViewById(R.id.user_head);
        nameText = (TextView) headerView.findViewById(R.id.user_name);
        trainDayText = (TextView) headerView.findViewById(R.id.user_train_day);
        trainClassText = (TextView) headerView.findViewById(R.id.user_train_class);
        trainLogAdapter = new LogListAdapter(context);
        trainLogAdapter.setListener(this);
        listView.setSmoothListViewListener(this);
        listView.addHeaderView(headerView);
        // Load-more stays off until onLogsLoaded receives a page of at least 10 items.
        listView.setLoadMoreEnable(false);
        listView.setAdapter(trainLogAdapter);
        listView.setOnItemClickListener(this);

        // 添加点击事件
        headerView.findViewById(R.id.user_train_progress).setOnClickListener(this);
        // Tapping the class name opens class detail, and the progress row opens the progress
        // screen, both through onClick.
        trainClassText.setOnClickListener(this);
        findViewById(R.id.log_write).setOnClickListener(this);

    }

    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitleBarListener(this);
        if (classSign != null) {
            titleBar.showActionImageButton(false);
            // With an empty real name the title falls back to the id. For example, id 17 gives
            // "学员17的个人主页".
            titleBar.setTitleText((TextUtils.isEmpty(classSign.getRealName()) ? "学员"
                    + classSign.getId() : classSign.getRealName()) + "的个人主页");
        }
    }

    @Override
    protected void loadData() {
        if (classSign != null) {
            writeButton.setVisibility(View.GONE);
            ImageLoader.loadAvatar(headImage, classSign.getImageUrl());
            nameText.setText(TextUtils.isEmpty(classSign.getRealName()) ? "学员"
                    + classSign.getId() : classSign.getRealName());
            // A negative learnDay hides the day count instead of showing it.
            if (classSign.getLearnDay() >= 0) {
                trainDayText.setText("学车天数：" + classSign.getLearnDay());
            } else {
                trainDayText.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(classSign.getClassName())) {
                trainClassText.setVisibility(View.GONE);
            } else {
                trainClassText.setText(classSign.getClassName());
            }
        } else {
            // Own page: a missing current user hides the name, and missing sign-up info hides days
            // and class and posts 4149 with true.
            if (AppInfo.currentUser != null) {
                ImageLoader.loadAvatar(headImage, AppInfo.currentUser.getImageUrl());
                nameText.setText(AppInfo.currentUser.getRealName());
            } else {
                nameText.setVisibility(View.GONE);
            }
            if (AppInfo.signUpInfo != null) {
                trainDayText.setText("学车天数：" + DateUtil.getDaysFrom(AppInfo.signUpInfo.getCreatedTime()));
                trainClassText.setVisibility(View.VISIBLE);
                trainClassText.setText(AppInfo.signUpInfo.getClassName());
            } else {
                trainDayText.setVisibility(View.GONE);
                trainClassText.setVisibility(View.GONE);
                EventPoster.post(4149, true);
            }
            // The unread-message badge is only relevant to the own page, so it is fetched only on
            // this branch.
            loadMessageCount();
        }
        // The first load, and a retry from the error view, go through the refresh path from page
        // 1 so the result replaces the list.
        refreshing = true;
        pageIndex = 1;
        loadLogs();
    }

    void loadLogs() {
        // With neither a student nor a signed-in user there is no id to query, so flags and list
        // animations are reset and no request is sent.
        if ((classSign == null) && (AppInfo.currentUser == null)) {
            refreshing = false;
            listView.stopRefresh();
            loadingMore = false;
            listView.stopLoadMore();
            return;
        }
        // Queries by the signed-in user's id on the own page, or by classSign.getId() for another
        // student, at page pageIndex.
        subscriptions.add(ApiClient.getInstance().getTrainLogList(
                new ProgressSubscriber(new ResultListener() {
                    @Override
                    public void onError(final ApiException exception) {
                        // A failed request switches the screen to the loading state; the
                        // refreshing and loadingMore flags are cleared and a failed page is
                        // stepped back.
                        if (loadingMore) {
                            pageIndex -= 1;
                        }
                        refreshing = false;
                        listView.stopRefresh();
                        loadingMore = false;
                        listView.stopLoadMore();
                        showLoading();
                    }

                    @Override
                    public void onNext(final Object obj) {
                        onLogsLoaded((List<TrainLogEntity>) obj);
                    }

                    public void onLogsLoaded(final List<TrainLogEntity> logs) {
                        // An empty result with an empty list only stops the animations and never
                        // calls showContent. An empty result with items already shown takes the
                        // else branch: a refresh clears the list, and a load-more adds nothing and
                        // turns load-more off.
                        if (isListEmpty(logs)
                                && ((trainLogAdapter == null) || (trainLogAdapter.getCount() == 0))) {
                            refreshing = false;
                            listView.stopRefresh();
                            loadingMore = false;
                            listView.stopLoadMore();
                        } else {
                            final List<TrainLogEntity> items = (logs != null) ? logs : new ArrayList<TrainLogEntity>();
                            // Ten or more items in the page keep load-more on; 7 items, for
                            // example, turn it off because the last page was reached.
                            listView.setLoadMoreEnable(items.size() >= 10);
                            showContent();
                            // The two checks are independent; each applies the result for
                            // whichever flag is set.
                            if (refreshing) {
                                trainLogAdapter.setItems(items);
                                refreshing = false;
                                listView.stopRefresh();
                            }
                            if (loadingMore) {
                                trainLogAdapter.addItems(items);
                                loadingMore = false;
                                listView.stopLoadMore();
                            }
                        }
                    }
                }, context), classSign == null ? AppInfo.currentUser.getUserId() : classSign.getId(), null,
                null, pageIndex));
    }

    @Override
    protected void refreshData() {
    }

    // 获取未读消息数量
    void loadMessageCount() {
        // Errors are ignored, so the action image keeps its current icon when the count cannot be
        // fetched.
        subscriptions.add(ApiClient.getInstance().getLogMessageList(
                new SimpleSubscriber(new ResultListener() {

                    @Override
                    public void onError(final ApiException exception) {
                    }

                    @Override
                    public void onNext(final Object obj) {
                        onMessageCountLoaded((LogMessageEntity) obj);
                    }

                    public void onMessageCountLoaded(final LogMessageEntity messageEntity) {
                        // Any positive count selects the new-message icon; zero selects the plain
                        // one.
                        if (messageEntity.getMessageCount() > 0) {
                            titleBar.setActionImage(R.drawable.icon_log_message_new);
                        } else {
                            titleBar.setActionImage(R.drawable.icon_log_message);
                        }
                    }
                }, context), 1));
    }
}
