/*
 * Shows how many wrongly answered questions the current user has for one subject, split into four
 * categories. It also lets the user toggle a shared setting that is kept in preferences and in a
 * static flag on CourseHomeFragment. loadData only shows the progress dialog; the counting is
 * started by refreshData, which zeroes all five tallies before calling loadCounts. loadCounts
 * queries on an io thread, adds each item to one category, and then calls refreshView on the main
 * thread to write the numbers, dismiss the dialog and enable only the non-empty rows.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.QuestionError;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.fragment.subject.CourseHomeFragment;
import com.dravitec.util.EventMessage;
import com.dravitec.util.PrefsHelper;
import com.dravitec.view.KAProgressView;

import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;

/**
 *  题库中错题分类统计
 */
public class ProblemWrongActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opened in loadData and closed in refreshView after the counting chain either succeeds or
     * fails.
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
     * Mirrors CourseHomeFragment.problemWrongRemoveEnabled. Toggling it updates both that static
     * flag and the stored preference.
     */
    private CheckBox deleteCheck;

    /**
     * Tallies filled by the background chain. Because category values outside 2 to 4 land in
     * lawCount, the four category counts always add up to totalCount.
     */
    private int totalCount;
    private int lawCount;
    private int signalCount;
    private int drivingCount;
    private int operateCount;

    protected int subject = 1;

    @Override
    protected int getLayoutId (){
        return R.layout.ka_activity_problem_wrong;
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A bundle without this key yields subject 0 through getInt, not the default 1.
            subject = extras.getInt(BaseQesPagerActivity.SUBJECT_EXTRA);
        }
    }

    @Override
    protected void initViews() {
        progressView = new KAProgressView(context);
        allLayout = (LinearLayout) findViewById(R.id.layout_wrong_all);
        allNum = (TextView) findViewById(R.id.wrong_all_num);
        lawLayout = (LinearLayout) findViewById(R.id.layout_wrong_law);
        lawNum = (TextView) findViewById(R.id.wrong_law_num);
        signalLayout = (LinearLayout) findViewById(R.id.layout_wrong_signal);
        signalNum = (TextView) findViewById(R.id.wrong_signal_num);
        drivingLayout = (LinearLayout) findViewById(R.id.layout_wrong_driving);
        drivingNum = (TextView) findViewById(R.id.wrong_driving_num);
        operateLayout = (LinearLayout) findViewById(R.id.layout_wrong_operate);
        operateNum = (TextView) findViewById(R.id.wrong_operate_num);
        deleteCheck = (CheckBox) findViewById(R.id.wrong_operate_delete);
        // The box is checked before its listener is attached, so setting the initial state does
        // not write the preference back.
        deleteCheck.setChecked(CourseHomeFragment.problemWrongRemoveEnabled);
        allLayout.setOnClickListener(this);
        lawLayout.setOnClickListener(this);
        signalLayout.setOnClickListener(this);
        drivingLayout.setOnClickListener(this);
        operateLayout.setOnClickListener(this);
        deleteCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is written to preferences so it persists, and the static flag is
                // updated so code reading it in this process sees the change at once.
                PrefsHelper.getInstance(context).putBoolean(CourseHomeFragment.PROBLEM_WRONG_REMOVE_KEY, isChecked);
                CourseHomeFragment.problemWrongRemoveEnabled = isChecked;
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // Only shows the dialog. The tallies are loaded when refreshData runs, and that path
        // dismisses the dialog through refreshView.
        if (!progressView.isShowing()) {
            progressView.show();
        }
    }

    private void loadCounts() {
        // Flattens the query result into single items and tallies each one. last() then reduces
        // the stream to one emission, so the view refresh runs once on the main thread.
        subscriptions.add(Observable.fromCallable(new Callable < List < QuestionError >> () {
            @Override
            public List < QuestionError > call() throws Exception {
                return queryWrongQuestions();
            }

            public List < QuestionError > queryWrongQuestions() throws Exception {
                // Placeholders bind subject first and then user id, matching the argument order.
                // There is no collection filter, so every error row for this user and subject is
                // counted. A null AppInfo.currentUser causes an exception that is delivered to the
                // error handler.
                return DataSupport.where("subject = ? and userid = ?", "" + subject, "" + AppInfo.currentUser.getUserId()).find(QuestionError.class);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).flatMap(new Func1 < List < QuestionError > , Observable < QuestionError >> () {
            @Override
            public Observable < QuestionError > call(List < QuestionError > list) {
                return countTotal(list);
            }

            public Observable < QuestionError > countTotal(List < QuestionError > list) {
                // Stored before the items are emitted.
                totalCount = list.size();
                return Observable.from(list);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).map(new Func1 < QuestionError, Boolean > () {
            @Override
            public Boolean call(QuestionError item) {
                return countCategory(item);
            }

            public Boolean countCategory(QuestionError item) {
                // Example: categories 2, 2 and 0 give signal 2, law 1 and total 3, because 0 takes
                // the default branch.
                switch (item.getCategory()) {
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
                throwable.printStackTrace();
                // Calling refreshView on failure keeps the progress dialog from staying visible.
                refreshView();
            }
        }));
    }

    @Override
    protected void refreshData() {
        // All five tallies are zeroed here because countCategory only increments them. Without
        // this reset, a repeated refresh would add onto the old numbers until countTotal replaces
        // the total.
        lawCount = signalCount = drivingCount = operateCount = totalCount = 0;
        loadCounts();
    }

    private void refreshView() {
        if (progressView.isShowing()) {
            progressView.dismiss();
        }

        allNum.setText(totalCount + "");
        lawNum.setText(lawCount + "");
        signalNum.setText(signalCount + "");
        drivingNum.setText(drivingCount + "");
        operateNum.setText(operateCount + "");

        // 初始化错题按钮
        if (totalCount <= 0) {
            allLayout.setClickable(false);
            lawLayout.setClickable(false);
            signalLayout.setClickable(false);
            drivingLayout.setClickable(false);
            operateLayout.setClickable(false);
        } else {
            // With at least one error, "all" opens. Each category row opens only if its own count
            // is above zero.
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
        Bundle bundle = new Bundle();
        // The subject is always forwarded. Category rows add categoryKey 1 to 4, while the "all"
        // row leaves it out so the practice screen uses every category.
        bundle.putInt(BaseQesPagerActivity.SUBJECT_EXTRA, subject);
        switch (v.getId()) {
            case R.id.layout_wrong_all:
                openActivity(PracticeWrongActivity.class, bundle);
                break;
            case R.id.layout_wrong_law:
                bundle.putInt(PracticeWrongActivity.categoryKey, 1);
                openActivity(PracticeWrongActivity.class, bundle);
                break;
            case R.id.layout_wrong_signal:
                bundle.putInt(PracticeWrongActivity.categoryKey, 2);
                openActivity(PracticeWrongActivity.class, bundle);
                break;
            case R.id.layout_wrong_driving:
                bundle.putInt(PracticeWrongActivity.categoryKey, 3);
                openActivity(PracticeWrongActivity.class, bundle);
                break;
            case R.id.layout_wrong_operate:
                bundle.putInt(PracticeWrongActivity.categoryKey, 4);
                openActivity(PracticeWrongActivity.class, bundle);
                break;
        }
    }

    /**
     * Event bus hook that ignores every message.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {

    }
}
