/*
 * Builds request URLs from string-resource templates, fetches them with HttpUtils.getStringFromUrl
 * and turns the JSON replies into medicine lists, name/count category maps or single-record maps.
 * Every method follows the same path: read a template from context, fill it with MessageFormat
 * (usually with URL-encoded arguments), sometimes append a start offset, fetch, treat a blank
 * reply as null, then parse. The only shared state is the context field, which every method reads
 * first. syncFavor picks a per-type lookup by name. The getXById lookups share the
 * get_detail_by_id template and a reply envelope where code "101" with a non-empty "data" string
 * means success.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.plugin.globalsearch.entity.FactoryInfo;
import com.zalnelix.phone.android.plugin.globalsearch.entity.MedicinalInfo;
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
	 * Source of every URL template. Each public method calls context.getString before anything
	 * else, so this must be non-null before the first call.
	 */
	private Context context = null;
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
			if (typeIndex == 2 && !"search".equals(catid)) {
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
			// uid, uname and favor_flag fill {0}, {1} and {2} as given, with no URL encoding.
			query = MessageFormat.format(query, uid,uname,favor_flag);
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
}
