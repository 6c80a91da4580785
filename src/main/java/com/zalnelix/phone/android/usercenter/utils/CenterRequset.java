/*
 * Wraps HTTP GET calls to a user-center service and turns the JSON replies into string maps, lists
 * or bean arrays, and also validates mobile numbers and looks up contacts on the device. Query
 * methods fetch a body with HttpUtils.getStringFromUrl (getSurgery uses GlobalUtils.httpGet
 * instead), parse it as a JSONObject, re-serialize its "content" array, and let Gson fill a bean
 * array whose fields are copied into maps. Write methods fill a MessageFormat template with
 * URL-encoded arguments and return the server's raw reply. getPhoneContacts queries the contacts
 * provider and falls back to getSIMContacts when it finds nothing.
 */
package com.zalnelix.phone.android.usercenter.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalnelix.phone.android.usercenter.bean.ChatHistorys;
import com.zalnelix.phone.android.usercenter.bean.Health_Detail;
import com.zalnelix.phone.android.usercenter.bean.Health_Profile_User;
import com.zalnelix.phone.android.usercenter.bean.Shoushu_bean;
import com.zalnelix.phone.android.usercenter.bean.UserCarePeopleBean;
import com.zalnelix.phone.android.usercenter.bean.UserGetinfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterRequset {
	private GlobalUtils globalutils = null;
	private Context context = null;
	private static CenterRequset agency = null;

	/** 私有构造函数 */
	private CenterRequset(Context context) {
		this.context = context;
		// getGlobalUtils is called through the field's static type, so the field being null at
		// this point is not dereferenced.
		globalutils = globalutils.getGlobalUtils();
	}

	/**
	 * 获取CenterRequset对象
	 * 
	 * @param context
	 * @return CenterRequset
	 */
	public static CenterRequset getAgency(Context context) {
		// Returns the cached agency when it is set, otherwise a new instance bound to the given
		// context.
		if (agency == null) {
			return new CenterRequset(context);
		}
		return agency;
	}

	/**
	 * 获取个人完整信息
	 * 
	 * @param userid 用户id
	 * @return 个人信息, 获取失败返回null
	 */
	public HashMap<String, String> getuserinfo(String userid) {
		// m stays null unless the request yields a usable body.
		HashMap<String, String> m = null;
		JSONObject jsons = null;
		String content = null;
		String url = "http://phone.zalnelix.com/user_center.php?mod=index&action=get_my_info&user_id=";
		String result = HttpUtils.getStringFromUrl(url + userid);
		// A null body or the literal reply noresult, ignoring surrounding whitespace, means no
		// data, so null is returned.
		if (result != null && !(result.trim().equals("noresult"))) {
			m = new HashMap<String, String>();
			try {
				jsons = new JSONObject(result);
				// getJSONArray throws when "content" is absent or not an array; the catch leaves
				// content null, which leads to the else branch and a null result.
				content = jsons.getJSONArray("content").toString();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && content != null) {
				Gson gson = new Gson();
				UserGetinfoBean[] usergetinfo = gson.fromJson(content, UserGetinfoBean[].class);

				// Each pass overwrites the same eleven keys, so with several entries the map holds
				// the last one; an empty array leaves an empty, non-null map.
				for (int i = 0; i < usergetinfo.length; i++) {
					m.put("avatar", usergetinfo[i].avatar);
					m.put("birthmonth", usergetinfo[i].birthmonth);
					m.put("birthyear", usergetinfo[i].birthyear);
					m.put("birthday", usergetinfo[i].birthday);
					m.put("residecommunity",usergetinfo[i].residecommunity);
					m.put("gender", usergetinfo[i].gender);
					m.put("residecity", usergetinfo[i].residecity);
					m.put("residedist", usergetinfo[i].residedist);
					m.put("user_center_signature",usergetinfo[i].user_center_signature);
					m.put("username", usergetinfo[i].username);
					m.put("nickname", usergetinfo[i].nickname);
				}

			} else {
				m = null;
			}
		}
		return m;
	}
	
	
	/**
	 * 获取健康档案列表
	 * @param url
	 * @return 档案列表, 获取失败返回null
	 */
	
	public ArrayList<HashMap<String, String>> Health_List(String url) {
		ArrayList<HashMap<String, String>> am = null;
		JSONObject jsons = null;
		String content = null;
		// The full request URL is supplied by the caller and used unchanged.
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (result != null && !(result.trim().equals("noresult"))) {
			am = new ArrayList<HashMap<String, String>>();
			try {
				jsons = new JSONObject(result);
				content = jsons.getJSONArray("content").toString();

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (jsons != null && content != null) {
				Gson gson = new Gson();
				Health_Profile_User[] hpu = gson.fromJson(content,Health_Profile_User[].class);
				// One map with id and relationship is added per entry, so an empty "content" array
				// yields an empty list rather than null.
				for (int i = 0; i < hpu.length; i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("id", hpu[i].id);
					m.put("relationship", hpu[i].relationship);
					am.add(m);
				}
			} else {
				am = null;
			}
		}

		return am;
	}

	/**
	 * 获取我关注的人信息
	 * @param uid
	 * @return 关注人列表, 获取失败返回null
	 */
	public ArrayList<HashMap<String, String>> getMyCarePeople(String uid) {
		ArrayList<HashMap<String, String>> am = null;
		JSONObject jsons = null;
		String content = null;
		String url = "http://phone.zalnelix.com/user_center.php?mod=index&action=get_care_list&user_id=";
		String result = HttpUtils.getStringFromUrl(url + uid);
		if (result != null && !(result.trim().equals("noresult"))) {
			am = new ArrayList<HashMap<String, String>>();
			try {
				jsons = new JSONObject(result);
				content = jsons.getJSONArray("content").toString();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && content != null) {
				Gson gson = new Gson();
				UserCarePeopleBean[] usercare = gson.fromJson(content,UserCarePeopleBean[].class);
				// Each entry becomes its own map of six fields, in server order.
				for (int i = 0; i < usercare.length; i++) {
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("id", usercare[i].id);
					m.put("relationship", usercare[i].relationship);
					m.put("name", usercare[i].name);
					m.put("gender", usercare[i].gender);
					m.put("birthday", usercare[i].birthday);
					m.put("blood", usercare[i].blood);
					am.add(m);
				}
			} else {
				am = null;
			}
		}
		return am;
	}
		
	/**
	 * 获取关注人个人信息
	 * @param url
	 * @return 最后一条记录, 获取失败返回null
	 */
	public HashMap<String, String> Health_detai_List(String url) {
		HashMap<String, String> m = null;
		ArrayList<HashMap<String, String>> mp=null;
		JSONObject jsons = null;
		String content = null;
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (result != null && !(result.trim().equals("noresult"))) {
			mp = new ArrayList<HashMap<String, String>>();
			try {
				jsons = new JSONObject(result);
				content = jsons.getJSONArray("content").toString();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && content != null) {
				Gson gson = new Gson();
				Health_Detail[] hd = gson.fromJson(content,Health_Detail[].class);
				// Every entry gets a fresh map assigned to m, so after the loop m is the last
				// record; an empty array or a parse failure leaves m null.
				for (int i = 0; i < hd.length; i++) {
					m = new HashMap<String, String>();
					m.put("id", hd[i].id);
					m.put("uid", hd[i].uid);
					m.put("uname", hd[i].uname);
					m.put("height", hd[i].height);
					m.put("body_weight", hd[i].body_weight);
					m.put("waistline",hd[i].waistline);
					m.put("urgent_name", hd[i].urgent_name);
					m.put("urgent_phone", hd[i].urgent_phone);
					m.put("city", hd[i].city);
					m.put("disability", hd[i].disability);
					m.put("exposure_history",hd[i].exposure_history);
					m.put("medical_care", hd[i].medical_care);
					m.put("phone", hd[i].phone);
					m.put("blood", hd[i].blood);
					m.put("sex",hd[i].sex);
					m.put("birthday", hd[i].birthday);
					m.put("allergy", hd[i].allergy);
					m.put("relationship", hd[i].relationship);
					mp.add(m);
				}
			}
		}
		return m;
	}
		
	/**
	 * 获取手术史信息
	 * @param url
	 * @return 最后一条记录, 获取失败返回null
	 */
	public HashMap<String, String> shoushu(String url) {
		HashMap<String, String> m = null;
		ArrayList<HashMap<String, String>> mp=null;
		JSONObject jsons = null;
		String content = null;
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (result != null && !(result.trim().equals("noresult"))) {
			mp = new ArrayList<HashMap<String, String>>();
			try {
				jsons = new JSONObject(result);
				content = jsons.getJSONArray("content").toString();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && content != null) {
				Gson gson = new Gson();
				Shoushu_bean[] hd = gson.fromJson(content,Shoushu_bean[].class);
				// As in Health_detai_List, m ends as the last record, holding id, content and
				// type.
				for (int i = 0; i < hd.length; i++) {
					m = new HashMap<String, String>();
					m.put("id", hd[i].id);
					m.put("content", hd[i].content);
					m.put("type", hd[i].type);
					Log.i("请求手术史", m.get("content"));
					mp.add(m);
				}
			}
		}
		return m;
	}
	public Shoushu_bean[] getSurgery(String url) {
		// Unlike the other queries, only a null body is rejected here; a noresult reply reaches
		// the JSON parser and fails there.
		String result = globalutils.httpGet(url);
		Shoushu_bean MY_ASKINGS[] = null;
		if (result != null) {
			JSONObject jsons = null;
			String content = null;
			try {
				jsons = new JSONObject(result);
				content = jsons.getJSONArray("content").toString();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If parsing failed, content is null and Gson returns null for a null string, so the
			// method returns null.
			Gson gson = new Gson();
			MY_ASKINGS = gson.fromJson(content,
					Shoushu_bean[].class);
		}
		return MY_ASKINGS;

	}

	/**
	 * 关注体验馆--添加关注人
	 * 
	 * @return 服务器返回结果
	 */
	public String addcarepeople(String uid, String relationship, String name,
			String gender, String birthday, String blood) {
		// MessageFormat replaces {0} to {5} in order with the encoded uid, relationship, name,
		// gender, birthday and blood.
		String url = "http://phone.zalnelix.com/user_center.php?mod=index&action=add_care_list&user_id={0}&relationship={1}&name={2}&gender={3}&birthday={4}&blood={5}";
		try {
			// Each value is URL-encoded before substitution so spaces, ampersands and non-ASCII
			// names cannot break the query string; null arguments are not mapped to empty strings
			// here as they are in the attention methods.
			url = MessageFormat.format(url, URLEncoder.encode(uid, "UTF-8"),
					URLEncoder.encode(relationship, "UTF-8"), URLEncoder
							.encode(name, "UTF-8"), URLEncoder.encode(gender,
							"UTF-8"), URLEncoder.encode(birthday, "UTF-8"),
					URLEncoder.encode(blood, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 must be supported by every Java platform, so this path is not expected to run.
			e.printStackTrace();
		}

		String result = HttpUtils.getStringFromUrl(url.toString());
		return result;
	}

	/**
	 * 关注体验馆--修改关注人
	 * 
	 * @return 服务器返回结果
	 */
	public String updatecarepeople(String uid, String relationship,
			String name, String gender, String birthday, String blood) {
		String url = "http://phone.zalnelix.com/user_center.php?mod=index&action=update_care_list&user_id={0}&relationship={1}&name={2}&gender={3}&birthday={4}&blood={5}";
		try {
			url = MessageFormat.format(url, URLEncoder.encode(uid, "UTF-8"),
					URLEncoder.encode(relationship, "UTF-8"), URLEncoder
							.encode(name, "UTF-8"), URLEncoder.encode(gender,
							"UTF-8"), URLEncoder.encode(birthday, "UTF-8"),
					URLEncoder.encode(blood, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String result = HttpUtils.getStringFromUrl(url.toString());
		return result;
	}

	/**
	 * 关注体验馆--删除关注人
	 * 
	 * @param id
	 * @return 服务器返回结果
	 */
	public String delecarepeople(String id) {
		// Only the record id is needed to delete a followed person.
		String url = "http://phone.zalnelix.com/user_center.php?mod=index&action=del_care&id={0}";
		try {
			url = MessageFormat.format(url, URLEncoder.encode(id, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String result = HttpUtils.getStringFromUrl(url.toString());
		return result;
	}
		
	/**
	 * 判断是否关注
	 * 
	 * @return result
	 */
		
	public String isattention(String fromid,String toid,String appid ){
		String url ="http://phone.zalnelix.com/user_center.php?mod=index&action=is_attention&from_uid={0}&to_uid={1}&app={2}";
		try {
			// A null argument becomes an empty parameter value instead of reaching
			// URLEncoder.encode.
			url = MessageFormat.format(url, fromid==null?(""):(URLEncoder.encode(fromid,"UTF-8")),toid==null?(""):(URLEncoder.encode(toid,"UTF-8")),appid==null?(""):(URLEncoder.encode(appid,"UTF-8")));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		String result = HttpUtils.getStringFromUrl(url.toString());
		return result;
	}
		
	/**
	 * 添加关注
	 * 
	 * @return result
	 */
	public String addattention(String fromid,String toid,String appid){
		String url = "http://phone.zalnelix.com/user_center.php?mod=index&action=add_attention&from_uid={0}&to_uid={1}&app={2}";
		  
		try {
			url = MessageFormat.format(url, fromid==null?(""):(URLEncoder.encode(fromid,"UTF-8")),toid==null?(""):(URLEncoder.encode(toid,"UTF-8")),appid==null?(""):(URLEncoder.encode(appid,"UTF-8")));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		String result = HttpUtils.getStringFromUrl(url.toString());
		return result;
	}
		
	/**
	 * 删除关注
	 * 
	 * @return result
	 */
		
	public String delattention(String fromid,String toid,String appid){
		String url = "http://phone.zalnelix.com/user_center.php?mod=index&action=del_attention&from_uid={0}&to_uid={1}&app={2}";
		try {
			url = MessageFormat.format(url, fromid==null?(""):(URLEncoder.encode(fromid,"UTF-8")),toid==null?(""):(URLEncoder.encode(toid,"UTF-8")),appid==null?(""):(URLEncoder.encode(appid,"UTF-8")));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		String result = HttpUtils.getStringFromUrl(url.toString());
		return result;
	}
		
	/**
	 * 获取关注列表
	 * @param uid
	 * @return MY_ASKINGS
	 */
	
	public ChatHistorys[] getattentionlist(String uid, String appid){
		
		ChatHistorys MY_ASKINGS[] = null;
		String url = "http://phone.zalnelix.com/user_center.php?mod=index&action=get_attention_list&from_uid={0}&app={1}";
		try {
			// Same null-to-empty handling as the other attention calls, for the two parameters
			// this endpoint takes.
			url = MessageFormat.format(url, uid==null?(""):(URLEncoder.encode(uid,"UTF-8")),appid==null?(""):(URLEncoder.encode(appid,"UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String result = HttpUtils.getStringFromUrl(url.toString());
		// A null body returns null; a body whose "content" cannot be read as an array also returns
		// null, via the catch below.
		if(result != null){
		String content = null;
		try {
			JSONObject jsons = null;			
			jsons = new JSONObject(result);
			content = jsons.getJSONArray("content").toString();
			
		} catch (JSONException e) {
			return MY_ASKINGS;
		}
		Gson gson = new Gson();
		// Gson maps each element of "content" to one ChatHistorys object.
		MY_ASKINGS = gson.fromJson(content, ChatHistorys[].class);
	
		}
		return MY_ASKINGS;
	}

	
	/**
	 * 验证手机号码格式是否正确
	 * @param mobile
	 * @return 格式正确返回true
	 */
	public boolean isMobile(String mobile)
	   {
		   //设置正则表达式
		   String regEx = "[1]{1}[3,5,8,6,4,7,9]{1}[0-9]{9}";
	    
		   //验证
		   Pattern p =  Pattern.compile (regEx);
		   // Only strings of exactly 11 characters reach the pattern, and the pattern itself spans
		   // 11 characters, so find() here amounts to a whole-string match.
		   if(mobile != null && mobile.length() == 11)
		   {
		    Matcher m = p.matcher(mobile);
		    // For example "13812345678" matches (1, then 3, then nine digits), while "12812345678"
		    // fails because its second digit is not in the class.
		    return m.find();
		   }
		   else
		   {
		    return false;
		   }
		   
	   }
	
	 /**
     * 获取手机通讯录联系人"姓名"与电话"号码"
     * 
     * @param context
     * @param contactId 联系人的id
     * @param flag 需获取的信息(姓名/号码)
     * */
    public String getPhoneContacts(Context context, String contactId,
			String flag) {
        String info = null;
        Cursor cursor = null;
        try {
        	 // Builds the contacts provider URI for phone data rows, queried by contact_id.
        	 Uri uri = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "data/phones");
            
              // A null cursor would throw on moveToFirst; the catch below turns that into a null
              // result and the SIM fallback.
              cursor = context.getContentResolver().query(uri,null, "contact_id=?",new String[]{contactId}, null);
    
		//如果取到该联系人的数据
		if(cursor.moveToFirst()) {
			// 根据Cursor查询结果获取联系人到姓名
			if ("name".equals(flag)) {
				// The name is taken from the first matching row.
				int nameIndex = cursor.getColumnIndex("display_name");
				info = cursor.getString(nameIndex);
			}

			// 根据Cursor查询结果获取联系人的电话号码
			else if ("phone".equals(flag)) {

				// A second query over the same URI walks every phone row of the contact.
				Cursor phoneCursor = context.getContentResolver().query(uri,
						null, "contact_id = ?", new String[]{contactId}, null);

				while (phoneCursor.moveToNext()) {
					String phoneNumber = phoneCursor
							.getString(phoneCursor
									.getColumnIndex("data1"));

					// The last non-null data1 value wins, so a contact with several numbers yields
					// the one in the final row.
					if (phoneNumber != null) {
						info = phoneNumber;
					}

				}

				phoneCursor.close();
			}
		}else
		{
			// No matching rows shows a short toast and leaves info null.
			Toast.makeText(context, "无法获取联系人",Toast.LENGTH_SHORT).show();
		}
        }catch(Exception e)
        {
        	// Any failure clears info so the SIM lookup below is tried.
        	info = null;
        	e.printStackTrace();
        }finally
        {
        	 if (cursor!=null){
             	cursor.close();
             	cursor =null ;
              }
        }
        
		
		// 通讯录中未取到时从SIM卡中获取
		if(info == null)
		{
			// Reached when the provider had no rows, the requested field was null, flag was
			// neither name nor phone, or an exception occurred.
			info = getSIMContacts(context,contactId,flag);
		}
		
		return info;

	}
	
	
    /**
     * 获取SIM卡中联系人姓名与电话
     * 
     * @param context
     * @param contactId 联系人的id
     * @param flag 需获取的信息(姓名/号码)
     * */
    public String getSIMContacts(Context context, String contactId,
			String flag) {

    	 // Queries the SIM card's ADN provider with the same contact_id selection as the phone
    	 // lookup.
    	 Uri uri = Uri.parse("content://icc/adn");
    	 Cursor cursor = null;
         String info = null;
    	 try{
        cursor = context.getContentResolver().query(uri,
				null, "contact_id=?",new String[] { contactId }, null);
    // 如果取到联系人的数据
				if (cursor.moveToFirst()) {
					// 根据Cursor查询结果获取联系人姓名
					if ("name".equals(flag)) {
						int nameIndex = cursor.getColumnIndex("display_name");
						info = cursor.getString(nameIndex);
					}
					if ("phone".equals(flag)) {
						// Phone numbers are read from the contacts provider, not the SIM, using
						// the same last-non-null rule as getPhoneContacts.
						Uri uri2 = Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "data/phones");
						Cursor phoneCursor2 = context.getContentResolver().query(uri2,
								null, "contact_id = ?", new String[] { contactId }, null);
						while(phoneCursor2.moveToNext()){
							String phoneNumber = phoneCursor2.getString(phoneCursor2.getColumnIndex("data1"));
							if(phoneNumber!=null){
								info =phoneNumber;
							}

						}
						phoneCursor2.close();
					}
				} else {

					// Shows a long toast when the SIM query returns no rows; info stays null.
					Toast.makeText(context, "无法获取联系人", Toast.LENGTH_LONG).show();
				}

    	 }catch(Exception e){
    		 // Errors, including a null cursor, give null to the caller.
    		 info = null;
    		 e.printStackTrace();
    	 }finally{
    		 if(cursor!=null){
    			 cursor.close();
    			 cursor =null; 
    		 }
    	 }
				return info;
	}
	
	
	public String http(String url){
		// The URL passes through MessageFormat with no arguments, so pattern syntax in it, such as
		// single quotes, is interpreted rather than sent literally.
		String http = MessageFormat.format(url, null);
		String result = HttpUtils.getStringFromUrl(http.toString());

		return result;
	}

}
