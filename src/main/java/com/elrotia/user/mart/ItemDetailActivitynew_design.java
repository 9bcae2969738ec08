/*
 * Shows one store item fetched by id and lets the user choose options and quantity, view
 * installment plans and add the item to the server cart. onCreate finds the views and creates the
 * shared lists. loadExtraData then posts the id through GetEItemDetail. That response fills eItems
 * and specifications and drives initRcvStore, the color and size rows, loadProductSpecification
 * and modifyTotalItemAmount, which prices the buy button through reloadAmountData. A buy tap runs
 * addToCartNew, addItemInServerCartNew, getCartNew and then the cart screen, and is_cart_added
 * blocks repeat taps while that chain runs. Cart, address and session state come from
 * currentBooking, AddressUtils and preferenceHelper.
 */
package com.elrotia.user.mart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import com.elrotia.user.mart.adapter.ProductSpecificationHeader_suuq_mew;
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
 * Relies on the base activity for currentBooking, preferenceHelper, parseContent, the toolbar and
 * the GPS dialog, and overrides its view, listener, back, validation and connectivity hooks. The
 * fields below hold the views found in initViewById plus the item, option and cart state that the
 * response handler and the click handlers share.
 */
public class ItemDetailActivitynew_design extends BaseAppCompatActivity {
    TextView txtDescription;
    LinearLayout layout_payments;
    private TextView instock;

    MyFontTextView tvVariations;

    private TextView tvSimilarProducts;

    private TextView tvAuthorizedSeller;

    private TextView tvSellerName;

    TextView tvViewDetail;

    private TextView tvTotalRates;

    private TextView tvRatings;
    TextView tvInfo;
    TextView tvdescrip;
    TextView tvreview;
    private TextView tvProductHihlights;
    TextView tvNewPrice;
    TextView tvOldPrice;
    TextView tvPercentage;
    ViewPagerAdapters viewPagerAdapters;
    private RecyclerView rcv_package_items;
    private TextView tvReviewandRating, simpleWebView_aboutseller;
    private MyFontTextView tvReturnPolicy;
    TextView tvItemQuantity;
    TextView btnIncrease;
    TextView btnDecrease;

    private ShimmerFrameLayout shimmerFrameLayout;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private VariationAdapter variationAdapter;
    private ArrayList<Reviews> reviewsArrayList;
    /**
     * Rating entries of the current item, kept from the detail response so getRatingandReviews can
     * build the star buckets and review rows from them.
     */
    private ArrayList<ReviewandRatings> review;
    private RecyclerView rcvReviews;
    private TextView txtabout_seller;
    /**
     * Dot views for the image pager; the array is sized to the image count the first time
     * initRcvStore runs and is refilled on every addBottomDots call.
     */
    private TextView[] dots;
    /**
     * Item from the latest successful detail response, null until then. modifyTotalItemAmount and
     * share check for null, while the cart, rating and review paths read it without a check and so
     * may only run after a response.
     */
    private Item eItems;
    private RecyclerView rcvSpecificationItemEcom;
    private ArrayList<ItemAttributes> itemAttributes;
    /**
     * Points at the list the image pager shows; display_image reassigns it, so it is not the list
     * created in onCreate once images load.
     */
    ArrayList<String> image_url;
    private ItemDetailAdapter itemDetailAdapter;
    private SimilarProductsAdapter similarProductsAdapter;
    private SizesAdapter sizesAdapter;
    private ImageView sellerimg;
    private TextView simpleWebView;
    private RatingBar ratingBar;
    private LinearLayout llRatingReviews, layout_size;
    JsonObject productObject;
    private ReviewsAdapter reviewsAdapter;
    /**
     * Option groups of the current item. The isIsDefaultSelected flag of each sub-item is the
     * selection itself: onSingleItemClick writes it, modifyTotalItemAmount prices from it and
     * addToCartNew sends the flagged sub-items.
     */
    private List<Specifications> specifications;
    private ScheduledExecutorService tripStatusSchedule;
    private boolean isScheduleStart;
    private EproductDetailImageAdapter eProductDetailAdapter;
    private ProductDetail productDetail;
    /**
     * Last total from modifyTotalItemAmount, that is unit price plus the selected option prices,
     * times itemQuantity.
     */
    private double itemPriceAndSpecificationPriceTotal = 0.00;
    private String productName;
    /**
     * Id read from the launching intent; it is passed to the option header adapter together with
     * the option list.
     */
    private String itemId = "";
    private LinearLayout llItemPrice;
    private ArrayList<String> imageVariations;
    JsonObject itemObject;
    /**
     * Single list reused across responses: it is cleared and refilled from eItems.getImageUrl()
     * rather than replaced, and the image adapters and image_url are built over it.
     */
    private ArrayList<String> productImages;
    private String detail = "";
    private ItemtoAddCart itemtoAddCart;
    private ProductSpecificationHeader_suuq_mew productSpecificationHeaderSuuq;
    private int cartCount = 0;
    /**
     * Count of option groups flagged required, recomputed from zero by
     * countIsRequiredAndDefaultSelected.
     */
    private int requiredCount = 0;
    /**
     * Units to buy, shown in tvItemQuantity. It starts at 1, rises without a limit and never drops
     * below 1, multiplies the price in modifyTotalItemAmount and is sent as the cart quantity.
     */
    private int itemQuantity = 1;
    ImageView tvShare;
    private int updateItemIndex = -1;
    private int updateItemSectionIndex = -1;
    private ArrayList<Item> variations;
    private int CURRENT_PAGE = 0;
    private int currentPage = 0;
    private RecyclerView rcvSimilarProducts;
    private RecyclerView rcvimages;
    private RecyclerView rcvVariations;
    private LinearLayout lydetails;
    private LinearLayout llWarranty;
    private LinearLayout llAddToCart;
    private RecyclerView rcvsize;
    private RecyclerView rcvDetails;
    private ArrayList<ItemAttributes> itemAttributes_temp;
    LinearLayout layout_Colors;
    /**
     * True while an add-to-cart request chain is out; a non-food buy tap is ignored while it is
     * set.
     */
    boolean is_cart_added = false;
    private MyFontEdittextView etAddNote;
    private NestedScrollView scrollView;
    private boolean is_return_policy = false;
    private String returnPolicyMsg = "";
    private ImageView img_stock;
    private ImageView ivProductImage;
    LinearLayout llReturnPolicy;
    private ColorsAdapter colorsAdapter;
    View vDescription, vabout_seller;
    private Handler handler;
    /**
     * Copied from the isItemNotification intent extra, false when the extra is absent.
     */
    private boolean isItemNotification = false;
    private ImageView ivToolbarRightIcon3;
    private TextView tvMaxQuantity;
    private ViewPager imageViewPager;
    private ViewPager imageViewPagerDialog;
    private LinearLayout llDots;
    private LinearLayout llDotsDialog;
    private LinearLayout ll_dots;
    LinearLayout llproductsku;

    private TextView[] dots1;

