/*
 * Holds two String paths and a maximum profit that is stored as a float but read back as a double.
 */
package com.dravitec.entity;

public class ShareUrlEntity {

    private String innerUrl;
    private float maxProfit;
    private String qrPath;

    public String getInnerUrl() {
        return innerUrl;
    }

    /**
     * Widens the float on return, so a stored 0.1f reads back as 0.10000000149011612.
     */
    public double getMaxProfit() {
        return maxProfit;
    }

    public String getQrPath() {
        return qrPath;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public void setMaxProfit(float maxProfit) {
        this.maxProfit = maxProfit;
    }

    public void setQrPath(String qrPath) {
        this.qrPath = qrPath;
    }
}
