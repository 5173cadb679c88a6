/*
 * Decides when the signed-in user's settings go to UserOnline.backUp, which works on its own
 * thread and is given no handler here.
 */
package com.talvazo.http;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the signed-in user's settings backed up on the backup server.
 */
public class PersonalizeData {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Backs the settings up, e.g. before the user logs out. */
    public static void updatePersonalizeData(Context context) {
        if (UserOnline.isAlreadySignUp(context)) {
            UserOnline.backUp(context, null);
        }
    }

    /** Backs the settings up when signed in and the last backup is a day old. */
    public static void backupOnTime(Context context) {
        long last = PreferenceManager.getDefaultSharedPreferences(context).getLong(UserOnline.PREF_LAST_BACKUP, 0);
        // With no backup recorded the time reads as 0, so this passes at once; otherwise DAY,
        // 86,400,000 ms, must have elapsed since the last successful backup.
        if (System.currentTimeMillis() - last >= DAY) {
            updatePersonalizeData(context);
        }
    }
}
