/*
 * Fetches one detail record of one of ten kinds from a remote service and flattens its JSON fields
 * into a string map for display. Each public method follows the same path: it fills a shared URL
 * template from the context's string resources with a kind name and the given id, downloads the
 * body through HttpUtils, checks the envelope's code and data fields, re-parses data as an object
 * and copies selected fields under caller-facing keys. Every failure along that path returns null
 * rather than throwing, so callers must null-check. The methods share only the context field and
 * need no call order among themselves.
 */
package com.zalnelix.phone.android.koudai;

import android.content.Context;
import com.zalnelix.phone.android.koudai.util.HttpUtils;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.util.StringUtil;
import java.text.MessageFormat;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches detail records by id and maps their JSON fields into string maps.
 */
public class YaodianRequest {
	/**
	 * Each fetch method reads its URL template through this context, so it must refer to a live
	 * Context before any method runs past the id check.
	 */
	private Context context = null;

	/**
	 * Loads a record of kind daifu and returns its hdf_-prefixed fields under shorter keys, such
	 * as hdf_yyname stored as yyname. Returns null when the id fails StringUtil.valid, the body is
	 * rejected or unparseable, the code is not 101 or data is empty; otherwise the map holds all
	 * twelve keys, each defaulting to an empty string.
	 */
	public HashMap<String, String> getDaifuById(String drugId) {
		// Stays null until every check has passed, so each early return below reports failure as
		// null.
		HashMap<String, String> returnData = null;
		if (StringUtil.valid(drugId)) {
			// The same resource template serves every kind; only the first format argument differs
			// between the methods.
			String url = context.getString(R.string.get_detail_by_id);
			// MessageFormat fills placeholder {0} with the kind name and {1} with the id; the
			// template decides where each sits in the URL.
			url = MessageFormat.format(url, "daifu", drugId);
			// The call hands back the whole body as a string, so this method blocks until the
			// download ends, and the URL is logged only after that.
			String jsonStr = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			// Only a body accepted by StringUtil.valid with its second flag set goes on to
			// parsing; anything else falls through to the null return.
			if (StringUtil.valid(jsonStr, true)) {
				Logger.v(jsonStr);
				JSONObject jsonObj;
				try {
					// A body that is not a JSON object throws here, and the method returns null
					// after printing the trace.
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return returnData;
				}
				if (jsonObj != null) {
					String code = jsonObj.optString("code", "");
					// The envelope is accepted only when code reads exactly 101 and data is
					// non-empty; a missing field reads as an empty string, so a response lacking
					// either one is rejected.
					if ("101".equals(code)
							&& !"".equals(jsonObj.optString("data", ""))) {
						JSONObject data;
						try {
							// optString returns the JSON text of a nested object, so data may
							// arrive either as an object or as a string holding JSON and both
							// re-parse here; a plain number or word throws and yields null.
							data = new JSONObject(jsonObj.optString("data", ""));
						} catch (JSONException e) {
							e.printStackTrace();
							return returnData;
						}
						if (data == null) {
							return returnData;
						}
						// The map is created only after data parsed, so callers see either null or
						// a map with every key below present.
						returnData = new HashMap<String, String>();
						returnData.put("id", data.optString("id", ""));
						// Output keys drop the hdf_ prefix; callers look fields up by these
						// shorter names.
						returnData.put("name", data.optString("hdf_name", ""));
						returnData
								.put("keshi", data.optString("hdf_keshi", ""));
						returnData.put("zhicheng",
								data.optString("hdf_zhicheng", ""));
						returnData.put("shanchang",
								data.optString("hdf_shanchang", ""));
						returnData
								.put("jianjie", data.optString("hdf_jianjie", ""));
						returnData.put("yyname", data.optString("hdf_yyname", ""));
						returnData
								.put("yykslei", data.optString("hdf_yykslei", ""));
						returnData.put("yyksname",
								data.optString("hdf_yyksname", ""));
						returnData.put("yydizhi",
								data.optString("hdf_yydizhi", ""));
						returnData.put("yydianhua",
								data.optString("hdf_yydianhua", ""));
						returnData.put("yyzenmezou",
								data.optString("hdf_yyzenmezou", ""));
					}
				}
			}
		}
		return returnData;
	}

