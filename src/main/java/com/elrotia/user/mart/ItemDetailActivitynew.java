/*
 * Displays one store item that is loaded from the server by the itemId intent extra. A shimmer
 * placeholder runs until GetEItemDetail answers. Its callback then fills in prices, images,
 * colors, sizes, specifications, seller, package contents or similar products, and ratings. If the
 * request fails or returns no item, it shows the empty layout instead. Specification choices flow
 * through onSingleItemClick into modifyTotalItemAmount, which attaches the buy button's listener
 * only when the count of satisfied required groups equals requiredCount. Buying runs addToCartNew,
 * addItemInServerCartNew and getCartNew in turn, guarded by is_cart_added; a conflicting cart goes
 * through openClearCartDialog and clearCart, which re-adds the item.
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
import com.elrotia.user.mart.adapter.PackageContentAdapter;
import com.elrotia.user.mart.adapter.ProductSpecificationItemAdapter1;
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
import com.elrotia.user.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields such as preferenceHelper, currentBooking, parseContent, storeListOriginal1 and
 * tvTitleToolbar1 are not declared in this class, so they come from the BaseAppCompatActivity
 * hierarchy. This activity itself is the click listener that setViewListener registers, and
 * onClick below dispatches on the view id.
 */
public class ItemDetailActivitynew extends BaseAppCompatActivity {
    private RecyclerView rcvSpecificationItemEcom;

    /**
     * Holds the item price plus the prices of all default-selected specification options,
     * multiplied by itemQuantity. modifyTotalItemAmount rebuilds it from scratch on each call. For
     * example, a price of 100, selected options of 20 and 5, and quantity 1 give 125.
     */
    private double itemPriceAndSpecificationPriceTotal = 0;
    private ProductSpecificationItemAdapter1 productSpecificationItemAdapter;

    private List<Specifications> specifications;
    private ProgressBar bar5Star, bar4Star, bar3Star, bar2Star, bar1Star;
    private MyFontTextView tv5StarCount, tv4StarCount, tv3StarCount, tv2StarCount, tv1StarCount;
    private MyFontTextView buttonBuy;

    /**
     * Number of specification groups marked required. countIsRequiredAndDefaultSelected resets and
     * recounts it, and modifyTotalItemAmount compares it with the number of required groups whose
     * selection is currently valid.
     */
    private int requiredCount = 0;
    /**
     * No statement in this class changes this value from 1. It multiplies the displayed total in
     * modifyTotalItemAmount and is sent as the cart quantity in addToCartNew.
     */
    private int itemQuantity = 1;
    private int updateItemIndex = -1;
    private int updateItemSectionIndex = -1;

    private TextView tvSellerName;
    LinearLayout llMain, llEmpty;
    private ImageView ivToolbarRightIcon3;
    private TextView simpleWebView;
    private MyFontTextView tvCityName;
    LinearLayout llReturnPolicy, llDescInfo;
    private MyFontTextView tvReturnPolicy;
    /**
     * Text shown in the return-policy toast. It stays empty unless the detail response carries a
     * non-empty return policy, in which case the return-policy row is also made visible.
     */
    private String returnPolicyMsg = "";

    private String itemId = "";
    /**
     * Filled with the item name after each successful load, and passed to
     * ViewProductDetailActivity under the "detail" extra.
     */
    private String detail = "";

    private RecyclerView rcvSimilarProducts, rcvReviews;
    private SimilarProductsAdapter similarProductsAdapter;
    private ReviewsAdapter reviewsAdapter;
    private ArrayList<Reviews> reviewsArrayList;
    /**
     * Raw ratings list taken from the loaded item. getRatingandReviews iterates it, and the
     * ratings screen receives it as a parcelable list. It stays null until the first successful
     * detail response.
     */
    private ArrayList<ReviewandRatings> review;
    private RecyclerView rcvVariations,rcvsize, rcvimages;
    private VariationAdapter variationAdapter;
    private ColorsAdapter colorsAdapter;
    private SizesAdapter sizesAdapter;
    private ArrayList<Item> variations;
    ArrayList<String> image_url;
    private ArrayList<Colors> getColors;
    private ArrayList<Colors> getSizes;
    /**
     * Guards against a second add-to-cart request while one is in flight. addToCartNew sets it,
     * and it is cleared when the add fails with a response, or when getCartNew answers or fails.
     */
    boolean is_cart_added = false;
    ViewPager image_slider;
    ViewPagerAdapters viewPagerAdapters;
    private ArrayList<String> imageVariations;
    private ProductDetail productDetail;
    private TextView tvSimilarProducts;
    private TextView tvAuthorizedSeller;
    TextView tvBrandCertifiedSeller, tvdrop_shipping_days, tvis_drop_shipping;
    TextView tvGenuineProducts;
    TextView tvViewDetail;
    ImageView tvShare;
    private LinearLayout llItemPrice;
    LinearLayout bady;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private EproductDetailImageAdapter eProductDetailAdapter;
    private EproductDetailImageAdapternew eProductDetailAdapternew;
    private AutoScrollViewPager vwPagerImages;
    private int CURRENT_PAGE = 0;
    private ViewPager imageViewPager, imageViewPagerDialog;
    private LinearLayout llDotsDialog;
    private TextView[] dots, dots1;

    LinearLayout layout_Colors;

    /**
     * Read from the intent after the detail request is queued. The Retrofit callback runs later on
     * the main thread, so the flag is already set when the prices are written.
     */
    private boolean isItemNotification = false;

    private LinearLayout llWarranty,llDots, ll_dots;

    private RecyclerView rcv_package_items;
    private String productName;
    /**
     * The one list instance that both image adapters are built over. Each successful load clears
     * and refills it before initRcvStore runs, so the existing adapters see the new contents once
     * they are notified.
     */
    private ArrayList<String> productImages;
    private NestedScrollView scrollView;
    private RatingBar ratingBar;
    MyAppTitleFontTextView productsku, titlep, tvProductName;
    private LinearLayout lydetails, llRatingReviews, layout_size, llSpecification, llSimilarProducts, llAddToCart;
    LinearLayout llproductsku;
    private TextView tvTotalRates, tvProductHihlights, tvReviewandRating;
    private ShimmerFrameLayout shimmerFrameLayout;
    TextView tvOldPrice, tvNewPrice, tvPercentage;
    private MyFontTextView tvReviewAverage, tvRatings;
    private int currentPage = 0;
    /**
     * Number of product images at the time the image adapters were first created in initRcvStore.
     */
    private int bttomdots;
    /**
     * The loaded item. It is null until the first successful detail response, which is why the
     * rating, review and share actions check it before use.
     */
    private Item eItems;
    /**
     * Seller built by setStoreData from the store JSON. Its genuine-products and brand-certified
     * flags decide whether the two seller badges appear.
     */
    private Store store;
    MyFontTextView tvItemStatus, tvVariations;
    private ImageView ivProductImage;

    private RecyclerView rcvDetails;

    private ItemDetailAdapter itemDetailAdapter;
    /**
     * itemAttributes is sent to the product detail screen as a parcelable list.
     * itemAttributes_temp backs the adapter of rcvDetails. Both start empty in onCreate.
     */
    private ArrayList<ItemAttributes> itemAttributes, itemAttributes_temp;

