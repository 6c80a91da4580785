/*
 * Fetches health, food, symptom, hospital and disease data over HTTP and turns each JSON reply
 * into string maps for display. Each method reads a URL template from string resources through the
 * context field and fills its placeholders with MessageFormat, URL-encoding most arguments. Many
 * methods also append a "&start=" paging offset before passing the URL to
 * HttpUtils.getStringFromUrl. A trimmed reply of "noresult" means no data; otherwise the body is
 * parsed as a JSON array whose objects are copied field by field into HashMaps under fixed keys.
 * The methods share no state other than the context, so no call order is required between them.
 */
package com.zalnelix.phone.android.koudai;

import android.content.Context;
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

public class YaodianRequest {

	/**
	 * Every method reads its URL template through getString on this context, so it must be
	 * non-null before any method is called.
	 */
	private Context context = null;

	/**
	 * Maps the flag "ing", "per" or "cla" to a Chinese category label (nutrient content, food
	 * efficacy or food category). It then lists that category's entries as name/count maps taken
	 * from the reply keys n and s.
	 */
	public ArrayList<HashMap<String, String>> getHealthOne(String flag) {
		// Because of the trim, " ing " also selects the first label; any other flag leaves param
		// empty, so the template is filled with an empty string.
		String value = flag.trim();
		String uri = this.context.getString(R.string.health_one);
		String param = "";
		if(value.equals("ing")){
			param = "营养成分";
		}else if(value.equals("per")){
			param = "食品功效";
		}else if(value.equals("cla")){
			param = "食品分类";
		}
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not reached in
			// practice. Each Chinese character becomes three percent-escapes, so a four-character
			// label such as 营养成分 becomes 36 characters.
			uri = MessageFormat.format(uri, URLEncoder.encode(param,"UTF-8"));
		} catch (UnsupportedEncodingException e) {}
		Logger.v(uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		ArrayList<HashMap<String, String>> list = null;
		// The list stays null in both of the first two branches. Callers must tell null from
		// empty: null means a reply that failed StringUtil.valid or was "noresult", while an empty
		// list means the reply did not parse as a JSON array.
		if(!StringUtil.valid(result, true)){
			Logger.v("YaodianRequest-true");
		}else if(result.trim().equals("noresult")){
			Logger.v("YaodianRequest-noresult");
		}else{
			list = new ArrayList<HashMap<String, String>>();
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Missing keys yield "" through optString, so every map holds both keys even
					// when a reply object lacks n or s.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", obj.optString("n",""));
					map.put("count", obj.optString("s",""));
					list.add(map);
					Logger.v("YaodianRequest-"+obj.optString("n","")+":"+obj.optString("s",""));
				}
			}
		}
		return list;
	}
	
	/**
	 * Searches foods by keyword when the trimmed flag is "search"; otherwise it lists foods under
	 * the category msg, one page at a time from the offset pages. Each map copies fifteen reply
	 * fields and adds the two display strings type and effict.
	 */
	public ArrayList<HashMap<String,String>> getHealthTwo(String msg,String flag,int pages){
		String value = msg.trim();
		String uri = "";
		if(flag.trim().equals("search")){
			uri = this.context.getString(R.string.health_seath);
		}else{
			uri = this.context.getString(R.string.health_two);
		}
		try {
			uri = MessageFormat.format(uri, URLEncoder.encode(value,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The offset is concatenated after MessageFormat, so 1000 is written as "&start=1000".
		// Passed through MessageFormat as a number, it would get a grouping separator, as in
		// "1,000".
		uri = uri+"&start="+pages;
		Logger.v(uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		ArrayList<HashMap<String, String>> list = null;
		// The outcomes match getHealthOne: null for a reply that fails StringUtil.valid or equals
		// "noresult", and an empty list for one that does not parse.
		if(!StringUtil.valid(result, true)){
			Logger.v("YaodianRequest-true");
		}else if(result.trim().equals("noresult")){
			Logger.v("YaodianRequest-noresult");
		}else{
			list = new ArrayList<HashMap<String, String>>();
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", obj.optString("id",""));
					map.put("imgurl", obj.optString("imgurl",""));
					map.put("type1", obj.optString("type1",""));
					map.put("type2", obj.optString("type2",""));
					map.put("name", obj.optString("name",""));
					map.put("property", obj.optString("property",""));
					map.put("flavour", obj.optString("flavour",""));
					map.put("heat", obj.optString("heat",""));
					map.put("efficacy", obj.optString("efficacy",""));
					map.put("iswhat", obj.optString("iswhat",""));
					map.put("worth", obj.optString("worth",""));
					map.put("attention", obj.optString("attention",""));
					map.put("distinguish", obj.optString("distinguish",""));
					map.put("nutrition", obj.optString("nutrition",""));
					map.put("xix", obj.optString("xix",""));
					// Builds a display string from two fields; for example, type1 "a" and type2
					// "b" give "分类：a/b", and when both are missing the value is just "分类：/".
					map.put("type", "分类："+obj.optString("type1","")+"/"+obj.optString("type2",""));
					map.put("effict", "功效："+obj.optString("efficacy",""));
					list.add(map);
					Logger.v("YaodianRequest-"+obj.optString("name",""));
				}
			}
		}
		return list;
	}
	
	/**
	 * Looks up one symptom by id and returns its fields in a single map. pages is appended as a
	 * start offset in the same way as in the list methods.
	 */
	public HashMap<String, String> getSymptomById(String msg,int pages){
		String value = msg.trim();
		String uri = "";
		try {
			uri = this.context.getString(R.string.symptom_by_id);
			uri = MessageFormat.format(uri, URLEncoder.encode(value,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		uri = uri+"&start="+pages;
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		// The map starts empty, so a reply that fails StringUtil.valid or is "noresult" returns an
		// empty map rather than null.
		HashMap<String, String> map = new HashMap<String, String>();
		if(!StringUtil.valid(result, true)){
		}else if(result.trim().equals("noresult")){
		}else{
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A fresh map replaces the previous one on each pass, so when the array holds
					// several objects only the last one is returned. An empty array leaves the
					// empty map created before the loop.
					map = new HashMap<String, String>();
					map.put("zz_bw2", obj.optString("zz_bw2",""));
					map.put("id", obj.optString("id",""));
					map.put("zz_bw1", obj.optString("zz_bw1",""));
					map.put("zz_jianbie", obj.optString("zz_jianbie",""));
					map.put("zz_jiancha", obj.optString("zz_jiancha",""));
					map.put("zz_bingyin", obj.optString("zz_bingyin",""));
					map.put("zz_yufang", obj.optString("zz_yufang",""));
					map.put("zz_name", obj.optString("zz_name",""));
					// The pattern can match an empty string at index 0, so replaceFirst removes
					// only leading newlines and whitespace. For example, "\n  text" becomes
					// "text", and "text" stays unchanged.
					map.put("zz_gaishu", obj.optString("zz_gaishu","").replaceFirst("[\\n]*\\s*", ""));
					// Flattens a string shaped like a JSON array: ["a","b"] becomes ["a,b"] after
					// the first replace, a,b"] after the second and a,b after the third. A plain
					// value with none of these markers passes through unchanged.
					map.put("ks", obj.optString("ks","").replace("\",\"", ",").replace("[\"", "").replace("\"]",""));
					map.put("jibing", obj.optString("jibing","").replace("\",\"", ",").replace("[\"", "").replace("\"]",""));
					map.put("zz_bw3", obj.optString("zz_bw3",""));
					// Joins zz_bw1 and zz_bw2 with a slash, so x and y give x/y; zz_bw3 is not
					// part of this value.
					map.put("buwei", obj.optString("zz_bw1","")+"/"+obj.optString("zz_bw2",""));
				}
			}
		}
		return map;
	}
	
	/**
	 * Fetches one food by id with the same fifteen fields as getHealthTwo but without its composed
	 * type and effict strings, so code reading this map cannot rely on those two keys. It returns
	 * an empty map when there is no usable reply.
	 */
	public HashMap<String, String> getHealthById(String msg,int pages){
		String value = msg.trim();
		String uri = "";
		try {
			uri = this.context.getString(R.string.health_by_id);
			uri = MessageFormat.format(uri, URLEncoder.encode(value,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		uri = uri+"&start="+pages;
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		HashMap<String, String> map = new HashMap<String, String>();
		if(!StringUtil.valid(result, true)){
		}else if(result.trim().equals("noresult")){
		}else{
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// As in getSymptomById, each object replaces the map, so only the last array
					// element is returned.
					map = new HashMap<String, String>();
					map.put("id", obj.optString("id",""));
					map.put("imgurl", obj.optString("imgurl",""));
					map.put("type1", obj.optString("type1",""));
					map.put("type2", obj.optString("type2",""));
					map.put("name", obj.optString("name",""));
					map.put("property", obj.optString("property",""));
					map.put("flavour", obj.optString("flavour",""));
					map.put("heat", obj.optString("heat",""));
					map.put("efficacy", obj.optString("efficacy",""));
					map.put("iswhat", obj.optString("iswhat",""));
					map.put("worth", obj.optString("worth",""));
					map.put("attention", obj.optString("attention",""));
					map.put("distinguish", obj.optString("distinguish",""));
					map.put("nutrition", obj.optString("nutrition",""));
					map.put("xix", obj.optString("xix",""));
					Logger.v("YaodianRequest-"+obj.optString("name",""));
				}
			}
		}
		return map;
	}
	
	/**
	 * Fills {0} with the encoded name and {1} with the encoded type, then appends the offset. The
	 * returned list is never null: an empty list stands for a reply that fails StringUtil.valid,
	 * is "noresult" or does not parse.
	 */
	public ArrayList<HashMap<String, String>> getSpThree(String name, String type,int offset){
		String values = name.trim();
		String flag = type.trim();
		String uri = this.context.getString(R.string.diet_three);
		try {
			uri = MessageFormat.format(uri, URLEncoder.encode(values,"UTF-8"),URLEncoder.encode(flag,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		uri = uri+"&start="+offset;
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if(!StringUtil.valid(result, true)){
		}else if(result.trim().equals("noresult")){
		}else{
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", obj.optString("id",""));
					map.put("type", obj.optString("type",""));
					map.put("type1", obj.optString("type1",""));
					map.put("title", obj.optString("title",""));
					map.put("imgurl", obj.optString("imgurl",""));
					map.put("content", obj.optString("content",""));
					// desc1 and desc2 prefix the raw type1 and type fields with the display labels
					// 类别 (category) and 功效 (efficacy).
					map.put("desc1", "类别："+obj.optString("type1",""));
					map.put("desc2", "功效："+obj.optString("type",""));
					list.add(map);
				}
			}
		}
		return list;
	}
	
	/**
	 * 发表用药经验
	 */
	public boolean publicMedicalComment(String ypid,String jiage,String wangyuou,String gongxiao,String jibing,String yaodian,String diqu,String neirong){
		// ypid is inserted as given. The other seven arguments are URL-encoded
		// first. The argument order must match placeholders {0} to {7} in the template.
		String uri = this.context.getString(R.string.public_medical_comment_url);
		try {
			uri = MessageFormat.format(uri, ypid,URLEncoder.encode(jiage,"UTF-8"),URLEncoder.encode(wangyuou,"UTF-8"),URLEncoder.encode(gongxiao,"UTF-8"),URLEncoder.encode(jibing,"UTF-8"),
					URLEncoder.encode(yaodian,"UTF-8"),URLEncoder.encode(diqu,"UTF-8"),URLEncoder.encode(neirong,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		boolean ok = false;
		// Success means only a trimmed body of exactly "1". A null reply, "0", "1 ok" or any other
		// text returns false, so a URL that failed encoding also ends as false unless the server
		// answers "1".
		if(result != null && "1".equals(result.trim())){
			ok = true;
		}
		return ok;
	}
	
	/**
	 * 获得用药经验
	 */
	public String updateMedicalComment(String ypid){
		// ypid is inserted without URL encoding. The body is returned raw, not parsed: "noresult"
		// becomes an empty string, and a null reply is returned as null.
		String uri = this.context.getString(R.string.get_medical_comment_url);
		uri = MessageFormat.format(uri, ypid);
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		if(result!=null && result.trim().equals("noresult")){
			result = "";
		}
		return result;
	}
	
	/**
	 * 获得医院省份
	 */
	public ArrayList<HashMap<String,String>> getYyProvince(){
		// This method takes no arguments, so the resource string is used as the URL without
		// MessageFormat.
		String uri = this.context.getString(R.string.hdf_yy_province);
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		ArrayList<HashMap<String, String>> list = null;
		// Unlike the health methods, this checks only for null and "noresult" before parsing. An
		// empty or blank body therefore reaches the JSON parser, fails there and leads to the null
		// return below.
		if(result != null && !result.trim().equals("noresult")){
			list = new ArrayList<HashMap<String, String>>();
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", obj.optString("n",""));
					map.put("count", obj.optString("s",""));
					list.add(map);
				}
				Logger.v("YaodianRequest-"+list.toString());
			} else {
				// A reply that does not parse resets the list to null, so callers see null for a
				// null, "noresult" or unparsable reply. An empty JSON array [] still gives an
				// empty list.
				list = null;
			}
		}
		return list;
	}
	
	/**
	 * 获得医院城市
	 */
	public ArrayList<HashMap<String, String>> getYyCity(String province_name){
		// Fills {0} with the URL-encoded province_name. The reply has the same n/s shape as the
		// province list and is parsed the same way, with the same null rules.
		String uri = this.context.getString(R.string.hdf_yy_city);
		try {
			uri = MessageFormat.format(uri, URLEncoder.encode(province_name,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		ArrayList<HashMap<String, String>> list = null;
		if(result != null && !result.trim().equals("noresult")){
			list = new ArrayList<HashMap<String, String>>();
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", obj.optString("n",""));
					map.put("count", obj.optString("s",""));
					list.add(map);
				}
				Logger.v("YaodianRequest-"+list.toString());
			} else {
				list = null;
			}
		}
		return list;
	}
	
	/**
	 * 获得医院列表
	 */
	public ArrayList<HashMap<String, String>> getYyList(String city_name,int pages,String flag){
		String uri = "";
		// flag is compared without trimming, so " search" selects the by-city template;
		// getHealthTwo, by contrast, trims its flag.
		if(flag.equals("search")){
			uri = this.context.getString(R.string.hdf_yy_search);
		}else{
			uri = this.context.getString(R.string.hdf_yy_list_by_city);
		}
		try {
			uri = MessageFormat.format(uri, URLEncoder.encode(city_name,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The offset is concatenated after formatting, so pages 20 adds "&start=20" to both the
		// search and the by-city URL.
		uri = uri+"&start="+pages;
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		ArrayList<HashMap<String, String>> list = null;
		if(result != null && !result.trim().equals("noresult")){
			list = new ArrayList<HashMap<String, String>>();
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", obj.optString("id",""));
					// Reply fields carry an hdf_yy_ prefix that the map keys drop; for example,
					// hdf_yy_dizhi is stored under dizhi.
					map.put("tese", obj.optString("hdf_yy_tese",""));
					map.put("dizhi", obj.optString("hdf_yy_dizhi",""));
					map.put("name", obj.optString("hdf_yy_name",""));
					map.put("fendiqu", obj.optString("hdf_yy_fendiqu",""));
					map.put("diqu", obj.optString("hdf_yy_diqu",""));
					map.put("dianhua", obj.optString("hdf_yy_dianhua",""));
					map.put("zenmezou", obj.optString("hdf_yy_zenmezou",""));
					// show1 and show2 repeat tese and dizhi behind the display labels 等级 (grade)
					// and 地址 (address).
					map.put("show1", "等级："+obj.optString("hdf_yy_tese",""));
					map.put("show2", "地址："+obj.optString("hdf_yy_dizhi",""));
					list.add(map);
				}
				Logger.v("YaodianRequest-"+list.toString());
			} else {
				list = null;
			}
		}
		return list;
	}
	
	/**
	 * 获得第一层疾病名字
	 */
	public ArrayList<HashMap<String, String>> getJbFirst(){
		// First of three disease lookups: getJbSecond fills one placeholder with a name, and
		// getJbThird fills two. All three return name/count maps from the keys n and s.
		String uri = this.context.getString(R.string.hdf_jb_first);
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		ArrayList<HashMap<String, String>> list = null;
		if(result != null && !result.trim().equals("noresult")){
			list = new ArrayList<HashMap<String, String>>();
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", obj.optString("n",""));
					map.put("count", obj.optString("s",""));
					list.add(map);
				}
				Logger.v("YaodianRequest-"+list.toString());
			} else {
				list = null;
			}
		}
		return list;
	}
	
	/**
	 * Fills {0} with the URL-encoded first_name. It returns null for a null, "noresult" or
	 * unparsable reply, and otherwise a list of name/count maps.
	 */
	public ArrayList<HashMap<String, String>> getJbSecond(String first_name){
		String uri = this.context.getString(R.string.hdf_jb_second);
		try {
			uri = MessageFormat.format(uri, URLEncoder.encode(first_name,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		ArrayList<HashMap<String, String>> list = null;
		if(result != null && !result.trim().equals("noresult")){
			list = new ArrayList<HashMap<String, String>>();
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", obj.optString("n",""));
					map.put("count", obj.optString("s",""));
					list.add(map);
				}
				Logger.v("YaodianRequest-"+list.toString());
			} else {
				list = null;
			}
		}
		return list;
	}
	
	/**
	 * Fills {0} with first_name and {1} with second_name, both URL-encoded and in that order, so
	 * swapping the arguments changes the request. The null rules match getJbSecond.
	 */
	public ArrayList<HashMap<String, String>> getJbThird(String first_name,String second_name){
		String uri = this.context.getString(R.string.hdf_jb_third);
		try {
			uri = MessageFormat.format(uri, URLEncoder.encode(first_name,"UTF-8"),URLEncoder.encode(second_name,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v("YaodianRequest-"+uri);
		String result = HttpUtils.getStringFromUrl(uri.toString());
		ArrayList<HashMap<String, String>> list = null;
		if(result != null && !result.trim().equals("noresult")){
			list = new ArrayList<HashMap<String, String>>();
			JSONArray array = null;
			try {
				array = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = null;
					try {
						obj = array.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", obj.optString("n",""));
					map.put("count", obj.optString("s",""));
					list.add(map);
				}
				Logger.v("YaodianRequest-"+list.toString());
			} else {
				list = null;
			}
		}
		return list;
	}
	
}
