/*
 * Static helpers that let the mart tests set up server data and work lists without walking through
 * every screen. The API helpers build requests the way the screens do, with JSON bodies from key
 * and value pairs, the stored session and Android id, and the fixed user id u1 in several bodies.
 * Each request runs synchronously through execute(), so it has finished when the helper returns.
 * The navigation helper drains Robolectric's started intents to find one for a target screen. The
 * list helpers lay a RecyclerView out at a fixed size, find rows by their text, and tap them with
 * dispatched touch events or clicks.
 */
package com.elrotia.user.mart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.StandIn;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/** Test support for the mart tests: the calls the mart screens make to the stand-in, and tapping their lists. */
final class MartShop {

    /**
     * Only static members; the class is never instantiated.
     */
    private MartShop() {
    }

    private static PreferenceHelper preferences() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    static ApiInterface api() {
        // A new ApiInterface is created from ApiClient's client on each call; callers run the
        // returned call with execute().
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Reads the arguments as key, value, key, value; params("cart_id", "c1", "user_id", "u1")
     * yields {"cart_id":"c1","user_id":"u1"}, a repeated key keeps its last value, and an odd
     * count throws ArrayIndexOutOfBoundsException at kv[i + 1].
     */
    static JSONObject params(String... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put(kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            // JSONObject.put throws JSONException for a null key; it is rethrown unchecked, so
            // callers need not catch it.
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** Adds an item as ProductSpecificationActivity does: a CartOrderNew body to addItemInCartNew. */
    static AddCartResponse add(String itemId, String storeId) throws IOException {
        PreferenceHelper preferenceHelper = preferences();
        ItemtoAddCart item = new ItemtoAddCart();
        item.setId(itemId);
        item.setStoreId(storeId);
        item.setQuantity(1);
        CartOrderNew order = new CartOrderNew();
        order.setUser_id(preferenceHelper.getMartUserId());
        // The cart is keyed by the stored Android id sent as cart_unique_token, so a test that
        // sets one with putAndroidId must do it before adding.
        order.setCart_unique_token(preferenceHelper.getAndroidId());
        order.setServerToken(preferenceHelper.getSessionToken());
        order.setDevice_type("android");
        order.setItem(item);
        return api().addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(order)).execute().body();
    }

    /** The cart as the stand-in holds it; an empty cart is answered unsuccessful. */
    static NewCartResponse cart() throws IOException {
        // The cart is looked up by the same cart_unique_token that add sends.
        return api().getCart(preferences().getToken(), ApiClient.makeJSONRequestBody(params("cart_unique_token", preferences().getAndroidId()))).execute().body();
    }

    static int cartLines() {
        try {
            NewCartResponse cart = cart();
            // Counts the items of the first store in the cart, and 0 when the server answers
            // unsuccessful, as it does for an empty cart.
            return !cart.isSuccess() ? 0 : cart.getCart().getStores().get(0).getItems().size();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Places an order for one item as checkout does (cart, then createOrder) and returns it as the order lists give it. */
    static Order placeOrder() throws IOException {
        return placeOrder(null);
    }

    /** The same with a promo code applied to checkout's invoice first, when one is given. */
    static Order placeOrder(String promoCode) throws IOException {
        add("i1", "s1");
        // The id of the cart just filled, used both for the promo and for the order.
        String cartId = cart().getCart().get_id();
        if (promoCode != null) {
            JSONObject body = params("user_id", "u1", "server_token", preferences().getSessionToken(), "cart_id", cartId);
            // The promo is tied to the id of the first order payment in the delivery invoice, so
            // that invoice must hold at least one payment for this cart.
            String paymentId = api().getDeliveryInvoice(preferences().getToken(), ApiClient.makeJSONRequestBody(body)).execute().body().getOrderPayment().get(0).getId();
            api().applyPromoCode(ApiClient.makeJSONRequestBody(params("user_id", "u1", "server_token", preferences().getSessionToken(),
                    "order_payment_id", paymentId, "promo_code_name", promoCode))).execute();
        }
        createOrder(cartId);
        // Returns the first order in the list the server gives back.
        return orders().get(0);
    }

    /** Orders the cart as checkout does. */
    static IsSuccessResponse createOrder(String cartId) throws IOException {
        JSONObject body = params("user_id", "u1", "server_token", preferences().getSessionToken(), "cart_id", cartId);
        return api().createOrder(preferences().getToken(), ApiClient.makeJSONRequestBody(body)).execute().body();
    }

    static List<Order> orders() {
        try {
            return api().getOrders(preferences().getToken(), ApiClient.makeJSONRequestBody(params("user_id", "u1", "server_token",
                    preferences().getSessionToken()))).execute().body().getOrderList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the cart to checkout, as the cart's proceed button opens it, with the invoice loaded. */
    static CheckoutActivity checkout() {
        ECartActivity cart = Robolectric.buildActivity(ECartActivity.class).setup().get();
        RecyclerView bags = cart.findViewById(R.id.rcvBags);
        // The cart screen must list exactly one bag before proceed is pressed.
        assertTrue(StandIn.waitUntil(() -> bags.getAdapter() != null && bags.getAdapter().getItemCount() == 1));
        cart.findViewById(R.id.btnProceedToPay).performClick();
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, started(cart, CheckoutActivity.class)).setup().get();
        RecyclerView invoice = checkout.findViewById(R.id.rcvInvoice);
        // Returns only once the invoice list has rows, so the checkout is ready for place order.
        assertTrue(StandIn.waitUntil(() -> invoice.getAdapter() != null && invoice.getAdapter().getItemCount() > 0));
        return checkout;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start the target screen and returns its intent. */
    static Intent started(Activity from, Class<? extends Activity> target) {
        // One-element array so the lambda can store the result it finds.
        final Intent[] found = new Intent[1];
        StandIn.waitUntil(() -> {
            Intent i;
            // Every started intent is drained on each poll and the last one naming target is kept;
            // intents for other screens are consumed and are no longer there for later callers.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // Fails with the target's simple name when no matching intent arrived before the wait
        // ended.
        assertNotNull(target.getSimpleName(), found[0]);
        return found[0];
    }

    static void layout(View list) {
        // Exact 1080 by 5000 measure and layout, taller than a screen, so long lists bind more
        // rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    static View row(RecyclerView list, int index) {
        layout(list);
        // Null when no child exists at index after layout.
        return list.getChildAt(index);
    }

    /** Taps a row the way a finger does, for lists that listen through RecyclerTouchListener. */
    static void tap(RecyclerView list, int index) {
        View row = row(list, index);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 10 ms later at the row centre; unlike the test class's touch, no wait
        // follows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the row of a RecyclerTouchListener list that shows the text. */
    static void tapText(RecyclerView list, String text) {
        // Each poll lays the list out through row; once a first row exists, only the rows bound at
        // that moment are searched.
        assertTrue(StandIn.waitUntil(() -> row(list, 0) != null));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the row part showing the text, scrolling the list to each row in turn. */
    static void clickText(RecyclerView list, String text) {
        // Fails with the text as its message when no row shows it.
        View v = shown(list, text);
        assertNotNull(text, v);
        v.performClick();
    }

    /** The clickable part of the list row showing the text, or null. */
    static View shown(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and laying out again binds the rows around it, so an item
            // past the first screen is found; the first match in position order is returned.
            list.scrollToPosition(i);
            layout(list);
            View v = find(list, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. From the match
     * it climbs to the first ancestor with a click listener, and it stops at the root, which is
     * returned even with no listener. For a name label inside a row whose root holds an
     * OnClickListener, that root is returned.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (clickable != null && !clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
