/*
 * Builds query URLs for a remote catalogue of crude drugs, preparations, diet articles and
 * symptoms, fetches each one with HttpUtils and turns the JSON reply into lists of string maps
 * that list rows can bind. Each public method follows the same path: it trims its inputs, picks a
 * URL template by type, fills the template's {0}/{1} placeholders with URL-encoded values through
 * MessageFormat, appends "&start=" for paged calls, and then fetches and parses the reply. A
 * literal "noresult" reply and a reply that is not a JSON array both end a method early. On those
 * early exits the level-one and barcode methods return null, while the paged level-two and
 * level-three methods return an empty list. The only state the methods share is the Context they
 * use to read the templates.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalnelix.phone.android.plugin.globalsearch.entity.Pharmacy;
import com.zalnelix.phone.android.plugin.globalsearch.entity.FactoryInfo;
import com.zalnelix.phone.android.plugin.globalsearch.entity.MedicinalInfo;
import com.zalnelix.phone.android.usercenter.utils.HttpUtils;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药店的接口类
 */
public class YaodianRequest {
	
	/**
	 * Prefixes every log line written by this class, so its entries can be filtered.
	 */
	private static final String TAG = "YaodianRequest-";
	/**
	 * Nothing in this class ever assigns this field, so it stays null and getAgency builds a fresh
	 * instance on every call.
	 */
	private static YaodianRequest agency = null;
	/**
	 * Used only to read URL templates through getString. Each instance keeps the Context it was
	 * built with.
	 */
	private Context context = null;
	
	private YaodianRequest(Context context){
		this.context = context;
		
	}
	
