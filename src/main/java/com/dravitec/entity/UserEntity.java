/*
 * Holds the user's profile, balance, points and ticket count. It extends LitePal's DataSupport, so
 * an instance can be saved to and loaded from the local SQLite database with its fields as
 * columns. Gson can fill it from JSON, mapping the key "id" onto userId. The add methods change a
 * counter in memory only; the stored row changes only when the object is saved again.
 */
package com.dravitec.entity;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

/**
 * 用户信息实体
 */
public class UserEntity extends DataSupport {
    /**
     * Adjusted by addBalance or replaced by either setBalance overload.
     */
    private double balance;
    private int cityId;
    /**
     * Boxed Integer, so it can hold null where the int fields would hold 0.
     */
    private Integer classId;
    private String className;
    private int createBy;
    private String createTime;
    private String drivingLicenseType;
    private int enabledFlag;
    private String examLocation;
    private int gender;
    private String homeAddress;
    private int homeDistinct;
    // 身份
    private String identity;
    // 头像url
    private String imageUrl;
    private int packageHours;
    private String password;
    private String personSign;
    /**
     * Changed by addPoint or setPoint.
     */
    private int point;
    private String promotionCode;
    private String realName;
    private String tel;
    /**
     * Changed by addTicketCount or setTicketCount.
     */
    private int ticketCount;
    private int updateBy;
    private String updateTime;
    /**
     * Gson fills this field from the JSON key "id", so the Java field can keep a different name.
     */
    @SerializedName("id")
    private int userId;
    private String userName;
    private String workAddress;
    private int workDistinct;

    /**
     * Adds to the current balance, so a negative amount subtracts: 10.0 after addBalance(-2.5) is
     * 7.5. Nothing here stops the balance from going below zero.
     */
    public void addBalance(double amount) {
        this.balance += amount;
    }

    /**
     * Adds to the current points: 100 after addPoint(20) is 120, and a negative value lowers them.
     */
    public void addPoint(int point) {
        this.point += point;
    }

    /**
     * Adds to the current ticket count the same way: 3 after addTicketCount(-1) is 2.
     */
    public void addTicketCount(int ticketCount) {
        this.ticketCount += ticketCount;
    }

    public double getBalance() {
        return balance;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * May return null; unboxing it into an int throws NullPointerException.
     */
    public Integer getClassId() {
        return classId;
    }

    /**
     * This user's className field. Not named getClassName: DataSupport's getClassName gives the
     * Java class, from which the table name is taken.
     */
    public String getClassLabel() {
        return className;
    }

    public int getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDrivingLicenseType() {
        return drivingLicenseType;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public String getExamLocation() {
        return examLocation;
    }

    public int getGender() {
        return gender;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public int getHomeDistinct() {
        return homeDistinct;
    }

    public String getIdentity() {
        return identity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPackageHours() {
        return packageHours;
    }

    public String getPassword() {
        return password;
    }

    public String getPersonSign() {
        return personSign;
    }

    public int getPoint() {
        return point;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getRealName() {
        return realName;
    }

    public String getTel() {
        return tel;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public int getWorkDistinct() {
        return workDistinct;
    }

    /**
     * Replaces the balance outright, unlike addBalance, which adds to it.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Java picks this overload for float arguments and widens the value to double at float
     * precision, so 0.1f is stored as 0.10000000149011612.
     */
    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Accepts null, which leaves the user with no class id.
     */
    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    /**
     * Sets the value that getClassLabel returns.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDrivingLicenseType(String drivingLicenseType) {
        this.drivingLicenseType = drivingLicenseType;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setExamLocation(String examLocation) {
        this.examLocation = examLocation;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setHomeDistinct(int homeDistinct) {
        this.homeDistinct = homeDistinct;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPackageHours(int packageHours) {
        this.packageHours = packageHours;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Sets the field Gson fills from "id".
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public void setWorkDistinct(int workDistinct) {
        this.workDistinct = workDistinct;
    }
}
