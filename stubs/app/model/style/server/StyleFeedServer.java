// Stand-in for the style feed's web API (the maker's server is not rebuilt): a small HTTP server on this machine that
// stores submitted styles in memory and serves them back. Point the app at getBaseUrl() through the default-prefs
// key "style_feed_base_url" (StyleApiClient reads it). ID tokens are checked where the real server would, against the
// sign-in stand-in: a token is valid if it is the ID token of the account signed in with GoogleSignIn.
package app.model.style.server;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * GET  /styles?sort_mode=new|popular&sort_duration=day|week|month|year|all&account=ID&filter=..&page=N  (10 a page, from 1)
 * GET  /styles/{id}?account=ID
 * POST /styles                 {"id_token", "style_name", "style"}  -> {"style_id"}
 * POST /users                  {"id_token"}
 * POST /styles/{id}/favorite   {"id_token", "favorited"}
 * Filters (all must hold): preset, user_style, user_favorite, gradient, wave, vertical, horizontal.
 */
public final class StyleFeedServer {
    public static final int PAGE_SIZE = 10;
    public static final int MAX_SUBMISSIONS_PER_DAY = 6;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static final class Style {
        String id, userId, authorName, name;
        long submittedTime;
        boolean preset;
        JsonObject style;
        final Set<String> favoritedBy = new HashSet<>();
    }

    private final HttpServer server;
    private final Map<String, Style> styles = new LinkedHashMap<>();
    private final Set<String> users = new HashSet<>();

    /** Listens on 127.0.0.1:port (0 picks a free port); call start(). */
    public StyleFeedServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds a preset style (author "Volume Styles") and returns its id. */
    public synchronized String addPreset(String name, JsonObject style) {
        return add("", "Volume Styles", name, style, true, System.currentTimeMillis()).id;
    }

    public synchronized int styleCount() {
        return styles.size();
    }

    public synchronized boolean isUser(String userId) {
        return users.contains(userId);
    }

    private Style add(String userId, String author, String name, JsonObject style, boolean preset, long time) {
        Style s = new Style();
        s.id = UUID.randomUUID().toString().substring(0, 8);
        s.userId = userId;
        s.authorName = author;
        s.name = name;
        s.style = style;
        s.preset = preset;
        s.submittedTime = time;
        styles.put(s.id, s);
        return s;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            synchronized (this) {
                if (path.length == 1 && path[0].equals("styles") && !post) list(ex, query);
                else if (path.length == 2 && path[0].equals("styles") && !post) get(ex, path[1], first(query, "account"));
                else if (path.length == 1 && path[0].equals("styles")) submit(ex, body(ex));
                else if (path.length == 1 && path[0].equals("users") && post) createUser(ex, body(ex));
                else if (path.length == 3 && path[0].equals("styles") && path[2].equals("favorite") && post) favorite(ex, path[1], body(ex));
                else send(ex, 404, null);
            }
        } catch (RuntimeException e) {
            send(ex, 400, null);
        }
    }

    private void list(HttpExchange ex, Map<String, List<String>> query) throws IOException {
        String account = first(query, "account");
        long since = System.currentTimeMillis() - durationMs(first(query, "sort_duration"));
        List<String> filters = query.getOrDefault("filter", new ArrayList<>());
        Comparator<Style> newest = Comparator.comparingLong((Style s) -> s.submittedTime).reversed();
        Comparator<Style> order = "popular".equals(first(query, "sort_mode"))
                ? Comparator.comparingInt((Style s) -> s.favoritedBy.size()).reversed().thenComparing(newest) : newest;
        List<Style> matching = styles.values().stream()
                .filter(s -> s.submittedTime >= since && filters.stream().allMatch(f -> matches(s, f, account)))
                .sorted(order).collect(Collectors.toList());
        int page = Math.max(1, Integer.parseInt(first(query, "page").isEmpty() ? "1" : first(query, "page")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            out.add(toJson(matching.get(i), account));
        }
        send(ex, 200, out);
    }

    private static boolean matches(Style s, String filter, String account) {
        switch (filter) {
            case "preset": return s.preset;
            case "user_style": return !account.isEmpty() && account.equals(s.userId);
            case "user_favorite": return s.favoritedBy.contains(account);
            case "gradient": return "gradient".equals(string(s.style, "accent_color_type"));
            case "wave": return "wave".equals(string(s.style, "slider_type"));
            case "vertical": case "horizontal": return filter.equals(string(s.style, "slider_orientation"));
            default: return true;
        }
    }

    private void get(HttpExchange ex, String id, String account) throws IOException {
        Style s = styles.get(id);
        if (s == null) send(ex, 404, null);
        else send(ex, 200, toJson(s, account));
    }

    private void submit(HttpExchange ex, JsonObject body) throws IOException {
        GoogleSignInAccount user = verify(body);
        JsonElement style = body.get("style");
        String name = string(body, "style_name");
        if (user == null) {
            send(ex, 401, null);
        } else if (style == null || !style.isJsonObject() || name.length() > 25) {
            send(ex, 400, null);
        } else if (styles.values().stream().filter(s -> user.getId().equals(s.userId)
                && s.submittedTime > System.currentTimeMillis() - DAY_MS).count() >= MAX_SUBMISSIONS_PER_DAY) {
            send(ex, 429, null);
        } else {
            users.add(user.getId());
            Style s = add(user.getId(), user.getDisplayName(), name, style.getAsJsonObject(), false, System.currentTimeMillis());
            JsonObject out = new JsonObject();
            out.addProperty("style_id", s.id);
            send(ex, 200, out);
        }
    }

    private void createUser(HttpExchange ex, JsonObject body) throws IOException {
        GoogleSignInAccount user = verify(body);
        if (user != null) users.add(user.getId());
        send(ex, user == null ? 401 : 200, null);
    }

    private void favorite(HttpExchange ex, String id, JsonObject body) throws IOException {
        GoogleSignInAccount user = verify(body);
        Style s = styles.get(id);
        if (user == null) {
            send(ex, 401, null);
        } else if (s == null) {
            send(ex, 404, null);
        } else {
            if (body.has("favorited") && body.get("favorited").getAsBoolean()) s.favoritedBy.add(user.getId());
            else s.favoritedBy.remove(user.getId());
            send(ex, 200, null);
        }
    }

    /** The account the ID token belongs to, or null: only the signed-in account's token is valid. */
    private static GoogleSignInAccount verify(JsonObject body) {
        String token = string(body, "id_token");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        return !token.isEmpty() && account != null && token.equals(account.getIdToken()) ? account : null;
    }

    private static JsonObject toJson(Style s, String account) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("user_id", s.userId);
        o.addProperty("author_name", s.authorName);
        o.addProperty("submitted_time", s.submittedTime);
        o.addProperty("name", s.name);
        o.addProperty("favorite_count", s.favoritedBy.size());
        o.addProperty("favorited", s.favoritedBy.contains(account));
        o.addProperty("preset", s.preset);
        o.add("style", s.style.deepCopy());
        return o;
    }

    private static long durationMs(String duration) {
        switch (duration) {
            case "day": return DAY_MS;
            case "week": return 7 * DAY_MS;
            case "month": return 30 * DAY_MS;
            case "year": return 365 * DAY_MS;
            default: return Long.MAX_VALUE / 2;
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static String first(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return out;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(in);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
