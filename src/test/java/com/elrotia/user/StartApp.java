package com.elrotia.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Starts the app in its host: the stand-in server, server.origin pointed at it, then the launcher activity under
 * Robolectric; prints each screen it reaches with its visible texts. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StandInServer server = StandIn.start();
        try {
            Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            print(screen);
            Dialog notice = ShadowDialog.getLatestDialog();
            System.out.println("== privacy notice: " + StandIn.texts(notice.getWindow().getDecorView()));
            notice.findViewById(R.id.btnYes).performClick(); // accepted, as a user does before the app goes on
            for (int i = 0; i < 5 && screen != null; i++) {
                Intent next = StandIn.nextStarted(screen);
                screen = next == null || next.getComponent() == null ? null
                        : (Activity) Robolectric.buildActivity(asActivity(next), next).setup().get();
                if (screen != null) {
                    print(screen);
                }
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> asActivity(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getSimpleName());
        for (String text : StandIn.texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
