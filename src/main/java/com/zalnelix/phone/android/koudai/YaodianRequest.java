/*
 * Builds query URLs from string-resource templates, fetches them through HttpUtils, and turns the
 * JSON replies into HashMaps of strings for several catalogs: crude drugs, medicines, diet and
 * food, symptoms, plus a single barcode lookup. Each query method follows the same path: trim the
 * inputs, choose a template by the type argument, fill its placeholders with URL-encoded values
 * via MessageFormat, and for list queries append a start offset. It then fetches the URL and
 * copies selected JSON fields into maps, using optString with a default of "". A reply that fails
 * StringUtil.valid, or that equals "noresult" after trimming, adds no entries. The "One" methods
 * and queryBarCode return null for such replies, while the "Two" and "Three" methods return an
 * empty list; the only instance state is the Context used to read templates.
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
	private static final String TAG = "YaodianRequest-";
	private static YaodianRequest agency = null;
	/**
	 * Used only to read URL templates through getString, so it must be non-null before any query
	 * method runs.
	 */
	private Context context = null;

	private YaodianRequest(Context context) {
		this.context = context;
	}

	/**
	 * Returns the stored instance when one is set; otherwise it constructs a new one around the
	 * given Context, so the caller gets a usable object either way.
	 */
	public static YaodianRequest getAgency(Context context) {
		if (agency == null){
			return new YaodianRequest(context);
		}
		return agency;
	}

	/**
	 * 获取药材的大致分类
	 */
	public ArrayList<HashMap<String, String>> getYcOne(String type) {
		// Trimming before encoding keeps surrounding spaces out of the query; URLEncoder would
		// otherwise turn each space into '+', so " a " would be sent as "+a+".
		type = type.trim();
		String url = context.getString(R.string.crudedrugs_one);
		try {
			// MessageFormat replaces {0} with the encoded type. URLEncoder leaves ASCII letters as
			// they are and turns a space into '+' and non-ASCII characters into %-escaped UTF-8
			// bytes, so "a b" becomes "a+b".
			url = MessageFormat.format(url, URLEncoder.encode(type, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(TAG+url.toString());
		String response = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> list = null;
		// Both an input that fails StringUtil.valid and the literal reply "noresult" count as no
		// data, and list stays null, so callers must null-check. A valid body that is not a JSON
		// array still gives an empty list, because the list is created before parsing.
		if (StringUtil.valid(response,true) && !response.trim().equals("noresult")) {
			list = new ArrayList<HashMap<String, String>>();

			JSONArray jsonArray = null;
			try {
				// A parse failure is only printed; jsonArray stays null and the loop is skipped,
				// leaving the list empty.
				jsonArray = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// The short JSON keys "n" and "s" are stored as "name" and "count". A missing
					// key yields "" rather than null.
					map.put("name", jsonObject.optString("n", ""));
					map.put("count", jsonObject.optString("s", ""));
					list.add(map);
				}
			}
		}
		return list;
	}
	
	/**
	 * 药材具体列表
	 */
	public ArrayList<HashMap<String, String>> getYcTwo(String name, String type,
			int start) {
		String url = "";
		name = name.trim();
		type = type.trim();
		// "search" is a reserved type: only the name fills the single placeholder of the search
		// template. Any other value is a category, which goes into {0} of crudedrugs_two, with
		// name going into {1}.
		if (type.equals("search")) {
			url = context.getString(R.string.crudedrugs_search);
			try {
				url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			url = context.getString(R.string.crudedrugs_two);
			try {
				url = MessageFormat.format(url, URLEncoder.encode(type, "UTF-8"),
						URLEncoder.encode(name,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The offset is joined with '&', which relies on the formatted template already holding a
		// query string. For example, start=20 appends "&start=20".
		String response = HttpUtils.getStringFromUrl(url.toString()+"&start="+start);
		// Unlike getYcOne, the list is created up front, so a no-data reply returns an empty list
		// rather than null.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (StringUtil.valid(response,true) && !response.trim().equals("noresult")) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();

					// Each field is stored under the same key it has in the JSON, so callers look
					// values up by the server's field names.
					map.put("id", jsonObject.optString("id", ""));
					map.put("type", jsonObject.optString("type", ""));
					map.put("location", jsonObject.optString("location", ""));
					map.put("spellchinese", jsonObject.optString(
							"spellchinese", ""));
					map.put("name", jsonObject.optString("name", ""));
					map.put("othername", jsonObject.optString("othername", ""));
					map.put("research", jsonObject.optString("research", ""));
					map.put("source", jsonObject.optString("source", ""));
					map.put("part", jsonObject.optString("part", ""));
					map.put("taste", jsonObject.optString("taste", ""));
					map.put("efficacy", jsonObject.optString("efficacy", ""));
					map.put("usage", jsonObject.optString("usage", ""));
					map.put("distribution", jsonObject.optString("distribution",
							""));
					map.put("prescription", jsonObject.optString("prescription",
							""));
					map.put("statement", jsonObject.optString("statement", ""));
					map.put("reference", jsonObject.optString("reference", ""));
					map.put("materials", jsonObject.optString("materials", ""));
					map.put("chemistry", jsonObject.optString("chemistry", ""));
					// The key is read and stored with the same spelling, so callers must use this
					// exact string to find the value.
					map.put("classificaton", jsonObject.optString(
							"classificaton", ""));
					map.put("identify", jsonObject.optString("identify", ""));
					// These are labeled copies of othername and efficacy for direct display. An
					// absent field still yields the bare label, for example "别名：" followed by
					// nothing.
					map.put("yc_othername","别名："+jsonObject.optString("othername", ""));
					map.put("yc_efficacy","主治："+jsonObject.optString("efficacy", ""));
					list.add(map);
				}
			}
		}
		return list;
	}

	/**
	 * 药品类型
	 */
	public ArrayList<HashMap<String, String>> getYjOne(String type) {
		type = type.trim();
		String url = context.getString(R.string.agentia_one);
		try {
			// Same flow as getYcOne but with the agentia_one template; it also logs each
			// name:count pair as it is read.
			url = MessageFormat.format(url, URLEncoder.encode(type, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String response = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> list = null;
		// Null on no data, an empty list on a JSON parse failure, and otherwise one name/count map
		// per array element.
		if (StringUtil.valid(response,true) && !response.trim().equals("noresult")) {
			list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", jsonObject.optString("n", ""));
					map.put("count", jsonObject.optString("s", ""));
					list.add(map);
					Logger.v(TAG+jsonObject.optString("n", "")+":"+jsonObject.optString("s", ""));
				}
			}
		}
		return list;
	}

	/**
	 * 药品具体列表
	 */
	public ArrayList<HashMap<String, String>> getYjTwo(String name, String type,
			int start) {
		String url = "";
		name = name.trim();
		type = type.trim();
		// Mirrors getYcTwo with the agentia templates: "search" formats name alone, and any other
		// type formats type as {0} and name as {1}.
		if (type.equals("search")) {
			url = context.getString(R.string.agentia_search);
			try {
				url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			url = context.getString(R.string.agentia_two);
			try {
				url = MessageFormat.format(url, URLEncoder.encode(type,"UTF-8"),
						URLEncoder.encode(name, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// url is reassigned here, so the logged URL already includes the start offset.
		url = url+"&start="+start;
		Logger.v(TAG+url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		// Created before the response check, so a no-data reply yields an empty list, not null.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (StringUtil.valid(response,true) && !response.trim().equals("noresult")) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", jsonObject.optString("id", ""));
					map.put("type", jsonObject.optString("type", ""));
					map.put("location", jsonObject.optString("location", ""));
					map.put("spellchinese", jsonObject.optString(
							"spellchinese", ""));
					map.put("name", jsonObject.optString("name", ""));
					map.put("composition", jsonObject
							.optString("composition", ""));
					map.put("preparation", jsonObject
							.optString("preparation", ""));
					map.put("efficacy", jsonObject.optString("efficacy", ""));
					map.put("usage", jsonObject.optString("usage", ""));
					map.put("note", jsonObject.optString("note", ""));
					map.put("ban", jsonObject.optString("ban", ""));
					map.put("identify", jsonObject.optString("identify", ""));
					map.put("source", jsonObject.optString("source", ""));
					map.put("properties", jsonObject.optString("properties", ""));
					map.put("specification", jsonObject.optString(
							"specification", ""));
					map.put("depot", jsonObject.optString("depot", ""));
					// yc_efficacy and yc_properties are labeled copies of efficacy and properties,
					// using the same yc_ key prefix as the maps built in getYcTwo.
					map.put("yc_efficacy","主治："+jsonObject.optString("efficacy", ""));
					map.put("yc_properties","性状："+jsonObject.optString("properties", ""));
					list.add(map);
				}
			}
		}
		return list;
	}

	/**
	 * 药品条形码
	 */
	public HashMap<String, String> queryBarCode(String code) {
		code = code.trim();
		String url = context.getString(R.string.query_barcode);
		try {
			// The barcode is encoded like any other parameter, so a code made only of digits
			// passes through unchanged.
			url = MessageFormat.format(url, URLEncoder.encode(code, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String response = HttpUtils.getStringFromUrl(url.toString());
		HashMap<String, String> map = null;
		// Expects a single JSON object rather than an array. The result is null on no data and an
		// empty map if the body does not parse as an object; otherwise the map holds only "name".
		if (StringUtil.valid(response,true) && !response.trim().equals("noresult")) {
			map = new HashMap<String, String>();
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject != null) {
				map.put("name", jsonObject.optString("name", ""));
			}
		}
		return map;
	}
	
	
	/**
	 * 食养
	 */
	public ArrayList<HashMap<String, String>> getSpOne(String type) {
		type = type.trim();
		String url ="";
		//饮食-食疗
		if(type.equals("diet")){
			Logger.v(TAG+"dietfirst");
			url = context.getString(R.string.diet_one);
		}else if(type.equals("food")){
			Logger.v(TAG+"foodfirst");
			//食材
			url =context.getString(R.string.diet_one1);
		}
		String response = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> list = null;
		// The no-data cases are split into separate branches only so that each outcome is logged.
		// As in the other "One" methods, list stays null in both.
		if (!StringUtil.valid(response,true)) {
			Logger.v(TAG+"true");
		} else if (!response.trim().equals("noresult")) {
			list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// The n/s pair is stored as name/count, matching the maps built by getYcOne
					// and getYjOne.
					map.put("name", jsonObject.optString("n", ""));
					map.put("count", jsonObject.optString("s", ""));
					list.add(map);
					Logger.v(TAG+jsonObject.optString("n", "")+":"+jsonObject.optString("s", ""));
				}
			}
		}else{
			Logger.v(TAG+"noresult");
		}
		return list;
	}

	/**
	 * 饮食、食材 具体列表
	 */
	public ArrayList<HashMap<String, String>> getSpTwo(String name, String type,
			int start) {
		String url = "";
		name = name.trim();
		type = type.trim();
		// type only chooses the template; all four templates are then filled with the encoded name
		// as {0}.
		if (type.equals("search")) {
			Logger.v(TAG+"search");
			url = context.getString(R.string.diet_search);
		} else if (type.equals("diet")) {
			url = context.getString(R.string.diet_two);
		}else if(type.equals("food")){
			url =context.getString(R.string.diet_two1);
		}else if(type.equals("diet_search")){
			url =context.getString(R.string.diet_search1);
		}
		
		try {
			url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The offset is added after formatting; for start=0 the URL ends in "&start=0".
		url = url+"&start="+start;
		Logger.v(TAG+url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (StringUtil.valid(response,true) && !response.trim().equals("noresult")) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// "diet", "diet_search" and "search" replies are records with title, image and
					// content. desc1 and desc2 are labeled copies of type and type1, so a type of
					// "x" gives desc1 "类别：x".
					if(type.equals("diet")||type.equals("diet_search")||type.equals("search")){
						map.put("id", jsonObject.optString("id", ""));
						map.put("type", jsonObject.optString("type", ""));
						map.put("type1", jsonObject.optString("type1", ""));
						map.put("title", jsonObject.optString("title", ""));
						map.put("imgurl", jsonObject.optString("imgurl", ""));
						map.put("content", jsonObject.optString("content", ""));
						map.put("desc1", "类别："+jsonObject.optString("type", ""));
						map.put("desc2", "功效："+jsonObject.optString("type1", ""));
					}else if(type.equals("food")){
						map.put("name", jsonObject.optString("n", ""));
						map.put("count", jsonObject.optString("s", ""));
						System.out.println(jsonObject.optString("n", "")+jsonObject.optString("s", ""));
					}
					list.add(map);
				}
			}
		}
		return list;
	}
	
	/**
	 * 症状
	 */
	public ArrayList<HashMap<String, String>> getSymptomOne(String type) {
		type = type.trim();
		String url ="";
		// Each of the four type values chooses a template that is used without formatting, so no
		// parameter is sent.
		if(type.equals("de")){
			//科室
			url = context.getString(R.string.symptom_ks_one);
		}else if(type.equals("part")){
			//按部位
			url = context.getString(R.string.symptom_bw_one);
		}else if(type.equals("pinyin")){
			//疾病字母
			url = context.getString(R.string.symptom_zm_one);
		}else if(type.equals("common")){
			url = context.getString(R.string.symptom_common_one);
		}
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> list = null;
		// Same contract as getSpOne: list stays null unless the reply is valid and not "noresult".
		if (!StringUtil.valid(response,true)) {
			Logger.v(TAG+"true");
		} else if (!response.trim().equals("noresult")) {
			list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("name", jsonObject.optString("n", ""));
					map.put("count", jsonObject.optString("s", ""));
					list.add(map);
					Logger.v(TAG+jsonObject.optString("n", "")+":"+jsonObject.optString("s", ""));
				}
			}
		}else{
			Logger.v(TAG+"noresult");
		}
		return list;
	}
	
	/**
	 * 症状 具体列表
	 */
	public ArrayList<HashMap<String, String>> getSymptomTwo(String name, String type,
			int start) {
		String url = "";
		name = name.trim();
		type = type.trim();
		if (type.equals("search")) {
			Logger.v(TAG+"search");
			// "search" uses the diet_search template, the same one getSpTwo uses for its "search"
			// type.
			url = context.getString(R.string.diet_search);
		} else if (type.equals("de")) {
			url = context.getString(R.string.symptom_ks_two);
		}else if(type.equals("part")){
			//按部位
			url = context.getString(R.string.symptom_bw_two);
		}
		else if(type.equals("common")){
			//常见病
			url = context.getString(R.string.symptom_common_two);
		}
		Logger.v(TAG+url);
		try {
			// Formatting runs after the branch, so whichever template was chosen gets the encoded
			// name as {0}.
			url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url+"&start="+start;
		Logger.v(TAG+"aaaa"+url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		// Created up front, so each no-data branch below still returns an empty list.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (!StringUtil.valid(response,true)) {
			Logger.v(TAG+"valid");
		} else if (!response.trim().equals("noresult")) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				Logger.v(TAG+"for");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					Logger.v("if"+type+type.equals("part"));
					// "part", "search" and "de" each copy both name and count from n/s. "common"
					// copies only name, so get("count") on its maps returns null.
					if(type.equals("part")||type.equals("search")){
						map.put("name", jsonObject.optString("n", ""));
						map.put("count", jsonObject.optString("s", ""));
						Logger.v(jsonObject.optString("n", ""));
					}
					//科室
					if(type.equals("de")){
						map.put("name", jsonObject.optString("n", ""));
						map.put("count", jsonObject.optString("s", ""));
						Logger.v(jsonObject.optString("n", "")+jsonObject.optString("s", ""));
					}
					if(type.equals("common")){
						map.put("name", jsonObject.optString("n", ""));
					}
					
					list.add(map);
				}
			}
		}else{
			Logger.v(TAG+"resp");
		}
		return list;
	}
	/**
	 * 症状 详细列表
	 */
	public ArrayList<HashMap<String, String>> getSymptomThree(String name, String type,
			int start) {
		String url = "";
		name = name.trim();
		type = type.trim();
		try {
			// The four named types fill {0} with the encoded name; start is appended afterwards
			// for every type.
			if (type.equals("de")) {
				url = context.getString(R.string.symptom_ks_three);
				url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"));
			}else if(type.equals("pinyin")){
				url = context.getString(R.string.symptom_zm_two);
				url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"));
			}else if(type.equals("common")){
				url = context.getString(R.string.symptom_common_id);
				url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"));
			}else if(type.equals("search")){
				url = context.getString(R.string.symptom_search);
				url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"));
			}
			else{
				// Any other type is taken as a value for the symptom_bw_three template, with name
				// as {0} and type as {1}. This is the reverse of getYcTwo and getYjTwo, where type
				// is {0}.
				url = context.getString(R.string.symptom_bw_three);
				url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"),URLEncoder.encode(type, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Appended outside the try, so the offset is added even if encoding was skipped.
		url = url+"&start="+start;
		Logger.v(TAG+url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (StringUtil.valid(response,true) && !response.trim().equals("noresult")) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = null;
					try {
						jsonObject = jsonArray.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					
					// The raw zz_ fields are kept next to the labeled copies below, so callers can
					// use either form.
					map.put("zz_bw2", jsonObject.optString("zz_bw2", ""));
					map.put("id", jsonObject.optString("id", ""));
					map.put("zz_bw1", jsonObject.optString("zz_bw1", ""));
					
					map.put("zz_bw3", jsonObject.optString("zz_bw3", ""));
					//症状名称
					map.put("zz_name", jsonObject.optString("zz_name", ""));
					//概述
					map.put("zz_gaishu", jsonObject.optString("zz_gaishu", ""));
					// The pattern can match an empty string at index 0, so replaceFirst removes
					// only the leading run of whitespace and newlines. For example, "\n  abc"
					// becomes "概述：abc", and whitespace inside the text is kept.
					map.put("gaishu", "概述："+jsonObject.optString("zz_gaishu", "").replaceFirst("[\\n]*\\s*", ""));
					// Joins the two category fields with a slash: zz_bw1 "A" and zz_bw2 "B" give
					// "分类：A/B", and when both are missing the result is "分类：/".
					map.put("type", "分类："+jsonObject.optString("zz_bw1", "")+"/"+jsonObject.optString("zz_bw2", ""));
					list.add(map);
				}
			}
		}
		return list;
	}
}
