/*
 * Shows one catalogue item, loaded by the id in the launching intent, and lets the user pick
 * options and a quantity and add it to the server cart. GetEItemDetail sends the request, and its
 * callback fills the whole page: status, seller, price and discount, images, colours, sizes,
 * specification groups and installment plans. The specification selections and itemQuantity feed
 * modifyTotalItemAmount, which writes the converted total onto the buy button and attaches or
 * removes its click handler. Tapping buy runs addToCartNew, then addItemInServerCartNew, then
 * getCartNew, which opens the cart; when the cart must be emptied first, clearCart runs before
 * addToCartNew. The chain shares eItems, specifications, itemQuantity and the is_cart_added guard,
 * along with the inherited currentBooking and preferenceHelper.
 */
package com.elrotia.user.mart;

import android.annotation.SuppressLint;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.elrotia.user.mart.adapter.ProductSpecificationHeader_suuq_cloth;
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

public class ItemDetailActivityCloth extends BaseAppCompatActivity {
    private ImageView img_stock;
    private NestedScrollView scrollView;
    private RecyclerView rcvSpecificationItemEcom, rcvSimilarProducts;
    private RecyclerView rcv_package_items;
    private ProductSpecificationHeader_suuq_cloth productSpecificationHeaderSuuq;
    /**
     * Recomputed from scratch on every modifyTotalItemAmount call as (base price + prices of
     * selected sub-items) × itemQuantity, so no earlier value carries over between calls.
     */
    private double itemPriceAndSpecificationPriceTotal = 0;
    private SimilarProductsAdapter similarProductsAdapter;
    private int cartCount = 0;
    private String itemId = "";
    private String detail = "";
    private TextView tvSellerName;
    /**
     * Points at the same list object as eItems.getSpecifications(). onSingleItemClick changes the
     * selection flags in place, and modifyTotalItemAmount and addToCartNew read those flags back,
     * so all three see one shared selection state.
     */
    private List<Specifications> specifications;
    /**
     * The number of specification groups marked required. countIsRequiredAndDefaultSelected sets
     * it, and modifyTotalItemAmount compares it against the number of satisfied required groups to
     * decide whether the buy button responds.
     */
    private int requiredCount = 0;
    /**
     * Starts at 1. decreaseItemQuantity never takes it below 1, and increaseItemQuality sets no
     * upper limit. It multiplies the total shown on the button and is sent as the cart quantity.
     */
    private int itemQuantity = 1;
    private int updateItemIndex = -1;
    private int updateItemSectionIndex = -1;
    LinearLayout llMain, llDescInfo, llCityName;
    LinearLayout llEmpty, llReturnPolicy;
    private int CURRENT_PAGE = 0;
    private int currentPage = 0;
    TextView tvGenuineProducts, btnIncrease, btnDecrease, tvBrandCertifiedSeller, txtDescription;
    private TextView txtabout_seller;
    private LinearLayout llItemPrice;
    TextView tvItemQuantity;
    MyAppTitleFontTextView productsku;
    MyAppTitleFontTextView titlep;
    private TextView simpleWebView_aboutseller;
    private ImageView sellerimg;
    View vDescription, vabout_seller;

    private TextView tvSimilarProducts, tvAuthorizedSeller, tvReviewandRating, tvRatings, tvTotalRates, simpleWebView;
    TextView tvInfo, tvdescrip, tvreview;
    private MyFontTextView buttonBuy;
    /**
     * A single list instance shared by both image adapters and, through display_image, by
     * image_url. Each load clears and refills this same object, so the adapters see the new images
     * without being rebuilt.
     */
    private ArrayList<String> productImages;
    /**
     * The lists of colours and sizes handed to ColorsAdapter and SizesAdapter. GetEItemDetail
     * clears and refills them in place, so an item without colours or sizes leaves them empty.
     */
    private ArrayList<Colors> getColors;
    private ArrayList<Colors> getSizes;
    private ArrayList<String> imageVariations;
    private ArrayList<Item> variations;
    private RecyclerView rcvDetails, rcvVariations, rcvReviews, rcvsize;
    private ItemDetailAdapter itemDetailAdapter;
    private LinearLayout llAddToCart;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AutoScrollViewPager vwPagerImages;
    private VariationAdapter variationAdapter;
    private ColorsAdapter colorsAdapter;
    private SizesAdapter sizesAdapter;
    private boolean isScheduleStart;
    private ReviewsAdapter reviewsAdapter;
    private ArrayList<Reviews> reviewsArrayList;
    private ArrayList<ReviewandRatings> review;
    private LinearLayout ll_dots, llSpecification, llSimilarProducts, llDots, llRatingReviews, layout_size;
    LinearLayout llproductsku, layout_Colors, info_layout, authorised_seller_layout, shipping_layout, layout_payments;
    private ScheduledExecutorService tripStatusSchedule;
    private EproductDetailImageAdapter eProductDetailAdapter;
    private EproductDetailImageAdapternew eProductDetailAdapternew;
    ViewPagerAdapters viewPagerAdapters;
    private LinearLayout llWarranty;
    private RatingBar ratingBar;
    private ProgressBar bar5Star, bar4Star, bar3Star, bar2Star, bar1Star;

    private MyFontTextView tv5StarCount, tv4StarCount, tv3StarCount, tv2StarCount, tv1StarCount;
    private MyFontTextView tvReviewAverage;
    private ItemtoAddCart itemtoAddCart;
    private LinearLayout lydetails;

    TextView tvdrop_shipping_days, tvis_drop_shipping;
    TextView tvViewDetail;
    ImageView tvShare;
    private TextView tvProductHihlights;
    MyFontTextView tvItemStatus;

    ArrayList<String> image_url;
    private TextView[] dots;
    private int bttomdots;
    private TextView[] dots1;
    MyFontTextView tvVariations;
    private MyFontTextView tvCityName;
    ViewPager image_slider;
    private MyFontTextView tvReturnPolicy;
    private ViewPager imageViewPager, imageViewPagerDialog;
    private RecyclerView rcvimages;
    private Handler handler;
    private ArrayList<ItemAttributes> itemAttributes;
    private ArrayList<ItemAttributes> itemAttributes_temp;
    private LinearLayout llDotsDialog;
    private ProductDetail productDetail;
    private ImageView ivProductImage;
    private ImageView ivToolbarRightIcon3;
    ImageView ivSpecifiImage;
    TextView tvNewPrice, tvOldPrice, tvPercentage;
    private MyFontEdittextView etAddNote;
    private Store store;
    /**
     * The item from the most recent successful detail response, and null until that response
     * arrives. Most handlers dereference it, so modifyTotalItemAmount and share check for null
     * first.
     */
    private Item eItems;
    private String productName;
    private TextView instock;
    MyAppTitleFontTextView tvProductName;
    private ShimmerFrameLayout shimmerFrameLayout;
    private TextView tvMaxQuantity;
    /**
     * Blocks a second add-to-cart request while one is in flight. addToCartNew sets it, and it
     * goes back to false when the add is rejected or when getCartNew finishes either way.
     */
    boolean is_cart_added = false;
    /**
     * Raw JSON copied from the detail response. setStoreData reads the fields it needs from
     * storeObject, using each key by name.
     */
    JsonObject storeObject, itemObject;
    JsonObject productObject;

