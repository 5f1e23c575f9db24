/*
 * Downloads the question bank and merges it into the local LitePal database while a dialog shows a
 * timed progress bar. show(entity) stores the update entity, then starts at once on Wi-Fi or first
 * asks for confirmation on mobile data, where the right button starts the download.
 * startGetQuestions runs two things side by side: a one-second ticker that advances the bar, and a
 * network request whose result is written to the database on an IO thread. The isSuccess flag
 * links them. The ticker speeds up once it is set, and when the bar passes 100 it either finishes
 * (saves the update time, dismisses, notifies) or falls back to the retry prompt.
 */
package com.dravitec.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import com.dravitec.R;
import com.dravitec.util.LogUtil;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.PrefsHelper;
import com.dravitec.entity.QuestionBase;
import com.dravitec.entity.QuestionUpdateEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.ui.fragment.subject.CourseHomeFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

public class QuestionProgressDialog extends Dialog implements View.OnClickListener {

    private String mContent = "";
    private TextView mContentTextView;
    private TextView mTitleTextView;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private ITipProgressDialogListener mListener;
    private TextView mSLine = null;
    private ProgressBar mProgressBar;
    private View buttonLayout;


    /**
     * One-second ticker driving the progress bar; cancelled when the bar completes, on retry, or
     * by the left button.
     */
    Subscription subscription;

    /**
     * Current bar value; it is checked before adding, so it can overshoot 100, e.g. 95 + 15 = 110.
     */
    int progress = 0;

    Subscription netSubsctiption;

    /**
     * Set on the IO thread after the database write and read by the main-thread ticker.
     */
    boolean isSuccess = false;

    public QuestionProgressDialog(Context context, String content) {
        super(context, R.style.CustomDialogStyle);
        mContent = content;
    }

    private void checkNetWifi() {
        if (NetworkUtil.isWifi(getContext())) {
            startGetQuestions();
        } else {
            showDownloadTip();
        }
    }

