package com.jallalix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers, which can't be had: a small HTTP server on this machine.
 * Backup server of the account (com.talvazo.http.UserOnline): POST /user/backup?account=A stores
 * the body for account A; GET /user/restore?account=A returns it, or 404 if A has none.
 * Push server (com.talvazo.utils.GcmRegUtils): a form POST to /port/keyboard/emojipush/register.php
 * or /port/keyboard/push/register.php is recorded in pushRegistrations (regId, clientId, lang,
 * version, country).
 * Hot words of the search screen (com.talvazo.search.SearchActivity): a form POST lang=L to
 * /port/keyboard/hotwords.kb.php returns [{"name":word},...] for language L, or an empty body.
 */
public class StubServer {
    /** The search screen's hot words by language; another language gets an empty body. */
    private static final Map<String, String[]> HOT_WORDS = new HashMap<String, String[]>();
    static {
        HOT_WORDS.put("en", new String[] {"weather", "football", "recipes", "music"});
        HOT_WORDS.put("de", new String[] {"Wetter", "Fussball", "Rezepte"});
    }
    private final Map<String, byte[]> mBackups = new ConcurrentHashMap<String, byte[]>();
    private final HttpServer mServer;
    public final List<Map<String, String>> pushRegistrations = new CopyOnWriteArrayList<Map<String, String>>();

    public StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/user/backup", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String account = account(exchange);
                if (account.isEmpty() || !"POST".equals(exchange.getRequestMethod())) {
                    reply(exchange, 400, new byte[0]);
                } else {
                    mBackups.put(account, read(exchange.getRequestBody()));
                    reply(exchange, 200, new byte[0]);
                }
            }
        });
        registerPush("/port/keyboard/emojipush/register.php");
        registerPush("/port/keyboard/push/register.php");
        mServer.createContext("/port/keyboard/hotwords.kb.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(read(exchange.getRequestBody()), "UTF-8");
                String[] words = HOT_WORDS.get(body.startsWith("lang=") ? body.substring(5) : "");
                StringBuilder json = new StringBuilder();
                for (int i = 0; words != null && i < words.length; i++) {
                    json.append(i == 0 ? "[" : ",").append("{\"name\":\"").append(words[i]).append("\"}");
                }
                reply(exchange, 200, (words == null ? "" : json + "]").getBytes("UTF-8"));
            }
        });
        mServer.createContext("/user/restore", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] data = mBackups.get(account(exchange));
                reply(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
            }
        });
    }

    private void registerPush(String path) {
        mServer.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<String, String>();
                for (String pair : new String(read(exchange.getRequestBody()), "UTF-8").split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                boolean ok = "POST".equals(exchange.getRequestMethod()) && form.containsKey("regId");
                if (ok) {
                    pushRegistrations.add(form);
                }
                reply(exchange, ok ? 200 : 400, new byte[0]);
            }
        });
    }

    public StubServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
    }

    private static String account(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("account=")) {
                    return URLDecoder.decode(pair.substring(8), "UTF-8");
                }
            }
        }
        return "";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
