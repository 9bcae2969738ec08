package com.elrotia.user.mart;

import android.app.Activity;
import android.content.Intent;

import com.elrotia.user.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MartAccountTest {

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

    private void smoke(Class<? extends Activity> c, Intent i) {
        System.out.println("== " + c.getSimpleName());
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            int[] n = {0};
            StandIn.waitUntil(() -> ++n[0] > 80);
            System.out.println("   " + StandIn.texts(a.getWindow().getDecorView()));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void smokeAll() {
        Intent i = new Intent();
        i.putExtra("cart_id", "x");
        Class<?>[] cs = {FavouriteStoreActivity.class, StoresYouLikedActivity.class, ReviewRatingActivity.class,
                MuraabahaInstallment.class, ReviewActivity.class, FeedbackActivity.class, DegdegActivity.class,
                DestrictsActivity.class, NotificationListActivity.class, NotificationViewActivity.class,
                ProfileActivityMart.class, SettingActivity.class, WalletHistoryActivity.class, HelpActivity.class,
                ReferralShareActivity.class};
        for (Class<?> c : cs) {
            smoke((Class<? extends Activity>) c, new Intent(i).setClass(RuntimeEnvironment.getApplication(), c));
        }
    }
}
