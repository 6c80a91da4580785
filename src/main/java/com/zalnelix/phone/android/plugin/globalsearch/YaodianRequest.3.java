/*
 * Looks up item entries, symptoms, diet entries, drug comments, hospitals and disease categories
 * over HTTP, and turns JSON array replies into lists or maps of strings for display. Every method
 * follows one path: read a URL template from Android string resources through the context, fill
 * its numbered slots through MessageFormat (mostly with UTF-8 URL-encoded arguments), often append
 * a start offset for paging, fetch the body with HttpUtils, then copy JSON fields onto fixed keys.
 * The literal body "noresult" marks no data. Methods differ in what they return then (null, an
 * empty list, an empty map or an empty string), so each caller must check according to the method
 * it uses. The context field is the only shared state.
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

public class YaodianRequest {

	/**
	 * Every method calls getString on this before anything else, so it must refer to a live
	 * Context before any request method runs.
	 */
	private Context context = null;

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
	 * Returns one page of item records, either by keyword or by category. When the trimmed name is
	 * exactly "search", type is the keyword and fills the single slot of health_seath. Otherwise
	 * name fills slot 0 and type fills slot 1 of health_two. The null and empty rules match
	 * getHealthEncySearch.
	 */
	public ArrayList<HashMap<String, String>> getHealthTwo(String type, String name, int start) {
		type = type.trim();
		name = name.trim();
		String url = "";
		try {
			if (name.equals("search")) {
				url = context.getString(R.string.health_seath);
				url = MessageFormat.format(url, URLEncoder.encode(type, "UTF-8"));
			} else {
				url = context.getString(R.string.health_two);
				url = MessageFormat.format(url, URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(type, "UTF-8"));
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
			String yaodian, String localsp, String content) {
		// Submits a comment as one request whose eight template slots take the parameters in order
		// 0 to 7. yaopinId, jiage and gongxiao go in as given, while the other five are
		// URL-encoded, so the first three must already be valid inside a URL.
		String url = context.getString(R.string.public_medical_comment_url);
		try {
			url = MessageFormat.format(url, yaopinId, jiage, URLEncoder.encode(wangyouo, "UTF-8"), gongxiao, URLEncoder.encode(jibing, "UTF-8"),
					URLEncoder.encode(yaodian, "UTF-8"), URLEncoder.encode(localsp, "UTF-8"), URLEncoder.encode(content, "UTF-8"));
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

}
