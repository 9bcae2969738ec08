/*
 * Collects location fixes from the GPS and network providers and forwards them to one
 * OnLocationReceived listener. It also reports Google sign-in client failures to that same
 * listener. A caller sets the listener, calls onStart, and later calls onStop. onStart connects
 * the GoogleApiClient, registers for updates if permission allows, and posts onConnected. Each fix
 * is cached in lastLocation. getLastLocation falls back to the providers' last-known fixes until
 * the first live fix arrives. setLocationSettingRequest separately checks whether GPS is present
 * and enabled.
 */
package com.elrotia.user.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Location updates from the device's GPS and network providers, handed to one listener. It also
 * holds the GoogleApiClient used for Google sign-in.
 */
public class LocationHelper implements LocationListener, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "LocationHelper";
    /**
     * The minimum time between updates, in milliseconds, passed to each provider together with a
     * minimum distance of 0.
     */
    private static final long UPDATE_INTERVAL = 5000;

    private Context context;
    private LocationManager locationManager;
    private OnLocationReceived locationReceived;
    private Location lastLocation;
    /**
     * Set by onStart and cleared by onStop. It blocks double registration and cancels a pending
     * onConnected.
     */
    private boolean isStarted;
    public GoogleApiClient googleApiClient;

    public LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions
                .DEFAULT_SIGN_IN).requestEmail().build();
        googleApiClient = new GoogleApiClient.Builder(context)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();
    }

    public void setLocationReceivedLister(OnLocationReceived locationReceived) {
        this.locationReceived = locationReceived;
    }

    /**
     * Starts the updates once; the listener's onConnected follows on the main looper.
     */
    public void onStart() {
        // Repeated onStart calls without an onStop in between do nothing, so the providers are not
        // registered twice.
        if (isStarted) {
            return;
        }
        isStarted = true;
        googleApiClient.connect();
        startLocationUpdate();
        // onConnected is sent on a later turn of the main loop with a null bundle, whether or not
        // the GoogleApiClient has connected. The check inside drops the call if onStop ran first
        // or no listener is set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isStarted && locationReceived != null) {
                    locationReceived.onConnected(null);
                }
            }
        });
    }

    public void onStop() {
        // Clearing the flag lets a later onStart run again, and it suppresses an onConnected that
        // is still queued.
        isStarted = false;
        locationManager.removeUpdates(this);
        googleApiClient.disconnect();
    }

    public void startLocationUpdate() {
        // Without fine or coarse permission, no provider is registered. onStart calls this only
        // once per start, so updates begin only if this is called again after permission is
        // granted.
        if (!hasLocationPermission()) {
            AppLog.Log(TAG, "location permission not granted");
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Providers the device does not have are skipped, so on a device without GPS only the
            // network provider is registered.
            if (locationManager.getAllProviders().contains(provider)) {
                // Both providers report to this object on the main looper, so GPS and network
                // fixes arrive interleaved through onLocationChanged.
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, this, Looper.getMainLooper());
            }
        }
    }

    public Location getLastLocation() {
        // Consulted only until a fix is cached. Of the two last-known fixes, the newer one by
        // getTime wins: a network fix at time 200 beats a GPS fix at time 100.
        if (lastLocation == null && hasLocationPermission()) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            }
        }
        return lastLocation;
    }

    /**
     * Reports success when the GPS provider is on, reports a device without GPS, and otherwise opens
     * the location settings for result with the given request code.
     */
    public void setLocationSettingRequest(Activity activity, int requestCode, OnSuccessListener onSuccessListener,
                                          NoGPSDeviceFoundListener noGPSDeviceFoundListener) {
        // The order of the checks matters: a device without a GPS provider gets noFound even if
        // network location is available.
        if (!locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            noGPSDeviceFoundListener.noFound();
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            onSuccessListener.onSuccess(null);
        } else {
            // The outcome comes back to the activity's onActivityResult with requestCode. This
            // method does not look at the provider again.
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }

    /**
     * Either fine or coarse location permission counts as granted.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Stored before the listener is notified, so getLastLocation returns this fix from then
        // on.
        lastLocation = location;
        if (locationReceived != null) {
            locationReceived.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Sign-in client failures reach the listener only if one has been set.
        if (locationReceived != null) {
            locationReceived.onConnectionFailed(connectionResult);
        }
    }

    /**
     * The listener's methods. onLocationChanged and onConnected are called from the main looper.
     */
    public interface OnLocationReceived {
        void onLocationChanged(Location location);

        void onConnected(Bundle bundle);

        void onConnectionSuspended(int i);

        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public interface NoGPSDeviceFoundListener {
        void noFound();
    }
}
