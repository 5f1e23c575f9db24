/*
 * Question page for practice. It saves questions the view reports as changed into the current
 * user's wrong-answer records and keeps the view's study mode in step with the shared flag and bus
 * events. Loaded questions are announced on the EventBus with code 4132 and changed ones with
 * 4133.
 */
package com.dravitec.subject.fragment;

import android.os.Bundle;
import android.view.View;

import com.dravitec.callback.QuestionCallback;
import com.dravitec.entity.QuestionBase;
import com.dravitec.entity.QuestionError;
import com.dravitec.ui.AppInfo;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.ref.SoftReference;

public class PracticeFragment extends BaseQuestionFragment implements QuestionCallback {

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initViewsWithBundle(View view, Bundle savedInstanceState) {
        super.initViewsWithBundle(view, savedInstanceState);
        questionView.setListener(this);
    }

    @Override
    public void onQuestionLoaded(QuestionBase question) {
        // The callback's onNextQuestion runs before the event is posted.
        notifyFirstAction();
        EventBus.getDefault().post(new EventMessage(4132, question));
    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    @Override
    public void onQuestionChanged(QuestionBase question) {
        // Record the question in the wrong-answer list of the current user
        SoftReference<QuestionError> reference = new SoftReference<>(new QuestionError(question));
        // With no logged-in user the record is saved under user id 0. saveIfNotExist keys on
        // questionno, so a question already stored is not added again.
        reference.get().setUserId(AppInfo.currentUser == null ? 0 : AppInfo.currentUser.getUserId());
        reference.get().saveIfNotExist("questionno = ?", question.getQuestionNo());

        EventBus.getDefault().post(new EventMessage(
                4133, question));
    }

    @Override
    protected void refreshData() {
        // The view is updated only when the shared flag differs from the view's current mode.
        if (questionView.isModeStudy() != modeStudy) {
            questionView.setModeStudy(modeStudy);
            questionView.update();
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getWhat()) {
            case 4134:
                // Event 4134 changes only this view, not the static modeStudy, so a later
                // refreshData with a different static value sets the view back.
                questionView.setModeStudy((Boolean) event.getObj());
                questionView.update();
                break;
        }
    }
}
