/*
 * Holds a place record and makes it Parcelable. The record covers a name, an address, a district
 * id and name, coordinates, a coach count, last-update text and a distance. writeToParcel and the
 * Parcel constructor share one sequence of ten values that starts with id and ends with distance,
 * and this sequence differs from the field declaration order. Getters and setters are plain
 * assignments. The no-argument constructor leaves numbers at 0 and strings at null.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainFieldEntity implements Parcelable {


    private String address;
    private int coachAmount;
    private int district;
    private String districtName;
    private int id;
    private String lastUpdatedTimeStr;
    /**
     * The Parcel sequence writes longitude before latitude, the reverse of their declaration here.
     * Both are bare doubles, so a mismatch between the two methods would swap them silently: 31.2
     * and 121.5 would arrive exchanged.
     */
    private double latitude;
    private double longitude;
    private String name;
    /**
     * Parceled last so it travels with the object. Nothing in this class computes it; it holds
     * whatever setDistance stored.
     */
    private double distance;

    public TrainFieldEntity() {
    }

    /**
     * Reads the ten values in writeToParcel's order: id, name, districtName, longitude, latitude,
     * coachAmount, lastUpdatedTimeStr, district, address, distance. Reading a double where an int
     * was written would shift every later field.
     */
    protected TrainFieldEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        districtName = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        coachAmount = in.readInt();
        lastUpdatedTimeStr = in.readString();
        district = in.readInt();
        address = in.readString();
        distance = in.readDouble();
    }

    /**
     * Android locates this public static final CREATOR field when it rebuilds the entity from a
     * Parcel.
     */
    public static final Creator<TrainFieldEntity> CREATOR = new Creator<TrainFieldEntity>() {
        @Override
        public TrainFieldEntity createFromParcel(Parcel in) {
            return new TrainFieldEntity(in);
        }

        // Returns an array of nulls of the requested size, which the framework fills while
        // unparceling.
        @Override
        public TrainFieldEntity[] newArray(int size) {
            return new TrainFieldEntity[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public int getCoachAmount() {
        return coachAmount;
    }

    public double getDistance() {
        return distance;
    }

    public int getDistrict() {
        return district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public int getId() {
        return id;
    }

    public String getLastUpdatedTimeStr() {
        return lastUpdatedTimeStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoachAmount(int coachAmount) {
        this.coachAmount = coachAmount;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUpdatedTimeStr(String lastUpdatedTimeStr) {
        this.lastUpdatedTimeStr = lastUpdatedTimeStr;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read at the same position in the Parcel constructor.
     * Adding it after distance in both places keeps the existing positions intact.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(districtName);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeInt(coachAmount);
        dest.writeString(lastUpdatedTimeStr);
        dest.writeInt(district);
        dest.writeString(address);
        dest.writeDouble(distance);
    }
}
