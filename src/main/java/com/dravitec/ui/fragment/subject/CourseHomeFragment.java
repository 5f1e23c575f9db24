/*
 * Hosts the four subject pages in a view pager and, on creation, starts two server checks: the
 * video access state and whether the local question bank needs an update. onBindingCreated builds
 * two CourseFragment pages and two SubjectVideoFragment pages, each told its subject through a
 * "from" argument, then starts fetchVideoState and checkQuestionBank. onClick switches pages and
 * tab styling together. The static videoState is shared with CourseVideoContentFragment, which
 * reads it before opening a video. The question bank flow runs checkQuestionBank, then
 * handleUpdate, then checkUpdate, then showUpdateProgress, and a download that does not succeed
 * closes the activity. CourseHomeFragType lets CommonActivity create this fragment by tag.
 */
package com.dravitec.ui.fragment.subject;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.adapter.MainPagerAdapter;
import com.dravitec.binding.FragmentCourseHomeBinding;
import com.dravitec.entity.QuestionBase;
import com.dravitec.entity.QuestionUpdateEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.ApiException;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.net.callback.ProgressSubscriber;
import com.dravitec.net.callback.ResultListener;
import com.dravitec.subject.fragment.CourseFragment;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.util.DateUtil;
import com.dravitec.util.ImageLoader;
import com.dravitec.util.NetworkUtil;
import com.dravitec.util.PrefsHelper;
import com.dravitec.view.dialog.QuestionProgressDialog;
import com.dravitec.view.dialog.TipDialog;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.parceler.Parcel;

/**
 * desc     课程主页，切换科目一至科目四
 */
public class CourseHomeFragment extends BaseBindingFragment<FragmentCourseHomeBinding> {

    /**
     * Preference key for problemWrongRemoveEnabled, which is read in onBindingCreated with a
     * default of true.
     */
    public static String PROBLEM_WRONG_REMOVE_KEY = "problem_wrong_remove";

    /**
     * Preference key for the time of the last question bank update, which handleUpdate compares
     * against the server's time.
     */
    public static String QUESTION_UPDATE_TIME_KEY = "question_update_time";

    /**
     * Used when no update time has been stored, so any server update time after this date starts
     * checkUpdate.
     */
    public static String DEFAULT_UPDATE_TIME = "2000-01-01 00:00:00";

    private FragmentManager fragmentManager;

    /**
     * 用于存储控制4个fragment
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Starts at 623, the value for which CourseVideoContentFragment opens the player, and is
     * replaced by the server's status once fetchVideoState gets a reply.
     */
    public static int videoState = 623;

    /**
     * Static so other screens can read it without a reference to this fragment; the preference
     * value overwrites it in onBindingCreated.
     */
    public static boolean problemWrongRemoveEnabled = true;

    @Override
    public void onDestroy() {
        // Images held by ImageLoader for this context are released before the base class tears the
        // fragment down.
        ImageLoader.clear(context);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_home;
    }

