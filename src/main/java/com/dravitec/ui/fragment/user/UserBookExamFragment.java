/*
 * Shows the steps of the filing exam and lets the user report a pass or fail for each subject. On
 * binding creation it fetches the train progress list and enables only the button group for the
 * first unfinished stage. Clicks reach onClick through the layout binding. Link steps open a web
 * page. Pass and fail steps open a confirm dialog, whose right button sends the result through
 * submitExam; on success a toast is shown and the screen goes back. Both network calls are added
 * to compositeSubscription from the base fragment. The node ids 11, 14, 19 and 22 link the stage
 * checks in refreshStepStates to the stage values sent from onClick.
 */
package com.dravitec.ui.fragment.user;

import android.os.Bundle;
import android.view.View;

import com.dravitec.R;
import com.dravitec.binding.BookExamBinding;
import com.dravitec.entity.TrainProgressEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.ui.AppInfo;
import com.dravitec.ui.activity.CommonActivity;
import com.dravitec.ui.fragment.WebUrlFragment;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.dravitec.util.ActivityLauncher;
import com.dravitec.util.ToastUtils;
import com.dravitec.view.dialog.TipDialog;

import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

/**
 * 备案考试
 */

public class UserBookExamFragment extends BaseBindingFragment<BookExamBinding> {
    /**
     * Kept as a field so both listener callbacks can dismiss the dialog that was shown; each
     * showConfirmDialog call replaces it.
     */
    TipDialog tipDialog;

    @Parcel
    public static class BookExamFragType implements CommonActivity.FragmentType {
        @Override
        public String getTag() {
            return UserBookExamFragment.class.getSimpleName();
        }

        @Override
        public BaseBindingFragment newFragment() {
            return UserBookExamFragment.newInstance();
        }
    }

    public static UserBookExamFragment newInstance() {
        // The arguments bundle is empty; the fragment reads nothing from it.
        Bundle args = new Bundle();
        UserBookExamFragment fragment = new UserBookExamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_exam;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        super.onBindingCreated(savedInstanceState);
        // The layout's click handlers call onClick on this fragment, so it must be set before the
        // user can tap; progress is then loaded to decide which buttons are enabled.
        getBinding().setFragment(this);
        loadProgress();
    }

    private void loadProgress() {
        // The list arrives in onNext and goes on to refreshStepStates; no failure override is
        // given here, so errors are left to BaseProgressSubscriber.
        compositeSubscription.add(ApiClient.getInstance().getTrainProgressList(new BaseProgressSubscriber<List<TrainProgressEntity>>(context) {
            @Override
            public void onNext(List<TrainProgressEntity> info) {
                onLoaded(info);
            }

            public void onLoaded(List<TrainProgressEntity> info) {
                refreshStepStates(info);
            }
        }));
    }

    private void refreshStepStates(List<TrainProgressEntity> progress) {
        // A null list enables nothing, leaving every button as the layout defines it.
        if (progress != null) {
            // Sorting uses TrainProgressEntity's own ordering; if a node id appears more than
            // once, the later match overwrites the earlier one, so the last entry after sorting
            // wins.
            Collections.sort(progress);
            TrainProgressEntity stage1 = null;
            TrainProgressEntity stage2 = null;
            TrainProgressEntity stage3 = null;
            TrainProgressEntity stage4 = null;
            for (TrainProgressEntity e : progress) {
                if (e.getProgressNodeId() == 11) {
                    stage1 = e;
                } else if (e.getProgressNodeId() == 14) {
                    stage2 = e;
                } else if (e.getProgressNodeId() == 19) {
                    stage3 = e;
                } else if (e.getProgressNodeId() == 22) {
                    stage4 = e;
                }
            }
            // At most one group is enabled, chosen by the first stage not flagged 1. Example: node
            // 11 and 14 flagged 1, node 19 flagged 0 gives the second branch, so buttons 4 to 9
            // are enabled. If all four are flagged 1, no branch runs.
            if (stage1 == null || stage1.getFinishFlag() != 1) {
                getBinding().button1.setEnabled(true);
                getBinding().button2.setEnabled(true);
                getBinding().button3.setEnabled(true);
            } else if (stage2 == null || stage2.getFinishFlag() != 1 || stage3 == null || stage3.getFinishFlag() != 1) {
                getBinding().button4.setEnabled(true);
                getBinding().button5.setEnabled(true);
                getBinding().button6.setEnabled(true);
                getBinding().button7.setEnabled(true);
                getBinding().button8.setEnabled(true);
                getBinding().button9.setEnabled(true);
            } else if (stage4 == null || stage4.getFinishFlag() != 1) {
                getBinding().button10.setEnabled(true);
                getBinding().button11.setEnabled(true);
                getBinding().button12.setEnabled(true);
            }
        }
    }

