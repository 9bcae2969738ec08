/*
 * Declares the mart server's POST endpoints for Retrofit, each returning a Call that the caller
 * runs. Gson parses the answer into the declared model, while Gson JsonObject answers are left for
 * the caller to read field by field. Most bodies are RequestBody values made with ApiClient's
 * helpers, five are org.json JSONObject, two methods send no body and one sends a multipart form.
 * Where a token header is declared, Retrofit leaves the header out if the token passed is null.
 */
package com.elrotia.user.mart.parser;

import com.google.gson.JsonObject;
import com.elrotia.user.mart.models.datamodels.BestOfBrandsList;
import com.elrotia.user.mart.models.datamodels.categoryProducts_List;
import com.elrotia.user.mart.models.responsemodels.ActiveOrderResponse;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.CategoryListsResponse;
import com.elrotia.user.mart.models.responsemodels.CountriesResponse;
import com.elrotia.user.mart.models.responsemodels.DeliveryStoreResponse;
import com.elrotia.user.mart.models.responsemodels.EAdsResponse;
import com.elrotia.user.mart.models.responsemodels.EItemsDetailResponse;
import com.elrotia.user.mart.models.responsemodels.EItemsResponse;
import com.elrotia.user.mart.models.responsemodels.EcommerceOfferListResponse;
import com.elrotia.user.mart.models.responsemodels.InvoiceResponse;
import com.elrotia.user.mart.models.responsemodels.InvoiceResponseNew;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessWaafiResponse;
import com.elrotia.user.mart.models.responsemodels.JsonResponseSuuq;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.models.responsemodels.NotificationResponse;
import com.elrotia.user.mart.models.responsemodels.OfferListResponse;
import com.elrotia.user.mart.models.responsemodels.OrderHistoryDetailResponse;
import com.elrotia.user.mart.models.responsemodels.OrderHistoryResponse;
import com.elrotia.user.mart.models.responsemodels.OrderResponse;
import com.elrotia.user.mart.models.responsemodels.OrdersResponse;
import com.elrotia.user.mart.models.responsemodels.OtpResponse;
import com.elrotia.user.mart.models.responsemodels.PaymentGatewayResponse;
import com.elrotia.user.mart.models.responsemodels.RatingReviewResponse;
import com.elrotia.user.mart.models.responsemodels.ReviewResponse;
import com.elrotia.user.mart.models.responsemodels.SetFavouriteResponse;
import com.elrotia.user.mart.models.responsemodels.StoreProductResponse;
import com.elrotia.user.mart.models.responsemodels.StoreResponse;
import com.elrotia.user.mart.models.responsemodels.StoreTypesResponse;
import com.elrotia.user.mart.models.responsemodels.StoreTypesResponseLiked;
import com.elrotia.user.mart.models.responsemodels.Store_items_response;
import com.elrotia.user.mart.models.responsemodels.Store_items_response_search;
import com.elrotia.user.mart.models.responsemodels.UserObject;
import com.elrotia.user.mart.models.responsemodels.UserResponse;
import com.elrotia.user.mart.models.responsemodels.items_offers;
import com.elrotia.user.mart.models.responsemodels.myshakeResponse;
import com.elrotia.user.mart.models.responsemodels.products_in_category_mobile;
import com.elrotia.user.mart.models.responsemodels.searchItemsByNameResponse;
import com.elrotia.user.mart.models.responsemodels.similarProductsResponse;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit interface of the mart server (and of the few core and travel calls that go to it).
 * Each path is "mart/" followed by the method name; the session token goes in the "token" header.
 * The org.json.JSONObject bodies are sent as their JSON text (see ApiClient).
 */
public interface ApiInterface {

    /**
     * The answer is a Gson JsonObject, so no model checks its shape; reading a missing field by
     * name returns null rather than failing.
     */
    @POST("mart/add_complaince")
    Call<JsonObject> add_complaince(@Body RequestBody requestBody);

    /**
     * Sends no token header, so any user identity must be inside the body.
     */
    @POST("mart/add_item_review")
    Call<RatingReviewResponse> add_item_review(@Body RequestBody requestBody);