    public static CourseHomeFragment newInstance() {
        Bundle args = new Bundle();
        CourseHomeFragment fragment = new CourseHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        getBinding().setFragment(this);
        fragmentManager = getChildFragmentManager();
        // Each page receives its subject through the "from" argument before it is added to the
        // pager.
        SoftReference<CourseFragment> exitFragment = new SoftReference<>(new CourseFragment());
        Bundle bundle1 = new Bundle();
        bundle1.putInt("from", CourseFragment.FROM_SUBJECT_ONE);
        exitFragment.get().setArguments(bundle1);
        SoftReference<SubjectVideoFragment> studyFragment = new SoftReference<>(new SubjectVideoFragment());
        Bundle bundle2 = new Bundle();
        bundle2.putInt("from", SubjectVideoFragment.TYPE_SUBJECT_TWO);
        studyFragment.get().setArguments(bundle2);
        SoftReference<SubjectVideoFragment> practiceFragment = new SoftReference<>(new SubjectVideoFragment());
        Bundle bundle3 = new Bundle();
        bundle3.putInt("from", SubjectVideoFragment.TYPE_SUBJECT_THREE);
        practiceFragment.get().setArguments(bundle3);
        SoftReference<CourseFragment> examFragment = new SoftReference<>(new CourseFragment());
        Bundle bundle4 = new Bundle();
        bundle4.putInt("from", CourseFragment.FROM_SUBJECT_FOUR);
        examFragment.get().setArguments(bundle4);
        // The list order gives the pager indices used by onClick: index 0 is subject one, 1 and 2
        // are the subject two and three videos, and 3 is subject four.
        fragments.add(exitFragment.get());
        fragments.add(studyFragment.get());
        fragments.add(practiceFragment.get());
        fragments.add(examFragment.get());
        getBinding().viewpagerCourse.setSlipping(false);
        // With four pages, a limit of 4 keeps every page alive, so switching tabs does not rebuild
        // them or repeat their loading.
        getBinding().viewpagerCourse.setOffscreenPageLimit(4);
        getBinding().viewpagerCourse.setAdapter(new MainPagerAdapter(fragments, fragmentManager));
        getBinding().viewpagerCourse.setCurrentItem(0);
        fetchVideoState();
        checkQuestionBank();

        // This runs after both requests have started; without a stored value the flag stays true.
        problemWrongRemoveEnabled = PrefsHelper.getInstance(context)
                .getBoolean(PROBLEM_WRONG_REMOVE_KEY, true);
    }

    public void onClick(View v) {
        // Each tab case selects its page and highlights exactly one label while resetting the
        // other three; the pairing is fixed here (course_two with examText, course_four with
        // studyText).
        switch (v.getId()) {
            case R.id.titlebar_back:
                getActivity().onBackPressed();
                break;
            case R.id.course_one://第一个
                getBinding().viewpagerCourse.setCurrentItem(0);
                highlightTab(getBinding().exitText);
                resetTab(getBinding().examText);
                resetTab(getBinding().practiceText);
                resetTab(getBinding().studyText);
                break;
            case R.id.course_two:
                getBinding().viewpagerCourse.setCurrentItem(1);
                resetTab(getBinding().exitText);
                highlightTab(getBinding().examText);
                resetTab(getBinding().practiceText);
                resetTab(getBinding().studyText);
                break;
            case R.id.course_three:
                getBinding().viewpagerCourse.setCurrentItem(2);
                resetTab(getBinding().exitText);
                resetTab(getBinding().examText);
                highlightTab(getBinding().practiceText);
                resetTab(getBinding().studyText);
                break;
            case R.id.course_four:
                getBinding().viewpagerCourse.setCurrentItem(3);
                resetTab(getBinding().exitText);
                resetTab(getBinding().examText);
                resetTab(getBinding().practiceText);
                highlightTab(getBinding().studyText);
                break;
            default:
                break;
        }
    }

    /**
     * 高亮显示
     */
    void highlightTab(TextView textView) {
        // A selected tab uses white text at 17sp, 2sp larger than an unselected tab.
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(17);
    }

    /**
     * 取消高亮显示
     */
    void resetTab(TextView textView) {
        // An unselected tab uses opaque light grey (224, 224, 224) at 15sp.
        textView.setTextColor(Color.argb(255, 224, 224, 224));
        textView.setTextSize(15);
    }

