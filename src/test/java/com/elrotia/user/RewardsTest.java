/*
 * Robolectric tests of the points screen, PointsDisplayActivtiy, and the screens it opens: the
 * switch that turns point use on and off, transfers, and exchanges for rides, airtime, cash and
 * packages. They also cover vouchers and charity donations, plus ShakeActivity's wheel and
 * ActivityShakeHistory's list. Most tests follow one path: open the points screen and wait for its
 * data, click a button, read the intent it started, and build that activity from it with
 * Robolectric. They then confirm in a dialog, build the activity the screen returns to, and wait
 * for the new point count. Balances carry over inside a test, because each test gets a freshly
 * started, signed-in server.
 */
package com.elrotia.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.components.CustomDialogLottery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

import static com.elrotia.user.AccountTest.tap;
import static com.elrotia.user.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points and rewards of the signed-in user (1200 points, 25.00 in the wallet): points, exchanges, vouchers, donations, the wheel. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * setUp starts a new server and signs in before each test, and tearDown stops it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
        StandIn.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the points screen through its whole lifecycle and waits until "100 Pending" appears
     * anywhere in its window, a sign that its data has loaded. assertTrue fails the test if that
     * text never shows.
     */
    private static PointsDisplayActivtiy openPoints() {
        PointsDisplayActivtiy screen = Robolectric.buildActivity(PointsDisplayActivtiy.class).setup().get();
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(screen.getWindow().getDecorView()).contains("100 Pending")));
        return screen;
    }

    @Test
    public void pointsAreShownAndTheirUseSwitchedOff() {
        PointsDisplayActivtiy screen = openPoints();
        assertEquals("1300", text(screen, R.id.tvUserpoints));
        // Point use starts switched on.
        assertEquals(screen.getString(R.string.text_points_on), text(screen, R.id.tvOnOff));

        // The label flips on the click, before the request ends. The progress dialog is then
        // awaited, and a fresh points screen is opened to prove the server kept the off state, not
        // just the view.
        screen.findViewById(R.id.switchWalletUsed).performClick();
        assertEquals(screen.getString(R.string.text_points_off), text(screen, R.id.tvOnOff));
        // This is read right after the click, so the latest dialog is the progress shown for the
        // switch request.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.waitUntil(() -> !progress.isShowing()));
        assertEquals(screen.getString(R.string.text_points_off), text(openPoints(), R.id.tvOnOff));
    }

    @Test
    public void pointsAreTransferredToAnotherUser() {
        PointsDisplayActivtiy screen = openPoints();
        screen.findViewById(R.id.btnTransferPoints).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNumber)).setText("615000002");
        ((EditText) dialog.findViewById(R.id.etAmount)).setText("200");
        // Here 200 of the 1300 points go to the number typed, which should leave 1100.
        dialog.findViewById(R.id.btnEnablePassword).performClick();

        // The screen reloads by starting a new points intent and finishing itself, so the new
        // instance is built from that intent.
        Intent refreshed = StandIn.nextStarted(screen);
        assertTrue(screen.isFinishing());
        PointsDisplayActivtiy after = Robolectric.buildActivity(PointsDisplayActivtiy.class, refreshed).setup().get();
        assertTrue(StandIn.waitUntil(() -> text(after, R.id.tvUserpoints).equals("1100")));
    }

    @Test
    public void pointsAreExchangedForFreeRides() {
        PointsDisplayActivtiy screen = openPoints();
        screen.findViewById(R.id.btnpointsExchange).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        ExchangePoints exchange = Robolectric.buildActivity(ExchangePoints.class, next).setup().get();
        RecyclerView offers = exchange.findViewById(R.id.points_Exchange_recycler_view);
        // The result is not asserted here. If the first offer never binds, the next line fails
        // with a NullPointerException.
        StandIn.waitUntil(() -> offers.findViewHolderForAdapterPosition(0) != null);
        // The click goes to the row's llExchangePoints view, not the row itself, and Yes in the
        // confirm dialog sends the exchange.
        offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llExchangePoints).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

        Intent back = StandIn.nextStarted(exchange);
        assertEquals(PointsDisplayActivtiy.class.getName(), back.getComponent().getClassName());
        PointsDisplayActivtiy after = Robolectric.buildActivity(PointsDisplayActivtiy.class, back).setup().get();
        // The first offer takes the count from 1300 to 300, which is 1000 points.
        assertTrue(StandIn.waitUntil(() -> text(after, R.id.tvUserpoints).equals("300")));
        assertEquals("25.00", text(after, R.id.tvPwalletAount)); // only the wallet exchange credits the wallet
    }

    @Test
    public void exchangeOfMorePointsThanTheUserHasIsRefused() {
        PointsDisplayActivtiy screen = openPoints();
        screen.findViewById(R.id.btnpointsExchange).performClick();
        ExchangePoints exchange = Robolectric.buildActivity(ExchangePoints.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView offers = exchange.findViewById(R.id.points_Exchange_recycler_view);
        // Offer 2 may lie below the visible rows, so the list is scrolled first to make its view
        // holder exist.
        offers.scrollToPosition(2);
        StandIn.waitUntil(() -> offers.findViewHolderForAdapterPosition(2) != null);
        offers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.llExchangePoints).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

        // The refusal shows as a dialog with error_code_78's text, and no activity is started
        // afterwards.
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(exchange.getString(R.string.error_code_78)));
        assertNull(shadowOf(exchange).getNextStartedActivity());
    }

    @Test
    public void pointsAreExchangedFromTheScreenListsWhichKeepTheirRows() {
        PointsDisplayActivtiy screen = openPoints();
        // The button opens a dialog that lists packages in rcvAirExchange, and the package at
        // index 0 is tapped there.
        screen.findViewById(R.id.btndonate).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rcvAirExchange), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // This screen updates its count in place, with no restart.
        assertTrue(StandIn.waitUntil(() -> text(screen, R.id.tvUserpoints).equals("300")));

        screen.findViewById(R.id.btndonate).performClick();
        RecyclerView packages = ShadowDialog.getLatestDialog().findViewById(R.id.rcvAirExchange);
        // Reopened after an exchange, the dialog still lists 2 packages, so exchanging took no row
        // out of it.
        assertEquals(2, packages.getAdapter().getItemCount());
    }

    @Test
    public void pointsAreExchangedToAirtimeAndToCash() {
        // Each entry holds a button id, the screen it must open, and the point count expected
        // after that pass. The cash pass runs after the airtime pass on the same server, so its
        // count follows the airtime balance.
        Object[][] exchanges = {{R.id.btnExchangeToAirtime, ExchangeToAirtimeActivity.class, "1250"},
                {R.id.btnExchangeToCash, ExchangePointsToCashActivity.class, "1200"}};
        for (Object[] exchange : exchanges) {
            // A new points screen is opened in each pass, so the button click and the later count
            // come from the current balance.
            PointsDisplayActivtiy points = openPoints();
            points.findViewById((Integer) exchange[0]).performClick();
            Intent next = StandIn.nextStarted(points);
            assertEquals(((Class<?>) exchange[1]).getName(), next.getComponent().getClassName());
            // The array holds plain Objects, so the class is cast back to an Activity subtype in
            // order to build it.
            Activity screen = Robolectric.buildActivity(((Class<? extends Activity>) exchange[1]), next).setup().get();
            RecyclerView offers = screen.findViewById(R.id.rcvAirExchange);
            StandIn.waitUntil(() -> offers.findViewHolderForAdapterPosition(0) != null);
            // The offer is picked first, then the exchange button is pressed, then Yes in the
            // confirm dialog.
            offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llAirExchange).performClick();
            screen.findViewById(R.id.btnExchangeToAir).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
            // btnClose appearing marks the result dialog, whose text must contain "completed".
            // Closing it sends the user back to the points screen.
            assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) != null));
            assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("completed"));
            ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();

            Intent back = StandIn.nextStarted(screen);
            assertEquals(PointsDisplayActivtiy.class.getName(), back.getComponent().getClassName());
            PointsDisplayActivtiy after = Robolectric.buildActivity(PointsDisplayActivtiy.class, back).setup().get();
            assertTrue(StandIn.waitUntil(() -> text(after, R.id.tvUserpoints).equals(exchange[2])));
        }
    }

    @Test
    public void airtimeVoucherIsShownAndRedeemed() {
        PointsDisplayActivtiy points = openPoints();
        points.findViewById(R.id.btnListVoucher).performClick();
        Intent open = StandIn.nextStarted(points);
        assertEquals(ListVoucherActivity.class.getName(), open.getComponent().getClassName());
        ListVoucherActivity screen = Robolectric.buildActivity(ListVoucherActivity.class, open).setup().get();
        // The list first shows the code masked as "VCH-100*******", and btnShowCard then reveals
        // the full "VCH-1000".
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(screen.getWindow().getDecorView()).contains("VCH-100*******")));
        RecyclerView cards = screen.findViewById(R.id.rcvListCards);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnShowCard).performClick();
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(cards).contains("VCH-1000")));

        // Retry plus Yes starts a dial intent whose data holds the code, then a points screen.
        // They are read in that order.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRetry).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().contains("VCH-1000"));
        Intent back = StandIn.nextStarted(screen);
        assertEquals(PointsDisplayActivtiy.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void pointsAreDonatedToACharity() {
        PointsDisplayActivtiy points = openPoints();
        points.findViewById(R.id.btnDonateToCharity).performClick();
        Intent open = StandIn.nextStarted(points);
        assertEquals(CharityActivity.class.getName(), open.getComponent().getClassName());
        // The charity list is built from the intent that the points screen started.
        CharityActivity charities = Robolectric.buildActivity(CharityActivity.class, open).setup().get();
        RecyclerView list = charities.findViewById(R.id.rcvCharityList);
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(list).contains("Hope Orphanage")));
        tap(list, 0);
        // Tapping a charity starts its details with the name in the "name" extra.
        Intent next = shadowOf(charities).getNextStartedActivity();
        assertEquals("Hope Orphanage", next.getStringExtra("name"));

        ActivityDonationsDetails details = Robolectric.buildActivity(ActivityDonationsDetails.class, next).setup().get();
        RecyclerView packages = details.findViewById(R.id.rvdonation_packages);
        // The details screen loads 4 packages. The one at index 1 is tapped, and its pay dialog
        // confirms the donation.
        assertTrue(StandIn.waitUntil(() -> packages.getAdapter().getItemCount() == 4));
        tap(packages, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnpay).performClick();
        // tvNotifyMessage appearing marks the result dialog that follows the payment.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvNotifyMessage) != null));
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your points has been Donated successfully."));
    }

    @Test
    public void wheelIsSpunAndTheWinShown() {
        StandIn.openHome();
        ShakeActivity screen = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // Each check idles the main looper for a second, so loading dialogs get time to close.
        // Play is clicked only once no shown dialog is still showing.
        assertTrue(StandIn.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
        }));
        screen.findViewById(R.id.play).performClick();

        // The spin's win shows as a CustomDialogLottery, and the instanceof check skips every
        // other dialog shown meanwhile.
        assertTrue(StandIn.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof CustomDialogLottery && d.isShowing()) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void pastWinsAreListed() {
        StandIn.openHome();
        ActivityShakeHistory screen = Robolectric.buildActivity(ActivityShakeHistory.class).setup().get();
        assertTrue(StandIn.waitUntil(() -> {
            // The view is looked up on each check, and the wait lasts until its adapter exists and
            // holds exactly one entry.
            RecyclerView list = screen.findViewById(R.id.rvshakehistory);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        }));
        // The date text ends in a space, and it is matched exactly.
        assertTrue(StandIn.texts(screen.findViewById(R.id.rvshakehistory)).contains("Nov 02 2026 09:15 AM "));
    }
}
