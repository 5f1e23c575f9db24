/*
 * Delivery address stored as a LitePal row and passed between screens as a Parcelable. The parcel
 * carries the id along with the five address fields, so a rebuilt object still refers to the same
 * row. The id has no setter, so only the parcel constructor or the persistence layer fills it.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 收货地址（本地 LitePal 表）：收货人、电话、地区、详细地址，是否默认地址。
 * 在地址列表和编辑页之间以 Parcelable 传递；id 随之传递，编辑页据此更新原记录。
 */
public class AddressEntity extends DataSupport implements Parcelable {
    private int id;
    private String name; // 收货人
    private String tel; // 手机号
    private String address; // 所在地区
    private String addressDetail; // 详细地址
    private boolean isDefault; // 是否默认地址

    public AddressEntity() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing one method without
     * the other shifts every later field.
     */
    protected AddressEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tel = in.readString();
        address = in.readString();
        addressDetail = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        isDefault = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(address);
        dest.writeString(addressDetail);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild objects and arrays from a parcel.
     */
    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
