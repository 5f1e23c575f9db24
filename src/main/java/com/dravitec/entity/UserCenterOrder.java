/*
 * Describes one booking from the user's personal center: the coach, date, hours, place and
 * coordinates, price and amount, status and score. It is Serializable, so a whole booking can be
 * put in an Intent or Bundle and read back on another screen. Every method is a plain getter or
 * setter, so no field is derived from or checked against another.
 */
package com.dravitec.entity;

import java.io.Serializable;

/**
 * 个人中心 我的预约 实体
 */
public class UserCenterOrder implements Serializable {
    /**
     * amount and price are separate doubles; nothing here computes one from the other or from
     * duration.
     */
    private double amount;
    private int coachId;
    /**
     * Score and ranking are stored as doubles and read 0.0 when never set.
     */
    private double commentScore;
    private String createdTime;
    /**
     * duration, startHour and endHour are independent ints; no code here ties duration to endHour
     * minus startHour, so a change to one must be mirrored by the caller.
     */
    private int duration;
    private int enabledFlag;
    /**
     * The hour ints sit beside the string forms startTime and endTime; both are stored as given
     * and can disagree if only one is set.
     */
    private int endHour;
    private String endTime;
    /**
     * Booking id; the setter accepts any int, and 0 is also what an unset int holds.
     */
    private int id;
    private String imageUrl;
    /**
     * Coordinates as doubles; unset ones read 0.0, which is a real point rather than an absent
     * value.
     */
    private double latitude;
    private double longitude;
    /**
     * mode and modeChange are free text with no values checked here.
     */
    private String mode;
    private String modeChange;
    private double price;
    private double ranking;
    private String realName;
    private String rendezvous;
    private int startHour;
    private String startTime;
    /**
     * status, subjectType and type are raw ints; this class defines no constants or names for
     * their values.
     */
    private int status;
    private int subjectType;
    private String tel;
    /**
     * trainDate is text and weekDay a separate int; neither is derived from the other.
     */
    private String trainDate;
    private int trainPlanId;
    private int trainingFieldNumber;
    private int type;
    private int weekDay;

    public double getAmount() {
        return amount;
    }

    public int getCoachId() {
        return coachId;
    }

    public double getCommentScore() {
        return commentScore;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public int getEndHour() {
        return endHour;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMode() {
        return mode;
    }

    public String getModeChange() {
        return modeChange;
    }

    public double getPrice() {
        return price;
    }

    public double getRanking() {
        return ranking;
    }

    public String getRealName() {
        return realName;
    }

    public String getRendezvous() {
        return rendezvous;
    }

    public int getStartHour() {
        return startHour;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public String getTel() {
        return tel;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public int getTrainPlanId() {
        return trainPlanId;
    }

    public int getTrainingFieldNumber() {
        return trainingFieldNumber;
    }

    public int getType() {
        return type;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public void setCommentScore(double commentScore) {
        this.commentScore = commentScore;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModeChange(String modeChange) {
        this.modeChange = modeChange;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRanking(double ranking) {
        this.ranking = ranking;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRendezvous(String rendezvous) {
        this.rendezvous = rendezvous;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public void setTrainPlanId(int trainPlanId) {
        this.trainPlanId = trainPlanId;
    }

    public void setTrainingFieldNumber(int trainingFieldNumber) {
        this.trainingFieldNumber = trainingFieldNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }
}
