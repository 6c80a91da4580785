/*
 * Value object for a city: an id, a name, JianPin and QuanPin strings, a first letter, and a type
 * marking it as a hot or normal entry. getCityList builds a fixed list of such objects.
 */
package com.zalnelix.phone.android.usercenter.bean;

import java.util.ArrayList;

public class City {
	
	public static final String STRING_CITY_HOT = "热门城市";
	/**
	 * Same label as STRING_CITY_HOT, with a line break after the first two characters.
	 */
	public static final String STRING_CITY_HOT_WITH_NEWLINE = "热门\n城市";
	public static final int TYPE_CITY_HOT = 0;
	public static final int TYPE_CITY_NORMAL = 1;
	
	private String cityId;
	private String cityName;
	private String cityJianPin;
	private String cityQuanPin;
	private String cityFirstLetter;
	private int cityType;
	
	/**
	 * Leaves every String field null and cityType at 0, which equals TYPE_CITY_HOT.
	 */
	City() {
		
	}
	
	public City(String cityid, String ciryname, String cityjianpin,
			String cityquanpin, String cityfirstletter, int citytype) {
		cityId = cityid;
		cityName = ciryname;
		cityJianPin = cityjianpin;
		cityQuanPin = cityquanpin;
		cityFirstLetter = cityfirstletter;
		cityType = citytype;
	}
	
	/**
	 * Sets cityId to an empty string and leaves cityQuanPin and cityFirstLetter null, so those
	 * getters return null for objects built this way.
	 */
	public City(String ciryname, String cityjianpin, int citytype) {
		cityId = "";
		cityName = ciryname;
		cityJianPin = cityjianpin;
		cityType = citytype;
	}
	
	public String getCityId() {
		return cityId;
	}
	
	public String getCityName() {
		return cityName;
	}
	
	public String getCityJianPin() {
		return cityJianPin;
	}
	
	public String getCityQuanPin() {
		return cityQuanPin;
	}
	
	public String getCityFirstLetter() {
		return cityFirstLetter;
	}
	
	public int getCityType() {
		return cityType;
	}
	
	/**
	 * Builds a new list of 18 entries on each call. Two hot entries come first, with JianPin "#",
	 * then sixteen normal ones grouped by the first letter of their JianPin, A through D. 北京
	 * appears twice, once per type, and 常州 and 郴州 share JianPin "CZ", so neither name nor JianPin
	 * is unique.
	 */
	public static ArrayList<City> getCityList() {
		ArrayList<City> cityList = new ArrayList<City>();
		City mCity = null;
		
		mCity = new City("北京", "#", TYPE_CITY_HOT);
		cityList.add(mCity);
		
		mCity = new City("上海", "#", TYPE_CITY_HOT);
		cityList.add(mCity);
		
		mCity = new City("安顺", "AS", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("安徽", "AH", TYPE_CITY_NORMAL);
		cityList.add(mCity);
	
		mCity = new City("北京", "BJ", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("包头", "BT", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("滨州", "BZ", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		
		mCity = new City("长春", "CC", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("常德", "CD", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("从化", "CH", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("重庆", "CQ", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("常熟", "CS", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("常州", "CZ", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("郴州", "CZ", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		
		mCity = new City("丹东", "DD", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("大连", "DL", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("大庆", "DQ", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		mCity = new City("德州", "DZ", TYPE_CITY_NORMAL);
		cityList.add(mCity);
		
		return cityList;
	}
}
