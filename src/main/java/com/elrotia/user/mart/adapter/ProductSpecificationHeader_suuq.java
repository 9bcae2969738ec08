/*
 * Lists an item's specification groups, one row per Specifications entry, each showing the group
 * name above a horizontal RecyclerView of that group's options. Every bind builds a new
 * ProductSpecificationBody_suuq from the group's option list, the whole group list, the row
 * position, the page's item id and the hosting ItemDetailActivitynew. That adapter is attached
 * with a new horizontal LinearLayoutManager.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.component.CustomFontRadioButton;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.parser.ParseContent;

import java.util.ArrayList;

public class ProductSpecificationHeader_suuq extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ItemDetailActivitynew mcontext;
    private int row_index;
    String itemId;
    private ArrayList<Boolean> isTruearray = new ArrayList<>();
    private ArrayList<Boolean> isTypeOne = new ArrayList<>();

    private ArrayList<Specifications> specificationsArrayList;
    private ParseContent parseContent;
    private boolean valid = false;
    private boolean out_check_valid = false;
    public int selectedPosition = -1;
    /**
     * Refers only to the body adapter created by the latest bind; adapters from earlier binds are
     * reachable only through their own RecyclerViews.
     */
    ProductSpecificationBody_suuq productSpecificationBodySuuq;
    private CustomFontRadioButton selected = null;
    boolean isCheck = false;

    /**
     * The activity is kept both as a Context for layout managers and as the typed host handed to
     * body adapters; the group list is stored without copying and logged as JSON.
     */
    public ProductSpecificationHeader_suuq(ItemDetailActivitynew context, ArrayList<Specifications> specificationsArrayList, String itemId) {

        this.context = context;
        this.mcontext = context;
        this.itemId = itemId;
        this.specificationsArrayList = specificationsArrayList;
        parseContent = ParseContent.getInstance();

        Log.d("ss23", (new Gson()).toJson(specificationsArrayList));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_header_mart_suuq, parent, false);
        return new StoreViewHolder(view);
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvChooseUpTo;
        TextView tvSpecificationName, tvRequired;
        View divProductSpecification;
        RecyclerView list;


        public StoreViewHolder(View view) {
            super(view);
            list = (RecyclerView) view.findViewById(R.id.lists);
            tvSpecificationName = (TextView) view.findViewById(R.id.tvSpecificationName);
            tvRequired = (TextView) view.findViewById(R.id.tvRequired);
            divProductSpecification = view.findViewById(R.id.divProductSpecification);
            tvChooseUpTo = (TextView) view.findViewById(R.id.tvChooseUpTo);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
        // position picks the group here and is also handed to the body adapter as its group index.
        final Specifications specifications = specificationsArrayList.get(position);
        storeViewHolder.tvSpecificationName.setText(specifications.getName());


        // Rebinding a recycled row replaces its body adapter with a new instance. getList() must
        // return an ArrayList at runtime, or this cast throws ClassCastException.
        productSpecificationBodySuuq = new ProductSpecificationBody_suuq((ArrayList<SpecificationSubItem>) specifications.getList(), specificationsArrayList, position, itemId, mcontext);
        // A new layout manager is needed per bind because a LayoutManager can be attached to only
        // one RecyclerView.
        LinearLayoutManager linearLayoutManagerSourcecategory = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        storeViewHolder.list.setLayoutManager(linearLayoutManagerSourcecategory);
        storeViewHolder.list.setAdapter(productSpecificationBodySuuq);


    }

    @Override
    public int getItemCount() {
        // One row per specification group.
        return specificationsArrayList.size();
    }

    /**
     * True only for position 0.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
