/*
 * Carries one coupon's id, definition id, type, name, face value, validity window, status,
 * description and days left, and passes it between Android components as a Parcelable. The Parcel
 * constructor reads the ten values in the order writeToParcel writes them, and CREATOR rebuilds
 * instances through that constructor. The validity dates are kept as Strings and leftValidDays as
 * a separate int; nothing here computes one from the other.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponEntity implements Parcelable{
    private int id;
    private int defineId;
    private int type;
    private String ticketName;
    /**
     * valueAmount is a whole number; no currency or scale is applied in this class.
     */
    private int valueAmount;
    private String validStartTime;
    private String validEndTime;
    private int status;
    private String desc;
    private int leftValidDays;

    /**
     * Leaves all ints at zero and all Strings null, so the coupon can be filled through the
     * setters.
     */
    public CouponEntity() {

    }

    /**
     * Reads the fields in the write order of writeToParcel. Any reordering or type mismatch shifts
     * every later value.
     */
    protected CouponEntity(Parcel in) {
        id = in.readInt();
        defineId = in.readInt();
        type = in.readInt();
        ticketName = in.readString();
        valueAmount = in.readInt();
        validStartTime = in.readString();
        validEndTime = in.readString();
        status = in.readInt();
        desc = in.readString();
        leftValidDays = in.readInt();
    }

    /**
     * Android finds this static field by name when unparceling. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an empty typed array of the given size.
     */
    public final static Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
        @Override
        public CouponEntity createFromParcel(Parcel in) {
            return new CouponEntity(in);
        }

        @Override
        public CouponEntity[] newArray(int size) {
            return new CouponEntity[size];
        }
    };

    /**
     * Zero means no file descriptors are carried in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getDefineId() {
        return defineId;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public int getLeftValidDays() {
        return leftValidDays;
    }

    public int getStatus() {
        return status;
    }

    public String getTicketName() {
        return ticketName;
    }

    public int getType() {
        return type;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public int getValueAmount() {
        return valueAmount;
    }

    public void setDefineId(int defineId) {
        this.defineId = defineId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftValidDays(int leftValidDays) {
        this.leftValidDays = leftValidDays;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(String validStartTime) {
        this.validStartTime = validStartTime;
    }

    public void setValueAmount(int valueAmount) {
        this.valueAmount = valueAmount;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, and flags is ignored. Null
     * Strings are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(defineId);
        dest.writeInt(type);
        dest.writeString(ticketName);
        dest.writeInt(valueAmount);
        dest.writeString(validStartTime);
        dest.writeString(validEndTime);
        dest.writeInt(status);
        dest.writeString(desc);
        dest.writeInt(leftValidDays);
    }
}
