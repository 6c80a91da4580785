package com.zalnelix.phone.android.plugin.chat.util;

import android.location.Location;

public class LocationUtil {

	private static final int TWO_MINUTES = 1000 * 60 * 2;

	/**
	 * Whether the new fix is better than the current best one: newer by more than two minutes, or
	 * not older and not less accurate, or newer, not much less accurate and from the same provider.
	 */
	public static boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			return true;
		}
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isNewer = timeDelta > 0;
		if (timeDelta > TWO_MINUTES) {
			return true;
		} else if (timeDelta < -TWO_MINUTES) {
			return false;
		}
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean sameProvider = location.getProvider() == null ? currentBestLocation.getProvider() == null
				: location.getProvider().equals(currentBestLocation.getProvider());
		if (accuracyDelta < 0) {
			return true;
		} else if (isNewer && accuracyDelta == 0) {
			return true;
		}
		return isNewer && accuracyDelta <= 200 && sameProvider;
	}
}
