/*
 * Shows a list of sub-brand categories held in a Gson JsonArray, one row per element, each with a
 * name and an image loaded by Glide. Tapping a row's image stores the first sub-sub-brand's id in
 * PreferenceHelper and opens ElectronicsItemsActivity. The ids and the whole sub-sub-brand array
 * go to it as string extras. Rows are always bound from cat_lists. The Filter only repoints
 * cat_lists_filter and then asks the list to redraw.
 */
package com.elrotia.user.mart.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.R;
import com.elrotia.user.mart.EcommerceStoreNew;
import com.elrotia.user.mart.ElectronicsItemsActivity;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.utils.AppLog;
import com.elrotia.user.utils.PreferenceHelper;

import java.util.ArrayList;

public class ClothCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public static final String TAG = DeliveryStoreAdapter.class.getName();

    private ArrayList<Deliveries> deliveryStoreList;
    private JsonArray cat_lists;
    private JsonArray cat_lists_filter;
    private EcommerceStoreNew context;
    public PreferenceHelper preferenceHelper;
    int limit =90;
    private final int VIEW_TOPSHOPPING_OFFERS = 1;
    private final int VIEW_CATEGORIES = 2;
    Furniture_page1BodyAdapter furniturePage1BodyAdapter;
    int width = 0;
    private int index = 0;


    public ClothCategoryAdapter(JsonArray cat_lists, EcommerceStoreNew context) {
        this.context = context;
        this.cat_lists = cat_lists;
        // Both fields start out pointing at the same JsonArray object, so a change made through
        // either one shows in both.
        this.cat_lists_filter = cat_lists;
        preferenceHelper = PreferenceHelper.getInstance(context);
        Log.d("sss23", new Gson().toJson(cat_lists));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row inflates the same layout whatever viewType is. StoreViewHolder then looks up
        // its views in that layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloth_first_page, parent, false);
        RecyclerView.ViewHolder viewHolder = new StoreViewHolder(v);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderParent, final int position) {


        final StoreViewHolder holder = (StoreViewHolder) holderParent;
        // The position indexes cat_lists directly. It stays in range because getItemCount returns
        // cat_lists.size().
        final JsonObject productObject = cat_lists.get(position).getAsJsonObject();

        // Defaults to an empty array when the key is missing or JSON null. The click handler's
        // size check then returns early instead of reading element 0.
        JsonArray subSubBrands = new JsonArray();
        if (productObject.has("sub_sub_brands") && !productObject.get("sub_sub_brands").isJsonNull()) {
            subSubBrands = productObject.get("sub_sub_brands").getAsJsonArray();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // The name and image are only set when their keys are present and non-null. A recycled
        // holder bound to a row without them keeps the text or image from its previous row.
        if (productObject.has("sub_brand_name") && !productObject.get("sub_brand_name").isJsonNull()) {
            holder.tvDeliveryName.setText(productObject.get("sub_brand_name").getAsString());
        }
        if (productObject.has("sub_brand_image") && !productObject.get("sub_brand_image").isJsonNull()) {
            String image = productObject.get("sub_brand_image").getAsString();
            Glide.with(context)
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.notfound_circle)
                    .into(holder.ivDeliverySoreImage);
        }

        // A final copy is needed because the anonymous click listener captures it.
        final JsonArray finalSubSubBrands = subSubBrands;
        holder.ivDeliverySoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("lkjlkdfjlf", "waiidddd");
                // Nothing to open when the category has no sub-sub-brands
                if (finalSubSubBrands.size() == 0) {
                    return;
                }

                // Only element 0 of the sub-sub-brands is used. Its _id is both saved in
                // preferences and passed as sub_sub_brand_id, alongside its main_category_id and
                // sub_brand_id. The brand id, title and general category are passed as empty
                // strings.
                preferenceHelper.putsub_sub_brand_id(finalSubSubBrands.get(0).getAsJsonObject().get("_id").getAsString());
                goToElectronicsItemsActivity(finalSubSubBrands.get(0).getAsJsonObject().get("main_category_id").getAsString(), "", "", finalSubSubBrands.get(0).getAsJsonObject().get("sub_brand_id").getAsString(), finalSubSubBrands.get(0).getAsJsonObject().get("_id").getAsString(), "", finalSubSubBrands);
            }
        });

    }


    @Override
    public int getItemCount() {

        // The count comes from cat_lists, never from cat_lists_filter.
        return cat_lists.size();

    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // An empty query points cat_lists_filter back at cat_lists. Any other text leaves
                // it on whatever array it already references. The result's values carry that same
                // array.
                String charString = charSequence.toString();
                if (charString.isEmpty()) {
                    cat_lists_filter = cat_lists;


                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = cat_lists_filter;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                AppLog.Log("564322afilter",new Gson().toJson(cat_lists_filter));
                // The FilterResults argument is not read. notifyDataSetChanged rebinds every row,
                // and binding reads from cat_lists.
                notifyDataSetChanged();
            }
        };
    }



    /**
     * Each argument becomes a string extra under a fixed key. The array is turned into its JSON
     * text with String.valueOf, so the receiving activity has to parse that string to get the
     * items back. The intent is started from the EcommerceStoreNew activity that was passed to the
     * constructor.
     */
    public void goToElectronicsItemsActivity(String mainCat, String brandID, String title, String subBrand,String sub_sub_brandid,String generalCategorId , JsonArray finalJsonArray) {
        Intent intent = new Intent(context, ElectronicsItemsActivity.class);
        intent.putExtra("main_category_id", mainCat);
        intent.putExtra("brand_id", brandID);
        intent.putExtra("sub_brand_id", subBrand);
        intent.putExtra("title", title);
        intent.putExtra("sub_sub_brand_id", sub_sub_brandid);
        intent.putExtra("general_category_id", generalCategorId);
        intent.putExtra("finalJsonArray_items", String.valueOf(finalJsonArray));

        context.startActivity(intent);

    }


    private boolean isPositionHeader(int position) {
        // True only for position 0.
        return position == 0;
    }

    /**
     * View Holder
     */
    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeliveryName, btnViewAllShopbyCategory;
        ImageView ivDeliverySoreImage;
        RecyclerView rcvBestsellers;

        public StoreViewHolder(View view) {
            super(view);
            // Only these two views are looked up. Both ids must exist in cloth_first_page, or the
            // bind steps that use them would hit null views.
            this.tvDeliveryName = (TextView) view.findViewById(R.id.tvDeliveryName);
            this.ivDeliverySoreImage = (ImageView) view.findViewById(R.id.ivDeliverySoreImage);
        }

    }

}
