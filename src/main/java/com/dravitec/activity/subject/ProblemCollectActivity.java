/*
 * Shows how many questions the current user has collected for one subject, split into four
 * categories, and opens the collection practice screen for a tapped row. loadData shows a progress
 * dialog and calls loadCounts. loadCounts queries the database on an io thread and adds each
 * question to one category tally in the fields. It then hops to the main thread, where refreshView
 * writes the numbers and enables only the rows that have questions. Any category value other than
 * 2, 3 or 4 is counted as category 1, so the four tallies always add up to the total.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.QuestionBase;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.view.KAProgressView;

import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;

/**
 *  收藏分类统计
 */
public class ProblemCollectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown by loadData before the query starts and dismissed by refreshView, which runs on both
     * the success path and the error path, so the dialog does not stay open after a failed load.
     */
    KAProgressView progressView;
    private LinearLayout allLayout;
    private LinearLayout lawLayout;
    private LinearLayout signalLayout;
    private LinearLayout drivingLayout;
    private LinearLayout operateLayout;

    private TextView allNum;
    private TextView lawNum;
    private TextView signalNum;
    private TextView drivingNum;
    private TextView operateNum;

    /**
     * Written by the Rx chain on a background thread and read by refreshView on the main thread
     * only after the chain has finished. Every question increments exactly one of the four
     * category counters, so their sum equals totalCount.
     */
    private int totalCount;
    private int lawCount;
    private int signalCount;
    private int drivingCount;
    private int operateCount;

    /**
     * Defaults to 1 when the intent has no extras; it is passed on unchanged to the practice
     * screen.
     */
    protected int subject = 1;

    @Override
    protected int getLayoutId (){
        return R.layout.ka_activity_problem_collect;
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is absent, so extras without this key give
            // subject 0 rather than the default 1.
            subject = extras.getInt(BaseQesPagerActivity.SUBJECT_EXTRA);
        }
    }

    @Override
    protected void initViews() {
        progressView = new KAProgressView(context);
        allLayout = (LinearLayout) findViewById(R.id.layout_collection_all);
        allNum = (TextView) findViewById(R.id.collection_all_num);
        lawLayout = (LinearLayout) findViewById(R.id.layout_collection_law);
        lawNum = (TextView) findViewById(R.id.collection_law_num);
        signalLayout = (LinearLayout) findViewById(R.id.layout_collection_signal);
        signalNum = (TextView) findViewById(R.id.collection_signal_num);
        drivingLayout = (LinearLayout) findViewById(R.id.layout_collection_driving);
        drivingNum = (TextView) findViewById(R.id.collection_driving_num);
        operateLayout = (LinearLayout) findViewById(R.id.layout_collection_operate);
        operateNum = (TextView) findViewById(R.id.collection_operate_num);

        allLayout.setOnClickListener(this);
        lawLayout.setOnClickListener(this);
        signalLayout.setOnClickListener(this);
        drivingLayout.setOnClickListener(this);
        operateLayout.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // The guard keeps a repeated load from calling show on a dialog that is already visible.
        if (!progressView.isShowing()) {
            progressView.show();
        }
        loadCounts();
    }

    @Override
    protected void refreshData() {
    }

    private void loadCounts() {
        // Zeroes the category tallies so a second load does not add to the first. totalCount needs
        // no reset because countTotal overwrites it with the list size.
        lawCount = signalCount = drivingCount = operateCount = 0;
        // Runs the query on an io thread and flattens the list into single items, each of which is
        // tallied by map. last() collapses the stream to one emission so refreshView runs once,
        // and observeOn moves that call to the main thread. The subscription is kept in
        // subscriptions.
        subscriptions.add(Observable.fromCallable(new Callable < List < QuestionBase >> () {
            @Override
            public List < QuestionBase > call() throws Exception {
                return queryCollectedQuestions();
            }

            public List < QuestionBase > queryCollectedQuestions() throws Exception {
                // Selects rows with collection flag 1 for the current user and subject, with both
                // values bound as strings. AppInfo.currentUser must be non-null here; if it is
                // null, the exception is thrown inside the callable and arrives at the error
                // handler.
                return DataSupport.where("collection = 1 and userid = ? and subject = ?", "" + AppInfo.currentUser.getUserId(), "" + subject).find(QuestionBase.class);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).flatMap(new Func1 < List < QuestionBase > , Observable < QuestionBase >> () {
            @Override
            public Observable < QuestionBase > call(List < QuestionBase > list) {
                return countTotal(list);
            }

            public Observable < QuestionBase > countTotal(List < QuestionBase > list) {
                // Assigned before any item is emitted, so the total is already in place when the
                // per-item tallies start.
                totalCount = list.size();
                return Observable.from(list);
            }
        }).map(new Func1 < QuestionBase, Boolean > () {
            @Override
            public Boolean call(QuestionBase questionBase) {
                return countCategory(questionBase);
            }

            public Boolean countCategory(QuestionBase questionBase) {
                // Example: categories 1, 3 and 7 give law 2, driving 1 and total 3, because 7
                // falls into the default branch.
                switch (questionBase.getCategory()) {
                    case 1:
                        lawCount++;
                        break;
                    case 2:
                        signalCount++;
                        break;
                    case 3:
                        drivingCount++;
                        break;
                    case 4:
                        operateCount++;
                        break;
                    default:
                        lawCount++;
                        break;
                }
                // The returned value carries no meaning; only the field increments matter, and
                // refreshView reads those fields directly.
                return false;
            }
        }).last().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1 < Boolean > () {
            @Override
            public void call(Boolean aBoolean) {
                onResult(aBoolean);
            }

            public void onResult(Boolean aBoolean) {
                refreshView();
            }
        }, new Action1 < Throwable > () {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable throwable) {
                // Refreshing here as well dismisses the progress dialog and shows whatever counts
                // were reached.
                throwable.printStackTrace();
                refreshView();
            }
        }));
    }

    /**
     * Must run on the main thread because it touches views; the chain's observeOn guarantees this.
     */
    private void refreshView() {
        if (progressView.isShowing()) {
            progressView.dismiss();
        }

        allNum.setText(totalCount + "");
        lawNum.setText(lawCount + "");
        signalNum.setText(signalCount + "");
        drivingNum.setText(drivingCount + "");
        operateNum.setText(operateCount + "");

        // 初始化收藏按钮
        if (totalCount <= 0) {
            // Nothing is collected, so every row, including "all", is made non-clickable.
            allLayout.setClickable(false);
            lawLayout.setClickable(false);
            signalLayout.setClickable(false);
            drivingLayout.setClickable(false);
            operateLayout.setClickable(false);
        } else {
            // Each category row is clickable only if that category has at least one question.
            // Example: total 3 with law 2 and driving 1 leaves the signal and operate rows
            // disabled.
            allLayout.setClickable(true);

            if (lawCount > 0) {
                lawLayout.setClickable(true);
            } else {
                lawLayout.setClickable(false);
            }
            if (signalCount > 0) {
                signalLayout.setClickable(true);
            } else {
                signalLayout.setClickable(false);
            }
            if (drivingCount > 0) {
                drivingLayout.setClickable(true);
            } else {
                drivingLayout.setClickable(false);
            }
            if (operateCount > 0) {
                operateLayout.setClickable(true);
            } else {
                operateLayout.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The subject is always passed on. Each category row also adds categoryKey 1 to 4,
        // matching the tally order above, while the "all" row omits it.
        Bundle bundle = new Bundle();
        bundle.putInt(BaseQesPagerActivity.SUBJECT_EXTRA, subject);
        switch (v.getId()) {
            case R.id.layout_collection_all:
                openActivity(PracticeCollectionActivity.class, bundle);
                break;
            case R.id.layout_collection_law:
                bundle.putInt(PracticeCollectionActivity.categoryKey, 1);
                openActivity(PracticeCollectionActivity.class, bundle);
                break;
            case R.id.layout_collection_signal:
                bundle.putInt(PracticeCollectionActivity.categoryKey, 2);
                openActivity(PracticeCollectionActivity.class, bundle);
                break;
            case R.id.layout_collection_driving:
                bundle.putInt(PracticeCollectionActivity.categoryKey, 3);
                openActivity(PracticeCollectionActivity.class, bundle);
                break;
            case R.id.layout_collection_operate:
                bundle.putInt(PracticeCollectionActivity.categoryKey, 4);
                openActivity(PracticeCollectionActivity.class, bundle);
                break;
        }
    }

    /**
     * Receives event bus messages on the main thread but does nothing with them.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {

    }
}
