package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception: Play services is not on this device.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		this.errorCode = errorCode;
	}
}
