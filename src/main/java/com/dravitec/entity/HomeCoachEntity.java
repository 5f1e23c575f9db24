/*
 * Carries a coach record between Android components through a Parcel and orders coaches by
 * ranking. Records are filled through setters or rebuilt from a Parcel. writeToParcel and the
 * Parcel constructor move every field in the same fixed order, and CREATOR lets the platform call
 * that constructor. compareTo puts higher rankings first. The static toCoachEntity copies a subset
 * of the fields into a new CoachEntity, turning city and price into text and replacing an empty
 * address with a placeholder.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class HomeCoachEntity implements Parcelable, Comparable<HomeCoachEntity> {
    private int id;
    private int enabledFlag;
    private double ranking;
    private String realName;
    private int gender;
    private int experienceYears;
    private String imageUrl;
    private int city;
    private double longitude;
    private double latitude;
    private String tel;
    private int status;
    private int drivingLicenseType;
    private int price;
    private int districtId;
    private int weekMoney;
    private int monthMoney;
    private int trainingFieldId;
    /**
     * btnColor starts at 0 and passes through unchanged, both in the Parcel and in the CoachEntity
     * built by toCoachEntity.
     */
    private int btnColor = 0;


    private String commentContent;
    private int taughtTraineeSum;
    private int subjectId;
    /**
     * address has no access modifier, so code in the same package can read it directly. Read that
     * way, it can be null or empty where getAddress would return the placeholder.
     */
    String address;

    public int getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(int btnColor) {
        this.btnColor = btnColor;
    }

    /**
     * Replaces a null or empty address with a fixed placeholder string and stores it back into the
     * field, so the first call changes the object. After that call, writeToParcel sends the
     * placeholder instead of null.
     */
    public String getAddress() {
        if (TextUtils.isEmpty(address))
            address = "无";
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTrainingFieldId() {
        return trainingFieldId;
    }

    public void setTrainingFieldId(int trainingFieldId) {
        this.trainingFieldId = trainingFieldId;
    }

    public HomeCoachEntity() {
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public int getDrivingLicenseType() {
        return drivingLicenseType;
    }

    public void setDrivingLicenseType(int drivingLicenseType) {
        this.drivingLicenseType = drivingLicenseType;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public int getExperienceYears() {
        return experienceYears;
    }

    public void setExperienceYears(int experienceYears) {
        this.experienceYears = experienceYears;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMonthMoney() {
        return monthMoney;
    }

    public void setMonthMoney(int monthMoney) {
        this.monthMoney = monthMoney;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public double getRanking() {
        return ranking;
    }

    public void setRanking(double ranking) {
        this.ranking = ranking;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getWeekMoney() {
        return weekMoney;
    }

    public void setWeekMoney(int weekMoney) {
        this.weekMoney = weekMoney;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getTaughtTraineeSum() {
        return taughtTraineeSum;
    }

    public void setTaughtTraineeSum(int taughtTraineeSum) {
        this.taughtTraineeSum = taughtTraineeSum;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }


    /**
     * Sorts by ranking, highest first. With rankings 4.5 and 3.0, the 4.5 coach gets -1 and comes
     * first in Collections.sort. Equal rankings give 0. A NaN ranking also gives 0, because both
     * comparisons with NaN are false.
     */
    @Override
    public int compareTo(HomeCoachEntity another) {
        if (this.getRanking() > another.getRanking()) {
            return -1;
        } else if (this.getRanking() < another.getRanking()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a raw value, including address (not through getAddress) and btnColor.
     * The Parcel constructor reads the values back purely by position. Any field added, removed or
     * reordered here must be changed there too, or later values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.enabledFlag);
        dest.writeDouble(this.ranking);
        dest.writeString(this.realName);
        dest.writeInt(this.gender);
        dest.writeInt(this.experienceYears);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.city);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.tel);
        dest.writeInt(this.status);
        dest.writeInt(this.drivingLicenseType);
        dest.writeInt(this.price);
        dest.writeInt(this.districtId);
        dest.writeInt(this.weekMoney);
        dest.writeInt(this.monthMoney);
        dest.writeInt(this.trainingFieldId);
        dest.writeString(this.commentContent);
        dest.writeInt(this.taughtTraineeSum);
        dest.writeInt(this.subjectId);
        dest.writeString(this.address);
        dest.writeInt(this.btnColor);
    }

    /**
     * Mirrors writeToParcel read for read, with the same types in the same order. Parcel values
     * carry no names, so position alone matches each value to its field.
     */
    protected HomeCoachEntity(Parcel in) {
        this.id = in.readInt();
        this.enabledFlag = in.readInt();
        this.ranking = in.readDouble();
        this.realName = in.readString();
        this.gender = in.readInt();
        this.experienceYears = in.readInt();
        this.imageUrl = in.readString();
        this.city = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.tel = in.readString();
        this.status = in.readInt();
        this.drivingLicenseType = in.readInt();
        this.price = in.readInt();
        this.districtId = in.readInt();
        this.weekMoney = in.readInt();
        this.monthMoney = in.readInt();
        this.trainingFieldId = in.readInt();
        this.commentContent = in.readString();
        this.taughtTraineeSum = in.readInt();
        this.subjectId = in.readInt();
        this.address = in.readString();
        this.btnColor = in.readInt();
    }

    /**
     * The platform finds this public static final field by the name CREATOR and uses it to rebuild
     * instances from a Parcel, for example when a coach is passed as an Intent extra.
     */
    public static final Parcelable.Creator<HomeCoachEntity> CREATOR = new Parcelable.Creator<HomeCoachEntity>() {
        @Override
        public HomeCoachEntity createFromParcel(Parcel source) {
            return new HomeCoachEntity(source);
        }

        // Supplies a typed, null-filled array of the requested size, which the platform fills when
        // it unparcels arrays of coaches.
        @Override
        public HomeCoachEntity[] newArray(int size) {
            return new HomeCoachEntity[size];
        }
    };

    /**
     * Builds a new CoachEntity from the given coach; a null argument throws NullPointerException
     * at the first getter. Ranking is narrowed to float, so 4.123456789 becomes about 4.123457.
     * City and price become strings by concatenation, so 12 becomes "12". districtId, weekMoney,
     * monthMoney, commentContent, taughtTraineeSum and subjectId are not copied.
     */
    public static CoachEntity toCoachEntity(HomeCoachEntity coach) {
        CoachEntity coachEntity = new CoachEntity();
        coachEntity.setId(coach.getId());
        coachEntity.setRealName(coach.getRealName());
        coachEntity.setImageUrl(coach.getImageUrl());
        coachEntity.setRanking((float) coach.getRanking());
        coachEntity.setExperienceYears(coach.getExperienceYears());
        coachEntity.setTel(coach.getTel());
        coachEntity.setTrainingFieldId(coach.getTrainingFieldId());
        coachEntity.setEnabledFlag(coach.getEnabledFlag());
        coachEntity.setGender(coach.getGender());
        coachEntity.setCity(coach.getCity() + "");
        coachEntity.setLatitude(coach.getLatitude());
        coachEntity.setLongitude(coach.getLongitude());
        coachEntity.setStatus(coach.getStatus());
        coachEntity.setDrivingLicenseType(coach.getDrivingLicenseType());
        coachEntity.setPrice(coach.getPrice() + "");
        // The address is read through getAddress. An empty address therefore reaches the
        // CoachEntity as the placeholder, and the placeholder is also written back into the source
        // coach.
        coachEntity.setRendezvous(coach.getAddress());
        coachEntity.setBtnColor(coach.getBtnColor());
        return coachEntity;
    }
}
