/*
 * Shows the current user's exam results for one subject. A pie chart shows right, wrong and
 * unanswered questions summed over all saved scores, text lines give the counts and percentages,
 * and a pager holds one history fragment per exam with dot indicators. loadData queries on an io
 * thread, adds up the counts into fields while building the fragments, builds the chart slices
 * after the last score, and then sets the pager, chart and text on the main thread. The stream
 * writes rightCount, wrongCount, totalCount and fragments, and updateStatistics reads them, so
 * loadData resets the counts before each load.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import com.dravitec.R;
import com.dravitec.adapter.MainPagerAdapter;
import com.dravitec.base.BaseFragmentActivity;
import com.dravitec.subject.fragment.ExamHistoryFragment;
import com.dravitec.util.EventMessage;
import com.dravitec.util.DensityUtil;
import com.dravitec.util.FormatUtils;
import com.dravitec.entity.ExamScoreEntity;
import com.dravitec.ui.AppInfo;
import com.dravitec.view.KAProgressView;
import com.dravitec.view.chart.PieChart;
import com.dravitec.view.chart.PieData;

import de.greenrobot.event.Subscribe;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;

public class ExamHistoryActivity extends BaseFragmentActivity {
    private ViewPager examPager;
    private RadioGroup indicatorGroup;
    private PieChart pieChart;
    private TextView rightText, wrongText, noneText;

    /**
     * Slice colours in chart order: right, wrong, unanswered.
     */
    private String[] chartColors = {"#3876c1", "#f74c31", "#d9d9d9"};
    /**
     * Total questions across all exams, counted as 100 per exam.
     */
    private int totalCount;
    private int rightCount;
    private int wrongCount;
    /**
     * Stays 1 only when the intent has no extras.
     */
    private int subjectId = 1;
    KAProgressView progressView;

    List<Fragment> fragments;



    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_exam_history;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subjectId = bundle.getInt(BaseQesPagerActivity.SUBJECT_EXTRA);
        }

    }

    @Override
    protected void initListeners() {
        progressView = new KAProgressView(context);
        pieChart = (PieChart) findViewById(R.id.pie_chart);
        rightText = (TextView) findViewById(R.id.pro_statistic_right);
        wrongText = (TextView) findViewById(R.id.pro_statistic_wrong);
        noneText = (TextView) findViewById(R.id.pro_statistic_none);

        examPager = (ViewPager) findViewById(R.id.viewpage_exam);
        indicatorGroup = (RadioGroup) findViewById(R.id.exam_history);
        examPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int index) {
                // Marks the indicator matching the new page. The null check covers pages with no
                // indicator, since indicators are added only for more than one exam.
                if (indicatorGroup != null) {
                    RadioButton checkedButton = (RadioButton) indicatorGroup
                            .getChildAt(index);
                    if (checkedButton != null) {
                        checkedButton.setChecked(true);
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        if (!progressView.isShowing()) {
            progressView.show();
        }
        wrongCount = 0;
        rightCount = 0;
        totalCount = 0;
        subscriptions.add(Observable.fromCallable(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return queryScores();
                    }
                    public List<ExamScoreEntity> queryScores() throws Exception {
                // Scores are filtered by the current user's id and the subject, both passed as
                // strings, so a user must be signed in.
                return DataSupport.where("userid = ? and subjectid = ?",
                        "" + AppInfo.currentUser.getUserId(),
                        "" + subjectId).find(ExamScoreEntity.class);
            }
        }
        )
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<List<ExamScoreEntity>, Observable<ExamScoreEntity>>() {
                    @Override
                    public Observable<ExamScoreEntity> call(
                            List<ExamScoreEntity> examScoreEntities) {
                        return prepareScores(examScoreEntities);
                    }
                    public Observable<ExamScoreEntity> prepareScores(
                            List<ExamScoreEntity> examScoreEntities) {
                        // A new list on every load, sized to the number of scores, so old
                        // fragments are not kept.
                        fragments = new ArrayList(examScoreEntities.size());
                        // Each exam counts as 100 questions: 3 saved scores give a totalCount of
                        // 300.
                        totalCount = examScoreEntities.size() * 100;
                        return Observable.from(examScoreEntities);
                    }
                })
                .map(new Func1<ExamScoreEntity, Boolean>() {
                    @Override
                    public Boolean call(ExamScoreEntity examScoreEntity) {
                        return collectScore(examScoreEntity);
                    }
                    // Adds this exam's right and wrong counts to the totals and builds its history
                    // fragment with the score as the "exam_score" parcel.
                    public Boolean collectScore(ExamScoreEntity entity) {
                rightCount += entity.getRightNum();
                wrongCount += entity.getWrongNum();
                SoftReference<ExamHistoryFragment> fragment = new SoftReference<>(new ExamHistoryFragment());
                Bundle bundle = new Bundle();
                bundle.putParcelable("exam_score", entity);
                fragment.get().setArguments(bundle);
                fragments.add(fragment.get());
                return true;
            }
        }
        )

                .last().map(new Func1<Boolean, List<PieData>>() {

            @Override
            public List<PieData> call(Boolean aBoolean) {
                return buildPieData(aBoolean);
            }
            // Slices are right, wrong and the rest of totalCount. For 2 exams with 150 right and
            // 30 wrong, the slices are 150, 30 and 200 - 150 - 30 = 20.
            public List<PieData> buildPieData(Boolean result) {
                SoftReference<List<PieData>> pieDates = new SoftReference<>(new ArrayList<PieData>(3));
                pieDates.get().add(new PieData(rightCount, chartColors[0]));
                pieDates.get().add(new PieData(wrongCount, chartColors[1]));
                pieDates.get().add(
                        new PieData(totalCount - rightCount - wrongCount, chartColors[2]));
                return pieDates.get();
            }
        }
        ).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<List<PieData>>() {

            @Override
            public void call(List<PieData> pieDatas) {
                showChart(pieDatas);
            }
            public void showChart(List<PieData> pieDates) {
                examPager
                        .setAdapter(new MainPagerAdapter(fragments, getSupportFragmentManager()));
                pieChart.setDatas(pieDates);
                updateStatistics();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            // Draws one grey slice for the whole chart and still fills the text. For an empty
            // history the counts stay 0, and the pager gets no adapter.
            showEmptyChart(throwable);
            }

                                           public void showEmptyChart(Throwable throwable) {
                                               SoftReference<List<PieData>> pieDates = new SoftReference<>(new ArrayList<PieData>(1));
                                               pieDates.get().add(new PieData(100.0F, chartColors[2]));
                                               pieChart.setDatas(pieDates.get());
                                               updateStatistics();
                                           }
                                       }

        )

        );
    }

    @Override
    protected void refreshData() {

    }

    private void updateStatistics() {
        if (progressView != null && progressView.isShowing()) {
            progressView.cancel();
        }
        // Dividing by 1 when there are no exams makes every share 0% instead of dividing by zero.
        // For 150 right of 200, the text shows 150 * 100.0 / 200 = 75%.
        int total = totalCount == 0 ? 1 : totalCount;
        rightText.setText("做对" + rightCount + "题　占"
                + FormatUtils.formatDouble((rightCount * 100.0 / (total))) + "%");
        wrongText.setText("做错" + wrongCount + "题　占"
                + FormatUtils.formatDouble((wrongCount * 100.0 / total)) + "%");
        noneText.setText("未做" + (totalCount - rightCount - wrongCount) + "题　占"
                + FormatUtils.formatDouble(((totalCount - rightCount - wrongCount) * 100.0 / total)) + "%");
        // Indicators are rebuilt on every load: one per exam, with the first checked, and none
        // when there are one or no exams.
        indicatorGroup.removeAllViews();
        if (fragments != null && fragments.size() > 1) {
            for (int i = 0; i < fragments.size(); i++) {
                indicatorGroup.addView(createIndicator());
            }
            ((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Builds one dot: 8dp wide, with 3dp margins on each side, drawn by the selector drawable so
     * the checked dot looks different.
     */
    private RadioButton createIndicator() {
        RadioButton radioButton = new RadioButton(context);
        RadioGroup.LayoutParams mParams = new RadioGroup.LayoutParams(DensityUtil.dp2px(context, 8.0F), RadioGroup.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(DensityUtil.dp2px(context, 3.0F), 0, DensityUtil.dp2px(context, 3.0F), 0);
        radioButton.setLayoutParams(mParams);
        radioButton.setGravity(Gravity.BOTTOM);
        radioButton
                .setButtonDrawable(R.drawable.ka_banner_radio_selector);
        return radioButton;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {

    }


}
