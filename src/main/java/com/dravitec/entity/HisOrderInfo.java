/*
 * Holds one order record as plain mutable state. Each getter and setter reads or assigns its field
 * directly, with no checks, conversion or defaults, so a zero, null or empty value set by a caller
 * comes back unchanged. Numeric fields start at 0 and reference fields at null until set. The
 * record implements Serializable and holds a CoachEntity reference, so serializing a record also
 * writes the coach object it points to.
 */
package com.dravitec.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that value, and bytes serialized before such a change then fail to
 * deserialize.
 */
public class HisOrderInfo implements Serializable {

    private int id;
    private String tradeNo;
    /**
     * Price and amount are separate doubles, and nothing here derives one from the other. Doubles
     * hold binary fractions, so a value such as 0.1 is not exact, and sums of such values can
     * drift by tiny amounts.
     */
    private double price;
    private int type;
    private int status;
    private int subject;
    private String subjectName;
    private int subjectType;
    private int trainingFieldId;
    private String rendezvous;
    private double longitude;
    private double latitude;
    /**
     * Start hour, end hour and train date are kept as text. Nothing here parses or orders them, so
     * an end hour earlier than the start hour is stored as given.
     */
    private String startHour;
    private String endHour;
    private String trainDate;
    private int enabledFlag;
    private String modeChange;
    private int distinctId;
    private double amount;
    private int duration;
    /**
     * setCoach stores the object passed in, so later changes to that object show through this
     * record. A non-null coach must itself be Serializable, or serializing this record throws
     * NotSerializableException.
     */
    private CoachEntity coach;

    private String mode;

    private String startMonth;

    public double getAmount() {
        return amount;
    }

    public CoachEntity getCoach() {
        return coach;
    }

    public int getDistinctId() {
        return distinctId;
    }

    public int getDuration() {
        return duration;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public String getEndHour() {
        return endHour;
    }

    public int getId() {
        return id;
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

    public String getRendezvous() {
        return rendezvous;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public int getStatus() {
        return status;
    }

    public int getSubject() {
        return subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public int getTrainingFieldId() {
        return trainingFieldId;
    }

    public int getType() {
        return type;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCoach(CoachEntity coach) {
        this.coach = coach;
    }

    public void setDistinctId(int distinctId) {
        this.distinctId = distinctId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setRendezvous(String rendezvous) {
        this.rendezvous = rendezvous;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public void setTrainingFieldId(int trainingFieldId) {
        this.trainingFieldId = trainingFieldId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class CoachBean {

    }
}
