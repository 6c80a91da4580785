/*
 * Gives the reservation plugin one shared entry point for local alarm records and for remote
 * lookup lists. Each alarm method opens an AlarmDataBaseHelper, runs one operation and closes it
 * again, so no database handle outlives a call. The hospital, doctor and department lookups share
 * one flow: build a URL from a string resource found by name through getResid, fetch it with
 * GlobalUtils.httpGet, and turn the reply's content array into a bean array with Gson.
 * DoctorDetail is static and fetches through HttpUtils, so it needs no instance.
 */
package com.zalnelix.phone.android.plugin.reservation.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.zalnelix.phone.android.plugin.reservation.ResContext;
import com.zalnelix.phone.android.plugin.reservation.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.reservation.bean.Department;
import com.zalnelix.phone.android.plugin.reservation.bean.Doctor;
import com.zalnelix.phone.android.plugin.reservation.bean.DoctorInfo;
import com.zalnelix.phone.android.plugin.reservation.bean.Hospital;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUtil {
	
	private Context context = null;
	private GlobalUtils globalutils = null;
    private static QueryUtil queryutil = null;
    private HashMap<String, String> stringCache;
    
    private QueryUtil(Context context){
    	this.context = context;
    	globalutils = GlobalUtils.getGlobalUtils();
    }
    
    /**
     * Creates the single instance lazily, so the context given on the first call is kept, and
     * contexts passed on later calls are ignored.
     */
    public static QueryUtil getInstance(Context context){
    	if(queryutil==null){
    		queryutil = new QueryUtil(context);
    	}
    	return queryutil;
    }
	
	 /**
	  * Turns every row from selectAlarmColock into an AlarmInfo. Columns 0 to 12 are read by
	  * position, so the helper's column order must match these assignments. Each AlarmInfo is
	  * wrapped alone in a map under the key alarmInfo, and an empty table gives an empty list
	  * rather than null.
	  */
	 public ArrayList<HashMap<String, Object>> getAlarmList(){
	    	ArrayList<HashMap<String, Object>> contents = new ArrayList<HashMap<String, Object>>();
	    	AlarmDataBaseHelper dbHelper = new AlarmDataBaseHelper(context);
	    	Cursor cursor = dbHelper.selectAlarmColock();	    	
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				AlarmInfo alarmInfo=new AlarmInfo();
				alarmInfo.id=cursor.getString(0);
				alarmInfo.alarm_time=cursor.getString(1);
				alarmInfo.alarm_date=cursor.getString(2);
				alarmInfo.is_open=cursor.getString(3);
				alarmInfo.hospital=cursor.getString(4);
				alarmInfo.departments=cursor.getString(5);
				alarmInfo.doctor=cursor.getString(6);
				alarmInfo.type=cursor.getString(7);
				alarmInfo.cases=cursor.getString(8);
				alarmInfo.note=cursor.getString(9);
				alarmInfo.hospital_id=cursor.getString(10);
				alarmInfo.doctor_id=cursor.getString(11);
				alarmInfo.department_id=cursor.getString(12);
				
				HashMap<String, Object> mapinfo = new HashMap<String, Object>();
				mapinfo.put("alarmInfo",alarmInfo);
				contents.add(mapinfo);
			}
			// The cursor and helper are closed before returning; the beans keep the String values
			// already read from the rows.
			cursor.close();
			dbHelper.close();
	    	return contents;		
	    }	
	 
	 /**
	  * Uses the same column layout as getAlarmList. Returns null when getAlarmColock yields no
	  * row; if it yields several, each one overwrites the one before, so the last row is returned.
	  */
	 public AlarmInfo getAlarm(String id){
	    	AlarmDataBaseHelper dbHelper = new AlarmDataBaseHelper(context);
	    	AlarmInfo alarmInfo = null;
	    	Cursor cursor = dbHelper.getAlarmColock(id);
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
	            alarmInfo=new AlarmInfo();
				alarmInfo.id=cursor.getString(0);
				alarmInfo.alarm_time=cursor.getString(1);
				alarmInfo.alarm_date=cursor.getString(2);
				alarmInfo.is_open=cursor.getString(3);
				alarmInfo.hospital=cursor.getString(4);
				alarmInfo.departments=cursor.getString(5);
				alarmInfo.doctor=cursor.getString(6);
				alarmInfo.type=cursor.getString(7);
				alarmInfo.cases=cursor.getString(8);
				alarmInfo.note=cursor.getString(9);
				alarmInfo.hospital_id=cursor.getString(10);
				alarmInfo.doctor_id=cursor.getString(11);
				alarmInfo.department_id=cursor.getString(12);
			}
			cursor.close();
			dbHelper.close();
	    	return alarmInfo;		
	    }	
	 /**
	  * Passes the values straight to insertAlarmColock and returns its result unchanged; the order
	  * of the array's entries is whatever that helper expects.
	  */
	 public long addAlarm(String[] tempStr){
		 AlarmDataBaseHelper dbHelper = new AlarmDataBaseHelper(context);
		 long i = dbHelper.insertAlarmColock(tempStr);
		 dbHelper.close();
		 return i;
	 }
	 public void updateAlarm(String id,String[] temStr){
		 AlarmDataBaseHelper dbHelper = new AlarmDataBaseHelper(context);
		 dbHelper.updateAlarmColock(id, temStr);
		 dbHelper.close();
	 }
	 
	 public void delAlarm(String id){
		 AlarmDataBaseHelper dbHelper = new AlarmDataBaseHelper(context);
		 dbHelper.deleteAlarmColock(id);
		 dbHelper.close();	  
	 }
	
	
    /*
     * 根据资源类型和名称获取资源id
     * 参数：String类型，资源类型
     * 参数：String类型，id名
     * 返回值：int类型
     */
     public int getResid(String type,String id){
    	 // Stays 0 when the lookup fails for any reason, because every exception is swallowed, so
    	 // callers receive 0 rather than an error.
    	 int i = 0;
    	 try{
    	 // Loads the generated resource class named from ResContext.context's package, for example
    	 // package p and type string give p.R$string, so ResContext.context must be set before
    	 // this is called.
    	 Class<?> zclass = Class.forName(ResContext.context.getPackageName()+".R$"+type);
         Field filed_name = zclass.getField(id);
         // R fields are static, so get ignores the object passed to it; the boxed int is turned
         // into text and parsed back.
         i = Integer.parseInt(filed_name.get(filed_name.getName()).toString());
    	 }catch(Exception ex){
    		 
    	 }
    	 return i;
       }
     
     /*
      * 获取医院数据
      * 参数：String类型 可以为""
      * 返回：Bean Hospital 数组 
      */
	public Hospital[] getHospitalList(String name){
		Hospital[] contents  = null;	
		// The base URL comes from the string resource named hospital_list, resolved by name at run
		// time.
		String temp = context.getString(getResid("string","hospital_list"));
		// The name is appended URL-encoded; "" requests the unfiltered list.
		String url = temp+Uri.encode(name);
		// A null reply leaves contents null, so callers must handle null as well as an empty
		// array.
		String strResult = globalutils.httpGet(url);
		if(strResult!=null){
			JSONObject jsonobj = null;
		    try {
		    	String json_array=null;
		    	 jsonobj = new JSONObject(strResult);
		    	 // The reply must be a JSON object whose content member is an array. Bad JSON, a
		    	 // missing key or non-array content raises JSONException, and then null is
		    	 // returned.
		    	 json_array  = jsonobj.getJSONArray("content").toString();
		    	 Gson gson = new Gson();
		    	 contents = gson.fromJson(json_array,Hospital[].class);
			} catch (JSONException e1) {
				return contents;
			}
		}
		return contents;
	}
	
	 /*
     * 获取医生数据
     * 参数：String类型 可以为""
     * 返回：Bean Doctor 数组 
     */
	public Doctor[] getDoctorList(String name){
		// Same flow as getHospitalList, with the doctor_list resource as the base URL and Doctor
		// as the element type.
		Doctor[] contents  = null;	
		String temp = context.getString(getResid("string","doctor_list"));
		String url = temp+Uri.encode(name);
		String strResult = globalutils.httpGet(url);
		if(strResult!=null){
			JSONObject jsonobj = null;
		    try {
		    	String json_array=null;
		    	 jsonobj = new JSONObject(strResult);
		    	 json_array  = jsonobj.getJSONArray("content").toString();
		    	 
		    	 Gson gson = new Gson();
		    	 contents = gson.fromJson(json_array,Doctor[].class);
			} catch (JSONException e1) {
				return contents;
			}
		}
		return contents;
	}
	
	 /*
     * 获取科室数据
     * 参数：String类型 可以为""
     * 返回：Bean Department 数组 
     */
	public Department[] getDepartmentList(String name){
		// Same flow as getHospitalList, with the department_list resource as the base URL and
		// Department as the element type.
		Department[] contents  = null;	
		String temp = context.getString(getResid("string","department_list"));
		String url = temp+Uri.encode(name);
		String strResult = globalutils.httpGet(url);
		if(strResult!=null){
			JSONObject jsonobj = null;
		    try {
		    	String json_array=null;
		    	 jsonobj = new JSONObject(strResult);
		    	 json_array  = jsonobj.getJSONArray("content").toString();
		    	 Gson gson = new Gson();
		    	 contents = gson.fromJson(json_array,Department[].class);
			} catch (JSONException e1) {
				return contents;
			}
		}
		return contents;
	}
	
	 /*
	 * 获取医生详细信息
     * 参数：String类型
     * 返回：HashMap，最后一条医生信息
  */
	public static HashMap<String, String> DoctorDetail(String url){
	ArrayList<HashMap<String, String>> contents = null;
	String strResult = HttpUtils.getStringFromUrl(url.toString());
	HashMap<String, String> detail = null;
	if(strResult!=null&&!(strResult.trim().equals("noresult"))){
		contents = new ArrayList<HashMap<String, String>>();
	    detail = null;
	    String json_array=null;
	    JSONObject jsonobj = null;
	    try {
	    	 jsonobj = new JSONObject(strResult);
	    	 json_array  = jsonobj.getJSONArray("content").toString();
		} catch (JSONException e1) {
			// On a parse failure the exception is only printed. json_array then stays null, so the
			// check below makes the method return null.
			e1.printStackTrace();
		}
	    
	    if(jsonobj!=null&&json_array!=null){
	    	 Gson gson = new Gson();
	    	 DoctorInfo[] dd = gson.fromJson(json_array,DoctorInfo[].class);
	    	 // Each pass replaces detail, so only the final element's map is returned.
	    	 for(int i = 0 ; i < dd.length ;i++){
	    		 detail = new HashMap<String, String>();
			    	 detail.put("name", dd[i].hdf_name);
			    	 detail.put("zhicheng", dd[i].hdf_zhicheng);
			    	 detail.put("jianjie", dd[i].hdf_jianjie);
			    	 detail.put("shanchang", dd[i].hdf_shanchang);
			    	 detail.put("hospital", dd[i].hdf_yyname);
			    	 detail.put("dianhua", dd[i].hdf_yydianhua);
			    	 detail.put("zenmezou", dd[i].hdf_yyzenmezou);
			    	 detail.put("keshi", dd[i].hdf_keshi);
			    	 detail.put("dizhi", dd[i].hdf_yydizhi);
			    	
			    	 contents.add(detail);
	    		}	
	    	}else{
	    		detail = null;
	    	}
	
	   
	}else{
		detail = null;
	}
return detail;
}
	
}
