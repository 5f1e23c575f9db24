/*
 * Stores one sign-in or location record in the local database through LitePal, whose DataSupport
 * base supplies the save and query calls. Each record keeps the place, how the record was made,
 * the recorded time both as text and as a numeric timestamp, and a second agreed time.
 */
package com.dravitec.entity;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ProgressEntity extends DataSupport {
    private int id; // 本地id，固定
    private String address;
    private int mode; // 0:打卡  1:定位
    private String date; // 定位打卡时间 yyyy-MM-dd HH:mm
    /**
     * The column is declared non-null with default 0, so it cannot hold null and rows inserted
     * without a value get 0.
     */
    @Column(defaultValue = "0", nullable = false)
    private int input; // 0:自动 1:手动输入
    private long createTime; // 时间戳
    private String noticeTime; // 约定接送时间 HH:mm:ss

    public String getAddress() {
        return address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getInput() {
        return input;
    }

    public int getMode() {
        return mode;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInput(int input) {
        this.input = input;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }
}
