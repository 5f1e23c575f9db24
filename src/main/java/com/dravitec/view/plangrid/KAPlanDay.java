/*
 * Holds one date's twelve slot items in a SparseArray keyed by position, along with the date and
 * its month, day and week strings. The default constructor fills keys 0 to 11 through init; the
 * other constructors take the caller's array or start with an empty one. Item labels come from
 * KAPlanGridView.KATIME by position. The aggregate checks read the twelve keys directly, so they
 * expect every key from 0 to 11 to be filled.
 */
package com.dravitec.view.plangrid;

import android.util.SparseArray;

import com.dravitec.util.DateUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 当前日期布可卡的日期列表，具体布卡点信息
 */
public class KAPlanDay
{
	// 该日期，格式为 年-月-日
	private String dateTime = "";
	// 格式为 MM
	private String dateMonthStr = "";
	// 格式为 DD
	private String dateDayStr = "";
	private String weekStr = "";
	// 该日的所有可卡点信息，key为可卡点位置，value为当前可卡点信息
	private SparseArray<KAPlan> kaPlanDatas;

	/**
	 * The field has no initializer, so it is null here and a new array with capacity twelve is
	 * always made before init fills it.
	 */
	public KAPlanDay()
	{
		if (this.kaPlanDatas == null)
		{
			this.kaPlanDatas = new SparseArray<KAPlan>(12);
		}
		init();
	}

	/**
	 * Treats indices 0 to size-1 as keys and relabels each stored item with the KATIME text for
	 * that index. It then keeps the caller's array itself, so the caller's items change in place.
	 * init is not called.
	 */
	public KAPlanDay(SparseArray<KAPlan> kaPlanDatas)
	{
		for (int i = 0; i < kaPlanDatas.size(); i++)
		{
			setKaPlanItemText(i, kaPlanDatas.get(i));
		}
		this.kaPlanDatas = kaPlanDatas;
	}
	
	/**
	 * Only dateTime is set; the month, day and week strings stay empty and the array starts with
	 * no items, so slots must be added before the aggregate checks run.
	 */
	public KAPlanDay(String date){
		this.dateTime = date;
		if (this.kaPlanDatas == null)
		{
			this.kaPlanDatas = new SparseArray<KAPlan>(12);
		}
	}

	private void setKaPlanItemText(int position, KAPlan item)
	{
		// A position outside KATIME's range leaves the item's text unchanged.
		if (position >= 0 && position < KAPlanGridView.KATIME.length)
		{
			item.setText(KAPlanGridView.KATIME[position]);
		}
	}

	/**
	 * 判断所有可卡是否可用
	 * 
	 * @return 存在任一可卡可用，则返回true
	 */
	public boolean getAllAvailableEnable()
	{
		boolean flag = false;
		// Reads keys 0 through 11 directly; a missing key returns null and this throws, so all
		// twelve slots must be present. The default constructor fills 0 to 11.
		flag = kaPlanDatas.get(0).isEnable() || kaPlanDatas.get(1).isEnable() || kaPlanDatas.get(2).isEnable()
				|| kaPlanDatas.get(3).isEnable() || kaPlanDatas.get(4).isEnable() || kaPlanDatas.get(5).isEnable()
				|| kaPlanDatas.get(6).isEnable() || kaPlanDatas.get(7).isEnable() || kaPlanDatas.get(8).isEnable()
				|| kaPlanDatas.get(9).isEnable() || kaPlanDatas.get(10).isEnable() || kaPlanDatas.get(11).isEnable();
		return flag;
	}

	/**
	 * 判断所有可卡是否均已选择
	 * 
	 * @return true ，表示所有可卡已选择 false ，表示存在任一可卡未选择
	 */
	public boolean getAllSelected()
	{
		boolean flag = true;
		// Slots not coded 144 count as selected through KAPlan.isSelected, so only a 144 slot with
		// plan false makes this false; keys 0 to 11 must all be present.
		flag = kaPlanDatas.get(0).isSelected() && kaPlanDatas.get(1).isSelected() && kaPlanDatas.get(2).isSelected()
				&& kaPlanDatas.get(3).isSelected() && kaPlanDatas.get(4).isSelected() && kaPlanDatas.get(5).isSelected()
				&& kaPlanDatas.get(6).isSelected() && kaPlanDatas.get(7).isSelected() && kaPlanDatas.get(8).isSelected()
				&& kaPlanDatas.get(9).isSelected() && kaPlanDatas.get(10).isSelected()
				&& kaPlanDatas.get(11).isSelected();
		return flag;
	}

	public String getDateDayStr()
	{
		return this.dateDayStr;
	}

	public String getDateMonthStr()
	{
		return this.dateMonthStr;
	}

	public String getDateTime()
	{
		return this.dateTime;
	}

	/**
	 * 指定位置上的可卡数据
	 * 
	 * @param position 需要指定的位置
	 * @return 指定位置上的可卡数据
	 */
	public KAPlan getItemAtPosition(int position)
	{
		// SparseArray returns null when no item is stored at this position.
		return kaPlanDatas.get(position);
	}

	public SparseArray<KAPlan> getKaPlanDatas()
	{
		return kaPlanDatas;
	}
	
