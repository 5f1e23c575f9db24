/*
 * Records one enrolment: its id, an image path, the student's real name, the class id and name,
 * and the number of days learned. Parcelable is written by hand. writeToParcel and the Parcel
 * constructor handle the six fields in one shared order, and CREATOR connects the framework to
 * that constructor.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报名后的信息
 *
 */
public class ClassSignEntity implements Parcelable {

    private int id;

    /** 保存路径 */
    private String imageUrl;

    /** 学生真实姓名 */
    private String realName;

    //---------学习天数相关
    /** 学习天数：如果报名权限已开放，则学习天数大于或等于0，
     * 如果报名权限还未开放，则学习天数为-1
     */
    private int learnDay = -1;
    /** 班级名称 */
    private String className;
    /** 班级ID */
    private int classId;

    /**
     * Keeps learnDay at -1, the marker that enrolment access is not yet open. A value of 0 or more
     * means access is open.
     */
    public ClassSignEntity() {
    }

    /**
     * Reads the six fields in exactly the order writeToParcel writes them. learnDay comes back as
     * written, so -1 survives the trip.
     */
    protected ClassSignEntity(Parcel in) {
        id = in.readInt();
        imageUrl = in.readString();
        realName = in.readString();
        learnDay = in.readInt();
        className = in.readString();
        classId = in.readInt();
    }

    /**
     * The framework uses this public static CREATOR to rebuild enrolments and to allocate arrays
     * of them.
     */
    public static final Creator<ClassSignEntity> CREATOR = new Creator<ClassSignEntity>() {
        @Override
        public ClassSignEntity createFromParcel(Parcel in) {
            return new ClassSignEntity(in);
        }

        @Override
        public ClassSignEntity[] newArray(int size) {
            return new ClassSignEntity[size];
        }
    };

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A value of -1 means access is not yet open, which is different from zero days learned.
     */
    public int getLearnDay() {
        return learnDay;
    }

    public String getRealName() {
        return realName;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLearnDay(int learnDay) {
        this.learnDay = learnDay;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(imageUrl);
        parcel.writeString(realName);
        parcel.writeInt(learnDay);
        parcel.writeString(className);
        parcel.writeInt(classId);
    }
}
