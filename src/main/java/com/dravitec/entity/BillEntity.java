/*
 * Carries one bill: its creator and creation time, the billed amount, deductions from points and
 * vouchers, the amount actually received, the payment time and method, and a status code.
 * Parcelable is written by hand. writeToParcel writes the thirteen fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. Adding,
 * removing or retyping a field means changing both methods together, or every later value is read
 * from the wrong position.
 */
package com.dravitec.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BillEntity implements Parcelable{
	
	private int id;
	
	private int createdBy;
	/** 账单日期：yyyy-MM-dd HH:mm:ss */
	private String createdTime;

	private double amount;
	
	private String payTime;
	/** 状态 0-待确认  1-已确认 -1-无效 */
	private int status;
	/** 账单期限：yyyy-MM-dd HH:mm:ss */
	private String billTime;

	private int reservationType;
	/** 缴费类型 1-教练费 */
	private int billType;
	/** 积分金额 */
	private double pointAmount;
	/** 抵用券金额 */
	private double ticketAmount;
	/** 实收金额 */
	private double realAmount;
	/** 0-学员余额支付 1-微信支付 2支付宝支付  */
	private int payType;
	

	public BillEntity(){}
	/**
	 * Reads each field in the exact order writeToParcel wrote it. For example, reading amount with
	 * readInt instead of readDouble would shift every later value, so payTime, status and the rest
	 * would come back wrong.
	 */
	protected BillEntity(Parcel in) {
		id = in.readInt();
		createdBy = in.readInt();
		createdTime = in.readString();
		amount = in.readDouble();
		payTime = in.readString();
		status = in.readInt();
		billTime = in.readString();
		reservationType = in.readInt();
		billType = in.readInt();
		pointAmount = in.readDouble();
		ticketAmount = in.readDouble();
		realAmount = in.readDouble();
		payType = in.readInt();
	}

	/**
	 * The Parcelable contract requires a public static field named CREATOR. The framework uses it
	 * to rebuild single bills from a Parcel and to allocate arrays of bills.
	 */
	public static final Creator<BillEntity> CREATOR = new Creator<BillEntity>() {
		@Override
		public BillEntity createFromParcel(Parcel in) {
			return new BillEntity(in);
		}

		@Override
		public BillEntity[] newArray(int size) {
			return new BillEntity[size];
		}
	};

	public double getAmount() {
		return amount;
	}
	public String getBillTime() {
		return billTime;
	}
	public int getBillType() {
		return billType;
	}
	public int getCreatedBy() {
		return createdBy;
	}
	public String getCreatedTime() {
		return createdTime;
	}
	public int getId() {
		return id;
	}
	public String getPayTime() {
		return payTime;
	}
	public int getPayType() {
		return payType;
	}
	public double getPointAmount() {
		return pointAmount;
	}
	public double getRealAmount() {
		return realAmount;
	}
	public int getReservationType() {
		return reservationType;
	}
	public int getStatus() {
		return status;
	}
	public double getTicketAmount() {
		return ticketAmount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public void setBillTime(String billTime) {
		this.billTime = billTime;
	}
	public void setBillType(int billType) {
		this.billType = billType;
	}
	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public void setPointAmount(double pointAmount) {
		this.pointAmount = pointAmount;
	}
	public void setRealAmount(double realAmount) {
		this.realAmount = realAmount;
	}
	public void setReservationType(int reservationType) {
		this.reservationType = reservationType;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTicketAmount(double ticketAmount) {
		this.ticketAmount = ticketAmount;
	}
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Ignores the flags argument. A null string is written as null and comes back as null from
	 * readString, so unset time fields survive the round trip.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeInt(createdBy);
		parcel.writeString(createdTime);
		parcel.writeDouble(amount);
		parcel.writeString(payTime);
		parcel.writeInt(status);
		parcel.writeString(billTime);
		parcel.writeInt(reservationType);
		parcel.writeInt(billType);
		parcel.writeDouble(pointAmount);
		parcel.writeDouble(ticketAmount);
		parcel.writeDouble(realAmount);
		parcel.writeInt(payType);
	}
}
