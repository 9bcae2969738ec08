/*
 * A single instance, built when the class loads and returned by getInstance, carries the mart's
 * city settings, screen lists and cart between callers. Most setters store the reference they are
 * given rather than a copy, and list getters hand out the live list, so a caller that changes a
 * returned list changes the shared state. clearCart resets the cart fields in one step, while
 * city, payment, address, schedule and order fields keep their values until set again. The pickup
 * and destination setters append instead of replacing, and getPickupAddresses reads through the
 * held Cart, so setCartList must run first.
 */
package com.elrotia.user.mart.models.singleton;

import com.elrotia.user.mart.models.datamodels.Ads;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.Cart;
import com.elrotia.user.mart.models.datamodels.CartProducts;
import com.elrotia.user.mart.models.datamodels.CategoryLists;
import com.elrotia.user.mart.models.datamodels.DealsOftheDayItems;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.EProducts;
import com.elrotia.user.mart.models.datamodels.Eadvertises_detail;
import com.elrotia.user.mart.models.datamodels.Eadvertises_detail_page2;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.OffersList;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.Stores;
import com.elrotia.user.mart.utils.ScheduleHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the mart: the selected city and its payment settings, the lists the
 * screens show, and the cart.
 */
public class CurrentBooking {

    /**
     * Created eagerly in the static initializer, so getInstance never returns null and always
     * hands back this one object; the private constructor keeps others from making more.
     */
    private static CurrentBooking currentBooking = new CurrentBooking();

    // city
    private String bookCityId = "";
    /**
     * Unlike bookCityId, which starts as an empty string, this and the other city fields start
     * null until a setter runs.
     */
    private String bookCountryId;
    private String currentCity;
    private String timeZone;
    /**
     * currency and currencyCode are separate fields; the code is read back through
     * getCartCurrency, as there is no getCurrencyCode.
     */
    private String currency;
    private String currencyCode;
    private String city1;
    private String city2;
    private String city3;
    private String cityCode;
    private String country;
    private String countryCode;
    private String countryCode2;
    /**
     * Payment coordinates stored as two doubles, each 0.0 until its setter runs.
     */
    private double paymentLatitude;
    private double paymentLongitude;
    /**
     * These flags are false until set, and clearCart leaves them alone.
     */
    private boolean cashPaymentMode;
    private boolean brafoPaymentMode;
    private boolean otherPaymentMode;
    private boolean promoApplyForCash;
    private boolean promoApplyForOther;

    // lists shown by the screens
    public ArrayList<Deliveries> deliveryList = new ArrayList<>();
    /**
     * Each list starts empty, so its getter returns an empty list, not null, until a setter
     * replaces the reference with whatever list it is passed.
     */
    private List<Ads> ads = new ArrayList<>();
    private List<Ads> productAds = new ArrayList<>();
    private ArrayList<CategoryLists> categoryLists = new ArrayList<>();
    private String category_name;
    /**
     * seteAds and setCategorySlides accept only an ArrayList, though these fields are declared as
     * List.
     */
    private List<Eadvertises_detail> eAds = new ArrayList<>();
    private List<Eadvertises_detail> categorySlides = new ArrayList<>();
    private List<Eadvertises_detail_page2> eadvertises_detailsPage2 = new ArrayList<>();
    private ArrayList<ProductItem> eItems = new ArrayList<>();
    private ArrayList<EProducts> eProducts = new ArrayList<>();
    private ArrayList<EProducts> eShopOnMobiles = new ArrayList<>();
    private ArrayList<ProductItem> similarProducts = new ArrayList<>();
    private ArrayList<ProductItem> popularProductItems = new ArrayList<>();
    private ArrayList<ProductItem> offerUpto = new ArrayList<>();
    private ArrayList<ProductItem> itemUnder = new ArrayList<>();
    private ArrayList<OffersList> mobileOfferList = new ArrayList<>();
    private ArrayList<OffersList> babyOfferList = new ArrayList<>();
    private ArrayList<OffersList> healthyAndBeautyOfferList = new ArrayList<>();
    /**
     * Read by two getters, getDeals_of_day and getDealsOftheDay, which return this same list.
     */
    private List<DealsOftheDayItems> deals_of_day = new ArrayList<>();
    private List<DealsOftheDayItems> mobile_access = new ArrayList<>();
    /**
     * Starts as an empty JsonArray, so getSearchedItems returns an empty array rather than null
     * before setSearchedItems runs.
     */
    private JsonArray searchedItems = new JsonArray();
    /**
     * Same element type as SetFavouriteResponse.getFavouriteStores, so that list can be stored
     * here directly.
     */
    private List<String> favourite = new ArrayList<>();
    /**
     * A count the class only stores; it is not recomputed from the cart lists, so it can differ
     * from their sizes until set again.
     */
    private int totalitems;
    /**
     * Both commissions are doubles held as set; nothing in this class applies them to
     * totalCartAmount.
     */
    private double sales_commission;
    private double shipment_commission;

