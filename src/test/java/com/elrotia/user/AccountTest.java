/*
 * Robolectric tests that drive the signed-in user's account screens against the StandInServer
 * started for each test. setUp signs in and stores the profile fields the screens show; tearDown
 * stops the server. Each test builds a screen, types text and clicks views, then checks the next
 * started activity, the latest toast or the latest dialog. Answers that arrive later are awaited
 * with StandIn.waitUntil. Two nested classes replace platform parts: DeviceGeocoder answers
 * place-name lookups, and PhoneBook answers contact queries. Helpers pick a complaint topic, read
 * a TextView, and tap RecyclerView rows with real touch events.
 */
package com.elrotia.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and safety screens of the signed-in user: support, wallet, emergency contacts, ambulance, driver check, referral, settings, profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private StandInServer server;

    /**
     * Runs before every test, so each test starts signed in with a freshly started server.
     */
    @Before
    public void setUp() {
        // The server must be running before signIn uses it.
        server = StandIn.start();
        StandIn.signIn(server);
        // The profile fields a sign-in stores with the session (ParseContent.isSuccessWithStoreId).
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        preferenceHelper.putFirstName("Amina");
        preferenceHelper.putLastName("Hassan");
        preferenceHelper.putEmail("amina@mail.example");
        preferenceHelper.putReferralCode("AMINA1");
    }

    @After
    public void tearDown() {
        // Stopping here frees the server even when a test fails partway through.
        server.stop();
    }

    @Test
    public void complaintIsSentAndLeadsHome() {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // A topic must be chosen before the comment, because the helper also checks that the topic
        // dialog closed.
        pickComplaintTopic(screen);
        ((EditText) screen.findViewById(R.id.etComplainceComment)).setText("The driver took a long detour");
        screen.findViewById(R.id.btnComplainceDone).performClick();

        // The complaint is accepted only if the home screen is started and the toast shows the
        // exact expected text.
        Intent next = StandIn.nextStarted(screen);
        assertEquals(MainDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Complaint received (1)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyComplaintIsRefused() {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        pickComplaintTopic(screen);
        // No comment was typed, so the screen shows the rating message and starts nothing.
        screen.findViewById(R.id.btnComplainceDone).performClick();

        assertEquals(screen.getString(R.string.msg_give_ratting), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void driverFoundByPlateTakesAComment() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putUserId("u2"); // the seeded quality user
        // The session token must belong to the same seeded user as the user id, or the services
        // request would answer for someone else.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putSessionToken(server.tokenOf("615000002"));
        StandIn.openHome(); // its services answer marks the user as a quality user; the drawer shows it from the next start
        // Only this second home screen has the quality flag, so only it lists "Provider control"
        // in the drawer.
        Intent control = MainScreenTest.fromDrawer(StandIn.openHome(), "Provider control");
        ProviderControlActivity screen = Robolectric.buildActivity(ProviderControlActivity.class, control).setup().get();
        ((EditText) screen.findViewById(R.id.edPlateNo)).setText("SL2231");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The plate lookup answers asynchronously, so the test waits for the comment dialog rather
        // than expecting it at once.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edComment) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show the plate that was searched for.
        assertTrue(StandIn.texts(dialog.getWindow().getDecorView()).contains("SL2231"));

        ((EditText) dialog.findViewById(R.id.edComment)).setText("Polite and careful");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // A successful comment finishes the screen and shows the success toast.
        assertTrue(StandIn.waitUntil(screen::isFinishing));
        assertEquals(screen.getString(R.string.text_comment_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownPlateFindsNoDriver() {
        // No quality-user setup is needed here, because the screen is built directly instead of
        // from the drawer.
        ProviderControlActivity screen = Robolectric.buildActivity(ProviderControlActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edPlateNo)).setText("XX9999");
        screen.findViewById(R.id.btnSubmit).performClick();

        // The toast text is matched exactly, including its spelling.
        assertTrue(StandIn.waitUntil(() -> "error occured".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void referralCodeIsShownAndShared() {
        ReferralDisplayActivtiy screen = Robolectric.buildActivity(ReferralDisplayActivtiy.class).setup().get();
        // The code comes from the referral code stored in setUp.
        assertEquals("AMINA1", text(screen, R.id.tvUserReferralCode));

        screen.findViewById(R.id.btnShareReferralCode).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The share intent is wrapped in a chooser, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("AMINA1"));
    }

    @Test
    public void walletIsToppedUpFromEbirr() {
        server.fundEbirr(StandIn.PHONE, 1000); // the Ebirr account is seeded empty
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // Waits for the wallet balance request to fill in the amount before opening the top-up
        // dialog.
        assertTrue(StandIn.waitUntil(() -> text(screen, R.id.tvWalletAmount).endsWith("25")));

        screen.findViewById(R.id.btnAddWalletAmount).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.etWamount)).setText("10");
        ((EditText) entry.findViewById(R.id.etWPin)).setText("1234");
        entry.findViewById(R.id.btnWYes).performClick();
        // The top-up asks for confirmation in a second dialog before anything is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

        // The closing dialog appears only after the server answers, and it must carry the recharge
        // success text.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) != null));
        assertTrue(StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.text_wallet_recharge_suucess)));
    }

    @Test
    public void emergencyContactIsAddedFromPhoneBookAndRemoved() {
        // Both the permission and the registered provider are needed before the screen can read
        // the phone book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        EmergencyContactsActivity screen = Robolectric.buildActivity(EmergencyContactsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcvEmergencyContact);
        // The server's list starts with two contacts.
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 2));

        screen.findViewById(R.id.btnAddContact).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned URI ends in row id 7, but PhoneBook answers the same single row for any
        // URI.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 3));
        list.scrollToPosition(2);
        // The row is scrolled into view first, because texts only sees the views that are laid
        // out. The stored number is expected with its dashes and spaces removed.
        assertTrue(StandIn.waitUntil(() -> StandIn.texts(list).contains("615123456")));

        // Removing the contact must bring the count back to two and drop the number from the list.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivRemoveContact).performClick();
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 2 && !StandIn.texts(list).contains("615123456")));
    }

    @Test
    public void ambulanceIsOrderedFromTheEmergencyServices() {
        MainDrawerActivity home = StandIn.openHome();
        // The emergency types load after the tile tap, so the list is awaited before its first row
        // is tapped.
        MainScreenTest.tap(home.findViewById(R.id.rcvServices), "Emergencies");
        RecyclerView emergencies = home.findViewById(R.id.rcvMapEmergencyType);
        assertTrue(StandIn.waitUntil(() -> emergencies.getAdapter().getItemCount() > 0));
        tap(emergencies, 0);
        Intent next = StandIn.nextStarted(home);
        assertEquals(ActivityAmbulance.class.getName(), next.getComponent().getClassName());

        ActivityAmbulance screen = Robolectric.buildActivity(ActivityAmbulance.class, next).setup().get();
        screen.findViewById(R.id.tvdistrict).performClick();
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.destricts) != null));
        // The first district fills the district field, which the next assertion checks is not
        // empty.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.destricts), 0);
        assertTrue(text(screen, R.id.tvdistrict).length() > 0);
        ((EditText) screen.findViewById(R.id.tv_name)).setText("Amina Hassan");
        ((EditText) screen.findViewById(R.id.tv_phone)).setText("615000001");
        screen.findViewById(R.id.llsubmitamb).performClick();
        // A dialog with a total title means the order was accepted.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.total_title) != null));
    }

    @Test
    public void ambulanceIsOrderedWithoutAPickupLocation() {
        StandIn.openHome();
        ActivityAmbulance screen = Robolectric.buildActivity(ActivityAmbulance.class).setup().get();
        screen.findViewById(R.id.tvdistrict).performClick();
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.destricts) != null));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.destricts), 0);
        ((EditText) screen.findViewById(R.id.tv_name)).setText("Amina Hassan");
        ((EditText) screen.findViewById(R.id.tv_phone)).setText("615000001");
        // The pickup is cleared after the form is filled, so the order can rely only on the chosen
        // district.
        AddressUtils.getInstance().setPickupLatLng(null); // no location fix yet: the district places the order
        screen.findViewById(R.id.llsubmitamb).performClick();
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.total_title) != null));
    }

    @Test
    public void ambulanceDistrictsWithTheServerGoneDoNotBlockTheScreen() {
        StandIn.openHome();
        ActivityAmbulance screen = Robolectric.buildActivity(ActivityAmbulance.class).setup().get();
        // The server is stopped after the screen is built but before the districts are requested.
        server.stop(); // the request then answers "" (a second stop in tearDown is harmless)
        screen.findViewById(R.id.tvdistrict).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must appear at once and must close after the failed request, rather
        // than staying up.
        assertTrue(progress.findViewById(R.id.ivProgressBarTwo) != null);
        assertTrue(StandIn.waitUntil(() -> !progress.isShowing()));
    }

    @Test
    public void languageIsChangedFromSettings() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.ChangeLanguageRaw).performClick();
        android.widget.ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.lvLanguage);
        // Row 1 of the language list is expected to store the code "so" and restart the app from
        // the splash screen.
        shadowOf(languages).performItemClick(1);

        assertEquals("so", PreferenceHelper.getInstance(screen).getLanguageCode());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The saved addresses come with the home screen; a typed home address is found by the device geocoder and saved. */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void savedAddressesAreShownInSettingsAndATypedHomeIsSaved() {
        // The home and work addresses come from the home screen's answer, so the screen is opened
        // through the helper that waits for it.
        SettingActivity settings = openSettings();
        assertEquals("Hodan District", text(settings, R.id.tvSettingHome));
        assertEquals("Bakaara Market", text(settings, R.id.tvSettingWork));

        settings.findViewById(R.id.llSettingHome).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.acFavAddress)).setText("Lido Beach, Mogadishu");
        dialog.findViewById(R.id.btnConfirmFavAddress).performClick();
        // The typed text goes through DeviceGeocoder, and the field then shows the name up to the
        // comma.
        assertTrue(StandIn.waitUntil(() -> text(settings, R.id.tvSettingHome).equals("Lido Beach")));

        // Opening settings again checks that the new home address was saved and that the work
        // address was left unchanged.
        SettingActivity again = openSettings();
        assertEquals("Lido Beach", text(again, R.id.tvSettingHome));
        assertEquals("Bakaara Market", text(again, R.id.tvSettingWork));
    }

    /** Settings from the drawer of the home screen, once the home screen's services have arrived. */
    private static SettingActivity openSettings() {
        MainDrawerActivity home = StandIn.openHome();
        RecyclerView tiles = home.findViewById(R.id.rcvServices);
        // Waits for the service tiles, which signal that the home screen's services answer, and
        // with it the saved addresses, has arrived.
        assertTrue(StandIn.waitUntil(() -> tiles.getAdapter().getItemCount() > 0));
        return Robolectric.buildActivity(SettingActivity.class, MainScreenTest.fromDrawer(home, "Settings")).setup().get();
    }

    /** The device's geocoder: it finds a typed place name at Lido Beach. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Without this, the screen would treat the device as having no geocoder.
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
                                           double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.US);
            address.setLatitude(2.058);
            address.setLongitude(45.361);
            // Answers at once, through the listener form of the lookup, with one address whatever
            // name was typed.
            listener.onGeocode(Collections.singletonList(address));
        }
    }

    @Test
    public void logOutFromProfileReturnsToTheSignedOutStart() {
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The first-name field shows the first and last names from setUp joined by a space.
        assertEquals("Amina Hassan", text(screen, R.id.etProfileFirstName));
        screen.findViewById(R.id.btnLogOut).performClick();
        // Logging out asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

        Intent next = StandIn.nextStarted(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A cleared session token shows that logging out also signed the user out locally.
        assertNull(PreferenceHelper.getInstance(screen).getSessionToken());
    }

    /** The phone book: one contact with a number, as the contacts picker returns it. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its URI, projection or selection, returns the same single row
            // with a name, a has-number flag and a formatted number.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"Faisal Nur", "1", "615-12 34 56"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reports the phone-number item type for any URI.
            return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static void pickComplaintTopic(ContactUsActivity screen) {
        screen.findViewById(R.id.llComplaince).performClick();
        Dialog topics = ShadowDialog.getLatestDialog();
        tap(topics.findViewById(R.id.rcvComplaince), 0);
        // Tapping a topic must also close the topic dialog.
        assertTrue(!topics.isShowing());
    }

    static String text(Activity screen, int id) {
        // Reads the view as a TextView, which also covers EditText fields.
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger tap on one row of a list that reacts through RecyclerTouchListener. */
    static void tap(RecyclerView list, int position) {
        // The row must be bound before its view can be located.
        StandIn.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Taps the centre of the row: a row at left 0 with width 1080 gives x = 540.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The DOWN and UP events are 50 ms apart, so RecyclerTouchListener's gesture detector sees
        // a short tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Calls StandIn.waitUntil with a condition that is already met before the caller checks
        // what the tap caused.
        StandIn.waitUntil(() -> true);
    }
}
