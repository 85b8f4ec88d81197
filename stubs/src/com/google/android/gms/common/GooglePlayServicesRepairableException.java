// Stand-in for part of Google Play services, which no registry here serves.
package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception: Play services needs an update or repair.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
