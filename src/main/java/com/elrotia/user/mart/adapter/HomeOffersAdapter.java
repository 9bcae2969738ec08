/*
 * Shows offer sections, each as a title over a horizontal RecyclerView whose ItemOffersAdapter is
 * built from that section's offers list and show_by value. A fresh inner adapter and
 * LinearLayoutManager are created on every bind, so a recycled row always shows the current
 * section. Any exception while binding is logged under the adapter's name, and the row keeps
 * whatever was set before the failure.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.elrotia.user.R;
import com.elrotia.user.components.MyAppTitleFontTextView;
import com.elrotia.user.mart.ItemsActivity;
import com.elrotia.user.mart.models.datamodels.OffersList;
import com.elrotia.user.mart.models.datamodels.offers;
import com.elrotia.user.utils.AppLog;

import java.util.List;

public class HomeOffersAdapter extends RecyclerView.Adapter<HomeOffersAdapter.StoreViewHolder>{


    public static final String TAG = HomeOffersAdapter.class.getName();
    private List<offers> offers_lists;
    /**
     * Context supplied by the caller; passed to every inner ItemOffersAdapter and used as the
     * Intent source in goToItemsActivity.
     */
    private Context homeFragment;


    public HomeOffersAdapter(Context homeFragment, List<offers> offers_lists) {
        this.homeFragment = homeFragment;
        this.offers_lists = offers_lists;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_titles_layout, parent, false);

        return new StoreViewHolder(view);

    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, final int position) {

        try {

            holder.tvhometitles.setText(offers_lists.get(position).getTitle());

            List<OffersList> order_items = offers_lists.get(position).getOffers_list();


            ItemOffersAdapter itemOffersAdapter = new ItemOffersAdapter(homeFragment, order_items, offers_lists.get(position).getShow_by());

            // The inner list scrolls horizontally and takes the application context from
            // FacebookSdk rather than this adapter's context.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

            holder.rvhomeitems.setLayoutManager(mLayoutManager);
            holder.rvhomeitems.setAdapter(itemOffersAdapter);

            // The view-all label is hidden for every section.
            holder.tvviewall.setVisibility(View.GONE);

            holder.tvviewall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    goToItemsActivity(view,offers_lists.get(position).getOffers_list().get(position).getRedirect_to(),offers_lists.get(position).getOffers_list().get(position).get_id());

                }
            });

        } catch (Exception e) {
            AppLog.Log("HomeOffersAdapter", e + "");
        }
    }

    @Override
    public int getItemCount() {
        return offers_lists.size();
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {

        MyAppTitleFontTextView tvhometitles;
        TextView tvviewall;
        RecyclerView rvhomeitems;

        public StoreViewHolder(View itemView) {
            super(itemView);

            tvhometitles = itemView.findViewById(R.id.tvhometitles);
            tvviewall = itemView.findViewById(R.id.tvviewall);
            rvhomeitems = itemView.findViewById(R.id.rvhomeitems);
        }
    }


    /**
     * Starts ItemsActivity with from under the "product_id" key and id under "category_id",
     * launched from the clicked view's context rather than the stored one.
     */
    public void goToItemsActivity(View view, String from, String id) {

        Intent intent = new Intent(homeFragment, ItemsActivity.class);
        intent.putExtra("product_id", from);
        intent.putExtra("category_id", id);
        view.getContext().startActivity(intent);

    }

}
