// Stand-in for the ride API (all its host spellings) and Google's geocode/directions web services.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.fail;
import static server.StandInServer.jarr;
import static server.StandInServer.km;
import static server.StandInServer.now;
import static server.StandInServer.num;
import static server.StandInServer.obj;
import static server.StandInServer.ok;
import static server.StandInServer.round2;
import static server.StandInServer.str;

class CoreRoutes {

    /** Trip progress: each status poll moves the active trip one step along these is_provider_status values. */
    static final int[] TRIP_STEPS = {0, 1, 2, 4, 6, 9};

    private final StandInServer s;

    CoreRoutes(StandInServer s) {
        this.s = s;
    }

    // ---- users ----

    JsonObject userByPhone(String phone) {
        String key = StandInServer.phoneKey(phone);
        for (JsonElement e : s.arr("users")) {
            if (StandInServer.phoneKey(str(e.getAsJsonObject(), "phone")).equals(key)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject user(String id) {
        return s.find("users", "_id", id);
    }

    /** The user named by user_id (or the given id key) whose session token matches token/server_token; null otherwise. */
    JsonObject auth(StandInServer.Req r, String idKey) {
        JsonObject u = user(r.s(idKey));
        if (u == null) {
            return null;
        }
        String t = r.has("token") ? r.s("token") : r.s("server_token");
        if (t.isEmpty() || "en".equals(t)) {
            t = r.header("token");
        }
        return str(u, "token").equals(t) ? u : null;
    }

    JsonObject userJson(JsonObject u, boolean session) {
        JsonObject o = ok("user_id", str(u, "_id"), "phone", str(u, "phone"), "bio", str(u, "bio"),
                "first_name", str(u, "first_name"), "middle_name", str(u, "middle_name"), "last_name", str(u, "last_name"),
                "city", str(u, "city"), "email", str(u, "email"), "picture", str(u, "picture"),
                "country_phone_code", str(u, "country_phone_code"));
        if (session) {
            o.addProperty("token", str(u, "token"));
            o.addProperty("social_unique_id", str(u, "social_unique_id"));
            o.addProperty("login_by", str(u, "login_by"));
            o.addProperty("referral_code", str(u, "referral_code"));
            o.addProperty("is_approved", (int) num(u, "is_approved"));
            o.add("country_detail", obj("is_referral", s.db.getAsJsonObject("country").get("is_referral").getAsBoolean()));
            o.addProperty("is_referral", (int) num(u, "is_referral"));
        }
        return o;
    }

    private String newToken() {
        return Long.toHexString(s.random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    private static void debit(JsonObject u, String key, double amount) {
        u.addProperty(key, round2(num(u, key) - amount));
    }

    Object handle(String p, StandInServer.Req r) {
        JsonObject u;
        switch (p) {
            case "getsettingdetail": {
                JsonObject o = ok();
                for (java.util.Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("settings").entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                return o;
            }
            case "verification": {
                s.issueOtp(r.s("phone"));
                // A false success tells the app the number already has an account (it then signs in with the OTP).
                return userByPhone(r.s("phone")) != null ? fail(1003) : ok("message", 110);
            }
            case "check_user_otp":
                return s.otpMatches(r.s("phone"), r.s("otp")) ? ok() : fail(1004);
            case "userslogin":
                u = userByPhone(r.s("phone"));
                if (u == null) {
                    return fail(1002);
                }
                if (!s.otpMatches(r.s("phone"), r.s("otpForSMS"))) {
                    return fail(1004);
                }
                s.otps.remove(StandInServer.phoneKey(r.s("phone")));
                return login(u, r, 101);
            case "user_social_login":
                u = s.find("users", "social_unique_id", r.s("social_unique_id"));
                if (u == null || !r.has("social_unique_id")) {
                    u = r.has("email") ? s.find("users", "email", r.s("email")) : null;
                }
                return u == null ? fail(1002) : login(u, r, 101);
            case "userregister":
                return register(r);
            case "userupdate":
                u = auth(r, "user_id");
                if (u == null) {
                    return fail(451);
                }
                for (String k : new String[]{"first_name", "middle_name", "last_name", "email", "phone", "country_phone_code", "bio"}) {
                    if (r.body.has(k)) {
                        u.addProperty(k, r.s(k));
                    }
                }
                if (r.s("pictureData").startsWith("uploads/")) {
                    u.addProperty("picture", r.s("pictureData"));
                }
                return withMessage(userJson(u, false), 103);
            case "logout":
                u = auth(r, "user_id");
                if (u == null) {
                    return fail(451);
                }
                u.addProperty("token", "");
                return ok("message", 104);
            case "updateuserdevicetoken":
                u = auth(r, "provider_id");
                if (u == null) {
                    return fail(451);
                }
                u.addProperty("device_token", r.s("device_token"));
                return ok("message", 106);
            case "apply_referral_code":
                return applyReferral(r);
            case "update_referal_code":
                u = auth(r, "user_id");
                if (u == null) {
                    return fail(451);
                }
                if (!r.has("referral_code") || (s.find("users", "referral_code", r.s("referral_code")) != null
                        && !r.s("referral_code").equals(str(u, "referral_code")))) {
                    return fail(1010);
                }
                u.addProperty("referral_code", r.s("referral_code"));
                return withMessage(userJson(u, true), 105);
            case "get_user_referral":
                u = auth(r, "user_id");
                return u == null ? fail(451) : ok("is_referred", str(u, "referred_by").isEmpty() ? 0 : 1, "referral_code", str(u, "referral_code"));
            case "getuser_referalcredit": {
                u = auth(r, "user_id");
                JsonObject c = s.db.getAsJsonObject("country");
                return u == null ? fail(451) : ok("bonus_to_userreferral", num(c, "bonus_to_userreferral"),
                        "referral_bonus_to_user", num(c, "referral_bonus_to_user"), "referral_credit", num(u, "referral_credit"));
            }
            case "getuserdocument": {
                u = auth(r, "user_id");
                if (u == null) {
                    return fail(451);
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("user_documents")) {
                    if (str(e.getAsJsonObject(), "user_id").equals(str(u, "_id"))) {
                        list.add(e);
                    }
                }
                return ok("userdocument", list);
            }
            default:
                break;
        }
        Object o = TripHandlers.handle(this, s, p, r);
        if (o != null) {
            return o;
        }
        return PointsHandlers.handle(this, s, p, r);
    }

    private JsonObject withMessage(JsonObject o, int code) {
        o.addProperty("message", code);
        return o;
    }

    private JsonObject login(JsonObject u, StandInServer.Req r, int message) {
        u.addProperty("token", newToken());
        u.addProperty("device_token", r.s("device_token"));
        return withMessage(userJson(u, true), message);
    }

    private Object register(StandInServer.Req r) {
        String phone = StandInServer.phoneKey(r.s("phone"));
        if (userByPhone(phone) != null) {
            return fail(1003);
        }
        if (r.has("email") && s.find("users", "email", r.s("email")) != null) {
            return fail(1005);
        }
        boolean manual = !r.has("login_by") || "manual".equals(r.s("login_by"));
        if (manual && !s.otpMatches(phone, r.s("otp"))) {
            return fail(1004);
        }
        s.otps.remove(phone);
        String id = s.newId("u");
        JsonObject u = obj("_id", id, "phone", phone, "country_phone_code", r.has("country_phone_code") ? r.s("country_phone_code") : "+252",
                "first_name", r.s("first_name"), "middle_name", r.s("middle_name"), "last_name", r.s("last_name"), "email", r.s("email"),
                "bio", r.s("bio"), "city", r.s("city"), "address", r.s("address"), "zipcode", r.s("zipcode"),
                "social_unique_id", r.s("social_unique_id"), "login_by", manual ? "manual" : r.s("login_by"),
                "picture", r.s("pictureData").startsWith("uploads/") ? r.s("pictureData") : "",
                "referral_code", phone,
                "is_approved", 1, "is_referral", 0, "referred_by", "", "referral_credit", 0, "wallet", 0, "total_points", 0,
                "pending_point", 0, "pending_referral_point", 0, "is_use_wallet", 0, "is_points", 1, "is_student", 0,
                "is_ebirr_user", 0, "completed_request", 0, "account_number", 0, "home_address", "", "work_address", "");
        u.add("favourite_providers", new JsonArray());
        u.add("favourite_stores", new JsonArray());
        u.add("emergency_contacts", new JsonArray());
        u.add("recent_locations", new JsonArray());
        JsonObject settings = s.db.getAsJsonObject("settings");
        if (settings.get("is_user_miles_on_registration").getAsBoolean()) {
            u.addProperty("pending_point", num(settings, "user_miles_on_registration"));
        }
        s.arr("users").add(u);
        if (r.has("reff_code")) {
            JsonObject ref = s.find("users", "referral_code", r.s("reff_code"));
            if (ref != null) {
                credit(u, ref);
            }
        }
        return login(u, r, 102);
    }

    private void credit(JsonObject u, JsonObject ref) {
        JsonObject c = s.db.getAsJsonObject("country");
        u.addProperty("referred_by", str(ref, "_id"));
        u.addProperty("is_referral", 1);
        u.addProperty("wallet", round2(num(u, "wallet") + num(c, "referral_bonus_to_user")));
        ref.addProperty("wallet", round2(num(ref, "wallet") + num(c, "bonus_to_userreferral")));
        ref.addProperty("referral_credit", round2(num(ref, "referral_credit") + num(c, "bonus_to_userreferral")));
    }

    private Object applyReferral(StandInServer.Req r) {
        JsonObject u = auth(r, "user_id");
        if (u == null) {
            return fail(451);
        }
        if (num(u, "is_referral") == 1 && !str(u, "referred_by").isEmpty()) {
            return fail(1011);
        }
        if (r.i("is_skip") == 1) {
            u.addProperty("is_referral", 1);
            return ok("is_referral", 1, "message", 105);
        }
        JsonObject ref = s.find("users", "referral_code", r.s("referral_code"));
        if (ref == null || ref == u) {
            return fail(1010);
        }
        credit(u, ref);
        return ok("is_referral", 1, "message", 105);
    }

    // ---- Google maps web services ----

    Object maps(String p, StandInServer.Req r) {
        JsonArray places = s.arr("places");
        if (p.startsWith("geocode/json")) {
            JsonArray results = new JsonArray();
            if (r.has("latlng")) {
                double[] ll = StandInServer.latLngOf(r.body.get("latlng"));
                if (ll == null) {
                    return obj("status", "INVALID_REQUEST", "results", new JsonArray());
                }
                // Reverse geocoding here returns one result named after the nearest place in the
                // db's "places" list, with the queried point itself as its location. Google
                // returns several results for real addresses, each with its own geometry.
                JsonObject best = null;
                double bestKm = Double.MAX_VALUE;
                for (JsonElement e : places) {
                    double d = km(ll[0], ll[1], num(e.getAsJsonObject(), "lat"), num(e.getAsJsonObject(), "lng"));
                    if (d < bestKm) {
                        bestKm = d;
                        best = e.getAsJsonObject();
                    }
                }
                results.add(geoResult(str(best, "name"), ll[0], ll[1]));
            } else {
                // Forward geocoding here only matches place names case-insensitively, where either
                // string may contain the other: a place named "X" matches the address "x road".
                // Google geocodes free-form addresses worldwide.
                String q = r.s("address").toLowerCase(java.util.Locale.US);
                for (JsonElement e : places) {
                    JsonObject pl = e.getAsJsonObject();
                    String name = str(pl, "name").toLowerCase(java.util.Locale.US);
                    if (!q.isEmpty() && (name.contains(q) || q.contains(name))) {
                        results.add(geoResult(str(pl, "name"), num(pl, "lat"), num(pl, "lng")));
                    }
                }
            }
            return obj("status", results.size() == 0 ? "ZERO_RESULTS" : "OK", "results", results);
        }
        if (p.startsWith("directions/json")) {
            double[] a = StandInServer.latLngOf(r.body.get("origin"));
            double[] b = StandInServer.latLngOf(r.body.get("destination"));
            if (a == null || b == null) {
                return obj("status", "NOT_FOUND", "routes", new JsonArray());
            }
            // This stub always builds one route with one leg and one straight-line step, and takes
            // the duration at a fixed 25 km/h. For example, 10 km gives 1440 s and "24 mins".
            // Travel mode and other options are ignored, while Google routes along roads with many
            // steps.
            double d = km(a[0], a[1], b[0], b[1]);
            JsonObject step = obj("polyline", obj("points", polyline(a, b)), "start_location", obj("lat", a[0], "lng", a[1]),
                    "end_location", obj("lat", b[0], "lng", b[1]), "distance", obj("value", (int) (d * 1000), "text", round2(d) + " km"));
            JsonObject leg = obj("steps", jarr(step), "distance", obj("value", (int) (d * 1000), "text", round2(d) + " km"),
                    "duration", obj("value", (int) (d / 25 * 3600), "text", (int) Math.ceil(d / 25 * 60) + " mins"));
            return obj("status", "OK", "routes", jarr(obj("legs", jarr(leg), "overview_polyline", obj("points", polyline(a, b)))));
        }
        if (p.startsWith("distancematrix/json")) {
            double[] a = StandInServer.latLngOf(r.body.get("origins"));
            double[] b = StandInServer.latLngOf(r.body.get("destinations"));
            // Origins or destinations that cannot be parsed give distance 0 with status "OK" here.
            // Google reports such an element as "NOT_FOUND".
            double d = a == null || b == null ? 0 : km(a[0], a[1], b[0], b[1]);
            return obj("status", "OK", "origin_addresses", jarr(r.s("origins")), "destination_addresses", jarr(r.s("destinations")),
                    "rows", jarr(obj("elements", jarr(obj("status", "OK", "distance", obj("value", (int) (d * 1000), "text", round2(d) + " km"),
                            "duration", obj("value", (int) (d / 25 * 3600), "text", (int) Math.ceil(d / 25 * 60) + " mins"))))));
        }
        if (p.startsWith("place/autocomplete/json")) {
            String q = r.s("input").toLowerCase(java.util.Locale.US);
            String cc = r.s("components").replace("country:", "");
            JsonArray res = new JsonArray();
            for (JsonElement e : places) {
                JsonObject pl = e.getAsJsonObject();
                // Predictions come from substring matches on the place names, checked against the
                // country code. The place_id is "pl-" plus the name's hash, not a Google place ID.
                if (!q.isEmpty() && str(pl, "name").toLowerCase(java.util.Locale.US).contains(q)
                        && (cc.isEmpty() || cc.equalsIgnoreCase(str(s.db.getAsJsonObject("country"), "country_code")))) {
                    res.add(obj("description", str(pl, "name") + ", " + str(s.db.getAsJsonObject("city"), "city_name") + ", "
                            + str(s.db.getAsJsonObject("country"), "country_name"), "place_id", "pl-" + str(pl, "name").hashCode()));
                }
            }
            return obj("status", res.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", res);
        }
        if (p.startsWith("place/nearbysearch/json")) {
            JsonArray res = new JsonArray();
            // This stub ignores location, radius and keyword and returns every place. Google
            // limits results to the area around the given location.
            for (JsonElement e : places) {
                JsonObject pl = e.getAsJsonObject();
                res.add(obj("name", str(pl, "name"), "geometry", obj("location", obj("lat", num(pl, "lat"), "lng", num(pl, "lng")))));
            }
            return obj("status", "OK", "results", res);
        }
        return null;
    }

    private JsonObject geoResult(String name, double lat, double lng) {
        JsonObject city = s.db.getAsJsonObject("city");
        JsonObject country = s.db.getAsJsonObject("country");
        // Every result carries the same fixed first-level administrative area, whatever the city.
        JsonArray comps = jarr(
                obj("long_name", name, "short_name", name, "types", jarr("sublocality", "political")),
                obj("long_name", str(city, "city_name"), "short_name", str(city, "city_name"), "types", jarr("locality", "political")),
                obj("long_name", "Banaadir", "short_name", "BN", "types", jarr("administrative_area_level_1", "political")),
                obj("long_name", str(city, "city_name"), "short_name", str(city, "city_name"), "types", jarr("administrative_area_level_2", "political")),
                obj("long_name", str(country, "country_name"), "short_name", str(country, "country_code"), "types", jarr("country", "political")));
        return obj("formatted_address", name + ", " + str(city, "city_name") + ", " + str(country, "country_name"),
                "geometry", obj("location", obj("lat", lat, "lng", lng)), "address_components", comps);
    }

    /** Google's encoded polyline for a straight line of a few points from a to b. */
    static String polyline(double[] a, double[] b) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0;
        long pLng = 0;
        for (int i = 0; i <= 4; i++) {
            long lat = Math.round((a[0] + (b[0] - a[0]) * i / 4) * 1e5);
            long lng = Math.round((a[1] + (b[1] - a[1]) * i / 4) * 1e5);
            enc(lat - pLat, sb);
            enc(lng - pLng, sb);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    private static void enc(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