	/**
	 * Loads a record of kind zhengzhuang and keeps its zz_-prefixed keys unchanged, adding the
	 * cleaned list fields ks and jibing; failure cases mirror the daifu lookup and all return
	 * null.
	 */
	public HashMap<String, String> getZhengzhuangById(String drugId) {
		HashMap<String, String> returnData = null;
		if (StringUtil.valid(drugId)) {
			String url = context.getString(R.string.get_detail_by_id);
			url = MessageFormat.format(url, "zhengzhuang", drugId);
			String jsonStr = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(jsonStr, true)) {
				Logger.v(jsonStr);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return returnData;
				}
				if (jsonObj != null) {
					String code = jsonObj.optString("code", "");
					if ("101".equals(code)
							&& !"".equals(jsonObj.optString("data", ""))) {
						JSONObject data;
						try {
							data = new JSONObject(jsonObj.optString("data", ""));
						} catch (JSONException e) {
							e.printStackTrace();
							return returnData;
						}
						if (data == null) {
							return returnData;
						}
						returnData = new HashMap<String, String>();
						returnData.put("zz_bw2", data.optString("zz_bw2", ""));
						returnData.put("id", data.optString("id", ""));
						returnData.put("zz_bw1", data.optString("zz_bw1", ""));
						returnData.put("zz_jianbie",
								data.optString("zz_jianbie", ""));
						returnData.put("zz_jiancha",
								data.optString("zz_jiancha", ""));
						returnData.put("zz_bingyin",
								data.optString("zz_bingyin", ""));
						returnData
								.put("zz_yufang", data.optString("zz_yufang", ""));
						returnData.put("zz_name", data.optString("zz_name", ""));
						// The pattern can match empty text, so its first match is always at index
						// 0 and it strips only leading line breaks and whitespace: for "\n\n
						// text" it removes the four leading characters and leaves "text", while
						// inner line breaks are kept.
						returnData.put("zz_gaishu", data.optString("zz_gaishu",
								"").replaceFirst("[\\n]*\\s*", ""));
						// A JSON array comes back from optString as its compact text; the three
						// replacements turn ["x","y"] into x,y and ["x"] into x, while an empty
						// array stays [] because neither bracket pattern matches it.
						returnData.put("ks",
								data.optString("ks", "")
										.replace("\",\"", ",").replace("[\"", "")
										.replace("\"]", ""));
						// jibing is flattened the same way, so both fields read as comma-separated
						// plain text; a plain string value with no brackets or quote-comma pairs
						// passes through unchanged.
						returnData.put(
								"jibing",
								data.optString("jibing", "")
										.replace("\",\"", ",").replace("[\"", "")
										.replace("\"]", ""));
						returnData.put("zz_bw3", data.optString("zz_bw3", ""));
					}
				}
			}
		}
		return returnData;
	}

	/**
	 * Loads a record of kind yibao, copies its m_-prefixed fields under unprefixed keys, then adds
	 * two display strings built from those copies; failures return null as in the other lookups.
	 */
	public HashMap<String, String> getYibaoById(String drugId) {
		HashMap<String, String> returnData = null;
		if (StringUtil.valid(drugId)) {
			String url = context.getString(R.string.get_detail_by_id);
			url = MessageFormat.format(url, "yibao", drugId);
			String jsonStr = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(jsonStr, true)) {
				Logger.v(jsonStr);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return returnData;
				}
				if (jsonObj != null) {
					String code = jsonObj.optString("code", "");
					if ("101".equals(code)
							&& !"".equals(jsonObj.optString("data", ""))) {
						JSONObject data;
						try {
							data = new JSONObject(jsonObj.optString("data", ""));
						} catch (JSONException e) {
							e.printStackTrace();
							return returnData;
						}
						if (data == null) {
							return returnData;
						}
						returnData = new HashMap<String, String>();
						returnData.put("id", data.optString("id", ""));
						returnData.put("name", data.optString("m_name", ""));
						returnData.put("englishname",
								data.optString("m_englishname", ""));
						returnData.put("price", data.optString("m_price", ""));
						returnData.put("pricelimit",
								data.optString("m_pricelimit", ""));
						returnData.put("subform",
								data.optString("m_subform", ""));
						returnData.put("elements",
								data.optString("m_elements", ""));
						// m_type_1 to m_type_3 lose both prefix and underscore, becoming type1 to
						// type3, which the types entry below reads back.
						returnData.put("type1", data.optString("m_type_1", ""));
						returnData.put("type2", data.optString("m_type_2", ""));
						returnData.put("type3", data.optString("m_type_3", ""));
						returnData.put("usagetype1",
								data.optString("m_usagetype_1", ""));
						returnData.put("usagetype2",
								data.optString("m_usagetype_2", ""));
						returnData.put("usage", data.optString("m_usage", ""));
						returnData.put("usagedesc",
								data.optString("m_usagedesc", ""));
						returnData.put("description",
								data.optString("m_description", ""));
						returnData.put("pharmname",
								data.optString("m_pharmname", ""));
						returnData.put("pharmjiayi",
								data.optString("m_pharmjiayi", ""));
						returnData.put("factoryinfo",
								data.optString("m_factoryinfo", ""));
						returnData.put("merchname",
								data.optString("m_indexed_merchname", ""));
						// types joins type1 with type2 and type3 after a fixed label, adding a
						// slash before a later part only when it is non-empty: type1 A, type2
						// empty and type3 C give the label followed by A/C. The get calls cannot
						// return null because all three keys were put above.
						returnData.put(
								"types",
								"药品分类："
										+ returnData.get("type1").toString()
										+ (returnData.get("type2").toString()
												.equals("") ? "" : ("/" + returnData
												.get("type2").toString()))
										+ (returnData.get("type3").toString()
												.equals("") ? "" : ("/" + returnData
												.get("type3").toString())));
						// usage_desc is the usage field behind a fixed label, so it is never empty
						// even when usage is.
						returnData.put("usage_desc",
								"用途描述：" + returnData.get("usage").toString());
					}
				}
			}
		}
		return returnData;
	}

	/**
	 * Loads a record of kind yaocai and copies each field under its own name, so the output keys
	 * match the server's exactly, spelling included.
	 */
	public HashMap<String, String> getYaocaiById(String drugId) {
		HashMap<String, String> returnData = null;
		if (StringUtil.valid(drugId)) {
			String url = context.getString(R.string.get_detail_by_id);
			url = MessageFormat.format(url, "yaocai", drugId);
			String jsonStr = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(jsonStr, true)) {
				Logger.v(jsonStr);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return returnData;
				}
				if (jsonObj != null) {
					String code = jsonObj.optString("code", "");
					if ("101".equals(code)
							&& !"".equals(jsonObj.optString("data", ""))) {
						JSONObject data;
						try {
							data = new JSONObject(jsonObj.optString("data", ""));
						} catch (JSONException e) {
							e.printStackTrace();
							return returnData;
						}
						if (data == null) {
							return returnData;
						}
						returnData = new HashMap<String, String>();
						returnData.put("id", data.optString("id", ""));
						returnData.put("type", data.optString("type", ""));
						returnData.put("location",
								data.optString("location", ""));
						returnData.put("spellchinese",
								data.optString("spellchinese", ""));
						returnData.put("name", data.optString("name", ""));
						returnData.put("othername",
								data.optString("othername", ""));
						returnData.put("research",
								data.optString("research", ""));
						returnData.put("source", data.optString("source", ""));
						returnData.put("part", data.optString("part", ""));
						returnData.put("taste", data.optString("taste", ""));
						returnData.put("efficacy",
								data.optString("efficacy", ""));
						returnData.put("usage", data.optString("usage", ""));
						returnData.put("distribution",
								data.optString("distribution", ""));
						returnData.put("prescription",
								data.optString("prescription", ""));
						returnData.put("statement",
								data.optString("statement", ""));
						returnData.put("reference",
								data.optString("reference", ""));
						returnData.put("materials",
								data.optString("materials", ""));
						returnData.put("chemistry",
								data.optString("chemistry", ""));
						returnData.put("classificaton",
								data.optString("classificaton", ""));
						returnData.put("identify",
								data.optString("identify", ""));
					}
				}
			}
		}
		return returnData;
	}

	/**
	 * Loads a record of kind yaoji, copying sixteen fields under their server names, each
	 * defaulting to an empty string.
	 */
	public HashMap<String, String> getYaojiById(String drugId) {
		HashMap<String, String> returnData = null;
		if (StringUtil.valid(drugId)) {
			String url = context.getString(R.string.get_detail_by_id);
			url = MessageFormat.format(url, "yaoji", drugId);
			String jsonStr = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(jsonStr, true)) {
				Logger.v(jsonStr);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return returnData;
				}
				if (jsonObj != null) {
					String code = jsonObj.optString("code", "");
					if ("101".equals(code)
							&& !"".equals(jsonObj.optString("data", ""))) {
						JSONObject data;
						try {
							data = new JSONObject(jsonObj.optString("data", ""));
						} catch (JSONException e) {
							e.printStackTrace();
							return returnData;
						}
						if (data == null) {
							return returnData;
						}
						returnData = new HashMap<String, String>();
						returnData.put("id", data.optString("id", ""));
						returnData.put("type", data.optString("type", ""));
						returnData.put("location",
								data.optString("location", ""));
						returnData.put("spellchinese",
								data.optString("spellchinese", ""));
						returnData.put("name", data.optString("name", ""));
						returnData.put("composition",
								data.optString("composition", ""));
						returnData.put("preparation",
								data.optString("preparation", ""));
						returnData.put("efficacy",
								data.optString("efficacy", ""));
						returnData.put("usage", data.optString("usage", ""));
						returnData.put("note", data.optString("note", ""));
						returnData.put("ban", data.optString("ban", ""));
						returnData
								.put("identify", data.optString("identify", ""));
						returnData.put("source", data.optString("source", ""));
						returnData.put("properties",
								data.optString("properties", ""));
						returnData.put("specification",
								data.optString("specification", ""));
						returnData.put("depot", data.optString("depot", ""));
					}
				}
			}
		}
		return returnData;
	}

	/**
	 * Loads a record of kind jijiu and returns its id, title, type, type1 and content fields under
	 * their own names.
	 */
	public HashMap<String, String> getJijiuById(String drugId) {
		HashMap<String, String> returnData = null;
		if (StringUtil.valid(drugId)) {
			String url = context.getString(R.string.get_detail_by_id);
			url = MessageFormat.format(url, "jijiu", drugId);
			String jsonStr = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(jsonStr, true)) {
				Logger.v(jsonStr);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return returnData;
				}
				if (jsonObj != null) {
					String code = jsonObj.optString("code", "");
					if ("101".equals(code)
							&& !"".equals(jsonObj.optString("data", ""))) {
						JSONObject data;
						try {
							data = new JSONObject(jsonObj.optString("data", ""));
						} catch (JSONException e) {
							e.printStackTrace();
							return returnData;
						}
						if (data == null) {
							return returnData;
						}
						returnData = new HashMap<String, String>();
						returnData.put("id", data.optString("id", ""));
						returnData.put("title", data.optString("title", ""));
						returnData.put("type", data.optString("type", ""));
						returnData.put("type1", data.optString("type1", ""));
						returnData.put("title", data.optString("title", ""));
						returnData.put("content", data.optString("content", ""));
					}
				}
			}
		}
		return returnData;
	}

	/**
	 * Loads a record of kind yangsheng and copies its fields, but derives a flag from the mix
	 * field instead of copying mix itself.
	 */
	public HashMap<String, String> getYangshengById(String drugId) {
		HashMap<String, String> returnData = null;
		if (StringUtil.valid(drugId)) {
			String url = context.getString(R.string.get_detail_by_id);
			url = MessageFormat.format(url, "yangsheng", drugId);
			String jsonStr = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(jsonStr, true)) {
				Logger.v(jsonStr);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return returnData;
				}
				if (jsonObj != null) {
					String code = jsonObj.optString("code", "");
					if ("101".equals(code)
							&& !"".equals(jsonObj.optString("data", ""))) {
						JSONObject data;
						try {
							data = new JSONObject(jsonObj.optString("data", ""));
						} catch (JSONException e) {
							e.printStackTrace();
							return returnData;
						}
						if (data == null) {
							return returnData;
						}
						returnData = new HashMap<String, String>();
						returnData.put("id", data.optString("id", ""));
						returnData.put("type", data.optString("type", ""));
						returnData.put("type1", data.optString("type1", ""));
						returnData.put("title", data.optString("title", ""));
						returnData.put("imgurl", data.optString("imgurl", ""));
						returnData.put("content", data.optString("content", ""));
						String type = data.optString("mix", "");
						// mix regimen maps to flag food and regimen2 to diet; any other value,
						// including a missing mix, leaves flag out of the map, so callers reading
						// it get null rather than an empty string.
						if ("regimen".equals(type)) {
							returnData.put("flag", "food");
						} else if ("regimen2".equals(type)) {
							returnData.put("flag", "diet");
						}
					}
				}
			}
		}
		return returnData;
	}

	/**
	 * Loads a record of kind shiping, copying fifteen fields under their own names with
	 * empty-string defaults.
	 */
	public HashMap<String, String> getShipingById(String drugId) {
		HashMap<String, String> returnData = null;
		if (StringUtil.valid(drugId)) {
			String url = context.getString(R.string.get_detail_by_id);
			url = MessageFormat.format(url, "shiping", drugId);
			String jsonStr = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(jsonStr, true)) {
				Logger.v(jsonStr);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return returnData;
				}
				if (jsonObj != null) {
					String code = jsonObj.optString("code", "");
					if ("101".equals(code)
							&& !"".equals(jsonObj.optString("data", ""))) {
						JSONObject data;
						try {
							data = new JSONObject(jsonObj.optString("data", ""));
						} catch (JSONException e) {
							e.printStackTrace();
							return returnData;
						}
						if (data == null) {
							return returnData;
						}
						returnData = new HashMap<String, String>();
						returnData.put("id", data.optString("id", ""));
						returnData.put("imgurl", data.optString("imgurl", ""));
						returnData.put("type1", data.optString("type1", ""));
						returnData.put("type2", data.optString("type2", ""));
						returnData.put("name", data.optString("name", ""));
						returnData.put("property",
								data.optString("property", ""));
						returnData.put("flavour",
								data.optString("flavour", ""));
						returnData.put("heat", data.optString("heat", ""));
						returnData
								.put("efficacy", data.optString("efficacy", ""));
						returnData.put("iswhat", data.optString("iswhat", ""));
						returnData.put("worth", data.optString("worth", ""));
						returnData.put("attention",
								data.optString("attention", ""));
						returnData.put("distinguish",
								data.optString("distinguish", ""));
						returnData.put("nutrition",
								data.optString("nutrition", ""));
						returnData.put("xix", data.optString("xix", ""));
					}
				}
			}
		}
		return returnData;
	}

	/**
	 * Loads a record of kind baike; unlike the yangsheng lookup it passes mix through raw, along
	 * with isNew, both as strings.
	 */
	public HashMap<String, String> getBaikeById(String drugId) {
		HashMap<String, String> returnData = null;
		if (StringUtil.valid(drugId)) {
			String url = context.getString(R.string.get_detail_by_id);
			url = MessageFormat.format(url, "baike", drugId);
			String jsonStr = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(jsonStr, true)) {
				Logger.v(jsonStr);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return returnData;
				}
				if (jsonObj != null) {
					String code = jsonObj.optString("code", "");
					if ("101".equals(code)
							&& !"".equals(jsonObj.optString("data", ""))) {
						JSONObject data;
						try {
							data = new JSONObject(jsonObj.optString("data", ""));
						} catch (JSONException e) {
							e.printStackTrace();
							return returnData;
						}
						if (data == null) {
							return returnData;
						}
						returnData = new HashMap<String, String>();
						returnData.put("id", data.optString("id", ""));
						returnData.put("type1", data.optString("type1", ""));
						returnData.put("type2", data.optString("type2", ""));
						returnData.put("type3", data.optString("type3", ""));
						returnData.put("title", data.optString("title", ""));
						returnData.put("content", data.optString("content", ""));
						returnData.put("mix", data.optString("mix", ""));
						returnData.put("isNew", data.optString("isNew", ""));
					}
				}
			}
		}
		return returnData;
	}

	/**
	 * Loads a record of kind tijian, whose id selects which of four field sets is copied, and adds
	 * type and name keys so callers can show a title without knowing the set.
	 */
	public HashMap<String, String> getTijianById(String drugId) {
		HashMap<String, String> returnData = null;
		if (StringUtil.valid(drugId)) {
			String url = context.getString(R.string.get_detail_by_id);
			url = MessageFormat.format(url, "tijian", drugId);
			String jsonStr = HttpUtils.getStringFromUrl(url.toString());
			Logger.v(url);
			if (StringUtil.valid(jsonStr, true)) {
				Logger.v(jsonStr);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonStr);
				} catch (JSONException e1) {
					e1.printStackTrace();
					return returnData;
				}
				if (jsonObj != null) {
					String code = jsonObj.optString("code", "");
					if ("101".equals(code)
							&& !"".equals(jsonObj.optString("data", ""))) {
						JSONObject data;
						try {
							data = new JSONObject(jsonObj.optString("data", ""));
						} catch (JSONException e) {
							e.printStackTrace();
							return returnData;
						}
						if (data == null) {
							return returnData;
						}
						// An empty id ends here with null, since the id alone selects the field
						// set.
						String id = data.optString("id", "");
						if (!"".equals(id)) {
							// the id prefix tells which kind of check-up record this is
							String type = "";
							// indexOf finds the marker anywhere in the id, and the checks run in
							// this order with the first hit winning, so an id holding both pelist
							// and pevalues is treated as tj. An id with none of the four markers
							// leaves type empty, and the method then returns an empty, non-null
							// map.
							if (id.indexOf("pelist") != -1)
								type = "tj";
							else if (id.indexOf("pehuayan") != -1)
								type = "hy";
							else if (id.indexOf("peitem") != -1)
								type = "yy";
							else if (id.indexOf("pevalues") != -1)
								type = "zc";
							// At most one of the four blocks below runs, since type holds a single
							// value.
							returnData = new HashMap<String, String>();
							if (type.equals("tj")) {
								returnData.put("zz_pe_label",
										data.optString("zz_pe_label", ""));
								returnData.put("id", data.optString("id", ""));
								returnData
										.put("zz_pe_list_name",
												data.optString(
														"zz_pe_list_name", ""));
								returnData.put("zz_pe_list_details",
										data.optString("zz_pe_list_details", ""));
								// type records the chosen set and name copies the list name,
								// giving callers the same two keys across all four sets.
								returnData.put("type", "tj");
								returnData.put("name", data.optString("zz_pe_list_name", ""));
							}
							if (type.equals("yy")) {
								returnData.put("zz_pe_label",
										data.optString("zz_pe_label", ""));
								returnData.put("id", data.optString("id", ""));
								returnData.put("zz_pe_item_type",
										data.optString("zz_pe_item_type", ""));
								returnData.put("zz_pe_item_name",
										data.optString("zz_pe_item_name", ""));
								returnData.put("zz_pe_item_yiyi",
										data.optString("zz_pe_item_yiyi", ""));
								returnData.put("type", "yy");
								// In the yy set the display name comes from zz_pe_item_name.
								returnData.put("name", data.optString("zz_pe_item_name", ""));
							}
							if (type.equals("hy")) {
								returnData.put("zz_pe_label",
										data.optString("zz_pe_label", ""));
								returnData.put("id", data.optString("id", ""));
								returnData
										.put("zz_pe_huayan_desc",
												data.optString(
														"zz_pe_huayan_desc", ""));
								returnData.put("zz_pe_huayan_abovepossible",
										data.optString(
												"zz_pe_huayan_abovepossible",
												""));
								returnData.put("zz_pe_huayan_cankao",
										data.optString("zz_pe_huayan_cankao",
												""));
								returnData.put("zz_pe_huayan_name",
										data.optString("zz_pe_huayan_name", ""));
								returnData.put("type", "hy");
								// In the hy set the display name comes from zz_pe_huayan_name.
								returnData.put("name", data.optString("zz_pe_huayan_name", ""));
							}
							if (type.equals("zc")) {
								returnData.put("zz_pe_label",
										data.optString("zz_pe_label", ""));
								// zz_pe_values_brfname is always put here, empty when absent, and
								// written again below with the same text only when non-empty.
								returnData
										.put("zz_pe_values_values",
												data.optString(
														"zz_pe_values_values", ""));
								returnData
										.put("zz_pe_values_brfname",
												data.optString(
														"zz_pe_values_brfname",
														""));
								returnData.put("id", data.optString("id", ""));
								returnData.put("zz_pe_values_class", data
										.optString("zz_pe_values_class", ""));
								returnData.put("zz_pe_values_name", data
										.optString("zz_pe_values_name", ""));
								returnData.put("zz_pe_values_agesex", data
										.optString("zz_pe_values_agesex", ""));
								returnData.put("type", "zc");
								// name collects optional suffixes, each led by a dash: with
								// zz_pe_values_name N, brfname B and empty sub_items the result is
								// N-B; with both empty it is just N.
								String name = "";
								if (!data.optString("zz_pe_values_brfname", "").equals("")) {
									returnData.put("zz_pe_values_brfname", data.optString("zz_pe_values_brfname"));
									name = name + "-"+ data.optString("zz_pe_values_brfname");
								}
								// The one-argument optString also yields an empty string for a
								// missing field, so zz_pe_values_sub_items enters the map only
								// when present and non-empty, unlike every other key in this set.
								if (!data.optString("zz_pe_values_sub_items").equals("")) {
									returnData.put("zz_pe_values_sub_items", data.optString("zz_pe_values_sub_items"));
									name = name + "-"+ data.optString("zz_pe_values_sub_items");
								}
								returnData.put("name", data.optString("zz_pe_values_name", "")+name);
							}
						}
					}
				}
			}
		}
		return returnData;
	}
}
