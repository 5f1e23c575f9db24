/*
 * Extends the inherited coach record with review statistics, a list of reviews and a list of
 * subjects, each a private field behind a plain getter and setter.
 */
package com.renrifen.driving.personal.edition.model;

import com.dravitec.entity.CoachEntity;
import com.dravitec.entity.SubjectEntity;

import java.util.List;

/**教练详情的model
 */
public class CoachDetailEntity extends CoachEntity{
    private JudgeCount commentCount;
    private List<DriveJudgeInfo> commentInfoList;
    private List<SubjectEntity> subjectList;

    public JudgeCount getCommentCount() {
        return commentCount;
    }

    public List<DriveJudgeInfo> getCommentInfoList() {
        return commentInfoList;
    }

    public List<SubjectEntity> getSubjectList() {
        return subjectList;
    }

    public void setCommentCount(JudgeCount commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Keeps the caller's list object rather than a copy; until this runs the field is null.
     */
    public void setCommentInfoList(List<DriveJudgeInfo> commentInfoList) {
        this.commentInfoList = commentInfoList;
    }

    public void setSubjectList(List<SubjectEntity> subjectList) {
        this.subjectList = subjectList;
    }
}
