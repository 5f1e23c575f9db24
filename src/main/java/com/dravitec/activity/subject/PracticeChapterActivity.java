/*
 * Chapter practice for one subject: it reads an optional category from the extras, titles the page
 * after the subject, and supplies the shared question pager with a SQL where clause and a
 * PracticeFragment to show the questions.
 */
package com.dravitec.activity.subject;

import android.os.Bundle;
import android.view.View;

import com.dravitec.R;
import com.dravitec.subject.fragment.BaseQuestionFragment;
import com.dravitec.subject.fragment.PracticeFragment;

public class PracticeChapterActivity extends BaseQesPagerActivity implements View.OnClickListener {
    public static String categoryKey = "category";
    private int category;

    @Override
    void readExtras(Bundle bundle) {
        // -1 when the extra is absent, which getWhereClause treats as no category filter, the same
        // as any value of 0 or below.
        category = bundle.getInt(categoryKey, -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ka_activity_practice_order;
    }

    @Override
    protected void initData() {
        super.initData();
        String subjectText = "";
        if (subjectId == 1)
            subjectText = "科目一";
        else if (subjectId == 2)
            subjectText = "科目四";
        titleBarLayout.setTitleText(subjectText + "章节练习");
    }

    @Override
    String getWhereClause() {
        String where = "subject = " + subjectId;
        // Example: subjectId 2 with category 1 gives "subject = 2 and (category = 1 or category =
        // 0)", and with category 3 gives "subject = 2 and category = 3".
        if (category > 0) {
            //category为0的题目与category=1的题目一并查询
            if (category == 1) {
                where += " and (category = 1 or category = 0)";
            } else {
                where += " and category = " + category;
            }
        }
        return where;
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
