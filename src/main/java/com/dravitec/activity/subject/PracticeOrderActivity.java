/*
 * Runs the sequential or random practice pager for one subject: it titles the page by subject and
 * mode, builds its question query from the subject alone, and shows each question in a
 * PracticeFragment. Only sequential mode remembers where the user stopped, by storing the current
 * index in preferences when the back button is pressed.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;
import android.view.View;

import com.dravitec.R;
import com.dravitec.subject.fragment.BaseQuestionFragment;
import com.dravitec.subject.fragment.PracticeFragment;
import com.dravitec.util.PrefsHelper;

/**
 * 顺序/随机练习页面
 *
 */
public class PracticeOrderActivity extends BaseQesPagerActivity implements View.OnClickListener {
	@Override public void onBackClick() {
		// Random order skips the save; subjectId 1 writes practice_position_one, and any other
		// subject writes practice_position_four.
		if (!randomOrder) PrefsHelper.getInstance(appContext).
		putInt(subjectId == 1 ? "practice_position_one" : "practice_position_four",
		 currentIndex);
		super.onBackClick();
	}
	@Override protected int getPagerLayoutId() {
		return R.layout.ka_activity_practice_order;
	}
	@Override public void removeCurrentQuestion() {}
	@Override void readExtras(Bundle extras) {
		this.startIndex = extras.getInt("skip");
	}
	@Override protected void initPage() {
		super.initPage();
		String title = "";
		if (subjectId == 1) {
			title = "科目一";
		} else if (subjectId == 2) {
			title = "科目四";
		}
		if (randomOrder) {
			titleBarLayout.setTitleText(title + "随机练习");
		} else titleBarLayout.setTitleText(title + "顺序练习");
	}
    /**
     * 获取数据库查询条件
     * @return selection
     */
	@Override String getWhereClause() {
		return "subject = " + subjectId;
	}
	@Override BaseQuestionFragment createFragment() {
		return createOrderSource();
	}
    /**
     * 顺序练习界面
     * @return fragment for order source
     */
    PracticeFragment createOrderSource() {
		return new PracticeFragment();
	}
}
