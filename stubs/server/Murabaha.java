// Stand-in for the bank's murabaha (instalment) service reached through the mart and travel backends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.fail;
import static server.StandInServer.num;
import static server.StandInServer.obj;
import static server.StandInServer.ok;
import static server.StandInServer.round2;
import static server.StandInServer.str;

final class Murabaha {

    static final double YEARLY_RATE = 0.12;
    static final double LIMIT = 1000.0;

    private Murabaha() {
    }

    private static JsonObject attrs(String key, String message) {
        return obj("ResponseAttributes", obj("ResponseKey", key, "ResponseMessage", message));
    }

    /** A refused account check: the bank's message and the amount asked, with the limit left. */
    private static JsonObject refused(double limit, double amount, String key, String message) {
        JsonObject bank = attrs(key, message);
        bank.addProperty("Amount", amount);
        return obj("success", false, "limit", limit, "Amount", amount, "bankResponse", bank);
    }

    /** The bank finances at most the unused limit, and at most 90% of the amount. */
    private static double minAdvance(JsonObject u, double amount) {
        return round2(Math.max(amount * 0.1, amount - (LIMIT - num(u, "murabaha_used"))));
    }

    static Object handle(StandInServer s, String name, StandInServer.Req r, JsonObject u, double amount) {
        switch (name.replace("Travel", "")) {
            case "check_emurabaha_by_account":
                if (!s.approvedBankAccounts.contains(r.s("bank_account"))) {
                    return refused(0, amount, "01", "Account not approved");
                }
                double left = round2(LIMIT - num(u, "murabaha_used"));
                if (amount > left) { // the app offers to pay the part above the limit up front
                    return refused(left, amount, "300", "Amount above your limit of " + left);
                }
                return ok("limit", LIMIT, "Amount", amount, "bankResponse", attrs("00", "Account eligible"));
            case "getgetnumoforders": {
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("orders")) {
                    if (str(e.getAsJsonObject(), "user_id").equals(str(u, "_id")) && num(e.getAsJsonObject(), "order_status") < 7) {
                        JsonObject o = e.getAsJsonObject();
                        JsonObject st = s.find("stores", "_id", str(o, "store_id"));
                        double t = num(o, "delivery_price");
                        for (JsonElement l : o.getAsJsonArray("items")) {
                            t += num(s.find("items", "_id", str(l.getAsJsonObject(), "item_id")), "price") * num(l.getAsJsonObject(), "quantity");
                        }
                        a.add(obj("_id", str(o, "_id"), "unique_id", (long) num(o, "unique_id"), "store_id", str(o, "store_id"), "total_order_price", round2(t),
                                "carts", obj("stores", StandInServer.jarr(obj("_id", str(st, "_id"), "name", str(st, "name"), "items", o.get("items"))))));
                    }
                }
                return ok("orders", a);
            }
            case "getmuraabah_order_details":
            case "getMuraabaha_installments": {
                int months = Math.max(1, r.i("period"));
                double advance = r.d("advance");
                double financed = Math.max(0, amount - advance);
                double profit = round2(financed * YEARLY_RATE * months / 12);
                double total = round2(financed + profit);
                JsonArray schedule = new JsonArray();
                java.util.Calendar cal = java.util.Calendar.getInstance();
                // A special instalment pays the asked amount on its date; the other months share the rest.
                boolean special = "True".equals(r.s("Special")) && months > 1;
                double rest = special ? round2((total - r.d("Special_amount")) / (months - 1)) : round2(total / months);
                for (int i = 1; i <= months; i++) {
                    cal.add(java.util.Calendar.MONTH, 1);
                    String date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(cal.getTime());
                    schedule.add(obj("InstlDate", date, "Amount", special && date.equals(r.s("Special_date")) ? r.d("Special_amount") : rest, "InstlNo", i));
                }
                return ok("res", obj("Account_No", 1000000 + (long) num(u, "account_number"), "Amount", amount, "Advance", r.has("advance") ? r.s("advance") : "0", "Profit", profit,
                        "Rate", months + " months at " + YEARLY_RATE * 100 + "%", "Total", total, "allow_Special_amount", r.b("Special"), "Months", months,
                        "Min_Advance", minAdvance(u, amount), "Schedule_Info", schedule,
                        "TransactionInformation", obj("Months", "3,6,12", "Text", "Murabaha " + months + " months")));
            }
            case "comfirm_emuraabaha_order":
                if (r.d("advance") < minAdvance(u, amount)) {
                    return obj("success", false, "res", attrs("600", "The advance must be at least " + minAdvance(u, amount)));
                }
                s.issueOtp(str(u, "phone"));
                return ok("res", attrs("00", "OTP sent"));
            case "verivy_emuraabaha_schechule":
                if (!s.otpMatches(str(u, "phone"), r.s("otp"))) {
                    return obj("success", false, "error_code", 1004, "res", attrs("03", "Wrong OTP"));
                }
                s.otps.remove(StandInServer.phoneKey(str(u, "phone")));
                u.addProperty("murabaha_used", num(u, "murabaha_used") + amount - r.d("advance"));
                return ok("res", attrs("00", "Schedule confirmed"));
            default:
                return fail(404);
        }
    }
}
