/*
 * Shows offers as image tiles with their offer text, and opens a screen when an image is tapped.
 * The screen depends on getOffer_for: 0 opens ItemsActivity with the offer's redirect target and
 * id, and 1 opens ItemDetailActivitynew with the offer id. The constructor reads three dimension
 * resources into pixel sizes and stores showby along with the list and context. Each tap's
 * navigation uses the offer captured when that row was bound.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.ItemsActivity;
import com.elrotia.user.mart.models.datamodels.OffersList;

import java.util.List;

public class ItemOffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "com.elrotia.user.mart.adapter.ItemOffersAdapter";
    private Context homeFragment;
    private List<OffersList> mobileoffers;
    private int twosize;
    private int threesize;
    private int foursize;
    private int showby;

    public ItemOffersAdapter(Context context, List<OffersList> requestCategoriesModel, int showby) {
        this.homeFragment = context;
        this.mobileoffers = requestCategoriesModel;
        this.showby = showby;
        // getDimension returns pixels as a float, and the cast drops the fraction, so 120.7 px
        // becomes 120.
        twosize = (int) (context.getResources().getDimension(R.dimen.twosize));
        threesize = (int) (context.getResources().getDimension(R.dimen.threesize));
        foursize = (int) (context.getResources().getDimension(R.dimen.foursize));
        Log.d("onBindViewHolder99", "2" + new Gson().toJson(requestCategoriesModel));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_offers_layout, parent, false);
        return new OffersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OffersViewHolder offersViewHolder = (OffersViewHolder) holder;

        final OffersList mobileoffer = mobileoffers.get(position);

        // The price view is hidden on every offer row.
        offersViewHolder.tvPrice.setVisibility(View.GONE);


        // The suffix "?d=200x200" is appended to the image URL as it is. DiskCacheStrategy.ALL
        // keeps both the source image and the transformed image on disk. The notfound_cat drawable
        // shows while the image loads, and the launcher icon shows if the load fails.
        Glide.with(homeFragment).load(mobileoffer.getFeatured_image() + "?d=200x200").
                diskCacheStrategy(DiskCacheStrategy.ALL).
                dontAnimate().
                apply(new RequestOptions().
                        placeholder(ResourcesCompat.getDrawable(homeFragment.getResources(), R.drawable.notfound_cat, null)).
                        error(ResourcesCompat.getDrawable(homeFragment.getResources(), R.mipmap.ic_launcher_dhaweeye, null))
                ).into(offersViewHolder.ivStoreImage);

        // An empty offer detail is shown as "unknown". Calling equals on a null detail throws a
        // NullPointerException, so the model must supply a non-null string.
        if (!mobileoffer.getOffer_detail().equals("")) {
            offersViewHolder.tvName.setText(mobileoffer.getOffer_detail());
        } else {
            offersViewHolder.tvName.setText("unknown");
        }


        // Only the image responds to taps, not the whole tile. For any offer_for value other than
        // 0 or 1, a tap does nothing.
        offersViewHolder.ivStoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mobileoffer.getOffer_for() == 0) {
                    Log.d("onBindViewHolder", "2");
                    goToItemsActivity(view, mobileoffer.getRedirect_to(), mobileoffer.get_id());
                } else if (mobileoffer.getOffer_for() == 1) {
                    Log.d("onBindViewHolder", "3");
                    Log.d("xxss434", "2" + mobileoffer.get_id());
                    goToItemDetailActivity(view, mobileoffer.get_id());
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return mobileoffers.size();
    }

    /**
     * The first argument goes into the "product_id" extra and the second into "category_id". The
     * only caller passes the redirect target first and the offer id second.
     */
    public void goToItemsActivity(View view, String productInfo, String product_id) {

        Intent intent = new Intent(homeFragment, ItemsActivity.class);
        intent.putExtra("product_id", productInfo);
        intent.putExtra("category_id", product_id);
        // The activity is started from the tapped view's context, while the Intent's component is
        // built from the stored context.
        view.getContext().startActivity(intent);
    }

    /**
     * Opens the item detail screen with the given id in the "itemId" extra.
     */
    public void goToItemDetailActivity(View view, String itemdata) {

        Intent intent = new Intent(homeFragment, ItemDetailActivitynew.class);
        intent.putExtra("itemId", itemdata);
        view.getContext().startActivity(intent);
    }


    protected class OffersViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStoreImage;
        TextView tvName, tvPrice;
        LinearLayout cvStore;

        public OffersViewHolder(View itemView) {
            super(itemView);
            ivStoreImage = itemView.findViewById(R.id.ivStoreImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            cvStore = itemView.findViewById(R.id.cvStore);
        }
    }
}
