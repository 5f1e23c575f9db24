/*
 * Shows a list of questions from the local database as one fragment per page in a ViewPager, and
 * keeps the bottom bar (collect toggle, right and wrong counts, position text, study mode and
 * answer grid) matched to the selected page. Subclasses supply the fragment type, the where clause
 * and any extra arguments. initListeners creates the views, adapters and progress view that
 * loadData uses. loadData then queries on an io thread and fills the pager on the main thread. The
 * page listener, the click handler and the answer events share currentIndex, items and
 * questionList. Answers posted on the event bus add ids to rightIds or wrongIds, and every tenth
 * answer asks the server for points.
 */
package com.dravitec.activity.subject;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Toast;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import com.dravitec.R;
import com.dravitec.adapter.FragmentListPagerAdapter;
import com.dravitec.adapter.QuestionStatAdapter;
import com.dravitec.base.BaseFragmentActivity;
import com.dravitec.callback.ActionCallback;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.net.callback.SimpleSubscriber;
import com.dravitec.entity.QuestionBase;
import com.dravitec.entity.QuestionError;
import com.dravitec.subject.fragment.BaseQuestionFragment;
import com.dravitec.subject.fragment.PracticeFragment;
import com.dravitec.subject.fragment.WrongReviewFragment;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.util.LogUtil;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.KAProgressView;
import com.dravitec.view.TitleBarLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;

/**
 * T is the question fragment type that subclasses create for every page; it decides which table is
 * queried and how results are saved.
 */
