/*
 * Fetches detail records from a remote service by category and id, and runs keyword index
 * searches, turning each JSON reply into a HashMap of strings. Every by-id method follows the same
 * path. It checks the id with StringUtil.valid, fills the shared get_detail_by_id string resource
 * with a category word and the id through MessageFormat, and fetches the text with HttpUtils. It
 * then parses the text and accepts it only when the outer object's code is "101" and its data
 * field is non-empty. The data field is parsed again as a nested object, and chosen fields are
 * copied out, each defaulting to the empty string when absent. Any failed check or parse returns
 * null, and the only shared state is the Context that supplies the URL templates.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import android.content.Context;
import com.zalnelix.phone.android.plugin.globalsearch.util.HttpUtils;
import com.zalnelix.phone.android.plugin.globalsearch.util.Logger;
import com.zalnelix.phone.android.plugin.globalsearch.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class YaodianRequest {

	/**
	 * Source of the URL templates read through getString; every request method reads it before any
	 * network call, so it must refer to a live Context when any method runs.
	 */
	private Context context = null;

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
