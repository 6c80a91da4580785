package com.zalnelix.phone.android.plugin.globalsearch;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalnelix.phone.android.plugin.globalsearch.entity.Pharmacy;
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
 * Request methods that query drug store, hospital, department and doctor data over HTTP
 * and parse the responses.
 */
public class YaodianRequest {

	private Context				context			= null;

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
		url = MessageFormat.format(url, latitude, longitude, range);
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
			url = MessageFormat.format(url, latitude, longitude, range, URLEncoder.encode(searchText, "UTF-8"));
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
}
