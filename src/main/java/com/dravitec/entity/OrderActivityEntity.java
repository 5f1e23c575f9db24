/*
 * Holds one order record for an activity purchase: what was bought, by and for whom, the prices
 * and the payment state. It is a plain mutable holder with getters and setters only. Nothing is
 * computed, validated or cross-checked; for example, payAmount is not derived from
 * purchaseQuantity and ticketSalesPrice.
 */
package com.dravitec.entity;

public class OrderActivityEntity {

    private String orderNumber;
    private String activityName;
    private int purchaseQuantity;
    /**
     * Money fields such as ticketSalesPrice, payAmount and ticketValue are doubles, so sums of
     * them can carry binary rounding error; round them before displaying or comparing.
     */
    private double ticketSalesPrice;
    private String traineeName;
    /**
     * Times are kept as text exactly as received; no parsing or time-zone handling happens here.
     */
    private String createdTime;
    private String payTime;
    private double payAmount;
    private String userTel;
    /**
     * These are separate ids: id names the order record, while activityId and traineeId name the
     * linked activity and participant.
     */
    private int id;
    private int activityId;
    /**
     * Order status and pay type are bare int codes with no mapping in this class.
     */
    private int orderStatus;
    private int traineeId;
    /**
     * Unlike the other time fields, this expiry is an int, and no unit or base for it is stated
     * here.
     */
    private int orderPayExpireTime;
    private double ticketValue;
    private String ticketExpireTime;
    /**
     * tradeNo and orderNumber are both strings and are stored independently of each other.
     */
    private String tradeNo;
    private int payType;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public void setPurchaseQuantity(int purchaseQuantity) {
        this.purchaseQuantity = purchaseQuantity;
    }

    public double getTicketSalesPrice() {
        return ticketSalesPrice;
    }

    public void setTicketSalesPrice(double ticketSalesPrice) {
        this.ticketSalesPrice = ticketSalesPrice;
    }

    public String getTraineeName() {
        return traineeName;
    }

    public void setTraineeName(String traineeName) {
        this.traineeName = traineeName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getTraineeId() {
        return traineeId;
    }

    public void setTraineeId(int traineeId) {
        this.traineeId = traineeId;
    }

    public int getOrderPayExpireTime() {
        return orderPayExpireTime;
    }

    public void setOrderPayExpireTime(int orderPayExpireTime) {
        this.orderPayExpireTime = orderPayExpireTime;
    }

    public double getTicketValue() {
        return ticketValue;
    }

    public void setTicketValue(double ticketValue) {
        this.ticketValue = ticketValue;
    }

    public String getTicketExpireTime() {
        return ticketExpireTime;
    }

    public void setTicketExpireTime(String ticketExpireTime) {
        this.ticketExpireTime = ticketExpireTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
