/*
 * Shows each cart item as a row with its image, name, specifications, a price in the city currency
 * and quantity buttons. The price is the item total times the quantity, using the food or the suuq
 * currency and rate, less any promotion percent. Quantity and remove actions go back to
 * ECartActivity, which owns cartProductList and the stores list. The adapter only reads both
 * lists, so the activity must rebind after it changes them. The holder opens a bottom
 * return-policy dialog when its return label is tapped.
 */
package com.elrotia.user.mart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ECartActivity;
import com.elrotia.user.mart.models.datamodels.ItemtoAddCart;
import com.elrotia.user.mart.models.datamodels.ProductDetail;
import com.elrotia.user.mart.models.datamodels.Stores;
import com.elrotia.user.mart.parser.ApiClient;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Pairs cart items with stores by position; when there are fewer stores than items, the extra rows
 * use the first store.
 */
public class ECartProductAdapter extends RecyclerView.Adapter<ECartProductAdapter.CartHolder> {
    Context context;
    /**
     * Replaced on every bind that has specifications, so it only ever holds the adapter of the
     * last such row bound.
     */
    SpecificationAdapter specificationAdapter;
    private ArrayList<Stores> stores;
    private ParseContent parseContent;
    private ArrayList<ItemtoAddCart> cartProductList;
    private ECartActivity cartActivity;