public abstract class BaseQesPagerActivity<T extends BaseQuestionFragment> extends BaseFragmentActivity
        implements View.OnClickListener, ActionCallback, TitleBarLayout.TitleBarListener {
    /**
     * Keys of intent and fragment extras. SUBJECT_EXTRA and RANDOM_EXTRA are read in initViews,
     * QUESTION_EXTRA keys each fragment's question argument, and INDEX_EXTRA is not read in this
     * class.
     */
    public static String QUESTION_EXTRA = "question";
    public static String SUBJECT_EXTRA = "subject";
    public static String RANDOM_EXTRA = "random";
    public static String INDEX_EXTRA = "index";
    protected ViewPager questionPager;
    RadioButton collectionButton;
    RadioButton wrongButton, rightButton;
    CheckBox sumCheckBox;
    CheckBox studyCheckBox;
    GridView statisticsGrid;
    protected QuestionStatAdapter statisticsAdapter;
    protected FragmentListPagerAdapter<T> pagerAdapter;
    /**
     * Stays 1 only when the intent has no extras; with extras, a missing key makes Bundle.getInt
     * return 0.
     */
    protected int subjectId = 1;
    protected int totalCount = 0;
    /**
     * Position of the selected page, set by onPageSelected, and the index into items used by
     * getCurrentItem.
     */
    protected int currentIndex = 0;
    /**
     * Ids of questions answered right or wrong. Because these are sets, answering the same
     * question twice counts once in each, though one id can sit in both sets.
     */
    protected Set<Integer> rightIds, wrongIds;
    KAProgressView progressView;
    boolean randomOrder = false;
    protected List<T> items = new ArrayList<>();
    /**
     * Rows from the last query: QuestionError rows for review screens and QuestionBase rows
     * otherwise. They are handed to the statistics grid.
     */
    protected List<? extends QuestionBase> questionList;
    /**
     * Page shown once loading ends; it stays 0 unless a subclass changes it, for example in
     * readExtras.
     */
    protected int startIndex = 0;
    protected TitleBarLayout titleBarLayout;

    @Override
    public void onBackClick() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onActionClick() {

    }

    @Override
    public void onActionImageClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.problem_collection:
                // An empty pager has no current question to collect.
                if (items.isEmpty()) {
                    break;
                }
                QuestionBase question;
                // Review fragments hold QuestionError rows, so the matching base row is looked up
                // by question number, and its collection flag is read and flipped.
                if (getCurrentItem() instanceof WrongReviewFragment) {
                    question = DataSupport.where("questionno =  ?", getCurrentItem().getQuestion().getQuestionNo())
                            .findFirst(QuestionBase.class);
                } else {
                    question = getCurrentItem().getQuestion();
                }
                if (question.isCollection()) {
                    question.setCollection(false);
                    ToastUtils.showIconToast(context, "取消收藏", R.drawable.icon_toast_sucess);
                }else {
                    question.setCollection(true);
                    ToastUtils.showIconToast(context, "已收藏", R.drawable.icon_toast_sucess);
                }

                ContentValues values = new ContentValues(2);
                values.put("collection", question.isCollection());
                values.put("userid", AppInfo.currentUser != null ? AppInfo.currentUser.getUserId() : 0);
                // The flag is written to the base row by its id and, on review screens, also to the
                // current item's own row, so the practice and review lists stay in step.
                DataSupport.update(QuestionBase.class, values, question.getId());
                if (getCurrentItem() instanceof WrongReviewFragment) {
                    DataSupport.update(QuestionError.class, values, getCurrentItem().getQuestion().getId());
                }
                // Copies the new flag onto the fragment's own question object so the page shows it
                // without a reload.
                getCurrentItem().getQuestion().setCollection(question.isCollection());
                updateQuestionInfo(question);
                break;
            case R.id.problem_study:
                LogUtil.error("check", "" + studyCheckBox.isChecked());
                // Study mode is a static flag shared by all question fragments. Event 4134 carries
                // the new state to fragments that already exist.
                BaseQuestionFragment.modeStudy = studyCheckBox.isChecked();
                EventBus.getDefault().post(new EventMessage(4134, studyCheckBox.isChecked()));
                break;
            case R.id.problem_sum:
                // Grid data is refreshed only when the grid is being opened; closing it just hides
                // it.
                if (sumCheckBox.isChecked()) {
                    statisticsAdapter.setAnswerSets(rightIds, wrongIds, questionList);
                }
                statisticsGrid.setVisibility(sumCheckBox.isChecked() ? View.VISIBLE : View.GONE);

                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the shared static study flag so the next question screen does not start in study
        // mode.
        BaseQuestionFragment.modeStudy = false;
        super.onDestroy();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {
        switch (event.getWhat()) {
            case 4132:
                reportPoints();
                SoftReference<QuestionBase> question = new SoftReference<>((QuestionBase) event.getObj());
                if (getCurrentItem() instanceof PracticeFragment) {
                    question.get().setUserId(AppInfo.currentUser.getUserId());
                    question.get().setRight(1);
                    question.get().update(question.get().getId());
                }
                rightIds.add(question.get().getId());
                rightButton.setText(rightIds.size() + "");
                break;
            case 4133:
                reportPoints();
                question = new SoftReference<>((QuestionBase) event.getObj());
                if (getCurrentItem() instanceof PracticeFragment) {
                    question.get().setUserId(AppInfo.currentUser.getUserId());
                    question.get().setRight(2);
                    question.get().update(question.get().getId());
                }
                wrongIds.add(question.get().getId());
                wrongButton.setText(wrongIds.size() + "");
                break;
            default:
                break;
        }
    }

    /**
     * Called from initViews only when the intent has extras, after subjectId and randomOrder are
     * read.
     */
    abstract void readExtras(Bundle bundle);

    @Override
    protected int getLayoutId() {
        return getPagerLayoutId();
    }

    /**
     * 翻页界面的布局，各练习界面共用同一个
     */
    protected int getPagerLayoutId() {
        return R.layout.ka_activity_practice_order;
    }

    /**
     * Called once the extras are read (initViews) and the title bar is found (initData), so
     * subclasses can title the page by subject.
     */
    protected void initPage() {
    }

    /**
     * Position text is 1-based: currentIndex 4 of 20 questions shows "5/20". A null question
     * leaves the collect button unchecked.
     */
    protected void updateQuestionInfo(QuestionBase question) {

        sumCheckBox.setText((currentIndex + 1) + "/" + totalCount);
        collectionButton.setChecked(question != null && question.isCollection());
    }


    @Override
    protected void initViews() {
        // New sets on each initViews, so counts start at zero for each screen.
        rightIds = new HashSet<>(100);
        wrongIds = new HashSet<>(100);
        BaseQuestionFragment.modeStudy = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subjectId = bundle.getInt(SUBJECT_EXTRA);
            randomOrder = bundle.getBoolean(RANDOM_EXTRA, false);
            readExtras(bundle);
        }

    }

    @Override
    protected void initListeners() {
        progressView = new KAProgressView(context);

        questionPager = (ViewPager) findViewById(R.id.viewpage_question);
        collectionButton = (RadioButton) findViewById(R.id.problem_collection);
        wrongButton = (RadioButton) findViewById(R.id.problem_wrong);
        rightButton = (RadioButton) findViewById(R.id.problem_right);
        sumCheckBox = (CheckBox) findViewById(R.id.problem_sum);
        studyCheckBox = (CheckBox) findViewById(R.id.problem_study);
        statisticsGrid = (GridView) findViewById(R.id.gridview_pro_statistics);
        pagerAdapter = new FragmentListPagerAdapter<>(getSupportFragmentManager());
        // Keeps three pages on each side of the current one alive in the adapter.
        questionPager.setOffscreenPageLimit(3);
        questionPager.setAdapter(pagerAdapter);

        collectionButton.setOnClickListener(this);
        sumCheckBox.setOnClickListener(this);
        studyCheckBox.setOnClickListener(this);

        statisticsAdapter = new QuestionStatAdapter<>(context);
        statisticsGrid.setAdapter(statisticsAdapter);

        questionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The fragment learns its position, the bottom bar shows this question's state,
                // and the grid highlights the same cell.
                currentIndex = position;
                T item = getCurrentItem();
                item.setIndex(position);
                updateQuestionInfo(item.getQuestion());
                statisticsAdapter.setCurrentPosition(position);
            }
        });

        statisticsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the current question's cell only closes the grid; any other cell jumps
                // to that page and shows its image first. Either way the sum box is unchecked so
                // that it matches the hidden grid.
                if (position != questionPager.getCurrentItem()) {
                    questionPager.setCurrentItem(position);

                    getCurrentItem().showImage();

                    LogUtil.error("problem total position", "" + position);
                }
                sumCheckBox.setChecked(false);
                statisticsGrid.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        titleBarLayout = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBarLayout.setTitleBarListener(this);
        initPage();
    }

    @Override
    protected void loadData() {
        if (!progressView.isShowing()) {
            progressView.show();
        }
        subscriptions.add(Observable
                .fromCallable(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return queryItems();
                    }

                    public List<? extends QuestionBase> queryItems() throws Exception {
                        // A fragment is created here only to test its type, which decides the
                        // table: QuestionError for review screens and QuestionBase for the rest.
                        if (createFragment() instanceof WrongReviewFragment) {
                            questionList = DataSupport.where(getWhereClause())
                                    .find(QuestionError.class);
                        } else {
                            questionList = DataSupport.where(getWhereClause())
                                    .find(QuestionBase.class);
                        }
                        if (randomOrder) {
                            // Shuffles the queried list in place, so questionList and the pager
                            // share the same random order.
                            Collections.shuffle(questionList);
                        }
                        return questionList;
                    }

                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toItems((List<? extends QuestionBase>) o);
                    }

                    public Observable<QuestionBase> toItems(List<? extends QuestionBase> questions) {
                        return Observable.from(questions);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io()).map(new Func1<QuestionBase, T>()

        {
            @Override
            public T call(QuestionBase questionBase) {
                return createItem(questionBase);
            }
            public T createItem(QuestionBase questionBase)
            {
                Bundle bundle = new Bundle();
                bundle.putParcelable(QUESTION_EXTRA, questionBase);
                T fragment = createFragment();
                fragment.setCallback(BaseQesPagerActivity.this);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        ).toList().subscribeOn(rx.schedulers.Schedulers.io()).

        observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).

        subscribe(new Action1<List<T>>()

        {
            @Override
            public void call(List<T> items) {
                onItemsLoaded(items);
            }

            public void onItemsLoaded(List<T> items) {
                // totalCount is set only after the adapter holds the fragments. An empty result
                // stops before items.get below; a startIndex past the end throws there.
                BaseQesPagerActivity.this.items = items;
                pagerAdapter.setFragments(BaseQesPagerActivity.this.items);
                questionPager.setCurrentItem(startIndex);
                totalCount = BaseQesPagerActivity.this.items.size();
                // Uses startIndex because the page change from setCurrentItem may not have updated
                // currentIndex yet. For example, 12 items with startIndex 0 show "1/12", and an
                // empty result shows "1/0".
                sumCheckBox.setText((startIndex + 1) + "/" + totalCount);
                if (progressView != null && progressView.isShowing()) {
                    progressView.cancel();
                }
                if (items.isEmpty()) {
                    return;
                }
                collectionButton.setChecked(BaseQesPagerActivity.this.items.get(startIndex).getQuestion().isCollection());

                items.get(startIndex).showImage();
            }
        }

                , new Action1<Throwable>()

                {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);

                    }

                    // On a failed query only the progress view is hidden, and the pager stays
                    // empty.
                    public void onLoadError(Throwable throwable) {
                        if (progressView != null && progressView.isShowing()) {
                            progressView.cancel();
                        }
                    }
                }
        )

        )
        ;
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Called once per loaded question and once more in queryItems only to test the type.
     */
    abstract T createFragment();

    /**
     * Passed to DataSupport.where as the whole condition, with no bound arguments.
     */
    abstract String getWhereClause();

    /**
     * Throws when items is empty or currentIndex is past the end, so callers need loaded
     * questions.
     */
    protected T getCurrentItem() {
        return items.get(currentIndex);
    }

    /**
     * A right answer moves the practice on to the next question.
     */
    @Override
    public void onNextQuestion() {
        recordCurrentQuestion();
    }

    /**
     * The answered question left the wrong-answer list, so it leaves the pager too.
     */
    @Override
    public void onActionDone() {
        removeCurrentQuestion();
    }

    /**
     * Practice screens record a right answer by going on to the next question.
     */
    public void recordCurrentQuestion() {
        nextQuestion();
    }

    /**
     * Only the wrong-answer review removes questions; the other screens keep them all.
     */
    public void removeCurrentQuestion() {
    }

    /**
     * Does nothing on the last page: with 10 pages at index 9, the pager stays put.
     */
    public void nextQuestion() {
        if ((questionPager.getCurrentItem() + 1) < questionPager.getAdapter()
                .getCount()) {
            questionPager.setCurrentItem(questionPager.getCurrentItem() + 1);
        }
    }

    /**
     * Answers counted since the last points request. It is kept across reloads and reset only when
     * a request is sent.
     */
    int answerCount = 0;

    // Every tenth answer asks the server for newly earned points.
    void reportPoints() {
        // The tenth answer resets the count to 0 and sends the request. A null result counts as 0,
        // and only a positive value posts event 4136 and shows a toast. Request errors are
        // ignored.
        answerCount++;
        if (answerCount >= 10) {
            answerCount = 0;
            subscriptions.add(ApiClient.getInstance().getTraineeQuestionCount(
                    new SimpleSubscriber(new ResultListener() {
                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            addPoints((Integer) o);
                        }
                        public void addPoints(Integer resultEntity) {

                            if (resultEntity == null) {
                                resultEntity = 0;
                            }
                            if (resultEntity > 0) {
                                EventBus.getDefault()
                                        .post(new EventMessage(4136, resultEntity));
                                Toast.makeText(context, "积分 +" + resultEntity, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }, context)));}
    }
}
