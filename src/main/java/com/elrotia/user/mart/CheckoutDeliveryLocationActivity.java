/*
 * Checks that the typed address is not blank. It then geocodes the address on a worker thread,
 * falling back on the booking's current location, and sends address and point as the cart
 * destination, keyed by the Android id and user id. Only a successful reply copies the address and
 * point into the shared booking, returns RESULT_OK and closes the activity. Any other outcome
 * leaves the screen open for another try, and losing network or GPS opens the GPS dialog.
 */
package com.elrotia.user.mart;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.UserUpdate;
import com.elrotia.user.mart.models.responsemodels.UserResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user type the delivery address of the cart. The address is looked up with the device
 * Geocoder; when it finds nothing, the current location is kept as the delivery point. The cart
 * destination is updated on the server, the booking takes the new address, and the activity
 * returns RESULT_OK to CheckoutActivity.
 */
public class CheckoutDeliveryLocationActivity extends BaseAppCompatActivity {

    private MyFontEdittextView etDeliveryAddress;
    private MyFontButton btnDoneDeliveryAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_delivery_location);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_delivery_address));
        initViewById();
        setViewListener();
    }

    @Override
    protected void initViewById() {
        etDeliveryAddress = findViewById(R.id.etDeliveryAddress);
        btnDoneDeliveryAddress = findViewById(R.id.btnDoneDeliveryAddress);
        // Prefilled from the booking, so a saved address can be confirmed without retyping.
        etDeliveryAddress.setText(currentBooking.getDeliveryAddress());
    }

    @Override
    protected void setViewListener() {
        btnDoneDeliveryAddress.setOnClickListener(this);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        // Trimming first rejects an address made only of spaces; the same trimmed text is what
        // gets sent.
        if (TextUtils.isEmpty(etDeliveryAddress.getText().toString().trim())) {
            etDeliveryAddress.setError(getResources().getString(R.string.msg_please_enter_valid_address));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDoneDeliveryAddress:
                if (isValidate()) {
                    updateDeliveryAddress(etDeliveryAddress.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes only the first Geocoder match. No match, a null list or an IOException all return the
     * booking's current location instead.
     */
    private LatLng getAddressLatLng(String address) {
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocationName(address, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            }
        } catch (IOException e) {
            AppLog.handleException("CHECKOUT_DELIVERY_LOCATION", e);
        }
        return currentBooking.getCurrentLatLng();
    }

    private void updateDeliveryAddress(final String address) {
        Utils.showCustomProgressDialog(this, false);
        // The Geocoder lookup may go to the network, so it runs off the main thread; the request
        // below is queued from there and its callbacks come back on the main thread.
        new Thread(() -> {
            final LatLng latLng = getAddressLatLng(address);
            UserUpdate userUpdate = new UserUpdate();
            final Destination destination = new Destination();
            destination.setAddress(address);
            BrafoLocation location = new BrafoLocation();
            // With no point, the location is sent with its lat and lng never set.
            if (latLng != null) {
                location.setLat(latLng.latitude);
                location.setLng(latLng.longitude);
            }
            destination.setLocation(location);
            userUpdate.setDestination(destination);
            // The server finds the cart by the Android id as its unique token, plus the mart user
            // id.
            userUpdate.setCart_unique_token(preferenceHelper.getAndroidId());
            userUpdate.setUser_id(preferenceHelper.getMartUserId());
            Call<UserResponse> call = ApiClient.getClient().create(ApiInterface.class).update_user_info_in_cart(ApiClient.makeGSONRequestBody(userUpdate));
            call.enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    Utils.hideCustomProgressDialog();
                    // Both the HTTP check and the body's success flag must pass. Otherwise the
                    // progress dialog is hidden and the screen stays as it was.
                    if (parseContent.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            // The booking is updated before setResult and finish, so the caller
                            // sees the new address and point once it gets RESULT_OK.
                            currentBooking.setNewdestinationAddresses(destination.getLocation());
                            currentBooking.setDeliveryAddress(address);
                            currentBooking.setDeliveryLatLng(latLng);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    Utils.hideCustomProgressDialog();
                    AppLog.handleThrowable("CHECKOUT_DELIVERY_LOCATION", t);
                }
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides out to the right, the reverse of the right-to-left slide used when a screen opens
        // forward.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) closedCustomDialogGps();
        else openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) closedCustomDialogGps();
        else openCustomGpsDialog();
    }
}
