/*
 * Builds request URLs from string resources, fetches them through HttpUtils, and turns the JSON
 * replies into lists of string maps, or into a Pharmacy array, for display. Every method follows
 * the same path: fill a MessageFormat template, append a "&start=" paging offset, fetch, return
 * null on a null body or on the bare text "noresult", then parse. Three methods read a combined
 * reply that holds both result rows and region names, and they append those names to province and
 * city lists the caller owns, so the caller passes the same lists on every page. All methods read
 * their templates through the context field, so it must hold a Context before any call.
 */
package com.zalnelix.phone.android.koudai;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalnelix.phone.android.koudai.bean.Pharmacy;
import com.zalnelix.phone.android.koudai.util.HttpUtils;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***网络请求通用类***/
public class YaodianRequest {
	/**
	 * Source of every URL template; each request method calls getString on it before anything
	 * else.
	 */
	private Context context=null;
	
	/***根据科室名和地区提取多个医生的信息 同时填充省份或城市列表***/
	public ArrayList<HashMap<String, String>> getDrAndCityListByks(String type,String ksname,String province,String city,int start,ArrayList<String> df_province,ArrayList<String> df_city){
		// The template's placeholders {0} to {3} receive the encoded ksname, province, city and
		// type, in that order.
		String urlString=context.getString(R.string.hdf_df_dq_list_by_ks);
		try {
			// Each value is URL-encoded as UTF-8 so Chinese text and spaces survive in the query
			// string; if encoding threw, urlString would keep the raw template with its
			// placeholders.
			urlString=MessageFormat.format(urlString, URLEncoder.encode(ksname,"UTF-8"),URLEncoder.encode(province,"UTF-8"),URLEncoder.encode(city,"UTF-8"),URLEncoder.encode(type,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The offset is appended after formatting rather than passed to MessageFormat, which would
		// group digits, so start 1000 gives "&start=1000" rather than "1,000".
		urlString=urlString+"&start="+start;
		Logger.v("YaodianRequest-"+urlString);
		String searchResult=HttpUtils.getStringFromUrl(urlString.toString());		
		// Trimming lets a reply such as "noresult" followed by a newline still count as no result.
		if(searchResult==null||searchResult.trim().equals("noresult")){
			return null;
		}else{
			ArrayList <HashMap<String,String>> am=new ArrayList();
			JSONArray jsonAry_dr = null;
			JSONArray jsonAry_ct = null;
			try {
				// The reply is expected to be an object whose "dr" and "dq" values are each either
				// an array or the string "noresult".
				JSONObject jsonobj=new JSONObject(searchResult);
				// The raw-text prefix test catches the string form before getJSONArray, which
				// throws on a non-array value; it only matches when "dr" comes first with no
				// whitespace after the brace.
				if(searchResult.startsWith("{\"dr\":\"noresult\",")){//先检查医生搜索结果是否有数据
					jsonAry_dr=null;
				}else{
					jsonAry_dr = jsonobj.getJSONArray("dr");
				}
				// Same test for "dq", which only matches when "dq" is the last key and is written
				// with no spaces.
				if(searchResult.endsWith(",\"dq\":\"noresult\"}")){//先检查城市搜索结果是否有数据
					jsonAry_ct=null;
				}else{
					jsonAry_ct = jsonobj.getJSONArray("dq");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			//初始化地区列表
			if(jsonAry_ct!=null){
				// Provinces are added only for type "province" with province 全国, and only while
				// the list holds at most one entry: a list with one default entry (size 1) is
				// filled, and later pages see a larger size and add nothing, so names are not
				// repeated.
				if(type.equals("province")&&province.equals("全国")&&df_province.size()<=1){ //如果是首次按全国查询地区 加入列表 非首次则不加入
					for(int i=0;i<jsonAry_ct.length();i++){
						JSONObject json = null;
						try {
							json = jsonAry_ct.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						df_province.add(json.optString("dq", ""));
					}
				}else if(!province.equals("全国")&&df_city.size()<=1){ //如果按地区查询时 但城市列表为空 则加入列表
					for(int i=0;i<jsonAry_ct.length();i++){
						JSONObject json = null;
						try {
							json = jsonAry_ct.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						df_city.add(json.optString("dq", ""));
					}
				}
			}
			
			// The region lists were filled above, so the caller's lists can change even when this
			// branch returns null.
			if(jsonAry_dr!=null){
				for(int i=0;i<jsonAry_dr.length();i++){
					JSONObject json = null;
					try {
						json = jsonAry_dr.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap <String,String> m = new HashMap();

					// One map is built per doctor; the plain keys hold raw field values.
					m.put("id",json.optString("id", "")); //大夫ID

					m.put("name", json.optString("hdf_name", "")); //大夫名字
					
					// The "hospital" display entry takes its text from hdf_keshi, and the keys
					// shown in the row carry their label prefix inside the value.
					m.put("hospital","医院："+ json.optString("hdf_keshi", "")); //显示在医院一栏
					m.put("i_zhicheng","职称："+ json.optString("hdf_zhicheng", "")); //大夫职称到row显示
					m.put("i_shanchang","擅长："+ json.optString("hdf_shanchang", "")); //大夫擅长到row显示

					m.put("keshi", json.optString("hdf_keshi", "")); //大夫所在的科室
					m.put("zhicheng", json.optString("hdf_zhicheng", ""));
					m.put("shanchang", json.optString("hdf_shanchang", ""));
					m.put("jianjie", json.optString("hdf_jianjie", "")); //大夫简介
					m.put("yyname", json.optString("hdf_yyname", "")); //科室所在的医院
					m.put("yykslei", json.optString("hdf_yykslei", "")); //科室所在的医院的类别
					m.put("yyksname", json.optString("hdf_yyksname", "")); //科室所在的大科名
					m.put("yydizhi", json.optString("hdf_yydizhi", "")); //科室所在医院的地址
					m.put("yydianhua", json.optString("hdf_yydianhua", "")); //科室所在医院的电话号码
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));//科室所在医院的交通
					
					//以下字段再次写入相同的值
					m.put("keshi", json.optString("hdf_keshi", ""));
					m.put("jianjie", json.optString("hdf_jianjie", ""));
					m.put("yyname", json.optString("hdf_yyname", ""));
					m.put("yykslei", json.optString("hdf_yykslei", ""));
					m.put("yyksname", json.optString("hdf_yyksname", ""));
					m.put("yydizhi", json.optString("hdf_yydizhi", ""));
					m.put("yydianhua", json.optString("hdf_yydianhua", ""));
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					am.add(m);
				}
				Logger.v("YaodianRequest-"+am.toString());
								
				// An empty "dr" array yields an empty list, not null.
				return am;
			}else{
				return null;
			}
		}
		
	}
	
	/***通过经纬度，查询周边药店信息***/
	public Pharmacy[] queryAroundCoupons(String city, double latitude, double longitude, double distance,String type,int start) {
		// This template's placeholders {0} to {2} receive latitude, longitude and distance; city
		// and type are not placed in the URL.
		String urlString = context.getString(R.string.yaodian_around);
		try {
			urlString = MessageFormat.format(urlString,
					URLEncoder.encode(Double.toString(latitude),"UTF-8"), URLEncoder.encode(Double.toString(longitude),"UTF-8"),
					URLEncoder.encode(Double.toString(distance),"UTF-8"));
			// Here the offset is appended inside the try, right after formatting.
			urlString = urlString + "&start=" + start;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String responseJson = HttpUtils.getStringFromUrl(urlString.toString());
		Logger.v("YaodianRequest-YaodianRequest-queryAroundMedicinal.query="+urlString);
		Logger.v("YaodianRequest-response="+responseJson);
		
		// A response rejected by StringUtil.valid ends the call with null before any parsing.
		if (!StringUtil.valid(responseJson, true)) {
			return null;
		}
		// The server's "noresult" text is not JSON, so it must be caught before Gson sees it.
		if (responseJson.trim().equals("noresult")) return null;
		// 解析JSON
		Gson gson = new Gson();
		Pharmacy[] pharmacysArray = null;
		try {
			// Gson maps the top-level JSON array directly onto Pharmacy objects by field name.
			pharmacysArray = gson.fromJson(responseJson, Pharmacy[].class); // 返回药店信息数组
		} catch (JsonSyntaxException e) {
			// A malformed reply is logged and pharmacysArray stays null, which is what the caller
			// receives.
			Log.e("YaodianRequest-", "解析返回的药店数据出错", e);
		}
		return pharmacysArray;

	}
	
	/***通过经纬度半径 查询周边医院 会返回医院ID经纬度***/
	public ArrayList<HashMap<String, String>> queryAroundYiYuan(double latitude, double longitude, double range,int start) {
		String urlString = context.getString(R.string.hdf_yy_by_coords);
		// No URL encoding is applied here; Double.toString produces digits, a sign, a dot or an
		// exponent such as 1.0E-4.
		urlString = MessageFormat.format(urlString,Double.toString(latitude),Double.toString(longitude),Double.toString(range));
		urlString = urlString + "&start=" + start;
		Logger.v("YaodianRequest-"+urlString);
		String responseJson = HttpUtils.getStringFromUrl(urlString.toString());
		Logger.v("YaodianRequest-response="+responseJson);
		if (responseJson==null||responseJson.trim().equals("noresult")) return null;
		// 解析JSON
		JSONArray jsonAry = null;
		try {
			// This endpoint replies with a bare array, not the combined object used by the region
			// methods.
			jsonAry = new JSONArray(responseJson.trim());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(jsonAry!=null){
			JSONObject json = null;
			ArrayList <HashMap<String,String>> am=new ArrayList();
			for(int i=0;i<jsonAry.length();i++){
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap <String,String> m = new HashMap();
				m.put("id",json.optString("id", ""));
				m.put("tese", json.optString("hdf_yy_tese", ""));
				m.put("dizhi", json.optString("hdf_yy_dizhi", ""));
				m.put("name", json.optString("hdf_yy_name", ""));//医院名字
				m.put("fendiqu", json.optString("hdf_yy_fendiqu", ""));//医院分地区
				m.put("diqu", json.optString("hdf_yy_diqu", ""));//医院地区
				m.put("dianhua", json.optString("hdf_yy_dianhua", ""));//医院电话
				m.put("zenmezou", json.optString("hdf_yy_zenmezou", ""));//怎么走
				// "address" repeats the same hdf_yy_dizhi value stored under "dizhi", so either
				// key can be read.
				m.put("address", json.optString("hdf_yy_dizhi", ""));//地址
				String coords=json.optString("coords", "");
				m.put("coords",coords);
				// coords is split on the comma: "39.90,116.40" gives latitude "39.9" and longitude
				// "116.4", because the parse and toString round trip normalises the digits.
				m.put("latitude", new Double(Double.parseDouble(coords.split(",")[0])).toString());//坐标
				m.put("longitude", new Double(Double.parseDouble(coords.split(",")[1])).toString());//坐标
				m.put("distance", json.optString("bbdtek_distance", ""));//距离
				// A distance of "1.5" is shown as "距离：1.5 千米"; the raw value is kept under
				// "distance".
				m.put("show_distance", "距离："+json.optString("bbdtek_distance", "")+" 千米");//显示用的距离
				am.add(m);
			}
			Logger.v("YaodianRequest-"+am.toString());
			return am;
		}else{
			return null;
		}
		
	}
	
	/***根据科室名称使用推荐法查找科室信息***/
	public ArrayList<HashMap<String, String>> searchRecommendKs(String ksname,int start) {
		// 获取URI并参数化
		String urlString = context.getString(R.string.hdf_rc_ks);
		try {
			// Only {0} is filled, with the encoded department name.
			urlString = MessageFormat.format(urlString, URLEncoder.encode(ksname,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		urlString = urlString + "&start=" + start;
		Logger.v("YaodianRequest-"+urlString);
		String searchResult = HttpUtils.getStringFromUrl(urlString.toString());
		// A null body or "noresult" returns null; otherwise the list is created even if parsing
		// later fails.
		if (searchResult==null||searchResult.trim().equals("noresult")) return null;
		ArrayList <HashMap<String,String>> am=new ArrayList();
		// 解析JSON
		JSONArray jsonAry = null;
		try {
			// The reply is a bare array of department records.
			jsonAry = new JSONArray(searchResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(jsonAry!=null){
			for(int i=0;i<jsonAry.length();i++){
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap <String,String> m = new HashMap();
				m.put("name",json.optString("hdf_ks_name", ""));  //科室名称
				m.put("hospital","医院："+json.optString("hdf_ks_yy_name", ""));  //科室所属医院
				// Region and sub-region are joined with no separator: diqu "A" and fendiqu "B"
				// give "所在地：AB".
				m.put("city","所在地："+json.optString("hdf_ks_yy_diqu", "")+json.optString("hdf_index_fendiqu", ""));  //科室所在地区
				m.put("id",json.optString("id", ""));  //科室ID
				m.put("tel","电话："+json.optString("hdf_ks_yy_dianhua", ""));
				am.add(m);
			}
			Logger.v("YaodianRequest-"+am.toString());
			return am;
		}else{
			return null;
		}

	}
	
	/***通过经纬度坐标，查询周边大夫信息***/
	public ArrayList<HashMap<String, String>> queryAroundDaifu(double latitude, double longitude, double range,String searchText,int start) {
		String urlString = context.getString(R.string.hdf_df_by_coords);
		try {
			// Placeholders {0} to {3} receive latitude, longitude, range and the encoded search
			// text; only the text needs encoding.
			urlString = MessageFormat.format(urlString,
					Double.toString(latitude),Double.toString(longitude),
					Double.toString(range),URLEncoder.encode(searchText,"UTF-8"));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		urlString = urlString + "&start=" + start;
		Logger.v("YaodianRequest-"+urlString);
		String responseJson = HttpUtils.getStringFromUrl(urlString.toString());
		Logger.v("YaodianRequest-response="+responseJson);
		if (responseJson==null||responseJson.trim().equals("noresult")) return null;
		// 解析JSON
		JSONArray jsonAry = null;
		try {
			// The body is trimmed before parsing, as in the hospital search.
			jsonAry = new JSONArray(responseJson.trim());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(jsonAry!=null){
			JSONObject json = null;
			ArrayList <HashMap<String,String>> am=new ArrayList();
			for(int i=0;i<jsonAry.length();i++){
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap <String,String> m = new HashMap();
				m.put("name", json.optString("hdf_name", ""));
				m.put("keshi", json.optString("hdf_keshi", ""));
				m.put("zhicheng", json.optString("hdf_zhicheng", ""));
				m.put("shanchang", json.optString("hdf_shanchang", ""));
				m.put("jianjie", json.optString("hdf_jianjie", "")); //大夫简介
				// This endpoint names the hospital field hdf_index_yyname, unlike the hdf_yyname
				// used by the region-based doctor searches.
				m.put("yyname", json.optString("hdf_index_yyname", "")); //所在医院
				m.put("yykslei", json.optString("hdf_yykslei", ""));
				m.put("yyksname", json.optString("hdf_yyksname", ""));
				m.put("yydizhi", json.optString("hdf_yydizhi", ""));
				m.put("yydianhua", json.optString("hdf_yydianhua", ""));
				m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
				// The distance is shown with a label and a kilometre unit, as in the hospital
				// search; no raw distance key is stored.
				m.put("show_distance", "距离："+json.optString("bbdtek_distance", "")+" 千米");//显示用的距离
				// The department is wrapped in full-width brackets for display beside the name.
				m.put("show_yiyuan", "（"+json.optString("hdf_keshi", "")+"）");//所在科室
				am.add(m);
			}
			Logger.v("YaodianRequest-"+am.toString());
			return am;
		}else{
			return null;
		}
	}

	/***根据疾病名和地区提取多个医生的信息 同时填充省份或城市列表***/
	public ArrayList<HashMap<String, String>> getDrAndCityListByJb(String type,String jbname,String province,String city,int start,ArrayList<String> df_province,ArrayList<String> df_city){
		// Same flow as the department-based doctor search, but the disease name fills {0} of a
		// different template.
		String urlString=context.getString(R.string.hdf_df_dq_list_by_jb);
		try {
			urlString=MessageFormat.format(urlString, URLEncoder.encode(jbname,"UTF-8"),URLEncoder.encode(province,"UTF-8"),URLEncoder.encode(city,"UTF-8"),URLEncoder.encode(type,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		urlString=urlString+"&start="+start;
		Logger.v("YaodianRequest-"+urlString);
		String searchResult=HttpUtils.getStringFromUrl(urlString.toString());
		
		// A null body or "noresult" returns null before the caller's region lists are touched.
		if(searchResult==null||searchResult.trim().equals("noresult")){
			return null;
		}else{
			ArrayList <HashMap<String,String>> am=new ArrayList();
			JSONArray jsonAry_dr = null;
			JSONArray jsonAry_ct = null;
			try {
				JSONObject jsonobj=new JSONObject(searchResult);
				// The prefix test only matches when "dr" is the first key, written with no spaces.
				if(searchResult.startsWith("{\"dr\":\"noresult\",")){//先检查医生搜索结果是否有数据
					jsonAry_dr=null;
				}else{
					jsonAry_dr = jsonobj.getJSONArray("dr");
				}
				// The suffix test only matches when "dq" is the last key, written with no spaces.
				if(searchResult.endsWith(",\"dq\":\"noresult\"}")){//先检查城市搜索结果是否有数据
					jsonAry_ct=null;
				}else{
					jsonAry_ct = jsonobj.getJSONArray("dq");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			//初始化地区列表
			if(jsonAry_ct!=null){
				// The same rule applies: provinces are added only for a 全国 province query while
				// the list holds at most one entry.
				if(type.equals("province")&&province.equals("全国")&&df_province.size()<=1){ //如果是首次按全国查询地区 加入列表 非首次则不加入
					for(int i=0;i<jsonAry_ct.length();i++){
						JSONObject json = null;
						try {
							json = jsonAry_ct.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						df_province.add(json.optString("dq", ""));
					}
				}else if(!province.equals("全国")&&df_city.size()<=1){ //如果按地区查询时 但城市列表为空 则加入列表
					for(int i=0;i<jsonAry_ct.length();i++){
						JSONObject json = null;
						try {
							json = jsonAry_ct.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						df_city.add(json.optString("dq", ""));
					}
				}
			}
			
			// Region names are already appended at this point, even if no doctor rows follow.
			if(jsonAry_dr!=null){
				for(int i=0;i<jsonAry_dr.length();i++){
					JSONObject json = null;
					try {
						json = jsonAry_dr.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap <String,String> m = new HashMap();

					m.put("id",json.optString("id", "")); //大夫ID

					m.put("name", json.optString("hdf_name", "")); //大夫名字
					
					// As in the department-based version, the "hospital" display entry shows the
					// department text.
					m.put("hospital","医院："+ json.optString("hdf_keshi", "")); //显示在医院一栏
					m.put("i_zhicheng","职称："+ json.optString("hdf_zhicheng", "")); //大夫职称到row显示
					m.put("i_shanchang","擅长："+ json.optString("hdf_shanchang", "")); //大夫擅长到row显示

					m.put("keshi", json.optString("hdf_keshi", "")); //大夫所在的科室
					m.put("zhicheng", json.optString("hdf_zhicheng", ""));
					m.put("shanchang", json.optString("hdf_shanchang", ""));
					m.put("jianjie", json.optString("hdf_jianjie", "")); //大夫简介
					m.put("yyname", json.optString("hdf_yyname", "")); //科室所在的医院
					m.put("yykslei", json.optString("hdf_yykslei", "")); //科室所在的医院的类别
					m.put("yyksname", json.optString("hdf_yyksname", "")); //科室所在的大科名
					m.put("yydizhi", json.optString("hdf_yydizhi", "")); //科室所在医院的地址
					m.put("yydianhua", json.optString("hdf_yydianhua", "")); //科室所在医院的电话号码
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));//科室所在医院的交通
					
					//以下字段再次写入相同的值
					m.put("keshi", json.optString("hdf_keshi", ""));
					m.put("jianjie", json.optString("hdf_jianjie", ""));
					m.put("yyname", json.optString("hdf_yyname", ""));
					m.put("yykslei", json.optString("hdf_yykslei", ""));
					m.put("yyksname", json.optString("hdf_yyksname", ""));
					m.put("yydizhi", json.optString("hdf_yydizhi", ""));
					m.put("yydianhua", json.optString("hdf_yydianhua", ""));
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					am.add(m);
				}
				Logger.v("YaodianRequest-"+am.toString());
								
				// An empty "dr" array returns an empty list.
				return am;
			}else{
				return null;
			}
		}
		
	}
	

	
	/***根据科室名称和地区使用推荐法查找科室信息 同时填充省份或城市列表***/
	public ArrayList<HashMap<String, String>> searchRecommendKsByDq(String type,String ksname,String province,String city,int start,ArrayList<String> df_province,ArrayList<String> df_city) {
		// 获取URI并参数化
		String urlString = context.getString(R.string.hdf_rc_ks_by_dq);
		try {
			// Placeholders {0} to {3} receive the encoded department name, province, city and
			// type.
			urlString = MessageFormat.format(urlString, URLEncoder.encode(ksname,"UTF-8"),URLEncoder.encode(province, "UTF-8"),URLEncoder.encode(city, "UTF-8"),URLEncoder.encode(type,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The offset is added outside MessageFormat, so large values are not digit-grouped.
		urlString = urlString + "&start=" + start;
		Logger.v("YaodianRequest-"+urlString);
		String searchResult = HttpUtils.getStringFromUrl(urlString.toString());
		
		// Region lists stay untouched when the whole reply is null or "noresult".
		if (searchResult==null||searchResult.trim().equals("noresult")) return null;
		
		ArrayList <HashMap<String,String>> am=new ArrayList();
		// 解析JSON
		JSONArray jsonAry_ks = null;
		JSONArray jsonAry_ct = null;
		try {
			JSONObject jsonobj=new JSONObject(searchResult);
			// This combined reply uses "ks" for its result rows; its string form "noresult" is
			// detected by raw prefix, so "ks" must come first.
			if(searchResult.startsWith("{\"ks\":\"noresult\",")){//先检查科室搜索结果是否有数据
				jsonAry_ks=null;
			}else{
				jsonAry_ks = jsonobj.getJSONArray("ks");
			}
			// The region part is read only when "dq" is an array; a parse error leaves it null and
			// no names are added.
			if(searchResult.endsWith(",\"dq\":\"noresult\"}")){//先检查城市搜索结果是否有数据
				jsonAry_ct=null;
			}else{
				jsonAry_ct = jsonobj.getJSONArray("dq");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//初始化地区列表
		if(jsonAry_ct!=null){
			// Provinces are appended only on a 全国 province query whose list holds at most one
			// entry.
			if(type.equals("province")&&province.equals("全国")&&df_province.size()<=1){ //如果是首次按全国查询地区 加入列表 非首次则不加入
				for(int i=0;i<jsonAry_ct.length();i++){
					JSONObject json = null;
					try {
						json = jsonAry_ct.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					df_province.add(json.optString("dq", ""));
				}
			}else if(!province.equals("全国")&&df_city.size()<=1){ //如果按地区查询时 但城市列表为空 则加入列表
				for(int i=0;i<jsonAry_ct.length();i++){
					JSONObject json = null;
					try {
						json = jsonAry_ct.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					df_city.add(json.optString("dq", ""));
				}
			}
		}
		
		// A missing or "noresult" "ks" part returns null, even though region names may already
		// have been added.
		if(jsonAry_ks!=null){
			for(int i=0;i<jsonAry_ks.length();i++){
				JSONObject json = null;
				try {
					json = jsonAry_ks.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap <String,String> m = new HashMap();
				m.put("name",json.optString("hdf_ks_name", ""));  //科室名称
				m.put("hospital","医院："+json.optString("hdf_ks_yy_name", ""));  //科室所属医院
				// Region and sub-region are concatenated directly after the label, as in the plain
				// recommendation search.
				m.put("city","所在地："+json.optString("hdf_ks_yy_diqu", "")+json.optString("hdf_index_fendiqu", ""));  //科室所在地区
				m.put("id",json.optString("id", ""));  //科室ID
				m.put("tel","电话："+json.optString("hdf_ks_yy_dianhua", ""));
				am.add(m);
			}
			// The finished rows are logged in full before being returned.
			Logger.v("YaodianRequest-"+am.toString());
			return am;
		}else{
			return null;
		}

	}

	
	
}
