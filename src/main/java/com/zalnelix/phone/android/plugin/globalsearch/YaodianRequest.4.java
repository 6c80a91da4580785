/*
 * Builds request URLs for department, disease and doctor lookups from string-resource templates,
 * fetches each one through HttpUtils, and turns the JSON array reply into a list of string maps.
 * Every public method takes the same path: it reads a template through the shared context and
 * fills the placeholders with MessageFormat, mostly using UTF-8 URL-encoded arguments. Some
 * methods then append a paging offset. Each method then fetches the reply and copies selected JSON
 * fields to fixed map keys. A null reply, the literal reply noresult, or a body that is not a JSON
 * array all give null rather than an empty list. The context field is the only shared state, and
 * every method reads it before doing anything else.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import android.content.Context;
import com.zalnelix.phone.android.plugin.globalsearch.util.HttpUtils;
import com.zalnelix.phone.android.plugin.globalsearch.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request methods that fetch department, disease and doctor lookups over HTTP
 * and parse the JSON responses into lists of maps.
 */
public class YaodianRequest {
	/**
	 * Source of every URL template via getString. Each request method dereferences it on its first
	 * line, so it must be non-null before any call.
	 */
	private Context context = null;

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

}
