/*
 * Binds product cards for a home-page grid: image, name, sold-out badge and a price block that
 * adds a strike-through original price and percentage off when a discount applies. Tapping the
 * image of an item in stock opens ItemDetailActivitynew with its id.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elrotia.user.R;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.models.datamodels.Items_List;
import com.elrotia.user.utils.Utils;

import java.util.List;

public class HomePageItemsAdapter extends RecyclerView.Adapter<HomePageItemsAdapter.ItemsHolder>  {

    public static final String TAG = HomePageItemsAdapter.class.getName();
    private List<Items_List> offers_lists;
    private Context homeFragment;

    public HomePageItemsAdapter(Context homeFragment, List<Items_List> offers_lists)
    {
        this.homeFragment = homeFragment;
        this.offers_lists=offers_lists;
    }

    @Override
    public ItemsHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offers_layout, parent, false);

        return new ItemsHolder(view);

    }

    @Override
    public void onBindViewHolder(ItemsHolder holder,final int position) {


        // A fixed size query is appended to every image URL, results are cached on disk in all
        // forms, and notfound_cat covers both loading and failure.
        Glide.with(homeFragment)
                .load(offers_lists.get(position).getImage_url()+"?d=350x400")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.notfound_cat).error(R.drawable.notfound_cat))
                .into(holder.ivStoreImage);

        holder.tvName.setText(offers_lists.get(position).getName());

        // Zero or negative stock shows the sold badge; the else branch hides it again so a
        // recycled holder does not keep it.
        if (offers_lists.get(position).getTotal_quantity() < 1) {
            holder.ivSoldOut.setVisibility(View.VISIBLE);
            holder.ivSoldOut.setImageResource(R.drawable.sold);
        } else {
            holder.ivSoldOut.setVisibility(View.GONE);
        }

        holder.ivStoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Stock is checked again at click time, so a sold-out card ignores taps; the
                // lookup uses the position captured at bind time.
                if (offers_lists.get(position).getTotal_quantity() >= 1)
                {
                    ItemDetailActivity(v,offers_lists.get(position).get_id());
                }
            }
        });

        // A discount shows only when the price before the offer is strictly higher than the
        // current price. Example: 50 before and 40 now gives sub 10 and divide (10 / 50) * 100 =
        // 20, shown through Utils.Grabround followed by "% " and the text_off string.
        if (offers_lists.get(position).getItem_price_without_offer()>offers_lists.get(position).getPrice())
        {
            holder.tvNewPrice.setVisibility(View.VISIBLE);
            double sub = offers_lists.get(position).getItem_price_without_offer() - offers_lists.get(position).getPrice();
            float divide = (float) ((sub / offers_lists.get(position).getItem_price_without_offer()) * 100);
            holder.tvOldPrice.setVisibility(View.VISIBLE);
            holder.tvPercentage.setVisibility(View.VISIBLE);
            // The strike-through flag is OR-ed into the existing paint flags so the other flags
            // stay set.
            holder.tvOldPrice.setPaintFlags(holder.tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvNewPrice.setText("$"+ Utils.Grabround(offers_lists.get(position).getPrice()));
            // The original price is printed as the raw value, without the Grabround call used for
            // the other two numbers.
            holder.tvOldPrice.setText("$" + offers_lists.get(position).getItem_price_without_offer());
            holder.tvPercentage.setText(Utils.Grabround((divide)) + "% " + homeFragment.getResources().getString(R.string.text_off));
        } else {
            // All three price views are set in both branches because holders are reused between
            // discounted and plain items.
            holder.tvNewPrice.setVisibility(View.VISIBLE);
            holder.tvNewPrice.setText("$"+Utils.Grabround(offers_lists.get(position).getPrice()));
            holder.tvOldPrice.setVisibility(View.GONE);
            holder.tvPercentage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return offers_lists.size();
    }


    protected class ItemsHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvNewPrice,tvOldPrice,tvPercentage;
        ImageView ivStoreImage,ivSoldOut;

        public ItemsHolder(View itemView) {
            super(itemView);
            ivStoreImage = itemView.findViewById(R.id.ivStoreImage);
            ivSoldOut = itemView.findViewById(R.id.ivSoldOut);
            tvName = itemView.findViewById(R.id.tvName);
            tvNewPrice = itemView.findViewById(R.id.tvNewPrice);
            tvOldPrice = itemView.findViewById(R.id.tvOldPrice);
            tvPercentage = itemView.findViewById(R.id.tvPercentage);
        }
    }

    /**
     * Starts ItemDetailActivitynew with the item id under "itemId", launched from the clicked
     * view's context.
     */
    public void ItemDetailActivity(View view,String id)
    {

        Intent intent=new Intent(homeFragment, ItemDetailActivitynew.class);
        intent.putExtra("itemId",id);
        view.getContext().startActivity(intent);

    }


}
