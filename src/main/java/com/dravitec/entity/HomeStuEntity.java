/*
 * Carries a record of personal, licence-type, class, payment and label fields between Android
 * components through a Parcel. Getters and setters read and assign fields directly, with no
 * defaults or checks. The single exception is learnDay, which starts at -1. writeToParcel and the
 * protected Parcel constructor move every field in the same fixed order, and CREATOR lets the
 * platform call that constructor when rebuilding instances.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeStuEntity implements Parcelable{
    private int id;
    private int enabledFlag;
    private String realName;
    private int gender;
    private String imageUrl;
    private String identity;
    private int drivingLicenseType;
    /**
     * durationAmount and feeAmount are ints, so they hold whole numbers only. A fractional amount
     * has to be rounded or scaled by the caller before it is set.
     */
    private int durationAmount;
    private int feeAmount;
    private int classId;
    private String className;
    /**
     * learnDay starts at -1 rather than 0, so an instance whose learnDay was never set reports -1.
     * That value survives parceling, so a rebuilt copy also reports -1.
     */
    private int learnDay=-1;
    private int paymentStatus;
    private String label;
    private String personSign;

    /**
     * The no-argument constructor leaves every field at its Java default except learnDay, which
     * its initializer sets to -1.
     */
    public HomeStuEntity() {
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

    public int getDrivingLicenseType() {
        return drivingLicenseType;
    }

    public void setDrivingLicenseType(int drivingLicenseType) {
        this.drivingLicenseType = drivingLicenseType;
    }

    public int getDurationAmount() {
        return durationAmount;
    }

    public void setDurationAmount(int durationAmount) {
        this.durationAmount = durationAmount;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public int getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(int feeAmount) {
        this.feeAmount = feeAmount;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLearnDay() {
        return learnDay;
    }

    public void setLearnDay(int learnDay) {
        this.learnDay = learnDay;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPersonSign() {
        return personSign;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order. The string fields go through writeString, which accepts
     * null, so a null name, identity, label or URL comes back as null, not as an empty string. The
     * Parcel constructor must match this order and these types exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.enabledFlag);
        dest.writeString(this.realName);
        dest.writeInt(this.gender);
        dest.writeString(this.imageUrl);
        dest.writeString(this.identity);
        dest.writeInt(this.drivingLicenseType);
        dest.writeInt(this.durationAmount);
        dest.writeInt(this.feeAmount);
        dest.writeInt(this.classId);
        dest.writeString(this.className);
        dest.writeInt(this.learnDay);
        dest.writeInt(this.paymentStatus);
        dest.writeString(this.label);
        dest.writeString(this.personSign);
    }

    /**
     * Reads fields back by position in the order writeToParcel wrote them, with ints and strings
     * in the same slots. Reading out of step shifts every later value into the wrong field.
     */
    protected HomeStuEntity(Parcel in) {
        this.id = in.readInt();
        this.enabledFlag = in.readInt();
        this.realName = in.readString();
        this.gender = in.readInt();
        this.imageUrl = in.readString();
        this.identity = in.readString();
        this.drivingLicenseType = in.readInt();
        this.durationAmount = in.readInt();
        this.feeAmount = in.readInt();
        this.classId = in.readInt();
        this.className = in.readString();
        this.learnDay = in.readInt();
        this.paymentStatus = in.readInt();
        this.label = in.readString();
        this.personSign = in.readString();
    }

    /**
     * The platform finds this public static final field by the name CREATOR and uses it to rebuild
     * instances from a Parcel. newArray returns a typed, null-filled array of the requested size
     * for the platform to fill.
     */
    public static final Creator<HomeStuEntity> CREATOR = new Creator<HomeStuEntity>() {
        @Override
        public HomeStuEntity createFromParcel(Parcel source) {
            return new HomeStuEntity(source);
        }

        @Override
        public HomeStuEntity[] newArray(int size) {
            return new HomeStuEntity[size];
        }
    };
}
