// Stand-in for the ride API's points, wallet, voucher, lottery, charity, contact, address, complaint and ambulance requests.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.fail;
import static server.StandInServer.now;
import static server.StandInServer.num;
import static server.StandInServer.obj;
import static server.StandInServer.ok;
import static server.StandInServer.round2;
import static server.StandInServer.str;

final class PointsHandlers {

    private static final java.util.Set<String> KNOWN = new java.util.HashSet<>(java.util.Arrays.asList("points",
            "change_user_wallet_status", "change_user_points_status", "trans_points", "donate_points_to_charity", "pointsExchange",
            "exchange_points_to_airtime", "exchange_points_to_cash", "register_ebirr_user", "handle_ebirr_payment_user",
            "voucher_history_for_user", "voucher_attempt_for_user", "get_lottery_options", "user_get_lottery",
            "get_shake_and_win_history", "get_charities", "get_donations_package", "get_emergency_contact_list",
            "add_emergency_contact", "update_emergency_contact", "delete_emergency_contact", "set_home_address", "add_complaince",
            "get_provider_by_plate_no", "add_user_comment", "get_districts", "order_amb"));

    private PointsHandlers() {
    }

    private static boolean spend(JsonObject u, String key, double amount) {
        if (amount <= 0 || num(u, key) < amount) {
            return false;
        }
        u.addProperty(key, round2(num(u, key) - amount));
        return true;
    }

    /** The user's saved home and work addresses, as set_home_address and get_services answer them. */
    static JsonObject userAddress(JsonObject u) {
        return obj("home_address", str(u, "home_address"), "home_location", u.get("home_location"),
                "work_address", str(u, "work_address"), "work_location", u.get("work_location"), "completed_request", (int) num(u, "completed_request"));
    }

