/*
 * Holds one advertisement record: image path, title, click behaviour, content, sharing link,
 * status flag and audit fields, each a private field with a plain getter and setter. It is
 * Serializable, so a whole instance can be passed along as one object. Gson maps the JSON key "id"
 * onto adId. The click behaviour is an int meant to hold one of the three CLICK_TYPE constants
 * declared at the end of the class.
 */
package com.dravitec.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdEntity implements Serializable{
	
	
	/**
	 * Gson reads and writes this field under the JSON name "id", so the name adId never appears in
	 * the payload.
	 */
	@SerializedName("id")
	private int adId;

	/** 文件路径 */
	private String photoURL;

	/** 标题 */
	private String title;
	/**响应类型 URL超链接/API接口调用/APK安装*/
	private int clickType = CLICK_TYPE_LINK;
	
	private String content;
	
	/** 微信转发地址 */
	private String weixinTurnURL;

	/** 状态 Y表示点击链接N表示不点击链接 */
	private String status;

	/** 是否可用标识 */
	private int enabledFlag;

	private int createdBy;

	private int updatedBy;

	private String createdTime;

	private String updatedTime;
	
	public AdEntity(){
		
	}
	/**
	 * Sets only the image path and title. clickType stays CLICK_TYPE_LINK (0), the other ints stay
	 * 0, and the remaining strings stay null.
	 */
	public AdEntity(String photoURL, String title){
		this.photoURL = photoURL;
		this.title = title;
	}
	/**
	 * Same as the two-argument constructor, but also sets adId, which otherwise stays 0.
	 */
	public AdEntity(String photoURL, String title, int adId){
		this.photoURL = photoURL;
		this.title = title;
		this.adId = adId;
	}
	
	
	public int getAdId() {
		return adId;
	}
	public int getClickType() {
		return clickType;
	}
	public String getContent() {
		return content;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public String getCreatedTime() {
		return createdTime;
	}
	public int getEnabledFlag() {
		return enabledFlag;
	}

	public String getPhotoURL() {
		return photoURL;
	}
	public String getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
	}

	public int getUpdatedBy() {
		return updatedBy;
	}
	public String getUpdatedTime() {
		return updatedTime;
	}
	public String getWeixinTurnURL() {
		return weixinTurnURL;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}
	
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	
	public void setEnabledFlag(int enabledFlag) {
		this.enabledFlag = enabledFlag;
	}
	
	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdatedBy(int updatedBy) {
		this.updatedBy = updatedBy;
	}

	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}
	public void setWeixinTurnURL(String weixinTurnURL) {
		this.weixinTurnURL = weixinTurnURL;
	}
	
	/**
	 * Prefix of a file URL that points into the app's packaged assets, under the rule folder.
	 */
	public static final String LOCAL_ASSETS = "file:///android_asset/rule/";
	/**跳转页面*/
	public static final int CLICK_TYPE_LINK = 0;
	/**接口*/
	public static final int CLICK_TYPE_API = 1;
	/**APK安装*/
	public static final int CLICK_TYPE_APK = 2;

}
