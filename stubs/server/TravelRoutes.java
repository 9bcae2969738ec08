// Stand-in for the travel (flight booking) backend, the international booking API and the mart-side ticket calls.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.fail;
import static server.StandInServer.jarr;
import static server.StandInServer.now;
import static server.StandInServer.num;
import static server.StandInServer.obj;
import static server.StandInServer.ok;
import static server.StandInServer.round2;
import static server.StandInServer.str;

class TravelRoutes {

    static final java.util.Set<String> MART_NAMES = new java.util.HashSet<>(java.util.Arrays.asList("ticket_history", "send_otp",
            "ticket_confirm", "get_pending_ticket", "check_emurabaha_by_accountTravel", "getMuraabaha_installmentsTravel",
            "comfirm_emuraabaha_orderTravel", "verivy_emuraabaha_schechuleTravel"));

    private final StandInServer s;

    TravelRoutes(StandInServer s) {
        this.s = s;
    }

    // ---- flights computed from the airports and airlines ----

    private static int index(JsonArray a, String key, String v) {
        for (int i = 0; i < a.size(); i++) {
            JsonObject o = a.get(i).getAsJsonObject();
            if (str(o, key).equalsIgnoreCase(v) || str(o, "id").equals(v) || str(o, "city").equalsIgnoreCase(v)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Durations and fares come from a fixed formula on the positions of the airports and airline
     * in seed.json, not from a schedule or price source. For example, airports 0 and 2 on airline
     * 1 give 60 + 70 = 130 minutes and 90 + 90 + 15 = 195 per adult in the first class.
     */
    static int minutes(int from, int to) {
        return 60 + 35 * Math.abs(from - to);
    }

    static double fare(int from, int to, int airline) {
        return 90.0 + 45 * Math.abs(from - to) + 15 * airline;
    }

    private static String hhmm(int minutes) {
        return String.format(java.util.Locale.US, "%02d:%02d:00", (minutes / 60) % 24, minutes % 60);
    }

    /** The cabin classes SearchFlight offers; ticketType id = index + 1, fare multiplied by index + 1. */
    static final String[] CLASSES = {"Economy", "Business", "First"};

    private static JsonArray pricings(int from, int to, int airline, int cls) {
        double adult = fare(from, to, airline) * (cls + 1);
        JsonObject type = obj("id", cls + 1, "type", CLASSES[cls] + " fare", "classType", CLASSES[cls]);
        return jarr(obj("totalFare", round2(adult), "passengerTypeId", 1, "ticketType", type),
                obj("totalFare", round2(adult * 0.75), "passengerTypeId", 2, "ticketType", type));
    }

    private JsonObject domesticRoute(int from, int to, String date, int cls) {
        JsonArray ap = s.arr("airports");
        JsonArray al = s.arr("airlines");
        JsonObject a = ap.get(from).getAsJsonObject();
        JsonObject b = ap.get(to).getAsJsonObject();
        JsonArray segments = new JsonArray();
        for (int n = 0; n < CLASSES.length; n++) {
            int c = (cls + n) % CLASSES.length; // the searched class first, then the other classes the route sells
            for (int k = 0; k < al.size(); k++) {
                JsonObject line = al.get(k).getAsJsonObject();
                int dep = 6 * 60 + 180 * k;
                int arr = dep + minutes(from, to);
                int routeId = 100 * (from + 1) + 10 * (to + 1) + k;
                segments.add(obj("id", routeId, "companyCode", str(line, "code"), "companyName", str(line, "name"),
                        "companyLogo", "https://www.gstatic.com/flights/airline_logos/70px/" + str(line, "code") + ".png",
                        "aircraftName", str(line, "aircraft"), "classType", CLASSES[c], "type", 1, "fromCityId", (int) num(a, "id"),
                        "fromCityName", str(a, "city"), "toCityName", str(b, "city"), "fromAirportName", str(a, "name"), "toAirportName", str(b, "name"),
                        "departureDate", date + "T00:00:00Z", "departureTime", hhmm(dep), "arrivalDate", date + "T00:00:00Z", "arrivalTime", hhmm(arr),
                        "flightRouteId", routeId, "flightScheduleId", routeId * 10 + 1, "flightPricings", pricings(from, to, k, c)));
            }
        }
        return obj("segment", segments, "fromCityName", str(a, "city"), "toCityName", str(b, "city"), "fromCityId", (int) num(a, "id"),
                "toCityId", (int) num(b, "id"), "fromAirportId", (int) num(a, "id"), "toAirportId", (int) num(b, "id"));
    }

    private JsonObject booking(String uniqueId) {
        return s.find("bookings", "uniqueId", uniqueId);
    }

    Object handle(String p, StandInServer.Req r) {
        JsonArray ap = s.arr("airports");
        if (p.equals("get_api_citiy")) {
            JsonObject u = s.find("users", "_id", first(r, "userId", "user_id"));
            if (u == null || !str(u, "token").equals(r.s("server_token"))) {
                return fail(451);
            }
            JsonArray a = new JsonArray();
            for (JsonElement e : ap) {
                JsonObject o = e.getAsJsonObject();
                boolean home = str(o, "country").isEmpty();
                a.add(obj("id", (int) num(o, "id"), "name", str(o, "city"), "code", str(o, "code"),
                        "countryName", home ? str(s.db.getAsJsonObject("country"), "country_name") : str(o, "country"), "countryId", home ? 1 : (int) num(o, "country_id")));
            }
            String token = "ft-" + str(u, "_id") + "-" + s.newNumber();
            u.addProperty("flight_token", token);
            return ok("token", token, "cities", a);
        }
        String flightToken = r.header("auth-token").isEmpty() ? r.header("Authorization").replaceFirst("^Bearer ", "") : r.header("auth-token");
        if ((p.startsWith("api/flights/") || p.startsWith("api/FlightPricing/") || p.startsWith("api/Bookings/") || p.startsWith("resources/"))
                && s.find("users", "flight_token", flightToken) == null) {
            return new StandInServer.Status(401, obj("error", jarr("Invalid token"))); // only the token get_api_citiy issued opens the flight calls
        }
        if (p.equals("api/user/payment_options")) {
            return ok("payment_option", s.arr("travel_payment_options"));
        }
        if (p.equals("api/flights/search")) {
            int from = index(ap, "code", r.s("fromAirportId"));
            int to = index(ap, "code", r.s("toAirportId"));
            int cls = Math.max(0, java.util.Arrays.asList(CLASSES).indexOf(r.s("classType")));
            JsonArray routes = new JsonArray();
            if (from < 0 || to < 0 || from == to) {
                return routes;
            }
            routes.add(domesticRoute(from, to, r.s("departureDate"), cls));
            if (r.has("arrivalDate")) {
                routes.add(domesticRoute(to, from, r.s("arrivalDate"), cls));
            }
            return routes;
        }
        if (p.startsWith("api/FlightPricing/detail/flightRouteId/")) {
            String[] parts = p.split("/");
            int routeId = Integer.parseInt(parts[4]);
            int from = routeId / 100 - 1;
            int to = routeId / 10 % 10 - 1;
            int k = routeId % 10;
            if (from < 0 || to < 0 || from >= ap.size() || to >= ap.size()) {
                return new JsonArray();
            }
            JsonArray a = new JsonArray();
            for (int cls = 0; cls < CLASSES.length; cls++) {
                a.addAll(pricings(from, to, k, cls));
            }
            return a;
        }
        if (p.startsWith("api/Bookings/")) {
            String[] parts = p.split("/");
            JsonObject b = s.find("bookings", "reservationId", parts[parts.length - 1]);
            if (b == null) {
                return new JsonArray();
            }
            switch (parts[2]) {
                case "PassengerInformation":
                    return b.has("passengers") ? b.get("passengers") : jarr(b.get("contactInformation"));
                case "FareInformation":
                    return jarr(obj("totalBookingCost", num(b, "totalBookingCost"), "currency", "USD"));
                case "FlightInformation":
                    return jarr(obj("route", str(b, "route"), "companyName", str(b, "GoFlightCompanyName"), "departureTime", str(b, "departureTime"),
                            "arrivalTime", str(b, "arrivalTime"), "fromAirportName", str(b, "fromAirportName"), "toAirportName", str(b, "toAirportName")));
                default:
                    return jarr(b.get("contactInformation"));
            }
        }
        if (p.startsWith("api/reservation/")) {
            return reservation(p.substring(16), r);
        }
        if (p.startsWith("resources/booking/transports/")) {
            return International.handle(s, p.substring(29), r);
        }
        return null;
    }

    private static String first(StandInServer.Req r, String... keys) {
        for (String k : keys) {
            if (r.has(k)) {
                return r.s(k);
            }
        }
        return "";
    }

    private Object reservation(String op, StandInServer.Req r) {
        JsonObject u = s.find("users", "_id", first(r, "userId", "user_id"));
        if (u == null || !str(u, "token").equals(first(r, "server_token", "token"))) {
            return fail(451);
        }
        JsonObject b;
        switch (op) {
            case "add_booking": {
                b = r.body.deepCopy();
                JsonArray ap = s.arr("airports");
                int from = index(ap, "code", str(b, "fromCityCode"));
                int to = index(ap, "code", str(b, "tomCityCode"));
                int adults = Math.max(1, (int) num(b, "numberOfadults"));
                int children = (int) num(b, "NumberOfchildren");
                if (from >= 0 && to >= 0) {
                    int k = Math.max(0, index(s.arr("airlines"), "name", str(b, "GoFlightCompanyName")));
                    int cls = Math.max(0, java.util.Arrays.asList(CLASSES).indexOf(str(b, "selectedClass")));
                    b.addProperty("totalBookingCost", round2(fare(from, to, k) * (cls + 1) * (adults + 0.75 * children)));
                }
                JsonObject old = booking(r.s("uniqueId"));
                if (old != null && str(old, "userId").equals(str(u, "_id")) && r.s("ticketId").isEmpty()) { // with a ticketId: the return leg, booked apart
                    for (java.util.Map.Entry<String, JsonElement> e : b.entrySet()) {
                        if (!e.getKey().equals("uniqueId") && !e.getKey().equals("reservationId")) {
                            old.add(e.getKey(), e.getValue());
                        }
                    }
                    return ok("booking", obj("_id", str(old, "_id"), "uniqueId", str(old, "uniqueId"), "reservationId", str(old, "reservationId"),
                            "totalBookingCost", num(old, "totalBookingCost")));
                }
                String id = s.newId("BK");
                while (booking(id) != null) { // ids of the seeded bookings are taken
                    id = s.newId("BK");
                }
                b.addProperty("_id", id);
                b.addProperty("uniqueId", id);
                b.addProperty("reservationId", id.substring(2));
                b.addProperty("userId", str(u, "_id"));
                b.addProperty("status", 1);
                b.addProperty("isVerified", false);
                b.addProperty("isMuraabaha", false);
                b.addProperty("pnrNumber", "");
                b.addProperty("ticketId", "");
                b.addProperty("createdAt", now());
                s.arr("bookings").add(b);
                return ok("booking", obj("_id", id, "uniqueId", id, "reservationId", str(b, "reservationId"), "totalBookingCost", num(b, "totalBookingCost")));
            }
            case "process_booking":
                b = booking(r.s("uniqueId"));
                if (b == null) {
                    return fail(3001);
                }
                // The PNR is derived from the hash of the uniqueId, so processing the same booking
                // again gives the same number and no airline record is made.
                b.addProperty("pnrNumber", "PNR" + Math.abs(str(b, "uniqueId").hashCode() % 100000));
                b.addProperty("status", Math.max(3, (int) num(b, "status"))); // ticket issued: the booking moves to the completed list
                if (b.get("isMuraabaha").getAsBoolean() && !b.get("isVerified").getAsBoolean()) {
                    b.addProperty("ticketOtp", s.issueOtp(str(u, "phone"))); // a murabaha ticket is verified with the OTP sent now
                }
                return ok("reservationId", str(b, "reservationId"), "pnrNumber", str(b, "pnrNumber"));
            case "pay_booking": {
                b = booking(r.s("uniqueId"));
                if (b == null) {
                    return fail(3001);
                }
                if (b.has("paid") && b.get("paid").getAsBoolean()) {
                    return fail(3002);
                }
                double cost = num(b, "totalBookingCost");
                JsonObject option = s.find("travel_payment_options", "payment_type", r.s("type"));
                if ("wallet".equalsIgnoreCase(r.s("type")) || option != null && "wallet".equalsIgnoreCase(str(option, "name"))) {
                    if (num(u, "wallet") < cost) {
                        JsonObject f = fail(1009);
                        f.addProperty("message", "Wallet balance " + num(u, "wallet") + " is below " + cost);
                        return f;
                    }
                    u.addProperty("wallet", round2(num(u, "wallet") - cost));
                } else if (!"cash".equalsIgnoreCase(str(option, "name")) && !("4".equals(r.s("type")) && s.approvedBankAccounts.contains(r.s("bank_account")))) {
                    JsonObject f = fail(1019); // a gateway or a bank not approving the account settles nothing
                    f.addProperty("message", "Payment not approved");
                    return f;
                }
                b.addProperty("paid", true);
                b.addProperty("isMuraabaha", "4".equals(r.s("type")));
                b.addProperty("ticketId", "TK-" + str(b, "uniqueId").substring(2));
                return ok("message", "Booking " + str(b, "uniqueId") + " paid: " + cost);
            }
            default:
                return null;
        }
    }

    /** The travel calls that go through the mart ApiInterface. */
    static Object martCall(StandInServer s, String name, StandInServer.Req r, JsonObject u) {
        JsonObject b = s.find("bookings", "uniqueId", r.s("uniqueId"));
        if (b == null && !r.s("uniqueId").isEmpty()) {
            b = s.find("bookings", "ticketId", r.s("uniqueId")); // history rows send the ticketId once one is issued
        }
        switch (name) {
            case "ticket_history": {
                JsonArray pending = new JsonArray();
                JsonArray completed = new JsonArray();
                for (JsonElement e : s.arr("bookings")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "userId").equals(str(u, "_id")) && num(o, "status") != 4) { // cancelled bookings are not listed
                        JsonObject row = o.deepCopy();
                        row.remove("ticketOtp");
                        if (row.has("backTicket") && !row.get("backTicket").isJsonObject()) {
                            row.remove("backTicket"); // a one-way booking has no return ticket object
                        }
                        if (str(row, "ticketId").isEmpty()) {
                            row.remove("ticketId"); // no ticket issued yet: the row goes by its uniqueId
                        }
                        (num(o, "status") >= 3 ? completed : pending).add(row);
                    }
                }
                return ok("pending", pending, "completed", completed);
            }
            case "send_otp":
                if (b == null) {
                    return fail(3001);
                }
                b.addProperty("ticketOtp", s.issueOtp(str(u, "phone")));
                return ok();
            case "ticket_confirm": // the app sends the user id and the ticket's OTP, no session token
                if (b == null || u == null || !str(b, "userId").equals(str(u, "_id"))) {
                    return fail(3001);
                }
                if (!r.has("otp")) {
                    b.addProperty("status", 4);
                    return ok("message", "cancelled");
                }
                if (!b.has("ticketOtp") || !str(b, "ticketOtp").equals(r.s("otp"))) {
                    return fail(1004);
                }
                b.remove("ticketOtp");
                b.addProperty("status", 3);
                b.addProperty("isVerified", true);
                if (str(b, "ticketId").isEmpty()) {
                    b.addProperty("ticketId", "TK-" + str(b, "uniqueId").substring(2));
                }
                return ok("booking", b);
            case "get_pending_ticket": {
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("bookings")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "userId").equals(str(u, "_id")) && num(o, "status") < 3 && (r.s("uniqueId").isEmpty() || str(o, "uniqueId").equals(r.s("uniqueId")) || str(o, "ticketId").equals(r.s("uniqueId")))) {
                        JsonObject row = obj("uniqueId", str(o, "uniqueId"), "status", (int) num(o, "status"), "companyId", o.get("companyId"),
                                "GoFlightCompanyName", str(o, "GoFlightCompanyName"), "totalBookingCost", num(o, "totalBookingCost"), "createdAt", str(o, "createdAt"));
                        if (o.has("backCompanyId") && !o.get("backCompanyId").isJsonNull()) {
                            row.add("backCompanyId", o.get("backCompanyId")); // only a return leg with its own company has one
                        }
                        a.add(row);
                    }
                }
                return ok("booking", a);
            }
            default:
                return b == null ? fail(3001) : Murabaha.handle(s, name, r, u, num(b, "totalBookingCost"));
        }
    }
}
