package com.dravitec.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * City from the server's city list, cached locally through LitePal and Serializable. The JSON key
 * "id" is mapped to cityId, so it does not clash with the id that DataSupport uses for its rows.
 */
public class City extends DataSupport implements Serializable {

    @SerializedName("id")
    private int cityId;
    /**
     * name, cityCode and provinceId keep their JSON names.
     */
    private String name;
    private String cityCode;
    private int provinceId;

    public City() {
    }

    /**
     * Leaves cityCode null and provinceId 0.
     */
    public City(int cityId, String name) {
        this.cityId = cityId;
        this.name = name;
    }

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * provinceId has no setter; only the JSON or the local table fills it.
     */
    public int getProvinceId() {
        return provinceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
