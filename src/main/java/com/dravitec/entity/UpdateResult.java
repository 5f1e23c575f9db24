/*
 * Holds the reply of an update check: where to download the new build, whether the update is
 * forced, its description, and the version as both a name and an int number. It stores values only
 * and compares nothing itself.
 */
package com.dravitec.entity;

/**
 * 下载更新文件实体
 */
public class UpdateResult {
    private String downloadUrl;
    /**
     * An int flag rather than a boolean; this class gives no meaning to its values.
     */
    private int isForceUpdate;
    private String updateDesc;
    private String versionName;
    private int versionNum;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }
}
