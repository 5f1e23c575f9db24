/*
 * Describes one training field, with its address, coordinates and flags, plus a distance value
 * that callers set and that alone decides the natural ordering. Sorting a list of these with
 * Collections.sort therefore puts the nearest field first.
 */
package com.dravitec.entity;

public class CoachFieldEntity implements Comparable<CoachFieldEntity> {
    private String address;
    private int defaultField;
    private int district;
    private int enabledFlag;
    private int id;
    private double latitude;
    private double longitude;
    private String name;
    private int trainingFiledId;
    /**
     * distance is not computed here from latitude and longitude. It holds whatever setDistance
     * last stored and is zero by default, so unset entries sort before any positive distance.
     */
    private double distance;

    /**
     * Orders by distance, ascending: comparing 2.5 against 1.0 returns 1, so the 1.0 field comes
     * first. Equal distances return 0, and so does any comparison involving NaN, because both
     * tests are false. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(CoachFieldEntity o) {
        if(this.distance > o.distance){
            return 1;
        }else if(this.distance < o.distance){
            return -1;
        }
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public int getDefaultField() {
        return defaultField;
    }

    public double getDistance() {
        return distance;
    }

    public int getDistrict() {
        return district;
    }

    public int getEnabledFlag() {
        return enabledFlag;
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

    public String getName() {
        return name;
    }

    public int getTrainingFiledId() {
        return trainingFiledId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDefaultField(int defaultField) {
        this.defaultField = defaultField;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setTrainingFiledId(int trainingFiledId) {
        this.trainingFiledId = trainingFiledId;
    }
}