    // cart and order
    private Cart cartList;
    /**
     * Starts null but becomes an empty string after clearCart, so a caller checking for no cart
     * may see either.
     */
    private String cartId;
    private String cartCityId;
    /**
     * Stored as given and reset to 0 by clearCart; it is not summed from newCartitems here.
     */
    private double totalCartAmount;
    /**
     * Starts as, and is reset by clearCart to, an empty string.
     */
    private String selectedStoreId = "";
    /**
     * clearCart empties this list in place, so any caller holding the reference sees it emptied
     * too; after setNewCartitems it is the passed list that gets cleared.
     */
    private ArrayList<ItemtoAddCart> newCartitems = new ArrayList<>();
    /**
     * Has no setter, so it is always this one list, emptied in place by clearCart.
     */
    private ArrayList<CartProducts> cartProductWithSelectedSpecificationList = new ArrayList<>();
    /**
     * Grows by one entry per setNewpickupAddresses call and is emptied only by clearCart;
     * duplicates are kept.
     */
    private List<BrafoLocation> newpickupAddresses = new ArrayList<>();
    /**
     * Grows through setNewdestinationAddresses; clearCart does not touch it, so its entries
     * outlive a cleared cart.
     */
    private List<BrafoLocation> destinationAddresses = new ArrayList<>();
    private BrafoLocation foodPickUpLocation;
    /**
     * Read by both getDeliveryAddress and getCurrentAddress; clearCart leaves it set.
     */
    private String deliveryAddress;
    /**
     * null until setDeliveryLatLng runs; getCurrentLatLng returns the same value.
     */
    private LatLng deliveryLatLng;
    /**
     * Starts null, and clearCart does not reset it, so a schedule set for one cart stays until
     * setSchedule(null).
     */
    private ScheduleHelper schedule;
    private ArrayList<String> orderIds = new ArrayList<>();
    /**
     * A list of payment ids, kept apart from the single orderPaymentIdNew string; each has its own
     * getter and setter.
     */
    private ArrayList<String> orderPaymentId = new ArrayList<>();
    private String orderPaymentIdNew;
    private boolean is_food;
    private boolean application;
    private boolean haveOrders;
    private boolean storeClosed;
    private boolean userPickUpOrder;

    /**
     * Private, so the instance in currentBooking is the only one.
     */
    private CurrentBooking() {
    }

    public static CurrentBooking getInstance() {
        // The class initializer has already built the instance, so no null check or creation
        // happens here.
        return currentBooking;
    }

    /**
     * Forgets the held cart: its id, city, store, items, pickup points and total.
     */
    public void clearCart() {
        // Dropping the Cart reference makes getPickupAddresses throw NullPointerException until
        // setCartList runs again.
        cartList = null;
        // Ids are set to empty strings here, not null, though cartId and cartCityId start null
        // before any clear.
        cartId = "";
        cartCityId = "";
        selectedStoreId = "";
        totalCartAmount = 0;
        // Lists are emptied in place rather than replaced, so references handed out earlier see
        // the change; destinationAddresses is not cleared.
        newCartitems.clear();
        cartProductWithSelectedSpecificationList.clear();
        newpickupAddresses.clear();
    }

    public String getBookCityId() {
        return bookCityId;
    }

    public void setBookCityId(String bookCityId) {
        this.bookCityId = bookCityId;
    }

