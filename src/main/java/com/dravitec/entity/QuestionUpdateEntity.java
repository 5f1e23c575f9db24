/*
 * Holds an update time string and a force-update flag; both start at "0" or 0, so a fresh instance
 * returns "0" rather than null.
 */
package com.dravitec.entity;

public class QuestionUpdateEntity {

    private String updatedTime = "0";
    private int isForceUpdate = 0;

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
