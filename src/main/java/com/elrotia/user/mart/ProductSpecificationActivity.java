/*
 * Shows one store product with an image pager, its option sections, a quantity stepper and a note,
 * keeps a running price, and adds the configured item to the server cart. onCreate reads the
 * product and store settings from intent JSON in loadExtraData, then loadProductSpecification
 * fills the views, counts preselected options and computes the first total through
 * modifyTotalItemAmount and reloadAmountData. A tap on add-to-cart passes through
 * checkValidCartItem, which either calls addToCartNew or offers to clear the cart first;
 * addItemInServerCartNew posts the item and, on success, getCartNew reloads the cart and opens the
 * cart screen. While the activity is resumed, a scheduled executor sends a message every five
 * seconds to a handler that advances the image pager.
 */
package com.elrotia.user.mart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.ProductItemItemAdapter;
import com.elrotia.user.mart.adapter.ProductSpecificationItemAdapter;
import com.elrotia.user.mart.component.CustomDialogAlert;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.ProductDetail;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductSpecificationActivity extends BaseAppCompatActivity {

    private MyAppTitleFontTextView tvProductName, tvdetails, tvgPrice, tv_oldprice;
    private MyFontTextView tvProductDescription;
    private WebView wvCollapsingProductDescription;
    private RecyclerView rcvSpecificationItem;
    /**
     * Built from the "product_item" intent JSON in loadExtraData; the pager, dots, price and
     * option list all read it afterwards.
     */
    public ProductItem productItem;
    private List<Specifications> specifications;
    /**
     * Incremented once for each required section in countIsRequiredAndDefaultSelected.
     */
    private int requiredCount = 0;
    double itemPrice;
    /**
     * Last undiscounted total from reloadAmountData; checkValidCartItem adds the item only while
     * this is above zero.
     */
    double notifieditemPrice = 0;
    /**
     * Starts at 1, or at the cart's quantity when the screen is opened to edit a cart item;
     * decreaseItemQuantity keeps it at 1 or more.
     */
    private int itemQuantity = 1;
    private double itemPriceAndSpecificationPriceTotal = 0;
    private ProductSpecificationItemAdapter productSpecificationItemAdapter;
    private List<SpecificationSubItem> specificationSubItems;
    private MyFontTextView btnIncrease, btnDecrease, tvItemQuantity, llAddToCart, tvItemAmount, tvMaxQuantity;
    private MyFontEdittextView etAddNote;
    private Store store;
    private int cartCount = 0;
    /**
     * Read from the store JSON; any value above -1 means the screen edits an item already in the
     * cart (see isFromCartActivity).
     */
    private int updateItemIndex = -1;
    private int updateItemSectionIndex = -1;
    private ViewPager imageViewPager, imageViewPagerDialog;
    private LinearLayout llDots, llDotsDialog;
    private ProductDetail productDetail;
    private NestedScrollView scrollView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView ivProductImage;
    /**
     * Dot views for the page pager and the full-screen image dialog; each is built only when the
     * product has more than one image.
     */
    private TextView[] dots, dots1;
    /**
     * Promotion as a whole percent, applied only when is_promotion_available is true and this is
     * above zero.
     */
    private int promotion = 0;
    private boolean is_promotion_available;
    private boolean isFood;
    /**
     * Set while an add request is in flight, so repeated taps on add-to-cart send only one
     * request; every failing path and the end of getCartNew clear it.
     */
    boolean is_cart_added = false;
    /**
     * Keeps startAdsScheduled from creating a second executor, and tells stopAdsScheduled whether
     * there is one to shut down.
     */
    private boolean isScheduleStart;
    private ScheduledExecutorService tripStatusSchedule;
    private Handler handler;
    /**
     * Raw store JSON from the intent, kept so goToCartActivity can forward it unchanged.
     */
    String store_data = "";
    /**
     * Sent as the inverse of the food flag when the cart is saved or cleared.
     */
    private boolean is_gas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature requests must come before setContentView, so setupWindowAnimations runs
        // first.
        super.onCreate(savedInstanceState);
        setupWindowAnimations();
        setContentView(R.layout.activity_product_specification);
        initToolBar();
        setTitleOnToolBar("Item details");
        initViewById();
        setViewListener();
        // loadExtraData must run before the pager and price steps, because they read productItem
        // and the promotion fields it sets.
        loadExtraData();
        initImagePager();
        initCollapsingToolbar();
        setData(itemQuantity);
        loadProductSpecification();
        // This replaces the listener set in setViewListener, so increase and decrease taps go to
        // these methods and not to onClick.
        btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseItemQuality();

            }
        });
        btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseItemQuantity();
            }
        });

        // The handler is created here, before onResume can start the schedule that sends messages
        // to it.
        initHandler();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The auto-advance schedule runs only while the activity is in the foreground; onPause
        // stops it.
        startAdsScheduled();
    }

    @Override
    protected void onPause() {
        stopAdsScheduled();
        super.onPause();
    }

    private void initImagePager() {
        // Dots are built before the adapter is set, with the first page highlighted.
        addBottomDots(0);
        ProductItemItemAdapter productItemItemAdapter = new ProductItemItemAdapter(this, productItem.getImageUrl(), R.layout.item_image, true);
        imageViewPager.setAdapter(productItemItemAdapter);

        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The highlight follows the left page while the user scrolls, so it moves as soon
                // as a swipe passes onto the next page.
                dotColorChange(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void addBottomDots(int currentPage) {
        // A single image gets no dots, and llDots is left as it is.
        if (productItem.getImageUrl().size() > 1) {
            dots = new TextView[productItem.getImageUrl().size()];
            // Old dots are removed so that calling this again does not add a second set.
            llDots.removeAllViews();

            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_label, null));
                llDots.addView(dots[i]);
            }

            if (dots.length > 0) {
                dots[currentPage].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
            }
        }
    }

    private void dotColorChange(int position) {
        // Every dot is reset to the label colour, then only the dot at position is highlighted.
        if (llDots.getChildCount() > 0) {
            for (int i = 0; i < llDots.getChildCount(); i++) {
                ((TextView) llDots.getChildAt(i)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_label, null));
            }
            ((TextView) llDots.getChildAt(position)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }

    private void addBottomDotsDialog(int currentPage) {
        if (productItem.getImageUrl().size() > 1) {
            // Same as addBottomDots, but for the dots row in the full-screen image dialog.
            dots1 = new TextView[productItem.getImageUrl().size()];
            llDotsDialog.removeAllViews();

            for (int i = 0; i < dots1.length; i++) {
                dots1[i] = new TextView(this);
                dots1[i].setText(Html.fromHtml("&#8226;"));
                dots1[i].setTextSize(35);
                dots1[i].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_label, null));
                llDotsDialog.addView(dots1[i]);
            }

            if (dots1.length > 0) {
                dots1[currentPage].setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
            }
        }
    }

    private void dotColorChangeDialog(int position) {
        // Highlights the dialog dot at position; it does nothing when no dots were built.
        if (llDotsDialog.getChildCount() > 0) {
            for (int i = 0; i < llDotsDialog.getChildCount(); i++) {
                ((TextView) llDotsDialog.getChildAt(i)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_label, null));
            }
            ((TextView) llDotsDialog.getChildAt(position)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_text, null));
        }
    }


    private int getItem(int i) {
        // Gives the page that is i pages away from the pager's current page, for example 1 for the
        // next page.
        return imageViewPager.getCurrentItem() + i;
    }

    @Override
    protected void initViewById() {
        tvProductDescription = (MyFontTextView) findViewById(R.id.tvCollapsingProductDescription);
        wvCollapsingProductDescription = (WebView) findViewById(R.id.wvCollapsingProductDescription);
        tvProductName = (MyAppTitleFontTextView) findViewById(R.id.tvCollapsingProductName);
        tvdetails = (MyAppTitleFontTextView) findViewById(R.id.tvdetails);

        tvgPrice = (MyAppTitleFontTextView) findViewById(R.id.tvgPrice);
        tv_oldprice = (MyAppTitleFontTextView) findViewById(R.id.tv_oldprice);
        rcvSpecificationItem = (RecyclerView) findViewById(R.id.rcvSpecificationItem);
        btnIncrease = (MyFontTextView) findViewById(R.id.btnIncrease);
        btnDecrease = (MyFontTextView) findViewById(R.id.btnDecrease);
        tvItemQuantity = (MyFontTextView) findViewById(R.id.tvItemQuantity);
        llAddToCart = (MyFontTextView) findViewById(R.id.llAddToCart);
        tvItemAmount = (MyFontTextView) findViewById(R.id.tvItemAmount);
        imageViewPager = findViewById(R.id.imageViewPager);
        llDots = findViewById(R.id.llDots);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        etAddNote = (MyFontEdittextView) findViewById(R.id.etAddNote);

        tvMaxQuantity = (MyFontTextView) findViewById(R.id.tvMaxQuantity);

        // Adds the strike-through flag to the old price while keeping the view's other paint
        // flags.
        tv_oldprice.setPaintFlags(tv_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void setViewListener() {
        // btnDecrease and btnIncrease get new listeners in onCreate afterwards, so only
        // llAddToCart keeps this activity as its listener.
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        llAddToCart.setOnClickListener(this);
    }

    private void setData(int itemQty) {
        tvItemQuantity.setText(String.valueOf(itemQty));

    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivToolbarRightIcon3:

                // When this screen edits a cart item, the cart icon goes back to the cart already
                // open below instead of starting a new one.
                if (isFromCartActivity()) {
                    onBackPressed();
                } else {
                    // The cart opens only with GPS on and a pickup address and location set; with
                    // GPS off the GPS dialog is shown instead.
                    if (Utils.isGpsEnable(this)) {
                        if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                            goToCartActivity();
                        }
                    } else {
                        openCustomGpsDialog();
                    }


                }
                break;
            case R.id.llAddToCart:

                checkValidCartItem();
                break;

        }
    }

    private void initAppBar() {

        // Message 2 gives the toolbar a transparent background with white back and cart icons;
        // message 1 shows a black title, the dark back arrow and no background.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 2:
                        tvTitleToolbar.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
                        setToolbarRightIcon3(R.drawable.wite_cart, ProductSpecificationActivity.this);
                        ivToolbarBack.setImageDrawable(AppCompatResources.getDrawable(ProductSpecificationActivity.this, R.drawable.ic_left_arrow_white));

                        tvTitleToolbar.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
                        toolbar.setBackground(AppCompatResources.getDrawable(ProductSpecificationActivity.this, R.drawable.toolbar_transparent_2));
                        break;
                    case 1:
                        tvTitleToolbar.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_black, null));
                        setToolbarRightIcon3(R.drawable.wite_cart, ProductSpecificationActivity.this);
                        ivToolbarBack.setImageDrawable(AppCompatResources.getDrawable(ProductSpecificationActivity.this, R.drawable.ic_left_arrow));
                        toolbar.setBackground(null);
                        break;
                }
            }
        };

    }

    private void loadProductSpecification() {
        tvProductName.setText(productItem.getName());
        tvdetails.setText(productItem.getDetails());
        // The base price is shown first; with a promotion it is replaced by the discounted price,
        // for example 20 at 15 percent gives 20 - 3 = 17.
        tvgPrice.setText("$" + Utils.Grabround(productItem.getPrice()));
        if (is_promotion_available && promotion > 0) {
            double d = productItem.getPrice() - (productItem.getPrice() * promotion * .01);
            tvgPrice.setText("$" + Utils.Grabround(d));
        }
        tvProductDescription.setText(productItem.getDetails());
        // The details are also loaded as HTML into the web view, while the text view gets them as
        // plain text.
        wvCollapsingProductDescription.loadDataWithBaseURL(null, productItem.getDetails(), "text/html", "utf-8", null);

        specifications = productItem.getSpecifications();
        // Selected counts must be filled in before the total is computed, and itemPrice must be
        // set before modifyTotalItemAmount, which multiplies it.
        countIsRequiredAndDefaultSelected();
        itemPrice = productItem.getPrice();
        notifieditemPrice = productItem.getPrice();
        // The first amount shown includes the selected options and the quantity, less any
        // promotion.
        modifyTotalItemAmount();
        rcvSpecificationItem.setLayoutManager(new LinearLayoutManager(ProductSpecificationActivity.this));
        rcvSpecificationItem.setNestedScrollingEnabled(false);
        rcvSpecificationItem.setAdapter(productSpecificationItemAdapter);
        scrollView.getParent().requestChildFocus(scrollView, scrollView);
    }

    public void onSingleItemClick(int indexSection, int indexItem, int selectedCount) {
        // Handles a pick in a single-choice section: every sub-item in the section is unselected,
        // only the tapped one is selected, and the count is set to 1.
        List<SpecificationSubItem> subItems = specifications.get(indexSection).getList();

        for (SpecificationSubItem specificationSubItem : subItems) {
            specificationSubItem.setIsDefaultSelected(false);
        }
        subItems.get(indexItem).setIsDefaultSelected(true);
        specifications.get(indexSection).setSelectedCount(1);
        // Rows from the tapped section onward are redrawn so they show the new selection.
        productSpecificationItemAdapter.notifyItemRangeChanged(indexSection, productSpecificationItemAdapter.getItemCount());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    private void addToCartNew() {
        is_cart_added = true;
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            // The delivery point and address for the booking are copied from the current pickup
            // address before the request is built.
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());

        }
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());

        ArrayList<SpecificationSubItem> selectedSpecificationSubItems = new ArrayList<>();

        // total adds up the line totals of the selected options for one unit of the product;
        // quantity is sent apart in setQuantity.
        double total = 0;
        for (Specifications specification : specifications) {
            for (SpecificationSubItem item : specification.getList()) {
                if (item.isIsDefaultSelected()) {
                    total = total + (item.getPrice() * item.getQty());
                    // The line total is written into a copy of the sub-item, so each entry sent to
                    // the server holds price times qty rather than the unit price. Example: price
                    // 1.5 with qty 2 is stored as 3.0.
                    SpecificationSubItem cartSubItem = new Gson().fromJson(new Gson().toJson(item), SpecificationSubItem.class);
                    // Only the copy is changed, so the sub-items in the option list keep their
                    // unit prices for later totals in modifyTotalItemAmount.
                    cartSubItem.setPrice((item.getPrice() * item.getQty()));
                    selectedSpecificationSubItems.add(cartSubItem);

                }

            }
        }
        ItemtoAddCart itemtoAddCart = new ItemtoAddCart();
        itemtoAddCart.setId(productItem.getId());
        itemtoAddCart.setUniqueId(productItem.getUniqueId());
        itemtoAddCart.setName(productItem.getName());
        itemtoAddCart.setQuantity(itemQuantity);
        // The first image URL stands for the cart item; with no images an empty string is sent.
        if (productItem.getImageUrl().isEmpty()) {
            itemtoAddCart.setImageUrl("");
        } else {
            itemtoAddCart.setImageUrl(productItem.getImageUrl().get(0));
        }

        itemtoAddCart.setSpecifications(selectedSpecificationSubItems);
        itemtoAddCart.setPrice(productItem.getPrice());

        itemtoAddCart.setStoreId(productItem.getStoreId());
        itemtoAddCart.setProductId(productItem.getProductId());
        itemtoAddCart.setTotal_quantity(productItem.getMaxItemQuantity());
        // Price for one unit with options. Example: price 4 with one selected option 1 x 2 gives
        // total 2, so 6 is sent, and quantity 3 is sent on its own.
        itemtoAddCart.setTotal_item_price(productItem.getPrice() + total);
        itemtoAddCart.setOrder_item_description(etAddNote.getText().toString());
        addItemInServerCartNew(itemtoAddCart);
        Log.d("sssw12", new Gson().toJson(selectedSpecificationSubItems));
        Log.d("sssw1", new Gson().toJson(selectedSpecificationSubItems));

        Log.d("sssw1-", new Gson().toJson(itemtoAddCart));
    }


    private void addItemInServerCartNew(ItemtoAddCart itemtoAddCart) {
        // The progress dialog stays up on success until getCartNew's response; every other exit
        // path hides it here.
        Utils.showCustomProgressDialog(this, false);
        CartOrderNew cartOrderNew = new CartOrderNew();
        Destination destination = new Destination();
        if (AddressUtils.getInstance().getPickupLatLng() != null) {

            BrafoLocation brafoLocation = new BrafoLocation();
            brafoLocation.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            brafoLocation.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(brafoLocation);

        }
        cartOrderNew.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        // The device's Android id is sent as the cart token, together with the user id and session
        // token from preferences.
        cartOrderNew.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrderNew.setServerToken(preferenceHelper.getSessionToken());
        cartOrderNew.setDestination(destination);
        cartOrderNew.setDevice_type("android");
        cartOrderNew.setItem(itemtoAddCart);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrderNew)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // A response with no body clears the in-flight flag and ends without a message.
                if (response.body() == null) {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    return;
                }
                if (response.body().isSuccess()) {
                    // The food flag is saved only outside supermarket mode; checkValidCartItem
                    // reads it on the next add.
                    if (!HomeActivity.is_supermarket)
                        preferenceHelper.putIsFood(!is_gas);
                    // The cart id from the server is kept on the booking, and clearCart later
                    // sends it.
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.showMessageToast(response.body().getMessage(), ProductSpecificationActivity.this);
                    getCartNew();
                } else {
                    is_cart_added = false;
                    // Error code 6780 leads to the clear-cart dialog instead of a toast.
                    if (response.body().getErrorCode() == 6780) {
                        Utils.hideCustomProgressDialog();
                        openClearCartDialog();

                    } else {
                        Utils.hideCustomProgressDialog();
                        Utils.showErrorToast(response.body().getErrorCode(), ProductSpecificationActivity.this);

                    }
                }

            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                // On a network failure the flag is cleared so the item can be added again.
                is_cart_added = false;
                Utils.hideCustomProgressDialog();
            }
        });

    }

    private void openClearCartDialog() {
        // Cancel only closes the dialog; OK clears the server cart, and clearCart adds this item
        // again once that succeeds.
        new CustomDialogAlert(this, getResources().getString(R.string.text_attention), getResources().getString(R.string.msg_other_store_item_in_cart1),
                getResources().getString(R.string.text_cancel), getResources().getString(R.string.text_ok), false) {
            @Override
            public void onClickLeftButton() {
                dismiss();

            }

            @Override
            public void onClickRightButton() {
                clearCart();
                dismiss();
            }
        }.show();
    }


    private void checkValidCartItem() {

        // no item in cart yet//so add it to cart
        if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
            if (!is_cart_added) {
                if (notifieditemPrice > 0) {
                    addToCartNew();

                }
            }


        }

        else {
            // In food mode outside supermarket mode, items from the same store are added, and an
            // item from another store asks to clear the cart first.
            if (preferenceHelper.getIsFood() && !HomeActivity.is_supermarket) {
                if (TextUtils.equals(currentBooking.getSelectedStoreId(), productItem.getStoreId())) {
                    if (!is_cart_added) {
                        if (notifieditemPrice > 0) {
                            addToCartNew();

                        }
                    }
                } else {
                    openClearCartDialog();

                }
            } else if (HomeActivity.is_supermarket) {
                if (!is_cart_added) {
                    if (notifieditemPrice > 0) {
                        addToCartNew();

                    }
                }
            } else {
                // Any other mode with a filled cart asks to clear it before adding.
                openClearCartDialog();

            }
        }
    }

    private void increaseItemQuality() {
        // This method sets no upper limit; the new count is shown, saved and then used to
        // recompute the total.
        int qty = itemQuantity + 1;
        setData(qty);
        itemQuantity = qty;
        modifyTotalItemAmount();
    }

    private void decreaseItemQuantity() {
        // The quantity never drops below 1; a tap at 1 changes nothing.
        if (this.itemQuantity > 1) {
            int qty = this.itemQuantity - 1;
            setData(qty);
            itemQuantity = qty;
            modifyTotalItemAmount();
        }
    }

    public void modifyTotalItemAmount() {
        // The options are multiplied by the item quantity. Example: price 4 x qty 3, plus one
        // selected option of 1 x 2, gives 12 + 2 x 3 = 18.
        itemPriceAndSpecificationPriceTotal = itemPrice * itemQuantity;

        for (Specifications specification : specifications) {
            for (SpecificationSubItem subItem : specification.getList()) {
                if (subItem.isIsDefaultSelected()) {
                    itemPriceAndSpecificationPriceTotal = (itemPriceAndSpecificationPriceTotal + subItem.getPrice() * subItem.getQty() * itemQuantity);
                }
            }

            // The required-range check sets only a local variable, so it does not change the
            // total.
            if (specification.isRequired()) {

                if (specification.getSelectedCount() >= specification.getRange() && (specification.getMaxRange() == 0 || specification.getSelectedCount() <= specification.getMaxRange())) {
                    int taxPercentage = specification.getSelectedCount();
                }
            }

        }
        reloadAmountData(itemPriceAndSpecificationPriceTotal);
    }

    private void countIsRequiredAndDefaultSelected() {
        for (Specifications specification : specifications) {
            // Adds to any count already held, one for each sub-item that starts selected.
            if (specification.isRequired()) requiredCount++;
            for (SpecificationSubItem subItem : specification.getList()) {
                if (subItem.isIsDefaultSelected()) {
                    specification.setSelectedCount(specification.getSelectedCount() + 1);
                }
            }
            // The hint is built from the section's minimum (range) and maximum (maxRange) number
            // of picks.
            specification.setChooseMessage(getChooseMessage(specification.getRange(), specification.getMaxRange()));

        }
    }

    private void reloadAmountData(Double specificationTotalCharge) {
        // The undiscounted total is stored. Only the displayed text has the promotion applied, and
        // it is rounded with Grabround as tvgPrice is. Example: 14 with promotion 10 shows
        // 12.6.
        notifieditemPrice = specificationTotalCharge;

        if (is_promotion_available && promotion > 0) {
            double d = specificationTotalCharge - (promotion * .01 * specificationTotalCharge);
            tvItemAmount.setText("$" + Utils.Grabround(d));
        } else {
            tvItemAmount.setText("$" + Utils.Grabround(specificationTotalCharge));

        }
    }

    private void loadImage() {
        // Reads the first image URL, so the product must have at least one image; the not-found
        // drawable is used while loading and when the URL is null.
        Glide.with(this).load(productItem.getImageUrl().get(0)).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null)).dontAnimate().fallback(ResourcesCompat.getDrawable(getResources(), R.drawable.notfound_cat, null)).into(ivProductImage);
        // The shared-element enter transition waits until the image view is about to be drawn, so
        // it runs with the view in place.
        supportPostponeEnterTransition();
        ivProductImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Remove listener so the postponed transition is started only once
                        ivProductImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        supportStartPostponedEnterTransition();
                        return true;
                    }
                });
    }

    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            // The store JSON must have update_item_index, update_item_index_section,
            // is_promotion_available, promotion and isfood, because each is read with get without
            // a check.
            store_data = getIntent().getStringExtra("store_data");
            is_gas = getIntent().getBooleanExtra("is_gas", false);
            String productDetailStr = getIntent().getStringExtra("product_detail");
            String productItemStr = getIntent().getStringExtra("product_item");
            JsonParser jsonParser = new JsonParser();
            JsonObject store_data_obj = jsonParser.parse(store_data).getAsJsonObject();
            JsonObject productetail_obj = jsonParser.parse(productDetailStr).getAsJsonObject();
            JsonObject productitem_obj = jsonParser.parse(productItemStr).getAsJsonObject();
            updateItemIndex = store_data_obj.get("update_item_index").getAsInt();
            updateItemSectionIndex = store_data_obj.get("update_item_index_section").getAsInt();
            // Each product object is turned back into text and parsed again before Gson maps it to
            // its model class.
            JsonElement mJson = jsonParser.parse(productetail_obj.toString());
            JsonElement mJson1 = jsonParser.parse(productitem_obj.toString());
            Gson gson = new Gson();
            productDetail = gson.fromJson(mJson, ProductDetail.class);
            productItem = gson.fromJson(mJson1, ProductItem.class);
            is_promotion_available = store_data_obj.get("is_promotion_available").getAsBoolean();
            promotion = store_data_obj.get("promotion").getAsInt();
            isFood = store_data_obj.get("isfood").getAsBoolean();
            // When editing a cart item, the stored quantity and note are restored, so the stepper
            // and total start from the cart's values.
            if (isFromCartActivity()) {
                itemQuantity = productItem.getQuantity();
                etAddNote.setText(productItem.getInstruction());
            }
        }
    }

    @Override
    protected void goToCartActivity() {
        // The store JSON is forwarded so the cart screen gets the same store settings.
        Intent mInent = new Intent(this, ECartActivity.class);
        mInent.putExtra("store_data", store_data);
        startActivity(mInent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void clearCart() {
        Utils.showCustomProgressDialog(this, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject json = getCommonParam();
        try {
            // The common request parameters are sent together with the cart id saved from the last
            // add.
            json.put("cart_id", currentBooking.getCartId());
            Call<IsSuccessResponse> call = apiInterface.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(json));
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {

                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        // After a successful clear, the local cart and the badge are reset, the
                        // food flag is set from is_gas, and the item is added to the now empty
                        // cart.
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            setCartItem();
                            currentBooking.setIs_food(!is_gas);
                            addToCartNew();

                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), ProductSpecificationActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (JSONException e) {
            // A JSON error only logs; no request is sent, and the progress dialog shown above
            // stays up.
            AppLog.handleException("ProductSpecificationActivity", e);
        }

    }

    private void setupWindowAnimations() {
        // Content transitions exist from Lollipop on, so older devices skip the feature request
        // and shared-element transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Transition fade = TransitionInflater.from(this).inflateTransition(R.transition.slide_and_changebounds);
            getWindow().setSharedElementEnterTransition(fade);
        }
    }

    public void openDialogItemImage(int position) {
        Dialog dialog = new Dialog(this);
        // The title must be removed before setContentView, and the window is made full screen
        // after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.elrotia.user.R.layout.dialog_item_image);
        llDotsDialog = (LinearLayout) dialog.findViewById(R.id.llDotsDialog);
        imageViewPagerDialog = dialog.findViewById(R.id.dialogImageViewPager);
        // Dots are built with the tapped image highlighted, and setCurrentItem then opens the
        // dialog pager on that same image.
        addBottomDotsDialog(position);
        ProductItemItemAdapter productItemItemAdapter = new ProductItemItemAdapter(this, productItem.getImageUrl(), R.layout.item_image_full, false);
        imageViewPagerDialog.setAdapter(productItemItemAdapter);

        imageViewPagerDialog.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                dotColorChangeDialog(position);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        imageViewPagerDialog.setCurrentItem(position);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }


    public void startAdsScheduled() {

        // Only one executor exists at a time; a second call while running does nothing.
        if (!isScheduleStart) {
            tripStatusSchedule = Executors.newSingleThreadScheduledExecutor();
            // The executor thread only sends a message; the handler, created in onCreate, changes
            // the pager on the main thread.
            tripStatusSchedule.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }, 0, 5, TimeUnit.SECONDS);
            AppLog.Log(ProductSpecificationActivity.class.getName(), "Schedule Start");
            isScheduleStart = true;
        }
    }

    private void initHandler() {
        handler = new Handler() {

            // i is the page to show on the next tick. It is compared with the adapter's size.
            int i = 0;

            public void handleMessage(android.os.Message msg) {

                // With no adapter or only one page, the schedule is stopped and is not started
                // again until the next onResume.
                if (imageViewPager.getAdapter() != null && imageViewPager.getAdapter().getCount() > 1) {
                    // The first tick shows page 0, and each later tick moves to the page after the
                    // one now showing.
                    imageViewPager.setCurrentItem(i, true);
                    // This wraps back to the first page after the last page. Example:
                    // with 3 pages and current item 2, the next tick goes to page 0.
                    if (imageViewPager.getAdapter().getCount() == imageViewPager.getCurrentItem() + 1) {
                        i = 0;
                    } else {
                        i = imageViewPager.getCurrentItem() + 1;
                    }
                } else {
                    stopAdsScheduled();
                }

            }
        };
    }


    public void stopAdsScheduled() {
        // Waits up to 60 seconds after shutdown, then cancels running tasks and waits up to 60
        // seconds more.
        if (isScheduleStart) {
            AppLog.Log(ProductSpecificationActivity.class.getName(), "Schedule Stop");
            tripStatusSchedule.shutdown();
            try {
                if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS)) {
                    tripStatusSchedule.shutdownNow(); // Cancel currently executing tasks
                    // Wait a while for tasks to respond to being cancelled
                    if (!tripStatusSchedule.awaitTermination(60, TimeUnit.SECONDS))
                        AppLog.Log(ProductSpecificationActivity.class.getName(), "Pool did not terminate");
                }
            } catch (InterruptedException ie) {
                AppLog.handleException(ProductSpecificationActivity.class.getName(), ie);
                // (Re-)Cancel if current thread also interrupted
                tripStatusSchedule.shutdownNow();
                // Preserve interrupt status
                Thread.currentThread().interrupt();
            }
            // Cleared after shutdown so the next onResume can start a new executor.
            isScheduleStart = false;
        }
    }

    @Override
    protected boolean isValidate() {
        // Always returns false in this activity.
        return false;
    }

    private boolean isFromCartActivity() {
        // -1 is the default index, and it stays so when the store JSON gives -1, which means a new
        // product rather than a cart item.
        return updateItemIndex > -1;
    }

    private void getCartNew() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                // On a reply the cart is parsed and the activity recreated; the cart screen then
                // opens only if GPS is on and a pickup address and location are set.
                Utils.hideCustomProgressDialog();
                parseContent.parseCart(response);
                recreate();
                if (Utils.isGpsEnable(ProductSpecificationActivity.this)) {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();
                    }
                } else {
                    openCustomGpsDialog();
                }
                // The flag is cleared only on a reply; on failure only the progress dialog is
                // hidden.
                is_cart_added = false;
            }


            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
            }
        });
    }


    private double getTaxableAmount(double price, double tax) {
        // Takes tax as a percent. Example: price 200 with tax 5 gives 200 x 5 x 0.01 = 10.
        return (price * tax * .01);
    }

    private String getChooseMessage(int from, int to) {
        // Examples: (2, 0) gives the choose-2 text, (1, 3) gives choose 1 to 3, (0, 2) gives up to
        // 2, and (0, 0) gives an empty string.
        if (to == 0 && from > 0) {
            return getResources().getString(R.string.text_choose, from);
        } else if (from > 0 && to > 0) {
            return getResources().getString(R.string.text_choose_to, from, to);
        } else if (from == 0 && to > 0) {
            return getResources().getString(R.string.text_choose_up_to, to);
        } else return "";
    }


    @Override
    public void onNetworkConnectionChanged(boolean isNetworkAvailable) {
        // Loss of network and loss of GPS both open the same GPS dialog, and either one coming
        // back closes it.
        if (isNetworkAvailable) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }


    @Override
    public void onGpsConnectionChanged(boolean isGpsAvailable) {
        if (isGpsAvailable) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    private void initCollapsingToolbar() {
    }
}
