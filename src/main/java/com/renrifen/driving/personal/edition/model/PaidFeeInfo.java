/*
 * Holds one fee payment as five private fields behind plain accessors, with no checks.
 */
package com.renrifen.driving.personal.edition.model;

/**支付费用的数据
 */
public class PaidFeeInfo  {
    /**
     * An int, so it can hold no fractional part, unlike the double amount in OrderInfo; unset it
     * is 0.
     */
    private int amount;
    private String createdTime;
    /**
     * Separate from id and registrationId; nothing here relates the three.
     */
    private int feeId;
    private int id;
    private int registrationId;

    public int getAmount() {
        return amount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getFeeId() {
        return feeId;
    }

    public int getId() {
        return id;
    }

    public int getRegistrationId() {
        return registrationId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setFeeId(int feeId) {
        this.feeId = feeId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRegistrationId(int registrationId) {
        this.registrationId = registrationId;
    }
}
