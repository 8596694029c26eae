// Stand-in for the app's API backend (ApiConfig's hosts, which cannot be had): a small HTTP server
// on 127.0.0.1 that answers the paths the app posts to from its own in-memory state, seeded from
// seed.json. Later features add their paths with route().
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ApiServer {

    /** The setting ApiConfig reads at start: the base URL the app talks to. */
    public static final String BASE_PROPERTY = "bobo.api.base";

    /** One path's work: returns the response's data, or throws Fail for a non-zero status. */
    public interface Route {
        Object handle(ApiServer server, Form form) throws Fail;
    }

    public static class Fail extends Exception {
        public int status = 1;

        public Fail(String msg) {
            super(msg);
        }

        public Fail(String msg, int status) {
            this(msg);
            this.status = status;
        }
    }

    /** A posted form: each field with all its values, plus the request headers. */
    public static class Form {
        public final Map<String, List<String>> fields = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** The response's msg, which a route may set. */
        public String msg = "";

        public String get(String key) {
            List<String> values = fields.get(key);
            return values == null ? null : values.get(0);
        }

        public String need(String key) throws Fail {
            String value = get(key);
            if (value == null || value.isEmpty()) throw new Fail("缺少参数" + key);
            return value;
        }
    }

    private static final List<String> WEB_KEYS = Arrays.asList("url", "url2", "addr");

    private static ApiServer shared;

    private final File seed;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    /** The in-memory state: the seed's sections, changed by the requests. */
    public JSONObject db;
    /** Issued verify codes by phone (the SMS the real server would send). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The last form received on each path. */
    public final Map<String, Form> received = new ConcurrentHashMap<>();

    public ApiServer(File seed, int port) throws IOException {
        this.seed = seed;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts the server once per class loader on a free port, points the app at it through the
     * setting (call it before anything reads ApiConfig) and resets its state from the seed.
     */
    public static synchronized ApiServer startForApp() throws IOException {
        if (shared == null) {
            shared = new ApiServer(new File("stubs/server/seed.json"), 0);
            System.setProperty(BASE_PROPERTY, shared.baseUrl());
        } else {
            shared.reset();
        }
        return shared;
    }

    public synchronized void reset() throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8"));
        // Each seed_<area>.json beside the seed adds its sections; its lists extend the seed's.
        for (File f : seed.getAbsoluteFile().getParentFile().listFiles((d, n) -> n.matches("seed_\\w+\\.json"))) {
            JSON.parseObject(new String(Files.readAllBytes(f.toPath()), "UTF-8")).forEach((k, v) -> {
                if (v instanceof JSONArray) list(k).addAll((JSONArray) v); else db.put(k, v);
            });
        }
        codes.clear();
        received.clear();
        // A test may have swapped a route: each reset serves the app's routes again.
        CoreRoutes.install(this);
        MainRoutes.install(this);
        ChatRoutes.install(this);
        ConsultRoutes.install(this);
        AccountRoutes.install(this);
        CommerceRoutes.install(this);
        MeiliRoutes.install(this);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves path (as the app writes it, e.g. "/api.php?m=user&a=login") with route. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    public JSONArray list(String section) {
        JSONArray list = db.getJSONArray(section);
        if (list == null) db.put(section, list = new JSONArray());
        return list;
    }

    /** The first object of a seed list whose key has the value, or null. */
    public JSONObject find(String section, String key, String value) {
        for (Object o : list(section)) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.equals(item.getString(key))) return item;
        }
        return null;
    }

    /**
     * A copy of data whose web addresses (url, url2, addr) are full addresses on this server, as
     * the app opens them; the seed keeps them as paths, since the port is known only at start.
     */
    public Object web(Object data) {
        if (data instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) data) copy.add(web(o));
            return copy;
        }
        if (!(data instanceof Map)) return data;
        JSONObject copy = new JSONObject(true);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
            Object v = e.getValue();
            boolean path = v instanceof String && ((String) v).startsWith("/") && WEB_KEYS.contains(e.getKey());
            copy.put(String.valueOf(e.getKey()), path ? baseUrl() + v : web(v));
        }
        return copy;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
        Form form = parse(exchange);
        Map<String, Object> answer = new LinkedHashMap<>();
        int code = 200;
        synchronized (this) {
            received.put(path, form);
            Route route = routes.get(path);
            if (route == null) {
                code = 404;
            } else {
                try {
                    Object data = route.handle(this, form);
                    answer.put("status", 0);
                    answer.put("msg", form.msg);
                    answer.put("data", data);
                } catch (Fail e) {
                    answer.put("status", e.status);
                    answer.put("msg", e.getMessage());
                }
            }
        }
        byte[] body = JSON.toJSONString(answer).getBytes("UTF-8");
        String type = "application/json; charset=utf-8";
        if (code == 404 && path.startsWith("/Uploads/")) {
            body = image(path);
            type = "image/png";
            code = 200;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The uploaded images the data names: a plain square, one colour a path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(path.hashCode() | 0x808080));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Form parse(HttpExchange exchange) throws IOException {
        Form form = new Form();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            form.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        String body = bytes.toString("UTF-8");
        if (body.isEmpty()) return form;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> values = form.fields.get(key);
            if (values == null) form.fields.put(key, values = new ArrayList<>());
            values.add(value);
        }
        return form;
    }
}
