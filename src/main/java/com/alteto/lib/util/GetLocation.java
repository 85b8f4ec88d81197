/*
 * Reads a cached position from LocationManager without requesting a new fix. getLocations requires
 * the GPS or network provider to be enabled, tries the last fix of the best enabled low-power
 * provider, then the network provider's last fix, and copies longitude, latitude and altitude into
 * the public fields; it returns false and sets errorMsg when no fix is found or no provider is
 * enabled. getLocation follows a similar order but returns the Location itself.
 */
package com.alteto.lib.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class GetLocation {
	Context context;

	LocationManager locationManager;

	boolean providerEnabled = false;
	public Double longitude = 0.0;
	public Double latitude = 0.0;
	public Double altitude = 0.0;
	public String errorMsg = "";

	public GetLocation(Context con) {
		context = con;
	}

	public boolean getLocations() {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Criteria crit = new Criteria();
			crit.setSpeedRequired(false);
			crit.setAltitudeRequired(false);
			crit.setBearingRequired(false);
			crit.setCostAllowed(true);
			crit.setPowerRequirement(Criteria.POWER_LOW);
			Location location = null;

			location = locManager.getLastKnownLocation(locManager.getBestProvider(crit, true));

			// With no fix the fields keep their previous values, initially 0.0.
			if (location == null) {
				Location wifiLocation;
				if ((wifiLocation = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)) == null) {
					errorMsg = "最近一次有記錄的地點";
					return false;
				} else {

					longitude = wifiLocation.getLongitude();
					latitude = wifiLocation.getLatitude();
					altitude = wifiLocation.getAltitude();
			
				}
			} else {
				if (location != null) {

					longitude = location.getLongitude();
					latitude = location.getLatitude();
					altitude = location.getAltitude();
				
				}
			}

			return true;
		} else {
			// Only longitude and latitude are reset here; altitude keeps its last value.
			errorMsg = "定位未開啟...";
			longitude = 0.0;
			latitude = 0.0;
			return false;
		}
	}

	/**
	 * The last cached fix by the same provider choice as getLocations(), or null.
	 */
	public Location getLocation() {
		// Any exception, such as a missing location permission, makes this return null.
		try {
			LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Criteria crit = new Criteria();
			crit.setPowerRequirement(Criteria.POWER_LOW);
			String provider = locManager.getBestProvider(crit, true);
			Location location = provider == null ? null : locManager.getLastKnownLocation(provider);
			if (location == null) {
				location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (Exception e) {
			return null;
		}
	}
}
