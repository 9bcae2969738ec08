/*
 * Binds a RecyclerView of service tiles, one per Services entry, each showing a title, a remote
 * image and, for some service types, a discount badge. The badge percentage comes from the hosting
 * MainDrawerActivity's preferenceHelper. onBindViewHolder picks a branch by service type, with one
 * branch chosen by a "Bus" title, and each shown branch sets the title, loads the image with Glide
 * and decides the badge. Rows whose type has no branch are hidden and shrunk to zero size, so they
 * are still counted but take no space. Because holders are recycled, each bind first restores
 * visibility and the layout params saved when the holder was created.
 */
package com.elrotia.user.adapter;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.elrotia.user.MainDrawerActivity;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.models.Services;
import com.elrotia.user.parse.ParseContent;

import java.util.ArrayList;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {
    public static final String TAG = "ServicesAdapter";
    /**
     * The caller's list object itself is kept, not a copy, so changes the caller makes to it are
     * seen by getItemCount and onBindViewHolder once the adapter is notified.
     */
    private ArrayList<Services> services;
    /**
     * Supplies the Glide context and the preferenceHelper that holds the discount values read
     * during binding.
     */
    private MainDrawerActivity drawerActivity;
    private Typeface typeface;

    private ParseContent parseContent;

    /**
     * Hands the activity to the shared ParseContent instance, then logs the whole list serialized
     * as JSON with Gson.
     */
    public ServicesAdapter(MainDrawerActivity drawerActivity, ArrayList<Services> services) {
        this.services = services;
        this.drawerActivity = drawerActivity;
        parseContent = ParseContent.getInstance();
        this.parseContent.getContext(drawerActivity);


        Log.d("ssddd-", new Gson().toJson(services)+"lll");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item layout params from
        // the parent, and the ViewHolder saves those as its defaultParams.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services_list, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Services serviceData = services.get(position);

        // A holder recycled from a collapsed row comes back GONE with 0x0 params. These two lines
        // undo that before any branch runs; without them a supported service could bind into an
        // invisible, zero-size row.
        holder.itemView.setVisibility(View.VISIBLE);
        if (holder.itemView.getLayoutParams() != holder.defaultParams) holder.itemView.setLayoutParams(holder.defaultParams);

        // Branches are tested in order. The case-insensitive "Bus" title check only sees items
        // whose type is not 1 or 3, and it runs before every later type check, so a Bus item of an
        // unlisted type is still shown. getTitle must be non-null for items that reach it.
        if (serviceData.getService_type() == 1) {

            // The type 1 badge needs the have-discount flag equal to 1 and a positive percentage,
            // so 15 is shown as "-15%". If either check fails, the badge stays hidden.
            holder.flDiscount.setVisibility(View.GONE);
            if(drawerActivity.preferenceHelper.get_have_discount() == 1){
                if(drawerActivity.preferenceHelper.getdiscount_percentage() > 0){
                    holder.flDiscount.setVisibility(View.VISIBLE);
                    holder.tvDiscountPercentage.setText(
                            "-" + drawerActivity.preferenceHelper.getdiscount_percentage() + "%"
                    );
                }
            }

            holder.tvservice.setText(serviceData.getTitle());

            // The image path is appended to a fixed upload base URL. Glide caches both the source
            // and the resized image on disk, crops to fill the ImageView and shows the placeholder
            // until the load finishes.
            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);


        } else if (serviceData.getService_type() == 3) {

            // Type 3 has a single check: any food_discount above zero shows the badge, so 20
            // becomes "-20%", while zero or below keeps it hidden.
            holder.flDiscount.setVisibility(View.GONE);
            if(drawerActivity.preferenceHelper.getfood_discount() > 0){
                holder.flDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscountPercentage.setText(
                        "-" + drawerActivity.preferenceHelper.getfood_discount() + "%"
                );
            }

            holder.tvservice.setText(serviceData.getTitle());

            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);


        } else if(serviceData.getTitle().equalsIgnoreCase("Bus")){
            // A matching title never gets a badge, whatever its type.
            holder.flDiscount.setVisibility(View.GONE);
            holder.tvservice.setText(serviceData.getTitle());

            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);
        }

        else if (serviceData.getService_type() == 2) {

            // Types 2, 4, 5, 7, 8, 9 and 10 all take this same shape: badge hidden, title set,
            // image loaded, with no discount lookup.
            holder.flDiscount.setVisibility(View.GONE);
            holder.tvservice.setText(serviceData.getTitle());

            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);



        } else if (serviceData.getService_type() == 4) {

            holder.flDiscount.setVisibility(View.GONE);
            holder.tvservice.setText(serviceData.getTitle());

            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);



        } else if (serviceData.getService_type() == 7) {

            holder.flDiscount.setVisibility(View.GONE);
            holder.tvservice.setText(serviceData.getTitle());

            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);

        } else if (serviceData.getService_type() == 8) {

            holder.flDiscount.setVisibility(View.GONE);
            holder.tvservice.setText(serviceData.getTitle());

            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);

        } else if(serviceData.getService_type() == 6){

            holder.tvservice.setText(serviceData.getTitle());

            // Type 6 follows the type 3 rule using supermarket_discount, so 0 leaves the badge
            // hidden and 12 shows "-12%".
            holder.flDiscount.setVisibility(View.GONE);
            if(drawerActivity.preferenceHelper.getsupermarket_discount() > 0){
                holder.flDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscountPercentage.setText(
                        "-" + drawerActivity.preferenceHelper.getsupermarket_discount() + "%"
                );
            }

            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);

        } else if(serviceData.getService_type() == 5){

            holder.flDiscount.setVisibility(View.GONE);
            holder.tvservice.setText(serviceData.getTitle());

            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);

        } else if(serviceData.getService_type() == 9){

            holder.flDiscount.setVisibility(View.GONE);
            holder.tvservice.setText(serviceData.getTitle());

            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);

        }else if(serviceData.getService_type() == 10){

            holder.flDiscount.setVisibility(View.GONE);
            holder.tvservice.setText(serviceData.getTitle());

            Glide.with(drawerActivity).load("https://uploads.example/" + serviceData.getImage_url()).
                    diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.drawable.notfound_cat).into(holder.ivservice);

        } else {

            // Unsupported service types are collapsed out of the list
            holder.itemView.setVisibility(LinearLayout.GONE);
            // A 0x0 RecyclerView.LayoutParams removes the row's space. onBindViewHolder restores
            // defaultParams when this holder is reused for a supported item.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));

        }

    }

    @Override
    public int getItemCount() {
        // Counts every entry, collapsed ones included, so adapter positions stay equal to list
        // indices.
        return services.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivservice;
        MyFontTextView tvservice;
        LinearLayout flDiscount;
        MyFontTextView tvDiscountPercentage;
        LinearLayout layout_hall;
        /**
         * Captured at creation, before any bind could replace the params with collapsed 0x0 ones.
         * The reference comparison in onBindViewHolder relies on this exact object.
         */
        final ViewGroup.LayoutParams defaultParams;

        public ViewHolder(View itemView) {
            super(itemView);
            defaultParams = itemView.getLayoutParams();
            ivservice = itemView.findViewById(R.id.ivservice);
            tvservice = itemView.findViewById(R.id.tvservice);
            flDiscount = itemView.findViewById(R.id.flDiscount);
            tvDiscountPercentage = itemView.findViewById(R.id.tvDiscountPercentage);

            layout_hall = itemView.findViewById(R.id.layout_hall);

        }
    }
}
