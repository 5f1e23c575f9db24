/*
 * Home screen for one exam subject. It is a set of entries that each open a practice, exam,
 * statistics or web screen, plus a label that counts the questions still undone. The "from"
 * argument selects the subject: FROM_SUBJECT_ONE means subject one, and any other value means the
 * second subject. That choice sets the subject code in every launch bundle, the web pages, the
 * analytics event names and the undone-count query. refreshData runs that count on an IO thread
 * and writes it to the label on the main thread.
 */
package com.dravitec.subject.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;

import com.dravitec.R;
import com.dravitec.activity.WebViewURLActivity;
import com.dravitec.activity.subject.BaseQesPagerActivity;
import com.dravitec.activity.subject.ExamHistoryActivity;
import com.dravitec.activity.subject.PracticeOrderActivity;
import com.dravitec.activity.subject.PracticeOrderSurplusActivity;
import com.dravitec.activity.subject.PracticeStatisticActivity;
import com.dravitec.activity.subject.ProblemChapterActivity;
import com.dravitec.activity.subject.ProblemCollectActivity;
import com.dravitec.activity.subject.ProblemExamActivity;
import com.dravitec.activity.subject.ProblemWrongActivity;
import com.dravitec.base.BaseFragment;
import com.dravitec.entity.AdEntity;
import com.dravitec.entity.QuestionBase;
import com.dravitec.net.ApiClient;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;
import com.dravitec.util.EventTracker;
import com.dravitec.util.PrefsHelper;
import com.dravitec.view.dialog.TipDialog;

import de.greenrobot.event.Subscribe;

import java.util.concurrent.Callable;

import org.litepal.crud.DataSupport;

