/*
 * Base activity that the app's screens extend, combining shared setup, toolbar helpers, navigation
 * shortcuts and account helpers. In onCreate it sets a default font, loads the preference and
 * booking singletons, builds a location helper, installs a default network listener and registers
 * one AppReceiver for admin, order-status and connectivity broadcasts; onDestroy unregisters that
 * same receiver. The receiver sends each action to a dialog, a navigation call or an optional
 * listener stored through the setters. Subclasses must call initToolBar after setting a layout
 * that contains appToolbar, because most toolbar helpers use the view fields it fills without null
 * checks. The navigation helpers start target screens with string-keyed extras and paired slide
 * animations, and get_user_id refreshes stored account values from the server.
 */
package com.elrotia.user.travel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elrotia.user.ConnectivityReceiver;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.TripHistoryActivity;
import com.elrotia.user.components.CustomGpsDialog;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.AllergiesAndContactyActivity;
import com.elrotia.user.mart.ECartActivity;
import com.elrotia.user.mart.Ecommerce_offers;
import com.elrotia.user.mart.HomeActivity;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.ItemsActivity;
import com.elrotia.user.mart.ProfileActivityMart;
import com.elrotia.user.mart.StoreProductActivity;
import com.elrotia.user.mart.StoresActivity;
import com.elrotia.user.mart.SubCategories;
import com.elrotia.user.mart.SuppermarketItemsActivity;
import com.elrotia.user.mart.component.CustomDialogAlert;
import com.elrotia.user.mart.component.CustomShakeDialog;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.Items_List;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.responsemodels.UserObject;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.utils.FontsOverride;
import com.elrotia.user.travel.utils.Utils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.LanguageHelper;
import com.elrotia.user.utils.LocationHelper;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Abstract, so onClick and the connectivity callback are left for each subclass to implement
 * alongside the four abstract hooks below.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    public Toolbar toolbar;
    public MyFontTextView tvToolbarRightBtn, tvCartCount, tvTitleToolbar1;
    public ImageView ivToolbarBack, ivToolbarRightIcon1, ivToolbarRightIcon2, ivToolbarRightIcon3, ivClearSearchText;
    public MyFontEdittextView edToolbarSearch, etStoreSearch;
    public TextView tvTitleToolbar;
    public TextView tvToolbarSearch;
    public FrameLayout flCart;
    public Items_List items_list;
    public ArrayList<EProducts> storeListOriginal1;
    public PreferenceHelper preferenceHelper;
    public CurrentBooking currentBooking;
    /**
     * Created at field initialisation so the very instance registered in onCreate is the one
     * unregistered in onDestroy; a different instance would make unregisterReceiver throw.
     */
    private AppReceiver appReceiver = new AppReceiver();
    /**
     * Both listeners may be null; the receiver checks for null before calling either one.
     */
    private OrderStatusListener orderStatusListener;
    private NetworkListener networkListener;
    /**
     * The dialog fields are kept so each open method can return early while one is already
     * showing, and so the close methods can dismiss it later.
     */
    private CustomGpsDialog customGpsDialog;
    private LocationHelper locationHelper;
    private CustomDialogAlert customDialogEnableInternet;
    private CustomShakeDialog customShakeDialog;
    private CustomDialogAlert customDialogAdmin;
    private CustomDialogAlert customDialogEnable;
    private ActionBar actionBar;

    Utils  utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before any subclass inflates its layout, since subclasses set their content only
        // after super.onCreate returns.
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/ClanPro-News.otf");
        preferenceHelper = PreferenceHelper.getInstance(this);
        currentBooking = CurrentBooking.getInstance();
        locationHelper = new LocationHelper(this);

        // Default handling: on reconnect the internet dialog is closed; on loss it is shown and
        // any progress dialog is hidden. A subclass that calls setNetworkListener replaces this,
        // because only one listener is held.
        setNetworkListener(new NetworkListener() {
            @Override
            public void onNetworkChange(boolean status) {
                if (status) {
                    closedEnableDialogInternet();
                } else {
                    openInternetDialog(BaseAppCompatActivity.this);
                    com.elrotia.user.utils.Utils.hideCustomProgressDialog();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("edelivery.ACTION_ADMIN_APPROVED");
        intentFilter.addAction("edelivery.ACTION_ADMIN_DECLINE");
        intentFilter.addAction("edelivery.ACTION_ORDER_STATUS");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 the receiver is registered as not exported, so other apps cannot send it the
        // custom edelivery actions; system broadcasts such as the connectivity action are still
        // delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(appReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(appReceiver, intentFilter);
        }

    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; it runs before super.onDestroy so the receiver
        // is gone before the activity is torn down.
        unregisterReceiver(appReceiver);
        super.onDestroy();

    }


    /**
     * None of these hooks is called in this class, so each subclass decides when to run them.
     */
    protected abstract void initViewById();

    protected abstract void setViewListener();

    protected abstract boolean isValidate();

    protected abstract void onBackNavigation();

    /**
     * The title, search, icon and cart views are looked up inside the toolbar, while llSearch,
     * tvCartCount and ivToolbarBack are looked up on the whole activity, so they may sit outside
     * the toolbar. A layout without appToolbar makes the first toolbar.findViewById throw.
     */
    protected void initToolBar() {

        toolbar = findViewById(R.id.appToolbar);
        llSearch = findViewById(R.id.llSearch);
        tvTitleToolbar1 = toolbar.findViewById(R.id.tvTitleToolbar1);
        tvTitleToolbar = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        edToolbarSearch = toolbar.findViewById(R.id.edToolbarSearch);
        etStoreSearch = toolbar.findViewById(R.id.etStoreSearch);
        tvToolbarRightBtn = toolbar.findViewById(R.id.tvToolbarRightBtn);
        tvToolbarSearch = (TextView) toolbar.findViewById(R.id.tvToolbarSearch);
        ivToolbarRightIcon1 = toolbar.findViewById(R.id.ivToolbarRightIcon1);
        ivToolbarRightIcon2 = toolbar.findViewById(R.id.ivToolbarRightIcon2);
        ivToolbarRightIcon3 = toolbar.findViewById(R.id.ivToolbarRightIcon3);
        ivClearSearchText = toolbar.findViewById(R.id.ivClearSearchText);
        flCart = toolbar.findViewById(R.id.flCart);
        tvCartCount = findViewById(R.id.tvCartCount);
        ivToolbarBack = findViewById(R.id.ivToolbarBack);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The built-in title and up arrow are turned off so that only the custom title views and
        // ivToolbarBack show.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // Sends the custom back arrow through onBackPressed so it plays the same reverse slide as
        // the system back button.
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Left and right slides mirror the slide_in_right/slide_out_left pair used when the
        // navigation helpers open a screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Null-checked, so calling it before initToolBar, or on a layout without this view, does
     * nothing.
     */
    public void setTitleOnToolBar(String title) {
        if (tvTitleToolbar != null) {
            tvTitleToolbar.setVisibility(View.VISIBLE);
            tvTitleToolbar.setText(title);
        }
    }

    public void setTitleOnToolBar1(String title) {
        if (tvTitleToolbar1 != null) {
            tvTitleToolbar1.setVisibility(View.VISIBLE);
            tvTitleToolbar1.setText(title);
        }
    }

    public void setToolbarbackround_colortowhite() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Only true has an effect: it shows the second title view and removes the first. False leaves
     * both unchanged. Neither view is null-checked, so initToolBar must have run.
     */
    public void hideNormalToolbar(boolean hideToolbar) {
        if (hideToolbar) {
            tvTitleToolbar1.setVisibility(View.VISIBLE);
            tvTitleToolbar.setVisibility(View.GONE);
        }
    }


    public void IsSearchOnToolBarVisible(boolean isSearchOnToolBarVisible) {
        if (isSearchOnToolBarVisible) {
            tvToolbarSearch.setVisibility(View.VISIBLE);

        } else {
            tvToolbarSearch.setVisibility(View.GONE);
        }
    }

    public LinearLayout llSearch;

    /**
     * Showing the search row also moves focus to etStoreSearch so the user can type at once.
     */
    public void IsllSearchVisible(boolean isllSearchVisible) {
        if (isllSearchVisible) {
            llSearch.setVisibility(View.VISIBLE);
            etStoreSearch.requestFocus();
        } else {
            llSearch.setVisibility(View.GONE);
        }
    }

    protected void IsToolbarNavigationVisible(boolean isToolbarNavigationVisible) {
        if (isToolbarNavigationVisible) {
            ivToolbarBack.setVisibility(View.VISIBLE);
        } else {
            ivToolbarBack.setVisibility(View.GONE);
        }
    }

    public void setToolbarRightIcon2(int drawableId, View.OnClickListener onClickListener) {
    }

    /**
     * A drawable id of zero or less hides the icon. For example, passing 0 removes it, while a
     * real resource id shows it with that image and binds the given click listener.
     */
    public void setToolbarRightIcon3(int drawableId, View.OnClickListener onClickListener) {
        if (drawableId <= 0) {
            ivToolbarRightIcon3.setVisibility(View.GONE);
        } else {
            ivToolbarRightIcon3.setVisibility(View.VISIBLE);
            ivToolbarRightIcon3.setImageDrawable(AppCompatResources.getDrawable(this, drawableId));
            ivToolbarRightIcon3.setOnClickListener(onClickListener);
        }
    }

    /**
     * The badge becomes visible for any count, including 0, which is shown as "0".
     */
    public void setToolbarCartCount(int cartCount) {
        tvCartCount.setText(String.valueOf(cartCount));
        tvCartCount.setVisibility(View.VISIBLE);
    }


    public void goToLoginActivity() {
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the current task, so HomeActivity becomes its only
     * activity and back cannot return to earlier screens.
     */
    public void goToHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Uses the same flags as goToHomeActivity, so the drawer screen replaces the whole back stack.
     */
    public void gotoMainDrawerActivity() {
        Intent intent = new Intent(this, MainDrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * The receiving screen reads the item id from the "itemId" extra.
     */
    public void goToItemDetailActivity(String id) {

        Intent intent = new Intent(BaseAppCompatActivity.this, ItemDetailActivitynew.class);
        intent.putExtra("itemId", id);
        startActivity(intent);
    }


    public void goToUserActivity() {
        Intent intent = new Intent(BaseAppCompatActivity.this, ProfileActivityMart.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Without CLEAR_TASK, only the activities above an existing TripHistoryActivity in the stack
     * are finished; earlier screens remain.
     */
    public void goToOrdersActivity() {
        Intent intent = new Intent(BaseAppCompatActivity.this, TripHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToEcommerce() {
        Intent intent = new Intent(BaseAppCompatActivity.this, Ecommerce_offers.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Passes the id under "product_id"; the log line records which id was sent.
     */
    public void goToItemsActivity(String s) {

        Intent intent = new Intent(BaseAppCompatActivity.this, ItemsActivity.class);
        intent.putExtra("product_id", s);
        startActivity(intent);
        Log.d("goToItemsActivity_pr", "" + s);
    }

    /**
     * The three overloads share the "product_id" key but differ in which other extras they add, so
     * SuppermarketItemsActivity must cope with store_id, category_id and imgurl being absent.
     */
    public void goToSuppermarketItemsActivity(String s, String st_id) {
        Intent intent = new Intent(BaseAppCompatActivity.this, SuppermarketItemsActivity.class);
        intent.putExtra("product_id", s);
        intent.putExtra("store_id", st_id);
        startActivity(intent);
        Log.d("goToItemsActivity_pr", "" + s);
    }

    public void goToSuppermarketItemsActivity(String cat_id, String s, String st_id, String cat_img) {
        Intent intent = new Intent(BaseAppCompatActivity.this, SuppermarketItemsActivity.class);
        intent.putExtra("category_id", cat_id);
        intent.putExtra("product_id", s);
        intent.putExtra("store_id", st_id);
        intent.putExtra("imgurl", cat_img);
        startActivity(intent);
        Log.d("goToItemsActivity_pr", "" + s);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void goToSuppermarketItemsActivity(String s) {
        Intent intent = new Intent(BaseAppCompatActivity.this, SuppermarketItemsActivity.class);
        intent.putExtra("product_id", s);
        startActivity(intent);
        Log.d("goToItemsActivity_pr", "" + s);
    }

    /**
     * Passing Deliveries to putExtra compiles only if it is Parcelable or Serializable; the store
     * screen reads it under "delivery_store", together with the "from" tag.
     */
    public void goToStoreActivity(Deliveries deliveries, String from) {
        Intent intent = new Intent(BaseAppCompatActivity.this, StoresActivity.class);
        intent.putExtra("delivery_store", deliveries);
        intent.putExtra("from", from);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Sends only the store id, so the store screen has to tell this from the Deliveries overload
     * by which extra is present.
     */
    public void goToStoreActivity(String storeId, String from) {
        Intent intent = new Intent(BaseAppCompatActivity.this, StoresActivity.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    public void gotoCartActivity() {
        Intent intent = new Intent(BaseAppCompatActivity.this, ECartActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * An inner class, so it can reach the outer activity's listeners, dialogs and navigation
     * methods directly.
     */
    public class AppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Matches the action strings registered in onCreate. Any action without a case,
                // including the decline action, ends in the default branch and does nothing.
                switch (intent.getAction()) {
                    case "edelivery.ACTION_ADMIN_APPROVED":
                        // The admin dialog is dismissed before leaving, then the task is cleared
                        // and restarted at HomeActivity.
                        closedAdminApprovedDialog();
                        goToHomeActivity();
                        break;
                    case "edelivery.ACTION_ORDER_STATUS":
                        if (orderStatusListener != null) {
                            orderStatusListener.onOrderStatus();
                        }
                        break;
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        if (networkListener != null) {
                            // Connectivity is checked again through the utility rather than read
                            // from the broadcast extras, and the resulting boolean goes to
                            // whichever listener is currently set.
                            boolean isConnected = com.elrotia.user.utils.Utils.isInternetConnected(context);
                            networkListener.onNetworkChange(isConnected);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to a closing window. It
     * also returns early while a dialog is already showing, because repeated connectivity
     * broadcasts would otherwise stack dialogs.
     */
    protected void openInternetDialog(Activity context) {
        if (!isFinishing()) {
            if (customDialogEnableInternet != null && customDialogEnableInternet.isShowing()) {
                return;
            }
            customDialogEnableInternet = new CustomDialogAlert(BaseAppCompatActivity.this, getString(R.string.text_enable_internet), getString(R.string.msg_internet_enable), getString(R.string.text_cancel), getString(R.string.text_ok), false) {
                @Override
                public void onClickLeftButton() {
                    // Cancel closes the dialog and then finishAffinity finishes this activity and
                    // those below it in the task with the same affinity.
                    closedEnableDialogInternet();
                    context.finishAffinity();
                }

                @Override
                public void onClickRightButton() {
                    // OK opens system settings with request code 4 and leaves the dialog up; the
                    // dialog closes only when a later broadcast reports the connection is back.
                    context.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 4);
                }
            };
            customDialogEnableInternet.show();
        }
    }

    protected void closedEnableDialogInternet() {
        if (customDialogEnableInternet != null && customDialogEnableInternet.isShowing()) {
            customDialogEnableInternet.dismiss();
            // Clearing the reference makes the next openInternetDialog build a new dialog.
            customDialogEnableInternet = null;
        }
    }

    /**
     * A new shake dialog is built on every call and replaces the stored reference; save dismisses
     * it through that field.
     */
    public void OpenWhenShake(Context context, String status, String item_id) {
        customShakeDialog = new CustomShakeDialog(context, status, item_id) {
            @Override
            public void save(String values) {
                customShakeDialog.dismiss();
            }
        };
        if (!customShakeDialog.isShowing()) {
            customShakeDialog.show();
        }


    }

    /**
     * Unlike gotoCartActivity, CLEAR_TOP reuses a cart screen already in the stack by finishing
     * everything above it.
     */
    protected void goToCartActivity() {
        Intent intent = new Intent(BaseAppCompatActivity.this, ECartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    protected void goToSubCategories() {
        Intent intent = new Intent(BaseAppCompatActivity.this, SubCategories.class);
        startActivity(intent);
    }

    /**
     * The three stores travel under separate keys, so SubCategories can read each one on its own;
     * the no-argument overload sends none of them.
     */
    protected void goToSubCategories(Deliveries deliveruStore, Deliveries foodStore, Deliveries groceryStore) {
        Intent intent = new Intent(BaseAppCompatActivity.this, SubCategories.class);
        intent.putExtra("delivery_store", deliveruStore);
        intent.putExtra("sweet_store", foodStore);
        intent.putExtra("supermarket_store", groceryStore);
        startActivity(intent);
    }

    /**
     * The count is stored as a string: "" or "0" gives the empty-bag text, and any other value
     * such as "3" gives "3 Items in your bag". It needs tvTitleToolbar from initToolBar.
     */
    protected void getTotalItemsInCart() {

        if (preferenceHelper.getCartCount().equals("") || preferenceHelper.getCartCount().equals("0")) {
            tvTitleToolbar.setText("No Items in your bag");
        } else {
            tvTitleToolbar.setText(preferenceHelper.getCartCount() + " Items in your bag");

        }
    }

    protected void closedAdminApprovedDialog() {
        if (customDialogAdmin != null && customDialogAdmin.isShowing()) {
            customDialogAdmin.dismiss();
        }
    }

    /**
     * Only one listener of each kind is held, so each call replaces the previous one, including
     * the default network listener set in onCreate.
     */
    public void setOrderStatusListener(OrderStatusListener orderStatusListener) {
        this.orderStatusListener = orderStatusListener;
    }

    public void setNetworkListener(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    /**
     * Looks up this app's own package and returns its versionName; if the lookup fails, the
     * exception is logged and null is returned, and get_user_id then sends that null as
     * app_version.
     */
    public String getAppVersion() {
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.handleException(BaseAppCompatActivity.class.getName(), e);
        }
        return null;
    }

    // 3 = email and phone pending, 1 = phone only, 2 = email only, 0 = none
    public int checkWitchOtpValidationON() {
        // Both checks come first so that 3 takes priority. For example, SMS required but phone
        // unverified, with mail either not required or already verified, skips 3 and returns 1.
        if (checkEmailVerification() && checkPhoneNumberVerification()) {
            return 3;
        }
        if (checkPhoneNumberVerification()) {
            return 1;
        }
        if (checkEmailVerification()) {
            return 2;
        }
        return 0;
    }

    /**
     * Pending means the preferences require this verification and the user has not completed it
     * yet.
     */
    private boolean checkEmailVerification() {

        return preferenceHelper.getIsMailVerification() && !preferenceHelper.getIsEmailVerified();
    }

    private boolean checkPhoneNumberVerification() {

        return preferenceHelper.getIsSmsVerification() && !preferenceHelper.getIsPhoneNumberVerified();
    }

    public void contactUsWithAdmin() {
        // The admin address comes from preferences and the subject and body are added as mailto
        // query parameters.
        Uri gmailIntentUri = Uri.parse("mailto:" + preferenceHelper.getAdminContactEmail() + "?subject=Request to Admin &body=Hello sir");
        Intent intent = new Intent(Intent.ACTION_VIEW, gmailIntentUri);
        // Restricting the intent to the Gmail package means resolveActivity returns null when that
        // app is missing, and the toast is shown instead.
        intent.setPackage("com.google.android.gm");
        if (intent.resolveActivity(getPackageManager()) != null) {
            this.startActivity(intent);
        } else {
            com.elrotia.user.utils.Utils.showToast(getResources().getString(R.string.msg_google_mail_app_not_installed), this);
        }
    }

    /**
     * A user counts as logged in once a non-empty mart user id is stored, which get_user_id writes
     * after a successful response.
     */
    public boolean isCurrentLogin() {
        return !TextUtils.isEmpty(preferenceHelper.getMartUserId());
    }

    /**
     * The request parameters hold one cart_unique_token taken from the stored Android id; if put
     * fails, the error is logged and the object comes back without it.
     */
    public JSONObject getCommonParam() {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("cart_unique_token", preferenceHelper.getAndroidId());
        } catch (JSONException e) {
            AppLog.handleThrowable(BaseAppCompatActivity.class.getName(), e);
        }
        return jsonParams;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    public void MakePhoneCallToProvider(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * This runs before onCreate, while the preferenceHelper field is still null, so it gets its
     * own instance from newBase and wraps the context in the saved language code so resources load
     * in that locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(newBase);
        super.attachBaseContext(LanguageHelper.wrapper(newBase, preferenceHelper.getLanguageCode()));
    }

    /**
     * The badge shows how many entries are in the booking singleton's new cart list.
     */
    public void setCartItem() {
        setToolbarCartCount(currentBooking.getNewCartitems().size());
    }

    /**
     * Returns at once if a GPS dialog is already open, so repeated calls never stack dialogs.
     */
    public void openCustomGpsDialog() {
        AppLog.Log("Dialog", "Open");
        if (customGpsDialog != null && customGpsDialog.isShowing()) {
            return;
        }
        customGpsDialog = new CustomGpsDialog(this) {
            @Override
            public void goToLocationServices() {
                // Asks the location helper for a location-settings request with request code 32;
                // the success and no-GPS callbacks do nothing here.
                locationHelper.setLocationSettingRequest(BaseAppCompatActivity.this, 32,
                        new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object o) {


                            }
                        }, new LocationHelper.NoGPSDeviceFoundListener() {
                            @Override
                            public void noFound() {

                            }
                        });

            }

            @Override
            public void cancel() {
                closedCustomDialogGps();
            }
        };
        // The dialog is built even while finishing but shown only if the activity is not
        // finishing.
        if (!isFinishing()) {
            customGpsDialog.show();
        }
    }

    /**
     * The listener is stored in a static field on ConnectivityReceiver, so it is shared by all
     * activities and the most recent caller replaces any earlier one.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener connectivityReceiverListener) {
        ConnectivityReceiver.connectivityReceiverListener = connectivityReceiverListener;
    }

    protected void closedCustomDialogGps() {
        if (customGpsDialog != null && customGpsDialog.isShowing()) {
            customGpsDialog.dismiss();
            customGpsDialog = null;
        }
    }

    /**
     * Builds the request from stored profile values. last_name joins last and middle names when a
     * middle name is stored, for example "Smith" and "J" give "Smith J"; otherwise only the last
     * name is sent. An empty address is sent as "".
     */
    public void get_user_id() {

        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("phone", PreferenceHelper.getInstance(this).getContact());
        mJsonObject.addProperty("server_token", PreferenceHelper.getInstance(this).getSessionToken());
        mJsonObject.addProperty("first_name", PreferenceHelper.getInstance(this).getFirstName());
        mJsonObject.addProperty("last_name", PreferenceHelper.getInstance(this).getMiddleName() != null ? PreferenceHelper.getInstance(this).getLastName() + " " + PreferenceHelper.getInstance(this).getMiddleName() : PreferenceHelper.getInstance(this).getLastName());
        mJsonObject.addProperty("city", PreferenceHelper.getInstance(this).getUserCity());
        mJsonObject.addProperty("country_code", PreferenceHelper.getInstance(this).getCountryPhoneCode());
        mJsonObject.addProperty("app_version", getAppVersion());
        mJsonObject.addProperty("device_type", "android");
        mJsonObject.addProperty("device_token", preferenceHelper.getDeviceToken());
        mJsonObject.addProperty("address", TextUtils.isEmpty(PreferenceHelper.getInstance(this).getAddress()) ? "" : PreferenceHelper.getInstance(this).getAddress());

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // The call is sent with the stored token and runs asynchronously, so this method returns
        // before any preference is updated; Retrofit on Android delivers the callback on the main
        // thread.
        Call<UserObject> call = apiService.get_user_detail(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(mJsonObject));
        call.enqueue(new Callback<UserObject>() {
            @Override
            public void onResponse(Call<UserObject> call, Response<UserObject> response) {
                AppLog.Log("aaaaaaaa12", new Gson().toJson(response.body()) + "11");
                // A null body, such as an error response, leaves every stored value unchanged.
                if (response.body() == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    preferenceHelper.putMartUserId(response.body().getUser().getId());
                }
                // The account number is saved whenever a user is present with a nonzero number,
                // whether or not the response reports success.
                if (response.body().getUser() != null && response.body().getUser().getAccount_number() != 0) {
                    preferenceHelper.putAccount_number(response.body().getUser().getAccount_number());
                }
                // On success the wallet amount is saved alongside the mart user id stored above.
                if (response.body() != null && response.body().isSuccess()) {
                    preferenceHelper.putWalletAmount(response.body().getUser().getWallet());
                    AppLog.Log("bbbbbbbbbbbb11--8", new Gson().toJson(preferenceHelper.getWalletAmount() + "--"));
                }
            }

            // Failures are ignored, so stored values stay as they were and no message is shown.
            @Override
            public void onFailure(Call<UserObject> call, Throwable t) {
            }
        });


    }

    /**
     * The closed flag and a "from":"store" tag are packed into a JSON string under "store_data",
     * while the store itself and the gas flag travel as separate extras.
     */
    protected void goToStoreProductsActivity(Store store, View view, String from, boolean openAsDialog, boolean openGasStoreActivity) {
        Intent intent = new Intent(this, StoreProductActivity.class);
        intent.putExtra("selected_store", store);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isStoreClosed", store.isStoreClosed());
        jsonObject.addProperty("from", "store");
        intent.putExtra("store_data", jsonObject.toString());
        intent.putExtra("is_gas", openGasStoreActivity);
        // When openAsDialog is set on API 21 or higher, the card and image views found inside view
        // become shared elements. The destination must use the same transition-name strings, and
        // view must contain both ids. Otherwise the screen opens with the usual slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && openAsDialog) {
            Pair<View, String> pair1 = Pair.create(view.findViewById(R.id.llStoreCard), getResources().getString(R.string.transition_string_store_card));
            Pair<View, String> pair2 = Pair.create(view.findViewById(R.id.ivStoreImage), getResources().getString(R.string.transition_string_store_image));
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, pair1, pair2);
            ActivityCompat.startActivity(this, intent, options.toBundle());
        } else {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }


    /**
     * store_data is sent as an empty JSON object, so the receiving screen finds the key but no
     * closed flag or source tag.
     */
    protected void goToAllergiesAndContactyActivity(Store store) {
        Intent intent = new Intent(this, AllergiesAndContactyActivity.class);
        intent.putExtra("selected_store", store);
        intent.putExtra("store_data", new JsonObject().toString());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    public void goToLoginActivityForResult(AppCompatActivity activity) {
    }

    /**
     * Implemented by screens that refresh when the order-status broadcast arrives, and registered
     * through setOrderStatusListener.
     */
    public interface OrderStatusListener {
        void onOrderStatus();
    }

    /**
     * Receives the connectivity state the receiver has just computed; true means a connection is
     * available.
     */
    public interface NetworkListener {
        void onNetworkChange(boolean isConnected);
    }

}
