// Stand-in for Google Play services' GooglePlayServicesUtil (play-services-base is not served):
// answers as a device with an up-to-date Play services.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// The context is ignored and SUCCESS is always returned, whereas the real method checks
		// the installed Play services.
		return ConnectionResult.SUCCESS;
	}
}
