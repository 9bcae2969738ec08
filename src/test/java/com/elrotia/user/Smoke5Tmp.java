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
public class Smoke5Tmp {
    StandInServer server;
    @Before public void up() { server = StandIn.start(); StandIn.signIn(server); }
    @After public void down() { server.stop(); }

    @SuppressWarnings("unchecked")
    @Test public void all() {
        Class<?>[] cs = {ContactUsActivity.class, PointsDisplayActivtiy.class, ExchangePoints.class, ExchangeToAirtimeActivity.class,
            ExchangePointsToCashActivity.class, ListVoucherActivity.class, CharityActivity.class, ActivityDonationsDetails.class, ShakeActivity.class,
            ActivityShakeHistory.class, PaymentActivity.class, EmergencyContactsActivity.class, ActivityAmbulance.class, ProviderControlActivity.class,
            ReferralDisplayActivtiy.class, SettingActivity.class, ProfileActivity.class, AddEmailActivity.class, DestinationSelectionActivity.class, Feedback_food.class};
        for (Class<?> c : cs) {
            try {
                Activity a = Robolectric.buildActivity((Class<? extends Activity>) c).setup().get();
                final long t0 = System.currentTimeMillis(); StandIn.waitUntil(() -> System.currentTimeMillis() - t0 > 1500);
                System.out.println("== OK " + c.getSimpleName() + " " + StandIn.texts(a.getWindow().getDecorView()));
            } catch (Throwable t) {
                System.out.println("== FAIL " + c.getSimpleName() + " " + t);
                Throwable x = t; while (x.getCause() != null) x = x.getCause();
                for (StackTraceElement e : x.getStackTrace()) if (e.getClassName().startsWith("com.elrotia")) { System.out.println("     at " + e); }
                System.out.println("   cause " + x);
            }
        }
    }
}
