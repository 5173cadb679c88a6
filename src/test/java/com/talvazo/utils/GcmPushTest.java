/*
 * Tests the push flow against a local StubServer. Starting NavigationActivity registers with the
 * push server, and received push broadcasts become notifications whose taps open the store or the
 * app. Each test gets a fresh server on a free port, and RequestManager is pointed at it through a
 * system property; the registration test repoints it to a closed port and back. push drives the
 * receiver and then GcmIntentService by hand, since Robolectric only records started services
 * instead of running them.
 */
package com.talvazo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.inputmethod.online.RequestManager;
import com.jallalix.inputmethod.Launcher;
import com.jallalix.inputmethod.R;
import com.jallalix.stubserver.StubServer;
import com.talvazo.ikeyboarduirestruct.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        System.setProperty(RequestManager.SERVER_PROPERTY, "127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startingTheAppRegistersOnceWithThePushServer() throws Exception {
        Launcher.setImeEnabled(app, true);
        // The push server can't be reached: the ID is not kept, so the next start registers.
        StubServer down = new StubServer(0).start();
        // Starting and then stopping a server yields a port that is known to refuse connections.
        down.stop();
        System.setProperty(RequestManager.SERVER_PROPERTY, "127.0.0.1:" + down.port());
        Robolectric.buildActivity(NavigationActivity.class).setup();
        // Real-time wait for the failed attempt to end; an empty string means no registration id
        // was stored.
        Thread.sleep(1000);
        assertEquals("", GcmRegUtils.getRegistrationId(app));
        System.setProperty(RequestManager.SERVER_PROPERTY, "127.0.0.1:" + server.port());
        Robolectric.buildActivity(NavigationActivity.class).setup();
        // Polls for up to 5 s until the second start stores an id.
        for (int i = 0; i < 100 && GcmRegUtils.getRegistrationId(app).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.pushRegistrations.size());
        Map<String, String> registration = server.pushRegistrations.get(0);
        assertEquals(GcmRegUtils.getRegistrationId(app), registration.get("regId"));
        // The server receives an MD5 of the device id as clientId, not the raw id.
        assertEquals(MD5.getMD5(CommonUtils.getDeviceId(app)), registration.get("clientId"));
        assertEquals("1", registration.get("version"));

        // A third start, with an id already kept, must not register again; the 300 ms gives any
        // such request time to arrive.
        Robolectric.buildActivity(NavigationActivity.class).setup();
        Thread.sleep(300);
        assertEquals(1, server.pushRegistrations.size());
    }

    /** Delivers a push message as GCM does and returns the notification it posts, or null. */
    private Notification push(String action, String lastVersion, String message) throws Exception {
        // The message is Base64-encoded with NO_WRAP, so no line break ends up inside the JSON
        // string.
        String json = "{\"Action\":\"" + action + "\",\"LastVersion\":\"" + lastVersion + "\",\"Message\":\""
                + Base64.encodeToString(message.getBytes("UTF-8"), Base64.NO_WRAP) + "\"}";
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means getNotification(0) reflects only this push, and gives null if this
        // push posts nothing.
        nm.cancelAll();
        // Sent with the RECEIVE action and the package name as category, the form a GCM delivery
        // takes, carrying the JSON in msgContent.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("msgContent", json));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly on the test thread, so the notification exists by the
        // next line.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        return shadowOf(nm).getNotification(0);
    }

    private Intent tap(Notification notification) throws Exception {
        // The RemoteViews are inflated into a throwaway FrameLayout just to read the decoded
        // message text.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("New for you", ((TextView) view.findViewById(R.id.n_content)).getText().toString());
        notification.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushMessagesPostNotificationsThatOpenTheirTargets() throws Exception {
        // LastVersion 2 is newer than the installed version, so the notification opens the Play
        // Store page of this package.
        Intent store = tap(push("Update", "2", "New for you"));
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // A Theme message opens the app's NavigationActivity instead of the store.
        Intent theme = tap(push("Theme", "1", "New for you"));
        assertEquals(NavigationActivity.class.getName(), theme.getComponent().getClassName());

        // The installed version 1 is not older than LastVersion 1: no update notice.
        assertNull(push("Update", "1", "New for you"));
    }
}
