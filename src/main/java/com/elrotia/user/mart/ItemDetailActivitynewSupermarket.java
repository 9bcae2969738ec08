/*
 * Shows one store item's detail screen, fetched by the item id passed in the launching intent, and
 * lets the user add it to the server cart. onCreate wires the views and starts the detail request.
 * Its callback fills the item field, the image pager, stock, seller, price, colors, sizes,
 * specification groups and an installment table, and for non-package items also requests similar
 * products. The quantity buttons and single-choice specification taps call modifyTotalItemAmount,
 * which reprices the buy button and enables or disables it. A buy tap runs addToCartNew, then
 * addItemInServerCartNew, then getCartNew, which opens the cart; when another store's items block
 * the add, a dialog clears the cart first.
 */
package com.elrotia.user.mart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.adapter.ViewPagerAdapters;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.components.MyFontButton;
import com.elrotia.user.components.MyFontEdittextView;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.adapter.ColorsAdapter;
import com.elrotia.user.mart.adapter.EproductDetailImageAdapter;
import com.elrotia.user.mart.adapter.EproductDetailImageAdapternew;
import com.elrotia.user.mart.adapter.ItemDetailAdapter;
import com.elrotia.user.mart.adapter.MurabahaLimitsAdapter;
import com.elrotia.user.mart.adapter.PackageContentAdapter;
import com.elrotia.user.mart.adapter.ProductSpecificationHeader_suuq_Super;
import com.elrotia.user.mart.adapter.ReviewsAdapter;
import com.elrotia.user.mart.adapter.SimilarProductsAdapter;
import com.elrotia.user.mart.adapter.SizesAdapter;
import com.elrotia.user.mart.adapter.VariationAdapter;
import com.elrotia.user.mart.animation.AlphaInAnimationAdapter;
import com.elrotia.user.mart.animation.ScaleInAnimationAdapter;
import com.elrotia.user.mart.component.AutoScrollViewPager;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.Item;
import com.elrotia.user.mart.models.datamodels.ItemAttributes;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.ProductDetail;
import com.elrotia.user.mart.models.datamodels.ReviewandRatings;
import com.elrotia.user.mart.models.datamodels.Reviews;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.models.datamodels.Store;
import com.elrotia.user.mart.models.datamodels.packageItemName;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.EItemsDetailResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.responsemodels.RatingReviewResponse;
import com.elrotia.user.mart.models.responsemodels.similarProductsResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.models.Colors;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lifecycle hooks such as initViewById, setViewListener, onBackNavigation and the network and GPS
 * callbacks are overrides of BaseAppCompatActivity, which also supplies currentBooking,
 * preferenceHelper and parseContent used throughout.
 */
public class ItemDetailActivitynewSupermarket extends BaseAppCompatActivity {
    private AutoScrollViewPager vwPagerImages;
    private ItemDetailAdapter itemDetailAdapter;
    private RecyclerView rcvSpecificationItemEcom, rcv_package_items, rcvVariations, rcvReviews, rcvimages, rcvSimilarProducts;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView tvSimilarProducts;
    private ViewPager imageViewPager, imageViewPagerDialog;
    ViewPager image_slider;
    private ImageView ivProductImage, sellerimg;
    /**
     * Item from the latest successful detail response; null until the first one arrives, and
     * replaced whenever GetEItemDetail runs again (after a review is posted or through
     * modifyTotalItemAmountx).
     */
    private Item eItems;
    private String productName;
    private ProductDetail productDetail;
    private EproductDetailImageAdapter eProductDetailAdapter;
    private EproductDetailImageAdapternew eProductDetailAdapternew;
    MyFontTextView tvVariations;
    /**
     * Holds (item price + prices of every selected specification sub-item) × itemQuantity,
     * recomputed from scratch by each modifyTotalItemAmount call.
     */
    private double itemPriceAndSpecificationPriceTotal = 0;
    private int cartCount = 0;
    TextView tvOldPrice;
    TextView tvNewPrice;
    private TextView tvAuthorizedSeller;
    TextView tvPercentage;
    private ImageView ivToolbarRightIcon3, img_stock;
    MyFontTextView tvItemStatus;
    private MyFontTextView tvCityName, tvReturnPolicy;
    private RecyclerView rcvDetails;
    MyAppTitleFontTextView tvProductName;
    MyAppTitleFontTextView productsku;
    MyAppTitleFontTextView titlep;
    private TextView simpleWebView;
    private int bttomdots;
    /**
     * One bullet TextView per product image, created in initRcvStore and refilled by addBottomDots
     * on every page change.
     */
    private TextView[] dots, dots1;
    private LinearLayout llRatingReviews, layout_size, ll_dots, llDots, llDotsDialog, llItemPrice, llWarranty, llSpecification, llSimilarProducts, llAddToCart;
    LinearLayout layout_Colors, llproductsku, bady, llCityName, llDescInfo, llReturnPolicy;
    /**
     * itemId is the intent's id, later handed to the specification adapter; detail is set to the
     * item name and passed on to ViewProductDetailActivity.
     */
    private String itemId = "", detail = "";
    private ScheduledExecutorService tripStatusSchedule;
    private MyFontEdittextView etAddNote;
    private RecyclerView rcvsize;
    TextView tvItemQuantity, btnIncrease, btnDecrease, tvViewDetail,
            tvGenuineProducts, tvBrandCertifiedSeller, tvis_drop_shipping, tvdrop_shipping_days;
    private TextView tvSellerName;
    ImageView tvShare;
    /**
     * Number of specification groups marked required, set by countIsRequiredAndDefaultSelected;
     * modifyTotalItemAmount compares how many groups are satisfied against it.
     */
    private int requiredCount = 0;
    /**
     * itemQuantity starts at 1; decreaseItemQuantity never takes it below 1 and it multiplies the
     * displayed total.
     */
    private int itemQuantity = 1, updateItemIndex = -1, updateItemSectionIndex = -1;
    private LinearLayout lydetails;
    LinearLayout layout_payments;
    private ItemtoAddCart itemtoAddCart;
    private RatingBar ratingBar;
    private ProgressBar bar5Star, bar4Star, bar3Star, bar2Star, bar1Star;
    private MyFontTextView tvReviewAverage, tv5StarCount, tv4StarCount, tv3StarCount, tv2StarCount, tv1StarCount;
    private MyFontTextView buttonBuy;
    private boolean isScheduleStart;
    private NestedScrollView scrollView;
    private SizesAdapter sizesAdapter;
    private int CURRENT_PAGE = 0, currentPage = 0;
    TextView tvInfo, tvdescrip, tvreview;
    View vDescription, vabout_seller;
    TextView txtDescription;
    private TextView txtabout_seller;
    private TextView tvTotalRates, tvRatings;
    /**
     * Guards against a second add-to-cart request while one is in flight: addToCartNew sets it,
     * and an error response or either getCartNew callback clears it.
     */
    boolean is_cart_added = false;
    LinearLayout info_layout, authorised_seller_layout, shipping_layout;
    LinearLayout llEmpty, llMain;
    private ShimmerFrameLayout shimmerFrameLayout;

    private TextView simpleWebView_aboutseller;
    private Handler handler;
    /**
     * Read from the intent's isItemNotification extra; false when the extra is absent.
     */
    private boolean isItemNotification = false;
    private ArrayList<Reviews> reviewsArrayList;
    private ReviewsAdapter reviewsAdapter;
    private ArrayList<ReviewandRatings> review;
    private ColorsAdapter colorsAdapter;
    private ArrayList<Colors> getColors;
    private ArrayList<Colors> getSizes;
    ViewPagerAdapters viewPagerAdapters;
    ArrayList<String> image_url;
    private VariationAdapter variationAdapter;
    private TextView tvMaxQuantity;
    private ArrayList<Item> variations;
    /**
     * storeObject and productObject are replaced with the response's store and product JSON; they
     * start as empty objects so reads before a response find no keys.
     */
    JsonObject itemObject, productObject, storeObject;
    /**
     * Specification groups of the current item, shared by loadProductSpecification,
     * modifyTotalItemAmount, onSingleItemClick and addToCartNew; it must be set before any of
     * those iterate it.
     */
    private List<Specifications> specifications;
    private TextView tvReviewandRating;
    private ProductSpecificationHeader_suuq_Super productSpecificationHeaderSuuq;
    /**
     * Image URLs of the current item; the same list instance is given to the pager and strip
     * adapters, so clearing and refilling it and then notifying updates both.
     */
    private ArrayList<String> productImages;
    private Store store;
    private SimilarProductsAdapter similarProductsAdapter;
    private boolean is_return_policy = false;
    private String returnPolicyMsg = "";
    private ArrayList<String> imageVariations;
    /**
     * itemAttributes is sent to ViewProductDetailActivity; itemAttributes_temp backs the details
     * list adapter.
     */
    private ArrayList<ItemAttributes> itemAttributes, itemAttributes_temp;
    private TextView instock;
    private TextView tvProductHihlights;

    @Override
    protected boolean isValidate() {
        // Returns false in every case.
        return false;
    }

