/*
 * Holds one row of the released-training list as private fields behind plain accessors, without
 * the coach list the detail class carries; only a coach image URL string is kept. It is
 * Serializable with no serialVersionUID, so the JVM derives the id from the class shape and
 * changing fields makes earlier serialized rows unreadable.
 */
package com.renrifen.driving.personal.edition.model;

import java.io.Serializable;

/**已发布培训列表项的model
 */
public class ReleasedTrainingListInfo  implements Serializable{

    /**
     * A single string, not a list of coach objects as in ReleasedTrainingDetailInfo.
     */
    private String coachImageUrl;
    /**
     * An int here, while OrderInfo keeps createdBy as a String.
     */
    private int createdBy;
    private String createdTime;
    private String dateStr;
    /**
     * A double, so 1.5 is kept exactly; the detail class stores duration as an int.
     */
    private double duration;
    private int enabledFlag;
    private String endTime;
    private int id;
    private int notifiedCoachNumber;
    /**
     * Both orderAmount and orderPrice are doubles here, while the detail class uses float and int.
     */
    private double orderAmount;
    private int orderId;
    private double orderPrice;
    private int seatNum;
    /**
     * serveDate, serveTime, startTime and endTime are separate strings; nothing here keeps them
     * consistent.
     */
    private String serveDate;
    private String serveTime;
    private String startTime;
    /**
     * Plain int with no defined values here; 0 until set.
     */
    private int status;
    private String trainingFieldName;
    /**
     * An int, so a number written with leading zeros such as "007" cannot be kept as text; the
     * detail class uses a String.
     */
    private int trainingFieldNumber;

    public String getCoachImageUrl() {
        return coachImageUrl;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDateStr() {
        return dateStr;
    }

    /**
     * Returns the double as stored; casting it to int would drop the fraction, with 2.5 giving 2.
     */
    public double getDuration() {
        return duration;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getNotifiedCoachNumber() {
        return notifiedCoachNumber;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public int getOrderId() {
        return orderId;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public String getServeDate() {
        return serveDate;
    }

    public String getServeTime() {
        return serveTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTrainingFieldName() {
        return trainingFieldName;
    }

    public int getTrainingFieldNumber() {
        return trainingFieldNumber;
    }

    public void setCoachImageUrl(String coachImageUrl) {
        this.coachImageUrl = coachImageUrl;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotifiedCoachNumber(int notifiedCoachNumber) {
        this.notifiedCoachNumber = notifiedCoachNumber;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setServeDate(String serveDate) {
        this.serveDate = serveDate;
    }

    public void setServeTime(String serveTime) {
        this.serveTime = serveTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrainingFieldName(String trainingFieldName) {
        this.trainingFieldName = trainingFieldName;
    }

    /**
     * Assigns without checks; 0 and negative numbers are stored as given.
     */
    public void setTrainingFieldNumber(int trainingFieldNumber) {
        this.trainingFieldNumber = trainingFieldNumber;
    }
}
