/*
 * Holds one coach's profile, from account fields and audit stamps to location, license photos,
 * pricing and earnings, and passes it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must list the fields in the same order with matching read and
 * write types, because a Parcel stores values by position only, not by name. CREATOR rebuilds
 * instances through that constructor. Most accessors store or return a field unchanged.
 * getRendezvous is the exception: it replaces a null or empty value with a fixed placeholder,
 * which changes what checkRendezvous and writeToParcel see afterwards.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CoachEntity implements Parcelable {
    private int id;
    private String createdBy;
    private String createdTime;
    private String updatedBy;
    private String updatedTime;
    private int enabledFlag;
    private String username;
    private String password;
    /**
     * ranking is a float and goes through the parcel with readFloat and writeFloat, so changing
     * its type means changing both parcel methods together.
     */
    private float ranking;
    private String realName;
    private int gender;
    private String homeAddress;
    private String workAddress;
    private int experienceYears;
    private String imageUrl;
    private String identity;
    private String city;
    /**
     * Coordinates are doubles, and the parcel stores longitude before latitude; keep that order in
     * both parcel methods.
     */
    private double longitude;
    private double latitude;
    private String homeDistrict;
    private String workDistrict;
    private String tel;
    private String identityPhoto;
    private String driversLicense;
    private String proCoachCard;
    private String carPhoto;
    /**
     * balance and price are kept as Strings, unlike weekMoney and monthMoney, which are floats, so
     * callers must parse them before doing any arithmetic; no parsing happens in this class.
     */
    private String balance;
    private String price;
    private String teachSubjects;
    private int trainingFieldId;
    private String introduction;
    private String promotionCode;
    private int drivingLicenseType;
    private int status;
    private String qrcodeURL;
    private int districtId;
    private float weekMoney;
    private float monthMoney;
    private String rendezvous;
    /**
     * btnColor is the last slot of the parcel layout, written last and read last.
     */
    private int btnColor;

    /**
     * Leaves every int, float and double at zero and every String null, so an instance can be
     * built empty and filled through the setters.
     */
    public CoachEntity() {

    }

    /**
     * Rebuilds a coach by reading each value in exactly the order writeToParcel wrote it. A read
     * of the wrong type, for example readInt where a String was written, shifts every later field.
     * Strings that were written as null come back as null.
     */
    protected CoachEntity(Parcel in) {
        id = in.readInt();
        createdBy = in.readString();
        createdTime = in.readString();
        updatedBy = in.readString();
        updatedTime = in.readString();
        enabledFlag = in.readInt();
        username = in.readString();
        password = in.readString();
        ranking = in.readFloat();
        realName = in.readString();
        gender = in.readInt();
        homeAddress = in.readString();
        workAddress = in.readString();
        experienceYears = in.readInt();
        imageUrl = in.readString();
        identity = in.readString();
        city = in.readString();
        // Longitude is read before latitude, matching the write order; swapping only one side
        // would exchange the two coordinates.
        longitude = in.readDouble();
        latitude = in.readDouble();
        homeDistrict = in.readString();
        workDistrict = in.readString();
        tel = in.readString();
        identityPhoto = in.readString();
        driversLicense = in.readString();
        proCoachCard = in.readString();
        carPhoto = in.readString();
        balance = in.readString();
        price = in.readString();
        teachSubjects = in.readString();
        trainingFieldId = in.readInt();
        introduction = in.readString();
        promotionCode = in.readString();
        drivingLicenseType = in.readInt();
        status = in.readInt();
        qrcodeURL = in.readString();
        districtId = in.readInt();
        weekMoney = in.readFloat();
        monthMoney = in.readFloat();
        // rendezvous may arrive null or empty here; the placeholder is substituted only later,
        // when getRendezvous is called.
        rendezvous = in.readString();
        btnColor = in.readInt();
    }

    /**
     * Android looks up this static field by name when unparceling. createFromParcel delegates to
     * the Parcel constructor, and newArray returns a typed array of the requested size filled with
     * nulls.
     */
    public final static Creator<CoachEntity> CREATOR = new Creator<CoachEntity>() {
        @Override
        public CoachEntity createFromParcel(Parcel in) {
            return new CoachEntity(in);
        }

        @Override
        public CoachEntity[] newArray(int size) {
            return new CoachEntity[size];
        }
    };

    /**
     * Returns true when rendezvous is null or an empty string, that is, when no meeting point is
     * set. Once getRendezvous has run on an empty value, the field holds the placeholder and this
     * method returns false.
     */
    public boolean checkRendezvous(){
        return TextUtils.isEmpty(rendezvous);
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBalance() {
        return balance;
    }

    public int getBtnColor() {
        return btnColor;
    }

    /**
     * 获取车的照片
     *
     * @return
     */
    public String getCarPhoto() {
        return carPhoto;
    }

    public String getCity() {
        return city;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getDriversLicense() {
        return driversLicense;
    }

    public int getDrivingLicenseType() {
        return drivingLicenseType;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public int getExperienceYears() {
        return experienceYears;
    }

    /**
     * 获取性别
     *
     * @return
     */
    public int getGender() {
        return gender;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getHomeDistrict() {
        return homeDistrict;
    }

    /**
     * 获取教练的id
     *
     * @return
     */
    public int getId() {
        return id;
    }

    /**
     * 获取身份证号
     *
     * @return
     */
    public String getIdentity() {
        return identity;
    }

    /**
     * 获取个人身份照
     *
     * @return
     */
    public String getIdentityPhoto() {
        return identityPhoto;
    }

    /**
     * 获取头像
     *
     * @return
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 获取自我介绍
     *
     * @return
     */
    public String getIntroduction() {
        return introduction;
    }

    /**
     * 获取纬度
     *
     * @return
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 获取经度
     *
     * @return
     */
    public double getLongitude() {
        return longitude;
    }

    public float getMonthMoney() {
        return monthMoney;
    }

    public String getPassword() {
        return password;
    }

    /**
     * 获取价格
     *
     * @return
     */
    public String getPrice() {
        return price;
    }

    public String getProCoachCard() {
        return proCoachCard;
    }

    /**
     * 获取推广（邀请）码
     *
     * @return
     */
    public String getPromotionCode() {
        return promotionCode;
    }

    public String getQrcodeURL() {
        return qrcodeURL;
    }

    public float getRanking() {
        return ranking;
    }

    /**
     * 获取真实姓名
     *
     * @return
     */
    public String getRealName() {
        return realName;
    }

    /**
     * Fills the field lazily: a null or empty rendezvous is replaced by the fixed placeholder text
     * and stored, so the first call changes the object itself. After that, checkRendezvous returns
     * false and writeToParcel sends the placeholder instead of null. A non-empty value is returned
     * unchanged.
     */
    public String getRendezvous() {
        if(TextUtils.isEmpty(rendezvous)){
            rendezvous = "无";
        }
        return rendezvous;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 获取教授科目
     *
     * @return
     */
    public String getTeachSubjects() {
        return teachSubjects;
    }

    /**
     * 获取电话号码
     *
     * @return
     */
    public String getTel() {
        return tel;
    }

    public int getTrainingFieldId() {
        return trainingFieldId;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    /**
     * 获得用户名
     *
     * @return
     */
    public String getUsername() {
        return username;
    }

    public float getWeekMoney() {
        return weekMoney;
    }

    /**
     * 获取工作地址
     *
     * @return
     */
    public String getWorkAddress() {
        return workAddress;
    }

    public String getWorkDistrict() {
        return workDistrict;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBtnColor(int btnColor) {
        this.btnColor = btnColor;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setDriversLicense(String driversLicense) {
        this.driversLicense = driversLicense;
    }

    public void setDrivingLicenseType(int drivingLicenseType) {
        this.drivingLicenseType = drivingLicenseType;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setExperienceYears(int experienceYears) {
        this.experienceYears = experienceYears;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setHomeDistrict(String homeDistrict) {
        this.homeDistrict = homeDistrict;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentityPhoto(String identityPhoto) {
        this.identityPhoto = identityPhoto;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMonthMoney(float monthMoney) {
        this.monthMoney = monthMoney;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProCoachCard(String proCoachCard) {
        this.proCoachCard = proCoachCard;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setQrcodeURL(String qrcodeURL) {
        this.qrcodeURL = qrcodeURL;
    }

    public void setRanking(float ranking) {
        this.ranking = ranking;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Setting null or an empty string makes checkRendezvous return true again, until the next
     * getRendezvous call fills the field.
     */
    public void setRendezvous(String rendezvous) {
        this.rendezvous = rendezvous;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeachSubjects(String teachSubjects) {
        this.teachSubjects = teachSubjects;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTrainingFieldId(int trainingFieldId) {
        this.trainingFieldId = trainingFieldId;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeekMoney(float weekMoney) {
        this.weekMoney = weekMoney;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public void setWorkDistrict(String workDistrict) {
        this.workDistrict = workDistrict;
    }

    /**
     * Writes every field in the same order, and with the same typed calls, that the Parcel
     * constructor reads them. A new field must be added at the same position in both methods. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(createdBy);
        dest.writeString(createdTime);
        dest.writeString(updatedBy);
        dest.writeString(updatedTime);
        dest.writeInt(enabledFlag);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeFloat(ranking);
        dest.writeString(realName);
        dest.writeInt(gender);
        dest.writeString(homeAddress);
        dest.writeString(workAddress);
        dest.writeInt(experienceYears);
        dest.writeString(imageUrl);
        dest.writeString(identity);
        dest.writeString(city);
        // Longitude goes out before latitude, mirroring the read order in the Parcel constructor.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(homeDistrict);
        dest.writeString(workDistrict);
        dest.writeString(tel);
        dest.writeString(identityPhoto);
        dest.writeString(driversLicense);
        dest.writeString(proCoachCard);
        dest.writeString(carPhoto);
        dest.writeString(balance);
        dest.writeString(price);
        dest.writeString(teachSubjects);
        dest.writeInt(trainingFieldId);
        dest.writeString(introduction);
        dest.writeString(promotionCode);
        dest.writeInt(drivingLicenseType);
        dest.writeInt(status);
        dest.writeString(qrcodeURL);
        dest.writeInt(districtId);
        dest.writeFloat(weekMoney);
        dest.writeFloat(monthMoney);
        // rendezvous is written as currently stored, so it stays null or empty unless
        // getRendezvous or setRendezvous ran earlier.
        dest.writeString(rendezvous);
        dest.writeInt(btnColor);
    }
}
