/*
 * Runs the splash screen under Robolectric against a new StandInServer for each test. With the
 * server up, accepting the privacy notice must lead to MainActivity and leave the server's
 * settings stored. With the server stopped first, the splash must not start any other screen.
 */
package com.elrotia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.elrotia.user.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // StandIn.start also recreates the app's singletons and points server.origin and the HTTP
        // proxies at this server, so state from one test does not carry into the next.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherWithoutSessionOpensSignedOutScreenAfterSettings() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        StandIn.idleFor(1500);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity()); // nothing moves on before the privacy notice is accepted
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent next = StandIn.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the stand-in's settings were stored before moving on
        assertEquals("help@rideapp.example", PreferenceHelper.getInstance(splash).getContactUsEmail());
    }

    @Test
    public void settingsRequestFailingKeepsTheSplash() {
        // Stopping the server before the activity is built makes the settings request fail from
        // its first attempt.
        server.stop();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        StandIn.idleFor(1500);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }
}
