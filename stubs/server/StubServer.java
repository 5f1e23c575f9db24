// Stand-in for the app's HTTP server (the real one can't be had): plain Java on
// com.sun.net.httpserver with Gson, listening on 127.0.0.1. Its state lives in memory, seeded from
// seed.json beside this file; each endpoint answers in the HttpResult shape that the app's
// ApiClient reads ({"code": 0, "data": ...}, or an error code the screens handle).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    /** An endpoint's answer that is not a success: the code the app reads. */
    static class Failure extends Exception {
        final int code;

        Failure(int code) {
            super("code " + code);
            this.code = code;
        }
    }

    /** Answers a request: mostly the HttpResult shape ({"code": …, "data": …}), else the JSON the app reads. */
    interface Endpoint {
        JsonElement handle(Map<String, String> params) throws Failure;
    }

    /** An answer that is no JSON (a page, a file): it writes the whole response itself. */
    interface PrefixEndpoint {
        void handle(HttpExchange exchange, String path, Map<String, String> params) throws IOException;
    }

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new HashMap<>();
    private final Map<String, String> rawTypes = new HashMap<>();
    private final Map<String, PrefixEndpoint> prefixEndpoints = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private HttpServer http;

    StubServer(JsonObject seed) {
        this.seed = seed;
        endpoints.put("province/api/queryProviceCityDistinctList", p -> ok(regions()));
        endpoints.put("city/api/queryCityList", p -> ok(seed.get("cityList")));
        endpoints.put("advertisement/api/queryAdvertisementList", p -> ok(ads(p.get("showLocation"))));
        endpoints.put("version/api/checkAppVersion", p -> ok(version()));
        endpoints.put("user/api/validPhoneNew", this::sendSmsCode);
        endpoints.put("user/api/loginApi", this::login);
        endpoints.put("user/api/traineeRegisterApi", this::register);
        endpoints.put("coach/api/upload", this::upload);
        endpoints.put("trainee/api/queryTrainInfo", p -> ok(user(p)));
        Accounts.register(this);
        Classes.register(this);
        Coaches.register(this);
        Questions.register(this);
        Lessons.register(this);
        Logs.register(this);
        Orders.register(this);
        Services.register(this);
        Home.register(this);
    }

    /** An answer that is not JSON (a page or an image): its content type and bytes. */
    interface RawEndpoint {
        byte[] handle(Map<String, String> params) throws Failure;
    }

    /** Adds a non-JSON endpoint at a path relative to the server root. */
    void raw(String path, String contentType, RawEndpoint endpoint) {
        rawEndpoints.put(path, endpoint);
        rawTypes.put(path, contentType);
    }

    /** Adds an endpoint at a path relative to the server root. */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Adds a handler for the paths under a prefix that no JSON endpoint answers. */
    void onRaw(String prefix, PrefixEndpoint endpoint) {
        prefixEndpoints.put(prefix, endpoint);
    }

    /** Adds a plain HTML page (what the app opens in a web view) at a path relative to the server root. */
    void page(String path, String html) {
        pages.put(path, html);
    }

    /** The in-memory state, seeded from the data file. */
    JsonObject data() {
        return seed;
    }

    public static StubServer start(int port) throws IOException {
        JsonObject seed = read("seed.json");
        for (String area : new String[]{"accounts", "classes", "coaches", "questions", "lessons", "logs", "orders", "services"}) {
            JsonObject part = read("seed-" + area + ".json");
            if (part != null) {
                for (Map.Entry<String, JsonElement> entry : part.entrySet()) seed.add(entry.getKey(), entry.getValue());
            }
        }
        StubServer server = new StubServer(seed);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        Pages.register(server.http);
        server.http.start();
        return server;
    }

    private static JsonObject read(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return in == null ? null
                    : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        try (InputStream body = exchange.getRequestBody()) {
            byte[] bytes = body.readAllBytes();
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(bytes, type.substring(type.indexOf("boundary=") + 9), params);
            } else {
                parse(new String(bytes, StandardCharsets.UTF_8), params);
            }
        }
        // the server-address screen points the app at http://<address>/driving/: the same endpoints answer there
        String path = exchange.getRequestURI().getPath().substring(1).replaceFirst("^driving/", "");
        RawEndpoint raw = rawEndpoints.get(path);
        if (raw != null) {
            try {
                byte[] content = raw.handle(params);
                exchange.getResponseHeaders().set("Content-Type", rawTypes.get(path));
                exchange.sendResponseHeaders(200, content.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(content);
                }
                return;
            } catch (Failure failure) {
                // nothing to show: answered as not found below
            }
        }
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null && uploads.containsKey(path)) {
            send(exchange, 200, "image/jpeg", uploads.get(path));
            return;
        }
        if (endpoint == null && pages.containsKey(path)) {
            send(exchange, 200, "text/html; charset=utf-8", pages.get(path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (Map.Entry<String, PrefixEndpoint> prefix : prefixEndpoints.entrySet()) {
            if (endpoint == null && path.startsWith(prefix.getKey())) {
                prefix.getValue().handle(exchange, path, params);
                return;
            }
        }
        JsonElement reply;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            reply = result(404);
        } else {
            try {
                reply = endpoint.handle(params);
            } catch (Failure failure) {
                reply = result(failure.code);
            }
        }
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A multipart body: text parts become params; a file part is stored, and its param is the path it is served at. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (part.lastIndexOf("filename=\"", split) >= 0) {
                String stored = "upload/" + (uploads.size() + 1) + ".jpg";
                uploads.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                params.put(key, stored);
            } else {
                params.put(key, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parse(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static JsonObject result(int code) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        return result;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject result = result(0);
        result.add("data", data);
        return result;
    }

    /** The newest version, its package at this server's address. */
    private JsonObject version() {
        JsonObject version = new JsonParser().parse(seed.get("version").toString()).getAsJsonObject();
        version.addProperty("downloadUrl", url() + version.get("downloadUrl").getAsString());
        return version;
    }

    private JsonObject regions() {
        JsonObject regions = new JsonObject();
        for (String list : new String[]{"cityList", "districtList", "proviceList"}) {
            regions.add(list, seed.get(list));
        }
        return regions;
    }

    /** The ads of a slot, their picture and page at this server's address. */
    private JsonArray ads(String location) {
        JsonArray ads = new JsonArray();
        for (JsonElement ad : seed.getAsJsonArray("advertisements")) {
            if (location == null || location.equals(ad.getAsJsonObject().get("showLocation").getAsString())) {
                JsonObject copy = new JsonParser().parse(ad.toString()).getAsJsonObject();
                for (String link : new String[]{"photoURL", "weixinTurnURL"}) {
                    copy.addProperty(link, url() + copy.get(link).getAsString());
                }
                ads.add(copy);
            }
        }
        return ads;
    }

    private JsonObject findUser(String tel) {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("tel").getAsString().equals(tel)) return user.getAsJsonObject();
        }
        return null;
    }

    /** The trainee behind the request's access_token; 101 when the token is unknown. */
    JsonObject user(Map<String, String> params) throws Failure {
        JsonObject user = sessions.get(params.get("access_token"));
        if (user == null) throw new Failure(101);
        return user;
    }

    /**
     * Sends a 6-digit SMS code to the phone (printed here, as the SMS it would send) and answers it in
     * the PhoneCodeEntity shape. A later code replaces the earlier one.
     */
    private JsonObject sendSmsCode(Map<String, String> p) {
        String tel = p.get("tel");
        String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
        smsCodes.put(tel, code);
        System.out.println("SMS to " + tel + ": 验证码 " + code);
        JsonObject sent = new JsonObject();
        sent.addProperty("phone", tel);
        sent.addProperty("validCode", code);
        return ok(sent);
    }

    /**
     * Register by SMS code, or set a new password for a registered phone (forgotten / never set);
     * the trainee is then logged in, as after loginApi.
     */
    private JsonObject register(Map<String, String> p) throws Failure {
        String tel = p.get("tel");
        if (p.get("validCode") == null || !p.get("validCode").equals(smsCodes.remove(tel))) throw new Failure(105);
        JsonObject user = findUser(tel);
        if (user == null) {
            JsonArray users = seed.getAsJsonArray("users");
            int id = 0;
            for (JsonElement u : users) id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
            user = new JsonObject();
            user.addProperty("id", id + 1);
            user.addProperty("tel", tel);
            user.addProperty("userName", tel);
            user.addProperty("cityId", cityId(p.get("cityName")));
            user.addProperty("gender", 0);
            user.addProperty("point", 0);
            user.addProperty("balance", 0.0);
            user.addProperty("ticketCount", 0);
            user.addProperty("enabledFlag", 1);
            user.addProperty("promotionCode", "U" + (id + 1));
            users.add(user);
        }
        user.addProperty("password", p.get("password"));
        return loggedIn(user);
    }

    private int cityId(String name) {
        for (JsonElement city : seed.getAsJsonArray("cityList")) {
            if (city.getAsJsonObject().get("name").getAsString().equals(name)) return city.getAsJsonObject().get("id").getAsInt();
        }
        return 306;
    }

    /** Image upload: answers the stored files as PhotoEntity list (no HttpResult around it), each at the URL it is served at. */
    private JsonArray upload(Map<String, String> p) {
        JsonArray photos = new JsonArray();
        for (String stored : p.values()) {
            if (!uploads.containsKey(stored)) continue;
            JsonObject photo = new JsonObject();
            photo.addProperty("fileName", stored.substring(stored.lastIndexOf('/') + 1));
            photo.addProperty("fullUrl", url() + stored);
            photos.add(photo);
        }
        return photos;
    }

    /** Login by password (the MD5 that the app sends) or by SMS code. */
    private JsonObject login(Map<String, String> p) throws Failure {
        JsonObject user = findUser(p.get("tel"));
        if (user == null) throw new Failure(138);
        if (user.get("enabledFlag").getAsInt() != 1) throw new Failure(130);
        String password = p.get("password");
        if (password != null) {
            if (!user.has("password")) throw new Failure(136);
            if (!password.equalsIgnoreCase(user.get("password").getAsString())) throw new Failure(111);
        } else if (p.get("validCode") == null || !p.get("validCode").equals(smsCodes.remove(p.get("tel")))) {
            throw new Failure(105);
        }
        return loggedIn(user);
    }

    /** A new session for the trainee: the reply carries its token. */
    private JsonObject loggedIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        JsonObject result = result(0);
        result.addProperty("token", token);
        return result;
    }
}
