/*
 * Carries one training log post together with its counters, the viewer's like and comment flags,
 * its class, and the author's name and avatar. It is Parcelable, so writeToParcel and the Parcel
 * constructor must move the same fields in the same order. getImageS turns the comma-joined
 * logImgStr into a list. isIsLike and isIsComment turn string flags into booleans, and only the
 * exact text "yes" counts as true.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 训练日志实体
 */
public class TrainLogEntity implements Parcelable {
    private int comments;
    private String content;
    private String createdTime;
    private int enabledFlag;
    private int id;
    /**
     * Image references joined by commas in one string; getImageS is the only method here that
     * splits it.
     */
    private String logImgStr;
    private int logType;
    private int trainingDays;
    private int userId;
    private int views;
    private int likes;
    /**
     * Kept as text; isIsLike reads it as a boolean, and getIsLike hands back the raw value.
     */
    private String isLike;
    private String isComment;
    private int classId;
    private String className;
    private String avatar;
    private String realName;

    /**
     * Public no-argument constructor, so code can build an empty instance and fill it through the
     * setters; the Parcel constructor below is protected.
     */
    public TrainLogEntity() {
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Splits logImgStr on commas: "a.jpg,b.jpg" gives [a.jpg, b.jpg]. "a.jpg," gives [a.jpg]
     * because String.split drops trailing empty parts, while "a.jpg,,b.jpg" keeps an empty middle
     * entry. Null, empty or a lone comma yield null rather than an empty list, so callers must
     * check for null. The list comes from Arrays.asList and is fixed-size, so add or remove throws
     * UnsupportedOperationException.
     */
    public List<String> getImageS() {
        // A lone comma is caught here because ",".split(",") gives an empty array, which would
        // otherwise come back as an empty list instead of null.
        if (TextUtils.isEmpty(logImgStr) || logImgStr.equals(",")) {
            return null;
        } else {
            String[] array = logImgStr.split(",");
            return Arrays.asList(array);
        }
    }

    public String getLogImgStr() {
        return logImgStr;
    }

    public void setLogImgStr(String logImgStr) {
        this.logImgStr = logImgStr;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getTrainingDays() {
        return trainingDays;
    }

    public void setTrainingDays(int trainingDays) {
        this.trainingDays = trainingDays;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getIsLike() {
        return isLike;
    }

    /**
     * Case-sensitive: "yes" is true, while null, "YES" or any other text is false.
     */
    public boolean isIsLike() {
        return isLike != null && isLike.equals("yes");
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public boolean isIsComment() {
        return isComment != null && isComment.equals("yes");
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.createdTime);
        dest.writeInt(this.enabledFlag);
        dest.writeString(this.content);
        dest.writeInt(this.userId);
        dest.writeInt(this.logType);
        dest.writeString(this.logImgStr);
        dest.writeInt(this.views);
        dest.writeInt(this.likes);
        dest.writeString(this.isLike);
        dest.writeInt(this.comments);
        dest.writeString(this.isComment);
        dest.writeInt(this.trainingDays);
        dest.writeInt(this.classId);
        dest.writeString(this.className);
        dest.writeString(this.avatar);
        dest.writeString(this.realName);
    }

    /**
     * Reads in exactly the order writeToParcel writes; reading a String where an int was written
     * would misalign every later field.
     */
    protected TrainLogEntity(Parcel in) {
        this.id = in.readInt();
        this.createdTime = in.readString();
        this.enabledFlag = in.readInt();
        this.content = in.readString();
        this.userId = in.readInt();
        this.logType = in.readInt();
        this.logImgStr = in.readString();
        this.views = in.readInt();
        this.likes = in.readInt();
        this.isLike = in.readString();
        this.comments = in.readInt();
        this.isComment = in.readString();
        this.trainingDays = in.readInt();
        this.classId = in.readInt();
        this.className = in.readString();
        this.avatar = in.readString();
        this.realName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
     * supplies typed arrays when an array of these is parcelled.
     */
    public static final Creator<TrainLogEntity> CREATOR = new Creator<TrainLogEntity>() {
        @Override
        public TrainLogEntity createFromParcel(Parcel source) {
            return new TrainLogEntity(source);
        }

        @Override
        public TrainLogEntity[] newArray(int size) {
            return new TrainLogEntity[size];
        }
    };
}
