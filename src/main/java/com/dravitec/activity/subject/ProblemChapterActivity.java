/*
 * Lists one subject's questions by chapter, showing how many fall in each of four categories and
 * opening PracticeChapterActivity for a tapped chapter. refreshData zeroes the counters and calls
 * loadQuestions, which reads the subject's questions on an IO thread, sets the total, tallies each
 * question by category and, on the main thread, calls refreshCounts to fill in the numbers and set
 * which chapters can be tapped. loadData only shows the progress dialog, which refreshCounts
 * dismisses on both the success and the error path.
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
import com.dravitec.util.EventMessage;
import com.dravitec.view.KAProgressView;

import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;

/**
 * 章节练习界面
 *
 */
public class ProblemChapterActivity extends BaseActivity implements View.OnClickListener {
	private int totalCount; //总数
	private int lawCount; //法律法规数
	private int signalCount; //道路交通标志数
	private int drivingCount; //安全行车与文明驾驶数
	private int operateCount; //驾驶操作相关法规数

	private LinearLayout lawLayout;
	private LinearLayout signalLayout;
	private LinearLayout drivingLayout;
	private LinearLayout operateLayout;

	private TextView lawNumText;
	private TextView signalNumText;
	private TextView drivingNumText;
	private TextView operateNumText;
	/**
	 * Defaults to 1 without extras; initData overwrites it from SUBJECT_EXTRA, which reads 0 if
	 * that key is absent.
	 */
	protected int subjectId = 1;
	KAProgressView progressView;
	/**
	 * The counters are written on the IO thread and read in refreshCounts after observeOn hands
	 * control to the main thread; they are not reset here, so callers reset them first, as
	 * refreshData does.
	 */
	private void loadQuestions() {
		subscriptions.add(Observable.fromCallable(new Callable<List<QuestionBase>>() {
            @Override
            public List<QuestionBase> call() throws Exception {
                return DataSupport.where("subject = " + subjectId).find(QuestionBase.class);
            }
        })
        .subscribeOn(rx.schedulers.Schedulers.io())
        .flatMap(new Func1<List<QuestionBase>, Observable<QuestionBase>>() {
            @Override
            public Observable<QuestionBase> call(List<QuestionBase> base) {
                // totalCount is used only by refreshCounts, to decide whether any chapter may be
                // clickable.
                totalCount = base.size();
                return Observable.from(base);
            }
        })
        .subscribeOn(rx.schedulers.Schedulers.io())
        .map(new Func1<QuestionBase, Boolean>() {
            @Override
            public Boolean call(QuestionBase questionBase) {
                // Category 1 and any value outside 2 to 4, including 0, count toward the law
                // chapter; for example categories [1, 2, 0, 4] give law 2, signal 1, operate 1.
                switch (questionBase.getCategory()) {
                    case 2:
                        signalCount += 1;
                        break;
                    case 3:
                        drivingCount += 1;
                        break;
                    case 4:
                        operateCount += 1;
                        break;
                    case 1:
                    default:
                        lawCount += 1;
                        break;
                }
                return false;
            }
        })
        .last()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Boolean>() {
            // last() passes on only the final tally, so refreshCounts runs once; an empty subject
            // makes last() fail, and the error handler still refreshes, showing zeros.
            @Override
            public void call(Boolean questionBase) {
                refreshCounts();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                refreshCounts();
            }
        }));
	}
	/**
	 * Dismisses the progress dialog, prints the four counts and makes a chapter clickable only
	 * when it has at least one question; with no questions at all every chapter is disabled.
	 */
	private void refreshCounts() {
	    if (progressView.isShowing()) progressView.dismiss();
	    lawNumText.setText(""+lawCount);
	    signalNumText.setText("" + signalCount);
	    drivingNumText.setText("" + drivingCount);
	    operateNumText.setText("" + operateCount);
	    if (totalCount <= 0) {
	        lawLayout.setClickable(false);
			signalLayout.setClickable(false);
	        drivingLayout.setClickable(false);
			operateLayout.setClickable(false);
        } else {
            if (lawCount > 0) lawLayout.setClickable(true);
            else lawLayout.setClickable(false);
            if (signalCount > 0) signalLayout.setClickable(true);
            else signalLayout.setClickable(false);
            if (drivingCount > 0) drivingLayout.setClickable(true);
            else drivingLayout.setClickable(false);
            if (operateCount > 0) operateLayout.setClickable(true);
            else operateLayout.setClickable(false);
        }
    }
	/**
	 * Passes the subject and the chapter's category number, 1 to 4, on to PracticeChapterActivity;
	 * the numbers match the category values tallied in loadQuestions.
	 */
	@Override public void onClick(View view) {
		Bundle params = new Bundle();
		params.putInt(BaseQesPagerActivity.SUBJECT_EXTRA, subjectId);
		switch (view.getId()) {
		case R.id.layout_chapter_law: //法律法规
			params.putInt(PracticeChapterActivity.categoryKey, 1);
			openActivity(PracticeChapterActivity.class, params);
			break;
		case R.id.layout_chapter_signal: //交通信号标志
			params.putInt(PracticeChapterActivity.categoryKey, 2);
			openActivity(PracticeChapterActivity.class, params);
			break;
		case R.id.layout_chapter_driving: //安全行车与文明驾驶
			params.putInt(PracticeChapterActivity.categoryKey, 3);
			openActivity(PracticeChapterActivity.class, params);
			break;
		case R.id.layout_chapter_operate: //驾驶与操作
			params.putInt(PracticeChapterActivity.categoryKey, 4);
			openActivity(PracticeChapterActivity.class, params);
			break;
		}
	}
	@Override @Subscribe public void onEventMainThread(EventMessage event) {}
	@Override protected int getLayoutId() {
		return R.layout.ka_activity_problem_chapter;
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
		lawLayout = (LinearLayout)findViewById(R.id.layout_chapter_law);
		lawNumText = (TextView)findViewById(R.id.chapter_law_num);
		signalLayout = (LinearLayout)findViewById(R.id.layout_chapter_signal);
		signalNumText = (TextView)findViewById(R.id.chapter_signal_num);
		drivingLayout = (LinearLayout)findViewById(R.id.layout_chapter_driving);
		drivingNumText = (TextView)findViewById(R.id.chapter_driving_num);
		operateLayout = (LinearLayout)findViewById(R.id.layout_chapter_operate);
		operateNumText = (TextView)findViewById(R.id.chapter_operate_num);
		
		// This activity handles the chapter taps itself in onClick; refreshCounts later switches
		// clickability per chapter.
		lawLayout.setOnClickListener(this);
		signalLayout.setOnClickListener(this);
		drivingLayout.setOnClickListener(this);
		operateLayout.setOnClickListener(this);
	}
	@Override protected void loadData() {
	    if (!progressView.isShowing()) {
	        progressView.show();
        }
    }
	@Override protected void refreshData() {
	    // Zeroing before loading keeps a repeated refresh from adding onto the previous counts.
	    lawCount = signalCount = drivingCount = operateCount = totalCount = 0;
	    loadQuestions();
    }
}
