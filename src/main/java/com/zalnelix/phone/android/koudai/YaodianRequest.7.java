/*
 * Looks up medical data through a remote service and turns the JSON replies into lists and string
 * maps for callers: drug lists, drug class lists, care classes and groups, synced favourites, and
 * single drug or hospital records. Every public method reads its URL template from string
 * resources through the shared context field, fills it with MessageFormat and an encoded or raw
 * argument, fetches it with HttpUtils, then parses the reply. An empty reply gives null from every
 * method shown. A JSON error gives one of three results, depending on the method: a list parsed
 * only partway, null, or a default result map.
 */
package com.zalnelix.phone.android.koudai;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnelix.phone.android.koudai.bean.FactoryInfo;
import com.zalnelix.phone.android.koudai.bean.MedicinalInfo;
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
 * 健康药典 json数据请求统一处理类
 *
 */
public class YaodianRequest{

	/**
	 * Every method reads its URL template through this context before doing anything else, so it
	 * has to be set to a non-null Context before the first call.
	 */
	private Context context = null;
	   
	/**
     * @param city
     * @param start
     * @param keyword 搜索关键字
     * @param typename 分类名（或 "search"）
     * @param typeIndex 数据来源，2 为急救接口
     * @param groupName 急救分类组名
     * @return
     */
	public ArrayList<MedicinalInfo> queryMedicinal(String city, int start, String keyword, String typename,
			int typeIndex, String groupName){
    	// Only the final else branch uses the class template held here. The other branches replace
    	// it with a different URL.
    	String medicinal_url = context.getString(R.string.yaodian_class_medicinal);
    	String search_medicinal_url = context.getString(R.string.yaodian_search);
		
		try {
			// Branch order decides the URL. A valid keyword with any typename other than "search"
			// takes the drug-search template whatever typeIndex is. The parsing below chooses its
			// branch from the same tests, so the two agree.
			if (StringUtil.valid(keyword, true) && !"search".equals(typename)){
				// MessageFormat puts the UTF-8 encoded keyword into the template's {0} slot. For
				// example, keyword "阿司匹林" with typename "感冒" searches by the keyword and ignores
				// the class name.
				medicinal_url = MessageFormat.format(search_medicinal_url, URLEncoder.encode(keyword,"UTF-8"));
			}
			// 急救常识搜索，从急救接口获取
			else if (typeIndex == 2 && "search".equals(typename)) {
				// This branch is reached only when the first test failed. Since typename is
				// "search" here, the keyword is sent to the first-aid search template.
				medicinal_url = MessageFormat.format(context.getString(R.string.jijiu_search), URLEncoder.encode(keyword,"UTF-8"));
			}
			// 从急救接口获取分类
			else if (typeIndex == 2 && !"search".equals(typename)){
				// Builds the first-aid list URL by concatenation, not MessageFormat. groupName
				// becomes the first-level group, typename becomes name2, and the page size is
				// fixed at ten rows. Neither groupName nor typename is encoded.
				medicinal_url = String.valueOf(context.getString(R.string.jijiu_list)) + groupName + "&name2=" + typename + "&rows=10";
			}
			else {
				// A class name carrying the "全部药品" marker is searched by name instead. For
				// example, "感冒全部药品" becomes "感冒" and goes into the search template, not the class
				// template.
				if (typename.contains("全部药品")) {
					typename = typename.replace("全部药品", "");
					medicinal_url = MessageFormat.format(search_medicinal_url, URLEncoder.encode(typename,"UTF-8"));
				}else {
					medicinal_url = MessageFormat.format(medicinal_url, URLEncoder.encode(typename,"UTF-8"));
				}
			}
		}
		catch (UnsupportedEncodingException e) {
			
		}
		
		// The paging offset is appended with '&' to whichever URL was built. This relies on every
		// template already having a query part.
		medicinal_url += "&start=" + start;
		Log.i("YaodianRequest-", "queryMedicinal.query=" + medicinal_url);
		
		String response = HttpUtils.getStringFromUrl(medicinal_url.toString());
		Log.i("YaodianRequest-", "response=" + response);
		
		ArrayList<MedicinalInfo> MedicinalInfoAry = null;
		// Null means no usable reply came back. An empty list means the reply parsed but held no
		// items, so callers can tell the two apart.
		if (!StringUtil.valid(response, true)) {
			MedicinalInfoAry = null;
		}
		else {
			MedicinalInfoAry = new ArrayList<MedicinalInfo>();
			
			try {
				JSONArray jsonAry = null;
				//急救搜索按分类整理返回的药品数据
				if (typeIndex == 2 && !"search".equals(typename) && !StringUtil.valid(keyword, true)) {
					JSONObject json1 = new JSONObject(response);
					
					// getJSONArray throws when "content" is missing. The catch below then returns
					// the still-empty list rather than null.
					String content = json1.getJSONArray("content").toString();
					jsonAry = new JSONArray(content);
					
					for (int i = 0; i < jsonAry.length(); i++) {
						JSONObject json = jsonAry.getJSONObject(i);
						
						MedicinalInfo m = new MedicinalInfo();
						// A missing field is stored as "". Here m_ypid fills ypid; the other
						// fields use the same names as their JSON keys.
						m.id = json.optString("id", "");
						m.title = json.optString("title", "");
						m.type = json.optString("type", "");
						m.type1 = json.optString("type1", "");
						m.name = json.optString("name", "");
						m.content = json.optString("content", "");
						m.ypid = json.optString("m_ypid", "");
						
						MedicinalInfoAry.add(m);
					}
				} 
				//急救按条件搜索
				else if(typeIndex == 2 && "search".equals(typename)){
					jsonAry = new JSONArray(response);
					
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
				}
				//按分类或关键字查询药品
				else {
					jsonAry = new JSONArray(response);
					
					for (int i = 0; i < jsonAry.length(); i++) {
						JSONObject json = jsonAry.getJSONObject(i);
						
						// m_factoryinfo holds a JSON array encoded as a string, so it is parsed a
						// second time. getString throws if the key is absent, and that exception
						// ends the whole loop.
						String jsonStr = json.getString("m_factoryinfo");
						Log.i("YaodianRequest-", jsonStr);
						JSONArray fiAry = new JSONArray(jsonStr);
						
						ArrayList<FactoryInfo> fiObjAry = new ArrayList<FactoryInfo>();
						for (int j = 0; j < fiAry.length(); j++) {
							JSONObject fiJsonObj = fiAry.getJSONObject(j);
							
							// Each has() check turns a missing factory field into "" instead of
							// letting getString throw and abort the loop.
							FactoryInfo fi = new FactoryInfo(
									fiJsonObj.has("name") ? fiJsonObj.getString("name") : "", 
									fiJsonObj.has("contact") ? fiJsonObj.getString("contact") : "", 
									fiJsonObj.has("fax") ? fiJsonObj.getString("fax") : "", 
									fiJsonObj.has("address") ? fiJsonObj.getString("address") : "");
							
							fiObjAry.add(fi);
						}
						
						MedicinalInfo m = new MedicinalInfo();
						// optString with no fallback gives "" for an absent key, so fields that
						// are not present stay empty rather than null.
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
				}
			}
			
			catch (JSONException e) {
				// Items added before the failing one stay in the list. A malformed item in the
				// middle therefore yields a shortened list, not null.
				Log.e("YaodianRequest-", "解析按分类返回的药品 数据出错", e);
			}
		}
		
		return MedicinalInfoAry;
	}
	
	/*
	 * 返回一级分类药品
	 */
	public ArrayList<HashMap<String, String>> getOneClass() {		
		// The top-level drug classes come from a fixed URL with no parameters and no paging
		// offset.
		String one_class_url = context.getString(R.string.yaodian_one_class);
		
		String query = one_class_url;
		String response = HttpUtils.getStringFromUrl(query.toString());
		Log.i("YaodianRequest-", "queryOneClass.query=" + query);
		Log.i("YaodianRequest-", "response=" + response);
		
		ArrayList<HashMap<String, String>> medicinalClassObj = null;
		if (!StringUtil.valid(response, true)) {
			medicinalClassObj = null;
		}
		else {
			medicinalClassObj = new ArrayList<HashMap<String, String>>();
			
			try {
				JSONArray jsonAry = new JSONArray(response);
				
				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject json = jsonAry.getJSONObject(i);
					
					HashMap<String, String> m = new HashMap<String, String>();
					// The reply uses short keys. "n" holds the class name and "s" the count, and
					// they are renamed to "name" and "count" for callers.
					m.put("name", json.optString("n"));
					m.put("count", json.optString("s"));
					
					medicinalClassObj.add(m);
				}
			}
			
			catch (JSONException e) {
				// As in queryMedicinal, the first bad item stops parsing and the partial list is
				// returned.
				Log.e("YaodianRequest-", "解析返回的一级分类 数据出错", e);
			}
		}
		
		return medicinalClassObj;
	}

