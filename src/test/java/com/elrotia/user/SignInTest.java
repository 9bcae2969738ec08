package com.elrotia.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrotia.user.components.CustomDialogConfirmNumber;
import com.elrotia.user.utils.PreferenceHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and registration on RegisterActivity (reached from the signed-out MainActivity), referral code, terms, push. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String NEW_PHONE = "615000099";

    /**
     * Started before each test and stopped after it; the tests read OTPs and issued tokens from
     * it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- phone + OTP ----

    @Test
    public void signInWithPhoneAndOtpOpensHome() {
        RegisterActivity register = openSignIn();
        sendNumber(register, StandIn.PHONE);
        typeOtp(register, server.lastOtp(StandIn.PHONE));
        assertStarted(MainDrawerActivity.class, register);
        assertEquals(server.tokenOf(StandIn.PHONE), prefs().getSessionToken());
    }

    @Test
    public void wrongOtpIsRefusedAndCleared() {
        RegisterActivity register = openSignIn();
        sendNumber(register, StandIn.PHONE);
        String otp = server.lastOtp(StandIn.PHONE);
        // Picks a code that surely differs: if the real one is 1111 the test types 2222, otherwise
        // 1111.
        typeOtp(register, otp.equals("1111") ? "2222" : "1111");
        assertTrue(StandIn.waitUntil(() -> string(R.string.msg_otp_wrong).equals(ShadowToast.getTextOfLatestToast())));
        // A refused code empties the OTP field while the OTP step stays on screen and no session
        // is saved.
        assertEquals("", ((EditText) register.findViewById(R.id.otp_view)).getText().toString());
        assertEquals(View.VISIBLE, register.findViewById(R.id.llOtp).getVisibility());
        assertNull(prefs().getSessionToken());
    }

    @Test
    public void emptyPhoneNumberIsRefused() {
        RegisterActivity register = openSignIn();
        // The click comes with the number field left empty.
        register.findViewById(R.id.ivSendOtp).performClick();
        assertEquals(string(R.string.msg_enter_number), ShadowToast.getTextOfLatestToast());
        // Every dialog shown so far is checked, so the confirm-number dialog must not have
        // appeared at any point.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof CustomDialogConfirmNumber);
        }
    }

    // ---- registration ----

    @Test
    public void registerNewNumberOpensHome() {
        RegisterActivity register = openForm();
        ((EditText) register.findViewById(R.id.etFirstName)).setText("Faisal");
        ((EditText) register.findViewById(R.id.etEmail)).setText("faisal@mail.example");
        // The form is submitted with only a first name and email filled in.
        register.findViewById(R.id.llsubmitusername).performClick();
        assertStarted(MainDrawerActivity.class, register);
        assertEquals("Faisal", prefs().getFirstName());
        assertEquals(server.tokenOf(NEW_PHONE), prefs().getSessionToken());
    }

    @Test
    public void invalidEmailStopsRegistration() {
        RegisterActivity register = openForm();
        ((EditText) register.findViewById(R.id.etFirstName)).setText("Faisal");
        ((EditText) register.findViewById(R.id.etEmail)).setText("faisal-at-mail");
        register.findViewById(R.id.llsubmitusername).performClick();
        assertTrue(StandIn.waitUntil(() -> ShadowToast.showedToast(string(R.string.msg_enter_valid_email))));
        assertEquals(View.VISIBLE, register.findViewById(R.id.llregister).getVisibility());
        assertNull(server.tokenOf(NEW_PHONE));
    }

    @Test
    public void referralCodeInFormGoesWithTheRegistration() {
        RegisterActivity register = openForm();
        ((EditText) register.findViewById(R.id.etFirstName)).setText("Faisal");
        ((EditText) register.findViewById(R.id.referral_code_optional)).setText(StandIn.PHONE);
        register.findViewById(R.id.llsubmitusername).performClick();
        assertStarted(MainDrawerActivity.class, register);
        // Half a second more lets a late answer to the referral code show its toast before the
        // check that none did.
        StandIn.idleFor(500);
        assertFalse(ShadowToast.showedToast("invalid referral code"));
        // The saved flag reads 1 once a referral code has been taken with the registration.
        assertEquals(1, prefs().getIsApplyReferral());
        assertEquals(server.tokenOf(NEW_PHONE), prefs().getSessionToken());
    }

    // ---- Google / Facebook ----

    /**
     * The tap on ivGoogle needs a connected GoogleApiClient (Play services), which Robolectric can't give; the sign-in
     * screen's answer comes back as the result of request 2001, which is where the code handles it.
     */
    @Test
    public void googleSignInFailureShowsMessage() {
        RegisterActivity register = openSignIn();
        // The result is delivered straight to the activity as request 2001, cancelled and with no
        // data.
        register.onActivityResult(2001, Activity.RESULT_CANCELED, null);
        assertEquals(string(R.string.message_can_not_signin_google), ShadowToast.getTextOfLatestToast());
        // The send-OTP button stays visible, so the user is still on the phone sign-in step.
        assertEquals(View.VISIBLE, register.findViewById(R.id.ivSendOtp).getVisibility());
        assertNull(prefs().getSessionToken());
    }

    /** A Google account the stand-in doesn't know: the phone dialog, its OTP, then registration with login_by google. */
    @Test
    public void googleAccountWithUnknownEmailRegistersAfterPhoneAndOtp() {
        RegisterActivity register = openSignIn();
        // The account the Google sign-in screen hands back (built with the library's own factory).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1099", null, "faisal@gmail.example", "Faisal Nur", "Faisal", "Nur",
                Uri.parse("https://photos.example/faisal.jpg"), 0L, "g-1099", new HashSet<>());
        // The account rides in the result's extra named googleSignInAccount.
        register.onActivityResult(2001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // Waits until the newest dialog is the phone dialog, known by its number field.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edtContactNumberRegDialog) != null));
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.edtContactNumberRegDialog)).setText(NEW_PHONE);
        phone.findViewById(R.id.btnRegisterDialog).performClick();
        // The phone dialog is followed by a verification dialog, known by its SMS code field.
        assertTrue(StandIn.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.etSMSVerify) != null));
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.etSMSVerify)).setText(server.lastOtp(NEW_PHONE));
        verify.findViewById(R.id.btnVerify).performClick();
        assertStarted(MainDrawerActivity.class, register);
        // The saved login method shows the account was created through the Google path.
        assertEquals("google", prefs().getLoginBy());
        assertEquals(server.tokenOf(NEW_PHONE), prefs().getSessionToken());
    }

    @Test
    public void facebookLoginErrorShowsMessage() {
        RegisterActivity register = openSignIn();
        register.findViewById(R.id.ivFacebook).performClick();
        // The Facebook button starts the library's login activity for a result, which the test
        // captures.
        Intent facebook = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // Offline the login screen comes back without a login result, which LoginManager reports as an error.
        shadowOf(register).receiveResult(facebook, Activity.RESULT_OK, null);
        // The reported error ends in the Facebook failure message, with the sign-in screen still
        // usable.
        assertEquals(string(R.string.message_can_not_signin_facebook), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, register.findViewById(R.id.ivSendOtp).getVisibility());
        assertNull(prefs().getSessionToken());
    }

    // ---- referral screen ----

    @Test
    public void referralCodeAppliedAfterSignInOpensHome() {
        ReferralEnterActivity referral = signInToReferral();
        ((EditText) referral.findViewById(R.id.etReferralCode)).setText(StandIn.PHONE);
        // The code typed is the seeded user's phone number.
        referral.findViewById(R.id.btnReferralSubmit).performClick();
        assertStarted(MainDrawerActivity.class, referral);
        assertEquals(1, prefs().getIsApplyReferral());
        // The session saved is the one issued for the user signed in by signInToReferral.
        assertEquals(server.tokenOf("615000002"), prefs().getSessionToken());
    }

    @Test
    public void wrongReferralCodeShowsErrorThenSkipOpensHome() {
        ReferralEnterActivity referral = signInToReferral();
        ((EditText) referral.findViewById(R.id.etReferralCode)).setText("619999999");
        referral.findViewById(R.id.btnReferralSubmit).performClick();
        View invalid = referral.findViewById(R.id.llInvalidReferral);
        assertTrue(StandIn.waitUntil(() -> invalid.getVisibility() == View.VISIBLE));
        // The refusal shows the text of error code 1010 inside the screen, not as a toast.
        assertEquals(string(R.string.error_code_1010), ((TextView) referral.findViewById(R.id.tvInvalidRefferalCode)).getText().toString());

        // Skip leaves the referral step and still opens home after a refused code.
        referral.findViewById(R.id.btnReferralSkip).performClick();
        assertStarted(MainDrawerActivity.class, referral);
    }

    // ---- terms ----

    @Test
    public void termsLinkOpensTermsPage() {
        RegisterActivity register = openSignIn();
        register.findViewById(R.id.tvTerms).performClick();
        Intent next = assertStarted(TermsActivity.class, register);
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, next).setup().get();
        WebView page = terms.findViewById(R.id.webViewTerms);
        assertEquals(server.origin() + "/terms/user", shadowOf(page).getLastLoadedUrl());
    }

    // ---- push ----

    @Test
    public void pushTokenIsSentAndTripStatusNotified() {
        // The user is signed in first, before the new push token reaches the service.
        StandIn.signIn(server);
        List<String> broadcasts = new ArrayList<>();
        // Arrival broadcasts go through LocalBroadcastManager, so a receiver registered there
        // records their actions.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("eber.client.PROVIDER_ARRIVED"));
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);

        service.onNewToken("fcm-token-1");
        assertTrue(StandIn.waitUntil(() -> string(R.string.message_code_106).equals(ShadowToast.getTextOfLatestToast())));

        // A message whose text is the service's own arrival constant is handled as a trip status,
        // not as free text.
        service.onMessageReceived(new RemoteMessage.Builder("server").addData("message", FcmMessagingService.PROVIDER_ARRIVED).build());
        // Pushes are shown under notification id 2016.
        Notification shown = shadowOf(notifications()).getNotification(2016);
        assertEquals(string(R.string.push_message_204), shadowOf(shown).getContentText().toString());
        // LocalBroadcastManager delivers on the main looper, so it is idled before the recorded
        // actions are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("eber.client.PROVIDER_ARRIVED", broadcasts.get(0));
    }

    @Test
    public void pushWithOtherTextOpensNotificationsScreen() {
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        // Text that matches no known status.
        service.onMessageReceived(new RemoteMessage.Builder("server").addData("message", "Free ride this weekend").build());
        Notification shown = shadowOf(notifications()).getNotification(2016);
        // The notification's tap intent is read from its pending intent and must open the
        // Notifications screen.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Notifications.class.getName(), open.getComponent().getClassName());
        Notifications screen = Robolectric.buildActivity(Notifications.class, open).setup().get();
        // The screen built from that intent shows the pushed text somewhere in its views.
        assertTrue(StandIn.texts(screen.getWindow().getDecorView()).contains("Free ride this weekend"));
    }

    // ---- helpers ----

    private RegisterActivity openSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llContactNumber).performClick();
        // RegisterActivity is built from the intent MainActivity started, so any extras it set are
        // kept.
        Intent next = assertStarted(RegisterActivity.class, main);
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    /** The number, the confirm dialog's yes, and the stand-in's verification answer (OTP step shown). */
    private void sendNumber(RegisterActivity register, String phone) {
        ((EditText) register.findViewById(R.id.etContactNumber)).setText(phone);
        register.findViewById(R.id.ivSendOtp).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnYes).performClick();
        View otp = register.findViewById(R.id.llOtp);
        assertTrue(StandIn.waitUntil(() -> otp.getVisibility() == View.VISIBLE));
    }

    /** Types the code; the screen checks it a second after the last digit. */
    private void typeOtp(RegisterActivity register, String otp) {
        ((EditText) register.findViewById(R.id.otp_view)).setText(otp);
        // Moves the main looper's clock one second forward so the screen's delayed check of the
        // code runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A number the stand-in doesn't know, verified with its OTP: the registration form shows. */
    private RegisterActivity openForm() {
        RegisterActivity register = openSignIn();
        sendNumber(register, NEW_PHONE);
        typeOtp(register, server.lastOtp(NEW_PHONE));
        View form = register.findViewById(R.id.llregister);
        assertTrue(StandIn.waitUntil(() -> form.getVisibility() == View.VISIBLE));
        return register;
    }

    /** Signs in the seeded user who has not yet used a referral code: the referral screen opens. */
    private ReferralEnterActivity signInToReferral() {
        RegisterActivity register = openSignIn();
        sendNumber(register, "615000002");
        typeOtp(register, server.lastOtp("615000002"));
        // The seeded user goes to the referral screen instead of straight home.
        Intent next = assertStarted(ReferralEnterActivity.class, register);
        return Robolectric.buildActivity(ReferralEnterActivity.class, next).setup().get();
    }

    /** The next screen the activity starts (permission prompts, which name no component, are passed over). */
    private static Intent assertStarted(Class<? extends Activity> screen, Activity from) {
        // Permission prompts are skipped by nextScreen, so the first screen with a component is
        // compared.
        Intent next = StandIn.nextScreen(from);
        // A missing start compares null with the expected name, so the test fails with a message
        // instead of a NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PreferenceHelper prefs() {
        // The same preference helper the app uses, read from the test application's context.
        return PreferenceHelper.getInstance(app());
    }

    private static String string(int id) {
        return app().getString(id);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
