package com.elrotia.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RegisterActivity openSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llContactNumber).performClick();
        Intent next = StandIn.nextStarted(main);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    private void sendNumber(RegisterActivity register, String phone) {
        ((EditText) register.findViewById(R.id.etContactNumber)).setText(phone);
        register.findViewById(R.id.ivSendOtp).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnYes).performClick();
        View otp = register.findViewById(R.id.llOtp);
        assertTrue(StandIn.waitUntil(() -> otp.getVisibility() == View.VISIBLE || register.findViewById(R.id.llregister).getVisibility() == View.VISIBLE));
    }

    private void typeOtp(RegisterActivity register, String otp) {
        ((EditText) register.findViewById(R.id.otp_view)).setText(otp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void signInWithPhoneAndOtp() {
        RegisterActivity register = openSignIn();
        sendNumber(register, StandIn.PHONE);
        typeOtp(register, server.lastOtp(StandIn.PHONE));
        Intent next = StandIn.nextStarted(register);
        System.out.println("NEXT " + next + " toast " + ShadowToast.getTextOfLatestToast());
        assertEquals(MainDrawerActivity.class.getName(), next.getComponent().getClassName());
    }
}
