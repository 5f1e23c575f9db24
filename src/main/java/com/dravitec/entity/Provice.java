/*
 * Holds one province entry that Gson parses from JSON and LitePal stores locally; Serializable
 * lets it travel in Intents or Bundles as well.
 */
package com.dravitec.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Provice extends DataSupport implements Serializable {

    /**
     * cityId : 57238
     * name : 福建
     * id : 81
     * enabledFlag : 0
     */

    private int cityId;
    private String name;
    /**
     * Gson reads the JSON key "id" into proviceId and writes proviceId back out under "id", so
     * JSON and Java use different names for this value.
     */
    @SerializedName(value = "id")
    private int proviceId;
    private int enabledFlag;

    public int getCityId() {
        return cityId;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public String getName() {
        return name;
    }

    public int getProviceId() {
        return proviceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProviceId(int proviceId) {
        this.proviceId = proviceId;
    }

}
