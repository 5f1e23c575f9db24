/*
 * Displays one question in a KAQuestionView and holds back showing its image until the fragment is
 * visible to the user. initData reads the question and its index from the arguments, and
 * initEvents then passes the question and the shared modeStudy flag to the view. The image is
 * shown by initEvents if the fragment is already visible, or later by setUserVisibleHint when it
 * becomes visible. Subclasses report user actions to an optional ActionCallback through
 * notifyFirstAction and notifySecondAction.
 */
package com.dravitec.subject.fragment;

import android.os.Bundle;
import android.view.View;

import com.dravitec.R;
import com.dravitec.base.BaseFragment;
import com.dravitec.callback.ActionCallback;
import com.dravitec.entity.QuestionBase;
import com.dravitec.view.KAQuestionView;

public abstract class BaseQuestionFragment<T extends QuestionBase> extends BaseFragment {

    /**
     * Static, so one value is shared by every question fragment of every subclass, and it is read
     * each time a view is bound.
     */
    public static boolean modeStudy = false;

    protected T question;

    protected int index;

    protected KAQuestionView questionView;

    protected ActionCallback callback;

    @Override
    protected int getLayoutId() {
        return R.layout.ka_fragment_question_base;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, so questionView is checked first, and
        // isImageShow keeps the image from being shown twice.
        if(questionView != null && isVisibleToUser && !questionView.isImageShow()){
            questionView.showImage();
        }
    }

    @Override
    protected void initViewsWithBundle(View view, Bundle savedInstanceState) {
        questionView = (KAQuestionView) view.findViewById(R.id.question_view);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            question = bundle.getParcelable("question");
            index = bundle.getInt("index");
        }
    }

    @Override
    protected void initEvents() {
        // With no arguments, question stays null and the view is left without a question or image.
        if (question != null) {
            questionView.setModeStudy(modeStudy);
            questionView.setQuestion(question);
            if(getUserVisibleHint() && !questionView.isImageShow()){
                questionView.showImage();
            }
        }
    }

    public T getQuestion() {
        return question;
    }

    public void setQuestion(T question) {
        this.question = question;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * A null callback makes this and notifySecondAction no-ops; the first maps to onNextQuestion
     * and the second to onActionDone.
     */
    protected void notifyFirstAction() {
        if (callback != null) {
            callback.onNextQuestion();
        }
    }

    protected void notifySecondAction() {
        if (callback != null) {
            callback.onActionDone();
        }
    }

    public void showImage(){
        if(questionView != null){
            questionView.showImage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
