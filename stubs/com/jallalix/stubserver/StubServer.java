package com.jallalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers, which can't be had: a small HTTP server on this machine, which
 * the setting RequestManager.SERVER_PROPERTY (host:port) points the app at.
 * Backup server of the account (com.talvazo.http.UserOnline): POST /user/backup?account=A stores
 * the body for account A; GET /user/restore?account=A returns it, or 404 if A has none.
 * Push server (com.talvazo.utils.GcmRegUtils): a form POST to /port/keyboard/emojipush/register.php
 * is recorded in pushRegistrations (regId, clientId, lang, version, country).
 * Hot words of the search screen (com.talvazo.search.SearchActivity): a form POST lang=L to
 * /port/keyboard/hotwords.kb.php returns [{"name":word},...] for language L, or an empty body.
 * Theme server (HotFragment, NewFragment): a form POST (cate, start, num, timeStamp) to
 * /kaka/theme_hot or /kaka/theme_new lists the themes of the data file themes.json (a classpath
 * resource beside this class) in category cate: hot ones by priority, or all, newest first; then
 * num of them from start, as {"timeStamp":T,"data":[...]}. A request with the file's timeStamp T
 * gets the body T: no change. Preview colours RRGGBB become URLs of /kaka/preview/RRGGBB.png, a
 * solid square of that colour.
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
    /** The theme lists' requests in order, each as its path and its form. */
    public final List<String> themeRequests = new CopyOnWriteArrayList<String>();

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
        mServer.createContext("/kaka/theme_hot", themes(true));
        mServer.createContext("/kaka/theme_new", themes(false));
        mServer.createContext("/kaka/preview/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/kaka/preview/".length());
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics graphics = image.getGraphics();
                graphics.setColor(new Color(Integer.parseInt(name.replace(".png", ""), 16)));
                graphics.fillRect(0, 0, 64, 64);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                reply(exchange, 200, png.toByteArray());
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

    private HttpHandler themes(final boolean hot) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = form(exchange);
                themeRequests.add(exchange.getRequestURI().getPath() + " " + form);
                JsonObject file = new JsonParser().parse(new InputStreamReader(
                        StubServer.class.getResourceAsStream("themes.json"), "UTF-8")).getAsJsonObject();
                String timeStamp = file.get("timeStamp").getAsString();
                if (timeStamp.equals(form.get("timeStamp"))) {
                    reply(exchange, 200, timeStamp.getBytes("UTF-8"));
                    return;
                }
                List<JsonObject> themes = new ArrayList<JsonObject>();
                for (JsonElement theme : file.getAsJsonArray("themes")) {
                    JsonObject t = theme.getAsJsonObject();
                    if ((!hot || t.get("hot").getAsBoolean()) && t.getAsJsonArray("cate").contains(new JsonPrimitive(String.valueOf(form.get("cate"))))) {
                        themes.add(t);
                    }
                }
                final String key = hot ? "priority" : "themeId";
                Collections.sort(themes, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get(key).getAsInt() - a.get(key).getAsInt();
                    }
                });
                int start = Math.min(Integer.parseInt(form.get("start")), themes.size());
                int end = Math.min(start + Integer.parseInt(form.get("num")), themes.size());
                JsonArray data = new JsonArray();
                for (JsonObject t : themes.subList(start, end)) {
                    JsonObject entry = t.deepCopy();
                    entry.remove("hot");
                    entry.remove("cate");
                    JsonArray previews = new JsonArray();
                    for (JsonElement colour : t.getAsJsonArray("previewImgs")) {
                        previews.add("http://" + exchange.getRequestHeaders().getFirst("Host") + "/kaka/preview/" + colour.getAsString() + ".png");
                    }
                    entry.add("previewImgs", previews);
                    entry.add("themeIcon", previews.get(0));
                    data.add(entry);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("timeStamp", timeStamp);
                reply.add("data", data);
                reply(exchange, 200, reply.toString().getBytes("UTF-8"));
            }
        };
    }

    private void registerPush(String path) {
        mServer.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = form(exchange);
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

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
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

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(read(exchange.getRequestBody()), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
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
