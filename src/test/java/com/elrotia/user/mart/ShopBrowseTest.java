/*
 * Robolectric tests that walk the mart browsing screens against a server that setUp starts and
 * signs in to and tearDown stops. Each test builds a screen with open, waits with await until the
 * texts under its decor view show the expected entries, and then moves on. To move on, it reads
 * the intent the screen started through StandIn.nextStarted and opens that intent as the next
 * screen. Input goes through the helpers: tap sends a down and up touch pair to a list row,
 * setRange sets the price seek bar and sends it a touch, and the text checks compare whole strings
 * from StandIn.texts. setUp also writes a pickup location into the AddressUtils singleton, which
 * the shop screens read.
 */
package com.elrotia.user.mart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.StandIn;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.PreferenceHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.zxing.client.android.Intents;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The online shop, item lists with sort and price filter, category stores, supermarkets, search and offers. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    /**
     * Each test gets a new server from setUp, and tearDown stops it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        // Sign-in is given the server that was just started, so it must come after start.
        StandIn.signIn(server);
        // the mart home leaves the user's location here before any shop screen opens
        AddressUtils.getInstance().setPickupLatLng(new LatLng(2.0469, 45.3182));
        AddressUtils.getInstance().setPickupAddress("Hodan, Mogadishu");
        AddressUtils.getInstance().setTrimedPickupAddress("Hodan");
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods whether the test passed or failed, so the server is stopped in
        // every case.
        server.stop();
    }

    @Test
    public void shopByMainCategoryGeneralCategoryAndBrand() {
        // the online shop tile opens the main categories
        Activity mart = open(HomeMartActivity.class, new Intent());
        // The wait must come before the tap, because tap reads the laid-out row;
        // findViewByPosition returns null while no row exists, and tap would then throw a
        // NullPointerException.
        await(mart, () -> shows(mart, "Electronics"));
        tap(mart.findViewById(R.id.rcvStoreCategory), 0);
        // Opening the intent that the tap started carries its extras over to the category screen.
        Activity shop = open(EcommerceStoreNew.class, StandIn.nextStarted(mart));
        await(shop, () -> shows(shop, "Fashion") && shows(shop, "Suuq Tech"));

        tap(shop.findViewById(R.id.rcvShopbyCategory), 0);
        Activity general = open(ElectronicsItemsBrandsActivity.class, StandIn.nextStarted(shop));
        await(general, () -> shows(general, "Suuq Tech"));
        general.findViewById(R.id.tvResetFilterAll).performClick(); // reset all (shown after a storage pick) lists the category's items
        RecyclerView found = general.findViewById(R.id.rcvStore);
        await(general, () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 4); // the phones and audio items only
        tap(general.findViewById(R.id.rcv_first_brands), 0);
        Activity brand = open(CategoryEcommerceStore.class, StandIn.nextStarted(general));
        await(brand, () -> shows(brand, "Phones") && shows(brand, "Android"));

        RecyclerView groups = brand.findViewById(R.id.rcvShopbyCategory);
        // Each row of the brand screen's category list holds its own nested list; firstList finds
        // that inner RecyclerView in the first row, and its first item is tapped.
        tap(firstList(groups.getLayoutManager().findViewByPosition(0)), 0);
        Activity items = open(ElectronicsItemsActivity.class, StandIn.nextStarted(brand));
        await(items, () -> shows(items, "Android phone"));
    }

    @Test
    public void productLineItemsSortByPrice() {
        // The product_id extra selects the product line, whose items include Earphones and
        // Speaker.
        Activity items = open(ItemsActivity.class, new Intent().putExtra("product_id", "pr10"));
        await(items, () -> shows(items, "Earphones") && shows(items, "Speaker"));

        items.findViewById(R.id.btnSort).performClick();
        // getLatestDialog returns the last dialog shown, here the sort choices that btnSort
        // opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPriceHightoLow).performClick();
        // before compares the indexes of the first occurrences in the screen's text list, so
        // Speaker listed above Earphones shows that high to low was applied.
        await(items, () -> before(items, "Speaker", "Earphones"));
    }

    @Test
    public void priceRangeWithNoItemShowsTheEmptyList() {
        Activity items = open(ItemsActivity.class, new Intent().putExtra("product_id", "pr10"));
        await(items, () -> shows(items, "Speaker"));

        // The filter dialog must be open before getLatestDialog is read on the next line, or it
        // would return an older dialog.
        items.findViewById(R.id.btnfilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        RangeSeekBar<?> range = filter.findViewById(R.id.rangeSeekbar);
        // Going by the test's name, no item of pr10 is priced within 300 to 500, so applying this
        // range leaves nothing to list.
        setRange(range, 300, 500);
        filter.findViewById(R.id.btnApplyFilter).performClick();
        // llEmpty is the empty-state view, shown only once the filtered list has no rows.
        await(items, () -> items.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyList() {
        // A name extra takes the place of product_id, and zzz matches no item, so the screen opens
        // straight to its empty state.
        Activity items = open(ItemsActivity.class, new Intent().putExtra("name", "zzz"));
        await(items, () -> items.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void categoryStoresOpenAStoreProducts() {
        // The screen takes a whole CategoryLists object as its category_id extra, so the test
        // builds one from JSON with Gson.
        CategoryLists electronics = new Gson().fromJson("{\"_id\":\"dl4\",\"category_name\":\"Electronics\"}", CategoryLists.class);
        Activity stores = open(EcommerceStore.class, new Intent().putExtra("category_id", electronics).putExtra("name", "Electronics"));
        await(stores, () -> shows(stores, "Suuq Electronics") && shows(stores, "Suuq Fashion"));

        tap(stores.findViewById(R.id.Rcvstores), 0);
        Intent next = StandIn.nextStarted(stores);
        // The class is checked before opening, because open calls setClass and would build the
        // given screen whatever the intent named.
        assertEquals(EProductActivity.class.getName(), next.getComponent().getClassName());
        Activity products = open(EProductActivity.class, next);
        await(products, () -> shows(products, "Android phone"));
    }

    @Test
    public void supermarketStoreCategoryListsItsItems() {
        // the supermarkets tile opens the list with its service id
        Activity markets = open(SupermarketsActivity.class, new Intent().putExtra("category_id", "sv6"));
        // Both supermarkets must be listed before the first row is tapped.
        await(markets, () -> shows(markets, "Hodan Supermarket") && shows(markets, "KM4 Mini Mart"));

        tap(markets.findViewById(R.id.Rcvstores), 0);
        Activity market = open(SupermarketsProductsActivity.class, StandIn.nextStarted(markets));
        await(market, () -> shows(market, "Dairy"));

        // Position 1 taps the second row of the store's products list.
        tap(market.findViewById(R.id.rcvEProducts), 1);
        Intent next = StandIn.nextStarted(market);
        // As above, the started class is checked before open overrides it.
        assertEquals(SuppermarketItemsActivity.class.getName(), next.getComponent().getClassName());
        Activity items = open(SuppermarketItemsActivity.class, next);
        await(items, () -> shows(items, "Yoghurt"));
    }

    @Test
    public void aSupermarketItemAddedFromItsProductLineShowsItsCartQuantity() {
        Activity market = firstSupermarket();
        // Idling the main looper for five seconds runs the delayed load at once, instead of the
        // test waiting in real time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the product lines load 5 s after the screen opens
        await(market, () -> MartShop.find(market.findViewById(R.id.rcvEProductsItems), "Dairy") != null);

        // The card is looked up again before every check instead of being held, because
        // RecyclerView can rebind or replace rows when the adapter updates.
        lineItem(market, "Dairy", "Milk 1L").findViewById(R.id.img_btnAddItem).performClick();
        await(market, () -> lineItem(market, "Dairy", "Milk 1L").findViewById(R.id.layout_items_in_cart).getVisibility() == View.VISIBLE);
        // After a single tap on add, the card's quantity field must read 1.
        assertEquals("1", ((TextView) lineItem(market, "Dairy", "Milk 1L").findViewById(R.id.tvItemQuantity_banaanka)).getText().toString());
    }

    @Test
    public void aPromotedItemInTheCartIsRaisedFromTheSupermarketsOffers() {
        Activity markets = open(SupermarketsActivity.class, new Intent().putExtra("category_id", "sv6"));
        // On this screen rcvStore is the grid of special offers.
        RecyclerView offers = markets.findViewById(R.id.rcvStore);
        await(markets, () -> shows(markets, "Tea"));
        offerItem(offers, "Tea").findViewById(R.id.img_btnAddItem).performClick();
        await(markets, () -> offerItem(offers, "Tea").findViewById(R.id.layout_items_in_cart).getVisibility() == View.VISIBLE);

        offerItem(offers, "Tea").findViewById(R.id.btnIncrease_banaanka).performClick(); // Tea is 10% off in the cart
        // One increase from a quantity of 1 must show 2.
        await(markets, () -> "2".equals(((TextView) offerItem(offers, "Tea").findViewById(R.id.tvItemQuantity_banaanka)).getText().toString()));
    }

    @Test
    public void searchSuggestsMatchingItems() {
        // An empty search_word opens the search screen with nothing typed.
        Activity search = open(Searchctivity.class, new Intent().putExtra("search_word", ""));
        EditText field = search.findViewById(R.id.tvToolbarSearchx);
        RecyclerView suggestions = search.findViewById(R.id.rcvItems);
        field.setText("zzz"); // no item matches: the list stays empty
        await(search, () -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 0);
        field.setText("phone");
        // Both phone items must be suggested before the first suggestion is tapped.
        await(search, () -> shows(search, "Android phone") && shows(search, "Phone charger"));
        tap(suggestions, 0);
        // Tapping a suggestion opens that item's detail screen.
        assertEquals(ItemDetailActivitynew_design.class.getName(), StandIn.nextStarted(search).getComponent().getClassName());

        // The keyboard's search action opens the all-results screen.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(SearchAllctivity.class.getName(), StandIn.nextStarted(search).getComponent().getClassName());
        Activity again = open(Searchctivity.class, new Intent().putExtra("search_word", ""));
        // A new search screen lists phone among the recent searches, so the word typed before was
        // saved.
        assertTrue(StandIn.texts(again.findViewById(R.id.rcvRecentSearchItems)).contains("phone"));
    }

    @Test
    public void barcodeScanSearchesTheScannedCode() {
        Activity search = open(Searchctivity.class, new Intent().putExtra("search_word", ""));
        // The right toolbar icon starts the scanner; its intent is taken off the queue so that the
        // next read gets the search.
        search.findViewById(R.id.ivToolbarRightIcon3).performClick();
        Intent scan = StandIn.nextStarted(search);
        // receiveResult hands the screen RESULT_OK with Milk under the scanner's result key, as if
        // the scanner had returned.
        Shadows.shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "Milk"));

        // The scanned code starts the all-results screen in the same way a typed search does.
        Intent next = StandIn.nextStarted(search);
        assertEquals(SearchAllctivity.class.getName(), next.getComponent().getClassName());
        Activity results = open(SearchAllctivity.class, next);
        await(results, () -> shows(results, "Milk 1L"));
    }

    @Test
    public void offersSortHighToLow() {
        Activity offers = open(Ecommerce_offers.class, new Intent());
        RecyclerView list = offers.findViewById(R.id.rcv_Ecommerce_offers);
        // Before sorting, Milk 1L is first and the list holds two offers.
        await(offers, () -> firstRowShows(list, "Milk 1L") && list.getAdapter().getItemCount() == 2);

        offers.findViewById(R.id.btnSort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPriceHightoLow).performClick();
        // Once sorted high to low, Chicken plate is in the first row.
        await(offers, () -> firstRowShows(list, "Chicken plate"));

        offers.findViewById(R.id.btnfilter).performClick(); // the categories of the offers, each with its count
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.rcvitemscategory);
        // Two categories must be loaded into the dialog's ListView before one is clicked.
        await(offers, () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2);
        // The click goes to the first row whose text contains Food.
        Shadows.shadowOf(categories).clickFirstItemContainingText("Food");
        // Only the one Food offer is left.
        await(offers, () -> list.getAdapter().getItemCount() == 1 && firstRowShows(list, "Chicken plate"));
    }

    @Test
    public void theSupermarketsOfADeliveryTypeAreListed() {
        AddressUtils.getInstance().setCityTimeZone("Africa/Mogadishu"); // as the city's settings leave it
        // StoresActivity takes a Deliveries object as its delivery_store extra, built from JSON in
        // the same way as the category above.
        Deliveries supermarket = new Gson().fromJson("{\"_id\":\"dl2\",\"delivery_name\":\"Supermarket\"}", Deliveries.class);
        Activity stores = open(StoresActivity.class, new Intent().putExtra("delivery_store", supermarket).putExtra("from", "Supermarkets"));
        await(stores, () -> shows(stores, "Hodan Supermarket") && shows(stores, "KM4 Mini Mart"));
    }

    @Test
    public void aSupermarketOpensBeforeTheLocationIsKnown() {
        AddressUtils.getInstance().setPickupLatLng(null); // the user's position has not come yet
        Activity markets = open(SupermarketsActivity.class, new Intent().putExtra("category_id", "sv6"));
        await(markets, () -> shows(markets, "Hodan Supermarket"));
        tap(markets.findViewById(R.id.Rcvstores), 0);
        // The tap must still start the products screen while the pickup position is null.
        assertEquals(SupermarketsProductsActivity.class.getName(), StandIn.nextStarted(markets).getComponent().getClassName());
    }

    @Test
    public void searchByStoreWithNothingTypedKeepsTheStores() {
        Activity home = open(HomeActivity.class, new Intent());
        RecyclerView sections = home.findViewById(R.id.rcvDeliveryStore);
        // The wait makes sure the first section row exists for tap to read.
        await(home, () -> sections.getLayoutManager().findViewByPosition(0) != null);
        tap(sections, 0); // the food stores
        // The stores screen is built from the intent that the home screen started for
        // StoresActivity.
        Activity stores = open(StoresActivity.class, MartShop.started(home, StoresActivity.class));
        RecyclerView list = stores.findViewById(R.id.rcvStore);
        await(stores, () -> shows(stores, "Bakaara Grill"));
        // The count before the search is kept so the list can be compared after it.
        int all = list.getAdapter().getItemCount();
        stores.findViewById(R.id.btnStore).performClick(); // the filter panel's "search by store", the box still empty
        // Pending work gets half a second to run, so a late change to the list would be counted.
        StandIn.idleFor(500);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void aHalfStarReviewIsListedInArabic() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putLanguageCode("ar"); // as the settings' language pick saves it
        Activity item = open(ItemDetailActivitynew.class, new Intent().putExtra("itemId", "i1"));
        TextView rates = item.findViewById(R.id.tvTotalRates);
        // The wait for a total of 0 shows that the later count of 1 comes from this review alone.
        await(item, () -> rates.getText().toString().equals("0"));
        item.findViewById(R.id.tvGiveRate).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((RatingBar) box.findViewById(R.id.ratingBar)).setRating(3.5f);
        ((EditText) box.findViewById(R.id.tvReview)).setText("Tasty");
        box.findViewById(R.id.btnSubmitRatingReview).performClick();
        TextView summary = item.findViewById(R.id.tvReviewandRating);
        // The summary must count the one rating and the one review, with Arabic as the saved
        // language.
        await(item, () -> summary.getText().toString().equals("1 Ratings & 1 Reviews"));
        summary.performClick(); // all reviews
        Activity reviews = open(ReviewRatingActivity.class, StandIn.nextStarted(item));
        // The review's text must appear on the screen listing all reviews.
        await(reviews, () -> shows(reviews, "Tasty"));
    }

    @Test
    public void aFoodCategoryOpensOnlyItsStores() {
        Activity home = open(HomeActivity.class, new Intent());
        RecyclerView sections = home.findViewById(R.id.rcvDeliveryStore);
        await(home, () -> sections.getLayoutManager().findViewByPosition(0) != null);
        tap(sections, 0); // the food stores, a category of type 1
        List<String> opened = new ArrayList<>();
        // Each poll takes every started intent off the queue, so none is left behind between
        // polls.
        StandIn.waitUntil(() -> {
            for (Intent i; (i = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) { // not the permission request
                    opened.add(i.getComponent().getClassName());
                }
            }
            return opened.contains(StoresActivity.class.getName());
        });
        // The list must equal a single StoresActivity entry, so no other screen was started
        // alongside the stores.
        assertEquals(Collections.singletonList(StoresActivity.class.getName()), opened);
    }

    @Test
    public void aPriceFilterKeepsTheSupermarketsProducts() {
        Activity market = firstSupermarket();
        RecyclerView products = market.findViewById(R.id.rcvEProducts);
        await(market, () -> shows(market, "Dairy"));
        // The product count before filtering is kept for comparison.
        int all = products.getAdapter().getItemCount();
        market.findViewById(R.id.btnPriceOne).performClick();
        market.findViewById(R.id.btnApplyFilter).performClick();
        // The check runs straight after the apply, with no wait.
        assertEquals(all, products.getAdapter().getItemCount());
    }

    // ---- helpers ----

    @Test
    public void applyingTheStoreFilterTwiceWithNothingChosenKeepsTheProducts() {
        CategoryLists electronics = new Gson().fromJson("{\"_id\":\"dl4\",\"category_name\":\"Electronics\"}", CategoryLists.class);
        Activity stores = open(EcommerceStore.class, new Intent().putExtra("category_id", electronics).putExtra("name", "Electronics"));
        await(stores, () -> shows(stores, "Suuq Electronics"));
        tap(stores.findViewById(R.id.Rcvstores), 0);
        Activity products = open(EProductActivity.class, StandIn.nextStarted(stores));
        RecyclerView list = products.findViewById(R.id.rcvEProducts);
        // The wait ends when the store's two products are listed.
        await(products, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        products.findViewById(R.id.btnApplyFilter).performClick(); // no price, time, distance or tag chosen
        // A second apply with nothing chosen must still leave both products.
        products.findViewById(R.id.btnApplyFilter).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setClass replaces any component the intent already names, so the screen that is built is
        // always the one given here.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        // setup takes the activity through create, start and resume, so its views are attached and
        // it is visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen of the first supermarket, opened from the supermarkets list. */
    private static Activity firstSupermarket() {
        Activity markets = open(SupermarketsActivity.class, new Intent().putExtra("category_id", "sv6"));
        await(markets, () -> shows(markets, "Hodan Supermarket"));
        tap(markets.findViewById(R.id.Rcvstores), 0);
        // The returned screen has only just been set up, so callers wait for its content
        // themselves.
        return open(SupermarketsProductsActivity.class, StandIn.nextStarted(markets));
    }

    /** Waits for the screen to show what the condition looks for; fails with what it shows instead. */
    private static void await(Activity a, BooleanSupplier condition) {
        // waitUntil returns false when the condition never holds, and that result is what fails
        // the test.
        assertTrue(String.valueOf(texts(a)), StandIn.waitUntil(condition));
    }

    private static boolean firstRowShows(RecyclerView list, String text) {
        // Without a layout manager, or while row 0 is not laid out, the answer is false rather
        // than an exception.
        View row = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
        return row != null && StandIn.texts(row).contains(text);
    }

    /** The item's card in the list of a product line (Dairy, Groceries) of a supermarket's screen. */
    private static View lineItem(Activity market, String line, String item) {
        RecyclerView lines = market.findViewById(R.id.rcvEProductsItems);
        // The line's row is found by its name, and the first RecyclerView nested in that row holds
        // the line's items.
        RecyclerView items = firstList(rowOf(MartShop.find(lines, line)));
        // The nested list is laid out before it is searched, so that its rows exist.
        MartShop.layout(items);
        return rowOf(MartShop.find(items, item));
    }

    /** The item's card in the special offers grid of the supermarkets screen. */
    private static View offerItem(RecyclerView offers, String item) {
        MartShop.layout(offers);
        return rowOf(MartShop.find(offers, item));
    }

    private static View rowOf(View view) {
        // The walk goes up the parents until the direct child of a RecyclerView, which is the row;
        // the view must lie inside a RecyclerView, or the cast fails once the parent is no longer
        // a View.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static RecyclerView firstList(View view) {
        // The search is depth first and returns the view itself when it is a RecyclerView, or null
        // when the subtree holds none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(Activity a) {
        return StandIn.texts(a.getWindow().getDecorView());
    }

    private static boolean shows(Activity a, String text) {
        // List.contains compares whole strings, so a text that only contains the given string does
        // not count.
        return texts(a).contains(text);
    }

    private static boolean before(Activity a, String first, String second) {
        List<String> t = texts(a);
        // Both texts must be present; indexOf uses their first occurrences.
        return t.contains(first) && t.contains(second) && t.indexOf(first) < t.indexOf(second);
    }

    /** A finger tap on a list row, as the screens' RecyclerTouchListener reads it. */
    private static void tap(RecyclerView list, int position) {
        // The row must be laid out. Its left and top are in the list's coordinates; for example,
        // left 0, width 480, top 120 and height 96 give a touch at 240, 168.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms at the same point, so the pair reads as a short press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Moves the price range thumbs; the bar reports the range when the finger lifts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setRange(RangeSeekBar range, int min, int max) {
        // The values are set before the touch, so the values reported when the finger lifts are
        // the chosen ones, 300 and 500 in the filter test.
        range.setSelectedMinValue(min);
        range.setSelectedMaxValue(max);
        long t = SystemClock.uptimeMillis();
        range.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10000, 0, 0));
        range.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10000, 0, 0));
    }
}