    public void onClick(View v) {
        boolean isOver = false;
        int stage = 0;
        boolean isStage = false;
        String subject = "";
        // Ids not listed leave isStage false, so a click on them does nothing.
        switch (v.getId()) {
            // All four link steps open the same web page.
            case R.id.book_step_11:
            case R.id.book_step_21:
            case R.id.book_step_31:
            case R.id.book_step_41:
                ActivityLauncher.startCommonActivity(context, new WebUrlFragment.WebFragType(getString(R.string.book_exam_one_url)));
                break;
            case R.id.book_step_13://科目1 未通过考试
                isStage = true;
                isOver = false;
                stage = 11;
                subject = "科目一考试-未通过";
                break;
            case R.id.book_step_12://科目1 通过考试
                isStage = true;
                isOver = true;
                stage = 11;
                subject = "科目一考试-通过";
                break;
            case R.id.book_step_23://科目2 未通过考试
                isStage = true;
                isOver = false;
                stage = 14;
                subject = "科目二考试-未通过";
                break;
            case R.id.book_step_22://科目2 通过考试
                isStage = true;
                isOver = true;
                stage = 14;
                subject = "科目二考试-通过";
                break;
            case R.id.book_step_33://科目3 未通过考试
                isStage = true;
                isOver = false;
                stage = 19;
                subject = "科目三考试-未通过";
                break;
            case R.id.book_step_32://科目3 通过考试
                isStage = true;
                isOver = true;
                stage = 19;
                subject = "科目三考试-通过";
                break;
            case R.id.book_step_43://科目4 未通过考试
                isStage = true;
                isOver = false;
                stage = 22;
                subject = "科目四考试-未通过";
                break;
            case R.id.book_step_42://科目4 通过考试
                isStage = true;
                isOver = true;
                stage = 22;
                subject = "科目四考试-通过";
                break;
        }
        if (isStage) {
            // The result sent is 1 for a pass and -1 for a fail; isOver also picks the dialog
            // text.
            showConfirmDialog(isOver, isOver ? 1 : -1, stage, subject);
        }
    }

    public void showConfirmDialog(boolean isOk, final int result, final int stage, final String subject) {
        String content = isOk ? getString(R.string.book_over) : getString(R.string.book_over_not);
        tipDialog = new TipDialog(getContext(), content);
        // The left button only closes the dialog; the right one closes it and submits.
        tipDialog.setListener(new TipDialog.ITipDialogListener() {
            @Override
            public void clickLeft() {
                tipDialog.dismiss();
            }

            @Override
            public void clickRight() {
                tipDialog.dismiss();
                // AppInfo.signUpInfo is dereferenced here, so it must be set before a result is
                // confirmed.
                submitExam(AppInfo.signUpInfo.getClassId(), result, stage, subject);
            }
        });
        tipDialog.show();
    }

    public void submitExam(int id, int result, int stage, String subject) {
        // Sends class id, result, stage node and subject label. On success the toast appears and
        // the screen goes back.
        compositeSubscription.add(ApiClient.getInstance().submitExamAnswerV2(new BaseProgressSubscriber<String>(context) {
            @Override
            public void onNext(String s) {
                onSubmitSuccess(s);
            }

            public void onSubmitSuccess(String info) {
                ToastUtils.showLoadingToast(UserBookExamFragment.this.context, "提交成功");
                // getActivity() is used without a check, so the fragment must still be attached
                // when the reply arrives.
                getActivity().onBackPressed();
            }
        }, id, result, stage, subject));
    }
}
