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
import com.zalnelix.phone.android.plugin.globalsearch.util.HttpUtils;
import com.zalnelix.phone.android.plugin.globalsearch.util.Logger;
import com.zalnelix.phone.android.plugin.globalsearch.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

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
		// Stays null for a rejected reply or "noresult". Otherwise the result is a map holding a
		// single "name" entry.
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
	
	
	
}
