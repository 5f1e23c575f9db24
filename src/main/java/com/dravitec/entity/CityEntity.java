/*
 * Groups three lists, of City, District and Provice objects, behind getters and setters. Each
 * getter returns the stored list itself, not a copy, and returns null until its setter has run.
 */
package com.dravitec.entity;

import java.util.List;

public class CityEntity {

	private List<City> cityList;
	private List<District> districtList;
	private List<Provice> proviceList;
	
	public List<City> getCityList() {
		return cityList;
	}
	public List<District> getDistrictList() {
		return districtList;
	}
	public List<Provice> getProviceList() {
		return proviceList;
	}
	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}
	public void setDistrictList(List<District> districtList) {
		this.districtList = districtList;
	}
	public void setProviceList(List<Provice> proviceList) {
		this.proviceList = proviceList;
	}
}
