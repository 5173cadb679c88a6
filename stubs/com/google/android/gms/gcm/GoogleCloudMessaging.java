// Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm is not served; GCM
// itself is discontinued). register gives a registration id derived from the device, the app and
// the sender, as GCM keeps one id per app and sender; a push message is the broadcast
// com.google.android.c2dm.intent.RECEIVE with the message's extras.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		StringBuilder key = new StringBuilder(device + "/" + context.getPackageName());
		for (String sender : senderIds) key.append('/').append(sender);
		// There is no network round trip: the same device, package and senders always give the
		// same id, and it never fails for lack of a connection as the real register can.
		return "APA91b" + UUID.nameUUIDFromBytes(key.toString().getBytes("UTF-8")).toString().replace("-", "");
	}

	/** @return the message type of a received push intent: its message_type extra, else a plain message */
	public String getMessageType(Intent intent) {
		if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) return null;
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
