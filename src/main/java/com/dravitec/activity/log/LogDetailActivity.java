/*
 * Shows one training log (author, text, images, like and comment counts) in a list header, and
 * pages that log's comments below it. The log arrives either as a parcelable under "log_entity" or
 * as an id under "log_entity_id". In the id case, loadLogDetail fetches the log and calls loadData
 * once it arrives. loadData fills the header and starts onRefresh. The pageNo, isRefreshing and
 * isLoadingMore fields, shared by onRefresh, onLoadMore and loadComments, decide whether a
 * returned page replaces or extends the adapter. Like and comment actions update logEntity from
 * the counts the server returns and post the changed entity as an event.
 */
package com.dravitec.activity.log;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.LogCommentAdapter;
import com.dravitec.activity.photoview.PhotosActivity;
import com.dravitec.base.BaseMultiStateActivity;
import com.dravitec.util.DateUtil;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.util.EventPoster;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.IntentUtil;
import com.dravitec.util.KeyboardUtil;
import com.dravitec.util.ToastUtils;
import com.dravitec.entity.LogCommentEntity;
import com.dravitec.entity.TrainLogEntity;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.goodview.GoodView;
import com.dravitec.view.kalistview.SmoothListView;
import com.dravitec.view.ninegrid.LGNineGrideView;

import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.List;

/**
 * Description :  日志详情页面
 */

public class LogDetailActivity extends BaseMultiStateActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SmoothListView.ISmoothListViewListener {

    private TitleBarLayout titleBar;

    private TrainLogEntity logEntity;//日志实体
    private LogCommentAdapter commentAdapter;

    private ImageView userHeadIcon;//头像
    private TextView userNameText;//用户姓名
    private TextView logSubTitleText;//日志副标题
    private TextView logTimeText;//日志时间
    private TextView logContentText;//日志内容
    private LGNineGrideView imageGrid;//日志图片

    //点赞数
    private TextView likeCountText;
    //评论数
    private TextView commentCountText;
    private LinearLayout likeLayout;
    private LinearLayout commentLayout;
    GoodView goodView;

    private EditText commentInput;
    private Button commentSubmit;

    //加载评论内容
    private SmoothListView commentListView;
    private View headView;

    /**
     * Target of the next submitted comment. Both null means a plain comment on the log; otherwise
     * the comment is sent as a reply. onItemClick sets these and the comment-count button clears
     * them.
     */
    private Integer replyUserId = null;
    private String replyUserName = null;

