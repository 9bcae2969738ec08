package com.elrotia.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.utils.PreferenceHelper;
import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Test support: the stand-in server pointed to by server.origin, and waiting for the app's network answers. */
public final class StandIn {

    private StandIn() {
    }

    /** The app's singletons, made anew before each test as a new process would make them. */
    private static final String[] SINGLETONS = {"models.AddressUtils", "models.CurrentTrip", "models.TripHistory",
            "models.Invoice", "mart.models.singleton.CurrentBooking", "parse.ParseContent", "mart.parser.ParseContent",
            "travel.utils.ParseContent", "droidnet.DroidNet", "ebirr.utils.PopUpMessageUtils"};

    public static StandInServer start() {
        homeController = null; // a home screen of an earlier test is not this test's to close
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName("com.elrotia.user." + name);
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, fresh(type));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        StandInServer server = StandInServer.start();
        System.setProperty("server.origin", server.origin());
        // requests to any other host (library SDKs, image URLs) go to the stand-in as a proxy and stay on this machine
        String port = server.origin().substring(server.origin().lastIndexOf(':') + 1);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        // Android creates the manifest's providers (the Facebook SDK's init) when the app process starts; Robolectric does not.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        return server;
    }

    private static Object fresh(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** The seeded user's phone number. */
    public static final String PHONE = "615000001";

    /** Stores the seeded user's session as a sign-in does, so a test can start behind it. */
    public static void signIn(StandInServer server) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        preferenceHelper.putUserId("u1");
        preferenceHelper.putMartUserId("u1");
        preferenceHelper.putContact(PHONE);
        preferenceHelper.putCountryPhoneCode("+252");
        preferenceHelper.putSessionToken(server.tokenOf(PHONE));
    }

    private static ActivityController<MainDrawerActivity> homeController;

    /** The home screen of a signed-in user whose device has a GPS fix in Mogadishu. */
    public static MainDrawerActivity openHome() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        gpsFix(2.0469, 45.3182);
        homeController = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        MainDrawerActivity home = homeController.get();
        RecyclerView tiles = home.findViewById(R.id.rcvServices);
        waitUntil(() -> tiles != null && tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        return home;
    }

    /** Stops the home screen that openHome opened, ending its trip status polls, which would otherwise answer into the next test. */
    public static void closeHome() {
        if (homeController != null) {
            homeController.pause().stop();
            homeController = null;
        }
    }

    /** Gives the device a GPS fix at the point, with the location permissions granted and GPS on. */
    public static void gpsFix(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it from other threads). */
    public static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper for the given time, for answers that must not come. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Waits for the activity to start another one and returns its intent, or null. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity to start one of the app's screens, passing over the phone's own (intents with no component). */
    public static Intent nextScreen(Activity activity) {
        Intent next = nextStarted(activity);
        while (next != null && next.getComponent() == null) {
            next = nextStarted(activity);
        }
        return next;
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
