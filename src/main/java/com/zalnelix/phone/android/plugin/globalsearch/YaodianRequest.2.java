/*
 * Fetches remote data for symptoms, product categories, cart contents, product lists and search,
 * product detail, account and order summaries, and health encyclopedia entries, and turns each
 * JSON reply into string maps for display. Every method follows the same path. It reads a URL
 * template from the string resources of the held Context and fills it with MessageFormat and
 * URL-encoded arguments, sometimes appending a start offset. It then fetches the body through
 * HttpUtils, treats the literal reply "noresult" as no data, and parses anything else as a JSON
 * array. Fields are copied with optString, so a missing key becomes an empty string, and the
 * context field is the only state the methods share.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import android.content.Context;
import android.text.Html;
import android.util.Log;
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
	 * Supplies every URL template through getString; each method reads it first, so it must refer
	 * to a Context before any method runs.
	 */
	private Context context = null;
	
	// 通过症状分类
		public ArrayList<HashMap<String, String>> getSymptomAsChart(String wid,String longinfo,int cp) {
			// Unlike most methods here, this one always ends up returning a list and never null;
			// an invalid, "noresult" or unparseable reply yields an empty list.
			ArrayList<HashMap<String, String>> datas = null;
			// Trimming dereferences both arguments, so a null wid or longinfo throws before any
			// request is made.
			wid = wid.trim();
			longinfo = longinfo.trim();
			String url = "";
			try {
				// The longinfo value picks the template: "de", "pinyin", "common" and "search"
				// each fill only wid, and every other value falls through to the last branch.
				if (longinfo.equals("de")) {
					url = context.getString(R.string.symptom_ks_three);
					url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
				} else if (longinfo.equals("pinyin")) {
					url = context.getString(R.string.symptom_zm_two);
					url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
				} else if (longinfo.equals("common")) {
					url = context.getString(R.string.symptom_common_id);
					url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
				} else if (longinfo.equals("search")) {
					url = context.getString(R.string.symptom_search_chart);
					url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"));
				} else {
					// The fallback template takes two slots; for example wid "1" and longinfo
					// "abc" fill {0} with "1" and {1} with "abc".
					url = context.getString(R.string.symptom_bw_three);
					url = MessageFormat.format(url, URLEncoder.encode(wid, "UTF-8"),
							URLEncoder.encode(longinfo, "UTF-8"));
				}

			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always available to URLEncoder, so this branch should not run; if it
				// did, url would keep the unformatted template.
				e.printStackTrace();
			}
			// The offset is appended with "&", so the formatted template must already carry a
			// query string; cp 20 adds "&start=20".
			url=url+"&start="+cp;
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
			String resultString = Html.fromHtml(HttpUtils.getStringFromUrl(url.toString())).toString()
					.replace("\n\n", "<p></p>").replace("\n", "<p></p>");

				String zh = resultString;
				Logger.v("AAAAA"+zh);
				if (StringUtil.valid(zh, true)) {
					if (zh.trim().equals("noresult")) {
						Logger.v("YaodianRequest-noresult");
					} else {
						datas = null;
						JSONArray jsonAry = null;
						try {
							jsonAry = new JSONArray(zh);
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
	
}