    /**
     * Returns the dialog to its failure state: clears the success flag and progress, stops the
     * ticker, hides the bar and shows both buttons so the user can retry (right) or leave (left).
     * The dialog also becomes cancellable again.
     */
    private void retryDownloadQuestion() {
        isSuccess = false;
        progress = 0;
        buttonLayout.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        mTitleTextView.setText("下载失败");
        mContentTextView.setVisibility(View.VISIBLE);
        mContentTextView.setText("下载失败，是否重试？");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        mProgressBar.setVisibility(View.GONE);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shown instead of downloading when not on Wi-Fi; nothing is requested until the right button
     * calls startGetQuestions.
     */
    private void showDownloadTip() {
        isSuccess = false;
        progress = 0;
        buttonLayout.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        mTitleTextView.setText("温馨提示");
        mContentTextView.setVisibility(View.VISIBLE);
        mContentTextView.setText("您当前正在使用移动数据，是否继续下载");
        mProgressBar.setVisibility(View.GONE);
    }

    private void startGetQuestions() {
        // A forced update (isForceUpdate == 1) hides the button row, and with setCancelable(false)
        // the user cannot leave until the download finishes or fails.
        buttonLayout.setVisibility(updateEntity != null && updateEntity.getIsForceUpdate() == 1 ? View.GONE : View.VISIBLE);
        mLeftBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.GONE);
        mContentTextView.setVisibility(View.GONE);
        mTitleTextView.setText("题库更新中...");
        mProgressBar.setVisibility(View.VISIBLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Each tick adds 1 while waiting for data and 15 once isSuccess is set. With no data the
        // bar reaches 100 after 100 seconds and the next tick shows the retry prompt. If the data
        // arrives at 40, four ticks reach 100 and the fifth finishes.
        subscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                int i = isSuccess ? 15 : 1;
                                                setProgress(i);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                            }
                                        });
        // The request starts after the ticker so the bar moves while it is pending.
        getQuestionFromNet();
    }

    /**
     * Merges the downloaded rows into existing local data, matching rows by questionNo; an empty
     * or null list changes nothing.
     */
    private void updateQuestionDB(List<QuestionBase> lists) {
        if (lists == null || lists.size() == 0) return;
        // Runs on the caller's IO thread and throws a failed row to it, so isSuccess is set only
        // after the whole merge.
        Observable.from(lists)
                        .toBlocking()
                        .forEach(new Action1<QuestionBase>() {
                            @Override
                            public void call(QuestionBase question) {

                                // Disabled questions are removed locally if present; absent ones
                                // are skipped, never inserted.
                                if (question.getEnabledFlag() == 0) {
                                    QuestionBase mQuestion = DataSupport.where("questionNo = ?", question.getQuestionNo())
                                                    .findFirst(QuestionBase.class);
                                    if (mQuestion != null) {
                                        mQuestion.delete();
                                    }
                                } else {
                                    QuestionBase mQuestion = DataSupport.where("questionNo = ?", question.getQuestionNo())
                                                    .findFirst(QuestionBase.class);
                                    if (mQuestion == null) {
                                        question.save();
                                    } else {
                                        // The downloaded copy replaces the stored one but keeps
                                        // the local collection flag, user id, row id and answer
                                        // state, so updating by the old id overwrites content
                                        // without losing the user's progress.
                                        question.setCollection(mQuestion.isCollection());
                                        question.setUserId(mQuestion.getUserId());
                                        question.setId(mQuestion.getId());
                                        question.setRight(mQuestion.getRight());
                                        question.update(mQuestion.getId());
                                    }
                                }

                            }
                        });


    }

    public QuestionUpdateEntity updateEntity;

    /**
     * Requests questions changed since the last stored update time, or the default when none is
     * stored. The new time is saved only in setProgress after a full success, so a failed run asks
     * for the same range again.
     */
    void getQuestionFromNet() {
        String time = PrefsHelper.getInstance(getContext()).getString(CourseHomeFragment.QUESTION_UPDATE_TIME_KEY, CourseHomeFragment.DEFAULT_UPDATE_TIME);
        netSubsctiption = ApiClient.getInstance()
                        .getQuestionList(new SimpleSubscriber<>(new ResultListener<List<QuestionBase>>() {
                            @Override
                            public void onError(ApiException ex) {
                                if (netSubsctiption != null &&
                                        !netSubsctiption.isUnsubscribed()) {
                                    netSubsctiption.unsubscribe();
                                }
                                retryDownloadQuestion();
                            }

                            @Override
                            public void onNext(List<QuestionBase> questionBases) {
                                Observable.just(questionBases)
                                                .subscribeOn(Schedulers.io())
                                                .subscribe(new Action1<List<QuestionBase>>() {
                                                    @Override
                                                    public void call(List<QuestionBase> questionBases) {
                                                        // An empty table takes the bulk save; otherwise each
                                                        // row goes through the merge so local user state
                                                        // survives.
                                                        int qCount = DataSupport.count(QuestionBase.class);
                                                        if (qCount <= 0) {
                                                            DataSupport.saveAll(questionBases);
                                                            LogUtil.error("question", "save all");
                                                        } else {
                                                            updateQuestionDB(questionBases);
                                                        }
                                                        // Set only after the write returns; a throw above
                                                        // skips it and goes to the error handler instead, so
                                                        // the ticker sees failure.
                                                        isSuccess = true;
                                                        if (netSubsctiption != null &&
                                                                !netSubsctiption.isUnsubscribed()) {
                                                            netSubsctiption.unsubscribe();
                                                        }
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        throwable.printStackTrace();
                                                        // on the main thread, as it changes views
                                                        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                                            @Override
                                                            public void call() {
                                                                retryDownloadQuestion();
                                                            }
                                                        });
                                                    }
                                                });
                            }
                        }, getContext()), time);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_left:
                // Stops the ticker before dismissing so it does not keep advancing a hidden
                // dialog.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                if (mListener != null) {
                    mListener.clickLeft();
                }
                dismiss();
                break;
            case R.id.dialog_right:
                if (mListener != null) {
                    mListener.clickRight();
                }
                // Right means both continue on mobile data and retry; either way the download
                // restarts from progress already reset to 0.
                startGetQuestions();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_layout_progress_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mContentTextView = (TextView) findViewById(R.id.dialog_tv);
        mTitleTextView = (TextView) findViewById(R.id.dialog_hint);
        mLeftBtn = (TextView) findViewById(R.id.dialog_left);
        mRightBtn = (TextView) findViewById(R.id.dialog_right);
        mProgressBar = (ProgressBar) findViewById(R.id.dialog_progress);
        buttonLayout = findViewById(R.id.layout_button);

        mContentTextView.setText(mContent);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

    }

    public void setLeftText(String txt) {
        mLeftBtn.setText(txt);
    }

    public void setListener(ITipProgressDialogListener listener) {
        mListener = listener;
    }

    /**
     * Called on each tick. Below 100 it only advances the bar; at or above 100 the next call ends
     * the run, finishing if the data was stored and otherwise showing the retry prompt.
     */
    public void setProgress(int i) {
        if (progress < 100) {
            progress += i;
            mProgressBar.setProgress(progress);
        } else {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            if (isSuccess) {
                if (isShowing()) {
                    Toast.makeText(getContext(), "下载完成", Toast.LENGTH_SHORT).show();
                }
                // Relies on show(entity) having stored a non-null updateEntity; the stored time
                // becomes the start of the next request.
                PrefsHelper.getInstance(getContext()).putString(CourseHomeFragment.QUESTION_UPDATE_TIME_KEY, updateEntity.getUpdatedTime());
                dismiss();
                progress = 0;
                if (mListener != null) {
                    mListener.progressOver();
                }
            } else {
                retryDownloadQuestion();
            }
        }

    }

    public void setRightButtonVisible(boolean visible) {
        mRightBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mSLine != null) {
            mSLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightText(String txt) {
        mRightBtn.setText(txt);
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * super.show() runs onCreate the first time, so the views exist before checkNetWifi changes
     * them; the entity is stored before checkNetWifi because startGetQuestions reads it.
     */
    public void show(QuestionUpdateEntity entity) {
        super.show();
        this.updateEntity = entity;
        checkNetWifi();
    }

    public interface ITipProgressDialogListener {
        void clickLeft();

        void clickRight();

        void progressOver();
    }
}