    LinearLayout llCityName;
    private MyFontTextView tvCityName;
    MyFontTextView tvItemStatus;
    LinearLayout llDescInfo, llMain, llEmpty, authorised_seller_layout, shipping_layout, info_layout;
    MyAppTitleFontTextView tvProductName, titlep;
    MyAppTitleFontTextView productsku;
    LinearLayout bady;
    private LinearLayout llSimilarProducts, llSpecification;
    private ProgressBar bar1Star, bar5Star, bar2Star, bar3Star, bar4Star;
    private MyFontTextView tv1StarCount, tv2StarCount, tv3StarCount, tv4StarCount, tv5StarCount;
    private MyFontTextView tvReviewAverage;
    private Store store;
    private MyFontTextView buttonBuy;
    ViewPager image_slider;
    TextView tvBrandCertifiedSeller,tvGenuineProducts,tvdrop_shipping_days,tvis_drop_shipping;
    JsonObject storeObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_new_design);
        initToolBar();
        setToolbarRightIcon3(R.drawable.wite_cart, this);
        initViewById();
        setViewListener();
        setCartItem();
        // The lists and JSON holders are created before loadExtraData and initRcvDetails. The
        // detail response clears and fills productImages, getColors and getSizes, and
        // initRcvDetails builds its adapter over itemAttributes_temp, so none of them may be null
        // by then.
        this.storeListOriginal1 = new ArrayList<>();
        productImages = new ArrayList<>();
        getColors = new ArrayList<>();
        getSizes = new ArrayList<>();
        image_url = new ArrayList<>();
        this.variations = new ArrayList<>();
        itemAttributes = new ArrayList<>();
        itemAttributes_temp=new ArrayList<>();

        reviewsArrayList = new ArrayList<>();


        storeObject = new JsonObject();
        itemObject = new JsonObject();
        productObject = new JsonObject();


        loadExtraData();
        initRcvDetails();
        // Because a View keeps one click listener, this and the three tab listeners below replace
        // the ones setViewListener registered for tvViewDetail, tvInfo, tvdescrip and tvreview.
        // The detail screen receives productName and detail, both taken from the item name in the
        // response, so before it arrives they are null and empty.
        tvViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(ItemDetailActivitynew_design.this, ViewProductDetailActivity.class);
                intent.putExtra("productName", productName);
                intent.putExtra("detail", detail);
                intent.putParcelableArrayListExtra("itemAttributes", itemAttributes);
                startActivity(intent);
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // The three tabs tvInfo, tvdescrip and tvreview each show exactly one of info_layout,
        // shipping_layout and authorised_seller_layout, and give only the chosen tab the
        // color_logo color while the other two turn gray.
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info_layout.setVisibility(View.VISIBLE);
                authorised_seller_layout.setVisibility(View.GONE);
                shipping_layout.setVisibility(View.GONE);
                tvInfo.setTextColor(getResources().getColor(R.color.color_logo));
                tvdescrip.setTextColor(getResources().getColor(R.color.gray_color));
                tvreview.setTextColor(getResources().getColor(R.color.gray_color));
            }
        });

        tvdescrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvInfo.setTextColor(getResources().getColor(R.color.gray_color));
                tvreview.setTextColor(getResources().getColor(R.color.gray_color));
                tvdescrip.setTextColor(getResources().getColor(R.color.color_logo));
                authorised_seller_layout.setVisibility(View.GONE);
                info_layout.setVisibility(View.GONE);
                shipping_layout.setVisibility(View.VISIBLE);

            }
        });

        tvreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                tvInfo.setTextColor(getResources().getColor(R.color.gray_color));
                tvdescrip.setTextColor(getResources().getColor(R.color.gray_color));
                tvreview.setTextColor(getResources().getColor(R.color.color_logo));
                info_layout.setVisibility(View.GONE);
                shipping_layout.setVisibility(View.GONE);
                authorised_seller_layout.setVisibility(View.VISIBLE);

            }
        });

        // Quantity buttons; each change re-prices through modifyTotalItemAmount, which returns
        // early while no item has loaded.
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


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The stored cart count is a string. An empty string or zero leaves the badge alone, and
        // any other value must be a decimal integer, since Integer.parseInt throws otherwise.
        if (!preferenceHelper.getCartCount().equals("") && Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
            setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same badge check as onStart, run when the stopped screen comes back so the count
        // reflects carts changed on other screens.
        if (!preferenceHelper.getCartCount().equals("") && Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
            setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
        }
    }

    /**
     * Shows the similar-products section as a two-column grid over
     * currentBooking.getSimilarProducts(), the list updateSimilarProductsUI has just found
     * non-empty.
     */
    private void getSimilarProducts() {
        llSimilarProducts.setVisibility(View.VISIBLE);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rcvSimilarProducts.setLayoutManager(linearLayoutManager);

        similarProductsAdapter = new SimilarProductsAdapter(ItemDetailActivitynew_design.this, currentBooking.getSimilarProducts()) {
            @Override
            public void onSelected(View view, int position) {

                // Only entries with total_quantity of at least 1 open; a tap on one with 0 does
                // nothing. The new screen replaces this one: CLEAR_TOP plus finish() keeps the
                // back stack from growing with each hop between related items.
                if (currentBooking.getSimilarProducts().get(position).getTotal_quantity() >= 1) {
                    final Intent intent1 = new Intent(ItemDetailActivitynew_design.this, ItemDetailActivitynew_design.class);
                    intent1.putExtra("itemId", currentBooking.getSimilarProducts().get(position).getId());
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();
                }
            }

            @Override
            public void setFavourites(int position, boolean isAdded) {
            }
        };
        // The grid adapter is wrapped twice, first in an alpha animation adapter and then in a
        // scale animation adapter, and only the outer one is set on the list.
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(similarProductsAdapter);
        rcvSimilarProducts.setAdapter(new ScaleInAnimationAdapter(alphaInAnimationAdapter));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The shimmer is restarted on each resume and stopped in onPause before super, so the
        // placeholder animation runs only while the screen is in the foreground.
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

    @Override
    protected void initViewById() {
        // Besides finding views, this fixes the list layouts (package items and details vertical,
        // images horizontal), hides the warranty row and starts the shimmer, which stays until the
        // detail response stops it.
        rcvSpecificationItemEcom = (RecyclerView) findViewById(R.id.rcvSpecificationItemEcom);
        rcv_package_items = (RecyclerView) findViewById(R.id.rcv_package_items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rcv_package_items.setLayoutManager(mLayoutManager);
        rcvSimilarProducts = (RecyclerView) findViewById(R.id.rcvSimilarProducts);
        rcvVariations = (RecyclerView) findViewById(R.id.rcvVariations);
        rcvsize = (RecyclerView) findViewById(R.id.rcvsize);
        rcvReviews = (RecyclerView) findViewById(R.id.rcvReviews);
        buttonBuy = (MyFontTextView) findViewById(R.id.btnBuy);
        sellerimg = (ImageView) findViewById(R.id.sellerimg);
        vDescription = findViewById(R.id.vDescription);
        vabout_seller = findViewById(R.id.vabout_seller);
        img_stock = (ImageView) findViewById(R.id.img_stock);
        ivToolbarRightIcon3 = (ImageView) findViewById(R.id.ivToolbarRightIcon3);
        setTitleOnToolBar1("Detail");
        simpleWebView_aboutseller = (TextView) findViewById(R.id.simpleWebView_aboutseller);
        txtabout_seller = (TextView) findViewById(R.id.txtabout_seller);
        instock = (TextView) findViewById(R.id.instock);
        txtDescription = (TextView) findViewById(R.id.txtDescription);

        tvProductName = (MyAppTitleFontTextView) findViewById(R.id.tvItemName);
        titlep = (MyAppTitleFontTextView) findViewById(R.id.titlep);
        productsku = (MyAppTitleFontTextView) findViewById(R.id.productsku);
        tvItemStatus = (MyFontTextView) findViewById(R.id.tvItemStatus);
        layout_size = (LinearLayout) findViewById(R.id.layout_size);
        btnIncrease = (TextView) findViewById(R.id.btnIncrease);
        btnDecrease = (TextView) findViewById(R.id.btnDecrease);
        tvItemQuantity = (TextView) findViewById(R.id.tvItemQuantity);
        tvVariations = (MyFontTextView) findViewById(R.id.tvVariations);
        rcvDetails = (RecyclerView) findViewById(R.id.rcvDetails);
        rcvDetails.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        tvOldPrice = (TextView) findViewById(R.id.tvOldPrice);
        tvNewPrice = (TextView) findViewById(R.id.tvNewPrice);
        tvPercentage = (TextView) findViewById(R.id.tvPercentage);
        tvSimilarProducts = (TextView) findViewById(R.id.tvSimilarProducts);
        tvAuthorizedSeller = (TextView) findViewById(R.id.tvAuthorizedSeller);
        tvSellerName = (TextView) findViewById(R.id.tvSellerName);
        tvViewDetail = (TextView) findViewById(R.id.tvViewDetail);
        tvShare = (ImageView) findViewById(R.id.tvShare);
        tvGenuineProducts=(TextView) findViewById(R.id.tvGenuineProducts);
        tvBrandCertifiedSeller=(TextView) findViewById(R.id.tvBrandCertifiedSeller);
        tvdrop_shipping_days=(TextView) findViewById(R.id.tvdrop_shipping_days);
        tvis_drop_shipping=(TextView) findViewById(R.id.tvis_drop_shipping);
        lydetails = (LinearLayout) findViewById(R.id.lydetails);
        tvProductHihlights = (TextView) findViewById(R.id.tvProductHihlights);
        simpleWebView = (TextView) findViewById(R.id.simpleWebView);
        vwPagerImages = (AutoScrollViewPager) findViewById(R.id.vwPagerImages);
        llDots = (LinearLayout) findViewById(R.id.llDots);
        llRatingReviews = (LinearLayout) findViewById(R.id.llRatingReviews);
        llproductsku = (LinearLayout) findViewById(R.id.llproductsku);
        layout_Colors = (LinearLayout) findViewById(R.id.layout_Colors);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        llSpecification = (LinearLayout) findViewById(R.id.llSpecification);
        llSimilarProducts = (LinearLayout) findViewById(R.id.llSimilarProducts);
        llItemPrice = (LinearLayout) findViewById(R.id.llItemPrice);
        bady = (LinearLayout) findViewById(R.id.bady);
        llWarranty = (LinearLayout) findViewById(R.id.llWarranty);
        llWarranty.setVisibility(View.GONE);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        bar5Star = (ProgressBar) findViewById(R.id.bar5Star);
        bar4Star = (ProgressBar) findViewById(R.id.bar4Star);
        bar3Star = (ProgressBar) findViewById(R.id.bar3Star);
        bar2Star = (ProgressBar) findViewById(R.id.bar2Star);
        bar1Star = (ProgressBar) findViewById(R.id.bar1Star);
        tvReviewAverage = (MyFontTextView) findViewById(R.id.tvReviewAverage);
        tv5StarCount = (MyFontTextView) findViewById(R.id.tv5StarCount);
        tv4StarCount = (MyFontTextView) findViewById(R.id.tv4StarCount);
        tv3StarCount = (MyFontTextView) findViewById(R.id.tv3StarCount);
        tv2StarCount = (MyFontTextView) findViewById(R.id.tv2StarCount);
        tv1StarCount = (MyFontTextView) findViewById(R.id.tv1StarCount);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvdescrip = (TextView) findViewById(R.id.tvdescrip);
        tvreview = (TextView) findViewById(R.id.tvreview);
        tvReviewandRating = (TextView) findViewById(R.id.tvReviewandRating);
        tvTotalRates = (TextView) findViewById(R.id.tvTotalRates);
        tvRatings = (TextView) findViewById(R.id.tvRatings);
        tvCityName = (MyFontTextView) findViewById(R.id.tvCityName);
        tvReturnPolicy = (MyFontTextView) findViewById(R.id.tvReturnPolicy);
        image_slider = (ViewPager) findViewById(R.id.image_slider);
        rcvimages = (RecyclerView) findViewById(R.id.rcvimages);
        info_layout = (LinearLayout) findViewById(R.id.info_layout);
        layout_payments = (LinearLayout) findViewById(R.id.layout_payments);
        authorised_seller_layout = (LinearLayout) findViewById(R.id.authorised_seller_layout);
        shipping_layout = (LinearLayout) findViewById(R.id.shipping_layout);
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        llCityName = (LinearLayout) findViewById(R.id.llCityName);
        llDescInfo = (LinearLayout) findViewById(R.id.llDescInfo);
        llReturnPolicy = (LinearLayout) findViewById(R.id.llReturnPolicy);
        // The shimmer is shown and started here so it covers the content from the first frame
        // until GetEItemDetail ends by any path.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        rcvimages.setLayoutManager(mLayoutManager1);
        // Description and about-seller tabs swap which label and underline use the active color.
        // The package list comes back with the description tab only for package items and is
        // hidden on the about-seller tab.
        txtDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vabout_seller.setBackgroundColor(getResources().getColor(R.color.txtabout_seller));
                txtabout_seller.setTextColor(getResources().getColor(R.color.txtabout_seller));
                txtDescription.setTextColor(getResources().getColor(R.color.txtdescription));
                vDescription.setBackgroundColor(getResources().getColor(R.color.txtdescription));
                simpleWebView.setVisibility(View.VISIBLE);
                simpleWebView_aboutseller.setVisibility(View.GONE);
                if (eItems != null && eItems.isPackage()) {
                    rcv_package_items.setVisibility(View.VISIBLE);
                }

            }
        });
        txtabout_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtDescription.setTextColor(getResources().getColor(R.color.txtabout_seller));
                vDescription.setBackgroundColor(getResources().getColor(R.color.txtabout_seller));
                vabout_seller.setBackgroundColor(getResources().getColor(R.color.txtdescription));
                txtabout_seller.setTextColor(getResources().getColor(R.color.txtdescription));
                simpleWebView.setVisibility(View.GONE);
                rcv_package_items.setVisibility(View.GONE);

                simpleWebView_aboutseller.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    protected void setViewListener() {
        // Routes these views to this activity's onClick. The listeners set later in onCreate
        // override four of them, leaving lydetails, the return policy views and btnBuy handled
        // here.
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
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide after the default back handling has finished the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            // With the food flag set, the user must first confirm clearing the cart, and clearCart
            // then adds this item itself. Otherwise the item is added directly unless an earlier
            // add is still pending; the pending flag is checked only on this non-food path.
            case R.id.btnBuy:
                if (preferenceHelper.getIsFood()) {
                    Log.d("56456454","+++++++++e+++++++");
                    openClearCartDialog();
                } else {
                    Log.d("56456454","++++++++d++++++++");

                    if (!is_cart_added) {
                        Log.d("56456454","+++++++++++h+++++");

                        addToCartNew();
                    }

                }

                break;
            case R.id.ivToolbarRightIcon3:
                // With GPS off the GPS dialog opens. With GPS on, the cart opens only when both a
                // pickup address text and its coordinates are known; otherwise the tap does
                // nothing.
                if (!Utils.isGpsEnable(this)) {
                    openCustomGpsDialog();
                } else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) &&
                            AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();

                    }
                }
                break;
            case R.id.tvReturnPolicy:
            case R.id.llReturnPolicy:
                // Shows returnPolicyMsg in a long toast and records that the policy was viewed.
                is_return_policy = true;
                Toast.makeText(this, returnPolicyMsg, Toast.LENGTH_LONG).show();
                break;
            case R.id.tvShare:
                Toast.makeText(this, getResources().getString(R.string.text_shared), Toast.LENGTH_SHORT).show();


                break;

        }

    }

    /**
     * Builds a full-width, untitled dialog on a transparent background. setCancelable(false) keeps
     * back and outside taps from closing it, so only Cancel or OK end it. OK starts clearCart and
     * dismisses at once, without waiting for the request.
     */
    private void openClearCartDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_clear_cart);

        Window window = dialog.getWindow();
        // getWindow can return null, so size and background are applied only when a window exists.
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialog.setCancelable(false);

        // Initialize views
        TextView titleView = dialog.findViewById(R.id.dialogTitle);
        TextView messageView = dialog.findViewById(R.id.dialogMessage);
        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        Button okButton = dialog.findViewById(R.id.okButton);

        // Set text
        titleView.setText(getResources().getString(R.string.text_attention));
        messageView.setText(getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancelButton.setText(getResources().getString(R.string.text_cancel));
        okButton.setText(getResources().getString(R.string.text_ok));

        // Cancel button
        cancelButton.setOnClickListener(v -> dialog.dismiss());

        // OK button
        okButton.setOnClickListener(v -> {
            clearCart();
            dialog.dismiss();
        });

        dialog.show();
    }

    private EproductDetailImageAdapternew eProductDetailAdapternew;
    private AutoScrollViewPager vwPagerImages;
    private int bttomdots;


    /**
     * Image setup happens once. The first call builds both image adapters over productImages, the
     * dot row, the pager in display_image and its page listener. Later calls, such as after a
     * reload through GetEItemDetail, only notify the pager adapter of the refilled list. dots
     * keeps the length of the image list at that first call.
     */
    private void initRcvStore() {
        Log.d("56456454","++++++++++++++++");
        if (this.eProductDetailAdapter != null) {
            this.eProductDetailAdapter.notifyDataSetChanged();
        } else {
            this.eProductDetailAdapter = new EproductDetailImageAdapter(this, productImages);
            this.eProductDetailAdapternew = new EproductDetailImageAdapternew(this, productImages);
            vwPagerImages.setAdapter(this.eProductDetailAdapter);
            dots = new TextView[productImages.size()];
            addBottomDots(0, dots);
            display_image("",productImages);
            rcvimages.setAdapter(eProductDetailAdapternew);
            bttomdots = productImages.size();
            // Page changes on image_slider rebuild the dot row so that only the selected page's
            // dot carries the highlight color.
            image_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.d("sss9","55");
                    addBottomDots(position, dots);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }


    }

    /**
     * The color row becomes visible only when getColors holds entries. On setup rcvVariations gets
     * a horizontal layout and a ColorsAdapter over getColors, with this activity passed as the
     * second argument.
     */
    private void initRcvColors() {
        if (this.getColors.size() > 0) {
            layout_Colors.setVisibility(View.VISIBLE);
            rcvVariations.setVisibility(View.VISIBLE);
        }


        if (this.variationAdapter != null) {
            this.variationAdapter.notifyDataSetChanged();
        } else {

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rcvVariations.setLayoutManager(mLayoutManager);
            rcvVariations.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

            this.colorsAdapter = new ColorsAdapter(this.getColors, ItemDetailActivitynew_design.this);
            rcvVariations.setAdapter(this.colorsAdapter);
        }

    }

    /**
     * Counterpart of initRcvColors for sizes: the size row appears only when getSizes has entries,
     * and rcvsize gets a horizontal layout and a SizesAdapter over getSizes.
     */
    private void initRcvSizes() {
        if (this.getSizes.size() > 0) {
            layout_size.setVisibility(View.VISIBLE);
            rcvsize.setVisibility(View.VISIBLE);
        }


        if (this.variationAdapter != null) {
            this.variationAdapter.notifyDataSetChanged();
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rcvsize.setLayoutManager(linearLayoutManager);
            rcvsize.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

            this.sizesAdapter = new SizesAdapter(this.getSizes, ItemDetailActivitynew_design.this);
            rcvsize.setAdapter(this.sizesAdapter);
        }

    }


    /**
     * Color and size choices of the current item; the detail response clears both and refills
     * them, so a reload drops old entries.
     */
    private ArrayList<Colors> getColors, getSizes;

    /**
     * Without extras nothing is requested, so the shimmer keeps running and the content stays as
     * laid out. With extras, the itemId extra is stored and its detail requested. The notification
     * flag is read after the request is queued, but the callback that uses it runs later on the
     * main thread, so it sees the stored value.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            itemId = getIntent().getStringExtra("itemId");
            GetEItemDetail(getIntent().getStringExtra("itemId"));
            isItemNotification = getIntent().getBooleanExtra("isItemNotification", false);

        }

    }

    /**
     * Posts the id as item_id with the session token and shows a blocking progress dialog that
     * each outcome hides. A successful body with an item fills the screen through a package branch
     * or a single-item branch and then builds the installment plans. An HTTP error, a body without
     * success or item, and a transport failure all replace the content with the empty layout and
     * hide the buy button. It can run again on the same screen, after a review or through
     * modifyTotalItemAmountx.
     */
    private void GetEItemDetail(String itemId1) {
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only logged, and the request still goes out with whatever
            // the object holds.
            jsonObject.put("item_id", itemId1);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        AppLog.Log("item_idx1", new Gson().toJson(jsonObject));
        ApiClient.getClient().create(ApiInterface.class).get_item_detail_by_id(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<EItemsDetailResponse>() {
            @Override
            public void onResponse(Call<EItemsDetailResponse> call, Response<EItemsDetailResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body().getSuccess() && response.body().getItem() != null) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        seteItems(response.body().getItem());
                        // Both branches start from these values; the single-item branch later
                        // overwrites tvRatings with the rate count and the rating label.
                        tvTotalRates.setText(String.valueOf(eItems.getItem_rate_count()));
                        tvRatings.setText(eItems.getItem_rate() + " ");

                        // Stock state sets text, color and icon together: a literal in-stock label
                        // in color_app_green with its icon, or the out-of-stock string in red_bg
                        // with its own icon.
                        if (eItems.getIs_item_in_stock()){
                            instock.setText("In Stock");
                            instock.setTextColor(getResources().getColor(R.color.color_app_green));
                            RequestBuilder<Drawable> s = Glide.with(getApplicationContext()).load(getResources().getDrawable(R.drawable.sax)).placeholder(R.drawable.sax);
                            s.into(img_stock);
                        }else {
                            instock.setText(R.string.text_out_of_stock);
                            instock.setTextColor(getResources().getColor(R.color.red_bg));
                            RequestBuilder<Drawable> s = Glide.with(getApplicationContext()).load(getResources().getDrawable(R.drawable.out_stock)).placeholder(R.drawable.out_stock);
                            s.into(img_stock);
                        }

                        // Only the first whitespace-separated word of the store name is shown, so
                        // "Blue River Shop" shows "Blue". A name that starts with whitespace gives
                        // an empty first token from split, which leaves the label empty.
                        String seller_name = eItems.getStore_name().toString();
                        String[] words = seller_name.split("\\s+");  // Split by whitespace
                        String firstWord = words[0];
                        tvSellerName.setText(firstWord);

                        // About-seller text comes as HTML
                        if (eItems.getAbout_seller() != null) {
                            String UpdateHtmlText = eItems.getAbout_seller();
                            Spanned parsedHtmlSpan = Utils.fromHtml(UpdateHtmlText);
                            simpleWebView_aboutseller.setText(parsedHtmlSpan);
                        }

                        // The store image loads center-cropped, with the logo drawable shown while
                        // it loads.
                        RequestBuilder<Drawable> s = Glide.with(getApplicationContext()).load(eItems.getStore_image()).centerCrop().placeholder(R.drawable.logo_with_name);
                        s.into(sellerimg);
                        // Package items show the Package title and a list of their content names.
                        // The HTML description view starts hidden here and is shown again below
                        // only when some details text exists.
                        if (eItems.isPackage() == true) {
                            titlep.setText("Package");
                            titlep.setVisibility(View.VISIBLE);

                            rcv_package_items.setVisibility(View.VISIBLE);
                            List<String> stringList = new ArrayList<String>();
                            // Content entries are copied and reduced to their names for
                            // PackageContentAdapter, so an item with an empty content list shows
                            // an empty list.
                            ArrayList<packageItemName> contentlist = new ArrayList<>(response.body().getItem().getPackageContents());


                            for (packageItemName item : contentlist) {
                                String itemName = item.getName();
                                AppLog.Log("FGFGFG", new Gson().toJson(itemName));
                                stringList.add(itemName);
                            }
                            PackageContentAdapter adapter = new PackageContentAdapter(stringList);
                            rcv_package_items.setAdapter(adapter);

                            simpleWebView.setVisibility(View.GONE);
                            // An empty review list hides the ratings block; the list is still kept
                            // in review for the rating summary.
                            if (eItems.getReview().isEmpty()) {
                                llRatingReviews.setVisibility(View.GONE);
                            }
                            review = eItems.getReview();


                            storeObject = response.body().getStore();
                            productObject = response.body().getProduct();

                            // Drop-shipped items show a fixed label and the day count with a days
                            // suffix, so 7 becomes "7 days". For other items both views keep their
                            // layout visibility.
                            if (eItems.isIs_drop_shipping()){
                                tvis_drop_shipping.setVisibility(View.VISIBLE);
                                tvdrop_shipping_days.setVisibility(View.VISIBLE);
                                tvis_drop_shipping.setText("Shipped from aboard");
                                tvdrop_shipping_days.setText(String.valueOf(eItems.getDrop_shipping_days()+" days"));
                            }

                            // The buy button shows plain add-to-cart text until reloadAmountData
                            // adds a price. productImages is emptied and refilled in place, so
                            // adapters that an earlier response built on it see the new images.
                            buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));
                            buttonBuy.setVisibility(View.VISIBLE);
                            productImages.clear();
                            tvTitleToolbar1.setText(response.body().getItem().getName());
                            productName = eItems.getName().toString();
                            productImages.addAll(eItems.getImageUrl());

                            // The description block appears when either text is present, and the
                            // first text wins: details, else details_so, each parsed as HTML
                            // through Utils.fromHtml.
                            if (!TextUtils.isEmpty(eItems.getDetails()) ||
                                    !TextUtils.isEmpty(eItems.getDetailsSo())) {

                                llDescInfo.setVisibility(View.VISIBLE);
                                info_layout.setVisibility(View.VISIBLE);
                                simpleWebView.setVisibility(View.VISIBLE);


                                if (!TextUtils.isEmpty(eItems.getDetails())) {
                                    simpleWebView.setText(Utils.fromHtml(eItems.getDetails()));
                                } else if (!TextUtils.isEmpty(eItems.getDetailsSo())) {
                                    simpleWebView.setText(Utils.fromHtml(eItems.getDetailsSo()));
                                }
                            }
                            AppLog.Log("item_idx1", new Gson().toJson(response.body()));
                            detail = eItems.getName();
                            llItemPrice.setVisibility(View.VISIBLE);
                            // The SKU row appears only for a non-empty code, but its text is set
                            // in any case with a Product Code: prefix.
                            if (!eItems.getSku().isEmpty()) {
                                llproductsku.setVisibility(View.VISIBLE);
                            }
                            productsku.setText("Product Code:" + eItems.getSku());
                            // When the offer price is below the list price, the list price is
                            // struck through and the saving is shown as a percent of it. List 50
                            // and price 40 give v = 10 and h = 10 / 50 × 100 = 20, which goes
                            // through Utils.Grabround before the off label. Otherwise only the
                            // price is shown, and the old price and percent are hidden.
                            if (eItems.getItemPriceWithoutOffer() > eItems.getPrice()) {
                                tvOldPrice.setVisibility(View.VISIBLE);
                                double v = eItems.getItemPriceWithoutOffer() - eItems.getPrice();
                                double h = (v / eItems.getItemPriceWithoutOffer()) * 100;
                                float percent = (float) h;
                                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                if (isItemNotification) {
                                    tvNewPrice.setText("$" + Utils.Grabround(eItems.getPrice()));
                                    tvOldPrice.setText("$" + Utils.Grabround(eItems.getItemPriceWithoutOffer()));
                                } else {
                                    tvNewPrice.setText("$" + Utils.Grabround(eItems.getPrice()));
                                    tvOldPrice.setText("$" + Utils.Grabround(eItems.getItemPriceWithoutOffer()));
                                }


                                tvPercentage.setText(Utils.Grabround(percent) + "% " + getResources().getString(R.string.text_off));
                            } else {
                                tvNewPrice.setText((isItemNotification ? "" : "") + "$" + Utils.Grabround(eItems.getPrice()));
                                tvOldPrice.setVisibility(View.GONE);
                                tvPercentage.setVisibility(View.GONE);
                            }

                            tvProductName.setText(eItems.getName());
                            Log.d("4564645", "" + eItems.getName());
                            Log.d("4564645", "" + eItems.getSpecifications());

                            if (eItems.getStatus() != null && !eItems.getStatus().isEmpty()) {
                                tvItemStatus.setText(eItems.getStatus());
                                tvItemStatus.setVisibility(View.VISIBLE);
                            }
                            // Steps run in this order: images, then colors and sizes, then
                            // options, then price. loadProductSpecification needs eItems set. The
                            // assignment after it also covers items with no options, where that
                            // method leaves specifications untouched, so modifyTotalItemAmount
                            // loops over this item's list.
                            initRcvStore();
                            // Colors and sizes are rebuilt from the response: both lists are
                            // cleared first, and a row is set up only when the item has entries.
                            // Any exception thrown here is caught, so options and price are still
                            // processed.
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
                            } catch (Exception e) {

                            }

                            loadProductSpecification();
                            specifications = eItems.getSpecifications();
                            modifyTotalItemAmount();


                        } else {
                            // Single-item branch. It runs the same steps as the package branch
                            // without the content list and the SKU row, and it also asks for
                            // similar items looked up by this item's name.
                            titlep.setVisibility(View.GONE);
                            rcv_package_items.setVisibility(View.GONE);
                            getSameitems(eItems.getName());
                            if (eItems.getReview().isEmpty()) {
                                llRatingReviews.setVisibility(View.GONE);
                            }
                            review = eItems.getReview();
                            storeObject = response.body().getStore();
                            productObject = response.body().getProduct();
                            tvTotalRates.setText(String.valueOf(eItems.getItem_rate_count()));
                            // Here tvRatings shows the rating count with the rating label, instead
                            // of the average rate written above.
                            tvRatings.setText(eItems.getItem_rate_count() + " " + getResources().getString(R.string.text_rating));

                            if (eItems.isIs_drop_shipping()){
                                tvis_drop_shipping.setVisibility(View.VISIBLE);
                                tvdrop_shipping_days.setVisibility(View.VISIBLE);
                                tvis_drop_shipping.setText("Shipped from aboard");
                                tvdrop_shipping_days.setText(String.valueOf(eItems.getDrop_shipping_days()+" days"));
                            }

                            buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));
                            buttonBuy.setVisibility(View.VISIBLE);
                            productImages.clear();
                            tvTitleToolbar1.setText(response.body().getItem().getName());
                            productName = eItems.getName().toString();
                            productImages.addAll(eItems.getImageUrl());

                            if (!TextUtils.isEmpty(eItems.getDetails()) ||
                                    !TextUtils.isEmpty(eItems.getDetailsSo())) {

                                llDescInfo.setVisibility(View.VISIBLE);
                                info_layout.setVisibility(View.VISIBLE);
                                simpleWebView.setVisibility(View.VISIBLE);


                                if (!TextUtils.isEmpty(eItems.getDetails())) {
                                    simpleWebView.setText(Utils.fromHtml(eItems.getDetails()));
                                } else if (!TextUtils.isEmpty(eItems.getDetailsSo())) {
                                    simpleWebView.setText(Utils.fromHtml(eItems.getDetailsSo()));
                                }
                            }
                            AppLog.Log("item_idx1", new Gson().toJson(response.body()));
                            detail = eItems.getName().toString();
                            Log.d("564564", eItems.getName().toString());
                            llItemPrice.setVisibility(View.VISIBLE);
                            // Discount display identical to the package branch: the struck-through
                            // list price, and the saving as a percent of the list price.
                            if (eItems.getItemPriceWithoutOffer() > eItems.getPrice()) {
                                tvOldPrice.setVisibility(View.VISIBLE);
                                double v = eItems.getItemPriceWithoutOffer() - eItems.getPrice();
                                double h = (v / eItems.getItemPriceWithoutOffer()) * 100;
                                float percent = (float) h;
                                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                if (isItemNotification) {
                                    tvNewPrice.setText("$" + Utils.Grabround(eItems.getPrice()));
                                    tvOldPrice.setText("$" + Utils.Grabround(eItems.getItemPriceWithoutOffer()));
                                } else {
                                    tvNewPrice.setText("$" + Utils.Grabround(eItems.getPrice()));
                                    tvOldPrice.setText("$" + Utils.Grabround(eItems.getItemPriceWithoutOffer()));
                                }


                                tvPercentage.setText(Utils.Grabround(percent) + "% " + getResources().getString(R.string.text_off));
                            } else {
                                tvNewPrice.setText((isItemNotification ? "" : "") + "$" + Utils.Grabround(eItems.getPrice()));
                                tvOldPrice.setVisibility(View.GONE);
                                tvPercentage.setVisibility(View.GONE);
                            }

                            tvProductName.setText(eItems.getName());
                            Log.d("4564645", "" + eItems.getName());
                            Log.d("4564645", "" + eItems.getSpecifications());

                            if (eItems.getStatus() != null && !eItems.getStatus().isEmpty()) {
                                tvItemStatus.setText(eItems.getStatus());
                                tvItemStatus.setVisibility(View.VISIBLE);
                            }
                            initRcvStore();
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
                            } catch (Exception e) {

                            }
                            // Same order as in the package branch: option list first, then the
                            // specifications field from this item, then the price on the button.
                            loadProductSpecification();
                            specifications = eItems.getSpecifications();
                            modifyTotalItemAmount();

                        }

                        // Installment plans offered depend on the item price
                        JsonArray muraabah_limits_Arrays = new JsonArray();
                        // Bands: 20 to <50 gives 1 and 3 months, <90 adds 6, <120 adds 9, and 120
                        // and above adds 12. In each plan the rate in percent equals the month
                        // count: profit = price × rate / 100, total = price + profit, per_Month =
                        // total / months. Example at price 100: 3 months gives profit 3, total
                        // 103, 34.33 a month; 9 months gives profit 9, total 109, 12.11 a month.
                        if (eItems.getPrice() >= 20 && eItems.getPrice() < 50) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("month", "1 Month");
                            jsonObject.addProperty("amount", eItems.getPrice());
                            jsonObject.addProperty("rate", 1);
                            jsonObject.addProperty("profit", eItems.getPrice() * 0.01);
                            jsonObject.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.01);
                            jsonObject.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.01) / 1.00);
                            muraabah_limits_Arrays.add(jsonObject);

                            JsonObject jsonObject2 = new JsonObject();
                            jsonObject2.addProperty("month", "3 Month");
                            jsonObject2.addProperty("amount", eItems.getPrice());
                            jsonObject2.addProperty("rate", 3);
                            jsonObject2.addProperty("profit", eItems.getPrice() * 0.03);
                            jsonObject2.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.03);
                            jsonObject2.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.03) / 3.00);
                            muraabah_limits_Arrays.add(jsonObject2);
                        } else if (eItems.getPrice() >= 50 && eItems.getPrice() < 90) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("month", "1 Month");
                            jsonObject.addProperty("amount", eItems.getPrice());
                            jsonObject.addProperty("rate", 1);
                            jsonObject.addProperty("profit", eItems.getPrice() * 0.01);
                            jsonObject.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.01);
                            jsonObject.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.01) / 1.00);
                            muraabah_limits_Arrays.add(jsonObject);

                            JsonObject jsonObject2 = new JsonObject();
                            jsonObject2.addProperty("month", "3 Month");
                            jsonObject2.addProperty("amount", eItems.getPrice());
                            jsonObject2.addProperty("rate", 3);
                            jsonObject2.addProperty("profit", eItems.getPrice() * 0.03);
                            jsonObject2.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.03);
                            jsonObject2.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.03) / 3.00);

                            JsonObject jsonObject3 = new JsonObject();
                            jsonObject3.addProperty("month", "6 Month");
                            jsonObject3.addProperty("amount", eItems.getPrice());
                            jsonObject3.addProperty("rate", 6);
                            jsonObject3.addProperty("profit", eItems.getPrice() * 0.06);
                            jsonObject3.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.06);
                            jsonObject3.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.06) / 6.0);
                            // Plans go into the array in month order, 1, 3 and then 6, which is
                            // the order MurabahaLimitsAdapter receives them in; jsonObject2 is
                            // built earlier but added only here.
                            muraabah_limits_Arrays.add(jsonObject2);
                            muraabah_limits_Arrays.add(jsonObject3);
                        } else if (eItems.getPrice() >= 90 && eItems.getPrice() < 120) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("month", "1 Month");
                            jsonObject.addProperty("amount", eItems.getPrice());
                            jsonObject.addProperty("rate", 1);
                            jsonObject.addProperty("profit", eItems.getPrice() * 0.01);
                            jsonObject.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.01);
                            jsonObject.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.01) / 1.00);
                            muraabah_limits_Arrays.add(jsonObject);

                            JsonObject jsonObject2 = new JsonObject();
                            jsonObject2.addProperty("month", "3 Month");
                            jsonObject2.addProperty("amount", eItems.getPrice());
                            jsonObject2.addProperty("rate", 3);
                            jsonObject2.addProperty("profit", eItems.getPrice() * 0.03);
                            jsonObject2.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.03);
                            jsonObject2.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.03) / 3.00);

                            JsonObject jsonObject3 = new JsonObject();
                            jsonObject3.addProperty("month", "6 Month");
                            jsonObject3.addProperty("amount", eItems.getPrice());
                            jsonObject3.addProperty("rate", 6);
                            jsonObject3.addProperty("profit", eItems.getPrice() * 0.06);
                            jsonObject3.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.06);
                            jsonObject3.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.06) / 6.0);

                            JsonObject jsonObject4 = new JsonObject();
                            jsonObject4.addProperty("month", "9 Month");
                            jsonObject4.addProperty("amount", eItems.getPrice());
                            jsonObject4.addProperty("rate", 9);
                            jsonObject4.addProperty("profit", eItems.getPrice() * 0.09);
                            jsonObject4.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.09);
                            jsonObject4.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.09) / 9.00);
                            // Same pattern for this band: the 3-, 6- and 9-month plans follow the
                            // 1-month plan in month order.
                            muraabah_limits_Arrays.add(jsonObject2);
                            muraabah_limits_Arrays.add(jsonObject3);
                            muraabah_limits_Arrays.add(jsonObject4);

                        } else if (eItems.getPrice() >= 120) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("month", "1 Month");
                            jsonObject.addProperty("amount", eItems.getPrice());
                            jsonObject.addProperty("rate", 1);
                            jsonObject.addProperty("profit", eItems.getPrice() * 0.01);
                            jsonObject.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.01);
                            jsonObject.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.01) / 1.00);
                            muraabah_limits_Arrays.add(jsonObject);

                            JsonObject jsonObject2 = new JsonObject();
                            jsonObject2.addProperty("month", "3 Month");
                            jsonObject2.addProperty("amount", eItems.getPrice());
                            jsonObject2.addProperty("rate", 3);
                            jsonObject2.addProperty("profit", eItems.getPrice() * 0.03);
                            jsonObject2.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.03);
                            jsonObject2.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.03) / 3.00);

                            JsonObject jsonObject3 = new JsonObject();
                            jsonObject3.addProperty("month", "6 Month");
                            jsonObject3.addProperty("amount", eItems.getPrice());
                            jsonObject3.addProperty("rate", 6);
                            jsonObject3.addProperty("profit", eItems.getPrice() * 0.06);
                            jsonObject3.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.06);
                            jsonObject3.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.06) / 6.0);

                            JsonObject jsonObject4 = new JsonObject();
                            jsonObject4.addProperty("month", "9 Month");
                            jsonObject4.addProperty("amount", eItems.getPrice());
                            jsonObject4.addProperty("rate", 9);
                            jsonObject4.addProperty("profit", eItems.getPrice() * 0.09);
                            jsonObject4.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.09);
                            jsonObject4.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.09) / 9.00);

                            JsonObject jsonObject5 = new JsonObject();
                            jsonObject5.addProperty("month", "12 Month");
                            jsonObject5.addProperty("amount", eItems.getPrice());
                            jsonObject5.addProperty("rate", 12);
                            jsonObject5.addProperty("profit", eItems.getPrice() * 0.12);
                            jsonObject5.addProperty("total", eItems.getPrice() + eItems.getPrice() * 0.12);
                            jsonObject5.addProperty("per_Month", (eItems.getPrice() + eItems.getPrice() * 0.12) / 12.00);
                            // Top band: all five plans, from 1 up to 12 months, in month order.
                            muraabah_limits_Arrays.add(jsonObject2);
                            muraabah_limits_Arrays.add(jsonObject3);
                            muraabah_limits_Arrays.add(jsonObject4);
                            muraabah_limits_Arrays.add(jsonObject5);
                        }
                        // The payments row is hidden when the stored murabaha limit is above the
                        // price, so limit 100 and price 80 hide it while limit 50 and price 80
                        // keep it as laid out. A price below 20 matches no band, which leaves the
                        // array empty, so a tap on a visible row opens nothing.
                        if (!(preferenceHelper.getMurabaha_limit() <= eItems.getPrice())) {
                            layout_payments.setVisibility(View.GONE);
                        }

                        // The listener captures this response's plan array; a later reload sets a
                        // new listener with its own array.
                        layout_payments.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                if (muraabah_limits_Arrays.size() > 0) {
                                    openDialog_muraabaha_limits(muraabah_limits_Arrays);
                                }

                            }
                        });


                    } else {
                        // A body without success or without an item ends the loading state and
                        // swaps the main content for the empty layout.
                        AppLog.Log("bbbbbbbbbbbbbb","1");
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        llMain.setVisibility(View.GONE);
                        buttonBuy.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An HTTP error ends the same way as a body without success or item.
                    AppLog.Log("item_idx1", new Gson().toJson(response.body()));
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    llMain.setVisibility(View.GONE);
                    buttonBuy.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
                // The progress dialog is hidden after either outcome of onResponse.
                Utils.hideCustomProgressDialog();
            }

            @Override
            public void onFailure(Call<EItemsDetailResponse> call, Throwable t) {
                // A transport failure ends like an error response: the empty layout replaces the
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

    public Item geteItems() {
        return eItems;
    }

    /**
     * Only stores the reference; the views are filled by the response handler, not here.
     */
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
     * Copies seller fields from storeObject into a new Store. JsonObject.get returns null for an
     * absent key, so a missing field throws at its getAs call and the catch ends the copy there,
     * leaving store with only the fields set before it. is_genuine_products is read only when
     * is_brand_certified_seller is present. The location array must hold at least two numbers,
     * taken in order as the two float coordinates.
     */
    private void setStoreData() {
        try {
            tvSellerName.setText(storeObject.get("name").getAsString());
            store = new Store();

            if (storeObject.get("is_brand_certified_seller")!=null){
                store.setIs_brand_certified_seller(storeObject.get("is_brand_certified_seller").getAsBoolean());
                store.setIs_genuine_products(storeObject.get("is_genuine_products").getAsBoolean());
            }

            store.setAddress(storeObject.get("address").getAsString());
            store.setPhone(storeObject.get("phone").getAsString());
            store.setCountryPhoneCode(storeObject.get("country_phone_code").getAsString());
            store.setEmail(storeObject.get("email").getAsString());
            store.setName(storeObject.get("name").getAsString());
            store.setStore_type(storeObject.get("store_type").getAsInt());

            JsonElement locationObj = storeObject.get("location");
            JsonArray locationArray = locationObj.getAsJsonArray();
            List<Float> storeLoc = new ArrayList<>();
            storeLoc.add(locationArray.get(0).getAsFloat());
            storeLoc.add(locationArray.get(1).getAsFloat());
            store.setLocation(storeLoc);

        } catch (Exception e) {

        }


    }

    /**
     * Posts the item name to the similarity lookup. When parseContent.parseSimilarProducts accepts
     * the response, the section is refreshed only for a successful body with a non-empty item
     * list. When it rejects the response, the section is refreshed from whatever currentBooking
     * holds, which hides it if that list is empty. A transport failure is only logged.
     */
    private void getSameitems(String itemname) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", itemname);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        Log.d("simis--", new Gson().toJson(jsonObject));
        ApiClient.getClient().create(ApiInterface.class).get_similirities(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<similarProductsResponse>() {
            @Override
            public void onResponse(Call<similarProductsResponse> call, Response<similarProductsResponse> response) {

                Log.d("simis--", new Gson().toJson(response.body()));
                if (parseContent.parseSimilarProducts(response)) {
                    if (response.body().getSuccess() && response.body().getItems() != null &&
                            !response.body().getItems().isEmpty()) {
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

    private void addToCartNew() {

        // Set before any other step so a second tap on btnBuy while the add request is out is
        // ignored by the check in onClick. It returns to false when the server rejects the add and
        // when the cart fetch that follows a success gets an answer or fails.
        is_cart_added = true;
        // The delivery point is copied from the pickup location into currentBooking: the
        // coordinates only when they are known, the address text always.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        ArrayList<SpecificationSubItem> specificationSubItems = new ArrayList<>();

        Utils.showCustomProgressDialog(this, false);

        // Only sub-items flagged default-selected go to the cart, that is the choices made through
        // onSingleItemClick or preset by the server. This needs specifications from a detail
        // response.
        for (Specifications specifications : specifications) {

            List<SpecificationSubItem> subItems = specifications.getList();


            for (SpecificationSubItem subItem : subItems) {

                if (subItem.isIsDefaultSelected()) {

                    Double price = subItem.getPrice();
                    specificationSubItems.add(subItem);
                }
            }
        }

        // The unit price fills both price and total_item_price, without option prices or quantity,
        // which travel as their own fields. Color and size are the last picks stored in
        // preferences, and a successful add clears them.
        ItemtoAddCart itemtoAddCart = new ItemtoAddCart();
        itemtoAddCart.setId(eItems.getId());
        itemtoAddCart.setUniqueId(eItems.getUniqueId());
        itemtoAddCart.setName(eItems.getName());
        itemtoAddCart.setQuantity(itemQuantity);
        // First image URL, or empty text when the item has none.
        if (eItems.getImageUrl().isEmpty()) {
            itemtoAddCart.setImageUrl("");
        } else {
            itemtoAddCart.setImageUrl(eItems.getImageUrl().get(0));
        }

        itemtoAddCart.setSpecifications(specificationSubItems);
        itemtoAddCart.setPrice(eItems.getPrice());
        itemtoAddCart.setStoreId(eItems.getStoreId());
        itemtoAddCart.setProductId(eItems.getProductId());
        itemtoAddCart.setSales_commission(currentBooking.getSales_commission());
        itemtoAddCart.setShipment_commission(currentBooking.getShipment_commission());
        itemtoAddCart.setTotal_quantity(eItems.getTotal_quantity());
        itemtoAddCart.setTotal_item_price(this.eItems.getPrice());
        itemtoAddCart.setColor(this.preferenceHelper.getColors());
        itemtoAddCart.setSize(this.preferenceHelper.getSizes());

        Log.d("www333", new Gson().toJson(itemtoAddCart));

        addItemInServerCartNew(itemtoAddCart);

    }

    /**
     * Wraps the item in a cart request with the user id, the android id as cart token, the session
     * token, the device id and a destination built from the pickup address. The location is
     * attached only when pickup coordinates exist, while the address text is always set.
     */
    private void addItemInServerCartNew(ItemtoAddCart itemtoAddCart) {
        Utils.showCustomProgressDialog(this, false);
        CartOrderNew cart = new CartOrderNew();
        Destination destination = new Destination();


        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation brafoLocation = new BrafoLocation();
            brafoLocation.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            brafoLocation.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(brafoLocation);
        }

        cart.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        cart.setCart_unique_token(preferenceHelper.getAndroidId());
        cart.setServerToken(preferenceHelper.getSessionToken());
        cart.setDestination(destination);
        cart.setDeviceId(getDeviceId(this));
        cart.setItem(itemtoAddCart);
        // makeGSONRequestBody serializes the whole CartOrderNew as the request body, so every
        // field set above is sent.
        ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cart)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddCartResponse> call, @NonNull Response<AddCartResponse> response) {

                Utils.hideCustomProgressDialog();

                if (response.isSuccessful()) {
                    Log.d("www333--n", new Gson().toJson(response.body()));

                    // On success the stored color and size picks are cleared so the next item
                    // starts without them, the cart id is kept in currentBooking, and the cart is
                    // fetched, which also opens the cart screen. A rejected add clears the pending
                    // flag and shows the server error code as a toast.
                    if (response.body().isSuccess()) {
                        preferenceHelper.putColrs("");
                        preferenceHelper.putSizes("");
                        currentBooking.setCartId(response.body().getCartId());

                        Utils.hideCustomProgressDialog();
                        getCartNew();


                    } else {
                        is_cart_added = false;

                        Utils.hideCustomProgressDialog();
                        Utils.showErrorToast(response.body().getErrorCode(), ItemDetailActivitynew_design.this);

                    }

                } else {
                    // On an HTTP error only the flag is reset, so buy can be tapped again; the
                    // progress dialog was already hidden above.
                    is_cart_added = false;
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddCartResponse> call, @NonNull Throwable t) {

                // On a transport failure the cart is still fetched. The flag is set to true here
                // right after that call is queued, and getCartNew's callback, which runs later,
                // sets it back to false.
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();
                is_cart_added = true;

            }
        });
    }

    /**
     * Fetches the cart with the common parameters and hands the response to
     * parseContent.parseCart. It then makes the same GPS and address check as the cart icon before
     * opening the cart, and clears is_cart_added after either outcome.
     */
    private void getCartNew() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.d("www333", new Gson().toJson(getCommonParam()));
        apiInterface.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(@NonNull Call<NewCartResponse> call, @NonNull Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();
                Log.d("www333", new Gson().toJson(response.body()));

                // Parsing happens before navigation, so currentBooking holds the fetched cart by
                // the time the cart screen opens.
                parseContent.parseCart(response);
                if (!Utils.isGpsEnable(ItemDetailActivitynew_design.this)) {
                    openCustomGpsDialog();
                } else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) &&
                            AddressUtils.getInstance().getPickupLatLng() != null) {
                        goToCartActivity();

                    }
                }
                is_cart_added = false;

            }

            @Override
            public void onFailure(@NonNull Call<NewCartResponse> call, @NonNull Throwable t) {

                AppLog.handleThrowable("HOME_FRAGMENT", t);
                Utils.hideCustomProgressDialog();
                is_cart_added = false;
            }
        });
    }

    /**
     * Reloads the whole screen for the given id through GetEItemDetail, whose response rebuilds
     * images, options and the priced button.
     */
    public void modifyTotalItemAmountx(String itemId) {
        GetEItemDetail(itemId);
    }

    /**
     * Adds the price of every default-selected sub-item to the unit price, then multiplies by the
     * quantity. Example: price 10, selected options 2 and 1.5, quantity 3 gives (10 + 3.5) × 3 =
     * 40.5. Needs eItems and specifications from the detail response, and the quantity buttons
     * call it, so before that response it returns without re-pricing.
     */
    public void modifyTotalItemAmount() {
        if (eItems == null) {
            return;
        }
        double catalougeItemInscPrice = eItems.getPrice();
        double itemPrice =catalougeItemInscPrice;
        Log.d("sdsf12",new Gson().toJson(specifications));
        for (Specifications specifications : specifications) {
            List<SpecificationSubItem> subItems = specifications.getList();
            for (SpecificationSubItem subItem : subItems) {
                if (subItem.isIsDefaultSelected()) {
                    itemPrice += subItem.getPrice();
                }
            }
            if (specifications.isRequired() && specifications.getSelectedCount() >= specifications.getRange() &&
                    (specifications.getMaxRange() == 0 || specifications.getSelectedCount() <= specifications.getMaxRange())) {
                specifications.getSelectedCount();
            }

        }


        // Quantity is applied after the options are added, so each unit carries its own option
        // prices; the result is stored and shown on the buy button.
        itemPrice *= itemQuantity;
        itemPriceAndSpecificationPriceTotal = itemPrice;
        reloadAmountData(itemPrice);
    }


    /**
     * Asks the server to clear the cart identified by currentBooking's cart id. On success the
     * local cart is emptied, the badge refreshed through setCartItem and the add started through
     * addToCartNew. A rejection shows the error code, and an HTTP error or a transport failure
     * just hides the progress dialog. A JSONException while adding cart_id skips the request.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(this, false);
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject commonParam = getCommonParam();
        try {
            commonParam.put("cart_id", currentBooking.getCartId());
            apiInterface.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(commonParam)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(@NonNull Call<IsSuccessResponse> call, @NonNull Response<IsSuccessResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            setCartItem();
                            addToCartNew();

                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), ItemDetailActivitynew_design.this);
                        }

                    } else {
                        Utils.hideCustomProgressDialog();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<IsSuccessResponse> call, @NonNull Throwable t) {
                    AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                    Utils.hideCustomProgressDialog();
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("ProductSpecificationActivity", e);
        }

    }

    /**
     * With options present, the button first shows the bare unit price, then required groups and
     * default selections are counted, then modifyTotalItemAmount prices the defaults and the
     * option list is built. Without options only the option list is hidden, and llSpecification
     * keeps its layout visibility.
     */
    private void loadProductSpecification() {
        if (eItems.getSpecifications().size() != 0) {
            llSpecification.setVisibility(View.VISIBLE);
            specifications = eItems.getSpecifications();
            Log.d("sdsf12",new Gson().toJson(specifications));
            reloadAmountData(eItems.getPrice());
            countIsRequiredAndDefaultSelected();
            modifyTotalItemAmount();

            // The header adapter is built over the option groups and itemId; onSingleItemClick
            // later redraws it by position after changing flags in specifications.
            productSpecificationHeaderSuuq = new ProductSpecificationHeader_suuq_mew(this, (ArrayList<Specifications>) specifications, itemId);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rcvSpecificationItemEcom.setLayoutManager(layoutManager);
            rcvSpecificationItemEcom.setAdapter(productSpecificationHeaderSuuq);
            productSpecificationHeaderSuuq.notifyDataSetChanged();

        } else {
            rcvSpecificationItemEcom.setVisibility(View.GONE);
        }

    }

    /**
     * requiredCount restarts at zero, but each group's selectedCount grows from whatever value it
     * already holds, by one per default-selected sub-item, so a group arriving with count 0 and
     * two defaults ends at 2. It runs once per response, from loadProductSpecification.
     */
    private void countIsRequiredAndDefaultSelected() {
        requiredCount = 0;
        for (Specifications specifications : specifications) {
            if (specifications.isRequired()) {
                requiredCount++;
            }
            for (SpecificationSubItem product : specifications.getList()) {
                if (product.isIsDefaultSelected()) {

                    specifications.setSelectedCount(specifications.getSelectedCount() + 1);
                }
            }
        }
    }

    private void reloadAmountDatax(Double catalougeItemInscPrice) {
        if (eItems.getCurrency() != null) {
            currentBooking.getCurrency();
            parseContent.decimalTwoDigitFormat.format(catalougeItemInscPrice);
        } else {
            currentBooking.getCurrency();
            parseContent.decimalTwoDigitFormat.format(catalougeItemInscPrice);
        }
        buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));
    }

    /**
     * Single-choice selection inside group parentPos: every sub-item is cleared, the one at pos is
     * flagged and the group count is set to 1. Rows from parentPos onward are then redrawn and the
     * price recomputed, so picking the second of three entries leaves only that one flagged and
     * priced.
     */
    public void onSingleItemClick(int parentPos, int pos, int childPos) {

        List<SpecificationSubItem> specificationSubItems = specifications.get(parentPos).getList();

        for (SpecificationSubItem item:specificationSubItems){
            item.setIsDefaultSelected(false);
        }

        specificationSubItems.get(pos).setIsDefaultSelected(true);
        specifications.get(parentPos).setSelectedCount(1);
        productSpecificationHeaderSuuq.notifyItemRangeChanged(parentPos, productSpecificationHeaderSuuq.getItemCount());
        modifyTotalItemAmount();

    }

    /**
     * Hides the heading and grid when the currentBooking list is empty; otherwise shows them and
     * rebuilds the grid adapter through getSimilarProducts.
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
     * Rebuilds the dot row from scratch on each call: every dot view is recreated in the neutral
     * color and only the one at currentPage gets the highlight color. currentPage must be below
     * dots.length; with no images the array is empty and nothing is highlighted.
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
     * Recolors existing dots without recreating them: all children get the muted color, then the
     * child at currentItem gets the logo color. Every child must be a TextView, and an index past
     * the last child returns null and is skipped.
     */
    private void dotColorChange(LinearLayout linearLayout, int currentItem) {
        if (linearLayout.getChildCount() > 0) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                ((TextView) linearLayout.getChildAt(i)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
            }
            TextView textView = (TextView) linearLayout.getChildAt(currentItem);
            if (textView != null)
                ((TextView) linearLayout.getChildAt(currentItem)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_logo, null));
        }
    }

    /**
     * Shares a plain-text product link built from the item id through the system chooser; before
     * the detail response eItems is null and the tap does nothing.
     */
    private void share() {
        if (eItems != null) {
            final String appPackageName = "https://shop.example/" + "/product_detail/" + eItems.getId();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, appPackageName);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.msg_share)));
        }
    }

    /**
     * Builds the rating summary from review. Entries with non-empty text become rows in the review
     * list, and every entry, with or without text, counts toward a star bucket and the rating sum.
     * The bars and the average divide by eItems.getItem_rate_count(), not by the number of
     * entries.
     */
    private void getRatingandReviews() {
        reviewsArrayList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        int oneStar = 0, twoStar = 0, threeeStar = 0, fourStar = 0, fiveStar = 0;
        float totalRating = 0;
        int reviews = 0;

        for (ReviewandRatings eReviewsItem : review) {

            if (!eReviewsItem.getReview().equals("")) {
                reviews++;
                Reviews reviews1 = new Reviews();
                reviews1.setReviewDate(eReviewsItem.getRateDate());
                reviews1.setReviewInfo(eReviewsItem.getReview());
                reviews1.setReviewRate(eReviewsItem.getRate());
                reviewsArrayList.add(reviews1);
            }


            // The rate string is trimmed and rounded to the nearest star, so 3.6 lands in the 4
            // bucket. Values that round outside 1 to 5 fall in no bucket but still add to
            // totalRating, and a non-numeric rate throws NumberFormatException.
            int number = Math.round(Float.parseFloat(eReviewsItem.getRate().trim()));

            switch (number) {
                case 1:
                    oneStar += 1;
                    break;
                case 2:
                    twoStar += 1;
                    break;
                case 3:
                    threeeStar += 1;
                    break;
                case 4:
                    fourStar += 1;
                    break;
                case 5:
                    fiveStar += 1;
                    break;

            }
            totalRating += Float.parseFloat(eReviewsItem.getRate());

        }
        int total = eItems.getItem_rate_count();
        tv1StarCount.setText(String.valueOf(oneStar));
        tv2StarCount.setText(String.valueOf(twoStar));
        tv3StarCount.setText(String.valueOf(threeeStar));
        tv4StarCount.setText(String.valueOf(fourStar));
        tv5StarCount.setText(String.valueOf(fiveStar));
        tvReviewandRating.setText(eItems.getItem_rate_count() + " Ratings & " + reviews + " Reviews");

        // Bar values are integer percents: 3 five-star entries out of 7 ratings give 300 / 7 = 42.
        // With a count of 0 the bars keep their values and totalRating stays the plain sum.
        if (total > 0) {
            int five = (fiveStar * 100) / total;
            int four = (fourStar * 100) / total;
            int three = (threeeStar * 100) / total;
            int two = (twoStar * 100) / total;
            int one = (oneStar * 100) / total;
            bar5Star.setProgress(five);
            bar4Star.setProgress(four);
            bar3Star.setProgress(three);
            bar2Star.setProgress(two);
            bar1Star.setProgress(one);
            totalRating = (totalRating / total);

        }
        // The average is formatted with at most one decimal and US symbols, so the dot separator
        // parses back for the rating bar. A sum of 17 over 4 ratings gives 4.25, which half-even
        // rounding shows as 4.2 out of 5.
        String myHtmlString = "<b>" + decimalFormat.format(totalRating) + "</b>" + "/5";
        tvReviewAverage.setText(Html.fromHtml(myHtmlString));


        ratingBar.setRating(Float.parseFloat(decimalFormat.format(totalRating)));
        if (reviewsArrayList.size() != 0) {
            rcvReviews.setVisibility(View.VISIBLE);
            reviewsAdapter = new ReviewsAdapter(this, reviewsArrayList, 0);
            rcvReviews.setLayoutManager(new LinearLayoutManager(this));
            rcvReviews.setAdapter(reviewsAdapter);
        } else {
            rcvReviews.setVisibility(View.GONE);
        }


    }

    /**
     * Opens a full-width review dialog showing the item's first image. Submit needs a non-zero
     * rating and then sends the rating as text, the review text and today's date in two patterns,
     * day-month-year for rateDate and year/month/day for addedDate, before closing. The width and
     * height set on wlp are applied through setAttributes at the end.
     */
    private void rating_and_ReviewDialog() {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_review_layout);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        LinearLayout closeLayout = (LinearLayout) dialog.findViewById(R.id.llCloseDialog);
        MyFontTextView tvProviderNameFeedback = dialog.findViewById(R.id.tvProviderNameFeedback);
        CircleImageView ivItemImage = dialog.findViewById(R.id.ivItemImage);
        MyFontEdittextView tvReview = dialog.findViewById(R.id.tvReview);

        MyFontButton btnSubmitRatingReview = dialog.findViewById(R.id.btnSubmitRatingReview);
        if (eItems.getImageUrl() != null && !eItems.getImageUrl().isEmpty()) {
            RequestBuilder<Drawable> s = Glide.with(this).load(eItems.getImageUrl().get(0)).placeholder(R.drawable.notfound_cat);
            s.into(ivItemImage);
        }
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                ratingBar.setRating(v);
            }
        });

        btnSubmitRatingReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ratingBar.getRating() != 0) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
                    AddRatingReviewToItem(String.valueOf(ratingBar.getRating()), tvReview.getText().toString(), simpleDateFormat.format(calendar.getTime()), simpleDateFormat1.format(calendar.getTime()));
                    dialog.dismiss();
                } else {
                    Toast.makeText(ItemDetailActivitynew_design.this, "Please, give rate", Toast.LENGTH_SHORT).show();
                }

            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setAttributes(wlp);
    }

    /**
     * Posts the review without the session token. An HTTP success reloads the item through
     * GetEItemDetail so the new rating appears; an error response or a transport failure leaves
     * the screen unchanged.
     */
    private void AddRatingReviewToItem(String rate, String review, String rateDate, String addedDate) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemID", eItems.getId());
            jsonObject.put("userID", preferenceHelper.getUserId());
            jsonObject.put("rate", rate);
            jsonObject.put("review", review);
            jsonObject.put("rateDate", rateDate);
            jsonObject.put("addedDate", addedDate);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).add_item_review(ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<RatingReviewResponse>() {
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

    /**
     * Builds the details list once over itemAttributes_temp, which onCreate must create first;
     * later calls only notify the existing adapter. Row taps do nothing.
     */
    private void initRcvDetails() {
        if (this.itemDetailAdapter == null) {
            AppLog.Log(" item_idx", new Gson().toJson(itemAttributes_temp));
            rcvDetails.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            ItemDetailAdapter itemDetailAdapter = new ItemDetailAdapter(this.itemAttributes_temp, getApplicationContext(), 1) {
                @Override
                public void onSelected(View v, int pos) {
                }
            };
            this.itemDetailAdapter = itemDetailAdapter;
            rcvDetails.setAdapter(itemDetailAdapter);
            return;
        }
        this.itemDetailAdapter.notifyDataSetChanged();
    }


    /**
     * Sets the image pager adapter over the given list and records which list image_url refers to:
     * an empty path points it at productImages, any other path at the argument. initRcvStore
     * passes productImages with an empty path, so both cases give the same list there.
     */
    public void display_image(String path, ArrayList<String> image_url) {
        viewPagerAdapters = new ViewPagerAdapters(this, image_url,"");
        image_slider.setAdapter(viewPagerAdapters);
        if (path.isEmpty()) {
            this.image_url = productImages;
        } else {
            this.image_url = image_url;
        }
    }

    /**
     * Network changes drive the GPS dialog: a lost connection opens it and a regained one closes
     * it.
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
     * GPS changes drive the same dialog the same way, so either signal can open or close it.
     */
    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * The button label is the add-to-cart text, a tab, the city currency and then (cart total +
     * total) × city rate, formatted to two decimals. Example: rate 2, cart 10, total 5 gives
     * 30.00. A total of 0 or less leaves the label as it was.
     */
    private void reloadAmountData(Double total) {

        double cartTotal = currentBooking.getTotalCartAmount();
        if (total > 0) {
            buttonBuy.setText(getResources().getString(R.string.text_add_to_cart) + "\t" + preferenceHelper.get_city_currency_suuq() + (parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(this).get_city_rate_suuq() * (cartTotal + total))));
        }
        if (eItems.getCurrency() != null) {
            currentBooking.getCurrency();
            parseContent.decimalTwoDigitFormat.format(total);
        } else {
            currentBooking.getCurrency();
            parseContent.decimalTwoDigitFormat.format(total);
        }


    }

    /**
     * No upper limit is checked here; the new count is shown and the total recomputed.
     */
    private void increaseItemQuality() {
        itemQuantity = itemQuantity + 1;
        setData(itemQuantity);

        modifyTotalItemAmount();
    }

    private void setData(int itemQuantity) {
        tvItemQuantity.setText(String.valueOf(itemQuantity));
    }

    /**
     * Stops at 1, so a tap at 1 changes nothing; otherwise a count of 3 becomes 2, is shown, and
     * the total is recomputed.
     */
    private void decreaseItemQuantity() {
        if (itemQuantity > 1) {
            itemQuantity = itemQuantity - 1;
            setData(itemQuantity);

            modifyTotalItemAmount();
        }
    }

    @Override
    protected boolean isValidate() {
        return false;
    }

    /**
     * Bottom-anchored, cancelable dialog that lists the plans in the given array through
     * MurabahaLimitsAdapter. The two image tabs only swap which underline gets the green color;
     * they do not change the list.
     */
    public void openDialog_muraabaha_limits(JsonArray muraabah_limits_Arrays) {
        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_muraabaha_limits);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView rcv_Installment = (RecyclerView) dialog.findViewById(R.id.rcv_Installment);
        ImageView closeImageView = (ImageView) dialog.findViewById(R.id.ivCloseTripDialog);
        ImageView txtsalaam = (ImageView) dialog.findViewById(R.id.txtsalaam);
        View vDescription = dialog.findViewById(R.id.vDescription);
        ImageView txtagro = (ImageView) dialog.findViewById(R.id.txtagro);
        View vabout_seller = dialog.findViewById(R.id.vabout_seller);


        rcv_Installment.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rcv_Installment.setAdapter(new MurabahaLimitsAdapter(muraabah_limits_Arrays, this));
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtsalaam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vabout_seller.setBackgroundColor(getResources().getColor(R.color.txtabout_seller));
                vDescription.setBackgroundColor(getResources().getColor(R.color.color_app_green));
            }
        });


        txtagro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vabout_seller.setBackgroundColor(getResources().getColor(R.color.color_app_green));
                vDescription.setBackgroundColor(getResources().getColor(R.color.txtabout_seller));
            }
        });


        dialog.show();

    }

    /**
     * Labels the buy button with the cart total alone, in the city currency and converted by the
     * city exchange rate, so rate 1.5 and cart 20 give 30.00. An empty cart keeps the current
     * label, and the cart badge is refreshed in either case.
     */
    public void getTotalAmount() {
        double cartTotal = currentBooking.getTotalCartAmount();
        int cartCount = currentBooking.getNewCartitems().size();
        if (cartTotal > 0) {
            buttonBuy.setText(getResources().getString(R.string.text_add_to_cart) + "\t" + preferenceHelper.getcity_currency() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(this).getcity_exchange_rate() * cartTotal));
        }
        setCartItem();
    }


}
