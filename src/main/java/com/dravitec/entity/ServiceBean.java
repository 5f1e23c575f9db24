/*
 * Describes a service listing: title and image strings, start and end time strings, a place with
 * latitude and longitude, a price, maxNum and serviceCount. It is Parcelable so it can pass
 * between Android components. Unlike ServerOrderEntity, its parcel order follows the field
 * declaration order exactly, from bannerImg through titleIconImg, in both the Parcel constructor
 * and writeToParcel. CREATOR rebuilds instances through that constructor.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceBean implements Parcelable {

    private String bannerImg;
    private int createdBy;
    private int enabledFlag;
    private String endTime;
    private int id;
    /**
     * Both coordinates are parcelled as doubles, written and read directly after id.
     */
    private double latitude;
    private double longitude;
    private int maxNum;
    /**
     * price is a double here, whereas ServerOrderEntity stores its price as a float.
     */
    private double price;
    private int serviceCount;
    private String servicePlace;
    private int serviceType;
    private String startTime;
    private String title;
    private String titleAlias;
    private String titleIconImg;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this explicit
     * constructor keeps plain construction available.
     */
    public ServiceBean() {
    }

    /**
     * Reads sixteen values in declaration order; a new field must take the same position here and
     * in writeToParcel, or every later value is read from the wrong position.
     */
    protected ServiceBean(Parcel in) {
        bannerImg = in.readString();
        createdBy = in.readInt();
        enabledFlag = in.readInt();
        endTime = in.readString();
        id = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        maxNum = in.readInt();
        price = in.readDouble();
        serviceCount = in.readInt();
        servicePlace = in.readString();
        serviceType = in.readInt();
        startTime = in.readString();
        title = in.readString();
        titleAlias = in.readString();
        titleIconImg = in.readString();
    }

    /**
     * Android resolves this static field by name to unparcel ServiceBean values; newArray only
     * sizes an empty array.
     */
    public static final Creator<ServiceBean> CREATOR = new Creator<ServiceBean>() {
        @Override
        public ServiceBean createFromParcel(Parcel in) {
            return new ServiceBean(in);
        }

        @Override
        public ServiceBean[] newArray(int size) {
            return new ServiceBean[size];
        }
    };

    public String getBannerImg() {
        return bannerImg;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public double getPrice() {
        return price;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public String getServicePlace() {
        return servicePlace;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleAlias() {
        return titleAlias;
    }

    public String getTitleIconImg() {
        return titleIconImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public void setServicePlace(String servicePlace) {
        this.servicePlace = servicePlace;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleAlias(String titleAlias) {
        this.titleAlias = titleAlias;
    }

    public void setTitleIconImg(String titleIconImg) {
        this.titleIconImg = titleIconImg;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor, writing strings, ints and doubles in declaration order with
        // bannerImg first and titleIconImg last.
        dest.writeString(bannerImg);
        dest.writeInt(createdBy);
        dest.writeInt(enabledFlag);
        dest.writeString(endTime);
        dest.writeInt(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(maxNum);
        dest.writeDouble(price);
        dest.writeInt(serviceCount);
        dest.writeString(servicePlace);
        dest.writeInt(serviceType);
        dest.writeString(startTime);
        dest.writeString(title);
        dest.writeString(titleAlias);
        dest.writeString(titleIconImg);
    }
}
