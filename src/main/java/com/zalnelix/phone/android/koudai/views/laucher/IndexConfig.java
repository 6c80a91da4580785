/*
 * Holds launcher state in static fields that the whole process shares: screen metrics, page
 * counters, flags, two lists of menu labels, and a map from each label to a drawable. init must
 * run with a live Activity before the metrics or the map are read. Until then the map is null and
 * the metrics are zero.
 */
package com.zalnelix.phone.android.koudai.views.laucher;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zalnelix.phone.android.koudai.R;

import java.util.HashMap;

public class IndexConfig {
	/**
	 * Filled by initData. Each of the 15 labels in menuNames has a key here, while most labels in
	 * pemenuNames do not.
	 */
	public static HashMap<String,Integer>  menuNameImgid;
	
	public static boolean isMove = false;
	public static boolean isChangingPage = false; 
	public static boolean isDelDark = false;
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static float screenDensity = 0;

	public static String[] pemenuNames={"周边查询","药品搜索","医院搜索","症状自查","医保药品","中药药材","中药方剂","急救知识",
		"养生之道","健康食品","健康百科","体检指标","儿童急救","健康工具","健康测试","健康资讯","分享健康","药师咨询","健康档案",
		"我的收藏","更多","意见反馈"};
		
		
	public static String[] menuNames={"测心跳","计步器","用药提醒","预约提醒","体重测试","色盲测试","听力测试","视力测试","性格测试",
		"强迫症测试","焦虑自测","社交恐惧症测试","记忆力测试","智力测试","意见反馈"};
	
	
	public static int curentPage = 0; 

	public static int countPages = 0;

	public static int removeItem = 0;
	/**
	 * Display metrics are read only while any of the three values is still zero, so later calls
	 * keep the first values. The page counters and the map are reset on every call.
	 */
	public static void init(Activity context) {
		//Init  Config 
		if (screenDensity == 0 || screenWidth == 0 || screenHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.density;
			screenHeight = dm.heightPixels;
			screenWidth = dm.widthPixels;
		}

		curentPage = 0;
		countPages = 0;
		
		initData();
	}
	private static void initData(){
		// A new map replaces the old one on each init, so repeated calls never pile up entries.
		menuNameImgid=new HashMap<String, Integer>();
		menuNameImgid.put("计步器",R.drawable.newmenu1); 
		menuNameImgid.put("用药提醒",R.drawable.newmenu2);
		menuNameImgid.put("预约提醒",R.drawable.newmenu3);
		menuNameImgid.put("体重测试",R.drawable.newmenu4);
		menuNameImgid.put("色盲测试",R.drawable.newmenu5);
		menuNameImgid.put("听力测试",R.drawable.newmenu6);
		menuNameImgid.put("视力测试",R.drawable.newmenu7);
		menuNameImgid.put("性格测试",R.drawable.newmeun8);
		menuNameImgid.put("强迫症测试",R.drawable.newmenu9);
		menuNameImgid.put("焦虑自测",R.drawable.dysphoria);
		menuNameImgid.put("社交恐惧症测试",R.drawable.conversation);
		menuNameImgid.put("记忆力测试",R.drawable.memory);
		menuNameImgid.put("智力测试",R.drawable.iq);
		menuNameImgid.put("测心跳",R.drawable.xintiao);
		menuNameImgid.put("意见反馈",R.drawable.menu02);
	}
	/**
	 * Bubble sort into ascending order, done in place; the same array is returned. Each outer pass
	 * moves the largest remaining value to index i. For example, {3,1,2} becomes {1,3,2} and then
	 * {1,2,3}.
	 */
	public int[] ret(int[] arrayList) {
		int temp,size = arrayList.length;
		for ( int i= size-1;i>=0;i--){
			for ( int j= 0;j<i;j++){
				if(arrayList[j] > arrayList[j + 1]){
					temp = arrayList[j];
					arrayList[j] = arrayList[j + 1];
					arrayList[j + 1] = temp;
				}
			}
		}
		return arrayList;
	}

}
