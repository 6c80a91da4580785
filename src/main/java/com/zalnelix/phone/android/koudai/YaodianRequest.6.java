/*
 * Wraps calls to a remote HTTP service for carts, orders, rule lists, medical-check data, child
 * first-aid entries, registrations, favourites sync and first-aid classes. Each method reads a URL
 * template from Android string resources through the context field, fills it with MessageFormat or
 * appends query parameters, fetches the body with HttpUtils, and turns plain integers, JSON
 * objects or JSON arrays into strings, maps and lists. Blank bodies and JSON parse errors mostly
 * become null or 0 instead of exceptions, and parse errors are printed. The methods share no state
 * except context.
 */
package com.zalnelix.phone.android.koudai;

import android.content.Context;
import android.util.Log;
import com.zalnelix.phone.android.koudai.util.HttpUtils;
import com.zalnelix.phone.android.koudai.util.Logger;
import com.zalnelix.phone.android.koudai.util.StringUtil;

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
	 * Every method calls context.getString first, so this must hold a Context before any request
	 * method runs, or the call fails with a NullPointerException.
	 */
	private Context context = null;

	/**
	 * Returns the raw response body, untrimmed, when it is non-blank, and null for a null or
	 * whitespace-only body.
	 */
	public String getEncodePw(String upw ) {
        String temp = null;
        String url = context.getString(R.string.buy_medicine_encode_userpw);
        try {
            // URL-encoding the password before it fills placeholder {0} keeps characters such as
            // '&', '=' or spaces from splitting the query string. If encoding throws, the
            // unformatted template is requested.
            url = MessageFormat.format(url, URLEncoder.encode(upw, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.v("YaodianRequest-" + url);
        String resultString = HttpUtils.getStringFromUrl(url.toString());
        Logger.v("YaodianRequest-response=" + resultString);
        if(resultString!=null && !resultString.trim().equals("")) {
        	temp = resultString;
        }
        return temp;
    }

	/**
	 * Returns 1 only when the trimmed body parses to exactly 1, and 0 for any other number or a
	 * blank body. For example, " 1\n" gives 1 and "2" gives 0. A non-numeric body makes parseInt
	 * throw NumberFormatException, which reaches the caller.
	 */
	public int delCart(String uid,String del_cartids) {
		int resultCode = 0;
        String url = context.getString(R.string.del_cart);

        // uid fills {0} and del_cartids fills {1}, both inserted without URL-encoding.
        url = MessageFormat.format(url, uid,del_cartids);
        Logger.v("YaodianRequest-" + url);
        String resultString = HttpUtils.getStringFromUrl(url.toString());
        Logger.v("YaodianRequest-response=" + resultString);
        if(resultString!=null && !resultString.trim().equals("")) {
        	int iResult = Integer.parseInt(resultString.trim());
        	resultCode = 1;
        	if (iResult==1){
        		
        	}else{
        		resultCode = 0;
        	}
        }
        return resultCode;
    }
	
	/**
	 * Returns the server's integer when it is positive, for example "3" gives 3, and 0 for zero,
	 * negative or blank replies. As in delCart, a non-numeric body throws NumberFormatException.
	 */
	public Integer modifyCartQuantity(String uid,String modify_cartid,String quantity) {
		Integer temp = 0;
		String url = context.getString(R.string.modify_cart_quantity);

		url = MessageFormat.format(url, uid,modify_cartid,quantity);
        Logger.v("YaodianRequest-" + url);
        String resultString = HttpUtils.getStringFromUrl(url.toString());
        Logger.v("YaodianRequest-response=" + resultString);
        if(resultString!=null && !resultString.trim().equals("")) {
        	int iResult = Integer.parseInt(resultString.trim());
        	if (iResult>0){
            	temp = iResult;
        	}else{
        		temp = 0;
        	}
        }
        return temp;
	}
	
	/**
	 * Returns null for a blank body or one that is not a JSON object. Otherwise it returns a map
	 * with a fixed set of keys, and any
	 * key absent from the reply maps to "".
	 */
	public HashMap<String, String> getOrderData(String uid,String ordersn) {
		HashMap<String, String> temp = null;
		String url = context.getString(R.string.order_info);
        url = MessageFormat.format(url, uid,ordersn);

        Logger.v("YaodianRequest-" + url);
        String resultString = HttpUtils.getStringFromUrl(url.toString());
        Logger.v("YaodianRequest-response=" + resultString);

        if(resultString!=null && !resultString.trim().equals("")) {

        	// The map is created before parsing, but a JSON error returns null, so callers never
        	// get a partly filled map.
        	temp = new HashMap<String, String>();

            JSONObject jsonAry = null;
			try {
				jsonAry = new JSONObject(resultString);
			} catch (JSONException e1) {
				e1.printStackTrace();
				return null;
			}

			// optString turns non-string values such as numbers, booleans or nested objects into
			// their string form, so every value in the map is a String.
			temp.put("order_sn", jsonAry.optString("order_sn", ""));
			temp.put("seller_name", jsonAry.optString("seller_name", ""));
			temp.put("buyer_name", jsonAry.optString("buyer_name", ""));
			temp.put("status", jsonAry.optString("status",""));
			temp.put("add_time", jsonAry.optString("add_time", ""));
			temp.put("payment_name", jsonAry.optString("payment_name",""));
			temp.put("pay_time", jsonAry.optString("pay_time",""));
			temp.put("pay_message", jsonAry.optString("pay_message",""));
			temp.put("ship_time", jsonAry.optString("ship_time",""));
			temp.put("finished_time",jsonAry.optString("finished_time", ""));
			temp.put("goods_amount", jsonAry.optString("goods_amount", ""));
			temp.put("discount", jsonAry.optString("discount", ""));
			temp.put("order_amount",jsonAry.optString("order_amount", ""));
			temp.put("goods_amount",jsonAry.optString("goods_amount", ""));
			temp.put("buyer",jsonAry.optString("buyer", ""));
			temp.put("store",jsonAry.optString("store", ""));
			temp.put("status_name",jsonAry.optString("status_name", ""));
			// A nested array or object here is stored as its JSON text, so a caller needing the
			// goods must parse this value again.
			temp.put("order_goods",jsonAry.optString("order_goods", ""));
			temp.put("success",jsonAry.optString("success", ""));
			temp.put("message",jsonAry.optString("message", ""));
			temp.put("delivery_time",jsonAry.optString("delivery_time",""));
			temp.put("receipt_header", jsonAry.optString("receipt_header", ""));
			temp.put("receipt_content",jsonAry.optString("receipt_content", ""));

        }

        return temp;
		
	}
	
	//获得规则列表
	public String getRuleData(String app_id,String channel_name) {
		// Returns the "rule_list" field of the reply object as a string, or "" when the object
		// lacks it. It returns null when the resource fails StringUtil.valid, the body is null or
		// blank, or the body is not a JSON object. The map m only holds the value on its way to
		// temp.
		String temp = null;
		String url = context.getString(R.string.rule_list);
        if (StringUtil.valid(url)) {
        	
            url = MessageFormat.format(url, app_id,channel_name);
            String result_str = HttpUtils.getStringFromUrl(url.toString());
            if (result_str != null && !result_str.trim().equals("")) {
                HashMap<String, String> m = new HashMap<String, String>();
    			JSONObject jsonAry = null;
    			try {
    				jsonAry = new JSONObject(result_str);
    			} catch (JSONException e) {
    				e.printStackTrace();
    				return temp;
    			}
    			if (jsonAry == null) {
    				return temp;
    			}
                m.put("rule_list", jsonAry.optString("rule_list", ""));
                temp = m.get("rule_list");

            }
            
        }
        return temp;
	}
	
	/**
	 * type is trimmed, so it must not be null. Its value ("tj", "yy", "hy" or "zc") picks which
	 * fields each row copies. Any other type still yields one empty map per array element. The
	 * result is null when the body fails StringUtil.valid(..., true), equals "noresult" after
	 * trimming, or is not a JSON array.
	 */
	public ArrayList<HashMap<String, String>> getMedicalCheckOne(String type,String tab,int start) {
		ArrayList<HashMap<String, String>> temp_right = null;
		String temptype = type.trim();
		String url ;
		url = context.getString(R.string.medical_check);

		// tab is appended raw, without encoding, so it must already be valid inside the query
		// string.
		url = url + tab;
		if (temptype.equals("zc")) {
			
			// Only "zc" is paged. For example, start=20 adds "&start=20&rows=10", which asks for
			// the ten rows from offset 20. The other types ignore start.
			url =  url + "&start="+start+"&rows=10";
		}
		Logger.v(url);
        String result_str = HttpUtils.getStringFromUrl(url.toString());
        
        if (!StringUtil.valid(result_str, true)) {
            Logger.v("YaodianRequest-true");
        }else {
        	if (result_str.trim().equals("noresult")) {	
				Logger.v("YaodianRequest-noresult");
			}else{
				temp_right = new ArrayList<HashMap<String, String>>();
				JSONArray jsonAry = null;
				try {
					jsonAry = new JSONArray(result_str);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsonAry == null) {
					return null;
				}

				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject jjo = null;
					try {
						// An element that is not a JSON object is skipped, so the list can be
						// shorter than the array.
						jjo = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					
					HashMap<String, String> m = new HashMap<String, String>();
					
					// At most one of these independent type checks matches. Each branch also
					// stores "type" and a "name" copied from its own name field, so callers can
					// read any row the same way.
					if (temptype.equals("tj")) {
						
						m.put("zz_pe_label", jjo.optString("zz_pe_label", ""));
						m.put("id", jjo.optString("id", ""));
						m.put("zz_pe_list_name", jjo.optString("zz_pe_list_name", ""));
						m.put("zz_pe_list_details", jjo.optString("zz_pe_list_details", ""));
						m.put("type", "tj");
						m.put("name", jjo.optString("zz_pe_list_name", ""));
						
					}
					if (temptype.equals("yy")) {
						
						m.put("zz_pe_label", jjo.optString("zz_pe_label", ""));
						m.put("id", jjo.optString("id", ""));
						m.put("zz_pe_item_type", jjo.optString("zz_pe_item_type", ""));
						m.put("zz_pe_item_name", jjo.optString("zz_pe_item_name", ""));
						m.put("zz_pe_item_yiyi", jjo.optString("zz_pe_item_yiyi", ""));
						m.put("type", "yy");
						m.put("name", jjo.optString("zz_pe_item_name", ""));
						
					}
					if (temptype.equals("hy")) {
						m.put("zz_pe_label", jjo.optString("zz_pe_label", ""));
						m.put("id", jjo.optString("id", ""));
						m.put("zz_pe_huayan_desc", jjo.optString("zz_pe_huayan_desc", ""));
						m.put("zz_pe_huayan_abovepossible", jjo.optString("zz_pe_huayan_abovepossible", ""));
						m.put("zz_pe_huayan_cankao", jjo.optString("zz_pe_huayan_cankao", ""));
						m.put("zz_pe_huayan_name", jjo.optString("zz_pe_huayan_name", ""));
						m.put("type", "hy");
						m.put("name", jjo.optString("zz_pe_huayan_name", ""));
						
					}
					if (temptype.equals("zc")) {
						
						m.put("zz_pe_label", jjo.optString("zz_pe_label", ""));
						m.put("zz_pe_values_values", jjo.optString("zz_pe_values_values", ""));
						m.put("zz_pe_values_brfname", jjo.optString("zz_pe_values_brfname", ""));
						m.put("id", jjo.optString("id", ""));
						m.put("zz_pe_values_class", jjo.optString("zz_pe_values_class", ""));
						m.put("zz_pe_values_name", jjo.optString("zz_pe_values_name", ""));
						m.put("zz_pe_values_agesex", jjo.optString("zz_pe_values_agesex", ""));
						m.put("type", "zc");
						// Builds the "zc" display name by joining the non-empty brief name and
						// sub-items onto zz_pe_values_name with "-". For example, name "ALT",
						// brief name "GPT" and no sub-items give "ALT-GPT". optString without a
						// default returns "" for a missing key, so absent parts are skipped.
						String temp = "";
						if (!jjo.optString("zz_pe_values_brfname").equals("")) {
							m.put("zz_pe_values_brfname", jjo.optString("zz_pe_values_brfname"));
							temp = temp + "-" + jjo.optString("zz_pe_values_brfname");
						}
						if (!jjo.optString("zz_pe_values_sub_items").equals("")) {
							// zz_pe_values_sub_items is stored only when non-empty, so callers
							// must expect the key to be missing.
							m.put("zz_pe_values_sub_items", jjo.optString("zz_pe_values_sub_items"));
							temp = temp + "-" + jjo.optString("zz_pe_values_sub_items");
						}
						m.put("name",  jjo.optString("zz_pe_values_name", "") + temp);
						
					}
				
					temp_right.add(m);
				}
        		
			}
        	
        }
		return temp_right;
	}

	
	/**
	 * Pages the first-level child-aid list by appending "&start=" plus start, for example
	 * "&start=30". Each row maps "id" and takes "name" from index_item. The null cases match
	 * getMedicalCheckOne.
	 */
	public ArrayList<HashMap<String, String>> getChildAidOne(int start) {
		ArrayList<HashMap<String, String>> temp_right = null;
		String url ;
		url = context.getString(R.string.childaid_first);

		url = url +  "&start="+start;
		
		Logger.v(url);
        String result_str = HttpUtils.getStringFromUrl(url.toString());
        
        if (!StringUtil.valid(result_str, true)) {
            Logger.v("YaodianRequest-true");
        }else {
        	if (result_str.trim().equals("noresult")) {	
				Logger.v("YaodianRequest-noresult");
			}else{
				temp_right = new ArrayList<HashMap<String, String>>();
				JSONArray jsonAry = null;
				try {
					jsonAry = new JSONArray(result_str);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsonAry == null) {
					return null;
				}

				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject jjo = null;
					try {
						jjo = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("id", jjo.optString("id", ""));
					m.put("name", jjo.optString("index_item", ""));
					
					temp_right.add(m);
				}
        		
			}
        	
        }
		return temp_right;
	}
	
	/**
	 * id is URL-encoded into {0}, and only the first element of the returned array is used, as a
	 * map with id, index_item and st_detail. The result is null for an invalid or "noresult" body,
	 * unparsable JSON, or an array whose first element is missing or not an object.
	 */
	public HashMap<String, String> getChildAidByID(String id) {
		HashMap<String, String> temp_right = null;
		String url;
		url = context.getString(R.string.childaid_detail);

		try {
			url = MessageFormat.format(url, URLEncoder.encode(id, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Logger.v(url);
        String result_str = HttpUtils.getStringFromUrl(url.toString());
        Logger.v("@@@@@@@@"+result_str);
        if (!StringUtil.valid(result_str, true)) {
            Logger.v("YaodianRequest-true");
        }else {
        	if (result_str.trim().equals("noresult")) {	
				Logger.v("YaodianRequest-noresult");
			}else{
				JSONArray jsonAry = null;
				try {
					jsonAry =  new JSONArray(result_str);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsonAry == null) {
					return temp_right;
				}

				JSONObject jjo = null;
				try {
					// getJSONObject(0) throws on an empty array, and that is caught here, so an
					// empty reply also yields null.
					jjo = jsonAry.getJSONObject(0);
				} catch (JSONException e) {
					e.printStackTrace();
					return temp_right;
				}
				
				temp_right = new HashMap<String, String>();
				temp_right.put("id", jjo.optString("id", ""));
				temp_right.put("index_item", jjo.optString("index_item", ""));
				temp_right.put("st_detail", jjo.optString("st_detail", ""));
        		
			}
        	
        }
		return temp_right;
	}

	/**
	 * The keyword is URL-encoded into {0} before "&start=" is appended, so the paging offset
	 * always follows the formatted search query. The rows use the same id/name shape as
	 * getChildAidOne.
	 */
	public ArrayList<HashMap<String, String>> getChildAidSearch(String keyword,int start) {
		ArrayList<HashMap<String, String>> temp_right = null;
		String url ;
		url = context.getString(R.string.childaid_search);

		try {
			url = MessageFormat.format(url, URLEncoder.encode(keyword, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		url = url +  "&start="+start;
		Logger.v(url);
        String result_str = HttpUtils.getStringFromUrl(url.toString());
        
        if (!StringUtil.valid(result_str, true)) {
            Logger.v("YaodianRequest-true");
        }else {
        	if (result_str.trim().equals("noresult")) {	
				Logger.v("YaodianRequest-noresult");
			}else{
				temp_right = new ArrayList<HashMap<String, String>>();
				JSONArray jsonAry = null;
				try {
					jsonAry = new JSONArray(result_str);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsonAry == null) {
					return null;
				}

				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject jjo = null;
					try {
						jjo = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("id", jjo.optString("id", ""));
					m.put("name", jjo.optString("index_item", ""));
					
					temp_right.add(m);
				}
        		
			}
        	
        }
		return temp_right;
	}
	
	
	
	/**
	 * Returns the reply's JSON array as a list of strings, one per element in order. It returns
	 * null for an invalid or "noresult" body or unparsable JSON. An empty array gives an empty
	 * list, not null.
	 */
	public ArrayList<String> getresData() {
		ArrayList<String> temp = null;

		String url = context.getString(R.string.registration_ks);
		Logger.v(url);
        String result_str = HttpUtils.getStringFromUrl(url.toString());
        
        if (!StringUtil.valid(result_str, true)) {
            Logger.v("YaodianRequest-true");
        }else {
        	if (result_str.trim().equals("noresult")) {	
				Logger.v("YaodianRequest-noresult");
			}else{
				temp = new ArrayList<String>();
				JSONArray jsonAry = null;
				try {
					jsonAry = new JSONArray(result_str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonAry == null)
					return null;

				Logger.v("aaaaaaaaaaaaa"+jsonAry.length());
				Logger.v("aaaaaaaaaaaaa"+jsonAry.toString());
				String jo = null;
				for (int i = 0; i < jsonAry.length(); i++) {
					try {
						jo = jsonAry.getString(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					temp.add(jo);
				}
			}
        	
        }
		return temp;
	}
	
	public ArrayList<String> getresdfData(String ks) {
		ArrayList<String> temp = null;

		String url = context.getString(R.string.registration_daif);
		try {
			// The department name ks is URL-encoded and appended directly to the template's end,
			// so the template must end where the value belongs.
			url = url + URLEncoder.encode(ks, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url);
        String result_str = HttpUtils.getStringFromUrl(url.toString());
        
        if (!StringUtil.valid(result_str, true)) {
            Logger.v("YaodianRequest-true");
        }else {
        	if (result_str.trim().equals("noresult")) {	
				Logger.v("YaodianRequest-noresult");
			}else{
				temp = new ArrayList<String>();
				JSONArray jsonAry = null;
				try {
					jsonAry = new JSONArray(result_str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonAry == null)
					return null;

				String jo = null;
				// Unlike getresData, an empty array returns null here, so callers see the same
				// null for "nothing found" and for a failed request.
				if (jsonAry.length() == 0) {
					return null;
				}else{
					for (int i = 0; i < jsonAry.length(); i++) {
						try {
							jo = jsonAry.getString(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						temp.add(jo);
					}
				}
			}
        	
        }
		return temp;
	}

	/**
	 * name is appended URL-encoded and is copied into every row, so each row records the
	 * query that produced it.
	 */
	public ArrayList<HashMap<String, String>> getresSearchData(String name) {
		ArrayList<HashMap<String, String>> temp = null;

		String url = context.getString(R.string.registration_search);
		try {
			url = url + URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Logger.v(url);
        String result_str = HttpUtils.getStringFromUrl(url.toString());
        
        if (!StringUtil.valid(result_str, true)) {
            Logger.v("YaodianRequest-true");
    		
        }else {
        	if (result_str.trim().equals("noresult")) {	
				Logger.v("YaodianRequest-noresult");
			}else{
				temp = new ArrayList<HashMap<String, String>>();

				JSONArray jsonAry = null;
				try {
					jsonAry = new JSONArray(result_str);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (jsonAry == null)
					return null;

				JSONObject jo = null;
				for (int i = 0; i < jsonAry.length(); i++) {
					try {
						jo = jsonAry.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					
					HashMap<String, String> m = new HashMap<String, String>();
					// A content of exactly "0" is replaced by a fixed placeholder text, so rows
					// never show a bare zero. Any other content is copied as is.
					if(jo.optString("content", "").equals("0")){	
						m.put("content","暂无结果");
					}else{
						m.put("content", jo.optString("content", ""));
					}
					m.put("time", jo.optString("time", ""));
					// Every row gets the same name value, the raw unencoded argument.
					m.put("name", name);
					
					temp.add(m);
				}
			}
        	
        }
		return temp;
	}
	
	// 数据同步
	public HashMap<String, String> update_favor(String uid,String uname,String flag,String data){
		// Starts from the default failure pair, code -101 with a failure message. The inputs are
		// checked in order, and the first failure returns at once: an invalid uid or uname gives
		// -104, flag gives -102, and data gives -103. For example, a valid uid with uname ""
		// returns code -104 before flag or data is checked.
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("code","-101");
		temp.put("result","同步到服务器失败");
		if (!StringUtil.valid(uid)){
			temp.put("code","-104");
			temp.put("result","无效的用户");
			return temp;
		}
		if (!StringUtil.valid(uname)){
			temp.put("code","-104");
			temp.put("result","无效的用户");
			return temp;
		}
		if (!StringUtil.valid(flag)) {
			temp.put("code","-102");
			temp.put("result","没有选择数据类型");
			return temp;
		}
		if (!StringUtil.valid(data)) {
			temp.put("code","-103");
			temp.put("result","同步数据为空");
			return temp;
		}
		// The four values are posted as form fields named uid, uname, flag and data through
		// HttpUtils.postData instead of a GET query.
		HashMap<String, String> sync_data = new HashMap<String, String>();
		sync_data.put("uid",uid);
		sync_data.put("uname",uname);
		sync_data.put("flag",flag);
		sync_data.put("data",data);
		String url = context.getString(R.string.favor_sync);
		String result_str = HttpUtils.postData(url,sync_data);
		
		if (!StringUtil.valid(result_str, true)) {
            Logger.v("YaodianRequest-no data");
            // A blank or missing reply returns null instead of a map. Validation failures and
            // unparsable replies still return a map, so callers must handle both shapes.
            temp = null;
    	}else{
    		JSONObject jsonAry = null;
    		try {
    			jsonAry = new JSONObject(result_str);
    		} catch (JSONException e) {
    			e.printStackTrace();
    			return temp;
    		}
    		if (jsonAry == null) {
    			return temp;
    		}
    		
    		// A reply lacking either field falls back to -101 or a fixed "unknown result" text, so
    		// the map always holds both keys.
    		temp.put("code",jsonAry.optString("code","-101"));
    		temp.put("result",jsonAry.optString("result","未知结果"));
    	}

        return temp;		
	}

//获得急救一级分类
	public ArrayList<String> getFirstAidOneClass() {
	     // Expects a reply object whose "jijiu" member is itself an object, and turns each
	     // key/value pair into "key--value". For example, {"jijiu":{"1":"Burns"}} gives
	     // ["1--Burns"]. It returns null for an invalid body or when "jijiu" is missing or not an
	     // object, because getJSONObject throws and the catch clears the list.
	     String query = context.getString(R.string.jijiu_one_class);
	     
	     String response = HttpUtils.getStringFromUrl(query.toString());
	     Log.i("YaodianRequest-", "queryOneClass.query=" + query);
	     Log.i("YaodianRequest-", "response=" + response);
	     
	     ArrayList<String> medicinalClassObj = null;
	     
	     if (!StringUtil.valid(response, true)) {
	         
	     } else {
	     medicinalClassObj = new ArrayList<String>();
	     
	 try {
	     JSONObject jso = null;
	     Iterator<String> tempIterator;
	     String key;
	     String value;
	     
	     jso = new JSONObject(response);
	     
		     JSONObject province_arr = jso.getJSONObject("jijiu");
		     for(tempIterator=province_arr.keys();tempIterator.hasNext();){
		    	 key = tempIterator.next(); 
		    	 // getString makes non-string values, such as numbers, into text, so every entry
		    	 // can be joined with "--".
		    	 value = province_arr.getString(key);
		    	 medicinalClassObj.add(key + "--" + value);
		     }
	 } catch (JSONException e) {
	         
	             medicinalClassObj = null;
	         }
	     }
	     return medicinalClassObj;
     }
	
}
