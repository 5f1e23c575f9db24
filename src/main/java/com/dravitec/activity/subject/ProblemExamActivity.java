/*
 * Start page for a mock exam. It shows the subject name, question count and time limit chosen by
 * the subject extra, along with the current user's avatar and name. Pressing start opens
 * PracticeExamActivity with the subject and a total time, then closes this page.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.base.BaseActivity;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.util.ImageLoader;

import de.greenrobot.event.Subscribe;

/**
 *  科目一和科目四的考试页面，拟真考试
 */
public class ProblemExamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 科目一 科目四,1,表示科目1 ，小车。2，表示科目4，小车
     */
    protected int subject = 1;

    /**
     * Filled once by loadData; no later call changes them.
     */
    private TextView subjectText;
    private TextView numText;
    private TextView timeText;
    private TextView userNameText;
    private Button startButton;
    private ImageView headImage;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_problem_exam;
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without this key, getInt yields 0. Any value other than 1 is then labelled as
            // subject four by loadData.
            subject = extras.getInt(BaseQesPagerActivity.SUBJECT_EXTRA);
        }
    }

    @Override
    protected void initViews() {
        subjectText = (TextView) findViewById(R.id.course_exam_subject);
        startButton = (Button) findViewById(R.id.course_exam_start);
        headImage = (ImageView) findViewById(R.id.user_head);
        userNameText = (TextView) findViewById(R.id.user_name);
        numText = (TextView) findViewById(R.id.course_exam_num);
        timeText = (TextView) findViewById(R.id.course_exam_time);

        startButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // Subject 1 shows 100 questions and 45 minutes; every other value shows the subject four
        // labels with 50 questions and 30 minutes.
        if (subject == 1) {
            subjectText.setText("科目一 小车");
            numText.setText("100题");
            timeText.setText("45分钟");
        } else {
            subjectText.setText("科目四 小车");
            numText.setText("50题");
            timeText.setText("30分钟");
        }
        // The user row stays as laid out when no user is signed in.
        if (AppInfo.currentUser != null) {
            ImageLoader.loadAvatar(headImage, AppInfo.currentUser.getImageUrl());
            userNameText.setText(AppInfo.currentUser.getRealName());
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_exam_start:
                Bundle bundle = new Bundle();
                bundle.putInt(BaseQesPagerActivity.SUBJECT_EXTRA, subject);
                // Subject 1 sends a 45 minute limit and subject 2 a 30 minute limit. Any other
                // subject sends no totalTimeKey, leaving the exam screen to use its own default.
                if (subject == 1) {
                    bundle.putInt(PracticeExamActivity.totalTimeKey, 45);
                } else if (subject == 2) {
                    bundle.putInt(PracticeExamActivity.totalTimeKey, 30);
                }
                openActivity(PracticeExamActivity.class, bundle);
                // Finishing here removes this start page from the back stack, so leaving the exam
                // does not return to it.
                finish();
                break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage event) {

    }
}