    TextView tvGiveRate;

    private ItemtoAddCart itemtoAddCart;
    LinearLayout llCityName;
    private MyFontEdittextView etAddNote;

    private TextView tvMaxQuantity;

    private int cartCount = 0;
    private boolean isScheduleStart;
    private Handler handler;
    private ScheduledExecutorService tripStatusSchedule;


    /**
     * Order matters here: views must be found before any listener is set or any response arrives.
     * The collections and JSON holders are created before loadExtraData queues the request whose
     * callback fills them, and initRcvDetails needs itemAttributes_temp to exist already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        initToolBar();
        setToolbarRightIcon3(R.drawable.wite_cart, this);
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
        // These start as empty objects and are replaced by the store and product objects of each
        // successful detail response. setStoreData reads storeObject afterwards.
        storeObject=new JsonObject();
        itemObject=new JsonObject();
        productObject=new JsonObject();
        // Queues the item request. Nothing is drawn from its data until the callback runs, so the
        // shimmer started in initViewById stays visible until then.
        loadExtraData();
        initRcvDetails();


        // The stored cart count is a string. The badge updates only when it is non-empty and
        // parses to a number other than zero; for example, "3" shows 3, while "" or "0" leaves the
        // badge as it is. A non-numeric value makes Integer.parseInt throw.
        if (!preferenceHelper.getCartCount().equals("")
                && Integer.parseInt(preferenceHelper.getCartCount()) != 0) {

            setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));

        }

        // This listener replaces the one that setViewListener set on tvViewDetail, because a view
        // holds a single click listener. The product name, the detail text and the attributes go
        // to ViewProductDetailActivity; putting them as a parcelable list requires ItemAttributes
        // to be Parcelable.
        tvViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ItemDetailActivitynew.this, ViewProductDetailActivity.class);
                i.putExtra("productName", productName);
                i.putExtra("detail", detail);
                i.putParcelableArrayListExtra("itemAttributes", itemAttributes);

                startActivity(i);
            }
        });

        // Sharing works only after the item has loaded, because share() checks eItems.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        // Opens the full ratings screen with the raw review list, the server rating count and the
        // item name. Before the item loads, a tap does nothing.
        tvReviewandRating.setOnClickListener(view -> {
            if (eItems != null) {
                startActivity(new Intent(this, ReviewRatingActivity.class).putParcelableArrayListExtra("rating", review)
                        .putExtra("rateCount", eItems.getItem_rate_count()).putExtra("name", eItems.getName()));
            }
        });
        // The rating dialog reads eItems for the image and the id, so it opens only after a
        // successful load.
        tvGiveRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eItems != null) {
                    rating_and_ReviewDialog();
                }
            }
        });

        // The three tab labels switch between three panels. Each shows exactly one panel, hides
        // the other two, and colors its own label with color_logo and the others gray. These
        // listeners replace the ones setViewListener set, so the tabs never reach onClick. This
        // tab shows info_layout.
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_layout.setVisibility(View.VISIBLE);
                authorised_seller_layout.setVisibility(View.GONE);
                shipping_layout.setVisibility(View.GONE);

                tvInfo.setTextColor(getResources().getColor(R.color.color_logo));
                tvdescrip.setTextColor(getResources().getColor(R.color.gray_color));
                tvreview.setTextColor(getResources().getColor(R.color.gray_color));


            }
        });

        // This tab shows shipping_layout.
        tvdescrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvInfo.setTextColor(getResources().getColor(R.color.gray_color));
                tvreview.setTextColor(getResources().getColor(R.color.gray_color));
                tvdescrip.setTextColor(getResources().getColor(R.color.color_logo));

                authorised_seller_layout.setVisibility(View.GONE);
                info_layout.setVisibility(View.GONE);
                shipping_layout.setVisibility(View.VISIBLE);
            }
        });

        // This tab shows authorised_seller_layout.
        tvreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tvInfo.setTextColor(getResources().getColor(R.color.gray_color));
                tvdescrip.setTextColor(getResources().getColor(R.color.gray_color));
                tvreview.setTextColor(getResources().getColor(R.color.color_logo));

                info_layout.setVisibility(View.GONE);
                shipping_layout.setVisibility(View.GONE);
                authorised_seller_layout.setVisibility(View.VISIBLE);
            }
        });


    }




    /**
     * Refreshes the cart badge when the screen becomes visible again, for example after returning
     * from the cart. The same non-empty and non-zero check as in onCreate applies.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!preferenceHelper.getCartCount().equals("")
                && Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
            setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!preferenceHelper.getCartCount().equals("")
                && Integer.parseInt(preferenceHelper.getCartCount()) != 0) {
            setToolbarCartCount(Integer.parseInt(preferenceHelper.getCartCount()));
        }
    }

    /**
     * Builds the horizontal similar-products list from currentBooking.getSimilarProducts().
     * Tapping an item with a total quantity below 1 does nothing. Otherwise the activity finishes
     * and restarts with the same intent and the new itemId, so other extras such as
     * isItemNotification carry over; the zero-duration transitions make the swap immediate.
     */
    private void getSimilarProducts() {
        llSimilarProducts.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvSimilarProducts.setLayoutManager(layoutManager);
        similarProductsAdapter = new SimilarProductsAdapter(this, currentBooking.getSimilarProducts()) {
            @Override
            public void onSelected(View view, int position) {
                if (currentBooking.getSimilarProducts().get(position).getTotal_quantity() < 1) {

                } else {
                    ItemDetailActivitynew.this.finish();
                    overridePendingTransition(0, 0);
                    getIntent().putExtra("itemId", currentBooking.getSimilarProducts().get(position).getId());
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void setFavourites(int position, boolean isFavourite) {

            }
        };
        // The adapter is wrapped twice, so rows animate in with both an alpha fade and a scale
        // effect.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(similarProductsAdapter);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        rcvSimilarProducts.setAdapter(scaleAdapter);
    }

    /**
     * The shimmer animates only while the activity is resumed. onPause stops it before calling
     * super.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shimmerFrameLayout != null)
            shimmerFrameLayout.startShimmer();
    }

    @Override
    protected void onPause() {
        if (shimmerFrameLayout != null)
            shimmerFrameLayout.stopShimmer();
        super.onPause();
    }

    /**
     * Finds every view and sets the fixed layout managers. It must run before setViewListener and
     * before any network callback touches these fields. The shimmer is shown and started here and
     * stays until the detail response handlers hide it.
     */
    @Override
    protected void initViewById() {

        tvGiveRate = findViewById(R.id.tvGiveRate);
        rcvSpecificationItemEcom = findViewById(R.id.rcvSpecificationItemEcom);
        rcv_package_items = findViewById(R.id.rcv_package_items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rcv_package_items.setLayoutManager(layoutManager);
        rcvSimilarProducts = findViewById(R.id.rcvSimilarProducts);
        rcvVariations = findViewById(R.id.rcvVariations);
        rcvsize = findViewById(R.id.rcvsize);
        rcvReviews = findViewById(R.id.rcvReviews);
        buttonBuy = findViewById(R.id.btnBuy);
        ivToolbarRightIcon3 = findViewById(R.id.ivToolbarRightIcon3);
        setTitleOnToolBar1("Detail");
        tvProductName = findViewById(R.id.tvItemName);
        titlep = findViewById(R.id.titlep);
        productsku = findViewById(R.id.productsku);
        tvItemStatus = findViewById(R.id.tvItemStatus);
        layout_size = findViewById(R.id.layout_size);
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
        // The warranty row is hidden here, and nothing later in this class shows it again.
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
        authorised_seller_layout = findViewById(R.id.authorised_seller_layout);
        shipping_layout = findViewById(R.id.shipping_layout);
        shimmerFrameLayout = findViewById(R.id.shimmer_view);
        llMain = findViewById(R.id.llMain);
        llEmpty = findViewById(R.id.llEmpty);
        llCityName = findViewById(R.id.llCityName);
        llDescInfo = findViewById(R.id.llDescInfo);
        llReturnPolicy = findViewById(R.id.llReturnPolicy);

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        // The thumbnail strip scrolls horizontally and holds the EproductDetailImageAdapternew
        // created in initRcvStore.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvimages.setLayoutManager(horizontalLayoutManager);
    }

    /**
     * Declared here but assigned in initViewById, like the other view fields. The tab listeners in
     * onCreate switch these three panels.
     */
    LinearLayout shipping_layout, info_layout, authorised_seller_layout;

    TextView tvInfo, tvdescrip, tvreview;


    /**
     * Always installs a new ViewPagerAdapters on image_slider over the given list. It then points
     * image_url at productImages when filter is empty, or at the given list otherwise.
     * initRcvStore passes "" and productImages, so both cases end on the same list.
     */
    public void display_image(String filter, ArrayList<String> image_url_prefernce) {
        viewPagerAdapters = new ViewPagerAdapters(ItemDetailActivitynew.this, image_url_prefernce, "");
        image_slider.setAdapter(viewPagerAdapters);

        if (filter.isEmpty()) {
            image_url = productImages;
        } else {
            image_url = image_url_prefernce;
        }


    }

    /**
     * Routes clicks to onClick. The listeners onCreate sets afterwards replace those on
     * tvViewDetail, tvreview, tvInfo and tvdescrip, so only the buy button and the two
     * return-policy views reach onClick through this registration. modifyTotalItemAmount may later
     * detach the buy listener.
     */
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





    /**
     * The buy button chooses among three paths. With no selected store id, the item is added. With
     * a selected store and either a non-food setting or HomeActivity.is_supermarket set, it is
     * also added. Only the remaining case (food, not supermarket, store already selected) asks to
     * clear the cart first. is_cart_added stops a second tap from sending a duplicate add.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBuy:
                if (TextUtils.isEmpty(currentBooking.getSelectedStoreId())) {
                    Log.d("ddd", "222");
                    if (is_cart_added == false) {
                        addToCartNew();
                    }
                   

                } else if (!preferenceHelper.getIsFood()||HomeActivity.is_supermarket) {
                    Log.d("ddd2", "222");
                    if (is_cart_added == false) {
                        addToCartNew();
                    }


                } else {
                    Log.d("ddd1", "222");
                    openClearCartDialog();
                }
                break;
            // The cart opens only when GPS is on and a pickup address with coordinates exists.
            // Without GPS the custom GPS dialog opens; without an address the tap returns
            // silently.
            case R.id.ivToolbarRightIcon3:

                if (!Utils.isGpsEnable(ItemDetailActivitynew.this)) {
                    openCustomGpsDialog();
                    return;
                }

                if (TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) || AddressUtils.getInstance().getPickupLatLng() == null) {

                    return;
                } else {
                    goToCartActivity();
                }
                break;

            case R.id.tvShare:
                Toast.makeText(this, getResources().getString(R.string.text_shared), Toast.LENGTH_SHORT).show();
                break;

            // Both return-policy views show the same long toast with returnPolicyMsg, which is
            // empty unless the response supplied a policy.
            case R.id.tvReturnPolicy:
                is_return_policy = true;
                Toast.makeText(this, returnPolicyMsg, Toast.LENGTH_LONG).show();
                break;
            case R.id.llReturnPolicy:
                is_return_policy = true;
                Toast.makeText(this, returnPolicyMsg, Toast.LENGTH_LONG).show();
                break;


        }
    }


    private boolean is_return_policy = false;

    /**
     * A non-cancelable confirmation dialog. Cancel only dismisses it. OK calls clearCart, whose
     * success path empties the local cart, refreshes the cart view and adds this item again.
     */
    private void openClearCartDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_clear_cart);

        Window window = dialog.getWindow();
        // getWindow can be null, so the full-width layout and the transparent background are
        // applied only when a window exists.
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
        cancelButton.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        okButton.setOnClickListener((v) -> {
            clearCart();
            dialog.dismiss();

        });

        dialog.show();
    }

    /**
     * The first call creates both image adapters over productImages, the dots, the slider adapter
     * and the slider's page listener. Later calls, after a reload, only notify
     * eProductDetailAdapter, because the list instance stays the same.
     */
    private void initRcvStore() {
        Log.d("56456454", "++++++++++++++++");
        if (eProductDetailAdapter != null) {
            eProductDetailAdapter.notifyDataSetChanged();
        } else {
            eProductDetailAdapter = new EproductDetailImageAdapter(ItemDetailActivitynew.this, productImages);
            eProductDetailAdapternew = new EproductDetailImageAdapternew(ItemDetailActivitynew.this, productImages);
            vwPagerImages.setAdapter(eProductDetailAdapter);
            // The dots array is sized to the image count at this first call, and dot 0 is
            // highlighted. With zero images the array is empty, and addBottomDots adds nothing.
            dots = new TextView[productImages.size()];
            addBottomDots(0, dots);
            display_image("", productImages);

            rcvimages.setAdapter(eProductDetailAdapternew);
            bttomdots = productImages.size();

            image_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Log.d("sss9", "55");
                        // Rebuilds the whole dot row with the newly selected slider page
                        // highlighted. This relies on the slider page count matching dots.length.
                        addBottomDots(position, dots);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * The colors section becomes visible only when getColors has entries. variationAdapter is
     * never assigned in this class, so each call takes the else branch and attaches a new
     * ColorsAdapter over getColors. The second layout manager replaces the first; both are
     * horizontal, since 0 equals HORIZONTAL.
     */
    private void initRcvColors() {
        if (getColors.size() > 0) {
            layout_Colors.setVisibility(View.VISIBLE);
            rcvVariations.setVisibility(View.VISIBLE);
        }
        if (variationAdapter != null) {
            variationAdapter.notifyDataSetChanged();
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), 0, false);
            rcvVariations.setLayoutManager(linearLayoutManager);
            rcvVariations.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

            colorsAdapter = new ColorsAdapter(getColors, ItemDetailActivitynew.this);
            rcvVariations.setAdapter(colorsAdapter);
        }
    }


    /**
     * This mirrors initRcvColors for sizes. The same variationAdapter check sends each call to the
     * else branch, which builds a new SizesAdapter over getSizes on rcvsize.
     */
    private void initRcvSizes() {
        if (getSizes.size() > 0) {
            layout_size.setVisibility(View.VISIBLE);
            rcvsize.setVisibility(View.VISIBLE);
        }
        if (variationAdapter != null) {
            variationAdapter.notifyDataSetChanged();
        } else {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), 0, false);
            rcvsize.setLayoutManager(linearLayoutManager);
            rcvsize.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

            sizesAdapter = new SizesAdapter(getSizes, ItemDetailActivitynew.this);
            rcvsize.setAdapter(sizesAdapter);
        }
    }


    /**
     * The request is queued only when the intent carries extras. If the itemId extra is missing,
     * putting a null value into the JSONObject stores nothing, so the request goes out without an
     * item_id.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() != null) {
            GetEItemDetail(getIntent().getStringExtra("itemId"));
            isItemNotification = getIntent().getBooleanExtra("isItemNotification", false);
        }
    }

    //get item detail
    private void GetEItemDetail(final String itemID) {
        // The progress dialog shown here is hidden at the end of onResponse or in onFailure.
        Utils.showCustomProgressDialog(this, false);
        JSONObject requestData1 = new JSONObject();
        try {
            requestData1.put("item_id", itemID);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }
        AppLog.Log("item_idx1", new Gson().toJson(requestData1));

        Log.d("lkljlkjlh", "" + requestData1);
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly. The request carries the stored token.
        ApiClient.getClient().create(ApiInterface.class).getEItemsListDetail(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(requestData1)).enqueue(new Callback<EItemsDetailResponse>() {
            @Override
            public void onResponse(Call<EItemsDetailResponse> call, Response<EItemsDetailResponse> response) {
                // A successful HTTP status is taken to mean a non-null body. Only success plus a
                // non-null item fills the screen; every other outcome swaps in llEmpty.
                if (response.isSuccessful()) {
                    if (response.body().getSuccess() && response.body().getItem() != null) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);

                            // eItems must be set first, because both branches below read it
                            // throughout.
                            seteItems(response.body().getItem());
                            // Package items and ordinary items run the same fill sequence. They
                            // differ only at the top: a package titles itself "Package", lists its
                            // content names and hides the description view, while an ordinary item
                            // hides the package list and fetches similar products by its product
                            // id.
                            if (eItems.isPackage()) {
                                titlep.setText("Package");
                                rcv_package_items.setVisibility(View.VISIBLE);
                                List<String> itemNames = new ArrayList<>();
                                 // The package contents are copied, and each entry is reduced to
                                 // its name for the simple PackageContentAdapter.
                                 ArrayList<packageItemName> pckNames = new ArrayList<>(response.body().getItem().getPackageContents());
                                for (packageItemName item : pckNames) {
                                    String itemName = item.getName();
                                    AppLog.Log("FGFGFG", new Gson().toJson(itemName));
                                    itemNames.add(itemName);
                                }
                                PackageContentAdapter packageContentAdapter = new PackageContentAdapter(itemNames);
                                rcv_package_items.setAdapter(packageContentAdapter);
                                simpleWebView.setVisibility(View.GONE);
                                    // The ratings section is hidden when the item has no reviews.
                                    // getReview must not return null here.
                                    if(eItems.getReview().isEmpty()){
                                      llRatingReviews.setVisibility(View.GONE);
                                  }

                                review = eItems.getReview();
                                storeObject = response.body().getStore();
                                productObject = response.body().getProduct();

                                // Both labels show the server-side rating count, not the size of
                                // the review list.
                                tvTotalRates.setText(String.valueOf(eItems.getItem_rate_count()));
                                tvRatings.setText(
                                        eItems.getItem_rate_count() + " " + getResources().getString(R.string.text_rating));

                                // Drop-shipped items show a fixed shipping note and the day count
                                // followed by " days".
                                if (eItems.isIs_drop_shipping()) {
                                    tvis_drop_shipping.setVisibility(View.VISIBLE);
                                    tvdrop_shipping_days.setVisibility(View.VISIBLE);
                                    tvis_drop_shipping.setText("Shipped from aboard");
                                    tvdrop_shipping_days.setText(eItems.getDrop_shipping_days() + " days");
                                }
                                // The city and the return policy must be non-null strings; each
                                // row is shown only when its string is non-empty.
                                if (!response.body().getCity().isEmpty()) {
                                    tvCityName.setText(response.body().getCity());
                                    llCityName.setVisibility(View.VISIBLE);
                                }
                                if (!response.body().getReturn_policy().isEmpty()) {
                                    returnPolicyMsg = response.body().getReturn_policy();
                                    llReturnPolicy.setVisibility(View.VISIBLE);
                                }
                                buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));
                                buttonBuy.setVisibility(View.VISIBLE);
                                // The image list is cleared here and refilled from the item before
                                // initRcvStore, so reloads do not accumulate images.
                                productImages.clear();
                                if (response.body().getStore().has("name")) {
                                    tvTitleToolbar1.setText("Item details");
                                }

                                // productName is handed to the detail screen; detail, set to the
                                // same name further down, goes with it.
                                productName = eItems.getName().toString();

                                productImages.addAll(eItems.getImageUrl());

                                if (!TextUtils.isEmpty(eItems.getDetails()) || !TextUtils.isEmpty(eItems.getDetailsSo())) {
                                    llDescInfo.setVisibility(View.VISIBLE);
                                    info_layout.setVisibility(View.VISIBLE);
                                    simpleWebView.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(eItems.getDetails())) {
                                        // Each run of tags, including runs separated only by
                                        // whitespace, becomes one space, and "&nbsp;" becomes a
                                        // space. For example, "<p><b>Hi</b></p>" becomes " Hi ".
                                        // Details take precedence over getDetailsSo.
                                        simpleWebView.setText(eItems.getDetails().replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", " ").replace("&nbsp;", " "));
                                    } else if (!TextUtils.isEmpty(eItems.getDetailsSo())) {
                                        simpleWebView.setText(eItems.getDetailsSo().replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", " ").replace("&nbsp;", " "));
                                    }
                                }


                                AppLog.Log("item_idx1", new Gson().toJson(response.body()));

                                for (Item item : response.body().getVariations()) {
                                    variations.add(item);
                                }

                                detail = eItems.getName();


                                Log.d("564564", eItems.getName());
                                Log.d("564564", eItems.getSku());


                                llItemPrice.setVisibility(View.VISIBLE);

                                // The SKU text is always set, but its row is made visible only
                                // when the SKU is non-empty.
                                if (!eItems.getSku().isEmpty()) {
                                    llproductsku.setVisibility(View.VISIBLE);
                                }
                                productsku.setText("Product Code:" +eItems.getSku());
                                // A discount is shown only when the pre-offer price exceeds the
                                // price. For example, 200 and 150 give (200 − 150) / 200 × 100 =
                                // 25, shown as 25 followed by "%" and the text_off string. The
                                // percentage uses the unconverted prices, while both prices shown
                                // are multiplied by the city rate and prefixed with the city
                                // currency.
                                if (eItems.getItemPriceWithoutOffer() > eItems.getPrice()) {
                                    tvOldPrice.setVisibility(View.VISIBLE);

                                    float offer = (float) (((eItems.getItemPriceWithoutOffer() - eItems.getPrice()) / (eItems.getItemPriceWithoutOffer()) * 100));

                                    tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    if (isItemNotification) {
                                        tvNewPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getPrice() *  preferenceHelper.get_city_rate_suuq()));
                                        tvOldPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getItemPriceWithoutOffer() *  preferenceHelper.get_city_rate_suuq()));
                                    } else {
                                        tvNewPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getPrice() *  preferenceHelper.get_city_rate_suuq()));
                                        tvOldPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getItemPriceWithoutOffer() *  preferenceHelper.get_city_rate_suuq()));
                                    }
                                    tvPercentage.setText(Utils.Grabround(offer) + "% " + getResources().getString(R.string.text_off));
                                } else {
                                    if (isItemNotification) {
                                        tvNewPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getPrice() *  preferenceHelper.get_city_rate_suuq()));
                                    } else {
                                        tvNewPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getPrice() *  preferenceHelper.get_city_rate_suuq()));
                                    }
                                    tvOldPrice.setVisibility(View.GONE);
                                    tvPercentage.setVisibility(View.GONE);
                                }

                                tvProductName.setText(eItems.getName());
                                Log.d("4564645", eItems.getName() + "");
                                Log.d("4564645", eItems.getSpecifications() + "");

                                // The status label appears only for a non-null, non-empty status.
                                if (eItems.getStatus() != null) {
                                    if (!eItems.getStatus().isEmpty()) {
                                        tvItemStatus.setText(eItems.getStatus());
                                        tvItemStatus.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Runs after productImages has been refilled above, so the
                                // adapters created or notified here see the current images.
                                initRcvStore();

                                // Both lists are cleared before refilling, so a reload does not
                                // keep old choices. Any exception in this block is caught, and the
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
                                } catch (Exception e) {
                                }

                                // Does nothing when the item has no specifications. The assignment
                                // right after sets specifications in that case too, so
                                // modifyTotalItemAmount below always has a list to iterate. With
                                // no groups, requiredCount stays 0, and the buy listener is
                                // attached.
                                loadProductSpecification();

                                specifications = eItems.getSpecifications();
                                // setStoreData must run before the store flags are read two steps
                                // below. getRatingandReviews depends on review, which was assigned
                                // earlier in this branch.
                                setStoreData();
                                getRatingandReviews();
                                modifyTotalItemAmount();




                                if (store.isIs_genuine_products()) {
                                    tvGenuineProducts.setVisibility(View.VISIBLE);
                                }
                                if (store.isIs_brand_certified_seller()) {
                                    tvBrandCertifiedSeller.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rcv_package_items.setVisibility(View.GONE);
                                // Similar products are looked up by product id, not by item id.
                                // Their section appears only if that request returns items.
                                getSameitems(eItems.getProductId());
                                if(eItems.getReview().isEmpty()){
                                    llRatingReviews.setVisibility(View.GONE);
                                }

                                review = eItems.getReview();
                                storeObject = response.body().getStore();
                                productObject = response.body().getProduct();

                                tvTotalRates.setText(String.valueOf(eItems.getItem_rate_count()));
                                tvRatings.setText(
                                        eItems.getItem_rate_count() + " " + getResources().getString(R.string.text_rating));

                                if (eItems.isIs_drop_shipping()) {
                                    tvis_drop_shipping.setVisibility(View.VISIBLE);
                                    tvdrop_shipping_days.setVisibility(View.VISIBLE);
                                    tvis_drop_shipping.setText("Shipped from aboard");
                                    tvdrop_shipping_days.setText(eItems.getDrop_shipping_days() + " days");
                                }
                                if (!response.body().getCity().isEmpty()) {
                                    tvCityName.setText(response.body().getCity());
                                    llCityName.setVisibility(View.VISIBLE);
                                }
                                if (!response.body().getReturn_policy().isEmpty()) {
                                    returnPolicyMsg = response.body().getReturn_policy();
                                    llReturnPolicy.setVisibility(View.VISIBLE);
                                }
                                buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));
                                buttonBuy.setVisibility(View.VISIBLE);
                                productImages.clear();
                                if (response.body().getStore().has("name")) {
                                    tvTitleToolbar1.setText("Item details");
                                }

                                productName = eItems.getName().toString();

                                productImages.addAll(eItems.getImageUrl());

                                if (!TextUtils.isEmpty(eItems.getDetails()) || !TextUtils.isEmpty(eItems.getDetailsSo())) {
                                    llDescInfo.setVisibility(View.VISIBLE);
                                    info_layout.setVisibility(View.VISIBLE);
                                    simpleWebView.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(eItems.getDetails())) {
                                        simpleWebView.setText(eItems.getDetails().replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", " ").replace("&nbsp;", " "));
                                    } else if (!TextUtils.isEmpty(eItems.getDetailsSo())) {
                                        simpleWebView.setText(eItems.getDetailsSo().replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", " ").replace("&nbsp;", " "));
                                    }
                                }


                                AppLog.Log("item_idx1", new Gson().toJson(response.body()));

                                for (Item item : response.body().getVariations()) {
                                    variations.add(item);
                                }

                                detail = eItems.getName();


                                Log.d("564564", eItems.getName());
                                Log.d("564564", eItems.getSku());


                                llItemPrice.setVisibility(View.VISIBLE);

                                if (!eItems.getSku().isEmpty()) {
                                    llproductsku.setVisibility(View.VISIBLE);
                                }
                                productsku.setText("Product Code:" +eItems.getSku());
                                if (eItems.getItemPriceWithoutOffer() > eItems.getPrice()) {
                                    tvOldPrice.setVisibility(View.VISIBLE);

                                    float offer = (float) (((eItems.getItemPriceWithoutOffer() - eItems.getPrice()) / (eItems.getItemPriceWithoutOffer()) * 100));

                                    tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    if (isItemNotification) {
                                        tvNewPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getPrice() * preferenceHelper.get_city_rate_suuq()));
                                        tvOldPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getItemPriceWithoutOffer() * preferenceHelper.get_city_rate_suuq()));
                                    } else {
                                        tvNewPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getPrice()* preferenceHelper.get_city_rate_suuq()));
                                        tvOldPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getItemPriceWithoutOffer() * preferenceHelper.get_city_rate_suuq()));
                                    }
                                    tvPercentage.setText(Utils.Grabround(offer) + "% " + getResources().getString(R.string.text_off));
                                } else {
                                    if (isItemNotification) {
                                        tvNewPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getPrice() * preferenceHelper.get_city_rate_suuq()));
                                    } else {
                                        tvNewPrice.setText(preferenceHelper.get_city_currency_suuq() + Utils.Grabround(eItems.getPrice() * preferenceHelper.get_city_rate_suuq()));
                                    }
                                    tvOldPrice.setVisibility(View.GONE);
                                    tvPercentage.setVisibility(View.GONE);
                                }

                                tvProductName.setText(eItems.getName());
                                Log.d("4564645", eItems.getName() + "");
                                Log.d("4564645", eItems.getSpecifications() + "");

                                if (eItems.getStatus() != null) {
                                    if (!eItems.getStatus().isEmpty()) {
                                        tvItemStatus.setText(eItems.getStatus());
                                        tvItemStatus.setVisibility(View.VISIBLE);
                                    }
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
                                setStoreData();
                                getRatingandReviews();
                                modifyTotalItemAmount();




                                if (store.isIs_genuine_products()) {
                                    tvGenuineProducts.setVisibility(View.VISIBLE);
                                }
                                if (store.isIs_brand_certified_seller()) {
                                    tvBrandCertifiedSeller.setVisibility(View.VISIBLE);
                                }
                            }





                    } else {
                            // A successful HTTP call that reports failure or has no item ends like
                            // an error: the shimmer stops, and the empty layout replaces the main
                            // content and the buy button.
                            AppLog.Log("bbbbbbbbbbbbbb", "1");
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            llMain.setVisibility(View.GONE);
                            buttonBuy.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);

                    }

                } else {
                    AppLog.Log("bbbbbbbbbbbbbb", "2");
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    llMain.setVisibility(View.GONE);
                    buttonBuy.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);

                }
                // Hides the progress dialog for every onResponse outcome, after the views are
                // updated.
                Utils.hideCustomProgressDialog();

            }

            // A transport failure ends like an error response: the empty layout replaces the
            // shimmer and the main layout.
            @Override
            public void onFailure(Call<EItemsDetailResponse> call, Throwable t) {
                AppLog.Log("bbbbbbbbbbbbbb", "3");
                Utils.hideCustomProgressDialog();
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                llMain.setVisibility(View.GONE);
                buttonBuy.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                AppLog.Log("EItemsListError", ApiClient.JSONResponse(t.getMessage()));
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
     * Raw JSON from the detail response; setStoreData reads storeObject by key.
     */
    JsonObject storeObject, itemObject,productObject;
    /**
     * Copies seller fields from storeObject into a new Store. A missing key makes get return null
     * and the next call throw; the exception is caught, so fields after the failing one stay
     * unset. The genuine-products flag is read only when the brand-certified key is present. The
     * first two entries of the location array become the store coordinates, in array order.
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

        } catch (Exception e) {
        }
    }

    /**
     * Sends item_product_id and updates the similar-products section when the response parses and
     * reports success with a non-empty item list. When parseSimilarProducts returns false, the
     * section is still redrawn from whatever currentBooking holds. Transport failures are only
     * logged.
     */
    private void getSameitems(final String itemID) {
        JSONObject requestData1 = new JSONObject();
        try {
            requestData1.put("item_product_id", itemID);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        ApiClient.getClient().create(ApiInterface.class).getSimilarProducts(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(requestData1)).enqueue(new Callback<similarProductsResponse>() {
            @Override
            public void onResponse(Call<similarProductsResponse> call, Response<similarProductsResponse> response) {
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


    /**
     * Sets is_cart_added before any network call. Inside the loop, the name specifications refers
     * to the current group and shadows the field. Every default-selected option in every group
     * goes into validSpecifications, and those are sent with the item.
     */
    private void addToCartNew() {
        is_cart_added = true;
        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            currentBooking.setDeliveryLatLng(AddressUtils.getInstance().getPickupLatLng());
        }
        currentBooking.setDeliveryAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        ArrayList<SpecificationSubItem> validSpecifications = new ArrayList<>();
        Utils.showCustomProgressDialog(ItemDetailActivitynew.this, false);
        for (Specifications specifications : specifications) {
            double price = 0;
            for (SpecificationSubItem specification : specifications.getList()) {
                if (specification.isIsDefaultSelected()) {
                    price += specification.getPrice();
                    validSpecifications.add(specification);
                }
            }
        }
        ItemtoAddCart itemtoAddCart = new ItemtoAddCart();
        itemtoAddCart.setId(eItems.getId());
        itemtoAddCart.setUniqueId(eItems.getUniqueId());
        itemtoAddCart.setName(eItems.getName());
        itemtoAddCart.setQuantity(itemQuantity);
        // The first image URL, or an empty string when the item has no images, is sent as the cart
        // image.
        if (eItems.getImageUrl().isEmpty()) {
            itemtoAddCart.setImageUrl("");

        } else {
            itemtoAddCart.setImageUrl(eItems.getImageUrl().get(0));
        }

        itemtoAddCart.setSpecifications(validSpecifications);
        // Both price and total_item_price carry the item's base price. The prices of the selected
        // options travel inside the specification list.
        itemtoAddCart.setPrice(eItems.getPrice());
        itemtoAddCart.setStoreId(eItems.getStoreId());
        itemtoAddCart.setProductId(eItems.getProductId());

        itemtoAddCart.setSales_commission(currentBooking.getSales_commission());
        itemtoAddCart.setShipment_commission(currentBooking.getShipment_commission());
        itemtoAddCart.setTotal_quantity(eItems.getTotal_quantity());

        itemtoAddCart.setTotal_item_price(eItems.getPrice());

        // The chosen color and size are read from preferenceHelper, which is cleared once the
        // server accepts the item.
        itemtoAddCart.setColor(preferenceHelper.getColors());
        itemtoAddCart.setSize(preferenceHelper.getSizes());
        Log.d("www333", new Gson().toJson(itemtoAddCart));

        addItemInServerCartNew(itemtoAddCart);
    }

    /**
     * Builds the cart payload. The destination coordinates are set only when a pickup location
     * exists, while the address is always copied. The device's Android id is sent as the cart
     * token, together with the user id and the session token.
     */
    private void addItemInServerCartNew(ItemtoAddCart itemtoAddCart) {
        Utils.showCustomProgressDialog(this, false);
        CartOrderNew cartOrder = new CartOrderNew();
        Destination destination = new Destination();

        if (AddressUtils.getInstance().getPickupLatLng() != null) {
            BrafoLocation brafoLocation = new BrafoLocation();
            brafoLocation.setLat(AddressUtils.getInstance().getPickupLatLng().latitude);
            brafoLocation.setLng(AddressUtils.getInstance().getPickupLatLng().longitude);
            destination.setLocation(brafoLocation);
        }
        cartOrder.setUser_id(preferenceHelper.getMartUserId());
        destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());
        cartOrder.setCart_unique_token(preferenceHelper.getAndroidId());
        cartOrder.setServerToken(preferenceHelper.getSessionToken());
        cartOrder.setDestination(destination);
        cartOrder.setItem(itemtoAddCart);

        ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(cartOrder)).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {
                // A null body resets the guard without any message. On success, the stored color
                // and size are cleared, the returned cart id is recorded and the cart is fetched;
                // the guard stays set until getCartNew answers.
                if (response.body() == null) {
                    is_cart_added = false;
                    Utils.hideCustomProgressDialog();
                } else if (response.body().isSuccess()) {

                    preferenceHelper.putColrs("");
                    preferenceHelper.putSizes("");
                    currentBooking.setCartId(response.body().getCartId());
                    Utils.hideCustomProgressDialog();
                    getCartNew();

                } else {
                    is_cart_added = false;

                    Utils.hideCustomProgressDialog();
                    // An item of another store offers to clear the cart, as the other item screens do.
                    if (response.body().getErrorCode() == 6780) {
                        openClearCartDialog();
                    } else {
                        Utils.showErrorToast(response.body().getErrorCode(), ItemDetailActivitynew.this);
                    }
                }
            }

            // On transport failure the cart is still fetched, and the flag stays set until that
            // fetch answers. If the fetch also fails, the flag is cleared there.
            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                getCartNew();
                is_cart_added = true;

            }
        });
    }


    /**
     * Refreshes the cart through parseContent.parseCart and then opens the cart screen, if GPS is
     * on and a pickup address with coordinates exists; without GPS the GPS dialog opens instead.
     * Either way, the add-to-cart guard is cleared.
     */
    private void getCartNew() {
        ApiClient.getClient().create(ApiInterface.class).getCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(getCommonParam())).enqueue(new Callback<NewCartResponse>() {
            @Override
            public void onResponse(Call<NewCartResponse> call, Response<NewCartResponse> response) {
                Utils.hideCustomProgressDialog();
                parseContent.parseCart(response);
                if (!Utils.isGpsEnable(ItemDetailActivitynew.this)) {
                    openCustomGpsDialog();
                } else if (!TextUtils.isEmpty(AddressUtils.getInstance().getTrimedPickupAddress()) && AddressUtils.getInstance().getPickupLatLng() != null) {
                    goToCartActivity();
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


    /**
     * The total starts from the base price, adds every default-selected option and is multiplied
     * by itemQuantity. Each required group with a valid selection is counted. Only if that count
     * equals requiredCount does the buy button keep its listener; otherwise taps do nothing.
     */
    public void modifyTotalItemAmount() {
        itemPriceAndSpecificationPriceTotal = eItems.getPrice();
        int requirdCount = 0;
        for (Specifications specifications : specifications) {
            for (SpecificationSubItem specification : specifications.getList()) {
                if (specification.isIsDefaultSelected()) {
                    itemPriceAndSpecificationPriceTotal += specification.getPrice();
                }
            }


            // A required group counts when its selection count is non-zero and at least getRange,
            // and is within getMaxRange unless getMaxRange is 0 (no upper limit). For example, a
            // range of 1 and a max of 2 accept 1 or 2 selections and reject 0 or 3. Groups that
            // are not required are never counted.
            if (specifications.isRequired() && specifications.getSelectedCount() >= specifications.getRange() && (specifications.getMaxRange() == 0 || specifications.getSelectedCount() <= specifications.getMaxRange()) && specifications.getSelectedCount() != 0) {
                requirdCount++;
            }
        }
        if (requirdCount == requiredCount) {
            buttonBuy.setOnClickListener(this);
        } else {
            buttonBuy.setOnClickListener(null);
        }

        itemPriceAndSpecificationPriceTotal = itemPriceAndSpecificationPriceTotal * (double) itemQuantity;
        // reloadAmountData resets the buy button's label to the add-to-cart text.
        reloadAmountData(itemPriceAndSpecificationPriceTotal);
    }

    /**
     * Posts the current cart id with the common parameters. On success, the local booking cart is
     * emptied, the cart view refreshed and this item re-added through addToCartNew. A server
     * refusal shows the error-code toast, and a transport failure only hides the progress dialog.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(this, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = getCommonParam();
        try {
            jsonObject.put("cart_id", currentBooking.getCartId());
            apiInterface.clearCart(preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    if (parseContent.isSuccessful(response)) {
                        Utils.hideCustomProgressDialog();
                        if (response.body().isSuccess()) {
                            currentBooking.clearCart();
                            setCartItem();
                            addToCartNew();
                        } else {
                            Utils.showErrorToast(response.body().getErrorCode(), ItemDetailActivitynew.this);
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


    /**
     * Runs only for items that have specification groups. The required count and the default
     * selection counts must be filled before modifyTotalItemAmount checks them. The adapter
     * receives the same list, so selections changed through it update the objects this class sums;
     * the cast requires the list to be an ArrayList.
     */
    private void loadProductSpecification() {

        if (eItems.getSpecifications().size() != 0) {
            llSpecification.setVisibility(View.VISIBLE);
            specifications = eItems.getSpecifications();
            reloadAmountData(eItems.getPrice());
            countIsRequiredAndDefaultSelected();
            modifyTotalItemAmount();
            productSpecificationItemAdapter = new ProductSpecificationItemAdapter1(this, (ArrayList<Specifications>) specifications);
            rcvSpecificationItemEcom.setLayoutManager(new LinearLayoutManager(this));
            rcvSpecificationItemEcom.setNestedScrollingEnabled(false);
            rcvSpecificationItemEcom.setAdapter(productSpecificationItemAdapter);
        }
    }


    /**
     * Must run before modifyTotalItemAmount. It fills requiredCount, which the gate compares
     * against, and each group's selection count. requiredCount is recounted from zero; each
     * selection count is added to whatever the group already holds.
     */
    private void countIsRequiredAndDefaultSelected() {
        requiredCount = 0;
        for (Specifications specifications : specifications) {
            if (specifications.isRequired()) {
                requiredCount++;
            }

            for (SpecificationSubItem specificationSubItem : specifications.getList()) {
                if (specificationSubItem.isIsDefaultSelected()) {
                    specifications.setSelectedCount(specifications.getSelectedCount() + 1);
                }
            }
        }
    }

    /**
     * Both branches read the booking currency and format the amount in the same way. Its visible
     * effect is setting the buy button label to the add-to-cart text.
     */
    private void reloadAmountData(Double amount) {

        String currency;
        if (eItems.getCurrency() != null) {
            currency = currentBooking.getCurrency();
            parseContent.decimalTwoDigitFormat.format(amount);
        } else {
            currency = currentBooking.getCurrency();
            parseContent.decimalTwoDigitFormat.format(amount);
        }
        buttonBuy.setText(getResources().getString(R.string.text_add_to_cart));


    }

    /**
     * Treats the group as single-choice: every option is deselected, the tapped one is selected
     * and the group's count is set to 1. For example, tapping option 2 of a three-option group
     * leaves only option 2 selected. The adapter is refreshed from that group onward, and the
     * total and buy gate are recomputed.
     */
    public void onSingleItemClick(int specificationPosition, int listItemPosition, int isSelected) {
        List<SpecificationSubItem> list = specifications.get(specificationPosition).getList();
        for (SpecificationSubItem item : list) {
            item.setIsDefaultSelected(false);
        }
        list.get(listItemPosition).setIsDefaultSelected(true);
        specifications.get(specificationPosition).setSelectedCount(1);
        productSpecificationItemAdapter.notifyItemRangeChanged(specificationPosition, productSpecificationItemAdapter.getItemCount());
        modifyTotalItemAmount();
    }

    /**
     * Shows the title and the list only when currentBooking has similar products, and hides both
     * otherwise. Only the non-empty case builds the adapter and reveals llSimilarProducts.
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
     * Rebuilds all dots on every call; "&#8226;" renders a bullet. selectedPosition must be below
     * dots.length when the array is non-empty. An empty array adds nothing and skips highlighting.
     */
    private void addBottomDots(int selectedPosition, TextView[] dots) {
        ll_dots.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            String uniCode = "&#8226;";
            dots[i].setText(Html.fromHtml(uniCode));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#888555"));
            ll_dots.addView(dots[i]);


        }
        if (dots.length > 0) {
            // The selected dot is recolored after all dots have been added, so only one dot is
            // highlighted.
            dots[selectedPosition].setTextColor(Color.parseColor("#1aaa49"));

        }

    }


    /**
     * Every child of the layout must be a TextView. All of them are reset to the translucent gray
     * color, then the child at selectedPos is recolored if it exists; an out-of-range position
     * returns null, so no child is highlighted.
     */
    private void dotColorChange(LinearLayout Layout, int selectedPos) {

        if (Layout.getChildCount() > 0) {
            for (int k = 0; k < Layout.getChildCount(); k++) {
                TextView v = (TextView) Layout.getChildAt(k);
                v.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_app_gray_trans, null));


            }
            TextView   v1  =  (TextView) Layout.getChildAt(selectedPos);
             if(v1!=null) {
                 v1.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_logo, null));
             }

        }
    }

    /**
     * Does nothing before the item loads. Otherwise it shares a plain-text product link ending in
     * the item id through the system chooser.
     */
    private void share() {
        if (eItems != null) {
            String link = "https://shop.example//product_detail/" + eItems.getId();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.msg_share)));
        }
    }

    //getting ratings & Reviews
    private void getRatingandReviews() {
        // Each rating's text is parsed as a float and rounded to pick a star bucket; for example,
        // "4.6" rounds to 5, and values that round outside 1 to 5 join no bucket but still add to
        // the sum. Only entries with non-empty review text count as reviews. Every rate must parse
        // as a float, and every review text must be non-null.
        int ratings1 = 0, ratings2 = 0, ratings3 = 0, ratings4 = 0, ratings5 = 0, totalReviews = 0;
        float totalSum = 0;
        reviewsArrayList = new ArrayList<>();
        DecimalFormat precision = new DecimalFormat("#.#");
        for (ReviewandRatings ratingandReview : review) {
            if (!ratingandReview.getReview().equals("")) {
                totalReviews++;
                Reviews review = new Reviews();
                review.setReviewDate(ratingandReview.getRateDate());
                review.setReviewInfo(ratingandReview.getReview());
                review.setReviewRate(ratingandReview.getRate());
                reviewsArrayList.add(review);
            }

            int voteValue = Math.round(Float.parseFloat(ratingandReview.getRate().trim()));

            totalSum = totalSum + Float.parseFloat(ratingandReview.getRate());
            switch (voteValue) {
                case 1:
                    ratings1++;
                    break;
                case 2:
                    ratings2++;
                    break;
                case 3:
                    ratings3++;
                    break;
                case 4:
                    ratings4++;
                    break;
                case 5:
                    ratings5++;
                    break;


            }
        }
        // Percentages and the average divide by the server rating count, not by the list size. For
        // example, with a count of 3, buckets of 5-star = 2 and 3-star = 1 give bars of 66 and 33,
        // and a sum of 12.6 gives an average of 4.2.
        int countfinalRating = eItems.getItem_rate_count();
        tv1StarCount.setText(String.valueOf(ratings1));
        tv2StarCount.setText(String.valueOf(ratings2));
        tv3StarCount.setText(String.valueOf(ratings3));
        tv4StarCount.setText(String.valueOf(ratings4));
        tv5StarCount.setText(String.valueOf(ratings5));
        tvReviewandRating.setText(eItems.getItem_rate_count() + " Ratings & " + totalReviews + " Reviews");

        if (countfinalRating > 0) {
            int ratingpercent1 = (ratings1 * 100) / countfinalRating;
            int ratingpercent2 = (ratings2 * 100) / countfinalRating;
            int ratingpercent3 = (ratings3 * 100) / countfinalRating;
            int ratingpercent4 = (ratings4 * 100) / countfinalRating;
            int ratingpercent5 = (ratings5 * 100) / countfinalRating;

            bar5Star.setProgress(ratingpercent5);
            bar4Star.setProgress(ratingpercent4);
            bar3Star.setProgress(ratingpercent3);
            bar2Star.setProgress(ratingpercent2);
            bar1Star.setProgress(ratingpercent1);
            totalSum = (totalSum / countfinalRating);
        }


        double ratings = totalSum;

        // The average is shown bold as at most one decimal, over "/5", for example "4.2/5".
        String ratingString = "<b>" + precision.format(ratings) + "</b>/5";
        tvReviewAverage.setText(Html.fromHtml(ratingString));
        // The star bar is rounded to one decimal: 4.26 becomes 42.6, then 43, then 4.3.
        ratingBar.setRating((float) (Math.round(ratings * 10) / 10.0));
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
     * Opens a full-width rating dialog with the item's first image when one exists. Submitting
     * requires a non-zero star rating; the review text may be empty. The rate date and the added
     * date are formatted from the current time in the default locale.
     */
    private void rating_and_ReviewDialog() {
        final Dialog dialog = new Dialog(this);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_review_layout);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();


        LinearLayout llCloseDialog = dialog.findViewById(R.id.llCloseDialog);
        MyFontTextView tvProviderName = dialog.findViewById(R.id.tvProviderNameFeedback);
        CircleImageView ivItemImage = dialog.findViewById(R.id.ivItemImage);
        MyFontEdittextView tvReview = dialog.findViewById(R.id.tvReview);
        MyFontButton btnSubmitRatingReview = dialog.findViewById(R.id.btnSubmitRatingReview);
        if (eItems.getImageUrl() == null || eItems.getImageUrl().isEmpty()) {

        } else {
            Glide.with(this).load(eItems.getImageUrl().get(0)).placeholder(R.drawable.notfound_cat).into(ivItemImage);
        }
        final RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener((ratingBar1, v, b) -> ratingBar.setRating(v));


        btnSubmitRatingReview.setOnClickListener(view -> {
            if (ratingBar.getRating() != 0) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat rateDate = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat addedDate = new SimpleDateFormat("yyyy/MM/dd");
                AddRatingReviewToItem(String.valueOf(ratingBar.getRating()), tvReview.getText().toString(), rateDate.format(calendar.getTime()), addedDate.format(calendar.getTime()));
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Please, give rate", Toast.LENGTH_SHORT).show();
            }

        });
        llCloseDialog.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        // The width and height parameters take effect here, after show, when they are written back
        // to the window.
        dialog.getWindow().setAttributes(layoutParams);
    }

    //add rate and review
    private void AddRatingReviewToItem(final String rate, String review, String rateDate, final String addedDate) {
        // Sends the rating without the auth token that the other requests carry. A successful HTTP
        // status reloads the whole item detail, so the new rating appears in the counts. Failures
        // are ignored.
        JSONObject requestData1 = new JSONObject();
        try {
            requestData1.put("itemID", eItems.getId());
            requestData1.put("userID", preferenceHelper.getMartUserId());
            requestData1.put("rate", rate);
            requestData1.put("review", review);
            requestData1.put("rateDate", rateDate);
            requestData1.put("addedDate", addedDate);
        } catch (JSONException e) {
            AppLog.handleThrowable("STORES_ACTIVITY", e);
        }

        ApiClient.getClient().create(ApiInterface.class).add_item_review(ApiClient.makeJSONRequestBody(requestData1)).enqueue(new Callback<RatingReviewResponse>() {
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
     * The adapter is created once over itemAttributes_temp with a no-op selection handler; later
     * calls only notify it.
     */
    private void initRcvDetails() {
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

    /**
     * Connectivity changes and GPS changes drive the same dialog: it opens when either is lost and
     * closes when either is restored.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isEnabled) {
        if (isEnabled) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }

    /**
     * Reloads the item detail for the given id. The totals are recomputed only through that
     * reload's response handler.
     */
    public void modifyTotalItemAmountx(String itemID) {
        GetEItemDetail(itemID);
    }

    /**
     * The base class's validation hook; this screen reports false.
     */
    @Override
    protected boolean isValidate() {
        return false;
    }


}
