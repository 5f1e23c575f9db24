/*
 * Holds only a city id and a name as one LitePal row, with plain getters and setters.
 */
package com.dravitec.entity;

import org.litepal.crud.DataSupport;

/**
 * 最近选择过的城市，保存在本地（LitePal）
 */
public class CityHistoryInfo extends DataSupport {

    private int cityId;
    private String name;

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
