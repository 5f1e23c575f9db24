/*
 * Shows one finished exam taken from the "exam_score" argument: an icon chosen by score band, the
 * score text, and a time line built from the start and end timestamps. If the argument is absent,
 * nothing is filled in.
 */
package com.dravitec.subject.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseFragment;
import com.dravitec.entity.ExamScoreEntity;
import com.dravitec.util.DateUtil;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ImageLoader;

import de.greenrobot.event.Subscribe;

public class ExamHistoryFragment extends BaseFragment {

    private ExamScoreEntity examScore;

    private ImageView examIcon;

    private TextView examName, examTime;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_fragment_exam_history;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initViewsWithBundle(View view, Bundle savedInstanceState) {
        examIcon = (ImageView) view.findViewById(R.id.exam_icon);
        examName = (TextView) view.findViewById(R.id.exam_name);
        examTime = (TextView) view.findViewById(R.id.exam_time);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            examScore = bundle.getParcelable("exam_score");
        }
    }

    @Override
    protected void initEvents() {
        if (examScore != null) {
            int score = examScore.getExamScore();
            // There are three bands: exactly 100 uses icon 02, 90 to 99 uses icon 03, and anything
            // lower uses icon 01. For example, 95 fails the first test, passes score >= 90 and
            // gets icon 03.
            if (score == 100) {
                ImageLoader.load(examIcon, R.drawable.ka_score_icon_02);
            } else if (score >= 90) {
                ImageLoader.load(examIcon, R.drawable.ka_score_icon_03);
            } else {
                ImageLoader.load(examIcon, R.drawable.ka_score_icon_01);
            }

            examName.setText("" + score + "分");
            // Formatted as "date time": show start and end time, then the date
            String[] start = DateUtil.format(examScore.getCreateTime()).split(" ");
            String[] end = DateUtil.format(examScore.getEndTime()).split(" ");
            // Each formatted string must contain a space, or index 1 throws
            // ArrayIndexOutOfBoundsException. Only the start's date is shown, so the date part of
            // the end time is dropped.
            examTime.setText(start[1] + " - " + end[1] + "\n" + start[0]);
        }
    }

    @Override
    protected void refreshData() {

    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMessage event) {

    }
}
