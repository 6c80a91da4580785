/*
 * Loads the bundled city database into one list of City objects: rows of flightrecommend come
 * first, typed hot with "#" in their three index fields, then every row of city sorted by
 * firstLetter, typed normal with upper-cased index fields. The constructor opens the database
 * through CitySQLiteOpenHelper, which copies it from a raw resource on first use; closeDB closes
 * the handle if it is still open.
 */
package com.zalnelix.phone.android.usercenter.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnelix.phone.android.usercenter.bean.City;

import java.util.ArrayList;

public class CityDB {
	
	public static final String TAG = "CityDB";
	private CitySQLiteOpenHelper helper = null;  
	private SQLiteDatabase elong_db = null;
	
	/** 构造函数 */
	public CityDB(Context context) {
		helper = new CitySQLiteOpenHelper(context);
		// The handle is opened once here and shared by every later queryCityList call until
		// closeDB.
		elong_db = helper.getElongDatabase();
	}
	
	/**
	 * 查询所有城市列表
	 * */ 
	public ArrayList<City> queryCityList(){
		ArrayList<City> cityList = new ArrayList<City>();
		
		// Declared once and reused by both loops; each row overwrites the fields for the columns
		// it has.
		String cityId = null;
		String cityName = null;
		String cityJianPin = null;
		String cityQuanPin = null;
		String cityFirstLetter = null; 
		int cityType = City.TYPE_CITY_NORMAL;

		
		//查询首先显示出来的
		Cursor cursor = elong_db.query("flightrecommend", null, null, null, null, null, null);
		int count = cursor.getCount();
		for(int i=0; i<count; i++) {
			cursor.moveToPosition(i);
			for(int j=0; j<cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if(key.equals("cityId")) cityId = value;
				else if(key.equals("cityName")) cityName = value;
				else if(key.equals("jianPin")) cityJianPin = "#";
				else if(key.equals("FLAG")) cityQuanPin = "#";
				else if(key.equals("firstLetter")) cityFirstLetter = "#";
				cityType = City.TYPE_CITY_HOT;
			}

			City mCity = new City(cityId,cityName,cityJianPin,cityQuanPin,cityFirstLetter,cityType);
			cityList.add(mCity);
			
		}
		
		cursor.close();
		
		
		
		//按字母顺序查询排序
		cursor = elong_db.query("city", null, null, null, null, null, "firstLetter asc");
		count = cursor.getCount();
		for(int i=0; i<count; i++) {
			cursor.moveToPosition(i);
			
			for(int j=0; j<cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if(key.equals("cityId")) cityId = value;
				else if(key.equals("cityName")) cityName = value;
				else if(key.equals("jianPin")) cityJianPin = value.toUpperCase();
				else if(key.equals("FLAG")) cityQuanPin = value.toUpperCase();
				else if(key.equals("firstLetter")) cityFirstLetter = value.toUpperCase();
				cityType = City.TYPE_CITY_NORMAL;
			}

			City mCity = new City(cityId,cityName,cityJianPin,cityQuanPin,cityFirstLetter,cityType);
			cityList.add(mCity);
			
		}
		
		cursor.close();
		
		
		return cityList;
	}
	
	/**
	 * 关闭数据库
	 * */
	public void closeDB() {
		// Checking isOpen lets closeDB be called more than once without error.
		if(elong_db.isOpen()) {
			elong_db.close();
		}
	}
	
}
