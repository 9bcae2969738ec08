/*
 * Drives the mart's ordering paths under Robolectric against a fresh StandInServer: store lists
 * and their price filters, menus, cart and checkout, then tracking, cancelling and the
 * confirmation code of a placed order. Screens are chained by reading each click's recorded intent
 * through `started(...)` and building the next activity from it. Anything loaded asynchronously is
 * awaited with `StandIn.waitUntil`. Several tests advance a placed order by calling the status API
 * directly through `poll` before the track screen is built; this sets which step that screen's own
 * poll will find.
 */
package com.elrotia.user.mart;

import static com.elrotia.user.mart.MartShop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.StandIn;
import com.elrotia.user.mart.models.datamodels.Order;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.PreferenceHelper;
import com.google.android.gms.maps.model.LatLng;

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
import java.util.List;

import server.StandInServer;

/** The mart jobs from the home screen to a placed and tracked order, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Lives from setUp to tearDown; each test starts and stops its own.
     */
    private StandInServer server;
    /**
     * Source of the token and server token that `poll` sends alongside the user id.
     */
    private PreferenceHelper preferenceHelper;

    @Before
    public void setUp() {
        server = StandIn.start();
        // A signed-in session must exist before any screen or direct API call, since both read its
        // tokens.
        StandIn.signIn(server);
        preferenceHelper = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        preferenceHelper.putAndroidId("order-test-device");
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // Both the full and the trimmed pickup address are set, since the mart screens may read
        // either.
        AddressUtils.getInstance().setPickupAddress("Hodan, Mogadishu");
        AddressUtils.getInstance().setTrimedPickupAddress("Hodan, Mogadishu");
        // A fixed pickup point, so every store and delivery lookup starts from the same place.
        AddressUtils.getInstance().setPickupLatLng(new LatLng(2.04, 45.31));
        CurrentBooking.getInstance().clearCart(); // a fresh start: no cart held from an earlier test
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStoresOfADeliveryTypeAreFilteredByPrice() {
        StoresActivity stores = foodStores();
        RecyclerView list = stores.findViewById(R.id.rcvStore);
        assertTrue(StandIn.waitUntil(() -> shown(list, "Bakaara Grill") != null && shown(list, "Lido Pizza") != null));
        String closed = stores.getString(R.string.text_store_closed);
        // Lido Pizza is listed but marked closed, while Bakaara Grill is not; each row's own texts
        // are checked so the label is tied to the right store.
        assertTrue(!rowTexts(list, "Bakaara Grill").contains(closed) && rowTexts(list, "Lido Pizza").contains(closed));

        // The second price level keeps Bakaara Grill and drops Lido Pizza, and the list updates at
        // once without a further wait.
        filterByPrice(stores, R.id.btnPriceTwo);
        assertNotNull(shown(list, "Bakaara Grill"));
        assertNull(shown(list, "Lido Pizza"));
    }

    @Test
    public void theMapViewOfTheStoresIsFilteredByPriceToo() {
        StoresActivity stores = foodStores();
        stores.findViewById(R.id.layout_screen).performClick(); // the map with its list
        // The map view uses its own horizontal list, so the filter must update that list as well
        // as the vertical one.
        RecyclerView list = stores.findViewById(R.id.rcvStore_horizental);
        assertTrue(StandIn.waitUntil(() -> shown(list, "Bakaara Grill") != null && shown(list, "Lido Pizza") != null));

        filterByPrice(stores, R.id.btnPriceTwo);
        assertNotNull(shown(list, "Bakaara Grill"));
        assertNull(shown(list, "Lido Pizza"));
    }

    @Test
    public void theRecommendedStoresAreFilteredByPrice() {
        AddressUtils.getInstance().setCityTimeZone("Africa/Mogadishu"); // as the city's settings leave it
        // Opened with "from" set to "show_all", the stores screen lists the recommended stores
        // instead of one delivery type.
        StoresActivity stores = Robolectric.buildActivity(StoresActivity.class, new Intent().putExtra("from", "show_all")).setup().get();
        RecyclerView list = stores.findViewById(R.id.rcvStore);
        assertTrue(StandIn.waitUntil(() -> shown(list, "Safari Gas") != null)); // rated 2, as are all the recommended

        filterByPrice(stores, R.id.btnPriceThree);
        // Filtering by the third price level removes a store rated 2.
        assertNull(shown(list, "Safari Gas"));
    }

    /** Chooses the price button in the stores' filter panel and applies it. */
    private static void filterByPrice(StoresActivity stores, int priceButton) {
        stores.ivToolbarRightIcon2.performClick(); // the filter panel
        // The price is chosen before apply is pressed; applying with nothing chosen would test a
        // different path.
        stores.findViewById(priceButton).performClick();
        stores.findViewById(R.id.btnApplyFilter).performClick();
    }

    @Test
    public void aStoreOfADeliveryTypeOpensItsMenu() {
        StoreProductActivity menu = openMenuOf("Bakaara Grill");
        RecyclerView items = menu.findViewById(R.id.rcvStoreProduct);
        assertTrue(StandIn.waitUntil(() -> shown(items, "Chicken plate") != null));

        // The info icon opens the store's allergies-and-contact screen, which loads the store's
        // details on its own.
        menu.findViewById(R.id.img_StoreInfo).performClick();
        Intent info = started(menu, AllergiesAndContactyActivity.class);
        assertNotNull(info);
        AllergiesAndContactyActivity storeInfo = Robolectric.buildActivity(AllergiesAndContactyActivity.class, info).setup().get();
        // The whole window's texts are searched, since the name may sit in any view of that
        // screen.
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(storeInfo.getWindow().getDecorView()).contains("Bakaara Grill")));
    }

    @Test
    public void theMenuOfAStoreIsSearchedByName() {
        StoreProductActivity menu = openMenuOf("Bakaara Grill");
        RecyclerView items = menu.findViewById(R.id.rcvStoreProduct);
        assertTrue(StandIn.waitUntil(() -> shown(items, "Chicken plate") != null));

        ((EditText) menu.findViewById(R.id.etStoreSearchFoodStores)).setText("juice");
        // The wait is for the unmatched item to leave, and only then is the matching juice checked
        // to remain.
        assertTrue(StandIn.waitUntil(() -> shown(items, "Chicken plate") == null));
        assertNotNull(shown(items, "Mango juice"));
    }

    @Test
    public void anItemOfTheMenuGoesToTheCartWithItsOptions() throws IOException {
        StoreProductActivity menu = openMenuOf("Bakaara Grill");
        RecyclerView items = menu.findViewById(R.id.rcvStoreProduct);
        assertTrue(StandIn.waitUntil(() -> shown(items, "Chicken plate") != null));
        clickText(items, "Chicken plate");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The item's dialog lists its option group, with "Large" among the choices, before
        // anything is added.
        assertNotNull(shown(dialog.findViewById(R.id.rcvSpecificationItem), "Large")); // its option group
        dialog.findViewById(R.id.llAddToCart).performClick();
        // Adding from the dialog yields exactly one cart line.
        assertTrue(StandIn.waitUntil(() -> cartLines() == 1));
    }

    @Test
    public void aProductSeenInDetailGoesToTheCart() {
        // The detail screen is opened directly with item id "i7", skipping the store path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivitynew.class).putExtra("itemId", "i7");
        ItemDetailActivitynew detail = Robolectric.buildActivity(ItemDetailActivitynew.class, intent).setup().get();
        assertTrue(StandIn.waitUntil(() -> "Rice 5kg".equals(text(detail, R.id.tvItemName))));

        // Buy adds the item straight to the cart, with no option dialog in between.
        detail.findViewById(R.id.btnBuy).performClick();
        assertTrue(StandIn.waitUntil(() -> cartLines() == 1));
    }

    @Test
    public void anItemOfAClosedStoreCannotBeOrdered() {
        StoreProductActivity menu = openMenuOf("Lido Pizza");
        RecyclerView items = menu.findViewById(R.id.rcvStoreProduct);
        assertTrue(StandIn.waitUntil(() -> shown(items, "Margherita") != null));
        // Items of a closed store carry the localized unavailable label.
        assertTrue(StandIn.texts(items).contains(menu.getString(R.string.text_un_available)));

        clickText(items, "Margherita");
        Dialog latest = ShadowDialog.getLatestDialog();
        // Tapping such an item either opens no dialog or opens one without the add-to-cart
        // control; either way nothing can be ordered.
        assertTrue(latest == null || latest.findViewById(R.id.llAddToCart) == null);
    }

    @Test
    public void checkingOutAnEmptyCartIsRefused() {
        ECartActivity cart = Robolectric.buildActivity(ECartActivity.class).setup().get();
        // The empty-cart layout appears only after the cart has loaded.
        assertTrue(StandIn.waitUntil(() -> cart.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE));
        cart.findViewById(R.id.btnProceedToPay).performClick();
        // Checkout is refused with a toast, and no other screen is started.
        assertEquals(cart.getString(R.string.msg_no_in_cart), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void checkoutPaysFromTheWalletAndPlacesTheOrder() throws IOException {
        // Checkout needs a cart line, so `add` is called with the ids i1 and s1 first.
        add("i1", "s1");
        Robolectric.buildActivity(HomeActivity.class).setup(); // the mart home reads the session's wallet balance
        // Checkout may offer the wallet only once the balance is stored, so the test waits for the
        // 25.0 balance before building checkout.
        assertTrue(StandIn.waitUntil(() -> preferenceHelper.getWalletAmount() == 25.0));
        CheckoutActivity checkout = checkout();

        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        // Placing the order opens a dialog listing the payment options; choosing Wallet places the
        // order and starts the thank-you screen.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rcvPaymentOptions);
        tapText(options, "Wallet");
        assertNotNull(started(checkout, ThankYouActivity.class));
        // Exactly one order exists on the server afterwards.
        assertEquals(1, orders().size());
    }

    @Test
    public void aGasDeliveryPaidInCashPlacesTheOrder() throws IOException {
        add("i13", "s5"); // a gas store's cart is a food cart the payment itself places
        CheckoutActivity checkout = checkout();

        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        // Cash from the same options dialog places the gas order with no gateway step.
        tapText(ShadowDialog.getLatestDialog().findViewById(R.id.rcvPaymentOptions), "Cash");
        assertNotNull(started(checkout, ThankYouActivity.class));
        assertEquals(1, orders().size());
    }

    @Test
    public void aGatewayPaymentAnsweredUnpaidPlacesNoOrder() throws IOException {
        add("i1", "s1");
        CheckoutActivity checkout = checkout();

        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        // The yes button sends the payment to the gateway; an unpaid answer shows the message and
        // creates no order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(StandIn.waitUntil(() -> checkout.getString(R.string.text_invalid_faras_pay_msg).equals(text(checkout, R.id.tvPaymentMessage))));
        assertTrue(orders().isEmpty());
    }

    @Test
    public void theDeliveryDetailsAreSavedToTheCartAtCheckout() throws IOException {
        add("i1", "s1");
        CheckoutActivity checkout = checkout();

        checkout.findViewById(R.id.tvConfirmDetail).performClick(); // unlocks the details
        ((EditText) checkout.findViewById(R.id.etCustomerName)).setText("Amina Hassan");
        // The second tap saves the edited name; a progress dialog stays up until the cart's answer
        // arrives.
        checkout.findViewById(R.id.tvConfirmDetail).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.waitUntil(() -> !saving.isShowing())); // the cart's answer has arrived
    }

    @Test
    public void aPromoCodeTheServerRejectsIsShownAsItsError() throws IOException {
        add("i1", "s1");
        CheckoutActivity checkout = checkout();

        ((EditText) checkout.findViewById(R.id.etPromoCode)).setText("NOPE");
        // The server rejects "NOPE", and its error code 2005 is shown as the matching localized
        // toast.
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
        // A just-placed order is shown as accepted, with the check mark drawn.
        assertEquals(R.drawable.check_mark, drawn(track, R.id.ivOrderAccepted));

        poll(order); // the next step is polled here, so that only one answer is on its way when the screen resumes
        // Resuming the screen triggers its next status poll, which finds the order one step
        // further on, now prepared.
        controller.pause().resume();
        assertTrue(StandIn.waitUntil(() -> drawn(track, R.id.ivOrderPrepared) == R.drawable.check_mark));

        // pay-now asks the gateway for the order's due payment; the gateway answers unpaid
        track.findViewById(R.id.btnRePayNow).performClick();
        // The gateway's unpaid answer shows as the localized message, the same way it does at
        // checkout.
        assertTrue(StandIn.waitUntil(() -> track.getString(R.string.text_invalid_faras_pay_msg).equals(text(track, R.id.tvPaymentMessage))));
    }

    @Test
    public void theItemsOfAnOrderInPreparationAreShown() throws IOException {
        Order order = placeOrder();
        OrderTrackActivity track = track(order);

        // The prepared step opens a screen listing the order's items, with the store-accepted
        // status.
        track.findViewById(R.id.llOrderPrepared).performClick();
        OrderPreparedActivity prepared = Robolectric.buildActivity(OrderPreparedActivity.class,
                started(track, OrderPreparedActivity.class)).setup().get();
        assertTrue(StandIn.waitUntil(() -> prepared.getString(R.string.msg_store_accepted).equals(text(prepared, R.id.tvOrderStatusName))));
        assertNotNull(shown(prepared.findViewById(R.id.rcvOrderProductItem), "Chicken plate"));
    }

    @Test
    public void theCourierOfAnOrderOnItsWayIsShown() throws IOException {
        Order order = placeOrder();
        poll(order);
        // After two direct polls the order has moved two steps, so the track screen's first poll
        // finds it on its way.
        poll(order); // the track screen's own poll then finds the order on its way
        OrderTrackActivity track = track(order);
        assertTrue(StandIn.waitUntil(() -> drawn(track, R.id.ivOrderOnWay) == R.drawable.check_mark));

        track.findViewById(R.id.llOrderOnWay).performClick();
        ProviderTrackActivity courier = Robolectric.buildActivity(ProviderTrackActivity.class,
                started(track, ProviderTrackActivity.class)).setup().get(); // its map is never ready here
        // The courier's name and phone number come from the order's data, and are shown even
        // though the map never loads.
        assertEquals("Abdi Warsame", text(courier, R.id.tvProviderName));
        assertEquals("615550001", text(courier, R.id.tvProviderPhone));
    }

    @Test
    public void aPlacedOrderIsCancelledWithAReason() throws IOException {
        Order order = placeOrder();
        OrderTrackActivity track = track(order);

        track.findViewById(R.id.tvCancelOrder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView reasons = dialog.findViewById(R.id.rcvcancell_reason);
        // The cancel reasons load asynchronously, so the test waits for a first row before
        // choosing it.
        assertTrue(StandIn.waitUntil(() -> row(reasons, 0) != null));
        row(reasons, 0).performClick();
        layout(reasons);
        // Confirming sends the cancel with the chosen reason; the track screen then finishes, and
        // the server holds no order.
        dialog.findViewById(R.id.btnDialogAlertRight).performClick();
        assertTrue(StandIn.waitUntil(track::isFinishing));
        assertTrue(orders().isEmpty());
    }

    @Test
    public void theConfirmationCodeOfAPlacedOrderIsShown() throws IOException {
        Order order = placeOrder();
        OrderTrackActivity track = track(order);
        track.findViewById(R.id.tvGetCode).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code.isShowing());
        // The code is the unique id modulo 10000; a unique id of 123456 gives 3456.
        assertTrue(StandIn.texts(code.getWindow().getDecorView()).contains(String.valueOf(order.getUniqueId() % 10000))); // the stand-in's code
    }

    /**
     * Returns the resource id the ImageView's drawable was made from, or 0 when no drawable is
     * set; 0 is never a valid resource id, so a missing image fails any comparison with
     * `check_mark`.
     */
    private static int drawn(Activity activity, int id) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) activity.findViewById(id)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    // ---- helpers ----

    /** The visible texts of the list row that shows the text. */
    private static List<String> rowTexts(RecyclerView list, String text) {
        // Only rows currently attached as children are searched. The first row showing the text
        // wins, and a text found in no row raises an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.texts(list.getChildAt(i)).contains(text)) {
                return StandIn.texts(list.getChildAt(i));
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The track screen of an order, once its first status answer is shown. */
    private static OrderTrackActivity track(Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTrackActivity.class).putExtra("order", order);
        OrderTrackActivity track = Robolectric.buildActivity(OrderTrackActivity.class, intent).setup().get();
        // both answers the screen asks for on start: the order's status and the reasons a cancel offers
        assertTrue(StandIn.waitUntil(() -> ("#" + order.getUniqueId()).equals(text(track, R.id.tvOrder_id)) && track.cancell_reasons != null));
        return track;
    }

    /** One status poll, as the track screen makes it: the stand-in moves the order one step on. */
    private void poll(Order order) throws IOException {
        // Executed synchronously; each call moves the order one step on, so callers count polls to
        // choose the step the track screen will see.
        api().getActiveOrderStatus(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params("user_id", "u1",
                "server_token", preferenceHelper.getSessionToken(), "order_id", order.getId()))).execute();
    }

    /** The mart home's food section, as a user picks it: the tile opens the food stores. */
    private static StoresActivity foodStores() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.rcvDeliveryStore);
        assertTrue(StandIn.waitUntil(() -> row(sections, 0) != null));
        // The first section must be Food, so tapping row 0 opens the food stores and not another
        // delivery type.
        assertEquals("Food", ((android.widget.TextView) row(sections, 0).findViewById(R.id.tvDeliveryName)).getText().toString());
        tap(sections, 0);
        Intent next = started(home, StoresActivity.class);
        assertNotNull(next);
        // The stores screen is built from the very intent the home screen started, so it carries
        // that section's extras.
        return Robolectric.buildActivity(StoresActivity.class, next).setup().get();
    }

    /** From the food stores to a store's menu. */
    private static StoreProductActivity openMenuOf(String storeName) {
        StoresActivity stores = foodStores();
        RecyclerView list = stores.findViewById(R.id.rcvStore);
        // The store list loads asynchronously, so the named store's row is awaited before it is
        // clicked.
        assertTrue(StandIn.waitUntil(() -> shown(list, storeName) != null));
        clickText(list, storeName);
        Intent next = started(stores, StoreProductActivity.class);
        assertNotNull(next);
        return Robolectric.buildActivity(StoreProductActivity.class, next).setup().get();
    }
}
