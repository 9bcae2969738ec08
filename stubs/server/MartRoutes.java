// Stand-in for the mart backend: the Retrofit ApiInterface methods, each at POST mart/<methodName>.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static server.StandInServer.fail;
import static server.StandInServer.jarr;
import static server.StandInServer.km;
import static server.StandInServer.now;
import static server.StandInServer.num;
import static server.StandInServer.obj;
import static server.StandInServer.ok;
import static server.StandInServer.round2;
import static server.StandInServer.str;

class MartRoutes {

    /** Order progress: each getActiveOrderStatus poll moves the order one step along these order_status values. */
    static final int[] ORDER_STEPS = {1, 3, 5, 19, 25};

    private final StandInServer s;

    MartRoutes(StandInServer s) {
        this.s = s;
    }

    private JsonObject user(StandInServer.Req r) {
        JsonObject u = s.find("users", "_id", r.s("user_id"));
        if (u == null) {
            u = s.find("users", "_id", r.s("userId"));
        }
        if (u == null) {
            return null;
        }
        String t = r.has("server_token") ? r.s("server_token") : r.s("token");
        if (t.isEmpty()) {
            t = r.header("token");
        }
        return str(u, "token").equals(t) ? u : null;
    }

    private String currency() {
        return str(s.db.getAsJsonObject("city"), "currency");
    }

    // ---- serialisers ----

    JsonObject store(JsonObject st, JsonObject u) {
        JsonObject o = st.deepCopy();
        o.remove("reviews");
        boolean closed = st.get("is_store_closed").getAsBoolean();
        o.addProperty("store_closed", closed);
        o.addProperty("is_busy", false);
        o.addProperty("re_open_time", closed ? "08:00" : "");
        o.addProperty("is_taking_schedule_order", true);
        o.addProperty("is_genuine_products", true);
        o.addProperty("is_brand_certified_seller", false);
        o.addProperty("distance", 0.0);
        o.addProperty("self_pickup", st.has("self_pickup") && st.get("self_pickup").getAsBoolean() ? 1 : 0);
        o.addProperty("is_provide_delivery_anywhere", true);
        o.addProperty("delivery_radius", 50);
        o.addProperty("is_provide_pickup_delivery", true);
        JsonArray products = new JsonArray();
        JsonArray names = new JsonArray();
        for (JsonElement e : s.arr("products")) {
            if (str(e.getAsJsonObject(), "store_id").equals(str(st, "_id"))) {
                products.add(product(e.getAsJsonObject()));
            }
        }
        for (JsonElement e : s.arr("items")) {
            if (str(e.getAsJsonObject(), "store_id").equals(str(st, "_id"))) {
                names.add(str(e.getAsJsonObject(), "name"));
            }
        }
        o.add("products", products);
        o.add("product_item_name_list", names);
        o.addProperty("favourite", u != null && u.getAsJsonArray("favourite_stores").contains(new JsonPrimitive(str(st, "_id"))));
        JsonArray times = new JsonArray();
        for (int day = 0; day < 7; day++) {
            times.add(obj("day", day, "is_store_open", !closed, "is_store_open_full_time", !closed,
                    "day_time", jarr(obj("store_open_time", "00:00", "store_close_time", "23:59"))));
        }
        o.add("store_time", times);
        JsonArray reviews = st.getAsJsonArray("reviews");
        o.addProperty("user_rate", reviewRate(st));
        o.addProperty("user_rate_count", reviews.size());
        o.addProperty("provider_rate_count", reviews.size());
        return o;
    }

    private double reviewRate(JsonObject st) {
        JsonArray rv = st.getAsJsonArray("reviews");
        if (rv.size() == 0) {
            return num(st, "rate");
        }
        double sum = 0;
        for (JsonElement e : rv) {
            sum += num(e.getAsJsonObject(), "user_rating_to_store");
        }
        return round2(sum / rv.size());
    }

    JsonObject item(JsonObject it) {
        JsonObject o = it.deepCopy();
        o.add("specifications", it.has("specifications") ? o.get("specifications") : new JsonArray());
        o.addProperty("tax", 0);
        o.addProperty("is_visible_in_store", true);
        o.addProperty("is_most_popular", num(it, "sold") > 10);
        o.addProperty("offer_message_or_percentage", "");
        o.addProperty("deal_discount_percentage", 0.0);
        o.addProperty("note_for_item", "");
        o.addProperty("total_used_quantity", (int) num(it, "sold"));
        o.addProperty("total_added_quantity", (int) num(it, "total_quantity"));
        o.addProperty("in_cart_quantity", false);
        o.addProperty("is_promotion_available", false);
        o.addProperty("promotion", 0);
        o.addProperty("store_name", str(s.find("stores", "_id", str(it, "store_id")), "name"));
        o.addProperty("created_at", "2026-11-01T00:00:00.000Z");
        o.addProperty("updated_at", "2026-11-01T00:00:00.000Z");
        return o;
    }

