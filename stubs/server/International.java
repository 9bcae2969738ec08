// Stand-in for the international booking API (resources/booking/transports/quote, confirm, prebook, book).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.jarr;
import static server.StandInServer.num;
import static server.StandInServer.obj;
import static server.StandInServer.round2;
import static server.StandInServer.str;

final class International {

    private International() {
    }

    private static int code(String iata) {
        return Math.abs(iata.toUpperCase(java.util.Locale.US).hashCode()) % 7;
    }

    private static JsonObject segment(StandInServer s, String from, String to, String date, int k) {
        JsonObject line = s.arr("airlines").get(k).getAsJsonObject();
        int dep = 7 * 60 + 150 * k;
        int arr = dep + TravelRoutes.minutes(code(from), code(to) + 3);
        return obj("departureDateTime", date + " " + hhmm(dep), "arrivalDateTime", date + " " + hhmm(arr), "departure", from, "arrival", to,
                "transportNumber", str(line, "code") + (300 + 10 * k + code(to)), "cabinType", "ECONOMY", "fareType", "PUBLIC", "operatingCompany", str(line, "code"));
    }

    private static String hhmm(int m) {
        return String.format(java.util.Locale.US, "%02d:%02d:00", (m / 60) % 24, m % 60);
    }

    private static JsonObject service(StandInServer s, String ref, String from, String to, String date, int k) {
        JsonObject segment = segment(s, from, to, date, k);
        return obj("ref", ref, "duration", TravelRoutes.minutes(code(from), code(to) + 3), "departure", from, "arrival", to,
                "departureDateTime", str(segment, "departureDateTime"), "arrivalDateTime", str(segment, "arrivalDateTime"), "segments", jarr(segment));
    }

    private static double price(String from, String to, int k, String ages, boolean back) {
        double one = TravelRoutes.fare(code(from), code(to) + 3, k) * 2;
        double sum = 0;
        for (String a : ages.split(",")) {
            int age = a.isEmpty() ? 30 : Integer.parseInt(a);
            sum += age < 2 ? 0.1 : age < 12 ? 0.75 : 1;
        }
        return round2(one * sum * (back ? 2 : 1));
    }

    private static StandInServer.Status error(String msg) {
        return new StandInServer.Status(400, obj("error", jarr(msg)));
    }

    static Object handle(StandInServer s, String op, StandInServer.Req r) {
        if (op.equals("quote")) {
            JsonArray journeys = r.body.has("journeys") ? r.body.getAsJsonArray("journeys") : new JsonArray();
            if (journeys.size() == 0) {
                return error("journeys required");
            }
            StringBuilder ages = new StringBuilder();
            if (r.body.has("persons")) {
                for (JsonElement p : r.body.getAsJsonArray("persons")) {
                    ages.append(ages.length() == 0 ? "" : ",").append((int) num(p.getAsJsonObject(), "age"));
                }
            }
            JsonObject out = journeys.get(0).getAsJsonObject();
            String from = str(out, "departure");
            String to = str(out, "arrival");
            String date = str(out, "departureDate");
            String back = journeys.size() > 1 ? str(journeys.get(1).getAsJsonObject(), "departureDate") : "";
            JsonArray services = new JsonArray();
            JsonArray recs = new JsonArray();
            JsonObject a = s.find("airports", "code", from);
            JsonObject b = s.find("airports", "code", to);
            if (a != null && b != null && str(a, "country").equals(str(b, "country"))) {
                // no international service inside one country: the API leaves out the empty lists
                return new JsonObject();
            }
            for (int k = 0; k < s.arr("airlines").size(); k++) {
                services.add(service(s, "OUT" + k, from, to, date, k));
                if (!back.isEmpty()) {
                    services.add(service(s, "IN" + k, to, from, back, k));
                }
                String key = String.join("~", from, to, date, String.valueOf(k), back, ages.toString());
                JsonObject rec = obj("recommendationKey", key, "outboundRef", "OUT" + k,
                        "priceBreakdown", obj("totalPrice", obj("amount", price(from, to, k, ages.toString(), !back.isEmpty()), "currency", "USD")));
                if (!back.isEmpty()) {
                    rec.addProperty("inboundRef", "IN" + k);
                }
                recs.add(rec);
            }
            return obj("services", services, "recommendations", recs);
        }
        String key = str(r.o("transports"), "recommendationKey");
        String[] k = key.split("~", -1);
        if (k.length < 6) {
            return error("Unknown recommendationKey");
        }
        int line = Integer.parseInt(k[3]);
        JsonArray journeys = jarr(obj("ref", "OUT" + line, "duration", TravelRoutes.minutes(code(k[0]), code(k[1]) + 3),
                "segments", jarr(segment(s, k[0], k[1], k[2], line))));
        if (!k[4].isEmpty()) {
            journeys.add(obj("ref", "IN" + line, "duration", TravelRoutes.minutes(code(k[1]), code(k[0]) + 3),
                    "segments", jarr(segment(s, k[1], k[0], k[4], line))));
        }
        String provider = str(s.arr("airlines").get(line).getAsJsonObject(), "name");
        JsonObject total = obj("totalPrice", obj("amount", price(k[0], k[1], line, k[5], !k[4].isEmpty()), "currency", "USD"));
        int persons = k[5].isEmpty() ? 1 : k[5].split(",").length;
        switch (op) {
            case "confirm":
                return obj("recommendationKey", key, "services", jarr(obj("provider", provider, "journeys", journeys)), "priceBreakdown", total,
                        "requiredField", obj("contactPerson", jarr("name", "lastName", "email", "phone"),
                                "otherPersons", jarr("name", "lastName", "birthDate", "documentNumber")));
            case "prebook": {
                JsonArray people = r.body.has("persons") ? r.body.getAsJsonArray("persons") : new JsonArray();
                if (people.size() != persons) {
                    return error("Expected " + persons + " persons");
                }
                for (JsonElement p : people) {
                    if (str(p.getAsJsonObject(), "name").isEmpty() || str(p.getAsJsonObject(), "lastName").isEmpty()) {
                        return error("Every person needs a name and last name");
                    }
                }
                s.arr("intl_prebooks").add(obj("key", key, "persons", people));
                JsonArray refs = new JsonArray();
                for (JsonElement j : journeys) {
                    refs.add(obj("ref", str(j.getAsJsonObject(), "ref")));
                }
                return obj("recommendationKey", key, "services", jarr(obj("journeys", refs)));
            }
            case "book": {
                JsonObject pre = s.find("intl_prebooks", "key", key);
                if (pre == null) {
                    return error("Not prebooked");
                }
                String ref = "BR" + s.newNumber();
                s.arr("intl_bookings").add(obj("ref", ref, "key", key, "externalReference", r.s("externalReference")));
                return obj("services", jarr(obj("provider", provider, "bookingReference", ref, "journeys", journeys)),
                        "persons", pre.get("persons"), "priceBreakdown", total);
            }
            default:
                return null;
        }
    }
}
