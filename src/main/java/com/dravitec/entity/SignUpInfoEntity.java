/*
 * Holds a sign-up record and makes it Parcelable so it can pass between Android components. The
 * record covers contact and identity strings, photo URLs, the desired training province, city and
 * district as ints, a class, and an amount. writeToParcel and the Parcel constructor share one
 * fixed sequence of 20 values that starts with id and ends with className, and this sequence does
 * not follow the field declaration order. Getters and setters are plain assignments with no
 * checks. The no-argument constructor leaves ints at 0 and strings at null.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SignUpInfoEntity implements Parcelable {

    /**
     * amount is an int here, unlike the double amount in ServiceOrderInfoBean. It cannot hold a
     * fraction and is parceled with writeInt.
     */
    private int amount;

    private int classId;
    /**
     * The Parcel sequence lists these as province, district, then city, which differs from the
     * declaration order. Any edit must follow the read/write order, not the order of these lines.
     */
    private int desiredTrainCity;
    private int desiredTrainDistrict;
    private int desiredTrainProvice;
    private int gender;
    private int id;
    private int licenseType;
    private int status;
    private int type;
    private String className;
    private String createdTime;
    private String desiredTrainPlace;
    private String identity;
    private String lifePhotoURL;
    private String orderNo;
    private String realName;
    /**
     * sfzzmurl is parceled before sfzfmurl, the reverse of how they are declared here.
     */
    private String sfzfmurl;
    private String sfzzmurl;
    private String tel;


    /**
     * Lets callers build a record through setters; ints start at 0 and strings at null.
     */
    public SignUpInfoEntity() {
    }

    /**
     * Reads the 20 fields in the sequence that writeToParcel defines, matching by position only.
     * Province, district and city are all bare ints. If two of those reads were swapped, a record
     * sent with province 31 and district 5 would arrive with the two values exchanged, and no
     * error would be raised. A String read in an int position would misalign every field after it.
     */
    protected SignUpInfoEntity(Parcel in) {
        id = in.readInt();
        createdTime = in.readString();
        tel = in.readString();
        realName = in.readString();
        identity = in.readString();
        sfzzmurl = in.readString();
        sfzfmurl = in.readString();
        status = in.readInt();
        orderNo = in.readString();
        lifePhotoURL = in.readString();
        gender = in.readInt();
        desiredTrainProvice = in.readInt();
        desiredTrainDistrict = in.readInt();
        desiredTrainCity = in.readInt();
        desiredTrainPlace = in.readString();
        type = in.readInt();
        licenseType = in.readInt();
        classId = in.readInt();
        amount = in.readInt();
        className = in.readString();
    }

    /**
     * Android looks up this exact public static final CREATOR field when it rebuilds the entity,
     * so the name and modifiers cannot change.
     */
    public static final Creator<SignUpInfoEntity> CREATOR = new Creator<SignUpInfoEntity>() {
        // Hands the Parcel to the constructor above, which expects data written by writeToParcel.
        @Override
        public SignUpInfoEntity createFromParcel(Parcel in) {
            return new SignUpInfoEntity(in);
        }

        // Returns an array of nulls of the requested size, which the framework then fills while
        // unparceling.
        @Override
        public SignUpInfoEntity[] newArray(int size) {
            return new SignUpInfoEntity[size];
        }
    };

    public int getAmount() {
        return amount;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getDesiredTrainCity() {
        return desiredTrainCity;
    }

    public int getDesiredTrainDistrict() {
        return desiredTrainDistrict;
    }

    public String getDesiredTrainPlace() {
        return desiredTrainPlace;
    }

    public int getDesiredTrainProvice() {
        return desiredTrainProvice;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public int getLicenseType() {
        return licenseType;
    }

    public String getLifePhotoURL() {
        return lifePhotoURL;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getSfzfmurl() {
        return sfzfmurl;
    }

    public String getSfzzmurl() {
        return sfzzmurl;
    }

    public int getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public int getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDesiredTrainCity(int desiredTrainCity) {
        this.desiredTrainCity = desiredTrainCity;
    }

    public void setDesiredTrainDistrict(int desiredTrainDistrict) {
        this.desiredTrainDistrict = desiredTrainDistrict;
    }

    public void setDesiredTrainPlace(String desiredTrainPlace) {
        this.desiredTrainPlace = desiredTrainPlace;
    }

    public void setDesiredTrainProvice(int desiredTrainProvice) {
        this.desiredTrainProvice = desiredTrainProvice;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public void setLifePhotoURL(String lifePhotoURL) {
        this.lifePhotoURL = lifePhotoURL;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSfzfmurl(String sfzfmurl) {
        this.sfzfmurl = sfzfmurl;
    }

    public void setSfzzmurl(String sfzzmurl) {
        this.sfzzmurl = sfzzmurl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the layout that the Parcel constructor mirrors. Because className is written last, a
     * new field added after it here, and read after className there, leaves every existing
     * position unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(createdTime);
        dest.writeString(tel);
        dest.writeString(realName);
        dest.writeString(identity);
        dest.writeString(sfzzmurl);
        dest.writeString(sfzfmurl);
        dest.writeInt(status);
        dest.writeString(orderNo);
        dest.writeString(lifePhotoURL);
        dest.writeInt(gender);
        dest.writeInt(desiredTrainProvice);
        dest.writeInt(desiredTrainDistrict);
        dest.writeInt(desiredTrainCity);
        dest.writeString(desiredTrainPlace);
        dest.writeInt(type);
        dest.writeInt(licenseType);
        dest.writeInt(classId);
        dest.writeInt(amount);
        dest.writeString(className);
    }
}
