/*
 * Checks the cart's quantity, removal, clearing, store-conflict and pricing rules against a fresh
 * StandInServer with the seeded user signed in. Items go into the cart through MartShop's calls or
 * through ItemDetailActivitynew's buy button. ECartActivity is then built to show them, and the
 * server's copy is read back with cart() to compare with the screen. Screen changes are awaited
 * with StandIn.waitUntil, which idles the main looper until they appear.
 */
package com.elrotia.user.mart;

import static com.elrotia.user.mart.MartShop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.StandIn;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import server.StandInServer;

/** The cart rules the app and the stand-in meet on, through ECartActivity's own calls and the calls the item screens make. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private StandInServer server;
    private PreferenceHelper preferenceHelper;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn(server);
        preferenceHelper = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        preferenceHelper.putAndroidId("cart-test-device");
        preferenceHelper.put_city_rate_food_view(1); // the exchange rate the food stores screen leaves
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changeQuantitiesAndRemoveAnItemInTheCart() throws IOException {
        // The item is put in the cart before the screen starts, so the cart's first load already
        // shows it.
        assertTrue(add("i1", "s1").isSuccess());
        ECartActivity cart = Robolectric.buildActivity(ECartActivity.class).setup().get();
        RecyclerView bags = cart.findViewById(R.id.rcvBags);
        // row lays the list out on each call, so polling it also picks up rows that a later reply
        // adds.
        assertTrue(StandIn.waitUntil(() -> row(bags) != null));
        assertEquals("1", quantity(bags));

        row(bags).findViewById(R.id.btnIncrease).performClick();
        assertTrue(StandIn.waitUntil(() -> "2".equals(quantity(bags))));
        assertEquals("$13.00", ((TextView) row(bags).findViewById(R.id.tvItemPrice)).getText().toString()); // two plates at 6.50
        // The server's copy holds the new quantity too, not just the screen.
        assertEquals(2, cart().getCart().getStores().get(0).getItems().get(0).getQuantity());

        row(bags).findViewById(R.id.btnDecrease).performClick();
        assertTrue(StandIn.waitUntil(() -> "1".equals(quantity(bags))));

        // Decreasing from 1 removes the item, and with nothing left the screen shows its empty
        // view.
        row(bags).findViewById(R.id.btnDecrease).performClick();
        assertTrue(StandIn.waitUntil(() -> cart.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE));
        // An empty cart reads back from the server as not successful.
        assertFalse(cart().isSuccess());
    }

    @Test
    public void clearTheCart() throws IOException {
        add("i1", "s1");
        add("i3", "s1");
        ECartActivity cart = Robolectric.buildActivity(ECartActivity.class).setup().get();
        RecyclerView bags = cart.findViewById(R.id.rcvBags);
        assertTrue(StandIn.waitUntil(() -> bags.getAdapter() != null && bags.getAdapter().getItemCount() == 2));

        cart.findViewById(R.id.ivToolbarRightIcon3).performClick(); // the toolbar's clear icon
        assertTrue(StandIn.waitUntil(() -> cart.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE));
        assertFalse(cart().isSuccess());
    }

    @Test
    public void anItemOfAnotherStoreOffersToClearTheCartThenReplacesIt() throws IOException {
        add("i1", "s1");
        // i7 is of store s3, as the last wait shows, while the cart holds s1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivitynew.class).putExtra("itemId", "i7");
        ItemDetailActivitynew detail = Robolectric.buildActivity(ItemDetailActivitynew.class, intent).setup().get();
        assertTrue(StandIn.waitUntil(() -> "Rice 5kg".equals(text(detail, R.id.tvItemName))));
        detail.findViewById(R.id.btnBuy).performClick();
        // The conflict is answered with a dialog carrying okButton, and the wait is for that view
        // rather than any dialog.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null));
        assertEquals("s1", cart().getCart().getStores().get(0).get_id()); // refused with the conflict code until the user agrees
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        // The try is needed because cart() throws IOException and a BooleanSupplier cannot. An I/O
        // failure just counts as not yet.
        assertTrue(StandIn.waitUntil(() -> {
            try {
                NewCartResponse held = cart(); // empty between the clearing and the new item
                return held.getCart() != null && "s3".equals(held.getCart().getStores().get(0).get_id());
            } catch (IOException e) {
                return false;
            }
        }));
    }

    @Test
    public void onlyTheChosenOptionOfAnItemIsPricedInTheCart() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivitynew.class).putExtra("itemId", "i1");
        ItemDetailActivitynew detail = Robolectric.buildActivity(ItemDetailActivitynew.class, intent).setup().get();
        assertTrue(StandIn.waitUntil(() -> "Chicken plate".equals(text(detail, R.id.tvItemName))));
        detail.findViewById(R.id.btnBuy).performClick();
        // The wait is for one line in the server's cart after buying with no option picked on the
        // detail screen.
        assertTrue(StandIn.waitUntil(() -> cartLines() == 1));
        assertEquals(6.5, cart().getCart().getTotal_cart_price(), 0.001); // Regular, the default size; Large is not chosen
    }

    @Test
    public void aShopItemIsPricedAtTheCityRateLikeTheCartTotal() throws IOException {
        preferenceHelper.put_city_rate_suuq(2); // the rate the online shop leaves for a city two to the dollar
        add("i18", "s7");
        ECartActivity cart = Robolectric.buildActivity(ECartActivity.class).setup().get();
        RecyclerView bags = cart.findViewById(R.id.rcvBags);
        assertTrue(StandIn.waitUntil(() -> row(bags) != null));
        // The rate of 2 set above doubles 5.00 to $10.00, both on the row and in the total below.
        assertEquals("$10.00", ((TextView) row(bags).findViewById(R.id.tvItemPrice)).getText().toString()); // one charger at 5.00
        assertEquals("$10.00", ((TextView) cart.findViewById(R.id.tvCartTotal)).getText().toString());
    }

    /**
     * Measures and lays out a 1080 by 1920 list so its first row exists as a child view. A list
     * that is not visible gives null.
     */
    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getVisibility() == View.VISIBLE ? list.getChildAt(0) : null;
    }

    /**
     * Returns null while there is no row, so waits that compare with a string keep polling instead
     * of throwing.
     */
    private static String quantity(RecyclerView list) {
        View row = row(list);
        return row == null ? null : ((TextView) row.findViewById(R.id.tvItemQuantity)).getText().toString();
    }
}
