// Stand-in for the mall's backend server: the one HTTP service the app's request filters post to
// (paths of com.example.httputil.EntryPageName under one base URL). Runs on the JDK's HttpServer at
// 127.0.0.1, keeps its state in memory, seeded from seed.json beside this file, and serves plain
// placeholder images for the image URLs it hands out.
package server;

import com.example.rsa.Base64Utils;
import com.example.rsa.MainActivity;
import com.example.rsa.RSAUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.test.aesforandroid.AES;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class MallServer {

    /** One endpoint: reads the call and returns the reply in the shape of the app's javabean. */
    public interface Endpoint { JsonObject call(Call c); }

    /** A gateway error, answered unencrypted in RequestError's shape {errCode, mess}. */
    public static class Fail extends RuntimeException {
        final String code;
        public Fail(String code, String mess) { super(mess); this.code = code; }
    }

    /** AES keys this server knows: the class's built-in passphrase and every encKey it was sent. */
    static final Set<String> KEYS = Collections.synchronizedSet(new LinkedHashSet<String>());
    static { if (AES.humanPassphrase != null) KEYS.add(new String(AES.humanPassphrase)); }
    static final Map<String, AES> CIPHERS = new HashMap<>();
    /** The plain pages the app opens on the base URL (h5/, the activity center) and the answers hand out (page/), by path: their titles. */
    static final Map<String, String> PAGES = Map.of("h5/special29.html", "红包专区", "h5/index.html", "积分抽奖", "h5/eggindex.html", "砸金蛋",
            "h5/rule.html", "积分兑换规则", "page/serviceStore", "服务店介绍", "page/serviceStoreProtocol", "服务店入驻协议",
            "page/regProtocol", "用户注册协议", "page/payProtocol", "支付协议", "page/repairEnterProtocol", "修理厂入驻协议",
            "api/zgtxmall/300/index/activeCenter", "活动中心");

    public final Map<String, Endpoint> routes = new HashMap<>();
    /** Paths answered from the raw exchange (uploads, served files); a key ending in / is a prefix. */
    final Map<String, com.sun.net.httpserver.HttpHandler> rawRoutes = new HashMap<>();
    public final JsonObject db;
    final Map<String, JsonObject> sessions = new HashMap<>(); // tokenId -> user
    final Map<String, String> sessionKeys = new HashMap<>();  // tokenId -> the AES key its login sent
    private HttpServer http;

    public MallServer(JsonObject seed) {
        db = seed;
        Endpoints.register(this);
        OrderEndpoints.register(this);
        MineEndpoints.register(this);
        MediaEndpoints.register(this);
        CapitalEndpoints.register(this);
        BankEndpoints.register(this);
        MoreEndpoints.register(this);
        ContactEndpoints.register(this);
        AddressEndpoints.register(this);
    }

    /** Starts a server with the seed data on a free port of 127.0.0.1. */
    public static MallServer start() throws IOException { return start(0); }

    public static MallServer start(int port) throws IOException {
        MallServer s = new MallServer(loadSeed());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", ex -> { synchronized (s) { s.handle(ex); } });
        s.http.start();
        return s;
    }

    /** Points the app at this server (the setting EntryPageName reads). */
    public MallServer pointApp() {
        System.setProperty("zgtxmall.baseUrl", baseUrl());
        return this;
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        MallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("mall server at " + s.baseUrl());
    }

    static JsonObject loadSeed() throws IOException {
        InputStream in = MallServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File(System.getProperty("zgtxmall.seed", "stubs/server/seed.json")));
        try (InputStreamReader r = new InputStreamReader(in, UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** One request as the endpoint sees it: the decrypted paras and the session of its tokenId. */
    public class Call {
        public final JsonObject paras;
        public final String token;
        Call(JsonObject paras, String token) { this.paras = paras; this.token = token; }
        public MallServer srv() { return MallServer.this; }
        public String str(String k) { return MallServer.str(paras, k); }
        /** The logged-in user; without a live token the gateway answers 2002 (log in again). */
        public JsonObject user() {
            JsonObject u = token == null ? null : sessions.get(token);
            if (u == null) throw new Fail("2002", "登录已失效，请重新登录");
            return u;
        }
        /** Whether the request comes with a live session (a logged-in user). */
        public boolean loggedIn() { return token != null && sessions.containsKey(token); }
    }

    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The first element of db[table] whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Opens a session for the user; its encrypted requests are read with the key its login sent. */
    public String newSession(JsonObject user, String key) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        if (key != null) sessionKeys.put(token, key);
        return token;
    }

    /** URL of a placeholder image served by this server, e.g. img("banner/a11"). */
    public String img(String name) { return name == null ? "" : baseUrl() + "img/" + name + ".png"; }

    /** URL of the small web page shown for an ad or promotion subject. */
    public String page(String id) { return baseUrl() + "page/" + id; }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            com.sun.net.httpserver.HttpHandler raw = rawRoutes.getOrDefault(path, rawRoutes.get(path.substring(0, path.indexOf('/') + 1)));
            if (raw != null) {
                raw.handle(ex);
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path.substring(4).replaceAll("\\.png$", "")));
            } else if (PAGES.containsKey(path.trim())) { // rule.html is opened with a space after it
                send(ex, 200, "text/html;charset=UTF-8", page(PAGES.get(path.trim()), "").getBytes(UTF_8));
            } else if (path.startsWith("page/")) {
                send(ex, 200, "text/html;charset=UTF-8", html(path.substring(5)).getBytes(UTF_8));
            } else {
                Endpoint ep = routes.get(path);
                if (ep == null) {
                    send(ex, 404, "application/json;charset=UTF-8", error("404", "没有这个接口：" + path));
                } else {
                    send(ex, 200, "application/json;charset=UTF-8", answer(ep, new String(ex.getRequestBody().readAllBytes(), UTF_8)));
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json;charset=UTF-8", error("500", String.valueOf(e)));
        }
    }

    /**
     * The request filter posts either the whole JSON URL-encoded (isNeedEncrypt false) or the JSON with
     * paras replaced by "URL-encoded cipher" (AES with the login's encKey, or RSA with the app's
     * public key). Replies go back in plain JSON, as the filter reads a reply first: it parses the
     * raw reply as RequestError, and a reply in braces turns decryption off for that reply (an AES
     * reply would fail that first parse, and a filter that sets isNeedEncrypt false after encrypting
     * its request would not decrypt it at all).
     */
    byte[] answer(Endpoint ep, String body) {
        try {
            body = body.trim();
            if (body.isEmpty()) body = "{}"; // a GET, such as the version file
            if (!body.startsWith("{")) body = URLDecoder.decode(body, UTF_8);
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            String token = str(req, "tokenId");
            JsonElement p = req.get("paras");
            JsonObject paras = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
            if (p != null && p.isJsonPrimitive()) {
                paras = JsonParser.parseString(decrypt(URLDecoder.decode(p.getAsString(), UTF_8), sessionKeys.get(token))).getAsJsonObject();
            }
            String encKey = str(paras, "encKey");
            if (encKey != null) KEYS.add(encKey);
            return ep.call(new Call(paras, token)).toString().getBytes(UTF_8);
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            return error("2001", "请求数据有误：" + e);
        }
    }

    /** Decrypts paras: the session's AES key first, then RSA, then every other known AES key. */
    private String decrypt(String cipher, String sessionKey) {
        String t = sessionKey == null ? null : aes(sessionKey, cipher);
        if (isJson(t)) return t;
        try {
            byte[] b = RSAUtils.decryptData(Base64Utils.decode(cipher), RSAUtils.loadPrivateKey(MainActivity.PRIVATE_KEY));
            if (b != null && isJson(new String(b, UTF_8))) return new String(b, UTF_8);
        } catch (Exception ignored) {
        }
        for (String k : KEYS.toArray(new String[0])) {
            t = aes(k, cipher);
            if (isJson(t)) return t;
        }
        throw new Fail("2001", "数据解密失败");
    }

    private static boolean isJson(String s) { return s != null && s.trim().startsWith("{"); }

    /** AES per key; AES reads its key from the shared static when made, which is restored after. */
    static String aes(String key, String text) {
        AES a;
        synchronized (AES.class) {
            a = CIPHERS.get(key);
            if (a == null) {
                char[] old = AES.humanPassphrase;
                AES.humanPassphrase = key.toCharArray();
                try {
                    CIPHERS.put(key, a = new AES());
                } finally {
                    AES.humanPassphrase = old;
                }
            }
        }
        return a.decrypt(text);
    }

    static byte[] error(String code, String mess) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("mess", mess);
        return o.toString().getBytes(UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A solid-colour PNG; its size follows the folder of the name (banner, start, subject, logo). */
    static byte[] png(String name) throws IOException {
        String dir = name.contains("/") ? name.substring(0, name.indexOf('/')) : "";
        int[] wh = Map.of("banner", new int[] { 720, 300 }, "start", new int[] { 720, 1280 },
                "subject", new int[] { 720, 312 }, "logo", new int[] { 160, 80 }).getOrDefault(dir, new int[] { 300, 300 });
        BufferedImage im = new BufferedImage(wh[0], wh[1], BufferedImage.TYPE_INT_RGB);
        int[] px = new int[wh[0] * wh[1]];
        Arrays.fill(px, java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        im.setRGB(0, 0, wh[0], wh[1], px, 0, wh[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    /** The web page of an ad or subject: its title, image and text. */
    String html(String id) {
        JsonObject o = find("ads", "id", id);
        if (o == null) o = find("subjects", "id", id);
        if (o == null) return "<html><body><p>页面不存在</p></body></html>";
        return page(o.has("title") ? str(o, "title") : str(o, "name"),
                "<img src=\"" + img(str(o, "image")) + "\" width=\"100%\"/><p>" + str(o, "content") + "</p>");
    }

    /** A plain page: the title as its title and heading, then the body. */
    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** db arrays as a list of objects, for the endpoints' loops. */
    public Iterable<JsonObject> rows(String table) {
        JsonArray a = db.getAsJsonArray(table);
        java.util.List<JsonObject> l = new java.util.ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }
}
