/*
 * Shows a coach's detail header above a paged list of student comments that can be filtered by
 * rating. newInstance stores the coach under "coach_info", and onBindingCreated reads it back,
 * adds the header binding to the list, installs the adapter and scroll listener, and loads page 1.
 * loadComments sends the request; its callback fills the header only for page 1, replaces or
 * appends adapter items, then raises the shared pageIndex field. Tapping a rating tab resets
 * pageIndex to 1, reloads with the new commentType and restyles the tabs, while scrolling to the
 * bottom fetches the next page of the same type.
 */
package com.dravitec.ui.fragment.coach;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.dravitec.R;
import com.dravitec.binding.FragmentCoachInfoBinding;
import com.dravitec.binding.LayoutHeadCoachInfoBinding;
import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.SubjectEntity;
import com.dravitec.net.ApiClient;
import com.dravitec.net.callback.BaseProgressSubscriber;
import com.dravitec.ui.adapter.JudgeListAdapter;
import com.dravitec.ui.fragment.base.BaseBindingFragment;
import com.renrifen.driving.personal.edition.model.CoachDetailEntity;
import com.renrifen.driving.personal.edition.model.JudgeCount;

public class CoachInfoFragment extends BaseBindingFragment<FragmentCoachInfoBinding> implements View.OnClickListener {

    private JudgeListAdapter commentAdapter;
    CoachEntity coachEntity;
    /**
     * Next page to request. It starts at 1, goes back to 1 on a tab tap and rises by one after
     * each page arrives, so after pages 1 and 2 have loaded it holds 3.
     */
    private int pageIndex = 1;
    /**
     * Rating filter sent with the request: 0 all, 1 bad, 2 middle, 3 good. onClick sets it from
     * the tab ids, and the values match the cases of updateTabStyle.
     */
    private int commentType = 0;
    /**
     * Inflated in onBindingCreated. updateTabStyle and showDetail both write to it, so they can
     * only run after that.
     */
    LayoutHeadCoachInfoBinding headBinding;


    public static CoachInfoFragment newInstance(CoachEntity coachEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("coach_info", coachEntity);
        CoachInfoFragment fragment = new CoachInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns one tab green and greys the rest, using the count label's text colour and the tab
     * view's background. The index follows commentType, so 1 lights subjectOneView (labelled with
     * the bad count in showDetail) together with judgeBadView. An index outside 0..3 matches no
     * case and leaves every style as it was.
     */
    private void updateTabStyle(int index) {
        int gray = getResources().getColor(R.color.color_646464);
        int green = getResources().getColor(R.color.color_3EC381);
        int color = getResources().getColor(R.color.transparent);
        switch (index) {
            case 0:// 全部
                headBinding.subjectSixView.setTextColor(green);
                headBinding.subjectFourView.setTextColor(gray);
                headBinding.subjectFiveView.setTextColor(gray);
                headBinding.subjectOneView.setTextColor(gray);

                headBinding.judgeTotalView.setBackgroundColor(green);
                headBinding.judgeGoodView.setBackgroundColor(color);
                headBinding.judgeMiddleView.setBackgroundColor(color);
                headBinding.judgeBadView.setBackgroundColor(color);
                break;
            case 1:// 差
                headBinding.subjectSixView.setTextColor(gray);
                headBinding.subjectFourView.setTextColor(gray);
                headBinding.subjectFiveView.setTextColor(gray);
                headBinding.subjectOneView.setTextColor(green);

                headBinding.judgeTotalView.setBackgroundColor(color);
                headBinding.judgeGoodView.setBackgroundColor(color);
                headBinding.judgeMiddleView.setBackgroundColor(color);
                headBinding.judgeBadView.setBackgroundColor(green);
                break;
            case 2:// 中
                headBinding.subjectSixView.setTextColor(gray);
                headBinding.subjectFourView.setTextColor(gray);
                headBinding.subjectFiveView.setTextColor(green);
                headBinding.subjectOneView.setTextColor(gray);

                headBinding.judgeTotalView.setBackgroundColor(color);
                headBinding.judgeGoodView.setBackgroundColor(color);
                headBinding.judgeMiddleView.setBackgroundColor(green);
                headBinding.judgeBadView.setBackgroundColor(color);
                break;
            case 3:// 好
                headBinding.subjectSixView.setTextColor(gray);
                headBinding.subjectFourView.setTextColor(green);
                headBinding.subjectFiveView.setTextColor(gray);
                headBinding.subjectOneView.setTextColor(gray);


                headBinding.judgeTotalView.setBackgroundColor(color);
                headBinding.judgeGoodView.setBackgroundColor(green);
                headBinding.judgeMiddleView.setBackgroundColor(color);
                headBinding.judgeBadView.setBackgroundColor(color);
                break;
        }
    }