    private JsonArray items(java.util.function.Predicate<JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.arr("items")) {
            if (f.test(e.getAsJsonObject())) {
                a.add(item(e.getAsJsonObject()));
            }
        }
        return a;
    }

    private JsonObject storeItems(JsonObject st, String productId, String name) {
        JsonObject o = store(st, null);
        JsonArray products = new JsonArray();
        JsonArray found = new JsonArray(); // the search form of the answer lists the matching items under store.items
        for (JsonElement e : s.arr("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "store_id").equals(str(st, "_id")) || !productId.isEmpty() && !productId.equals(str(p, "_id"))) {
                continue;
            }
            JsonArray its = items(i -> str(i, "product_id").equals(str(p, "_id"))
                    && str(i, "name").toLowerCase(java.util.Locale.US).contains(name.toLowerCase(java.util.Locale.US)));
            if (its.size() > 0) {
                products.add(obj("_id", str(p, "_id"), "name", str(p, "name"), "items", its));
            }
            for (JsonElement i : its) {
                JsonObject f = i.getAsJsonObject().deepCopy();
                f.addProperty("detailsSo", "");
                f.addProperty("start_time", "");
                f.addProperty("end_time", "");
                found.add(f);
            }
        }
        o.add("products", products);
        o.add("items", found);
        o.add("video_ads", new JsonArray());
        return ok("store", o, "time", now().substring(11, 16), "city_currency", currency(), "city_exchange_rate", 1.0);
    }

    private JsonObject product(JsonObject p) {
        JsonArray its = items(i -> str(i, "product_id").equals(str(p, "_id")));
        int n = its.size();
        return obj("_id", str(p, "_id"), "name", str(p, "name"), "store_id", str(p, "store_id"), "category_id", str(p, "category_id"),
                "image_url", "https://images.example/product/" + str(p, "_id") + ".png", "featured_image", "https://images.example/product/" + str(p, "_id") + ".png",
                "numOfItems", n, "itemCount", n, "is_visible_in_store", true, "discount", 0, "no_items", its);
    }

    private JsonObject categoryEntry(JsonObject st) {
        return obj("_id", str(st, "_id"), "store_id", str(st, "_id"), "category_name", str(st, "name"), "category_type", (int) num(st, "store_type"),
                "selected", 0, "featured_image", str(st, "image_url"), "banner_image", str(st, "cover_image_url"),
                "cover_image_url", str(st, "cover_image_url"), "discount", 0, "address", str(st, "address"), "location", st.get("location"),
                "city", str(s.db.getAsJsonObject("city"), "city_name"), "category_delivery_id", str(st, "delivery_id"));
    }

    private JsonArray stores(java.util.function.Predicate<JsonObject> f, JsonObject u, boolean asCategories) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.arr("stores")) {
            if (f.test(e.getAsJsonObject())) {
                a.add(asCategories ? categoryEntry(e.getAsJsonObject()) : store(e.getAsJsonObject(), u));
            }
        }
        return a;
    }

    // ---- cart ----

    private JsonObject cart(String token) {
        return s.find("carts", "cart_unique_token", token);
    }

    private double unitPrice(JsonObject line) {
        double p = num(s.find("items", "_id", str(line, "item_id")), "price");
        JsonElement specs = line.get("specifications");
        if (specs != null && specs.isJsonArray()) {
            for (JsonElement sp : specs.getAsJsonArray()) { // the chosen options, each priced as the app sends it
                p += num(sp.getAsJsonObject(), "price");
            }
        }
        return round2(p);
    }

    private double cartTotal(JsonObject c) {
        double t = 0;
        for (JsonElement e : c.getAsJsonArray("items")) {
            t += unitPrice(e.getAsJsonObject()) * num(e.getAsJsonObject(), "quantity");
        }
        return round2(t);
    }

    /** The user's home as a Destination, for carts and orders that were given none. */
    private JsonObject homeOf(JsonObject u) {
        JsonObject city = s.db.getAsJsonObject("city");
        double[] ll = u == null ? null : StandInServer.latLngOf(u.get("home_location"));
        return obj("address", str(u, "home_address"), "location", ll == null ? obj("lat", num(city, "latitude"), "lng", num(city, "longitude"))
                : obj("lat", ll[0], "lng", ll[1]));
    }

    private JsonObject cartJson(JsonObject c) {
        JsonObject owner = s.find("users", "_id", str(c, "user_id"));
        JsonObject st = s.find("stores", "_id", str(c, "store_id"));
        JsonArray lines = new JsonArray();
        int count = 0;
        for (JsonElement e : c.getAsJsonArray("items")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject it = s.find("items", "_id", str(l, "item_id"));
            int q = (int) num(l, "quantity");
            count += q;
            double up = unitPrice(l);
            lines.add(obj("_id", str(it, "_id"), "unique_id", (int) num(it, "unique_id"), "product_id", str(it, "product_id"),
                    "store_id", str(it, "store_id"), "name", str(it, "name"), "image_url", it.getAsJsonArray("image_url").get(0).getAsString(),
                    "price", num(it, "price"), "item_price", up, "item_price_without_offer", num(it, "item_price_without_offer"), "quantity", q,
                    "total_quantity", (int) num(it, "total_quantity"), "total_item_price", up, "max_item_quantity", (int) num(it, "max_item_quantity"),
                    "promotion", num(it, "promotion"), "is_promotion_available", num(it, "promotion") > 0, "order_item_description", str(l, "order_item_description"),
                    "color", str(l, "color"), "size", str(l, "size"), "sales_commission", 0.0, "shipment_commission", 0.0,
                    "specifications", l.has("specifications") ? l.get("specifications") : new JsonArray()));
        }
        JsonArray stores = new JsonArray();
        if (st != null) {
            stores.add(obj("_id", str(st, "_id"), "name", str(st, "name"), "city_id", str(st, "city_id"), "country_id", str(st, "country_id"),
                    "location", st.get("location"), "store_closed", st.get("is_store_closed"), "is_gas_delivery", num(st, "store_type") == 3,
                    "is_food_store", st.get("is_food_store"), "items", lines));
        }
        return obj("_id", str(c, "_id"), "unique_id", (int) num(c, "unique_id"), "cart_unique_token", str(c, "cart_unique_token"),
                "total_cart_price", cartTotal(c), "total_item_tax", 0.0, "total_item_count", count,
                "destination", c.has("destination") && !c.get("destination").isJsonNull() ? c.get("destination") : homeOf(owner),
                "user", obj("_id", str(c, "user_id"), "first_name", str(owner, "first_name"), "last_name", str(owner, "last_name")), "stores", stores);
    }

    private JsonObject line(JsonObject item) {
        String id = str(item, "_id");
        if (id.isEmpty()) {
            id = str(item, "item_id");
        }
        if (id.isEmpty()) {
            id = str(item, "id");
        }
        return obj("item_id", id, "quantity", item.has("quantity") ? (int) num(item, "quantity") : 1,
                "specifications", item.has("specifications") ? item.get("specifications") : new JsonArray(),
                "order_item_description", str(item, "order_item_description"), "color", str(item, "color"), "size", str(item, "size"));
    }

    /** The destination as the app's Destination model reads it: {address, location{lat, lng}}. */
    private static JsonObject destination(JsonObject d) {
        double[] ll = StandInServer.latLngOf(d.get("location"));
        return obj("address", str(d, "address"), "location", ll == null ? null : obj("lat", ll[0], "lng", ll[1]));
    }

    private Object addToCart(StandInServer.Req r) {
        JsonObject item = r.o("item");
        JsonObject l = line(item);
        JsonObject it = s.find("items", "_id", str(l, "item_id"));
        if (it == null) {
            return fail(2002);
        }
        String token = r.s("cart_unique_token");
        JsonObject c = cart(token);
        if (c != null && c.getAsJsonArray("items").size() > 0 && !str(c, "store_id").equals(str(it, "store_id"))) {
            return fail(6780);
        }
        if (c == null) {
            c = obj("_id", s.newId("cart"), "unique_id", s.newNumber(), "cart_unique_token", token, "items", new JsonArray());
            s.arr("carts").add(c);
        }
        c.addProperty("user_id", r.s("user_id"));
        c.addProperty("store_id", str(it, "store_id"));
        if (r.body.has("destination")) {
            c.add("destination", destination(r.o("destination")));
        }
        for (JsonElement e : c.getAsJsonArray("items")) {
            if (str(e.getAsJsonObject(), "item_id").equals(str(it, "_id"))) {
                e.getAsJsonObject().addProperty("quantity", num(e.getAsJsonObject(), "quantity") + num(l, "quantity"));
                return ok("cart_id", str(c, "_id"), "message", 201);
            }
        }
        c.getAsJsonArray("items").add(l);
        return ok("cart_id", str(c, "_id"), "message", 201);
    }

    private Object changeLine(StandInServer.Req r, boolean remove) {
        JsonObject c = cart(r.s("cart_unique_token"));
        JsonObject l = line(r.o("item"));
        if (c == null) {
            return fail(2003);
        }
        for (JsonElement e : c.getAsJsonArray("items")) {
            if (str(e.getAsJsonObject(), "item_id").equals(str(l, "item_id"))) {
                if (remove || num(l, "quantity") <= 0) {
                    c.getAsJsonArray("items").remove(e);
                } else {
                    e.getAsJsonObject().addProperty("quantity", (int) num(l, "quantity"));
                }
                return ok("cart_id", str(c, "_id"), "message", remove ? 203 : 202);
            }
        }
        return fail(2002);
    }

    // ---- orders ----

    private JsonObject orderPayment(JsonObject c, double distance, double time, boolean pickup) {
        double cartPrice = cartTotal(c);
        double delivery = pickup ? 0 : round2(1.0 + 0.5 * distance);
        JsonObject op = obj("_id", s.newId("op"), "cart_id", str(c, "_id"), "total_cart_price", cartPrice, "total_delivery_price", delivery,
                "total_order_price", round2(cartPrice + delivery), "total", round2(cartPrice + delivery), "total_item", c.getAsJsonArray("items").size(),
                "total_store_tax_price", 0.0, "total_admin_tax_price", 0.0, "service_tax", 0.0, "base_price", 1.0, "base_price_distance", 0.0,
                "price_per_unit_distance", 0.5, "price_per_unit_time", 0.0, "distance_price", round2(0.5 * distance), "total_distance", distance,
                "total_time", time, "total_time_price", 0.0, "total_surge_price", 0.0, "surge_charges", 0.0, "total_service_price", delivery,
                "total_base_price", pickup ? 0.0 : 1.0, "promo_payment", 0.0, "wallet_payment", 0.0, "card_payment", 0.0,
                "cash_payment", round2(cartPrice + delivery), "user_pay_payment", round2(cartPrice + delivery), "is_payment_mode_cash", true,
                "is_promo_for_delivery_service", false, "is_store_pay_delivery_fees", false, "is_distance_unit_mile", false, "is_payment_paid", false, "is_user_pick_up_order", pickup);
        s.arr("order_payments").add(op);
        return op;
    }

    private JsonObject invoice(JsonObject c, JsonObject op, JsonObject u) {
        return ok("server_time", now(), "city_currency", currency(), "city_exchange_rate", 1.0, "murabaha_limit", 0,
                "is_order_refer", false, "min_order_price", 0.0, "cart_currency", currency(), "payments", s.arr("payment_options"),
                "order_payment", jarr(op), "vehicle_list", jarr(obj("vehicle_name", "Motorbike")),
                "store", jarr(store(s.find("stores", "_id", str(c, "store_id")), u)));
    }

    private JsonObject orderTotals(JsonObject o) {
        double t = 0;
        int q = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject l = e.getAsJsonObject();
            t += num(s.find("items", "_id", str(l, "item_id")), "price") * num(l, "quantity");
            q += (int) num(l, "quantity");
        }
        return obj("total", round2(t + num(o, "delivery_price")), "quantity", q, "cart_total", round2(t));
    }

    private JsonObject orderJson(JsonObject o) {
        JsonObject st = s.find("stores", "_id", str(o, "store_id"));
        JsonObject c = obj("_id", str(o, "_id"), "cart_unique_token", "", "items", o.get("items"), "store_id", str(o, "store_id"), "user_id", str(o, "user_id"),
                "destination", o.get("destination"));
        JsonObject t = orderTotals(o);
        return obj("_id", str(o, "_id"), "unique_id", (int) num(o, "unique_id"), "cart_id", str(o, "_id"), "order_payment_id", str(o, "order_payment_id"),
                "store_name", str(st, "name"), "store_image", str(st, "image_url"), "order_status", (int) num(o, "order_status"),
                "delivery_status", (int) num(o, "delivery_status"), "order_total_price", t.get("total"), "total", t.get("total"),
                "quantity", t.get("quantity"), "currency", currency(), "created_at", str(o, "created_at"),
                "is_user_show_invoice", o.has("is_user_show_invoice") && o.get("is_user_show_invoice").getAsBoolean(),
                "is_emuraabaha", false, "bank_confirm", false, "refund_amount", 0.0,
                "store_detail", obj("name", str(st, "name"), "image_url", str(st, "image_url")), "cart_detail", cartJson(c));
    }

    private JsonObject paymentOf(JsonObject o) {
        JsonObject op = s.find("order_payments", "_id", str(o, "order_payment_id"));
        if (op == null) {
            JsonObject c = obj("_id", str(o, "_id"), "items", o.get("items"), "store_id", str(o, "store_id"));
            op = orderPayment(c, 0, 0, o.has("is_user_pick_up_order") && o.get("is_user_pick_up_order").getAsBoolean());
            op.addProperty("total_delivery_price", num(o, "delivery_price"));
            op.addProperty("total", round2(num(op, "total_cart_price") + num(o, "delivery_price")));
            op.addProperty("cash_payment", num(op, "total"));
            op.addProperty("user_pay_payment", num(op, "total"));
            o.addProperty("order_payment_id", str(op, "_id"));
        }
        return op;
    }

    private JsonObject order(StandInServer.Req r, JsonObject u) {
        JsonObject o = s.find("orders", "_id", r.s("order_id"));
        return o != null && str(o, "user_id").equals(str(u, "_id")) ? o : null;
    }

    /** Places the cart's order and empties the cart; a murabaha order is kept under type 9, where the murabaha orders are asked for. */
    private JsonObject placeOrder(JsonObject c, StandInServer.Req r, JsonObject u) {
        JsonObject op = s.find("order_payments", "_id", str(c, "order_payment_id"));
        if (op == null) {
            op = orderPayment(c, 0, 0, r.b("is_user_pick_up_order"));
        }
        JsonObject o = obj("_id", s.newId("or"), "unique_id", s.newNumber(), "user_id", str(u, "_id"), "store_id", str(c, "store_id"),
                "items", c.getAsJsonArray("items").deepCopy(), "order_status", 1, "delivery_status", 0, "created_at", now(),
                "delivery_price", num(op, "total_delivery_price"), "order_payment_id", str(op, "_id"), "status_polls", 0,
                "delivery_user_name", r.s("delivery_user_name"), "delivery_user_phone", r.s("delivery_user_phone"),
                "is_user_pick_up_order", r.b("is_user_pick_up_order"),
                "type", op.has("is_emuraabaha") && op.get("is_emuraabaha").getAsBoolean() ? 9 : (int) num(s.find("stores", "_id", str(c, "store_id")), "store_type"),
                "destination", c.get("destination"));
        s.arr("orders").add(o);
        c.add("items", new JsonArray());
        c.remove("order_payment_id");
        return o;
    }

    private JsonArray history(JsonObject o) {
        JsonArray a = new JsonArray();
        for (int st : ORDER_STEPS) {
            if (st <= num(o, "order_status")) {
                a.add(obj("status", st, "status_code", st, "date", str(o, "created_at")));
            }
        }
        return a;
    }

    // ---- routing ----

    Object handle(String name, StandInServer.Req r) {
        Object o = open(name, r);
        if (o != null) {
            return o;
        }
        JsonObject u = user(r);
        boolean cartCall = name.equals("getCart") || name.equals("new_update_item_quantity") || name.equals("new_remove_item_from_cart")
                || name.equals("addItemInCartNew") || name.equals("update_user_info_in_cart") || name.equals("clearCart");
        if (u == null && CATALOGUE.contains(name)) {
            return authed(name, r, null); // catalogue reads: the app sends many of them with no user id
        }
        if (u == null && !(cartCall && !r.has("user_id"))) {
            return KNOWN.contains(name) || TravelRoutes.MART_NAMES.contains(name) ? fail(451) : null;
        }
        if (TravelRoutes.MART_NAMES.contains(name)) {
            return TravelRoutes.martCall(s, name, r, u);
        }
        return authed(name, r, u);
    }

    private static final java.util.Set<String> CATALOGUE = new java.util.HashSet<>(java.util.Arrays.asList("getECategoryLists",
            "getecom_stores", "getstoresbycity", "new_get_commerce_stores", "cityfilternew", "getEads", "get_offers",
            "get_combined_category_slides", "get_category_page_items", "getEItemsList", "get_item_by_sort", "get_item_by_price_range",
            "search_all_items_detail_by_name", "search_item", "get_items_in_supermarket_stores", "get_items_by_sub_sub_brand_id",
            "get_top_purchased_items_by_general_category_id", "get_products_by_category", "get_products_in_category_Filter",
            "get_product_brands", "get_most_top_20_purchased_items", "get_brands_by_main_category", "get_main_category_sub_sub_brands",
            "get_general_category", "get_main_category_and_brands_data", "get_sub_sub_brands_by_sub_brand_id",
            "get_brands_by_general_category_id", "get_most_purchased_items", "get_all_brands_data", "get_last_brands",
            "search_items_by_name_and_stores", "search_itemLast", "getDeliveryStoreList", "getSelectedStoreList", "get_store_list",
            "getGasStores", "getStoreProductList", "get_items_by_store_id", "get_items_by_store_and_product_id", "search_items_by_name_and_stores_food",
            "getEItemsListDetail", "get_item_detail_by_id", "add_item_review", "getSimilarProducts", "get_similar_items", "get_similirities"));

    private static final java.util.Set<String> KNOWN = new java.util.HashSet<>(java.util.Arrays.asList("get_user_detail", "logOut",
            "updateProfile", "setOtpVerification", "get_random_pattern", "getNotifications", "getDeliveryStoreList", "getECategoryLists",
            "getecom_stores", "getstoresbycity", "new_get_commerce_stores", "cityfilternew", "getSelectedStoreList", "get_store_list",
            "getGasStores", "get_last_ordered_stores", "setFavouriteStore", "removeAsFavouriteStore", "getStoreReview",
            "setUserReviewLikeAndDislike", "getEads", "get_offers", "get_combined_category_slides", "get_category_page_items",
            "get_items_by_store_id", "get_items_by_store_and_product_id", "search_items_by_name_and_stores_food", "getStoreProductList",
            "getEItemsList", "get_item_by_sort", "get_item_by_price_range", "search_all_items_detail_by_name", "search_item",
            "get_items_in_supermarket_stores", "get_items_by_sub_sub_brand_id", "get_top_purchased_items_by_general_category_id",
            "getSimilarProducts", "get_similar_items", "get_similirities", "get_products_by_category", "get_products_in_category_Filter",
            "get_product_brands", "get_most_top_20_purchased_items", "get_item_detail_by_id", "getEItemsListDetail", "add_item_review",
            "get_brands_by_main_category", "get_main_category_sub_sub_brands", "get_general_category", "get_main_category_and_brands_data",
            "get_sub_sub_brands_by_sub_brand_id", "get_brands_by_general_category_id", "get_most_purchased_items", "get_all_brands_data",
            "get_last_brands", "search_items_by_name_and_stores", "search_itemLast", "get_ecommerce_offers", "get_ecommerce_offer_filters",
            "clearCart", "getDeliveryInvoice", "applyPromoCode", "getPaymentGateway", "toggleWalletUse", "createOrder", "payOrderPayment",
            "pay_order_payment_waafi", "getOrders", "getOrdersHistory", "getOrderHistoryDetail", "getActiveOrderStatus", "getOrderDetail",
            "getInvoice", "setShowInvoice", "cancelOrder", "setFeedbackProvider", "setFeedbackStore", "givratting_order",
            "getrecent_locations", "getDegDegCategory", "create_deg_deg_order", "getDistricts", "getDistrictsroutes", "get_district_detail",
            "getDeliveryOrders", "check_emurabaha_by_account", "getgetnumoforders", "getmuraabah_order_details", "comfirm_emuraabaha_order",
            "verivy_emuraabaha_schechule", "add_complaince", "updateDeviceToken", "getFavouriteStoreList", "getWalletHistory"));

    /** Calls that need no session. */
    private Object open(String name, StandInServer.Req r) {
        switch (name) {
            case "getCountries":
                return ok("countries", s.arr("countries"));
            case "getOtpVerify": {
                JsonObject u = s.find("users", "_id", r.s("_id"));
                if (u == null) {
                    return fail(1002);
                }
                String sms = r.has("phone") ? s.issueOtp(r.s("phone")) : "";
                String mail = r.has("email") ? String.valueOf(1000 + s.random.nextInt(9000)) : "";
                return ok("otp_for_sms", sms, "otp_for_email", mail);
            }
            case "payment_options": // the store info screen reads one option object and shows its name
                return ok("payment_option", s.arr("payment_options").get(0));
            case "cancell_reason":
                return ok("cancell_reasons", s.arr("cancel_reasons"));
            case "update_user_info_in_cart": // checkout sends the cart token and user id, no session token
                return itemsAndOrders(name, r, null);
            case "ticket_confirm": // travel: the app sends the user id and the ticket's OTP, no session token
                return TravelRoutes.martCall(s, name, r, s.find("users", "_id", r.s("userId")));
            case "get_ecommerce_offers": // public lists: the app sends no user id
            case "get_ecommerce_offer_filters":
                return itemsAndOrders(name, r, null);
            default:
                return null;
        }
    }

    private Object authed(String name, StandInServer.Req r, JsonObject u) {
        JsonObject city = s.db.getAsJsonObject("city");
        JsonObject c;
        JsonObject o;
        switch (name) {
            case "get_user_detail":
            case "updateProfile": {
                if ("updateProfile".equals(name)) {
                    if (r.has("new_password") && !r.s("old_password").equals(str(u, "password"))) {
                        return fail(1023);
                    }
                    for (String k : new String[]{"first_name", "last_name", "phone", "address", "email"}) {
                        if (r.body.has(k)) {
                            u.addProperty(k, r.s(k));
                        }
                    }
                    if (r.has("new_password")) {
                        u.addProperty("password", r.s("new_password"));
                    }
                    if (r.s("image_url").startsWith("uploads/")) {
                        u.addProperty("picture", r.s("image_url"));
                    }
                } else if (r.has("address")) {
                    u.addProperty("address", r.s("address"));
                }
                JsonArray orders = new JsonArray();
                for (JsonElement e : s.arr("orders")) {
                    if (str(e.getAsJsonObject(), "user_id").equals(str(u, "_id"))) {
                        orders.add(str(e.getAsJsonObject(), "_id"));
                    }
                }
                JsonObject country = s.db.getAsJsonObject("country");
                return ok("token", str(u, "token"), "min_phone_number_length", (int) num(country, "min_phone_number_length"),
                        "max_phone_number_length", (int) num(country, "max_phone_number_length"), "wallet", num(u, "wallet"),
                        "user", obj("_id", str(u, "_id"), "server_token", str(u, "token"), "first_name", str(u, "first_name"),
                                "last_name", str(u, "last_name"), "email", str(u, "email"), "phone", str(u, "phone"), "address", str(u, "address"),
                                "zipcode", str(u, "zipcode"), "image_url", str(u, "picture"), "is_phone_number_verified", true,
                                "is_email_verified", u.has("email_verified") && u.get("email_verified").getAsBoolean(),
                                "total_points", String.valueOf((long) num(u, "total_points")), "total_referrals", "0", "wallet", num(u, "wallet"),
                                "account_number", (long) num(u, "account_number"), "social_id", new JsonArray(), "orders", orders,
                                "favourite_stores", u.getAsJsonArray("favourite_stores")));
            }
            case "logOut":
                u.addProperty("token", "");
                return ok("error_code", 0);
            case "setOtpVerification":
                if (r.has("email")) {
                    u.addProperty("email_verified", r.b("is_email_verified"));
                }
                return ok();
            case "get_random_pattern":
                return ok("pattern", Integer.toString(s.random.nextInt(9000) + 1000), "error_code", 0);
            case "getNotifications":
                return ok("notificaton_list", s.arr("notifications"));
            case "getDeliveryStoreList":
                return ok("city", obj("_id", str(city, "_id"), "country_id", str(city, "country_id"), "city_name", str(city, "city_name"),
                                "timezone", str(city, "timezone"), "is_cash_payment_mode", true, "is_other_payment_mode", true,
                                "is_promo_apply_for_cash", true, "is_promo_apply_for_other", true),
                        "deliveries", s.arr("deliveries"),
                        "city_data", obj("city1", str(city, "city_name"), "city2", "Banaadir", "city3", "", "city_code", "MGQ",
                                "country", str(s.db.getAsJsonObject("country"), "country_name"), "country_code", "+252", "country_code2", "SO",
                                "latitude", num(city, "latitude"), "longitude", num(city, "longitude")),
                        "ads", s.arr("ads"));
            case "getECategoryLists": {
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("deliveries")) {
                    JsonObject d = e.getAsJsonObject();
                    if (r.has("From_new_suuq") && num(d, "delivery_type") != 4) {
                        continue; // the online shop asks for its own main categories only
                    }
                    a.add(obj("_id", str(d, "_id"), "category_name", str(d, "delivery_name"), "category_type", (int) num(d, "delivery_type"),
                            "selected", 0, "featured_image", str(d, "image_url"), "banner_image", str(d, "image_url"), "cover_image_url", str(d, "image_url"),
                            "discount", 0, "address", "", "location", jarr(num(city, "latitude"), num(city, "longitude")), "city", str(city, "city_name"),
                            "category_delivery_id", str(d, "_id")));
                }
                return ok("city_currency", currency(), "city_exchange_rate", 1.0, "cat_lists", a);
            }
            case "getecom_stores":
            case "getstoresbycity":
            case "new_get_commerce_stores":
                return ok("city_currency", currency(), "city_exchange_rate", 1.0, "cat_lists", stores(st -> !r.has("category_id") // getecom_stores from the supermarkets screen: the supermarkets
                        ? num(st, "store_type") == 2 : str(st, "delivery_id").equals(r.s("category_id")), u, true));
            case "cityfilternew": {
                // "All" first, then each city with the number of its stores in the category.
                java.util.Map<String, Integer> perCity = new java.util.LinkedHashMap<>();
                for (JsonElement e : stores(st -> !r.has("category_id") || str(st, "delivery_id").equals(r.s("category_id")), u, false)) {
                    String cn = str(e.getAsJsonObject(), "city_id").equals(str(city, "_id")) ? str(city, "city_name") : str(e.getAsJsonObject(), "city_id");
                    perCity.put(cn, perCity.getOrDefault(cn, 0) + 1);
                }
                JsonArray data = jarr(obj("city_name", "All", "stores", perCity.values().stream().mapToInt(Integer::intValue).sum()));
                perCity.forEach((k, v) -> data.add(obj("city_name", k, "stores", v)));
                return ok("city_name", str(city, "city_name"), "city_currency", currency(), "city_exchange_rate", 1, "data", data);
            }
            case "getSelectedStoreList": {
                JsonArray a = stores(st -> String.valueOf((int) num(st, "store_type")).equals(r.s("type")) || !r.has("type"), u, false);
                if (a.size() == 0) {
                    return fail(813);
                }
                java.util.Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
                for (JsonElement e : a) {
                    groups.computeIfAbsent(str(s.find("deliveries", "_id", str(e.getAsJsonObject(), "delivery_id")), "delivery_name"), k -> new JsonArray()).add(e);
                }
                JsonArray typed = new JsonArray();
                groups.forEach((k, v) -> typed.add(obj("types", k, "stores", v)));
                return ok("city_currency", currency(), "city_exchange_rate", 1.0, "city_currency_payment", currency(),
                        "city_exchange_rate_payment", 1.0, "server_time", now(), "stores", typed);
            }
            case "get_store_list":
            case "getGasStores":
            case "get_last_ordered_stores": {
                java.util.Set<String> ordered = new java.util.HashSet<>();
                for (JsonElement e : s.arr("orders")) {
                    if (str(e.getAsJsonObject(), "user_id").equals(str(u, "_id"))) {
                        ordered.add(str(e.getAsJsonObject(), "store_id"));
                    }
                }
                return ok("server_time", now(), "city_time_zone", str(city, "timezone"), "stores", stores(st ->
                        name.equals("get_store_list") ? str(st, "delivery_id").equals(r.s("store_delivery_id"))
                                : name.equals("getGasStores") ? num(st, "store_type") == 3 : ordered.contains(str(st, "_id")), u, false));
            }
            case "setFavouriteStore":
            case "removeAsFavouriteStore": {
                JsonArray fav = u.getAsJsonArray("favourite_stores");
                if (name.equals("setFavouriteStore")) {
                    if (s.find("stores", "_id", r.s("store_id")) == null) {
                        return fail(2001);
                    }
                    if (!fav.contains(new JsonPrimitive(r.s("store_id")))) {
                        fav.add(r.s("store_id"));
                    }
                } else if (r.body.has("store_ids") && r.body.get("store_ids").isJsonArray()) {
                    for (JsonElement e : r.body.getAsJsonArray("store_ids")) {
                        fav.remove(e);
                    }
                }
                return ok("favourite_stores", fav);
            }
            case "getFavouriteStoreList": {
                JsonArray fav = u.getAsJsonArray("favourite_stores");
                return ok("favourite_stores", stores(st -> fav.contains(st.get("_id")), u, false));
            }
            case "getWalletHistory": {
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("wallet_history")) {
                    if (str(e.getAsJsonObject(), "user_id").equals(str(u, "_id"))) {
                        a.add(e);
                    }
                }
                JsonArray newest = new JsonArray();
                for (int i = a.size() - 1; i >= 0; i--) {
                    newest.add(a.get(i));
                }
                return ok("wallet_history", newest);
            }
            case "getStoreReview": {
                JsonObject st = s.find("stores", "_id", r.s("store_id"));
                if (st == null) {
                    return fail(2001);
                }
                JsonArray remaining = new JsonArray();
                for (JsonElement e : s.arr("orders")) {
                    JsonObject od = e.getAsJsonObject();
                    if (str(od, "user_id").equals(str(u, "_id")) && str(od, "store_id").equals(str(st, "_id")) && num(od, "order_status") == 25
                            && !(od.has("is_user_rated_to_store") && od.get("is_user_rated_to_store").getAsBoolean())) {
                        remaining.add(obj("order_id", str(od, "_id"), "order_unique_id", (int) num(od, "unique_id")));
                    }
                }
                return ok("store_review_list", st.getAsJsonArray("reviews"), "remaining_review_list", remaining);
            }
            case "setUserReviewLikeAndDislike":
                for (JsonElement se : s.arr("stores")) {
                    for (JsonElement e : se.getAsJsonObject().getAsJsonArray("reviews")) {
                        JsonObject rv = e.getAsJsonObject();
                        if (str(rv, "_id").equals(r.s("review_id"))) {
                            JsonArray like = rv.getAsJsonArray("id_of_users_like_store_comment");
                            JsonArray dislike = rv.getAsJsonArray("id_of_users_dislike_store_comment");
                            JsonPrimitive me = new JsonPrimitive(str(u, "_id"));
                            like.remove(me);
                            dislike.remove(me);
                            if (r.b("is_user_clicked_like_store_review")) {
                                like.add(me);
                            }
                            if (r.b("is_user_clicked_dislike_store_review")) {
                                dislike.add(me);
                            }
                            return ok("is_like", like.contains(me), "is_dislike", dislike.contains(me),
                                    "id_of_users_like_store_comment", like, "id_of_users_dislike_store_comment", dislike);
                        }
                    }
                }
                return fail(2007);
            case "getEads":
                return ok("images", s.arr("ads"));
            case "get_offers": {
                JsonArray lists = new JsonArray();
                JsonArray offers = new JsonArray();
                for (JsonElement e : s.arr("offers")) {
                    JsonObject of = e.getAsJsonObject();
                    JsonObject it = s.find("items", "_id", str(of, "item_id"));
                    JsonObject x = item(it);
                    x.addProperty("offer_id", str(of, "_id"));
                    x.addProperty("price", round2(num(it, "price") * (100 - num(of, "discount")) / 100));
                    x.addProperty("offer_message_or_percentage", (int) num(of, "discount") + "%");
                    x.addProperty("offer_detail", str(of, "name"));
                    offers.add(x);
                }
                for (int id : new int[]{2, 3, 6}) {
                    lists.add(obj("_id", id, "offers_list", offers));
                }
                return ok("offerlist", lists, "deals_of_day", offers, "mobile_access", new JsonArray());
            }
            case "get_combined_category_slides":
                return ok("images", jarr(obj("_id", 1, "ads", s.arr("ads")), obj("_id", 3, "ads", s.arr("ads"))));
            case "get_category_page_items": {
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("products")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!r.has("category_id") || str(p, "category_id").equals(r.s("category_id")) || str(p, "store_id").equals(r.s("category_id"))) {
                        JsonArray its = items(i -> str(i, "product_id").equals(str(p, "_id")));
                        its.forEach(i -> i.getAsJsonObject().addProperty("image_url", i.getAsJsonObject().getAsJsonArray("image_url").get(0).getAsString()));
                        a.add(obj("title", str(p, "name"), "items", its));
                    }
                }
                return ok("category_products", a);
            }
            case "get_items_by_store_id":
            case "get_items_by_store_and_product_id":
            case "search_items_by_name_and_stores_food": {
                JsonObject st = s.find("stores", "_id", r.s("store_id"));
                return st == null ? fail(2001) : storeItems(st, name.equals("get_items_by_store_and_product_id") ? r.s("product_id") : "",
                        name.startsWith("search") ? r.s("name") : "");
            }
            case "getStoreProductList": {
                JsonObject st = s.find("stores", "_id", r.s("store_id"));
                if (st == null) {
                    return fail(2001);
                }
                JsonArray ps = new JsonArray();
                for (JsonElement e : s.arr("products")) {
                    if (str(e.getAsJsonObject(), "store_id").equals(str(st, "_id"))) {
                        JsonObject p = product(e.getAsJsonObject());
                        p.add("items", items(i -> str(i, "product_id").equals(str(p, "_id"))));
                        ps.add(p);
                    }
                }
                return ok("products", ps, "store", store(st, u));
            }
            default:
                return itemsAndOrders(name, r, u);
        }
    }

    /** Whether a brand is the given one or sits below it in the brand tree. */
    private boolean underBrand(String brand, String root) {
        for (JsonObject b = s.find("brands", "_id", brand); b != null; b = s.find("brands", "_id", str(b, "parent_id"))) {
            if (str(b, "_id").equals(root)) {
                return true;
            }
        }
        return false;
    }

    private static String lc(String v) {
        return v.toLowerCase(java.util.Locale.US);
    }

    private Object itemsAndOrders(String name, StandInServer.Req r, JsonObject u) {
        JsonObject c;
        JsonObject o;
        switch (name) {
            case "getEItemsList":
            case "get_item_by_sort":
            case "get_item_by_price_range":
            case "search_all_items_detail_by_name":
            case "search_item":
            case "get_items_in_supermarket_stores":
            case "get_items_by_sub_sub_brand_id":
            case "get_top_purchased_items_by_general_category_id":
            case "get_most_top_20_purchased_items": {
                double min = r.has("min_price") ? r.d("min_price") : 0;
                double max = r.has("max_price") && r.d("max_price") > 0 ? r.d("max_price") : Double.MAX_VALUE;
                JsonArray a = items(i -> (!r.has("product_id") || str(i, "product_id").equals(r.s("product_id")))
                        && (!r.has("store_id") || str(i, "store_id").equals(r.s("store_id")))
                        && (!r.has("name") || lc(str(i, "name")).contains(lc(r.s("name"))))
                        && (!r.has("brand_id") || underBrand(str(i, "brand_id"), r.s("brand_id")))
                        && (!r.has("sub_sub_brand_id") || underBrand(str(i, "brand_id"), r.s("sub_sub_brand_id")))
                        && (!r.has("main_category_id") || str(s.find("stores", "_id", str(i, "store_id")), "delivery_id").equals(r.s("main_category_id")))
                        && (!r.has("general_category_id") || str(s.find("products", "_id", str(i, "product_id")), "general_category_id").equals(r.s("general_category_id")))
                        && num(i, "price") >= min && num(i, "price") <= max);
                java.util.List<JsonElement> l = new java.util.ArrayList<>();
                a.forEach(l::add);
                if (name.contains("purchased")) {
                    l.sort((x, y) -> Double.compare(num(y.getAsJsonObject(), "sold"), num(x.getAsJsonObject(), "sold")));
                } else if (r.has("ddSort")) {
                    int dir = lc(r.s("ddSort")).contains("high") || lc(r.s("ddSort")).contains("desc") || "2".equals(r.s("ddSort")) ? -1 : 1;
                    l.sort((x, y) -> dir * Double.compare(num(x.getAsJsonObject(), "price"), num(y.getAsJsonObject(), "price")));
                }
                JsonArray out = new JsonArray();
                l.forEach(out::add);
                return ok("items", out, "totalitems", out.size());
            }
            case "getSimilarProducts":
            case "get_similar_items":
            case "get_similirities": {
                JsonObject base = s.find("items", "_id", r.s("item_id"));
                String pid = base != null ? str(base, "product_id") : r.s("item_product_id");
                String word = lc(r.s("name")).split(" ")[0];
                return ok("items", items(i -> (name.equals("get_similirities") ? lc(str(i, "name")).contains(word)
                        : str(i, "product_id").equals(pid)) && (base == null || i != base)));
            }
            case "get_products_by_category":
            case "get_products_in_category_Filter":
            case "get_product_brands": {
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("products")) {
                    // a category is a main category (delivery) or, from a store list, a store
                    if (!r.has("category_id") || str(e.getAsJsonObject(), "category_id").equals(r.s("category_id"))
                            || str(e.getAsJsonObject(), "store_id").equals(r.s("category_id"))) {
                        a.add(product(e.getAsJsonObject()));
                    }
                }
                return ok("products", a, "items", items(i -> !r.has("category_id")
                        || str(s.find("products", "_id", str(i, "product_id")), "category_id").equals(r.s("category_id"))
                        || str(i, "store_id").equals(r.s("category_id"))));
            }
            case "get_item_detail_by_id":
            case "getEItemsListDetail": {
                JsonObject it = s.find("items", "_id", r.s("item_id"));
                if (it == null) {
                    return fail(2002);
                }
                JsonObject st = s.find("stores", "_id", str(it, "store_id"));
                JsonObject x = item(it);
                JsonArray rv = it.has("reviews") ? it.getAsJsonArray("reviews") : new JsonArray();
                double sum = 0;
                for (JsonElement e : rv) {
                    sum += num(e.getAsJsonObject(), "rate");
                }
                x.addProperty("details_so", str(it, "details"));
                x.addProperty("sku", "SKU-" + str(it, "_id"));
                x.addProperty("status", "active");
                x.addProperty("item_rate", rv.size() == 0 ? 0 : round2(sum / rv.size()));
                x.addProperty("item_rate_count", rv.size());
                x.addProperty("store_name", str(st, "name"));
                x.addProperty("store_image", str(st, "image_url"));
                x.addProperty("about_seller", str(st, "slogan"));
                x.addProperty("is_package", false);
                x.add("package_contents", new JsonArray());
                x.addProperty("is_drop_shipping", false);
                x.addProperty("drop_shipping_days", 0);
                x.add("colors", new JsonArray());
                x.add("sizes", new JsonArray());
                x.add("variations", new JsonArray());
                x.add("review", rv);
                x.addProperty("murabaha_limit", 0);
                x.addProperty("is_genuine_products", true);
                x.addProperty("is_brand_certified_seller", false);
                return ok("item", x, "store", store(st, u), "product", product(s.find("products", "_id", str(it, "product_id"))),
                        "city", str(s.db.getAsJsonObject("city"), "city_name"), "return_policy", "7 days", "variations", new JsonArray());
            }
            case "add_item_review": {
                JsonObject it = s.find("items", "_id", r.s("itemID"));
                if (it == null) {
                    return fail(2002);
                }
                if (!it.has("reviews")) {
                    it.add("reviews", new JsonArray());
                }
                it.getAsJsonArray("reviews").add(obj("rate", r.s("rate"), "review", r.s("review"), "rateDate", r.s("rateDate"), "userID", r.s("userID")));
                return ok();
            }
            case "get_brands_by_main_category":
            case "get_main_category_sub_sub_brands":
            case "get_general_category":
            case "get_main_category_and_brands_data":
            case "get_sub_sub_brands_by_sub_brand_id":
            case "get_brands_by_general_category_id":
            case "get_most_purchased_items": {
                String parent = r.has("sub_brand_id") ? r.s("sub_brand_id") : r.has("brand_id") ? r.s("brand_id") : "";
                JsonArray brands = new JsonArray();
                for (JsonElement e : s.arr("brands")) {
                    if (parent.isEmpty() ? str(e.getAsJsonObject(), "parent_id").isEmpty() : str(e.getAsJsonObject(), "parent_id").equals(parent)) {
                        brands.add(e);
                    }
                }
                JsonArray subs = new JsonArray(); // sections as the brand grids read them: a sub brand with its sub-sub brands
                for (JsonElement e : brands) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    JsonArray kids = new JsonArray();
                    for (JsonElement k : s.arr("brands")) {
                        if (str(k.getAsJsonObject(), "parent_id").equals(str(b, "_id"))) {
                            kids.add(obj("_id", str(k.getAsJsonObject(), "_id"), "sub_sub_brand_name", str(k.getAsJsonObject(), "brand_name"),
                                    "sub_brand_id", str(b, "_id"), "main_category_id", str(k.getAsJsonObject(), "main_category_id")));
                        }
                    }
                    b.addProperty("sub_brand_name", str(b, "brand_name"));
                    b.add("sub_sub_brands", kids);
                    subs.add(b);
                }
                JsonArray grouped = new JsonArray(); // get_main_category_sub_sub_brands: the category's sub brands as sections
                for (JsonElement e : s.arr("brands")) {
                    JsonObject b = e.getAsJsonObject();
                    if (num(b, "level") == 2 && str(b, "main_category_id").equals(r.s("main_category_id"))) {
                        JsonArray kids = new JsonArray();
                        for (JsonElement k : s.arr("brands")) {
                            if (str(k.getAsJsonObject(), "parent_id").equals(str(b, "_id"))) {
                                kids.add(obj("_id", str(k.getAsJsonObject(), "_id"), "sub_sub_brand_name", str(k.getAsJsonObject(), "brand_name"),
                                        "sub_brand_id", str(b, "_id"), "main_category_id", str(k.getAsJsonObject(), "main_category_id")));
                            }
                        }
                        grouped.add(obj("_id", str(b, "_id"), "sub_brand_name", str(b, "brand_name"), "sub_sub_brands", kids));
                    }
                }
                JsonArray general = new JsonArray();
                for (JsonElement e : s.arr("general_categories")) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    g.addProperty("image", "https://images.example/category/" + str(g, "_id") + ".png");
                    general.add(g);
                }
                return ok("brands", name.equals("get_main_category_sub_sub_brands") ? grouped : brands, "main_brand", s.find("brands", "_id", parent), "sub_brands", subs,
                        "general_category", general,
                        "items", items(i -> !str(i, "brand_id").isEmpty()));
            }
            case "get_all_brands_data":
            case "get_last_brands": {
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("brands")) {
                    JsonObject b = e.getAsJsonObject();
                    if (name.equals("get_all_brands_data") ? num(b, "level") == 1 : str(b, "parent_id").equals(r.s("sub_sub_brand_id"))) {
                        a.add(obj("_id", str(b, "_id"), "brand_name", str(b, "brand_name"), "sub_sub_sub_brand_name", str(b, "brand_name")));
                    }
                }
                return ok("status", true, "data", a);
            }
            case "search_items_by_name_and_stores": {
                JsonArray found = items(i -> lc(str(i, "name")).contains(lc(r.s("name"))) && (!r.has("store_id") || str(i, "store_id").equals(r.s("store_id"))));
                java.util.Set<String> ids = new java.util.HashSet<>();
                found.forEach(e -> ids.add(str(e.getAsJsonObject(), "store_id")));
                return ok("stores", stores(st -> ids.contains(str(st, "_id")), u, false), "found_items", found);
            }
            case "search_itemLast": {
                JsonArray hits = new JsonArray();
                java.util.Map<String, Integer> facets = new java.util.TreeMap<>();
                java.util.Map<String, String> facetCategory = new java.util.HashMap<>();
                for (JsonElement e : items(i -> lc(str(i, "name")).contains(lc(r.s("name"))))) {
                    hits.add(obj("document", e));
                    JsonObject st = s.find("stores", "_id", str(e.getAsJsonObject(), "store_id"));
                    facets.put(str(st, "name"), facets.getOrDefault(str(st, "name"), 0) + 1);
                    facetCategory.put(str(st, "name"), str(st, "delivery_id"));
                }
                JsonArray counts = new JsonArray();
                facets.forEach((k, v) -> counts.add(obj("value", k, "count", v, "category_id", facetCategory.get(k))));
                JsonObject set = obj("hits", hits, "found", hits.size(), "facet_counts", jarr(obj("field_name", "store_name", "counts", counts)));
                // a multi-search answer: the app reads the store facets from the first set and the item hits from the second
                return ok("results", jarr(set, set));
            }
            case "get_ecommerce_offers":
            case "get_ecommerce_offer_filters": {
                JsonArray offers = new JsonArray();
                double mn = Double.MAX_VALUE;
                double mx = 0;
                java.util.Map<String, Integer> cats = new java.util.LinkedHashMap<>();
                java.util.List<JsonElement> picked = new java.util.ArrayList<>();
                for (JsonElement e : s.arr("offers")) {
                    JsonObject it = s.find("items", "_id", str(e.getAsJsonObject(), "item_id"));
                    double price = round2(num(it, "price") * (100 - num(e.getAsJsonObject(), "discount")) / 100);
                    String cat = str(s.find("products", "_id", str(it, "product_id")), "category_id");
                    if (name.endsWith("offers") && (r.has("category_id") && !r.s("category_id").equals(cat)
                            || r.d("max") > 0 && (price < r.d("min") || price > r.d("max")))) {
                        continue;
                    }
                    picked.add(e);
                }
                // sort_by: 3 price low to high, 4 high to low (1 new, 2 popular keep the seed order)
                int dir = "3".equals(r.s("sort_by")) ? 1 : "4".equals(r.s("sort_by")) ? -1 : 0;
                picked.sort((x, y) -> dir * Double.compare(num(s.find("items", "_id", str(x.getAsJsonObject(), "item_id")), "price")
                        * (100 - num(x.getAsJsonObject(), "discount")), num(s.find("items", "_id", str(y.getAsJsonObject(), "item_id")), "price")
                        * (100 - num(y.getAsJsonObject(), "discount"))));
                for (JsonElement e : picked) {
                    JsonObject it = s.find("items", "_id", str(e.getAsJsonObject(), "item_id"));
                    double price = round2(num(it, "price") * (100 - num(e.getAsJsonObject(), "discount")) / 100);
                    offers.add(obj("_id", str(it, "_id"), "name", str(it, "name"), "image_url", it.get("image_url"), "price", price,
                            "item_price_without_offer", num(it, "price")));
                    mn = Math.min(mn, price);
                    mx = Math.max(mx, price);
                    String cat = str(s.find("products", "_id", str(it, "product_id")), "category_id");
                    cats.put(cat, cats.getOrDefault(cat, 0) + 1);
                }
                JsonArray cl = new JsonArray();
                cats.forEach((k, v) -> cl.add(obj("_id", k, "name", str(s.find("deliveries", "_id", k), "delivery_name"), "num_of_items", v)));
                return name.endsWith("filters") ? ok("categories", cl) : ok("offers", offers, "pages", 1, "max_price", mx, "min_price", offers.size() == 0 ? 0 : mn);
            }
            case "getCart":
                c = cart(r.s("cart_unique_token"));
                if (c == null || c.getAsJsonArray("items").size() == 0) {
                    return fail(2003); // the app reads a successful cart as holding at least one store
                }
                return ok("cart", cartJson(c));
            case "addItemInCartNew":
                return addToCart(r);
            case "new_update_item_quantity":
                return changeLine(r, false);
            case "new_remove_item_from_cart":
                return changeLine(r, true);
            case "clearCart":
                c = s.find("carts", "_id", r.s("cart_id"));
                if (c == null) {
                    c = cart(r.s("cart_unique_token"));
                }
                if (c == null) {
                    return fail(2003);
                }
                c.add("items", new JsonArray());
                return ok("error_code", 0, "total_amount", 0.0);
            case "update_user_info_in_cart":
                c = cart(r.s("cart_unique_token"));
                if (c == null) {
                    return fail(2003);
                }
                c.add("destination", destination(r.o("destination")));
                return ok("location", c.getAsJsonObject("destination").get("location"), "address", str(r.o("destination"), "address"));
            default:
                return orders(name, r, u);
        }
    }

    private Object orders(String name, StandInServer.Req r, JsonObject u) {
        JsonObject c;
        JsonObject o;
        JsonObject op;
        switch (name) {
            case "getDeliveryInvoice": {
                c = s.find("carts", "_id", r.s("cart_id"));
                if (c == null || c.getAsJsonArray("items").size() == 0) {
                    return fail(2003);
                }
                double dist = r.d("total_distance");
                if (dist > 1000) {
                    dist = dist / 1000;
                }
                op = orderPayment(c, round2(dist), r.d("total_time"), r.b("is_user_pick_up_order"));
                c.addProperty("order_payment_id", str(op, "_id"));
                return invoice(c, op, u);
            }
            case "applyPromoCode": {
                // checkout sends the ids of its order payments as a list (printed "[id, ...]")
                String opId = r.s("order_payment_id").replaceAll("[\\[\\]\"]", "").split(",")[0].trim();
                op = s.find("order_payments", "_id", opId);
                JsonObject promo = s.find("promos", "code", r.s("promo_code_name").toUpperCase(java.util.Locale.US));
                if (op == null || promo == null || num(op, "promo_payment") > 0) {
                    return fail(2005);
                }
                double off = round2(num(op, "total_cart_price") * num(promo, "percent") / 100);
                op.addProperty("promo_payment", off);
                op.addProperty("total", round2(num(op, "total") - off));
                op.addProperty("user_pay_payment", num(op, "total"));
                op.addProperty("cash_payment", num(op, "total"));
                c = s.find("carts", "_id", str(op, "cart_id"));
                return invoice(c, op, u);
            }
            case "getPaymentGateway":
                return ok("is_use_wallet", num(u, "is_use_wallet") == 1, "wallet_amount", num(u, "wallet"), "wallet_currency_code", currency(),
                        "is_cash_payment_mode", true, "is_brafo_payment_mode", true, "payment_gateway", s.arr("payment_gateways"));
            case "toggleWalletUse":
                u.addProperty("is_use_wallet", r.b("is_use_wallet") ? 1 : 0);
                return ok("is_wallet_use", r.b("is_use_wallet"));
            case "payOrderPayment":
            case "pay_order_payment_waafi": {
                op = s.find("order_payments", "_id", r.s("order_payment_id"));
                if (op == null) {
                    return fail(2004);
                }
                double total = num(op, "total");
                boolean wallet = r.b("is_paid_from_wallet") || !r.b("is_payment_mode_cash") && num(u, "is_use_wallet") == 1 && name.equals("payOrderPayment");
                boolean bank = r.i("type") == 4 && s.approvedBankAccounts.contains(r.s("bank_account")); // murabaha: the bank pays for an account it approved
                if (wallet) {
                    if (num(u, "wallet") < total) {
                        return fail(2006);
                    }
                    u.addProperty("wallet", round2(num(u, "wallet") - total));
                    walletEntry(u, total, 2, 4);
                    op.addProperty("wallet_payment", total);
                    op.addProperty("cash_payment", 0.0);
                }
                op.addProperty("is_payment_mode_cash", !wallet && !name.equals("pay_order_payment_waafi"));
                boolean paid = wallet || bank || name.equals("payOrderPayment");
                op.addProperty("is_payment_paid", paid);
                op.addProperty("is_emuraabaha", bank);
                c = s.find("carts", "_id", str(op, "cart_id"));
                JsonObject st = c == null ? null : s.find("stores", "_id", str(c, "store_id"));
                if (paid && name.equals("payOrderPayment") && st != null && st.get("is_food_store").getAsBoolean()) {
                    placeOrder(c, r, u); // the app ends a paid food cart here, with no createOrder
                }
                return paid ? ok("is_payment_paid", true, "is_food", st != null && st.get("is_food_store").getAsBoolean(), "message", 210,
                        "store_type", st == null ? 0 : (int) num(st, "store_type"))
                        : obj("success", false, "is_payment_paid", false, "error_code", 2006, "message", 2006);
            }
            case "createOrder": {
                c = s.find("carts", "_id", r.s("cart_id"));
                if (c == null || c.getAsJsonArray("items").size() == 0) {
                    return fail(2003);
                }
                o = placeOrder(c, r, u);
                return ok("message", 211, "order_id", str(o, "_id"));
            }
            case "getOrders":
            case "getOrdersHistory": {
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("orders")) {
                    o = e.getAsJsonObject();
                    boolean done = num(o, "order_status") >= 25;
                    if (str(o, "user_id").equals(str(u, "_id")) && (name.equals("getOrders") ? !done : done)
                            && (!r.has("type") || String.valueOf((int) num(o, "type")).equals(r.s("type")))) {
                        a.add(orderJson(o));
                    }
                }
                return ok("order_list", a);
            }
            case "getOrderHistoryDetail":
            case "getOrderDetail":
                o = order(r, u);
                if (o == null) {
                    return fail(2004);
                }
                if (name.equals("getOrderDetail")) {
                    return ok("order", orderJson(o), "store_name", str(s.find("stores", "_id", str(o, "store_id")), "name"));
                }
                op = paymentOf(o);
                JsonObject detail = orderJson(o);
                detail.addProperty("total_order_price", num(op, "total"));
                detail.add("order_payment_detail", op);
                detail.addProperty("is_user_rated_to_provider", o.has("is_user_rated_to_provider"));
                detail.addProperty("is_user_rated_to_store", o.has("is_user_rated_to_store"));
                JsonObject dp = s.arr("providers").get(0).getAsJsonObject();
                return ok("currency", currency(), "payment", num(op, "wallet_payment") > 0 ? "Wallet" : "Cash",
                        "store", store(s.find("stores", "_id", str(o, "store_id")), u),
                        "user", obj("_id", str(dp, "_id"), "first_name", str(dp, "first_name"), "last_name", str(dp, "last_name"),
                                "phone", str(dp, "phone"), "image_url", str(dp, "picture"), "email", ""),
                        "order_history_detail", detail);
            case "getActiveOrderStatus": {
                o = order(r, u);
                if (o == null) {
                    return fail(2004);
                }
                int cur = (int) num(o, "order_status");
                for (int i = 0; i < ORDER_STEPS.length - 1; i++) {
                    if (ORDER_STEPS[i] == cur) {
                        o.addProperty("order_status", ORDER_STEPS[i + 1]);
                        o.addProperty("delivery_status", ORDER_STEPS[i + 1] >= 7 ? ORDER_STEPS[i + 1] : 0);
                        break;
                    }
                }
                JsonObject pr = s.arr("providers").get(0).getAsJsonObject();
                JsonObject st = s.find("stores", "_id", str(o, "store_id"));
                return ok("unique_id", (int) num(o, "unique_id"), "currency", currency(), "order_status", (int) num(o, "order_status"),
                        "delivery_status", (int) num(o, "delivery_status"), "is_food_store", st.get("is_food_store"),
                        "is_user_pick_up_order", o.has("is_user_pick_up_order") && o.get("is_user_pick_up_order").getAsBoolean(),
                        "is_confirmation_code_required_at_complete_delivery", false, "confirmation_code", (int) num(o, "unique_id") % 10000,
                        "estimated_time_for_delivery_in_min", (int) num(st, "delivery_time"), "total_time", (int) num(st, "delivery_time_max"),
                        "order_cancellation_charge", 0.0, "provider_phone", str(pr, "phone"), "provider_first_name", str(pr, "first_name"),
                        "provider_last_name", str(pr, "last_name"), "provider_image", str(pr, "picture"), "order_status_details", history(o),
                        "provider_id", num(o, "delivery_status") >= 7 ? str(pr, "_id") : "", "provider_location", pr.get("location"),
                        "delivery_status_details", history(o), "is_user_show_invoice", o.has("is_user_show_invoice") && o.get("is_user_show_invoice").getAsBoolean());
            }
            case "getInvoice":
                o = order(r, u);
                if (o == null) {
                    return fail(2004);
                }
                op = paymentOf(o);
                return ok("currency", currency(), "payment", num(op, "wallet_payment") > 0 ? "Wallet" : "Cash", "order_payment", op);
            case "setShowInvoice":
                o = order(r, u);
                if (o == null) {
                    return fail(2004);
                }
                o.addProperty("is_user_show_invoice", true);
                return ok("provider_id", str(s.arr("providers").get(0).getAsJsonObject(), "_id"));
            case "cancelOrder":
                o = order(r, u);
                if (o == null || num(o, "order_status") >= 7) {
                    return fail(2004);
                }
                o.addProperty("order_status", 101);
                o.addProperty("cancel_reason", r.s("cancel_reason"));
                op = s.find("order_payments", "_id", str(o, "order_payment_id"));
                if (op != null && num(op, "wallet_payment") > 0) {
                    u.addProperty("wallet", round2(num(u, "wallet") + num(op, "wallet_payment")));
                    walletEntry(u, num(op, "wallet_payment"), 1, 5);
                }
                return ok();
            case "setFeedbackProvider":
            case "setFeedbackStore":
            case "givratting_order": {
                o = order(r, u);
                if (o == null) {
                    return fail(2004);
                }
                if (r.has("user_rating_to_store") || r.has("food_ratting")) {
                    JsonObject st = s.find("stores", "_id", str(o, "store_id"));
                    st.getAsJsonArray("reviews").add(obj("_id", s.newId("rv"), "user_id", str(u, "_id"), "order_unique_id", (int) num(o, "unique_id"),
                            "user_rating_to_store", r.has("food_ratting") ? r.d("food_ratting") : r.d("user_rating_to_store"),
                            "user_review_to_store", r.has("food_feedback") ? r.s("food_feedback") : r.s("user_review_to_store"),
                            "user_detail", obj("first_name", str(u, "first_name"), "last_name", str(u, "last_name"), "image_url", str(u, "picture")),
                            "created_at", now(), "id_of_users_like_store_comment", new JsonArray(), "id_of_users_dislike_store_comment", new JsonArray()));
                }
                o.addProperty(name.equals("setFeedbackProvider") ? "is_user_rated_to_provider" : "is_user_rated_to_store", true);
                return ok("message", 212, "order", orderJson(o));
            }
            case "getrecent_locations": {
                JsonArray a = new JsonArray();
                for (JsonElement e : u.getAsJsonArray("recent_locations")) {
                    a.add(obj("destination_addresses", e.getAsString()));
                }
                return ok("data", a);
            }
            case "getDegDegCategory": {
                JsonArray types = new JsonArray();
                int n = 0;
                for (JsonElement e : s.arr("deliveries")) {
                    JsonObject dl = e.getAsJsonObject();
                    types.add(obj("_id", str(dl, "_id"), "deliveries_name", str(dl, "delivery_name"), "featured_image", str(dl, "image_url"),
                            "type", (int) num(dl, "delivery_type"), "unique_id", ++n));
                }
                return ok("amount", parcelPrice(r), "degdeg_category_and_deliveries", jarr(obj("d_type", types)),
                        "city_currency", currency(), "city_exchange_rate", 1.0);
            }
            case "create_deg_deg_order": {
                if (r.has("destrict_id") ? !r.has("amount") : !r.has("receiver_phone")) {
                    return fail(2008);
                }
                JsonObject d = r.body.deepCopy();
                d.addProperty("_id", s.newId("dd"));
                d.addProperty("created_at", now());
                d.addProperty("user_id", str(u, "_id"));
                d.remove("server_token");
                d.remove("token");
                d.addProperty("status", 1);
                if (!d.has("sender_name")) { // a district parcel names no one: the sender is the user, the receiver unknown
                    d.addProperty("sender_name", str(u, "first_name") + " " + str(u, "last_name"));
                    d.addProperty("receiver_name", "");
                }
                d.add("amount", r.has("amount") ? r.body.get("amount") : new JsonPrimitive(parcelPrice(r))); // a district parcel carries its route's price
                JsonObject kind = r.has("delivery_id") ? s.find("deliveries", "_id", r.s("delivery_id")) : s.find("districts", "_id", r.s("destrict_id"));
                d.addProperty("delivery", kind == null ? "" : kind.has("delivery_name") ? str(kind, "delivery_name") : str(kind, "district_name"));
                s.arr("degdeg_orders").add(d);
                return ok("message", 213);
            }
            case "getDeliveryOrders": {
                // Each list poll returns the parcels as they are, then moves every open one a step (1 waiting, 2 started, 3 arrived, 4 completed).
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("degdeg_orders")) {
                    JsonObject d = e.getAsJsonObject();
                    if (str(d, "user_id").equals(str(u, "_id"))) {
                        a.add(d.deepCopy());
                        if (num(d, "status") < 4) {
                            d.addProperty("status", (int) num(d, "status") + 1);
                        }
                    }
                }
                return ok("orderHistory", a);
            }
            case "getDistricts": {
                JsonArray a = new JsonArray();
                int n = 0;
                for (JsonElement e : s.arr("districts")) {
                    JsonObject d = e.getAsJsonObject();
                    a.add(obj("_id", str(d, "_id"), "district_name", str(d, "district_name"), "city_id", str(s.db.getAsJsonObject("city"), "_id"), "unique_id", ++n));
                }
                return ok("amount", num(s.arr("districts").get(0).getAsJsonObject(), "amount"), "district_list", a);
            }
            case "getDistrictsroutes": {
                JsonObject from = s.find("districts", "_id", r.s("district_id"));
                if (from == null) {
                    return fail(2009);
                }
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("districts")) {
                    JsonObject d = e.getAsJsonObject();
                    a.add(obj("_id", str(d, "_id"), "district_name", str(d, "district_name"), "amount", round2((num(from, "amount") + num(d, "amount")) / 2)));
                }
                return ok("district_routes", a);
            }
            case "get_district_detail": {
                JsonArray a = new JsonArray();
                for (JsonElement e : s.arr("districts")) {
                    JsonObject d = e.getAsJsonObject();
                    a.add(obj("_id", str(d, "_id"), "district_name", str(d, "district_name"), "amount", (int) num(d, "amount")));
                }
                return ok("district_detail", a, "message", 214);
            }
            case "add_complaince":
                if (!r.has("issue_text")) {
                    return fail(1022);
                }
                s.arr("complaints").add(obj("user_id", str(u, "_id"), "title", r.s("issue_title"), "text", r.s("issue_text"), "type", r.i("type"), "created_at", now()));
                return ok("message", "Complaint received (" + s.arr("complaints").size() + ")");
            case "updateDeviceToken":
                u.addProperty("device_token", r.s("device_token"));
                return ok("message", 106);
            case "check_emurabaha_by_account":
            case "getgetnumoforders":
            case "getmuraabah_order_details":
            case "comfirm_emuraabaha_order":
            case "verivy_emuraabaha_schechule":
                return Murabaha.handle(s, name, r, u, totalFor(r));
            default:
                return null;
        }
    }

    /** A courier parcel's price from its pickup to its drop-off, as getDegDegCategory quotes it. */
    private double parcelPrice(StandInServer.Req r) {
        // a district route costs what getDistrictsroutes quoted for it; otherwise the distance prices the parcel
        JsonObject from = s.find("districts", "_id", r.s("from_district_id"));
        JsonObject to = s.find("districts", "_id", r.s("to_district_id"));
        if (from != null && to != null) {
            return round2((num(from, "amount") + num(to, "amount")) / 2);
        }
        double[] a = r.latLng("sourceLocation");
        double[] b = r.latLng("destinationLocation");
        return round2(1.0 + 0.5 * (a == null || b == null ? 0 : km(a[0], a[1], b[0], b[1])));
    }

    /** Records a wallet movement: status 1 credit / 2 debit, comment 4 order charged / 5 order refund. */
    private void walletEntry(JsonObject u, double amount, int status, int comment) {
        s.arr("wallet_history").add(obj("user_id", str(u, "_id"), "unique_id", s.newNumber(), "created_at", now(), "added_wallet", amount,
                "from_currency_code", currency(), "to_currency_code", currency(), "wallet_comment_id", comment, "wallet_status", status,
                "wallet_amount", num(u, "wallet")));
    }

    private double totalFor(StandInServer.Req r) {
        JsonObject op = s.find("order_payments", "_id", r.s("order_payment_id"));
        if (op != null) {
            return num(op, "total");
        }
        JsonObject o = s.find("orders", "_id", r.s("order_payment_id"));
        if (o != null) {
            return num(orderTotals(o), "total");
        }
        JsonObject c = s.find("carts", "_id", r.s("cart_id"));
        return c == null ? 0 : cartTotal(c);
    }
}
