package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ObveFen SDK maker's server, which can't be had here: a small in-memory HTTP server that
 * answers the requests the SDK's controllers send (remote configuration, OAuth, session and the
 * /api/v1/apps/:appid REST API). It stores what is posted and computes its answers from it; the campaigns,
 * retailers, places and offers it starts with are its own catalogue ({@link Catalogue}).
 * <p>
 * It listens on the loopback interface only. The port comes from the setting {@code standin.port} (system
 * property) or {@code STANDIN_PORT} (environment); 0 or no setting takes any free port, read back with
 * {@link #port()}. It answers both direct requests and requests sent to it as an HTTP proxy (absolute URIs),
 * so a client can keep any host name in its configuration and reach it through {@code http.proxyHost}/
 * {@code http.proxyPort}. Errors come as {"errors":{"code","message"}} for the API and {"error":...} for OAuth.
 * <p>
 * This file holds the HTTP plumbing and the router; the areas are {@link Accounts}, {@link Engagement},
 * {@link Retail} and {@link Rewards}.
 */
public final class StandInServer {

    public static final String PORT_SETTING = "standin.port";

    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private long sequence = 1000;

    final Accounts accounts;
    final Engagement engagement;
    final Retail retail;
    final Rewards rewards;

    private StandInServer(int port) throws IOException {
        accounts = new Accounts(this);
        engagement = new Engagement(this);
        retail = new Retail(this);
        rewards = new Rewards(this);
        accounts.routes();
        engagement.routes();
        retail.routes();
        rewards.routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on the port of the setting (0 = any free port). */
    public static StandInServer start() throws IOException {
        String setting = System.getProperty(PORT_SETTING, System.getenv("STANDIN_PORT"));
        return start(setting == null || setting.isEmpty() ? 0 : Integer.parseInt(setting));
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** The port the server took. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The loopback address the server listens on, as text (for http.proxyHost). */
    public String host() {
        return http.getAddress().getAddress().getHostAddress();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The code of the last SMS verification "sent" to a phone number: the stand-in's SMS outbox. */
    public synchronized String lastSmsCode(String phone) {
        return accounts.smsOutbox.get(Accounts.digits(phone));
    }

    /** The push token the last session of a device registered, or null. */
    public synchronized String pushToken(String deviceId) {
        Map<String, Object> device = accounts.devices.get(deviceId);
        return device == null ? null : (String) device.get("push_token");
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start();
        System.out.println("Stand-in server listening on " + server.host() + ":" + server.port()
                + " (direct, or as an HTTP proxy for the SDK's configured host)");
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean api;
        final Handler handler;

        Route(String method, Pattern pattern, boolean api, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.api = api;
            this.handler = handler;
        }
    }

    /** A route outside the API; "{}" in the path matches one segment. */
    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, compile(path), false, handler));
    }

    /** An API route under /api/v1/apps/:appid/, which needs a bearer token of that app. */
    void api(String method, String path, Handler handler) {
        routes.add(new Route(method, compile("/api/v1/apps/{}/" + path), true, handler));
    }

    private static Pattern compile(String path) {
        return Pattern.compile(path.replace(".", "\\.").replace("{}", "([^/]+)"));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Failure failure) {
            reply = new Reply(failure.status, failure.body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, errors("server_error", String.valueOf(e)));
        }
        byte[] bytes = reply.body == null ? new byte[0] : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Reply dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            Call call = new Call(exchange, matcher);
            if (route.api) {
                call.app = accounts.app(call.args.remove(0));
                call.user = accounts.bearer(call);
            }
            Object result = route.handler.handle(call);
            return result instanceof Reply ? (Reply) result : new Reply(200, result);
        }
        throw pathKnown ? fail(405, "method_not_allowed", method + " is not allowed on " + path)
                : fail(404, "not_found", "No such path: " + path);
    }

    // ---------------------------------------------------------------- requests and replies

    /** One request: path arguments, query, JSON body, and the app and user of an API route. */
    static final class Call {
        final HttpExchange exchange;
        final List<String> args = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final Map<String, Object> body;
        Accounts.App app;
        Accounts.User user;

        Call(HttpExchange exchange, Matcher matcher) throws IOException {
            this.exchange = exchange;
            for (int i = 1; i <= matcher.groupCount(); i++) {
                args.add(decode(matcher.group(i)));
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (!pair.isEmpty()) {
                        query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                    }
                }
            }
            body = readBody(exchange.getRequestBody());
        }

        String arg(int index) {
            return args.get(index);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** Base URL of this server as the client addressed it (its Host header). */
        String base() {
            return "http://" + header("Host");
        }

        /** A JSON object at a key of the body, or an empty map. */
        Map<String, Object> object(String key) {
            Object value = body.get(key);
            return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
        }

        int intQuery(String name, int fallback) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw fail(400, "invalid_parameter", name + " must be a whole number: " + value);
            }
        }

        private static String decode(String text) throws UnsupportedEncodingException {
            return URLDecoder.decode(text, "UTF-8");
        }

        private static Map<String, Object> readBody(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            String text = bytes.toString("UTF-8").trim();
            if (text.isEmpty()) {
                return new LinkedHashMap<>();
            }
            try {
                Map<String, Object> map = GSON.fromJson(text, Map.class);
                return map == null ? new LinkedHashMap<String, Object>() : map;
            } catch (JsonSyntaxException | ClassCastException e) {
                throw fail(400, "malformed_json", "The body is not a JSON object");
            }
        }
    }

    /** A reply other than 200 with a JSON body. */
    static final class Reply {
        final int status;
        final Object body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Thrown by a handler to answer with an error body. */
    static final class Failure extends RuntimeException {
        final int status;
        final Map<String, Object> body;

        Failure(int status, Map<String, Object> body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }

        /** Adds a field to the "errors" object, e.g. ("user", {"email": [...]}) that the SDK reads. */
        Failure with(String key, Object value) {
            ((Map<String, Object>) body.get("errors")).put(key, value);
            return this;
        }
    }

    /** An API error: {"errors":{"code","message"}}. */
    static Failure fail(int status, String code, String message) {
        return new Failure(status, errors(code, message));
    }

    /** An OAuth error: {"error","error_description"}. */
    static Failure oauthFail(int status, String error, String description) {
        return new Failure(status, map("error", error, "error_description", description));
    }

    private static Map<String, Object> errors(String code, String message) {
        return map("errors", map("code", code, "message", message));
    }

    // ---------------------------------------------------------------- small helpers for the areas

    /** An ordered map from key, value pairs; null values are left out. */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    synchronized String nextId() {
        return String.valueOf(++sequence);
    }

    static String token(int bytes) {
        byte[] raw = new byte[bytes];
        RANDOM.nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A time as the SDK's date parsers read it: 2024-05-01T10:00:00.000Z. */
    static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : value.toString().trim();
    }

    static int whole(Object value, int fallback) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? fallback : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double number(Object value, double fallback) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? fallback : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** One page of a newest-first list: limit 0 or less means all, page counts from 1. */
    static <T> List<T> page(List<T> newestFirst, int limit, int page) {
        if (limit <= 0) {
            return new ArrayList<>(newestFirst);
        }
        int from = Math.max(page, 1) * limit - limit;
        return new ArrayList<>(newestFirst.subList(Math.min(from, newestFirst.size()),
                Math.min(from + limit, newestFirst.size())));
    }

    static <T> List<T> newestFirst(Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        java.util.Collections.reverse(list);
        return list;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
