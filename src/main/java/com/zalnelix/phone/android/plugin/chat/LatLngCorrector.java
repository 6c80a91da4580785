/*
 * Adjusts coordinates in two ways. correct() sends transformed latitude and longitude to an HTTP
 * service and reads back the returned pair, while correct2() reverse-geocodes a location through
 * the imported Geocoder and prefers a POI match. toString() joins an address's area, sub-locality
 * and feature name for display. Each lookup logs failures and returns null instead of throwing.
 */
package com.zalnelix.phone.android.plugin.chat;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.amap.mapapi.geocoder.Geocoder;
import com.zalnelix.phone.android.plugin.chat.util.GlobalContext;
import com.zalnelix.phone.android.koudai.util.StringUtil;

import java.text.MessageFormat;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 经纬度修正
 */
public class LatLngCorrector {

	public static final String TAG = "LatLngCorrector";

	public static final int LINEAR_COEFFICIENT = 188;
	public static final int CONSTANT_TERM = 1888;

	public static double[] correct(double lat, double lng) {
		String url = "http://203.0.113.10:8080/interface/map/correct?longitude={0}&latitude={1}";
		// encrypt returns Strings, so MessageFormat inserts them without number formatting;
		// longitude fills {0} and latitude {1}.
		url = MessageFormat.format(url, encrypt(lng), encrypt(lat));
		Log.i(TAG, "url=" + url);

		GlobalContext gctx = GlobalContext.getInstance();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse resp = gctx.getHttpClient().execute(get);
			HttpEntity entity = resp.getEntity();
			if (entity != null) {
				String response = EntityUtils.toString(entity, "UTF-8");
				Log.i(TAG, "response=" + response);
				JSONObject json = new JSONObject(response);
				// Only status 0 yields a result, as {lat, lng}; any other status, a missing body
				// or an exception gives null.
				if (json.getInt("status") == 0) {
					double[] ds = new double[2];
					JSONObject data = json.getJSONObject("result");
					ds[0] = data.getDouble("lat");
					ds[1] = data.getDouble("lng");
					return ds;
				}
			}
		} catch (Exception e) {
			get.abort();
			Log.e(TAG, "\u7efe\u72b2\u4eb8\u9351\u6d2a\u654a: lat=" + lat + " lng=" + lng, e);
		}
		return null;
	}

	private static String encrypt(double d) {
		// Returns sqrt(d*d + 188*d + 1888) as text; for d = 0 that is the square root of 1888,
		// about 43.45.
		return String.valueOf(Math.sqrt(d * d + LINEAR_COEFFICIENT * d + CONSTANT_TERM));
	}

	public static Address correct2(final Location location, Context context, String aKey) {
		Address address = null;
		if (null == location) {
			return address;
		}

		try {
			Geocoder geocoder = new Geocoder(context, aKey);
			// The int casts cut to six decimal places toward zero: 39.90876543 becomes 39908765
			// and then 39.908765.
			int latInt = (int) (location.getLatitude() * 1E6);
			int longInt = (int) (location.getLongitude() * 1E6);
			double latitude = (1.0 * latInt) / 1E6;
			double longitude = (1.0 * longInt) / 1E6;
			List<Address> lstAddress = geocoder.getFromRawGpsLocation(latitude, longitude, 4);

			if (null == lstAddress || 0 == lstAddress.size()) {
				Log.i(TAG, "Geocoder.getFromRawGpsLocation null");
			} else {
				Log.i(TAG, "Address found = " + lstAddress);

				address = lstAddress.get(0);
				// The first address whose premises equal "POI" replaces the default of the first
				// result.
				for (int index = 0; index < lstAddress.size(); index++) {
					// Constant first, so a null premises value does not throw.
					if ("POI".equals(lstAddress.get(index).getPremises())) {
						address = lstAddress.get(index);
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "MapABC\u7efe\u72b2\u4eb8\u9351\u6d2a\u654a", e);
			address = null;
		}

		return address;
	}

	public static String toString(Address addr) {
		if (addr == null) {
			return "";
		}

		StringBuilder builder = new StringBuilder();

		// Parts are concatenated with no separator; a null address gives an empty string.
		builder.append(StringUtil.escapeNull(addr.getAdminArea()));
		builder.append(StringUtil.escapeNull(addr.getSubLocality()));
		builder.append(StringUtil.escapeNull(addr.getFeatureName()));

		return builder.toString();
	}
}
