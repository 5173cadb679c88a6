package com.talvazo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.talvazo.http.HttpRequestService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers with GCM once per app version code and reports the registration ID to a backend.
 */
public class GcmRegUtils {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    private static String TAG = GcmRegUtils.class.getSimpleName();
    private static String ServicePath = "http://203.0.113.10/port/keyboard/emojipush/register.php";
    private static String ServicePath_IKEYBOARD = "http://203.0.113.10/port/keyboard/push/register.php";
    private static String SENDER_ID_IKEYBOARD = "YOUR_IKEYBOARD_GCM_SENDER_ID";
    private static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Registers only when Play Services is available and no stored ID matches the current version.
     */
    public static void initGCMPush(Activity activity) {
        if (checkPlayServices(activity)) {
            String regid = getRegistrationId(activity);
            if (regid.isEmpty()) {
                registerInBackground(activity);
            } else {
                LogForTest.logE(TAG, "Regid was ready. " + regid);
            }
        } else {
            LogForTest.logE(TAG, "No valid Google Play Services APK found.");
        }
    }

    public static boolean checkPlayServices(Activity context) {
        boolean ret = false;
        if (context != null) {
            int resultCode = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(context);
            if (resultCode == ConnectionResult.SUCCESS) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns "" when no ID is stored or it was stored under another version code, which forces
     * re-registration after an update. A missing version reads as MIN_VALUE, which no real version
     * code equals.
     */
    public static String getRegistrationId(Context context) {
        String registrationId = "";
        final SharedPreferences prefs = getGCMPreferences(context);
        registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            LogForTest.logW(TAG, "Registration not found.");
            registrationId = "";
        } else {
            int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
                    java.lang.Integer.MIN_VALUE);
            int currentVersion = getAppVersion(context);
            if (registeredVersion != currentVersion) {
                LogForTest.logW(TAG, "App version changed.");
                registrationId = "";
            }
        }
        return registrationId;
    }

    /**
     * The preferences file is named after the package.
     */
    private static SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find our own package is treated as unrecoverable.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static void registerInBackground(final Context context) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                String msg = "";
                try {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                    if (gcm != null) {
                        // For this package, switches the endpoint and sender ID. The static fields
                        // stay switched for the rest of the process.
                        if (context.getPackageName().equals("com.emoji.ikeyboard")) {
                            ServicePath = ServicePath_IKEYBOARD;
                            SENDER_ID = SENDER_ID_IKEYBOARD;
                        }
                        // register blocks on the network, which is why this runs in
                        // doInBackground.
                        String regid = gcm.register(SENDER_ID);
                        // The ID is stored only after the backend has taken it. An IOException
                        // from register or from the backend call skips storing it, so the next
                        // start tries again.
                        sendRegistrationIdToBackend(context, regid);
                        storeRegistrationId(context, regid);
                    }
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                    LogForTest.logE(TAG, msg);
                }
                return msg;
            }

        }.execute(null, null, null);
    }

    private static void sendRegistrationIdToBackend(Context context, String regId) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        // clientId is the MD5 of the getDeviceId string, including its source prefix.
        params.put("clientId", MD5.getMD5(CommonUtils.getDeviceId(context)));
        params.put("lang", CommonUtils.getPhoneLan(context));
        params.put("regId", regId);
        params.put("version", Integer.toString(CommonUtils.getVersionCode(context)));
        params.put("country", CommonUtils.getCountry(context));
        HttpRequestService.GetContextByUrlpost(context, ServicePath, params);
    }

    private static void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        if (prefs != null) {
            int appVersion = getAppVersion(context);
            LogForTest.logW(TAG, "Saving regId on app version " + appVersion);
            LogForTest.logW(TAG, "Saving regId on app version " + regId);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PROPERTY_REG_ID, regId);
            editor.putInt(PROPERTY_APP_VERSION, appVersion);
            // commit writes synchronously, which is acceptable on this background thread.
            editor.commit();
        }
    }
}
