/*
 * Runs a timed mock exam. loadData reads every stored question of the subject, shuffles them,
 * keeps the first 50 (subject 2) or 100 (otherwise) and wraps each in a PracticeFragment page of a
 * ViewPager, then starts a per-second countdown in the title bar. Fragments report answers as
 * onEventMainThread messages that fill rightIds and wrongIds. Those two sets drive the progress
 * counter, the statistics grid, the fail and submit dialogs and the score. Confirming a submit
 * dialog or running out of time builds an ExamScoreEntity and uploads it. Whether the upload
 * succeeds or fails, ExamScoreActivity opens and this screen finishes, which also stops the timer.
 */
package com.dravitec.activity.subject;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

import com.dravitec.R;
import com.dravitec.adapter.FragmentListPagerAdapter;
import com.dravitec.adapter.QuestionStatAdapter;
import com.dravitec.base.BaseFragmentActivity;
import com.dravitec.callback.ActionCallback;
import com.dravitec.entity.ExamResult;
import com.dravitec.entity.ExamScoreEntity;
import com.dravitec.entity.QuestionBase;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.subject.fragment.PracticeFragment;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.DateUtil;
import com.dravitec.util.DialogUtils;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.LogUtil;
import com.dravitec.util.SubjectUtils;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.KAProgressView;
import com.dravitec.view.TitleBarLayout;
import com.dravitec.view.dialog.TipDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