    /**
     * Keeps the caller's lists as they are; it makes no copy, so later changes to them show up
     * after the next notify. Both lists are logged as JSON when the adapter is built.
     */
    public ECartProductAdapter(ECartActivity cartActivity, ArrayList<ItemtoAddCart> cartProductList, ArrayList<Stores> stores) {
        this.cartActivity = cartActivity;
        this.context = cartActivity;
        this.cartProductList = cartProductList;
        this.stores = stores;
        parseContent = ParseContent.getInstance();
        AppLog.Log("store_data55", ApiClient.JSONResponse(cartProductList));
        AppLog.Log("store_data553", ApiClient.JSONResponse(stores));
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ecommercebags, parent, false));
    }

    @Override
    public void onBindViewHolder(CartHolder holder, int position) {
        cartActivity.getResources().getDrawable(R.drawable.rem_icon);
        ItemtoAddCart productDetail = cartProductList.get(position);

        // Needs a non-empty stores list: with no stores, this get(0) throws on the first bind.
        final Stores storeDetail = stores.get(0);
        // falls back to the first store when there is no store at this position
        Stores storeDetailList = position < stores.size() ? stores.get(position) : storeDetail;


        // Images load only when the stored preference allows it, and only for a non-empty URL; a
        // failed Glide call is logged, and the row keeps whatever image the reused view already
        // had.
        if (PreferenceHelper.getInstance(cartActivity).getIsLoadStoreImage()) {
            if (!productDetail.getImageUrl().isEmpty()) {
                try {
                    Glide.with(cartActivity).load(productDetail.getImageUrl()).placeholder(R.drawable.notfound_cat).into(holder.ivStoreImage);

                } catch (Exception e) {
                    AppLog.Log("getImageUrl11", "" + e);
                }
            }
        }

        holder.tvItemName.setText(productDetail.getName());

        // Rows with no specifications hide both the specification list and the description, so
        // recycled rows don't keep another item's entries.
        if (productDetail.getSpecifications().size() > 0) {
            holder.rcvStoreProductSpecification.setVisibility(View.VISIBLE);
            holder.tvItemDiscription.setVisibility(View.VISIBLE);
            holder.rcvStoreProductSpecification.setLayoutManager(new LinearLayoutManager(cartActivity, LinearLayoutManager.VERTICAL, false));
            specificationAdapter = new SpecificationAdapter(productDetail.getSpecifications(), context);
            holder.rcvStoreProductSpecification.setAdapter(specificationAdapter);
        } else {
            holder.tvItemDiscription.setVisibility(View.GONE);
            holder.rcvStoreProductSpecification.setVisibility(View.GONE);
        }


        holder.tvItemDiscription.setText(productDetail.getOrder_item_description());

        String finalprice = "";
        // Example on the food path with a promotion of 10, item total 200, quantity 2 and rate 1:
        // (200 - 200*10*0.01) * 2 = 360, then formatted and prefixed with the food currency.
        if (cartActivity.preferenceHelper.getIsFood()) {
            finalprice = cartActivity.preferenceHelper.get_city_currency_food_view() + parseContent.decimalTwoDigitFormat.format((productDetail.getTotal_item_price()) * productDetail.getQuantity());

            if (PreferenceHelper.getInstance(cartActivity).getIsFood()) {
                finalprice = PreferenceHelper.getInstance(cartActivity).get_city_currency_food_view() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(cartActivity).get_city_rate_food_view() * (productDetail.getTotal_item_price()) * productDetail.getQuantity());
            }
            // A promotion changes the price only when the flag is set and the percent is above
            // zero; a flag with 0 keeps the earlier price.
            if (productDetail.isIs_promotion_available()) {
                if (productDetail.getPromotion() > 0) {
                    finalprice = PreferenceHelper.getInstance(cartActivity).get_city_currency_food_view() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(cartActivity).get_city_rate_food_view() * (productDetail.getTotal_item_price() - (productDetail.getTotal_item_price() * productDetail.getPromotion() * 0.01)) * productDetail.getQuantity());
                }
            }
        } else {
            // The non-food branch uses the suuq currency and rate, applied to the plain and the
            // promotion price alike.
            finalprice = cartActivity.preferenceHelper.get_city_currency_suuq() + parseContent.decimalTwoDigitFormat.format(cartActivity.preferenceHelper.get_city_rate_suuq() * (productDetail.getTotal_item_price()) * productDetail.getQuantity());

            if (PreferenceHelper.getInstance(cartActivity).getIsFood()) {
                finalprice = PreferenceHelper.getInstance(cartActivity).get_city_currency_suuq() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(cartActivity).get_city_rate_suuq() * (productDetail.getTotal_item_price()) * productDetail.getQuantity());
            }
            if (productDetail.isIs_promotion_available()) {
                if (productDetail.getPromotion() > 0) {
                    finalprice = PreferenceHelper.getInstance(cartActivity).get_city_currency_suuq() + parseContent.decimalTwoDigitFormat.format(PreferenceHelper.getInstance(cartActivity).get_city_rate_suuq() * (productDetail.getTotal_item_price() - (productDetail.getTotal_item_price() * productDetail.getPromotion() * 0.01)) * productDetail.getQuantity());
                }
            }
        }

        holder.tvItemPrice.setText(finalprice);
        // The discount and old-price views are hidden on every bind, so a promotion shows only as
        // the lower price.
        holder.tvDiscountPercentage.setVisibility(View.GONE);
        holder.tvOldItemPrice.setVisibility(View.GONE);


        holder.tvItemQuantity.setText(String.valueOf(productDetail.getQuantity()));
        int quantity = Integer.parseInt(holder.tvItemQuantity.getText().toString());

        // The listeners capture the position from this bind. They read cartProductList at click
        // time, so the list must be rebound after items are added or removed, or a click may hit
        // the wrong item.
        holder.btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Log("getImageUrl11-", "" + new Gson().toJson(cartProductList.get(position)));
                // Passes the store paired with this row, or the first store when none is paired,
                // so the activity can tie the increase to a store.
                cartActivity.increaseItemQuantity(cartProductList.get(position), storeDetailList);
            }
        });
        holder.btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At quantity 1, minus removes the item rather than going to 0; for example, 3
                // becomes 2, and 1 removes the row.
                if (cartProductList.get(position).getQuantity() > 1)
                    cartActivity.decreaseItemQuantity(cartProductList.get(position));
                else cartActivity.removeItem(cartProductList.get(position));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetail productDetail = new ProductDetail();
                productDetail.setName(cartProductList.get(position).getName());
                productDetail.setUniqueId(cartProductList.get(position).getUniqueId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartProductList.size();
    }

    /**
     * Finds its child views once, so each bind only fills them in. The image view is looked up
     * under R.id.ivItem.
     */
    protected class CartHolder extends RecyclerView.ViewHolder {
        RecyclerView rcvStoreProductSpecification;
        TextView tvReturn,tvItemName, tvItemDiscription, tvItemPrice, tvOldItemPrice, tvDiscountPercentage, tvItemQuantity, btnIncrease, btnDecrease, tvItemSize, tvRatings;
        LinearLayout llQtyUpdation;
        ImageView ivStoreImage;

        public CartHolder(View itemView) {
            super(itemView);
            tvRatings = itemView.findViewById(R.id.tvRatings);
            rcvStoreProductSpecification = itemView.findViewById(R.id.rcvStoreProductSpecification);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvItemDiscription = itemView.findViewById(R.id.tvItemDiscription);
            tvItemPrice = itemView.findViewById(R.id.tvItemPrice);
            tvOldItemPrice = itemView.findViewById(R.id.tvOldItemPrice);
            tvDiscountPercentage = itemView.findViewById(R.id.tvDiscountPercentage);
            tvItemSize = itemView.findViewById(R.id.tvItemSize);
            ivStoreImage = itemView.findViewById(R.id.ivItem);
            llQtyUpdation = itemView.findViewById(R.id.llQtyUpdation);
            tvReturn = itemView.findViewById(R.id.tvReturn);
            btnIncrease = itemView.findViewById(R.id.btnIncrease);
            btnDecrease = itemView.findViewById(R.id.btnDecrease);
            tvItemQuantity = itemView.findViewById(R.id.tvItemQuantity);
            ivStoreImage = itemView.findViewById(R.id.ivItem);

            // The listener is set once for each holder rather than on each bind, since the dialog
            // it opens is the same for every item.
            tvReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(cartActivity);
                    Window window = dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.return_policy_layout);
                    // wlp is the window's own attributes object; its width, height and bottom-end
                    // gravity are set here but applied by setAttributes after show.
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    wlp.gravity = Gravity.BOTTOM | Gravity.END;
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    // The transparent background lets the layout's own shape show in place of the
                    // default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.show();
                    LinearLayout llCloseDialog = dialog.findViewById(R.id.llCloseDialog);

                    llCloseDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Applied after show and after the close listener is set, so the full-width,
                    // wrap-height bottom placement takes effect on the dialog that is already
                    // showing.
                    window.setAttributes(wlp);

                }
            });

        }
    }

    protected class CartHeaderHolder extends RecyclerView.ViewHolder {
        MyFontTextView tvStoreProductName;

        public CartHeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
