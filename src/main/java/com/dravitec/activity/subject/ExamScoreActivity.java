/*
 * Shows the result of a finished mock exam, taken from the Intent extras: a tier icon and label
 * picked from the score, the score, the time used, and the rank and points from the server when an
 * ExamResult was passed. initData reads the extras, initViews binds the views and click handlers,
 * and loadData fills the views, so loadData depends on both having run. One button opens a ranking
 * web page for the current subject; the other starts a new exam and closes this screen.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.activity.WebViewURLActivity;
import com.dravitec.base.BaseActivity;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.ExamResult;
import com.dravitec.entity.ExamScoreEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.util.EventMessage;
import com.dravitec.util.FormatUtils;
import com.dravitec.util.ImageLoader;

import de.greenrobot.event.Subscribe;

public class ExamScoreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iconImage;
    private TextView nameText;
    private TextView scoreText;
    private TextView timeText;
    private TextView rankText;
    private TextView gradeText;
    private Button rankListButton, examGoButton;
    private ExamScoreEntity scoreEntity;
    /**
     * Stays 1 when the extra is absent; it decides both which ranking page opens and which subject
     * a new exam uses.
     */
    private int subjectId = 1;

    private ExamResult examResult;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_exam_score;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            scoreEntity = bundle.getParcelable("exam_score");
            subjectId = bundle.getInt(BaseQesPagerActivity.SUBJECT_EXTRA, 1);
            examResult = bundle.getParcelable("exam_result");
        } else {
            // finish() does not end the current call, so nothing is filled in later only because
            // scoreEntity stays null and loadData checks for that.
            finish();
        }
    }

    @Override
    protected void initViews() {
        iconImage = (ImageView) findViewById(R.id.score_icon);
        nameText = (TextView) findViewById(R.id.score_name);
        scoreText = (TextView) findViewById(R.id.score_score);
        timeText = (TextView) findViewById(R.id.score_time);
        rankText = (TextView) findViewById(R.id.score_rank);
        gradeText = (TextView) findViewById(R.id.score_grade);
        rankListButton = (Button) findViewById(R.id.score_rank_list);
        examGoButton = (Button) findViewById(R.id.score_exam_go);

        rankListButton.setOnClickListener(this);
        examGoButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        if (scoreEntity != null) {
            int score = scoreEntity.getExamScore();
            // Three tiers: exactly 100, then 90 to 99, then everything below. For example, 95
            // takes the middle branch and 89 takes the last one.
            if (score == 100) {
                ImageLoader.loadImage(iconImage, R.drawable.ka_score_icon_02);
                nameText.setText("车神");
            } else if (score >= 90) {
                ImageLoader.loadImage(iconImage, R.drawable.ka_score_icon_03);
                nameText.setText("赛车手");
            } else {
                ImageLoader.loadImage(iconImage, R.drawable.ka_score_icon_01);
                nameText.setText("马路杀手");
            }
            scoreText.setText(score + "分");
            timeText.setText(FormatUtils.formatDuration(scoreEntity.getUseTime(), "\'", "\'\'"));

            // examResult is null when the upload failed, because the exam screen then passes null.
            // In that case fixed placeholder rank and points are shown.
            if (examResult != null) {
                rankText.setText("第" + examResult.getRanking() + "名");
                gradeText.setText(examResult.getPoint() + "分");
            } else {
                rankText.setText("第1名");
                gradeText.setText("0分");
            }
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.score_rank_list:
                // Subject 1 maps to ranking position 1 and any other subject id maps to 4; for
                // example, subjectId 2 requests getSuperScholarRankingUrl(4).
                int pos = subjectId == 1 ? 1 : 4;
                String url = ApiClient.getSuperScholarRankingUrl(pos);
                AdEntity adEntity = new AdEntity(url, "排行榜");
                bundle.putSerializable("ad", adEntity);
                openActivity(WebViewURLActivity.class, bundle);
                break;
            case R.id.score_exam_go:
                // Only the subject is handed on. This screen finishes, so pressing Back in the new
                // exam does not come back to the old score.
                bundle.putInt(BaseQesPagerActivity.SUBJECT_EXTRA, subjectId);
                openActivity(ProblemExamActivity.class, bundle);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * onEventMainThread方法不能省略
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {

    }
}