	public Map<String,KAPlan> getKaPlanMapDatas(){
		// Builds an insertion-ordered map from each item's text to the item, reading keys 0 to
		// size-1. Items with the same text collapse into one entry: the later item wins but keeps
		// the earlier one's place.
		Map<String,KAPlan> kaPlans = new LinkedHashMap<>(12);
		for(int i=0;i<kaPlanDatas.size();i++){
			WeakReference<KAPlan> kaPlan = new WeakReference<>(kaPlanDatas.get(i));
			kaPlans.put(kaPlan.get().getText(), kaPlan.get());
		}
		return kaPlans;
	}

	public String getWeekStr()
	{
		return this.weekStr;
	}
	/**
	 * 初始化列表
	 */
	void init()
	{
		// Twelve slots are created, each built with enable=1, which maps to 146 (not
		// selectable).
		KAPlan kaPlan00 = new KAPlan(false, 1, KAPlanGridView.KATIME[0]);
		KAPlan kaPlan01 = new KAPlan(false, 1, KAPlanGridView.KATIME[1]);
		KAPlan kaPlan02 = new KAPlan(false, 1, KAPlanGridView.KATIME[2]);
		KAPlan kaPlan03 = new KAPlan(false, 1, KAPlanGridView.KATIME[3]);
		KAPlan kaPlan04 = new KAPlan(false, 1, KAPlanGridView.KATIME[4]);
		KAPlan kaPlan05 = new KAPlan(false, 1, KAPlanGridView.KATIME[5]);
		KAPlan kaPlan06 = new KAPlan(false, 1, KAPlanGridView.KATIME[6]);
		KAPlan kaPlan07 = new KAPlan(false, 1, KAPlanGridView.KATIME[7]);
		KAPlan kaPlan08 = new KAPlan(false, 1, KAPlanGridView.KATIME[8]);
		KAPlan kaPlan09 = new KAPlan(false, 1, KAPlanGridView.KATIME[9]);
		KAPlan kaPlan10 = new KAPlan(false, 1, KAPlanGridView.KATIME[10]);
		KAPlan kaPlan11 = new KAPlan(false, 1, KAPlanGridView.KATIME[11]);
		kaPlanDatas.put(0, kaPlan00);
		kaPlanDatas.put(1, kaPlan01);
		kaPlanDatas.put(2, kaPlan02);
		kaPlanDatas.put(3, kaPlan03);
		kaPlanDatas.put(4, kaPlan04);
		kaPlanDatas.put(5, kaPlan05);
		kaPlanDatas.put(6, kaPlan06);
		kaPlanDatas.put(7, kaPlan07);
		kaPlanDatas.put(8, kaPlan08);
		kaPlanDatas.put(9, kaPlan09);
		kaPlanDatas.put(10, kaPlan10);
		kaPlanDatas.put(11, kaPlan11);
	}
	
	/**
	 * 设置所有可选项的选择状态
	 * @param isSelected 设置选择状态
	 */
	public void setAllSelected(boolean isSelected){
		// Only slots whose code is 144 change; locked and unselectable slots keep their plan flag.
		for(int i=0;i<kaPlanDatas.size();i++){
			if(kaPlanDatas.get(i).isEnable()){
				kaPlanDatas.get(i).setPlan(isSelected);
			}
		}
	}

	/**
	 * 设置日期，应为格式"yyyy-MM-dd"
	 * @param dateTime
	 */
	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
		// The date needs at least three dash-separated parts, or indexing the split array throws;
		// parts 1 and 2 become the month and day strings.
		String[] dataArray = dateTime.split("-");
		this.dateMonthStr = dataArray[1];
		this.dateDayStr = dataArray[2];
		// The same yyyy-MM-dd pattern is used to parse the date for the week string, so the input
		// must match it.
		this.weekStr = DateUtil.getWeek(DateUtil.parse(dateTime, "yyyy-MM-dd"));
	}

	public void setKaPlanDataAtPosition(int position, KAPlan kaPlan)
	{
		setKaPlanItemText(position, kaPlan);
		// put stores the item under the position as its key, adding or replacing it.
		kaPlanDatas.put(position, kaPlan);
	}

	public void setKaPlanDatas(SparseArray<KAPlan> kaPlanDatas)
	{
		// This relabelling matches the array constructor's: items at keys 0 to size-1 get KATIME
		// text before the new array replaces the current one.
		for (int i = 0; i < kaPlanDatas.size(); i++)
		{
			setKaPlanItemText(i, kaPlanDatas.get(i));
		}
		this.kaPlanDatas = kaPlanDatas;
	}

	/**
	 * 将指定位置上的可卡设置为选择状态
	 * 
	 * @param position 需要指定的位置
	 * @param isSelected 
	 * 			true:该位置可卡选定，在获取KAPlan时状态为
	 *          1，表示已选中（plan=1,enable=0;isSelected() = true;isPlan() = true;isEnable() = true）
	 *          false:该位置可卡未选定，在获取KAPlan时状态为0，表示未选中 （plan=0,enable=0;isSelected() = false;
	 *          isPlan() = false;isEnable() = true）
	 */
	public void setSelectAtPosition(int position, boolean isSelected)
	{
		// The stored item is changed in place, so an item must already exist at this position.
		KAPlan kaPlan = getItemAtPosition(position);
		kaPlan.setPlan(isSelected);
	}

}
