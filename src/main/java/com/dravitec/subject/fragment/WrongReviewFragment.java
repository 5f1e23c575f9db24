/*
 * Question page for reviewing wrong answers. When the view reports a question loaded, it may
 * delete that question's wrong-answer record, depending on
 * CourseHomeFragment.problemWrongRemoveEnabled. Unlike PracticeFragment, a changed question is
 * only announced on the EventBus and nothing is saved.
 */
package com.dravitec.subject.fragment;

import android.os.Bundle;
import android.view.View;

import com.dravitec.callback.QuestionCallback;
import com.dravitec.entity.QuestionBase;
import com.dravitec.entity.QuestionError;
import com.dravitec.ui.fragment.subject.CourseHomeFragment;
import com.dravitec.util.EventMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.litepal.crud.DataSupport;

public class WrongReviewFragment extends BaseQuestionFragment implements QuestionCallback {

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
        EventBus.getDefault().post(new EventMessage(4132, question));

        // Drop the question from the wrong-answer list when removal is enabled
        QuestionError error = DataSupport.where("questionno =  ?", question.getQuestionNo()).findFirst(QuestionError.class);
        if (error != null) {
            if (CourseHomeFragment.problemWrongRemoveEnabled) {
                error.delete();
                // When a record is deleted, onActionDone reaches the callback before the
                // onNextQuestion call below, which runs in every case.
                notifySecondAction();
            }
        }

        notifyFirstAction();
    }

    @Override
    public void onQuestionChanged(QuestionBase question) {
        EventBus.getDefault().post(new EventMessage(4133, question));
    }

    @Override
    protected void refreshData() {
        // Same sync as in PracticeFragment: the view updates only when the shared flag differs
        // from its current mode.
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
                questionView.setModeStudy((Boolean) event.getObj());
                questionView.update();
                break;
        }
    }
}