	/**
     * 查询医疗护理的一级分类
     * @return
     */
	public ArrayList<HashMap<String, String>> queryCareClass(){
		String query = context.getString(R.string.medical_care_class);
		String response = HttpUtils.getStringFromUrl(query.toString());
		Log.i("YaodianRequest-", "queryCareClass.query=" + query);
		Log.i("YaodianRequest-", "response=" + response);
		
		ArrayList<HashMap<String, String>> classList = null;
		if(!StringUtil.valid(response, true)){
			classList = null;
		}
		else if(response.trim().equals("noresult")){
			classList = null;
		}
		else {
			classList = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;			
			// If the array fails to parse, jsonAry stays null, and the check below then returns
			// null instead of the empty list just created.
			try {
				jsonAry = new JSONArray(response);
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			if(jsonAry==null){
				classList = null;
			}else {
				int jsonArrayLen = jsonAry.length();
				JSONObject jsonObj = new JSONObject();
				for(int j=0; j<jsonArrayLen; j++){					
					HashMap<String, String> m = new HashMap<String, String>();
					// Each item has its own try, so a malformed entry is skipped and later entries
					// are still read. getOneClass works differently and stops at the first bad
					// item.
					try {
						jsonObj = jsonAry.getJSONObject(j);
						// "n" and "s" become "name" and "count". A missing key is stored as "".
						m.put("name", jsonObj.has("n") ? jsonObj.getString("n") : "");
						m.put("count", jsonObj.has("s") ? jsonObj.getString("s") : "");
						classList.add(m);
					}catch (JSONException e) {
						e.printStackTrace();
					}	
				}
			}
		}
		return classList;
	}
	
	/**
	 * 查询医疗护理的二级分类
	 * @param className 一级分类名
	 * @param typeName 方式（搜索或者分类）
	 * @param start 开始数目
	 * @return
	 */
	@SuppressWarnings("unused")
	public ArrayList<HashMap<String, String>> queryCareGroup(String className, String typeName, int start){
		String query = null;
		// "class" picks the second-level group template and "search" picks the search template.
		// The class or keyword then fills slot {0} of whichever template was chosen.
		if(typeName.equals("class")){
			query = context.getString(R.string.medical_care_group);
		}else if(typeName.equals("search")){
			query = context.getString(R.string.medical_care_search);
		}
		try{
			query = MessageFormat.format(query, URLEncoder.encode(className, "UTF-8"));
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// start is the offset of the first row, added after the template's own query part.
		query += "&start=" + start;
		String response = HttpUtils.getStringFromUrl(query.toString());
		Log.i("YaodianRequest-", "queryCareGroup.query=" + query);
		Log.i("YaodianRequest-", "response=" + response);
		
		ArrayList<HashMap<String, String>> groupList = null;		
		if(!StringUtil.valid(response, true)){
			groupList = null;
		}
		else if(response.trim().equals("noresult")){
			groupList = null;
		}
		else {
			groupList = new ArrayList<HashMap<String, String>>();
			JSONArray jsonAry = null;			
			try {
				jsonAry = new JSONArray(response);
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Null is returned for an empty reply, for "noresult", or for an unparseable array. An
			// item that fails to parse is skipped on its own.
			if(jsonAry==null){
				groupList = null;
			}else {
				int jsonArrayLen = jsonAry.length();
				JSONObject jsonObj = new JSONObject();
				for(int j=0; j<jsonArrayLen; j++){
					HashMap<String, String> m = new HashMap<String, String>();
					try {
						jsonObj = jsonAry.getJSONObject(j);
						
						m.put("id", jsonObj.optString("id", ""));
						m.put("name", jsonObj.optString("m_name", ""));
						m.put("englishname", jsonObj.optString("m_englishname", ""));
						m.put("price", jsonObj.optString("m_price", ""));
						m.put("pricelimit", jsonObj.optString("m_pricelimit", ""));
						m.put("subform", jsonObj.optString("m_subform", ""));
						m.put("elements", jsonObj.optString("m_elements", ""));
						// The m_type_1..3 keys are stored as type1..type2..type3 so they can be
						// joined into a class path below.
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
						
						//药品分类，用途描述
						m.put("types", "药品分类：" + m.get("type1") + (m.get("type2").equals("") ? "" : "/"+m.get("type2")) + (m.get("type3").equals("") ? "" : "/"+m.get("type3")));
						m.put("usage_desc", "用途描述：" + m.get("usage"));
						groupList.add(m);
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return groupList;
	}
    
	/**
	 * 获取同步收藏信息
	 * @param uid 用户ID
	 * @param uname 用户名
	 * @param favor_flag 同步收藏类型
	 * @return
	 */
	public HashMap<String, String> getSyncFavor(String uid, String uname, String favor_flag) {
		// These defaults stay in the result when parsing fails, so a bad reply reports code -101
		// with an empty favor.
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("code", "-101");
		result.put("result", "获取收藏失败");
		result.put("favor", "");
		
		// The user checks run before the type check. A missing uid or uname always reports -104,
		// even if favor_flag is also missing.
		if (!StringUtil.valid(uid)) {
			result.put("code", "-104");
			result.put("result", "无效的用户");
			
			return result;
		}
		
		if (!StringUtil.valid(uname)) {
			result.put("code", "-104");
			result.put("result", "无效的用户");
			
			return result;
		}
		
		if (!StringUtil.valid(favor_flag)) {
			result.put("code", "-102");
			result.put("result", "请选择要同步到手机的收藏类型");
			
			return result;
		}
		
		String query = context.getString(R.string.get_sync_favor);
		// uid, uname and favor_flag are URL-encoded before they are inserted.
		try {
			query = MessageFormat.format(query, URLEncoder.encode(uid, "UTF-8"), URLEncoder.encode(uname, "UTF-8"), URLEncoder.encode(favor_flag, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String resp = HttpUtils.getStringFromUrl(query.toString());
		Logger.v(query);
		
		// An empty reply returns null rather than the default map. Callers must handle both null
		// and the code map.
		if (!StringUtil.valid(resp, true)) {
			result = null;
		}
		else {
			Logger.v(resp);
			
			HashMap<String, String> map = new HashMap<String, String>();
			JSONObject json;
			try {
				json = new JSONObject(resp);
				
				if (json == null) return result;
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not a JSON object returns the default -101 result.
				return result;
			}
			
			// Server values replace the defaults. A missing code falls back to -101, and a missing
			// result falls back to "未知结果".
			result.put("code", json.optString("code", "-101"));
			result.put("result", json.optString("result", "未知结果"));
			result.put("favor", json.optString("favor", ""));
		}
		
		return result;
	}
	
	/**
	 * 同步收藏
	 * @param flag
	 * @param favorId
	 * @return
	 */
	public HashMap<String, String> syncFavor(String flag, String favorId) {
		// Maps each of twelve favour type names to the matching lookup by id. Any other flag, or
		// an invalid flag or id, gives null.
		HashMap<String, String> map = null;
		
		if (StringUtil.valid(flag) && StringUtil.valid(favorId)) {
			if ("yaoping".equals(flag)) {
				map = this.getYaopingById(favorId);
			}
			else if ("yiyuan".equals(flag)) {
				map = this.getYiyuanById(favorId);
			}
			else if ("daifu".equals(flag)) {
				map = this.getDaifuById(favorId);
			}
			else if ("zhengzhuang".equals(flag)) {
				map = this.getZhengzhuangById(favorId);
			}
			else if ("yibao".equals(flag)) {
				map = this.getYibaoById(favorId);
			}
			else if ("yaocai".equals(flag)) {
				map = this.getYaocaiById(favorId);
			}
			else if ("yaoji".equals(flag)) {
				map = this.getYaojiById(favorId);
			}
			else if ("jijiu".equals(flag)) {
				map = this.getJijiuById(favorId);
			}
			else if ("yangsheng".equals(flag)) {
				map = this.getYangshengById(favorId);
			}
			else if ("shiping".equals(flag)) {
				map = this.getShipingById(favorId);
			}
			else if ("baike".equals(flag)) {
				map = this.getBaikeById(favorId);
			}
			else if ("tijian".equals(flag)) {
				map = this.getTijianById(favorId);
			}
		}
		
		return map;
	}
	
	/**
	 * 根据id取单条药品详细信息
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getYaopingById(String id) {
		HashMap<String, String> map = null;
		
		if (!StringUtil.valid(id)) {
			map = null;
		}
		else {
			String query = context.getString(R.string.get_detail_by_id);
			// "yaoping" fills slot {0} and the id fills {1}. The id is inserted without URL
			// encoding.
			query = MessageFormat.format(query, "yaoping", id);
			
			String resp = HttpUtils.getStringFromUrl(query.toString());
			Logger.v(query);
			
			if (!StringUtil.valid(resp, true)) {
				map = null;
			}
			else {
				Logger.v(resp);
				
				JSONObject json;
				try {
					json = new JSONObject(resp);
					
					if (json == null) {
						return null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				
				// The record is read only when code is "101" and data is non-empty. Any other
				// reply leaves map null.
				if ("101".equals(json.optString("code", "")) && !"".equals(json.optString("data", ""))) {
					JSONObject data;
					try {
						// data holds the record as a string of JSON, so it is parsed a second time
						// into an object.
						data = new JSONObject(json.optString("data", ""));
						
						if (data == null) {
							return null;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
					
					// optString gives "" when m_factoryinfo is missing. new JSONArray("") then
					// throws, so a record with no factory info makes the method return null.
					String jsonStr = data.optString("m_factoryinfo");
					ArrayList<FactoryInfo> fiObjAry = new ArrayList<FactoryInfo>();
					
					try {					
						JSONArray fiAry = new JSONArray(jsonStr);
						
						for (int j = 0; j < fiAry.length(); j++) {
							JSONObject fiJsonObj = fiAry.getJSONObject(j);
							
							FactoryInfo fi = new FactoryInfo(
									fiJsonObj.has("name") ? fiJsonObj.getString("name") : "", 
									fiJsonObj.has("contact") ? fiJsonObj.getString("contact") : "", 
									fiJsonObj.has("fax") ? fiJsonObj.getString("fax") : "", 
									fiJsonObj.has("address") ? fiJsonObj.getString("address") : "");
							
							fiObjAry.add(fi);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
					
					// Keys lose their m_ prefix. The values come from optString, so missing fields
					// become "".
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
	            	// The factory list is turned into a JSON string with Gson, so the result can
	            	// stay a map of strings.
	            	String fact_info_str = gson.toJson(fiObjAry, ArrayList.class);
	            	map.put("factory", fact_info_str);
				}
			}
		}
		
		return map;
	}
	
	/**
	 * 根据id取一条医院信息
	 * @param id
	 * @return
	 */
	public HashMap<String, String> getYiyuanById(String id) {
		HashMap<String, String> map = null;
		
		if (StringUtil.valid(id)) {
			String query = context.getString(R.string.get_detail_by_id);
			// Uses the same detail template as getYaopingById, with "yiyuan" as the type and the
			// id as the second argument.
			query = MessageFormat.format(query, "yiyuan", id);
			
			String resp = HttpUtils.getStringFromUrl(query.toString());
			Logger.v(query);
			
			if (StringUtil.valid(resp, true)) {
				Logger.v(resp);
				
				JSONObject json;
				try {
					json = new JSONObject(resp);
				} catch (JSONException e) {
					e.printStackTrace();
					return map;
				}
				
				// Success means code "101" with non-empty data. Any other reply, or a reply that
				// fails to parse, returns null.
				if (json != null && "101".equals(json.optString("code", "")) && !"".equals(json.optString("data", ""))) {
					JSONObject data;
					try {
						data = new JSONObject(json.optString("data", ""));
						
						if (data == null) {
							return map;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return map;
					}
					
					map = new HashMap<String, String>();
					map.put("id", data.optString("id", ""));
					// The hdf_yy_ prefix is dropped from each hospital field, and a missing field
					// is stored as "".
					map.put("tese", data.optString("hdf_yy_tese", ""));
					map.put("dizhi", data.optString("hdf_yy_dizhi", ""));
					map.put("name", data.optString("hdf_yy_name", ""));
					map.put("fendiqu", data.optString("hdf_yy_fendiqu", ""));
					map.put("diqu", data.optString("hdf_yy_diqu", ""));
					map.put("dianhua", data.optString("hdf_yy_dianhua", ""));
					map.put("zenmezou", data.optString("hdf_yy_zenmezou", ""));
				}
			}
		}
		
		return map;
	}
	
}
