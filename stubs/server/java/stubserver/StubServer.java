/*
 * Stand-in for the app's backend server (and the host UpdateService downloads from): a small HTTP
 * server on the JDK's com.sun.net.httpserver that answers every path of http.RequestData from the
 * JSON data set it is given, selecting, paging and measuring distances as the backend would, and
 * every picture path of the data with a placeholder: a small PNG of one colour, which the path picks.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Starting parses the JSON data set once and binds an HTTP server to loopback, where a single "/"
 * context routes every request to handle. A query map that reads "" for any absent parameter is
 * built first, and answer then picks a reply by path. Byte arrays go out as an APK under /app/ or
 * as PNG elsewhere, null becomes a 404, and other values are sent as JSON text with each "{host}"
 * replaced by the request's Host header. Any runtime exception becomes a 500 carrying the
 * exception text. List paths filter rows with select, sometimes sort them by distance with near,
 * and then slice them with paged; some paths first remove query entries that select would
 * otherwise match on.
 */
public class StubServer {
    private final HttpServer server;
    private final JsonObject data;

    private StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves jsonData on 127.0.0.1:port until stop(). */
    public static StubServer start(int port, String jsonData) {
        try {
            return new StubServer(port, JsonParser.parseString(jsonData).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            Object answer = answer(exchange.getRequestURI().getPath(), q, host);
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = exchange.getRequestURI().getPath().startsWith("/app/") ? "application/vnd.android.package-archive" : "image/png";
            } else if (answer == null) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                // links in the data name this server as "{host}"
                body = answer.toString().replace("{host}", host).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> q, String host) {
        String openid = q.get("openid");
        switch (path) {
            case "/app/index": {
                JsonObject index = data.getAsJsonObject("index").deepCopy();
                index.addProperty("domain", host + "h5/");
                return wrap("data", index);
            }
            case "/app/regions":
                return wrap("regions", data.get("regions"));
            case "/app/ads":
                return wrap("data", wrap("add", select("ads", q, "position", "position")));
            case "/app/weather": {
                JsonElement weather = data.getAsJsonObject("weather").get(q.get("region"));
                return wrap("weatherInfo", weather == null ? new JsonObject() : weather);
            }
            case "/app/resources": {
                List<JsonObject> rows = select("resources", q, "type", "type", "region", "region", "grade", "grade",
                        "theme", "theme");
                if (!q.get("distance").isEmpty() && !q.get("lat").isEmpty() && !q.get("lng").isEmpty()) {
                    rows = near(rows, q);
                }
                return paged("rows", rows, q);
            }
            case "/app/nearby":
                return paged("rows", near(select("resources", q, "type", "type", "region", "region"), q), q);
            case "/app/version":
                return version(q, host);
            case "/app/download": {
                List<JsonObject> v = select("versions", q, "versionName", "versionName");
                return q.get("versionName").isEmpty() || v.isEmpty() ? null : str(v.get(0), "apk").getBytes(StandardCharsets.UTF_8);
            }
            case "/app/goods":
                return paged("rows", select("goods", q, "shopid", "shopid"), q);
            case "/app/channels":
                return wrap("rows", select("channels", q, "code", "parent"));
            case "/app/articles":
                return paged("rows", select("articles", q, "type", "channel"), q);
            case "/app/comments":
                return paged("root", openid.isEmpty() ? new ArrayList<>() : select("comments", q, "openid", "openid"), q);
            case "/app/sharecol":
                return paged("root", openid.isEmpty() ? new ArrayList<>()
                        : select("sharecol", q, "openid", "openid", "type", "type"), q);
            case "/app/orders":
                if ("-1".equals(q.get("status"))) {
                    q.remove("status");
                }
                return paged("rows", openid.isEmpty() ? new ArrayList<>()
                        : select("orders", q, "openid", "openid", "type", "type", "status", "status"), q);
            case "/app/service":
                return wrap("data", paged("rows", select("services", q, "region", "region", "type", "type"), q));
            case "/app/parking":
                return wrap("data", paged("rows", select("parking", q, "region", "region"), q));
            case "/app/stations":
                return paged("datas", select("stations", q, "region", "region", "type", "type"), q);
            case "/app/guides":
                return paged("data", select("guides", q, "region", "region"), q);
            case "/app/spots":
                return wrap("rows", select("spots", q, "region", "region"));
            default:
                return path.matches("(?i).+\\.(png|jpe?g|gif)") ? picture(path) : null;
        }
    }

    /** A 60x40 PNG of one colour, which the path picks, so that two pictures can be told apart. */
    private static byte[] picture(String path) {
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() * 0x9E3779B1 >>> 8;
        for (int i = 0; i < 60 * 40; i++) {
            image.setRGB(i % 60, i / 60, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** "0" when versionName is the newest, "3" without a versionName, "2" without versions. */
    private Object version(Map<String, String> q, String host) {
        String sent = q.get("versionName");
        if (sent.isEmpty()) {
            return "3";
        }
        q.remove("versionName");
        JsonObject newest = null;
        for (JsonObject v : select("versions", q, "appid", "appid")) {
            if (newest == null || compare(str(v, "versionName"), str(newest, "versionName")) > 0) {
                newest = v;
            }
        }
        if (newest == null) {
            return "2";
        }
        int c = compare(sent, str(newest, "versionName"));
        if (c == 0) {
            return "0";
        }
        JsonObject update = new JsonObject();
        update.addProperty("IsUpdate", c < 0 ? "1" : "0");
        update.addProperty("AppUpdateInfo", str(newest, "info"));
        update.addProperty("DownPath", host + "app/download?versionName=" + str(newest, "versionName"));
        return update;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The rows of the named list whose fields match the query: pairs of query parameter and field
     * name, an empty parameter matching all; "key" or "name" must be in the row's name or title.
     */
    private List<JsonObject> select(String list, Map<String, String> q, String... pairs) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = data.has(list) ? data.getAsJsonArray(list) : new JsonArray();
        String key = q.get("key").isEmpty() ? q.get("name") : q.get("key");
        next:
        for (JsonElement e : all) {
            JsonObject row = e.getAsJsonObject();
            for (int i = 0; i < pairs.length; i += 2) {
                String want = q.get(pairs[i]);
                if (!want.isEmpty() && !want.equals(str(row, pairs[i + 1]))) {
                    continue next;
                }
            }
            if (!key.isEmpty() && !(str(row, "name") + "\n" + str(row, "title")).contains(key)) {
                continue;
            }
            rows.add(row);
        }
        return rows;
    }

    /** The rows within "distance" km of lat/lng, nearest first. */
    private static List<JsonObject> near(List<JsonObject> rows, Map<String, String> q) {
        double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("lng"));
        double max = Double.parseDouble(q.get("distance"));
        Map<JsonObject, Double> km = new IdentityHashMap<>();
        for (JsonObject row : rows) {
            try {
                double d = haversine(lat, lng, Double.parseDouble(str(row, "latitude")),
                        Double.parseDouble(str(row, "longitude")));
                if (d <= max) {
                    km.put(row, d);
                }
            } catch (NumberFormatException e) {
                // a row without a position is never near
            }
        }
        List<JsonObject> out = new ArrayList<>(km.keySet());
        out.sort(Comparator.comparing(km::get));
        return out;
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** {name: the page's rows, total: all rows}; no "rows" parameter means one page of all. */
    private static JsonObject paged(String name, List<JsonObject> rows, Map<String, String> q) {
        int size = num(q.get("rows")), page = Math.max(1, num(q.get("page")));
        int from = size > 0 ? Math.min(rows.size(), (page - 1) * size) : 0;
        int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
        JsonArray array = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            array.add(row);
        }
        JsonObject answer = wrap(name, array);
        answer.addProperty("total", rows.size());
        return answer;
    }

    private static JsonObject wrap(String name, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object row : (List<?>) value) {
                array.add((JsonElement) row);
            }
            value = array;
        }
        o.add(name, (JsonElement) value);
        return o;
    }

    private static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Decoded query parameters; an absent one reads "". */
    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }
}
