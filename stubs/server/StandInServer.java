// Stand-in for the backends the app talks to (ride API under its host spellings, mart, travel, international booking, Ebirr, Google geocode/directions).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * One in-process HTTP server on 127.0.0.1 that routes on the path alone and answers from in-memory state
 * seeded from seed.json.
 */
public class StandInServer {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    final JsonObject db;
    final Map<String, String> otps = new HashMap<>();
    final java.util.Set<String> approvedBankAccounts = new java.util.HashSet<>();
    final Random random = new Random();
    private final HttpServer http;
    private final CoreRoutes core;
    private final MartRoutes mart;
    private final TravelRoutes travel;
    private final EbirrRoutes ebirr;
    private int nextId = 1000;

    private StandInServer(JsonObject seed) throws IOException {
        db = seed;
        core = new CoreRoutes(this);
        mart = new MartRoutes(this);
        travel = new TravelRoutes(this);
        ebirr = new EbirrRoutes(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start() {
        try {
            return new StandInServer(loadSeed());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            File f = new File("stubs/server/seed.json");
            in = new FileInputStream(f);
        }
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP issued for the phone (any leading 0 or + and country code ignored), or null. */
    public synchronized String lastOtp(String phone) {
        return otps.get(phoneKey(phone));
    }

    /** The current session token of the user with this phone, or null. */
    public synchronized String tokenOf(String phone) {
        JsonObject u = core.userByPhone(phone);
        return u == null ? null : str(u, "token");
    }

    /** Credits the Ebirr account of the phone (seeded at 0): only money a test puts in can be sent, cashed out or paid. */
    public synchronized void fundEbirr(String phone, double amount) {
        JsonObject acc = EbirrRoutes.account(this, phone);
        acc.addProperty("balance", round2(num(acc, "balance") + amount));
    }

    /** Has the bank approve this account number for murabaha and bank payments (mart and travel); it approves no other. */
    public synchronized void approveBankAccount(String account) {
        approvedBankAccounts.add(account);
    }

    /** Times out every open Ebirr wallet session; the next wallet request is answered "session expired". */
    public synchronized void expireEbirrSessions() {
        ebirr.expireSessions();
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Req r = Req.read(ex);
            String p = r.path;
            // Every path ending in .png, .jpg or _thumbnail gets the same fixed image bytes,
            // whatever was asked for. The multipart reader at 406 keeps only a made-up
            // "uploads/..." path for a file field and drops the file's bytes, so an uploaded
            // picture is never served back.
            if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith("_thumbnail")) {
                out = PNG;
                type = "image/png";
            } else {
                Object res;
                synchronized (this) {
                    res = route(r);
                }
                if (res == null) {
                    status = 404;
                    res = obj("success", false, "error_code", 404);
                } else if (res instanceof Status) {
                    status = ((Status) res).code;
                    res = ((Status) res).body;
                }
                out = res.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = obj("success", false, "error_code", 500, "message", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object route(Req r) {
        String p = r.path.replaceAll("/+", "/");
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.startsWith("maps/api/")) {
            return core.maps(p.substring(9), r);
        }
        if (p.startsWith("mart/")) {
            return mart.handle(p.substring(5), r);
        }
        if (p.startsWith("resources/booking/transports/") || p.startsWith("api/reservation/") || p.startsWith("api/user/")
                || p.startsWith("api/flights/") || p.startsWith("api/Bookings/") || p.startsWith("api/FlightPricing/")
                || p.equals("get_api_citiy")) {
            return travel.handle(p, r);
        }
        if (p.startsWith("api/")) {
            return ebirr.handle(p.substring(4), r);
        }
        return core.handle(p, r);
    }

    // ---- shared state helpers ----

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    synchronized int newNumber() {
        return nextId++;
    }

    String issueOtp(String phone) {
        // The code is only stored in memory and is not delivered to the phone. A test reads it
        // through lastOtp, and a newer code for the same phone key replaces the older one.
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(phoneKey(phone), otp);
        return otp;
    }

    boolean otpMatches(String phone, String otp) {
        String want = otps.get(phoneKey(phone));
        return want != null && otp != null && want.equals(otp.trim());
    }

    static String phoneKey(String phone) {
        if (phone == null) {
            return "";
        }
        String d = phone.replaceAll("[^0-9]", "");
        while (d.startsWith("0")) {
            d = d.substring(1);
        }
        if (d.length() > 9) {
            d = d.substring(d.length() - 9);
        }
        return d;
    }

    JsonArray arr(String key) {
        if (!db.has(key)) {
            db.add(key, new JsonArray());
        }
        return db.getAsJsonArray(key);
    }

    JsonObject find(String key, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : arr(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    // ---- JSON helpers ----

    static final class Status {
        final int code;
        final Object body;

        Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray jarr(Object... vs) {
        JsonArray a = new JsonArray();
        for (Object v : vs) {
            a.add(el(v));
        }
        return a;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        JsonObject r = obj("success", true);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    static JsonObject fail(int code) {
        return obj("success", false, "error_code", code);
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? (o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString()) : "";
    }

    static double num(JsonObject o, String k) {
        try {
            return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String now() {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date());
    }

    /** A parsed request: path, query, headers and one JSON object merged from the query and the body. */
    static final class Req {
        String path;
        String method;
        JsonObject body = new JsonObject();
        JsonElement raw;
        Map<String, String> headers = new HashMap<>();

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            r.method = ex.getRequestMethod();
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    r.headers.put(h.getKey().toLowerCase(java.util.Locale.US), h.getValue().get(0));
                }
            }
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                form(q, r.body);
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bo.write(buf, 0, n);
            }
            byte[] data = bo.toByteArray();
            String ct = r.headers.containsKey("content-type") ? r.headers.get("content-type") : "";
            if (data.length > 0) {
                if (ct.startsWith("multipart/")) {
                    multipart(data, ct, r.body);
                } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                    form(new String(data, StandardCharsets.UTF_8), r.body);
                } else {
                    String text = new String(data, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{") || text.startsWith("[")) {
                        r.raw = JsonParser.parseString(text);
                        // An org.json JSONObject serialised by Gson arrives wrapped in nameValuePairs.
                        if (r.raw.isJsonObject() && r.raw.getAsJsonObject().size() == 1 && r.raw.getAsJsonObject().has("nameValuePairs")) {
                            r.raw = r.raw.getAsJsonObject().get("nameValuePairs");
                        }
                        if (r.raw.isJsonObject()) {
                            for (Map.Entry<String, JsonElement> e : r.raw.getAsJsonObject().entrySet()) {
                                r.body.add(e.getKey(), e.getValue());
                            }
                        }
                    } else if (text.contains("=")) {
                        form(text, r.body);
                    }
                }
            }
            return r;
        }

        private static void form(String q, JsonObject into) throws IOException {
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.addProperty(k, v);
            }
        }

        private static void multipart(byte[] data, String ct, JsonObject into) {
            int b = ct.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(data, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) {
                    continue;
                }
                String head = part.substring(0, sep);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) {
                    continue;
                }
                String value = part.substring(sep + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                if (head.contains("filename=")) {
                    into.addProperty(m.group(1), "uploads/" + m.group(1) + "_" + Math.abs(value.hashCode()) + ".jpg");
                } else {
                    into.addProperty(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        boolean has(String k) {
            return body.has(k) && !body.get(k).isJsonNull() && !s(k).isEmpty();
        }

        String s(String k) {
            return str(body, k);
        }

        double d(String k) {
            try {
                return has(k) ? Double.parseDouble(s(k)) : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String k) {
            return (int) d(k);
        }

        boolean b(String k) {
            String v = s(k);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        JsonObject o(String k) {
            return body.has(k) && body.get(k).isJsonObject() ? body.getAsJsonObject(k) : new JsonObject();
        }

        /** A [lat,lng] pair from an array, an object {lat,lng}/{latitude,longitude} or "lat,lng" text. */
        double[] latLng(String k) {
            JsonElement e = body.get(k);
            return latLngOf(e);
        }

        String header(String k) {
            String v = headers.get(k.toLowerCase(java.util.Locale.US));
            return v == null ? "" : v;
        }
    }

    static double[] latLngOf(JsonElement e) {
        try {
            if (e == null || e.isJsonNull()) {
                return null;
            }
            if (e.isJsonArray() && e.getAsJsonArray().size() >= 2) {
                return new double[]{e.getAsJsonArray().get(0).getAsDouble(), e.getAsJsonArray().get(1).getAsDouble()};
            }
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("lat")) {
                    return new double[]{num(o, "lat"), num(o, "lng")};
                }
                if (o.has("latitude")) {
                    return new double[]{num(o, "latitude"), num(o, "longitude")};
                }
                return null;
            }
            String s = e.getAsString().replaceAll("[\\[\\]\" ]", "");
            String[] parts = s.split(",");
            if (parts.length >= 2) {
                return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
            }
            if (s.startsWith("{")) {
                return latLngOf(JsonParser.parseString(e.getAsString()));
            }
        } catch (RuntimeException ignored) {
            return null;
        }
        return null;
    }
}
