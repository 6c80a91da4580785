/*
 * Wraps calls to remote endpoints and turns their replies into plain Java values for callers. Each
 * endpoint URL comes from an Android string resource read through the context field. The resource
 * is either filled by MessageFormat placeholders or extended by appending query text. HttpUtils
 * then fetches or posts it, and the reply is unpacked with org.json into a HashMap, a list of
 * maps, a list of strings, a single string or an integer. The list readers share one pattern: a
 * body StringUtil.valid rejects, the literal "noresult" or an unparsable array yields null instead
 * of an empty result.
 */
package com.zalnelix.phone.android.plugin.globalsearch;

import android.content.Context;
import android.util.Log;
import com.zalnelix.phone.android.plugin.globalsearch.util.HttpUtils;
import com.zalnelix.phone.android.plugin.globalsearch.util.Logger;
import com.zalnelix.phone.android.plugin.globalsearch.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaodianRequest {
    /**
     * The only shared state. Every method reads its URL template through this context before doing
     * anything else, so it must hold a Context before any call.
     */
    private Context context = null;

    /**
     * 修改购物车产品数量
     * @param uid
     * @param modify_cartid
     * @param quantity
     * @return quantitiy(int) || 0
     */
    public Integer modifyCartQuantity(String uid,String modify_cartid,String quantity){

    	// Stays 0 when the reply is empty, so callers cannot tell "no reply" apart from a server
    	// quantity of zero.
    	Integer integer = 0;
    	String url = context.getString(R.string.modify_cart_quantity);
    	// The template's {0}, {1} and {2} receive uid, cart id and quantity in that order. The
    	// values are inserted without URL encoding.
    	url = MessageFormat.format(url,uid,modify_cartid,quantity);
    	Logger.v("YaodianRequest-"+url);

		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("YaodianRequest-response="+response);
		if(response==null||response.trim().equals("")){
			return integer;
		}else{
			// The trimmed body must be a plain integer. For example, " 5 " gives 5, and "-3" is
			// then clamped to 0 on the next line.
			int result_quantity = Integer.parseInt(response.trim());
			integer = result_quantity>0?result_quantity:0;
			return integer;
		}
    }

    /**
     * 获取订单详情
     * @param uid
     * @param ordersn
     * @return HashMap<String,String>
     */
    public HashMap<String,String> getOrderData(String uid,String ordersn){
    	// MessageFormat puts uid in {0} and ordersn in {1}.
    	String url = context.getString(R.string.order_info);
    	url = MessageFormat.format(url,uid,ordersn);
    	Logger.v("YaodianRequest-"+url);

		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("YaodianRequest-response="+response);
		if(response==null||response.trim().equals("")){
			return null;
		}else{
			// Every listed key is always present in the returned map. optString turns a missing
			// field into "". Nested values such as order_goods, buyer and store come back as their
			// JSON text, not as parsed objects.
			HashMap<String,String> hashmap = new HashMap<String,String>();
			JSONObject jsonary = null;
			try {
				jsonary = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			hashmap.put("order_sn", jsonary.optString("order_sn",""));
			hashmap.put("seller_name", jsonary.optString("seller_name",""));
			hashmap.put("buyer_name", jsonary.optString("buyer_name",""));
			hashmap.put("status", jsonary.optString("status",""));
			hashmap.put("add_time", jsonary.optString("add_time",""));
			hashmap.put("payment_name", jsonary.optString("payment_name",""));
			hashmap.put("pay_time", jsonary.optString("pay_time",""));
			hashmap.put("pay_message", jsonary.optString("pay_message",""));
			hashmap.put("ship_time", jsonary.optString("ship_time",""));
			hashmap.put("finished_time", jsonary.optString("finished_time",""));
			hashmap.put("goods_amount", jsonary.optString("goods_amount",""));
			hashmap.put("discount", jsonary.optString("discount",""));
			hashmap.put("order_amount", jsonary.optString("order_amount",""));
			hashmap.put("goods_amount", jsonary.optString("goods_amount",""));
			hashmap.put("buyer", jsonary.optString("buyer",""));
			hashmap.put("store", jsonary.optString("store",""));
			hashmap.put("status_name", jsonary.optString("status_name",""));
			hashmap.put("order_goods", jsonary.optString("order_goods",""));
			hashmap.put("success", jsonary.optString("success",""));
			hashmap.put("message", jsonary.optString("message",""));
			hashmap.put("delivery_time", jsonary.optString("delivery_time",""));
			hashmap.put("receipt_header", jsonary.optString("receipt_header",""));
			hashmap.put("receipt_content", jsonary.optString("receipt_content",""));
			return hashmap;
		}
    }

    /**
     * Returns the raw "rule_list" field of the reply as a string. It returns null when the
     * template resource is not valid, when the reply is empty or when the body is not a JSON
     * object.
     */
    public String getRuleData(String app_id,String channel_name){
    	String url = context.getString(R.string.rule_list);
    	// The template is only formatted when StringUtil.valid accepts it. Otherwise the method
    	// stops before any network call.
    	if(StringUtil.valid(url)){
    		url = MessageFormat.format(url,app_id,channel_name);
    	}else{
    		return null;
    	}
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(response==null||response.trim().equals("")){
			return null;
		}else{
			HashMap<String,String> hashmap = new HashMap<String,String>();
			JSONObject jsonary = null;
			try {
				jsonary = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			// A reply that parses but has no rule_list yields "" rather than null, so callers see
			// two different "nothing" values.
			return jsonary.optString("rule_list","");

		}
    }
	/**
	 * 体检一级界面
	 * @param type
	 * @param tab
	 * @param start
	 * @return  ArrayList<HashMap<String,String>>
	 */
	public ArrayList<HashMap<String,String>> getMedicalCheckOne(String type,String tab,int start){
		// type selects both paging and which fields are copied. Only "tj", "yy", "hy" and "zc"
		// produce filled maps, and for any other value each element still adds an empty map.
		String type_q = type.trim();
		String url = context.getString(R.string.medical_check);
		// tab is appended as-is to the end of the resource URL, so the resource must end where
		// tab's text belongs.
		url+=tab;
		// Only the "zc" list is paged, ten rows at a time. For example, start=20 appends
		// "&start=20&rows=10" and asks for rows 20 to 29.
		if(type_q.equals("zc")){
			url+="&start="+start+"&rows=10";
		}
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				// Each map carries a "type" tag equal to the request type and a "name" key copied
				// from the type's own name field. This lets callers display mixed rows through one
				// key.
				ArrayList<HashMap<String,String>> commrgorder = new ArrayList<HashMap<String,String>>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					for(int i=0;i<jsonary.length();i++){
						JSONObject json = null;
						try {
							json = jsonary.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HashMap<String,String> hashmap = new HashMap<String,String>();
						if(type_q.equals("tj")){
							hashmap.put("zz_pe_label", json.optString("zz_pe_label", ""));
							hashmap.put("id", json.optString("id", ""));
							hashmap.put("zz_pe_list_name", json.optString("zz_pe_list_name", ""));
							hashmap.put("zz_pe_list_details", json.optString("zz_pe_list_details", ""));
							hashmap.put("type", "tj");
							hashmap.put("name", json.optString("zz_pe_list_name", ""));
						}
						if(type_q.equals("yy")){
							hashmap.put("zz_pe_label", json.optString("zz_pe_label", ""));
							hashmap.put("id", json.optString("id", ""));
							hashmap.put("zz_pe_item_type", json.optString("zz_pe_item_type", ""));
							hashmap.put("zz_pe_item_name", json.optString("zz_pe_item_name", ""));
							hashmap.put("zz_pe_item_yiyi", json.optString("zz_pe_item_yiyi", ""));
							hashmap.put("type", "yy");
							hashmap.put("name", json.optString("zz_pe_item_name", ""));
						}
						if(type_q.equals("hy")){
							hashmap.put("zz_pe_label", json.optString("zz_pe_label", ""));
							hashmap.put("id", json.optString("id", ""));
							hashmap.put("zz_pe_huayan_desc", json.optString("zz_pe_huayan_desc", ""));
							hashmap.put("zz_pe_huayan_abovepossible", json.optString("zz_pe_huayan_abovepossible", ""));
							hashmap.put("zz_pe_huayan_cankao", json.optString("zz_pe_huayan_cankao", ""));
							hashmap.put("zz_pe_huayan_name", json.optString("zz_pe_huayan_name", ""));
							hashmap.put("type", "hy");
							hashmap.put("name", json.optString("zz_pe_huayan_name", ""));
						}
						if(type_q.equals("zc")){
							hashmap.put("zz_pe_label", json.optString("zz_pe_label", ""));
							hashmap.put("zz_pe_values_values", json.optString("zz_pe_values_values", ""));
							hashmap.put("zz_pe_values_brfname", json.optString("zz_pe_values_brfname", ""));
							hashmap.put("id", json.optString("id", ""));
							hashmap.put("zz_pe_values_class", json.optString("zz_pe_values_class", ""));
							hashmap.put("zz_pe_values_name", json.optString("zz_pe_values_name", ""));
							hashmap.put("zz_pe_values_agesex", json.optString("zz_pe_values_agesex", ""));
							hashmap.put("type", "zc");
							// Builds a display name by adding each non-empty qualifier with a "-"
							// prefix. For example, name "A", brfname "B" and sub_items "C" give
							// "A-B-C", and an empty brfname gives "A-C".
							String name="";
							if(!json.optString("zz_pe_values_brfname").equals("")){
								// Writes the same value already stored above. sub_items is only
								// stored when it is non-empty, so that key may be missing from
								// "zc" rows.
								hashmap.put("zz_pe_values_brfname",json.optString("zz_pe_values_brfname"));
								name+="-"+json.optString("zz_pe_values_brfname");
							}
							if(!json.optString("zz_pe_values_sub_items").equals("")){
								hashmap.put("zz_pe_values_sub_items",json.optString("zz_pe_values_sub_items"));
								name+="-"+json.optString("zz_pe_values_sub_items");
							}
							hashmap.put("name", json.optString("zz_pe_values_name", "")+name);


						}
						commrgorder.add(hashmap);
					}
					return commrgorder;
				}

			}
		}
	}
	/**
	 * 儿童急救一级分类
	 * @param start
	 * @return ArrayList<HashMap<String,String>>
	 */
	public ArrayList<HashMap<String,String>> getChildAidOne(int start){
		// Paging is by offset alone. No row count is sent, so page size is whatever the server
		// returns.
		String url = context.getString(R.string.childaid_first);
		url+="&start="+start;
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				ArrayList<HashMap<String,String>> commrgorder = new ArrayList<HashMap<String,String>>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					for(int i=0;i<jsonary.length();i++){
						JSONObject json = null;
						try {
							json = jsonary.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Rows expose the server's index_item under "name", the same shape
						// getChildAidSearch produces, so one list view can show both.
						HashMap<String,String> hashmap = new HashMap<String,String>();
						hashmap.put("id", json.optString("id", ""));
						hashmap.put("name", json.optString("index_item", ""));
						commrgorder.add(hashmap);
					}
					return commrgorder;
				}
			}
		}
	}
	/**
	 * 儿童急救三级
	 * @param id
	 * @return HashMap<String,String>
	 */
	public HashMap<String,String> getChildAidByID(String id){
		String url = context.getString(R.string.childaid_detail);
		try {
			// The id is URL-encoded in UTF-8 before it fills {0}. If encoding failed, url would
			// keep the unformatted template.
			url = MessageFormat.format(url, URLEncoder.encode(id,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		Logger.v("@@@@@@@@"+response);
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					JSONObject json = null;
					try {
						// Only the first array element is read. Any further elements in the reply
						// are ignored.
						json = jsonary.getJSONObject(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HashMap<String,String> hashmap = new HashMap<String,String>();
					hashmap.put("id", json.optString("id",""));
					hashmap.put("index_item", json.optString("index_item",""));
					hashmap.put("st_detail", json.optString("st_detail",""));
					return hashmap;
				}

			}
		}
	}
	/**
	 * 儿童急救搜索
	 * @param keyword
	 * @param start
	 * @return  ArrayList<HashMap<String,String>>
	 */
	public ArrayList<HashMap<String,String>> getChildAidSearch(String keyword,int start){
		String url = context.getString(R.string.childaid_search);
		try {
			// The keyword is UTF-8 URL-encoded into {0}, and the offset is then appended after the
			// formatted URL.
			url = MessageFormat.format(url,URLEncoder.encode(keyword,"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		url+="&start="+start;
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				ArrayList<HashMap<String,String>> commrgorder = new ArrayList<HashMap<String,String>>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					for(int i=0;i<jsonary.length();i++){
						JSONObject json = null;
						try {
							json = jsonary.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						HashMap<String,String> hashmap = new HashMap<String,String>();
						hashmap.put("id", json.optString("id", ""));
						hashmap.put("name", json.optString("index_item", ""));
						commrgorder.add(hashmap);
					}
					return commrgorder;
				}

			}
		}
	}
	/**
	 * 科室
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getresData(){
		// Fetches a flat JSON array of department names and returns each element as a string, in
		// server order. An empty array gives an empty list, not null.
		String url = context.getString(R.string.registration_ks);
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				ArrayList<String> commrgorder = new ArrayList<String>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					Logger.v("aaaaaaaaaaaaa"+jsonary.length());
					Logger.v("aaaaaaaaaaaaa"+jsonary.toString());
					String json = null;
					for(int i=0;i<jsonary.length();i++){
						try {
							// getString takes each element as text, so non-string elements come
							// back in their JSON text form.
							json = jsonary.getString(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						commrgorder.add(json);
					}
					return commrgorder;
				}

			}
		}
	}
	/**
	 * 获取科室对应医生
	 * @param ks
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getresdfData(String ks){
		String url = context.getString(R.string.registration_daif);
		try {
			// The department name is URL-encoded and appended directly to the resource URL, which
			// must end with the parameter it fills.
			url+= URLEncoder.encode(ks,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				ArrayList<String> commrgorder = new ArrayList<String>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					String json = null;
					// Unlike getresData, an empty doctor list returns null, so callers treat "no
					// doctors" the same as a failed request.
					if(jsonary.length()==0){
						return null;
					}
					for(int i=0;i<jsonary.length();i++){
						try {
							json = jsonary.getString(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						commrgorder.add(json);
					}
					return commrgorder;
				}

			}
		}
	}
	/**
	 * 挂号
	 * @param name
	 * @return ArrayList<HashMap<String,String>>
	 */
	public ArrayList<HashMap<String,String>> getresSearchData(String name){
		String url = context.getString(R.string.registration_search);
		// name is appended without URL encoding, unlike the other keyword methods.
		url+=name;
		Logger.v(url);
		String response = HttpUtils.getStringFromUrl(url.toString());
		if(!StringUtil.valid(response,true)){
			Logger.v("YaodianRequest-true");
			return null;
		}else{
			if(response.trim().equals("noresult")){
				Logger.v("YaodianRequest-noresult");
				return null;
			}else{
				ArrayList<HashMap<String,String>> commrgorder = new ArrayList<HashMap<String,String>>();
				// This first map is never added. The loop makes a fresh map for every row so rows
				// don't share one instance.
				HashMap<String,String> hashmap = new HashMap<String,String>();
				JSONArray jsonary = null;
				try {
					jsonary = new JSONArray(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonary==null){
					return null;
				}else{
					JSONObject json = null;
					for(int i=0;i<jsonary.length();i++){
						try {
							json = jsonary.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						hashmap = new HashMap<String,String>();
						// The server's "0" content is shown as a fixed "no result yet" message
						// instead of the digit.
						if(json.optString("content","").equals("0")){
							hashmap.put("content","暂无结果");
						}else{
							hashmap.put("content",json.optString("content",""));
						}
						hashmap.put("time", json.optString("time",""));
						// Every row repeats the searched name so the caller can label results
						// without keeping the query.
						hashmap.put("name", name);
						commrgorder.add(hashmap);
					}
					return commrgorder;
				}

			}
		}
	}
	/**
	 * 收藏夹同步操作
	 * @param uid 同步用户的 登陆id
	 * @param uname 同步用户的 登陆用户名
	 * @param flag 数据类型
	 * @param data 同步数据
	 * @return  map
	 */
    public HashMap<String,String> update_favor(String uid,String uname,String flag,String data){
    	// Starts from the generic failure code -101. Any path that exits before reading a valid
    	// server answer returns this default unless a validation rule overwrites it.
    	HashMap<String,String> return_result = new HashMap<String,String>();

    	return_result.put("code","-101");
    	return_result.put("result", "同步到服务器失败");

    	// Checks run in order uid, uname, flag, data, and only the first failure is reported. uid
    	// and uname share -104, a missing flag gives -102 and empty data gives -103.
    	if(!StringUtil.valid(uid)){
    		return_result.put("code","-104");
    		return_result.put("result", "无效的用户");
    		return return_result;
    	}else if(!StringUtil.valid(uname)){
    		return_result.put("code","-104");
    		return_result.put("result", "无效的用户");
    		return return_result;
    	}else if(!StringUtil.valid(flag)){
    		return_result.put("code","-102");
    		return_result.put("result", "没有选择数据类型");
    		return return_result;
    	}else if(!StringUtil.valid(data)){
    		return_result.put("code","-103");
    		return_result.put("result", "同步数据为空");
    		return return_result;
    	}

    	HashMap<String,String> sync_data = new HashMap<String,String>();
    	sync_data.put("uid", uid);
    	sync_data.put("uname", uname);
    	sync_data.put("flag", flag);
    	sync_data.put("data", data);

		// The four fields are sent as a POST form to the favor_sync resource URL.
		String resp = HttpUtils.postData(context.getString(R.string.favor_sync), sync_data);
		if(!StringUtil.valid(resp,true)){
			Logger.v("YaodianRequest-no data");
			// An unusable reply returns null, not the -101 map, so callers must handle both null
			// and an error map.
			return null;
		}else{
			HashMap<String,String> hashmap = new HashMap<String,String>();
			JSONObject jsonary = null;
			try {
				jsonary = new JSONObject(resp);
			} catch (JSONException e) {
				e.printStackTrace();
				return return_result;
			}
			if(jsonary==null){
				return return_result;
			}else{
				// Copies the server's code and result. A reply missing either field falls back to
				// -101 or a "result unknown" message.
				return_result.put("code",jsonary.optString("code", "-101"));
				return_result.put("result", jsonary.optString("result", "未知结果"));
				return return_result;
			}
		}
    }
	/**
	 * 急救一级分类
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getFirstAidOneClass(){
		ArrayList<String> medicinalClassObj=null;
		String url = context.getString(R.string.jijiu_one_class);
		String response = HttpUtils.getStringFromUrl(url.toString());
		Log.i("YaodianRequest-", "queryOneClass.query="+url.toString());
		Log.i("YaodianRequest-", "response="+response);
		if(!StringUtil.valid(response,true)){
			return null;
		}else{
			medicinalClassObj = new ArrayList<String>();
			try {
				// Expects an object whose "jijiu" member is itself an object of category key to
				// label. A missing member or a non-object throws and ends in null.
				JSONObject province_arr = new JSONObject(response).getJSONObject("jijiu");
				for(Iterator<String> iterator = province_arr.keys(); iterator.hasNext();){
					String key = iterator.next();
					String value = province_arr.getString(key);
					// Each entry becomes "key--value". For example, key "3" with value "Burns"
					// gives "3--Burns", which callers split on "--". List order follows the
					// JSONObject's key iteration.
					medicinalClassObj.add(key+"--"+value);
				}
				return medicinalClassObj;
			} catch (JSONException e) {
				return null;
			}
		}
	}


}