	/**
	 * 返回已有实例，没有时新建一个（新建的实例不会被保存）
	 */
	public static YaodianRequest getAgency(Context context) {
		return agency == null ? new YaodianRequest(context) : agency;
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * 获取生药一级的list内容方法
	 * @param type 生药分类
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getYcOne(String type){
		ArrayList<HashMap<String, String>> list = null;
		// trim throws NullPointerException on a null type, so callers must pass a non-null
		// category.
		type = type.trim();
		// The resource string is a MessageFormat pattern. A literal apostrophe or brace in it must
		// be quoted, or MessageFormat drops it or reads it as a placeholder.
		String strUrl = context.getString(R.string.crudedrugs_one);
		try {
			// The encoded category fills {0}. URLEncoder turns spaces into '+' and non-ASCII text
			// into UTF-8 percent escapes, so "a b" becomes "a+b". If encoding threw, strUrl would
			// keep the raw template with {0} unfilled.
			strUrl = MessageFormat.format(strUrl, URLEncoder.encode(type,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(TAG + strUrl);
		String resp = HttpUtils.getStringFromUrl(strUrl.toString());
		if (StringUtil.valid(resp, true)) {
			// The server reports no matches with the plain text "noresult". The check must come
			// before JSON parsing because that text is not JSON, and here it makes the method
			// return null.
			if (resp.trim().equals("noresult")) {
				return null;
			}
			list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				// A parse failure is only printed. jsonAry stays null, and the empty list created
				// just above is returned.
				jsonAry = new JSONArray(resp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry == null) {
				return list;
			}
			for (int i=0; i<jsonAry.length(); i++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> hash = new HashMap<String, String>();
				// Level-one items use short keys: "n" becomes "name" and "s" becomes "count". A
				// missing key gives "" rather than an exception.
				hash.put("name", json.optString("n", ""));
				hash.put("count", json.optString("s", ""));
				list.add(hash);
			}
		}
		// Still null when StringUtil.valid rejected the reply. Callers of this method must handle
		// null as well as an empty list.
		return list;
	}
	
	/**
	 * 获取生药二级信息
	 * @param name ：生药名
	 * @param type ：分类值，搜索：search
	 * @param start：起始位置
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getYcTwo(String name, String type, int start){
		// Both parameters are trimmed, so neither may be null.
		name = name.trim();
		type = type.trim();
		String strUrl;
		// Only the literal type "search" switches to the keyword-search template, which takes just
		// the name. Any other value is treated as a category.
		if (type.equals("search")) {
			strUrl  = context.getString(R.string.crudedrugs_search);
			try {
				strUrl = MessageFormat.format(strUrl, URLEncoder.encode(name,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			strUrl  = context.getString(R.string.crudedrugs_two);
			try {
				// Argument order matters: the category fills {0} and the name fills {1} in the
				// crudedrugs_two template.
				strUrl = MessageFormat.format(strUrl, URLEncoder.encode(type,"UTF-8"), URLEncoder.encode(name,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The paging offset is appended as plain text after formatting, so a start of 20 adds
		// "&start=20". Passing it through MessageFormat instead would apply number formatting and
		// could turn 1000 into "1,000".
		strUrl += "&start=" + start;
		String resp = HttpUtils.getStringFromUrl(strUrl.toString());
		// The list is created before the fetch, so every exit returns a non-null list. It is empty
		// for a rejected reply, for "noresult" and for JSON that fails to parse.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (StringUtil.valid(resp, true)) {
			if (resp.trim().equals("noresult")) {
				return list;
			}
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(resp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry == null) {
				return list;
			}
			for (int i=0; i<jsonAry.length(); i++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> hash = new HashMap<String, String>();
				// Detail records keep the reply's field names as map keys, with "" for any absent
				// field. Readers of the map must match the key "classificaton" in exactly that
				// spelling.
				hash.put("id", json.optString("id", ""));
				hash.put("type", json.optString("type", ""));
				hash.put("location", json.optString("location", ""));
				hash.put("spellchinese", json.optString("spellchinese", ""));
				hash.put("name", json.optString("name", ""));
				hash.put("othername", json.optString("othername", ""));
				hash.put("research", json.optString("research", ""));
				hash.put("source", json.optString("source", ""));
				hash.put("part", json.optString("part", ""));
				hash.put("taste", json.optString("taste", ""));
				hash.put("efficacy", json.optString("efficacy", ""));
				hash.put("usage", json.optString("usage", ""));
				hash.put("distribution", json.optString("distribution", ""));
				hash.put("prescription", json.optString("prescription", ""));
				hash.put("statement", json.optString("statement", ""));
				hash.put("reference", json.optString("reference", ""));
				hash.put("materials", json.optString("materials", ""));
				hash.put("chemistry", json.optString("chemistry", ""));
				hash.put("classificaton", json.optString("classificaton", ""));
				hash.put("identify", json.optString("identify", ""));
				// Two display strings are built in advance with Chinese labels for alias and
				// indications, so a row can bind them directly. When the field is absent the value
				// is just the label, such as "别名：".
				hash.put("yc_othername", "别名：" + json.optString("othername", ""));
				hash.put("yc_efficacy", "主治：" + json.optString("efficacy", ""));
				list.add(hash);
			}
		}
		return list;
	}
	
	/**
	 * 获取制剂一级信息
	 * @param type：制剂分类
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getYjOne(String type){
		// Uses the same return rules as getYcOne: null for a rejected reply or "noresult", and an
		// empty list only when parsing fails.
		ArrayList<HashMap<String, String>> list = null;
		type = type.trim();
		String strUrl = context.getString(R.string.agentia_one);
		
		try {
			strUrl = MessageFormat.format(strUrl, URLEncoder.encode(type,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String resp = HttpUtils.getStringFromUrl(strUrl.toString());
		if (StringUtil.valid(resp, true)) {
			if (resp.trim().equals("noresult")) {
				return null;
			}
			list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(resp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry == null) {
				return list;
			}
			for (int i=0; i<jsonAry.length(); i++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("name", json.optString("n", ""));
				hash.put("count", json.optString("s", ""));
				list.add(hash);
				// Logs each parsed pair as "name:count" after it is added.
				Logger.v(TAG + json.optString("n", "") + ":" + json.optString("s", ""));
			}
		}
		return list;
		
	}
	
	/**
	 * 获取制剂二级信息
	 * @param name 生药或制剂名
	 * @param type 分类值，搜索：search
	 * @param start 起始位置
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getYjTwo(String name, String type, int start){
		name = name.trim();
		type = type.trim();
		String strUrl;
		if (type.equals("search")) {
			strUrl  = context.getString(R.string.agentia_search);
			try {
				strUrl = MessageFormat.format(strUrl, URLEncoder.encode(name,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// Follows the same path as getYcTwo, but reads the agentia templates for prepared
			// medicines.
			strUrl  = context.getString(R.string.agentia_two);
			try {
				// As in getYcTwo, the category fills {0} and the name fills {1}.
				strUrl = MessageFormat.format(strUrl, URLEncoder.encode(type,"UTF-8"), URLEncoder.encode(name,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		strUrl += "&start=" + start;
		// Logs the complete URL, including the paging offset, before the request is sent.
		Logger.v(TAG + strUrl);
		String resp = HttpUtils.getStringFromUrl(strUrl.toString());
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (StringUtil.valid(resp, true)) {
			if (resp.trim().equals("noresult")) {
				return list;
			}
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(resp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry == null) {
				return list;
			}
			for (int i=0; i<jsonAry.length(); i++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("id", json.optString("id", ""));
				hash.put("type", json.optString("type", ""));
				hash.put("location", json.optString("location", ""));
				hash.put("spellchinese", json.optString("spellchinese", ""));
				hash.put("name", json.optString("name", ""));
				// Preparation records have their own field set (composition, preparation, ban,
				// specification and others) instead of the crude-drug fields.
				hash.put("composition", json.optString("composition", ""));
				hash.put("preparation", json.optString("preparation", ""));
				hash.put("efficacy", json.optString("efficacy", ""));
				hash.put("usage", json.optString("usage", ""));
				hash.put("note", json.optString("note", ""));
				hash.put("ban", json.optString("ban", ""));
				hash.put("identify", json.optString("identify", ""));
				hash.put("source", json.optString("source", ""));
				hash.put("properties", json.optString("properties", ""));
				hash.put("specification", json.optString("specification", ""));
				hash.put("depot", json.optString("depot", ""));
				// Builds indication and properties labels ("主治：", "性状：") in advance for row
				// display.
				hash.put("yc_efficacy", "主治：" + json.optString("efficacy", ""));
				hash.put("yc_properties", "性状：" + json.optString("properties", ""));
				list.add(hash);
			}
		}
		return list;
	}
	
	/**
	 * 获取扫描药品条码信息
	 * @param code
	 * @return
	 */
	public  HashMap<String, String> queryBarCode(String code) {
		// The barcode is trimmed, so null is not accepted.
		code = code.trim();
		// Stays null for a rejected reply, "noresult" or a reply that is not a JSON object.
		// Otherwise the result is a map holding a single "name" entry.
		HashMap<String, String> hash = null;
		String strUrl  = context.getString(R.string.query_barcode);
		try {
			strUrl = MessageFormat.format(strUrl, URLEncoder.encode(code,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String resp = HttpUtils.getStringFromUrl(strUrl.toString());
		if (StringUtil.valid(resp, true)) {
			if (resp.trim().equals("noresult")) {
				return null;
			}
			hash = new HashMap<String, String>();
			JSONObject json = null;
			try {
				// The barcode reply is parsed as one JSON object, not as an array like the other
				// methods.
				json = new JSONObject(resp);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			// Only the product name is read. An absent name gives "".
			hash.put("name", json.optString("name", ""));
		}
		return hash;
	}
	
	
	/**
	 * 饮食获取信息
	 * @param type ：
	 * 传统饮食 diet；
	 * 时令食物 food；
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getSpOne(String type){
		// Returns null for a rejected reply or "noresult", and an empty list when parsing fails.
		ArrayList<HashMap<String, String>> list = null;
		type = type.trim();
		String strUrl = "";
		// Only "diet" and "food" select a template. Any other type leaves strUrl as "", and that
		// empty string is still passed to HttpUtils.
		if (type.equals("diet")) {
			Logger.v(TAG + "dietfirst");
			// No placeholders are filled here, so the level-one diet URLs are used exactly as
			// stored.
			strUrl = context.getString(R.string.diet_one);
		} else if (type.equals("food")) {
			Logger.v(TAG + "foodfirst");
			strUrl = context.getString(R.string.diet_one1);
		}
		String resp = HttpUtils.getStringFromUrl(strUrl.toString());
		// Both early outcomes are only logged, and list stays null for the return.
		if (!StringUtil.valid(resp, true)) {
			Logger.v(TAG + "true");
		} else if (resp.trim().equals("noresult")) {
			Logger.v(TAG + "noresult");
		} else {
			list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(resp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry == null) {
				return list;
			}
			for (int i=0; i<jsonAry.length(); i++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("name", json.optString("n", ""));
				hash.put("count", json.optString("s", ""));
				list.add(hash);
				Logger.v(TAG + json.optString("n", "") + ":" + json.optString("s", ""));
			}
		}
		return list;

	}
	/**饮食2级信息
	 * 搜索 search、diet_search
	 * @param name :name值
	 * @param type:type值  传统饮食 diet  时令食物 food
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getSpTwo(String name, String type, int start){
		name = name.trim();
		type = type.trim();
		String strUrl = "";
		// Four types are recognised, and every template takes only the name. An unrecognised type
		// leaves the URL as "".
		if (type.equals("search")) {
			Logger.v(TAG + "search");
			strUrl = context.getString(R.string.diet_search);
		} else if (type.equals("diet")){
			strUrl  = context.getString(R.string.diet_two);
		} else if (type.equals("food")){
			strUrl  = context.getString(R.string.diet_two1);
		} else if(type.equals("diet_search")) {
			strUrl = context.getString(R.string.diet_search1);
		}
		try {
			// Only one argument is supplied, so a {1} in any diet template would stay in the URL
			// as the literal text "{1}".
			strUrl = MessageFormat.format(strUrl, URLEncoder.encode(name,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strUrl += "&start=" + start;
		Logger.v(TAG + strUrl);
		String resp = HttpUtils.getStringFromUrl(strUrl.toString());
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (StringUtil.valid(resp, true)) {
			if (resp.trim().equals("noresult")) {
				return list;
			}
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(resp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry == null) {
				return list;
			}
			for (int i=0; i<jsonAry.length(); i++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> hash = new HashMap<String, String>();
				// The row shape depends on type. "diet", "diet_search" and "search" give article
				// rows. "food" gives another name/count level. Any other type adds an empty map,
				// so the list length still equals the array length.
				if (type.equals("diet") || type.equals("diet_search") || type.equals("search") ) {					
					hash.put("id", json.optString("id", ""));
					hash.put("type", json.optString("type", ""));
					hash.put("type1", json.optString("type1", ""));
					hash.put("title", json.optString("title", ""));
					hash.put("imgurl", json.optString("imgurl", ""));
					hash.put("content", json.optString("content", ""));
					// Builds category and effect labels ("类别：", "功效：") in advance from the type
					// and type1 fields.
					hash.put("desc1", "类别：" + json.optString("type", ""));
					hash.put("desc2", "功效：" + json.optString("type1", ""));
				} else if (type.equals("food")) {
					hash.put("name", json.optString("n", ""));
					hash.put("count", json.optString("s", ""));
					System.out.println(json.optString("n", "") + json.optString("s", ""));
				}
				
				list.add(hash);
			}
		}
		return list;
	}
	
	
	/**
	 * 症状url：
	 * 	按病位分类：symptom_bw_one  	type=part
	 * 		二级：symptom_bw_two
	 * 		三级：symptom_bw_three
	 *  按疾病名称：symptom_ks_one  	type=de
	 * 		二级：symptom_ks_two
	 * 		三级：symptom_ks_three
	 *  按常见病：symptom_common_one  	type=common
	 * 		二级：symptom_common_two
	 * 		三级：symptom_common_id
	 *  按拼音字母：symptom_zm_one  	type=pinyin
	 * 		三级：symptom_zm_two
	 */
	
	/**
	 * 获取 一级信息
	 * @param type:type值  按病位 part，按疾病名称 de，按拼音字母 pinyin，按常见病 common
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getSymptomOne(String type){
		ArrayList<HashMap<String, String>> list = null;
		type = type.trim();
		String strUrl = "";
		// Each of the four types maps to a template with no placeholders. An unmatched type leaves
		// the URL as "".
		if (type.equals("de")) {
			strUrl = context.getString(R.string.symptom_ks_one);
		} else if (type.equals("part")) {
			strUrl = context.getString(R.string.symptom_bw_one);
		} else if (type.equals("pinyin")) {
			strUrl = context.getString(R.string.symptom_zm_one);
		} else if (type.equals("common")) {
			strUrl = context.getString(R.string.symptom_common_one);
		}
		Logger.v(strUrl);
		String resp = HttpUtils.getStringFromUrl(strUrl.toString());
		// A rejected reply and "noresult" are only logged, so list stays null for the return.
		if (!StringUtil.valid(resp, true)) {
			Logger.v(TAG + "true");
		} else if (resp.trim().equals("noresult")) {
			Logger.v(TAG + "noresult");
		} else {
			list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(resp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry == null) {
				return list;
			}
			for (int i=0; i<jsonAry.length(); i++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("name", json.optString("n", ""));
				hash.put("count", json.optString("s", ""));
				list.add(hash);
				Logger.v(TAG + json.optString("n", "") + ":" + json.optString("s", ""));
			}
		}
		return list;
	}
	
	
	/**
	 * 获取症状2级信息
	 * @param name :name值
	 * @param type:type值  按病位 part  按疾病名称 de  按常见病 common  搜索 search
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getSymptomTwo(String name, String type, int start){
		name = name.trim();
		type = type.trim();
		String strUrl = "";
		// Only "search", "de", "part" and "common" select a template. "pinyin" goes from level one
		// straight to getSymptomThree, so here it would leave the URL as "".
		if (type.equals("search")) {
			Logger.v(TAG + "search");
			strUrl = context.getString(R.string.diet_search);
		} else if (type.equals("de")){
			strUrl  = context.getString(R.string.symptom_ks_two);
		} else if (type.equals("part")){
			strUrl  = context.getString(R.string.symptom_bw_two);
		} else if (type.equals("common")){
			strUrl  = context.getString(R.string.symptom_common_two );
		}
		Logger.v(TAG + strUrl);
		try {
			strUrl = MessageFormat.format(strUrl, URLEncoder.encode(name,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strUrl += "&start=" + start;
		Logger.v(TAG + "aaaa" + strUrl);
		String resp = HttpUtils.getStringFromUrl(strUrl.toString());
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// In this method both early outcomes return the empty list rather than null.
		if (!StringUtil.valid(resp, true)) {
			Logger.v(TAG + "valid");
			return list;
		} else if (resp.trim().equals("noresult")) {
			Logger.v(TAG + "resp");
			return list;
		} else {
		JSONArray jsonAry = null;
		try {
			jsonAry = new JSONArray(resp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonAry == null) {
			return list;
		}
		Logger.v(TAG + "for" );
		for (int i=0; i<jsonAry.length(); i++) {
			JSONObject json = null;
			try {
				json = jsonAry.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HashMap<String, String> hash = new HashMap<String, String>();
			Logger.v("if"+type + type.equals("part"));
			// "part", "search" and "de" rows get both name and count.
			if (type.equals("part") || type.equals("search")) {	
				hash.put("name", json.optString("n", ""));
				hash.put("count", json.optString("s", ""));
				Logger.v(json.optString("n", ""));
			}
			
			if (type.equals("de")) {
				hash.put("name", json.optString("n", ""));
				hash.put("count", json.optString("s", ""));
				Logger.v(json.optString("n", "") + json.optString("s", ""));
			}
			// "common" rows get only a name, so get("count") on them returns null rather than "".
			if (type.equals("common")) {
				hash.put("name", json.optString("n", ""));
			}
			list.add(hash);
		}
		}
		return list;
	}
	
	
	/**
	 * 获取症状3级信息
	 * @param name ：id值
	 * @param type: 疾病：de，拼音字母：pinyin，常见病：common，搜索：search，其余按病位
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getSymptomThree(String name, String type, int start){
		name = name.trim();
		type = type.trim();
		String strUrl = "";
		// A single try covers every branch. If encoding threw, strUrl would keep its value at that
		// moment, either the template or "".
		try{
		// The types "de", "pinyin", "common" and "search" fill only {0} with the id. Any other
		// type is treated as a body-part value for the last branch.
		if (type.equals("de")) {
			strUrl  = context.getString(R.string.symptom_ks_three);
			strUrl = MessageFormat.format(strUrl, URLEncoder.encode(name,"UTF-8"));
		} else if (type.equals("pinyin")) {
			strUrl  = context.getString(R.string.symptom_zm_two);
			strUrl = MessageFormat.format(strUrl, URLEncoder.encode(name,"UTF-8"));
		}else if (type.equals("common")) {
			strUrl  = context.getString(R.string.symptom_common_id);
			strUrl = MessageFormat.format(strUrl, URLEncoder.encode(name,"UTF-8"));
		}else if (type.equals("search")) {
			strUrl  = context.getString(R.string.symptom_search);
			strUrl = MessageFormat.format(strUrl, URLEncoder.encode(name,"UTF-8"));
		} else{
			strUrl  = context.getString(R.string.symptom_bw_three);
			// The order here is the reverse of getYcTwo: the name fills {0} and the type fills
			// {1}.
			strUrl = MessageFormat.format(strUrl, URLEncoder.encode(name,"UTF-8"), URLEncoder.encode(type,"UTF-8"));
		} 
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strUrl += "&start=" + start;
		Logger.v(TAG + strUrl);
		String resp = HttpUtils.getStringFromUrl(strUrl.toString());
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		if (StringUtil.valid(resp, true)) {
			if (resp.trim().equals("noresult")) {
				return list;
			}
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(resp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry == null) {
				return list;
			}
			for (int i=0; i<jsonAry.length(); i++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> hash = new HashMap<String, String>();
				// Raw symptom fields are kept under the reply's own names, alongside the two
				// display strings built below.
				hash.put("zz_bw2", json.optString("zz_bw2", ""));
				hash.put("id", json.optString("id", ""));
				hash.put("zz_bw1", json.optString("zz_bw1", ""));
				hash.put("zz_bw3", json.optString("zz_bw3", ""));
				hash.put("zz_name", json.optString("zz_name", ""));
				hash.put("zz_gaishu", json.optString("zz_gaishu", ""));
				// The pattern matches at the start of the text, so only leading newlines and
				// whitespace are removed. "\n  头痛是…" becomes "概述：头痛是…".
				hash.put("gaishu", "概述：" + json.optString("zz_gaishu", "").replaceFirst("[\\n]*\\s*", ""));
				// Joins the first two location levels, so zz_bw1 "头部" and zz_bw2 "眼" give
				// "分类：头部/眼". When both are absent the value is "分类：/".
				hash.put("type", "分类：" + json.optString("zz_bw1", "") + "/" + json.optString("zz_bw2", ""));
				list.add(hash);
			}
		}
		return list;
	}
	
	
	
	
	// 通过症状分类
		public ArrayList<HashMap<String, String>> getSymptomAsChart(String wid,String type,int start) {
			// Unlike most methods here, this one always ends up returning a list and never null;
			// an invalid, "noresult" or unparseable reply yields an empty list.
			ArrayList<HashMap<String, String>> datas = null;
			// Trimming dereferences both arguments, so a null wid or type throws before any
			// request is made.
			wid = wid.trim();
			type = type.trim();
			String url = "";
			try {
				// The type value picks the template: "de", "pinyin", "common" and "search"
				// each fill only wid, and every other value falls through to the last branch.
				if (type.equals("de")) {
					url = context.getString(R.string.symptom_ks_three);
					url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
				} else if (type.equals("pinyin")) {
					url = context.getString(R.string.symptom_zm_two);
					url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
				} else if (type.equals("common")) {
					url = context.getString(R.string.symptom_common_id);
					url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
				} else if (type.equals("search")) {
					url = context.getString(R.string.symptom_search_chart);
					url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
				} else {
					// The fallback template takes two slots; for example wid "1" and type
					// "abc" fill {0} with "1" and {1} with "abc".
					url = context.getString(R.string.symptom_bw_three);
					url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"),
							URLEncoder.encode(type, "UTF-8"));
				}

			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always available to URLEncoder, so this branch should not run; if it
				// did, url would keep the unformatted template.
				e.printStackTrace();
			}
			// The offset is appended with "&", so the formatted template must already carry a
			// query string; start 20 adds "&start=20".
			url=url+"&start="+start;
			Logger.v("YaodianRequest-" + url);
			String resultString = HttpUtils.getStringFromUrl(url.toString());
			// Created before the reply is checked, which is what makes the empty-list result
			// described above possible.
			datas = new ArrayList<HashMap<String, String>>();

			if (StringUtil.valid(resultString, true)) {
				// The server answers with the literal word noresult, not an empty array, when
				// nothing matches.
				if (!resultString.trim().equals("noresult")) {
					JSONArray jsonAry = null;
					try {
						// If parsing fails, jsonAry stays null and the loop below is skipped,
						// leaving the list empty.
						jsonAry = new JSONArray(resultString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonAry != null) {
						for (int i = 0; i < jsonAry.length(); i++) {
							JSONObject jsonObj = null;
							try {
								jsonObj = jsonAry.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							HashMap<String, String> hasMap = new HashMap<String, String>();
							hasMap.put("zz_bw2", jsonObj.optString("zz_bw2", ""));
							hasMap.put("id", jsonObj.optString("id", ""));
							hasMap.put("zz_bw1", jsonObj.optString("zz_bw1", ""));
							hasMap.put("zz_bw3", jsonObj.optString("zz_bw3", ""));
							hasMap.put("zz_name", jsonObj.optString("zz_name", ""));
							hasMap.put("zz_gaishu",
									jsonObj.optString("zz_gaishu", ""));
							// The pattern can match an empty string, so replaceFirst only removes
							// leading whitespace at index 0; "\n  abc" becomes "abc", and text
							// without leading whitespace is unchanged.
							hasMap.put("gaishu",
									"概述："
											+ jsonObj.optString("zz_gaishu", "")
													.replaceFirst("[\\n]*\\s*", ""));
							// Joins the two zz_bw fields with a slash after the label; values "A"
							// and "B" give the label followed by "A/B".
							hasMap.put("type","分类："
											+ jsonObj
													.optString("zz_bw1", "")
											+ "/"
											+ jsonObj.optString("zz_bw2", ""));
							datas.add(hasMap);

						}
					}
				}

			}
			return datas;
		}
		//商品分类
		public ArrayList<HashMap<String, String>> getBuymedOne(String wid) {
			ArrayList<HashMap<String, String>> datas = null;
			wid = wid.trim();
			String url =context.getString(R.string.buymed_one);
			try {
				// All three template slots get fixed values rather than caller input, and the
				// third is always "0".
				url = MessageFormat.format(url, URLEncoder.encode("YOUR_APP_ID", "UTF-8"),URLEncoder.encode("YOUR_APP_KEY", "UTF-8"),URLEncoder.encode("0", "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Logger.v(url);
			String resultString = HttpUtils.getStringFromUrl(url.toString());
			// Returns null when the reply fails StringUtil.valid or is "noresult"; otherwise
			// returns a list, which is empty if parsing fails.
			if (StringUtil.valid(resultString, true)) {
				if (resultString.trim().equals("noresult")) {
					Logger.v("YaodianRequest-noresult");
				} else {
					datas = new ArrayList<HashMap<String, String>>();
					JSONArray jsonAry = null;
					try {
						jsonAry = new JSONArray(resultString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonAry != null) {
						for (int i = 0; i < jsonAry.length(); i++) {
							JSONObject jsonObj = null;
							try {
								jsonObj = jsonAry.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							HashMap<String, String> hasMap = new HashMap<String, String>();
							// Only the cfid and cfname fields of each element are kept.
							hasMap.put("cfid", jsonObj.optString("cfid", ""));
							hasMap.put("cfname", jsonObj.optString("cfname", ""));
							datas.add(hasMap);
							Logger.v("YaodianRequest-" + jsonObj.optString("cfid", "")+":"
									+ jsonObj
											.optString("cfname", ""));
						}
					}
				}

			} else {
				Logger.v("YaodianRequest-" + "true");
			}
			return datas;
		}
		//购物车数据
		public ArrayList<HashMap<String, String>> getBuycarOne(String wid,int start) {
			
			ArrayList<HashMap<String, String>> datas = null;
			wid = wid.trim();
			String url = context.getString(R.string.config_cart_info_url);
			// wid goes into the template as given, without URL-encoding, so it must already be
			// URL-safe.
			url = MessageFormat.format(url,wid);
			// Same paging convention as the symptom query: the template must end in a query string
			// so that "&start=" extends it.
			url = url+"&start="+start;
			Logger.v(url);
			String resultString = HttpUtils.getStringFromUrl(url.toString());
			Logger.v("url_car"+url+"::"+ resultString);
			// Null for an invalid or "noresult" reply, otherwise a list of cart rows.
			if (StringUtil.valid(resultString, true)) {
				if (resultString.trim().equals("noresult")) {
					Logger.v("YaodianRequest-noresult");
				} else {
					datas = new ArrayList<HashMap<String, String>>();
					JSONArray jsonAry = null;
					try {
						jsonAry = new JSONArray(resultString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonAry != null) {
						for (int i = 0; i < jsonAry.length(); i++) {
							JSONObject jsonObj = null;
							try {
								jsonObj = jsonAry.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Each cart row keeps its fields as raw strings; price and quantity
							// are not parsed to numbers.
							HashMap<String, String> hasMap = new HashMap<String, String>();
							hasMap.put("cart_id", jsonObj.optString("cart_id", ""));
							hasMap.put("goods_id", jsonObj.optString("goods_id", ""));
							hasMap.put("goods_name", jsonObj.optString("goods_name", ""));
							hasMap.put("price", jsonObj.optString("price", ""));
							hasMap.put("goods_image", jsonObj.optString("goods_image", ""));
							hasMap.put("quantity", jsonObj.optString("quantity", ""));
							hasMap.put("spec", jsonObj.optString("spec", ""));
							datas.add(hasMap);
							
						}
					}
				}

			} else {
				Logger.v("YaodianRequest-" + "true");
			}
			return datas;
		}
		//药品列表
		public ArrayList<HashMap<String, String>> getBuymedTwo(String wid, int cp, String startcp) {
			
			ArrayList<HashMap<String, String>> datas = null;
			String url = context.getString(R.string.buymed_two);
			try {
				// cp is turned into a String before formatting because MessageFormat would group
				// an Integer's digits, giving "1,000" instead of "1000".
				url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"),URLEncoder.encode(String.valueOf(cp), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Logger.v(url);
			String resultString = HttpUtils.getStringFromUrl(url.toString());
			if (StringUtil.valid(resultString, true)) {
				if (resultString.trim().equals("noresult")) {
					Logger.v("YaodianRequest-noresult");
				} else {
					datas = new ArrayList<HashMap<String, String>>();
					JSONArray jsonAry = null;
					try {
						jsonAry = new JSONArray(resultString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonAry != null) {
						for (int i = 0; i < jsonAry.length(); i++) {
							JSONObject jsonObj = null;
							try {
								jsonObj = jsonAry.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							HashMap<String, String> hasMap = new HashMap<String, String>();
							Logger.v(startcp+"AAAAAAAAAAAAAA"+jsonObj
									.optString("proid", ""));
							// Both startcp and each proid are parsed as ints, and an unparseable
							// value, including an empty proid, throws NumberFormatException out of
							// the method. The loop stops at the first element whose proid is below
							// startcp, dropping it and everything after it. For example, with
							// startcp "100" and proids 120, 105, 98, 110, only 120 and 105 are
							// kept.
							if(Integer.valueOf(startcp).intValue()>Integer.valueOf(jsonObj
									.optString("proid", "")).intValue()){
								break;
							}
							hasMap.put("proid", jsonObj
									.optString("proid", ""));
							hasMap.put("name", jsonObj.optString("name", ""));
							hasMap.put("speci", jsonObj.optString("speci", ""));
							hasMap.put("marketprice", jsonObj
									.optString("marketprice", ""));
							hasMap.put("sellprice", jsonObj.optString(
									"sellprice", ""));
							// The company and the two prices are stored twice: raw under their own
							// keys and with display labels under company, market and sell.
							hasMap.put("company", "公司："+jsonObj.optString(
									"company", ""));
							hasMap.put("image", jsonObj.optString("image", ""));
							hasMap.put("prourl", jsonObj.optString("prourl", ""));
							hasMap.put("market", "市场价：￥"+jsonObj.optString("marketprice", ""));
							hasMap.put("sell", "春林价：￥"+jsonObj.optString("sellprice", ""));
							datas.add(hasMap);
							
						}
					}
				}

			} else {
				Logger.v("YaodianRequest-" + "true");
			}
			return datas;
		}
		//搜索列表
		public ArrayList<HashMap<String, String>> getBuymedSearch(String wid, int cp, String startcp) {
			
			ArrayList<HashMap<String, String>> datas = null;
			String url = context.getString(R.string.buymed_seath);
			try {
				// Same request and parsing as the product list, differing only in the template it
				// reads.
				url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"),URLEncoder.encode(String.valueOf(cp), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Logger.v(url);
			String resultString = HttpUtils.getStringFromUrl(url.toString());
			if (StringUtil.valid(resultString, true)) {
				if (resultString.trim().equals("noresult")) {
					Logger.v("YaodianRequest-noresult");
				} else {
					datas = new ArrayList<HashMap<String, String>>();
					JSONArray jsonAry = null;
					try {
						jsonAry = new JSONArray(resultString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonAry != null) {
						for (int i = 0; i < jsonAry.length(); i++) {
							JSONObject jsonObj = null;
							try {
								jsonObj = jsonAry.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							HashMap<String, String> hasMap = new HashMap<String, String>();
							Logger.v(startcp+"AAAAAAAAAAAAAA"+jsonObj
									.optString("proid", ""));
							// Applies the same proid cutoff as the product list, with the same
							// failure on non-numeric values.
							if(Integer.valueOf(startcp).intValue()>Integer.valueOf(jsonObj
									.optString("proid", "")).intValue()){
								break;
							}
							hasMap.put("proid", jsonObj
									.optString("proid", ""));
							hasMap.put("name", jsonObj.optString("name", ""));
							hasMap.put("speci", jsonObj.optString("speci", ""));
							hasMap.put("marketprice", jsonObj
									.optString("marketprice", ""));
							hasMap.put("sellprice", jsonObj.optString(
									"sellprice", ""));
							hasMap.put("company", "公司："+jsonObj.optString(
									"company", ""));
							hasMap.put("image", jsonObj.optString("image", ""));
							hasMap.put("prourl", jsonObj.optString("prourl", ""));
							hasMap.put("market", "市场价：￥"+jsonObj.optString("marketprice", ""));
							hasMap.put("sell", "春林价：￥"+jsonObj.optString("sellprice", ""));
							datas.add(hasMap);
							
						}
					}
				}

			} else {
				Logger.v("YaodianRequest-" + "true");
			}
			return datas;
		}
		//物品详情
		public HashMap<String, String> getBuymedThree(String wid) {
 			HashMap<String, String> datas = null;
			String url = context.getString(R.string.buymed_detial);
			try {
				url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Logger.v(url);
			// Html.fromHtml decodes markup and entities into plain text, and the line breaks are
			// then turned back into paragraph tags. Double breaks are replaced first so that
			// "a\n\nb" becomes "a<p></p>b" rather than receiving two tags.
			String rawString = HttpUtils.getStringFromUrl(url.toString());
			String resultString = rawString == null ? null : Html.fromHtml(rawString).toString()
					.replace("\n\n", "<p></p>").replace("\n", "<p></p>");

				Logger.v("AAAAA"+resultString);
				if (StringUtil.valid(resultString, true)) {
					if (resultString.trim().equals("noresult")) {
						Logger.v("YaodianRequest-noresult");
					} else {
						datas = null;
						JSONArray jsonAry = null;
						try {
							jsonAry = new JSONArray(resultString);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jsonAry != null) {
							// Each element replaces datas with a fresh map, so only the last
							// element of the array is returned; a two-element reply yields the
							// second.
							for (int i = 0; i < jsonAry.length(); i++) {
								JSONObject jsonObj = null;
								try {
									jsonObj = jsonAry.getJSONObject(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								datas = new HashMap<String, String>();
								datas.put("proid", jsonObj
										.optString("proid", ""));
								datas.put("name", jsonObj.optString("name", ""));
								datas.put("speci", jsonObj.optString("speci", ""));
								datas.put("marketprice", jsonObj
										.optString("marketprice", ""));
								datas.put("sellprice", jsonObj.optString(
										"sellprice", ""));
								datas.put("company", jsonObj.optString(
										"company", ""));
								datas.put("image", jsonObj.optString("image", ""));
								datas.put("prourl", jsonObj.optString("prourl", ""));
								datas.put("prop", jsonObj.optString("prop", ""));
								Logger.v("img"+jsonObj.optString("image", ""));
							}
							Log.i("SECOND", ""+datas);
							// After a successful parse this returns the last element's map, or
							// null if the array was empty.
							return datas;
					
						}else{
							Logger.v("YaodianRequest-" + "jsonAry");
						}
					}

				} else {
					Logger.v("YaodianRequest-" + "true");
				}
				
			// Reached only when the reply fails the check, is "noresult" or does not parse, so the
			// result is null.
			return datas;
		}
		//我的账户
		public HashMap<String, String> getBuymedCar(String wid) {
			HashMap<String, String> datas = null;
			String url = context.getString(R.string.config_user_url);
			try {
				// The second template slot is always the fixed value "orderabs".
				url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"),URLEncoder.encode("orderabs", "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Logger.v(url);
			String zh = HttpUtils.getStringFromUrl(url.toString());
			Logger.v("AAAAA"+zh);
			if (StringUtil.valid(zh, true)) {
				if (zh.trim().equals("noresult")) {
					Logger.v("YaodianRequest-noresult");
				} else {
					datas = null;
					JSONArray jsonAry = null;
					try {
						// The reply is a single JSON object, so it is wrapped in brackets to reuse
						// the array loop; the array then holds exactly one element.
						jsonAry = new JSONArray("["+zh+"]");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonAry != null) {
						for (int i = 0; i < jsonAry.length(); i++) {
							JSONObject jsonObj = null;
							try {
								jsonObj = jsonAry.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The map holds the user's level, icon URL and points together with
							// the counters dqr, dfk, dfh, ywc and dpj as raw strings.
							datas = new HashMap<String, String>();
							datas.put("ulevel", jsonObj
									.optString("ulevel", ""));
							datas.put("uiconurl", jsonObj.optString("uiconurl", ""));
							datas.put("upoints", jsonObj.optString("upoints", ""));
							datas.put("dqr", jsonObj
									.optString("dqr", ""));
							datas.put("dfk", jsonObj.optString(
									"dfk", ""));
							datas.put("dfh", jsonObj.optString(
									"dfh", ""));
							datas.put("ywc", jsonObj.optString("ywc", ""));
							datas.put("dpj", jsonObj.optString("dpj", ""));
						}
						Logger.v("isLogin"+datas);
						return datas;
				
					}else{
						Logger.v("YaodianRequest-" + "jsonAry");
					}
				}

			} else {
				Logger.v("YaodianRequest-" + "true");
			}
			return datas;
		}
		//我的订单数量
		public HashMap<String, String> getBuymed(String wid) {
			HashMap<String, String> datas = null;
			String url = context.getString(R.string.order_count);
			try {
				// Only wid fills the template here, unlike the account query, which also passes a
				// fixed second value.
				url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Logger.v(url);
			String zh = HttpUtils.getStringFromUrl(url.toString());
			Logger.v("AAAAA"+zh);
			if (StringUtil.valid(zh, true)) {
				if (zh.trim().equals("noresult")) {
					Logger.v("YaodianRequest-noresult");
				} else {
					datas = null;
					JSONArray jsonAry = null;
					try {
						// Same bracket wrapping as the account query, so a single object reply
						// gives a one-element array.
						jsonAry = new JSONArray("["+zh+"]");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonAry != null) {
						for (int i = 0; i < jsonAry.length(); i++) {
							JSONObject jsonObj = null;
							try {
								jsonObj = jsonAry.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							datas = new HashMap<String, String>();
							datas.put("ulevel", jsonObj
									.optString("ulevel", ""));
							datas.put("uiconurl", jsonObj.optString("uiconurl", ""));
							datas.put("upoints", jsonObj.optString("upoints", ""));
							datas.put("dqr", jsonObj
									.optString("dqr", ""));
							datas.put("dfk", jsonObj.optString(
									"dfk", ""));
							datas.put("dfh", jsonObj.optString(
									"dfh", ""));
							datas.put("ywc", jsonObj.optString("ywc", ""));
							datas.put("dpj", jsonObj.optString("dpj", ""));
							// Holds the same fields as the account map plus yqx.
							datas.put("yqx", jsonObj.optString("yqx", ""));
						}
						Logger.v("isLogin"+datas);
						return datas;
				
					}else{
						Logger.v("YaodianRequest-" + "jsonAry");
					}
				}

			} else {
				Logger.v("YaodianRequest-" + "true");
			}
			return datas;
		}
		
		//健康百科列表目
		public ArrayList<HashMap<String, String>> getHealthEncyOne(String wid) {
			ArrayList<HashMap<String, String>> datas = null;
			wid = wid.trim();
			String url =context.getString(R.string.config_healthency_one);
			String wid2 ="";
			// Only the four codes food, hea, med and fat map to a category label; any other wid
			// leaves wid2 empty, so no request is sent and null is returned.
			if(wid.equals("food")){
				wid2 ="健康食品";
			}else if(wid.equals("hea")){
				wid2="母婴健康";
			}else if(wid.equals("med")){
				wid2="医学药学";
			}else if(wid.equals("fat")){
				wid2="美容减肥";
			}
			if (StringUtil.valid(wid2)) {
				try {
					url = MessageFormat.format(url, URLEncoder.encode(wid2, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// Returns null on an encoding failure instead of requesting a half-formatted
					// URL.
					return datas;
				}

				Logger.v(url);
				String resultString = HttpUtils.getStringFromUrl(url.toString());
				if (StringUtil.valid(resultString, true)) {
					if (resultString.trim().equals("noresult")) {
						Logger.v("YaodianRequest-noresult");
					} else {
						datas = new ArrayList<HashMap<String, String>>();
						JSONArray jsonAry = null;
						try {
							jsonAry = new JSONArray(resultString);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jsonAry != null) {
							for (int i = 0; i < jsonAry.length(); i++) {
								JSONObject jsonObj = null;
								try {
									jsonObj = jsonAry.getJSONObject(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								HashMap<String, String> hasMap = new HashMap<String, String>();
								// The reply uses the short keys n and s, which are stored as name
								// and count.
								hasMap.put("name", jsonObj.optString("n", ""));
								hasMap.put("count", jsonObj.optString("s", ""));
								datas.add(hasMap);
								Logger.v("YaodianRequest-" + jsonObj.optString("n", "")+":"
										+ jsonObj
												.optString("s", ""));
							}
						}
					}

				} else {
					Logger.v("YaodianRequest-" + "true");
				}
			}
			return datas;
		}
		
		// 健康百科列表目
		public ArrayList<HashMap<String, String>> getHealthEncyTwo(String wid) {
			ArrayList<HashMap<String, String>> datas = null;
			wid = wid.trim();
			String url = context.getString(R.string.config_healthency_two);
			try {
				// Unlike the first level, wid is encoded and sent directly without being mapped to
				// a label.
				url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Logger.v(url);
			String resultString = HttpUtils.getStringFromUrl(url.toString());
			if (StringUtil.valid(resultString, true)) {
				if (resultString.trim().equals("noresult")) {
					Logger.v("YaodianRequest-noresult");
				} else {
					datas = new ArrayList<HashMap<String, String>>();
					JSONArray jsonAry = null;
					try {
						jsonAry = new JSONArray(resultString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonAry != null) {
						for (int i = 0; i < jsonAry.length(); i++) {
							JSONObject jsonObj = null;
							try {
								jsonObj = jsonAry.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							HashMap<String, String> hasMap = new HashMap<String, String>();
							// Same n/s to name/count renaming as the first level.
							hasMap.put("name", jsonObj.optString("n", ""));
							hasMap.put("count", jsonObj.optString("s", ""));
							datas.add(hasMap);
							Logger.v("YaodianRequest-"
									+ jsonObj.optString("n", "") + ":"
									+ jsonObj.optString("s", ""));
						}
					}
				}

			} else {
				Logger.v("YaodianRequest-" + "true");
			}
			return datas;
		}
		
		// 健康百科列表
		public ArrayList<HashMap<String, String>> getHealthEncyList(String wid,int cp) {
			ArrayList<HashMap<String, String>> datas = null;
			wid = wid.trim();
			String url = context.getString(R.string.config_healthency_list);
			try {
				url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Paging uses the same "&start=" suffix, so cp is an offset into the server's result
			// list.
			url=url+"&start="+cp;
			Logger.v(url);
			String resultString = HttpUtils.getStringFromUrl(url.toString());
			if (StringUtil.valid(resultString, true)) {
				if (resultString.trim().equals("noresult")) {
					Logger.v("YaodianRequest-noresult");
				} else {
					datas = new ArrayList<HashMap<String, String>>();
					JSONArray jsonAry = null;
					try {
						jsonAry = new JSONArray(resultString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonAry != null) {
						for (int i = 0; i < jsonAry.length(); i++) {
							JSONObject jsonObj = null;
							try {
								jsonObj = jsonAry.getJSONObject(i);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							HashMap<String, String> hasMap = new HashMap<String, String>();
							hasMap.put("id", jsonObj.optString("id", ""));
							// Display titles are built from type1 and from type2 and type3 joined
							// by a slash; types "x" and "y" give the label followed by "x/y".
							hasMap.put("title1", "大类："+jsonObj.optString("type1", ""));
							hasMap.put("title2", "小类："+jsonObj.optString("type2", "")+"/"+jsonObj.optString("type3", ""));
							hasMap.put("title", jsonObj.optString("title", ""));
							Logger.v("josn"+jsonObj.optString("title", ""));
							datas.add(hasMap);
						}
					}
				}

			} else {
				Logger.v("YaodianRequest-" + "true");
			}
			// Null for an invalid or "noresult" reply, otherwise a list, which is empty if parsing
			// failed.
			return datas;
		}
	

	/**
	 * Searches entries by keyword and returns one page, with i as the paging offset. Returns null
	 * when StringUtil.valid rejects the body or the body is "noresult". Returns an empty list when
	 * the body is not a JSON array, because the list is allocated before parsing. healthname must
	 * be non-null since it is trimmed first.
	 */
	public ArrayList<HashMap<String, String>> getHealthEncySearch(String healthname, int i) {
		healthname = healthname.trim();
		ArrayList<HashMap<String, String>> list = null;
		String url = context.getString(R.string.config_healthency_search);
		try {
			// If encoding threw, url would still hold the unformatted template and that would be
			// requested.
			url = MessageFormat.format(url, URLEncoder.encode(healthname, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The offset is appended after formatting, so the template must already carry a query
		// string; i = 20 adds &start=20.
		url += "&start=" + i;
		Logger.v(url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		// Both rejection paths leave list null; only a body that passes and is not the marker
		// allocates a list.
		if (!StringUtil.valid(result, true))
			Logger.v("YaodianRequest-true");
		else if (result.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry != null) {
				for (int j = 0; j < jsonAry.length(); j++) {
					JSONObject json = null;
					try {
						json = jsonAry.getJSONObject(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> oneResult = new HashMap<String, String>();
					// Server names are remapped for display: type1 becomes title1, and title2
					// joins type2 and type3 with a slash, so "A" and "B" give "A/B" and two
					// missing fields give "/".
					oneResult.put("id", json.optString("id", ""));
					oneResult.put("title1", json.optString("type1", ""));
					oneResult.put("title2", json.optString("type2", "") + "/" + json.optString("type3", ""));
					oneResult.put("title", json.optString("title", ""));
					Logger.v("josn" + json.optString("title", ""));
					list.add(oneResult);
				}
			}
		}
		return list;
	}

	/**
	 * Fetches name/count pairs for one of three listings chosen by a short code; "ing", "per" and
	 * "cla" each select a fixed Chinese label that is encoded into the template. There is no
	 * paging offset, and the null and empty rules match getHealthEncySearch.
	 */
	public ArrayList<HashMap<String, String>> getHealthOne(String type) {
		type = type.trim();
		ArrayList<HashMap<String, String>> list = null;
		String url = context.getString(R.string.health_one);
		String temp = "";
		if (type.equals("ing"))
			temp = "营养成分";
		else if (type.equals("per"))
			temp = "食品功效";
		else if (type.equals("cla"))
			temp = "食品分类";
		// The catch block is empty here, so an encoding failure requests the raw template with no
		// trace.
		try {
			url = MessageFormat.format(url, URLEncoder.encode(temp, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		Logger.v(url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (!StringUtil.valid(result, true))
			Logger.v("YaodianRequest-true");
		else if (result.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				// A parse failure is swallowed silently too, leaving jsonAry null so an empty list
				// is returned.
				jsonAry = new JSONArray(result);
			} catch (JSONException e) {
			}
			if (jsonAry != null) {
				for (int j = 0; j < jsonAry.length(); j++) {
					JSONObject json = null;
					try {
						json = jsonAry.getJSONObject(j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> oneResult = new HashMap<String, String>();
					// The compact keys n and s become name and count, the same shape the hospital
					// and disease-category lookups below return.
					oneResult.put("name", json.optString("n", ""));
					oneResult.put("count", json.optString("s", ""));
					list.add(oneResult);
					Logger.v("YaodianRequest-" + json.optString("n", "") + ":" + json.optString("s", ""));
				}
			}
		}
		return list;
	}

	/**
	 * Returns one page of item records, either by keyword or by category. When the trimmed type is
	 * exactly "search", name is the keyword and fills the single slot of health_seath. Otherwise
	 * type fills slot 0 and name fills slot 1 of health_two. The null and empty rules match
	 * getHealthEncySearch.
	 */
	public ArrayList<HashMap<String, String>> getHealthTwo(String name, String type, int start) {
		name = name.trim();
		type = type.trim();
		String url = "";
		try {
			if (type.equals("search")) {
				url = context.getString(R.string.health_seath);
				url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"));
			} else {
				url = context.getString(R.string.health_two);
				url = MessageFormat.format(url, URLEncoder.encode(type, "UTF-8"), URLEncoder.encode(name, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + "&start=" + start;
		Logger.v(url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> list = null;
		if (!StringUtil.valid(result, true))
			Logger.v("YaodianRequest-true");
		else if (result.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry != null) {
				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject json = null;
					try {
						json = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> oneResult = new HashMap<String, String>();
					// Each raw field is copied under its own name, so a detail screen can use the
					// map directly.
					oneResult.put("id", json.optString("id", ""));
					oneResult.put("imgurl", json.optString("imgurl", ""));
					oneResult.put("type1", json.optString("type1", ""));
					oneResult.put("type2", json.optString("type2", ""));
					oneResult.put("name", json.optString("name", ""));
					oneResult.put("property", json.optString("property", ""));
					oneResult.put("flavour", json.optString("flavour", ""));
					oneResult.put("heat", json.optString("heat", ""));
					oneResult.put("efficacy", json.optString("efficacy", ""));
					oneResult.put("iswhat", json.optString("iswhat", ""));
					oneResult.put("worth", json.optString("worth", ""));
					oneResult.put("attention", json.optString("attention", ""));
					oneResult.put("distinguish", json.optString("distinguish", ""));
					oneResult.put("nutrition", json.optString("nutrition", ""));
					oneResult.put("xix", json.optString("xix", ""));
					// Labelled display strings: type1 "X" and type2 "Y" give "分类：X/Y", and
					// efficacy gets the "功效：" prefix. The keys type and effict exist only in these
					// list results, not in getHealthById.
					oneResult.put("type", "分类：" + json.optString("type1", "") + "/" + json.optString("type2", ""));
					oneResult.put("effict", "功效：" + json.optString("efficacy", ""));
					list.add(oneResult);
					Logger.v("YaodianRequest-" + json.optString("name", ""));
				}
			}
		}
		return list;
	}

	/**
	 * Fetches one symptom record by id and never returns null. An empty map comes back when the
	 * body is rejected, is "noresult", is not a JSON array, or is an empty array.
	 */
	public HashMap<String, String> getSymptomById(String id, int start) {
		HashMap<String, String> oneResult = new HashMap<String, String>();
		id = id.trim();
		String url = "";
		try {
			url = context.getString(R.string.symptom_by_id);
			url = MessageFormat.format(url, URLEncoder.encode(id, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + "&start=" + start;
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (!StringUtil.valid(result, true))
			return oneResult;
		else if (result.trim().equals("noresult")) {
			return oneResult;
		} else {
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry != null) {
				// each element replaces the previous one; the last element is returned
				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject json = null;
					try {
						json = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					oneResult = new HashMap<String, String>();
					oneResult.put("zz_bw2", json.optString("zz_bw2", ""));
					oneResult.put("id", json.optString("id", ""));
					oneResult.put("zz_bw1", json.optString("zz_bw1", ""));
					oneResult.put("zz_jianbie", json.optString("zz_jianbie", ""));
					oneResult.put("zz_jiancha", json.optString("zz_jiancha", ""));
					oneResult.put("zz_bingyin", json.optString("zz_bingyin", ""));
					oneResult.put("zz_yufang", json.optString("zz_yufang", ""));
					oneResult.put("zz_name", json.optString("zz_name", ""));
					// The pattern can match an empty string at index 0, so the first match is
					// always at the start and removes only leading newlines and whitespace: "\n\n
					// Text" becomes "Text", and text with no leading whitespace is unchanged.
					oneResult.put("zz_gaishu", json.optString("zz_gaishu", "").replaceFirst("[\\n]*\\s*", ""));
					// Strips array punctuation from the field's text: ["a","b"] becomes ["a,b"],
					// then a,b"], then a,b, and ["a"] becomes a. jibing below goes through the
					// same steps.
					oneResult.put("ks", json.optString("ks", "").replace("\",\"", ",").replace("[\"", "").replace("\"]", ""));
					oneResult.put("jibing", json.optString("jibing", "").replace("\",\"", ",").replace("[\"", "").replace("\"]", ""));
					oneResult.put("zz_bw3", json.optString("zz_bw3", ""));
					// buwei joins the first two zz_bw levels with a slash; zz_bw3 is kept only
					// under its own key.
					oneResult.put("buwei", json.optString("zz_bw1", "") + "/" + json.optString("zz_bw2", ""));
				}
			}
		}
		return oneResult;
	}

	/**
	 * Fetches one item record by id, with the same fields as getHealthTwo minus its two labelled
	 * display strings. Like getSymptomById, it returns an empty map rather than null on every
	 * failure path.
	 */
	public HashMap<String, String> getHealthById(String id, int start) {
		HashMap<String, String> oneResult = new HashMap<String, String>();
		id = id.trim();
		String url = "";
		try {
			url = context.getString(R.string.health_by_id);
			url = MessageFormat.format(url, URLEncoder.encode(id, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + "&start=" + start;
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (!StringUtil.valid(result, true))
			return oneResult;
		else if (result.trim().equals("noresult")) {
			return oneResult;
		} else {
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry != null) {
				// each element replaces the previous one; the last element is returned
				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject json = null;
					try {
						json = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					oneResult = new HashMap<String, String>();
					oneResult.put("id", json.optString("id", ""));
					oneResult.put("imgurl", json.optString("imgurl", ""));
					oneResult.put("type1", json.optString("type1", ""));
					oneResult.put("type2", json.optString("type2", ""));
					oneResult.put("name", json.optString("name", ""));
					oneResult.put("property", json.optString("property", ""));
					oneResult.put("flavour", json.optString("flavour", ""));
					oneResult.put("heat", json.optString("heat", ""));
					oneResult.put("efficacy", json.optString("efficacy", ""));
					oneResult.put("iswhat", json.optString("iswhat", ""));
					oneResult.put("worth", json.optString("worth", ""));
					oneResult.put("attention", json.optString("attention", ""));
					oneResult.put("distinguish", json.optString("distinguish", ""));
					oneResult.put("nutrition", json.optString("nutrition", ""));
					oneResult.put("xix", json.optString("xix", ""));
					Logger.v("YaodianRequest-" + json.optString("name", ""));
				}
			}
		}
		return oneResult;
	}

	/**
	 * Returns one page of diet entries; id and random are URL-encoded into slots 0 and 1.
	 */
	public ArrayList<HashMap<String, String>> getSpThree(String id, String random, int start) {
		id = id.trim();
		random = random.trim();
		ArrayList<HashMap<String, String>> list = null;
		String url = context.getString(R.string.diet_three);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(id, "UTF-8"), URLEncoder.encode(random, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url += "&start=" + start;
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		// The list is created before any check, so unlike the other list methods this one never
		// returns null, and every failure yields an empty list.
		list = new ArrayList<HashMap<String, String>>();
		if (!StringUtil.valid(result, true))
			return list;
		else if (result.trim().equals("noresult")) {
			return list;
		} else {
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry != null) {
				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject json = null;
					try {
						json = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> oneResult = new HashMap<String, String>();
					oneResult.put("id", json.optString("id", ""));
					oneResult.put("type", json.optString("type", ""));
					oneResult.put("type1", json.optString("type1", ""));
					oneResult.put("title", json.optString("title", ""));
					oneResult.put("imgurl", json.optString("imgurl", ""));
					oneResult.put("content", json.optString("content", ""));
					// desc1 and desc2 are labelled display lines: type1 after "类别：" and type after
					// "功效：".
					oneResult.put("desc1", "类别：" + json.optString("type1", ""));
					oneResult.put("desc2", "功效：" + json.optString("type", ""));
					list.add(oneResult);

				}
			}
		}
		return list;
	}

	// 发布点评
	public boolean publicMedicalComment(String yaopinId, String jiage, String wangyouo, String gongxiao, String jibing,
			String yaodian, String diqu, String content) {
		// Submits a comment as one request whose eight template slots take the parameters in order
		// 0 to 7. yaopinId, jiage and gongxiao go in as given, while the other five are
		// URL-encoded, so the first three must already be valid inside a URL.
		String url = context.getString(R.string.public_medical_comment_url);
		try {
			url = MessageFormat.format(url, yaopinId, jiage, URLEncoder.encode(wangyouo, "UTF-8"), gongxiao, URLEncoder.encode(jibing, "UTF-8"),
					URLEncoder.encode(yaodian, "UTF-8"), URLEncoder.encode(diqu, "UTF-8"), URLEncoder.encode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		// Success only when the trimmed body is exactly "1"; a null body, "0" or any other text
		// gives false.
		return result != null && "1".equals(result.trim());
	}

	// 更新药品点评
	public String updateMedicalComment(String yaopinId) {
		// Returns the raw body for the id, or an empty string when the body is null or "noresult".
		// Nothing is parsed here, and yaopinId goes into the template unencoded.
		String url = context.getString(R.string.get_medical_comment_url);
		url = MessageFormat.format(url, yaopinId);
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("request:" + result);
		if (result == null || result.trim().equals("noresult"))
			return "";
		return result;
	}

	/**
	 * Fetches the province list as name/count pairs. Returns null for a null body, for "noresult",
	 * and for a body that is not a JSON array; an empty JSON array gives an empty list.
	 * StringUtil.valid is not consulted, so an empty body reaches the parser and ends as null.
	 */
	public ArrayList<HashMap<String, String>> getYyProvince() {
		ArrayList<HashMap<String, String>> list = null;
		String url = context.getString(R.string.hdf_yy_province);
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (result == null || result.trim().equals("noresult"))
			return null;
		// Allocated before parsing, but replaced by null in the else branch when parsing fails.
		list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonAry = null;
		try {
			jsonAry = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonAry != null) {
			for (int j = 0; j < jsonAry.length(); j++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> oneResult = new HashMap<String, String>();
				oneResult.put("name", json.optString("n", ""));
				oneResult.put("count", json.optString("s", ""));
				list.add(oneResult);
			}
			Logger.v("YaodianRequest-" + list.toString());
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Same flow and return rules as getYyProvince, with the province name URL-encoded into slot 0
	 * of the city template.
	 */
	public ArrayList<HashMap<String, String>> getYyCity(String province_name) {
		ArrayList<HashMap<String, String>> list = null;
		String url = context.getString(R.string.hdf_yy_city);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(province_name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (result == null || result.trim().equals("noresult"))
			return null;
		list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonAry = null;
		try {
			jsonAry = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonAry != null) {
			for (int j = 0; j < jsonAry.length(); j++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> oneResult = new HashMap<String, String>();
				oneResult.put("name", json.optString("n", ""));
				oneResult.put("count", json.optString("s", ""));
				list.add(oneResult);
			}
			Logger.v("YaodianRequest-" + list.toString());
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Returns one page of hospitals. When type is "search", cityName is a keyword for
	 * hdf_yy_search; otherwise it is a city for hdf_yy_list_by_city, in slot 0 either way. type is
	 * compared untrimmed and must be non-null, and the null and empty rules match getYyProvince.
	 */
	public ArrayList<HashMap<String, String>> getYyList(String cityName, int start, String type) {
		ArrayList<HashMap<String, String>> list = null;
		String url = "";
		if (type.equals("search"))
			url = context.getString(R.string.hdf_yy_search);
		else
			url = context.getString(R.string.hdf_yy_list_by_city);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(cityName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// start = 0 adds &start=0 for the first page.
		url += "&start=" + start;
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (result == null || result.trim().equals("noresult"))
			return null;
		list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonAry = null;
		try {
			jsonAry = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonAry != null) {
			for (int j = 0; j < jsonAry.length(); j++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> oneResult = new HashMap<String, String>();
				// Server keys carry an hdf_yy_ prefix that is dropped here, so hdf_yy_dizhi is
				// stored as dizhi and likewise for the rest.
				oneResult.put("id", json.optString("id", ""));
				oneResult.put("tese", json.optString("hdf_yy_tese", ""));
				oneResult.put("dizhi", json.optString("hdf_yy_dizhi", ""));
				oneResult.put("name", json.optString("hdf_yy_name", ""));
				oneResult.put("fendiqu", json.optString("hdf_yy_fendiqu", ""));
				oneResult.put("diqu", json.optString("hdf_yy_diqu", ""));
				oneResult.put("dianhua", json.optString("hdf_yy_dianhua", ""));
				oneResult.put("zenmezou", json.optString("hdf_yy_zenmezou", ""));
				// show1 puts "等级：" before the tese field and show2 puts "地址：" before the dizhi
				// field, giving two ready-made display lines.
				oneResult.put("show1", "等级：" + json.optString("hdf_yy_tese", ""));
				oneResult.put("show2", "地址：" + json.optString("hdf_yy_dizhi", ""));
				list.add(oneResult);
			}
			Logger.v("YaodianRequest-" + list.toString());
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Fetches the top level of the disease category tree as name/count pairs; the return rules
	 * match getYyProvince.
	 */
	public ArrayList<HashMap<String, String>> getJbFirst() {
		ArrayList<HashMap<String, String>> list = null;
		String url = context.getString(R.string.hdf_jb_first);
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (result == null || result.trim().equals("noresult"))
			return null;
		list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonAry = null;
		try {
			jsonAry = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonAry != null) {
			for (int j = 0; j < jsonAry.length(); j++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> oneResult = new HashMap<String, String>();
				oneResult.put("name", json.optString("n", ""));
				oneResult.put("count", json.optString("s", ""));
				list.add(oneResult);
			}
			Logger.v("YaodianRequest-" + list.toString());
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Fetches the second level under first_name, which is URL-encoded into slot 0; the return
	 * rules match getYyProvince.
	 */
	public ArrayList<HashMap<String, String>> getJbSecond(String first_name) {
		ArrayList<HashMap<String, String>> list = null;
		String url = context.getString(R.string.hdf_jb_second);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(first_name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (result == null || result.trim().equals("noresult"))
			return null;
		list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonAry = null;
		try {
			jsonAry = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonAry != null) {
			for (int j = 0; j < jsonAry.length(); j++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> oneResult = new HashMap<String, String>();
				oneResult.put("name", json.optString("n", ""));
				oneResult.put("count", json.optString("s", ""));
				list.add(oneResult);
			}
			Logger.v("YaodianRequest-" + list.toString());
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Fetches the third level. first_name fills slot 0 and second_name slot 1, so both ancestors
	 * are sent rather than only the parent.
	 */
	public ArrayList<HashMap<String, String>> getJbThird(String first_name, String second_name) {
		ArrayList<HashMap<String, String>> list = null;
		String url = context.getString(R.string.hdf_jb_third);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(first_name, "UTF-8"), URLEncoder.encode(second_name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v("YaodianRequest-" + url);
		String result = HttpUtils.getStringFromUrl(url.toString());
		if (result == null || result.trim().equals("noresult"))
			return null;
		list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonAry = null;
		try {
			jsonAry = new JSONArray(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonAry != null) {
			for (int j = 0; j < jsonAry.length(); j++) {
				JSONObject json = null;
				try {
					json = jsonAry.getJSONObject(j);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HashMap<String, String> oneResult = new HashMap<String, String>();
				oneResult.put("name", json.optString("n", ""));
				oneResult.put("count", json.optString("s", ""));
				list.add(oneResult);
			}
			Logger.v("YaodianRequest-" + list.toString());
			return list;
		} else {
			return null;
		}
	}


	/**
	 * Fetches the disease list under a three-level category path. The three names are URL-encoded
	 * as UTF-8 and fill placeholders {0}, {1} and {2} of the hdf_jb_list template in argument
	 * order. Returns maps holding name and id, or null when nothing usable came back.
	 */
	public ArrayList<HashMap<String, String>> getJbList(String first_name, String second_name, String third_name) {
		String x = context.getString(R.string.hdf_jb_list);
		try {
			// URL-encoding keeps spaces and non-ASCII text, such as Chinese category names, valid
			// inside the query; for example, a space becomes a plus sign. MessageFormat treats
			// single quotes in the template as escape marks, so the template text must not rely on
			// literal quotes.
			x = MessageFormat.format(x, URLEncoder.encode(first_name, "UTF-8"),
								URLEncoder.encode(second_name, "UTF-8"),
								URLEncoder.encode(third_name, "UTF-8")
								);
		} catch (UnsupportedEncodingException e1) {
			// If the encoding were rejected, x would keep the raw template with its placeholders
			// unfilled, and the request would still be sent with it.
			e1.printStackTrace();
		}
		StringBuilder url = new StringBuilder(x);
		
		Logger.v("YaodianRequest-" + url);
		// The reply body is returned directly, so this method waits for the network before
		// parsing.
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		// Trimming lets a noresult reply with surrounding whitespace or a trailing newline still
		// count as the no-data sentinel. That case and a null reply both return null.
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				// A body that is not a JSON array leaves jsons null, and the check below turns
				// that into a null result.
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An empty array "[]" passes this check and returns an empty list. Callers can
			// therefore tell a failed or noresult reply (null) from a reply with zero rows (empty
			// list).
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// optString with an empty default turns a missing field into "", so every map
					// always carries both keys.
					map.put("name", json.optString("hdf_jb_name", ""));
					map.put("id", json.optString("id", ""));
					arr.add(map);
				}
				

				// Logs the whole parsed list; entries are in the same order as the elements of the
				// reply array.
				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Lists doctors for one hospital id, one page at a time. Unlike the other methods, yyid is
	 * placed into the template without URL encoding, so the caller must pass a value that is
	 * already valid in a URL.
	 */
	public ArrayList<HashMap<String, String>> requestDfByYyid(String yyid, int start) {
		String x = context.getString(R.string.hdf_by_yyid_df);
		x = MessageFormat.format(x, yyid);
		StringBuilder url = new StringBuilder(x);
		// The offset is joined with an ampersand, so the template must already contain a query
		// string. For example, start 20 appends &start=20.
		url.append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		// Same sentinel handling as the other methods: a null reply or noresult returns null
		// before any list is created.
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// Each value is read from an hdf_-prefixed key and stored under the same name
					// without the prefix; for example, hdf_yydizhi becomes yydizhi. The only
					// exception is id, which is copied under its own name.
					map.put("name", json.optString("hdf_name", ""));
					map.put("keshi", json.optString("hdf_keshi", ""));
					map.put("zhicheng", json.optString("hdf_zhicheng", ""));
					map.put("shanchang", json.optString("hdf_shanchang", ""));
					map.put("jianjie", json.optString("hdf_jianjie", ""));
					map.put("yyname", json.optString("hdf_yyname", ""));
					map.put("yykslei", json.optString("hdf_yykslei", ""));
					map.put("yyksname", json.optString("hdf_yyksname", ""));
					map.put("yydizhi", json.optString("hdf_yydizhi", ""));
					map.put("yydianhua", json.optString("hdf_yydianhua", ""));
					map.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					map.put("id", json.optString("id", ""));
					arr.add(map);
				}
				

				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	
	/**
	 * Lists doctors for a disease name, paged by start; the name is URL-encoded before it fills
	 * {0}. Besides the raw fields, each map gets three display strings built by putting a fixed
	 * label in front of a field value.
	 */
	public ArrayList<HashMap<String, String>> getDrListByJb(String jbname, int start) {
		String x = context.getString(R.string.hdf_df_list_by_jb);
		try {
			x = MessageFormat.format(x, URLEncoder.encode(jbname, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuilder url = new StringBuilder(x);
		// Paging offset; for example, start 0 appends &start=0 to the filled template.
		url.append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id", ""));
					map.put("name", json.optString("hdf_name", ""));
					// The hospital display entry is built from hdf_keshi, the same source as
					// keshi, behind the label prefix. When the field is missing, the entry holds
					// only the label.
					map.put("hospital", "医院：" + json.optString("hdf_keshi", ""));
					// i_zhicheng and i_shanchang hold labelled copies of the values that are also
					// stored unlabelled under zhicheng and shanchang below.
					map.put("i_zhicheng", "职称：" + json.optString("hdf_zhicheng", ""));
					map.put("i_shanchang", "擅长：" + json.optString("hdf_shanchang", ""));
					map.put("keshi", json.optString("hdf_keshi", ""));
					map.put("zhicheng", json.optString("hdf_zhicheng", ""));
					map.put("shanchang", json.optString("hdf_shanchang", ""));
					map.put("jianjie", json.optString("hdf_jianjie", ""));
					map.put("yyname", json.optString("hdf_yyname", ""));
					map.put("yykslei", json.optString("hdf_yykslei", ""));
					map.put("yyksname", json.optString("hdf_yyksname", ""));
					map.put("yydizhi", json.optString("hdf_yydizhi", ""));
					map.put("yydianhua", json.optString("hdf_yydianhua", ""));
					map.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					map.put("keshi", json.optString("hdf_keshi", ""));
					map.put("jianjie", json.optString("hdf_jianjie", ""));
					map.put("yyname", json.optString("hdf_yyname", ""));
					map.put("yykslei", json.optString("hdf_yykslei", ""));
					map.put("yyksname", json.optString("hdf_yyksname", ""));
					map.put("yydizhi", json.optString("hdf_yydizhi", ""));
					map.put("yydianhua", json.optString("hdf_yydianhua", ""));
					map.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					arr.add(map);
				}
				

				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Searches diseases by name, paged by start. Besides name and id, each hit keeps the sublei,
	 * lei1 and lei2 fields under their original JSON key names.
	 */
	public ArrayList<HashMap<String, String>> searchJB(String jbname, int start) {
		String x = context.getString(R.string.hdf_jb_search);
		try {
			x = MessageFormat.format(x, URLEncoder.encode(jbname, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuilder url = new StringBuilder(x);
		url.append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", json.optString("hdf_jb_name", ""));
					map.put("id", json.optString("id", ""));
					// Unlike name and id, these three keys are stored verbatim with the hdf_jb_
					// prefix, so callers must look them up by the full JSON key.
					map.put("hdf_jb_sublei", json.optString("hdf_jb_sublei", ""));
					map.put("hdf_jb_lei1", json.optString("hdf_jb_lei1", ""));
					map.put("hdf_jb_lei2", json.optString("hdf_jb_lei2", ""));
					arr.add(map);
				}
				

				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * Fetches the top-level department list from a fixed URL with no placeholders and no paging
	 * offset. Each entry keeps name and count, both as strings, read from the keys n and s.
	 */
	public ArrayList<HashMap<String, String>> getKsFirst() {
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_ks_first));
		Logger.v("YaodianRequest-" + url);
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// count stays a string; a missing s field gives "" rather than a number, so
					// callers must check it before parsing.
					map.put("name", json.optString("n", ""));
					map.put("count", json.optString("s", ""));
					arr.add(map);
				}
				

				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * Fetches the second-level departments under one first-level name, which is URL-encoded into
	 * {0}. No start offset is sent.
	 */
	public ArrayList<HashMap<String, String>> getKsSecond(String first_name) {
		String x = context.getString(R.string.hdf_ks_second);
		try {
			x = MessageFormat.format(x, URLEncoder.encode(first_name, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuilder url = new StringBuilder(x);
		Logger.v("YaodianRequest-" + url);
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// The name is read from hdf_ks0_name, the same key that searchKsByQ reads for
					// its hits.
					map.put("name", json.optString("hdf_ks0_name", ""));
					map.put("id", json.optString("id", ""));
					arr.add(map);
				}
				

				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * Uses the same doctor mapping as getDrListByJb, but selects the list by department name
	 * through the hdf_df_list_by_ks template, paged by start.
	 */
	public ArrayList<HashMap<String, String>> getDrListByks(String ksname, int start) {
		String x = context.getString(R.string.hdf_df_list_by_ks);
		try {
			x = MessageFormat.format(x, URLEncoder.encode(ksname, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuilder url = new StringBuilder(x);
		url.append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id", ""));
					map.put("name", json.optString("hdf_name", ""));
					// Builds the same labelled display strings as in getDrListByJb, with the
					// hospital label again drawn from hdf_keshi.
					map.put("hospital", "医院：" + json.optString("hdf_keshi", ""));
					map.put("i_zhicheng", "职称：" + json.optString("hdf_zhicheng", ""));
					map.put("i_shanchang", "擅长：" + json.optString("hdf_shanchang", ""));
					map.put("keshi", json.optString("hdf_keshi", ""));
					map.put("zhicheng", json.optString("hdf_zhicheng", ""));
					map.put("shanchang", json.optString("hdf_shanchang", ""));
					map.put("jianjie", json.optString("hdf_jianjie", ""));
					map.put("yyname", json.optString("hdf_yyname", ""));
					map.put("yykslei", json.optString("hdf_yykslei", ""));
					map.put("yyksname", json.optString("hdf_yyksname", ""));
					map.put("yydizhi", json.optString("hdf_yydizhi", ""));
					map.put("yydianhua", json.optString("hdf_yydianhua", ""));
					map.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					
					
					map.put("keshi", json.optString("hdf_keshi", ""));
					map.put("jianjie", json.optString("hdf_jianjie", ""));
					map.put("yyname", json.optString("hdf_yyname", ""));
					map.put("yykslei", json.optString("hdf_yykslei", ""));
					map.put("yyksname", json.optString("hdf_yyksname", ""));
					map.put("yydizhi", json.optString("hdf_yydizhi", ""));
					map.put("yydianhua", json.optString("hdf_yydianhua", ""));
					map.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					arr.add(map);
				}
				

				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	
	/**
	 * Uses the same doctor mapping again, selecting the list by department id. Unlike yyid in
	 * requestDfByYyid, this id is URL-encoded before it fills {0}.
	 */
	public ArrayList<HashMap<String, String>> getDrListByKsId(String ksid, int start) {
		String x = context.getString(R.string.hdf_df_list_by_ksid);
		try {
			x = MessageFormat.format(x, URLEncoder.encode(ksid, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuilder url = new StringBuilder(x);
		url.append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		// If the body cannot be parsed, the result is null; if the reply array is empty, the
		// result is an empty list.
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.optString("id", ""));
					map.put("name", json.optString("hdf_name", ""));
					map.put("hospital", "医院：" + json.optString("hdf_keshi", ""));
					map.put("i_zhicheng", "职称：" + json.optString("hdf_zhicheng", ""));
					map.put("i_shanchang", "擅长：" + json.optString("hdf_shanchang", ""));
					map.put("keshi", json.optString("hdf_keshi", ""));
					map.put("zhicheng", json.optString("hdf_zhicheng", ""));
					map.put("shanchang", json.optString("hdf_shanchang", ""));
					map.put("jianjie", json.optString("hdf_jianjie", ""));
					map.put("yyname", json.optString("hdf_yyname", ""));
					map.put("yykslei", json.optString("hdf_yykslei", ""));
					map.put("yyksname", json.optString("hdf_yyksname", ""));
					map.put("yydizhi", json.optString("hdf_yydizhi", ""));
					map.put("yydianhua", json.optString("hdf_yydianhua", ""));
					map.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					
					
					map.put("keshi", json.optString("hdf_keshi", ""));
					map.put("jianjie", json.optString("hdf_jianjie", ""));
					map.put("yyname", json.optString("hdf_yyname", ""));
					map.put("yykslei", json.optString("hdf_yykslei", ""));
					map.put("yyksname", json.optString("hdf_yyksname", ""));
					map.put("yydizhi", json.optString("hdf_yydizhi", ""));
					map.put("yydianhua", json.optString("hdf_yydianhua", ""));
					map.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					arr.add(map);
				}
				

				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Searches departments by free text q, paged by start. Each hit carries first_name from
	 * hdf_ks0_lei and second_name from hdf_ks0_name. These match the first_name and second_name
	 * parameters that getJbList takes.
	 */
	public ArrayList<HashMap<String, String>> searchKsByQ(String q, int start) {
		String x = context.getString(R.string.hdf_ks_search_by_q);
		try {
			x = MessageFormat.format(x, URLEncoder.encode(q, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuilder url = new StringBuilder(x);
		url.append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// name and second_name are filled from the same field, so for every hit they
					// hold the same string.
					map.put("name", json.optString("hdf_ks0_name", ""));
					map.put("first_name", json.optString("hdf_ks0_lei", ""));
					map.put("second_name", json.optString("hdf_ks0_name", ""));
					map.put("id", json.optString("id", ""));
					
					arr.add(map);
				}
				

				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Fetches the top-level departments of one hospital, with the URL-encoded id filling {0}.
	 * Entries carry only name, read from key n, with no count or id, unlike getKsFirst.
	 */
	public ArrayList<HashMap<String, String>> getKsFirstByYyId(String yyid) {
		String x = context.getString(R.string.hdf_ks_first_by_yyid);
		
		try {
			x = MessageFormat.format(x, URLEncoder.encode(yyid, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuilder url = new StringBuilder(x);
		Logger.v("YaodianRequest-" + url);
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// A missing n field gives an entry whose name is "", which is still added to
					// the list.
					map.put("name", json.optString("n", ""));
					arr.add(map);
				}
				

				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Fetches the second-level departments within one hospital and first-level name. The encoded
	 * yyid fills {0} and the encoded first_name fills {1}, so the argument order must match the
	 * template.
	 */
	public ArrayList<HashMap<String, String>> getKsSecondByYyId(String yyid, String first_name) {
		String x = context.getString(R.string.hdf_ks_second_by_yyid);
		try {
			x = MessageFormat.format(x, URLEncoder.encode(yyid, "UTF-8"),
								URLEncoder.encode(first_name, "UTF-8")
								);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuilder url = new StringBuilder(x);
		Logger.v("YaodianRequest-" + url);
		String resStr = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> arr = null;
		if (resStr != null && !resStr.trim().equals("noresult")) {
			arr = new ArrayList<HashMap<String, String>>();
			JSONArray jsons = null;
			try {
				jsons = new JSONArray(resStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null) {
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject json = null;
					try {
						json = jsons.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					// Names are read from hdf_ks_name, not from hdf_ks0_name as in getKsSecond, so
					// the two second-level lists use different reply keys.
					map.put("name", json.optString("hdf_ks_name", ""));
					map.put("id", json.optString("id", ""));
					arr.add(map);
				}
				

				// Logs the list before returning it; the return follows the same null and
				// empty-list rules as the other methods.
				Logger.v("YaodianRequest-" + arr.toString());
				return arr;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}


	public ArrayList<HashMap<String, String>> getDrAndCityListByks(String type, String ksname, String province, String city, int start, ArrayList<String> df_province, ArrayList<String> df_city) {
		String url = context.getString(R.string.hdf_df_dq_list_by_ks);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(ksname, "UTF-8"), URLEncoder.encode(province, "UTF-8"), URLEncoder.encode(city, "UTF-8"), URLEncoder.encode(type, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + "&start=" + start;

		Logger.v("YaodianRequest-" + url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> lists = null;

		if (response != null && !response.trim().equals("noresult")) {
			lists = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry_dr = null;
			JSONArray jsonAry_ct = null;
			try {
				JSONObject jsonobj = new JSONObject(response);
				if (response.startsWith("{\"dr\":\"noresult\",")) {
					jsonAry_dr = null;
				} else {
					jsonAry_dr = jsonobj.getJSONArray("dr");
				}
				if (response.endsWith(",\"dq\":\"noresult\"}")) {
					jsonAry_ct = null;
				} else {
					jsonAry_ct = jsonobj.getJSONArray("dq");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (jsonAry_ct != null) {
				if (type.equals("province") && province.equals("全国") && df_province.size() <= 1) {
					for (int i = 0; i < jsonAry_ct.length(); i++) {
						JSONObject json = null;
						try {
							json = jsonAry_ct.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						df_province.add(json.optString("dq", ""));
					}
				} else if (!province.equals("全国") && df_city.size() <= 1) {
					for (int i = 0; i < jsonAry_ct.length(); i++) {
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
			if (jsonAry_dr != null) {
				for (int i = 0; i < jsonAry_dr.length(); i++) {
					JSONObject json = null;
					try {
						json = jsonAry_dr.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("id", json.optString("id", ""));
					item.put("name", json.optString("hdf_name", ""));
					item.put("hospital", "医院：" + json.optString("hdf_keshi", ""));
					item.put("i_zhicheng", "职称：" + json.optString("hdf_zhicheng", ""));
					item.put("i_shanchang", "擅长：" + json.optString("hdf_shanchang", ""));
					item.put("keshi", json.optString("hdf_keshi", ""));
					item.put("zhicheng", json.optString("hdf_zhicheng", ""));
					item.put("shanchang", json.optString("hdf_shanchang", ""));
					item.put("jianjie", json.optString("hdf_jianjie", ""));
					item.put("yyname", json.optString("hdf_yyname", ""));
					item.put("yykslei", json.optString("hdf_yykslei", ""));
					item.put("yyksname", json.optString("hdf_yyksname", ""));
					item.put("yydizhi", json.optString("hdf_yydizhi", ""));
					item.put("yydianhua", json.optString("hdf_yydianhua", ""));
					item.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					item.put("keshi", json.optString("hdf_keshi", ""));
					item.put("jianjie", json.optString("hdf_jianjie", ""));
					item.put("yyname", json.optString("hdf_yyname", ""));
					item.put("yykslei", json.optString("hdf_yykslei", ""));
					item.put("yyksname", json.optString("hdf_yyksname", ""));
					item.put("yydizhi", json.optString("hdf_yydizhi", ""));
					item.put("yydianhua", json.optString("hdf_yydianhua", ""));
					item.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					lists.add(item);
				}
				Logger.v("YaodianRequest-" + lists.toString());
			} else {
				lists = null;
			}
		}
		return lists;
	}

	public Pharmacy[] queryAroundCoupons(String city, double latitude, double longitude, double distance, String type, int start) {
		String url = context.getString(R.string.yaodian_around);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(Double.toString(latitude), "UTF-8"), URLEncoder.encode(Double.toString(longitude), "UTF-8"), URLEncoder.encode(Double.toString(distance), "UTF-8"));
			url = url + "&start=" + start;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("YaodianRequest-YaodianRequest-queryAroundMedicinal.query=" + url);
		Logger.v("YaodianRequest-response=" + response);
		Pharmacy[] ret = null;
		if (StringUtil.valid(response, true)) {
			if (!response.trim().equals("noresult")) {
				Gson gson = new Gson();
				try {
					ret = gson.fromJson(response, Pharmacy[].class);
				} catch (JsonSyntaxException e) {
					Log.e("YaodianRequest-", "解析返回的药店数据出错", e);
				}
			}
		}
		return ret;
	}

	public ArrayList<HashMap<String, String>> queryAroundYiYuan(double latitude, double longitude, double range, int start) {
		String url = context.getString(R.string.hdf_yy_by_coords);
		url = MessageFormat.format(url, Double.toString(latitude), Double.toString(longitude), Double.toString(range));
		url = url + "&start=" + start;
		Logger.v("YaodianRequest-" + url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("YaodianRequest-response=" + response);
		ArrayList<HashMap<String, String>> lists = null;

		if (response != null && !response.trim().equals("noresult")) {
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(response.trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry != null) {
				lists = new ArrayList<HashMap<String, String>>();
				JSONObject json = null;
				for (int i = 0; i < jsonAry.length(); i++) {
					try {
						json = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("id", json.optString("id", ""));
					item.put("tese", json.optString("hdf_yy_tese", ""));
					item.put("dizhi", json.optString("hdf_yy_dizhi", ""));
					item.put("name", json.optString("hdf_yy_name", ""));
					item.put("fendiqu", json.optString("hdf_yy_fendiqu", ""));
					item.put("diqu", json.optString("hdf_yy_diqu", ""));
					item.put("dianhua", json.optString("hdf_yy_dianhua", ""));
					item.put("zenmezou", json.optString("hdf_yy_zenmezou", ""));
					item.put("address", json.optString("hdf_yy_dizhi", ""));
					String coords = json.optString("coords", "");
					item.put("coords", coords);
					item.put("latitude", new StringBuilder().append(Double.parseDouble(coords.split(",")[0])).toString());
					item.put("longitude", new StringBuilder().append(Double.parseDouble(coords.split(",")[1])).toString());
					item.put("distance", json.optString("bbdtek_distance", ""));
					item.put("show_distance", "距离：" + json.optString("bbdtek_distance", "") + " 千米");
					lists.add(item);
				}
				Logger.v("YaodianRequest-" + lists.toString());
			}
		}
		return lists;
	}

	public ArrayList<HashMap<String, String>> searchRecommendKs(String ksname, int start) {
		String url = context.getString(R.string.hdf_rc_ks);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(ksname, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + "&start=" + start;
		Logger.v("YaodianRequest-" + url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> lists = null;

		if (response != null && !response.trim().equals("noresult")) {
			lists = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry != null) {
				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject json = null;
					try {
						json = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("name", json.optString("hdf_ks_name", ""));
					item.put("hospital", "医院：" + json.optString("hdf_ks_yy_name", ""));
					item.put("city", "所在地：" + (json.optString("hdf_ks_yy_diqu", "") + json.optString("hdf_index_fendiqu", "")));
					item.put("id", json.optString("id", ""));
					item.put("tel", "电话：" + json.optString("hdf_ks_yy_dianhua", ""));
					lists.add(item);
				}
				Logger.v("YaodianRequest-" + lists.toString());
			} else {
				lists = null;
			}
		}
		return lists;
	}

	public ArrayList<HashMap<String, String>> getDrAndCityListByJb(String type, String jbname, String province, String city, int start, ArrayList<String> df_province, ArrayList<String> df_city) {
		String url = context.getString(R.string.hdf_df_dq_list_by_jb);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(jbname, "UTF-8"), URLEncoder.encode(province, "UTF-8"), URLEncoder.encode(city, "UTF-8"), URLEncoder.encode(type, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + "&start=" + start;

		Logger.v("YaodianRequest-" + url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> lists = null;

		if (response != null && !response.trim().equals("noresult")) {
			lists = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry_dr = null;
			JSONArray jsonAry_ct = null;
			try {
				JSONObject jsonobj = new JSONObject(response);
				if (response.startsWith("{\"dr\":\"noresult\",")) {
					jsonAry_dr = null;
				} else {
					jsonAry_dr = jsonobj.getJSONArray("dr");
				}
				if (response.endsWith(",\"dq\":\"noresult\"}")) {
					jsonAry_ct = null;
				} else {
					jsonAry_ct = jsonobj.getJSONArray("dq");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (jsonAry_ct != null) {
				if (type.equals("province") && province.equals("全国") && df_province.size() <= 1) {
					for (int i = 0; i < jsonAry_ct.length(); i++) {
						JSONObject json = null;
						try {
							json = jsonAry_ct.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						df_province.add(json.optString("dq", ""));
					}
				} else if (!province.equals("全国") && df_city.size() <= 1) {
					for (int i = 0; i < jsonAry_ct.length(); i++) {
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
			if (jsonAry_dr != null) {
				for (int i = 0; i < jsonAry_dr.length(); i++) {
					JSONObject json = null;
					try {
						json = jsonAry_dr.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("id", json.optString("id", ""));
					item.put("name", json.optString("hdf_name", ""));
					item.put("hospital", "医院：" + json.optString("hdf_keshi", ""));
					item.put("i_zhicheng", "职称：" + json.optString("hdf_zhicheng", ""));
					item.put("i_shanchang", "擅长：" + json.optString("hdf_shanchang", ""));
					item.put("keshi", json.optString("hdf_keshi", ""));
					item.put("zhicheng", json.optString("hdf_zhicheng", ""));
					item.put("shanchang", json.optString("hdf_shanchang", ""));
					item.put("jianjie", json.optString("hdf_jianjie", ""));
					item.put("yyname", json.optString("hdf_yyname", ""));
					item.put("yykslei", json.optString("hdf_yykslei", ""));
					item.put("yyksname", json.optString("hdf_yyksname", ""));
					item.put("yydizhi", json.optString("hdf_yydizhi", ""));
					item.put("yydianhua", json.optString("hdf_yydianhua", ""));
					item.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					item.put("keshi", json.optString("hdf_keshi", ""));
					item.put("jianjie", json.optString("hdf_jianjie", ""));
					item.put("yyname", json.optString("hdf_yyname", ""));
					item.put("yykslei", json.optString("hdf_yykslei", ""));
					item.put("yyksname", json.optString("hdf_yyksname", ""));
					item.put("yydizhi", json.optString("hdf_yydizhi", ""));
					item.put("yydianhua", json.optString("hdf_yydianhua", ""));
					item.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					lists.add(item);
				}
				Logger.v("YaodianRequest-" + lists.toString());
			} else {
				lists = null;
			}
		}
		return lists;
	}

	public ArrayList<HashMap<String, String>> searchRecommendKsByDq(String type, String ksname, String province, String city, int start, ArrayList<String> df_province, ArrayList<String> df_city) {
		String url = context.getString(R.string.hdf_rc_ks_by_dq);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(ksname, "UTF-8"), URLEncoder.encode(province, "UTF-8"), URLEncoder.encode(city, "UTF-8"), URLEncoder.encode(type, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + "&start=" + start;
		Logger.v("YaodianRequest-" + url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		ArrayList<HashMap<String, String>> lists = null;

		if (response != null && !response.trim().equals("noresult")) {
			lists = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry_ks = null;
			JSONArray jsonAry_ct = null;
			try {
				JSONObject jsonobj = new JSONObject(response);
				if (response.startsWith("{\"ks\":\"noresult\",")) {
					jsonAry_ks = null;
				} else {
					jsonAry_ks = jsonobj.getJSONArray("ks");
				}
				if (response.endsWith(",\"dq\":\"noresult\"}")) {
					jsonAry_ct = null;
				} else {
					jsonAry_ct = jsonobj.getJSONArray("dq");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (jsonAry_ct != null) {
				if (type.equals("province") && province.equals("全国") && df_province.size() <= 1) {
					for (int i = 0; i < jsonAry_ct.length(); i++) {
						JSONObject json = null;
						try {
							json = jsonAry_ct.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						df_province.add(json.optString("dq", ""));
					}
				} else if (!province.equals("全国") && df_city.size() <= 1) {
					for (int i = 0; i < jsonAry_ct.length(); i++) {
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
			if (jsonAry_ks != null) {
				for (int i = 0; i < jsonAry_ks.length(); i++) {
					JSONObject json = null;
					try {
						json = jsonAry_ks.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("name", json.optString("hdf_ks_name", ""));
					item.put("hospital", "医院：" + json.optString("hdf_ks_yy_name", ""));
					item.put("city", "所在地：" + (json.optString("hdf_ks_yy_diqu", "") + json.optString("hdf_index_fendiqu", "")));
					item.put("id", json.optString("id", ""));
					item.put("tel", "电话：" + json.optString("hdf_ks_yy_dianhua", ""));
					lists.add(item);
				}
				Logger.v("YaodianRequest-" + lists.toString());
			} else {
				lists = null;
			}
		}
		return lists;
	}

	public ArrayList<HashMap<String, String>> queryAroundDaifu(double latitude, double longitude, double range, String searchText, int start) {
		String url = context.getString(R.string.hdf_df_by_coords);
		try {
			url = MessageFormat.format(url, Double.toString(latitude), Double.toString(longitude), Double.toString(range), URLEncoder.encode(searchText, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + "&start=" + start;

		Logger.v("YaodianRequest-" + url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("YaodianRequest-response=" + response);
		ArrayList<HashMap<String, String>> lists = null;

		if (response != null && !response.trim().equals("noresult")) {
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(response.trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonAry != null) {
				lists = new ArrayList<HashMap<String, String>>();
				JSONObject json = null;
				for (int i = 0; i < jsonAry.length(); i++) {
					try {
						json = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("id", json.optString("id", ""));
					item.put("name", json.optString("hdf_name", ""));
					item.put("keshi", json.optString("hdf_keshi", ""));
					item.put("zhicheng", json.optString("hdf_zhicheng", ""));
					item.put("shanchang", json.optString("hdf_shanchang", ""));
					item.put("jianjie", json.optString("hdf_jianjie", ""));
					item.put("yyname", json.optString("hdf_index_yyname", ""));
					item.put("yykslei", json.optString("hdf_yykslei", ""));
					item.put("yyksname", json.optString("hdf_yyksname", ""));
					item.put("yydizhi", json.optString("hdf_yydizhi", ""));
					item.put("yydianhua", json.optString("hdf_yydianhua", ""));
					item.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					item.put("show_distance", "距离：" + json.optString("bbdtek_distance", "") + " 千米");
					item.put("show_yiyuan", "（" + json.optString("hdf_keshi", "") + "）");
					lists.add(item);
				}
				Logger.v("YaodianRequest-" + lists.toString());
			}
		}
		return lists;
	}

	/**
	 * 获取加密后的用户密码
	 */
	public String getEncodePw(String upw) {
		String url = context.getString(R.string.buy_medicine_encode_userpw);
		try {
			url = MessageFormat.format(url, URLEncoder.encode(upw, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String response = HttpUtils.getStringFromUrl(url.toString());
		if (response == null || response.trim().equals("")) {
			return null;
		}
		return response;
	}

	/**
	 * 删除购物车 更新状态@0：更新失败 1：删除成功
	 */
	public int delCart(String uid, String del_cartids) {
		int result = 0;
		String url = context.getString(R.string.del_cart);
		url = MessageFormat.format(url, uid, del_cartids);
		Logger.v("YaodianRequest-" + url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("YaodianRequest-response=" + response);
		if (response != null && !response.trim().equals("")) {
			result = Integer.parseInt(response.trim()) == 1 ? 1 : 0;
		}
		return result;
	}

    /**
     * 修改购物车产品数量
     * @param uid
     * @param modify_cartid
     * @param quantity
     * @return quantitiy(int) || 0
     */
    public Integer modifyCartQuantity(String uid,String modify_cartid,String quantity){

    	// Stays 0 when the reply is empty, so callers cannot tell "no reply" apart from a server
    	// quantity of zero.
    	Integer integer = 0;
    	String url = context.getString(R.string.modify_cart_quantity);
    	// The template's {0}, {1} and {2} receive uid, cart id and quantity in that order. The
    	// values are inserted without URL encoding.
    	url = MessageFormat.format(url,uid,modify_cartid,quantity);
    	Logger.v("YaodianRequest-"+url);

		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("YaodianRequest-response="+response);
		if(response==null||response.trim().equals("")){
			return integer;
		}else{
			// The trimmed body must be a plain integer. For example, " 5 " gives 5, and "-3" is
			// then clamped to 0 on the next line.
			int result_quantity = Integer.parseInt(response.trim());
			integer = result_quantity>0?result_quantity:0;
			return integer;
		}
    }

    /**
     * 获取订单详情
     * @param uid
     * @param ordersn
     * @return HashMap<String,String>
     */
    public HashMap<String,String> getOrderData(String uid,String ordersn){
    	// MessageFormat puts uid in {0} and ordersn in {1}.
    	String url = context.getString(R.string.order_info);
    	url = MessageFormat.format(url,uid,ordersn);
    	Logger.v("YaodianRequest-"+url);

		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("YaodianRequest-response="+response);
		if(response==null||response.trim().equals("")){
			return null;
		}else{
			// Every listed key is always present in the returned map. optString turns a missing
			// field into "". Nested values such as order_goods, buyer and store come back as their
			// JSON text, not as parsed objects.
			HashMap<String,String> hashmap = new HashMap<String,String>();
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			hashmap.put("order_sn", jsonObj.optString("order_sn",""));
			hashmap.put("seller_name", jsonObj.optString("seller_name",""));
			hashmap.put("buyer_name", jsonObj.optString("buyer_name",""));
			hashmap.put("status", jsonObj.optString("status",""));
			hashmap.put("add_time", jsonObj.optString("add_time",""));
			hashmap.put("payment_name", jsonObj.optString("payment_name",""));
			hashmap.put("pay_time", jsonObj.optString("pay_time",""));
			hashmap.put("pay_message", jsonObj.optString("pay_message",""));
			hashmap.put("ship_time", jsonObj.optString("ship_time",""));
			hashmap.put("finished_time", jsonObj.optString("finished_time",""));
			hashmap.put("goods_amount", jsonObj.optString("goods_amount",""));
			hashmap.put("discount", jsonObj.optString("discount",""));
			hashmap.put("order_amount", jsonObj.optString("order_amount",""));
			hashmap.put("goods_amount", jsonObj.optString("goods_amount",""));
			hashmap.put("buyer", jsonObj.optString("buyer",""));
			hashmap.put("store", jsonObj.optString("store",""));
			hashmap.put("status_name", jsonObj.optString("status_name",""));
			hashmap.put("order_goods", jsonObj.optString("order_goods",""));
			hashmap.put("success", jsonObj.optString("success",""));
			hashmap.put("message", jsonObj.optString("message",""));
			hashmap.put("delivery_time", jsonObj.optString("delivery_time",""));
			hashmap.put("receipt_header", jsonObj.optString("receipt_header",""));
			hashmap.put("receipt_content", jsonObj.optString("receipt_content",""));
			return hashmap;
		}
    }

    /**
     * Returns the raw "rule_list" field of the reply as a string. It returns null when the
     * template resource is not valid, when the reply is empty or when the body is not a JSON
     * object.
     */
    public String getRuleData(String app_id,String channel_name){
    	String url = context.getString(R.string.rule_list);
    	// The template is only formatted when StringUtil.valid accepts it. Otherwise the method
    	// stops before any network call.
    	if(StringUtil.valid(url)){
    		url = MessageFormat.format(url,app_id,channel_name);
    	}else{
    		return null;
    	}
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(response==null||response.trim().equals("")){
			return null;
		}else{
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			// A reply that parses but has no rule_list yields "" rather than null, so callers see
			// two different "nothing" values.
			return jsonObj.optString("rule_list","");

		}
    }
	/**
	 * 体检一级界面
	 * @param type
	 * @param tab
	 * @param start
	 * @return  ArrayList<HashMap<String,String>>
	 */
	public ArrayList<HashMap<String,String>> getMedicalCheckOne(String type,String tab,int start){
		// type selects both paging and which fields are copied. Only "tj", "yy", "hy" and "zc"
		// produce filled maps, and for any other value each element still adds an empty map.
		String type_q = type.trim();
		String url = context.getString(R.string.medical_check);
		// tab is appended as-is to the end of the resource URL, so the resource must end where
		// tab's text belongs.
		url+=tab;
		// Only the "zc" list is paged, ten rows at a time. For example, start=20 appends
		// "&start=20&rows=10" and asks for rows 20 to 29.
		if(type_q.equals("zc")){
			url+="&start="+start+"&rows=10";
		}
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				// Each map carries a "type" tag equal to the request type and a "name" key copied
				// from the type's own name field. This lets callers display mixed rows through one
				// key.
				ArrayList<HashMap<String,String>> commrgorder = new ArrayList<HashMap<String,String>>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					for(int i=0;i<jsonary.length();i++){
						JSONObject json = null;
						try {
							json = jsonary.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
						HashMap<String,String> hashmap = new HashMap<String,String>();
						if(type_q.equals("tj")){
							hashmap.put("zz_pe_label", json.optString("zz_pe_label", ""));
							hashmap.put("id", json.optString("id", ""));
							hashmap.put("zz_pe_list_name", json.optString("zz_pe_list_name", ""));
							hashmap.put("zz_pe_list_details", json.optString("zz_pe_list_details", ""));
							hashmap.put("type", "tj");
							hashmap.put("name", json.optString("zz_pe_list_name", ""));
						}
						if(type_q.equals("yy")){
							hashmap.put("zz_pe_label", json.optString("zz_pe_label", ""));
							hashmap.put("id", json.optString("id", ""));
							hashmap.put("zz_pe_item_type", json.optString("zz_pe_item_type", ""));
							hashmap.put("zz_pe_item_name", json.optString("zz_pe_item_name", ""));
							hashmap.put("zz_pe_item_yiyi", json.optString("zz_pe_item_yiyi", ""));
							hashmap.put("type", "yy");
							hashmap.put("name", json.optString("zz_pe_item_name", ""));
						}
						if(type_q.equals("hy")){
							hashmap.put("zz_pe_label", json.optString("zz_pe_label", ""));
							hashmap.put("id", json.optString("id", ""));
							hashmap.put("zz_pe_huayan_desc", json.optString("zz_pe_huayan_desc", ""));
							hashmap.put("zz_pe_huayan_abovepossible", json.optString("zz_pe_huayan_abovepossible", ""));
							hashmap.put("zz_pe_huayan_cankao", json.optString("zz_pe_huayan_cankao", ""));
							hashmap.put("zz_pe_huayan_name", json.optString("zz_pe_huayan_name", ""));
							hashmap.put("type", "hy");
							hashmap.put("name", json.optString("zz_pe_huayan_name", ""));
						}
						if(type_q.equals("zc")){
							hashmap.put("zz_pe_label", json.optString("zz_pe_label", ""));
							hashmap.put("zz_pe_values_values", json.optString("zz_pe_values_values", ""));
							hashmap.put("zz_pe_values_brfname", json.optString("zz_pe_values_brfname", ""));
							hashmap.put("id", json.optString("id", ""));
							hashmap.put("zz_pe_values_class", json.optString("zz_pe_values_class", ""));
							hashmap.put("zz_pe_values_name", json.optString("zz_pe_values_name", ""));
							hashmap.put("zz_pe_values_agesex", json.optString("zz_pe_values_agesex", ""));
							hashmap.put("type", "zc");
							// Builds a display name by adding each non-empty qualifier with a "-"
							// prefix. For example, name "A", brfname "B" and sub_items "C" give
							// "A-B-C", and an empty brfname gives "A-C".
							String name="";
							if(!json.optString("zz_pe_values_brfname").equals("")){
								// Writes the same value already stored above. sub_items is only
								// stored when it is non-empty, so that key may be missing from
								// "zc" rows.
								hashmap.put("zz_pe_values_brfname",json.optString("zz_pe_values_brfname"));
								name+="-"+json.optString("zz_pe_values_brfname");
							}
							if(!json.optString("zz_pe_values_sub_items").equals("")){
								hashmap.put("zz_pe_values_sub_items",json.optString("zz_pe_values_sub_items"));
								name+="-"+json.optString("zz_pe_values_sub_items");
							}
							hashmap.put("name", json.optString("zz_pe_values_name", "")+name);


						}
						commrgorder.add(hashmap);
					}
					return commrgorder;
				}

			}
		}
	}
	/**
	 * 儿童急救一级分类
	 * @param start
	 * @return ArrayList<HashMap<String,String>>
	 */
	public ArrayList<HashMap<String,String>> getChildAidOne(int start){
		// Paging is by offset alone. No row count is sent, so page size is whatever the server
		// returns.
		String url = context.getString(R.string.childaid_first);
		url+="&start="+start;
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				ArrayList<HashMap<String,String>> commrgorder = new ArrayList<HashMap<String,String>>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					for(int i=0;i<jsonary.length();i++){
						JSONObject json = null;
						try {
							json = jsonary.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
						// Rows expose the server's index_item under "name", the same shape
						// getChildAidSearch produces, so one list view can show both.
						HashMap<String,String> hashmap = new HashMap<String,String>();
						hashmap.put("id", json.optString("id", ""));
						hashmap.put("name", json.optString("index_item", ""));
						commrgorder.add(hashmap);
					}
					return commrgorder;
				}
			}
		}
	}
	/**
	 * 儿童急救三级
	 * @param id
	 * @return HashMap<String,String>
	 */
	public HashMap<String,String> getChildAidByID(String id){
		String url = context.getString(R.string.childaid_detail);
		try {
			// The id is URL-encoded in UTF-8 before it fills {0}. If encoding failed, url would
			// keep the unformatted template.
			url = MessageFormat.format(url, URLEncoder.encode(id,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("@@@@@@@@"+response);
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					JSONObject json = null;
					try {
						// Only the first array element is read. Any further elements in the reply
						// are ignored.
						json = jsonary.getJSONObject(0);
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
					HashMap<String,String> hashmap = new HashMap<String,String>();
					hashmap.put("id", json.optString("id",""));
					hashmap.put("index_item", json.optString("index_item",""));
					hashmap.put("st_detail", json.optString("st_detail",""));
					return hashmap;
				}

			}
		}
	}
	/**
	 * 儿童急救搜索
	 * @param keyword
	 * @param start
	 * @return  ArrayList<HashMap<String,String>>
	 */
	public ArrayList<HashMap<String,String>> getChildAidSearch(String keyword,int start){
		String url = context.getString(R.string.childaid_search);
		try {
			// The keyword is UTF-8 URL-encoded into {0}, and the offset is then appended after the
			// formatted URL.
			url = MessageFormat.format(url,URLEncoder.encode(keyword,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		url+="&start="+start;
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				ArrayList<HashMap<String,String>> commrgorder = new ArrayList<HashMap<String,String>>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					for(int i=0;i<jsonary.length();i++){
						JSONObject json = null;
						try {
							json = jsonary.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
						HashMap<String,String> hashmap = new HashMap<String,String>();
						hashmap.put("id", json.optString("id", ""));
						hashmap.put("name", json.optString("index_item", ""));
						commrgorder.add(hashmap);
					}
					return commrgorder;
				}

			}
		}
	}
	/**
	 * 科室
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getresData(){
		// Fetches a flat JSON array of department names and returns each element as a string, in
		// server order. An empty array gives an empty list, not null.
		String url = context.getString(R.string.registration_ks);
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				ArrayList<String> commrgorder = new ArrayList<String>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					Logger.v("aaaaaaaaaaaaa"+jsonary.length());
					Logger.v("aaaaaaaaaaaaa"+jsonary.toString());
					String json = null;
					for(int i=0;i<jsonary.length();i++){
						try {
							// getString takes each element as text, so non-string elements come
							// back in their JSON text form.
							json = jsonary.getString(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						commrgorder.add(json);
					}
					return commrgorder;
				}

			}
		}
	}
	/**
	 * 获取科室对应医生
	 * @param ks
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getresdfData(String ks){
		String url = context.getString(R.string.registration_daif);
		try {
			// The department name is URL-encoded and appended directly to the resource URL, which
			// must end with the parameter it fills.
			url+= URLEncoder.encode(ks,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				ArrayList<String> commrgorder = new ArrayList<String>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					String json = null;
					// Unlike getresData, an empty doctor list returns null, so callers treat "no
					// doctors" the same as a failed request.
					if(jsonary.length()==0){
						return null;
					}
					for(int i=0;i<jsonary.length();i++){
						try {
							json = jsonary.getString(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						commrgorder.add(json);
					}
					return commrgorder;
				}

			}
		}
	}
	/**
	 * 挂号
	 * @param name
	 * @return ArrayList<HashMap<String,String>>
	 */
	public ArrayList<HashMap<String,String>> getresSearchData(String name){
		String url = context.getString(R.string.registration_search);
		try {
			url+=URLEncoder.encode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				ArrayList<HashMap<String,String>> commrgorder = new ArrayList<HashMap<String,String>>();
				// This first map is never added. The loop makes a fresh map for every row so rows
				// don't share one instance.
				HashMap<String,String> hashmap = new HashMap<String,String>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					JSONObject json = null;
					for(int i=0;i<jsonary.length();i++){
						try {
							json = jsonary.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
						hashmap = new HashMap<String,String>();
						// The server's "0" content is shown as a fixed "no result yet" message
						// instead of the digit.
						if(json.optString("content","").equals("0")){
							hashmap.put("content","暂无结果");
						}else{
							hashmap.put("content",json.optString("content",""));
						}
						hashmap.put("time", json.optString("time",""));
						// Every row repeats the searched name so the caller can label results
						// without keeping the query.
						hashmap.put("name", name);
						commrgorder.add(hashmap);
					}
					return commrgorder;
				}

			}
		}
	}
	/**
	 * 收藏夹同步操作
	 * @param uid 同步用户的 登陆id
	 * @param uname 同步用户的 登陆用户名
	 * @param flag 数据类型
	 * @param data 同步数据
	 * @return  map
	 */
    public HashMap<String,String> update_favor(String uid,String uname,String flag,String data){
    	// Starts from the generic failure code -101. Any path that exits before reading a valid
    	// server answer returns this default unless a validation rule overwrites it.
    	HashMap<String,String> return_result = new HashMap<String,String>();

    	return_result.put("code","-101");
    	return_result.put("result", "同步到服务器失败");

    	// Checks run in order uid, uname, flag, data, and only the first failure is reported. uid
    	// and uname share -104, a missing flag gives -102 and empty data gives -103.
    	if(!StringUtil.valid(uid)){
    		return_result.put("code","-104");
    		return_result.put("result", "无效的用户");
    		return return_result;
    	}else if(!StringUtil.valid(uname)){
    		return_result.put("code","-104");
    		return_result.put("result", "无效的用户");
    		return return_result;
    	}else if(!StringUtil.valid(flag)){
    		return_result.put("code","-102");
    		return_result.put("result", "没有选择数据类型");
    		return return_result;
    	}else if(!StringUtil.valid(data)){
    		return_result.put("code","-103");
    		return_result.put("result", "同步数据为空");
    		return return_result;
    	}

    	HashMap<String,String> sync_data = new HashMap<String,String>();
    	sync_data.put("uid", uid);
    	sync_data.put("uname", uname);
    	sync_data.put("flag", flag);
    	sync_data.put("data", data);

		// The four fields are sent as a POST form to the favor_sync resource URL.
		String resp = HttpUtils.postData(context.getString(R.string.favor_sync), sync_data);
		if(!StringUtil.valid(resp,true)){
			Logger.v("YaodianRequest-no data");
			// An unusable reply returns null, not the -101 map, so callers must handle both null
			// and an error map.
			return null;
		}else{
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(resp);
			} catch (JSONException e) {
				e.printStackTrace();
				return return_result;
			}
			if(jsonObj==null){
				return return_result;
			}else{
				// Copies the server's code and result. A reply missing either field falls back to
				// -101 or a "result unknown" message.
				return_result.put("code",jsonObj.optString("code", "-101"));
				return_result.put("result", jsonObj.optString("result", "未知结果"));
				return return_result;
			}
		}
    }
	/**
	 * 急救一级分类
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getFirstAidOneClass(){
		ArrayList<String> medicinalClassObj=null;
		String url = context.getString(R.string.jijiu_one_class);
		String response = HttpUtils.getStringFromUrl(url.toString());
		Log.i("YaodianRequest-", "queryOneClass.query="+url.toString());
		Log.i("YaodianRequest-", "response="+response);
		if(!StringUtil.valid(response,true)){
			return null;
		}else{
			medicinalClassObj = new ArrayList<String>();
			try {
				// Expects an object whose "jijiu" member is itself an object of category key to
				// label. A missing member or a non-object throws and ends in null.
				JSONObject jijiu_classes = new JSONObject(response).getJSONObject("jijiu");
				for(Iterator<String> iterator = jijiu_classes.keys(); iterator.hasNext();){
					String key = iterator.next();
					String value = jijiu_classes.getString(key);
					// Each entry becomes "key--value". For example, key "3" with value "Burns"
					// gives "3--Burns", which callers split on "--". List order follows the
					// JSONObject's key iteration.
					medicinalClassObj.add(key+"--"+value);
				}
				return medicinalClassObj;
			} catch (JSONException e) {
				return null;
			}
		}
	}


	/**
	 * 查询药品
	 * 
	 * @param cityId
	 *            城市
	 * @param start
	 *            开始位置
	 * @param sv
	 *            查询关键字
	 * @param catid
	 *            分类
	 * @param typeIndex
	 * @param groupName
	 * @return 药品列表，无返回数据时为null
	 */
	public ArrayList<MedicinalInfo> queryMedicinal(String cityId, int start,
			String sv, String catid, int typeIndex, String groupName) {
		// Default category-list template. Only the final else branch fills it, with the encoded
		// catid as argument {0}.
		String query = context.getString(R.string.yaodian_class_medicinal);
		String url_search = context.getString(R.string.yaodian_search);
		try {
			// Branch order decides the URL. A valid keyword with any catid other than "search"
			// takes the plain search template even when typeIndex is 2. For example, sv="x",
			// catid="abc", typeIndex=2 lands here, not in the jijiu list branch.
			if (StringUtil.valid(sv, true) && !"search".equals(catid)) {
				query = MessageFormat.format(url_search, URLEncoder.encode(sv,
						"UTF-8"));
			} else if (typeIndex == 2 && "search".equals(catid)) {
				query = MessageFormat.format(
						context.getString(R.string.jijiu_search),
						URLEncoder.encode(sv, "UTF-8"));
			} else if (typeIndex == 2 && !"search".equals(catid)) {
				// Builds the jijiu list URL by concatenation, with groupName and catid appended as
				// given and no URL encoding. The page size is fixed at 10 rows.
				query = new StringBuilder(
						context.getString(R.string.jijiu_list)).append(
						groupName).append("&name2=").append(catid).append(
						"&rows=10").toString();
			} else if(catid.contains("全部药品")){
				// Removes the marker and searches by what remains. For example, catid "感冒全部药品"
				// becomes the keyword "感冒" in the search template.
				catid = catid.replace("全部药品", "");
				query = MessageFormat
						.format(url_search, URLEncoder.encode(catid,
								"UTF-8"));
			} else {
				query = MessageFormat.format(query,URLEncoder.encode(catid,
						"UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
		}
		// Every variant gets the paging offset appended. For example, start=20 adds "&start=20" to
		// whatever URL the branches produced.
		query = new StringBuilder(query).append("&start=").append(start)
				.toString();
		Log.i("YaodianRequest-", new StringBuilder("queryMedicinal.query=")
				.append(query).toString());
		String response = HttpUtils.getStringFromUrl(query.toString());
		Log.i("YaodianRequest-", new StringBuilder("response=").append(response)
				.toString());
		// A blank reply gives null. A reply that parses to nothing, or fails to parse, gives an
		// empty or partial list instead.
		if (!StringUtil.valid(response, true)) {
			return null;
		} else {
			ArrayList<MedicinalInfo> MedicinalInfoAry = new ArrayList<MedicinalInfo>();
			// The reply shape is chosen by the same tests as the URL. A jijiu category list is an
			// object holding the array under "content". A jijiu keyword search is a bare array.
			// Everything else is a bare array of full medicine records.
			if (typeIndex == 2 && !"search".equals(catid) && !StringUtil.valid(sv, true)) {
				try {
					JSONObject json1 = new JSONObject(response);
					// Turns the "content" array back into text and parses it again, which yields
					// the same array.
					String content = json1.getJSONArray("content").toString();
					JSONArray jsonAry = new JSONArray(content);
					for (int i = 0; i < jsonAry.length(); i++) {
						JSONObject json = jsonAry.getJSONObject(i);
						MedicinalInfo m = new MedicinalInfo();
						m.id = json.optString("id", "");
						m.title = json.optString("title", "");
						m.type = json.optString("type", "");
						m.type1 = json.optString("type1", "");
						m.name = json.optString("name", "");
						m.content = json.optString("content", "");
						m.ypid = json.optString("m_ypid", "");
						MedicinalInfoAry.add(m);
					}
				} catch (JSONException e) {
					// A parse error stops the loop, but the items already added stay in the
					// returned list.
					Log.e("YaodianRequest-", "解析按分类返回的药品 数据出错", e);
				}
			} else if (typeIndex == 2 && "search".equals(catid)) {
				try {
					JSONArray jsonAry = new JSONArray(response);
					for (int i = 0; i < jsonAry.length(); i++) {
						JSONObject json = jsonAry.getJSONObject(i);
						MedicinalInfo m = new MedicinalInfo();
						m.id = json.optString("id", "");
						m.title = json.optString("title", "");
						m.type = json.optString("type", "");
						m.type1 = json.optString("type1", "");
						m.name = json.optString("name", "");
						m.content = json.optString("content", "");
						m.ypid = json.optString("m_ypid", "");
						MedicinalInfoAry.add(m);
					}
				} catch (JSONException e) {
					Log.e("YaodianRequest-", "解析按分类返回的药品 数据出错", e);
				}

			} else {
				try {
					JSONArray jsonAry = new JSONArray(response);
					for (int i = 0; i < jsonAry.length(); i++) {
						JSONObject json = jsonAry.getJSONObject(i);

						// getString throws if a record has no m_factoryinfo, which ends parsing
						// for the remaining records. The value is a JSON array stored as text, so
						// it is parsed a second time just below.
						String jsonStr = json.getString("m_factoryinfo");
						Log.i("YaodianRequest-", jsonStr);
						JSONArray fiAry = new JSONArray(jsonStr);
						ArrayList<FactoryInfo> fiObjAry = new ArrayList<FactoryInfo>();
						for (int j = 0; j < fiAry.length(); j++) {
							JSONObject fiJsonObj = fiAry.getJSONObject(j);
							// Each missing factory field becomes an empty string, so a FactoryInfo
							// always gets four non-null strings.
							FactoryInfo fi = new FactoryInfo(fiJsonObj
									.has("name") ? fiJsonObj.getString("name")
									: "", fiJsonObj.has("contact") ? fiJsonObj
									.getString("contact") : "", fiJsonObj
									.has("fax") ? fiJsonObj.getString("fax")
									: "", fiJsonObj.has("address") ? fiJsonObj
									.getString("address") : "");
							fiObjAry.add(fi);
						}
						MedicinalInfo m = new MedicinalInfo();
						// Without a fallback argument, org.json's optString returns an empty
						// string for a missing key.
						m.id = json.optString("id");
						m.usagetype_1 = json.optString("m_usagetype_1");
						m.pizhun = json.optString("m_pizhun");
						m.tongyongming = json.optString("m_tongyongming");
						m.buliang = json.optString("m_buliang");
						m.form = json.optString("m_form");
						m.name = json.optString("m_name");
						m.otc = json.optString("m_otc");
						m.zhucang = json.optString("m_zhucang");
						m.usage = json.optString("m_usage");
						m.elements = json.optString("m_elements");
						m.usagedesc = json.optString("m_usagedesc");
						m.xianghuzuoyong = json.optString("m_xianghuzuoyong");
						m.jinji = json.optString("m_jinji");
						m.zhuyi = json.optString("m_zhuyi");
						m.guige = json.optString("m_guige");
						m.dianping = json.optString("m_dianping");
						m.picname = json.optString("m_picname");
						m.yaoli = json.optString("m_yaoli");
						m.englishname = json.optString("m_englishname");
						m.yibao = json.optString("m_yibao");
						m.factoryinfo = fiObjAry;
						m.jiage = json.optString("m_jiage", "");
						m.ypid = json.optString("m_ypid", "");
						MedicinalInfoAry.add(m);
					}
				} catch (JSONException e) {
					Log.e("YaodianRequest-", "解析按分类返回的药品 数据出错", e);
				}
			}
			return MedicinalInfoAry;
		}
	}
	/**
	 * 查询药品的一级分类
	 * 
	 * @return ArrayList<HashMap<String,String>>：name，count
	 */
	public ArrayList<HashMap<String, String>> getOneClass() {
		// The first-level category list needs no arguments, so the template is used as it stands.
		String query = context.getString(R.string.yaodian_one_class);
		String response = HttpUtils.getStringFromUrl(query.toString());
		Log.i("YaodianRequest-", new StringBuilder("queryOneClass.query=")
				.append(query).toString());
		Log.i("YaodianRequest-", new StringBuilder("response=").append(response)
				.toString());
		if (!StringUtil.valid(response, true)) {
			return null;
		} else {
			ArrayList<HashMap<String, String>> medicalClassObj = new ArrayList<HashMap<String, String>>();
			try {
				JSONArray jsonAry = new JSONArray(response);
				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject json = jsonAry.getJSONObject(i);
					HashMap<String, String> m = new HashMap<String, String>();
					// The server's short keys "n" and "s" are renamed to "name" and "count" for
					// callers.
					m.put("name", json.optString("n"));
					m.put("count", json.optString("s"));
					medicalClassObj.add(m);
				}
			} catch (JSONException e) {
				Log.e("YaodianRequest-", "解析返回的一级分类 数据出错", e);
			}
			return medicalClassObj;
		}
	}
	
	/**
	 * 查询药品护理的一级分类信息
	 * @return ArrayList<HashMap<String,String>>：name，count
	 */
	public ArrayList<HashMap<String, String>> queryCareClass(){
		String query = context.getString(R.string.medical_care_class);
		String response = HttpUtils.getStringFromUrl(query.toString());
		Log.i("YaodianRequest-", new StringBuilder("queryCareClass.query=")
				.append(query).toString());
		Log.i("YaodianRequest-", new StringBuilder("response=").append(response)
				.toString());
		if(!StringUtil.valid(response, true)){
			return null;
		}else if(response.trim().equals("noresult")){
			return null;
		}else{
			ArrayList<HashMap<String, String>> am = new ArrayList<HashMap<String,String>>();
			JSONArray jsonAry = null;
			try {
				// If the whole reply fails to parse, jsonAry stays null and the method returns
				// null, whereas getOneClass would return an empty list.
				jsonAry = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jsonAry!=null){
				int jsonArrayLen = jsonAry.length();
				JSONObject jsonObj = new JSONObject();
				// Each element has its own try block, so one malformed element is skipped and the
				// rest are still collected.
				for(int i=0;i<jsonArrayLen;i++){
					HashMap<String, String> m = new HashMap<String, String>();
					try {
						jsonObj = jsonAry.getJSONObject(i);
						m.put("name", jsonObj.has("n")?jsonObj.getString("n"):"");
						m.put("count", jsonObj.has("s")?jsonObj.getString("s"):"");
						am.add(m);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				return null;
			}
			return am;
		}
	}
	
	/**
	 * 查询药品护理的第二级药品护理列表
	 * @param className 分类名字或查询关键字
	 * @param flag 
	 * 		flag = "class" 按分类查询
	 * 		flag == "search" 按关键字查询
	 * @param start 开始位置
	 * @return ArrayList<HashMap<String,String>>：
	 * 		name：名称 price：价格 pricelimit：价格范围 factoryinfo：生产厂家
	 * 		types：药品分类,usage_desc：用途描述,usage：用法说明
	 */
	public ArrayList<HashMap<String, String>> queryCareGroup(String className,String flag,int start) {
		// flag must be exactly "class" or "search". Any other value leaves query null before it is
		// formatted, and a null flag throws at the first equals call.
		String query = null;
		if(flag.equals("class")){
			query = context.getString(R.string.medical_care_group);
		}else if(flag.equals("search")){
			query = context.getString(R.string.medical_care_search);
		}
		try {
			// className is URL-encoded as UTF-8 and placed in {0} of whichever template was
			// chosen.
			query = MessageFormat.format(query, URLEncoder.encode(className,
					"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		query = new StringBuilder(query).append("&start=").append(start)
			.toString();
		// The paged URL is fetched first and logged afterwards, so the log line appears only after
		// the request returns.
		String response = HttpUtils.getStringFromUrl(query.toString());
		Log.i("YaodianRequest-", new StringBuilder("queryCareGroup.query=")
				.append(query).toString());
		Log.i("YaodianRequest-", new StringBuilder("response=").append(response)
				.toString());
		if(!StringUtil.valid(response, true)){
			return null;
		}else if(response.trim().equals("noresult")){
			return null;
		}else{
			ArrayList<HashMap<String, String>> am = new ArrayList<HashMap<String,String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jsonAry!=null){
				int jsonArrayLen = jsonAry.length();
				JSONObject jsonObj = new JSONObject();
				for(int i=0;i<jsonArrayLen;i++){
					HashMap<String, String> m = new HashMap<String, String>();
					try {
						// Missing fields become empty strings, so the derived "types" and
						// "usage_desc" values below can call equals on them without a null check.
						jsonObj = jsonAry.getJSONObject(i);
						m.put("id",jsonObj.optString("id",""));
						m.put("name",jsonObj.optString("m_name",""));
						m.put("englishname", jsonObj.optString("m_englishname",""));
						m.put("price", jsonObj.optString("m_price", ""));
						m.put("pricelimit", jsonObj.optString("m_pricelimit", ""));
						m.put("subform", jsonObj.optString("m_subform", ""));
						m.put("elements", jsonObj.optString("m_elements", ""));
						m.put("type1", jsonObj.optString("m_type_1", ""));
						m.put("type2", jsonObj.optString("m_type_2", ""));
						m.put("type3", jsonObj.optString("m_type_3", ""));
						m.put("usagetype1", jsonObj.optString("m_usagetype_1", ""));
						m.put("usagetype2", jsonObj.optString("m_usagetype_2", ""));
						m.put("usage", jsonObj.optString("m_usage", ""));
						m.put("usagedesc", jsonObj.optString("m_usagedesc", ""));
						m.put("description", jsonObj.optString("m_description", ""));
						m.put("pharmname", jsonObj.optString("m_pharmname", ""));
						m.put("pharmjiayi", jsonObj.optString("m_pharmjiayi", ""));
						m.put("factoryinfo", jsonObj.optString("m_factoryinfo", ""));
						m.put("merchname", jsonObj.optString("m_indexed_merchname", ""));
						// Empty sub-types are dropped from the path. For example, type1 "A", type2
						// "" and type3 "C" give "药品分类：A/C".
						m.put("types", "药品分类："+m.get("type1")+(m.get("type2").equals("")?"":"/"+m.get("type2"))+(m.get("type3").equals("")?"":"/"+m.get("type3")));
						// Built from the "usage" value and left empty when there is none. Callers
						// read it as a ready-to-show label.
						m.put("usage_desc", m.get("usage").equals("")?"":"用途描述："+m.get("usage"));
						am.add(m);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			   }
				Logger.v("am"+am.toString());
			}else{
				return null;
			}
			return am;
		}
	}
	/**
	 * 同步收藏并获取
	 * @param uid
	 * @param uname
	 * @param favor_flag 要同步到手机的收藏类型
	 * @return 键为code、result、favor的结果；无返回数据时为null
	 */
	public  HashMap<String, String> getSyncFavor(String uid,String uname,String favor_flag){
		// Starts from the generic failure result. Each validation branch below only overwrites
		// code and result, and returns without touching the network.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("code", "-101");
		map.put("result","获取收藏失败");
		map.put("favor","");
		// Invalid uid and invalid uname give the same -104 code, so callers cannot tell which one
		// was rejected.
		if(!StringUtil.valid(uid)){
			map.put("code", "-104");
			map.put("result","无效的用户");
		}else if(!StringUtil.valid(uname)){
			map.put("code", "-104");
			map.put("result","无效的用户");
		}else if(!StringUtil.valid(favor_flag)){
			map.put("code", "-102");
			map.put("result","请选择要同步到手机的收藏类型");
		}else{
			String query = context.getString(R.string.get_sync_favor);
			// uid, uname and favor_flag fill {0}, {1} and {2} URL-encoded.
			try {
				query = MessageFormat.format(query, URLEncoder.encode(uid,"UTF-8"),URLEncoder.encode(uname,"UTF-8"),URLEncoder.encode(favor_flag,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String response = HttpUtils.getStringFromUrl(query.toString());
			Logger.v(query);
			// Unlike the validation failures, an empty server reply returns null rather than the
			// default map.
			if(!StringUtil.valid(response, true)){
				return null;
			}else{
				Logger.v(response);
				JSONObject json = null;
				try {
					json = new JSONObject(response);
					if(json==null){
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return map;
				}
				// Server values replace the defaults. A missing code falls back to -101 and a
				// missing favor to an empty string.
				map.put("code",json.optString("code","-101"));
				map.put("result",json.optString("result","未知结果"));
				map.put("favor",json.optString("favor",""));
				return map;
			}
		}
		return map;
	}

	/**
	 * Returns null when either argument is invalid, when the type matches none of the names below,
	 * or when the chosen lookup fails.
	 */
	public HashMap<String, String> syncFavor(String type, String id) {
		HashMap<String, String> map = null;
		if (StringUtil.valid(type) && StringUtil.valid(id)) {
			if ("yaoping".equals(type)) {
				map = getYaopingById(id);
			} else if ("yiyuan".equals(type)) {
				map = getYiyuanById(id);
			} else if ("daifu".equals(type)) {
				map = getDaifuById(id);
			}else if ("zhengzhuang".equals(type)) {
				map = getZhengzhuangById(id);
			}else if ("yibao".equals(type)) {
				map = getYibaoById(id);
			}else if ("yaocai".equals(type)) {
				map = getYaocaiById(id);
			}else if ("yaoji".equals(type)) {
				map = getYaojiById(id);
			}else if ("jijiu".equals(type)) {
				map = getJijiuById(id);
			}else if ("yangsheng".equals(type)) {
				map = getYangshengById(id);
			}else if ("shiping".equals(type)) {
				map = getShipingById(id);
			}else if ("baike".equals(type)) {
				map = getBaikeById(id);
			}else if ("tijian".equals(type)) {
				map = getTijianById(id);
			}
		}
		return map;
	}

	/**
	 * 获取药品信息
	 * 
	 * @param id
	 * @return 药品信息，失败时为null
	 */
	public HashMap<String,String> getYaopingById(String id){
		// Returns null on any failure: invalid id, blank reply, bad JSON, a code other than "101",
		// empty data, or unparsable factory info.
		HashMap<String,String> map = null;
		if (!StringUtil.valid(id)) {
			return map;
		} else {
			String query = context.getString(R.string.get_detail_by_id);
			// The shared detail template takes the record type in {0} and the id in {1}.
			query = MessageFormat.format(query, "yaoping", id);
			String response = HttpUtils.getStringFromUrl(query.toString());
			Logger.v(query);
			if (!StringUtil.valid(response, true)) {
				return map;
			} else {
				Logger.v(response);
				JSONObject json = null;
				try {
					json = new JSONObject(response);
					if (json == null) {
						return map;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return map;
				}

				// Success needs both code "101" and a non-empty "data" string. The data object
				// comes as text and is parsed a second time.
				if ("101".equals(json.optString("code", "")) && !"".equals(json.optString("data", ""))) {

					JSONObject data = null;
					try {
						data = new JSONObject(json.optString("data", ""));
						if (data == null) {
							return map;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return map;
					}

					// If m_factoryinfo is missing, optString gives an empty string. Parsing that
					// as a JSONArray throws, so the whole lookup returns null.
					String jsonStr = data.optString("m_factoryinfo");
					JSONArray fiAry = null;
					ArrayList<FactoryInfo> fiObjAry = new ArrayList<FactoryInfo>();
					try {
						fiAry = new JSONArray(jsonStr);
						for (int j = 0; j < fiAry.length(); j++) {
							JSONObject fiJsonObj = fiAry.getJSONObject(j);
							FactoryInfo fi = new FactoryInfo(fiJsonObj.has("name") ? fiJsonObj
									.getString("name") : "",
									fiJsonObj.has("contact") ? fiJsonObj
											.getString("contact") : "",
									fiJsonObj.has("fax") ? fiJsonObj
											.getString("fax") : "",
									fiJsonObj.has("address") ? fiJsonObj
											.getString("address") : "");
							fiObjAry.add(fi);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return map;
					}
					// The map is created only after every parse has succeeded, so callers never
					// receive a half-filled record.
					map = new HashMap<String, String>();
					map.put("id", data.optString("id"));
					map.put("usagetype_1", data.optString("m_usagetype_1"));
					map.put("pizhun", data.optString("m_pizhun"));
					map.put("tongyongming", data.optString("m_tongyongming"));
					map.put("buliang", data.optString("m_buliang"));
					map.put("form", data.optString("m_form"));
					map.put("name", data.optString("m_name"));
					map.put("otc", data.optString("m_otc"));
					map.put("zhucang", data.optString("m_zhucang"));
					map.put("usage", data.optString("m_usage"));
					map.put("elements", data.optString("m_elements"));
					map.put("usagedesc", data.optString("m_usagedesc"));
					map.put("xianghuzuoyong", data.optString("m_xianghuzuoyong"));
					map.put("jinji", data.optString("m_jinji"));
					map.put("zhuyi", data.optString("m_zhuyi"));
					map.put("guige", data.optString("m_guige"));
					map.put("dianping", data.optString("m_dianping"));
					map.put("picname", data.optString("m_picname"));
					map.put("yaoli", data.optString("m_yaoli"));
					map.put("englishname", data.optString("m_englishname"));
					map.put("yibao", data.optString("m_yibao"));
					map.put("jiage", data.optString("m_jiage"));
					Gson gson = new Gson();
					// The map holds only strings, so the factory list is stored as JSON text under
					// "factory" instead of as objects.
					String fact_info_str = gson.toJson(fiObjAry, ArrayList.class);
					map.put("factory",fact_info_str);
				} else {
					return map;
				}
			}
		}
		return map;
	}
	
	/**
	 * 获取医院信息
	 * @param id 医院id
	 * @return id,tese,dizhi,name,fendiqu,diqu,dianhua,zenmezou
	 */
	public HashMap<String,String> getYiyuanById(String id){
		// Same envelope and failure rules as the medicine lookup, but the record has no nested
		// factory list to parse.
		HashMap<String,String> map = null;
		if (!StringUtil.valid(id)) {
			return map;
		} else {
			String query = context.getString(R.string.get_detail_by_id);
			query = MessageFormat.format(query, "yiyuan", id);
			String response = HttpUtils.getStringFromUrl(query.toString());
			Logger.v(query);
			if (!StringUtil.valid(response, true)) {
				return map;
			} else {
				Logger.v(response);
				JSONObject json = null;
				try {
					json = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
					return map;
				}
				if(json==null){
					return map;
				}

				if ("101".equals(json.optString("code", "")) && !"".equals(json.optString("data", ""))) {

					JSONObject data = null;
					try {
						data = new JSONObject(json.optString("data", ""));
						if (data == null) {
							return map;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return map;
					}
					// Hospital fields lose their hdf_yy_ prefix, and a missing field becomes an
					// empty string.
					map = new HashMap<String, String>();
					map.put("id", data.optString("id",""));
					map.put("tese", data.optString("hdf_yy_tese",""));
					map.put("dizhi", data.optString("hdf_yy_dizhi",""));
					map.put("name", data.optString("hdf_yy_name",""));
					map.put("fendiqu", data.optString("hdf_yy_fendiqu",""));
					map.put("diqu", data.optString("hdf_yy_diqu",""));
					map.put("dianhua", data.optString("hdf_yy_dianhua",""));
					map.put("zenmezou", data.optString("hdf_yy_zenmezou",""));
				}
			}
		}
		return map;
	}
	
	/**
	 * 获取医生信息
	 */
	public HashMap<String,String> getDaifuById(String id){
		// Returns null on an invalid id, a blank reply, bad JSON or a failed envelope. Otherwise
		// it returns one map that merges the doctor's fields with the fields of the doctor's
		// hospital.
		HashMap<String,String> m = null;
		if(!StringUtil.valid(id)){
			return m;
		}else{
			String query = context.getString(R.string.get_detail_by_id);
			query = MessageFormat.format(query,"daifu",id);
			String response = HttpUtils.getStringFromUrl(query.toString());
			Logger.v("daifu url "+query); 
			if(!StringUtil.valid(response, true)){
				return m;
			}else{
				Logger.v(response);
				JSONObject resp_json = null;
				try {
					resp_json = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if(resp_json==null){
					return m;
				}
				if("101".equals(resp_json.optString("code","")) && !"".equals(resp_json.optString("data", ""))){
					JSONObject json;
					try {
						json = new JSONObject(resp_json.optString("data", ""));
						if(json==null){
							return m;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return m;
					}
					// Doctor fields come from hdf_-prefixed keys with the prefix removed. Missing
					// keys become empty strings.
					m = new HashMap<String, String>();
					m.put("id",json.optString("id",""));
					m.put("name",json.optString("hdf_name",""));
					m.put("keshi",json.optString("hdf_keshi",""));
					m.put("zhicheng",json.optString("hdf_zhicheng",""));
					m.put("shanchang",json.optString("hdf_shanchang",""));
					m.put("jianjie",json.optString("hdf_jianjie",""));
					//以上为医生信息项目
					m.put("yyname",json.optString("hdf_yyname",""));
					m.put("yykslei",json.optString("hdf_yykslei",""));
					m.put("yyksname",json.optString("hdf_yyksname",""));
					m.put("yydizhi",json.optString("hdf_yydizhi",""));
					m.put("yydianhua",json.optString("hdf_yydianhua",""));
					m.put("yyzenmezou",json.optString("hdf_yyzenmezou",""));
					Logger.v("daifu --->"+m.toString());
				}
			}
		}
		return m;
	}

	/**
	 * 根据ID获取症状数据
	 * 
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getZhengzhuangById(String id) {
		// Starts as null and is replaced only after every check and parse below succeeds, so null
		// is the single failure signal to the caller.
		HashMap<String, String> m = null;
		if (StringUtil.valid(id)) {
			// One template serves every category. MessageFormat puts the category word into
			// argument {0} and the id into argument {1}, and treats single quotes in the template
			// as quoting, so a literal quote there would need doubling.
			String url = context.getString(R.string.get_detail_by_id);
			CharSequence type = "zhengzhuang";
			url = MessageFormat.format(url, type, id);
			String resp = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			// A response that fails the validity check skips parsing entirely, leaving m null.
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONObject resp_json = null;
				try {
					// Malformed JSON is only printed and reported as a null result, never rethrown
					// to the caller.
					resp_json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if (resp_json != null) {
					// Only code "101" counts as success; any other code, or a missing or empty
					// data field, returns null rather than an empty map.
					if ("101".equals(resp_json.optString("code", ""))
							&& ("".equals(resp_json.optString("data", "")) == false)) {
						JSONObject json = null;
						try {
							// data is read back as text with optString and parsed a second time,
							// so it must hold a JSON object; an array or plain string there throws
							// JSONException and yields null.
							json = new JSONObject(resp_json.optString("data", ""));
							if (json == null) {
								return m;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return m;
						}
						// Created only after both parses succeed, so a non-null map always carries
						// every key written below, holding empty strings where the server sent
						// nothing.
						m = new HashMap<String, String>();
						m.put("zz_bw2", json.optString("zz_bw2", ""));
						m.put("id", json.optString("id", ""));
						m.put("zz_bw1", json.optString("zz_bw1", ""));
						m.put("zz_jianbie", json.optString("zz_jianbie", ""));
						m.put("zz_jiancha", json.optString("zz_jiancha", ""));
						m.put("zz_bingyin", json.optString("zz_bingyin", ""));
						m.put("zz_yufang", json.optString("zz_yufang", ""));
						m.put("zz_name", json.optString("zz_name", ""));
						// The pattern can match an empty run at index 0, so only leading newlines
						// and whitespace are removed: "\n  Fever" becomes "Fever", while "Fever
						// high" is left unchanged.
						m.put("zz_gaishu", json.optString("zz_gaishu", "").replaceFirst("[\\n]*\\s*", ""));
						
						// Turns JSON array text into a comma list by plain replacement: ["A","B"]
						// becomes A,B. A value that is not an array passes through as is, and
						// quotes inside elements are not unescaped.
						m.put("ks", json.optString("ks", "").replace("\",\"", ",").replace("[\"", "").replace("\"]", ""));// 科室去掉多余的符号
						// Same array-to-comma-list conversion as for ks, applied to the related
						// disease names.
						m.put("jibing", json.optString("jibing", "").replace("\",\"", ",").replace("[\"", "").replace("\"]", ""));// 疾病去掉多余的符号
						
						m.put("zz_bw3", json.optString("zz_bw3", ""));
					}
				}
			}
		}
		return m;
	}

	/**
	 * 根据ID获取医保数据
	 * 
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getYibaoById(String id) {
		HashMap<String, String> m = null;
		if (StringUtil.valid(id)) {
			String url = context.getString(R.string.get_detail_by_id);
			CharSequence type = "yibao";
			url = MessageFormat.format(url, type, id);
			String resp = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONObject resp_json = null;
				try {
					resp_json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if (resp_json != null) {
					if ("101".equals(resp_json.optString("code", ""))
							&& ("".equals(resp_json.optString("data", "")) == false)) {
						JSONObject json = null;
						try {
							json = new JSONObject(resp_json.optString("data", ""));
							if (json == null) {
								return m;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return m;
						}
						// Server keys with the m_ prefix are stored under shorter names, so
						// m_type_1 becomes type1 and m_indexed_merchname becomes merchname;
						// callers must use the short names.
						m = new HashMap<String, String>();
						m.put("id", json.optString("id", ""));
						m.put("name", json.optString("m_name", ""));
						m.put("englishname", json.optString("m_englishname", ""));
						m.put("price", json.optString("m_price", ""));
						m.put("pricelimit", json.optString("m_pricelimit", ""));
						m.put("subform", json.optString("m_subform", ""));
						m.put("elements", json.optString("m_elements", ""));
						m.put("type1", json.optString("m_type_1", ""));
						m.put("type2", json.optString("m_type_2", ""));
						m.put("type3", json.optString("m_type_3", ""));
						m.put("usagetype1", json.optString("m_usagetype_1", ""));
						m.put("usagetype2", json.optString("m_usagetype_2", ""));
						m.put("usage", json.optString("m_usage", ""));
						m.put("usagedesc", json.optString("m_usagedesc", ""));
						m.put("description", json.optString("m_description", ""));
						m.put("pharmname", json.optString("m_pharmname", ""));
						m.put("pharmjiayi", json.optString("m_pharmjiayi", ""));
						m.put("factoryinfo", json.optString("m_factoryinfo", ""));
						m.put("merchname", json.optString("m_indexed_merchname", ""));
						// Builds a display label by joining non-empty levels with "/". For type1
						// "A", type2 "" and type3 "C", the steps give "药品分类：A", then unchanged,
						// then "药品分类：A/C". The equals calls cannot throw because optString never
						// returned null above.
						m.put("types", "药品分类：" + m.get("type1"));
						m.put("types", (m.get("type2").equals("")) ? m.get("types") : (m.get("types") + "/" + m.get("type2")));
						m.put("types", (m.get("type3").equals("")) ? m.get("types") : (m.get("types") + "/" + m.get("type3")));
						// Adds a labelled copy of usage for display, while the raw usage key stays
						// in the map.
						m.put("usage_desc", "用途描述：" + m.get("usage"));
					}
				}
			}
		}
		return m;
	}

	/**
	 * 根据ID获取药材数据
	 * 
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getYaocaiById(String id) {
		HashMap<String, String> m = null;
		if (StringUtil.valid(id)) {
			String url = context.getString(R.string.get_detail_by_id);
			CharSequence type = "yaocai";
			url = MessageFormat.format(url, type, id);
			String resp = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONObject resp_json = null;
				try {
					resp_json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if (resp_json != null) {
					if ("101".equals(resp_json.optString("code", ""))
							&& ("".equals(resp_json.optString("data", "")) == false)) {
						JSONObject json = null;
						try {
							json = new JSONObject(resp_json.optString("data", ""));
							if (json == null) {
								return m;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return m;
						}
						// Keys are copied under the server's own names, including the spelling
						// classificaton, which must stay as written to match the response field.
						m = new HashMap<String, String>();
						m.put("id", json.optString("id", ""));
						m.put("type", json.optString("type", ""));
						m.put("location", json.optString("location", ""));
						m.put("spellchinese", json.optString("spellchinese", ""));
						m.put("name", json.optString("name", ""));
						m.put("othername", json.optString("othername", ""));
						m.put("research", json.optString("research", ""));
						m.put("source", json.optString("source", ""));
						m.put("part", json.optString("part", ""));
						m.put("taste", json.optString("taste", ""));
						m.put("efficacy", json.optString("efficacy", ""));
						m.put("usage", json.optString("usage", ""));
						m.put("distribution", json.optString("distribution", ""));
						m.put("prescription", json.optString("prescription", ""));
						m.put("statement", json.optString("statement", ""));
						m.put("reference", json.optString("reference", ""));
						m.put("materials", json.optString("materials", ""));
						m.put("chemistry", json.optString("chemistry", ""));
						m.put("classificaton", json.optString("classificaton", ""));
						m.put("identify", json.optString("identify", ""));
					}
				}
			}
		}
		return m;
	}

	/**
	 * 根据ID获取药剂数据
	 * 
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getYaojiById(String id) {
		HashMap<String, String> m = null;
		if (StringUtil.valid(id)) {
			String url = context.getString(R.string.get_detail_by_id);
			CharSequence type = "yaoji";
			url = MessageFormat.format(url, type, id);
			String resp = HttpUtils.getStringFromUrl(url.toString());
			// Logged before the validity check, so even a null or empty response appears in the
			// log, as "resp:null" in the null case.
			Logger.v("url:" + url);
			Logger.v("resp:" + resp);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONObject resp_json = null;
				try {
					resp_json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if (resp_json != null) {
					if ("101".equals(resp_json.optString("code", ""))
							&& ("".equals(resp_json.optString("data", "")) == false)) {
						JSONObject json = null;
						try {
							json = new JSONObject(resp_json.optString("data", ""));
							if (json == null) {
								return m;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return m;
						}
						// Formulation record: every field keeps the server's key name, with no
						// renaming or cleanup of values.
						m = new HashMap<String, String>();
						m.put("id", json.optString("id", ""));
						m.put("type", json.optString("type", ""));
						m.put("location", json.optString("location", ""));
						m.put("spellchinese", json.optString("spellchinese", ""));
						m.put("name", json.optString("name", ""));
						m.put("composition", json.optString("composition", ""));
						m.put("preparation", json.optString("preparation", ""));
						m.put("efficacy", json.optString("efficacy", ""));
						m.put("usage", json.optString("usage", ""));
						m.put("note", json.optString("note", ""));
						m.put("ban", json.optString("ban", ""));
						m.put("identify", json.optString("identify", ""));
						m.put("source", json.optString("source", ""));
						m.put("properties", json.optString("properties", ""));
						m.put("specification", json.optString("specification", ""));
						m.put("depot", json.optString("depot", ""));
					}
				}
			}
		}
		return m;
	}

	/**
	 * 根据ID获取急救数据
	 * 
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getJijiuById(String id) {
		HashMap<String, String> m = null;
		if (StringUtil.valid(id)) {
			String url = context.getString(R.string.get_detail_by_id);
			CharSequence type = "jijiu";
			url = MessageFormat.format(url, type, id);
			String resp = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONObject resp_json = null;
				try {
					resp_json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if (resp_json != null) {
					if ("101".equals(resp_json.optString("code", ""))
							&& ("".equals(resp_json.optString("data", "")) == false)) {
						JSONObject json = null;
						try {
							json = new JSONObject(resp_json.optString("data", ""));
							if (json == null) {
								return m;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return m;
						}
						// First-aid record, holding only identifiers, two type levels, a title and
						// the body text.
						m = new HashMap<String, String>();
						m.put("id", json.optString("id", ""));
						m.put("title", json.optString("title", ""));
						m.put("type", json.optString("type", ""));
						m.put("type1", json.optString("type1", ""));
						m.put("title", json.optString("title", ""));
						m.put("content", json.optString("content", ""));
					}
				}
			}
		}
		return m;
	}

	/**
	 * 根据ID获取养生数据
	 * 
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getYangshengById(String id) {
		HashMap<String, String> m = null;
		if (StringUtil.valid(id)) {
			String url = context.getString(R.string.get_detail_by_id);
			CharSequence type = "yangsheng";
			url = MessageFormat.format(url, type, id);
			String resp = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONObject resp_json = null;
				try {
					resp_json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if (resp_json != null) {
					if ("101".equals(resp_json.optString("code", ""))
							&& ("".equals(resp_json.optString("data", "")) == false)) {
						JSONObject json = null;
						try {
							json = new JSONObject(resp_json.optString("data", ""));
							if (json == null) {
								return m;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return m;
						}
						// Health-care record; the content and image URL are copied as raw strings
						// with no cleanup.
						m = new HashMap<String, String>();
						m.put("id", json.optString("id", ""));
						m.put("type", json.optString("type", ""));
						m.put("type1", json.optString("type1", ""));
						m.put("title", json.optString("title", ""));
						m.put("imgurl", json.optString("imgurl", ""));
						m.put("content", json.optString("content", ""));
						// mix is translated rather than copied: "regimen" becomes flag "food" and
						// "regimen2" becomes flag "diet". Any other value, including empty, writes
						// no flag key, so get("flag") returns null.
						String mix = json.optString("mix", "");
						if ("regimen".equals(mix)) {
							m.put("flag", "food");
						} else if ("regimen2".equals(mix)) {
							m.put("flag", "diet");
						}
					}
				}
			}
		}
		return m;
	}

	/**
	 * 根据ID获取食品数据
	 * 
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getShipingById(String id) {
		HashMap<String, String> m = null;
		if (StringUtil.valid(id)) {
			String url = context.getString(R.string.get_detail_by_id);
			CharSequence type = "shiping";
			url = MessageFormat.format(url, type, id);
			String resp = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONObject resp_json = null;
				try {
					resp_json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if (resp_json != null) {
					if ("101".equals(resp_json.optString("code", ""))
							&& ("".equals(resp_json.optString("data", "")) == false)) {
						JSONObject json = null;
						try {
							json = new JSONObject(resp_json.optString("data", ""));
							if (json == null) {
								return m;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return m;
						}
						// Food record copied field by field under the server's key names, image
						// URL included.
						m = new HashMap<String, String>();
						m.put("id", json.optString("id", ""));
						m.put("imgurl", json.optString("imgurl", ""));
						m.put("type1", json.optString("type1", ""));
						m.put("type2", json.optString("type2", ""));
						m.put("name", json.optString("name", ""));
						m.put("property", json.optString("property", ""));
						m.put("flavour", json.optString("flavour", ""));
						m.put("heat", json.optString("heat", ""));
						m.put("efficacy", json.optString("efficacy", ""));
						m.put("iswhat", json.optString("iswhat", ""));
						m.put("worth", json.optString("worth", ""));
						m.put("attention", json.optString("attention", ""));
						m.put("distinguish", json.optString("distinguish", ""));
						m.put("nutrition", json.optString("nutrition", ""));
						m.put("xix", json.optString("xix", ""));
					}
				}
			}
		}
		return m;
	}

	/**
	 * 根据ID获取百科数据
	 * 
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getBaikeById(String id) {
		HashMap<String, String> m = null;
		if (StringUtil.valid(id)) {
			String url = context.getString(R.string.get_detail_by_id);
			CharSequence type = "baike";
			url = MessageFormat.format(url, type, id);
			String resp = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONObject resp_json = null;
				try {
					resp_json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if (resp_json != null) {
					if ("101".equals(resp_json.optString("code", ""))
							&& ("".equals(resp_json.optString("data", "")) == false)) {
						JSONObject json = null;
						try {
							json = new JSONObject(resp_json.optString("data", ""));
							if (json == null) {
								return m;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return m;
						}
						// Encyclopedia record; mix and isNew are kept as raw strings rather than
						// mapped to flags as in getYangshengById.
						m = new HashMap<String, String>();
						m.put("id", json.optString("id", ""));
						m.put("type1", json.optString("type1", ""));
						m.put("type2", json.optString("type2", ""));
						m.put("type3", json.optString("type3", ""));
						m.put("title", json.optString("title", ""));
						m.put("content", json.optString("content", ""));
						m.put("mix", json.optString("mix", ""));
						m.put("isNew", json.optString("isNew", ""));
					}
				}
			}
		}
		return m;
	}

	/**
	 * 根据ID获取体检数据
	 * 
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getTijianById(String id) {
		HashMap<String, String> m = null;
		if (StringUtil.valid(id)) {
			String url = context.getString(R.string.get_detail_by_id);
			// The category is passed as a String literal instead of a CharSequence variable;
			// MessageFormat formats both the same way.
			url = MessageFormat.format(url, "tijian", id);
			String resp = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONObject resp_json = null;
				try {
					resp_json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if (resp_json != null) {
					if ("101".equals(resp_json.optString("code", ""))
							&& ("".equals(resp_json.optString("data", "")) == false)) {
						JSONObject json = null;
						try {
							json = new JSONObject(resp_json.optString("data", ""));
							if (json == null) {
								return m;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return m;
						}
						// The record's own id, not a response field, decides which shape the data
						// object has, so an id with a different naming scheme can't be read.
						String str_id = json.optString("id", "");
						if(!"".equals(str_id)){
							String type = "";
							// Tested in this order, and the first substring found wins: an id
							// containing "pelist" is treated as tj even if it also contains
							// another marker, and an id with none leaves type empty.
							if (str_id.indexOf("pelist") != -1) {
								type = "tj";
							}else if (str_id.indexOf("pehuayan") != -1) {
								type = "hy";
							}else if (str_id.indexOf("peitem") != -1) {
								type = "yy";
							}else if (str_id.indexOf("pevalues") != -1) {
								type = "zc";
							}
							
							// Created once the id is non-empty, so an unrecognized id returns an
							// empty map, not null, while an empty id returns null.
							m = new HashMap<String, String>();
							// Every branch also writes shared type and name keys, so display code
							// can read name without knowing which shape was matched.
							if(type.equals("tj")){
								m.put("zz_pe_label", json.optString("zz_pe_label", ""));
								m.put("id", json.optString("id", ""));
								m.put("zz_pe_list_name", json.optString("zz_pe_list_name", ""));
								m.put("zz_pe_list_details", json.optString("zz_pe_list_details", ""));
								m.put("type", "tj");
								m.put("name", json.optString("zz_pe_list_name", ""));
							}
							if(type.equals("yy")){
								m.put("zz_pe_label", json.optString("zz_pe_label", ""));
								m.put("id", json.optString("id", ""));
								m.put("zz_pe_item_type", json.optString("zz_pe_item_type", ""));
								m.put("zz_pe_item_name", json.optString("zz_pe_item_name", ""));
								m.put("zz_pe_item_yiyi", json.optString("zz_pe_item_yiyi", ""));
								m.put("type", "yy");
								m.put("name", json.optString("zz_pe_item_name", ""));
							}
							if(type.equals("hy")){
								m.put("zz_pe_label", json.optString("zz_pe_label", ""));
								m.put("id", json.optString("id", ""));
								m.put("zz_pe_huayan_desc", json.optString("zz_pe_huayan_desc", ""));
								m.put("zz_pe_huayan_abovepossible", json.optString("zz_pe_huayan_abovepossible", ""));
								m.put("zz_pe_huayan_cankao", json.optString("zz_pe_huayan_cankao", ""));
								m.put("zz_pe_huayan_name", json.optString("zz_pe_huayan_name", ""));
								m.put("type", "hy");
								m.put("name", json.optString("zz_pe_huayan_name", ""));
							}
							if(type.equals("zc")){
								m.put("zz_pe_label", json.optString("zz_pe_label", ""));
								// The brfname key is written here and may be written again below
								// with the same value.
								m.put("zz_pe_values_values", json.optString("zz_pe_values_values", ""));
								m.put("zz_pe_values_brfname", json.optString("zz_pe_values_brfname", ""));
								m.put("id", json.optString("id", ""));
								m.put("zz_pe_values_class", json.optString("zz_pe_values_class", ""));
								m.put("zz_pe_values_name", json.optString("zz_pe_values_name", ""));
								m.put("zz_pe_values_agesex", json.optString("zz_pe_values_agesex", ""));
								m.put("type", "zc");
								// Builds a display name from up to three parts: name "ALT",
								// brfname "B" and an empty sub_items give "ALT-B"; all three
								// non-empty give "ALT-B-S".
								String name = "";
								if(!json.optString("zz_pe_values_brfname", "").equals("")){
									m.put("zz_pe_values_brfname", json.optString("zz_pe_values_brfname"));
									name += "-" + json.optString("zz_pe_values_brfname");
								}
								// optString without a default gives the empty string for a missing
								// key, so this test also covers absence; sub_items enters the map
								// only when non-empty.
								if(!json.optString("zz_pe_values_sub_items").equals("")){
									m.put("zz_pe_values_sub_items", json.optString("zz_pe_values_sub_items"));
									name += "-" + json.optString("zz_pe_values_sub_items");
								}
								m.put("name", json.optString("zz_pe_values_name", "") + name);
							}
						}
					}
				}
			}
		}
		return m;
	}
	
	
	/**
	 * 根据关键词进行索引搜索
	 * 
	 * @param keyword
	 * @return
	 */
	public HashMap<String, String> getIndexSearchData(String keyword) {
		HashMap<String, String> m = null;
		// An invalid keyword returns null at once with no request.
		if (StringUtil.valid(keyword) == false) {
			return m;
		} else {
			String url = context.getString(R.string.index_search_url);
			try {
				// The keyword is URL-encoded as UTF-8 before filling argument {0}, so a space
				// becomes "+" and non-ASCII text becomes percent escapes. UTF-8 support is
				// required on every Java platform, so the catch does not run in practice.
				url = MessageFormat.format(url, URLEncoder.encode(keyword, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String resp = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
			} else {
				return m;
			}

			// Unlike the by-id methods, the code value is not checked here: code, msg and data are
			// returned as raw strings for the caller to judge, with data left as unparsed JSON
			// text.
			m = new HashMap<String, String>();
			JSONObject resp_json = null;
			try {
				resp_json = new JSONObject(resp);
				if (resp_json == null) {
					// A parse failure returns null even though the map was already created, so
					// callers see the same null failure signal as elsewhere.
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			m.put("code", resp_json.optString("code", ""));
			m.put("msg", resp_json.optString("msg", ""));
			m.put("data", resp_json.optString("data", ""));
		}
		return m;
	}
	
	/**
	 * 根据Id获取Wiki数据
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getWikiById(String id) {
		HashMap<String, String> m = null;
		if (StringUtil.valid(id)) {
			String url = context.getString(R.string.get_detail_by_id);
			CharSequence type = "wiki";
			url = MessageFormat.format(url, type, id);
			String resp = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				JSONObject resp_json = null;
				try {
					resp_json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return m;
				}
				if (resp_json != null) {
					if ("101".equals(resp_json.optString("code", ""))
							&& ("".equals(resp_json.optString("data", "")) == false)) {
						JSONObject json = null;
						try {
							json = new JSONObject(resp_json.optString("data", ""));
							if (json == null) {
								return m;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return m;
						}
						// Wiki record with only three fields; the _ik suffixes are kept in the map
						// keys.
						m = new HashMap<String, String>();
						m.put("id", json.optString("id", ""));
						m.put("wiki_desc_ik", json.optString("wiki_desc_ik", ""));
						m.put("wiki_name_ik", json.optString("wiki_name_ik", ""));
					}
				}
			}
		}
		return m;
	}
}
