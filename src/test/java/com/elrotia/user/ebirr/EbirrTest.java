/*
 * Walks the wallet from the home screen's tile through PIN login, balance, send, cash-out, top-up,
 * merchant QR payment and mini statement, each test against a fresh StandInServer with the seeded
 * user signed in. Screens are driven by clicks and typed text, and replies are awaited with
 * StandIn.waitUntil, which idles the main looper until a condition holds. Results are read from
 * the top dialog's message, the fragment in the home screen's frame or the visible texts. Tests
 * that move money fund the wallet first and check the balance the success message ends with.
 */
package com.elrotia.user.ebirr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.StandIn;
import com.elrotia.user.ebirr.barcode.CaptureBarCodeActivity;
import com.elrotia.user.ebirr.utils.PopUpMessageUtils;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;

/** The Ebirr wallet, from the home screen's Ebirr tile, against the stand-in wallet server (seeded PIN 1234, balance 0 until a test funds it). */
@RunWith(RobolectricTestRunner.class)
public class EbirrTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // the loading popup is kept in a static; a new test must not reuse one bound to a finished screen
        PopUpMessageUtils.loadingAnimationUtils = null;
        // start must come first, because signIn asks this server for the token of the seeded
        // phone.
        server = StandIn.start();
        StandIn.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginWithPinOpensTheWallet() {
        MainDrawerActivity home = StandIn.openHome();
        tapText(home.findViewById(R.id.rcvServices), "Ebirr");
        // The tile switches the home screen's fragment instead of starting an activity, so the
        // test polls the frame for the login fragment.
        assertTrue(StandIn.waitUntil(() -> current(home) instanceof EbirrLoginFragment));

        login(home, "1234");

        assertTrue(StandIn.waitUntil(() -> current(home) instanceof EbirrFragment));
        // The list of texts is the assertion message, so a failure shows what was on screen.
        assertTrue(texts(home).toString(), texts(home).stream().anyMatch(t -> t.endsWith(" Amina")));
    }

    @Test
    public void wrongPinIsRefused() {
        MainDrawerActivity home = openWallet("9999");
        assertTrue(StandIn.waitUntil(() -> "Invalid PIN".equals(dialogText())));
        assertTrue(current(home) instanceof EbirrLoginFragment);
        // A refused login leaves the stored wallet session id empty.
        assertEquals("", home.preferenceHelper.getsessionId());

        // a PIN that is not 4 digits is not sent
        login(home, "123");
        // This check runs on the device, so the expected text is the app's own string resource and
        // not a server message.
        assertEquals(home.getString(R.string.msg_enter_valid_pin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeShowsTheBalance() {
        MainDrawerActivity home = openWallet("1234");
        home.findViewById(R.id.imageView_hideShow).performClick();
        // The seeded balance is 0, and the screen writes it with no space after the currency code.
        assertTrue(StandIn.waitUntil(() -> texts(home).contains("ETB0.0")));
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        MainDrawerActivity home = openWallet("1234");
        // Sessions are expired only after login has succeeded, so the next balance request is the
        // first one to meet the expiry.
        server.expireEbirrSessions();
        home.findViewById(R.id.imageView_hideShow).performClick();
        assertTrue(StandIn.waitUntil(() -> current(home) instanceof EbirrLoginFragment));
        assertEquals("Session expired", dialogText());
    }

    @Test
    public void sendMoneyToANumberLowersTheBalance() {
        server.fundEbirr(StandIn.PHONE, 1000);
        MainDrawerActivity home = openWallet("1234");
        EbirrSendMoneyActivity send = openService(home, 0, EbirrSendMoneyActivity.class);
        type(send, R.id.number_editText, "615000002");
        send.findViewById(R.id.btn_getrecieverinfo).performClick();
        // The receiver lookup fills the name field from the server's reply, and the test waits for
        // it before typing the amount.
        assertTrue(StandIn.waitUntil(() -> "Yusuf Ahmed".equals(text(send, R.id.edittext_receivername))));
        type(send, R.id.edittext_amount, "100");
        type(send, R.id.edittext_description, "Rent");
        send.findViewById(R.id.button_submit).performClick();
        confirm();
        assertTrue(StandIn.waitUntil(() -> dialogText().startsWith("Transaction successful")));

        home.findViewById(R.id.imageView_hideShow).performClick();
        // 1000 funded minus 100 sent leaves 900, written ETB900.0 once the eye reveals it.
        assertTrue(StandIn.waitUntil(() -> texts(home).contains("ETB900.0")));
    }

    @Test
    public void sendingMoreThanTheBalanceIsRefused() {
        MainDrawerActivity home = openWallet("1234");
        EbirrSendMoneyActivity send = openService(home, 0, EbirrSendMoneyActivity.class);
        type(send, R.id.number_editText, "615000002");
        send.findViewById(R.id.btn_getrecieverinfo).performClick();
        assertTrue(StandIn.waitUntil(() -> "Yusuf Ahmed".equals(text(send, R.id.edittext_receivername))));
        type(send, R.id.edittext_amount, "5000");
        send.findViewById(R.id.button_submit).performClick();
        confirm();
        // Nothing is funded here, so 5000 against a balance of 0 is refused with this message.
        assertTrue(StandIn.waitUntil(() -> dialogText().equals("Insufficient balance")));
    }

    @Test
    public void cashOutAtAnAgent() {
        MainDrawerActivity home = openWallet("1234");
        EbirrCashoutActivity cashout = openService(home, 1, EbirrCashoutActivity.class);
        type(cashout, R.id.edttext_agentid, "A100");
        cashout.findViewById(R.id.button_verifyAgent).performClick();
        assertTrue(StandIn.waitUntil(() -> "Bole Agent Shop".equals(text(cashout, R.id.editText_agentName))));
        type(cashout, R.id.edittext_amount, "200");
        cashout.findViewById(R.id.button_submit).performClick();
        // The first submit meets the zero balance and is refused. Funding then lets the same
        // filled-in form go through on a second submit.
        assertTrue(StandIn.waitUntil(() -> dialogText().equals("Insufficient balance")));
        server.fundEbirr(StandIn.PHONE, 1000);
        cashout.findViewById(R.id.button_submit).performClick();
        // 1000 minus the 200 cashed out leaves 800, which the success message ends with.
        assertTrue(StandIn.waitUntil(() -> dialogText().endsWith("ETB 800.0")));
    }

    @Test
    public void topUpOwnAndAnotherNumber() {
        server.fundEbirr(StandIn.PHONE, 1000);
        MainDrawerActivity home = openWallet("1234");
        EbirrMobileTopupActivity topup = openService(home, 2, EbirrMobileTopupActivity.class);
        // The own-number option starts filled with 251 followed by the signed-in phone.
        assertEquals("251615000001", text(topup, R.id.number_editText));
        type(topup, R.id.amount_editTxt, "10");
        topup.findViewById(R.id.payNow_button).performClick();
        // 1000 minus the top-up of 10 leaves 990.
        assertTrue(StandIn.waitUntil(() -> dialogText().endsWith("ETB 990.0")));

        // The other-number option keeps the amount of 10 already typed, so the second top-up
        // lowers 990 to 980.
        topup.findViewById(R.id.friendOther_topUp_radioButton).performClick();
        type(topup, R.id.number_editText, "615000002");
        topup.findViewById(R.id.payNow_button).performClick();
        assertTrue(StandIn.waitUntil(() -> dialogText().endsWith("ETB 980.0")));
    }

    @Test
    public void payAMerchantFromItsQrCode() {
        server.fundEbirr(StandIn.PHONE, 1000);
        MainDrawerActivity home = openWallet("1234");
        EbirrMerchantPaymentActivity pay = openService(home, 3, EbirrMerchantPaymentActivity.class);
        pay.findViewById(R.id.readQRCode_ImgView).performClick();
        // The scanner is only recorded as started for a result. The test answers that request
        // itself instead of running the camera.
        Intent scan = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(CaptureBarCodeActivity.class.getName(), scan.getComponent().getClassName());

        Barcode barcode = new Barcode();
        // The scanned text is the JSON the payment screen reads, carrying the merchant, an amount
        // of 150 and invoice INV-7.
        barcode.displayValue = "{\"isCyphered\":\"0\",\"text\":{\"appType\":\"1\",\"identityId\":\"M200\",\"identityName\":\"Sunrise Merchant\","
                + "\"identityTypeId\":\"5\",\"amount\":\"150\",\"invoiceId\":\"INV-7\",\"currencyId\":\"1\",\"currencyCode\":\"ETB\"}}";
        // Delivering the scan as the result of that request, under the Barcode extra, fills the
        // invoice field that is checked next.
        shadowOf(pay).receiveResult(scan, CommonStatusCodes.SUCCESS, new Intent().putExtra("Barcode", barcode));
        assertEquals("INV-7", text(pay, R.id.edittext_invoiceid));
        confirm();
        // 1000 minus the 150 in the QR code leaves 850.
        assertTrue(StandIn.waitUntil(() -> dialogText().endsWith("ETB 850.0")));
    }

    @Test
    public void miniStatementListsTheTransactions() {
        MainDrawerActivity home = openWallet("1234");
        EbirrStatementActivity statement = openService(home, 4, EbirrStatementActivity.class);
        RecyclerView rows = statement.findViewById(R.id.recyclerView_statement);
        // The seeded statement holds three transactions. Layout comes after the count because rows
        // become child views only once the list is measured and laid out.
        assertTrue(StandIn.waitUntil(() -> rows.getAdapter().getItemCount() == 3));
        layout(rows);
        assertTrue(StandIn.texts(rows).toString(), StandIn.texts(rows).contains("T9002"));

        // Tapping the second row's item opens a detail dialog, which is read here for that
        // transaction's sender number.
        rows.getChildAt(1).findViewById(R.id.rlItemStatement).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("251615000003", ((TextView) detail.findViewById(R.id.textViewSenderValue)).getText().toString());
    }

    // ---- helpers ----

    /** Home, the Ebirr tile, then the PIN; waits for the login reply. */
    @Test
    public void agentLookupWithTheServerDownHidesTheLoader() {
        // The screen is opened while the server runs and stopped just before the agent lookup, so
        // only that request fails.
        MainDrawerActivity home = openWallet("1234");
        EbirrCashoutActivity cashout = openService(home, 1, EbirrCashoutActivity.class);
        type(cashout, R.id.edttext_agentid, "A100");
        server.stop();
        cashout.findViewById(R.id.button_verifyAgent).performClick();
        // This is read straight after the click, before the looper has run the failed reply, so
        // the loader is still up.
        assertTrue(PopUpMessageUtils.loadingAnimationUtils.isShowing());
        // The failure path has to hide the loader. Otherwise the wait gives up after 15 seconds
        // and the assertion fails.
        assertTrue(StandIn.waitUntil(() -> !PopUpMessageUtils.loadingAnimationUtils.isShowing()));
    }

    /**
     * Waits here are not asserted, so a refused PIN still returns the home screen with the error
     * dialog up for the caller to check.
     */
    private static MainDrawerActivity openWallet(String pin) {
        MainDrawerActivity home = StandIn.openHome();
        tapText(home.findViewById(R.id.rcvServices), "Ebirr");
        StandIn.waitUntil(() -> current(home) instanceof EbirrLoginFragment);
        login(home, pin);
        // Either outcome ends the wait: the wallet fragment after success, or any dialog message
        // after a refusal.
        StandIn.waitUntil(() -> current(home) instanceof EbirrFragment || !dialogText().isEmpty());
        return home;
    }

    private static void login(MainDrawerActivity home, String pin) {
        ((EditText) home.findViewById(R.id.password_editTxt)).setText(pin);
        home.findViewById(R.id.button_login).performClick();
    }

    /** Taps a tile of the wallet grid and starts the screen it opens. */
    private static <T extends Activity> T openService(MainDrawerActivity home, int position, Class<T> screen) {
        // Positions used by the tests: 0 send money, 1 cash-out, 2 top-up, 3 merchant payment, 4
        // statement.
        RecyclerView grid = home.findViewById(R.id.ebirr_recycler_view);
        layout(grid);
        tap(grid, grid.getChildAt(position));
        // Robolectric only records the started intent, so the target screen is built here from
        // that intent, extras included, and returned.
        Intent next = StandIn.nextStarted(home);
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static Fragment current(MainDrawerActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.contain_frame);
    }

    private static List<String> texts(Activity activity) {
        return StandIn.texts(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the dialog on top, or "" when none is showing. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one created, hence the isShowing check.
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        TextView message = dialog.findViewById(R.id.displayMsg_textView);
        return message == null ? "" : message.getText().toString();
    }

    /** Accepts the confirmation dialog on top. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.findViewById(R.id.ok_btn).performClick();
    }

    private static void layout(RecyclerView list) {
        // A fixed 1080 by 3000 pixel area gives the rows positions, which tap and getChildAt rely
        // on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
    }

    private static void tapText(RecyclerView list, String text) {
        layout(list);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (StandIn.texts(list.getChildAt(i)).contains(text)) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(text, row);
        tap(list, row);
    }

    /** A finger tap on a row, as RecyclerTouchListener reads it. */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, so the list's gesture handling reads a
        // tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A condition that is already true idles the main looper once, running whatever the tap
        // posted.
        StandIn.waitUntil(() -> true);
    }
}
