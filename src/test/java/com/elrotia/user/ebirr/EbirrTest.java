package com.elrotia.user.ebirr;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EbirrTest {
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

    @Test
    public void explore() {
        MainDrawerActivity a = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        StandIn.idleFor(2000);
        System.out.println("TEXTS " + StandIn.texts(a.getWindow().getDecorView()));
        a.goToEbirrOrLoginFragment();
        StandIn.idleFor(500);
        System.out.println("TEXTS2 " + StandIn.texts(a.getWindow().getDecorView()));
        ((EditText) a.findViewById(R.id.password_editTxt)).setText("1234");
        a.findViewById(R.id.button_login).performClick();
        StandIn.idleFor(2000);
        System.out.println("TEXTS3 " + StandIn.texts(a.getWindow().getDecorView()));
        a.findViewById(R.id.imageView_hideShow).performClick();
        StandIn.idleFor(2000);
        System.out.println("TEXTS4 " + StandIn.texts(a.getWindow().getDecorView()));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null) System.out.println("DIALOG " + d.isShowing() + StandIn.texts(d.getWindow().getDecorView()));
    }
}