    /**
     * Comment page requested next. onRefresh resets it to 1 and onLoadMore increments it before
     * loadComments reads it.
     */
    private int pageNo = 1;
    /**
     * These two flags tell the shared response handler whether to replace the adapter contents
     * (refresh) or append to them (load more). Each flag is cleared when its response or error
     * arrives.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_detail;
    }

    @Override
    protected void initData() {
        // If extras exist but hold neither key, logEntity stays null and loadData fills nothing.
        // If there are no extras at all, the activity closes.
        Bundle param = getIntent().getExtras();
        if (param != null) {
            if (param.containsKey("log_entity")) {
                logEntity = param.getParcelable("log_entity");
            } else if (param.containsKey("log_entity_id")) {
                int logId = param.getInt("log_entity_id");
                loadLogDetail(logId);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        commentInput = (EditText) findViewById(R.id.log_comment_input);
        commentSubmit = (Button) findViewById(R.id.log_comment_submit);

        commentListView = (SmoothListView) findViewById(R.id.listview_comment);
        // Inflated without a parent and added as the list header, so the log body scrolls together
        // with its comments.
        headView = getLayoutInflater().inflate(R.layout.layout_log_detail_head, null);
        userNameText = headView.findViewById(R.id.user_name);
        userHeadIcon = headView.findViewById(R.id.user_head_icon);
        //日志副标题
        logSubTitleText = headView.findViewById(R.id.log_sub_title);
        logTimeText = headView.findViewById(R.id.log_time);
        logContentText = headView.findViewById(R.id.log_content);
        imageGrid = headView.findViewById(R.id.log_nine_grid);

        likeCountText = headView.findViewById(R.id.item_num_up);
        commentCountText = headView.findViewById(R.id.item_num_comment);
        likeLayout = headView.findViewById(R.id.item_num_up_layout);
        commentLayout = headView.findViewById(R.id.item_num_comment_layout);

        commentAdapter = new LogCommentAdapter(context);
        commentListView.addHeaderView(headView);
        commentListView.setAdapter(commentAdapter);
        commentListView.setSmoothListViewListener(this);
        // Load more stays off until a response returns a full page.
        commentListView.setLoadMoreEnable(false);
        commentListView.setOnItemClickListener(this);

        headView.setOnClickListener(null);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        commentSubmit.setOnClickListener(this);

        imageGrid.setOnItemClickListener(new LGNineGrideView.OnItemClickListener() {
            @Override
            public void onClickItem(int position, View view) {
                //点击图片，跳转到查看大图界面
                KeyboardUtil.hideKeyboard(context, commentInput);
                Intent intent = new Intent(context, PhotosActivity.class);
                // Passes the whole image list plus the tapped index, so the photo viewer opens on
                // the image that was touched.
                intent.putExtra(PhotosActivity.EXTRA_PHOTOS, (Serializable) logEntity.getImageS());
                intent.putExtra(PhotosActivity.EXTRA_PHOTO_POS, position);
                context.startActivity(intent);
            }
        });

        goodView = new GoodView(context);
        goodView.setImage(getResources().getDrawable(R.drawable.icon_log_up_p));
    }

    @Override
    protected void initListeners() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
    }

    @Override
    protected void loadData() {
        // logEntity is null while loadLogDetail is still fetching. That request calls loadData
        // again after it sets logEntity.
        if (logEntity != null) {
            //设置数据
            ImageLoader.loadAvatar(userHeadIcon, logEntity.getAvatar());
            // A fixed fallback label is shown when the author has no real name.
            userNameText.setText(TextUtils.isEmpty(logEntity.getRealName()) ? "星驰学员" : logEntity.getRealName());
            logSubTitleText.setText(getString(R.string.log_train_day_tip, LogPersionActivity.getTabTitle(logEntity.getLogType()), logEntity.getClassName(), logEntity.getTrainingDays()));
            if (logEntity.getCreatedTime() != null) {
                logTimeText.setText(DateUtil.formatDate(logEntity.getCreatedTime()));
            }
            imageGrid.setImageDatas(logEntity.getImageS());
            logContentText.setText(logEntity.getContent());
            // An empty content string hides the text view entirely instead of leaving a blank
            // line.
            logContentText.setVisibility(TextUtils.isEmpty(logEntity.getContent()) ? View.GONE : View.VISIBLE);
            likeCountText.setText(String.valueOf(logEntity.getLikes()));
            commentCountText.setText(String.valueOf((logEntity.getComments())));
            //设置drawable
            DialogUtils.setLeftDrawable(context, likeCountText, logEntity.isIsLike() ? R.drawable.icon_log_up_p : R.drawable.icon_log_up);
            DialogUtils.setLeftDrawable(context, commentCountText, logEntity.isIsComment() ? R.drawable.icon_log_comment_p : R.drawable.icon_log_comment);

            //加载评论数据
            onRefresh();

            userHeadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openStudentDetail(context, logEntity.getUserId(), logEntity.getAvatar(), logEntity.getRealName(),
                            logEntity.getTrainingDays(), logEntity.getClassId(), logEntity.getClassName());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_num_up_layout:
                //点赞|取消
                toggleLike();
                break;
            case R.id.item_num_comment_layout:
                // Opening the input from the comment count starts a new top-level comment, so any
                // reply target picked earlier from a list item is dropped.
                commentInput.setFocusable(true);
                //弹出输入框
                KeyboardUtil.toggleKeyboard(true, commentInput, context);
                //清空回复用户Id/姓名
                replyUserId = null;
                replyUserName = null;
                commentInput.setHint("请填写评论内容");
                break;
            case R.id.log_comment_submit:
                //提交评论
                if (TextUtils.isEmpty(commentInput.getText())) {
                    ToastUtils.showLoadingToast(context, "请填写评论内容！");
                    return;
                }
                // The emptiness check above runs on the raw text. The trimmed text is what gets
                // sent, together with the current reply target.
                submitComment(commentInput.getText().toString().trim(), replyUserId, replyUserName);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter, so the position is resolved there. Only
        // comments by other users become reply targets. A null item, or the current user's own
        // comment, resets the input to a plain comment.
        LogCommentEntity entity = (LogCommentEntity) parent.getAdapter().getItem(position);
        //只能回复别人的评论
        if (entity != null && entity.getCommentUserId() != AppInfo.currentUser.getUserId()) {
            replyUserId = entity.getCommentUserId();
            replyUserName = entity.getRealName();

            commentInput.setHint("回复" + entity.getRealName() + ":");
        } else {
            replyUserId = null;
            replyUserName = null;
            commentInput.setHint("请填写评论内容");
        }
        commentInput.setFocusable(true);
        //弹出输入框
        KeyboardUtil.toggleKeyboard(true, commentInput, context);
    }

    @Override
    public void onLoadMore() {
        // pageNo advances before the flag is set, so loadComments requests the next page and its
        // response is appended.
        pageNo++;
        isLoadingMore = true;
        loadComments();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        isRefreshing = true;
        loadComments();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
    }

    @Override
    protected void refreshData() {
    }

    /**
     * 加载日志评论内容
     */
    private void loadComments() {
        // Requests page pageNo of this log's comments. Both the error and the success paths end
        // any running refresh or load-more spinner.
        subscriptions.add(ApiClient.getInstance().getLogCommentList(new ProgressSubscriber(new ResultListener<List<LogCommentEntity>>() {
            @Override
            public void onError(ApiException ex) {
                isRefreshing = false;
                commentListView.stopRefresh();
                isLoadingMore = false;
                commentListView.stopLoadMore();
                showLoading();
            }

            @Override
            public void onNext(List<LogCommentEntity> logCommentEntities) {
                handleComments(logCommentEntities);
            }

            private void handleComments(List<LogCommentEntity> entityList) {
                // When the response is empty and nothing is shown yet, only the spinners are
                // stopped and the current state view is kept.
                if (isListEmpty(entityList) && (commentAdapter == null || commentAdapter.getCount() == 0)) {
                    isRefreshing = false;
                    commentListView.stopRefresh();
                    isLoadingMore = false;
                    commentListView.stopLoadMore();
                } else {
                    showContent();
                    // A full page of 10 suggests more remain. For example, 10 returned items keep
                    // load more on, while 7 turn it off.
                    commentListView.setLoadMoreEnable(entityList.size() >= 10);
                    // A refresh replaces the list with page 1; a load more appends the next page.
                    if (isRefreshing) {
                        commentAdapter.setItems(entityList);
                        isRefreshing = false;
                        commentListView.stopRefresh();
                    }

                    if (isLoadingMore) {
                        commentAdapter.addItems(entityList);
                        isLoadingMore = false;
                        commentListView.stopLoadMore();
                    }
                }
            }

        }, context), logEntity.getId(), pageNo));
    }