    /**
     * Read from the intent extra "isItemNotification" and false when that extra is absent. It is
     * passed on in the price-label branches of GetEItemDetail.
     */
    private boolean isItemNotification = false;
    private boolean is_return_policy = false;
    private String returnPolicyMsg = "";
    LinearLayout bady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initToolBar and initViewById look up views, or
        // every findViewById would return null.
        setContentView(R.layout.activity_item_detail_cloths);
        initToolBar();
        setToolbarRightIcon3(R.drawable.bag_super, this);
        // initViewById must run before setViewListener and the listeners below, because all of
        // them dereference the view fields it assigns.
        initViewById();
        setViewListener();
        setCartItem();
        storeListOriginal1 = new ArrayList<>();
        // These lists are created before loadExtraData and initRcvDetails. initRcvDetails binds
        // itemAttributes_temp straight away, and the detail callback fills productImages,
        // getColors and getSizes later.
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
        // Starts the asynchronous detail request. The views it fills are already bound, and the
        // shimmer started in initViewById keeps running until the response arrives.
        loadExtraData();
        initRcvDetails();
        // View.setOnClickListener keeps only the last listener, so this replaces the
        // activity-level listener set in setViewListener. The same holds for tvInfo, tvdescrip and
        // tvreview below. Before the item loads, productName is still null and detail is still
        // empty.
        tvViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ItemDetailActivityCloth.this, ViewProductDetailActivity.class);
                i.putExtra("productName", productName);
                i.putExtra("detail", detail);
                i.putParcelableArrayListExtra("itemAttributes", itemAttributes);
                startActivity(i);
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // The three tabs act as one group. Each tap shows one of info_layout, shipping_layout or
        // authorised_seller_layout, hides the other two, and colours its own label with color_logo
        // while the other two turn gray.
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
        // The quantity buttons change itemQuantity and rerun modifyTotalItemAmount, so the price
        // on the buy button follows the quantity at once.
        btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                increaseItemQuality();

            }
        });
        btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decreaseItemQuantity();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The empty-string check comes first, so parseInt never sees an empty value. A stored
        // value that is not a number would still make parseInt throw. A count of 0 leaves the
        // toolbar badge as it was.
        if (!preferenceHelper.getCartCount().equals("") && Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
            setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onStart right after onRestart, so on a restart the badge is set here and
        // then again in onStart.
        if (!preferenceHelper.getCartCount().equals("") && Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
            setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
        }

    }


    /**
     * Builds the two-column grid from currentBooking.getSimilarProducts(), which
     * updateSimilarProductsUI has already checked to be non-empty.
     */
    private void getSimilarProducts() {
        llSimilarProducts.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        rcvSimilarProducts.setLayoutManager(gridLayoutManager);
        similarProductsAdapter = new SimilarProductsAdapter(this, currentBooking.getSimilarProducts()) {
            @Override
            public void onSelected(View v, int position) {
                // Items whose total_quantity is 0 or less ignore taps. For any other item, the
                // activity finishes and relaunches with the same intent and the new itemId,
                // without transition animations, which reloads the page.
                if (currentBooking.getSimilarProducts().get(position).getTotal_quantity() >= 1) {
                    finish();
                    overridePendingTransition(0, 0);
                    // This changes the current intent in place, so every other extra, such as
                    // isItemNotification, carries over to the relaunched page.
                    getIntent().putExtra("itemId", currentBooking.getSimilarProducts().get(position).getId());
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }

            }

            @Override
            public void setFavourites(int position, boolean isFavourite) {

            }
        };
        // The adapter is wrapped twice, in alpha and then scale, so rows fade and scale in when
        // they appear. The click callbacks still come from similarProductsAdapter.
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(similarProductsAdapter);
        rcvSimilarProducts.setAdapter(new ScaleInAnimationAdapter(alphaInAnimationAdapter));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that could arrive before initViewById has bound
        // the shimmer.
        if (shimmerFrameLayout != null)
            shimmerFrameLayout.startShimmer();
    }

    @Override
    protected void onPause() {
        // The shimmer stops before super.onPause, so no animation keeps running while the activity
        // is in the background.
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmer();
        }
        super.onPause();
    }

    @Override
    protected void initViewById() {
        rcvSpecificationItemEcom = findViewById(R.id.rcvSpecificationItemEcom);
        rcv_package_items = findViewById(R.id.rcv_package_items);
        // rcv_package_items gets its vertical layout here, early, so a package's contents can be
        // shown as soon as the adapter is set in the detail callback.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rcv_package_items.setLayoutManager(layoutManager);
        rcvSimilarProducts = findViewById(R.id.rcvSimilarProducts);
        rcvVariations = findViewById(R.id.rcvVariations);
        rcvsize = findViewById(R.id.rcvsize);
        rcvReviews = findViewById(R.id.rcvReviews);
        buttonBuy = findViewById(R.id.btnBuy);
        sellerimg = findViewById(R.id.sellerimg);
        vDescription = findViewById(R.id.vDescription);
        vabout_seller = findViewById(R.id.vabout_seller);
        img_stock = findViewById(R.id.img_stock);
        ivToolbarRightIcon3 = findViewById(R.id.ivToolbarRightIcon3);
        // Sets the toolbar title to "Detail" for now. The detail callback replaces it with the
        // item name through tvTitleToolbar1.
        setTitleOnToolBar1("Detail");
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
        // The warranty section is hidden here, and nothing else in this class shows it again.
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
        ivSpecifiImage = findViewById(R.id.ivSpecifiImage);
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
        // The shimmer acts as the loading placeholder. It is stopped and hidden in every branch of
        // the detail response and in onFailure.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        // The thumbnail strip scrolls horizontally and shows the same productImages as the main
        // pager.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvimages.setLayoutManager(layoutManager1);
        // The description and about-seller tabs swap text colours and underline colours between
        // the two txt colour resources. Only one of simpleWebView and simpleWebView_aboutseller is
        // visible at a time.
        txtDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vabout_seller.setBackgroundColor(getResources().getColor(R.color.txtabout_seller));
                txtabout_seller.setTextColor(getResources().getColor(R.color.txtabout_seller));
                txtDescription.setTextColor(getResources().getColor(R.color.txtdescription));
                vDescription.setBackgroundColor(getResources().getColor(R.color.txtdescription));
                simpleWebView.setVisibility(View.VISIBLE);
                simpleWebView_aboutseller.setVisibility(View.GONE);
                // The package contents list comes back only for package items, and only while the
                // description tab is active.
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
        // Dispatches on view id. Only btnBuy, the cart icon, the return-policy views and tvShare
        // have branches here; any other id does nothing.
        switch (v.getId()) {
            case R.id.btnBuy:
                // With no store id selected yet, the item is added directly. The is_cart_added
                // guard stops a second tap from sending a duplicate request.
                if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
                    if (!is_cart_added) {
                        addToCartNew();
                    }
                } else {
                    // The clear-cart prompt appears only when a store is already selected, the
                    // food preference is set and HomeActivity.is_supermarket is false. Every other
                    // case adds the item directly.
                    if (preferenceHelper.getIsFood() && !HomeActivity.is_supermarket) {
                        openClearCartDialog();
                    } else {
                        if (!is_cart_added) {
                            addToCartNew();
                        }
                    }
                }

                break;
            case R.id.ivToolbarRightIcon3:
                // The cart opens only when GPS is on and a trimmed pickup address and its
                // coordinates both exist. When GPS is off, the GPS dialog opens instead.
                if (!Utils.isGpsEnable(this))
                    openCustomGpsDialog();
                else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null)
                        goToCartActivity();
                }
                break;
            case R.id.llReturnPolicy:
            case R.id.tvReturnPolicy:
                // Sets is_return_policy and shows returnPolicyMsg in a long toast.
                is_return_policy = true;
                Toast.makeText(this, returnPolicyMsg, Toast.LENGTH_LONG).show();
                break;
            case R.id.tvShare:
                Toast.makeText(this, getResources().getString(R.string.text_shared), Toast.LENGTH_SHORT).show();
                break;
        }

    }


    @SuppressLint("SetTextI18n")
    private void openClearCartDialog() {

        final Dialog dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_clear_cart);
        Window window = dialog1.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The dialog cannot be cancelled by back or an outside touch, so the user has to pick one
        // of the two buttons.
        dialog1.setCancelable(false);


        TextView dialogTitle, dialogMessage;
        Button cancelButton, okButton;

        dialogTitle = dialog1.findViewById(R.id.dialogTitle);
        dialogMessage = dialog1.findViewById(R.id.dialogMessage);
        cancelButton = dialog1.findViewById(R.id.cancelButton);
        okButton = dialog1.findViewById(R.id.okButton);

        dialogTitle.setText(getResources().getString(R.string.text_attention));
        dialogMessage.setText(getResources().getString(R.string.msg_other_store_item_in_cart1));
        cancelButton.setText(getResources().getString(R.string.text_cancel));
        okButton.setText(getResources().getString(R.string.text_ok));

        cancelButton.setOnClickListener(v -> dialog1.dismiss());

        okButton.setOnClickListener(v -> {
            clearCart();
            dialog1.dismiss();
        });

        dialog1.show();
    }


    /**
     * The first call builds the pager adapter, the thumbnail adapter and the dots over
     * productImages. Later calls only notify eProductDetailAdapter, because the list object it
     * holds has been refilled in place.
     */
    private void initRcvStore() {
        Log.d("56456454", "++++++++++++++++");
        if (eProductDetailAdapter != null) {
            eProductDetailAdapter.notifyDataSetChanged();
        } else {
            eProductDetailAdapter = new EproductDetailImageAdapter(this, productImages);
            eProductDetailAdapternew = new EproductDetailImageAdapternew(this, productImages);
            vwPagerImages.setAdapter(eProductDetailAdapter);
            // The dots array is sized to the number of images when this runs. addBottomDots
            // handles the case of 0 images.
            dots = new TextView[productImages.size()];
            addBottomDots(0, dots);
            // Passing an empty image string also makes image_url share the productImages list,
            // through display_image.
            display_image("", productImages);
            rcvimages.setAdapter(eProductDetailAdapternew);
            bttomdots = productImages.size();
            // Moving the slider to a page rebuilds the dots and highlights the dot for that page.
            image_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    Log.d("sss9", "55");
                    addBottomDots(i, dots);

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    private void initRcvColors() {
        // The colour section is shown only when there is at least one colour. Its visibility is
        // not reset here when the list is empty.
        if (getColors.size() > 0) {
            layout_Colors.setVisibility(View.VISIBLE);
            rcvVariations.setVisibility(View.VISIBLE);
        }
        if (variationAdapter != null)
            variationAdapter.notifyDataSetChanged();
        else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,
                    false);
            rcvVariations.setLayoutManager(linearLayoutManager);
            rcvVariations.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            // The adapter is bound to the shared getColors list, which the detail callback clears
            // and refills.
            colorsAdapter = new ColorsAdapter(getColors, this);
            rcvVariations.setAdapter(colorsAdapter);
        }
    }

    private void initRcvSizes() {
        // The size section is shown only when there is at least one size. Its visibility is not
        // reset here when the list is empty.
        if (getSizes.size() > 0) {
            layout_size.setVisibility(View.VISIBLE);
            rcvsize.setVisibility(View.VISIBLE);
        }
        if (variationAdapter != null)
            variationAdapter.notifyDataSetChanged();
        else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rcvsize.setLayoutManager(linearLayoutManager);
            rcvsize.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            sizesAdapter = new SizesAdapter(getSizes, this);
            rcvsize.setAdapter(sizesAdapter);
        }
    }

    private void loadExtraData() {
        // Without any extras, no request is sent and the shimmer keeps running. itemId keeps the
        // raw extra, and it is passed on to the specification adapter.
        if (getIntent().getExtras() != null) {
            itemId = getIntent().getStringExtra("itemId");
            GetEItemDetail(getIntent().getStringExtra("itemId"));
            isItemNotification = getIntent().getBooleanExtra("isItemNotification", false);
        }
    }


    private void GetEItemDetail(String item_id) {
        // The progress dialog is hidden at the end of onResponse, whatever the outcome, and in
        // onFailure.
        Utils.showCustomProgressDialog(this, false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("item_id", item_id);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        // The request body is just {"item_id": id}. The callback runs on the main thread, so it
        // can update views directly.
        ApiClient.getClient().create(ApiInterface.class).get_item_detail_by_id(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<EItemsDetailResponse>() {
            @Override
            public void onResponse(Call<EItemsDetailResponse> call, Response<EItemsDetailResponse> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP response with success false or no item shows the same
                    // empty state as an HTTP error or a network failure.
                    if (response.body().getSuccess() && response.body().getItem() != null) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        // eItems is set before anything reads it. Every line below depends on it,
                        // and so does modifyTotalItemAmount.
                        seteItems(response.body().getItem());
                        tvTotalRates.setText(String.valueOf(eItems.getItem_rate_count()));
                        // For non-package items the else branch overwrites tvRatings with the rate
                        // count and a localized label.
                        tvRatings.setText(eItems.getItem_rate() + " ");
                        // The stock flag decides the status text, its colour and the icon loaded
                        // into img_stock.
                        if (eItems.getIs_item_in_stock()) {
                            instock.setText("In Stock");
                            instock.setTextColor(getResources().getColor(R.color.color_app_green));
                            Glide.with(getApplicationContext()).load(getResources().getDrawable(R.drawable.sax)).placeholder(R.drawable.sax).into(img_stock);
                        } else {
                            instock.setText(R.string.text_out_of_stock);
                            instock.setTextColor(getResources().getColor(R.color.red_bg));
                            Glide.with(getApplicationContext()).load(getResources().getDrawable(R.drawable.out_stock)).placeholder(R.drawable.out_stock).into(img_stock);
                        }
                        // Keeps only the first whitespace-separated word of the store name, so
                        // "Blue Sky Shop" shows as "Blue". A name that starts with whitespace
                        // splits into an empty first token and shows as empty.
                        String firstName = eItems.getStore_name().toString().split("\\s+")[0];
                        tvSellerName.setText(firstName);
                        simpleWebView_aboutseller.setText(Utils.fromHtml(eItems.getAbout_seller()));
                        Glide.with(getApplicationContext()).load(eItems.getStore_image()).centerCrop().placeholder(R.drawable.logo_with_name).into(sellerimg);
                        // Package items show their contents list and keep no similar-products
                        // request. Everything after the branch is the same for both kinds of item,
                        // apart from the SKU row, which only the package branch shows.
                        if (eItems.isPackage()) {
                            titlep.setText("Package");
                            titlep.setVisibility(View.VISIBLE);
                            rcv_package_items.setVisibility(View.VISIBLE);
                            List<String> packageContentNames = new ArrayList<>();
                            // A copy of getPackageContents() is iterated, and each entry
                            // contributes only its name, in order, to the adapter's list.
                            for (packageItemName packageItemName : new ArrayList<packageItemName>(response.body().getItem().getPackageContents())) {
                                String itemName = packageItemName.getName();
                                AppLog.Log("FGFGFG", new Gson().toJson(itemName));
                                packageContentNames.add(itemName);
                            }
                            PackageContentAdapter packageContentAdapter = new PackageContentAdapter(packageContentNames);

                            rcv_package_items.setAdapter(packageContentAdapter);
                            // The package list takes the place of the description at first. The
                            // description is shown again further down when details text exists.
                            simpleWebView.setVisibility(View.GONE);

                            // The reviews section is hidden when the item has no reviews. The list
                            // is kept in review either way.
                            if (eItems.getReview().isEmpty()) {
                                llRatingReviews.setVisibility(View.GONE);
                            }
                            review = eItems.getReview();
                            storeObject = response.body().getStore();
                            productObject = response.body().getProduct();
                            if (eItems.isIs_drop_shipping()) {
                                tvis_drop_shipping.setVisibility(View.VISIBLE);
                                tvdrop_shipping_days.setVisibility(View.VISIBLE);
                                tvis_drop_shipping.setText("Shipped from aboard");
                                tvdrop_shipping_days.setText(String.valueOf(eItems.getDrop_shipping_days() + " days"));
                            }

                            // Sets the plain button label first. modifyTotalItemAmount, called
                            // below, replaces it with the total once the amount is positive.
                            buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));
                            buttonBuy.setVisibility(View.VISIBLE);
                            productImages.clear();
                            tvTitleToolbar1.setText(response.body().getItem().getName());
                            productName = eItems.getName().toString();
                            // Clearing before addAll keeps images from an earlier load out of the
                            // shared list.
                            productImages.addAll(eItems.getImageUrl());

                            // When both exist, English details win over getDetailsSo. Either one
                            // alone makes the description section visible.
                            if (!TextUtils.isEmpty(eItems.getDetails()) || !TextUtils.isEmpty(eItems.getDetailsSo())) {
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

                            // The SKU row appears only for a non-empty SKU, but the "Product
                            // Code:" text is set whatever the SKU holds.
                            if (!eItems.getSku().isEmpty()) {
                                llproductsku.setVisibility(View.VISIBLE);
                            }

                            productsku.setText("Product Code:" + eItems.getSku());
                            // A discount shows only when the price without offer is strictly
                            // higher than the current price.
                            if (eItems.getItemPriceWithoutOffer() > eItems.getPrice()) {
                                tvOldPrice.setVisibility(View.VISIBLE);
                                // The discount is measured against the original price. With 80
                                // before and 60 now, (80 − 60) / 80 × 100 = 25, shown through
                                // Utils.Grabround with the localized "off" text.
                                float percentage = (float) (((eItems.getItemPriceWithoutOffer() - eItems.getPrice()) / eItems.getItemPriceWithoutOffer()) * 100);
                                tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                if (isItemNotification) {
                                    tvNewPrice.setText("$" + Utils.Grabround(eItems.getPrice()));
                                    tvOldPrice.setText("$" + Utils.Grabround(eItems.getItemPriceWithoutOffer()));
                                } else {
                                    tvNewPrice.setText("$" + Utils.Grabround(eItems.getPrice()));
                                    tvOldPrice.setText("$" + Utils.Grabround(eItems.getItemPriceWithoutOffer()));
                                }
                                tvPercentage.setText(Utils.Grabround((percentage)) + "% " + getResources().getString(R.string.text_off));
                            } else {
                                tvNewPrice.setText((isItemNotification ? "" : "") + "$" + Utils.Grabround(eItems.getPrice()));
                                tvOldPrice.setVisibility(View.GONE);
                                tvPercentage.setVisibility(View.GONE);
                            }

                            tvProductName.setText(eItems.getName());
                            Log.d("4564645", eItems.getName() + "");
                            Log.d("4564645", eItems.getSpecifications() + "");

                            // The status label stays hidden for a null or empty status.
                            if (eItems.getStatus() != null && !eItems.getStatus().isEmpty()) {
                                tvItemStatus.setText(eItems.getStatus());
                                tvItemStatus.setVisibility(View.VISIBLE);
                            }

                            // initRcvStore runs after productImages is refilled, so the dots are
                            // sized from the current image count.
                            initRcvStore();
                            try {

                                // Colours and sizes replace those of the previously loaded item. Any
                                // exception while filling them is swallowed, so the rest of the
                                // page still loads.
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


                            // loadProductSpecification assigns specifications only when the list
                            // is non-empty. The explicit assignment after it makes sure
                            // modifyTotalItemAmount always iterates the current item's list.
                            loadProductSpecification();
                            specifications = eItems.getSpecifications();
                            modifyTotalItemAmount();
                        } else {
                            // For a non-package item, the package title and list are hidden and
                            // similar products are requested by the item's name.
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
                            // For this kind of item, tvRatings shows the count of ratings rather
                            // than the rate shown in the package branch.
                            tvRatings.setText(eItems.getItem_rate_count() + " " + getResources().getString(R.string.text_rating));

                            if (eItems.isIs_drop_shipping()) {
                                tvis_drop_shipping.setVisibility(View.VISIBLE);
                                tvdrop_shipping_days.setVisibility(View.VISIBLE);
                                tvis_drop_shipping.setText("Shipped from aboard");
                                tvdrop_shipping_days.setText(String.valueOf(eItems.getDrop_shipping_days() + " days"));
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
                                tvPercentage.setText(Utils.Grabround((percentage)) + "% " + getResources().getString(R.string.text_off));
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

                        }

                        // Installment plans offered for the item's price range
                        JsonArray muraabah_limits_Arrays = new JsonArray();
                        // Each tier offers every plan from the lower tiers plus one longer plan:
                        // 20 up to 50 gives 1 and 3 months, 50 up to 90 adds 6, 90 up to 120 adds 9, and
                        // 120 or more adds 12. The profit rate in percent equals the month count.
                        // For a price of 100 the 9-month plan has profit 9, total 109 and
                        // per_Month 109 / 9 ≈ 12.11. Below 20 the array stays empty.
                        if (eItems.getPrice() >= 20 && eItems.getPrice() < 50) {
                            JsonObject one_obj = new JsonObject();
                            one_obj.addProperty("month", "1 Month");
                            one_obj.addProperty("amount", eItems.getPrice());
                            one_obj.addProperty("rate", 1);
                            one_obj.addProperty("profit", eItems.getPrice() * 0.01);
                            one_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.01)));
                            one_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.01)) / 1.0);
                            muraabah_limits_Arrays.add(one_obj);

                            JsonObject three_obj = new JsonObject();
                            three_obj.addProperty("month", "3 Month");
                            three_obj.addProperty("amount", eItems.getPrice());
                            three_obj.addProperty("rate", 3);
                            three_obj.addProperty("profit", eItems.getPrice() * 0.03);
                            three_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.03)));
                            three_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.03)) / 3.0);
                            muraabah_limits_Arrays.add(three_obj);
                        } else if (eItems.getPrice() >= 50 && eItems.getPrice() < 90) {

                            JsonObject one_obj = new JsonObject();
                            one_obj.addProperty("month", "1 Month");
                            one_obj.addProperty("amount", eItems.getPrice());
                            one_obj.addProperty("rate", 1);
                            one_obj.addProperty("profit", eItems.getPrice() * 0.01);
                            one_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.01)));
                            one_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.01)) / 1.0);
                            muraabah_limits_Arrays.add(one_obj);

                            JsonObject three_obj = new JsonObject();
                            three_obj.addProperty("month", "3 Month");
                            three_obj.addProperty("amount", eItems.getPrice());
                            three_obj.addProperty("rate", 3);
                            three_obj.addProperty("profit", eItems.getPrice() * 0.03);
                            three_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.03)));
                            three_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.03)) / 3.0);
                            muraabah_limits_Arrays.add(three_obj);

                            JsonObject six_obj = new JsonObject();
                            six_obj.addProperty("month", "6 Month");
                            six_obj.addProperty("amount", eItems.getPrice());
                            six_obj.addProperty("rate", 6);
                            six_obj.addProperty("profit", eItems.getPrice() * 0.06);
                            six_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.06)));
                            six_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.06)) / 6.0);
                            muraabah_limits_Arrays.add(six_obj);
                        } else if (eItems.getPrice() >= 90 && eItems.getPrice() < 120) {
                            JsonObject one_obj = new JsonObject();
                            one_obj.addProperty("month", "1 Month");
                            one_obj.addProperty("amount", eItems.getPrice());
                            one_obj.addProperty("rate", 1);
                            one_obj.addProperty("profit", eItems.getPrice() * 0.01);
                            one_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.01)));
                            one_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.01)) / 1.0);
                            muraabah_limits_Arrays.add(one_obj);

                            JsonObject three_obj = new JsonObject();
                            three_obj.addProperty("month", "3 Month");
                            three_obj.addProperty("amount", eItems.getPrice());
                            three_obj.addProperty("rate", 3);
                            three_obj.addProperty("profit", eItems.getPrice() * 0.03);
                            three_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.03)));
                            three_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.03)) / 3.0);
                            muraabah_limits_Arrays.add(three_obj);

                            JsonObject six_obj = new JsonObject();
                            six_obj.addProperty("month", "6 Month");
                            six_obj.addProperty("amount", eItems.getPrice());
                            six_obj.addProperty("rate", 6);
                            six_obj.addProperty("profit", eItems.getPrice() * 0.06);
                            six_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.06)));
                            six_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.06)) / 6.0);
                            muraabah_limits_Arrays.add(six_obj);

                            JsonObject nine_obj = new JsonObject();
                            nine_obj.addProperty("month", "9 Month");
                            nine_obj.addProperty("amount", eItems.getPrice());
                            nine_obj.addProperty("rate", 9);
                            nine_obj.addProperty("profit", eItems.getPrice() * 0.09);
                            nine_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.09)));
                            nine_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.09)) / 9.0);
                            muraabah_limits_Arrays.add(nine_obj);
                        } else if (eItems.getPrice() >= 120) {
                            JsonObject one_obj = new JsonObject();
                            one_obj.addProperty("month", "1 Month");
                            one_obj.addProperty("amount", eItems.getPrice());
                            one_obj.addProperty("rate", 1);
                            one_obj.addProperty("profit", eItems.getPrice() * 0.01);
                            one_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.01)));
                            one_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.01)) / 1.0);
                            muraabah_limits_Arrays.add(one_obj);

                            JsonObject three_obj = new JsonObject();
                            three_obj.addProperty("month", "3 Month");
                            three_obj.addProperty("amount", eItems.getPrice());
                            three_obj.addProperty("rate", 3);
                            three_obj.addProperty("profit", eItems.getPrice() * 0.03);
                            three_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.03)));
                            three_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.03)) / 3.0);
                            muraabah_limits_Arrays.add(three_obj);

                            JsonObject six_obj = new JsonObject();
                            six_obj.addProperty("month", "6 Month");
                            six_obj.addProperty("amount", eItems.getPrice());
                            six_obj.addProperty("rate", 6);
                            six_obj.addProperty("profit", eItems.getPrice() * 0.06);
                            six_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.06)));
                            six_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.06)) / 6.0);
                            muraabah_limits_Arrays.add(six_obj);

                            JsonObject nine_obj = new JsonObject();
                            nine_obj.addProperty("month", "9 Month");
                            nine_obj.addProperty("amount", eItems.getPrice());
                            nine_obj.addProperty("rate", 9);
                            nine_obj.addProperty("profit", eItems.getPrice() * 0.09);
                            nine_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.09)));
                            nine_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.09)) / 9.0);
                            muraabah_limits_Arrays.add(nine_obj);

                            JsonObject twelve_obj = new JsonObject();
                            twelve_obj.addProperty("month", "12 Month");
                            twelve_obj.addProperty("amount", eItems.getPrice());
                            twelve_obj.addProperty("rate", 12);
                            twelve_obj.addProperty("profit", eItems.getPrice() * 0.12);
                            twelve_obj.addProperty("total", (eItems.getPrice() + (eItems.getPrice() * 0.12)));
                            twelve_obj.addProperty("per_Month", (eItems.getPrice() + (eItems.getPrice() * 0.12)) / 12.0);
                            muraabah_limits_Arrays.add(twelve_obj);
                        }
                        // The payment-plan entry shows when the stored Murabaha limit is at most
                        // the price. With limit 50 and price 60 it shows; with price 40 it is
                        // hidden.
                        if (preferenceHelper.getMurabaha_limit() <= eItems.getPrice()) {
                            layout_payments.setVisibility(View.VISIBLE);
                        } else {
                            layout_payments.setVisibility(View.GONE);
                        }

                        // The listener captures this load's plan array. Each response sets a new
                        // listener, which replaces the old one.
                        layout_payments.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Below a price of 20 the array is empty, so tapping does nothing
                                // even when the layout is visible.
                                if (muraabah_limits_Arrays.size() > 0) {
                                    openDialog_muraabaha_limits(muraabah_limits_Arrays);
                                }
                            }
                        });

                    } else {
                        AppLog.Log("bbbbbbbbbbbbbb", "1");
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        llMain.setVisibility(View.GONE);
                        buttonBuy.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    }

                } else {
                    // HTTP-level errors hide the main content and the buy button and show llEmpty,
                    // the same as a response without an item.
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
                // A network failure hides the progress dialog, stops the shimmer and shows the
                // empty state.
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
     * Builds a Store from the raw storeObject JSON. Any missing key or wrong type throws, and the
     * catch swallows it, so the Store stays filled only up to the field that failed.
     */
    private void setStoreData() {
        try {
            tvSellerName.setText((storeObject.get("name").getAsString()));
            store = new Store();


            // The genuine-products flag is read only when the brand-certified key is present, and
            // it must then exist as well.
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
            // location must hold at least two numbers. Index 0 and index 1 are stored, in that
            // order, as floats.
            JsonArray location = storeObject.get("location").getAsJsonArray();
            List<Float> list = new ArrayList<>();
            list.add(location.get(0).getAsFloat());
            list.add(location.get(1).getAsFloat());
            store.setLocation(list);
        } catch (Exception e) {

        }
    }

    /**
     * The similar-products request sends only the item name.
     */
    private void getSameitems(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).get_similirities(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<similarProductsResponse>() {
            @Override
            public void onResponse(Call<similarProductsResponse> call, Response<similarProductsResponse> response) {
                // updateSimilarProductsUI reads currentBooking.getSimilarProducts(), so the
                // section reflects that list as it stands when the call runs.
                if (parseContent.parseSimilarProducts(response)) {
                    if (response.body().getSuccess()) {
                        if (response.body().getItems() != null && !response.body().getItems().isEmpty()) {
                            updateSimilarProductsUI();
                        }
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
        // The guard is raised before any network work, so a repeated tap during the request is
        // ignored by onClick.
        is_cart_added = true;
        // The delivery coordinates are set only when a pickup point exists. The address is always
        // copied, even when it is empty.
        if (AddressUtils.getInstance().getPickupLatLng() != null)
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        ArrayList<SpecificationSubItem> selectedSubSpecifications = new ArrayList<>();
        Utils.showCustomProgressDialog(this, false);
        // Only default-selected sub-items from every group are sent. These are the same flags that
        // onSingleItemClick sets.
        for (Specifications specifications : specifications) {
            for (SpecificationSubItem subItem : specifications.getList()) {
                if (subItem.isIsDefaultSelected()) {
                    subItem.getPrice();
                    selectedSubSpecifications.add(subItem);
                }
            }
        }

        ItemtoAddCart itemtoAddCart1 = new ItemtoAddCart();
        itemtoAddCart1.setId(eItems.getId());
        itemtoAddCart1.setUniqueId(eItems.getUniqueId());
        itemtoAddCart1.setName(eItems.getName());
        itemtoAddCart1.setQuantity(itemQuantity);
        // The cart entry takes the first image URL, or an empty URL when the item has no images.
        if (eItems.getImageUrl().isEmpty())
            itemtoAddCart1.setImageUrl("");
        else
            itemtoAddCart1.setImageUrl(eItems.getImageUrl().get(0));
        itemtoAddCart1.setSpecifications(selectedSubSpecifications);
        // Both price fields carry the base item price. The options travel separately as the
        // selected sub-items list.
        itemtoAddCart1.setPrice(eItems.getPrice());
        itemtoAddCart1.setStoreId(eItems.getStoreId());
        itemtoAddCart1.setProductId(eItems.getProductId());
        itemtoAddCart1.setSales_commission(currentBooking.getSales_commission());
        itemtoAddCart1.setShipment_commission(currentBooking.getShipment_commission());
        itemtoAddCart1.setTotal_quantity(eItems.getTotal_quantity());
        itemtoAddCart1.setTotal_item_price(eItems.getPrice());
        // Colour and size come from preferences rather than from this activity's fields. They are
        // cleared after a successful add.
        itemtoAddCart1.setColor(preferenceHelper.getColors());
        itemtoAddCart1.setSize(preferenceHelper.getSizes());

        Log.d("www333", new Gson().toJson(itemtoAddCart1));
        addItemInServerCartNew(itemtoAddCart1);
    }

    private void addItemInServerCartNew(ItemtoAddCart itemtoAddCart2) {
        Utils.showCustomProgressDialog(this, false);
        CartOrderNew cartOrder = new CartOrderNew();
        Destination destination = new Destination();
        // The destination location is attached only when pickup coordinates exist. The address is
        // set either way.
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation location = new BrafoLocation();
            location.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            location.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(location);
        }

        cartOrder.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        // The cart is keyed by the device's Android id, with the session token as the server
        // token.
        cartOrder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrder.setServerToken(preferenceHelper.getSessionToken());
        cartOrder.setDestination(destination);
        cartOrder.setDeviceId(getDeviceId(this));
        cartOrder.setItem(itemtoAddCart2);

        // The request body is cartOrder serialized by Gson, wrapping the single item built by
        // addToCartNew.
        Call<AddCartResponse> responseCall = ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrder));
        responseCall.enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // A response with no body is treated as a rejected add.
                if (response.body() != null && response.body().isSuccess()) {
                    // Clearing the stored colour and size makes sure the next add does not reuse
                    // this selection.
                    preferenceHelper.putColrs("");
                    preferenceHelper.putSizes("");
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();
                } else {
                    // A rejected add lifts the guard so the user can retry. An error toast appears
                    // only when a body exists to supply the error code.
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                    if (response.body() != null)
                        Utils.showErrorToast(response.body().getErrorCode(), ItemDetailActivityCloth.this);
                }

            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);

                // After a transport failure the cart is still fetched. getCartNew resets
                // is_cart_added when it finishes, which is after this line has set it to true.
                getCartNew();
                is_cart_added = true;
            }
        });

    }

    private void getCartNew() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.d("www333", new Gson().toJson(getCommonParam()));
        apiInterface.getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                // The progress dialog shown by the add or clear steps is hidden here, before
                // parsing.
                Utils.hideCustomProgressDialog();
                Log.d("www333", new Gson().toJson(response.body()));
                // parseContent updates the shared cart state from this response, before the cart
                // screen opens.
                parseContent.parseCart(response);
                // The cart opens only with GPS on and a complete pickup address; otherwise the GPS
                // dialog appears and the page stays.
                if (!Utils.isGpsEnable(ItemDetailActivityCloth.this))
                    openCustomGpsDialog();
                else {
                    if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null)
                        goToCartActivity();
                }
                // The guard is lifted after every cart fetch, so buy works again.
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

    /**
     * Fetches the given item id again and refills the whole page through the normal detail
     * callback.
     */
    public void modifyTotalItemAmountx(String id) {
        GetEItemDetail(id);

    }


    public void modifyTotalItemAmount() {
        // Returns early until the first detail response has set eItems, so the quantity buttons do
        // nothing before then.
        if (eItems == null) {
            return;
        }
        itemPriceAndSpecificationPriceTotal = eItems.getPrice();
        Log.d("sdsf12", new Gson().toJson(specifications));
        int count = 0;
        // Requires specifications to be non-null. GetEItemDetail assigns it before its own call
        // here.
        for (Specifications specifications : specifications) {
            for (SpecificationSubItem item : specifications.getList()) {
                if (item.isIsDefaultSelected()) {
                    itemPriceAndSpecificationPriceTotal += item.getPrice();
                }
            }
            // A required group counts as satisfied when 1 ≤ selected ≥ range and either maxRange
            // is 0 (no cap) or selected ≤ maxRange. With range 1 and maxRange 2, a selected count
            // of 1 or 2 passes and 0 or 3 fails.
            if (specifications.isRequired() && specifications.getSelectedCount() >= specifications.getRange() && (specifications.getMaxRange() == 0 || specifications.getSelectedCount() <= specifications.getMaxRange()) && specifications.getSelectedCount() != 0) {
                count++;
            }
        }
        // When any required group is unsatisfied, the buy button loses its listener and taps do
        // nothing until the selection is fixed.
        if (count == requiredCount) {
            buttonBuy.setOnClickListener(this);
        } else {
            buttonBuy.setOnClickListener(null);
        }
        // Example: price 10 with selected options 2 and 3, quantity 2, gives (10 + 2 + 3) × 2 =
        // 30, which reloadAmountData converts for the label.
        itemPriceAndSpecificationPriceTotal = itemPriceAndSpecificationPriceTotal * itemQuantity;
        reloadAmountData(itemPriceAndSpecificationPriceTotal);

    }


    protected void clearCart() {
        Utils.showCustomProgressDialog(this, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {
            // The cart_id is added to the common parameters, and the request is sent from inside
            // the try block. A JSONException skips the request entirely.
            jsonObject.put("cart_id", currentBooking.getCartId());
            apiInterface.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    // The progress dialog is hidden whatever the outcome.
                    Utils.hideCustomProgressDialog();
                    if (parseContent.isSuccessful(response)) {
                        IsSuccessResponse isSuccessResponse = response.body();
                        if (isSuccessResponse.isSuccess()) {
                            // After the server clears the cart, the local cart and the badge are
                            // reset, and then this item is added.
                            currentBooking.clearCart();
                            setCartItem();
                            addToCartNew();
                        } else {
                            Utils.showErrorToast(isSuccessResponse.getErrorCode(), ItemDetailActivityCloth.this);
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
        // An item without specification groups hides that list, and no option groups are counted.
        if (eItems.getSpecifications().size() != 0) {
            llSpecification.setVisibility(View.VISIBLE);
            specifications = eItems.getSpecifications();
            Log.d("sdsf12", new Gson().toJson(specifications));
            // Sets the label from the base price, then counts required groups and defaults, and
            // then recomputes the full total.
            reloadAmountData(eItems.getPrice());
            // Must run before modifyTotalItemAmount, which compares the satisfied groups against
            // requiredCount.
            countIsRequiredAndDefaultSelected();
            modifyTotalItemAmount();
            // The adapter receives the same specifications list, so selections it reports through
            // onSingleItemClick change the objects read here.
            productSpecificationHeaderSuuq = new ProductSpecificationHeader_suuq_cloth(this, (ArrayList<Specifications>) specifications, itemId);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rcvSpecificationItemEcom.setLayoutManager(layoutManager);
            rcvSpecificationItemEcom.setAdapter(productSpecificationHeaderSuuq);
            productSpecificationHeaderSuuq.notifyDataSetChanged();
        } else {
            rcvSpecificationItemEcom.setVisibility(View.GONE);
        }
    }

    /**
     * Counts each required group into `requiredCount`, recounted from zero, and raises each group's
     * selected count by its default-selected sub-items, added to the group's current value.
     */
    private void countIsRequiredAndDefaultSelected() {
        requiredCount = 0;
        for (Specifications specifications : specifications) {
            if (specifications.isRequired()) {
                requiredCount++;
            }
            for (SpecificationSubItem subItem : specifications.getList()) {
                if (subItem.isIsDefaultSelected()) {
                    specifications.setSelectedCount(specifications.getSelectedCount() + 1);
                }
            }
        }
    }


    /**
     * Sets the button to the plain add-to-cart text, with no amount shown.
     */
    private void reloadAmountDatax(Double additionalAmount) {

        if (eItems.getCurrency() != null) {
            currentBooking.getCurrency();
            parseContent.decimalTwoDigitFormat.format(additionalAmount);
        } else {
            currentBooking.getCurrency();
            parseContent.decimalTwoDigitFormat.format(additionalAmount);
        }

        buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));
    }

    public void onSingleItemClick(int specificationIndex, int specificationSubItemIndex, int sectionIndex) {
        List<SpecificationSubItem> sectionItems = specifications.get(specificationIndex).getList();
        // Single-choice selection: every sub-item in the group is deselected, the tapped one is
        // selected, and the group's count becomes exactly 1.
        for (SpecificationSubItem item : sectionItems) {
            item.setIsDefaultSelected(false);
        }
        sectionItems.get(specificationSubItemIndex).setIsDefaultSelected(true);
        specifications.get(specificationIndex).setSelectedCount(1);
        // Refreshes the tapped group and the rows after it, then recomputes the total and whether
        // buy is enabled.
        productSpecificationHeaderSuuq.notifyItemRangeChanged(specificationIndex, productSpecificationHeaderSuuq.getItemCount());
        modifyTotalItemAmount();
    }


    /**
     * An empty list hides the heading and the grid. Any other list shows them and rebuilds the
     * grid adapter.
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


    private void addBottomDots(int currentPage, TextView[] dots) {
        // Each call recreates every dot view, one per array slot, and highlights the current one.
        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(55);
            dots[i].setTextColor(Color.parseColor("#F2F6FF"));
            ll_dots.addView(dots[i]);
        }

        // The guard stops an empty image list from indexing dots[0]. currentPage must be within
        // the array.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(Color.parseColor("#1aaa49"));
            dots[currentPage].setTextSize(55);
        }
    }


    /**
     * Every child is assumed to be a TextView. An index past the last child leaves all the dots
     * gray, because getChildAt returns null.
     */
    private void dotColorChange(LinearLayout layout, int currentPage) {
        if (layout.getChildCount() > 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                TextView textView = ((TextView) layout.getChildAt(i));
                textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));
            }
            TextView textView = (TextView) layout.getChildAt(currentPage);
            if (textView != null)
                textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_logo, null));
        }
    }


    /**
     * Does nothing until an item has loaded. After that, the system share chooser receives the
     * item's product link as plain text.
     */
    private void share() {
        if (eItems != null) {
            String appLink = "https://shop.example//product_detail/" + eItems.getId();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, appLink);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.msg_share)));
        }
    }


    private void getRatingandReviews() {
        // Rebuilds the list shown by the reviews adapter. Only reviews with non-empty text go into
        // it, while every rating counts toward the stars.
        reviewsArrayList = new ArrayList<>();
        DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        int count5star = 0;
        int count4star = 0;
        int count3star = 0;
        int count2star = 0;
        int count1star = 0;
        int total = 0;
        float starRate = 0;
        for (ReviewandRatings review1 : review) {

            if (!review1.getReview().equals("")) {
                total += 1;
                Reviews reviews = new Reviews();
                reviews.setReviewDate(review1.getRateDate());
                reviews.setReviewInfo(review1.getReview());
                reviews.setReviewRate(review1.getRate());
                reviewsArrayList.add(reviews);
            }

            // Rates are rounded to the nearest whole star, so "4.6" counts as 5. A rate that
            // rounds outside 1 to 5 joins no bucket but still adds to the sum. Text that is not a
            // number makes parseFloat throw.
            int rate = Math.round(Float.parseFloat(review1.getRate().trim()));

            starRate += Float.parseFloat(review1.getRate());
            switch (rate) {
                case 5:
                    count5star = count5star + 1;
                    break;

                case 4:
                    count4star = count4star + 1;
                    break;

                case 3:
                    count3star = count3star + 1;
                    break;

                case 2:
                    count2star = count2star + 1;
                    break;

                case 1:
                    count1star = count1star + 1;
                    break;
            }


        }

        // Percentages and the average use the item's reported rate count as the divisor, not the
        // number of reviews seen in the loop.
        int count_rating = eItems.getItem_rate_count();

        tv1StarCount.setText(String.valueOf(count1star));
        tv2StarCount.setText(String.valueOf(count2star));
        tv3StarCount.setText(String.valueOf(count3star));
        tv4StarCount.setText(String.valueOf(count4star));
        tv5StarCount.setText(String.valueOf(count5star));
        tvReviewandRating.setText(eItems.getItem_rate_count() + " Ratings & " + total + " Reviews");
        if (count_rating > 0) {
            // Integer division truncates. Three 5-star ratings out of a count of 4 give 300 / 4 =
            // 75 percent.
            int per1 = count1star * 100 / count_rating;
            int per2 = count2star * 100 / count_rating;
            int per3 = count3star * 100 / count_rating;
            int per4 = count4star * 100 / count_rating;
            int per5 = count5star * 100 / count_rating;
            bar5Star.setProgress(per5);
            bar4Star.setProgress(per4);
            bar3Star.setProgress(per3);
            bar2Star.setProgress(per2);
            bar1Star.setProgress(per1);

            // With rates 5 and 4 and a count of 2 the average is 4.5. When the count is 0,
            // starRate stays the raw sum of the rates.
            starRate = starRate / count_rating;
        }


        // The average is formatted with at most one decimal using US symbols, so parseFloat can
        // read the same string back for the rating bar.
        String ratingHtml = "<b>" + decimalFormat.format(starRate) + "</b>" + "/5";
        tvReviewAverage.setText(Html.fromHtml(ratingHtml));
        ratingBar.setRating(Float.parseFloat(decimalFormat.format(starRate)));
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
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_review_layout);
        // The width and height changes take effect only when setAttributes applies them at the end
        // of the method.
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
            Glide.with(this).load(eItems.getImageUrl().get(0)).placeholder(R.drawable.notfound_cat).into(ivItemImage);
        }


        RatingBar rbRate = dialog.findViewById(R.id.ratingBar);
        rbRate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
            }
        });

        btnSubmitRatingReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 is refused with a toast, and the dialog stays open.
                if (rbRate.getRating() != 0) {
                    Calendar userAge = Calendar.getInstance();
                    // The same moment is sent in two formats: "dd-MMM-yyyy" as the rate date and
                    // "yyyy/MM/dd" as the added date, both in the default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
                    AddRatingReviewToItem("" + rbRate.getRating(), tvReview.getText().toString(), sdf.format(userAge.getTime()), sdf1.format(userAge.getTime()));
                    dialog.dismiss();
                } else {
                    Toast.makeText(ItemDetailActivityCloth.this, "Please, give rate", Toast.LENGTH_SHORT).show();
                }
            }

        });
        llCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setAttributes(layoutParams);
    }


    private void AddRatingReviewToItem(String Rate, String Review, String userDate, String AddedDate) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The rate arrives as the text of a float, for example "4.0" for four stars.
            jsonObject.put("itemID", eItems.getId());
            jsonObject.put("userID", preferenceHelper.getUserId());
            jsonObject.put("rate", Rate);
            jsonObject.put("review", Review);
            jsonObject.put("rateDate", userDate);
            jsonObject.put("addedDate", AddedDate);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        // The request carries no auth token. Any successful HTTP response reloads the page so the
        // new rating shows, and failures are ignored.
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
     * Binds the details list to itemAttributes_temp, which onCreate creates empty and nothing in
     * this class fills.
     */
    private void initRcvDetails() {
        if (itemDetailAdapter != null)
            itemDetailAdapter.notifyDataSetChanged();
        else {
            AppLog.Log(" item_idx", new Gson().toJson(itemAttributes_temp));
            rcvDetails.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            itemDetailAdapter = new ItemDetailAdapter(itemAttributes_temp, getApplicationContext(), 1) {
                @Override
                public void onSelected(View v, int position) {
                }
            };
            rcvDetails.setAdapter(itemDetailAdapter);

        }
    }


    /**
     * Each call builds a fresh slider adapter over the list it is given.
     */
    public void display_image(String image, ArrayList<String>
            imageUrls) {
        viewPagerAdapters = new ViewPagerAdapters(ItemDetailActivityCloth.this, imageUrls, "");
        image_slider.setAdapter(viewPagerAdapters);
        // An empty image string makes image_url the same list object as productImages, not a copy.
        if (image.isEmpty())
            image_url = productImages;
    }


    @SuppressLint("SetTextI18n")
    public void display_imagex(String image) {
        ArrayList<String> imageUrlsx = new ArrayList<String>();

        // A selected image replaces the slider and opens full screen on tap
        if (image.isEmpty()) {
            image_slider.setVisibility(View.VISIBLE);
            ll_dots.setVisibility(View.VISIBLE);
            ivSpecifiImage.setVisibility(View.GONE);
        } else {
            imageUrlsx.add(image);
            Glide.with(getApplicationContext()).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(ivSpecifiImage);
            image_slider.setVisibility(View.GONE);
            ll_dots.setVisibility(View.GONE);
            ivSpecifiImage.setVisibility(View.VISIBLE);
            ivSpecifiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ItemDetailActivityCloth.this, ImageDetailActivity.class);
                    intent.putStringArrayListExtra("Images", imageUrlsx);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Network loss and GPS loss both open the same GPS dialog, and regaining either one closes it.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();
    }

    @Override
    public void onGpsConnectionChanged(boolean isConnected) {
        if (isConnected)
            closedCustomDialogGps();
        else
            openCustomGpsDialog();
    }

    private void reloadAmountData(Double additionalAmount) {
        // Called with the base price by loadProductSpecification and with the quantity-scaled
        // total by modifyTotalItemAmount. The amount is added on top of the current cart total.
        double totalAmount = currentBooking.getTotalCartAmount();

        if (additionalAmount > 0) {
            // The label shows `getcity_exchange_rate()` times the sum of the existing cart total
            // and this item's amount. For example, rate 2, cart total 5 and amount 36 show
            // 2 × (5 + 36) = 82. When the amount is 0 or less, the label keeps
            // its previous text.
            buttonBuy.setText(getResources().getString(R.string.text_add_to_cart) + "\t" + preferenceHelper.getcity_currency() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(this).getcity_exchange_rate() * (totalAmount + additionalAmount)));
        }
    }

    /**
     * No upper bound is applied here, so the quantity can grow past the item's stock.
     */
    private void increaseItemQuality() {
        itemQuantity++;
        setData(itemQuantity);
        modifyTotalItemAmount();
    }

    private void setData(int quantity) {
        tvItemQuantity.setText(String.valueOf(quantity));
    }

    /**
     * A quantity of 1 is the floor; tapping decrease at 1 leaves the quantity and the total
     * unchanged.
     */
    private void decreaseItemQuantity() {
        if (itemQuantity > 1) {
            itemQuantity--;
            setData(itemQuantity);
            modifyTotalItemAmount();

        }
    }

    @SuppressLint("SetTextI18n")
    public void openDialog_muraabaha_limits(JsonArray array) {

        final Dialog dialog = new Dialog(ItemDetailActivityCloth.this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog opens as a full-width sheet at the bottom, cancelable by back or an outside
        // tap.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_muraabaha_limits);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView rcv_Installment = (RecyclerView) dialog.findViewById(R.id.rcv_Installment);
        ImageView ivCrossIcon = (ImageView) dialog.findViewById(R.id.ivCloseTripDialog);
        ImageView txtsalaam = (ImageView) dialog.findViewById(R.id.txtsalaam);
        View vDescription = dialog.findViewById(R.id.vDescription);
        ImageView txtagro = (ImageView) dialog.findViewById(R.id.txtagro);
        View vabout_seller = dialog.findViewById(R.id.vabout_seller);
        rcv_Installment.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Each row comes from one plan object built in GetEItemDetail, in ascending month order.
        MurabahaLimitsAdapter murabahaLimitsAdapter = new MurabahaLimitsAdapter(array, this);
        rcv_Installment.setAdapter(murabahaLimitsAdapter);

        ivCrossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // These two images only swap the underline colours between them. The plan list stays the
        // same.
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
     * Shows the converted cart total only when it is positive, then refreshes the cart badge
     * through setCartItem.
     */
    public void getTotalAmount() {
        double totalAmount = currentBooking.getTotalCartAmount();
        currentBooking.getNewCartitems().size();
        if (totalAmount > 0) {
            buttonBuy.setText(getResources().getString(R.string.text_add_to_cart) + "\t" + preferenceHelper.getcity_currency() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(this).getcity_exchange_rate() * (totalAmount)));
        }
        setCartItem();
    }

}
