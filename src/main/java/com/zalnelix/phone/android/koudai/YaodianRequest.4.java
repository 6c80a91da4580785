/*
 * Builds request URLs for disease, doctor and department lookups, fetches each reply as text
 * through HttpUtils, and turns the JSON array in the reply into a list of string maps. Every
 * public method follows the same path: read a MessageFormat template from the context's string
 * resources, fill its placeholders with the call's arguments (URL-encoded everywhere except
 * requestDfByYyid), append a paging offset where the method takes one, fetch, then copy selected
 * JSON fields into a HashMap per element under local key names. The methods share no state beyond
 * the context field and can be called in any order. Each returns null when the reply is null,
 * equals "noresult", or does not parse as a JSON array, and returns an empty list for an empty
 * array.
 */
package com.zalnelix.phone.android.koudai;

import android.content.Context;
import com.zalnelix.phone.android.koudai.util.HttpUtils;
import com.zalnelix.phone.android.koudai.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器请求数据，统一返回一个list对象
 */
public class YaodianRequest {
	/**
	 * Every method reads its URL template from this Context's string resources before doing
	 * anything else, so a usable Context is a precondition for every call.
	 */
	private Context						context = null;
	
	/**
	 * 按一、二、三级类目获取疾病列表
	 */
	public ArrayList<HashMap<String, String>> getJbList(String first_name, String second_name, String third_name) {
		ArrayList<HashMap<String, String>> JbList;
		// The template is a MessageFormat pattern: MessageFormat fills {0}, {1} and {2} in
		// argument order, and it treats a single quote in the template as a quoting character
		// rather than a literal.
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_jb_list));
		
        try {
        	// URLEncoder turns a space into "+" and each non-ASCII character into percent escapes
        	// of its UTF-8 bytes. For example, a two-character Chinese name becomes six %XX
        	// escapes, which is 18 characters in the URL.
        	url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(first_name, "UTF-8"), 
        			URLEncoder.encode(second_name, "UTF-8"), URLEncoder.encode(third_name, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
        	// If encoding throws, url keeps the unformatted template with its placeholders, and
        	// the request still goes out with that URL.
        	e.printStackTrace();
        }
		Logger.v("YaodianRequest-" + url);
		
		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		// trim() lets a reply such as " noresult\n" match as well. A null reply and the "noresult"
		// marker both end in a null result, not an empty list.
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			JbList = null;
		} else {
			JbList = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				// A reply that is not a JSON array leaves jsonAry null, which the check below
				// turns into a null result.
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					// optString with the default "" maps a missing field to an empty string, so
					// every map has both keys even when the server omits them.
					m.put("name", json.optString("hdf_jb_name", ""));
					m.put("id", json.optString("id", ""));
					JbList.add(m);
				}
				Logger.v("YaodianRequest-" + JbList.toString());
			} else {
				// This discards the empty list created above, so a malformed reply returns null,
				// the same as "noresult".
				JbList = null;
			}
		}

		return JbList;
	}

	/**
	 * 根据医院ID获取医生列表
	 */
	public ArrayList<HashMap<String, String>> requestDfByYyid(String yyid, int start) {
		ArrayList<HashMap<String, String>> hdf_list;
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_by_yyid_df));
		// yyid is inserted exactly as passed, with no URL encoding, so it must already be
		// URL-safe. The offset is appended after formatting. For example, yyid "12" and start 20
		// give the filled template followed by "&start=20", which assumes the template already
		// ends inside a query string.
		url = new StringBuilder(MessageFormat.format(url.toString(), yyid)).append("&start=").append(start);

		Logger.v("YaodianRequest-" + url);

		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			hdf_list = null;
		} else {
			hdf_list = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					// Each value is read from the JSON field of the same name with the "hdf_"
					// prefix, so the map carries twelve keys, all of which default to "".
					m.put("name", json.optString("hdf_name", ""));
					m.put("keshi", json.optString("hdf_keshi", ""));
					m.put("zhicheng", json.optString("hdf_zhicheng", ""));
					m.put("shanchang", json.optString("hdf_shanchang", ""));
					m.put("jianjie", json.optString("hdf_jianjie", ""));
					m.put("yyname", json.optString("hdf_yyname", ""));
					m.put("yykslei", json.optString("hdf_yykslei", ""));
					m.put("yyksname", json.optString("hdf_yyksname", ""));
					m.put("yydizhi", json.optString("hdf_yydizhi", ""));
					m.put("yydianhua", json.optString("hdf_yydianhua", ""));
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					m.put("id", json.optString("id", ""));
					hdf_list.add(m);
				}
				Logger.v("YaodianRequest-" + hdf_list.toString());
			} else {
				hdf_list = null;
			}
		}

		return hdf_list;
	}
		
	/**
	 * 根据疾病名获取医生列表
	 */
	public ArrayList<HashMap<String, String>> getDrListByJb(String jbname, int start) {
		ArrayList<HashMap<String, String>> Dr;
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_df_list_by_jb));
        try {
        	// Only {0} is filled here. The paging offset is added below, after formatting, so an
        	// encoding failure still leaves a URL that ends in &start=.
        	url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(jbname, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        // This copies the builder and appends "&start=" plus the offset. For example, start 0
        // yields "...&start=0".
        url = new StringBuilder(url.toString()).append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);
		
		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			Dr = null;
		} else {
			Dr = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("id", json.optString("id", ""));
					m.put("name", json.optString("hdf_name", ""));
					// These three entries hold label-prefixed strings beside the raw values stored
					// under keshi, zhicheng and shanchang. An empty field still yields its label
					// alone, for example "职称：".
					m.put("hospital", "医院："+json.optString("hdf_keshi", ""));
					m.put("i_zhicheng", "职称："+json.optString("hdf_zhicheng", ""));
					m.put("i_shanchang", "擅长："+json.optString("hdf_shanchang", ""));
					//将信息保存到HashMap
					m.put("keshi", json.optString("hdf_keshi", ""));
					m.put("zhicheng", json.optString("hdf_zhicheng", ""));
					m.put("shanchang", json.optString("hdf_shanchang", ""));
					m.put("jianjie", json.optString("hdf_jianjie", ""));
					m.put("yyname", json.optString("hdf_yyname", ""));
					m.put("yykslei", json.optString("hdf_yykslei", ""));
					m.put("yyksname", json.optString("hdf_yyksname", ""));
					m.put("yydizhi", json.optString("hdf_yydizhi", ""));
					m.put("yydianhua", json.optString("hdf_yydianhua", ""));
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					
					// These puts write values that were already stored above under the same keys,
					// so the map stays at fifteen entries: id, name, the three labelled entries
					// and ten raw fields.
					m.put("keshi", json.optString("hdf_keshi", ""));
					m.put("jianjie", json.optString("hdf_jianjie", ""));
					m.put("yyname", json.optString("hdf_yyname", ""));
					m.put("yykslei", json.optString("hdf_yykslei", ""));
					m.put("yyksname", json.optString("hdf_yyksname", ""));
					m.put("yydizhi", json.optString("hdf_yydizhi", ""));
					m.put("yydianhua", json.optString("hdf_yydianhua", ""));
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					
					Dr.add(m);
				}
				Logger.v("YaodianRequest-" + Dr.toString());
			} else {
				Dr = null;
			}
		}

		return Dr;
	}

	/**
	 * 根据疾病名搜索疾病列表
	 */
	public ArrayList<HashMap<String, String>> searchJB(String jbname, int start) {
		ArrayList<HashMap<String, String>> JbList;
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_jb_search));
		try {
			// As in the other searches, the offset is appended after this call, so it is never
			// passed through MessageFormat or URLEncoder.
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(jbname, "UTF-8")));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Unlike getDrListByJb, this appends to the formatted builder in place instead of copying
		// it, which gives the same string.
		url.append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);

		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			JbList = null;
		} else {
			JbList = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("name", json.optString("hdf_jb_name", ""));
					m.put("id", json.optString("id", ""));
					// These three entries keep the server's field names as their map keys, unlike
					// name and id, so callers look them up by the raw names.
					m.put("hdf_jb_sublei", json.optString("hdf_jb_sublei", ""));
					m.put("hdf_jb_lei1", json.optString("hdf_jb_lei1", ""));
					m.put("hdf_jb_lei2", json.optString("hdf_jb_lei2", ""));
					JbList.add(m);
				}
				Logger.v("YaodianRequest-" + JbList.toString());
			} else {
				JbList = null;
			}
		}

		return JbList;
	}

	/**
	 * 科室搜索时获取一级类目列表（示例：内科，外科......）
	 */
	public ArrayList<HashMap<String, String>> getKsFirst() {
		ArrayList<HashMap<String, String>> KsList;
		// This template takes no arguments and is used exactly as stored, with no formatting or
		// paging offset.
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_ks_first));
		Logger.v("YaodianRequest-" + url);

		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			KsList = null;
		} else {
			KsList = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					// The short JSON fields "n" and "s" are copied as strings under name and
					// count. A missing field becomes "", not 0.
					m.put("name", json.optString("n", ""));
					m.put("count", json.optString("s", ""));
					KsList.add(m);
				}
				Logger.v("YaodianRequest-" + KsList.toString());
			} else {
				KsList = null;
			}
		}
		return KsList;
	}

	
	/**
	 * 科室搜索时按一级类目获取二级类目列表
	 * @param first_name
	 */
	public ArrayList<HashMap<String, String>> getKsSecond(String first_name) {
		ArrayList<HashMap<String, String>> KsList;
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_ks_second));
		
        try {
        	// One placeholder takes the encoded first-level name, and nothing is appended after it
        	// because this lookup takes no offset.
        	url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(first_name, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
		Logger.v("YaodianRequest-" + url);

		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			KsList = null;
		} else {
			KsList = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					// Second-level entries read their name from hdf_ks0_name, which differs from
					// the hdf_ks_name field used in getKsSecondByYyId.
					m.put("name", json.optString("hdf_ks0_name", ""));
					m.put("id", json.optString("id", ""));
					KsList.add(m);
				}
				Logger.v("YaodianRequest-" + KsList.toString());
			} else {
				KsList = null;
			}
		}

		return KsList;
	}

	/**
	 * 按科室名获取该科下医生列表
	 * @param ksname
	 */
	public ArrayList<HashMap<String, String>> getDrListByks(String ksname, int start) {
		ArrayList<HashMap<String, String>> Dr;
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_df_list_by_ks));
        try {
        	// The department name is encoded before substitution, so a name with spaces or Chinese
        	// characters reaches the server as an escaped query value.
        	url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(ksname, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        // The offset follows the encoded name. For example, start 40 appends "&start=40".
        url.append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);
		
		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			Dr = null;
		} else {
			Dr = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("id", json.optString("id", ""));
					m.put("name", json.optString("hdf_name", ""));
					// The same fifteen-key layout as getDrListByJb, so a list from either method
					// can be read with the same keys.
					m.put("hospital", "医院："+json.optString("hdf_keshi", ""));
					m.put("i_zhicheng", "职称："+json.optString("hdf_zhicheng", ""));
					m.put("i_shanchang", "擅长："+json.optString("hdf_shanchang", ""));
					//将信息保存到HashMap
					m.put("keshi", json.optString("hdf_keshi", ""));
					m.put("zhicheng", json.optString("hdf_zhicheng", ""));
					m.put("shanchang", json.optString("hdf_shanchang", ""));
					m.put("jianjie", json.optString("hdf_jianjie", ""));
					m.put("yyname", json.optString("hdf_yyname", ""));
					m.put("yykslei", json.optString("hdf_yykslei", ""));
					m.put("yyksname", json.optString("hdf_yyksname", ""));
					m.put("yydizhi", json.optString("hdf_yydizhi", ""));
					m.put("yydianhua", json.optString("hdf_yydianhua", ""));
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					
					// As in getDrListByJb, these overwrite keys already set above with identical
					// values.
					m.put("keshi", json.optString("hdf_keshi", ""));
					m.put("jianjie", json.optString("hdf_jianjie", ""));
					m.put("yyname", json.optString("hdf_yyname", ""));
					m.put("yykslei", json.optString("hdf_yykslei", ""));
					m.put("yyksname", json.optString("hdf_yyksname", ""));
					m.put("yydizhi", json.optString("hdf_yydizhi", ""));
					m.put("yydianhua", json.optString("hdf_yydianhua", ""));
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					
					Dr.add(m);
				}
				Logger.v("YaodianRequest-" + Dr.toString());
			} else {
				Dr = null;
			}
		}

		return Dr;
	}
	
	/**
	 * 按科室id获取该科下医生列表
	 * @param ksid
	 */
	public ArrayList<HashMap<String, String>> getDrListByKsId(String ksid, int start) {
		ArrayList<HashMap<String, String>> Dr;
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_df_list_by_ksid));
        try {
        	// Although this is an id, it goes through URLEncoder like a name. Plain digits come
        	// out unchanged, for example "305" stays "305".
        	url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(ksid, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        url.append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);
		
		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			Dr = null;
		} else {
			Dr = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("id", json.optString("id", ""));
					m.put("name", json.optString("hdf_name", ""));
					// The three labelled entries and the raw fields are built exactly as in the
					// two other doctor-list methods.
					m.put("hospital", "医院："+json.optString("hdf_keshi", ""));
					m.put("i_zhicheng", "职称："+json.optString("hdf_zhicheng", ""));
					m.put("i_shanchang", "擅长："+json.optString("hdf_shanchang", ""));
					//将信息保存到HashMap
					m.put("keshi", json.optString("hdf_keshi", ""));
					m.put("zhicheng", json.optString("hdf_zhicheng", ""));
					m.put("shanchang", json.optString("hdf_shanchang", ""));
					m.put("jianjie", json.optString("hdf_jianjie", ""));
					m.put("yyname", json.optString("hdf_yyname", ""));
					m.put("yykslei", json.optString("hdf_yykslei", ""));
					m.put("yyksname", json.optString("hdf_yyksname", ""));
					m.put("yydizhi", json.optString("hdf_yydizhi", ""));
					m.put("yydianhua", json.optString("hdf_yydianhua", ""));
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					
					m.put("keshi", json.optString("hdf_keshi", ""));
					m.put("jianjie", json.optString("hdf_jianjie", ""));
					m.put("yyname", json.optString("hdf_yyname", ""));
					m.put("yykslei", json.optString("hdf_yykslei", ""));
					m.put("yyksname", json.optString("hdf_yyksname", ""));
					m.put("yydizhi", json.optString("hdf_yydizhi", ""));
					m.put("yydianhua", json.optString("hdf_yydianhua", ""));
					m.put("yyzenmezou", json.optString("hdf_yyzenmezou", ""));
					
					Dr.add(m);
				}
				Logger.v("YaodianRequest-" + Dr.toString());
			} else {
				Dr = null;
			}
		}

		return Dr;
	}
		
	/**
	 * 按搜索词搜索科室
	 * @param q
	 */
	public ArrayList<HashMap<String, String>> searchKsByQ(String q, int start) {
		ArrayList<HashMap<String, String>> KsList;
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_ks_search_by_q));
        try {
        	// The search term fills {0} after encoding. An empty term encodes to "" and is still
        	// sent.
        	url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(q, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        // Paging comes after the encoded term, so the template must leave the URL open for another
        // query parameter.
        url.append("&start=").append(start);
		Logger.v("YaodianRequest-" + url);

		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			KsList = null;
		} else {
			KsList = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("name", json.optString("hdf_ks0_name", ""));
					// first_name comes from hdf_ks0_lei, while name and second_name both come from
					// hdf_ks0_name and so always hold the same string.
					m.put("first_name", json.optString("hdf_ks0_lei", ""));
					m.put("second_name", json.optString("hdf_ks0_name", ""));
					m.put("id", json.optString("id", ""));
					KsList.add(m);
				}
				Logger.v("YaodianRequest-" + KsList.toString());
			} else {
				KsList = null;
			}
		}

		return KsList;
	}

	/**
	 * 按医院id 获取科室分类列表
	 * @param yyid
	 */
	public ArrayList<HashMap<String, String>> getKsFirstByYyId(String yyid) {
		ArrayList<HashMap<String, String>> KsList;
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_ks_first_by_yyid));
		try {
			// The hospital id is encoded and fills the template's only placeholder. No offset is
			// appended, so the whole list comes back in one reply.
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(yyid, "UTF-8")));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Logger.v("YaodianRequest-" + url);

		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			KsList = null;
		} else {
			KsList = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					// Only the "n" field is kept. Unlike getKsFirst, no count entry is added, so
					// these maps each have one key.
					m.put("name", json.optString("n", ""));
					KsList.add(m);
				}
				Logger.v("YaodianRequest-" + KsList.toString());
			} else {
				KsList = null;
			}
		}

		return KsList;
	}

	
	/**
	 * 按医院id和一级类目获取科室二级类目列表
	 * @param yyid,first_name
	 */
	public ArrayList<HashMap<String, String>> getKsSecondByYyId(String yyid, String first_name) {
		ArrayList<HashMap<String, String>> KsList;
		StringBuilder url = new StringBuilder(context.getString(R.string.hdf_ks_second_by_yyid));
		
        try {
        	// Argument order matters: the encoded yyid fills {0} and the encoded first-level name
        	// fills {1}. Swapping them sends the name where the template expects the id.
        	url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(yyid, "UTF-8"), URLEncoder.encode(first_name, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
		Logger.v("YaodianRequest-" + url);

		String responseJson = HttpUtils.getStringFromUrl(url.toString());
		if (responseJson == null || responseJson.trim().equals("noresult")) {
			KsList = null;
		} else {
			KsList = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				jsonAry = new JSONArray(responseJson);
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
					HashMap<String, String> m = new HashMap<String, String>();
					// Names here come from hdf_ks_name, so results from getKsSecond and this
					// method carry names read from different server fields.
					m.put("name", json.optString("hdf_ks_name", ""));
					m.put("id", json.optString("id", ""));
					KsList.add(m);
				}
				Logger.v("YaodianRequest-" + KsList.toString());
			} else {
				KsList = null;
			}
		}

		// A null return means there was no reply, a "noresult" reply or an unparseable reply. An
		// empty list means the server returned "[]".
		return KsList;
	}
}
