// Stand-in for the Ebirr mobile-money proxy (proxy.ebirr.com/api/<op>).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.num;
import static server.StandInServer.obj;
import static server.StandInServer.round2;
import static server.StandInServer.str;

class EbirrRoutes {

    static final String OK = "2001";
    static final String SESSION_EXPIRED = "4005";
    static final String BAD_PIN = "4003";
    static final String NOT_FOUND = "4004";
    static final String LOW_BALANCE = "4007";
    static final String BAD_AMOUNT = "4008";

    private final StandInServer s;
    private final java.util.Map<String, String> sessions = new java.util.HashMap<>();

    EbirrRoutes(StandInServer s) {
        this.s = s;
    }

    /** Ends every open session, as the wallet server does when sessions time out. */
    void expireSessions() {
        sessions.clear();
    }

    static JsonObject account(StandInServer s, String phone) {
        String key = StandInServer.phoneKey(phone);
        for (JsonElement e : s.arr("ebirr_accounts")) {
            if (StandInServer.phoneKey(str(e.getAsJsonObject(), "phone")).equals(key)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reply(StandInServer.Req r, String code, String message, Object... kv) {
        JsonObject attrs = obj(kv);
        attrs.addProperty("resultCode", code);
        attrs.addProperty("replyMessage", message);
        return obj("requestId", r.s("requestId"), "timestamp", String.valueOf(System.currentTimeMillis()),
                "serviceInfo", obj("serviceCode", str(r.o("serviceInfo"), "serviceCode"), "serviceName", str(r.o("serviceInfo"), "serviceName"),
                        "responseAttributes", attrs));
    }

    private void txn(JsonObject acc, String other, String description, double credit, double debit) {
        acc.addProperty("balance", round2(num(acc, "balance") + credit - debit));
        acc.getAsJsonArray("txns").add(obj("tranDate", new java.text.SimpleDateFormat("dd/MM/yy HH:mm:ss", java.util.Locale.US).format(new java.util.Date()),
                "tranID", "T" + s.newNumber(), "sender", debit > 0 ? "251" + str(acc, "phone") : other,
                "receiver", debit > 0 ? other : "251" + str(acc, "phone"), "description", description, "credit", credit, "debit", debit,
                "balance", num(acc, "balance")));
    }

    Object handle(String op, StandInServer.Req r) {
        JsonObject a = r.o("serviceInfo").has("requestAttributes") ? r.o("serviceInfo").getAsJsonObject("requestAttributes") : new JsonObject();
        if (op.equals("login")) {
            JsonObject acc = account(s, str(a, "username"));
            if (acc == null) {
                return reply(r, NOT_FOUND, "Account not found");
            }
            if (!str(acc, "pin").equals(str(a, "userPassword"))) {
                return reply(r, BAD_PIN, "Invalid PIN");
            }
            String session = Long.toHexString(s.random.nextLong());
            sessions.put(session, str(acc, "phone"));
            return reply(r, OK, "Login successful", "name", str(acc, "name"), "subscriptionId", "251" + str(acc, "phone"),
                    "sessionId", session, "customerId", str(a, "customerId"), "accountInformation", StandInServer.jarr(obj("accountId", str(acc, "accountId"))));
        }
        String phone = sessions.get(str(a, "sessionId"));
        JsonObject acc = phone == null ? null : account(s, phone);
        if (acc == null) {
            return reply(r, SESSION_EXPIRED, "Session expired");
        }
        switch (op) {
            case "balanceQuery":
                return reply(r, OK, "Balance", "currentBalance", String.valueOf(num(acc, "balance")), "shadowDebit", "0.0");
            case "getInterNetWorkReceiverInformation": {
                JsonObject to = account(s, str(a, "receiverMobile"));
                return to == null ? reply(r, NOT_FOUND, "Receiver not found") : reply(r, OK, "Receiver found", "ReceiverInfo", obj("NAME", str(to, "name")));
            }
            case "getPartnerInfoByUID": {
                JsonObject pt = s.find("ebirr_partners", "uid", str(a, "subPartnerUID"));
                return pt == null ? reply(r, NOT_FOUND, "Partner not found") : reply(r, OK, "Partner found", "PartnerInfo", obj("NAME", str(pt, "name")));
            }
            case "statement":
                return reply(r, OK, "Statement", "transactionInfo", acc.getAsJsonArray("txns"));
            default:
                break;
        }
        String amountKey = op.equals("p2pFundsTransfer") ? "txAmount" : op.startsWith("airtime") ? "airtimeRechargeAmount" : "amount";
        double amount;
        try {
            amount = Double.parseDouble(str(a, amountKey));
        } catch (NumberFormatException e) {
            return reply(r, BAD_AMOUNT, "Invalid amount");
        }
        if (amount <= 0) {
            return reply(r, BAD_AMOUNT, "Invalid amount");
        }
        String other;
        JsonObject to = null;
        switch (op) {
            case "p2pFundsTransfer":
                to = account(s, str(a, "receiverSubscriptionId"));
                if (to == null || to == acc) {
                    return reply(r, NOT_FOUND, "Receiver not found");
                }
                other = "251" + str(to, "phone");
                break;
            case "customerWithdrawMoney":
                if (s.find("ebirr_partners", "uid", str(a, "agentId")) == null) {
                    return reply(r, NOT_FOUND, "Agent not found");
                }
                other = str(a, "agentId");
                break;
            case "payBill":
                if (s.find("ebirr_partners", "uid", str(a, "merchantId")) == null) {
                    return reply(r, NOT_FOUND, "Merchant not found");
                }
                other = str(a, "merchantId") + "/" + str(a, "invoiceId");
                break;
            case "airtimeSelfRecharge":
                other = "AIRTIME 251" + str(acc, "phone");
                break;
            case "airtimeFriendRecharge":
                other = "AIRTIME " + str(a, "airtimeAccountId");
                break;
            default:
                return null;
        }
        if (num(acc, "balance") < amount) {
            return reply(r, LOW_BALANCE, "Insufficient balance");
        }
        txn(acc, other, op.equals("p2pFundsTransfer") ? str(a, "description") : op, 0, amount);
        if (to != null) {
            txn(to, "251" + str(acc, "phone"), str(a, "description"), amount, 0);
        }
        return reply(r, OK, "Transaction successful. New balance ETB " + num(acc, "balance"), "transactionId", "T" + s.newNumber());
    }
}