public class PracticeExamActivity extends BaseFragmentActivity implements View.OnClickListener, ActionCallback,
        TitleBarLayout.TitleBarListener {
    private ViewPager questionPager;
    private RadioButton wrongButton, collectionButton, submitButton;
    private CheckBox sumCheckBox;
    private GridView statisticsGrid;
    KAProgressView progressView;

    public static String subjectKey = "subject";
    /**
     * Bundle key under which each fragment receives its QuestionBase argument.
     */
    public static String questionKey = "question";
    /**
     * The extra read with this key is in minutes and is converted to seconds in initViews.
     */
    public static String totalTimeKey = "total_time";

    protected FragmentListPagerAdapter pagerAdapter;
    protected QuestionStatAdapter statAdapter;
    protected int subjectId = 1;
    /**
     * Replaced by the number of fragments actually loaded, which is smaller than 50 or 100 when
     * the database holds fewer questions for the subject.
     */
    protected int totalCount = 100;
    protected int currentIndex = 0;
    /**
     * 2700 seconds equals the 45-minute default applied in initViews, so the title shows the same
     * value whether or not the extra is set.
     */
    protected int remainingSeconds = 2700;
    /**
     * Sets of question ids, so a repeated answer event for the same question is counted once.
     * Their sizes give the answered count, the score and the fail thresholds.
     */
    protected Set<Integer> rightIds;
    protected Set<Integer> wrongIds;
    /**
     * One page per question, in the same order as questionList; currentIndex indexes this list.
     */
    protected List<PracticeFragment> fragments = new ArrayList<>();
    /**
     * Set when the timer starts; buildScoreEntity uses it as the creation time and as the base for
     * the time used.
     */
    private long startTime = 0;
    protected List<QuestionBase> questionList;
    private Subscription timerSubscription;
    private TitleBarLayout titleBarLayout;

    private void showSubmitDialog(final boolean isFinish) {
        // The score is taken once, when the dialog opens, so what gets uploaded is this snapshot
        // and not any answers given while the dialog is showing.
        final ExamScoreEntity scoreEntity = buildScoreEntity();
        TipDialog dialog = new TipDialog(context, "您已经答题" + (rightIds.size() + wrongIds.size()) + "道，考试得分"
                + scoreEntity.getExamScore() + "分，确定要交卷吗？");
        dialog.show();
        dialog.setRightText("交卷");
        dialog.setListener(new TipDialog.ITipDialogListener() {

            @Override
            public void clickLeft() {
                // isFinish is true only on the Back path, where the left button leaves without
                // uploading; in the other cases the left button does nothing here.
                if (isFinish)
                    finish();
            }

            @Override
            public void clickRight() {
                uploadScore(scoreEntity);
            }
        });
    }

    private void showFailDialog(int incorrectNum) {
        // Offers to keep answering; as in showSubmitDialog, the right button uploads the score
        // captured when the dialog was built.
        final ExamScoreEntity scoreEntity = buildScoreEntity();
        TipDialog dialog = new TipDialog(context, "本次考试不合格，您已经答错" +
                incorrectNum + "题，考试得分" + scoreEntity.getExamScore() + "分,是否继续答题？");
        dialog.show();
        dialog.setLeftText("继续答题");
        dialog.setRightText("交卷");

        dialog.setListener(new TipDialog.ITipDialogListener() {

            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                uploadScore(scoreEntity);
            }
        });
    }

    private void startTimer() {
        startTime = System.currentTimeMillis();
        // Emits once a second on the main thread, so tick may touch views directly; the
        // subscription is also kept in subscriptions.
        timerSubscription = Observable.interval(1, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        tick((Long) o);
                    }

                    public void tick(Long aLong) {
                        // Example: starting from 2700, the first tick shows 2699. After the tick
                        // that shows 0, the next tick takes the else branch, so the automatic
                        // submit comes one second after the display reaches zero.
                        if (remainingSeconds > 0) {
                            remainingSeconds--;
                            titleBarLayout.setTitleText(FormatUtils.formatDuration(remainingSeconds, ":", ""));
                        } else {
                            // The timer is stopped first so later ticks cannot start another
                            // upload.
                            stopTimer();
                            ToastUtils.showLoadingToast(context, "考试时间已到，系统自动交卷\n");
                            uploadScore(buildScoreEntity());
                        }
                    }
                });
        subscriptions.add(timerSubscription);
    }

    private void stopTimer() {
        LogUtil.error("stopTimeCount", "finish: timecount");
        // Guards against a timer that was never started (finish before the questions load) and
        // against unsubscribing twice.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    /**
     * Packs the current answers and timing into an ExamScoreEntity. The subject id and name come
     * from the stored subject when findSubject returns one; otherwise they fall back to 1 or 4 and
     * the matching name.
     */
    private ExamScoreEntity buildScoreEntity() {
        SoftReference<SubjectEntity> softRefer = null;
        if (subjectId == 1) {
            softRefer = new SoftReference(SubjectUtils.findSubject("科目一", false));
        } else if (subjectId == 2) {
            softRefer = new SoftReference(SubjectUtils.findSubject("科目四", false));
        }

        int rightCount = rightIds.size();
        // Subject 2 exams have 50 questions at 2 points each and other exams have 100 at 1 point.
        // For example, 45 right answers in subject 2 score 90, and in subject 1 score 45.
        int score = (subjectId == 2 ? rightCount * 2 : rightCount);

        ExamScoreEntity scoreEntity = new ExamScoreEntity();
        if (softRefer != null && softRefer.get() != null) {
            scoreEntity.setSubjectId(softRefer.get().getSubId());
            scoreEntity.setSubjectName(softRefer.get().getName());
        } else {
            // Any subjectId other than 1 falls back to id 4 and the "科目四" name.
            scoreEntity.setSubjectId(subjectId == 1 ? 1 : 4);
            scoreEntity.setSubjectName(subjectId == 1 ? "科目一" : "科目四");
        }

        scoreEntity.setExamScore(score);

        scoreEntity.setCreateTime(startTime);
        scoreEntity.setEndTime(System.currentTimeMillis());
        // Milliseconds are truncated to whole seconds; for example, a start of 1,000,000 and an
        // end of 1,125,500 give 125.
        scoreEntity.setUseTime((int) ((scoreEntity.getEndTime() - startTime) / 1000));
        // 0 stands for no logged-in user.
        scoreEntity.setUserId(AppInfo.currentUser == null ? 0 : AppInfo.currentUser.getUserId());
        // The phone number is set only when a user is logged in, as the line above allows a null
        // user.
        if (AppInfo.currentUser != null)
            scoreEntity.setUserTel(AppInfo.currentUser.getTel());
        scoreEntity.setRightNum(rightIds.size());
        scoreEntity.setWrongNum(wrongIds.size());
        return scoreEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_practice_exam;
    }

    @Override
    protected void initViews() {
        // Created before any answer event or dialog can use them; a capacity of 100 covers the
        // largest exam.
        rightIds = new HashSet<>(100);
        wrongIds = new HashSet<>(100);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt without a default returns 0 when the key is missing.
            subjectId = bundle.getInt(subjectKey);
            // The extra is given in minutes: with no value, 45 * 60 = 2700 seconds; with 30, the
            // countdown starts at 1800.
            remainingSeconds = bundle.getInt(totalTimeKey, 45) * 60;
        }
    }

    @Override
    protected void initListeners() {
        // Finds the views and sets up both adapters; progressView must exist before loadData calls
        // isShowing() on it.
        progressView = new KAProgressView(context);
        questionPager = (ViewPager) findViewById(R.id.viewpage_exam);
        wrongButton = (RadioButton) findViewById(R.id.exam_wrong);
        sumCheckBox = (CheckBox) findViewById(R.id.exam_sum);
        submitButton = (RadioButton) findViewById(R.id.exam_submit);
        collectionButton = (RadioButton) findViewById(R.id.exam_collection);
        statisticsGrid = (GridView) findViewById(R.id.gridview_exam_statistics);

        pagerAdapter = new FragmentListPagerAdapter<PracticeFragment>(getSupportFragmentManager());
        // Keeps up to three pages on each side of the current one alive, so nearby questions keep
        // their state while the user swipes.
        questionPager.setOffscreenPageLimit(3);
        questionPager.setAdapter(pagerAdapter);

        wrongButton.setOnClickListener(this);
        sumCheckBox.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);

        statAdapter = new QuestionStatAdapter<PracticeFragment>(context);
        statisticsGrid.setAdapter(statAdapter);

        questionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                // currentIndex must follow the pager, because getCurrentFragment and the
                // collection button read it.
                currentIndex = index;
                SoftReference<PracticeFragment> fragment = new SoftReference<PracticeFragment>(getCurrentFragment());
                if (fragment.get() != null) {
                    fragment.get().setIndex(index);
                    updateCollectionButton(fragment.get().getQuestion());
                    statAdapter.setCurrentPosition(index);
                }
            }
        });

        statisticsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Jumps to the tapped question, then hides the grid and unchecks the toggle so
                // both stay in step.
                if (position != questionPager.getCurrentItem())
                    questionPager.setCurrentItem(position);
                statisticsGrid.setVisibility(View.GONE);
                sumCheckBox.setChecked(false);
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the countdown's starting value before the timer runs, using remainingSeconds as
        // set by initViews.
        titleBarLayout = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBarLayout.setTitleBarListener(this);
        TextView titleText = titleBarLayout.getmTitleTextView();
        titleText.setTypeface(Typeface.DEFAULT);
        DialogUtils.setLeftDrawable(context, titleText, R.drawable.ka_icon_clock_white);
        titleBarLayout.setTitleText(FormatUtils.formatDuration(remainingSeconds, ":", ""));
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadData() {
        // Matches the scoring in buildScoreEntity: 50 questions at 2 points or 100 at 1 point, at
        // most 100 either way.
        int size = (subjectId == 2 ? 50 : 100);
        questionList = new ArrayList<QuestionBase>(100);
        if (!progressView.isShowing()) {
            progressView.show();
        }
        // The query, shuffle and fragment creation run off the main thread; only the finished list
        // of fragments is handed to the main thread.
        subscriptions.add(Observable
                .fromCallable(new Callable<List<QuestionBase>>() {
                    @Override
                    public List<QuestionBase> call() throws Exception {
                        return loadQuestions();
                    }

                    public List<QuestionBase> loadQuestions() throws Exception {
                        SoftReference<List<QuestionBase>> list = new SoftReference<List<QuestionBase>>(DataSupport
                                .where("subject = ?", "" + subjectId)
                                .find(QuestionBase.class));
                        // Shuffling before take(size) makes each exam a random pick of size
                        // questions from the whole subject.
                        Collections.shuffle(list.get());
                        return list.get();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<List<QuestionBase>, Observable<QuestionBase>>() {
                    @Override
                    public Observable<QuestionBase> call(List<QuestionBase> questions) {
                        return toObservable(questions);
                    }

                    public Observable<QuestionBase> toObservable(List<QuestionBase> questions) {
                        return Observable.from(questions);
                    }
                })
                .take(size)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<QuestionBase, PracticeFragment>() {
                    @Override
                    public PracticeFragment call(QuestionBase questionBase) {
                        return toFragment(questionBase);
                    }

                    public PracticeFragment toFragment(QuestionBase questionBase) {
                        // questionList receives the questions in the same order as the fragments,
                        // so grid position, page index and question line up.
                        questionList.add(questionBase);
                        Bundle b = new Bundle();
                        b.putParcelable(questionKey, questionBase);
                        SoftReference<PracticeFragment> fragment = new SoftReference<PracticeFragment>(new PracticeFragment());
                        // The callback lets the fragment call onNextQuestion on this activity.
                        fragment.get().setCallback(PracticeExamActivity.this);
                        fragment.get().setArguments(b);
                        return fragment.get();
                    }
                })
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PracticeFragment>>() {
                    @Override
                    public void call(List<PracticeFragment> practiceFragments) {
                        onFragmentsLoaded(practiceFragments);
                    }

                    public void onFragmentsLoaded(List<PracticeFragment> fragments) {
                        PracticeExamActivity.this.fragments = fragments;
                        pagerAdapter.setFragments(PracticeExamActivity.this.fragments);
                        // The progress text shows answered/total, e.g. "0/50" for a full subject 2
                        // exam.
                        totalCount = fragments.size();
                        sumCheckBox.setText(rightIds.size() + wrongIds.size() + "/" + totalCount);
                        if (progressView != null && progressView.isShowing()) {
                            progressView.cancel();
                        }
                        // The timer starts only after the pages exist, so the countdown and
                        // startTime begin when the questions appear.
                        fragments.get(0).showImage();
                        startTimer();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onLoadError((Throwable) o);
                    }

                    public void onLoadError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * onEventMainThread方法不能省略
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // Handles two message codes: 4132 records the carried question as right and 4133 records
        // it as wrong.
        switch (msg.getWhat()) {
            case 4132:
                QuestionBase rightQuestion = (QuestionBase) msg.getObj();
                rightIds.add(rightQuestion.getId());
                sumCheckBox.setText(rightIds.size() + wrongIds.size() + "/" + totalCount);
                // Answering every question opens the submit dialog without the option to leave.
                if (rightIds.size() + wrongIds.size() >= totalCount) {
                    showSubmitDialog(false);
                }

                break;
            case 4133:
                QuestionBase wrongQuestion = (QuestionBase) msg.getObj();
                wrongIds.add(wrongQuestion.getId());
                wrongButton.setText("已错" + wrongIds.size() + "题");
                sumCheckBox.setText(rightIds.size() + wrongIds.size() + "/" + totalCount);
                switch (subjectId) {
                    case 1:
                        // Equality makes each dialog show once, when the count first reaches the
                        // limit. With 11 wrong out of 100, at most 89 points remain reachable;
                        // with 6 wrong out of 50 in subject 2, at most 88.
                        if (wrongIds.size() == 11)
                            showFailDialog(11);
                        break;
                    case 2:
                        if (wrongIds.size() == 6)
                            showFailDialog(6);
                        break;
                    default:
                        break;
                }
                if (rightIds.size() + wrongIds.size() >= totalCount) {
                    showSubmitDialog(false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_sum:
                // The grid is refreshed only when it is being opened, so it shows the sets as they
                // are at that moment.
                if (sumCheckBox.isChecked()) {
                    statAdapter.setAnswerSets(rightIds, wrongIds, questionList);
                }

                statisticsGrid.setVisibility((sumCheckBox.isChecked() ? View.VISIBLE : View.GONE));
                break;
            case R.id.exam_collection:
                if (getCurrentFragment() != null) {
                    QuestionBase questionBase = getCurrentFragment().getQuestion();
                    // Flips the collection flag and saves it to the question's row by id, so the
                    // change also shows in the collection list; the fragment and the button are
                    // then given the updated state.
                    if (questionBase.isCollection()) {
                        questionBase.setCollection(false);
                    } else {
                        questionBase.setCollection(true);
                    }
                    questionBase.update(questionBase.getId());
                    getCurrentFragment().setQuestion(questionBase);
                    updateCollectionButton(questionBase);
                }
                break;
            case R.id.exam_submit:
                showSubmitDialog(false);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until the questions have loaded, which is why callers check before use.
     */
    protected PracticeFragment getCurrentFragment() {
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(currentIndex);
        } else {
            return null;
        }
    }

    protected void updateCollectionButton(QuestionBase questionBase) {
        if (questionBase.isCollection()) {
            collectionButton.setChecked(true);
        } else {
            collectionButton.setChecked(false);
        }
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onBackClick() {
        // Back always goes through the submit dialog, with isFinish true so that its left button
        // closes the exam without uploading.
        showSubmitDialog(true);
    }

    @Override
    public void onActionImageClick() {

    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onNextQuestion() {
        // ViewPager clamps the index, so asking for the page after the last one keeps the last
        // page.
        int nextPageIndex = questionPager.getCurrentItem() + 1;
        questionPager.setCurrentItem(nextPageIndex);

    }

    @Override
    public void onActionDone() {

    }

    /**
     * 上传成绩
     */
    public void uploadScore(final ExamScoreEntity scoreEntity) {
        // Sends the score's subject id (1 or 4, or the stored subject's id), score, time used and
        // formatted start time. Both callbacks end by opening ExamScoreActivity and finishing.
        subscriptions.add(
                ApiClient.getInstance().submitExamResult(
                        new ProgressSubscriber<ExamResult>(
                                new ResultListener<ExamResult>() {
                                    @Override
                                    public void onError(ApiException e) {
                                        // Even when the upload fails, the result screen opens; a
                                        // null exam_result makes it show placeholder rank and
                                        // points.
                                        Bundle bundle = new Bundle();
                                        bundle.putInt(BaseQesPagerActivity.SUBJECT_EXTRA, subjectId);
                                        bundle.putParcelable("exam_score", scoreEntity);
                                        bundle.putParcelable("exam_result", null);
                                        openActivity(ExamScoreActivity.class, bundle);
                                        finish();
                                    }

                                    @Override
                                    public void onNext(ExamResult returnMsg) {
                                        handleResult(returnMsg);
                                    }

                                    public void handleResult(ExamResult result) {
                                        // Converts the uploaded id back to the local numbering
                                        // before saving: 4 becomes 2, and anything else becomes 1.
                                        scoreEntity.setSubjectId(scoreEntity.getSubjectId() == 4 ? 2 : 1);
                                        scoreEntity.save();
                                        // Points are announced and broadcast as message 4136 only
                                        // when the server awarded more than zero.
                                        if (result.getPoint() > 0) {
                                            Toast.makeText(context, "积分 +" + result.getPoint(),
                                                    Toast.LENGTH_SHORT).show();
                                            //发送消息，更新积分
                                            EventBus.getDefault().post(
                                                    new EventMessage(4136,
                                                            result.getPoint()));
                                        }

                                        Bundle bundle = new Bundle();
                                        bundle.putInt(BaseQesPagerActivity.SUBJECT_EXTRA, subjectId);
                                        bundle.putParcelable("exam_score", scoreEntity);
                                        bundle.putParcelable("exam_result", result);
                                        openActivity(ExamScoreActivity.class, bundle);
                                        finish();
                                    }
                                }, context), scoreEntity.getSubjectId(), scoreEntity.getExamScore(),
                                scoreEntity.getUseTime(), DateUtil.formatDate(scoreEntity.getCreateTime())));
    }

    @Override
    public void finish() {
        // Every way of leaving the exam goes through finish, so stopping the timer here keeps it
        // from ticking or auto-submitting afterwards.
        stopTimer();
        super.finish();
    }

}
