/*
 * Plain holder for one day's values: a training date string, a day string, and twelve numbered
 * slots, each with an availability int and a plan int. Every accessor reads or writes one field
 * with no checks or conversion, so no rule ties a slot's availability to its plan value. A new
 * instance holds 0 in every slot and null in both strings until the setters run. Slots are
 * numbered 1 to 12, not 0 to 11 as KAPlanDay's keys are.
 */
package com.dravitec.view.plangrid;

public class KAPlanDataSource
{
	/**
	 * 是否能卡布
	 */
	private int available1;
	/**
	 * The availability fields are declared in name order, so available10 to available12 come
	 * before available2; declaration order is not slot order.
	 */
	private int available10;
	private int available11;
	private int available12;
	private int available2;
	private int available3;
	private int available4;
	private int available5;
	private int available6;
	private int available7;
	private int available8;
	private int available9;
	/**
	 * 格式为MM-DD
	 */
	private String dayStr;
	/**
	 * 是否布了可卡
	 */
	private int plan1;
	/**
	 * The plan fields follow the same name order as the availability fields, one per slot number
	 * from 1 to 12.
	 */
	private int plan10;
	private int plan11;
	private int plan12;
	private int plan2;
	private int plan3;
	private int plan4;
	private int plan5;
	private int plan6;
	private int plan7;
	private int plan8;
	private int plan9;
	/**
	 * 格式为 年-月-日
	 */
	private String trainDate;

	/**
	 * Each availability getter returns its field as stored, which is 0 if the matching setter was
	 * never called.
	 */
	public int getAvailable1()
	{
		return this.available1;
	}

	public int getAvailable10()
	{
		return this.available10;
	}

	public int getAvailable11()
	{
		return this.available11;
	}

	public int getAvailable12()
	{
		return this.available12;
	}

	public int getAvailable2()
	{
		return this.available2;
	}

	public int getAvailable3()
	{
		return this.available3;
	}

	public int getAvailable4()
	{
		return this.available4;
	}

	public int getAvailable5()
	{
		return this.available5;
	}

	public int getAvailable6()
	{
		return this.available6;
	}

	public int getAvailable7()
	{
		return this.available7;
	}

	public int getAvailable8()
	{
		return this.available8;
	}

	public int getAvailable9()
	{
		return this.available9;
	}

	/**
	 * Returns the day string as set, or null if setDayStr has not been called; the format is not
	 * checked.
	 */
	public String getDayStr()
	{
		return this.dayStr;
	}

	/**
	 * Each plan getter returns the raw int for its slot; this class does not interpret what a
	 * given value means.
	 */
	public int getPlan1()
	{
		return this.plan1;
	}

	public int getPlan10()
	{
		return this.plan10;
	}

	public int getPlan11()
	{
		return this.plan11;
	}

	public int getPlan12()
	{
		return this.plan12;
	}

	public int getPlan2()
	{
		return this.plan2;
	}

	public int getPlan3()
	{
		return this.plan3;
	}

	public int getPlan4()
	{
		return this.plan4;
	}

	public int getPlan5()
	{
		return this.plan5;
	}

	public int getPlan6()
	{
		return this.plan6;
	}

	public int getPlan7()
	{
		return this.plan7;
	}

	public int getPlan8()
	{
		return this.plan8;
	}

	public int getPlan9()
	{
		return this.plan9;
	}

	/**
	 * Returns the training date as set, or null if unset; nothing here checks it against the day
	 * string.
	 */
	public String getTrainDate()
	{
		return this.trainDate;
	}

	/**
	 * Each availability setter overwrites one slot's value, accepting any int, including
	 * negatives.
	 */
	public void setAvailable1(int available1)
	{
		this.available1 = available1;
	}

	public void setAvailable10(int available10)
	{
		this.available10 = available10;
	}

	public void setAvailable11(int available11)
	{
		this.available11 = available11;
	}

	public void setAvailable12(int available12)
	{
		this.available12 = available12;
	}

	public void setAvailable2(int available2)
	{
		this.available2 = available2;
	}

	public void setAvailable3(int available3)
	{
		this.available3 = available3;
	}

	public void setAvailable4(int available4)
	{
		this.available4 = available4;
	}

	public void setAvailable5(int available5)
	{
		this.available5 = available5;
	}

	public void setAvailable6(int available6)
	{
		this.available6 = available6;
	}

	public void setAvailable7(int available7)
	{
		this.available7 = available7;
	}

	public void setAvailable8(int available8)
	{
		this.available8 = available8;
	}

	public void setAvailable9(int available9)
	{
		this.available9 = available9;
	}

	/**
	 * Stores the day string as given; nothing is parsed or checked.
	 */
	public void setDayStr(String dayStr)
	{
		this.dayStr = dayStr;
	}

	/**
	 * Each plan setter overwrites one slot's value independently of that slot's availability.
	 */
	public void setPlan1(int plan1)
	{
		this.plan1 = plan1;
	}

	public void setPlan10(int plan10)
	{
		this.plan10 = plan10;
	}

	public void setPlan11(int plan11)
	{
		this.plan11 = plan11;
	}

	public void setPlan12(int plan12)
	{
		this.plan12 = plan12;
	}

	public void setPlan2(int plan2)
	{
		this.plan2 = plan2;
	}

	public void setPlan3(int plan3)
	{
		this.plan3 = plan3;
	}

	public void setPlan4(int plan4)
	{
		this.plan4 = plan4;
	}

	public void setPlan5(int plan5)
	{
		this.plan5 = plan5;
	}

	public void setPlan6(int plan6)
	{
		this.plan6 = plan6;
	}

	public void setPlan7(int plan7)
	{
		this.plan7 = plan7;
	}

	public void setPlan8(int plan8)
	{
		this.plan8 = plan8;
	}

	public void setPlan9(int plan9)
	{
		this.plan9 = plan9;
	}

	/**
	 * Stores the date string unchanged; no parsing happens here.
	 */
	public void setTrainDate(String trainDate)
	{
		this.trainDate = trainDate;
	}
}