    /**
     * Retrofit places the header and the body by their annotations; argument order only matters to
     * Java callers.
     */
    @POST("mart/addItemInCartNew")
    Call<AddCartResponse> addItemInCartNew(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Returns the same InvoiceResponse model as getDeliveryInvoice, so a change to that model
     * affects both calls.
     */
    @POST("mart/applyPromoCode")
    Call<InvoiceResponse> applyPromoCode(@Body RequestBody requestBody);

    @POST("mart/cancell_reason")
    Call<IsSuccessResponse> cancell_reason(@Body RequestBody requestBody);

    /**
     * Takes the token header, unlike cancell_reason; both answer with IsSuccessResponse.
     */
    @POST("mart/cancelOrder")
    Call<IsSuccessResponse> cancelOrder(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/check_emurabaha_by_account")
    Call<JsonObject> check_emurabaha_by_account(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Same body and JsonObject answer as check_emurabaha_by_account but without the token header.
     * The same is true of each Travel method here: none of the four declares the header.
     */
    @POST("mart/check_emurabaha_by_accountTravel")
    Call<JsonObject> check_emurabaha_by_accountTravel(@Body RequestBody requestBody);

    @POST("mart/cityfilternew")
    Call<JsonObject> cityfilternew(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/clearCart")
    Call<IsSuccessResponse> clearCart(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/comfirm_emuraabaha_order")
    Call<JsonObject> comfirm_emuraabaha_order(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/comfirm_emuraabaha_orderTravel")
    Call<JsonObject> comfirm_emuraabaha_orderTravel(@Body RequestBody requestBody);

    /**
     * One of five methods whose body is an org.json JSONObject; the others are
     * get_district_detail, getDegDegCategory, getDistricts and getDistrictsroutes. ApiClient's
     * first converter writes these from toString. Changing one of them to RequestBody would mean
     * the caller wraps the object with makeJSONRequestBody itself.
     */
    @POST("mart/create_deg_deg_order")
    Call<JsonObject> create_deg_deg_order(@Header("token") String token, @Body JSONObject jsonObject);

    @POST("mart/createOrder")
    Call<IsSuccessResponse> createOrder(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_all_brands_data")
    Call<JsonObject> get_all_brands_data(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * JsonResponseSuuq answers seven calls: this one, get_brands_by_main_category,
     * get_general_category, get_main_category_and_brands_data, get_main_category_sub_sub_brands,
     * get_most_purchased_items and get_sub_sub_brands_by_sub_brand_id. A change to that model
     * reaches each of them.
     */
    @POST("mart/get_brands_by_general_category_id")
    Call<JsonResponseSuuq> get_brands_by_general_category_id(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_brands_by_main_category")
    Call<JsonResponseSuuq> get_brands_by_main_category(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Parses into categoryProducts_List from the datamodels package, not a responsemodels class;
     * get_combined_category_slides does the same with BestOfBrandsList.
     */
    @POST("mart/get_category_page_items")
    Call<categoryProducts_List> get_category_page_items(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_combined_category_slides")
    Call<BestOfBrandsList> get_combined_category_slides(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Of the five JSONObject-body methods, only this one, create_deg_deg_order and
     * getDistrictsroutes send the token header.
     */
    @POST("mart/get_district_detail")
    Call<JsonObject> get_district_detail(@Header("token") String token, @Body JSONObject jsonObject);

    /**
     * Gson maps the answer by field names, so the lowercase class name items_offers has no effect
     * on parsing.
     */
    @POST("mart/get_ecommerce_offer_filters")
    Call<items_offers> get_ecommerce_offer_filters(@Body RequestBody requestBody);

    @POST("mart/get_ecommerce_offers")
    Call<EcommerceOfferListResponse> get_ecommerce_offers(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_general_category")
    Call<JsonResponseSuuq> get_general_category(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * EItemsResponse answers eight calls: this one, get_item_by_sort,
     * get_items_by_sub_sub_brand_id, get_items_in_supermarket_stores,
     * get_top_purchased_items_by_general_category_id, getEItemsList,
     * search_all_items_detail_by_name and search_item. This one, the supermarket call and
     * search_all_items_detail_by_name send no token.
     */
    @POST("mart/get_item_by_price_range")
    Call<EItemsResponse> get_item_by_price_range(@Body RequestBody requestBody);

    @POST("mart/get_item_by_sort")
    Call<EItemsResponse> get_item_by_sort(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * get_item_detail_by_id and getEItemsListDetail both return EItemsDetailResponse and both send
     * the token.
     */
    @POST("mart/get_item_detail_by_id")
    Call<EItemsDetailResponse> get_item_detail_by_id(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Store_items_response also answers get_items_by_store_id, which takes the same header and
     * body.
     */
    @POST("mart/get_items_by_store_and_product_id")
    Call<Store_items_response> get_items_by_store_and_product_id(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_items_by_store_id")
    Call<Store_items_response> get_items_by_store_id(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_items_by_sub_sub_brand_id")
    Call<EItemsResponse> get_items_by_sub_sub_brand_id(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_items_in_supermarket_stores")
    Call<EItemsResponse> get_items_in_supermarket_stores(@Body RequestBody requestBody);

    @POST("mart/get_last_brands")
    Call<JsonObject> get_last_brands(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * StoreTypesResponseLiked and the StoreTypesResponse of getSelectedStoreList are separate
     * types, so one cannot be passed where the other is expected.
     */
    @POST("mart/get_last_ordered_stores")
    Call<StoreTypesResponseLiked> get_last_ordered_stores(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_main_category_and_brands_data")
    Call<JsonResponseSuuq> get_main_category_and_brands_data(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_main_category_sub_sub_brands")
    Call<JsonResponseSuuq> get_main_category_sub_sub_brands(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_most_purchased_items")
    Call<JsonResponseSuuq> get_most_purchased_items(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * products_in_category_mobile answers four calls: this one, get_product_brands,
     * get_products_by_category and get_products_in_category_Filter. Only the last sends no token.
     */
    @POST("mart/get_most_top_20_purchased_items")
    Call<products_in_category_mobile> get_most_top_20_purchased_items(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_offers")
    Call<OfferListResponse> get_offers(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_pending_ticket")
    Call<JsonObject> get_pending_ticket(@Body RequestBody requestBody);

    @POST("mart/get_product_brands")
    Call<products_in_category_mobile> get_product_brands(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_products_by_category")
    Call<products_in_category_mobile> get_products_by_category(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_products_in_category_Filter")
    Call<products_in_category_mobile> get_products_in_category_Filter(@Body RequestBody requestBody);

    @POST("mart/get_random_pattern")
    Call<myshakeResponse> get_random_pattern(@Body RequestBody requestBody);

    /**
     * similarProductsResponse answers get_similar_items, get_similirities and getSimilarProducts,
     * and all three send the token.
     */
    @POST("mart/get_similar_items")
    Call<similarProductsResponse> get_similar_items(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_similirities")
    Call<similarProductsResponse> get_similirities(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * StoreResponse also answers getGasStores, so both store lists parse into the same model.
     */
    @POST("mart/get_store_list")
    Call<StoreResponse> get_store_list(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_sub_sub_brands_by_sub_brand_id")
    Call<JsonResponseSuuq> get_sub_sub_brands_by_sub_brand_id(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/get_top_purchased_items_by_general_category_id")
    Call<EItemsResponse> get_top_purchased_items_by_general_category_id(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * UserObject is also what updateProfile returns, so a profile edit and a detail fetch give the
     * same model.
     */
    @POST("mart/get_user_detail")
    Call<UserObject> get_user_detail(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getActiveOrderStatus")
    Call<ActiveOrderResponse> getActiveOrderStatus(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getCart")
    Call<NewCartResponse> getCart(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Declares no body and no header; since POST needs a body, Retrofit sends an empty one.
     */
    @POST("mart/getCountries")
    Call<CountriesResponse> getCountries();

    /**
     * Sends no token header, unlike create_deg_deg_order, though both send a JSONObject body.
     */
    @POST("mart/getDegDegCategory")
    Call<JsonObject> getDegDegCategory(@Body JSONObject jsonObject);

    @POST("mart/getDeliveryInvoice")
    Call<InvoiceResponse> getDeliveryInvoice(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getDeliveryOrders")
    Call<JsonObject> getDeliveryOrders(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getDeliveryStoreList")
    Call<DeliveryStoreResponse> getDeliveryStoreList(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * getDistricts sends no token, while getDistrictsroutes below sends one; both send a
     * JSONObject and get a JsonObject back.
     */
    @POST("mart/getDistricts")
    Call<JsonObject> getDistricts(@Body JSONObject jsonObject);

    @POST("mart/getDistrictsroutes")
    Call<JsonObject> getDistrictsroutes(@Header("token") String token, @Body JSONObject jsonObject);

    @POST("mart/getEads")
    Call<EAdsResponse> getEads(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * CategoryListsResponse answers getECategoryLists, getecom_stores, getstoresbycity and
     * new_get_commerce_stores; only new_get_commerce_stores sends no token.
     */
    @POST("mart/getECategoryLists")
    Call<CategoryListsResponse> getECategoryLists(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getecom_stores")
    Call<CategoryListsResponse> getecom_stores(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getEItemsList")
    Call<EItemsResponse> getEItemsList(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getEItemsListDetail")
    Call<EItemsDetailResponse> getEItemsListDetail(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getGasStores")
    Call<StoreResponse> getGasStores(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getgetnumoforders")
    Call<JsonObject> getgetnumoforders(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Returns InvoiceResponseNew, a separate model from the InvoiceResponse of getDeliveryInvoice
     * and applyPromoCode, so the two cannot share parsing code.
     */
    @POST("mart/getInvoice")
    Call<InvoiceResponseNew> getInvoice(@Body RequestBody requestBody);

    @POST("mart/getmuraabah_order_details")
    Call<JsonObject> getmuraabah_order_details(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getMuraabaha_installmentsTravel")
    Call<JsonObject> getMuraabaha_installmentsTravel(@Body RequestBody requestBody);

    @POST("mart/getNotifications")
    Call<NotificationResponse> getNotifications(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * getOrderDetail sends no token, while getOrderHistoryDetail and getOrders do; the three
     * return different models.
     */
    @POST("mart/getOrderDetail")
    Call<OrderResponse> getOrderDetail(@Body RequestBody requestBody);

    @POST("mart/getOrderHistoryDetail")
    Call<OrderHistoryDetailResponse> getOrderHistoryDetail(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getOrders")
    Call<OrdersResponse> getOrders(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getOrdersHistory")
    Call<OrderHistoryResponse> getOrdersHistory(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Sends no token header, as do send_otp and setOtpVerification.
     */
    @POST("mart/getOtpVerify")
    Call<OtpResponse> getOtpVerify(@Body RequestBody requestBody);

    @POST("mart/getPaymentGateway")
    Call<PaymentGatewayResponse> getPaymentGateway(@Body RequestBody requestBody);

    @POST("mart/getrecent_locations")
    Call<JsonObject> getrecent_locations(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getSelectedStoreList")
    Call<StoreTypesResponse> getSelectedStoreList(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getSimilarProducts")
    Call<similarProductsResponse> getSimilarProducts(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getStoreProductList")
    Call<StoreProductResponse> getStoreProductList(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/getStoreReview")
    Call<ReviewResponse> getStoreReview(@Body RequestBody requestBody);

    @POST("mart/getstoresbycity")
    Call<CategoryListsResponse> getstoresbycity(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/givratting_order")
    Call<JsonObject> givratting_order(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/logOut")
    Call<IsSuccessResponse> logOut(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/new_get_commerce_stores")
    Call<CategoryListsResponse> new_get_commerce_stores(@Body RequestBody requestBody);

    /**
     * new_remove_item_from_cart and new_update_item_quantity return AddCartResponse like
     * addItemInCartNew, while getCart returns NewCartResponse.
     */
    @POST("mart/new_remove_item_from_cart")
    Call<AddCartResponse> new_remove_item_from_cart(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/new_update_item_quantity")
    Call<AddCartResponse> new_update_item_quantity(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Returns IsSuccessWaafiResponse rather than the IsSuccessResponse of payOrderPayment, though
     * both take the token and a RequestBody.
     */
    @POST("mart/pay_order_payment_waafi")
    Call<IsSuccessWaafiResponse> pay_order_payment_waafi(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Like getCountries, it sends neither body nor header; the JsonObject answer is read by field
     * name.
     */
    @POST("mart/payment_options")
    Call<JsonObject> payment_options();

    @POST("mart/payOrderPayment")
    Call<IsSuccessResponse> payOrderPayment(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * removeAsFavouriteStore and setFavouriteStore share SetFavouriteResponse, and neither sends a
     * token header.
     */
    @POST("mart/removeAsFavouriteStore")
    Call<SetFavouriteResponse> removeAsFavouriteStore(@Body RequestBody requestBody);

    @POST("mart/search_all_items_detail_by_name")
    Call<EItemsResponse> search_all_items_detail_by_name(@Body RequestBody requestBody);

    @POST("mart/search_item")
    Call<EItemsResponse> search_item(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/search_itemLast")
    Call<JsonObject> search_itemLast(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * The _food variant below takes the same header and body type but returns
     * Store_items_response_search instead of searchItemsByNameResponse.
     */
    @POST("mart/search_items_by_name_and_stores")
    Call<searchItemsByNameResponse> search_items_by_name_and_stores(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/search_items_by_name_and_stores_food")
    Call<Store_items_response_search> search_items_by_name_and_stores_food(@Header("token") String token, @Body RequestBody requestBody);

    @POST("mart/send_otp")
    Call<JsonObject> send_otp(@Body RequestBody requestBody);

    @POST("mart/setFavouriteStore")
    Call<SetFavouriteResponse> setFavouriteStore(@Body RequestBody requestBody);

    /**
     * setFeedbackProvider, setFeedbackStore, setOtpVerification, setShowInvoice and
     * setUserReviewLikeAndDislike all answer IsSuccessResponse and send no token header.
     */
    @POST("mart/setFeedbackProvider")
    Call<IsSuccessResponse> setFeedbackProvider(@Body RequestBody requestBody);

    @POST("mart/setFeedbackStore")
    Call<IsSuccessResponse> setFeedbackStore(@Body RequestBody requestBody);

    @POST("mart/setOtpVerification")
    Call<IsSuccessResponse> setOtpVerification(@Body RequestBody requestBody);

    @POST("mart/setShowInvoice")
    Call<IsSuccessResponse> setShowInvoice(@Body RequestBody requestBody);

    @POST("mart/setUserReviewLikeAndDislike")
    Call<IsSuccessResponse> setUserReviewLikeAndDislike(@Body RequestBody requestBody);

    /**
     * ticket_confirm, ticket_history and get_pending_ticket all send no token header and return a
     * raw JsonObject.
     */
    @POST("mart/ticket_confirm")
    Call<JsonObject> ticket_confirm(@Body RequestBody requestBody);

    @POST("mart/ticket_history")
    Call<JsonObject> ticket_history(@Body RequestBody requestBody);

    /**
     * Sends the token header with its RequestBody and answers IsSuccessResponse.
     */
    @POST("mart/toggleWalletUse")
    Call<IsSuccessResponse> toggleWalletUse(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Returns UserResponse, a separate model from the UserObject of get_user_detail and
     * updateProfile.
     */
    @POST("mart/update_user_info_in_cart")
    Call<UserResponse> update_user_info_in_cart(@Body RequestBody requestBody);

    @POST("mart/updateDeviceToken")
    Call<IsSuccessResponse> updateDeviceToken(@Body RequestBody requestBody);

    /**
     * The image becomes one part, such as one built by ApiClient.makeMultipartRequestBody, and
     * each map entry becomes a form field named by its key. A null image is skipped, so only the
     * map fields are sent, but a null map makes Retrofit throw. No token header is declared.
     */
    @Multipart
    @POST("mart/updateProfile")
    Call<UserObject> updateProfile(@Part MultipartBody.Part image, @PartMap Map<String, RequestBody> map);

    @POST("mart/verivy_emuraabaha_schechule")
    Call<JsonObject> verivy_emuraabaha_schechule(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Travel form of verivy_emuraabaha_schechule: the same body and JsonObject answer, without the
     * token header.
     */
    @POST("mart/verivy_emuraabaha_schechuleTravel")
    Call<JsonObject> verivy_emuraabaha_schechuleTravel(@Body RequestBody requestBody);

    // Used by FavouriteStoreActivity and WalletHistoryActivity: {user_id, server_token} in,
    // {success, favourite_stores | wallet_history, error_code} out.
    @POST("mart/getFavouriteStoreList")
    Call<JsonObject> getFavouriteStoreList(@Body RequestBody requestBody);

    /**
     * Like getFavouriteStoreList, it sends no token header and leaves the JsonObject answer for
     * the caller to read.
     */
    @POST("mart/getWalletHistory")
    Call<JsonObject> getWalletHistory(@Body RequestBody requestBody);
}
