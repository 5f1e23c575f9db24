/*
 * Runs the practice pager over the questions of one subject whose stored userid differs from the
 * current user's, showing each in a PracticeFragment under a title made of the subject name plus
 * 练习.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;
import android.view.View;

import com.dravitec.R;
import com.dravitec.subject.fragment.BaseQuestionFragment;
import com.dravitec.subject.fragment.PracticeFragment;
import com.dravitec.ui.AppInfo;

/**
 * 未练习题目的练习界面
 *
 */
public class PracticeOrderSurplusActivity extends BaseQesPagerActivity implements View.OnClickListener {


	@Override protected int getPagerLayoutId() {
		return R.layout.ka_activity_practice_order;
	}
	@Override public void removeCurrentQuestion() {}
	@Override void readExtras(Bundle extras) {
	}
	@Override protected void initPage() {
		super.initPage();
		String title = "";
		if (subjectId == 1) {
			title = "科目一";
		} else if (subjectId == 2) {
			title = "科目四";
		}
		titleBarLayout.setTitleText(title + "练习");
	}
    /**
     * 获取数据库查询条件
     * @return selection
     */
	@Override String getWhereClause() {
		// For user 7 in subject 1 this gives "userid != 7 and subject = 1"; AppInfo.currentUser
		// has to be set before the query is built.
		return "userid != " + AppInfo.currentUser.getUserId() + " and subject = " + subjectId;
	}
	@Override BaseQuestionFragment createFragment() {
		return createSurplusSource();
	}
    /**
     * fragment for surplus source
     * @return fragment for surplus source
     */
    PracticeFragment createSurplusSource() {
		return new PracticeFragment();
	}
}
