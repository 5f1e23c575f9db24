/*
 * Holds one booking record as private fields behind plain getters and setters, with no logic or
 * checks between them. It is Serializable, and a Gson annotation renames the JSON key of duration,
 * so the class is shaped for both Java serialization and Gson mapping. With no serialVersionUID
 * declared, the JVM derives one from the class shape, so changing fields makes bytes written
 * earlier unreadable. Times and dates are kept as strings and nothing here parses them. Fields
 * never set keep Java defaults: 0 for numbers, the null character for mode, and null for strings
 * and coach.
 */
package com.renrifen.driving.personal.edition.model;

import com.google.gson.annotations.SerializedName;
import com.dravitec.entity.CoachEntity;

import java.io.Serializable;

/**预约记录列表项的model
 */
public class OrderInfo implements Serializable{
    /**
     * Held as a double, separate from price; nothing here derives one from the other, so a price
     * of 100.0 and an amount of 80.0 can coexist.
     */
    private double amount;
    /**
     * Java serialization of an order with a non-null coach works only if the coach object's class
     * is Serializable too; otherwise writeObject throws NotSerializableException.
     */
    private CoachEntity coach;
    private String commentContent;
    private int commentScore;
    private String commentedTime;
    private String createdBy;
    private String createdTime;
    private int distinctId;
    /**
     * Gson reads and writes this field under the JSON key duration2; a key named duration in the
     * input is ignored, and output also uses duration2.
     */
    @SerializedName(value = "duration2")
    private float duration;
    private int enabledFlag;
    private String endHour;
    private String endTime;
    private int id;
    /**
     * Latitude and longitude are independent doubles with no range check, so values outside plus
     * or minus 90 and 180 are stored as given.
     */
    private double latitude;
    private double longitude;
    /**
     * A char, so Gson fills it from a one-character JSON string and rejects longer strings; unset
     * it is the null character.
     */
    private char mode;
    private String modeChange;
    /**
     * Separate from id; nothing here links the two values.
     */
    private int orderId;
    private String orderNo;
    private int payMethodId;
    private double price;
    private int ranking;
    private String rendezvous;
    private String startHour;
    private String startTime;
    /**
     * Plain int with no allowed values defined here; unset it reads 0.
     */
    private int status;
    private String subject;
    private String subjectName;
    private int subjectType;
    private String tel;
    private String tradeNo;
    /**
     * Stored as text; nothing here parses it or relates it to startTime or endTime.
     */
    private String trainDate;
    private int traineeId;
    private int trainingFieldId;
    private int type;
    private String updatedBy;
    private String updatedTime;


    public double getAmount() {
        return amount;
    }

    public CoachEntity getCoach() {
        return coach;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public String getCommentedTime() {
        return commentedTime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getDistinctId() {
        return distinctId;
    }

    /**
     * Returns the value mapped from the duration2 key, not from a duration key.
     */
    public float getDuration() {
        return duration;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public String getEndHour() {
        return endHour;
    }

    public String getEndTime() {
        return endTime;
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

    /**
     * Returns the null character when mode was never set or was missing from the input.
     */
    public char getMode() {
        return mode;
    }

    public String getModeChange() {
        return modeChange;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayMethodId() {
        return payMethodId;
    }

    public double getPrice() {
        return price;
    }

    public int getRanking() {
        return ranking;
    }

    public String getRendezvous() {
        return rendezvous;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public String getTel() {
        return tel;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public int getTraineeId() {
        return traineeId;
    }

    public int getTrainingFieldId() {
        return trainingFieldId;
    }

    public int getType() {
        return type;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Stores the given coach reference as is; changes made to that object later show through this
     * order.
     */
    public void setCoach(CoachEntity coach) {
        this.coach = coach;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public void setCommentedTime(String commentedTime) {
        this.commentedTime = commentedTime;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDistinctId(int distinctId) {
        this.distinctId = distinctId;
    }

    /**
     * Whatever is set here is written out under duration2 by Gson.
     */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    /**
     * Any char is accepted; no set of modes is checked.
     */
    public void setMode(char mode) {
        this.mode = mode;
    }

    public void setModeChange(String modeChange) {
        this.modeChange = modeChange;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayMethodId(int payMethodId) {
        this.payMethodId = payMethodId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setRendezvous(String rendezvous) {
        this.rendezvous = rendezvous;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public void setTraineeId(int traineeId) {
        this.traineeId = traineeId;
    }

    public void setTrainingFieldId(int trainingFieldId) {
        this.trainingFieldId = trainingFieldId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * Each setter just assigns its field, so the order of setter calls does not matter.
     */
    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
