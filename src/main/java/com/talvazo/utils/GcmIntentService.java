package com.talvazo.utils;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import com.android.inputmethod.latin.utils.CollectionUtils;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles GCM intents on the IntentService worker thread, one at a time.
 */
public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    String TAG = GcmIntentService.class.getSimpleName();
    private NotificationManager mNotificationManager;
    public static String testjson = "{\"Action\":\"Update\",\"LastVersion\":\"111\",\"Message\":\"New update\"}";
    public static String newThemejson = "{\"Action\":\"Theme\",\"LastVersion\":\"111\",\"Message\":\"New Theme Available\"}";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * msg is expected to be a JSON object with string fields Action, LastVersion and Message,
     * where Message is Base64 text (see testjson for the shape).
     */
    private void sendNotification(String msg) {
        if (msg == null || msg.isEmpty())
            return;
        CollectionUtils.newArrayList();
        // Pre-seeding these three keys means only they are read and every other key is skipped.
        // Absent fields stay null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("Action", null);
        map.put("LastVersion", null);
        map.put("Message", null);
        JsonReader reader = new JsonReader(new StringReader(msg));
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (map.containsKey(key)) {
                    map.put(key, reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
        } finally {
            try {
                reader.close();
                reader = null;
            } catch (IOException e) {
            }
        }

        String action = map.get("Action");
        if (action != null) {
            PendingIntent contentIntent = null;
            String showMessage = map.get("Message");
            // Message is Base64-decoded before it is shown.
            byte[] result = Base64.decode(showMessage, Base64.DEFAULT);
            String strResult = new String(result);
            if (action.equalsIgnoreCase("Update")) {
                // Notifies only when the installed version code is below LastVersion. Installed
                // 110 with "111" shows it; installed 111 does not.
                int lastVersionCode = Integer.parseInt(map.get("LastVersion"));
                if (CommonUtils.getVersionCode(this) >= lastVersionCode)
                    return;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id="
                        + this.getPackageName()));
                // Pins the intent to the Play Store app.
                intent.setPackage("com.android.vending");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
            } else if (action.equalsIgnoreCase("Theme")) {
                Intent intent = new Intent();
                intent.setClassName(this.getPackageName(),
                        NavigationActivity.class.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // from_third tells NavigationActivity it was opened from outside.
                intent.putExtra("from_third", true);
                contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
            } else {
                // Actions other than Update and Theme produce no notification.
                return;
            }
            CommonUtils.sendNotification(this, contentIntent, strResult);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

            if (!extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                        .equals(messageType)) {
                    sendNotification("Send error: " + extras.toString());
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                        .equals(messageType)) {
                    sendNotification("Deleted messages on server: "
                            + extras.toString());
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                        .equals(messageType)) {
                    sendNotification(extras.getString("msgContent"));
                }
            }
        } catch (Exception e) {
            LogForTest.logE("onHandleIntent", e.toString());
        } finally {
            // Runs after handling, even a failed one, so the receiver's wakeful hold on this
            // intent is released.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
