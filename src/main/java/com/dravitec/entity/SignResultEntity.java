/*
 * Holds two int counters, point and signupDateAmount, each 0 until set.
 */
package com.dravitec.entity;

public class SignResultEntity {

    private int point;
    private int signupDateAmount;

    public int getPoint() {
        return point;
    }

    public int getSignupDateAmount() {
        return signupDateAmount;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setSignupDateAmount(int signupDateAmount) {
        this.signupDateAmount = signupDateAmount;
    }
}
