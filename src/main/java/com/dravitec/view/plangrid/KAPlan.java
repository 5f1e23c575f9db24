/*
 * Holds one slot's state: a plan flag, a status code and a time-range label. The code is stored as
 * 144, 145 or 146, and the int constructor maps input codes onto these. isEnable and isSelected
 * work out selection from the code and the plan flag.
 */
package com.dravitec.view.plangrid;

import java.io.Serializable;

public class KAPlan implements Serializable
{

	public String defaultText = "0:00-0:00";
	// 可卡布置在的plan属性
	private boolean plan = false;
	/**
	 * 可卡是否可用（默认只有可用点的可卡才可选）
	 */
	private int enable = 144;// 144:可卡可选 145:可卡已锁定 146:非可卡不可选
	// 显示的时间，开始结束时间
	private String text = "00:00-00:00";

	public KAPlan()
	{
		this.plan = false;
		this.enable = 144;
		this.text = defaultText;
	}

	/**
	 * Maps enable 0 to 144 and 2 to 145; any other value, such as 1, gives 146. Any nonzero plan
	 * counts as true. Text is left at its field initial value here.
	 */
	public KAPlan(int plan, int enable)
	{
		this.plan = plan == 0 ? false : true;
		switch (enable)
		{
		case 0:
			this.enable = 144;
			break;
		case 2:
			this.enable = 145;
			break;
		default:
			this.enable = 146;
			break;
		}
	}

	public KAPlan(boolean plan, int enable, String text)
	{
		// Delegating to the int constructor keeps the same enable mapping, and the text given then
		// overrides the label.
		this(plan ? 1 : 0, enable);
		this.text = text;
	}

	public int getEnable()
	{
		return this.enable;
	}

	public String getText()
	{
		return this.text;
	}

	// 当前可卡是否可用
	public boolean isEnable()
	{
		return this.enable == 144;
	}

	// 当前可卡是否为可卡属性
	public boolean isPlan()
	{
		return this.plan;
	}

	/**
	 * @return 当前可卡的选择状态（可卡不可用，则记为true，表示已选定）
	 */
	public boolean isSelected()
	{
		// A slot whose code is not 144 counts as selected: for example 145 with plan false returns
		// true, while 144 returns the plan flag.
		return isEnable()?isPlan():true;
	}

	/**
	 * Stores the code as given, with no mapping, so callers pass 144, 145 or 146 rather than the
	 * constructor's 0 or 2.
	 */
	public void setEnable(int enable)
	{
		this.enable = enable;
	}

	public void setPlan(boolean plan)
	{
		this.plan = plan;
	}

	public void setText(String text)
	{
		this.text = text;
	}
}
