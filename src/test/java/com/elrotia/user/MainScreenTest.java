package com.elrotia.user;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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
        Activity a = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        StandIn.waitUntil(() -> false == true);
        System.out.println("TEXTS " + StandIn.texts(a.getWindow().getDecorView()));
    }
}
