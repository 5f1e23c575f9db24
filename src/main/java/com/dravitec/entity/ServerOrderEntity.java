/*
 * Describes an order record that Gson fills from JSON, mapping the JSON key "id" onto orderId, and
 * that can travel between Android components as a Parcelable. It holds contact and address
 * strings, the amount, price and counts, and several status integers, including isUsePoint and
 * isUseTicket, which are ints rather than booleans. The Parcel constructor and writeToParcel share
 * one fixed value order that differs from the field declaration order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServerOrderEntity implements Parcelable{

    private int createdBy;
    private int enabledFlag;
    private int status;
    private String livingAddress;
    private String realName;
    private int isUsePoint;
    private String remarkInfo;
    /**
     * amount is a double while price is a float; the parcel writes each with its own type, so
     * changing either field's type means changing both the writer and the reader call.
     */
    private double amount;
    private String orderNo;
    private int serviceStatus;
    private int isUseTicket;
    private int drivingSerId;
    private int traineeId;
    private String tel;
    private int counts;
    private String detailAddress;
    private float price;
    private int serviceType;
    private String drivingLisence;
    private String createdTime;
    /**
     * Gson maps the JSON key "id" to this field in both directions, so the Java name orderId does
     * not appear in the JSON.
     */
    @SerializedName(value = "id")
    private int orderId;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this explicit
     * one keeps plain construction available.
     */
    public ServerOrderEntity() {
    }

    /**
     * Reads in the order writeToParcel writes, starting with orderId rather than following the
     * field declaration order; a new field has to go at the same position in both methods.
     */
    protected ServerOrderEntity(Parcel in) {
        orderId = in.readInt();
        createdBy = in.readInt();
        createdTime = in.readString();
        enabledFlag = in.readInt();
        traineeId = in.readInt();
        counts = in.readInt();
        drivingLisence = in.readString();
        livingAddress = in.readString();
        detailAddress = in.readString();
        remarkInfo = in.readString();
        realName = in.readString();
        tel = in.readString();
        serviceType = in.readInt();
        status = in.readInt();
        // Must stay a readDouble followed by a readFloat to match the writer; reading the wrong
        // width here would misalign every later value, from isUsePoint to serviceStatus.
        amount = in.readDouble();
        price = in.readFloat();
        // These flags are ints, so they go through readInt rather than the byte that QuestionBase
        // uses for its collection flag.
        isUsePoint = in.readInt();
        isUseTicket = in.readInt();
        orderNo = in.readString();
        drivingSerId = in.readInt();
        serviceStatus = in.readInt();
    }

    /**
     * Android looks up this static field to unparcel ServerOrderEntity values; newArray only
     * allocates an empty array.
     */
    public static final Creator<ServerOrderEntity> CREATOR = new Creator<ServerOrderEntity>() {
        @Override
        public ServerOrderEntity createFromParcel(Parcel in) {
            return new ServerOrderEntity(in);
        }

        @Override
        public ServerOrderEntity[] newArray(int size) {
            return new ServerOrderEntity[size];
        }
    };

    public double getAmount() {
        return amount;
    }

    public int getCounts() {
        return counts;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getDrivingLisence() {
        return drivingLisence;
    }

    public int getDrivingSerId() {
        return drivingSerId;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public int getIsUsePoint() {
        return isUsePoint;
    }

    public int getIsUseTicket() {
        return isUseTicket;
    }

    public String getLivingAddress() {
        return livingAddress;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public float getPrice() {
        return price;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public int getTraineeId() {
        return traineeId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDrivingLisence(String drivingLisence) {
        this.drivingLisence = drivingLisence;
    }

    public void setDrivingSerId(int drivingSerId) {
        this.drivingSerId = drivingSerId;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setIsUsePoint(int isUsePoint) {
        this.isUsePoint = isUsePoint;
    }

    public void setIsUseTicket(int isUseTicket) {
        this.isUseTicket = isUseTicket;
    }

    public void setLivingAddress(String livingAddress) {
        this.livingAddress = livingAddress;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTraineeId(int traineeId) {
        this.traineeId = traineeId;
    }

    /**
     * Returns 0 since none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twenty-one values, a mix of ints, strings, a double and a float, in the exact
        // order the Parcel constructor reads them.
        dest.writeInt(orderId);
        dest.writeInt(createdBy);
        dest.writeString(createdTime);
        dest.writeInt(enabledFlag);
        dest.writeInt(traineeId);
        dest.writeInt(counts);
        dest.writeString(drivingLisence);
        dest.writeString(livingAddress);
        dest.writeString(detailAddress);
        dest.writeString(remarkInfo);
        dest.writeString(realName);
        dest.writeString(tel);
        dest.writeInt(serviceType);
        dest.writeInt(status);
        dest.writeDouble(amount);
        dest.writeFloat(price);
        dest.writeInt(isUsePoint);
        dest.writeInt(isUseTicket);
        dest.writeString(orderNo);
        dest.writeInt(drivingSerId);
        dest.writeInt(serviceStatus);
    }
}
