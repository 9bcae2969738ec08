/*
 * Shows an item's specification groups as rows, each with the group's name over a horizontal
 * nested list of that group's options. onCreateViewHolder inflates one header layout per row and
 * looks up its views by id. onBindViewHolder fills the name and builds a new
 * ProductSpecificationBody_suuq_cloth for the row. That adapter receives the group's sub-item
 * list, the full specification list, the row position, the item id and the ItemDetailActivityCloth
 * screen. The row count follows the size of the list passed to the constructor, which is held by
 * reference.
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
import com.elrotia.user.mart.ItemDetailActivityCloth;
import com.elrotia.user.mart.component.CustomFontRadioButton;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.mart.parser.ParseContent;

import java.util.ArrayList;

public class ProductSpecificationHeader_suuq_cloth extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int row_index;
    private Context context;
    private ItemDetailActivityCloth mcontext;
    private ArrayList<Specifications> specificationsArrayList;
    private ParseContent parseContent;
    private ArrayList<Boolean> isTruearray=new ArrayList<Boolean>();
    private ArrayList<Boolean> isTypeOne=new ArrayList<Boolean>();
    private boolean valid=false,out_check_valid=false;
    public int selectedPosition = -1;
    private CustomFontRadioButton selected = null;
    boolean isCheck=false;
    /**
     * Holds only the nested adapter from the most recent bind; each bind replaces it, so it does
     * not track any particular row.
     */
    ProductSpecificationBody_suuq_cloth productSpecificationBodySuuq;
    String itemId;

    /**
     * The same activity is kept twice: as a plain Context for the layout manager and as its
     * concrete type, which the nested adapters receive. The list is logged as JSON under tag ss23
     * at construction.
     */
    public ProductSpecificationHeader_suuq_cloth(ItemDetailActivityCloth context, ArrayList<Specifications> specificationsArrayList, String itemId) {
        this.context = context;
        this.mcontext = context;
        this.itemId = itemId;
        this.specificationsArrayList = specificationsArrayList;
        parseContent = ParseContent.getInstance();
        Log.d("ss23",new Gson().toJson(specificationsArrayList));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_header_mart_suuq_cloth, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreViewHolder storeViewHolder = (StoreViewHolder) holder;
        Specifications specifications = specificationsArrayList.get(position);
        storeViewHolder.tvSpecificationName.setText(specifications.getName());
        // A fresh nested adapter on every bind means a recycled row never keeps the previous
        // group's options.
        productSpecificationBodySuuq = new ProductSpecificationBody_suuq_cloth((ArrayList) specifications.getList(),specificationsArrayList,position,itemId,mcontext);
        // Horizontal and not reversed, so a group's options run sideways from the start of the
        // row.
        LinearLayoutManager layoutManager =new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        storeViewHolder.list.setLayoutManager(layoutManager);
        storeViewHolder.list.setAdapter(productSpecificationBodySuuq);
    }


    @Override
    public int getItemCount() {
        // Reads the stored list directly, so whoever changes that list has to notify this adapter
        // for rows to match.
        return specificationsArrayList.size();
    }



    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {

        TextView tvSpecificationName;
        TextView tvRequired;
        View divProductSpecification;
        TextView tvChooseUpTo;
        RecyclerView list;
        public StoreViewHolder(View itemView) {
            super(itemView);
            // Only the nested list and the name are used by the bind; the other views are looked
            // up here but not set by this adapter.
            list=(RecyclerView) itemView.findViewById(R.id.lists);
            tvSpecificationName = (TextView) itemView.findViewById(R.id.tvSpecificationName);
            tvRequired = (TextView) itemView.findViewById(R.id.tvRequired);
            divProductSpecification = itemView.findViewById(R.id.divProductSpecification);
            tvChooseUpTo = (TextView) itemView.findViewById(R.id.tvChooseUpTo);

        }
    }






}
