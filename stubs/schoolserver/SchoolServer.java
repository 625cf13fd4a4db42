/*
 * Stand-in for the school's server (not to be had here): a small HTTP server on a free loopback
 * port, its state in memory, seeded from school-data.json beside this file. Every endpoint that
 * the app's Logic calls answers from that state in the JSON that the app's entity classes read.
 * The system property netclassroom.server points the app at it (see logic/Server.java).
 */
package schoolserver;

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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class SchoolServer {
    public interface Endpoint {
        Object answer(Map<String, String> params);
    }

    /** The data files, each holding its own top-level keys. */
    private static final String[] DATA = {"school-data.json", "lessons.json", "video.json", "live.json",
            "teacher.json", "marking.json", "docs.json"};

    private static SchoolServer running;

    public final JsonObject data;
    public final String url;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Uploaded and served files, by path. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    Account account;

    /** Starts the server once per process and points the app at it. */
    public static synchronized SchoolServer start() throws IOException {
        if (running == null) {
            running = new SchoolServer(0);
            System.setProperty("netclassroom.server", running.url);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer s = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url);
    }

    SchoolServer(int port) throws IOException {
        data = new JsonObject();
        for (String name : DATA) {
            try (InputStream in = SchoolServer.class.getResourceAsStream(name)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        }));
        account = Account.register(this);
        Lessons.register(this);
        Video.register(this);
        Live.register(this);
        Teacher.register(this);
        Marking.register(this);
        Docs.register(this);
        server.start();
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (ex.getRequestMethod().equals("PUT")) {
                // the OSS PutObject that the OSS SDK sends: the object is stored and served after
                files.put(path, body);
                ex.getResponseHeaders().set("ETag", "\"" + Account.md5(path) + "\"");
                out = new byte[0];
            } else if (path.equals("/index/appsidomain")) {
                out = url.getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=utf-8";
            } else if (files.containsKey(path)) {
                out = files.get(path);
                type = "application/octet-stream";
            } else if (path.startsWith("/files/") && SchoolServer.class.getResource(path.substring(1)) != null) {
                // the files that the data names (covers, documents, the update package), from stubs/
                try (InputStream in = SchoolServer.class.getResourceAsStream(path.substring(1))) {
                    out = readAll(in);
                }
                type = "application/octet-stream";
            } else if (endpoints.containsKey(path)) {
                Map<String, String> params = new HashMap<>();
                parseQuery(ex.getRequestURI().getRawQuery(), params);
                parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, params);
                Object answer = endpoints.get(path).answer(params);
                out = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
                if (answer instanceof String) {
                    type = "text/html;charset=utf-8"; // the web pages
                }
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Form bodies, JSON bodies (each top-level key a parameter) and multipart bodies (files stored). */
    private void parseBody(String contentType, byte[] body, Map<String, String> params) {
        if (body.length == 0) {
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("multipart/")) {
            Multipart.parse(this, contentType, body, params);
        } else if (text.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            parseQuery(text, params);
        }
    }

    /** Stores an uploaded file and answers the URL it is served at. */
    String store(String name, byte[] content) {
        String path = "/uploadfile/" + files.size() + "-" + name;
        files.put(path, content);
        return url + path;
    }

    // ---- helpers for the endpoints ----

    static JsonObject answer(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The answer to a request whose token names no logged-in user. */
    static JsonObject loggedOut() {
        return answer("100", "登录已失效");
    }

    static JsonObject ok() {
        return answer("1", "成功");
    }

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    JsonObject find(String listName, String key, String value) {
        for (JsonElement e : list(listName)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
