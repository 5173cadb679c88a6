// Stand-in for Google Play services' ConnectionResult (play-services-base is not served).
package com.google.android.gms.common;

/**
 * Only SUCCESS is defined here; the real class also defines the other status codes.
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
}