    public String getBookCountryId() {
        return bookCountryId;
    }

    public void setBookCountryId(String bookCountryId) {
        this.bookCountryId = bookCountryId;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * The currency code stored by setCurrencyCode.
     */
    public String getCartCurrency() {
        return currencyCode;
    }

    public String getCity1() {
        return city1;
    }

    public void setCity1(String city1) {
        this.city1 = city1;
    }

    public String getCity2() {
        return city2;
    }

    public void setCity2(String city2) {
        this.city2 = city2;
    }

    public String getCity3() {
        return city3;
    }

    public void setCity3(String city3) {
        this.city3 = city3;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode2() {
        return countryCode2;
    }

    public void setCountryCode2(String countryCode2) {
        this.countryCode2 = countryCode2;
    }

    public double getPaymentLatitude() {
        return paymentLatitude;
    }

    public void setPaymentLatitude(double paymentLatitude) {
        this.paymentLatitude = paymentLatitude;
    }

    public double getPaymentLongitude() {
        return paymentLongitude;
    }

    public void setPaymentLongitude(double paymentLongitude) {
        this.paymentLongitude = paymentLongitude;
    }

    public boolean isCashPaymentMode() {
        return cashPaymentMode;
    }

    public void setCashPaymentMode(boolean cashPaymentMode) {
        this.cashPaymentMode = cashPaymentMode;
    }

    public boolean isBrafoPaymentMode() {
        return brafoPaymentMode;
    }

    public void setBrafoPaymentMode(boolean brafoPaymentMode) {
        this.brafoPaymentMode = brafoPaymentMode;
    }

    public void setOtherPaymentMode(boolean otherPaymentMode) {
        this.otherPaymentMode = otherPaymentMode;
    }

    public void setPromoApplyForCash(boolean promoApplyForCash) {
        this.promoApplyForCash = promoApplyForCash;
    }

    public void setPromoApplyForOther(boolean promoApplyForOther) {
        this.promoApplyForOther = promoApplyForOther;
    }

    /**
     * Returns deliveryList, which is also a public field, so code can read or replace it without
     * these accessors.
     */
    public ArrayList<Deliveries> getDeliveryStoreList() {
        return deliveryList;
    }

    public void setDeliveryStoreList(ArrayList<Deliveries> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public List<Ads> getAds() {
        return ads;
    }

    /**
     * Replaces the reference; passing null makes getAds return null.
     */
    public void setAds(List<Ads> ads) {
        this.ads = ads;
    }

    public void setProductAds(List<Ads> productAds) {
        this.productAds = productAds;
    }

    public ArrayList<CategoryLists> getCategoryLists() {
        return categoryLists;
    }

    public void setCategoryLists(ArrayList<CategoryLists> categoryLists) {
        this.categoryLists = categoryLists;
    }

    public String getCategory_name() {
        return category_name;
    }

    public List<Eadvertises_detail> geteAds() {
        return eAds;
    }

    public void seteAds(ArrayList<Eadvertises_detail> eAds) {
        this.eAds = eAds;
    }

    public List<Eadvertises_detail> getCategorySlides() {
        return categorySlides;
    }

    public void setCategorySlides(ArrayList<Eadvertises_detail> categorySlides) {
        this.categorySlides = categorySlides;
    }

    public List<Eadvertises_detail_page2> getEadvertises_detailsPage2() {
        return eadvertises_detailsPage2;
    }

    /**
     * Returns the live list; adding to it changes what every later geteItems call returns.
     */
    public ArrayList<ProductItem> geteItems() {
        return eItems;
    }

    /**
     * Takes an ArrayList, so products_in_category_mobile.getItems can be passed straight in.
     */
    public void seteItems(ArrayList<ProductItem> eItems) {
        this.eItems = eItems;
    }

    public ArrayList<EProducts> geteProducts() {
        return eProducts;
    }

    public void seteProducts(ArrayList<EProducts> eProducts) {
        this.eProducts = eProducts;
    }

    public ArrayList<EProducts> geteShopOnMobiles() {
        return eShopOnMobiles;
    }

    public void seteShopOnMobiles(ArrayList<EProducts> eShopOnMobiles) {
        this.eShopOnMobiles = eShopOnMobiles;
    }

    public ArrayList<ProductItem> getSimilarProducts() {
        return similarProducts;
    }

    public void setSimilarProducts(ArrayList<ProductItem> similarProducts) {
        this.similarProducts = similarProducts;
    }

    public ArrayList<ProductItem> getPopularProductItems() {
        return popularProductItems;
    }

    public void setPopularProductItems(ArrayList<ProductItem> popularProductItems) {
        this.popularProductItems = popularProductItems;
    }

    public ArrayList<ProductItem> getOfferUpto() {
        return offerUpto;
    }

    public void setOfferUpto(ArrayList<ProductItem> offerUpto) {
        this.offerUpto = offerUpto;
    }

    public ArrayList<ProductItem> getItemUnder() {
        return itemUnder;
    }

    public void setItemUnder(ArrayList<ProductItem> itemUnder) {
        this.itemUnder = itemUnder;
    }

    public ArrayList<OffersList> getMobileOfferList() {
        return mobileOfferList;
    }

    public void setMobileOfferList(ArrayList<OffersList> mobileOfferList) {
        this.mobileOfferList = mobileOfferList;
    }

    public ArrayList<OffersList> getBabyOfferList() {
        return babyOfferList;
    }

    public void setBabyOfferList(ArrayList<OffersList> babyOfferList) {
        this.babyOfferList = babyOfferList;
    }

    public ArrayList<OffersList> getHealthyAndBeautyOfferList() {
        return healthyAndBeautyOfferList;
    }

    public void setHealthyAndBeautyOfferList(ArrayList<OffersList> healthyAndBeautyOfferList) {
        this.healthyAndBeautyOfferList = healthyAndBeautyOfferList;
    }

    public List<DealsOftheDayItems> getDeals_of_day() {
        return deals_of_day;
    }

    /**
     * The deals-of-the-day list set by setDeals_of_day.
     */
    public List<DealsOftheDayItems> getDealsOftheDay() {
        return deals_of_day;
    }

    /**
     * Its element type matches OfferListResponse.getDeals_of_day, and the same type is used for
     * mobile_access.
     */
    public void setDeals_of_day(List<DealsOftheDayItems> deals_of_day) {
        this.deals_of_day = deals_of_day;
    }

    public List<DealsOftheDayItems> getMobile_access() {
        return mobile_access;
    }

    public void setMobile_access(List<DealsOftheDayItems> mobile_access) {
        this.mobile_access = mobile_access;
    }

    public JsonArray getSearchedItems() {
        return searchedItems;
    }

    /**
     * Typed JsonArray like searchItemsByNameResponse's getters; a null here replaces the empty
     * default.
     */
    public void setSearchedItems(JsonArray searchedItems) {
        this.searchedItems = searchedItems;
    }

    public List<String> getFavourite() {
        return favourite;
    }

    public void setFavourite(List<String> favourite) {
        this.favourite = favourite;
    }

    public int getTotalitems() {
        return totalitems;
    }

    public void setTotalitems(int totalitems) {
        this.totalitems = totalitems;
    }

    public double getSales_commission() {
        return sales_commission;
    }

    public void setSales_commission(double sales_commission) {
        this.sales_commission = sales_commission;
    }

    public double getShipment_commission() {
        return shipment_commission;
    }

    public void setShipment_commission(double shipment_commission) {
        this.shipment_commission = shipment_commission;
    }

    public Cart getCartList() {
        return cartList;
    }

    /**
     * Needed before getPickupAddresses, which reads the stores of this Cart.
     */
    public void setCartList(Cart cartList) {
        this.cartList = cartList;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCartCityId() {
        return cartCityId;
    }

    public void setCartCityId(String cartCityId) {
        this.cartCityId = cartCityId;
    }

    public double getTotalCartAmount() {
        return totalCartAmount;
    }

    public void setTotalCartAmount(double totalCartAmount) {
        this.totalCartAmount = totalCartAmount;
    }

    public String getSelectedStoreId() {
        return selectedStoreId;
    }

    public void setSelectedStoreId(String selectedStoreId) {
        this.selectedStoreId = selectedStoreId;
    }

    public ArrayList<ItemtoAddCart> getNewCartitems() {
        return newCartitems;
    }

    /**
     * Swaps in the passed list, which clearCart will later empty in place; passing null would make
     * the next clearCart throw NullPointerException.
     */
    public void setNewCartitems(ArrayList<ItemtoAddCart> newCartitems) {
        this.newCartitems = newCartitems;
    }

    public ArrayList<CartProducts> getCartProductWithSelectedSpecificationList() {
        return cartProductWithSelectedSpecificationList;
    }

    /**
     * Live list of the points appended by setNewpickupAddresses.
     */
    public List<BrafoLocation> getNewpickupAddresses() {
        return newpickupAddresses;
    }

    /**
     * Adds a cart store's location, [latitude, longitude], to the pickup points.
     */
    public void setNewpickupAddresses(List<Double> location) {
        // Index 0 is latitude and index 1 longitude; a list shorter than two entries throws
        // IndexOutOfBoundsException, and entries past the second are ignored. For example, [12.97,
        // 77.59] adds a point with lat 12.97 and lng 77.59.
        BrafoLocation brafoLocation = new BrafoLocation();
        brafoLocation.setLat(location.get(0));
        brafoLocation.setLng(location.get(1));
        // Appends rather than replaces, so calling twice with the same location leaves two equal
        // points.
        newpickupAddresses.add(brafoLocation);
    }

    /**
     * The stores of the held cart, whose locations are the pickup points.
     */
    public List<Stores> getPickupAddresses() {
        // Throws NullPointerException when no Cart is held, as after clearCart; the list comes
        // from the Cart itself, not from newpickupAddresses.
        return cartList.getStores();
    }

    public List<BrafoLocation> getDestinationAddresses() {
        return destinationAddresses;
    }

    public void setNewdestinationAddresses(BrafoLocation location) {
        // Adds rather than sets, despite the set prefix; each call grows the list by one, null
        // included.
        destinationAddresses.add(location);
    }

    public void setFoodPickUpLocation(BrafoLocation foodPickUpLocation) {
        this.foodPickUpLocation = foodPickUpLocation;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * The delivery address set by setDeliveryAddress.
     */
    public String getCurrentAddress() {
        return deliveryAddress;
    }

    public LatLng getDeliveryLatLng() {
        return deliveryLatLng;
    }

    public void setDeliveryLatLng(LatLng deliveryLatLng) {
        this.deliveryLatLng = deliveryLatLng;
    }

    /**
     * The delivery point set by setDeliveryLatLng.
     */
    public LatLng getCurrentLatLng() {
        return deliveryLatLng;
    }

    public ScheduleHelper getSchedule() {
        return schedule;
    }

    public void setSchedule(ScheduleHelper schedule) {
        this.schedule = schedule;
    }

    /**
     * An order is for later when a schedule is set.
     */
    public boolean isFutureOrder() {
        // Only presence is checked; the schedule's contents do not affect the result.
        return schedule != null;
    }

    public void setOrderIds(ArrayList<String> orderIds) {
        this.orderIds = orderIds;
    }

    public ArrayList<String> getOrderPaymentId() {
        return orderPaymentId;
    }

    public void setOrderPaymentId(ArrayList<String> orderPaymentId) {
        this.orderPaymentId = orderPaymentId;
    }

    public String getOrderPaymentIdNew() {
        return orderPaymentIdNew;
    }

    public void setOrderPaymentIdNew(String orderPaymentIdNew) {
        // Independent of the orderPaymentId list; setting one leaves the other unchanged.
        this.orderPaymentIdNew = orderPaymentIdNew;
    }

    public void setIs_food(boolean is_food) {
        this.is_food = is_food;
    }

    public void setApplication(boolean application) {
        this.application = application;
    }

    public void setHaveOrders(boolean haveOrders) {
        this.haveOrders = haveOrders;
    }

    public void setStoreClosed(boolean storeClosed) {
        this.storeClosed = storeClosed;
    }

    public void setUserPickUpOrder(boolean userPickUpOrder) {
        this.userPickUpOrder = userPickUpOrder;
    }
}
