/*
 * Lists the name and value pairs of an item's attributes in one of two modes chosen by the status
 * passed to the constructor. Status is private and set only in the constructor, so every row of
 * one adapter takes the same branch. Tapping a row calls the abstract onSelected, which a subclass
 * implements, with the row view and its adapter position.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.models.datamodels.ItemAttributes;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public abstract class ItemDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ItemAttributes> items;
    private Context context;
    private int status=0;
    public ItemDetailAdapter(ArrayList<ItemAttributes> items, Context context, int status) {
        this.items = items;
        this.context = context;
        this.status = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_layout, parent, false);
        return new ProductdetailHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductdetailHolder) {
            ProductdetailHolder productdetailHolder = (ProductdetailHolder) holder;
            final ItemAttributes item = items.get(position);



            // Status 0 hides the name and divider and pads the value 10 px at top and bottom. Each
            // row reads items.get(position), and the count below is halved, so only the first half
            // of the list is shown. For 5 items that is 2 rows, indices 0 and 1.
            if(status==0)
            {
                productdetailHolder.tvName.setVisibility(View.GONE);
                productdetailHolder.tvDivider.setVisibility(View.GONE);
                productdetailHolder.tvValue.setText(item.getValue());
                productdetailHolder.tvValue.setPadding(0,10,0,10);

            }else

            {
                // Any other status hides the dots and shows both the name and the value of each
                // item.
                productdetailHolder.tvDotes.setVisibility(View.GONE);
                productdetailHolder.tvName.setVisibility(View.VISIBLE);
                productdetailHolder.tvName.setText(item.getName());
                productdetailHolder.tvValue.setText(item.getValue());

            }

        }
    }

    @Override
    public int getItemCount() {

        // Integer division rounds down: 5 items give 2 rows, and 1 item gives 0 rows.
        if(status==0)
        {
            return   items.size()/2;
        }else
        {
            return items.size();
        }

    }

    protected class ProductdetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView ivStoreImage;
        MyFontTextView tvName,tvValue,tvDotes,tvDivider;
        public ProductdetailHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tvName);
            tvValue=itemView.findViewById(R.id.tvValue);
            tvDotes=itemView.findViewById(R.id.tvDotes);
            tvDivider=itemView.findViewById(R.id.tvDivider);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is on the whole item view, so v is that view. The click is forwarded
            // unless its id is ivFavourites. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while the holder is being removed.
            if (v.getId() != R.id.ivFavourites) {
                onSelected(v,getAdapterPosition());
            }
        }
    }
    /**
     * Subclasses decide what a tap does. They receive the tapped view and the adapter position at
     * the moment of the click.
     */
    public abstract void onSelected(View v, int adapterPosition);
}
