/*
 * Holds one service order's data (amounts, times, addresses, people and vehicle identifiers) and
 * lets it pass between Android components as a Parcel. writeToParcel flattens every field into the
 * Parcel in a fixed sequence. The Parcel constructor, reached through CREATOR, reads them back in
 * that same sequence, so the two lists together define the binary layout. Getters and setters give
 * plain field access with no checks, so any value is stored as given, null strings included. The
 * no-argument constructor leaves every number at 0 and every string at null until setters fill
 * them.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Parcelable lets an instance be put into an Intent or Bundle; the receiving side
 * rebuilds it through the static CREATOR field.
 */
public class ServiceOrderInfoBean implements Parcelable {

    /**
     * amount and price are the only double slots in the Parcel layout. A value such as 0.1 travels
     * as its nearest binary double, not as an exact decimal.
     */
    private double amount;
    private int counts;

    /**
     * None of the int and String fields below are validated. Because Parcel.writeString and
     * readString both accept null, a null string survives a round trip as null.
     */
    private int createdBy;
    private String createdTime;
    private String detailAddress;
    private String drivingLisence;
    private int drivingSerId;
    private int enabledFlag;
    private int id;
    private int isUsePoint;
    private int isUseTicket;
    private String livingAddress;
    private String orderNo;
    private double price;
    private String realName;

    private String remarkInfo;
    private String serEndTime;
    private String serServicePlace;
    private String serStartTime;
    private int serviceStatus;
    private int serviceType;
    private int status;
    private String tel;
    private int traineeId;

    /**
     * These three strings are declared after traineeId and also take the last three positions in
     * both Parcel sequences.
     */
    private String identityCard;
    private String engineNum;
    private String licensePlateNum;

    /**
     * Used by code that builds an order through setters. The object starts with 0 in each int and
     * double and null in each String.
     */
    public ServiceOrderInfoBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Parcel entries carry no
     * names, so position alone decides which field gets a value. For example, swapping the id and
     * enabledFlag reads would turn a sent id 7 and enabledFlag 1 into id 1 and enabledFlag 7, with
     * no error raised. Reading an int where a double was written would shift every later field.
     */
    protected ServiceOrderInfoBean(Parcel in) {
        amount = in.readDouble();
        counts = in.readInt();
        createdBy = in.readInt();
        createdTime = in.readString();
        detailAddress = in.readString();
        drivingLisence = in.readString();
        drivingSerId = in.readInt();
        enabledFlag = in.readInt();
        id = in.readInt();
        isUsePoint = in.readInt();
        isUseTicket = in.readInt();
        livingAddress = in.readString();
        orderNo = in.readString();
        price = in.readDouble();
        realName = in.readString();
        remarkInfo = in.readString();
        serEndTime = in.readString();
        serServicePlace = in.readString();
        serStartTime = in.readString();
        serviceStatus = in.readInt();
        serviceType = in.readInt();
        status = in.readInt();
        tel = in.readString();
        traineeId = in.readInt();
        identityCard = in.readString();
        engineNum = in.readString();
        licensePlateNum = in.readString();
    }

    /**
     * Android finds this through the public static final field named CREATOR when it unparcels the
     * object, so the name and modifiers must stay exactly as they are.
     */
    public static final Creator<ServiceOrderInfoBean> CREATOR = new Creator<ServiceOrderInfoBean>() {
        // Delegates to the Parcel constructor, which expects the Parcel to be positioned at the
        // start of the data that writeToParcel produced.
        @Override
        public ServiceOrderInfoBean createFromParcel(Parcel in) {
            return new ServiceOrderInfoBean(in);
        }

        // Called when a typed array of these beans is unparceled. Every slot starts as null, and
        // the framework fills it.
        @Override
        public ServiceOrderInfoBean[] newArray(int size) {
            return new ServiceOrderInfoBean[size];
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

    public int getId() {
        return id;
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

    public String getOrderNo() {
        return orderNo;
    }

    public double getPrice() {
        return price;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public String getSerEndTime() {
        return serEndTime;
    }

    public String getSerServicePlace() {
        return serServicePlace;
    }

    public String getSerStartTime() {
        return serStartTime;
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

    public void setId(int id) {
        this.id = id;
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

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    public void setSerEndTime(String serEndTime) {
        this.serEndTime = serEndTime;
    }

    public void setSerServicePlace(String serServicePlace) {
        this.serServicePlace = serServicePlace;
    }

    public void setSerStartTime(String serStartTime) {
        this.serStartTime = serStartTime;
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

    public String getIdentityCard() {
        return identityCard;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public String getLicensePlateNum() {
        return licensePlateNum;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public void setLicensePlateNum(String licensePlateNum) {
        this.licensePlateNum = licensePlateNum;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only thing the
     * CONTENTS_FILE_DESCRIPTOR bit would signal.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 27 fields in the layout that the Parcel constructor mirrors. A new field must be
     * written here and read at the same position there, or the receiving side will lose it or
     * misread every field after it. Adding it after licensePlateNum in both places keeps the
     * existing positions unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeInt(counts);
        dest.writeInt(createdBy);
        dest.writeString(createdTime);
        dest.writeString(detailAddress);
        dest.writeString(drivingLisence);
        dest.writeInt(drivingSerId);
        dest.writeInt(enabledFlag);
        dest.writeInt(id);
        dest.writeInt(isUsePoint);
        dest.writeInt(isUseTicket);
        dest.writeString(livingAddress);
        dest.writeString(orderNo);
        dest.writeDouble(price);
        dest.writeString(realName);
        dest.writeString(remarkInfo);
        dest.writeString(serEndTime);
        dest.writeString(serServicePlace);
        dest.writeString(serStartTime);
        dest.writeInt(serviceStatus);
        dest.writeInt(serviceType);
        dest.writeInt(status);
        dest.writeString(tel);
        dest.writeInt(traineeId);
        dest.writeString(identityCard);
        dest.writeString(engineNum);
        dest.writeString(licensePlateNum);
    }
}
