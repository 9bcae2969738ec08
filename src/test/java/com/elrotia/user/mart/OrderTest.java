package com.elrotia.user.mart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.StandIn;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.PreferenceHelper;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.StandInServer;

/** The mart jobs from the home screen to a placed and tracked order, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private StandInServer server;
    private PreferenceHelper preferenceHelper;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn(server);
        preferenceHelper = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        preferenceHelper.putAndroidId("order-test-device");
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        AddressUtils.getInstance().setPickupAddress("Hodan, Mogadishu");
        AddressUtils.getInstance().setTrimedPickupAddress("Hodan, Mogadishu");
        AddressUtils.getInstance().setPickupLatLng(new LatLng(2.04, 45.31));
        CurrentBooking.getInstance().clearCart(); // a fresh start: no cart held from an earlier test
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickingTheFoodSectionOnTheMartHomeOpensItsStores() {
        StoresActivity stores = foodStores();
        RecyclerView list = stores.findViewById(R.id.rcvStore);
        assertTrue(StandIn.waitUntil(() -> shown(list, "Bakaara Grill") != null));
    }

    @Test
    public void aStoreOfADeliveryTypeOpensItsMenu() {
        StoreProductActivity menu = openMenuOf("Bakaara Grill");
        RecyclerView items = menu.findViewById(R.id.rcvStoreProduct);
        assertTrue(StandIn.waitUntil(() -> shown(items, "Chicken plate") != null));

        menu.findViewById(R.id.img_StoreInfo).performClick();
        Intent info = started(menu, AllergiesAndContactyActivity.class);
        assertNotNull(info);
        AllergiesAndContactyActivity storeInfo = Robolectric.buildActivity(AllergiesAndContactyActivity.class, info).setup().get();
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(storeInfo.getWindow().getDecorView()).contains("Bakaara Grill")));
    }

    @Test
    public void anItemOfTheMenuGoesToTheCartWithItsOptions() throws IOException {
        StoreProductActivity menu = openMenuOf("Bakaara Grill");
        RecyclerView items = menu.findViewById(R.id.rcvStoreProduct);
        assertTrue(StandIn.waitUntil(() -> shown(items, "Chicken plate") != null));
        clickText(items, "Chicken plate");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.llAddToCart).performClick();
        assertTrue(StandIn.waitUntil(() -> cartLines() == 1));
    }

    @Test
    public void aProductSeenInDetailGoesToTheCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivitynew.class).putExtra("itemId", "i7");
        ItemDetailActivitynew detail = Robolectric.buildActivity(ItemDetailActivitynew.class, intent).setup().get();
        assertTrue(StandIn.waitUntil(() -> "Rice 5kg".equals(text(detail, R.id.tvItemName))));

        detail.findViewById(R.id.btnBuy).performClick();
        assertTrue(StandIn.waitUntil(() -> cartLines() == 1));
    }

    @Test
    public void anItemOfAClosedStoreCannotBeOrdered() {
        StoreProductActivity menu = openMenuOf("Lido Pizza");
        RecyclerView items = menu.findViewById(R.id.rcvStoreProduct);
        assertTrue(StandIn.waitUntil(() -> shown(items, "Margherita") != null));
        assertTrue(StandIn.texts(items).contains(menu.getString(R.string.text_un_available)));

        clickText(items, "Margherita");
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || latest.findViewById(R.id.llAddToCart) == null);
    }

    @Test
    public void checkingOutAnEmptyCartIsRefused() {
        ECartActivity cart = Robolectric.buildActivity(ECartActivity.class).setup().get();
        assertTrue(StandIn.waitUntil(() -> cart.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE));
        cart.findViewById(R.id.btnProceedToPay).performClick();
        assertEquals(cart.getString(R.string.msg_no_in_cart), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void checkoutPaysFromTheWalletAndPlacesTheOrder() throws IOException {
        add("i1", "s1");
        Robolectric.buildActivity(HomeActivity.class).setup(); // the mart home reads the session's wallet balance
        assertTrue(StandIn.waitUntil(() -> preferenceHelper.getWalletAmount() == 25.0));
        CheckoutActivity checkout = checkout();

        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rcvPaymentOptions);
        tapText(options, "Wallet");
        assertNotNull(started(checkout, ThankYouActivity.class));
        assertEquals(1, orders().size());
    }

    @Test
    public void aGatewayPaymentAnsweredUnpaidPlacesNoOrder() throws IOException {
        add("i1", "s1");
        CheckoutActivity checkout = checkout();

        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(StandIn.waitUntil(() -> checkout.getString(R.string.text_invalid_faras_pay_msg).equals(text(checkout, R.id.tvPaymentMessage))));
        assertTrue(orders().isEmpty());
    }

    @Test
    public void aPromoCodeTheServerRejectsIsShownAsItsError() throws IOException {
        add("i1", "s1");
        CheckoutActivity checkout = checkout();

        ((EditText) checkout.findViewById(R.id.etPromoCode)).setText("NOPE");
        checkout.findViewById(R.id.tvPromoCodeApply).performClick();
        assertTrue(StandIn.waitUntil(() -> checkout.getString(R.string.error_code_2005).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPlacedOrderIsTrackedStepByStep() throws IOException {
        Order order = placeOrder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTrackActivity.class).putExtra("order", order);
        ActivityController<OrderTrackActivity> controller = Robolectric.buildActivity(OrderTrackActivity.class, intent).setup();
        OrderTrackActivity track = controller.get();
        assertTrue(StandIn.waitUntil(() -> ("#" + order.getUniqueId()).equals(text(track, R.id.tvOrder_id))));
        assertEquals(R.drawable.check_mark, drawn(track, R.id.ivOrderAccepted));

        // the next step is polled here, so that only one answer is on its way when the screen resumes
        api().getActiveOrderStatus(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params("user_id", "u1",
                "server_token", preferenceHelper.getSessionToken(), "order_id", order.getId()))).execute();
        controller.pause().resume();
        assertTrue(StandIn.waitUntil(() -> drawn(track, R.id.ivOrderPrepared) == R.drawable.check_mark));
    }

    @Test
    public void aPlacedOrderIsCancelledWithAReason() throws IOException {
        Order order = placeOrder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTrackActivity.class).putExtra("order", order);
        OrderTrackActivity track = Robolectric.buildActivity(OrderTrackActivity.class, intent).setup().get();
        assertTrue(StandIn.waitUntil(() -> ("#" + order.getUniqueId()).equals(text(track, R.id.tvOrder_id))));

        track.findViewById(R.id.tvCancelOrder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = dialog.findViewById(R.id.rcvcancell_reason);
        assertTrue(StandIn.waitUntil(() -> row(reasons, 0) != null));
        row(reasons, 0).performClick();
        layout(reasons);
        dialog.findViewById(R.id.btnDialogAlertRight).performClick();
        assertTrue(StandIn.waitUntil(track::isFinishing));
        assertTrue(orders().isEmpty());
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawn(Activity activity, int id) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) activity.findViewById(id)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    // ---- helpers ----

    /** From the cart to checkout, as the cart's proceed button opens it, with the invoice loaded. */
    private static CheckoutActivity checkout() {
        ECartActivity cart = Robolectric.buildActivity(ECartActivity.class).setup().get();
        RecyclerView bags = cart.findViewById(R.id.rcvBags);
        assertTrue(StandIn.waitUntil(() -> bags.getAdapter() != null && bags.getAdapter().getItemCount() == 1));
        cart.findViewById(R.id.btnProceedToPay).performClick();
        Intent next = started(cart, CheckoutActivity.class);
        assertNotNull(next);
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, next).setup().get();
        RecyclerView invoice = checkout.findViewById(R.id.rcvInvoice);
        assertTrue(StandIn.waitUntil(() -> invoice.getAdapter() != null && invoice.getAdapter().getItemCount() > 0));
        return checkout;
    }

    /** The mart home's food section, as a user picks it: the tile opens the food stores. */
    private static StoresActivity foodStores() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.rcvDeliveryStore);
        assertTrue(StandIn.waitUntil(() -> row(sections, 0) != null));
        assertEquals("Food", ((android.widget.TextView) row(sections, 0).findViewById(R.id.tvDeliveryName)).getText().toString());
        tap(sections, 0);
        Intent next = started(home, StoresActivity.class);
        assertNotNull(next);
        return Robolectric.buildActivity(StoresActivity.class, next).setup().get();
    }

    /** From the food stores to a store's menu. */
    private static StoreProductActivity openMenuOf(String storeName) {
        StoresActivity stores = foodStores();
        RecyclerView list = stores.findViewById(R.id.rcvStore);
        assertTrue(StandIn.waitUntil(() -> shown(list, storeName) != null));
        clickText(list, storeName);
        Intent next = started(stores, StoreProductActivity.class);
        assertNotNull(next);
        return Robolectric.buildActivity(StoreProductActivity.class, next).setup().get();
    }

    private void add(String itemId, String storeId) throws IOException {
        ItemtoAddCart item = new ItemtoAddCart();
        item.setId(itemId);
        item.setStoreId(storeId);
        item.setQuantity(1);
        CartOrderNew order = new CartOrderNew();
        order.setUser_id(preferenceHelper.getMartUserId());
        order.setCart_unique_token(preferenceHelper.getAndroidId());
        order.setServerToken(preferenceHelper.getSessionToken());
        order.setItem(item);
        api().addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(order)).execute();
    }

    private int cartLines() {
        try {
            NewCartResponse cart = api().getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params("cart_unique_token", preferenceHelper.getAndroidId()))).execute().body();
            return !cart.isSuccess() ? 0 : cart.getCart().getStores().get(0).getItems().size();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Places an order for one item as checkout does (invoice, then createOrder) and returns it as the order lists give it. */
    private Order placeOrder() throws IOException {
        add("i1", "s1");
        NewCartResponse cart = api().getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params("cart_unique_token", preferenceHelper.getAndroidId()))).execute().body();
        JSONObject body = params("user_id", "u1", "server_token", preferenceHelper.getSessionToken(), "cart_id", cart.getCart().get_id());
        api().createOrder(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(body)).execute();
        return orders().get(0);
    }

    private java.util.List<Order> orders() {
        try {
            return api().getOrders(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params("user_id", "u1", "server_token",
                    preferenceHelper.getSessionToken()))).execute().body().getOrderList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject params(String... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put(kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    private static Intent started(Activity from, Class<? extends Activity> target) {
        final Intent[] found = new Intent[1];
        StandIn.waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    private static View row(RecyclerView list, int index) {
        layout(list);
        return list.getChildAt(index);
    }

    /** Taps a row the way a finger does, for lists that listen through RecyclerTouchListener. */
    private static void tap(RecyclerView list, int index) {
        View row = row(list, index);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the row of a RecyclerTouchListener list that shows the text. */
    private static void tapText(RecyclerView list, String text) {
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
    private static void clickText(RecyclerView list, String text) {
        View v = shown(list, text);
        assertNotNull(text, v);
        v.performClick();
    }

    private static View shown(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout(list);
            View v = find(list, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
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
