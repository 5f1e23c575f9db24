/*
 * Holds a single total-hours figure, kept as text rather than a number.
 */
package com.dravitec.entity;

public class TrainTotalHour {
    private String totalHour;

    public String getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }
}
