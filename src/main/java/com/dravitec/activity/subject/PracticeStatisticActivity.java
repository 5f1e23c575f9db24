/*
 * Shows how far the current user has got through one subject's questions, as a pie chart of right,
 * wrong and not-done counts plus three text lines with counts and percentages. loadData reads the
 * subject total and the user's records on an IO thread, tallies them into the count fields, builds
 * the three pie slices and, back on the main thread, hands them to the chart and calls
 * refreshStatistics. The count fields are shared between the background steps and the display
 * code, and loadData zeroes them first so a reload starts fresh.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.entity.QuestionBase;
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

/**
 * 练习统计
 *
 */
public class PracticeStatisticActivity extends BaseActivity {
	PieChart pieChart;
    KAProgressView progressView;
	private TextView rightText;
	private TextView wrongText;
	private TextView noneText;
	private int rightCount;
	private int wrongCount;
	private int totalCount;

	/**
	 * Slice colours in order: right, wrong, not yet done.
	 */
	private String[] sliceColors = {"#3876c1","#f74c31","#d9d9d9"};
	/**
	 * Stays 1 when no extras arrive; with extras but no subject key, Bundle.getInt yields 0.
	 */
	private int subjectId = 1;

    /**
     * Dismisses the progress dialog and fills the texts; both denominators are forced to at least
     * 1, so with no records every percentage reads 0 instead of dividing by zero. Example: total
     * 200, right 30, wrong 10 gives 20% completed, 75% right and 25% wrong.
     */
    private void refreshStatistics() {
        if (progressView != null && progressView.isShowing()) progressView.cancel();
        totalCount = totalCount == 0? 1 : totalCount;
        int selectionTotal = rightCount+wrongCount > 0 ? rightCount+wrongCount : 1;
        pieChart.setName("已完成\n" + FormatUtils.formatDouble((rightCount+wrongCount)*100.0/totalCount)+"%");
        rightText.setText(Html.fromHtml(getString(R.string.pro_statistic_blue, rightCount, FormatUtils.formatDouble(rightCount*100.0/selectionTotal)+"%")));
        wrongText.setText(Html.fromHtml(getString(R.string.pro_statistic_red, wrongCount, FormatUtils.formatDouble(wrongCount*100.0/selectionTotal)+"%")));
        noneText.setText(Html.fromHtml(getString(R.string.pro_statistic_gray, rightCount+wrongCount, FormatUtils.formatDouble((rightCount+wrongCount)*100.0/totalCount)+"%")));
    }
	@Override @Subscribe public void onEventMainThread(EventMessage event) {}
	@Override protected int getLayoutId() {
		return R.layout.ka_activity_practice_statistic;
	}
	@Override protected void initListeners() {}
	@Override protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			subjectId = bundle.getInt(BaseQesPagerActivity.SUBJECT_EXTRA);
		}
	}
	@Override protected void initViews() {
        progressView = new KAProgressView(context);
        pieChart = (PieChart) findViewById(R.id.pie_chart);
		rightText = (TextView) findViewById(R.id.pro_statistic_right);
		wrongText = (TextView) findViewById(R.id.pro_statistic_wrong);
		noneText = (TextView)findViewById(R.id.pro_statistic_none);
	}
	@Override protected void loadData() {
        if (!progressView.isShowing()) progressView.show();
        rightCount = wrongCount = totalCount = 0;
        subscriptions.add(Observable.fromCallable(new Callable<List<QuestionBase>>() {
            @Override
            public List<QuestionBase> call() throws Exception {
                totalCount = DataSupport.where("subject = ?", subjectId+"").count(QuestionBase.class);
                return DataSupport.where("userid = ? and subject = ?", AppInfo.currentUser.getUserId()+"", subjectId+"").find(QuestionBase.class);
            }
        })
        .subscribeOn(rx.schedulers.Schedulers.io())
        .flatMap(new Func1<List<QuestionBase>, Observable<QuestionBase>>() {
            @Override
            public Observable<QuestionBase> call(List<QuestionBase> base) {
                return Observable.from(base);
            }
        })
        .map(new Func1<QuestionBase, Boolean>() {
            @Override
            public Boolean call(QuestionBase questionBase) {
                // getRight() 1 counts as right, 2 as wrong, and any other value adds to neither,
                // so such rows end up in the not-done slice.
                if (questionBase.getRight() == 1) rightCount += 1;
                else if (questionBase.getRight() == 2) wrongCount += 1;
                return true;
            }
        })
        .last()
		.map(new Func1<Boolean, List<PieData>>() {
            // last() waits until every record has been tallied, so this runs once with the final
            // counts; with total 200, right 30 and wrong 10 the slices are 30, 10 and 160.
            @Override
            public List<PieData> call(Boolean aBoolean) {
                SoftReference<List<PieData>> pieDatas = new SoftReference<>(new ArrayList<PieData>(3));
                pieDatas.get().add(new PieData(rightCount, sliceColors[0]));
                pieDatas.get().add(new PieData(wrongCount, sliceColors[1]));
                pieDatas.get().add(new PieData(totalCount - rightCount - wrongCount, sliceColors[2]));
                return pieDatas.get();
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<PieData>>() {
            @Override
            public void call(List<PieData> pieDatas) {
                pieChart.setDatas(pieDatas);
                refreshStatistics();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Error path, also reached when the user has no records because last() fails on an
                // empty stream: the chart gets only the grey slice, sized from whatever counts
                // were reached.
                SoftReference<List<PieData>> pieDatas = new SoftReference<>(new ArrayList<PieData>(3));
                pieDatas.get().add(new PieData(totalCount - rightCount - wrongCount, sliceColors[2]));
                pieChart.setDatas(pieDatas.get());
                refreshStatistics();
            }
        }));
	}
	@Override protected void refreshData() {}
}