    @Override
    protected void initViewById() {
        // Looks up every view the screen uses, sets the vertical and horizontal layout managers,
        // and installs the description and about-seller tab handlers.
        rcvSpecificationItemEcom = findViewById(R.id.rcvSpecificationItemEcom);
        rcv_package_items=findViewById(R.id.rcv_package_items);
        LinearLayoutManager api=new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        rcv_package_items.setLayoutManager(api);
        rcvSimilarProducts = findViewById(R.id.rcvSimilarProducts);
        rcvVariations = findViewById(R.id.rcvVariations);
        rcvsize = findViewById(R.id.rcvsize);
        rcvReviews = findViewById(R.id.rcvReviews);
        buttonBuy = findViewById(R.id.btnBuy);
        sellerimg = findViewById(R.id.sellerimg);
        vabout_seller = findViewById(R.id.vabout_seller);
        img_stock = findViewById(R.id.img_stock);
        ivToolbarRightIcon3 = findViewById(R.id.ivToolbarRightIcon3);
        simpleWebView_aboutseller = findViewById(R.id.simpleWebView_aboutseller);
        txtabout_seller = findViewById(R.id.txtabout_seller);
        instock = findViewById(R.id.instock);
        txtDescription = findViewById(R.id.txtDescription);
        tvProductName = findViewById(R.id.tvItemName);
        titlep = findViewById(R.id.titlep);
        productsku = findViewById(R.id.productsku);

        tvItemStatus = findViewById(R.id.tvItemStatus);
        layout_size = findViewById(R.id.layout_size);
        btnIncrease = findViewById(R.id.btnIncrease);
        btnDecrease = findViewById(R.id.btnDecrease);
        tvItemQuantity = findViewById(R.id.tvItemQuantity);
        tvVariations = findViewById(R.id.tvVariations);
        rcvDetails = findViewById(R.id.rcvDetails);
        rcvDetails.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        tvOldPrice = findViewById(R.id.tvOldPrice);
        tvNewPrice = findViewById(R.id.tvNewPrice);
        tvPercentage = findViewById(R.id.tvPercentage);
        tvSimilarProducts = findViewById(R.id.tvSimilarProducts);
        tvAuthorizedSeller = findViewById(R.id.tvAuthorizedSeller);
        tvSellerName = findViewById(R.id.tvSellerName);
        tvViewDetail = findViewById(R.id.tvViewDetail);
        tvShare = findViewById(R.id.tvShare);
        tvGenuineProducts = findViewById(R.id.tvGenuineProducts);
        tvBrandCertifiedSeller = findViewById(R.id.tvBrandCertifiedSeller);
        tvdrop_shipping_days = findViewById(R.id.tvdrop_shipping_days);
        tvis_drop_shipping = findViewById(R.id.tvis_drop_shipping);
        lydetails = findViewById(R.id.lydetails);
        tvProductHihlights = findViewById(R.id.tvProductHihlights);
        simpleWebView = findViewById(R.id.simpleWebView);
        vwPagerImages = findViewById(R.id.vwPagerImages);
        llDots = findViewById(R.id.llDots);
        llRatingReviews = findViewById(R.id.llRatingReviews);
        llproductsku = findViewById(R.id.llproductsku);
        layout_Colors = findViewById(R.id.layout_Colors);
        ll_dots = findViewById(R.id.ll_dots);
        llSpecification = findViewById(R.id.llSpecification);
        llSimilarProducts = findViewById(R.id.llSimilarProducts);
        llItemPrice = findViewById(R.id.llItemPrice);
        bady = findViewById(R.id.bady);
        llWarranty = findViewById(R.id.llWarranty);
        llWarranty.setVisibility(View.GONE);
        ratingBar = findViewById(R.id.ratingBar);
        bar5Star = findViewById(R.id.bar5Star);
        bar4Star = findViewById(R.id.bar4Star);
        bar3Star = findViewById(R.id.bar3Star);
        bar2Star = findViewById(R.id.bar2Star);
        bar1Star = findViewById(R.id.bar1Star);
        tvReviewAverage = findViewById(R.id.tvReviewAverage);
        tv5StarCount = findViewById(R.id.tv5StarCount);
        tv4StarCount = findViewById(R.id.tv4StarCount);
        tv3StarCount = findViewById(R.id.tv3StarCount);
        tv2StarCount = findViewById(R.id.tv2StarCount);
        tv1StarCount = findViewById(R.id.tv1StarCount);
        tvInfo = findViewById(R.id.tvInfo);
        tvdescrip = findViewById(R.id.tvdescrip);
        tvreview = findViewById(R.id.tvreview);
        tvReviewandRating = findViewById(R.id.tvReviewandRating);
        tvTotalRates = findViewById(R.id.tvTotalRates);
        tvRatings = findViewById(R.id.tvRatings);
        tvCityName = findViewById(R.id.tvCityName);
        tvReturnPolicy = findViewById(R.id.tvReturnPolicy);
        image_slider = findViewById(R.id.image_slider);
        rcvimages = findViewById(R.id.rcvimages);
        info_layout = findViewById(R.id.info_layout);
        layout_payments = findViewById(R.id.layout_payments);
        authorised_seller_layout = findViewById(R.id.authorised_seller_layout);
        shipping_layout = findViewById(R.id.shipping_layout);
        shimmerFrameLayout = findViewById(R.id.shimmer_view);
        llMain = findViewById(R.id.llMain);
        llEmpty = findViewById(R.id.llEmpty);
        llCityName = findViewById(R.id.llCityName);
        llDescInfo = findViewById(R.id.llDescInfo);
        llReturnPolicy = findViewById(R.id.llReturnPolicy);

        // The shimmer placeholder runs until the detail request either succeeds or fails; both
        // outcomes stop and hide it.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        LinearLayoutManager linearLayoutManagerimages = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        rcvimages.setLayoutManager(linearLayoutManagerimages);
        // Description tab: shows the description text, hides the seller text, and shows the
        // package list only when a loaded item is a package.
        txtDescription.setOnClickListener(v -> {
            vabout_seller.setBackgroundColor(getResources().getColor(R.color.txtabout_seller));
            txtabout_seller.setTextColor(getResources().getColor(R.color.txtabout_seller));
            txtDescription.setTextColor(getResources().getColor(R.color.txtdescription));
            simpleWebView.setVisibility(View.VISIBLE);
            simpleWebView_aboutseller.setVisibility(View.GONE);
            if (eItems != null && eItems.isPackage()) {
                rcv_package_items.setVisibility(View.VISIBLE);
            }
        });
        // About-seller tab: hides both the description text and the package list and shows the
        // seller text instead.
        txtabout_seller.setOnClickListener(v -> {
            txtDescription.setTextColor(getResources().getColor(R.color.txtabout_seller));
            vabout_seller.setBackgroundColor(getResources().getColor(R.color.txtdescription));
            txtabout_seller.setTextColor(getResources().getColor(R.color.txtdescription));
            simpleWebView.setVisibility(View.GONE);
            rcv_package_items.setVisibility(View.GONE);
            simpleWebView_aboutseller.setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void setViewListener() {
        // Registers the activity's onClick for these views; onCreate later sets its own lambdas on
        // tvViewDetail, tvInfo, tvdescrip and tvreview, and because setOnClickListener replaces
        // the previous listener, those lambdas are what run for those four.
        tvViewDetail.setOnClickListener(this);
        lydetails.setOnClickListener(this);
        tvreview.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
        tvdescrip.setOnClickListener(this);
        tvReturnPolicy.setOnClickListener(this);
        llReturnPolicy.setOnClickListener(this);
        buttonBuy.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be inflated before initViewById looks up views, and the
        // lists are created before loadExtraData starts the request so its callback finds them
        // non-null.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_detail_supper);

        initToolBar();

        setToolbarRightIcon3(R.drawable.bag_super_black, this);

        initViewById();

        setViewListener();

        setCartItem();

        storeListOriginal1 = new ArrayList<>();

        productImages = new ArrayList<>();
        getColors = new ArrayList<>();
        getSizes = new ArrayList<>();
        image_url = new ArrayList<>();

        variations = new ArrayList<>();
        itemAttributes = new ArrayList<>();
        itemAttributes_temp = new ArrayList<>();
        reviewsArrayList = new ArrayList<>();


        storeObject = new JsonObject();
        itemObject = new JsonObject();
        productObject = new JsonObject();

        // Starts the item detail request when the intent carries extras; everything below the
        // request runs before its callback does.
        loadExtraData();

        initRcvDetails();

        // Opens the full detail screen with the product name, detail string and attribute list;
        // this replaces the activity listener registered in setViewListener.
        tvViewDetail.setOnClickListener(v -> {
            Intent intent = new Intent(ItemDetailActivitynewSupermarket.this, ViewProductDetailActivity.class);
            intent.putExtra("productName", productName);
            intent.putExtra("detail", detail);
            intent.putParcelableArrayListExtra("itemAttributes", itemAttributes);
            startActivity(intent);
        });
        tvShare.setOnClickListener((view) -> {
            share();
        });
        // The three tabs toggle three layouts: info shows info_layout, description shows
        // shipping_layout, review shows authorised_seller_layout, and the chosen tab is tinted
        // with the logo color while the other two turn gray.
        tvInfo.setOnClickListener(v -> {
            info_layout.setVisibility(View.VISIBLE);
            authorised_seller_layout.setVisibility(View.GONE);
            shipping_layout.setVisibility(View.GONE);
            tvInfo.setTextColor(getResources().getColor(R.color.color_logo));
            tvdescrip.setTextColor(getResources().getColor(R.color.gray_color));
            tvreview.setTextColor(getResources().getColor(R.color.gray_color));

        });
        tvdescrip.setOnClickListener(v -> {
            tvInfo.setTextColor(getResources().getColor(R.color.gray_color));
            tvreview.setTextColor(getResources().getColor(R.color.gray_color));
            tvdescrip.setTextColor(getResources().getColor(R.color.color_logo));
            authorised_seller_layout.setVisibility(View.GONE);
            info_layout.setVisibility(View.GONE);
            shipping_layout.setVisibility(View.VISIBLE);

        });

        tvreview.setOnClickListener(v -> {
            tvInfo.setTextColor(getResources().getColor(R.color.gray_color));
            tvdescrip.setTextColor(getResources().getColor(R.color.gray_color));
            tvreview.setTextColor(getResources().getColor(R.color.color_logo));
            info_layout.setVisibility(View.GONE);
            shipping_layout.setVisibility(View.GONE);
            authorised_seller_layout.setVisibility(View.VISIBLE);

        });
        // Quantity buttons; each change goes through modifyTotalItemAmount so the buy button's
        // price follows the quantity.
        btnIncrease.setOnClickListener(v -> increaseItemQuality());
        btnDecrease.setOnClickListener(v -> decreaseItemQuantity());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The stored cart count is a string: an empty string is skipped, zero leaves the badge
        // untouched, and a non-numeric value would make Integer.parseInt throw
        // NumberFormatException.
        if (!preferenceHelper.getCartCount().equals("")) {
            if (Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
                setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same badge refresh as onStart, run when the activity comes back from being stopped.
        if (!preferenceHelper.getCartCount().equals("")) {
            if (Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
                setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
            }
        }
    }

    /**
     * Does nothing before an item has loaded; otherwise shares a plain-text product link built
     * from the item id through the system chooser.
     */
    private void share() {
        if (eItems != null) {
            String linkforall = "https://store.example//product_detail/" + eItems.getId();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, linkforall);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.msg_share)));
        }
    }

    private void getSimilarProducts() {

        // Lays the similar products out in a two-column grid over currentBooking's
        // similar-products list, wrapped in the alpha and then the scale animation adapters.
        llSimilarProducts.setVisibility(View.VISIBLE);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rcvSimilarProducts.setLayoutManager(gridLayoutManager);
        similarProductsAdapter = new SimilarProductsAdapter(this, currentBooking.getSimilarProducts()) {
            @Override
            public void onSelected(View v, int position) {
                double grandTotal = currentBooking.getSimilarProducts().get(position).getTotal_quantity();
                // Reopen this screen for the selected product only when it is in stock
                if (grandTotal >= 1) {
                    // Finishing and then starting getIntent() with itemId overwritten reloads this
                    // screen through onCreate and loadExtraData for the chosen product; other
                    // extras such as isItemNotification carry over, and the zero transitions hide
                    // the swap.
                    finish();
                    overridePendingTransition(0, 0);
                    getIntent().putExtra("itemId", currentBooking.getSimilarProducts().get(position).getId());
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void setFavourites(int adapterPosition, boolean setFavourites) {

            }
        };
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(similarProductsAdapter);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        rcvSimilarProducts.setAdapter(scaleAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the placeholder animation that onPause stops.
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.startShimmer();
        }
    }

    @Override
    protected void onPause() {
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmer();
        }
        super.onPause();
    }

    // ---------------------------------- Click Events ---------------------------------- //
    @Override
    public void onClick(View view) {
        // Cart icon: with GPS off the GPS dialog opens; with GPS on, the cart opens only when a
        // pickup address and pickup coordinates are both set, and otherwise the tap does nothing.
        switch (view.getId()) {
            case R.id.ivToolbarRightIcon3: {
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                } else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {

                        goToCartActivity();
                    }
                }
            }
            break;
            case R.id.tvShare:
                Toast.makeText(this, getResources().getString(R.string.text_shared), Toast.LENGTH_SHORT).show();
                break;
            // Both return-policy views set the flag and show returnPolicyMsg, which starts as an
            // empty string.
            case R.id.tvReturnPolicy:
                is_return_policy = true;
                Toast.makeText(this, returnPolicyMsg, Toast.LENGTH_LONG).show();
                break;
            case R.id.llReturnPolicy:
                is_return_policy = true;
                Toast.makeText(this, returnPolicyMsg, Toast.LENGTH_LONG).show();
                break;
            // Buy tap: with no selected store in the booking, the item is added directly; with a
            // selected store, it is added when the app is not in food mode or the supermarket flag
            // is set, and otherwise the clear-cart dialog opens. The is_cart_added check drops
            // taps while an add is pending.
            case R.id.btnBuy:

                if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
                    if (!is_cart_added) {
                        addToCartNew();
                    }
                } else {
                    if (!preferenceHelper.getIsFood() || HomeActivity.is_supermarket) {
                        if (!is_cart_added) {
                            addToCartNew();
                        }
                    } else {
                        openClearCartDialog();
                    }
                }


                break;
        }
    }


    /**
     * Full-width dialog with a transparent background; it is not cancelable, so only its Cancel or
     * OK button closes it.
     */
    private void openClearCartDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_clear_cart);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.setCancelable(false);

        TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
        TextView dialogMessage = dialog.findViewById(R.id.dialogMessage);
        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        Button okButton = dialog.findViewById(R.id.okButton);

        dialogTitle.setText(getResources().getString(R.string.text_attention));
        dialogMessage.setText(getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancelButton.setText(getResources().getString(R.string.text_cancel));
        okButton.setText(getResources().getString(R.string.text_ok));

        cancelButton.setOnClickListener(v -> dialog.dismiss());
        // OK clears the server cart, and a successful clear then adds this item (see clearCart).
        okButton.setOnClickListener(v -> {
            clearCart();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Decides from currentBooking's similar-products list: an empty list hides the heading and
     * grid, a non-empty one shows them and rebuilds the adapter through getSimilarProducts.
     */
    private void updateSimilarProductsUI() {
        if (currentBooking.getSimilarProducts().isEmpty()) {
            tvSimilarProducts.setVisibility(View.GONE);
            rcvSimilarProducts.setVisibility(View.GONE);
        } else {
            tvSimilarProducts.setVisibility(View.VISIBLE);
            rcvSimilarProducts.setVisibility(View.VISIBLE);
            getSimilarProducts();
        }
    }

    /**
     * Clears ll_dots and creates one gray bullet per slot of the array, then turns the bullet at
     * currentPage green. An empty array skips the highlight; currentPage must be below the array
     * length or the highlight throws ArrayIndexOutOfBoundsException.
     */
    private void addBottomDots(int currentPage, TextView dots[]) {

        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(60);
            dots[i].setTextColor(Color.parseColor("#D9D9D9"));
            ll_dots.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(Color.parseColor("#1aaa49"));
    }

    /**
     * Recolors the bullets already in the layout instead of rebuilding them: all turn translucent
     * gray, then the selected one takes the logo color. getChildAt returns null for an
     * out-of-range index, so a bad index only skips the highlight; every child must be a TextView.
     */
    private void dotColorChange(LinearLayout linearLayout, int mSelectedDots) {
        if (linearLayout.getChildCount() > 0) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                TextView textView = (TextView) linearLayout.getChildAt(i);
                textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
            }
            TextView textView = (TextView) linearLayout.getChildAt(mSelectedDots);
            if (textView != null) {
                textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_logo, null));
            }
        }
    }

    /**
     * Without extras no request is made and the shimmer keeps running; itemId becomes null when
     * the extras lack that key.
     */
    private void loadExtraData() {

        if (getIntent().getExtras() != null) {
            itemId = getIntent().getStringExtra("itemId");

            GetEItemDetail(getIntent().getStringExtra("itemId"));
            isItemNotification = getIntent().getBooleanExtra("isItemNotification", false);
        }
    }

    /**
     * The first call creates the pager and strip adapters over productImages, sizes the dots array
     * to the image count at that moment, and attaches the page listener; later calls only notify
     * the existing pager adapter.
     */
    private void initRcvStore() {
        Log.d("56456454", "++++++++++++++++");

        if (eProductDetailAdapter != null) {
            eProductDetailAdapter.notifyDataSetChanged();
        } else {

            eProductDetailAdapter = new EproductDetailImageAdapter(this, productImages);
            eProductDetailAdapternew = new EproductDetailImageAdapternew(this, productImages);
            vwPagerImages.setAdapter(eProductDetailAdapter);
            dots = new TextView[productImages.size()];

            addBottomDots(0, dots);
            // Passing an empty image string makes the image_url field point at productImages
            // itself.
            display_image("", productImages);
            rcvimages.setAdapter(eProductDetailAdapternew);
            bttomdots = productImages.size();
            // The listener is on image_slider, so its pages drive the bullets; the bullets are
            // sized from productImages as it stood on this first call.
            image_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    Log.d("sss9", "55");
                    addBottomDots(position, dots);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    /**
     * The color row is shown only when getColors has entries. While variationAdapter is null, each
     * call builds a new ColorsAdapter over the shared getColors list.
     */
    private void initRcvColors() {
        if (getColors.size() > 0) {
            layout_Colors.setVisibility(View.VISIBLE);
            rcvVariations.setVisibility(View.VISIBLE);
        }

        if (variationAdapter != null)
            variationAdapter.notifyDataSetChanged();
        else {

            LinearLayoutManager linearLayoutManagerimages = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rcvVariations.setLayoutManager(linearLayoutManagerimages);
            rcvVariations.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            colorsAdapter = new ColorsAdapter(getColors, this);
            rcvVariations.setAdapter(colorsAdapter);
        }
    }

    /**
     * Same pattern as initRcvColors for sizes: the size row is shown only when getSizes has
     * entries, and a new SizesAdapter is built over getSizes while variationAdapter is null.
     */
    private void initRcvSizes() {

        if (getSizes.size() > 0) {
            layout_size.setVisibility(View.VISIBLE);
            rcvsize.setVisibility(View.VISIBLE);
        }
        if (variationAdapter != null)
            variationAdapter.notifyDataSetChanged();
        else {
            LinearLayoutManager linearLayoutManagerimages = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rcvsize.setLayoutManager(linearLayoutManagerimages);
            rcvsize.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            sizesAdapter = new SizesAdapter(getSizes, this);
            rcvsize.setAdapter(sizesAdapter);
        }

    }

    // ---------------------------------- Api Calls ---------------------------------- //
    private void GetEItemDetail(String item_id) {

        // Shows a blocking progress dialog and posts the item id; both callbacks hide it. A
        // success flag plus a non-null item fills the screen, while any other response or a
        // network failure swaps the main layout for the empty layout and hides the buy button.
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("item_id", item_id);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        Log.d("lkljlkjlh", jsonObject + "");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<EItemsDetailResponse> call = apiInterface.get_item_detail_by_id(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<EItemsDetailResponse>() {
            @Override
            public void onResponse(Call<EItemsDetailResponse> call, Response<EItemsDetailResponse> response) {
                if (response.isSuccessful()) {
                    AppLog.Log("item_idx1", new Gson().toJson(response.body()));
                    if (response.body().getSuccess() && response.body().getItem() != null) {

                        setTitleOnToolBar(response.body().getItem().getName());

                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        // The item is stored before anything below reads eItems, so every later
                        // step in this callback sees the newly loaded item.
                        seteItems(response.body().getItem());

                        tvTotalRates.setText(String.valueOf(eItems.getItem_rate_count()));

                        tvRatings.setText(eItems.getItem_rate() + " ");
                        // The stock label, its color and its icon all follow the item's in-stock
                        // flag.
                        if (eItems.getIs_item_in_stock()) {
                            instock.setText("In Stock");
                            instock.setTextColor(getResources().getColor(R.color.color_app_green));
                            Glide.with(getApplicationContext())
                                .load(getResources().getDrawable(R.drawable.sax)).placeholder(R.drawable.sax).into(img_stock);

                        } else {
                            instock.setText(R.string.text_out_of_stock);
                            instock.setTextColor(getResources().getColor(R.color.red_bg));
                            Glide.with(getApplicationContext())
                                .load(getResources().getDrawable(R.drawable.out_stock)).placeholder(R.drawable.out_stock).into(img_stock);

                        }

                        // Only the first whitespace-separated word of the store name is shown, for
                        // example "Green Valley Foods" shows "Green"; a name with leading
                        // whitespace yields an empty first word.
                        String seller_name = eItems.getStore_name().toString();
                        String[] words = seller_name.split("\\s+");
                        String firstword = words[0];
                        tvSellerName.setText(firstword);
                        simpleWebView_aboutseller.setText(Utils.fromHtml(eItems.getAbout_seller()));
                        Glide.with(getApplicationContext()).load(eItems.getStore_image())
                            .centerCrop()
                            .placeholder(R.drawable.logo_with_name)
                            .into(sellerimg);
                        // Package items get the "Package" title and a list of their content names,
                        // and skip the similar-products request; the else branch below does the
                        // same filling for ordinary items, adds that request and sets the toolbar
                        // text and rating-count label.
                        if (eItems.isPackage()) {
                            titlep.setText("Package");
                            titlep.setVisibility(View.VISIBLE);

                            rcv_package_items.setVisibility(View.VISIBLE);
                            List<String> mainlist= new ArrayList<>();

                            ArrayList<packageItemName>packageItemNames=new ArrayList<>(response.body().getItem().getPackageContents());
                            for (packageItemName p:packageItemNames) {
                                String packagemame=p.getName();
                                AppLog.Log("FGFGFG", new Gson().toJson(packagemame));
                              mainlist.add(packagemame);
                            }
                            PackageContentAdapter packageContentAdapter=new PackageContentAdapter(mainlist);
                            rcv_package_items.setAdapter(packageContentAdapter);


                            simpleWebView.setVisibility(View.GONE);
                            // The ratings and reviews section is hidden when the item has no
                            // reviews; review holds the list for later counting.
                            if (eItems.getReview().isEmpty()) {
                                llRatingReviews.setVisibility(View.GONE);
                            }

                            review = eItems.getReview();
                            storeObject = response.body().getStore();
                            productObject = response.body().getProduct();
                            // Drop-shipped items show the shipping note and the day count, for
                            // example 7 shows "7 days"; otherwise both views keep their layout
                            // visibility.
                            if (eItems.isIs_drop_shipping()) {

                                tvis_drop_shipping.setVisibility(View.VISIBLE);
                                tvdrop_shipping_days.setVisibility(View.VISIBLE);

                                tvis_drop_shipping.setText("Shipped from aboard");
                                tvdrop_shipping_days.setText(eItems.getDrop_shipping_days() + " days");
                            }
                            buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));
                            buttonBuy.setVisibility(View.VISIBLE);
                            productImages.clear();
                            productName = eItems.getName().toString();

                            productImages.addAll(eItems.getImageUrl());

                            // The description prefers the item's details text and falls back to
                            // the second details text; when both are empty the description views
                            // keep their current visibility.
                            if (!TextUtils.isEmpty(eItems.getDetails()) || !TextUtils.isEmpty(eItems.getDetailsSo())) {
                                llDescInfo.setVisibility(View.VISIBLE);
                                info_layout.setVisibility(View.VISIBLE);
                                simpleWebView.setVisibility(View.VISIBLE);

                                if (!TextUtils.isEmpty(eItems.getDetails()))
                                    simpleWebView.setText(Utils.fromHtml(eItems.getDetails() ));
                                else if (!TextUtils.isEmpty(eItems.getDetailsSo()))
                                    simpleWebView.setText(Utils.fromHtml(eItems.getDetailsSo()));
                                }

                            AppLog.Log("item_idx1", new Gson().toJson(response.body()));

                            detail = eItems.getName();
                            llItemPrice.setVisibility(View.VISIBLE);

                            // The code row is shown only for a non-empty SKU, though its text is
                            // set either way.
                            if (!eItems.getSku().isEmpty()) {
                                llproductsku.setVisibility(View.VISIBLE);
                            }
                            productsku.setText("Product Code:" + eItems.getSku());

                            // A discount shows only when the pre-offer price exceeds the current
                            // price. The percentage is (old − new) / old × 100, for example old 50
                            // and new 40 give 20, and the old price is struck through.
                            if (eItems.getItemPriceWithoutOffer() > eItems.getPrice()) {
                                tvOldPrice.setVisibility(View.VISIBLE);

                                float percentage = (float) (((eItems.getItemPriceWithoutOffer() - eItems.getPrice()) / eItems.getItemPriceWithoutOffer()) * 100);

                                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                if (isItemNotification) {
                                    tvNewPrice.setText("$" + Utils.Grabround(eItems.getPrice()));
                                    tvOldPrice.setText("$" + Utils.Grabround(eItems.getItemPriceWithoutOffer()));
                                } else {
                                    tvNewPrice.setText("$" + Utils.Grabround(eItems.getPrice()));
                                    tvOldPrice.setText("$" + Utils.Grabround(eItems.getItemPriceWithoutOffer()));
                                }

                                tvPercentage.setText(Utils.Grabround(percentage) + "% " + getResources().getString(R.string.text_off));
                            } else {
                                tvNewPrice.setText((isItemNotification ? "" : "") + "$" + Utils.Grabround(eItems.getPrice()));
                                tvOldPrice.setVisibility(View.GONE);
                                tvPercentage.setVisibility(View.GONE);
                            }

                            tvProductName.setText(eItems.getName());
                            Log.d("4564645", eItems.getName() + "");
                            Log.d("4564645", eItems.getSpecifications() + "");
                            if (eItems.getStatus() != null && !eItems.getStatus().isEmpty()) {
                                tvItemStatus.setText(eItems.getStatus());
                                tvItemStatus.setVisibility(View.VISIBLE);
                            }


                            // Must run after productImages is refilled, because the adapters
                            // created or notified there read that list.
                            initRcvStore();

                            try {

                                // Any exception while filling colors or sizes is dropped so that
                                // specifications and the total are still set up below. Both lists
                                // are replaced, not appended to.
                                getColors.clear();
                                getSizes.clear();
                                if (eItems.getColors() != null && eItems.getColors().size() != 0) {
                                    getColors.addAll(eItems.getColors());

                                    initRcvColors();
                                }
                                if (eItems.getSizes() != null && eItems.getSizes().size() != 0) {
                                    getSizes.addAll(eItems.getSizes());
                                    initRcvSizes();
                                }
                            } catch (Exception ex) {
                            }
                            // loadProductSpecification assigns specifications only when the item
                            // has groups; assigning it again here covers an item with none, so
                            // modifyTotalItemAmount iterates a list instead of an unset field.
                            loadProductSpecification();
                            specifications = eItems.getSpecifications();
                            modifyTotalItemAmount();
                        } else {
                            titlep.setVisibility(View.GONE);

                            rcv_package_items.setVisibility(View.GONE);
                            // Searches for similar products by this item's name; the reply decides
                            // whether the similar-products section is shown.
                            getSameitems(eItems.getName());
                            if (eItems.getReview().isEmpty()) {
                                llRatingReviews.setVisibility(View.GONE);
                            }

                            review = eItems.getReview();
                            storeObject = response.body().getStore();
                            productObject = response.body().getProduct();

                            tvTotalRates.setText(String.valueOf(eItems.getItem_rate_count()));

                            tvRatings.setText(eItems.getItem_rate_count() + " " + getResources().getString(R.string.text_rating));


                            if (eItems.isIs_drop_shipping()) {

                                tvis_drop_shipping.setVisibility(View.VISIBLE);
                                tvdrop_shipping_days.setVisibility(View.VISIBLE);

                                tvis_drop_shipping.setText("Shipped from aboard");
                                tvdrop_shipping_days.setText(eItems.getDrop_shipping_days() + " days");
                            }
                            buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));
                            buttonBuy.setVisibility(View.VISIBLE);
                            productImages.clear();
                            tvTitleToolbar1.setText(response.body().getItem().getName());
                            productName = eItems.getName().toString();

                            productImages.addAll(eItems.getImageUrl());

                            if (!TextUtils.isEmpty(eItems.getDetails()) || !TextUtils.isEmpty(eItems.getDetailsSo())) {
                                llDescInfo.setVisibility(View.VISIBLE);
                                info_layout.setVisibility(View.VISIBLE);
                                simpleWebView.setVisibility(View.VISIBLE);

                                if (!TextUtils.isEmpty(eItems.getDetails()))
                                    simpleWebView.setText(Utils.fromHtml(eItems.getDetails() ));
                                else if (!TextUtils.isEmpty(eItems.getDetailsSo()))
                                    simpleWebView.setText(Utils.fromHtml(eItems.getDetailsSo()));
                            }

                            AppLog.Log("item_idx1", new Gson().toJson(response.body()));

                            detail = eItems.getName().toString();

                            Log.d("564564", eItems.getName().toString());
                            llItemPrice.setVisibility(View.VISIBLE);
                            if (eItems.getItemPriceWithoutOffer() > eItems.getPrice()) {
                                tvOldPrice.setVisibility(View.VISIBLE);

                                float percentage = (float) (((eItems.getItemPriceWithoutOffer() - eItems.getPrice()) / eItems.getItemPriceWithoutOffer()) * 100);

                                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                if (isItemNotification) {
                                    tvNewPrice.setText("$" + Utils.Grabround(eItems.getPrice()));
                                    tvOldPrice.setText("$" + Utils.Grabround(eItems.getItemPriceWithoutOffer()));
                                } else {
                                    tvNewPrice.setText("$" + Utils.Grabround(eItems.getPrice()));
                                    tvOldPrice.setText("$" + Utils.Grabround(eItems.getItemPriceWithoutOffer()));
                                }

                                tvPercentage.setText(Utils.Grabround(percentage) + "% " + getResources().getString(R.string.text_off));
                            } else {
                                tvNewPrice.setText((isItemNotification ? "" : "") + "$" + Utils.Grabround(eItems.getPrice()));
                                tvOldPrice.setVisibility(View.GONE);
                                tvPercentage.setVisibility(View.GONE);
                            }
                            tvProductName.setText(eItems.getName());
                            Log.d("4564645", eItems.getName() + "");
                            Log.d("4564645", eItems.getSpecifications() + "");
                            if (eItems.getStatus() != null && !eItems.getStatus().isEmpty()) {
                                tvItemStatus.setText(eItems.getStatus());
                                tvItemStatus.setVisibility(View.VISIBLE);
                            }


                            initRcvStore();

                            // Colors and sizes are replaced and bound the same way as in the
                            // package branch, with any exception dropped so the specification
                            // setup below still runs.
                            try {

                                getColors.clear();
                                getSizes.clear();
                                if (eItems.getColors() != null && eItems.getColors().size() != 0) {
                                    getColors.addAll(eItems.getColors());

                                    initRcvColors();
                                }
                                if (eItems.getSizes() != null && eItems.getSizes().size() != 0) {
                                    getSizes.addAll(eItems.getSizes());
                                    initRcvSizes();
                                }
                            } catch (Exception ex) {

                            }
                            loadProductSpecification();
                            specifications = eItems.getSpecifications();
                            modifyTotalItemAmount();
                        }
                        // Murabaha installment options by price range
                        JsonArray muraabah_limits_Arrays = new JsonArray();
                        // Installment rows depend on the price band: 20–49 gives 1 and 3 months,
                        // 50–89 adds 6, 90–119 adds 9, and 120 or more adds 12. Each row uses rate
                        // = months percent, profit = price × rate / 100, total = price + profit,
                        // and per_Month = total / months; for example price 100 at 9 months gives
                        // profit 9, total 109, and about 12.11 per month.
                        if (eItems.getPrice() >= 20 && eItems.getPrice() <= 49) {
                            JsonObject one_obj = new JsonObject();
                            one_obj.addProperty("month", "1 Month");
                            one_obj.addProperty("amount", eItems.getPrice());
                            one_obj.addProperty("rate", 1);
                            one_obj.addProperty("profit", eItems.getPrice() * (1.0 / 100.0));
                            one_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (1.0 / 100.0));
                            one_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (1.0 / 100.0)) / 1.0);
                            muraabah_limits_Arrays.add(one_obj);
                            JsonObject three_obj = new JsonObject();
                            three_obj.addProperty("month", "3 Month");
                            three_obj.addProperty("amount", eItems.getPrice());
                            three_obj.addProperty("rate", 3);
                            three_obj.addProperty("profit", eItems.getPrice() * (3.0 / 100.0));
                            three_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (3.0 / 100.0));
                            three_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (3.0 / 100.0)) / 3.0);
                            muraabah_limits_Arrays.add(three_obj);
                        } else if (eItems.getPrice() >= 50 && eItems.getPrice() <= 89) {
                            JsonObject one_obj = new JsonObject();
                            one_obj.addProperty("month", "1 Month");
                            one_obj.addProperty("amount", eItems.getPrice());
                            one_obj.addProperty("rate", 1);
                            one_obj.addProperty("profit", eItems.getPrice() * (1.0 / 100.0));
                            one_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (1.0 / 100.0));
                            one_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (1.0 / 100.0)) / 1.0);
                            muraabah_limits_Arrays.add(one_obj);
                            JsonObject three_obj = new JsonObject();
                            three_obj.addProperty("month", "3 Month");
                            three_obj.addProperty("amount", eItems.getPrice());
                            three_obj.addProperty("rate", 3);
                            three_obj.addProperty("profit", eItems.getPrice() * (3.0 / 100.0));
                            three_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (3.0 / 100.0));
                            three_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (3.0 / 100.0)) / 3.0);
                            muraabah_limits_Arrays.add(three_obj);
                            JsonObject six_obj = new JsonObject();
                            six_obj.addProperty("month", "6 Month");
                            six_obj.addProperty("amount", eItems.getPrice());
                            six_obj.addProperty("rate", 6);
                            six_obj.addProperty("profit", eItems.getPrice() * (6.0 / 100.0));
                            six_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (6.0 / 100.0));
                            six_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (6.0 / 100.0)) / 6.0);
                            muraabah_limits_Arrays.add(six_obj);
                        } else if (eItems.getPrice() >= 90 && eItems.getPrice() <= 119) {
                            JsonObject one_obj = new JsonObject();
                            one_obj.addProperty("month", "1 Month");
                            one_obj.addProperty("amount", eItems.getPrice());
                            one_obj.addProperty("rate", 1);
                            one_obj.addProperty("profit", eItems.getPrice() * (1.0 / 100.0));
                            one_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (1.0 / 100.0));
                            one_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (1.0 / 100.0)) / 1.0);
                            muraabah_limits_Arrays.add(one_obj);
                            JsonObject three_obj = new JsonObject();
                            three_obj.addProperty("month", "3 Month");
                            three_obj.addProperty("amount", eItems.getPrice());
                            three_obj.addProperty("rate", 3);
                            three_obj.addProperty("profit", eItems.getPrice() * (3.0 / 100.0));
                            three_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (3.0 / 100.0));
                            three_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (3.0 / 100.0)) / 3.0);
                            muraabah_limits_Arrays.add(three_obj);
                            JsonObject six_obj = new JsonObject();
                            six_obj.addProperty("month", "6 Month");
                            six_obj.addProperty("amount", eItems.getPrice());
                            six_obj.addProperty("rate", 6);
                            six_obj.addProperty("profit", eItems.getPrice() * (6.0 / 100.0));
                            six_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (6.0 / 100.0));
                            six_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (6.0 / 100.0)) / 6.0);
                            muraabah_limits_Arrays.add(six_obj);
                            JsonObject nine_obj = new JsonObject();
                            nine_obj.addProperty("month", "9 Month");
                            nine_obj.addProperty("amount", eItems.getPrice());
                            nine_obj.addProperty("rate", 9);
                            nine_obj.addProperty("profit", eItems.getPrice() * (9.0 / 100.0));
                            nine_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (9.0 / 100.0));
                            nine_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (9.0 / 100.0)) / 9.0);
                            muraabah_limits_Arrays.add(nine_obj);
                        } else if (eItems.getPrice() >= 120) {
                            JsonObject one_obj = new JsonObject();
                            one_obj.addProperty("month", "1 Month");
                            one_obj.addProperty("amount", eItems.getPrice());
                            one_obj.addProperty("rate", 1);
                            one_obj.addProperty("profit", eItems.getPrice() * (1.0 / 100.0));
                            one_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (1.0 / 100.0));
                            one_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (1.0 / 100.0)) / 1.0);
                            muraabah_limits_Arrays.add(one_obj);
                            JsonObject three_obj = new JsonObject();
                            three_obj.addProperty("month", "3 Month");
                            three_obj.addProperty("amount", eItems.getPrice());
                            three_obj.addProperty("rate", 3);
                            three_obj.addProperty("profit", eItems.getPrice() * (3.0 / 100.0));
                            three_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (3.0 / 100.0));
                            three_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (3.0 / 100.0)) / 3.0);
                            muraabah_limits_Arrays.add(three_obj);
                            JsonObject six_obj = new JsonObject();
                            six_obj.addProperty("month", "6 Month");
                            six_obj.addProperty("amount", eItems.getPrice());
                            six_obj.addProperty("rate", 6);
                            six_obj.addProperty("profit", eItems.getPrice() * (6.0 / 100.0));
                            six_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (6.0 / 100.0));
                            six_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (6.0 / 100.0)) / 6.0);
                            muraabah_limits_Arrays.add(six_obj);
                            JsonObject nine_obj = new JsonObject();
                            nine_obj.addProperty("month", "9 Month");
                            nine_obj.addProperty("amount", eItems.getPrice());
                            nine_obj.addProperty("rate", 9);
                            nine_obj.addProperty("profit", eItems.getPrice() * (9.0 / 100.0));
                            nine_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (9.0 / 100.0));
                            nine_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (9.0 / 100.0)) / 9.0);
                            muraabah_limits_Arrays.add(nine_obj);
                            JsonObject twelve_obj = new JsonObject();
                            twelve_obj.addProperty("month", "12 Month");
                            twelve_obj.addProperty("amount", eItems.getPrice());
                            twelve_obj.addProperty("rate", 12);
                            twelve_obj.addProperty("profit", eItems.getPrice() * (12.0 / 100.0));
                            twelve_obj.addProperty("total", eItems.getPrice() + eItems.getPrice() * (12.0 / 100.0));
                            twelve_obj.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * (12.0 / 100.0)) / 12.0);
                            muraabah_limits_Arrays.add(twelve_obj);
                        }


                        if (preferenceHelper.getMurabaha_limit() <= eItems.getPrice()) {

                            layout_payments.setVisibility(View.GONE);
                        } else {
                            layout_payments.setVisibility(View.GONE);

                        }

                        // The handler captures this response's array; with an empty array a tap
                        // opens nothing.
                        layout_payments.setOnClickListener(v -> {
                            if (muraabah_limits_Arrays.size() > 0)
                                openDialog_muraabaha_limits(muraabah_limits_Arrays);
                        });
                    } else {
                        // The server answered but reported failure or returned no item, so the
                        // screen shows the empty state instead of the product.
                        AppLog.Log("bbbbbbbbbbbbbb", "1");

                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);

                        llMain.setVisibility(View.GONE);
                        buttonBuy.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);

                    }

                } else {
                    AppLog.Log("item_idx1", new Gson().toJson(response.body()));

                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);

                    llMain.setVisibility(View.GONE);
                    buttonBuy.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);

                }
                Utils.hideCustomProgressDialog();

            }

            @Override
            public void onFailure(Call<EItemsDetailResponse> call, Throwable t) {
                // A network failure ends like an error response: the empty layout replaces the
                // shimmer and the main layout.
                Utils.hideCustomProgressDialog();
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                llMain.setVisibility(View.GONE);
                buttonBuy.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Accessors for the loaded item and the product detail, readable by code holding a reference
     * to this activity.
     */
    public Item geteItems() {
        return eItems;
    }

    public void seteItems(Item eItems) {
        this.eItems = eItems;
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    /**
     * Copies fields from storeObject into a new Store and shows the store name. The
     * genuine-products flag is read only when the brand-certified key exists. Any absent key makes
     * get return null and throw, and the catch then skips every later field; for example, a
     * missing "phone" leaves phone, country code, email, name, type and location unset. Location
     * takes the first two array entries as floats.
     */
    private void setStoreData() {

        try {
            tvSellerName.setText(storeObject.get("name").getAsString());
            store = new Store();
            if (storeObject.get("is_brand_certified_seller") != null) {
                store.setIs_brand_certified_seller(storeObject.get("is_brand_certified_seller").getAsBoolean());
                store.setIs_genuine_products(storeObject.get("is_genuine_products").getAsBoolean());
            }
            store.setAddress(storeObject.get("address").getAsString());
            store.setPhone(storeObject.get("phone").getAsString());
            store.setCountryPhoneCode(storeObject.get("country_phone_code").getAsString());
            store.setEmail(storeObject.get("email").getAsString());
            store.setName(storeObject.get("name").getAsString());
            store.setStore_type(storeObject.get("store_type").getAsInt());
            JsonArray location = storeObject.get("location").getAsJsonArray();
            List<Float> storeLocation = new ArrayList<>();
            storeLocation.add(location.get(0).getAsFloat());
            storeLocation.add(location.get(1).getAsFloat());
            store.setLocation(storeLocation);
        } catch (Exception ex) {
        }
    }

    /**
     * Posts the item name as the search key. After a successful parse, the section is updated only
     * when the reply has items; after a failed parse, the progress dialog is hidden and the
     * section is still updated from currentBooking's list. A network failure is only logged.
     */
    private void getSameitems(String description) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", description);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<similarProductsResponse> call = apiInterface.get_similirities(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<similarProductsResponse>() {
            @Override
            public void onResponse(Call<similarProductsResponse> call, Response<similarProductsResponse> response) {
                if (parseContent.parseSimilarProducts(response)) {
                    if (response.body().getSuccess() && response.body().getItems() != null && !response.body().getItems().isEmpty()) {
                        updateSimilarProductsUI();

                    }
                } else {
                    Utils.hideCustomProgressDialog();
                    updateSimilarProductsUI();
                }
            }


            @Override
            public void onFailure(Call<similarProductsResponse> call, Throwable t) {
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
            }
        });

    }

    // Call Api to add item in cart
    private void addToCartNew() {
        // Sets the in-flight guard first so repeated buy taps are ignored, and copies the pickup
        // address and coordinates into the booking's delivery fields.
        is_cart_added = true;
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }

        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());

        ArrayList<SpecificationSubItem> subItems = new ArrayList<>();
        Utils.showCustomProgressDialog(this, false);
        // Collects every default-selected sub-item across all groups, so specifications must
        // already be set by a loaded response.
        for (Specifications specification : specifications) {
            for (SpecificationSubItem data : specification.getList()) {
                if (data.isIsDefaultSelected()) {
                    data.getPrice();
                    subItems.add(data);
                }
            }
        }

        // Builds the cart line from the loaded item: id, name, the current quantity, the first
        // image URL or an empty string when there are none, the selected sub-items, the unit
        // price, store and product ids, the booking's commissions, and the color and size held in
        // preferences.
        ItemtoAddCart itemtoAddCart = new ItemtoAddCart();
        itemtoAddCart.setId(eItems.getId());
        itemtoAddCart.setUniqueId(eItems.getUniqueId());
        itemtoAddCart.setName(eItems.getName());
        itemtoAddCart.setQuantity(itemQuantity);
        if (eItems.getImageUrl().isEmpty()) {
            itemtoAddCart.setImageUrl("");
        }else {
            itemtoAddCart.setImageUrl(eItems.getImageUrl().get(0));
        }
        itemtoAddCart.setSpecifications(subItems);
        itemtoAddCart.setPrice(eItems.getPrice());
        itemtoAddCart.setStoreId(eItems.getStoreId());

        itemtoAddCart.setProductId(eItems.getProductId());

        itemtoAddCart.setSales_commission(currentBooking.getSales_commission());
        itemtoAddCart.setShipment_commission(currentBooking.getShipment_commission());
        itemtoAddCart.setTotal_quantity(eItems.getTotal_quantity());
        itemtoAddCart.setTotal_item_price(eItems.getPrice());
        itemtoAddCart.setColor(preferenceHelper.getColors());
        itemtoAddCart.setSize(preferenceHelper.getSizes());
        Log.d( "www333", new Gson().toJson(itemtoAddCart));
        addItemInServerCartNew(itemtoAddCart);
    }


    // call api to add item in our server cart
    private void addItemInServerCartNew(ItemtoAddCart itemtoAddCart) {

        // Wraps the line in a cart order carrying the user id, the device Android id as the cart
        // token, the session token, the device id and a destination. The destination always has
        // the pickup address and gets coordinates only when a pickup location exists.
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
        cartOrderNew.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrderNew.setServerToken(preferenceHelper.getSessionToken());
        cartOrderNew.setDestination(destination);
        cartOrderNew.setDeviceId(getDeviceId(this));
        cartOrderNew.setItem(itemtoAddCart);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCartResponse> call = apiInterface.addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrderNew));
        call.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {


                // On success the stored color and size choices are cleared so they do not carry
                // over to the next item, the returned cart id is saved, and the cart is reloaded.
                if (response.body() != null && response.body().isSuccess()) {
                    preferenceHelper.putColrs("");
                    preferenceHelper.putSizes("");
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();

                } else {
                    // A rejected add clears the guard so the user can retry; an error toast
                    // appears only when a body came back.
                    is_cart_added = false;

                    Utils.hideCustomProgressDialog();
                    if (response.body() != null)
                        Utils.showErrorToast(response.body().getErrorCode(), ItemDetailActivitynewSupermarket.this);

                }
            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                // After a network failure the cart is still reloaded; this line runs before either
                // getCartNew callback can, and both of those callbacks clear the guard again.
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();
                is_cart_added = true;
            }
        });
    }


    private void getCartNew() {
        // Loads the cart with the common parameters and lets parseContent update the booking; it
        // then applies the same GPS and pickup-address checks as the cart icon before opening the
        // cart, and clears the guard on both outcomes.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.d("www333", new Gson().toJson(getCommonParam()));
        Call<NewCartResponse> call = apiInterface.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam()));
        call.enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();
                Log.d("www333", new Gson().toJson(response.body()));
                parseContent.parseCart(response);
                if (!Utils.isGpsEnable(ItemDetailActivitynewSupermarket.this)) {
                    openCustomGpsDialog();
                } else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();
                    }
                }
                is_cart_added = false;
            }

            @Override
            public void onFailure(Call<NewCartResponse> call, Throwable t) {
                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
                is_cart_added = false;
            }
        });

    }




    // ---------------------------------- Modify Amount ---------------------------------- //
    public void modifyTotalItemAmountx(String itemID) {
        // Refetches the whole item by id; its response handler rebuilds the screen and recomputes
        // the total.
        GetEItemDetail(itemID);
    }

    /**
     * Starts from the unit price and adds each default-selected sub-item's price, then multiplies
     * by quantity. For example, price 10 with selected extras of 2 and 3 and quantity 2 gives (10
     * + 2 + 3) × 2 = 30. It returns early when no item has loaded.
     */
    public void modifyTotalItemAmount() {
        if (eItems == null) {
            return;
        }
        itemPriceAndSpecificationPriceTotal = eItems.getPrice();
        Log.d("sdsf12", new Gson().toJson(specifications));
        int requiredCount = 0;
        for (Specifications definitions : specifications) {
            for (SpecificationSubItem definition : definitions.getList()) {
                if (definition.isIsDefaultSelected()) {
                    itemPriceAndSpecificationPriceTotal += definition.getPrice();
                }
            }
            // A group counts as satisfied when it is required, has a non-zero selected count,
            // meets its minimum range, and stays within its maximum, where a maximum of 0 means no
            // upper limit.
            if (definitions.isRequired() && definitions.getSelectedCount() >= definitions.getRange() &&
                    (definitions.getMaxRange() == 0 || definitions.getSelectedCount() <= definitions.getMaxRange()) && definitions.getSelectedCount() != 0) {
                requiredCount += 1;
            }
        }
        // The buy button keeps a listener only when every required group is satisfied; for
        // example, two required groups with one satisfied gives 1 ≠ 2, the listener is removed,
        // and buy taps do nothing.
        if (requiredCount == this.requiredCount) {
            buttonBuy.setOnClickListener(this);
        } else {
            buttonBuy.setOnClickListener(null);
        }

        itemPriceAndSpecificationPriceTotal = itemPriceAndSpecificationPriceTotal * itemQuantity;
        reloadAmountData(itemPriceAndSpecificationPriceTotal);
    }

    // Clear cart
    protected void clearCart() {

        // Adds the booking's cart id to the common parameters. On a successful clear, it empties
        // the local booking cart, refreshes the cart badge and then adds this item, so the item
        // lands in a cart that is now empty. A refusal shows the error code, and a network failure
        // only hides the progress dialog.
        Utils.showCustomProgressDialog(this, false);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject params = getCommonParam();
        try {

            params.put("cart_id", currentBooking.getCartId());

            Call<IsSuccessResponse> call = apiInterface.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(params));
            call.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    Utils.hideCustomProgressDialog();
                    if (parseContent.isSuccessful(response)) {
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            setCartItem();
                            addToCartNew();
                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), ItemDetailActivitynewSupermarket.this);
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
            AppLog.handleException("ProductSpecificationActivity", e);
        }

    }

    private void loadProductSpecification() {

        // With no groups the section is left as is and no adapter is attached.
        if (eItems.getSpecifications().size() != 0) {
            llSpecification.setVisibility(View.VISIBLE);
            specifications = eItems.getSpecifications();
            Log.d("sdsf12", new Gson().toJson(specifications));
            // The button first shows the bare price, then countIsRequiredAndDefaultSelected sets
            // the required total and selected counts that modifyTotalItemAmount needs, and that
            // call replaces the label with the full total.
            reloadAmountData(eItems.getPrice());
            countIsRequiredAndDefaultSelected();
            modifyTotalItemAmount();

            // The adapter receives the same list object, so selections it records are seen by
            // modifyTotalItemAmount and addToCartNew.
            productSpecificationHeaderSuuq = new ProductSpecificationHeader_suuq_Super(this, (ArrayList<Specifications>) specifications, itemId);

            LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
            rcvSpecificationItemEcom.setLayoutManager(linearLayoutManager1);
            rcvSpecificationItemEcom.setAdapter(productSpecificationHeaderSuuq);
        }

    }

    /**
     * Recounts this.requiredCount from zero and adds to each group's selected count. The
     * selected count starts from whatever the group already holds, which is the count
     * modifyTotalItemAmount later checks against range and max.
     */
    private void countIsRequiredAndDefaultSelected() {
        // Selected counts accumulate onto each group's stored value, so running this twice over
        // the same groups counts every default twice.
        requiredCount = 0;
        for (Specifications definitions : specifications) {
            if (definitions.isRequired()) requiredCount += 1;
            for (SpecificationSubItem subItems : definitions.getList()) {
                if (subItems.isIsDefaultSelected()) {
                    definitions.setSelectedCount(definitions.getSelectedCount() + 1);
                }
            }
        }
    }

    private void reloadAmountDatax(Double price) {
        String newText = "";
        if (eItems.getCurrency() != null) {
            newText = currentBooking.getCurrency() + "\t" + parseContent.decimalTwoDigitFormat.format(price);
        } else {
            newText = currentBooking.getCurrency() + "\t" + parseContent.decimalTwoDigitFormat.format(price);
        }

        buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));
    }

    /**
     * Single-choice selection within group listPos: every sub-item is cleared, the tapped one is
     * selected, and the group's count becomes 1. For example, tapping the third option in a group
     * of four leaves only that option selected. The adapter is refreshed from listPos to the end
     * before the total is recomputed.
     */
    public void onSingleItemClick(int listPos, int position, int list_pos) {
        List<SpecificationSubItem> subItems = specifications.get(listPos).getList();
        for (SpecificationSubItem subItem : subItems) {
            subItem.setIsDefaultSelected(false);
        }
        subItems.get(position).setIsDefaultSelected(true);
        specifications.get(listPos).setSelectedCount(1);
        productSpecificationHeaderSuuq.notifyItemRangeChanged(listPos, productSpecificationHeaderSuuq.getItemCount());
        modifyTotalItemAmount();
    }

    private void getRatingandReviews() {
        // Builds the review list from ratings that have non-empty text and sorts every rating into
        // a star bucket by its rounded value; a rate such as "4.5" rounds to 5, while "0.4" rounds
        // to 0 and lands in no bucket. A non-numeric rate makes parseFloat throw
        // NumberFormatException.
        reviewsArrayList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        float totalRate = 0;
        int oneStar = 0, twoStar = 0, threeStar = 0, fourStar = 0, fiveStar = 0;
        int reviewCount = 0;
        for (ReviewandRatings rating : review) {
            if (!rating.getReview().equals("")) {
                reviewCount++;
                Reviews reviews = new Reviews();
                reviews.setReviewDate(rating.getRateDate());
                reviews.setReviewInfo(rating.getReview());
                reviews.setReviewRate(rating.getRate());
                reviewsArrayList.add(reviews);
            }
            int roundedRate = Math.round(Float.parseFloat(rating.getRate().trim()));
            totalRate += Float.parseFloat(rating.getRate());
            switch (roundedRate) {
                case 1:
                    oneStar++;
                    break;
                case 2:
                    twoStar++;
                    break;
                case 3:
                    threeStar++;
                    break;
                case 4:
                    fourStar++;
                    break;
                case 5:
                    fiveStar++;
                    break;
            }
        }
        int itemRateCount = eItems.getItem_rate_count();
        tv1StarCount.setText(String.valueOf(oneStar));
        tv2StarCount.setText(String.valueOf(twoStar));
        tv3StarCount.setText(String.valueOf(threeStar));
        tv4StarCount.setText(String.valueOf(fourStar));
        tv5StarCount.setText(String.valueOf(fiveStar));
        tvReviewandRating.setText(eItems.getItem_rate_count() + " Ratings & " + reviewCount + " Reviews");
        // Bars show each bucket as an integer percentage of the item's rate count, for example 3
        // of 8 gives 37. The average divides the summed rates by that count; with a count of 0,
        // the undivided sum is shown instead.
        if (itemRateCount > 0) {
            bar5Star.setProgress(fiveStar * 100 / itemRateCount);
            bar4Star.setProgress(fourStar * 100 / itemRateCount);
            bar3Star.setProgress(threeStar * 100 / itemRateCount);
            bar2Star.setProgress(twoStar * 100 / itemRateCount);
            bar1Star.setProgress(oneStar * 100 / itemRateCount);
            totalRate /= itemRateCount;
        }
        // US symbols give the "#.#" pattern a dot as its decimal separator, which lets
        // Float.parseFloat read the formatted value back for the rating bar.
        String average = "<b>" + decimalFormat.format(totalRate) + "</b>/5";
        tvReviewAverage.setText(Html.fromHtml(average));
        ratingBar.setRating(Float.parseFloat(decimalFormat.format(totalRate)));
        if (reviewsArrayList.size() != 0) {
            rcvReviews.setVisibility(View.VISIBLE);
            reviewsAdapter = new ReviewsAdapter(this, reviewsArrayList, 0);
            rcvReviews.setLayoutManager(new LinearLayoutManager(this));
            rcvReviews.setAdapter(reviewsAdapter);
        } else {
            rcvReviews.setVisibility(View.GONE);
        }
    }

    private void rating_and_ReviewDialog() {
        // Full-width rating dialog with a transparent background. Submitting requires a non-zero
        // rating, sends it as text such as "4.0" with the review text and today's date in two
        // formats, and then closes the dialog. The width and height set on the attributes are
        // applied at the end through setAttributes.
        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_review_layout);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        LinearLayout llCloseDialog = dialog.findViewById(R.id.llCloseDialog);
        MyFontTextView tvProviderNameFeedback = dialog.findViewById(R.id.tvProviderNameFeedback);
        CircleImageView ivItemImage = dialog.findViewById(R.id.ivItemImage);
        MyFontEdittextView tvReview = dialog.findViewById(R.id.tvReview);
        MyFontButton btnSubmitRatingReview = dialog.findViewById(R.id.btnSubmitRatingReview);
        if (eItems.getImageUrl() != null && !eItems.getImageUrl().isEmpty()) {
            Glide.with(this).load(eItems.getImageUrl().get(0))
                .placeholder(R.drawable.notfound_cat).into(ivItemImage);
        }
        RatingBar dialogRatingBar = dialog.findViewById(R.id.ratingBar);
        dialogRatingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> bar.setRating(rating));
        btnSubmitRatingReview.setOnClickListener(v -> {
            if (dialogRatingBar.getRating() != 0) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat rateDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat addedDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                AddRatingReviewToItem(String.valueOf(dialogRatingBar.getRating()), tvReview.getText().toString(),
                        rateDateFormat.format(calendar.getTime()), addedDateFormat.format(calendar.getTime()));
                dialog.dismiss();
            } else {
                Toast.makeText(ItemDetailActivitynewSupermarket.this, "Please, give rate", Toast.LENGTH_SHORT).show();
            }
        });
        llCloseDialog.setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setAttributes(layoutParams);
    }

    private void AddRatingReviewToItem(String rate, String reviewText, String rateDate, String addedDate) {
        // Posts the rating without the user token. A successful HTTP response refetches the whole
        // item so the ratings area redraws, while a failure is ignored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemID", eItems.getId());
            jsonObject.put("userID", preferenceHelper.getUserId());
            jsonObject.put("rate", rate);
            jsonObject.put("review", reviewText);
            jsonObject.put("rateDate", rateDate);
            jsonObject.put("addedDate", addedDate);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<RatingReviewResponse> call = apiInterface.add_item_review(ApiClient.makeJSONRequestBody(jsonObject));
        call.enqueue(new Callback<RatingReviewResponse>() {
            @Override
            public void onResponse(Call<RatingReviewResponse> call, Response<RatingReviewResponse> response) {
                if (response.isSuccessful()) {
                    GetEItemDetail(eItems.getId());
                }
            }

            @Override
            public void onFailure(Call<RatingReviewResponse> call, Throwable t) {
            }
        });
    }

    private void initRcvDetails() {
        // Creates the details adapter once over itemAttributes_temp with mode 1; later calls only
        // notify it, so refilling that list and calling this again updates the rows.
        if (itemDetailAdapter != null) {
            itemDetailAdapter.notifyDataSetChanged();
        } else {
            AppLog.Log(" item_idx", new Gson().toJson(itemAttributes_temp));
            rcvDetails.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            itemDetailAdapter = new ItemDetailAdapter(itemAttributes_temp, getApplicationContext(), 1) {
                @Override
                public void onSelected(View view, int position) {
                }
            };
            rcvDetails.setAdapter(itemDetailAdapter);
        }
    }

    public void display_image(String image, ArrayList<String> image_url) {
        // The slider adapter always gets the passed list; the image_url field becomes
        // productImages for an empty image string and the passed list otherwise.
        viewPagerAdapters = new ViewPagerAdapters(this, image_url, "");
        image_slider.setAdapter(viewPagerAdapters);
        if (image.isEmpty()) {
            this.image_url = productImages;
        } else {
            this.image_url = image_url;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Losing network connectivity opens the same GPS dialog as losing GPS, and regaining
        // either one closes it.
        if (isConnected) {
            closedCustomDialogGps();

        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnable) {
        if (isGpsEnable) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    private void reloadAmountData(Double amount) {

        String newText = "";
        double cartTotalAmount = currentBooking.getTotalCartAmount();

        // A non-positive amount, such as an item priced 0, leaves the button text unchanged.
        if (amount > 0) {

            // The button shows the label, the city currency, and the existing cart total plus
            // this amount, multiplied by the city exchange rate. For example, rate 2, cart 5 and
            // amount 36 give 2 * (5 + 36) = 82.00.
            newText = getResources().getString(R.string.text_add_to_cart) + "\t" + preferenceHelper.getcity_currency() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(ItemDetailActivitynewSupermarket.this).getcity_exchange_rate() * (cartTotalAmount + amount));

            buttonBuy.setText(newText);
        }
    }

    /**
     * Has no upper bound; each tap adds one and reprices.
     */
    private void increaseItemQuality() {
        int newQuantity = itemQuantity;
        itemQuantity = newQuantity + 1;
        setData(itemQuantity);
        modifyTotalItemAmount();
    }

    private void setData(int quantity) {
        tvItemQuantity.setText(String.valueOf(quantity));
    }

    private void decreaseItemQuantity() {
        // The quantity stops at 1, and a tap at 1 neither changes the display nor reprices.
        if (itemQuantity > 1) {
            int newQuantity = itemQuantity;
            itemQuantity = newQuantity - 1;
            setData(itemQuantity);
            modifyTotalItemAmount();
        }
    }

    public void openDialog_muraabaha_limits(JsonArray muraabah_limits_Array) {
        // Bottom-anchored, cancelable dialog that lists the installment rows through
        // MurabahaLimitsAdapter. The two logo buttons only swap which underline is green; the rows
        // stay the same.
        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_muraabaha_limits);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView rcv_Installment = dialog.findViewById(R.id.rcv_Installment);


        ImageView ivCloseTripDialog = dialog.findViewById(R.id.ivCloseTripDialog);
        ImageView txtsalaam=dialog.findViewById(R.id.txtsalaam);
        View vabout_seller1=dialog.findViewById(R.id.vDescription);
        ImageView txtagro=dialog.findViewById(R.id.txtagro);
        View vabout_seller2=dialog.findViewById(R.id.vabout_seller);

        LinearLayoutManager linearLayoutManagerimages = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rcv_Installment.setLayoutManager(linearLayoutManagerimages);
        MurabahaLimitsAdapter murabahaLimitsAdapter = new MurabahaLimitsAdapter(muraabah_limits_Array, this);
        rcv_Installment.setAdapter(murabahaLimitsAdapter);

        ivCloseTripDialog.setOnClickListener(v -> dialog.dismiss());

        txtsalaam.setOnClickListener(v -> {

            vabout_seller2.setBackgroundColor(getResources().getColor(R.color.txtabout_seller));
            vabout_seller1.setBackgroundColor(getResources().getColor(R.color.color_app_green));

        });

        txtagro.setOnClickListener(v -> {

            vabout_seller2.setBackgroundColor(getResources().getColor(R.color.color_app_green));
            vabout_seller1.setBackgroundColor(getResources().getColor(R.color.txtabout_seller));

        });

        dialog.show();
    }

    public void getTotalAmount() {
        // Shows the add-to-cart label with the existing cart total × the city exchange rate, but
        // only when the cart total is above zero; the cart badge is refreshed in either case.
        String newText = "";
        double cartTotalAmount = currentBooking.getTotalCartAmount();
        int cart_item_wise_total = currentBooking.getNewCartitems().size();

        if (cartTotalAmount > 0) {

            newText = getResources().getString(R.string.text_add_to_cart) + "\t" + preferenceHelper.getcity_currency() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(ItemDetailActivitynewSupermarket.this).getcity_exchange_rate() * (cartTotalAmount));

            buttonBuy.setText(newText);
        }
        setCartItem();
    }
}
