/*
 * Names one district within a city. It is a LitePal model through DataSupport and is also
 * Serializable, so it can be stored locally and passed in an Intent or Bundle.
 */
package com.dravitec.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class District extends DataSupport implements Serializable {

    private int cityId;
    private int enabledFlag;
    /**
     * Gson fills districtId from the JSON key "id", so a response field named id lands here rather
     * than in a field with that name.
     */
    @SerializedName("id")
    private int districtId;
    private String name;

    public int getCityId() {
        return cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public String getName() {
        return name;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns only the name, so components that show an object through toString, such as
     * ArrayAdapter, display the district name. A null name yields null.
     */
    @Override
    public String toString() {
        return name;
    }
}
