/*
 * Sends blocking form POSTs. GetContextByUrlpost URL-encodes a parameter map, while
 * sendPostForString takes a body already encoded. Both pass through post, which resolves the
 * address with RequestManager.serverUrl, writes the body and reads the reply as a string. The
 * first passes failures on as IOException, and the second turns them into "".
 */
package com.talvazo.http;

import android.content.Context;

import com.android.inputmethod.online.RequestManager;
import com.talvazo.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking form POSTs; call them off the main thread.
 */
public class HttpRequestService {

    /** Posts params as a form; returns the response body, or throws IOException on any failure. */
    public static String GetContextByUrlpost(Context context, String url, Map<String, String> params)
            throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Pairs are joined with '&', none before the first, in the map's iteration order; e.g.
            // {a=1, b=x y} gives "a=1&b=x+y". A null value is sent as the text null.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return post(url, body.toString());
    }

    /**
     * Posts an already encoded form body to url (or where the server setting points it); returns
     * the response body, or "" on any failure.
     */
    public static String sendPostForString(Context context, String url, String params) {
        try {
            return post(url, params);
        } catch (IOException e) {
            return "";
        }
    }

    private static String post(String url, String params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(RequestManager.serverUrl(url)).openConnection();
        try {
            // A stalled connect or read fails after 10 s with an IOException instead of holding
            // the calling thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connection.getOutputStream();
            os.write(params.getBytes("UTF-8"));
            os.close();
            // Every status but 200 becomes an IOException carrying the code, so no error body is
            // ever returned as a result.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream is = connection.getInputStream();
            String result = FileUtils.readString(is);
            is.close();
            return result;
        } finally {
            // Runs on success and on every throw, so the connection is released either way.
            connection.disconnect();
        }
    }
}
