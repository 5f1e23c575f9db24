/*
 * Holds the reply after paying for a ticket: the order number, status, creator and creation time,
 * and the money split into amount, price, point amount and ticket amount, with the points used. It
 * only stores what it is given and computes none of these values from the others.
 */
package com.dravitec.entity;

/**
 * 购票支付返回的实体
 */
public class UserTicketResult {
    /**
     * amount, pointAmount, price and ticketAmount are separate doubles; no sum or difference among
     * them is checked or derived here.
     */
    private double amount;
    private int createdBy;
    private String createdTime;
    private int enabledFlag;
    private int id;
    private String orderNo;
    /**
     * point is an int count, kept apart from pointAmount, which is a separate double.
     */
    private int point;
    private double pointAmount;
    private double price;
    /**
     * Raw int status with no constants defined in this class.
     */
    private int status;
    private double ticketAmount;
    private int ticketId;

    public double getAmount() {
        return amount;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPoint() {
        return point;
    }

    public double getPointAmount() {
        return pointAmount;
    }

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public double getTicketAmount() {
        return ticketAmount;
    }

    public int getTicketId() {
        return ticketId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPointAmount(double pointAmount) {
        this.pointAmount = pointAmount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTicketAmount(double ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }
}
