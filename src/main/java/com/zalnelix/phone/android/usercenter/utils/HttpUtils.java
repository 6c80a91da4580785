/*
 * Static helpers for HTTP through the shared client from GlobalContext: getFromUrl downloads a
 * URL's body as bytes, and getStringFromUrl decodes that body into text. The two postData
 * overloads build a request body with the matching createEntity overload, send it as a POST, and
 * return the body as UTF-8 text only for status 200. Every network method logs and returns null on
 * failure instead of throwing. valid checks strings for null or blank, and getNetStatus asks the
 * system connectivity service whether the active network is connected.
 */
package com.zalnelix.phone.android.usercenter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	
	public final static String TAG = "HttpUtils"; 

	public static byte[] getFromUrl(String url) {

		GlobalContext gctx = GlobalContext.getInstance();

		byte[] bytes = null;
		HttpGet get = new HttpGet(url);

		try {
			// Any status code is accepted here, so an error page that has a body is returned as
			// bytes just like a successful response.
			HttpResponse resp = gctx.getHttpClient().execute(get);
			HttpEntity entity = resp.getEntity();
			if (entity != null) {
				bytes = EntityUtils.toByteArray(entity);
				Log.w(TAG,"下载完成:"+url);
			} else {
				Log.e(TAG,"下载失败:" + url);
			}

		} catch (Exception e) {
			// Aborting the request releases its connection, so a failed download does not keep
			// holding it in the shared pool.
			get.abort();
			Log.e(TAG,
					"下载网络资源:"+url+" exception:"+e.getMessage()+e);
			
		}
		return bytes;
	}

	public static String getStringFromUrl(String url, String encoding) {
		byte[] result = getFromUrl(url);
		try {
			if (result != null) {
				// A null or blank encoding falls back to UTF-8, while a named encoding the
				// platform does not support makes the method return null.
				return new String(result, valid(encoding) ? encoding : "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {

		}
		return null;
	}

	/**
	 * 检测str是否为null，"",empty
	 * @param str
	 * @param checkStrNullValue 是否检测值为string "null" 的字符串
	 * @return
	 */
	public static boolean valid(String str,boolean checkStrNullValue) {
		// The blank test trims, but the "null" test compares the untrimmed text: valid(" null ",
		// true) is true, while valid("NULL", true) is false.
		return str!=null
				&&!"".equals(str.trim())
				&&(checkStrNullValue?!"null".equalsIgnoreCase(str) : true);
	}

	public static boolean valid(String str) {
		return valid(str,false);
	}

	public static String getStringFromUrl(String url) {
		return getStringFromUrl(url, "UTF-8");
	}

	/** Whether the device has a connected network. */
	public static boolean getNetStatus(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String postData(String url, Map<String, String> data) {
		Log.i(TAG, "上传数据 url=" + url + " data="+data);
		HttpPost post = new HttpPost(url);
		HttpEntity entity = null;
		try {
			entity = createEntity(data);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "UnsupportedEncodingException", e);
		}
		// Building the entity fails only on an unsupported encoding, and in that case the request
		// is never sent.
		if(entity == null) return null;
		post.setEntity(entity);
		String response = null;
		HttpClient httpClient = GlobalContext.getInstance().getHttpClient();
		try {
			
			HttpResponse resp = httpClient.execute(post);
			Log.i(TAG,
					"getStatusLine="+resp.getStatusLine().toString());
			// Only status 200 yields a body; any other code aborts the request and the method
			// returns null, as it also does on protocol and I/O errors.
			if (resp.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(resp.getEntity(), "UTF-8");
				Log.i(TAG, "response:" + response);
			} else {
				post.abort();
			}
		} catch (ClientProtocolException e) {

			Log.e(TAG, "ClientProtocolException", e);
		} catch (IOException e) {

			Log.e(TAG, "IOException", e);
		}
		return response;
	}

	/**
	 * isMultiPart 查看什么样的对象转换成entity
	 * Map<String,Object> data data [String]=file/byte[]/...
	 * @param url
	 * @param data
	 * @return
	 */
	public static String postData(String url, Map<String, Object> data,boolean isMultiPart) {

		// Follows the same flow as the form-only overload, but when isMultiPart is true the map
		// may also carry File and byte[] values.
		Log.i(TAG, "上传数据 url=" + url + " data="+data);
		HttpPost post = new HttpPost(url);
		HttpEntity entity = null;
		try {
			entity = createEntity(data,isMultiPart);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "UnsupportedEncodingException", e);
		}
		if(entity == null) return null;
		post.setEntity(entity);
		String response = null;
		HttpClient httpClient = GlobalContext.getInstance().getHttpClient();
		try {
			
			HttpResponse resp = httpClient.execute(post);
			if (resp.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(resp.getEntity(), "UTF-8");
				Log.i(TAG, "response:" + response);
			} else {
				post.abort();
			}
		} catch (ClientProtocolException e) {

			Log.e(TAG, "ClientProtocolException", e);
		} catch (IOException e) {

			Log.e(TAG, "IOException", e);
		}
		return response;
	}
	
	/**
	 * Turns each map entry into a form field and passes values through String.valueOf, so a null
	 * value is sent as the text "null"; the body is URL-encoded as UTF-8.
	 */
	public static HttpEntity createEntity(Map<String, String> data)
			throws UnsupportedEncodingException {
		java.util.ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Iterator<String> it = data.keySet().iterator(); it.hasNext();) {

			String key = it.next();
			params.add(new BasicNameValuePair(key, String.valueOf(data
					.get(key))));
		}
		return new UrlEncodedFormEntity(params, HTTP.UTF_8);
	}
	
	public static HttpEntity createEntity(Map<String, Object> data,boolean isMultiPart)
			throws UnsupportedEncodingException {
		HttpEntity entity = null;
		// In multipart mode, File values become file parts, byte arrays become parts with the file
		// name upload.jpg, null values are skipped, and anything else is sent as UTF-8 plain text
		// via String.valueOf.
		if(isMultiPart){
			 MultipartEntity multiEntity = new MultipartEntity();
			Object obj = null;
			String key = null;
			for (Iterator<String> it = data.keySet().iterator(); it.hasNext();) {

				key = it.next();
				obj = data.get(key);
				if(obj!=null){
					if (obj instanceof File) {
						File file = (File) obj;
						multiEntity.addPart(key,new FileBody(file));
					} else if (obj instanceof byte[]) {
						byte[] fileContent =(byte[]) obj;
						multiEntity.addPart(key,new ByteArrayBody(fileContent, "upload.jpg"));
					}else{
						multiEntity.addPart(key,StringBody.create(String.valueOf(obj), "text/plain", Charset.forName("UTF-8")));
					}
				}
			}
			entity = multiEntity;
		}else{
			// Without multipart, every value, files included, is flattened with String.valueOf,
			// and null values become the text "null".
			java.util.ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			for (Iterator<String> it = data.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				params.add(new BasicNameValuePair(key, String.valueOf(data.get(key))));
			}
			entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		}
		return entity;
		

	}


}
