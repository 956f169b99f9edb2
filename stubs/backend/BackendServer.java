/*
 * Backend replacement: stands in for the app's API server, its file storage and the chat
 * server side. A small HTTP server on 127.0.0.1 that keeps its data in memory, loaded from the
 * seed files under backend/seed/; it serves the pages under backend/pages/ and the files under
 * backend/files/ or uploaded. Answers are {"code":0,"msg":"","data":…}; code 1 carries the
 * error message. Every API call names its user by user_id and auth_code.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer [-Dbackend.port=8089]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** An answer with code 1 and this message. */
    public static class ApiError extends RuntimeException {
        public ApiError(String message) {
            super(message);
        }
    }

    /** One API path: gets the request's fields and its user (null on open paths), gives data. */
    public interface Api {
        Object handle(Map<String, String> params, JsonObject user);
    }

    private final HttpServer mServer;
    private final JsonObject mDb = new JsonObject();
    private final Map<String, Api> mApis = new HashMap<String, Api>();
    private final Map<String, Api> mOpenApis = new HashMap<String, Api>();
    /** Uploaded files by key. */
    final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();

    public BackendServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mServer.createContext("/", this::serve);
        UserApi.register(this);
        HomeApi.register(this);
        FileApi.register(this);
        ChatApi.register(this);
        FriendApi.register(this);
        ChatCarApi.register(this);
        CarApi.register(this);
        MessageApi.register(this);
        ShopApi.register(this);
    }

    /** Starts a server on the port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.mServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.parseInt(System.getProperty("backend.port", "8089")));
        System.out.println("backend replacement on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The data; read it under synchronized (server). */
    public JsonObject db() {
        return mDb;
    }

    /** Adds the top-level keys of seed/NAME.json to the data. */
    void seed(String name) {
        InputStream in = BackendServer.class.getResourceAsStream("seed/" + name + ".json");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            mDb.add(entry.getKey(), entry.getValue());
        }
    }

    /** A path for signed-in users. */
    void api(String path, Api api) {
        mApis.put(path, api);
    }

    /** A path open to anyone. */
    void openApi(String path, Api api) {
        mOpenApis.put(path, api);
    }

    /** The user with this user_id, or null. */
    JsonObject user(String userId) {
        for (JsonElement e : mDb.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray array(String key) {
        if (!mDb.has(key)) {
            mDb.add(key, new JsonArray());
        }
        return mDb.getAsJsonArray(key);
    }

    static String require(Map<String, String> params, String key) {
        String value = params.get(key);
        if (value == null || value.length() == 0) {
            throw new ApiError("缺少参数" + key);
        }
        return value;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith(".html") || path.startsWith("/files/")) {
                serveFile(exchange, path);
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals(FileApi.UPLOAD)) {
                // The upload's body is the file: its bytes, one char each.
                params.put("file", new String(body, StandardCharsets.ISO_8859_1));
            } else {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            JsonObject answer = new JsonObject();
            synchronized (this) {
                try {
                    Object data;
                    if (mOpenApis.containsKey(path)) {
                        data = mOpenApis.get(path).handle(params, null);
                    } else if (mApis.containsKey(path)) {
                        JsonObject user = user(params.get("user_id"));
                        if (user == null || !user.get("auth_code").getAsString().equals(params.get("auth_code"))) {
                            throw new ApiError("登录信息已失效，请重新登录");
                        }
                        data = mApis.get(path).handle(params, user);
                    } else {
                        send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", "");
                    answer.add("data", data instanceof JsonElement ? ((JsonElement) data) : new Gson().toJsonTree(data));
                } catch (ApiError e) {
                    answer.addProperty("code", 1);
                    answer.addProperty("msg", e.getMessage());
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", expand(answer.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Seed texts name this server as {base}. */
    String expand(String text) {
        return text.replace("{base}", url());
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] data;
        synchronized (this) {
            data = mFiles.get(name);
        }
        if (data == null) {
            InputStream in = BackendServer.class.getResourceAsStream((name.endsWith(".html") ? "pages/" : "files/") + name);
            if (in == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            data = readAll(in);
        }
        if (name.endsWith(".html")) {
            send(exchange, 200, "text/html; charset=utf-8", expand(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query == null || query.length() == 0) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
