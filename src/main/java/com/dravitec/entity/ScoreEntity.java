/*
 * Holds point-account figures as plain ints: current points, totals of points used and gained,
 * points per yuan and an exchange money amount. No method computes one value from another; each is
 * set and read on its own.
 */
package com.dravitec.entity;

public class ScoreEntity {

    private int pointForOneYuan;
    private int usePointSum;
    private int point;
    private int exchangeMoney;
    private int getPointSum;

    public int getExchangeMoney() {
        return exchangeMoney;
    }

    /**
     * The getter name repeats "get" because the field itself is named getPointSum.
     */
    public int getGetPointSum() {
        return getPointSum;
    }

    public int getPoint() {
        return point;
    }

    public int getPointForOneYuan() {
        return pointForOneYuan;
    }

    public int getUsePointSum() {
        return usePointSum;
    }

    public void setExchangeMoney(int exchangeMoney) {
        this.exchangeMoney = exchangeMoney;
    }

    public void setGetPointSum(int getPointSum) {
        this.getPointSum = getPointSum;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPointForOneYuan(int pointForOneYuan) {
        this.pointForOneYuan = pointForOneYuan;
    }

    public void setUsePointSum(int usePointSum) {
        this.usePointSum = usePointSum;
    }
}
