/*
 * Shows the current user's wrongly answered questions for one subject, optionally limited to one
 * category, in WrongReviewFragment pages; a question can be taken out of the pager, and the page
 * closes once none remain.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;

import com.dravitec.R;
import com.dravitec.subject.fragment.BaseQuestionFragment;
import com.dravitec.subject.fragment.WrongReviewFragment;
import com.dravitec.ui.AppInfo;

/**
 * 练习错题
 *
 */
public class PracticeWrongActivity extends BaseQesPagerActivity {
	public static String categoryKey = "category";
	private int category;

	@Override protected int getPagerLayoutId() {
		return R.layout.ka_activity_practice_order;
	}
	@Override public void recordCurrentQuestion() {}
	@Override void readExtras(Bundle extras) {
		this.category = extras.getInt(categoryKey, -1);
	}
	@Override protected void initPage() {
		super.initPage();
		titleBarLayout.setTitleText("我的错题");
	}
    /**
     * 获取数据库查询条件
     * @return selection
     */
	@Override String getWhereClause() {
        // With userid 7, subject 1 and category 3 this gives "subject = 1 and userid = 7 and
        // category = 3"; category 1 also takes rows with category 0, and a missing extra (-1) adds
        // no category filter.
        String condition = "subject = " + subjectId + " and userid = " + AppInfo.currentUser.getUserId();
        if (category > 0) {
        	if (category == 1) {
        		condition += " and (category = 1 or category = 0)";
			} else condition += " and category = " + category;
			
		}
        return condition;
	}
	@Override BaseQuestionFragment createFragment() {
		return createWrongSource();
	}
    /**
     * 重做错题界面
     * @return fragment for wrong source
     */
    WrongReviewFragment createWrongSource() {
		return new WrongReviewFragment();
	}
    @Override public void removeCurrentQuestion() {
    	// items and questionList are shrunk at the same index so they stay aligned.
    	items.remove(currentIndex);
    	questionList.remove(currentIndex);
    	pagerAdapter.notifyDataSetChanged();
        if (items.size() <= 0) onBackClick();
    }
}
