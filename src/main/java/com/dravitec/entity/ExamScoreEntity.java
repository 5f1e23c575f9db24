/*
 * Records one finished exam for a user: the subject, score, start and end stamps, time used, and
 * counts of right and wrong answers. It is both a LitePal row, through DataSupport, and a
 * Parcelable, so the same object can be saved locally and passed between components. The Parcel
 * constructor and writeToParcel keep the ten fields in one matching order, with the two timestamps
 * as longs.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class ExamScoreEntity extends DataSupport implements Parcelable {
    private int subjectId;
    private String subjectName;
    private int userId;
    private String userTel;
    private int examScore;
    /**
     * createTime and endTime are longs, and useTime is a separate int; nothing here derives
     * useTime from their difference.
     */
    private long createTime;
    private long endTime;
    private int useTime;
    /**
     * rightNum and wrongNum are stored independently; this class keeps no total and makes no check
     * against examScore.
     */
    private int rightNum;
    private int wrongNum;

    public ExamScoreEntity() {

    }

    /**
     * Reads in exactly the write order. The readLong calls must line up with the two long
     * timestamps; an int read in their place would misalign every value after it.
     */
    protected ExamScoreEntity(Parcel in) {
        subjectId = in.readInt();
        subjectName = in.readString();
        userId = in.readInt();
        userTel = in.readString();
        examScore = in.readInt();
        createTime = in.readLong();
        endTime = in.readLong();
        useTime = in.readInt();
        rightNum = in.readInt();
        wrongNum = in.readInt();
    }

    /**
     * Android looks up this field to unparcel; createFromParcel delegates to the Parcel
     * constructor.
     */
    public final static Creator<ExamScoreEntity> CREATOR = new Creator<ExamScoreEntity>() {
        @Override
        public ExamScoreEntity createFromParcel(Parcel in) {
            return new ExamScoreEntity(in);
        }

        @Override
        public ExamScoreEntity[] newArray(int size) {
            return new ExamScoreEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExamScore() {
        return examScore;
    }

    public int getRightNum() {
        return rightNum;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getUseTime() {
        return useTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserTel() {
        return userTel;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExamScore(int examScore) {
        this.examScore = examScore;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    /**
     * Writes in the order the Parcel constructor reads, and flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subjectId);
        dest.writeString(subjectName);
        dest.writeInt(userId);
        dest.writeString(userTel);
        dest.writeInt(examScore);
        dest.writeLong(createTime);
        dest.writeLong(endTime);
        dest.writeInt(useTime);
        dest.writeInt(rightNum);
        dest.writeInt(wrongNum);
    }
}
