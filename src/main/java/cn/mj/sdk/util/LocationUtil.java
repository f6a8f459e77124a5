/*
 * Returns the last cached GPS fix, else the last network fix, without asking for new updates, or
 * null when neither exists.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

// Last known device location (GPS, then network), or null.
public class LocationUtil {

	public static Location getLocations(Context ctx) {
		LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		try {
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (SecurityException | IllegalArgumentException e) {
			return null;
		}
	}
}
