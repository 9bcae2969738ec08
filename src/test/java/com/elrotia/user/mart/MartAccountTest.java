/*
 * Robolectric tests that drive the mart screens from end to end against a local server. They cover
 * favourite stores, product and store reviews, murabaha instalment buying, courier and district
 * parcels, notifications, profile edits and wallet history. Each test builds real activities, taps
 * their views or sends touch events, and follows each started Intent into the next activity,
 * polling with StandIn.waitUntil until the server's answers reach the screen. Before every test a
 * fresh server is started with the user signed in, and after it the server is stopped. MartShop
 * seeds carts, orders and favourites straight through the API wherever a screen path is not what
 * the test checks.
 */
package com.elrotia.user.mart;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.IOException;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.DestinationSelectionActivity;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.StandIn;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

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

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mart account jobs: favourites, reviews, murabaha, parcels, districts, notifications, profile, wallet history. */
@RunWith(RobolectricTestRunner.class)
public class MartAccountTest {

    /**
     * Server created in setUp and stopped in tearDown, so no test sees another's data; tests also
     * query it, for the last OTP it sent or to approve a bank account.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // A new server for every test, then a signed-in session through StandIn.signIn, so the
        // stored tokens the screens and direct API calls send belong to this run.
        server = StandIn.start();
        StandIn.signIn(server);
        // the time zone and position the home screens set
        CurrentBooking.getInstance().setTimeZone("Africa/Mogadishu");
        // CurrentBooking and AddressUtils are reached through getInstance and keep their values
        // between activities, so the time zone and pickup point are set again before every test
        // rather than left to a home screen.
        AddressUtils.getInstance().setPickupLatLng(new LatLng(2.04, 45.34));
    }

    /**
     * Stops this test's server so the next setUp can start a clean one.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Ticks the heart on the store screen, checks that a newly built store screen shows it ticked
     * too, then reaches the favourites list through the profile menu and waits for the store to be
     * listed there.
     */
    @Test
    public void favouriteStoreThenSeeItInFavourites() {
        android.widget.ToggleButton heart = storeScreen().findViewById(R.id.ivFavourites);
        heart.performClick();
        // The toggle flips locally on click; also requiring CurrentBooking's favourite list to
        // contain s1 ties the wait to the server's reply having been applied.
        assertTrue(StandIn.waitUntil(() -> heart.isChecked() && CurrentBooking.getInstance().getFavourite().contains("s1"))); // the answer has come
        assertTrue(((android.widget.ToggleButton) storeScreen().findViewById(R.id.ivFavourites)).isChecked()); // reopened: still a favourite

        ProfileActivityMart profile = Robolectric.buildActivity(ProfileActivityMart.class).setup().get();
        // tall lays the menu out at full-screen size; without a layout the RecyclerView has no
        // bound children and getChildAt would return null.
        RecyclerView menu = tall(profile.findViewById(R.id.rcvUserMenu));
        View favouriteRow = menu.getChildAt(5);
        // The row at index 5, taken here as the favourites entry, is hit with dispatched touch
        // events at its left side and vertical middle, as the menu reacts to touches on the list.
        touch(menu, favouriteRow.getLeft() + 10, favouriteRow.getTop() + favouriteRow.getHeight() / 2f);
        // Building FavouriteStoreActivity from the intent the profile started keeps whatever
        // extras the menu put on it.
        Intent next = StandIn.nextStarted(profile);
        FavouriteStoreActivity favourites = Robolectric.buildActivity(FavouriteStoreActivity.class, next).setup().get();
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(favourites.getWindow().getDecorView()).contains("Bakaara Grill")));
    }

    /**
     * Two stores are made favourites through the API, one row is ticked and removed, and the row
     * left must have its checkbox unticked.
     */
    @Test
    public void removingATickedFavouriteLeavesTheOtherUnticked() throws IOException {
        // The session token stored by the sign-in is sent as server_token, the same value the
        // screens send with their requests.
        String token = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getSessionToken();
        for (String store : new String[]{"s1", "s2"}) { // two favourites, as the store screens' hearts set them
            // execute() runs each request synchronously, so both favourites exist on the server
            // before the screen is built and asks for them.
            MartShop.api().setFavouriteStore(ApiClient.makeJSONRequestBody(MartShop.params("user_id", "u1", "server_token", token, "store_id", store))).execute();
        }
        FavouriteStoreActivity favourites = Robolectric.buildActivity(FavouriteStoreActivity.class).setup().get();
        RecyclerView rows = favourites.findViewById(R.id.rcvFavouriteStore);
        // The list is laid out on every poll, so rows bound after the answer arrives are counted;
        // two rows means both favourites loaded.
        assertTrue(StandIn.waitUntil(() -> tall(rows).getChildCount() == 2));
        // Only the first row is ticked before pressing remove, so exactly one favourite should go
        // and the list must end with one row.
        rows.getChildAt(0).findViewById(R.id.checkboxFavourite).performClick();
        favourites.findViewById(R.id.btnRemoveFavourite).performClick();
        assertTrue(StandIn.waitUntil(() -> tall(rows).getChildCount() == 1));
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkboxFavourite)).isChecked()); // the one left is not marked for removal
    }

    /**
     * Opens the "stores you liked" screen from the mart home's store row and waits for the store
     * to be listed on it.
     */
    @Test
    public void storesOrderedFromBefore() {
        // the mart home's "stores you liked" row opens the stores the user ordered from
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView row = home.findViewById(R.id.Rcvstores);
        // The row is laid out on each poll and checked for the store's name before tapping, so the
        // tap lands on a bound item.
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(tall(row)).contains("Bakaara Grill")));
        tap(row, 0);
        // MartShop.started drains the intents the home started and returns the one for
        // StoresYouLikedActivity, failing if none arrives.
        Intent next = MartShop.started(home, StoresYouLikedActivity.class);
        StoresYouLikedActivity screen = Robolectric.buildActivity(StoresYouLikedActivity.class, next).setup().get();
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(screen.getWindow().getDecorView()).contains("Bakaara Grill")));
    }

    /**
     * An order placed through the API at the store that is closed must not make that store appear,
     * while the store ordered from in earlier data still does.
     */
    @Test
    public void storesOrderedFromBeforeLeaveOutClosedOnes() throws IOException {
        MartShop.add("i5", "s2"); // an order from Lido Pizza, which is closed now
        // createOrder uses the id of the cart that add just filled, so the order holds the s2
        // item.
        MartShop.createOrder(MartShop.cart().getCart().get_id());
        StoresYouLikedActivity screen = storesYouLiked();
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(screen.getWindow().getDecorView()).contains("Bakaara Grill")));
        // Checked only after the open store's name is shown, so the list has loaded and the closed
        // store's absence is meaningful.
        assertFalse(StandIn.texts(screen.getWindow().getDecorView()).contains("Lido Pizza"));
    }

    /**
     * After the search box is typed in and cleared the list loads again; one tap on a row must
     * then start StoreProductActivity exactly once.
     */
    @Test
    public void aStoreOrderedFromOpensOnceAfterTheSearchIsCleared() {
        AddressUtils.getInstance().setPickupAddress("Hodan, Mogadishu");
        // StandIn.gpsFix gives the device a location fix at the same point as the pickup set in
        // setUp.
        StandIn.gpsFix(2.04, 45.34);
        StoresYouLikedActivity screen = storesYouLiked();
        RecyclerView grid = screen.findViewById(R.id.rcvLiked);
        assertTrue(StandIn.waitUntil(() -> grid.getAdapter() != null));
        // The first adapter is kept so the wait can tell when the list has been rebuilt; the
        // comparison is by identity, so any new adapter object ends it.
        RecyclerView.Adapter<?> first = grid.getAdapter();
        EditText search = screen.findViewById(R.id.etStoreSearchcc);
        search.setText("Bak");
        search.setText(""); // clearing the box loads the list again
        assertTrue(StandIn.waitUntil(() -> grid.getAdapter() != first));
        tap(tall(grid), 0);
        int opened = 0;
        // Every intent the screen started is drained and only those naming StoreProductActivity
        // are counted; a count of 1 means the single tap opened the store screen once even though
        // the list was loaded twice.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            opened += i.getComponent() != null && StoreProductActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, opened);
    }

    /** The "stores you liked" screen, opened from the mart home's row. */
    private static StoresYouLikedActivity storesYouLiked() {
        // The home is built fresh, so every call runs the whole path from the home's store row to
        // the liked-stores screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView row = home.findViewById(R.id.Rcvstores);
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(tall(row)).contains("Bakaara Grill")));
        tap(row, 0);
        // started fails the test if the home never started StoresYouLikedActivity after the tap.
        return Robolectric.buildActivity(StoresYouLikedActivity.class, MartShop.started(home, StoresYouLikedActivity.class)).setup().get();
    }

    /**
     * Rates item i1 four stars with a review, expects the summary to count one rating and one
     * review, then opens the full list and finds the review text.
     */
    @Test
    public void rateAndReviewProduct() {
        // itemDetail requires the item to start at 0 rates, so the counts expected below come from
        // this review alone.
        ItemDetailActivitynew screen = itemDetail();
        Dialog box = openRatingBox(screen);
        ((RatingBar) box.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) box.findViewById(R.id.tvReview)).setText("Fresh and tasty");
        box.findViewById(R.id.btnSubmitRatingReview).performClick();
        TextView summary = screen.findViewById(R.id.tvReviewandRating);
        // The summary text is built by the screen after the server answers; the exact string pins
        // both counts at 1.
        assertTrue(StandIn.waitUntil(() -> summary.getText().toString().equals("1 Ratings & 1 Reviews")));
        summary.performClick();
        Intent all = StandIn.nextStarted(screen);
        ReviewRatingActivity reviews = Robolectric.buildActivity(ReviewRatingActivity.class, all).setup().get();
        // Not polled: the review must already be shown when setup of ReviewRatingActivity has
        // finished.
        assertTrue(StandIn.texts(reviews.getWindow().getDecorView()).contains("Fresh and tasty"));
    }

    /**
     * Submitting a review with no stars must raise the rate prompt toast and leave the rating
     * dialog open.
     */
    @Test
    public void reviewWithoutRatingIsRefused() {
        ItemDetailActivitynew screen = itemDetail();
        Dialog box = openRatingBox(screen);
        ((EditText) box.findViewById(R.id.tvReview)).setText("No stars given");
        box.findViewById(R.id.btnSubmitRatingReview).performClick();
        // ShadowToast keeps the text of the last toast shown, so this reads what the submit click
        // displayed.
        assertEquals("Please, give rate", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isShowing());
    }

    /**
     * Buys on murabaha with an advance of 2, a six-month period and a special amount of 3 on the
     * first instalment, confirms with the OTP the server sent, and expects one murabaha order in
     * trip history.
     */
    @Test
    public void buyOnMurabahaWithAdvancePeriodAndSpecialInstalment() throws Exception {
        MuraabahaInstallment screen = murabahaOrder();
        // setAdvance ticks the advance box, enters the amount and returns only once the total text
        // has changed.
        setAdvance(screen, "2");
        TextView period = screen.findViewById(R.id.tv_installperiod);
        screen.findViewById(R.id.ll_months).performClick();
        // The months dialog opened by ll_months is the latest dialog; tapping its row 1 must set
        // the period to 6.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rcvmonths), 1);
        assertTrue(StandIn.waitUntil(() -> period.getText().toString().equals("6")));
        // Tapping the first instalment row opens the dialog for a special amount.
        tap(screen.findViewById(R.id.rcvinstallments), 0);
        Dialog special = ShadowDialog.getLatestDialog();
        ((EditText) special.findViewById(R.id.special_ammount)).setText("3");
        special.findViewById(R.id.btnYes).performClick();
        RecyclerView instalments = screen.findViewById(R.id.rcvinstallments);
        // Utils.GrabroundUp formats 3.0 the way the screen does, so the expected text matches the
        // screen's own rounding; the wait also needs the dialog closed.
        assertTrue(StandIn.waitUntil(() -> !special.isShowing() && StandIn.texts(tall(instalments)).contains(Utils.GrabroundUp(3.0))));

        Dialog otp = confirmSchedule(screen);
        ((EditText) otp.findViewById(R.id.otp)).setText(server.lastOtp(StandIn.PHONE));
        otp.findViewById(R.id.btnYes).performClick();
        assertTrue(StandIn.waitUntil(() -> !otp.isShowing()));
        // After the OTP dialog closes, the newest dialog must contain a total_title view, which
        // marks the step that follows an accepted code.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.total_title) != null);

        TripHistoryActivity history = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
        ((TabLayout) history.findViewById(R.id.histortyTabs)).getTabAt(4).view.performClick(); // the murabaha orders
        // muraabahaOrdersFragment is read straight from the activity field; its list must hold
        // exactly the one order made above.
        RecyclerView murabahaOrders = history.muraabahaOrdersFragment.getView().findViewById(R.id.rcvCurrentOrder);
        assertTrue(StandIn.waitUntil(() -> murabahaOrders.getAdapter() != null && murabahaOrders.getAdapter().getItemCount() == 1));
    }

    /**
     * A murabaha schedule confirmed with a code other than the one sent must show the wrong-OTP
     * toast and keep the OTP dialog open.
     */
    @Test
    public void murabahaWrongOtpIsRefused() throws Exception {
        MuraabahaInstallment screen = murabahaOrder();
        setAdvance(screen, "2");
        Dialog otp = confirmSchedule(screen);
        ((EditText) otp.findViewById(R.id.otp)).setText("0000");
        otp.findViewById(R.id.btnYes).performClick();
        assertTrue(StandIn.waitUntil(() -> "Wrong OTP".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(otp.isShowing());
    }

    /**
     * An advance of 0.5 is refused on confirm with a limit message, and pressing cancel there must
     * close the murabaha screen.
     */
    @Test
    public void murabahaAdvanceBelowMinimumOffersCancel() throws Exception {
        MuraabahaInstallment screen = murabahaOrder();
        setAdvance(screen, "0.5");
        screen.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // The limit dialog is told apart from the confirm dialog by having a btnCancel view.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel) != null));
        Dialog limit = ShadowDialog.getLatestDialog();
        // The minimum in the message comes from the server's answer for this order; the test pins
        // the whole text.
        assertEquals("The advance must be at least 0.84", ((TextView) limit.findViewById(R.id.total_title)).getText().toString());
        limit.findViewById(R.id.btnCancel).performClick();
        // Cancel must finish the activity, which isFinishing reports once finish has been called.
        assertTrue(StandIn.waitUntil(screen::isFinishing));
    }

    /**
     * Opens a store's reviews, rates an order from that list to reach the feedback screen, submits
     * a review, then reopens the reviews and likes the new one.
     */
    @Test
    public void readStoreReviewsWriteOneAndLikeIt() {
        StoreProductActivity storeScreen = storeScreen();
        // The second right toolbar icon on the store screen starts the review list; the next line
        // checks which activity it targets.
        storeScreen.findViewById(R.id.ivToolbarRightIcon2).performClick();
        Intent intent = StandIn.nextStarted(storeScreen);
        assertEquals(ReviewActivity.class.getName(), intent.getComponent().getClassName());
        ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        RecyclerView list = reviews.findViewById(R.id.rcvPublicReview);
        // The wait's result is not asserted; the assertion below carries the list's texts as its
        // message, so a failure shows what was on screen.
        StandIn.waitUntil(() -> StandIn.texts(tall(list)).toString().contains("501"));
        assertTrue(StandIn.texts(list).toString(), StandIn.texts(list).toString().contains("501"));
        RatingBar orderRating = list.findViewById(R.id.ratingBarRemaining);
        // A touch near the right end of the order's rating bar, at half its height, sets the
        // rating close to its maximum, and the screen answers by starting FeedbackActivity.
        touch(orderRating, orderRating.getWidth() - 2, orderRating.getHeight() / 2f);
        Intent feedbackIntent = StandIn.nextStarted(reviews);
        assertEquals(FeedbackActivity.class.getName(), feedbackIntent.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, feedbackIntent).setup().get();
        ((EditText) feedback.findViewById(R.id.etFeedbackReview)).setText("Quick and hot");
        feedback.findViewById(R.id.btnSubmitFeedback).performClick();
        // The feedback screen finishes only after the submit succeeds, so waiting on isFinishing
        // waits for the server.
        assertTrue(StandIn.waitUntil(feedback::isFinishing));

        // A new ReviewActivity built from the same intent loads the reviews again, now including
        // the submitted feedback.
        ReviewActivity again = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        RecyclerView published = again.findViewById(R.id.rcvPublicReview);
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(tall(published)).contains("Quick and hot")));
        published.findViewById(R.id.ivLike).performClick();
        TextView likes = published.findViewById(R.id.tvLikeCount);
        // One tap on the like icon must raise the like count shown to 1.
        assertTrue(StandIn.waitUntil(() -> likes.getText().toString().equals("1")));
    }

    /**
     * Prices a courier parcel from a route picked on the destination screen, fills in the
     * recipient and delivery type, pays, and expects the parcel at its price on the deliveries
     * tab.
     */
    @Test
    public void sendParcelWithCourier() {
        // The pickup point, full address and trimmed address are all set, as the parcel screen
        // reads them from AddressUtils when it opens.
        AddressUtils.getInstance().setPickupLatLng(new LatLng(2.04, 45.34));
        AddressUtils.getInstance().setPickupAddress("Hodan, Mogadishu");
        AddressUtils.getInstance().setTrimedPickupAddress("Hodan");
        StandIn.gpsFix(2.04, 45.34); // the destination screen opens with the device's fix
        DegdegActivity screen = Robolectric.buildActivity(DegdegActivity.class).setup().get();
        TextView price = screen.findViewById(R.id.tvDeliveryAmount);
        // An initial price must be shown before the route changes, so the later price of $3 comes
        // from the picked route and not the first load.
        assertTrue(StandIn.waitUntil(() -> price.getText().length() > 0));
        // the route Hodan to Karaan, picked on the destination screen, prices the parcel
        screen.findViewById(R.id.llPoints).performClick();
        Intent pick = StandIn.nextStarted(screen);
        DestinationSelectionActivity places = Robolectric.buildActivity(DestinationSelectionActivity.class, pick).setup().get();
        // pickDistrict opens each field's district list, retrying until it has loaded, and clicks
        // the named district.
        pickDistrict(places, R.id.tvTypeToDeliver, "Hodan");
        pickDistrict(places, R.id.tvdeliveryRoute, "Karaan");
        places.findViewById(R.id.llSetLocation).performClick();
        // The two activities were built separately, so the destination screen's result code and
        // intent are handed back to the parcel screen through receiveResult under the original
        // request intent.
        shadowOf(screen).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertTrue(StandIn.waitUntil(() -> price.getText().toString().equals("$3")));
        ((EditText) screen.findViewById(R.id.edRecipient)).setText("Ali Noor");
        ((EditText) screen.findViewById(R.id.edRecipientNumber)).setText("615000002");
        screen.findViewById(R.id.tvTypeToDeliver).performClick();
        // The first delivery type in the dialog opened by tvTypeToDeliver is chosen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rcvDeliveryType), 0);
        screen.findViewById(R.id.btnPay).performClick();
        // Pay opens a confirm dialog; its yes places the order and returns to MainDrawerActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent next = StandIn.nextStarted(screen);
        assertEquals(MainDrawerActivity.class.getName(), next.getComponent().getClassName());
        TripHistoryActivity history = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
        history.historyPager.setCurrentItem(5); // the deliveries tab lists the parcel at its price
        // The fragment's view exists only once its page is created, hence the null check inside
        // the wait; the list shows the same price with one decimal.
        assertTrue(StandIn.waitUntil(() -> history.deliveriesFragment.getView() != null && StandIn.texts(history.deliveriesFragment.getView()).contains("$3.0")));
    }

    /**
     * Chooses the Other parcel type with a description, picks a district, confirms, and expects
     * the parcel on the deliveries tab named with that description.
     */
    @Test
    public void districtDeliveryAtFixedPrice() {
        // a parcel of the "Other" type, described on the parcel screen, goes by district
        DegdegActivity parcel = Robolectric.buildActivity(DegdegActivity.class).setup().get();
        // The first price load must finish before the type dialog is opened.
        assertTrue(StandIn.waitUntil(() -> ((TextView) parcel.findViewById(R.id.tvDeliveryAmount)).getText().length() > 0));
        parcel.findViewById(R.id.tvTypeToDeliver).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView rows = tall(types.findViewById(R.id.rcvDeliveryType));
        // The last row of the type list is the Other option, asserted by its text before it is
        // touched.
        View other = rows.getChildAt(rows.getChildCount() - 1);
        assertTrue(StandIn.texts(other).contains("Other"));
        touch(rows, other.getLeft() + 10, other.getTop() + other.getHeight() / 2f);
        ((EditText) types.findViewById(R.id.etdescription)).setText("Books");
        types.findViewById(R.id.btnsend).performClick();
        Intent districts = MartShop.started(parcel, DestrictsActivity.class);
        // The description typed in the dialog travels to DestrictsActivity as the otherOption
        // extra.
        assertEquals("Books", districts.getStringExtra("otherOption"));
        DestrictsActivity screen = Robolectric.buildActivity(DestrictsActivity.class, districts).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcvDegDegDeliveries);
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(list).contains("Wadajir")));
        // The district at index 1 is clicked, then the confirm dialog's yes places the order.
        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent next = StandIn.nextStarted(screen);
        assertEquals(MainDrawerActivity.class.getName(), next.getComponent().getClassName());
        TripHistoryActivity history = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
        history.historyPager.setCurrentItem(5); // the deliveries tab lists the district parcel
        // History shows the type with the description in brackets, so the extra has reached the
        // saved order.
        assertTrue(StandIn.waitUntil(() -> history.deliveriesFragment.getView() != null && StandIn.texts(history.deliveriesFragment.getView()).contains("Other (Books)")));
    }

    /**
     * Opens the first notification, checks its body text, and expects its proceed button to start
     * ItemsActivity.
     */
    @Test
    public void readNotificationAndOpenWhatItAnnounces() {
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvNotifications);
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(rows).contains("Welcome")));
        // findViewById on the list returns the first llNotification it contains, so the first
        // notification is opened.
        rows.findViewById(R.id.llNotification).performClick();
        Intent view = StandIn.nextStarted(list);
        NotificationViewActivity notice = Robolectric.buildActivity(NotificationViewActivity.class, view).setup().get();
        assertEquals("Welcome to the mart", ((TextView) notice.findViewById(R.id.tvBody)).getText().toString());
        notice.findViewById(R.id.tvProceed).performClick();
        assertEquals(ItemsActivity.class.getName(), StandIn.nextStarted(notice).getComponent().getClassName());
    }

    /**
     * Changes the first name on the mart profile, confirms with the password, and expects the new
     * name in the preferences.
     */
    @Test
    public void editMartProfileName() {
        ProfileActivityMart screen = Robolectric.buildActivity(ProfileActivityMart.class).setup().get();
        // The same tveditprofile view is pressed twice: the first press starts editing, the second
        // saves and asks for the password in a dialog.
        screen.findViewById(R.id.tveditprofile).performClick();
        ((EditText) screen.findViewById(R.id.etProfileFirstName)).setText("Amira");
        screen.findViewById(R.id.tveditprofile).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.etDialogEditTextTwo)).setText("secret");
        password.findViewById(R.id.btnDialogRight).performClick();
        assertTrue(StandIn.waitUntil(screen::isFinishing));
        // The screen finishes only after the update is accepted, and only then is the stored first
        // name checked.
        assertEquals("Amira", PreferenceHelper.getInstance(screen).getFirstName());
    }

    /**
     * Goes from the profile's wallet row to the payment screen, then to wallet history, and
     * expects the credit and its date there.
     */
    @Test
    public void walletHistoryFromTheProfileWallet() {
        ProfileActivityMart profile = Robolectric.buildActivity(ProfileActivityMart.class).setup().get();
        RecyclerView menu = tall(profile.findViewById(R.id.rcvUserMenu));
        // The row at index 4 of the laid-out menu is taken as the wallet entry and touched at its
        // left side.
        View walletRow = menu.getChildAt(4);
        touch(menu, walletRow.getLeft() + 10, walletRow.getTop() + walletRow.getHeight() / 2f);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, StandIn.nextStarted(profile)).setup().get();
        // The third right toolbar icon on the payment screen starts wallet history.
        payment.findViewById(R.id.ivToolbarRightIcon3).performClick();
        Intent next = StandIn.nextStarted(payment);
        WalletHistoryActivity history = Robolectric.buildActivity(WalletHistoryActivity.class, next).setup().get();
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(history.getWindow().getDecorView()).contains("+25.00 USD")));
        assertTrue(StandIn.texts(history.getWindow().getDecorView()).contains("01/12/26")); // credited on 1 December 2026
    }

    /** Bakaara Grill's menu, as the food stores list opens it. */
    private static StoreProductActivity storeScreen() {
        // The intent carries a Store under selected_store and a JSON string under store_data
        // marking the store as opened from a store list and not closed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreProductActivity.class)
                .putExtra("selected_store", store("s1", "Bakaara Grill"))
                .putExtra("store_data", "{\"from\":\"store\",\"isStoreClosed\":false}");
        return Robolectric.buildActivity(StoreProductActivity.class, intent).setup().get();
    }

    private static Store store(String id, String name) {
        // Gson fills only _id and name, leaving every other Store field at its default; id and
        // name are placed into the JSON unescaped, so they must contain no quote or backslash.
        return new Gson().fromJson("{\"_id\":\"" + id + "\",\"name\":\"" + name + "\"}", Store.class);
    }

    /**
     * Opens item i1's detail screen and requires its total rates to read 0 before the test goes
     * on.
     */
    private ItemDetailActivitynew itemDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivitynew.class).putExtra("itemId", "i1");
        ItemDetailActivitynew screen = Robolectric.buildActivity(ItemDetailActivitynew.class, intent).setup().get();
        TextView rates = screen.findViewById(R.id.tvTotalRates);
        StandIn.waitUntil(() -> rates.getText().toString().equals("0"));
        // The wait's result is not asserted; this assertion fails with every text in the window as
        // its message.
        assertEquals(StandIn.texts(screen.getWindow().getDecorView()).toString(), "0", rates.getText().toString());
        return screen;
    }

    private static Dialog openRatingBox(ItemDetailActivitynew screen) {
        screen.findViewById(R.id.tvGiveRate).performClick();
        // The newest dialog after tapping give-rate is the rating box the tests fill in.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Buys a supermarket item on murabaha at checkout, with the account the bank approved and a PIN, and picks the
     * order on the schedule screen the payment opens.
     */
    @Test
    public void murabahaAccountNumberBeyondAnIntIsMarked() throws Exception {
        // The cart is keyed by the stored Android id, so it is set before the item is added and
        // before checkout looks the cart up.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putAndroidId("murabaha-device");
        MartShop.add("i7", "s3");
        CheckoutActivity checkout = MartShop.checkout();
        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        MartShop.tapText(ShadowDialog.getLatestDialog().findViewById(R.id.rcvPaymentOptions), "Murabaha");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Dialog account = ShadowDialog.getLatestDialog();
        EditText number = account.findViewById(R.id.tvDialogMessagee);
        // Eleven digits exceed Integer.MAX_VALUE (2147483647), so this number cannot be held in an
        // int; no bank account is approved in this test.
        number.setText("12345678901");
        account.findViewById(R.id.btnYes).performClick();
        // The error must be set on the number field itself, and the account dialog must stay open.
        assertEquals(checkout.getString(R.string.error_code_1506), String.valueOf(number.getError()));
        assertTrue(account.isShowing());
    }

    /**
     * Drives checkout as far as the murabaha schedule and returns that screen with its first order
     * selected and its amount at 8.35.
     */
    private MuraabahaInstallment murabahaOrder() throws IOException {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putAndroidId("murabaha-device");
        MartShop.add("i7", "s3");
        // The account number entered at the account dialog below is approved on the server
        // beforehand.
        server.approveBankAccount("200123");
        CheckoutActivity checkout = MartShop.checkout();
        checkout.findViewById(R.id.btnPlaceOrder).performClick();
        MartShop.tapText(ShadowDialog.getLatestDialog().findViewById(R.id.rcvPaymentOptions), "Murabaha");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Dialog account = ShadowDialog.getLatestDialog();
        ((EditText) account.findViewById(R.id.tvDialogMessagee)).setText("200123");
        account.findViewById(R.id.btnYes).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.tvDiaBank_Pin)).setText("123456");
        // After the PIN is confirmed, checkout starts MuraabahaInstallment, and the screen is
        // built from that intent.
        pin.findViewById(R.id.btnYes).performClick();
        Intent intent = MartShop.started(checkout, MuraabahaInstallment.class);
        MuraabahaInstallment screen = Robolectric.buildActivity(MuraabahaInstallment.class, intent).setup().get();
        RecyclerView orders = screen.findViewById(R.id.rcproducts);
        assertTrue(StandIn.waitUntil(() -> orders.getChildCount() > 0));
        // Tapping the first order fills the amount; the wait's result is checked by the assertion
        // that follows, with the window's texts as its message.
        tap(orders, 0);
        TextView amount = screen.findViewById(R.id.amount);
        StandIn.waitUntil(() -> amount.getText().toString().equals("8.35"));
        assertEquals(StandIn.texts(screen.getWindow().getDecorView()).toString(), "8.35", amount.getText().toString());
        return screen;
    }

    /**
     * Ticks the advance checkbox, enters the amount in the dialog it opens, and confirms.
     */
    private static void setAdvance(MuraabahaInstallment screen, String advance) {
        screen.findViewById(R.id.checkbox_meat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edAdvance)).setText(advance);
        dialog.findViewById(R.id.btnYes).performClick();
        TextView total = screen.findViewById(R.id.total);
        // The total read just after the confirm click is the baseline; the wait ends once the
        // screen's total text differs from it.
        String before = total.getText().toString();
        assertTrue(StandIn.waitUntil(() -> !total.getText().toString().equals(before)));
    }

    /** Confirms the schedule and returns the OTP dialog the stand-in's answer opens. */
    private static Dialog confirmSchedule(MuraabahaInstallment screen) {
        // Confirm, then yes on the confirmation dialog; the server's answer opens a dialog with an
        // otp field, which is what the wait looks for.
        screen.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the destination screen's district list behind the view, once loaded, and picks the district. */
    private static void pickDistrict(DestinationSelectionActivity places, int view, String district) {
        // Each poll clicks the field again, so a click made before the districts arrived is
        // retried until a showing dialog holds the district list.
        assertTrue(StandIn.waitUntil(() -> {
            places.findViewById(view).performClick();
            Dialog list = ShadowDialog.getLatestDialog();
            return list != null && list.isShowing() && list.findViewById(R.id.rcvDeliveryType) != null;
        }));
        // clickText scrolls through every row until it finds the district's text and clicks its
        // clickable part.
        MartShop.clickText(ShadowDialog.getLatestDialog().findViewById(R.id.rcvDeliveryType), district);
    }

    /** Lays the list out on a full screen, so all its rows are bound. */
    private static RecyclerView tall(RecyclerView list) {
        // Measured exactly at 1080 by 1920 and laid out at that size; rows below that height stay
        // unbound, unlike MartShop.layout, which uses 5000.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A finger tap on a row, as RecyclerTouchListener needs. */
    private static void tap(RecyclerView list, int position) {
        // Waits until the row at position exists, so a list still loading is not tapped at an
        // empty spot.
        assertTrue(StandIn.waitUntil(() -> list.getChildCount() > position));
        View row = list.getChildAt(position);
        // The touch goes to the list at the centre of the row, in the list's coordinates.
        touch(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point, with no movement, form a single
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StandIn.waitUntil(() -> true);
    }

    /**
     * Sends a parcel, opens the deliveries tab, sends a second parcel while the screen is open,
     * and after the screen is left and resumed, tapping row 1 must open the second parcel's
     * detail.
     */
    @Test
    public void aParcelSentSinceTheDeliveriesListFirstLoadedOpensItsOwnDetail() throws IOException {
        sendParcel("Ali Noor");
        ActivityController<TripHistoryActivity> screen = Robolectric.buildActivity(TripHistoryActivity.class).setup();
        TripHistoryActivity history = screen.get();
        history.historyPager.setCurrentItem(5); // the deliveries tab lists the first parcel
        // The first parcel must be listed before the second is sent, so the later reload is what
        // brings the second in.
        assertTrue(StandIn.waitUntil(() -> history.deliveriesFragment.getView() != null && StandIn.texts(history.deliveriesFragment.getView()).contains("Ali Noor")));
        sendParcel("Hawa Ali");
        screen.pause().stop().start().resume(); // the user leaves the screen and comes back: the list reloads with both parcels
        RecyclerView parcels = history.deliveriesFragment.getView().findViewById(R.id.rcvCurrentOrder);
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(tall(parcels)).contains("Hawa Ali")));
        tap(parcels, 1);
        // The receiver in the detail dialog must be the second parcel's, which ties the tapped row
        // to the reloaded data rather than the first load.
        assertEquals("Hawa Ali", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvReceiver)).getText().toString());
    }

    /** A courier parcel to the receiver, as the parcel screen sends it. */
    private static void sendParcel(String receiver) throws IOException {
        // Creates a courier order through the API with a fixed sender, phone, source, destination
        // and delivery id dl1; execute() waits for the answer, so the order exists when this
        // returns.
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        MartShop.api().create_deg_deg_order(prefs.getToken(), MartShop.params("user_id", prefs.getMartUserId(), "server_token", prefs.getSessionToken(),
                "description", "", "sender_name", "Amina Yusuf", "receiver_name", receiver, "receiver_phone", "615000002",
                "source_address", "Hodan", "destination_addresses", "Karaan", "delivery_id", "dl1")).execute();
    }
}
