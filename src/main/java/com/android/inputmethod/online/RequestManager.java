/*
 * Keeps one Volley queue for the process and passes every request URL through serverUrl before it
 * is sent. That lets a system property point requests at another server without any change to
 * callers. init must run before addRequest or cancelAll, since both use the queue it creates.
 */
package com.android.inputmethod.online;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the process-wide Volley request queue. Requests are tagged so a page can cancel its own.
 */
public class RequestManager {

    /**
     * The setting that points the code's fixed server addresses (203.0.113.x) at another
     * host:port, e.g. -Djallalix.server=127.0.0.1:8080. Unset, the addresses stay.
     */
    public static final String SERVER_PROPERTY = "jallalix.server";

    private static RequestQueue sRequestQueue;

    public static void init(Context context) {
        // Later init calls are ignored, and the application context keeps the long-lived queue
        // from holding an activity.
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return serverUrl(originalUrl);
                }
            }));
        }
    }

    public static String serverUrl(String url) {
        // The property is read on every request, so changing it affects requests sent afterwards;
        // an empty value counts as unset.
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? url : url.replaceFirst("^http://203\\.0\\.113\\.\\d+", "http://" + server);
    }

    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        sRequestQueue.add(request);
    }

    public static void cancelAll(Object tag) {
        sRequestQueue.cancelAll(tag);
    }
}
