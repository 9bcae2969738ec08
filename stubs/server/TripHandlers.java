// Stand-in for the ride API's trip, provider, invoice, history, contact, address and complaint requests.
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

final class TripHandlers {

    private TripHandlers() {
    }

    static double[] point(StandInServer.Req r, String arrayKey, String latKey, String lngKey, String latKey2, String lngKey2) {
        double[] ll = r.latLng(arrayKey);
        if (ll == null && r.has(latKey)) {
            ll = new double[]{r.d(latKey), r.d(lngKey)};
        }
        if (ll == null && r.has(latKey2)) {
            ll = new double[]{r.d(latKey2), r.d(lngKey2)};
        }
        return ll;
    }

    static JsonObject typeOf(StandInServer s, StandInServer.Req r) {
        for (String k : new String[]{"service_type_id", "type_id", "typeid", "type"}) {
            JsonObject t = s.find("types", "_id", r.s(k));
            if (t != null) {
                return t;
            }
        }
        return s.arr("types").get(0).getAsJsonObject();
    }

    static double fare(JsonObject t, double distKm, double minutes) {
        double f = num(t, "base_price") + Math.max(0, distKm - num(t, "base_price_distance")) * num(t, "price_per_unit_distance")
                + minutes * num(t, "price_for_total_time");
        return round2(Math.max(num(t, "min_fare"), f) * Math.max(1, num(t, "surge_multiplier")));
    }

    static double tripKm(JsonObject trip) {
        double[] a = StandInServer.latLngOf(trip.get("sourceLocation"));
        double[] b = StandInServer.latLngOf(trip.get("destinationLocation"));
        return a == null || b == null ? 0 : round2(km(a[0], a[1], b[0], b[1]));
    }

    static JsonObject activeTrip(StandInServer s, String userId) {
        JsonObject found = null;
        for (JsonElement e : s.arr("trips")) {
            JsonObject t = e.getAsJsonObject();
            if (userId.equals(str(t, "user_id")) && num(t, "is_trip_cancelled") == 0 && num(t, "is_user_rated") == 0) {
                found = t;
            }
        }
        return found;
    }

    static JsonObject cityDetail(StandInServer s) {
        JsonObject c = s.db.getAsJsonObject("city");
        return obj("city_currency", str(c, "currency"), "first_ride_discount_enable", 0, "first_ride_discount_value", 0,
                "is_payment_mode_card", 0, "is_payment_mode_cash", 1, "isPromoApplyForCard", 0, "isPromoApplyForCash", 1,
                "timezone", str(c, "timezone"), "have_discount", 0, "discount_percentage", 0, "is_ask_user_for_fixed_fare", false,
                "city_exchange_rate", (int) num(c, "exchange_rate"), "unit", (int) num(c, "unit"), "_id", str(c, "_id"),
                "callcenter", s.db.getAsJsonObject("settings").get("admin_phone").getAsString(), "isFood", 1, "isECommerce", 1);
    }

