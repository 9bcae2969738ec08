/*
 * Drives the mart home screen. onCreate binds the category grid, ad pager, offer list and
 * recently-ordered-stores row, then starts asynchronous Retrofit requests whose callbacks fill
 * those views from responses parsed into the shared currentBooking state. Tapping a category opens
 * a store listing directly, or, for type 1 and the view-all entry, first needs GPS and a saved
 * pickup address, then fetches delivery stores for the current country and picks a store screen
 * from the store's name. Location fixes from LocationHelper are smoothed by a Kalman filter into
 * currentLocation and passed on to an optional listener, while onStart and onStop register and
 * release the connectivity receiver and location updates. An OTP flow compares codes typed into a
 * dialog with codes returned by the server.
 */
package com.elrotia.user.mart;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.elrotia.user.interfaces.EndlessRecyclerViewScrollListener;
import com.elrotia.user.mart.models.singleton.GridRecyclerOnScrollListener;
import com.elrotia.user.utils.BottomNavigationViewHelper;
import com.elrotia.user.utils.KalmanLatLong;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.elrotia.user.ConnectivityReceiver;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.interfaces.ClickListener;
import com.elrotia.user.interfaces.RecyclerTouchListener;
import com.elrotia.user.mart.adapter.AdsPagerAdapter;
import com.elrotia.user.mart.adapter.DegDegDeliveriesAdapter;
import com.elrotia.user.mart.adapter.DeliveryStoreAdapter;
import com.elrotia.user.mart.adapter.EstoresAdapter;
import com.elrotia.user.mart.adapter.HomeOffersAdapter;
import com.elrotia.user.mart.adapter.HomePageTitlesAdapter;
import com.elrotia.user.mart.adapter.StoreYouLikedHomeAdapter;
import com.elrotia.user.mart.component.AutoScrollViewPager;
import com.elrotia.user.mart.component.CustomDialogAlert;
import com.elrotia.user.components.CustomDialogBigLabel;
import com.elrotia.user.mart.component.CustomDialogVerification;
import com.elrotia.user.mart.component.CustomShakeDialog;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.Item;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.categoryProducts;
import com.elrotia.user.mart.models.datamodels.categoryProducts_List;
import com.elrotia.user.mart.models.responsemodels.CategoryListsResponse;
import com.elrotia.user.mart.models.responsemodels.DeliveryStoreResponse;
import com.elrotia.user.mart.models.responsemodels.EAdsResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.responsemodels.OfferListResponse;
import com.elrotia.user.mart.models.responsemodels.OtpResponse;
import com.elrotia.user.mart.models.responsemodels.StoreTypesResponseLiked;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.LocationHelper;
import com.elrotia.user.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseAppCompatActivity implements LocationHelper.OnLocationReceived {
    public static GridRecyclerOnScrollListener mScrollListener;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST = 112;
    private static boolean flag = true;
    private static int counter;
    /**
     * Set when the delivery-store callback routes a store: true for names containing "market",
     * false for the food and sweet groups, unchanged for any other name. It is static, so the
     * value outlives this activity instance.
     */
    public static boolean is_supermarket=false;
    public static int ITEM_LIMIT = 6;
    public categoryProducts_List categoryProducts_list;
    private ConnectivityReceiver connectivityReceiver;
    private Location currentLocation;
    private LinearLayoutManager mLayoutManager;
    private List<categoryProducts> items_list;
    private NestedScrollView scrollview, nest_scrollview2;
    EndlessRecyclerViewScrollListener scrollListener;
    private AutoScrollViewPager vwPagerDealsOfTheDayAds;
    private LinearLayout imageView;
    private RecyclerView rcvStoreCategory, rcvDealsOfDay, rcvMobileAcc, rcvMobileOffers, rcvhomepage, rcvBaby, rcvPopularProducts, rcvtvHealthyAndBeauty, Rcvstores;
    private LinearLayout llDots, llDealsOfTheDayAdsDots;
    private TextView[] dots;
    private DegDegDeliveriesAdapter degDegDeliveriesAdapter;
    private DeliveryStoreAdapter deliveryStoreAdapter;
    private AdsPagerAdapter imagePagerAdapter;
    private HomeOffersAdapter homeOffersAdapter;
    private HomePageTitlesAdapter homePageTitlesAdapter;
    private ShimmerFrameLayout shimmer_category, shimmerOffers;
    private MyFontEdittextView serachestores;
    private MyFontEdittextView etReceiverName, etReceiverNumber, etSenderName, etSenderNumber, etlocation, etdescription;
    private MyFontTextView etStoreSearch;
    private LatLng pickuplatlng;

    private MyFontButton btnsend;
    private MyFontButton btnAniga, btnQofkale;
    private JsonArray jsonArray;
    private ArrayList<CategoryLists> tempCategory;
    private ArrayList<ProductItem> TempProductList;
    private int itemQuantity = 1;
    private MyAppTitleFontTextView tvDialogMessageEnable;
    private Dialog dialogEmailOrPhoneVerification;
    private LinearLayout llOptions, llwarning, llSender, llContainer;
    private MyFontEdittextView etDialogEditTextOne;
    private MyFontEdittextView etDialogEditTextTwo;
    private MyFontTextView tvwarning;
    private CustomDialogVerification customDialogVerification;
    private String email, phone;
    private String countryName;
    private OtpResponse otpResponse;
    private LinearLayout layoutHome;
    private Item eItems;
    /**
     * currentPage picks the dot that is highlighted first when the ad dots are built.
     * selectedPosition holds the tapped category row, which getDeliveryStoreInCity matches against
     * store ids.
     */
    int currentPage = 0, selectedPosition = 0, page = 0;
    TextView tvDealsOfDay, tvMobileDeals, tvMobileAccessories, tvPopularProducts, tvBaby;
    TextView tvHealthyAndBeauty, tvTopShopOffers;
    /**
     * Guards stopAdsScheduled, which shuts the executor down only while this flag is true and
     * clears it afterwards.
     */
    private boolean isScheduleStart;
    private ScheduledExecutorService tripStatusSchedule;
    private int Interval = 6;
    /**
     * Routing mode read by the delivery-store callback. "View All" sends the first three stores to
     * the sub-category screen; an empty value routes only the stores matching the selected
     * category.
     */
    private String CategorType = "";
    TextView btnViewAll;
    private LocationHelper locationHelper;
    private Handler handler;
    File file;
    FileOutputStream fileoutputstream;
    ImageView ScreenShotHold;
    Button TakeScreenShot;
    Bitmap bitmap;
    View view;

    ByteArrayOutputStream bytearrayoutputstream;
    CustomShakeDialog customShakeDialog = null;

    private String shake_id = "";
    Boolean flg=false;

    private int generated_no = 0;

    Dialog dialog = null;
    private Context mContext = this;
    private int selected_position = 0;
    /**
     * Smooths raw fixes. It is created in initLocationHelper during onCreate, and locationFilter
     * depends on it being there before the first fix arrives.
     */
    private KalmanLatLong kalmanLatLong;
    /**
     * Optional consumer of every fix, set through setLocationListener. While it is null, fixes are
     * only filtered into currentLocation.
     */
    private LocationReceivedListener locationReceivedListener;
    private CustomDialogAlert exitDialog;
    private CustomDialogBigLabel customDialogBigLabel;

    private String rondam_pattern = "";

    public void setLocationListener(LocationReceivedListener locationReceivedListener) {
        this.locationReceivedListener = locationReceivedListener;
    }

    private LatLng userLatLng = null;
    private String deliverytype = "";
    String msg = null;

    /**
     * A lost connection opens the same dialog as a disabled GPS, and it is closed once the
     * connection is back.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * Does for the location provider what the network handler does: a disabled GPS reopens the
     * shared dialog and an enabled one closes it.
     */
    @Override
    public void onGpsConnectionChanged(boolean isEnabled) {
        if (isEnabled) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    private SensorManager mSensorManager;
    private float mAccel;
    private float mAccelCurrent;
    private float mAccelLast;
    private String Check="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. Views are looked up before listeners are attached and before
        // the requests at the end start, because those callbacks write straight into the shimmer
        // layouts and lists found here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initToolBar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_app_green));
        handler=new Handler();

        Check="";
        bytearrayoutputstream = new ByteArrayOutputStream();
        // A random id is generated only when none is stored, so later launches reuse the same
        // value from preferences.
        if (TextUtils.isEmpty(preferenceHelper.getAndroidId())) {
            preferenceHelper.putAndroidId(Utils.generateRandomString());
        }

        locationHelper = new LocationHelper(this);
        locationHelper.setLocationReceivedLister(this);
        connectivityReceiver = new ConnectivityReceiver();
        rcvStoreCategory = findViewById(R.id.rcvDeliveryStore);
        // Category tiles appear in a three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // Content changes do not resize the RecyclerView itself, which lets it skip measuring its
        // own bounds again.
        rcvStoreCategory.setHasFixedSize(true);
        rcvStoreCategory.setLayoutManager(gridLayoutManager);
        rcvDealsOfDay = findViewById(R.id.rcvDealsOfDay);
        Rcvstores = findViewById(R.id.Rcvstores);
        rcvMobileOffers = findViewById(R.id.rcvMobileOffers);
        rcvMobileAcc = findViewById(R.id.rcvMobileAcc);
        rcvhomepage = findViewById(R.id.rcvhomepage);
        serachestores = findViewById(R.id.serachestores);
        rcvBaby = findViewById(R.id.rcvBaby);
        rcvPopularProducts = findViewById(R.id.rcvPopularProducts);
        rcvtvHealthyAndBeauty = findViewById(R.id.rcvtvHealthyAndBeauty);
        shimmer_category = findViewById(R.id.shimmer_category);
        shimmerOffers = findViewById(R.id.shimmerOffers);
        etStoreSearch = findViewById(R.id.etStoreSearchh);
        LinearLayoutManager myLinearLayoutManagerr = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvDealsOfDay.setLayoutManager(myLinearLayoutManagerr);
        // The product sections use two-column grids. The deals row and the liked-stores row scroll
        // horizontally.
        rcvMobileOffers.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rcvtvHealthyAndBeauty.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rcvBaby.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rcvMobileAcc.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rcvPopularProducts.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        rcvhomepage.setHasFixedSize(true);
        rcvhomepage.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
        Rcvstores.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // the "stores you liked" row: a tap opens all the stores the user ordered from
        Rcvstores.addOnItemTouchListener(new RecyclerTouchListener(this, Rcvstores, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Every position opens the same full list, and the tapped store is not passed
                // along.
                startActivity(new Intent(HomeActivity.this, StoresYouLikedActivity.class));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        imageView = findViewById(R.id.ivEmpty);
        tvDealsOfDay = findViewById(R.id.tvDealsOfDay);
        tvMobileDeals = findViewById(R.id.tvMobileDeals);
        tvMobileAccessories = findViewById(R.id.tvMobileAcc);
        tvPopularProducts = findViewById(R.id.tvPopularProducts);
        tvBaby = findViewById(R.id.tvBaby);
        tvHealthyAndBeauty = findViewById(R.id.tvHealthyAndBeauty);
        vwPagerDealsOfTheDayAds = findViewById(R.id.vwPagerDealsOfTheDayAds);
        scrollview = findViewById(R.id.nest_scrollview);
        nest_scrollview2 = findViewById(R.id.nest_scrollview2);

        // fillViewport stretches short content to the full height of each scroll view.
        scrollview.setFillViewport(true);
        nest_scrollview2.setFillViewport(true);
        llDots = findViewById(R.id.llDots);
        llDealsOfTheDayAdsDots = findViewById(R.id.llDealsOfTheDayAdsDots);
        layoutHome = findViewById(R.id.layoutHome);
        scrollview.setNestedScrollingEnabled(true);
        nest_scrollview2.setNestedScrollingEnabled(true);
        scrollview.setSmoothScrollingEnabled(true);
        nest_scrollview2.setSmoothScrollingEnabled(true);

        tvTitleToolbar.setText("Categories");
        // initViewById and setViewListener are empty overrides in this class, so all view binding
        // happens in the lines above.
        initViewById();
        // This activity is passed as the icon's click listener, and onClick below handles the cart
        // icon id.
        setToolbarRightIcon3(R.drawable.wite_cart, this);
        setViewListener();
        // Builds the Kalman filter that locationFilter needs and binds this activity as the target
        // of location callbacks.
        initLocationHelper();
        initBottomBar();
        get_user_id();
        // These requests run concurrently. Each callback fills only its own section, so the order
        // in which they finish has no effect on the others.
        getCategoryLists();
        getEads();
        get_offers();
        getCartNew();
        get_last_ordered_stores();
        // The store search field and the toolbar search open two different search screens.
        etStoreSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, SearchctivityByCategory.class));
            }

        });
        tvToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, Searchctivity.class));

            }
        });
    }

    /**
     * Rebinds this activity as the helper's callback target and builds a KalmanLatLong with 25f
     * passed to its constructor.
     */
    private void initLocationHelper() {
        AppLog.Log("locationHelper", "haaaa");
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationReceivedLister(this);
        kalmanLatLong = new KalmanLatLong(25f);
    }

    /**
     * The notification request comes first on API 33 and above. Location starts at once if coarse
     * or fine is already granted; only when neither is granted is request code 2 issued, and
     * onRequestPermissionsResult then restarts the helper.
     */
    private void checkPermission() {
        request_notification_api13_permission();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            ActivityCompat.requestPermissions(this, permission, 2);
        } else {
            locationHelper.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        // The connectivity receiver listens for network and location-provider broadcasts while the
        // screen is visible, and onStop unregisters it. checkPermission then decides whether
        // location can start.
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            this.registerReceiver(connectivityReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        } else {
            this.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            this.registerReceiver(connectivityReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }
        this.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.registerReceiver(connectivityReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        checkPermission();
    }

    @Override
    public void onStop() {
        // Undoes onStart by dropping the receiver and stopping location updates. The ad executor
        // is stopped only when the ad pager adapter has been built.
        super.onStop();
        this.unregisterReceiver(connectivityReceiver);
        locationHelper.onStop();
        if (imagePagerAdapter != null) {
            stopAdsScheduled();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 32: result of the GPS settings request
        if (requestCode == 32) {
            switch (resultCode) {
                // The user turned GPS on. Updates restart, and a launch from a food notification
                // goes straight into the store flow for the category at position 0.
                case Activity.RESULT_OK:
                    locationHelper.startLocationUpdate();
                    if (getIntent().getExtras() != null && getIntent().getBooleanExtra("isFoodNotification", false)) {
                        gotoFood(0);
                    }
                    break;
                // The user declined, so the previous fix is dropped and nothing uses a stale
                // location.
                case Activity.RESULT_CANCELED:
                    currentLocation = null;
                    break;
                // A result code of 2 runs the permission check again.
                case 2:
                    checkPermission();
                    break;
            }
        }
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }


    private BottomNavigationView bottomNavigationView;
    private Menu bottomNavigationMenu;

    /**
     * Each menu item routes to another screen. The basket needs GPS on plus a trimmed pickup
     * address with coordinates; without the address the tap does nothing. Returning true marks
     * every selection as handled.
     */
    private void initBottomBar() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationMenu = bottomNavigationView.getMenu();
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    //ecommerce
                    case R.id.action_offers:
                        goToEcommerce();
                        break;

                    case R.id.btnViewAll:
                        goToSubCategories();
                        break;

                    case R.id.action_basket:
                        if (!Utils.isGpsEnable(HomeActivity.this)) {
                            openCustomGpsDialog();
                        } else {
                            if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                                goToCartActivity();
                            }
                        }
                        break;
                    case R.id.action_orders:
                        goToOrdersActivity();
                        break;

                }


                return true;
            }
        });
        // Shift mode is turned off and labels are shown for every item.
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }


    /**
     * Replaces whatever is in contain_frame, and the tag serves both as the fragment tag and as
     * the back-stack name. commitAllowingStateLoss lets the commit go through even after state has
     * been saved, but such a change can be lost if the activity is later restored.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, boolean animation, String TAG) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (animation) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if (addToBackStack)
            ft.addToBackStack(TAG);
        ft.replace(R.id.contain_frame, fragment, TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void initViewById() {
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    @Override
    protected void setViewListener() {
    }

    /**
     * Check records the cart as the target and onResume clears it again. With GPS off only the
     * dialog opens, and without a pickup address and coordinates the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivToolbarRightIcon3:
                Check="ECartActivity";
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                } else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

            // The reverse slide makes leaving mirror the forward animation used in addFragment.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


    }



    /**
     * Asks the server for OTP codes. On success it opens the verify dialog in the mode from
     * checkWitchOtpValidationON: 1 shows phone only, 2 email only and 3 both fields. A dialog
     * already on screen makes the method return before the request is sent.
     */
    private void getOtpVerify(JSONObject params) {
        Utils.showCustomProgressDialog(this, false);
        if (customDialogVerification != null && customDialogVerification.isShowing()) {
            return;
        }

        Call<OtpResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getOtpVerify(ApiClient.makeJSONRequestBody(params));

        responseCall.enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                // Responses that parseContent does not accept end the callback here.
                if (!parseContent.isSuccessful(response)) {
                    return;
                }

                Utils.hideCustomProgressDialog();
                if (response.body().isSuccess()) {
                    // The codes are kept in otpResponse and handed to the dialog, which compares
                    // them on the device with what the user types.
                    otpResponse = response.body();
                    switch (checkWitchOtpValidationON()) {
                        case 1:
                            openEmailOrPhoneOTPVerifyDialog(otpResponse.getOtpForEmail(), otpResponse.getOtpForSms(), "", getResources().getString(R.string.text_phone_otp), false);
                            break;
                        case 2:
                            openEmailOrPhoneOTPVerifyDialog(otpResponse.getOtpForEmail(), otpResponse.getOtpForSms(), "", getResources().getString(R.string.text_email_otp), false);
                            break;
                        case 3:
                            openEmailOrPhoneOTPVerifyDialog(otpResponse.getOtpForEmail(), otpResponse.getOtpForSms(), getResources().getString(R.string.text_email_otp), getResources().getString(R.string.text_phone_otp), true);
                            break;
                    }
                } else {
                    Utils.showErrorToast(response.body().getErrorCode(), HomeActivity.this);
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable e) {
                AppLog.handleThrowable("REGISTER_FRAGMENT", e);
            }
        });
    }

    /**
     * Only one verification dialog exists at a time, so a call while one is showing is ignored.
     * The left button logs out and the right button checks the entered codes.
     */
    private void openEmailOrPhoneOTPVerifyDialog(String emailOTP, String phoneOTP, String emailHint, String phoneHint, boolean isShowBoth) {
        if (customDialogVerification != null && customDialogVerification.isShowing()) {
            return;
        }

        customDialogVerification = new CustomDialogVerification(HomeActivity.this, getResources().getString(R.string.text_verify_detail), getResources().getString(R.string.msg_verify_detail), getResources().getString(R.string.text_log_out), getResources().getString(R.string.text_ok), emailHint, phoneHint, isShowBoth, 2, 2) {
            @Override
            public void onClickLeftButton() {
                customDialogVerification.dismiss();
                logOut();
            }

            @Override
            public void onClickRightButton(MyFontEdittextView etTextOne, MyFontEdittextView etTextTwo) {
                // Entered text is compared with the server codes by exact string equality. Only a
                // full match dismisses the dialog and sends the params. A mismatch puts the error
                // on the field that failed and leaves the dialog open, so the user can retry.
                boolean isVerified;
                JSONObject params = new JSONObject();
                try {
                    params.put("user_id", preferenceHelper.getUserId());
                    params.put("server_token", preferenceHelper.getSessionToken());
                    switch (checkWitchOtpValidationON()) {
                        case 1:
                            isVerified = TextUtils.equals(etTextTwo.getText().toString(), phoneOTP);
                            if (isVerified) {
                                params.put("is_phone_number_verified", true);
                                params.put("phone", phone);
                                customDialogVerification.dismiss();
                                setOTPVerification(params);
                            } else {
                                etTextTwo.setError(getResources().getString(R.string.msg_sms_otp_wrong));
                            }
                            break;
                        case 2:
                            isVerified = TextUtils.equals(etTextTwo.getText().toString(), emailOTP);
                            if (isVerified) {
                                params.put("is_email_verified", true);
                                params.put("email", email);
                                customDialogVerification.dismiss();

                                setOTPVerification(params);
                            } else {
                                etTextTwo.setError(getResources().getString(R.string.msg_email_otp_wrong));
                            }
                            break;
                        case 3:
                            // Mode 3 checks the email code in the first field before the phone
                            // code in the second. With both wrong, only the email error appears;
                            // with the email right and the phone wrong, only etTextTwo is marked.
                            isVerified = TextUtils.equals(etTextOne.getText().toString(), emailOTP);
                            if (isVerified) {
                                isVerified = TextUtils.equals(etTextTwo.getText().toString(), phoneOTP);
                                if (isVerified) {
                                    params.put("is_phone_number_verified", true);
                                    params.put("is_email_verified", true);
                                    params.put("email", email);
                                    params.put("phone", phone);
                                    customDialogVerification.dismiss();
                                    setOTPVerification(params);
                                } else {
                                    etTextTwo.setError(getResources().getString(R.string.msg_sms_otp_wrong));
                                }
                            } else {
                                etTextOne.setError(getResources().getString(R.string.msg_email_otp_wrong));
                            }
                            break;
                    }
                } catch (JSONException e) {
                    AppLog.handleThrowable("HOME_FRAGMENT", e);
                }

            }
        };
        customDialogVerification.show();
    }

    /**
     * Sends the verification flags. On success, the success value is written to both the email and
     * the phone verified preferences and the email field is saved. A failure shows the server's
     * error code as a toast.
     */
    private void setOTPVerification(JSONObject params) {
        Utils.showCustomProgressDialog(this, false);
        Call<IsSuccessResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).setOtpVerification(ApiClient.makeJSONRequestBody(params));
        responseCall.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (!parseContent.isSuccessful(response)) {
                    return;
                }

                Utils.hideCustomProgressDialog();
                if (response.body().isSuccess()) {
                    preferenceHelper.putIsEmailVerified(response.body().isSuccess());
                    preferenceHelper.putIsPhoneNumberVerified(response.body().isSuccess());
                    preferenceHelper.putEmail(email);
                } else {
                    Utils.showErrorToast(response.body().getErrorCode(), HomeActivity.this);
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable e) {
                AppLog.handleThrowable(HomeActivity.class.getName(), e);
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Restarts location and seeds currentLocation with the helper's last known fix.
        locationHelper.onStart();
        currentLocation = locationHelper.getLastLocation();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppLog.Log("HomeActivity", "GoogleClientFlied");
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLog.Log("HomeActivity", "GoogleClientSuspended");
    }


    @Override
    public void onLocationChanged(Location location) {
        // Filtering runs before the listener is called. When currentLocation was still null, the
        // incoming object becomes currentLocation and already carries the smoothed values by the
        // time the listener sees it. Later fixes reach the listener with their raw coordinates.
        locationFilter(location);

        if (locationReceivedListener != null) {
            locationReceivedListener.onLocationReceived(location);
        }
    }

    /**
     * Null fixes are ignored. The first fix becomes currentLocation by reference. Every fix, the
     * first one included, is then fed to the Kalman filter with its accuracy and timestamp, and
     * the filtered latitude, longitude and accuracy are written back into currentLocation, so it
     * holds the smoothed estimate instead of the last raw reading.
     */
    private void locationFilter(Location location) {

        if (location == null) {
            return;
        } else if (currentLocation == null) {
            currentLocation = location;
        }

        kalmanLatLong.Process(location.getLatitude(), location.getLongitude(), location.getAccuracy(), location.getTime());

        currentLocation.setLatitude(kalmanLatLong.get_lat());
        currentLocation.setLongitude(kalmanLatLong.get_lng());
        currentLocation.setAccuracy(kalmanLatLong.get_accuracy());

    }


    private void request_notification_api13_permission() {
        // API 33 made POST_NOTIFICATIONS a runtime permission. A result of 0 is
        // PackageManager.PERMISSION_GRANTED, so the request with code 22 is sent only while it is
        // not granted.
        if (Build.VERSION.SDK_INT >= 33) {
            if (checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 22);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Dispatches on request code. Code 2 (location) restarts the helper when fine or coarse
        // was granted. Code 22 (notifications) only reads the result. Code 2030 asks again for
        // storage while the first result is denied. An empty result array, as when a request is
        // interrupted, is ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int PermisionNotification = 22;
            if (requestCode != 2) {
                if (requestCode != PermisionNotification) {
                    if (requestCode == 2030) {
                        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2030);
                        }
                    }
                } else if (grantResults.length > 0) {
                    int permissionResult = grantResults[0];
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // The helper is stopped and then started again, so it starts over now that a
                // location permission is granted.
                locationHelper.onStop();
                locationHelper.onStart();
            }
        }
    }

    /**
     * Needs pickup coordinates in AddressUtils. Each caller in this class checks them before
     * calling, and the callback reads them again to set the food pickup location on
     * currentBooking.
     */
    private void getDeliveryStoreInCity(String country) {
        JSONObject params = new JSONObject();
        try {
            params.put("country", country);
            params.put("latitude", AddressUtils.getInstance().getPickupLatLng().latitude);
            params.put("longitude", AddressUtils.getInstance().getPickupLatLng().longitude);
            params.put("city", AddressUtils.getInstance().getCurrentCity());

        } catch (JSONException e) {
            AppLog.handleThrowable("HOME_FRAGMENT", e);
        }
        Call<DeliveryStoreResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getDeliveryStoreList(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params));
        responseCall.enqueue(new Callback<DeliveryStoreResponse>() {
            @Override
            public void onResponse(@NonNull Call<DeliveryStoreResponse> call, @NonNull Response<DeliveryStoreResponse> response) {
                // Parsing fills currentBooking's delivery store list, which the routing below
                // reads.
                parseContent.parseDeliveryStore(response);
                BrafoLocation location = new BrafoLocation();
                location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
                location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
                currentBooking.setFoodPickUpLocation(location);
                Utils.hideCustomProgressDialog();
                // Routing happens only when the parsed list is not empty. In view-all mode at
                // least three stores are needed and the first three are passed on; with one or two
                // stores nothing opens.
                if (currentBooking.getDeliveryStoreList().size() != 0) {
                    if (CategorType.contains("View All")) {
                        if (currentBooking.getDeliveryStoreList().size() >= 3)
                        goToSubCategories(currentBooking.getDeliveryStoreList().get(0), currentBooking.getDeliveryStoreList().get(1), currentBooking.getDeliveryStoreList().get(2));

                    } else {
                        // Otherwise each store whose id equals the delivery id of the selected
                        // category is opened, with a label taken from its lowercased, trimmed
                        // name: "market" gives Supermarkets, "food" or "restr" gives Home, "sweet"
                        // or "maca" gives Deliveries, and any other name gets an empty label. The
                        // market check comes first, so "Food Market" opens as Supermarkets with
                        // is_supermarket set to true.
                        for (Deliveries store : currentBooking.getDeliveryStoreList()) {
                            if (store.getId().equals(currentBooking.getCategoryLists().get(selectedPosition).getCategory_delivery_id())) {
                                String category_statu = "";
                                if (store.getDeliveryName().toLowerCase().trim().contains("market")) {
                                    category_statu = "Supermarkets";
                                    is_supermarket = true;
                                } else if (store.getDeliveryName().toLowerCase().trim().contains("food") || store.getDeliveryName().toLowerCase().trim().contains("restr")) {
                                    is_supermarket = false;
                                    category_statu = "Home";
                                } else if (store.getDeliveryName().toLowerCase().trim().contains("sweet") || store.getDeliveryName().toLowerCase().trim().contains("maca")) {
                                    is_supermarket = false;
                                    category_statu = "Deliveries";
                                }
                                goToStoreActivity(store, category_statu);
                            }


                        }
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<DeliveryStoreResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }

    /**
     * The shimmer runs until the request ends, whatever the outcome. Only a successful parse
     * builds or refreshes the grid from currentBooking's category list, which is filtered by user,
     * country and city.
     */
    private void getCategoryLists() {
        shimmer_category.startShimmer();

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", preferenceHelper.getUserId());
            params.put("country", AddressUtils.getInstance().getCurrentCountry());
            params.put("city", AddressUtils.getInstance().getCurrentCity());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<CategoryListsResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getECategoryLists(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params));
        responseCall.enqueue(new Callback<CategoryListsResponse>() {
            @Override
            public void onResponse(@NonNull Call<CategoryListsResponse> call, @NonNull Response<CategoryListsResponse> response) {
                if (parseContent.parseCategoryList(response, false)) {
                    initRcvDeliveryStore();
                }

                Utils.hideCustomProgressDialog();
                shimmer_category.stopShimmer();
                shimmer_category.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<CategoryListsResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                shimmer_category.stopShimmer();
                shimmer_category.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Asks for visible ads with ads_for set to 1. When the parse fails, the pager and both dot
     * rows are hidden. A network failure is only logged, and the views keep their layout state.
     */
    private void getEads() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_ads_visible", true);
            jsonObject.put("ads_for", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<EAdsResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getEads(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<EAdsResponse>() {
            @Override
            public void onResponse(@NonNull Call<EAdsResponse> call, @NonNull Response<EAdsResponse> response) {
                if (parseContent.parseEads(response)) {
                    Utils.hideCustomProgressDialog();
                    initRcvads();
                } else {
                    vwPagerDealsOfTheDayAds.setVisibility(View.GONE);
                    llDots.setVisibility(View.GONE);
                    llDealsOfTheDayAdsDots.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<EAdsResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }

    /**
     * The offer list is shown only when the body reports success, and an exception while building
     * the adapter hides it again. The shimmer is removed in every outcome, a network failure
     * included.
     */
    private void get_offers() {
        shimmerOffers.startShimmer();
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("is_visible", true);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Call<OfferListResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).get_offers(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(mJsonObject));
        responseCall.enqueue(new Callback<OfferListResponse>() {
            @Override
            public void onResponse(Call<OfferListResponse> call, Response<OfferListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        if (response.body().getSuccess()) {
                            rcvhomepage.setVisibility(View.VISIBLE);
                            homeOffersAdapter = new HomeOffersAdapter(getApplicationContext(), response.body().getOfferlist());
                            rcvhomepage.setAdapter(homeOffersAdapter);


                        }
                    } catch (Exception e) {
                        rcvhomepage.setVisibility(View.GONE);
                    }
                }

                shimmerOffers.stopShimmer();
                shimmerOffers.setVisibility(View.GONE);
                Utils.hideCustomProgressDialog();
            }


            @Override
            public void onFailure(Call<OfferListResponse> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
                shimmerOffers.stopShimmer();
                shimmerOffers.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Fills the horizontal liked-stores row and passes the store count as the adapter's third
     * argument. The row stays empty when the response is unsuccessful or carries no stores.
     */
    private void get_last_ordered_stores() {
        JSONObject params = new JSONObject();
        try {
            params.put("server_token", preferenceHelper.getSessionToken());
            params.put("user_id", preferenceHelper.getMartUserId());
        } catch (JSONException e) {
            AppLog.handleThrowable("HOME_FRAGMENT", e);
        }
        Call<StoreTypesResponseLiked> responseCall = ApiClient.getClient().create(ApiInterface.class).get_last_ordered_stores(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params));
        responseCall.enqueue(new Callback<StoreTypesResponseLiked>() {
            @Override
            public void onResponse(@NonNull Call<StoreTypesResponseLiked> call, @NonNull Response<StoreTypesResponseLiked> response) {
                if (response.isSuccessful() && response.body().isSuccess() && response.body().getStores() != null) {
                    Rcvstores.setAdapter(new StoreYouLikedHomeAdapter(response.body().getStores(), HomeActivity.this, response.body().getStores().size()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<StoreTypesResponseLiked> call, @NonNull Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs each time the screen returns. It registers this activity for connectivity callbacks
        // again, calls setCartItem with the cart data parsed so far and clears Check.
        super.onResume();
        setConnectivityListener(this);
        setCartItem();
        Check="";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    /**
     * Only the id is passed on, as the itemId extra.
     */
    @Override
    public void goToItemDetailActivity(String item_id) {
        Intent intent = new Intent(this, ItemDetailActivitynew.class);

        intent.putExtra("itemId",item_id);
        startActivity(intent);
    }

    /**
     * The cart is parsed into shared state and setCartItem is called at once, so the view reflects
     * the server cart even if onResume already ran with older data.
     */
    private void getCartNew() {
        Call<NewCartResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()));
        responseCall.enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewCartResponse> call, @NonNull Response<NewCartResponse> response) {
                parseContent.parseCart(response);
                setCartItem();
            }

            @Override
            public void onFailure(@NonNull Call<NewCartResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }


    /**
     * Runs after each successful category parse. The adapter and its touch listener are created
     * only once; later calls just notify the adapter, because adding another RecyclerTouchListener
     * would stack a second handler on every tap.
     */
    private void initRcvDeliveryStore() {
        // A launch from a food notification starts the store flow for the first category right
        // away.
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("isFoodNotification", false)) {
            gotoFood(0);
        }
        updateUiList();
        if (deliveryStoreAdapter != null) {
            deliveryStoreAdapter.notifyDataSetChanged();
        } else {
            AppLog.Log("getCategory_type", new Gson().toJson(currentBooking.getCategoryLists()));

            deliveryStoreAdapter = new DeliveryStoreAdapter(currentBooking.getCategoryLists(), this);
            rcvStoreCategory.setAdapter(deliveryStoreAdapter);
            rcvStoreCategory.addOnItemTouchListener(new RecyclerTouchListener(this, rcvStoreCategory, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    AppLog.Log("getCategory_type", new Gson().toJson(currentBooking.getCategoryLists()));
                    // The toolbar title follows the tapped category before any routing happens.
                    tvTitleToolbar.setText(currentBooking.getCategoryLists().get(position).getCategoryName());

                    // Type 1 categories go through the delivery-store lookup. Other categories
                    // start the view-all flow when their name equals the localized view-all text,
                    // and otherwise open the e-commerce store screen.
                    if (currentBooking.getCategoryLists().get(position).getCategory_type() == 1) {
                        gotoFood(position);
                    } else {
                        if (currentBooking.getCategoryLists().get(position).getCategoryName().equals(getResources().getString(R.string.text_view_all))) {
                            CategorType = "View All";
                            selectedPosition = position;
                            if (!Utils.isGpsEnable(HomeActivity.this)) {
                                openCustomGpsDialog();
                            } else {
                                if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                                    AppLog.Log("View_All", AddressUtils.getInstance().getTrimedPickupAddress() + "--" + AddressUtils.getInstance().getPickupLatLng());

                                    getDeliveryStoreInCity(AddressUtils.getInstance().getCurrentCountry());
                                }
                            }
                        } else {
                            goToEcommerceStoresActivity(currentBooking.getCategoryLists().get(position));
                        }
                    }

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }


    /**
     * Works like initRcvDeliveryStore, except that it leaves the toolbar title unchanged and
     * ignores taps on categories that are neither type 1 nor view-all.
     */
    private void initRcvDeliveryStore2() {
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("isFoodNotification", false)) {
            gotoFood(0);
        }
        updateUiList();
        if (deliveryStoreAdapter != null) {
            deliveryStoreAdapter.notifyDataSetChanged();
        } else {
            deliveryStoreAdapter = new DeliveryStoreAdapter(currentBooking.getCategoryLists(), this);
            rcvStoreCategory.setAdapter(deliveryStoreAdapter);
            rcvStoreCategory.addOnItemTouchListener(new RecyclerTouchListener(this, rcvStoreCategory, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    AppLog.Log("getCategory_type", "" + currentBooking.getCategoryLists().get(position).getCategory_type());

                    if (currentBooking.getCategoryLists().get(position).getCategory_type() == 1) {
                        gotoFood(position);
                    } else {
                        if (currentBooking.getCategoryLists().get(position).getCategoryName().equals(getResources().getString(R.string.text_view_all))) {
                            CategorType = "View All";
                            selectedPosition = position;
                            if (!Utils.isGpsEnable(HomeActivity.this)) {
                                openCustomGpsDialog();
                            } else {
                                if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                                    AppLog.Log("View_All", AddressUtils.getInstance().getTrimedPickupAddress() + "--" + AddressUtils.getInstance().getPickupLatLng());

                                    getDeliveryStoreInCity(AddressUtils.getInstance().getCurrentCountry());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }

    private EstoresAdapter estoresAdapter;


    /**
     * The query is trimmed before filtering, and the call is ignored while no adapter exists.
     */
    private void storeFilter(CharSequence s) {
        if (estoresAdapter != null) {
            estoresAdapter.getFilter().filter(s.toString().trim());
        }
    }

    /**
     * Clears view-all mode so the callback routes only the stores matching this category, and
     * stores position for that match. With GPS off only the dialog opens; without a pickup address
     * and coordinates nothing happens.
     */
    private void gotoFood(int position) {
        CategorType = "";
        selectedPosition = position;
        if (!Utils.isGpsEnable(this)) {
            openCustomGpsDialog();
        } else {
            if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                AppLog.Log("mmmmmmmmmmmmm", AddressUtils.getInstance().getTrimedPickupAddress() + "--" + AddressUtils.getInstance().getPickupLatLng());

                getDeliveryStoreInCity(AddressUtils.getInstance().getCurrentCountry());
            }
        }
    }


    /**
     * Builds one dot per ad and starts auto scroll. While a swipe is in progress, onPageScrolled
     * highlights the dot for the leftmost visible page, so the highlight changes only once the new
     * page takes over the left edge.
     */
    private void initRcvads() {
        // addBottomDots leaves the row untouched when there are no ads.
        addBottomDots(llDealsOfTheDayAdsDots, currentBooking.geteAds().size());
        if (currentBooking.geteAds().size() > 0) {
            try {
                // The generic dot row is hidden, and the ad dots live in llDealsOfTheDayAdsDots.
                llDots.setVisibility(View.GONE);
                imagePagerAdapter = new AdsPagerAdapter(getApplicationContext(), currentBooking.geteAds());
                vwPagerDealsOfTheDayAds.setAdapter(imagePagerAdapter);
                vwPagerDealsOfTheDayAds.startAutoScroll();
                vwPagerDealsOfTheDayAds.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        dotColorChange(llDealsOfTheDayAdsDots, position);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (currentPage > currentBooking.geteAds().size()) {
                            currentPage = 0;
                            dotColorChange(llDealsOfTheDayAdsDots, currentPage++);
                            vwPagerDealsOfTheDayAds.setCurrentItem(0, true);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } catch (RuntimeException e) {
                // Adapter or pager failures are logged, and the ad section is left as it was.
                Log.d("sss2", String.valueOf(e.getMessage()));
            }

        }
    }


    /**
     * The whole CategoryLists object goes in as the category_id extra, next to its name under
     * name.
     */
    private void goToEcommerceStoresActivity(CategoryLists category) {
        Log.d("aaaaaaaaaaa5555", "" + new Gson().toJson(category));
        Intent intent = new Intent(this, EcommerceStore.class);
        intent.putExtra("category_id", category);
        intent.putExtra("name", category.getCategoryName());
        startActivity(intent);
    }


    /**
     * Only the category's id is passed, as category_id.
     */
    private void goToProductsActivity(CategoryLists category, CategoryLists category1) {
        Log.d("aaaaaaaaaaa5555", "" + category.get_id());
        Intent intent = new Intent(this, EProductActivity.class);
        intent.putExtra("category_id", category.get_id());

        startActivity(intent);
    }

    /**
     * An empty category list hides the grid so its space collapses.
     */
    private void updateUiList() {
        if (currentBooking.getCategoryLists().isEmpty()) {
            rcvStoreCategory.setVisibility(View.GONE);
        } else {
            rcvStoreCategory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the row from scratch with size bullet characters in translucent gray, and the dot
     * at currentPage turns white. Three ads with currentPage at 0 give three dots with the first
     * one white. currentPage must be below size, or the highlight index falls outside the array.
     */
    private void addBottomDots(LinearLayout ll_dots, int size) {
        if (size > 0) {
            dots = new TextView[size];
            ll_dots.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                // &#8226; is the HTML entity for a bullet, which Html.fromHtml turns into that
                // character.
                dots[i].setText(Html.fromHtml("&#8226;"));

                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
                ll_dots.addView(dots[i]);
            }
            if (dots.length > 0) {
                dots[currentPage].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_white, null));
            }
        }
    }

    /**
     * Every child is reset to gray, then the one at getitem gets the logo color. An index past the
     * last child makes getChildAt return null, so all dots stay gray.
     */
    private void dotColorChange(LinearLayout ll_dots, int getitem) {
        if (ll_dots.getChildCount() > 0) {
            for (int i = 0; i < ll_dots.getChildCount(); i++) {
                TextView textView = (TextView) ll_dots.getChildAt(i);
                textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
            }

            TextView textView1 = (TextView) ll_dots.getChildAt(getitem);
            if (textView1 != null) {
                textView1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_logo, null));
            }
        }
    }

    /**
     * Shuts down gently first and waits up to 60 seconds, then forces shutdownNow and waits
     * another 60; a pool that is still running is only logged. The waits block the calling thread,
     * which is the UI thread when this runs from onStop.
     */
    public void stopAdsScheduled() {
        if (isScheduleStart) {
            tripStatusSchedule.shutdown();
            try {
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow();
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                        AppLog.Log("PoolTermination", "Pool did not terminate");
                    }
                }
            } catch (InterruptedException ie) {
                // An interrupt while waiting forces shutdown and sets the thread's interrupt flag
                // again, so code further up can still see the interruption.
                tripStatusSchedule.shutdownNow();
                Thread.currentThread().interrupt();
            }
            // Clearing the flag makes later calls return at once until a new schedule sets it
            // again.
            isScheduleStart = false;
        }
    }

    /**
     * Callback for other components that want each fix this activity receives. It is registered
     * through setLocationListener and called after the fix has been filtered.
     */
    public interface LocationReceivedListener {
        void onLocationReceived(Location location);

    }

}