    void checkQuestionBank() {
        // When offline, the code acts only if no QuestionBase rows exist; an existing local bank
        // is used without any check.
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (DataSupport.count(QuestionBase.class) <= 0) {
                TipDialog tipDialog = new TipDialog(context, "题库尚未下载，请检查网络后重试！");
                tipDialog.show();
                tipDialog.setLeftButtonVisible(false);
                // Dismissing the dialog leaves the screen, because no question data exists locally
                // and none can be fetched.
                tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().onBackPressed();
                    }
                });
            }
        } else {
            // Online, the server's latest update info is fetched and passed to handleUpdate.
            subscriptions.add(ApiClient.getInstance().getQuestionUpdate(
                    new ProgressSubscriber(new ResultListener<QuestionUpdateEntity>() {
                        @Override
                        public void onNext(QuestionUpdateEntity questionUpdateEntity) {
                            handleUpdate(questionUpdateEntity);
                        }

                        @Override
                        public void onError(ApiException e) {
                        }

                        /**
                         * @param questionUpdateEntity 服务器最新更新信息
                         */
                        void handleUpdate(QuestionUpdateEntity questionUpdateEntity) {
                            // The stored time can be epoch milliseconds made of digits only (for
                            // example "1500000000000", read as a long) or a formatted date such as
                            // DEFAULT_UPDATE_TIME, which goes to DateUtil.parseDate.
                            String lastUpdateTime = PrefsHelper.getInstance(context).getString(QUESTION_UPDATE_TIME_KEY, DEFAULT_UPDATE_TIME);
                            // An empty stored time skips the comparison, so no update is offered.
                            if (!TextUtils.isEmpty(lastUpdateTime)) {
                                Date updateDate;
                                if (TextUtils.isDigitsOnly(lastUpdateTime)) {
                                    updateDate = new Date(Long.parseLong(lastUpdateTime));
                                } else {
                                    updateDate = DateUtil.parseDate(lastUpdateTime, null);
                                }
                                // Only a server time strictly later than the stored one starts
                                // checkUpdate; an equal time does nothing.
                                if (DateUtil.parseDate(questionUpdateEntity.getUpdatedTime(), null).after(updateDate)) {
                                    checkUpdate(questionUpdateEntity);
                                }
                            }
                        }
                    }
                    , context)));
        }
    }

    /**
     * 检查是否需要更新
     */
    void checkUpdate(final QuestionUpdateEntity questionUpdateEntity) {
        // A force flag of 1 starts the download without asking. Otherwise the user is asked only
        // when a local bank exists, and an empty bank is downloaded directly.
        if (questionUpdateEntity.getIsForceUpdate() == 1) {
            showUpdateProgress(questionUpdateEntity);
        } else {
            if (DataSupport.count(QuestionBase.class) > 0) {
                TipDialog tipDialog = new TipDialog(context, "检测到题库更新，是否继续？");
                tipDialog.show();
                tipDialog.setTitleText("温馨提示");
                tipDialog.setListener(new TipDialog.ITipDialogListener() {
                    // Choosing the left button keeps the existing bank and shows no further
                    // prompt.
                    @Override
                    public void clickLeft() {
                    }

                    @Override
                    public void clickRight() {
                        showUpdateProgress(questionUpdateEntity);
                    }
                });
            } else {
                showUpdateProgress(questionUpdateEntity);
            }
        }

    }

    private void showUpdateProgress(QuestionUpdateEntity questionUpdateEntity) {
        // The progress dialog runs the download for the given update info; its dismiss listener
        // reads the result back from the same dialog.
        WeakReference<QuestionProgressDialog> questionProgressDialogWr = new WeakReference<>(
                new QuestionProgressDialog(context, ""));
        questionProgressDialogWr.get().show(questionUpdateEntity);
        questionProgressDialogWr.get().setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // If the dialog does not report success, the screen is backed out of and
                        // the activity is finished, so this page does not stay open without a
                        // completed update.
                        if (!questionProgressDialogWr.get().isSuccess()) {
                            getActivity().onBackPressed();
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * The reply is cast to Integer and stored in the static videoState; until it arrives, the
     * default 623 applies.
     */
    private void fetchVideoState() {
        subscriptions.add(ApiClient.getInstance()
                .getIntegerStatus(new BaseProgressSubscriber(context) {
                    @Override
                    public void onNext(Object o) {
                        setVideoState((Integer) o);
                    }

                    public void setVideoState(Integer result) {
                        videoState = result;
                    }
                }));
    }

    /**
     * Has no fields, so only its type matters for parcelling; it supplies the class name as the
     * tag and a new fragment from newInstance.
     */
    @Parcel
    public static class CourseHomeFragType implements CommonActivity.FragmentType {
        @Override
        public String getTag() {
            return CourseHomeFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return CourseHomeFragment.newInstance();
        }
    }
}
