/*
 * Stand-in for the amap geocoding SDK's Geocoder (no registry serves it; README, "Stand-ins").
 * Called members only, handed on to Android's own Geocoder; the amap key is not needed there.
 */
package com.amap.mapapi.geocoder;

import android.content.Context;
import android.location.Address;

import java.io.IOException;
import java.util.List;

public class Geocoder {

	private final android.location.Geocoder geocoder;

	public Geocoder(Context context, String apiKey) {
		geocoder = new android.location.Geocoder(context);
	}

	public List<Address> getFromRawGpsLocation(double latitude, double longitude, int maxResults) throws IOException {
		return geocoder.getFromLocation(latitude, longitude, maxResults);
	}
}