    /**
     * 提交评论
     */
    void submitComment(String commentContent, Integer replyUserId, String replyUserName) {

        // Sends the comment with replyUserId and replyUserName, which are null for a top-level
        // comment. The server answers with the log's new comment count.
        subscriptions.add(ApiClient.getInstance().submitExamRecord(new ProgressSubscriber(new ResultListener<Integer>() {
            @Override
            public void onError(ApiException ex) {
                ToastUtils.showLoadingToast(context, "评论失败，稍后重试");
            }

            @Override
            public void onNext(Integer commentCount) {
                handleCommentCount(commentCount);
            }

            private void handleCommentCount(Integer commentCount) {
                // Stores the returned count and marks the log as commented. It then clears the
                // input, hides the keyboard and reloads comments from page 1 so the new comment
                // appears.
                logEntity.setComments(commentCount);
                //是否评论
                logEntity.setIsComment("yes");
                commentCountText.setText(logEntity.getComments() + "");
                commentInput.setText("");
                KeyboardUtil.hideKeyboard(context, commentInput);

                DialogUtils.setLeftDrawable(context, commentCountText, R.drawable.icon_log_comment_p);
                onRefresh();

                // Posts the changed entity under event code 4153 so subscribers to that code
                // receive the new counts.
                EventPoster.post(4153, logEntity);
            }
        }, context), logEntity.getId(), logEntity.getUserId(), commentContent, replyUserId, replyUserName));
    }

    /**
     * 点赞
     */
    void toggleLike() {
        // Stays disabled until the request ends, on success or error, so repeated taps cannot send
        // overlapping like requests.
        likeLayout.setEnabled(false);
        // The request carries the log, its author and the current like state. The reply is the
        // log's new like count.
        subscriptions.add(ApiClient.getInstance().submitExamRecordV2(new ProgressSubscriber(new ResultListener<Integer>() {
            @Override
            public void onError(ApiException ex) {
                likeLayout.setEnabled(true);
            }

            @Override
            public void onNext(Integer likeCount) {
                handleLikeCount(likeCount);
            }

            private void handleLikeCount(Integer likeCount) {
                //点赞数发生了变化
                if (likeCount != logEntity.getLikes()) {
                    // The direction of change decides the new state. With 5 likes stored, a reply
                    // of 6 marks the log liked and plays the animation, and a reply of 4 marks it
                    // unliked. These comparisons must run before setLikes overwrites the stored
                    // count.
                    logEntity.setIsLike(likeCount > logEntity.getLikes() ? "yes" : "no");
                    //展示点赞动画
                    if (likeCount > logEntity.getLikes()) {
                        goodView.show(likeCountText);
                    }
                    logEntity.setLikes(likeCount);
                    likeCountText.setText(likeCount + "");
                    //设置drawable
                    DialogUtils.setLeftDrawable(context, likeCountText, logEntity.isIsLike() ? R.drawable.icon_log_up_p : R.drawable.icon_log_up);
                    EventPoster.post(4153, logEntity);
                }
                likeLayout.setEnabled(true);
            }
        }, context), logEntity.getId(), logEntity.getUserId(), logEntity.getIsLike()));
    }

    void loadLogDetail(int logId) {
        subscriptions.add(ApiClient.getInstance().getTrainLogByPlan(new ProgressSubscriber(new ResultListener<List<TrainLogEntity>>() {
            @Override
            public void onError(ApiException ex) {
                //直接弹出提示
                ToastUtils.showLoadingToast(context, "获取日志详情失败");
                showEmptyState();
            }

            @Override
            public void onNext(List<TrainLogEntity> logEntities) {
                handleLogDetail(logEntities);
            }

            private void handleLogDetail(List<TrainLogEntity> list) {
                // Only the first returned log is used. An empty or null list shows the same toast
                // and empty state as an error.
                if (list != null && list.size() >= 1) {
                    logEntity = list.get(0);
                    loadData();
                } else {
                    ToastUtils.showLoadingToast(context, "获取日志详情失败");
                    showEmptyState();
                }
            }

        }, context), logId));
    }
}