    /**
     * The pageIndex argument is what the request sends, while the callback reads and raises the
     * field of the same name. Every caller passes that field, so the two agree.
     */
    private void loadComments(int pageIndex, int type) {
        subscriptions.add(ApiClient.getInstance().getCoachDetail(new BaseProgressSubscriber(context) {
            @Override
            public void onNext(Object o) {
                onDetailReceived((CoachDetailEntity) o);
            }

            public void onDetailReceived(CoachDetailEntity entity) {
                // Only the first page refreshes the header and replaces the list; later pages are
                // appended. After a tab switch pageIndex is 1, so the old type's comments are
                // replaced, not mixed with the new ones.
                if (CoachInfoFragment.this.pageIndex == 1) {
                    showDetail(entity);
                    commentAdapter.setItems(entity.getCommentInfoList());
                } else {
                    commentAdapter.addItems(entity.getCommentInfoList());
                }
                // Raised only when a page is received, so a failed request leaves pageIndex
                // unchanged and the next scroll asks for the same page again.
                CoachInfoFragment.this.pageIndex++;
            }
        }, coachEntity.getId(), type, pageIndex));
    }


    /**
     * Subject views are only ever made visible here. A subject that is absent from the list keeps
     * its previous visibility.
     */
    private void showDetail(CoachDetailEntity data) {
        //显示可以预约的训练类型
        for (SubjectEntity subjectEntity : data.getSubjectList()) {
            switch (subjectEntity.getName()) {
                case "科目二": {
                    headBinding.subjectTwoView.setVisibility(View.VISIBLE);
                }
                break;
                case "科目三": {
                    headBinding.subjectThreeView.setVisibility(View.VISIBLE);
                }
                break;
                case "陪驾": {
                    headBinding.subjectAccompanyView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }


        // A null or empty introduction shows "无" instead of a blank text.
        if (data.getIntroduction() == null || "".equals(data.getIntroduction())) {
            headBinding.coachInfo.setText("无");
        } else {
            headBinding.coachInfo.setText(data.getIntroduction());
        }
        headBinding.coachScoreRating.setRating(data.getRanking());
        // The empty-string prefix turns the numeric ranking into its decimal text.
        headBinding.scoreTipView.setText("" + data.getRanking());
        JudgeCount judgeCount = data.getCommentCount();
        // The total count fills both the summary line and the "all" tab label. The other three
        // tabs show the good, normal and bad counts.
        headBinding.scoreCountView.setText("共" + judgeCount.getCount() + "位学员参加评论");
        headBinding.subjectSixView.setText("全部评价(" + judgeCount.getCount() + ")");
        headBinding.subjectFourView.setText("好评(" + judgeCount.getGood() + ")");
        headBinding.subjectFiveView.setText("中评(" + judgeCount.getNormal() + ")");
        headBinding.subjectOneView.setText("差评(" + judgeCount.getBad() + ")");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.judge_total:
                commentType = 0;
                break;
            case R.id.judge_bad:
                commentType = 1;
                break;
            case R.id.judge_middle:
                commentType = 2;
                break;
            case R.id.judge_good:
                commentType = 3;
                break;

        }
        // Every tap starts again from page 1, even on the tab already selected, so the list is
        // replaced rather than extended.
        pageIndex = 1;
        loadComments(pageIndex, commentType);
        updateTabStyle(commentType);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coach_info;
    }

    @Override
    protected void onBindingCreated(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // coachEntity stays null without arguments, and loadComments calls
            // coachEntity.getId(). The fragment therefore has to be created through newInstance.
            coachEntity = args.getParcelable("coach_info");
        }
        headBinding = DataBindingUtil.inflate(getLayoutInflater(savedInstanceState), R.layout.layout_head_coach_info, null, false);
        headBinding.setCoachFragment(this);
        // As a list header, the coach details scroll with the comments and count toward getCount.
        getBinding().listView.addHeaderView(headBinding.getRoot());
        commentAdapter = new JudgeListAdapter(context);
        getBinding().listView.setAdapter(commentAdapter);
        getBinding().listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the header row, so the last row sits at getCount() -
                        // 1. With one header and 20 comments, the count is 21 and the load fires
                        // once row 20 is visible. Only the idle state is checked, so loading
                        // starts when scrolling stops at the bottom.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            loadComments(pageIndex, commentType);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        // The first load uses page 1 and type 0, all comments.
        loadComments(pageIndex, commentType);
    }
}
