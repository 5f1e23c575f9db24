/*
 * Shows the current user's collected questions in the shared question pager under a fixed title.
 * The list is optionally narrowed to one category and always limited to the current subject.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;

import com.dravitec.R;
import com.dravitec.subject.fragment.BaseQuestionFragment;
import com.dravitec.subject.fragment.PracticeFragment;
import com.dravitec.ui.AppInfo;

public class PracticeCollectionActivity extends BaseQesPagerActivity {
    public static String categoryKey = "category";
    private int category;

    @Override
    void readExtras(Bundle bundle) {
        category = bundle.getInt(categoryKey, -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_practice_order;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBarLayout.setTitleText("我的收藏");
    }

    @Override
    String getWhereClause() {
        // AppInfo.currentUser is dereferenced here, so this screen needs a logged-in user.
        String where = "collection = 1 and userid = " + AppInfo.currentUser.getUserId();
        if (category > 0) {
            //category为0的题目与category=1的题目一并查询
            if (category == 1) {
                where += " and (category = 1 or category = 0)";
            } else {
                where += " and category = " + category;
            }
        }
        // Example: user 7, category -1 and subject 1 give "collection = 1 and userid = 7 and
        // subject = 1". The subject test is appended last, after any category test.
        return where + " and subject = " + subjectId;
    }

    @Override
    BaseQuestionFragment createFragment() {
        return createDataSource();
    }

    PracticeFragment createDataSource() {
        return new PracticeFragment();
    }

    @Override
    public void onActionDone() {

    }

}