public class CourseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Only equality with FROM_SUBJECT_ONE is ever tested, so FROM_SUBJECT_FOUR matters only as a
     * value callers pass, and both are mutable statics.
     */
    public static int FROM_SUBJECT_ONE = 9;
    public static int FROM_SUBJECT_FOUR = 18;

    /**
     * Stays subject one when there are no arguments, but a bundle without "from" gives 0 through
     * getInt, and every check treats 0 as the second subject.
     */
    private int from = FROM_SUBJECT_ONE;

    private LinearLayout ruleLayout, skillLayout, practiceOrderLayout, practiceRandomLayout,
            surplusLayout, chapterLayout, practiceStatisticLayout, examLayout, rankingLayout,
            recordLayout, errorLayout, collectionLayout, signLayout;

    private ImageView activityImage;

    private TextView surplusText, ruleText;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_fragment_course;
    }

    @Override
    protected void initViews(View view) {

        // Needs ruleText already looked up by initViewsWithBundle and from already read by
        // initData by the time this runs.
        if (from == FROM_SUBJECT_ONE) {
            ruleText.setText("科目一考规");
        } else {
            ruleText.setText("科目四考规");
        }
    }

    @Override
    protected void initViewsWithBundle(View view, Bundle savedInstanceState) {
        ruleLayout = (LinearLayout) view.findViewById(R.id.course_rule);
        ruleText = (TextView) view.findViewById(R.id.course_rule_text);
        skillLayout = (LinearLayout) view.findViewById(R.id.course_skill);
        practiceOrderLayout = (LinearLayout) view.findViewById(R.id.course_practice_order);
        practiceRandomLayout = (LinearLayout) view.findViewById(R.id.course_practice_random);
        surplusLayout = (LinearLayout) view.findViewById(R.id.course_surplus);
        chapterLayout = (LinearLayout) view.findViewById(R.id.course_chapter);
        practiceStatisticLayout = (LinearLayout) view.findViewById(R.id.course_practice_statistic);
        examLayout = (LinearLayout) view.findViewById(R.id.course_exam);
        rankingLayout = (LinearLayout) view.findViewById(R.id.course_ranking);
        recordLayout = (LinearLayout) view.findViewById(R.id.course_record);
        errorLayout = (LinearLayout) view.findViewById(R.id.course_error);
        collectionLayout = (LinearLayout) view.findViewById(R.id.course_collection);
        signLayout = (LinearLayout) view.findViewById(R.id.course_sign);
        activityImage = (ImageView) view.findViewById(R.id.course_activity);
        surplusText = (TextView) view.findViewById(R.id.course_surplus_text);

        // Every entry shares this fragment as its listener, and onClick tells them apart by view
        // id.
        ruleLayout.setOnClickListener(this);
        skillLayout.setOnClickListener(this);
        practiceOrderLayout.setOnClickListener(this);
        practiceRandomLayout.setOnClickListener(this);
        surplusLayout.setOnClickListener(this);
        chapterLayout.setOnClickListener(this);
        practiceStatisticLayout.setOnClickListener(this);
        examLayout.setOnClickListener(this);
        rankingLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        activityImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getInt("from");
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void refreshData() {
        // Count the questions of this subject not yet done, off the main thread
        subscriptions.add(Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Counts QuestionBase rows whose userid differs from the current user's id and
                // whose subject column is "1" for subject one or "2" otherwise.
                // AppInfo.currentUser must be non-null, or the callable throws and the error
                // action runs.
                return DataSupport.where("userid != ? and subject = ?", "" + AppInfo.currentUser.getUserId(), from == FROM_SUBJECT_ONE ? "1" : "2").count(QuestionBase.class);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // observeOn puts this on the main thread, so the TextView can be updated here.
                surplusText.setText("未做题 " + integer);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the stack trace is printed and the label keeps its previous text.
                throwable.printStackTrace();
            }
        }));


    }

    /**
     * 统计事件
     *
     * @param one 科目1事件
     * @param four 科目4事件
     */
    private void trackEvent(String one, String four) {
        // Chooses the first name for subject one and the second for any other value of from; for
        // example, trackEvent("Event_1_11_1_2", "Event_1_11_4_2") logs the second name when from
        // is FROM_SUBJECT_FOUR.
        EventTracker.onEvent(context,
                from == FROM_SUBJECT_ONE ? one : four);
    }

    @Override
    public void onClick(View view) {
        // Each click builds a fresh bundle holding subject code 1 or 2, which every launched
        // screen receives, and each case adds its own extras on top.
        Bundle bundle = new Bundle();

        if (from == FROM_SUBJECT_ONE) {
            bundle.putInt(BaseQesPagerActivity.SUBJECT_EXTRA, 1);
        } else {
            bundle.putInt(BaseQesPagerActivity.SUBJECT_EXTRA, 2);
        }

        switch (view.getId()) {
            case R.id.course_rule:
                if (from == FROM_SUBJECT_ONE) {
                    // Rule and skill pages are local HTML assets, passed to the web screen as an
                    // AdEntity made of a URL and a title.
                    bundle.putSerializable("ad", new AdEntity("file:///android_asset/rule/qjguize06.html", "科目一考试规则"));
                    EventTracker.onEvent(context, "Event_1_11_1_0");
                } else {
                    bundle.putSerializable("ad", new AdEntity("file:///android_asset/rule/qjguize04.html", "科目四考试规则"));
                    EventTracker.onEvent(context, "Event_1_11_4_0");
                }
                // WebViewURLActivity serves the rule, skill, ranking and sign entries, and only
                // the "ad" entry in the bundle differs between them.
                openActivity(WebViewURLActivity.class, bundle);
                break;

            case R.id.course_skill:
                if (from == FROM_SUBJECT_ONE) {
                    bundle.putSerializable("ad", new AdEntity("file:///android_asset/rule/qjguize07.html", "科目一考试技巧"));
                    EventTracker.onEvent(context, "Event_1_11_1_1");
                } else {
                    bundle.putSerializable("ad", new AdEntity("file:///android_asset/rule/qjguize05.html", "科目四考试技巧"));
                    EventTracker.onEvent(context, "Event_1_11_4_1");
                }
                openActivity(WebViewURLActivity.class, bundle);
                break;

            case R.id.course_practice_order:
                // Saved progress of ordered practice, kept under a separate preference key for
                // each subject.
                final int count = PrefsHelper.getInstance(context).getInt(
                        from == FROM_SUBJECT_ONE ? "practice_position_one"
                                : "practice_position_four");

                trackEvent("Event_1_11_1_2", "Event_1_11_4_2");

                // With saved progress the user chooses: the left button starts from the beginning
                // and the right one passes the count as "skip". For example, a count of 25 plus
                // the right button opens PracticeOrderActivity with skip set to 25. With no
                // progress the screen opens at once.
                if (count > 0) {
                    TipDialog dialog = new TipDialog(context, "您上次已做题" + count + "道，是否继续做题？");
                    dialog.show();
                    dialog.setRightText("继续答题");
                    dialog.setListener(new TipDialog.ITipDialogListener() {
                        @Override
                        public void clickLeft() {
                            openActivity(PracticeOrderActivity.class, bundle);
                        }

                        @Override
                        public void clickRight() {
                            // The listener captures the bundle, so this extra is added only on the
                            // right-button path.
                            bundle.putInt("skip", count);
                            openActivity(PracticeOrderActivity.class, bundle);
                        }
                    });
                } else {
                    openActivity(PracticeOrderActivity.class, bundle);
                }
                break;

            case R.id.course_practice_random:
                trackEvent("Event_1_11_1_3", "Event_1_11_4_3");
                // Random practice reuses PracticeOrderActivity and differs only by RANDOM_EXTRA
                // set to true.
                bundle.putBoolean(BaseQesPagerActivity.RANDOM_EXTRA, true);
                openActivity(PracticeOrderActivity.class, bundle);
                break;

            case R.id.course_surplus:
                trackEvent("Event_1_11_1_4", "Event_1_11_4_4");
                openActivity(PracticeOrderSurplusActivity.class, bundle);
                break;

            case R.id.course_chapter:
                trackEvent("Event_1_11_1_5", "Event_1_11_4_5");
                openActivity(ProblemChapterActivity.class, bundle);
                break;

            case R.id.course_practice_statistic:
                trackEvent("Event_1_11_1_6", "Event_1_11_4_6");
                openActivity(PracticeStatisticActivity.class, bundle);
                break;

            case R.id.course_exam:
                trackEvent("Event_1_11_1_7", "Event_1_11_4_7");
                openActivity(ProblemExamActivity.class, bundle, true);
                break;

            case R.id.course_ranking:
                if (from == FROM_SUBJECT_ONE) {
                    // The ranking URL takes subject number 1 or 4, unlike the subject code 1 or 2
                    // stored under SUBJECT_EXTRA.
                    bundle.putSerializable("ad", new AdEntity(ApiClient.getSuperScholarRankingUrl(1), "科目一排行榜"));
                } else {
                    bundle.putSerializable("ad", new AdEntity(ApiClient.getSuperScholarRankingUrl(4), "科目四排行榜"));
                }
                trackEvent("Event_1_11_1_8", "Event_1_11_4_8");
                openActivity(WebViewURLActivity.class, bundle);
                break;

            case R.id.course_record:
                trackEvent("Event_1_11_1_9", "Event_1_11_4_9");
                openActivity(ExamHistoryActivity.class, bundle);
                break;

            case R.id.course_error:
                trackEvent("Event_1_11_1_10", "Event_1_11_4_10");
                openActivity(ProblemWrongActivity.class, bundle);
                break;

            case R.id.course_collection:
                trackEvent("Event_1_11_1_11", "Event_1_11_4_11");
                openActivity(ProblemCollectActivity.class, bundle);
                break;

            case R.id.course_sign:
                trackEvent("Event_1_11_1_12", "Event_1_11_4_12");
                // The sign page is the only web entry given a "type" extra, and its URL does not
                // depend on the subject.
                bundle.putInt("type", 1);
                bundle.putSerializable("ad", new AdEntity(ApiClient.getTrafficSignsUrl(), "交通标志"));
                openActivity(WebViewURLActivity.class, bundle);
                break;


            default:
                break;
        }
    }

    /**
     * Registered with the event bus but ignores every message.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventMessage event) {

    }
}