    static Object handle(CoreRoutes core, StandInServer s, String p, StandInServer.Req r) {
        String currency = str(s.db.getAsJsonObject("city"), "currency");
        JsonObject u;
        JsonObject trip;
        switch (p) {
            case "typelist": {
                JsonArray types = new JsonArray();
                for (JsonElement e : s.arr("types")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject o = t.deepCopy();
                    o.addProperty("is_corporate", 0);
                    o.addProperty("is_surge_hours", 0);
                    o.add("type_details", obj("typename", str(t, "typename"), "description", str(t, "description"),
                            "type_image_url", "types/" + str(t, "_id") + ".png", "map_pin_image_url", "types/" + str(t, "_id") + "_pin.png"));
                    types.add(o);
                }
                u = core.user(r.s("user_id"));
                return ok("server_time", now(), "currency", currency, "completed_request", (int) num(u, "completed_request"),
                        "city_detail", cityDetail(s), "citytypes", types);
            }
            case "get_services": {
                u = core.user(r.s("user_id"));
                JsonArray services = new JsonArray();
                for (JsonElement e : s.arr("types")) {
                    JsonObject t = e.getAsJsonObject();
                    services.add(obj("_id", str(t, "_id"), "name", str(t, "typename"), "Title", str(t, "description"),
                            "image_url", "types/" + str(t, "_id") + ".png", "isReady", 1, "service_type", 1));
                }
                for (JsonElement e : s.arr("deliveries")) {
                    JsonObject d = e.getAsJsonObject();
                    services.add(obj("_id", str(d, "_id"), "name", str(d, "delivery_name"), "Title", str(d, "delivery_name"),
                            "image_url", str(d, "image_url"), "isReady", 1, "service_type", 2));
                }
                for (JsonElement e : s.arr("services")) {
                    JsonObject sv = e.getAsJsonObject().deepCopy();
                    sv.addProperty("isReady", 1);
                    services.add(sv);
                }
                JsonArray emergencies = new JsonArray();
                for (JsonElement e : s.arr("emergency_types")) {
                    emergencies.add(obj("type_details", e.getAsJsonObject().deepCopy()));
                }
                JsonArray visited = new JsonArray();
                for (JsonElement e : s.arr("places")) {
                    JsonObject pl = e.getAsJsonObject();
                    visited.add(obj("latitude", num(pl, "lat"), "longitude", num(pl, "lng"), "destination_address", str(pl, "name"),
                            "featured_destination_address", str(pl, "name")));
                }
                JsonObject cd = cityDetail(s);
                cd.add("visited_areas", visited);
                return ok("services", services, "city_detail", cd, "user_points", num(u, "total_points"),
                        "user_pending_points", num(u, "pending_point"), "user_rank", 1, "is_from_quality", num(u, "is_from_quality") == 1,
                        "emergencytypes", emergencies, "user_address", PointsHandlers.userAddress(u));
            }
            case "getfareestimate": {
                double[] a = point(r, "sourceLocation", "pickup_latitude", "pickup_longitude", "latitude", "longitude");
                double[] b = point(r, "destinationLocation", "destination_latitude", "destination_longitude", "d_latitude", "d_longitude");
                if (a == null || b == null) {
                    return fail(1020);
                }
                double d = round2(km(a[0], a[1], b[0], b[1]));
                int minutes = (int) Math.ceil(d / 25 * 60);
                return ok("estimated_fare", (int) Math.round(fare(typeOf(s, r), d, minutes)), "distance", d, "time", minutes, "trip_type", 0);
            }
            case "createtrip": {
                u = core.auth(r, "user_id");
                if (u == null) {
                    return fail(451);
                }
                if (activeTrip(s, str(u, "_id")) != null) {
                    return fail(1021);
                }
                double[] a = point(r, "sourceLocation", "pickup_latitude", "pickup_longitude", "latitude", "longitude");
                double[] b = point(r, "destinationLocation", "destination_latitude", "destination_longitude", "d_latitude", "d_longitude");
                if (a == null) {
                    return fail(1020);
                }
                JsonObject type = typeOf(s, r);
                JsonObject prov = null;
                double best = Double.MAX_VALUE;
                for (JsonElement e : s.arr("providers")) {
                    JsonObject pr = e.getAsJsonObject();
                    double[] l = StandInServer.latLngOf(pr.get("location"));
                    double d = km(a[0], a[1], l[0], l[1]);
                    // A favourite-driver request names its provider.
                    if (pr.get("is_online").getAsBoolean() && d < best && (!r.has("provider_id") || str(pr, "_id").equals(r.s("provider_id")))) {
                        best = d;
                        prov = pr;
                    }
                }
                if (prov == null) {
                    return fail(1007);
                }
                trip = obj("_id", s.newId("tr"), "unique_id", s.newNumber(), "user_id", str(u, "_id"), "provider_id", str(prov, "_id"),
                        "type_id", str(type, "_id"), "source_address", r.s("source_address"), "destination_address", r.s("destination_address"),
                        "sourceLocation", jarr(a[0], a[1]), "destinationLocation", b == null ? jarr(a[0], a[1]) : jarr(b[0], b[1]),
                        "is_provider_accepted", 0, "is_provider_status", 0, "is_trip_end", 0, "is_trip_completed", 0, "is_trip_cancelled", 0,
                        "is_trip_cancelled_by_user", 0, "is_trip_cancelled_by_provider", 0, "is_provider_rated", 0, "is_user_rated", 0,
                        "payment_mode", r.has("payment_mode") ? r.i("payment_mode") : 1, "created_at", now(), "status_polls", 0);
                trip.addProperty("total_distance", tripKm(trip));
                trip.addProperty("total_time", (int) Math.ceil(tripKm(trip) / 25 * 60));
                s.arr("trips").add(trip);
                return ok("trip_id", str(trip, "_id"), "first_name", str(prov, "first_name"), "last_name", str(prov, "last_name"),
                        "picture", str(prov, "picture"), "phone", str(prov, "phone"), "user_phone", str(u, "phone"),
                        "provider_id", str(prov, "_id"), "car_model", str(prov, "car_model"), "car_number", str(prov, "car_number"),
                        "rate", num(prov, "rate"), "sourceLocation", trip.get("sourceLocation"), "message", 120);
            }
            case "usergettripstatus":
                u = core.auth(r, "user_id");
                if (u == null) {
                    return fail(451);
                }
                trip = activeTrip(s, str(u, "_id"));
                if (trip == null) {
                    return fail(1014);
                }
                advance(s, trip, u);
                return tripStatus(s, trip, u);
            case "canceltrip":
                u = core.auth(r, "user_id");
                trip = s.find("trips", "_id", r.s("trip_id"));
                if (u == null) {
                    return fail(451);
                }
                if (trip == null || !str(trip, "user_id").equals(str(u, "_id")) || num(trip, "is_provider_status") >= 6) {
                    return fail(1006);
                }
                trip.addProperty("is_trip_cancelled", 1);
                trip.addProperty("is_trip_cancelled_by_user", 1);
                trip.addProperty("cancel_reason", r.s("cancel_reason"));
                if (num(trip, "is_provider_status") == 4) { // the fee the app shows once the driver has arrived
                    double fee = num(s.find("types", "_id", str(trip, "type_id")), "cancellation_fee");
                    trip.addProperty("total", fee);
                    u.addProperty("wallet", round2(num(u, "wallet") - fee));
                }
                return ok("message", 121);
            case "get_provider_info": {
                JsonObject pr = s.find("providers", "_id", r.s("provider_id"));
                if (core.auth(r, "user_id") == null) {
                    return fail(451);
                }
                return pr == null ? fail(1012) : ok("provider", providerJson(pr));
            }
            case "get_scheduled_trips": {
                u = core.auth(r, "user_id");
                if (u == null) {
                    return fail(451);
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("scheduled_trips")) {
                    JsonObject t = e.getAsJsonObject();
                    if (str(t, "user_id").equals(str(u, "_id"))) {
                        JsonObject o = t.deepCopy();
                        o.addProperty("typename", str(s.find("types", "_id", str(t, "type_id")), "typename"));
                        o.addProperty("timezone", str(s.db.getAsJsonObject("city"), "timezone"));
                        list.add(o);
                    }
                }
                return ok("scheduledtrip", list);
            }
            case "cancelscheduledtrip": {
                u = core.auth(r, "user_id");
                if (u == null) {
                    return fail(451);
                }
                JsonObject st = s.find("scheduled_trips", "_id", r.s("scheduledtrip_id"));
                if (st == null || !str(st, "user_id").equals(str(u, "_id"))) {
                    return fail(1016);
                }
                s.arr("scheduled_trips").remove(st);
                return ok("message", 122);
            }
            case "getuserinvoice":
            case "usertripdetail": {
                u = core.auth(r, "user_id");
                trip = s.find("trips", "_id", r.s("trip_id"));
                if (u == null) {
                    return fail(451);
                }
                if (trip == null || !str(trip, "user_id").equals(str(u, "_id"))) {
                    return fail(1017);
                }
                JsonObject inv = invoice(s, trip, u);
                if ("usertripdetail".equals(p)) {
                    JsonObject t = inv.getAsJsonObject("trip");
                    t.addProperty("_id", str(trip, "_id"));
                    t.addProperty("unique_id", (int) num(trip, "unique_id"));
                    t.addProperty("user_create_time", str(trip, "created_at"));
                    t.addProperty("total_distance", String.valueOf(num(trip, "total_distance")));
                    t.addProperty("total_time", String.valueOf((int) num(trip, "total_time")));
                    t.add("sourceLocation", trip.get("sourceLocation"));
                    t.add("destinationLocation", trip.get("destinationLocation"));
                    for (String k : new String[]{"is_trip_cancelled", "is_trip_completed", "is_provider_rated", "is_user_rated",
                            "is_trip_cancelled_by_user", "is_trip_cancelled_by_provider"}) {
                        t.addProperty(k, (int) num(trip, k));
                    }
                    t.addProperty("is_cancellation_fee", num(trip, "is_trip_cancelled") == 1 && num(trip, "total") > 0 ? 1 : 0);
                    JsonObject pr = s.find("providers", "_id", str(trip, "provider_id"));
                    JsonObject pj = providerJson(pr);
                    pj.add("vehicle_detail", jarr(obj("plate_no", str(pr, "car_number"), "color", str(pr, "vehicle_color"), "name", str(pr, "car_model"))));
                    inv.add("provider", pj);
                    double[] a = StandInServer.latLngOf(trip.get("sourceLocation"));
                    double[] b = StandInServer.latLngOf(trip.get("destinationLocation"));
                    inv.addProperty("map", "https://maps.googleapis.com/maps/api/staticmap?size=600x300&path=" + a[0] + "," + a[1] + "|" + b[0] + "," + b[1]);
                    inv.add("review", obj("userRating", num(trip, "user_rating"), "userReview", str(trip, "user_review")));
                }
                return inv;
            }
            case "user_submit_invoice":
                u = core.auth(r, "user_id");
                trip = s.find("trips", "_id", r.s("trip_id"));
                if (u == null) {
                    return fail(451);
                }
                if (trip == null || num(trip, "is_trip_end") != 1) {
                    return fail(1017);
                }
                if (num(trip, "invoice_submitted") != 1) {
                    trip.addProperty("invoice_submitted", 1);
                    u.addProperty("completed_request", num(u, "completed_request") + 1);
                    u.addProperty("pending_point", num(u, "pending_point") + pointsFor(s, trip));
                }
                return ok("message", 123);
            case "usergiverating":
                u = core.auth(r, "user_id");
                trip = s.find("trips", "_id", r.s("trip_id"));
                if (u == null) {
                    return fail(451);
                }
                if (trip == null || !str(trip, "user_id").equals(str(u, "_id"))) {
                    return fail(1006);
                }
                trip.addProperty("is_user_rated", 1);
                trip.addProperty("user_rating", r.d("rating"));
                trip.addProperty("user_review", r.s("review"));
                return ok("error_code", 0, "message", 124);
            case "add_favourite_provider": {
                u = core.user(r.s("user_id"));
                if (u == null || s.find("providers", "_id", r.s("provider_id")) == null) {
                    return fail(1012);
                }
                JsonArray fav = u.getAsJsonArray("favourite_providers");
                fav.remove(new com.google.gson.JsonPrimitive(r.s("provider_id")));
                if (r.b("is_provider_favourite")) {
                    fav.add(r.s("provider_id"));
                }
                return ok("message", 125);
            }
            case "get_favourite_provider": {
                u = core.user(r.s("user_id"));
                if (u == null) {
                    return fail(1002);
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : u.getAsJsonArray("favourite_providers")) {
                    JsonObject pr = s.find("providers", "_id", e.getAsString());
                    double[] l = StandInServer.latLngOf(pr.get("location"));
                    list.add(obj("provider_id", str(pr, "_id"), "provider_name", str(pr, "first_name") + " " + str(pr, "last_name"),
                            "distance", round2(km(r.d("latitude"), r.d("longitude"), l[0], l[1])), "picture", str(pr, "picture"),
                            "provider_rating", num(pr, "rate")));
                }
                return ok("favourite_providers", list);
            }
            case "userhistory": {
                u = core.auth(r, "user_id");
                if (u == null) {
                    return fail(451);
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("trips")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!str(t, "user_id").equals(str(u, "_id")) || (num(t, "is_trip_end") == 0 && num(t, "is_trip_cancelled") == 0)) {
                        continue;
                    }
                    JsonObject pr = s.find("providers", "_id", str(t, "provider_id"));
                    list.add(obj("trip_id", str(t, "_id"), "picture", str(pr, "picture"), "first_name", str(pr, "first_name"),
                            "middle_name", str(pr, "middle_name"), "last_name", str(pr, "last_name"), "total", total(s, t),
                            "remaining_payment", 0.0, "is_provider_rated", (int) num(t, "is_provider_rated"), "is_user_rated", (int) num(t, "is_user_rated"),
                            "is_trip_cancelled_by_user", (int) num(t, "is_trip_cancelled_by_user"),
                            "is_trip_cancelled_by_provider", (int) num(t, "is_trip_cancelled_by_provider"),
                            "user_create_time", str(t, "created_at"), "time", str(t, "created_at"), "currency", currency,
                            "admin_currency", currency, "unit", 1, "city_currency", currency, "city_exchange_rate", 1.0,
                            "source_address", str(t, "source_address")));
                }
                return ok("trips", list);
            }
            case "resend_receipt":
                u = core.auth(r, "user_id");
                return u == null ? fail(451) : s.find("trips", "_id", r.s("trip_id")) == null ? fail(1006) : ok("message", 126);
            case "get_recent_locations": {
                u = core.user(r.s("user_id"));
                if (u == null) {
                    return fail(1002);
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : u.getAsJsonArray("recent_locations")) {
                    list.add(obj("destination_address", e.getAsString()));
                }
                for (JsonElement e : s.arr("trips")) {
                    if (str(e.getAsJsonObject(), "user_id").equals(str(u, "_id"))) {
                        list.add(obj("destination_address", str(e.getAsJsonObject(), "destination_address")));
                    }
                }
                return ok("recent_locations", list);
            }
            default:
                return null;
        }
    }

    static JsonObject providerJson(JsonObject pr) {
        return obj("_id", str(pr, "_id"), "first_name", str(pr, "first_name"), "middle_name", str(pr, "middle_name"),
                "last_name", str(pr, "last_name"), "rate", num(pr, "rate"), "car_model", str(pr, "car_model"),
                "car_number", str(pr, "car_number"), "plate_no", str(pr, "plate_no"), "picture", str(pr, "picture"), "phone", str(pr, "phone"),
                "country_phone_code", str(pr, "country_phone_code"), "providerLocation", pr.get("location"),
                "completed_request", (int) num(pr, "completed_request"),
                "vehicle_detail", jarr(obj("is_selected", true, "name", str(pr, "car_model"), "color", str(pr, "vehicle_color"))));
    }

    /** One status poll: the trip moves one step (accepted, coming, started, ended) and the provider moves towards its goal. */
    static void advance(StandInServer s, JsonObject trip, JsonObject u) {
        int cur = (int) num(trip, "is_provider_status");
        int next = cur;
        for (int i = 0; i < CoreRoutes.TRIP_STEPS.length - 1; i++) {
            if (CoreRoutes.TRIP_STEPS[i] == cur) {
                next = CoreRoutes.TRIP_STEPS[i + 1];
            }
        }
        if (next == cur) {
            return;
        }
        trip.addProperty("is_provider_status", next);
        trip.addProperty("status_polls", num(trip, "status_polls") + 1);
        JsonObject pr = s.find("providers", "_id", str(trip, "provider_id"));
        if (next == 1) {
            trip.addProperty("is_provider_accepted", 1);
            trip.addProperty("accepted_time", now());
        } else if (next == 2) {
            pr.add("location", trip.get("sourceLocation"));
        } else if (next == 6) {
            trip.addProperty("provider_trip_start_time", now());
        } else if (next == 9) {
            trip.addProperty("provider_trip_end_time", now());
            trip.addProperty("is_trip_end", 1);
            trip.addProperty("is_trip_completed", 1);
            trip.addProperty("is_provider_rated", 1);
            pr.add("location", trip.get("destinationLocation"));
            if (num(trip, "payment_mode") == 2 || num(u, "is_use_wallet") == 1 && num(u, "wallet") >= total(s, trip)) {
                trip.addProperty("wallet_payment", total(s, trip));
                u.addProperty("wallet", round2(num(u, "wallet") - total(s, trip)));
            }
        }
    }

    static double total(StandInServer s, JsonObject trip) {
        if (num(trip, "is_trip_cancelled") == 1) {
            return num(trip, "total");
        }
        return fare(s.find("types", "_id", str(trip, "type_id")), num(trip, "total_distance"), num(trip, "total_time"));
    }

    static int pointsFor(StandInServer s, JsonObject trip) {
        return (int) Math.floor(total(s, trip)) * 10;
    }

    static JsonObject tripStatus(StandInServer s, JsonObject trip, JsonObject u) {
        JsonObject type = s.find("types", "_id", str(trip, "type_id"));
        String currency = str(s.db.getAsJsonObject("city"), "currency");
        double[] a = StandInServer.latLngOf(trip.get("sourceLocation"));
        double[] b = StandInServer.latLngOf(trip.get("destinationLocation"));
        JsonObject pr = s.find("providers", "_id", str(trip, "provider_id"));
        double[] pl = StandInServer.latLngOf(pr.get("location"));
        int st = (int) num(trip, "is_provider_status");
        JsonObject t = obj("_id", str(trip, "_id"), "unique_id", (int) num(trip, "unique_id"), "current_provider", str(pr, "_id"),
                "provider_id", str(pr, "_id"), "source_address", str(trip, "source_address"), "destination_address", str(trip, "destination_address"),
                "sourceLocation", trip.get("sourceLocation"), "destinationLocation", trip.get("destinationLocation"),
                "is_provider_accepted", (int) num(trip, "is_provider_accepted"), "is_provider_status", st,
                "is_provider_rated", (int) num(trip, "is_provider_rated"), "is_trip_end", (int) num(trip, "is_trip_end"),
                "payment_mode", (int) num(trip, "payment_mode"), "unit", 1, "currency", currency,
                "total", st == 9 ? total(s, trip) : 0.0, "total_time", st == 9 ? (int) num(trip, "total_time") : 0,
                "total_sec", st == 9 ? (int) num(trip, "total_time") * 60 : 0, "promo_payment", 0.0, "referral_payment", 0.0,
                "total_after_surge_fees", st == 9 ? total(s, trip) : 0.0, "is_fixed_fare", false, "is_tip", false, "trip_type", 0,
                "trip_type_amount", 0.0, "trip_token", (int) num(trip, "unique_id"),
                "provider_trip_start_time", trip.has("provider_trip_start_time") ? str(trip, "provider_trip_start_time") : null,
                "provider_trip_end_time", trip.has("provider_trip_end_time") ? str(trip, "provider_trip_end_time") : null,
                "accepted_time", str(trip, "accepted_time"), "isPromoUsed", 0,
                "estimated_path", jarr(jarr(a[0], a[1]), jarr(b[0], b[1])), "provider_to_user_path", jarr(jarr(pl[0], pl[1]), jarr(a[0], a[1])));
        return ok("waiting_time_start_after_minute", 2, "price_for_waiting_time", num(type, "price_for_waiting_time"),
                "total_wait_time", 0, "cancellation_fee", num(type, "cancellation_fee"),
                "type_image_url", "types/" + str(type, "_id") + ".png", "map_pin_image_url", "types/" + str(type, "_id") + "_pin.png",
                "server_time", now(), "trip", t, "city_detail", cityDetail(s), "favourite_providers", u.getAsJsonArray("favourite_providers"));
    }

    static JsonObject invoice(StandInServer s, JsonObject trip, JsonObject u) {
        JsonObject type = s.find("types", "_id", str(trip, "type_id"));
        String currency = str(s.db.getAsJsonObject("city"), "currency");
        double dist = num(trip, "total_distance");
        double time = num(trip, "total_time");
        double distCost = round2(Math.max(0, dist - num(type, "base_price_distance")) * num(type, "price_per_unit_distance"));
        double timeCost = round2(time * num(type, "price_for_total_time"));
        double total = total(s, trip);
        double wallet = num(trip, "wallet_payment");
        JsonObject ts = obj("tax", num(type, "tax"), "base_price_distance", (int) num(type, "base_price_distance"),
                "base_price", num(type, "base_price"), "price_per_unit_distance", num(type, "price_per_unit_distance"),
                "price_for_total_time", num(type, "price_for_total_time"), "price_for_waiting_time", num(type, "price_for_waiting_time"),
                "surge_multiplier", num(type, "surge_multiplier"), "user_tax", 0.0, "provider_tax", 0.0, "min_fare", num(type, "min_fare"),
                "service_type_name", str(type, "typename"));
        JsonObject t = obj("user_phone", str(u, "phone"), "distance_cost", distCost, "time_cost", timeCost, "surge_fee", 0.0,
                "referral_payment", 0.0, "promo_payment", 0.0, "total_distance", dist, "total", total, "total_time", time,
                "total_waiting_time", 0.0, "currency", currency, "unit", 1, "tax_fee", 0.0, "total_after_tax_fees", total,
                "payment_mode", (int) num(trip, "payment_mode"), "invoice_number", "INV" + (int) num(trip, "unique_id"),
                "waiting_time_cost", 0.0, "wallet_payment", wallet, "remaining_payment", 0.0, "card_payment", 0.0,
                "cash_payment", round2(total - wallet), "tip_amount", 0.0, "toll_amount", 0.0, "user_miscellaneous_fee", 0.0,
                "user_tax_fee", 0.0, "provider_miscellaneous_fee", 0.0, "provider_tax_fee", 0.0, "trip_type", 0,
                "trip_type_amount", 0.0, "is_min_fare_used", total <= num(type, "min_fare") ? 1 : 0, "is_pending_payments", 0,
                "discount_percentage", 0.0, "is_points_used", 0, "points_amount", 0.0, "admin_currency", currency,
                "first_ride_discount_value", 0.0, "city_currency", currency, "city_exchange_rate", 1.0,
                "source_address", str(trip, "source_address"), "destination_address", str(trip, "destination_address"),
                "points_awarded", (double) pointsFor(s, trip), "provider_trip_start_time", str(trip, "provider_trip_start_time"),
                "provider_trip_end_time", str(trip, "provider_trip_end_time"));
        return ok("point_value", (int) num(s.db.getAsJsonObject("settings"), "point_value"), "tripservice", ts, "trip", t);
    }
}
