/*
 * Lists city names from one of two sources: the city list when it is non-null, otherwise the
 * history list. Counting and binding make the same null check, so the list passed at construction
 * decides which entries are shown. History entries are capped at three.
 */
package com.dravitec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitec.R;
import com.dravitec.entity.City;
import com.dravitec.entity.CityHistoryInfo;

import java.util.List;

public class CityChooseAdapter extends BaseAdapter {

	private List<City> cities;
	private List<CityHistoryInfo> histories;

	private Context context;
	private LayoutInflater inflater;

	
	public CityChooseAdapter(Context context, List<City> cities, List<CityHistoryInfo> histories) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.cities = cities;
		this.histories = histories;
	}

	@Override
	public int getCount() {
		// When both lists are null the count stays 0 and nothing is bound.
		int count = 0;
		if (cities != null) {
			count = cities.size();
		} else {
			if (histories != null) {
				// A history of five entries gives a count of 3, so only positions 0 to 2 are ever
				// bound.
				count = histories.size() <= 3 ? histories.size() : 3;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the city, so callers must look the entry up in their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = inflater.inflate(R.layout.item_city_choose, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(holder);
		}else {
			holder = (CityViewHolder) convertView.getTag();
		}
		if (cities != null) {
			holder.nameView.setText(cities.get(position).getName());
		}else {
			holder.nameView.setText(histories.get(position).getName());
		}
		return convertView;
	}
	
	class CityViewHolder {
		public TextView nameView;
	}


}
