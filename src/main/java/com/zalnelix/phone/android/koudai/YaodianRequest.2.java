/*
 * Loads drug-store, cart, order, user-centre and health-encyclopedia data and turns each JSON
 * reply into HashMap<String, String> rows. Every method follows the same path: it fills a URL
 * template taken from the context's string resources using MessageFormat, fetches the text through
 * HttpUtils, and treats a reply that fails StringUtil.valid, or that reads "noresult" after
 * trimming, as no data. Otherwise it parses a JSON array and copies chosen fields into maps, with
 * "" for any field that is absent. The only shared state is the context field, which every method
 * reads before doing anything else.
 */
package com.zalnelix.phone.android.koudai;

import android.content.Context;
import android.text.Html;
import android.util.Log;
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

/**
 * Request methods that load drug-store, cart, order and health-encyclopedia
 * data over HTTP and parse the JSON responses into maps.
 */
public class YaodianRequest {

	/**
	 * Supplies every URL template through getString, so each request method needs it to be
	 * non-null before it is called.
	 */
	private Context context = null;

	/**
	 * 获取一级分类数据
	 * 数据包括：分类名称和分类ID
	 * 
	 * @param type
	 * @return ArrayList<HashMap<String, String>>
	 */
	public ArrayList<HashMap<String, String>> getBuymedOne(String type) {
		// Stays null for an invalid or "noresult" reply; a reply that is not a parsable array
		// still gives an empty list, because the list is created before parsing.
		ArrayList<HashMap<String, String>> am = null;
		type = type.trim();
		StringBuilder url = new StringBuilder(context.getString(R.string.buymed_one));
		try {
			// MessageFormat fills {0}, {1} and {2} in order with the encoded values, the last
			// being the encoded "0"; if encoding throws, url keeps the raw template and the
			// request goes out unformatted.
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode("YOUR_APP_ID", "UTF-8"),
					URLEncoder.encode("YOUR_APP_SECRET", "UTF-8"), URLEncoder.encode("0", "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url.toString());
		String response = HttpUtils.getStringFromUrl(url.toString());

		// Either check leaves am null, so callers must tell "nothing came back" (null) apart from
		// "nothing parsed" (empty list).
		if (!StringUtil.valid(response, true)) {
			Logger.v("YaodianRequest-true");
		} else if (response.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			am = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;
			try {
				// A parse failure leaves jsonAry null, so the loop is skipped and the empty list
				// is returned.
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
					HashMap<String, String> m = new HashMap<String, String>();
					// optString with a "" default means every row holds both keys even when the
					// server leaves one out.
					m.put("cfid", json.optString("cfid", ""));
					m.put("cfname", json.optString("cfname", ""));
					am.add(m);
					Logger.v("YaodianRequest-" + json.optString("cfid", "") + ":" + json.optString("cfname", ""));
				}
			}
		}
		return am;
	}

	/**
	 * Returns one map per cart line for the user; start is the paging offset that is sent to the
	 * server.
	 */
	public ArrayList<HashMap<String, String>> getBuycarOne(String uid,int start) {
		ArrayList<HashMap<String, String>> am = null;
		
		uid = uid.trim();
		StringBuilder url = new StringBuilder(context.getString(R.string.config_cart_info_url));
		// uid fills {0} as it is, without URLEncoder, so any reserved URL characters in it reach
		// the request unescaped.
		url = new StringBuilder(MessageFormat.format(url.toString(), uid
				));
		// The offset is added after formatting, so start 20 turns "...uid=7" into
		// "...uid=7&start=20".
		url.append("&start=").append(start);
		
		Logger.v(url.toString());
		String response = HttpUtils.getStringFromUrl(url.toString());
		
		Logger.v("url_car"+url+"::"+response);
		
		if (!StringUtil.valid(response, true)) {
			Logger.v("YaodianRequest-true");
		} else if (response.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			am = new ArrayList<HashMap<String, String>>();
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
					// Prices and quantities are kept as the server's text, and no number
					// conversion happens here.
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("cart_id", json.optString("cart_id", ""));
					m.put("goods_id", json.optString("goods_id", ""));
					m.put("goods_name", json.optString("goods_name", ""));
					m.put("price", json.optString("price", ""));
					m.put("goods_image", json.optString("goods_image", ""));
					m.put("quantity", json.optString("quantity", ""));
					m.put("spec", json.optString("spec", ""));
					am.add(m);
				}
			}
		}
		return am;
	}

	/**
	 * 获取二级分类数据
	 * 数据包括：药品ID，名称，规格，公司，图片url，商品url，市场价，金象价
	 * 
	 * @param cfid
	 * @param cp
	 * @param id
	 *            proid 小于此值时停止加载
	 * @return ArrayList<HashMap<String, String>>
	 */
	public ArrayList<HashMap<String, String>> getBuymedTwo(String cfid, int cp, String id) {
		ArrayList<HashMap<String, String>> am = null;
		StringBuilder url = new StringBuilder(context.getString(R.string.buymed_two));
		try {
			// cp goes through String.valueOf first because MessageFormat would print an Integer
			// with grouping: page 1200 would become "1,200" instead of "1200".
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(cfid, "UTF-8"),URLEncoder.encode(String.valueOf(cp), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url.toString());
		String response = HttpUtils.getStringFromUrl(url.toString());
		if (!StringUtil.valid(response, true)) {
			Logger.v("YaodianRequest-true");
		} else if (response.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			am = new ArrayList<HashMap<String, String>>();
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
					HashMap<String, String> m = new HashMap<String, String>();
					Logger.v(id+"AAAAAAAAAAAAAA"+json.optString("proid",""));
					// Stops at the first item whose proid is numerically below id and returns the
					// rows collected so far; with id "500" and proids 530, 510, 490, the first two
					// rows are returned.
					if(Integer.valueOf(id)>Integer.valueOf(json.optString("proid",""))){
						return am;
					}
					m.put("proid", json.optString("proid", ""));
					m.put("name", json.optString("name", ""));
					m.put("speci", json.optString("speci", ""));
					m.put("marketprice", json.optString("marketprice", ""));
					m.put("sellprice", json.optString("sellprice", ""));
					// company, market and sell carry display prefixes, while marketprice and
					// sellprice keep the raw values; sellprice "12.5" gives sell "金象价：￥12.5".
					m.put("company", "公司："+json.optString("company", ""));
					m.put("image", json.optString("image", ""));
					m.put("prourl", json.optString("prourl", ""));
					m.put("market", "市场价：￥"+json.optString("marketprice", ""));
					m.put("sell", "金象价：￥"+json.optString("sellprice", ""));
					am.add(m);
				}
			}
		}
		return am;
	}

	/**
	 * 查询：获取分类数据
	 * 数据包括：药品ID，名称，规格，公司，图片url，商品url，市场价，金象价
	 * 
	 * @param cfid
	 * @param cp
	 * @param id
	 *            proid 小于此值时停止加载
	 * @return ArrayList<HashMap<String, String>>
	 */
	public ArrayList<HashMap<String, String>> getBuymedSearch(String cfid, int cp, String id) {
		// Works exactly like getBuymedTwo, including the proid cut-off, and differs only in the
		// buymed_seath template it formats.
		ArrayList<HashMap<String, String>> am = null;
		StringBuilder url = new StringBuilder(context.getString(R.string.buymed_seath));

		try {
			// Both values are encoded as strings for the same reason as in getBuymedTwo, so page
			// numbers are not digit-grouped.
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(cfid, "UTF-8"),
					URLEncoder.encode(String.valueOf(cp), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url.toString());
		String response = HttpUtils.getStringFromUrl(url.toString());
		if (!StringUtil.valid(response, true)) {
			Logger.v("YaodianRequest-true");
		} else if (response.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			am = new ArrayList<HashMap<String, String>>();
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
					HashMap<String, String> m = new HashMap<String, String>();
					Logger.v(id+"AAAAAAAAAAAAAA"+json.optString("proid",""));
					// Same cut-off as getBuymedTwo: the first proid below id ends the list early,
					// and the rows before it are returned.
					if(Integer.valueOf(id)>Integer.valueOf(json.optString("proid",""))){
						return am;
					}
					m.put("proid", json.optString("proid", ""));
					m.put("name", json.optString("name", ""));
					m.put("speci", json.optString("speci", ""));
					m.put("marketprice", json.optString("marketprice", ""));
					m.put("sellprice", json.optString("sellprice", ""));
					m.put("company", "公司："+json.optString("company", ""));
					m.put("image", json.optString("image", ""));
					m.put("prourl", json.optString("prourl", ""));
					// Prefixed copies of both prices sit beside the raw values, so a caller can
					// use either one.
					m.put("market", "市场价：￥"+json.optString("marketprice", ""));
					m.put("sell", "金象价：￥"+json.optString("sellprice", ""));
					am.add(m);
				}
			}
		}
		return am;
	}

	/**
	 * 获取详情信息
	 * 数据包括：proid,name,speci,marketprice,sellprice,company,image,prourl,prop
	 * 
	 * @param pid
	 * @return HashMap<String, String>
	 */
	public HashMap<String, String> getBuymedThree(String pid) {
		// Stays null unless the parsed array holds at least one element.
		HashMap<String, String> m = null;
		StringBuilder url = new StringBuilder(context.getString(R.string.buymed_detial));
		try {
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(pid, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url.toString());
		String rawResponse = HttpUtils.getStringFromUrl(url.toString());
		// Html.fromHtml decodes HTML entities and strips markup before parsing; a null reply
		// becomes "", which then fails the validity check below.
		String response = rawResponse == null ? "" : Html.fromHtml(rawResponse).toString();
		// Double newlines are replaced first so a blank line becomes a single marker: "a\n\nb"
		// gives "a<p></p>b", while replacing single newlines first would give "a<p></p><p></p>b".
		response = response.replace("\n\n", "<p></p>").replace("\n", "<p></p>");
		Logger.v("AAAAA" + response);

		if (!StringUtil.valid(response, true)) {
			Logger.v("YaodianRequest-true");
		} else if (response.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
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
					// m is replaced on each pass, so only the last array element's fields are
					// returned; a one-element reply returns that element.
					m = new HashMap<String, String>();
					m.put("proid", json.optString("proid", ""));
					m.put("name", json.optString("name", ""));
					m.put("speci", json.optString("speci", ""));
					m.put("marketprice", json.optString("marketprice", ""));
					m.put("sellprice", json.optString("sellprice", ""));
					m.put("company", json.optString("company", ""));
					m.put("image", json.optString("image", ""));
					m.put("prourl", json.optString("prourl", ""));
					// prop appears only in this detail map, and the list methods do not read it.
					m.put("prop", json.optString("prop", ""));
					Logger.v("img" + json.optString("image", ""));
				}
				Log.i("SECOND", m + "");
			} else {
				Logger.v("YaodianRequest-jsonAry");
			}

		}
		return m;
	}

	/**
	 * 个人中心
	 * 参数：token/uid
	 * 
	 * @param pid
	 * @return HashMap<String, String>
	 */
	public HashMap<String, String> getBuymedCar(String pid) {
		// Returns the user-centre summary for pid, or null when the reply is invalid, "noresult"
		// or not parsable.
		HashMap<String, String> m = null;
		StringBuilder url = new StringBuilder(context.getString(R.string.config_user_url));
		try {
			// pid fills {0} and the fixed word "orderabs" fills {1}.
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(pid, "UTF-8"),
					URLEncoder.encode("orderabs", "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url.toString());
		String response = HttpUtils.getStringFromUrl(url.toString());
		
		Logger.v("AAAAA" + response);

		if (!StringUtil.valid(response, true)) {
			Logger.v("YaodianRequest-true");
		} else if (response.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			JSONArray jsonAry = null;

			try {
				// The reply is a single JSON object; wrapping it in brackets makes it a
				// one-element array, so {"ulevel":"2"} becomes [{"ulevel":"2"}] and the shared
				// array loop can read it.
				jsonAry = new JSONArray("[" + response + "]");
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
					// With the wrapped one-element array, the loop runs once and m holds that
					// object's fields.
					m = new HashMap<String, String>();
					m.put("ulevel", json.optString("ulevel", ""));
					m.put("uiconurl", json.optString("uiconurl", ""));
					m.put("upoints", json.optString("upoints", ""));
					m.put("dqr", json.optString("dqr", ""));
					m.put("dfk", json.optString("dfk", ""));
					m.put("dfh", json.optString("dfh", ""));
					m.put("ywc", json.optString("ywc", ""));
					m.put("dpj", json.optString("dpj", ""));
				}
				Logger.v("isLogin" + m);
			} else {
				Logger.v("YaodianRequest-jsonAry");
			}

		}
		return m;
	}

	/**
	 * 订单
	 * 参数：token/uid
	 * 
	 * @param pid
	 * @return HashMap<String, String>
	 */
	public HashMap<String, String> getBuymed(String pid) {
		// Reads the same summary fields as getBuymedCar from the order_count template, plus yqx.
		HashMap<String, String> m = null;
		StringBuilder url = new StringBuilder(context.getString(R.string.order_count));
		try {
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(pid, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url.toString());
		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("AAAAA" + response);

		if (!StringUtil.valid(response, true)) {
			Logger.v("YaodianRequest-true");
		} else if (response.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			JSONArray jsonAry = null;

			try {
				// Same bracket wrapping as getBuymedCar, so a single-object reply is read as a
				// one-element array.
				jsonAry = new JSONArray("[" + response + "]");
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
					m = new HashMap<String, String>();
					m.put("ulevel", json.optString("ulevel", ""));
					m.put("uiconurl", json.optString("uiconurl", ""));
					m.put("upoints", json.optString("upoints", ""));
					m.put("dqr", json.optString("dqr", ""));
					m.put("dfk", json.optString("dfk", ""));
					m.put("dfh", json.optString("dfh", ""));
					m.put("ywc", json.optString("ywc", ""));
					m.put("dpj", json.optString("dpj", ""));
					// yqx is the only key that getBuymedCar does not fill.
					m.put("yqx", json.optString("yqx", ""));
				}
				Logger.v("isLogin" + m);
			} else {
				Logger.v("YaodianRequest-jsonAry");
			}

		}
		return m;
	}

	/**
	 * 健康百科：获取一级分类数据
	 * 数据包括：大类名称和大类数据量
	 * 
	 * @param type
	 * @return ArrayList<HashMap<String, String>>
	 */
	public ArrayList<HashMap<String, String>> getHealthEncyOne(String type) {
		// Returns one row per encyclopedia category, or null when type is unknown or the reply is
		// invalid.
		ArrayList<HashMap<String, String>> am = null;
		type = type.trim();
		StringBuilder url = new StringBuilder(context.getString(R.string.config_healthency_one));
		String name = "";
		// Only the four codes food, hea, med and fat map to a category name; any other type leaves
		// name empty, so no request is sent and null is returned.
		if (type.equals("food")) {
			name = "健康食品";
		} else if (type.equals("hea")) {
			name = "母婴健康";
		} else if (type.equals("med")) {
			name = "医学药学";
		} else if (type.equals("fat")) {
			name = "美容减肥";
		}
		if (StringUtil.valid(name)) {
			try {
				url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(name, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// Unlike the other methods, an encoding failure here returns null at once instead
				// of requesting the unformatted template.
				return am;
			}
			Logger.v(url.toString());
			String response = HttpUtils.getStringFromUrl(url.toString());

			if (!StringUtil.valid(response, true)) {
				Logger.v("YaodianRequest-true");
			} else if (response.trim().equals("noresult")) {
				Logger.v("YaodianRequest-noresult");
			} else {
				am = new ArrayList<HashMap<String, String>>();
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
						HashMap<String, String> m = new HashMap<String, String>();
						// The server's short keys n and s are renamed to name and count, so
						// callers never see the raw keys.
						m.put("name", json.optString("n", ""));
						m.put("count", json.optString("s", ""));
						am.add(m);
						Logger.v("YaodianRequest-" + json.optString("n", "") + ":" + json.optString("s", ""));
					}
				}
			}
		}
		return am;
	}

	/**
	 * 健康百科：获取二级分类数据
	 * 数据包括：名称和数据量
	 * 
	 * @param type
	 * @return ArrayList<HashMap<String, String>>
	 */
	public ArrayList<HashMap<String, String>> getHealthEncyTwo(String type) {
		// Same row shape as getHealthEncyOne, but type is encoded into the template directly, with
		// no mapping of codes to names.
		ArrayList<HashMap<String, String>> am = null;
		type = type.trim();
		StringBuilder url = new StringBuilder(context.getString(R.string.config_healthency_two));
		try {
			// If encoding throws, the raw template is fetched as it is.
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(type, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url.toString());
		String response = HttpUtils.getStringFromUrl(url.toString());

		if (!StringUtil.valid(response, true)) {
			Logger.v("YaodianRequest-true");
		} else if (response.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			am = new ArrayList<HashMap<String, String>>();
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
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("name", json.optString("n", ""));
					m.put("count", json.optString("s", ""));
					am.add(m);
					// The log line shows the raw n and s values before renaming.
					Logger.v("YaodianRequest-" + json.optString("n", "") + ":" + json.optString("s", ""));
				}
			}
		}
		return am;
	}

	/**
	 * 健康百科：获取分类列表数据
	 * 数据包括：id， 大类名， 小类名， title
	 * 
	 * @param type
	 * @param start
	 * @return ArrayList<HashMap<String, String>>
	 */
	public ArrayList<HashMap<String, String>> getHealthEncyList(String type, int start) {
		// Returns one page of encyclopedia entries for type, starting at the offset start.
		ArrayList<HashMap<String, String>> am = null;
		type = type.trim();
		StringBuilder url = new StringBuilder(context.getString(R.string.config_healthency_list));
		try {
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(type, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The offset is added after formatting, in the same way as in getBuycarOne.
		url.append("&start=").append(start);
		Logger.v(url.toString());
		String response = HttpUtils.getStringFromUrl(url.toString());
		if (!StringUtil.valid(response, true)) {
			Logger.v("YaodianRequest-true");
		} else if (response.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			am = new ArrayList<HashMap<String, String>>();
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
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("id", json.optString("id", ""));
					// title1 gets a "大类：" prefix, and title2 joins type2 and type3 with "/"; type2
					// "A" and type3 "B" give "小类：A/B", and if both are missing it becomes "小类：/".
					m.put("title1", "大类：" + json.optString("type1", ""));
					m.put("title2", "小类：" + json.optString("type2", "") + "/" + json.optString("type3", ""));
					m.put("title", json.optString("title", ""));
					Logger.v("josn" + json.optString("title", ""));
					am.add(m);
				}
			}
		}
		return am;
	}

	/**
	 * 健康百科：获取搜索数据
	 * 数据包括：id， 大类名， 小类名， title
	 * 
	 * @param type
	 * @param start
	 * @return ArrayList<HashMap<String, String>>
	 */
	public ArrayList<HashMap<String, String>> getHealthEncySearch(String type, int start) {
		// Same request flow and paging as getHealthEncyList, but built from the search template.
		ArrayList<HashMap<String, String>> am = null;
		type = type.trim();
		StringBuilder url = new StringBuilder(context.getString(R.string.config_healthency_search));
		try {
			url = new StringBuilder(MessageFormat.format(url.toString(), URLEncoder.encode(type, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// start pages through the results in the same way as in getHealthEncyList.
		url.append("&start=").append(start);
		Logger.v(url.toString());
		String response = HttpUtils.getStringFromUrl(url.toString());
		if (!StringUtil.valid(response, true)) {
			Logger.v("YaodianRequest-true");
		} else if (response.trim().equals("noresult")) {
			Logger.v("YaodianRequest-noresult");
		} else {
			am = new ArrayList<HashMap<String, String>>();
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
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("id", json.optString("id", ""));
					// Unlike getHealthEncyList, title1 and title2 carry no prefixes: type2 "A" and
					// type3 "B" give "A/B", and just "/" when both are absent.
					m.put("title1", json.optString("type1", ""));
					m.put("title2", json.optString("type2", "") + "/" + json.optString("type3", ""));
					m.put("title", json.optString("title", ""));
					Logger.v("josn" + json.optString("title", ""));
					am.add(m);
				}
			}
		}
		return am;
	}
}
