/*
 * Binds each ecommerce_offers_list entry to a row from item_ecommerce_offers_layout, showing its
 * image through Glide, its name, and a price line. A struck-through original price appears when an
 * offer lowers it, and a sold image appears when the price is below 1. Tapping a row opens
 * ItemDetailActivitynew with the item id as the "itemId" extra, but only when the price is at
 * least 1. The sold badge and the click rule therefore use the same threshold.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.models.datamodels.ecommerce_offers_list;
import com.elrotia.user.mart.parser.ParseContent;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;
import com.elrotia.user.utils.Utils;

import java.util.ArrayList;

public class EcommerceOfferItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = DeliveryStoreAdapter.class.getName();
    public PreferenceHelper preferenceHelper;
    private Context homeFragment;
    private ArrayList<ecommerce_offers_list> OfferList;
    public ParseContent parseContent;

    /**
     * Keeps the caller's list object and only reads it. The whole list is logged as JSON once per
     * construction.
     */
    public EcommerceOfferItemsAdapter(Context homeFragment, ArrayList<ecommerce_offers_list> orderList) {
        this.homeFragment = homeFragment;
        this.OfferList = orderList;
        AppLog.Log("EcommerceOfferListResponse3", new Gson().toJson(OfferList));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ecommerce_offers_layout, parent, false);
        return new TopShoppingOffersHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopShoppingOffersHolder viewHolder = (TopShoppingOffersHolder) holder;
        ecommerce_offers_list eOfferList = OfferList.get(position);

        // A non-empty URL gets "?d=200x200" appended before loading. An empty one is passed to
        // Glide unchanged, with notfound_ads set as both placeholder and error image. Any
        // exception from either call is caught and ignored, leaving the image view as it was.
        if (!eOfferList.getImage_url().isEmpty()) {
            try {

                Glide.with(homeFragment)
                        .load(eOfferList.getImage_url()+"?d=200x200")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.notfound_ads)
                                .error(R.drawable.notfound_ads))
                        .into(viewHolder.ivStoreImage);
            }catch (Exception e){

            }
        }else{
            try {
                Glide.with(homeFragment)
                        .load(eOfferList.getImage_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.notfound_ads)
                                .error(R.drawable.notfound_ads))
                        .into(viewHolder.ivStoreImage);
            }catch (Exception e){

            }

        }

        viewHolder.CategoryName.setText(eOfferList.getName());
        // Any price under 1, such as 0 or 0.5, shows the sold image. Views are recycled, so the
        // else branch must hide the badge again for rows that are not sold out.
        if (eOfferList.getPrice() < 1) {
            viewHolder.ivSoldOut.setVisibility(View.VISIBLE);
            viewHolder.ivSoldOut.setImageResource(R.drawable.sold);
        } else {
            viewHolder.ivSoldOut.setVisibility(View.GONE);
        }

        // Example: an original price of 20 and a price of 15 show "$" plus Utils.Grabround(15) as
        // the new price, and "$" plus Utils.Grabround(20) struck through as the old one. When the
        // original is not higher, the old-price view is hidden.
        if (eOfferList.getItem_price_without_offer() > eOfferList.getPrice()) {
            viewHolder.tvOldPrice.setVisibility(View.VISIBLE);
            viewHolder.tvNewPrice.setVisibility(View.VISIBLE);
            double percentage = eOfferList.getItem_price_without_offer() - eOfferList.getPrice();
            double Offerpercentage = eOfferList.getPrice() / eOfferList.getItem_price_without_offer();

            // The strike-through flag is OR-ed into the existing paint flags, so binding the same
            // view again keeps the other flags and does not toggle the strike off.
            viewHolder.tvOldPrice.setPaintFlags(viewHolder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tvNewPrice.setText("$" + Utils.Grabround(eOfferList.getPrice()));
            viewHolder.tvOldPrice.setText("$" + Utils.Grabround(eOfferList.getItem_price_without_offer()));
        } else {
            viewHolder.tvNewPrice.setVisibility(View.VISIBLE);
            viewHolder.tvNewPrice.setText("$" + Utils.Grabround(eOfferList.getPrice()));
            viewHolder.tvOldPrice.setVisibility(View.GONE);
        }


        // A new listener is set on every bind so that it captures this row's item rather than one
        // from an earlier binding of the recycled view.
        viewHolder.EccomerceOffersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("getTotal_quantity", eOfferList.getPrice() + "");
                // This matches the sold-image rule above, so rows priced under 1 never open the
                // detail screen.
                if (eOfferList.getPrice() >= 1) {
                    goToItemDetailActivity(v, eOfferList.get_id());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor; the adapter itself never adds or removes
        // entries.
        return OfferList.size();
    }


    /**
     * The Intent is built with the adapter's Context but started from the clicked view's Context.
     */
    public void goToItemDetailActivity(View view, String ItemId) {
        Intent intent = new Intent(homeFragment, ItemDetailActivitynew.class);
        intent.putExtra("itemId", ItemId);
        view.getContext().startActivity(intent);

    }

    /**
     * onBindViewHolder writes the item name into CategoryName (tvCategoryName), not into tvName.
     */
    protected class TopShoppingOffersHolder extends RecyclerView.ViewHolder {

        ImageView ivStoreImage, ivSoldOut;
        TextView tvName, tvNewPrice, tvOldPrice;
        LinearLayout EccomerceOffersLayout;
        MyAppTitleFontTextView CategoryName;

        public TopShoppingOffersHolder(View view) {
            super(view);
            ivStoreImage = (ImageView) view.findViewById(R.id.ivStoreImage);
            ivSoldOut = (ImageView) view.findViewById(R.id.ivSoldOut);
            EccomerceOffersLayout = (LinearLayout) view.findViewById(R.id.EccomerceOffersLayout);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvNewPrice = (TextView) view.findViewById(R.id.tvNewPrice);
            tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
            CategoryName = (MyAppTitleFontTextView) view.findViewById(R.id.tvCategoryName);

        }
    }

}
