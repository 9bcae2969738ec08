/*
 * Shows the courier of one active order, passed as a parcelable under the extra "order", with text
 * fields, a photo, a call button and a map marker. onCreate reads the order first, because
 * initViewById fills every view from it. It then gives the map view its create state and asks for
 * the map asynchronously. onMapReady places the marker, titled with the name already on screen.
 * Each lifecycle callback of the activity is forwarded to the map view.
 */
package com.elrotia.user.mart;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.responsemodels.ActiveOrderResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The courier of an active order (extra "order"): order number, name and photo, with a call
 * button, and the courier on the map once the map is ready.
 */
public class ProviderTrackActivity extends BaseAppCompatActivity implements OnMapReadyCallback {

    /**
     * This is read once in onCreate and never replaced, and every view and the map marker take
     * their data from it.
     */
    private ActiveOrderResponse activeOrderResponse;
    private MyFontTextView tvProviderOrderNumber, tvProviderName, tvProviderPhone;
    private ImageView ivProviderImage, ivProviderCall;
    private MapView mapViewProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_track);
        initToolBar();
        setTitleOnToolBar(getResources().getString(R.string.text_track_provider));
        activeOrderResponse = getIntent().getParcelableExtra("order");
        initViewById();
        setViewListener();
        // This must follow initViewById, which assigns mapViewProvider, and the saved state lets
        // the map view restore itself.
        mapViewProvider.onCreate(savedInstanceState);
        mapViewProvider.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The location list is read as latitude at index 0 and longitude at index 1. Fewer than
        // two entries leaves the map with no marker and the camera unmoved.
        if (activeOrderResponse.getProviderLocation() != null && activeOrderResponse.getProviderLocation().size() > 1) {
            LatLng latLng = new LatLng(activeOrderResponse.getProviderLocation().get(0), activeOrderResponse.getProviderLocation().get(1));
            googleMap.addMarker(new MarkerOptions().position(latLng).title(tvProviderName.getText().toString()));
            // Zoom level 15 centres the camera on the courier at street scale.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    @Override
    protected void initViewById() {
        tvProviderOrderNumber = findViewById(R.id.tvProviderOrderNumber);
        tvProviderName = findViewById(R.id.tvProviderName);
        tvProviderPhone = findViewById(R.id.tvProviderPhone);
        ivProviderImage = findViewById(R.id.ivProviderImage);
        ivProviderCall = findViewById(R.id.ivProviderCall);
        mapViewProvider = findViewById(R.id.mapViewProvider);

        tvProviderOrderNumber.setText(getResources().getString(R.string.text_order_number) + " " + activeOrderResponse.getUniqueId());
        tvProviderName.setText(activeOrderResponse.getProviderFirstName() + " " + activeOrderResponse.getProviderLastName());
        // String.valueOf accepts the phone value whatever its declared type.
        tvProviderPhone.setText(String.valueOf(activeOrderResponse.getProviderPhone()));
        // The placeholder drawable shows while the image loads.
        Glide.with(this).load(activeOrderResponse.getProviderImage()).placeholder(R.drawable.notfound_cat).into(ivProviderImage);
    }

    @Override
    protected void setViewListener() {
        ivProviderCall.setOnClickListener(this);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivProviderCall:
                // The number comes from the order object, not from the phone text view, and
                // ACTION_DIAL only opens the dialer with it filled in.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activeOrderResponse.getProviderPhone())));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // MapView needs its host's lifecycle forwarded. Start and resume go after super, while
        // pause, stop and destroy go before super, mirroring the activity's own order.
        mapViewProvider.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapViewProvider.onResume();
    }

    @Override
    protected void onPause() {
        mapViewProvider.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapViewProvider.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mapViewProvider.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Both callbacks drive the one dialog, each from its own flag.
        if (isConnected) closedCustomDialogGps();
        else openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsOn) {
        if (isGpsOn) closedCustomDialogGps();
        else openCustomGpsDialog();
    }
}
