/*
 * Carries the data for one payment across Android components through Parcelable: order and trade
 * ids, amounts, an optional coupon, points, package hours, pay type and a flag. writeToParcel and
 * the protected Parcel constructor must handle the same fields in the same order, because a Parcel
 * holds no field names. The class does no arithmetic; amount, payAmount and blance are each stored
 * as given.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PayEntity implements Parcelable {
    private String orderId;
    private String name;
    private String tradeNo;
    /**
     * Nested Parcelable. It may be null, and writeParcelable and readParcelable carry a null
     * through unchanged.
     */
    private CouponEntity coupon;
    private int score;
    private double amount;
    private double duration;
    private double payAmount;
    private double blance;
    private int packageHours;
    private int payType;
    private String createTime;
    private String remark;
    /**
     * Exposed as isSupportFQL() and setSupportFQL(), following the usual boolean accessor naming.
     */
    private boolean isSupportFQL;

    public boolean isSupportFQL() {
        return isSupportFQL;
    }

    public void setSupportFQL(boolean supportFQL) {
        isSupportFQL = supportFQL;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public double getBlance() {
        return blance;
    }

    public void setBlance(double blance) {
        this.blance = blance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPackageHours() {
        return packageHours;
    }

    public void setPackageHours(int packageHours) {
        this.packageHours = packageHours;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public CouponEntity getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponEntity coupon) {
        this.coupon = coupon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.name);
        dest.writeString(this.tradeNo);
        // The coupon's own writeToParcel runs here with the same flags; on read, CouponEntity's
        // class loader locates its CREATOR.
        dest.writeParcelable(this.coupon, flags);
        dest.writeInt(this.score);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.duration);
        dest.writeDouble(this.payAmount);
        dest.writeDouble(this.blance);
        dest.writeInt(this.packageHours);
        dest.writeInt(this.payType);
        dest.writeString(this.createTime);
        dest.writeString(this.remark);
        // The boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isSupportFQL ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets callers fill fields through setters; numeric fields start at 0, strings and coupon at
     * null, and the flag at false.
     */
    public PayEntity() {
    }

    /**
     * Reads in write order: three strings, the coupon, score, four doubles (amount, duration,
     * payAmount, blance), two ints, two strings, then the flag byte. Changing a type or position
     * on one side only misaligns every later read.
     */
    protected PayEntity(Parcel in) {
        this.orderId = in.readString();
        this.name = in.readString();
        this.tradeNo = in.readString();
        this.coupon = in.readParcelable(CouponEntity.class.getClassLoader());
        this.score = in.readInt();
        this.amount = in.readDouble();
        this.duration = in.readDouble();
        this.payAmount = in.readDouble();
        this.blance = in.readDouble();
        this.packageHours = in.readInt();
        this.payType = in.readInt();
        this.createTime = in.readString();
        this.remark = in.readString();
        this.isSupportFQL = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild PayEntity instances from a Parcel.
     */
    public static final Creator<PayEntity> CREATOR = new Creator<PayEntity>() {
        @Override
        public PayEntity createFromParcel(Parcel source) {
            return new PayEntity(source);
        }

        @Override
        public PayEntity[] newArray(int size) {
            return new PayEntity[size];
        }
    };
}
