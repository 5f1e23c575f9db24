/*
 * Carries a field record between Android components through a Parcel and orders records by the
 * number held in kmStr. writeToParcel and the Parcel constructor move every field in one fixed
 * order, and CREATOR lets the platform rebuild instances. compareTo reads each side's kmStr
 * through getKmStr, which first turns a null or empty value into "0.0", then parses it as a
 * double. Sorting a list therefore puts the smallest number first, with unset values counted as
 * zero.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class HomeFieldEntity implements Parcelable,Comparable<HomeFieldEntity>{
    private int id;
    private int enabledFlag;
    private String name;
    private String address;
    private String districtName;
    private double longitude;
    private double latitude;
    private int coachAmount;
    private String lastUpdatedTimeStr;
    private int district;
    private int cityId;
    private String kmStr;
    private String thumbnailUrl;

    public HomeFieldEntity() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCoachAmount() {
        return coachAmount;
    }

    public void setCoachAmount(int coachAmount) {
        this.coachAmount = coachAmount;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Replaces a null or empty kmStr with "0.0" and stores it back. compareTo can then parse unset
     * values as zero. A later writeToParcel sends "0.0" instead of null.
     */
    public String getKmStr() {
        if (TextUtils.isEmpty(kmStr))
            kmStr = "0.0";
        return kmStr;
    }

    public void setKmStr(String kmStr) {
        this.kmStr = kmStr;
    }

    public String getLastUpdatedTimeStr() {
        return lastUpdatedTimeStr;
    }

    public void setLastUpdatedTimeStr(String lastUpdatedTimeStr) {
        this.lastUpdatedTimeStr = lastUpdatedTimeStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Sorts in ascending order. For kmStr values "1.5" and "0.8" the first record gets 1, so the
     * 0.8 record sorts ahead. Text that Double.valueOf cannot parse, such as "1.5km", throws
     * NumberFormatException, which aborts a sort partway through.
     */
    @Override
    public int compareTo(HomeFieldEntity another) {
        double thisKm = Double.valueOf(this.getKmStr());
        double anotherKm = Double.valueOf(another.getKmStr());
        if (thisKm > anotherKm) {
            return 1;
        } else if (thisKm < anotherKm) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * kmStr is written from the field, not through getKmStr, so a null that was never read stays
     * null in the Parcel. The Parcel constructor must read the same types in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.enabledFlag);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.districtName);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeInt(this.coachAmount);
        dest.writeString(this.lastUpdatedTimeStr);
        dest.writeInt(this.district);
        dest.writeInt(this.cityId);
        dest.writeString(this.kmStr);
        dest.writeString(this.thumbnailUrl);
    }

    /**
     * Restores fields by position in exactly the order writeToParcel wrote them. Reading one type
     * out of step shifts every value after it.
     */
    protected HomeFieldEntity(Parcel in) {
        this.id = in.readInt();
        this.enabledFlag = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.districtName = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.coachAmount = in.readInt();
        this.lastUpdatedTimeStr = in.readString();
        this.district = in.readInt();
        this.cityId = in.readInt();
        this.kmStr = in.readString();
        this.thumbnailUrl = in.readString();
    }

    /**
     * The platform finds this public static final field by the name CREATOR and uses it to rebuild
     * instances. newArray gives a typed array of the requested size for the platform to fill.
     */
    public static final Creator<HomeFieldEntity> CREATOR = new Creator<HomeFieldEntity>() {
        @Override
        public HomeFieldEntity createFromParcel(Parcel source) {
            return new HomeFieldEntity(source);
        }

        @Override
        public HomeFieldEntity[] newArray(int size) {
            return new HomeFieldEntity[size];
        }
    };
}
