/*
 * Shared base for the mart screens. onCreate sets up the preference, parser, booking and address
 * singletons, installs a default network listener and registers one broadcast receiver, which
 * onDestroy unregisters. Subclasses call initToolBar after their layout is set; the toolbar
 * helpers then work on the views it found. The navigation helpers build intents with extras and
 * mostly add a slide-in animation. A few methods call the server through Retrofit: they log out,
 * copy the user profile into preferences, and load the cart into the CurrentBooking singleton,
 * while AppReceiver routes broadcasts to the optional order-status and network listeners.
 */
package com.elrotia.user.mart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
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
import com.elrotia.user.interfaces.AsyncTaskCompleteListener;
import com.elrotia.user.mart.component.CustomDialogAlert;
import com.elrotia.user.mart.component.CustomShakeDialog;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.Items_List;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.responsemodels.UserObject;
import com.elrotia.user.mart.models.singleton.CurrentBooking;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.mart.utils.FontsOverride;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.LanguageHelper;
import com.elrotia.user.utils.LocationHelper;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Being abstract and declaring no onClick, this class leaves each concrete subclass to implement
 * onClick along with the four abstract hooks; onTaskCompleted gets an empty default body here.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener,
        AsyncTaskCompleteListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Assigned in onCreate, so methods that read it, such as the cart text, request tokens and
     * user values, must not run before onCreate.
     */
    public PreferenceHelper preferenceHelper;
    public ParseContent parseContent;
    /**
     * Process-wide booking singleton; getCartNewFirst clears and refills its cart, and setCartItem
     * reads its item list size.
     */
    public CurrentBooking currentBooking;
    /**
     * Used only by the GPS dialog to ask for the location settings request.
     */
    private LocationHelper locationHelper;
    public Items_List items_list;
    public Toolbar toolbar;
    public AddressUtils addressUtils;
    private ActionBar actionBar;
    public MyFontTextView tvTitleToolbar1;
    public TextView tvTitleToolbar;
    public MyFontEdittextView edToolbarSearch, etStoreSearch;

    public MyFontTextView tvToolbarRightBtn;
    public TextView tvToolbarSearch, tvResetFilterAll;
    public EditText tvToolbarSearchx;
    public ImageView ivToolbarBack, ivToolbarRightIcon1, ivToolbarRightIcon2, ivToolbarRightIcon3, ivClearSearchText, ivToolbarRightIcon3x;
    public FrameLayout flCart;
    /**
     * Called by AppReceiver on each connectivity broadcast; onCreate installs a default one and
     * setNetworkListener replaces it.
     */
    private NetworkListener networkListener;
    public MyFontTextView tvCartCount;
    public TextView ivClearSearchTextx;
    private CustomGpsDialog customGpsDialog;
    public LinearLayout llSearch;
    /**
     * The internet dialog is kept so openInternetDialog can skip opening a second copy and
     * closedEnableDialogInternet can dismiss and clear it.
     */
    private CustomDialogAlert customDialogAdmin, customDialogEnableInternet, customDialogEnable;
    /**
     * Optional; while it is null, order-status broadcasts have no effect.
     */
    private OrderStatusListener orderStatusListener;
    /**
     * Created with the instance so that onCreate registers and onDestroy unregisters the very same
     * receiver object.
     */
    private AppReceiver appReceiver = new AppReceiver();
    public ArrayList<EProducts>storeListOriginal1;
    /**
     * Holds the current shake dialog so OpenWhenShake can tell whether one is already on screen.
     */
    private CustomShakeDialog customShakeDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The framework requires super.onCreate to be called; the setup below then gives every
        // subclass its helpers before the subclass's own onCreate code continues.
        super.onCreate(savedInstanceState);
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/ClanPro-News.otf");
        preferenceHelper = PreferenceHelper.getInstance(this);
        parseContent = ParseContent.getInstance();
        // The parser is a shared instance, so each activity hands it its own context when created.
        parseContent.setContext(this);
        currentBooking = CurrentBooking.getInstance();
        locationHelper=new LocationHelper(this);
        addressUtils=AddressUtils.getInstance();
        // Default connectivity handling: a reconnect closes the internet dialog; a loss opens it
        // and also hides the custom progress dialog.
        setNetworkListener(new NetworkListener() {
            @Override
            public void onNetworkChange(boolean isConnected) {
                if (isConnected) {
                    closedEnableDialogInternet();
                } else {
                    openInternetDialog(BaseAppCompatActivity.this);
                    Utils.hideCustomProgressDialog();
                }

            }
        });
        // The app's own actions and the system's connectivity change are listed here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("edelivery.ACTION_ADMIN_APPROVED");
        intentFilter.addAction("edelivery.ACTION_ADMIN_DECLINE");
        intentFilter.addAction("edelivery.ACTION_ORDER_STATUS");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // From API 33 the export flag is passed explicitly. RECEIVER_NOT_EXPORTED limits delivery
        // to broadcasts sent by this app or the system. Apps targeting API 34 must pass an export
        // flag when registering for non-system actions, or registration throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(appReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(appReceiver, intentFilter);

        }

    }

    /**
     * Hooks each concrete screen supplies; of the four, only onBackNavigation is called from this
     * class, when the toolbar back icon is tapped.
     */
    protected abstract void initViewById();

    protected abstract void setViewListener();

    protected abstract void onBackNavigation();

    protected abstract boolean isValidate();

    @Override
    protected void onDestroy() {
        // Must stay paired with the registration in onCreate, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(appReceiver);
        super.onDestroy();
    }

    /**
     * Must run after setContentView, because it looks views up in the current layout. toolbar is
     * dereferenced at once, so the layout needs R.id.appToolbar. Views missing from the layout
     * stay null; the title setters check for null, while the visibility helpers use their view
     * directly and so need it present.
     */
    protected void initToolBar() {

        toolbar = (Toolbar) findViewById(R.id.appToolbar);
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        tvTitleToolbar1 = toolbar.findViewById(R.id.tvTitleToolbar1);
        tvTitleToolbar = toolbar.findViewById(R.id.tvToolbarTitle);
        edToolbarSearch = toolbar.findViewById(R.id.edToolbarSearch);
        etStoreSearch = toolbar.findViewById(R.id.etStoreSearch);
        tvToolbarRightBtn = toolbar.findViewById(R.id.tvToolbarRightBtn);
        tvToolbarSearch = toolbar.findViewById(R.id.tvToolbarSearch);
        tvToolbarSearchx = toolbar.findViewById(R.id.tvToolbarSearchx);
        ivToolbarRightIcon1 = toolbar.findViewById(R.id.ivToolbarRightIcon1);
        ivToolbarRightIcon2 = toolbar.findViewById(R.id.ivToolbarRightIcon2);
        ivToolbarRightIcon3 = toolbar.findViewById(R.id.ivToolbarRightIcon3);
        // The extra icon is looked up only when the activity layout contains that id; otherwise
        // the field keeps its previous value, which is null on a first call.
        if(findViewById(R.id.ivToolbarRightIcon3x) != null)
        ivToolbarRightIcon3x = toolbar.findViewById(R.id.ivToolbarRightIcon3x);

        ivClearSearchText = toolbar.findViewById(R.id.ivClearSearchText);
        ivClearSearchTextx = toolbar.findViewById(R.id.ivClearSearchTextx);
        tvResetFilterAll = toolbar.findViewById(R.id.tvResetFilterAll);
        flCart = toolbar.findViewById(R.id.flCart);
        // These two are searched in the whole layout rather than inside the toolbar; ivToolbarBack
        // is used right below, so it must exist.
        tvCartCount = findViewById(R.id.tvCartCount);
        ivToolbarBack = findViewById(R.id.ivToolbarBack);
        // The custom title views and back icon take the place of the action bar's own title and
        // home-as-up button, which are switched off here.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // Tapping the back icon leaves the decision to the subclass's onBackNavigation.
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackNavigation();

            }
        });


    }

    /**
     * A resource id of zero or less hides the icon, so setToolbarRightIcon2(0, null) removes it; a
     * positive id shows the drawable and replaces any earlier click listener.
     */
    public void setToolbarRightIcon2(@DrawableRes int resId, View.OnClickListener onClickListener) {
        if (resId <= 0) {
            ivToolbarRightIcon2.setVisibility(View.GONE);
        } else {
            ivToolbarRightIcon2.setVisibility(View.VISIBLE);
            ivToolbarRightIcon2.setImageDrawable(AppCompatResources.getDrawable(this, resId));
            ivToolbarRightIcon2.setOnClickListener(onClickListener);
        }
    }

  /**
   * The null check lets screens whose toolbar has no such title view call this without effect.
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
     * Only the true case acts, showing the secondary title and hiding the main one; false leaves
     * both as they are and does not restore the main title.
     */
    public void hideNormalToolbar(boolean isvisibility) {
        if (isvisibility) {
            tvTitleToolbar1.setVisibility(View.VISIBLE);
            tvTitleToolbar.setVisibility(View.GONE);
        }
    }


    public void IsSearchOnToolBarVisible(boolean visibility) {
        if (visibility) {
            tvToolbarSearch.setVisibility(View.VISIBLE);
        } else {
            tvToolbarSearch.setVisibility(View.GONE);

        }

    }

    public void IsflCartVisible(boolean visibility) {
        if (visibility) {
            flCart.setVisibility(View.VISIBLE);
        } else {
            flCart.setVisibility(View.GONE);

        }

    }


    /**
     * Showing the search row also moves focus to the store search field; hiding it leaves focus
     * where it was.
     */
    public void IsllSearchVisible(boolean visibility) {
        if (visibility) {
            llSearch.setVisibility(View.VISIBLE);
            etStoreSearch.requestFocus();

        } else {
            llSearch.setVisibility(View.GONE);

        }
    }

    protected void IsToolbarNavigationVisible(boolean visibility) {
        if (visibility) {
            ivToolbarBack.setVisibility(View.VISIBLE);
        } else {
            ivToolbarBack.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setToolbarRightIcon2: an id of zero or less hides the third icon, a positive
     * one shows it with the given listener.
     */
    public void setToolbarRightIcon3(@DrawableRes int resId, View.OnClickListener onClickListener) {
        if (resId <= 0) {
            ivToolbarRightIcon3.setVisibility(View.GONE);
        } else {
            ivToolbarRightIcon3.setVisibility(View.VISIBLE);
            ivToolbarRightIcon3.setImageDrawable(AppCompatResources.getDrawable(this, resId));
            ivToolbarRightIcon3.setOnClickListener(onClickListener);
        }
    }

    public void IsToolbarCartCountVisible(boolean visibility) {
        if (visibility) {
            tvCartCount.setVisibility(View.VISIBLE);
        } else {
            tvCartCount.setVisibility(View.GONE);
        }
    }

    /**
     * The count is made visible on every update, even when it is 0, so a zero count shows "0";
     * call IsToolbarCartCountVisible(false) afterwards to hide it.
     */
    public void setToolbarCartCount(int counter) {
        tvCartCount.setText(String.valueOf(counter));
        tvCartCount.setVisibility(View.VISIBLE);
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the current task before the drawer screen starts,
     * so back navigation cannot return to any mart screen.
     */
    public void goToHomeActivity() {
        Intent intent = new Intent(this, MainDrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // From API 34 overrideActivityTransition replaces the deprecated
        // overridePendingTransition; both branches apply the same slide-in-from-right animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Builds the same intent, flags and animation as goToHomeActivity.
     */
    public void gotoMainDrawerActivity() {
        Intent intent = new Intent(this, MainDrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * The string goes in the "itemId" extra; no animation is set, so the default transition
     * applies.
     */
    public void goToItemDetailActivity(String from) {
        Intent intent = new Intent(this, ItemDetailActivitynew.class);
        intent.putExtra("itemId", from);
        startActivity(intent);
    }

    public void goToUserActivity() {
        Intent intent = new Intent(this, ProfileActivityMart.class);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * CLEAR_TOP with NEW_TASK finishes the activities above an existing TripHistoryActivity in the
     * task and brings it forward, without emptying the whole task as the home helpers do.
     */
    public void goToOrdersActivity() {
        Intent intent = new Intent(this, TripHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void goToLoginActivity() {

    }

    public void goToEcommerce() {
        Intent intent = new Intent(this, Ecommerce_offers.class);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void goToLoginActivityForResult(AppCompatActivity activity) {

    }

    /**
     * The argument goes in the "product_id" extra and is also written to the debug log.
     */
    public void goToItemsActivity(String from) {
        Intent intent = new Intent(this, ItemsActivity.class);
        intent.putExtra("product_id", from);
        startActivity(intent);
        Log.d("goToItemsActivity_pr", from + "");
    }

    /**
     * Three-argument overload: the second argument is stored under the "store_id" key and the
     * scroll position as an int extra, with no animation.
     */
    public void goToSuppermarketItemsActivity(String product_id, String category_id, int smoothScrollToPosition) {
        Intent intent = new Intent(this, SuppermarketItemsActivity.class);
        intent.putExtra("product_id", product_id);
        intent.putExtra("store_id", category_id);
        intent.putExtra("smoothScrollToPosition", smoothScrollToPosition);
        startActivity(intent);
    }

    /**
     * Five-argument overload, told apart from the others by argument count; it sends category,
     * product, store and image url with the scroll position, then applies the slide animation.
     */
    public void goToSuppermarketItemsActivity(String category_id, String product_id, String store_id, String Imageurl, int smoothScrollToPosition) {
        Intent intent = new Intent(this, SuppermarketItemsActivity.class);
        intent.putExtra("category_id", category_id);
        intent.putExtra("product_id", product_id);
        intent.putExtra("store_id", store_id);
        intent.putExtra("imgurl", Imageurl);

        intent.putExtra("smoothScrollToPosition", smoothScrollToPosition);
        startActivity(intent);
        Log.d("goToItemsActivity_pr", product_id + "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void goToSuppermarketItemsActivity(String from) {
        Intent intent = new Intent(this, SuppermarketItemsActivity.class);
        intent.putExtra("product_id", from);
        startActivity(intent);
        Log.d("goToItemsActivity_pr", from + "");
    }

    /**
     * putExtra only accepts Deliveries if it is Serializable or Parcelable, and the receiving
     * screen gets it back under "delivery_store".
     */
    public void goToStoreActivity(Deliveries deliveries, String from) {
        Intent intent = new Intent(this, StoresActivity.class);
        intent.putExtra("delivery_store", deliveries);
        intent.putExtra("from", from);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Unlike the Deliveries overload, this passes a category id and applies no slide animation.
     */
    public void goToStoreActivity(String from, String categoryId) {
        Intent intent = new Intent(this, StoresActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("category_id", categoryId);
        startActivity(intent);
    }

    public void gotoCartActivity() {
        Intent intent = new Intent(this, ECartActivity.class);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    /**
     * The context argument, not this activity, is used to build the dialog.
     */
    public void OpenWhenShake(Context context, String from, String domain) {
        // dont show dialog if already showing
        if (customShakeDialog != null && customShakeDialog.isShowing()) {
            return;
        }
        // Saving from the dialog just dismisses it through the field, which still points at this
        // instance.
        customShakeDialog = new CustomShakeDialog(context, from, domain) {
            @Override
            public void save(String name) {
                customShakeDialog.dismiss();
            }
        };
        customShakeDialog.show();

    }

    /**
     * Does nothing once the activity is finishing, so no dialog window is attached to an activity
     * on its way out, and does nothing while a previous copy is still showing.
     */
    protected void openInternetDialog(final Activity activity) {
        if (!isFinishing()) {
            if (customDialogEnableInternet != null && customDialogEnableInternet.isShowing()) {
                return;
            }
            customDialogEnableInternet = new CustomDialogAlert(this, getString(R.string.text_enable_internet),
                    getString(R.string.msg_internet_enable),
                    getString(R.string.text_cancel),
                    getString(R.string.text_ok), false) {
                @Override
                public void onClickLeftButton() {
                    // Cancel closes the dialog and calls finishAffinity, finishing this activity
                    // and those below it in the task that share its affinity.
                    closedEnableDialogInternet();
                    activity.finishAffinity();

                }

                @Override
                public void onClickRightButton() {
                    // OK opens the system settings screen for a result with request code 4 and
                    // leaves the dialog open.
                    activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 4);
                }
            };
            customDialogEnableInternet.show();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog already dismissed some
     * other way stays referenced until the next open replaces it.
     */
    protected void closedEnableDialogInternet() {
        if (customDialogEnableInternet != null) {
            if (customDialogEnableInternet.isShowing()) {
                customDialogEnableInternet.dismiss();
                customDialogEnableInternet = null;
            }
        }
    }


    /**
     * Empty default for the task callback; subclasses override it when they need the response.
     */
    @Override
    public void onTaskCompleted(String response, int flags) {

    }

    /**
     * Unlike gotoCartActivity, this adds CLEAR_TOP, so an existing cart screen in the task is
     * brought forward and the screens above it are finished.
     */
    protected void goToCartActivity() {
        Intent intent = new Intent(this, ECartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }


    }

    protected void goToSubCategories() {
        Intent intent = new Intent(this, SubCategories.class);
        startActivity(intent);
    }

    /**
     * All three stores are put as extras even when one of them is null.
     */
    protected void goToSubCategories(Deliveries deliveries, Deliveries sweetstore, Deliveries supermarketStore) {
        Intent intent = new Intent(this, SubCategories.class);
        intent.putExtra("delivery_store", deliveries);
        intent.putExtra("sweet_store", sweetstore);
        intent.putExtra("supermarket_store", supermarketStore);
        startActivity(intent);
    }

    /**
     * An empty or "0" count from preferences gives the empty-bag text; otherwise the stored string
     * is used as it is, so "3" shows "3 Items in your bag". Needs tvTitleToolbar from initToolBar.
     */
    protected void getTotalItemsInCart() {
        if (preferenceHelper.getCartCount().equals("") || preferenceHelper.getCartCount().equals("0")) {
            tvTitleToolbar.setText("No Items in your bag");
        } else {
            tvTitleToolbar.setText(preferenceHelper.getCartCount() + " Items in your bag");
        }
    }

    /**
     * Dismisses the admin dialog but keeps the reference, unlike the internet and GPS close
     * helpers, which clear theirs.
     */
    protected void closedAdminApprovedDialog() {
        if (customDialogAdmin != null) {
            if (customDialogAdmin.isShowing()) {
                customDialogAdmin.dismiss();
            }
        }
    }

    public void setOrderStatusListener(OrderStatusListener orderStatusListener) {
        this.orderStatusListener = orderStatusListener;
    }

    /**
     * Replaces the default listener installed in onCreate; with null, connectivity broadcasts
     * reach no listener.
     */
    public void setNetworkListener(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public interface OrderStatusListener {
        void onOrderStatus();
    }

    public interface NetworkListener {
        void onNetworkChange(boolean status);
    }

    /**
     * Returns the versionName from the package manager, or null when the lookup throws
     * NameNotFoundException; get_user_id sends this value as app_version.
     */
    public String getAppVersion() {
        String appVersion = null;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.handleException(BaseAppCompatActivity.class.getName(), e);
        }
        return appVersion;
    }

    /**
     * Encodes which verifications are still pending: 3 for both, 1 for phone only, 2 for email
     * only, 0 for none. For example, SMS verification enabled with the phone unverified and mail
     * verification disabled gives 1.
     */
    public int checkWitchOtpValidationON() {
        if (checkEmailVerification() && checkPhoneNumberVerification()) {
            return 3;
        } else if (checkPhoneNumberVerification()) {
            return 1;
        } else if (checkEmailVerification()) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * True when the mail check is enabled and the stored email is not yet verified; the phone
     * check below follows the same rule with SMS settings.
     */
    private boolean checkEmailVerification() {
        return preferenceHelper.getIsMailVerification() && !preferenceHelper.getIsEmailVerified();
    }

    private boolean checkPhoneNumberVerification() {
        return preferenceHelper.getIsSmsVerification() && !preferenceHelper.getIsPhoneNumberVerified();
    }

    /**
     * Builds a mailto URI to the admin address with a preset subject and body, and limits the
     * intent to one mail package. resolveActivity returns null when that package cannot handle it,
     * so the code shows a toast instead of letting startActivity throw ActivityNotFoundException.
     */
    public void contactUsWithAdmin() {
        Uri uri = Uri.parse("mailto:" + preferenceHelper.getAdminContactEmail() + "?subject=Request to Admin &body=Hello sir");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.google.android.gm");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Utils.showToast(getResources().getString(R.string.msg_google_mail_app_not_installed), this);
        }
    }

    /**
     * Sends the user id and session token with the stored auth token. A JSONException is only
     * logged, so the request still goes out with whichever fields were put.
     */
    public void logOut() {
        Utils.showCustomProgressDialog(this, false);
        JSONObject root = new JSONObject();
        try {
            root.put("user_id", preferenceHelper.getUserId());
            root.put("server_token", preferenceHelper.getSessionToken());
        } catch (JSONException e) {
            AppLog.handleThrowable("USER_FRAGMENT", e);
        }

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<IsSuccessResponse> call = apiService.logOut(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(root));
        // enqueue runs the call off the main thread and delivers onResponse or onFailure back to
        // it.
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {

                if (parseContent.isSuccessful(response)) {
                    Utils.hideCustomProgressDialog();
                    // A true success flag hands off to goToLoginActivity, which subclasses can
                    // override; a false flag shows the server error code as a toast.
                    if (response.body().isSuccess()) {

                        goToLoginActivity();

                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), BaseAppCompatActivity.this);
                    }

                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLog.handleThrowable(BaseAppCompatActivity.class.getName(), t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    /**
     * A non-empty mart user id, which get_user_id stores after a successful reply, counts as
     * logged in.
     */
    public boolean isCurrentLogin() {
        return !TextUtils.isEmpty(preferenceHelper.getMartUserId());
    }

    /**
     * Request body carrying the cart_unique_token, filled from the stored Android id;
     * getCartNewFirst sends this object as its body.
     */
    public JSONObject getCommonParam() {
        JSONObject root = new JSONObject();
        try {
            root.put("cart_unique_token", preferenceHelper.getAndroidId());
        } catch (JSONException e) {
            AppLog.handleThrowable(BaseAppCompatActivity.class.getName(), e);
        }
        return root;
    }

    /**
     * Wraps the base context with the saved language before the activity uses it. This runs before
     * onCreate, so it reads preferences through newBase, because the preferenceHelper field is
     * still null here.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        PreferenceHelper mPreferenceHelper = PreferenceHelper.getInstance(newBase);
        String lang = mPreferenceHelper.getLanguageCode();
        super.attachBaseContext(LanguageHelper.wrapper(newBase, lang));
    }

    /**
     * Puts the size of the booking's new cart items list in the toolbar badge; tvCartCount must
     * already be set by initToolBar.
     */
    public void setCartItem() {
        setToolbarCartCount(currentBooking.getNewCartitems().size());

    }

    /**
     * Returns early while a GPS dialog is showing, so only one is on screen at a time.
     */
    public void openCustomGpsDialog() {
        AppLog.Log("Dialog", "Open");
        if (customGpsDialog != null && customGpsDialog.isShowing()) {
            return;
        }
        customGpsDialog = new CustomGpsDialog(this) {
            @Override
            public void goToLocationServices() {
                // 32 is the request code for the location settings result
                locationHelper.setLocationSettingRequest(BaseAppCompatActivity.this, 32, new OnSuccessListener() {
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
        // The dialog is built even when the activity is finishing, but it is shown only when it is
        // not.
        if (!isFinishing()) {
            customGpsDialog.show();
        }
    }

    /**
     * As with the internet dialog, the reference is cleared only when the dialog was showing.
     */
    protected void closedCustomDialogGps() {
        if (customGpsDialog != null) {
            if (customGpsDialog.isShowing()) {
                customGpsDialog.dismiss();
                customGpsDialog = null;
            }
        }
    }


    /**
     * A non-static inner receiver, so it can call this activity's methods and read its listeners.
     * Approval closes the admin dialog and goes home; order status goes to the optional order
     * listener; connectivity changes become a boolean from Utils.isInternetConnected for the
     * network listener. Actions without a case are ignored.
     */
    public class AppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                switch (action) {
                    case "edelivery.ACTION_ADMIN_APPROVED":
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
                            networkListener.onNetworkChange(Utils.isInternetConnected(context));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Sets a static field on ConnectivityReceiver, so one listener is shared by all activities and
     * the most recent caller's listener receives the callbacks.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    /**
     * Sends the stored profile to the server. A successful body saves the returned mart user id,
     * phone, names, email, token, account number and wallet into preferences; a failure does
     * nothing.
     */
    public void get_user_id() {

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("phone", PreferenceHelper.getInstance(BaseAppCompatActivity.this).getContact());
        jsonObject.addProperty("server_token", PreferenceHelper.getInstance(BaseAppCompatActivity.this).getSessionToken());
        jsonObject.addProperty("first_name", PreferenceHelper.getInstance(BaseAppCompatActivity.this).getFirstName());
        jsonObject.addProperty("user_id", PreferenceHelper.getInstance(BaseAppCompatActivity.this).getUserId());
        // When a middle name is stored, last_name joins the last and middle names with a space, so
        // "X" and "Y" give "X Y"; with a null middle name only the last name is sent.
        jsonObject.addProperty("last_name", PreferenceHelper.getInstance(BaseAppCompatActivity.this).getMiddleName() != null ? PreferenceHelper.getInstance(BaseAppCompatActivity.this).getLastName() + " " + PreferenceHelper.getInstance(BaseAppCompatActivity.this).getMiddleName() : PreferenceHelper.getInstance(BaseAppCompatActivity.this).getLastName());
        jsonObject.addProperty("city", PreferenceHelper.getInstance(BaseAppCompatActivity.this).getUserCity());
        jsonObject.addProperty("country_code", PreferenceHelper.getInstance(BaseAppCompatActivity.this).getCountryPhoneCode());
        jsonObject.addProperty("app_version", getAppVersion());
        jsonObject.addProperty("device_type", "android");
        jsonObject.addProperty("device_token", preferenceHelper.getDeviceToken());
        // An empty or null address is sent as an empty string rather than left out.
        jsonObject.addProperty("address", TextUtils.isEmpty(PreferenceHelper.getInstance(BaseAppCompatActivity.this).getAddress()) ? "" : PreferenceHelper.getInstance(BaseAppCompatActivity.this).getAddress());


        ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        Call<UserObject> responseCall = mApiService.get_user_detail(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(jsonObject));
        responseCall.enqueue(new Callback<UserObject>() {
            @Override
            public void onResponse(@NonNull Call<UserObject> call, @NonNull Response<UserObject> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    // Storing this id is what makes isCurrentLogin return true afterwards.
                    preferenceHelper.putMartUserId(response.body().getUser().getId());
                    preferenceHelper.putPhone(response.body().getUser().getPhone());
                    preferenceHelper.putFirstName(response.body().getUser().getFirstName());
                    preferenceHelper.putLastName(response.body().getUser().getLastName());
                    preferenceHelper.putEmail(response.body().getUser().getEmail());
                    preferenceHelper.putToken(response.body().getToken());
                    // An account number of 0 is not stored, so any number saved earlier is kept.
                    if (response.body().getUser().getAccount_number() != 0)
                        preferenceHelper.putAccount_number(response.body().getUser().getAccount_number());

                    if (response.body() != null && response.body().isSuccess()) {
                        preferenceHelper.putWalletAmount(response.body().getWallet());
                        String walletAmount = preferenceHelper.getWalletAmount() + "--";
                        AppLog.Log("bbbbbbbbbbbb11--8", new Gson().toJson(walletAmount));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserObject> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Passes the store object and a small JSON string holding its closed flag and a fixed "store"
     * source. The is_gas flag travels as a boolean extra.
     */
    protected void goToStoreProductsActivity(Store selectedStore, View view, String from, boolean withTransition, boolean is_gas) {
        Intent intent = new Intent(this, StoreProductActivity.class);
        intent.putExtra("selected_store", selectedStore);
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("isStoreClosed", selectedStore.isStoreClosed());
        jsonObject.addProperty("from",  "store");
        intent.putExtra("store_data", jsonObject.toString());
        intent.putExtra("is_gas", is_gas);
        // With withTransition set, the card and image inside view are shared with the next screen
        // under the transition names from resources, so view must contain R.id.llStoreCard and
        // R.id.ivStoreImage; otherwise the plain slide animation is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && withTransition) {
            ActivityCompat.startActivity(BaseAppCompatActivity.this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(BaseAppCompatActivity.this,
                    Pair.create(view.findViewById(R.id.llStoreCard), getResources().getString(R.string.transition_string_store_card)),
                    Pair.create(view.findViewById(R.id.ivStoreImage), getResources().getString(R.string.transition_string_store_image))).toBundle());
        } else {
            startActivity(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
     * user still places the call.
     */
    public void MakePhoneCallToProvider(String provider_phone_number) {
        Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL);
        phoneCallIntent.setData(Uri.parse("tel:" + provider_phone_number));
        startActivity(phoneCallIntent);
    }

    /**
     * Lays content out behind a transparent status bar and pads the toolbar top by the bar's
     * height so its views are not covered; toolbar must be set by initToolBar first.
     */
    public void setStatusbarTransperent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            toolbar.setPadding(0, getStatusbarHeight(), 0, 0);

            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Looks up the system status_bar_height dimension by name; getIdentifier returns 0 when it is
     * not found, and the method then returns 0, so no padding is added.
     */
    public int getStatusbarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Fetches the cart for this device's token and rebuilds the booking cart from the reply,
     * whether or not the server's success flag is set.
     */
    public void getCartNewFirst() {
        ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        Call<NewCartResponse> call = mApiService.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()));
        call.enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewCartResponse> call, @NonNull Response<NewCartResponse> response) {
                Log.d("dsdsdsd23", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Utils.hideCustomProgressDialog();
                        // The cart and city id are reset before parsing, so the parsed reply
                        // starts from an empty cart.
                        currentBooking.clearCart();
                        CurrentBooking.getInstance().setBookCityId("");
                        parseContent.parseCart(response);
                        // The city comes from the first store in the reply, so a successful reply
                        // needs at least one store, or get(0) throws.
                        CurrentBooking.getInstance().setBookCityId(response.body().getCart().getStores().get(0).getCity_id());
                    } else {
                        Utils.hideCustomProgressDialog();
                        currentBooking.clearCart();
                        parseContent.parseCart(response);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<NewCartResponse> call, @NonNull Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }

    public void setResetFilterAll(boolean isvisibility) {
        if (isvisibility) {
            tvResetFilterAll.setVisibility(View.VISIBLE);
        } else {
            tvResetFilterAll.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the category id, name, banner image and scroll position as extras; the categoryList
     * argument is not put into the intent.
     */
    public void goToEcommerceStoresActivity(CategoryLists categoryList, String categoryId, String categoryName, String bannerImage, int smoothScrollToPosition) {
        Intent intent = new Intent(this, EcommerceStoreNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", categoryName);
        intent.putExtra("banner_image", bannerImage);
        intent.putExtra("smoothScrollToPosition", smoothScrollToPosition);

        startActivity(intent);
    }

    /**
     * Opens the same store list screen as goToStoreActivity, but adds CLEAR_TOP and the slide
     * animation.
     */
    public void goToFoodActivity(String from) {
        Intent intent1 = new Intent(this, StoresActivity.class);
        intent1.putExtra("from", from);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * The search text goes in the "search_word" extra.
     */
    public void goToSearchAllctivity(String from) {
        Intent intent = new Intent(this, SearchAllctivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("search_word", from);

        startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Static, so any context can call it without an instance; it returns the Settings.Secure
     * ANDROID_ID string read through that context's content resolver.
     */
    public static String getDeviceId(Context context){
        return  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
