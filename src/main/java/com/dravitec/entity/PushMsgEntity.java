/*
 * Holds one push notification, stored locally through LitePal and Serializable so it can be passed
 * between components. One flat class serves several kinds of push, so each record fills only the
 * fields of its own kind and leaves the rest at null or 0. The type and mode fields are what tell
 * the kinds apart.
 */
package com.dravitec.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class PushMsgEntity extends DataSupport implements Serializable {
    private int id; // ID
    /**
     * The getter is isRead() and the setter is setRead(), following the usual boolean accessor
     * naming. A new record starts unread because the field defaults to false.
     */
    private boolean isRead; // 是否已读
    private String mode; // 跳转Mode
    private String title; // 标题
    private String msg; // 内容
    // 班级推送
    private String time; // 上课时间
    /**
     * 0 when the push is not a class push or the value was never set.
     */
    private int classId;
    private String name; // 课程名称

    // 跟车推送
    private String realName; // 跟车老师真实姓名
    private String noticeTime; // 接送时间
    private String subname; // 车主班长真实姓名
    private String userTel; // 班长电话

    /**
     * Codes are not checked here: any int is stored, and a record never given a type reads as 0.
     */
    private int type; // 0:订单 1:他人订单 2:活动报名待付款 4:他人报名完成订单 3:绑卡  5:提现  6:充值 7:套餐 8:活动 9:优惠券

    // 提现
    private float amount;
    /**
     * This group's amount is a float, so cent values may not be exact. reservationId and orderNo
     * link the push to its underlying record.
     */
    private int reservationId;
    private String orderNo;

    public float getAmount() {
        return amount;
    }

    public int getClassId() {
        return classId;
    }

    public int getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRealName() {
        return realName;
    }

    public int getReservationId() {
        return reservationId;
    }

    public String getSubname() {
        return subname;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUserTel() {
        return userTel;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReservationId(int reservationId) {
        this.reservationId = reservationId;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
