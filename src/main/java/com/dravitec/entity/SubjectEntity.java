/*
 * Holds a record of ids, a name, a type and a price in a form three mechanisms can use. Gson fills
 * it from JSON, LitePal stores it locally through the DataSupport base class, and Android passes
 * it between components as a Parcelable. Two fields take JSON keys that differ from their field
 * names. The Parcel constructor and writeToParcel share one sequence of seven values: six ints and
 * the name string.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class SubjectEntity extends DataSupport implements Parcelable {

    /**
     * Gson reads and writes this field under the JSON key "id", so the input {"id":3} sets subId
     * to 3.
     */
    @SerializedName("id")
    private int subId;

    private int cityId;

    private int enabledFlag;


    private String name;

    /**
     * Gson maps the JSON key "order" to this field. The accessors are named getOrder and setOrder
     * even though the field itself is orderId.
     */
    @SerializedName("order")
    private int orderId;

    private int type;

    private int price;


    public SubjectEntity() {
    }

    /**
     * Reads in the order writeToParcel writes: subId, enabledFlag, name, cityId, orderId, type,
     * price. name sits third, between two ints, so moving it in one method but not the other would
     * misread every later field.
     */
    protected SubjectEntity(Parcel in) {
        subId = in.readInt();
        enabledFlag = in.readInt();
        name = in.readString();
        cityId = in.readInt();
        orderId = in.readInt();
        type = in.readInt();
        price = in.readInt();
    }

    /**
     * Android needs this public static final field named CREATOR to unparcel the entity.
     */
    public static final Creator<SubjectEntity> CREATOR = new Creator<SubjectEntity>() {
        @Override
        public SubjectEntity createFromParcel(Parcel in) {
            return new SubjectEntity(in);
        }

        @Override
        public SubjectEntity[] newArray(int size) {
            return new SubjectEntity[size];
        }
    };

    public int getCityId() {
        return cityId;
    }

    public int getEnabledFlag() {
        return enabledFlag;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return orderId;
    }

    public int getPrice() {
        return price;
    }


    public int getSubId() {
        return subId;
    }

    public int getType() {
        return type;
    }


    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setEnabledFlag(int enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.orderId = order;
    }

    public void setPrice(int price) {
        this.price = price;
    }


    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence here must stay identical to the read sequence in the Parcel constructor;
     * a new field belongs at the end of both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subId);
        dest.writeInt(enabledFlag);
        dest.writeString(name);
        dest.writeInt(cityId);
        dest.writeInt(orderId);
        dest.writeInt(type);
        dest.writeInt(price);
    }
}
