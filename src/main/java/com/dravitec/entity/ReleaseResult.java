/*
 * Pairs an order number with a training plan id; it only stores and returns them through getters
 * and setters.
 */
package com.dravitec.entity;

public class ReleaseResult {

    private String orderNo;
    private int trainingPlanId;

    public String getOrderNo() {
        return orderNo;
    }

    public int getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTrainingPlanId(int trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }
}
