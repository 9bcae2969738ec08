/*
 * RecyclerView adapter that shows the sub-items of one specification group as selectable chips,
 * with the group chosen by hearder_position. Tapping a chip clears isDefaultSelected on every
 * sub-item. It then either passes the tapped sub-item's item_id to the activity's
 * modifyTotalItemAmountx, or marks the sub-item selected and calls modifyTotalItemAmount. Binding
 * highlights a chip if its item_id equals the adapter's itemId, or if it is the last tapped row.
 * The selection flags are written straight onto the sub-item list objects the caller passed in.
 */
package com.elrotia.user.mart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elrotia.user.R;
import com.elrotia.user.components.MyFontTextView;
import com.elrotia.user.mart.ItemDetailActivitynew;
import com.elrotia.user.mart.component.CustomFontCheckBox;
import com.elrotia.user.mart.component.CustomFontRadioButton;
import com.elrotia.user.mart.models.datamodels.Deliveries;
import com.elrotia.user.mart.models.datamodels.ProductItem;
import com.elrotia.user.mart.models.datamodels.SpecificationSubItem;
import com.elrotia.user.mart.models.datamodels.Specifications;
import com.elrotia.user.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecificationBody_suuq extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final String TAG = DeliveryStoreAdapter.class.getName();
    List<ProductItem> jsonArray_items;
    private Context context;
    private List<SpecificationSubItem> specificationSubItemList;
    private List<SpecificationSubItem> specificationSubItemList_filter;
    private ArrayList<Deliveries> deliveryStoreList;
    private ArrayList<Specifications> specificationsArrayList;
    private final int VIEW_TOPSHOPPING_OFFERS = 0x1;
    private final int VIEW_CATEGORIES = 0x2;
    private ItemDetailActivitynew mcontext;
    private int index = 0;
    /**
     * Position of the last tapped chip. Binding only uses it once flag is true, so its default of
     * 0 highlights nothing before the first tap.
     */
    private int row_index;
    int limit = 90;
    int width = 0;
    String zize = "";
    /**
     * Set on the first tap and never cleared here. From then on the row at row_index is drawn as
     * selected.
     */
    private boolean flag;
    private int hearder_position;
    /**
     * item_id of the current product. A sub-item with this same item_id is drawn with the green
     * border on every bind, whatever has been tapped.
     */
    String itemId;
    private ArrayList<Boolean> isTruearray = new ArrayList<>();

    public ProductSpecificationBody_suuq(ArrayList<SpecificationSubItem> specificationSubItemList, ArrayList<Specifications> specificationsArrayList, int hearder_position, String itemId, ItemDetailActivitynew mcontext) {
        this.context = mcontext;
        this.mcontext = mcontext;
        this.itemId = itemId;
        this.specificationSubItemList = specificationSubItemList;
        // Both fields hold the same list reference, not a copy.
        this.specificationSubItemList_filter = specificationSubItemList;
        this.specificationsArrayList = specificationsArrayList;
        this.hearder_position = hearder_position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_specification_item_mart_suuq, viewGroup, false);
        return new StoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        StoreViewHolder holder_cat = (StoreViewHolder) viewHolder;
        final Specifications specifications = specificationsArrayList.get(hearder_position);
        final SpecificationSubItem specificationSubItem = specificationSubItemList.get(position);
        holder_cat.tvSpecificationItemDescription.setText(specificationSubItem.getName());

        holder_cat.tvSpecificationItemDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the redraw below, or onBindViewHolder would ignore row_index.
                flag = true;
                // Uncheck all items
                for (int i2 = 0; i2 < specificationSubItemList.size(); i2++) {
                    if (specificationSubItemList.get(i2).isIsDefaultSelected()) {
                        specificationSubItemList.get(i2).setIsDefaultSelected(false);
                    }
                }
                // A null item_id takes the else branch. A non-null but empty item_id takes neither
                // branch: the selections stay cleared, but row_index, the redraw and the activity
                // call are all skipped.
                if (specificationSubItem.getItem_id() != null) {
                    if (!specificationSubItem.getItem_id().isEmpty()) {
                        // row_index is updated before notifyDataSetChanged so the rebind
                        // highlights this row. This branch leaves the tapped sub-item's flag
                        // false; the rebind sets it to true if its item_id differs from itemId.
                        row_index = position;
                        notifyDataSetChanged();
                        mcontext.modifyTotalItemAmountx(specificationSubItem.getItem_id());
                    }
                } else {

                    if (specificationSubItem.isIsDefaultSelected() == false) {
                        specificationSubItem.setIsDefaultSelected(true);
                    }
                    // The sub-item was already marked selected above, so modifyTotalItemAmount
                    // sees the new selection before the list is redrawn.
                    row_index = position;
                    mcontext.modifyTotalItemAmount();
                    notifyDataSetChanged();
                }
            }
        });


        // Check if this item is already selected or not...
        if (itemId.equals(specificationSubItem.getItem_id())) {
            // A product match gets a green border with black text, while a tapped row below gets
            // green text.
            holder_cat.layout_productsspecification.setBackgroundResource(R.drawable.round_green_strock_suuq);
            holder_cat.tvSpecificationItemDescription.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            // Check if this item is already selected or not...
            if (row_index == position && flag) {
                // Binding writes the selection back into the model, so the tapped row's flag is
                // restored whenever it is rebound.
                specificationSubItem.setIsDefaultSelected(true);
                holder_cat.layout_productsspecification.setBackgroundResource(R.drawable.round_green_strock_suuq);
                holder_cat.tvSpecificationItemDescription.setTextColor(context.getResources().getColor(R.color.color_app_green));
            } else {
                holder_cat.layout_productsspecification.setBackgroundResource(R.drawable.round_gray_strock_suuq);
                holder_cat.tvSpecificationItemDescription.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // The count always comes from specificationSubItemList, not from the filter list.
        return specificationSubItemList.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            // Automatic on background thread
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty constraint resets the filter list to the full list. Any other
                // constraint returns the filter list unchanged. A null constraint would throw
                // here, because toString is called on it.
                if (charSequence.toString().isEmpty())
                    specificationSubItemList_filter = specificationSubItemList;

                FilterResults filterResults = new FilterResults();
                filterResults.values = specificationSubItemList_filter;
                return filterResults;
            }

            // Automatic on UI thread
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {

                // Only logs the filter list as JSON and redraws. Binding keeps reading
                // specificationSubItemList.
                AppLog.Log("564322afilter", new Gson().toJson(specificationSubItemList_filter));

                notifyDataSetChanged();
            }
        };
    }

    protected class StoreViewHolder extends RecyclerView.ViewHolder {
        public CustomFontRadioButton rbSingleSpecification;
        public CustomFontCheckBox rbMultipleSpecification;
        TextView tvSpecificationItemDescription;
        TextView tvSpecificationItemPrice;
        MyFontTextView btnIncrease, tvItemQuantity, btnDecrease;

        LinearLayout layout_productsspecification;

        public StoreViewHolder(View itemView) {
            super(itemView);
            rbSingleSpecification = (CustomFontRadioButton) itemView.findViewById(R.id.rbSingleSpecification);
            rbMultipleSpecification = (CustomFontCheckBox) itemView.findViewById(R.id.rbMultipleSpecification);
            tvSpecificationItemDescription = (TextView) itemView.findViewById(R.id.tvSpecificationItemDescription);
            tvSpecificationItemPrice = (TextView) itemView.findViewById(R.id.tvSpecificationItemPrice);
            btnIncrease = (MyFontTextView) itemView.findViewById(R.id.btnIncrease);
            tvItemQuantity = (MyFontTextView) itemView.findViewById(R.id.tvItemQuantity);
            layout_productsspecification = (LinearLayout) itemView.findViewById(R.id.layout_productsspecification);

        }
    }


    /**
     * Example traces: with range 0 and maxRange 0 the result is simply !checked. With range 2,
     * maxRange 0 and checked false, a selectedCount of 1 gives true and a selectedCount of 2 gives
     * false. With range 1, maxRange 3 and selectedCount 2 the third branch applies, giving true
     * when unchecked. When no branch matches, for example selectedCount 4 with maxRange 3, checked
     * is returned as it was passed.
     */
    private boolean isValidSelection(int range, int maxRange, int selectedCount, boolean checked) {
        Log.d("2222a", "s--range =" + range);
        Log.d("2222a", "s--maxRange =" + maxRange);
        Log.d("2222a", "s--selectedCount  =" + selectedCount);
        Log.d("2222a", "s--isSelected  =" + checked);
        if (range == 0 && maxRange == 0) {
            return !checked;
        } else if (selectedCount <= range && maxRange == 0) {
            return range != selectedCount && !checked;
        } else if (range >= 0 && selectedCount <= maxRange) {
            return maxRange != selectedCount && !checked;
        }

        return checked;
    }
}
