/*
 * Holds the full record of one released training, including the coaches attached to it, as private
 * fields behind plain getters and setters. Unlike ReleasedTrainingListInfo it is not Serializable,
 * and several shared fields use other types there: duration is int here and double there,
 * orderAmount float here and double there, orderPrice int here and double there,
 * trainingFieldNumber String here and int there. Copying values between the two classes therefore
 * needs explicit conversion, so a list duration of 1.5 becomes 1 when cast to int.
 */
package com.renrifen.driving.personal.edition.model;

import com.dravitec.entity.CoachEntity;

import java.util.List;

/**已发布培训详情的model
 */
public class ReleasedTrainingDetailInfo {

    /**
     * Holds the caller's list as given; null until set, so callers must check it before iterating.
     */
    private List<CoachEntity> coachList;
    private String createdTime;
    /**
     * Both date and dateStr are kept as separate strings; nothing here derives one from the other.
     */
    private String date;
    private String dateStr;
    /**
     * An int, so a fractional duration cannot be held here.
     */
    private int duration;
    private int enabledFlag;
    private String endTime;
    private int id;
    private int notifiedCoachNumber;
    /**
     * A float, with about seven significant digits, while orderPrice beside it is an int; nothing
     * here ties amount to price.
     */
    private float orderAmount;
    private int orderId;
    private int orderPrice;
    private int seatNum;
    private String serveDate;
    private String serveTime;
    private String startTime;
    private int status;
    /**
     * An int here, while OrderInfo keeps subject as a String and adds a subjectType int.
     */
    private int subject;
    private String subjectName;
    private int traineeId;
    private String trainingFieldName;
    /**
     * A String here but an int in ReleasedTrainingListInfo, so "007" would become 7 if converted.
     */
    private String trainingFieldNumber;
    private int type;


    public List<CoachEntity> getCoachList() {
        return coachList;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDate() {
        return date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public int getDuration() {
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

    public float getOrderAmount() {
        return orderAmount;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderPrice() {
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

    public int getSubject() {
        return subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getTraineeId() {
        return traineeId;
    }

    public String getTrainingFieldName() {
        return trainingFieldName;
    }

    public String getTrainingFieldNumber() {
        return trainingFieldNumber;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores the list reference itself, not a copy; later changes to that list show here.
     */
    public void setCoachList(List<CoachEntity> coachList) {
        this.coachList = coachList;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setDuration(int duration) {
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

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    /**
     * Takes an int only; a price with cents must be rounded or truncated by the caller first.
     */
    public void setOrderPrice(int orderPrice) {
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

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTraineeId(int traineeId) {
        this.traineeId = traineeId;
    }

    public void setTrainingFieldName(String trainingFieldName) {
        this.trainingFieldName = trainingFieldName;
    }

    public void setTrainingFieldNumber(String trainingFieldNumber) {
        this.trainingFieldNumber = trainingFieldNumber;
    }

    /**
     * Any int is accepted; no set of types is checked here.
     */
    public void setType(int type) {
        this.type = type;
    }
}
