/*
 * Holds one points-log record: when it happened, its id, a description of the operation and the
 * points involved. It has plain getters and setters only; the date stays a string, and nothing is
 * parsed or summed here.
 */
package com.dravitec.entity;

public class PointLogInfo {

    /**
     * createDate : 2017-09-27 17:04:47
     * id : 28
     * operName : 拼车系统送积分
     * point : 10
     */

    private String createDate;
    private int id;
    private String operName;
    private int point;

    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public String getOperName() {
        return operName;
    }

    public int getPoint() {
        return point;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
