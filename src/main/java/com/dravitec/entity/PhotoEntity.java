/*
 * Holds a photo's file name and full URL as two independent strings, with plain getters and
 * setters and no checks.
 */
package com.dravitec.entity;

public class PhotoEntity {

    private String fullUrl;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }
}