    static Object handle(CoreRoutes core, StandInServer s, String p, StandInServer.Req r) {
        JsonObject u = core.user(r.s("user_id"));
        boolean noToken = p.equals("handle_ebirr_payment_user") || p.equals("add_complaince");
        if (!KNOWN.contains(p)) {
            return null;
        }
        if (u == null) {
            return fail(1002);
        }
        if (!noToken && core.auth(r, "user_id") == null) {
            return fail(451);
        }
        JsonObject settings = s.db.getAsJsonObject("settings");
        JsonObject pk = s.db.getAsJsonObject("point_packages");
        double pointValue = num(settings, "point_value");
        switch (p) {
            case "points":
                return ok("user", obj("total_points", num(u, "total_points"), "wallet", num(u, "wallet"), "email", str(u, "email"),
                                "is_student", (int) num(u, "is_student"), "is_ebirr_user", (int) num(u, "is_ebirr_user"),
                                "is_use_wallet", (int) num(u, "is_use_wallet"), "completed_app_request", (int) num(u, "completed_request"),
                                "is_points", (int) num(u, "is_points")),
                        "wallet_on_off", num(u, "is_use_wallet") == 1, "point", num(u, "total_points"), "pending_point", (int) num(u, "pending_point"),
                        "pending_referral_point", num(u, "pending_referral_point"),
                        "transferable_points", (int) num(settings, "min_transfer_points"), "points_exchange_multiplier", num(pk, "points_exchange_multiplier"),
                        "exchangeable_point_values", pk.get("exchangeable_point_values"), "internet_packages", pk.get("internet_packages"),
                        "wallet_packages", pk.get("wallet_packages"),
                        "trips_to_unlock_miles", (int) num(settings, "trips_to_unlock_miles"));
            case "change_user_wallet_status":
                u.addProperty("is_use_wallet", r.i("is_use_wallet"));
                return ok("is_use_wallet", r.i("is_use_wallet"));
            case "change_user_points_status":
                u.addProperty("is_points", r.i("is_points"));
                return ok("is_points", r.i("is_points"));
            case "trans_points":
            case "donate_points_to_charity": {
                double pts = r.d("points_amount");
                JsonObject to = p.equals("trans_points") ? core.userByPhone(r.s("phone")) : null;
                JsonObject charity = p.equals("trans_points") ? null : s.find("charities", "phone", r.s("phone"));
                if (to == null && charity == null || to == u) {
                    return fail(1018);
                }
                if (!spend(u, "total_points", pts)) {
                    return fail(1008);
                }
                if (to != null) {
                    to.addProperty("total_points", num(to, "total_points") + pts);
                } else {
                    charity.addProperty("points", num(charity, "points") + pts);
                    s.arr("donations").add(obj("user_id", str(u, "_id"), "charity_id", str(charity, "_id"), "points", pts, "created_at", now()));
                }
                return ok("error_code", 0, "message", 130);
            }
            case "pointsExchange": {
                double pts = r.d("point");
                if (!spend(u, "total_points", pts)) {
                    return fail(1008);
                }
                if (r.i("type") == 3) { // only the wallet exchange credits the wallet
                    u.addProperty("wallet", round2(num(u, "wallet") + pts * num(pk, "points_exchange_multiplier")));
                }
                return ok("error_code", 0, "message", 131);
            }
            case "exchange_points_to_airtime":
            case "exchange_points_to_cash": {
                double pts = r.has("point") ? r.d("point") : r.d("amount");
                if (!spend(u, "total_points", pts)) {
                    return obj("success", false, "error_code", 1008, "state", "failed");
                }
                return ok("error_code", 0, "state", "completed", "message", 131);
            }
            case "register_ebirr_user":
                u.addProperty("is_ebirr_user", 1);
                if (EbirrRoutes.account(s, str(u, "phone")) == null) {
                    s.arr("ebirr_accounts").add(obj("phone", str(u, "phone"), "name", r.s("first_name") + " " + r.s("last_name"),
                            "pin", "0000", "accountId", s.newId("EB-"), "balance", 0.0, "txns", new JsonArray()));
                }
                return ok("state", "registered");
            case "handle_ebirr_payment_user": {
                JsonObject acc = EbirrRoutes.account(s, str(u, "phone"));
                double amount = r.d("amount");
                if (acc == null || !str(acc, "pin").equals(r.s("pin"))) {
                    return obj("success", false, "error_code", 1019, "state", "failed");
                }
                if (!spend(acc, "balance", amount)) {
                    return obj("success", false, "error_code", 1009, "state", "failed");
                }
                u.addProperty("wallet", round2(num(u, "wallet") + amount));
                return ok("state", "completed");
            }
            case "voucher_history_for_user": {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("vouchers")) {
                    JsonObject v = e.getAsJsonObject();
                    if (str(v, "user_id").equals(str(u, "_id"))) {
                        list.add(obj("batchValue", (int) num(v, "batchValue"), "total_attempt", v.getAsJsonArray("used_by").size(), "voucherPin", str(v, "voucherPin")));
                    }
                }
                return ok("data", list);
            }
            case "voucher_attempt_for_user": {
                JsonObject v = s.find("vouchers", "voucherPin", r.s("voucherPin"));
                if (v == null || !str(v, "user_id").equals(str(u, "_id")) || v.getAsJsonArray("used_by").size() >= 3) {
                    return fail(1013);
                }
                v.getAsJsonArray("used_by").add(str(u, "_id"));
                return ok("message", 132);
            }
            case "get_lottery_options":
                return ok("options", s.arr("lottery_options"));
            case "user_get_lottery": {
                int left = (int) (num(settings, "trips_to_unlock_miles") - num(u, "completed_request"));
                JsonArray opts = s.arr("lottery_options");
                if (str(u, "last_lottery_day").equals(now().substring(0, 10))) {
                    return obj("success", false, "error_code", 1502, "lottery_value", "0", "message", "You have already played today", "lottery", 0);
                }
                if (left > 0) {
                    return obj("success", false, "error_code", 1796, "lottery_value", "0", "message",
                            "Complete " + left + " more trips to unlock the wheel", "lottery", 0);
                }
                int idx = s.random.nextInt(opts.size());
                JsonObject o = opts.get(idx).getAsJsonObject();
                u.addProperty("last_lottery_day", now().substring(0, 10));
                if ("Points".equals(str(o, "value_type"))) {
                    u.addProperty("total_points", num(u, "total_points") + num(o, "value"));
                } else if ("Wallet".equals(str(o, "value_type"))) {
                    u.addProperty("wallet", round2(num(u, "wallet") + num(o, "value")));
                }
                s.arr("lotteries").add(obj("user_id", str(u, "_id"), "value", str(o, "value"), "category", str(o, "value_type"), "pic", str(o, "pic"), "created_at", now()));
                return ok("lottery", idx, "lottery_value", str(o, "value"), "message", "You won " + str(o, "value") + " " + str(o, "value_type"), "error_code", 0, "type", str(o, "value_type"),
                        "picture", str(o, "pic"), "trips_to_unlock_miles", (int) num(settings, "trips_to_unlock_miles"));
            }
            case "get_shake_and_win_history": {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("lotteries")) {
                    if (str(e.getAsJsonObject(), "user_id").equals(str(u, "_id"))) {
                        list.add(e);
                    }
                }
                return ok("lotteries", list);
            }
            case "get_charities":
                return ok("charity_list", s.arr("charities"));
            case "get_donations_package": {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("donation_packages")) {
                    list.add(obj("points", e.getAsInt()));
                }
                return ok("points", list);
            }
            case "get_emergency_contact_list":
                return ok("emergency_contact_data", u.getAsJsonArray("emergency_contacts"));
            case "add_emergency_contact": {
                JsonObject c = obj("_id", s.newId("ec"), "name", r.s("name"), "phone", r.s("phone"),
                        "is_always_share_ride_detail", r.has("is_always_share_ride_detail") ? r.i("is_always_share_ride_detail") : 1);
                if (!r.has("phone")) {
                    return fail(1015);
                }
                u.getAsJsonArray("emergency_contacts").add(c);
                return ok("emergency_contact_data", c);
            }
            case "update_emergency_contact":
            case "delete_emergency_contact":
                for (JsonElement e : u.getAsJsonArray("emergency_contacts")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "_id").equals(r.s("emergency_contact_detail_id"))) {
                        if (p.startsWith("delete")) {
                            u.getAsJsonArray("emergency_contacts").remove(c);
                            return ok();
                        }
                        for (String k : new String[]{"name", "phone"}) {
                            if (r.has(k)) {
                                c.addProperty(k, r.s(k));
                            }
                        }
                        c.addProperty("is_always_share_ride_detail", r.i("is_always_share_ride_detail"));
                        return ok("emergency_contact_data", c);
                    }
                }
                return fail(1015);
            case "set_home_address":
                // the app sends only the address it saves or deletes (home_* or work_*); the other stays
                if (r.body.has("home_address")) {
                    u.addProperty("home_address", r.s("home_address"));
                    u.add("home_location", StandInServer.jarr(r.d("home_latitude"), r.d("home_longitude")));
                }
                if (r.body.has("work_address")) {
                    u.addProperty("work_address", r.s("work_address"));
                    u.add("work_location", StandInServer.jarr(r.d("work_latitude"), r.d("work_longitude")));
                }
                return ok("user_address", userAddress(u));
            case "add_complaince":
                if (!r.has("issue_text")) {
                    return fail(1022);
                }
                s.arr("complaints").add(obj("user_id", str(u, "_id"), "title", r.s("issue_title"), "text", r.s("issue_text"), "created_at", now()));
                return ok("message", "Complaint received (" + s.arr("complaints").size() + ")");
            case "get_provider_by_plate_no": {
                JsonObject pr = s.find("providers", "plate_no", r.s("plate_no").replace(" ", "").toUpperCase(java.util.Locale.US));
                return pr == null ? fail(1012) : ok("provider", TripHandlers.providerJson(pr), "start_online_time", "06:00", "start_offline_time", "22:00");
            }
            case "add_user_comment":
                if (s.find("providers", "_id", r.s("provider_id")) == null) {
                    return fail(1012);
                }
                s.arr("comments").add(obj("user_id", str(u, "_id"), "provider_id", r.s("provider_id"), "msg", r.s("msg")));
                return ok("message", "Comment sent");
            case "get_districts": {
                JsonArray list = new JsonArray();
                for (JsonElement e : s.arr("districts")) {
                    list.add(obj("name", str(e.getAsJsonObject(), "name")));
                }
                return ok("distrcits", list);
            }
            case "order_amb":
                if (!r.has("district") && !r.has("lat")) {
                    return fail(1020);
                }
                s.arr("ambulance_orders").add(r.body.deepCopy());
                return ok("message", 133);
            default:
                return null;
        }
    }

}
