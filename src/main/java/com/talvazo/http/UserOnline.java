/*
 * Keeps the chosen account name in the default shared preferences and copies every other
 * preference to and from the backup server on background threads. login and loginOut only edit the
 * account key. backUp serialises each value as [type name, value] and, on success, records the
 * time that PersonalizeData paces backups by. restore writes that same form back through one
 * editor. Both build their address in open and report through send.
 */
package com.talvazo.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.online.RequestManager;
import com.jallalix.inputmethod.R;
import com.talvazo.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * The signed-in account, and the backup and restore of the user's settings (booleans, ints and
 * strings) on the backup server (R.string.user_online_server_url, which RequestManager's setting
 * points elsewhere). Results go to the handler: 1/2 login ok/failed, 3/4 backup ok/failed, 5/6
 * restore ok/failed.
 */
public class UserOnline {
    /** The account's own keys, which are neither backed up nor restored. */
    static final String PREF_PREFIX = "user_online_";
    /**
     * An empty string here means signed out; isAlreadySignUp tests only its length.
     */
    private static final String PREF_ACCOUNT = PREF_PREFIX + "account";
    static final String PREF_LAST_BACKUP = PREF_PREFIX + "last_backup";

    public static boolean isAlreadySignUp(Context context) {
        return getUserNameFromServer(context).length() > 0;
    }

    public static String getUserNameFromServer(Context context) {
        return prefs(context).getString(PREF_ACCOUNT, "");
    }

    /** Signs in with the account chosen in the account chooser; null when none was chosen. */
    public static void login(Context context, String accountName, Handler handler) {
        // A null name leaves any stored account as it was, and the handler still gets 2.
        if (accountName != null) {
            prefs(context).edit().putString(PREF_ACCOUNT, accountName).apply();
        }
        send(handler, accountName != null ? 1 : 2);
    }

    public static void loginOut(Context context) {
        prefs(context).edit().remove(PREF_ACCOUNT).apply();
    }

    public static void backUp(final Context context, final Handler handler) {
        // The account is taken now: a logout may follow at once.
        final String account = getUserNameFromServer(context);
        new Thread() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    SharedPreferences prefs = prefs(context);
                    JSONObject data = new JSONObject();
                    // getAll also returns the account and last-backup keys; the prefix check keeps
                    // them out of the upload. E.g. an int 5 under key k is sent as
                    // "k":["Integer",5].
                    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                        Object value = entry.getValue();
                        if (!entry.getKey().startsWith(PREF_PREFIX)) {
                            // Each value keeps its type: [type, value].
                            data.put(entry.getKey(), new JSONArray().put(value.getClass().getSimpleName()).put(value));
                        }
                    }
                    // Any exception from here on, whether network or JSON, is caught below and
                    // leaves ok false, so the handler gets 4.
                    HttpURLConnection connection = open(context, "backup", account);
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(data.toString().getBytes("UTF-8"));
                    out.close();
                    ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    if (ok) {
                        // Only a 200 reply moves the backup time, so a failed backup lets the next
                        // backupOnTime call try again.
                        prefs.edit().putLong(PREF_LAST_BACKUP, System.currentTimeMillis()).apply();
                    }
                } catch (Exception e) {
                }
                send(handler, ok ? 3 : 4);
            }
        }.start();
    }

    public static void restore(final Context context, final Handler handler) {
        final String account = getUserNameFromServer(context);
        new Thread() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection connection = open(context, "restore", account);
                    // Any other status leaves the preferences untouched and reports 6.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        JSONObject data = new JSONObject(FileUtils.readString(in));
                        in.close();
                        SharedPreferences.Editor editor = prefs(context).edit();
                        for (Iterator<String> keys = data.keys(); keys.hasNext();) {
                            String key = keys.next();
                            JSONArray typed = data.getJSONArray(key);
                            String type = typed.getString(0);
                            // The stored type name picks the put method; Boolean and Integer keep
                            // their types, and every other name is written with putString.
                            if ("Boolean".equals(type)) {
                                editor.putBoolean(key, typed.getBoolean(1));
                            } else if ("Integer".equals(type)) {
                                editor.putInt(key, typed.getInt(1));
                            } else {
                                editor.putString(key, typed.getString(1));
                            }
                        }
                        // commit writes synchronously and its result alone decides ok; the theme
                        // reload and the restartIME flag follow whatever it returned.
                        ok = editor.commit();
                        Settings.loadTheme(context);
                        Settings.restartIME = true;
                    }
                } catch (Exception e) {
                }
                send(handler, ok ? 5 : 6);
            }
        }.start();
    }

    private static HttpURLConnection open(Context context, String endpoint, String account) throws Exception {
        // E.g. endpoint "backup" and account "a b" give the resolved server URL followed by
        // "backup?account=a+b", so the resource URL must end where an endpoint name can follow.
        return (HttpURLConnection) new URL(RequestManager.serverUrl(context.getString(R.string.user_online_server_url)) + endpoint
                + "?account=" + URLEncoder.encode(account, "UTF-8")).openConnection();
    }

    private static void send(Handler handler, int what) {
        // PersonalizeData passes null, so its backups report to no one.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
