/*
 * Shows the stores and items of a past order and, when the reorder button is tapped, rebuilds the
 * server cart from them and then opens the cart screen. onActivityCreated fills the list from the
 * host's detailResponse. onClick clears the local cart, flattens every store's items into items
 * and calls addItemInServerCartNew, which enqueues one add request per item. Each reply, success
 * or failure, goes through onAddReplied, which counts pendingAdds down and calls getCartNew at
 * zero; that call then opens ECartActivity. clearCart empties the server cart and, on success,
 * sends the same items through the same path.
 */
package com.elrotia.user.mart.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.mart.ECartActivity;
import com.elrotia.user.mart.adapter.OrderDetailsAdapter;
import com.elrotia.user.mart.models.datamodels.BrafoLocation;
import com.elrotia.user.mart.models.datamodels.CartOrderNew;
import com.elrotia.user.mart.models.datamodels.Destination;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.Stores;
import com.elrotia.user.mart.models.responsemodels.AddCartResponse;
import com.elrotia.user.mart.models.responsemodels.IsSuccessResponse;
import com.elrotia.user.mart.models.responsemodels.NewCartResponse;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ApiInterface;
import com.elrotia.user.models.AddressUtils;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PinnedHeaderItemDecoration;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartHistoryFragment extends BaseHistoryFragments {

    /*
     * Variables
     */

    private RecyclerView rcvOrderProductItem;
    private LinearLayout btnReorder;
    /**
     * Items of every store of the order, flattened in store order; rebuilt on each reorder tap and
     * read by addItemInServerCartNew.
     */
    ArrayList<ItemtoAddCart> items;
    /**
     * Set by the first unsuccessful add reply of a run and reset when each run starts, so at most
     * one error toast appears per run.
     */
    private boolean addFailed=false;
    /**
     * Number of add requests of the current reorder run still waiting for a reply.
     */
    private int pendingAdds = 0;

    public CartHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View cartHistoryFragment = inflater.inflate(R.layout.fragment_cart_history, container, false);

        rcvOrderProductItem = cartHistoryFragment.findViewById(R.id.rcvOrderProductItem);
        btnReorder = cartHistoryFragment.findViewById(R.id.btnReorder);

        return cartHistoryFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rcvOrderProductItem.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter lists the order's stores with the order's currency, both taken from the
        // host's detailResponse, which must already be loaded when this runs.
        rcvOrderProductItem.setAdapter(new OrderDetailsAdapter(activity, activity.detailResponse.getOrderHistoryDetail().getCartDetail().getStores(), activity.detailResponse.getCurrency(), false));

        rcvOrderProductItem.addItemDecoration(new PinnedHeaderItemDecoration());

        btnReorder.setOnClickListener(this);

        // items is created in the same call that attaches the click listener, so onClick, which
        // runs later on the main thread, never finds it null.
        items=new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnReorder) {
            // A tap is ignored while replies from an earlier run are outstanding, so two runs
            // never share pendingAdds or send their adds twice.
            if (pendingAdds > 0) {
                return;
            }
            activity.currentBooking.clearCart();

            // items is emptied first so a second reorder does not send the previous run's items
            // again.
            items.clear();
            for (Stores stores:activity.detailResponse.getOrderHistoryDetail().getCartDetail().getStores()) {
                items.addAll(stores.getItems());

                Log.d("btnReorder", new Gson().toJson(stores));
            }
            addItemInServerCartNew();

        }
    }

    private void addItemInServerCartNew() {

        // The dialog stays up until it is hidden by a failing reply, by the cart fetch's reply,
        // or, when there are no items, by the check after the loop.
        Utils.showCustomProgressDialog(activity, false);
        AppLog.Log("VVVVVVVVVVVVVVV4", new Gson().toJson(activity.currentBooking.getNewCartitems()));
        AppLog.Log("VVVVVVVVVVVVVVV6", new Gson().toJson(items));

        addFailed=false;
        // pendingAdds is set to the full count before any request is enqueued; for example, three
        // items give 3, and only the third reply brings it to 0 and triggers getCartNew.
        pendingAdds = items.size();
        for (int i = 0; i <items.size() ; i++) {

            ItemtoAddCart localItem = new ItemtoAddCart();
            ItemtoAddCart item = items.get(i);
            CartOrderNew con = new CartOrderNew();
            Destination destination = new Destination();

            // A location is attached only when a current position is known; the address is set in
            // every case.
            if (AddressUtils.getInstance().getCurrentLatLng() != null) {
                BrafoLocation location = new BrafoLocation();
                location.setLat(AddressUtils.getInstance().getCurrentLatLng().latitude);
                location.setLng(AddressUtils.getInstance().getCurrentLatLng().longitude);
                destination.setLocation(location);
            }

            con.setUser_id(activity.preferenceHelper.getMartUserId());

            destination.setAddress(AddressUtils.getInstance().getTrimedPickupAddress());

            // The request ties the cart to the getAndroidId value, and the user to the mart user
            // id and the session token.
            con.setCart_unique_token(activity.preferenceHelper.getAndroidId());
            con.setServerToken(activity.preferenceHelper.getSessionToken());
            con.setDestination(destination);

            con.setItem(item);
            AppLog.Log("ADD_ITEM_CART", ApiClient.JSONResponse(con));
            // finalI is an effectively final copy of i for the callback, which uses it only in a
            // log line.
            int finalI = i;
            ApiClient.getClient().create(ApiInterface.class).addItemInCartNew(activity.preferenceHelper.getToken(), ApiClient.makeGSONRequestBody(con)).enqueue(new Callback<AddCartResponse>() {
                @Override
                public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {

                    if (response.body() != null && response.body().isSuccess()) {

                        AppLog.Log("VVVVVVVVVVVVVVV5", finalI + " --");

                        // The cart fetch runs once every add of this run has replied.

                    } else {

                        // Only the first failing reply with a body shows a toast; later failures
                        // in the same run only set addFailed.
                        if (!addFailed && response.body() != null)
                        { Utils.showErrorToast(response.body().getErrorCode(), activity);
                        }
                        addFailed=true;


                        AppLog.Log("VVVVVVVVVVVVVVV7", new Gson().toJson(response.body()));
                        // The dialog is hidden on a failed add, but onAddReplied still counts this
                        // reply, so the cart fetch and the cart screen still follow once the last
                        // reply arrives.
                        Utils.hideCustomProgressDialog();
                    }
                    onAddReplied();
                }

                @Override
                public void onFailure(Call<AddCartResponse> call, Throwable t) {
                    AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                    Utils.hideCustomProgressDialog();
                    // A network failure counts as a reply too, so pendingAdds still reaches zero.
                    onAddReplied();
                }
            });

        }

        // With nothing to send the dialog is hidden here; otherwise it is hidden once replies arrive.
        if (pendingAdds == 0) {
            Utils.hideCustomProgressDialog();
        }
    }

    /**
     * Called once per reply. For example, with 2 items the first call leaves 1, and the second
     * leaves 0 and calls getCartNew.
     */
    private void onAddReplied() {
        pendingAdds--;
        if (pendingAdds == 0) {
            getCartNew();
        }
    }

    /**
     * Posts the host's common parameters to getCart. On any HTTP reply it hides the dialog, hands
     * the reply to parseCart and opens the cart screen; a network failure only hides the dialog
     * and logs the error.
     */
    private void getCartNew() {
        ApiClient.getClient().create(ApiInterface.class).getCart(
                activity.preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(activity.getCommonParam()))
                .enqueue(new Callback<NewCartResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<NewCartResponse> call, @NonNull Response<NewCartResponse> response) {
                        Utils.hideCustomProgressDialog();
                        activity.parseContent.parseCart(response);
                        goToCartActivity();
                    }

                    @Override
                    public void onFailure(@NonNull Call<NewCartResponse> call, @NonNull Throwable t) {
                        Utils.hideCustomProgressDialog();
                        AppLog.handleThrowable("HOME_FRAGMENT", t);
                    }
                });
    }

    private void getCart() {
        Utils.showCustomProgressDialog(activity, false);
        ApiClient.getClient().create(ApiInterface.class).getCart(
                activity.preferenceHelper.getToken(),
                ApiClient.makeJSONRequestBody(activity.getCommonParam()))
                .enqueue(new Callback<NewCartResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<NewCartResponse> call, @NonNull Response<NewCartResponse> response) {
                        Utils.hideCustomProgressDialog();
                        goToCartActivity();
                    }

                    @Override
                    public void onFailure(@NonNull Call<NewCartResponse> call, @NonNull Throwable t) {
                        Utils.hideCustomProgressDialog();
                        AppLog.handleThrowable("HOME_FRAGMENT", t);
                    }
                });
    }

    private void goToCartActivity() {
        // The transition override comes straight after startActivity, so the slide animations
        // apply to this launch.
        startActivity(new Intent(activity, ECartActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openClearCartDialog() {
        Dialog clearCartDialog = new Dialog(activity);
        clearCartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        clearCartDialog.setContentView(R.layout.dialog_clear_cart);
        Window clearCartDialogWindow = clearCartDialog.getWindow();
        if (clearCartDialogWindow != null) {
            clearCartDialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            clearCartDialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        clearCartDialog.setCancelable(false);

        TextView dialogTitle = clearCartDialog.findViewById(R.id.dialogTitle);
        TextView dialogMessage = clearCartDialog.findViewById(R.id.dialogMessage);
        Button dialogCancelButton = clearCartDialog.findViewById(R.id.cancelButton);
        Button dialogOkButton = clearCartDialog.findViewById(R.id.okButton);

        dialogTitle.setText(activity.getResources().getString(R.string.text_attention));
        dialogMessage.setText(activity.getResources().getString(R.string.msg_other_store_item_in_cart1));
        dialogCancelButton.setText(activity.getResources().getString(R.string.text_cancel));
        dialogOkButton.setText(activity.getResources().getString(R.string.text_ok));

        dialogCancelButton.setOnClickListener(view -> clearCartDialog.dismiss());

        dialogOkButton.setOnClickListener(view -> {
            clearCart();
            clearCartDialog.dismiss();
        });

        clearCartDialog.show();
    }



    /**
     * Adds cart_id, user_id and server_token to the host's common parameters and asks the server
     * to clear the cart; a JSONException while building the body is logged and no request is sent.
     */
    protected void clearCart() {
        Utils.showCustomProgressDialog(activity, false);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = activity.getCommonParam();
        try {
            jsonObject.put("cart_id", activity.currentBooking.getCartId());
            jsonObject.put("user_id", activity.preferenceHelper.getMartUserId());
            jsonObject.put("server_token", activity.preferenceHelper.getSessionToken());

            AppLog.Log("VVVVVVVVVVVVVVV10", new Gson().toJson(jsonObject));

            apiInterface.clearCart(activity.preferenceHelper.getToken(), ApiClient.makeJSONRequestBody(jsonObject)).enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                    AppLog.Log("VVVVVVVVVVVVVVV1", new Gson().toJson(response.body()));
                    if (activity.parseContent.isSuccessful(response)) {
                        // The dialog is hidden here, before addItemInServerCartNew shows it again
                        // for the adds.
                        Utils.hideCustomProgressDialog();

                        if (response.body().isSuccess()) {

                            // On success the local cart is emptied as well, and the items
                            // collected at the last reorder tap are sent again.
                            activity.currentBooking.clearCart();

                            addItemInServerCartNew();
                        } else {

                            Utils.showErrorToast(response.body().getErrorCode(), activity);
                        }
                    }
                }

                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    Utils.hideCustomProgressDialog();
                    AppLog.handleThrowable("PRODUCT_SPE_ACTIVITY", t);
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("CartActivity", e);
        }
    }

}
